/*
 * Sorts an array in place in ascending order of each element's toString, using Hoare partitioning
 * around the first element of each range; sort is the only entry point.
 */
package com.selmedor.xl.client.util;

public class tcQuickSort {
	Object[] ioSortArray;

	private tcQuickSort(Object[] poArray) {
		ioSortArray = poArray;
		quicksort(0, poArray.length - 1);
		ioSortArray = null;
	}

	private int partition(int pnLower, int pnHigher) {
		String val = ioSortArray[pnLower].toString();
		int i = pnLower - 1;
		int j = pnHigher + 1;
		while (true) {
			j = j - 1;
			while (val.compareTo(ioSortArray[j].toString()) < 0) {
				j = j - 1;
			}
			i = i + 1;
			while (val.compareTo(ioSortArray[i].toString()) > 0) {
				i = i + 1;
			}
			if (i < j) {
				Object temp = ioSortArray[i];
				ioSortArray[i] = ioSortArray[j];
				ioSortArray[j] = temp;
			} else {
				// The split point j, not a final pivot position, is returned, which is why
				// quicksort recurses on lower..p and includes p.
				return j;
			}
		}
	}

	private void quicksort(int pnLower, int pnHigher) {
		if (pnLower < pnHigher) {
			int p = partition(pnLower, pnHigher);
			quicksort(pnLower, p);
			quicksort(p + 1, pnHigher);
		}
	}

	public static void sort(Object[] poArray) {
		new tcQuickSort(poArray);
	}
}
