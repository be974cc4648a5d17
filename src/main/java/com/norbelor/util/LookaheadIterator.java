/*
 * Wraps an iterator so callers can look ahead without losing elements. lookaheadNext takes a value
 * from the wrapped iterator and queues it. next returns queued values first, oldest first, and
 * then reads from the wrapped iterator again, so every element still comes out once and in its
 * original order.
 */
package com.norbelor.util;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;

public class LookaheadIterator<I> implements Iterator<I> {

	private final Iterator<I> wrappedIterator;

	private Deque<I> lookAheadCache;

	public LookaheadIterator(Iterator<I> wrappedIterator) {
		this.wrappedIterator = wrappedIterator;
		this.lookAheadCache = new ArrayDeque<>();
	}

	@Override
	public boolean hasNext() {
		return !lookAheadCache.isEmpty() || wrappedIterator.hasNext();
	}

	@Override
	public I next() {
		if (lookAheadCache.isEmpty()) {
			return wrappedIterator.next();
		} else {
			return lookAheadCache.pollFirst();
		}
	}

	@Override
	public void remove() {
		// After a look-ahead, the wrapped iterator's last element is the peeked one, not the one
		// next last returned, so removing it then would delete the wrong element.
		if (!lookAheadCache.isEmpty()) {
			throw new IllegalStateException("cannot remove element while look ahead cache is not empty");
		}
		wrappedIterator.remove();
	}

	/**
	 * Ignores queued values and reports only whether another element can still be peeked.
	 */
	public boolean lookaheadHasNext() {
		return wrappedIterator.hasNext();
	}

	public I lookaheadNext() {
		I value = wrappedIterator.next();
		lookAheadCache.addLast(value);
		return value;
	}

	public boolean isLookAheadCacheEmpty() {
		return lookAheadCache.isEmpty();
	}

}
