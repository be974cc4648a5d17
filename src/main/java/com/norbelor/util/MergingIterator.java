/*
 * Walks several sorted sources in step, like a merge join. Each next call returns an array with
 * one slot per source. A slot holds that source's current head when it equals the smallest head
 * across all sources, and is null otherwise. Only the sources that filled a slot move on.
 * currentValues buffers each source's head and is filled by the constructor. The sources must be
 * ascending for equal values to land in the same row.
 */
package com.norbelor.util;

import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.Optional;

public class MergingIterator<T extends Comparable> implements Iterator<T[]> {


	private final Class<T> klass;

	private final Iterator<T>[] iterators;
	private final Optional<T>[] currentValues;

	/**
	 * klass is kept because Array.newInstance needs the element class at runtime to build the T[]
	 * rows.
	 */
	public MergingIterator(Class<T> klass, Iterable... iterables) {
		this.klass = klass;
		iterators = (Iterator<T>[])Array.newInstance(Iterator.class, iterables.length);
		currentValues = (Optional<T>[])Array.newInstance(Optional.class, iterables.length);
		int i = 0;
		for (Iterable m : iterables) {
			iterators[i] = m.iterator();
			// The first element of each source is read now so that next can compare heads right
			// away; an empty source starts as an empty Optional.
			currentValues[i] = iterators[i].hasNext() ? Optional.ofNullable((T)iterators[i].next()) : Optional.empty();
			i++;
		}
	}

	public MergingIterator(Class<T> klass, Iterator<T>... iterators) {
		this.klass = klass;
		this.iterators = (Iterator<T>[])Array.newInstance(Iterator.class, iterators.length);
		currentValues = (Optional<T>[])Array.newInstance(Optional.class, iterators.length);
		int i = 0;
		for (Iterator m : iterators) {
			this.iterators[i] = m;
			currentValues[i] = iterators[i].hasNext() ? Optional.ofNullable((T)iterators[i].next()) : Optional.empty();
			i++;
		}
	}


	@Override
	public boolean hasNext() {
		boolean hasNext = false;
		for(int i = 0; i != iterators.length; ++i) {
			if(currentValues[i].isPresent() || iterators[i].hasNext()) {
				hasNext = true;
				break;
			}
		}
		return hasNext;
	}

	@Override
	public T[] next() {
		T smallestElement = null;
		int smallestElementPointer = -1;
		for(int i = 0; i != currentValues.length; ++i) {
			Optional<T> v = currentValues[i];
			if(v.isPresent()) {
				T m = v.get();
				// The strict "<" keeps the earliest source on ties; equal heads all end up in the
				// same row anyway.
				if(smallestElementPointer == -1 || m.compareTo(smallestElement) < 0){
					smallestElementPointer = i;
					smallestElement = m;
				}
			}
		}

		T[] nextElement = (T[])Array.newInstance(klass, currentValues.length);;
		for(int i = 0; i != currentValues.length; ++i) {
			Optional<T> v = currentValues[i];
			// With heads [1, 2, 1], the row is [1, null, 1], and only sources 0 and 2 are
			// advanced. The row is chosen with equals, while the minimum is found with compareTo.
			if(v.isPresent() && v.get().equals(smallestElement)) {
				nextElement[i] = v.get();
				currentValues[i] = iterators[i].hasNext() ? Optional.ofNullable((T)iterators[i].next()) : Optional.empty();
			}  else {
				nextElement[i] = null;
			}
		}

		return nextElement;
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException("cannot remove from MergingIterator");
	}

	/**
	 * Returns the first non-null argument, or null when all are null or none are given.
	 */
	@SafeVarargs public static <T> T coalesce(T... ts) {
		for (T t : ts) {
			if (t != null) {
				return t;
			}
		}
		return null;
	}

}
