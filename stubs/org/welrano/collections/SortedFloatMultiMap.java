/*
 * Stand-in for the maker's org.welrano.collections library, which is not available: only the
 * members this plug-in calls. Values are read back through the map, in ascending key order.
 */
package org.welrano.collections;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class SortedFloatMultiMap<T> extends TreeMap<Float, List<T>> {

	private static final long serialVersionUID = 1L;

	/**
	 * Keeps every value put under the same key, in the order they were put.
	 */
	public void put(float key, T value) {
		computeIfAbsent(key, k -> new ArrayList<>()).add(value);
	}
}
