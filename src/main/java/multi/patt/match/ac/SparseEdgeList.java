/*
 * Stores edges as a singly linked list with the newest first, so lookups scan linearly in the edge
 * count.
 */
package multi.patt.match.ac;

class SparseEdgeList implements EdgeList {
	private Cons head = null;

	public SparseEdgeList() {		
	}

	public State get(final byte b) {
		for (Cons c = head; c != null; c = c.next) {
			if (c.b == b) {
				return c.s;
			}
		}
		return null;
	}

	public void put(final byte b, final State s) {
		// Prepends without checking for an existing key, so get finds the newest entry while keys
		// lists both copies, in reverse insertion order.
		head = new Cons(b, s, head);
	}

	public byte[] keys() {
		int length = 0;
		for (Cons c = head; c != null; c = c.next) {
			length += 1;
		}
		final byte[] result = new byte[length];
		int j = 0;
		for (Cons c = head; c != null; c = c.next) {
			result[j] = c.b;
			j += 1;
		}
		return result;
	}
	
	private static class Cons {
		byte b;
		State s;
		Cons next;

		public Cons(final byte b, final State s, final Cons next) {
			this.b = b;
			this.s = s;
			this.next = next;
		}
	}

}
