/*
 * Stand-in for the maker's org.welrano.util library, which is not available: only the members
 * this plug-in and its callers use.
 */
package org.welrano.util;

public class UnorderedPair<A, B> {

	public final A first;
	public final B second;

	public UnorderedPair(A first, B second) {
		this.first = first;
		this.second = second;
	}
}
