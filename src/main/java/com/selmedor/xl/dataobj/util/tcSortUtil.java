/*
 * Sorts string arrays in case-insensitive order with an in-place bubble sort. Both methods reorder
 * the array passed in and return that same array, not a copy. main prints its arguments in
 * ascending and then descending order.
 */
package com.selmedor.xl.dataobj.util;

public class tcSortUtil {

	private tcSortUtil() {}

	public static String[] sortAscending (
								String[] fsString
							) {
		int len = fsString.length;
		String temp;
		// Each outer pass moves the largest remaining element to index i, so {"b","A","c"} becomes
		// {"A","b","c"}. Equal strings are never swapped, so ties keep their order.
		for(int i = --len; i >= 0; --i) {
			for(int j = 0; j < i; ++j) {
				if (fsString[j].compareToIgnoreCase(fsString[j+1]) > 0) {
					temp = fsString[j];
					fsString[j] = fsString[j+1];
					fsString[j+1] = temp;
				}
			}
		}
		return fsString;
	}

	public static String[] sortDecending (
								String[] fsString
							) {
		int len = fsString.length;
		String temp;
		for(int i = --len; i >= 0; --i) {
			for(int j = 0; j < i; ++j) {
				if (fsString[j].compareToIgnoreCase(fsString[j+1]) < 0) {
					temp = fsString[j];
					fsString[j] = fsString[j+1];
					fsString[j+1] = temp;
				}
			}
		}
		return fsString;
	}

	public static void main (String foArgs[]) {
		if (foArgs.length < 2) {
			System.out.println(" Please enter at least two values ");
			return;
		}

		System.out.println(" --------------------------------------");
		System.out.println(" Ascending order ");
		foArgs = sortAscending(foArgs);
		for (int i = 0; i < foArgs.length; i++ ) {
			System.out.println(" Value  " + foArgs[i]);
		}
		System.out.println(" --------------------------------------");
		System.out.println(" Descending order ");
		foArgs = sortDecending(foArgs);
		for (int i = 0; i < foArgs.length; i++ ) {
			System.out.println(" Value  " + foArgs[i]);
		}
	}
}
