/*
 * Stand-in for the maker's org.welrano.rcp library, which is not available: only the members
 * this plug-in calls.
 */
package org.welrano.rcp;

public final class IDUtilities {

	/**
	 * The plug-in id of a class: its package name.
	 */
	public static String id(Class<?> type) {
		return type.getPackageName();
	}
}
