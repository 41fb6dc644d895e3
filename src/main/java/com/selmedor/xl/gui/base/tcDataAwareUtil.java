package com.selmedor.xl.gui.base;

public class tcDataAwareUtil {
	/**
	 * Fills each field in datafields named in colnames with the value
	 * at the same position in colvalues.
	 */
	public static void SetDataFields(String[] colnames, String[] colvalues, tcAdditionalLookupList datafields) {
		int max = colnames.length;
		for (int i = 0; i < max; i++) {
			tcDataAware f = datafields.getFieldFromName(colnames[i]);
			// Names with no matching field are skipped. colvalues must be at least as long as
			// colnames.
			if (f == null) continue;
			f.setTextFromLookup(colvalues[i]);
		}
	}
}
