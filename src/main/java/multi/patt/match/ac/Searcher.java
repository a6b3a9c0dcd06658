/*
 * Walks search results lazily: each next call returns the held result and asks the tree to
 * continue from it, and iteration stops once continueSearch returns null.
 */
package multi.patt.match.ac;

import java.util.Iterator;
import java.util.NoSuchElementException;

class Searcher implements Iterator {
	private AhoCorasick tree;
	private SearchResult currentResult;

	public Searcher(final AhoCorasick tree, final SearchResult result) {
		this.tree = tree;
		this.currentResult = result;
	}

	public boolean hasNext() {
		return currentResult != null;
	}

	public Object next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}

		final Object toReturn = currentResult;
		currentResult = tree.continueSearch(currentResult);
		return toReturn;
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}
}
