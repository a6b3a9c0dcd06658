// Stand-in for the Youku player SDK (no registry serves it): a map that looks up both ways.
package com.youku.player.base.utils;

import java.util.HashMap;
import java.util.Map;

public class BidiMap<K, V> {

	private final Map<K, V> values = new HashMap<K, V>();
	private final Map<V, K> keys = new HashMap<V, K>();

	public void put(K key, V value) {
		values.put(key, value);
		keys.put(value, key);
	}

	public V getValue(K key) {
		return values.get(key);
	}

	public K getKey(V value) {
		return keys.get(value);
	}
}
