/*
 * Child-table panel whose Add button, captioned "Assign", opens a tcDualList dialog to move
 * records between unassigned and assigned lists. OnAdd builds a temporary assigned query limited
 * to the parent row's value in columnName, creates and configures the dialog, shows it, then
 * destroys it and repopulates the panel. The temporary query is written by OnAdd and read once by
 * assignDualListVars, which then clears it. Queries, where-data, column names, captions, widths
 * and selection mode are stored by setters and only copied into the dialog when it is created.
 */
package com.selmedor.xl.gui.base;

import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcQueryParser;

public class tcChildTablePanelDualList extends tcChildTablePanel {
	private static final boolean cbDebug = false;

	protected tcDualList ioDualList;
	protected String isUnassignedQuery;
	protected String isAssignedQuery;
	/**
	 * Per-click assigned query built by OnAdd; it is null outside an Add.
	 */
	protected String isAssignedQuerytmp;
	protected String[] iasUnassignedColNames;
	protected String[] iasAssignedColNames;
	protected String[] iasUnassignedColCaptions;
	protected String[] iasAssignedColCaptions;
	protected int[] ianUnassignedColWidths;
	protected int[] ianAssignedColWidths;
	protected String isTitle;
	protected boolean ibSingleSelection = false;
	protected tcDataSet ioUnassignedWhere;
	protected tcDataSet ioAssignedWhere;

	public tcChildTablePanelDualList() {
		setAddButtonText("Assign");
	}

	public void destroy() {
		// The dialog is released before the parent panel's own cleanup.
		if(ioDualList != null) {
			ioDualList.destroy();
			ioDualList = null;
		}

		super.destroy();
	}

	/**
	 * Copies all stored settings into the current dialog; it does nothing when no dialog exists.
	 * Because it clears isAssignedQuerytmp, a second call before another OnAdd passes null as the
	 * assigned query.
	 */
	protected void assignDualListVars() {
		if(ioDualList == null)
			return;
		ioDualList.setUnassignedQuery(getUnassignedQuery(), ioUnassignedWhere);
		ioDualList.setAssignedQuery(isAssignedQuerytmp, ioAssignedWhere);
		ioDualList.setEditorClassName(getEditorClassName());
		ioDualList.setColumnNamesAssigned(getColumnNamesAssigned());
		ioDualList.setColumnNamesUnassigned(getColumnNamesUnassigned());
		ioDualList.setColumnCaptionsAssigned(getColumnCaptionsAssigned());
		ioDualList.setColumnCaptionsUnassigned(getColumnCaptionsUnassigned());
		ioDualList.setColumnWidthsAssigned(getColumnWidthsAssigned());
		ioDualList.setColumnWidthsUnassigned(getColumnWidthsUnassigned());
		ioDualList.setDeletionAllowed(isDeletionAllowed());
		ioDualList.setSingleSelectionMode(ibSingleSelection);
		isAssignedQuerytmp = null;
	}

	public void setUnassignedQuery(String psUnassignedQuery) {
		// A null where-data set is stored, replacing any given earlier.
		setUnassignedQuery(psUnassignedQuery, null);
	}

	public void setUnassignedQuery(String psUnassignedQuery, tcDataSet poData) {
		isUnassignedQuery = psUnassignedQuery;
		ioUnassignedWhere = poData;
	}

	public void setAssignedQuery(String psAssignedQuery) {
		setAssignedQuery(psAssignedQuery, null);
	}

	public void setAssignedQuery(String psAssignedQuery, tcDataSet poData) {
		isAssignedQuery = psAssignedQuery;
		ioAssignedWhere = poData;
	}

	public String getUnassignedQuery() {
		return isUnassignedQuery;
	}

	public String getAssignedQuery() {
		return isAssignedQuery;
	}

	/**
	 * Failures while filling the dialog are printed and not rethrown, so OnAdd still shows
	 * whatever was built.
	 */
	public void createDualList() {
		try {
			assignDualListVars();
			ioDualList.createDualList();
		}

		catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void OnAdd() {
		if(!isAdditionAllowed())
			return;

		try {
			String ls = getDataSet().getString(columnName);

		} catch(Exception ex) {
			System.err.println("Error: " + columnName + " not found");
			ex.printStackTrace();
		}


		try {
			// Without a key column the condition 1=2 is appended, so the assigned list matches no
			// rows.
			if(columnName == null) {
				String s = " 1=2";
				isAssignedQuerytmp = getAssignedQuery() + s;
			}
			else {
				String s = getDataSet().getString(columnName);
				String qs = getAssignedQuery();
				qs = qs.trim().toUpperCase();
				// A query ending in AND or WHERE only needs a condition appended. For example,
				// "select a from t where x=1 and" with value O'Neil gets " T.COL='O''Neil'" added,
				// where the qualified name comes from the data set and quotes are doubled.
				if(qs.matches("(?s).*\\bAND") || qs.endsWith("WHERE")) {
					if((s == null) || s.trim().equals("")) {
						// For a blank value the query still needs a WHERE keyword before 1=2 when
						// it has none.
						if(getDataSet().hasWhereClause(getAssignedQuery())) {
							s = " 1=2";
						}
						else {
							s = " where 1=2";
						}
					}
					else {
						s = " " + getDataSet().getQualifiedName(columnName, getAssignedQuery()) + "='" + s.replace("'", "''") + "'";
					}
					isAssignedQuerytmp = getAssignedQuery() + s;
				}
				else {

					// Otherwise the query is split into its parts and rebuilt with the key
					// condition, ANDed onto any existing where clause. Group by and order by are
					// put back after it, so "select a from t order by a" becomes "select a from t
					// where col='v' order by a".
					tcQueryParser p = new tcQueryParser(getAssignedQuery());
					qs = "select " + p.getSelectPortion() + " from "
					   + p.getFromPortion() + " where ";

					if(p.getWherePortion().equals("")) {
						if(s.trim().equals("")) {
							qs = qs + "1=2";
						}
						else {
							qs = qs + p.getQualifiedName(columnName) + "='" + s.replace("'", "''") + "'";
						}
					}

					else {
						qs = qs + p.getWherePortion() + " and ";
						if(s.trim().equals("")) {
							qs = qs + "1=2";
						}
						else {
							qs = qs + p.getQualifiedName(columnName) + "='" + s.replace("'", "''") + "'";
						}
					}

					if(!p.getGroupByPortion().equals("")) {
						qs = qs + " group by " + p.getGroupByPortion();
					}

					if(!p.getOrderByPortion().equals("")) {
						qs = qs + " order by " + p.getOrderByPortion();
					}

					isAssignedQuerytmp = qs;
				}
			}
		}

		catch(Exception es) {
			es.printStackTrace();
		}

		try {
			String msReferencedKey = getDataSet().getString(columnName);
			// A blank parent key opens no dialog, but the add event and the refresh below still
			// run.
			if(!msReferencedKey.trim().equals("")) {
				// When key, data-object or row-version names are missing, the dialog is owned by
				// the parent window; otherwise it is owned by this panel.
				if((getKeyNames() == null) ||
					(getDataObjName() == null) ||
					(getRowverNames() == null)) {

					getParentWindow().setWaitCursor(true);
					ioDualList = new tcDualList(getParentWindow(), getTitle());
					ioDualList.setReferencedKey(msReferencedKey);
					createDualList();
					getParentWindow().setWaitCursor(false);
				}
				else {
					getParentWindow().setWaitCursor(true);
					ioDualList = new tcDualList(this, getTitle());
					ioDualList.setReferencedKey(msReferencedKey);
					createDualList();
					getParentWindow().setWaitCursor(false);
				}

				// The dialog is destroyed and cleared as soon as setVisible returns.
				ioDualList.setVisible(true);
				ioDualList.destroy();
				ioDualList = null;
			}
		}

		catch(Exception ex) {
			ex.printStackTrace();
		}

		// Clears the current row, then notifies listeners and reloads the child rows.
		current = null;
		fireOnAdd();
		populate();
	}

	public void setColumnNamesAssigned(String[] pasColNames) {
		iasAssignedColNames = pasColNames;
	}

	public String[] getColumnNamesAssigned() {
		return iasAssignedColNames;
	}

	public void setColumnNamesUnassigned(String[] pasColNames) {
		iasUnassignedColNames = pasColNames;
	}

	public String[] getColumnNamesUnassigned() {
		return iasUnassignedColNames;
	}

	public void setColumnCaptionsAssigned(String[] pasColCaptions) {
		iasAssignedColCaptions = pasColCaptions;
	}

	public String[] getColumnCaptionsAssigned() {
		return iasAssignedColCaptions;
	}

	public void setColumnCaptionsUnassigned(String[] pasColCaptions) {
		iasUnassignedColCaptions = pasColCaptions;
	}

	public String[] getColumnCaptionsUnassigned() {
		return iasUnassignedColCaptions;
	}

	public void setColumnWidthsAssigned(int[] panColWidths) {
		ianAssignedColWidths = panColWidths;
	}

	public int[] getColumnWidthsAssigned() {
		return ianAssignedColWidths;
	}

	public void setColumnWidthsUnassigned(int[] panColWidths) {
		ianUnassignedColWidths = panColWidths;
	}

	public int[] getColumnWidthsUnassigned() {
		return ianUnassignedColWidths;
	}

	public void setTitle(String psTitle) {
		isTitle = psTitle;
	}

	public String getTitle() {
		return isTitle;
	}

	public void setSingleSelectionMode(boolean pbFlag) {
		ibSingleSelection = pbFlag;
	}
}
