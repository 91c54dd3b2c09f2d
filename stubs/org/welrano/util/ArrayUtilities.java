/*
 * Stand-in for the maker's org.welrano.util library, which is not available: only the members
 * this plug-in calls.
 */
package org.welrano.util;

public final class ArrayUtilities {

	/**
	 * @return {0, 1, ..., n-1}
	 */
	public static int[] countUp(int n) {
		int[] result = new int[n];
		for (int i = 0; i < n; i++)
			result[i] = i;
		return result;
	}
}
