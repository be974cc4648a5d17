/*
 * Holds two serializable values in final fields and gives the pair value equality and hashing over
 * both fields, so it can act as a key when both parts can.
 */
package com.norbelor.util;

import java.io.Serializable;

public class SerializableTuple<T1 extends Serializable, T2 extends Serializable> implements Serializable {

	public final T1 one;
	public final T2 two;

	public SerializableTuple(T1 one, T2 two) {
		this.one = one;
		this.two = two;
	}

	public int hashCode() {
		int hashOne = one == null ? 0 : one.hashCode();
		int hashTwo = two == null ? 0 : two.hashCode();
		// A null part counts as 0: parts hashing to 1 and 2 give (77 + 1) * 11 + 2 = 860.
		return (77 + hashOne) * 11 + hashTwo;
	}

	public boolean equals(Object other) {
		if (other == null) return false;
		// The exact class is required, so an instance of a subclass never equals an instance of
		// the base class.
		if (getClass() != other.getClass()) return false;
		SerializableTuple otherTuple = (SerializableTuple) other;
		// Parts match when they are the same reference (both null included) or when equals says
		// they are equal.
		if (this.one != otherTuple.one && (this.one == null || !this.one.equals(otherTuple.one))) return false;
		if (this.two != otherTuple.two && (this.two == null || !this.two.equals(otherTuple.two))) return false;
		return true;
	}
}
