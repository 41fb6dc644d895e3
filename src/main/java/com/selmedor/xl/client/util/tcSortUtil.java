package com.selmedor.xl.client.util;

/**
 * The tcSortUtil is a utility class that provides sotring functions for <CODE>String</CODE>
 * arrays.  The class returns the Ascending and Descending order sorted array.
 *
 */
public class tcSortUtil {
	/**
	 * Private constructor to limit instantiation.  This class is used as a utility,
	 * all methods are static.
	 */
	private tcSortUtil() {
	}
	/**
	 * Method to sort the string array in ascending order
	 *
	 * @param  msValue Sting Array will pass to the method which need to be sort
	 * @return String[] returns array in ascending order
	 *
	 */
	public static String[] sortAscending(String[] msValue) {
		// Bubble sort in place: each pass moves the largest remaining value to index i, so the
		// input array itself is reordered and returned.
		int i = msValue.length;


		while (--i >= 0) {
			for (int j = 0; j < i; j++) {
				// Comparison ignores case, so "b" and "B" keep their relative order; null entries
				// throw NullPointerException.
				if (msValue[j].compareToIgnoreCase(msValue[j + 1]) > 0) {
					String msTemp = msValue[j];
					msValue[j] = msValue[j + 1];
					msValue[j + 1] = msTemp;
				}
			}
		}
		return msValue;
	}

	/**
	 * Method to sort the string array in Descending order
	 *
	 * @param  msValue Sting Array will pass to the method which need to be sort
	 * @return String[] returns array in descending order
	 *
	 */
	public static String[] sortDecending(String[] msValue) {

		int i = msValue.length;
		while (--i >= 0) {
			for (int j = 0; j < i; j++) {
				// Only the comparison sign differs from sortAscending; the same array is reordered
				// in place.
				if (msValue[j].compareToIgnoreCase(msValue[j + 1]) < 0) {
					String msTemp = msValue[j];
					msValue[j] = msValue[j + 1];
					msValue[j + 1] = msTemp;
				}
			}
		}
		return msValue;
	}
	/**
	 * For Testing
	 *
	 * @param  arg Sting Array
	 *
	 */
	public static void main(String[] arg) {
		if (arg.length < 2) {
			System.out.println(" Please enter at least two values ");
			return;
		}
		System.out.println(" --------------------------------------");
		System.out.println(" Ascending order ");
		String[] asc = sortAscending(arg);
		for (int i = 0; i < asc.length; i++) {
			System.out.println(" Value  " + asc[i]);
		}
		System.out.println(" --------------------------------------");
		System.out.println(" Descending order ");

		// The array was already sorted ascending above, and this call reorders that same array.
		String[] des = sortDecending(arg);
		for (int i = 0; i < des.length; i++) {
			System.out.println(" Value  " + des[i]);
		}
	}
}
