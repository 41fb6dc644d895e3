package com.selmedor.xl.gui.core;

import com.selmedor.xl.client.dataobj.tcDataBaseClient;
import com.selmedor.xl.client.dataobj.tcDataObjClient;
import com.selmedor.xl.client.dataobj.tcUDPClient;
import com.selmedor.xl.dataaccess.tcDataSetEvent;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataaccess.tcDataSetListener;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcQueryParser;
import com.selmedor.xl.dataobj.util.tcProperties;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcChildTablePanel;
import com.selmedor.xl.gui.base.tcDataAware;
import com.selmedor.xl.gui.base.tcDataObjectHandler;
import com.selmedor.xl.gui.base.tcErrorDialog;
import com.selmedor.xl.gui.base.tcForm;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcGroupPanel;
import com.selmedor.xl.gui.base.tcPane;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcSuperTable;
import com.selmedor.xl.gui.base.tcTable;
import com.selmedor.xl.gui.base.tcTableWindow;
import com.selmedor.xl.gui.base.tcfrmPopup;
import com.selmedor.xl.gui.base.tcfrmTabPopup;
import com.selmedor.xl.gui.dialogs.tcdlgNotes;
import com.selmedor.xl.gui.dialogs.tcdlgProperties;
import com.selmedor.xl.gui.dialogs.tcdlgQueryRange;
import com.selmedor.xl.util.config.ConfigurationClient;

import java.awt.Component;
import java.awt.Container;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Types;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 *  This class provides core functionality for any tcForm object. This class
 * deals directly with the database through it's dataset.
 *
 */

public class tcFormCore extends tcPaneCore implements tcDataSetListener {

    public final static int DEFAULT = -1;
    public final static int ENABLE = 1;
    public final static int DISABLE = 0;

    private boolean ibInitComplete;
    private boolean ibExecutionEnabled;
    private boolean ibTableWindowEnabled;
    private boolean ibCTPCheck = true;

    private String isQueryString;
    private String[] ioColumnCaptions;
    private String[] ioColumnNames;
    private int[] ioColumnWidths;
    private tcTableWindow ioTableWindow;
    private tcForm ioForm;
    private String isNotesColumn;
    private String isDataObjName;
    private String[] iasKeyNames;
    private String[] iasRowverNames;
    private String isKeyName;
    private String isTableName;
    private tcDataSet ioPropertyDataSet;

    private int inVCRFirstPrev = DEFAULT;
    private int inVCRNextLast = DEFAULT;
    private int inNew = DEFAULT;
    private int inSave = DEFAULT;
    private int inQuery = DEFAULT;
    private int inNotes = DEFAULT;
    private int inRefresh = DEFAULT;
    private int inClose = DEFAULT;
    private int inProperties = DEFAULT;
    private int inDelete = DEFAULT;

    private boolean ibNotesChanged;
    private String isNotesValue;
    private String isUserDefined;

    private tcDataSet ioDataSet;

	private static final String JAVA_CLIENT = "Client.Java";
    public static Logger logger = Logger.getLogger(JAVA_CLIENT);


    private tcDataSetListener toolBarListener = new tcDataSetListener() {
        /**
         * Implementation of {@link com.selmedor.xl.dataaccess.tcDataSetListener}
         * interface. Class calls this method. This method
         * enables the Navigational Buttons.
         *
         * @param poDataSetEvent contains information about the tcDataSet's state.
         */
        public void dataSetEvent(tcDataSetEvent poDataSetEvent) {

            // The toolbar and form state are refreshed only for the listed state codes, and not
            // for the two excluded event codes. postAll and the notes dialog turn listeners off,
            // so this also stays silent during those steps.
            if ((poDataSetEvent.getStateCode() == 2 || poDataSetEvent.getStateCode() == 8)
                                    && poDataSetEvent.getEventCode() != 32
                                    && poDataSetEvent.getEventCode() != 256) {
                checkState();

                updateToolBar();
            }
        }
    };


    /**
     *  Class constructor for {@link tcFormCore}. Initializes member variables
     * and dataset.
     *
     * @param poForm a {@link com.selmedor.xl.gui.base.tcForm}.
     */
    public tcFormCore (tcForm poForm) {
        super(poForm);

        ioForm = poForm;

        ibInitComplete = false;
        ibExecutionEnabled = true;
        ibTableWindowEnabled = true;
        isQueryString = null;
        ioColumnCaptions = null;
        ioColumnNames = null;
        ioColumnWidths = null;
        ioTableWindow = null;
        isNotesColumn = null;
        isDataObjName = null;
        iasKeyNames = null;
        iasRowverNames = null;
        ibNotesChanged = false;
        isNotesValue = null;
        isUserDefined = "";

        // The constructor creates the dataset before calling setDataSet. Because it is already
        // ioDataSet, setDataSet skips adding toolBarListener, so the next line adds it exactly
        // once.
        ioDataSet = new tcDataSet();

        setDataSet(ioDataSet);
        getDataSet().addDataSetListener(toolBarListener);

        // forms of this installation do not listen to their own dataset
        if (tcProperties.hasKeyword("CBASE.InstallationName") &&
                tcProperties.getValue("CBASE.InstallationName").equalsIgnoreCase("WINSTAR"))
            return;

        getDataSet().addDataSetListener(this);
    }

    /**
     * Removes listeners from Dataset and sets Dataset to null.
     *
     */
    public void destroy() {
        if (ioTableWindow != null) {
            ioTableWindow.destroy();
            ioTableWindow = null;
        }
        // Both listeners are detached before ioForm is cleared, so late dataset events do not
        // reach a torn-down form.
        if (getDataSet() != null) {
            getDataSet().removeDataSetListener(this);
            getDataSet().removeDataSetListener(toolBarListener);
        }

        ioForm = null;

        super.destroy();
    }

    /**
     * Sets member variable determining if initialization is complete.
     *
     * @param pbComplete determines if initialization is complete.
     */
    public void setInitComplete(boolean pbComplete) {
        ibInitComplete = pbComplete;
    }

    /**
     * Accesses member variable determining if initialization is complete.
     *
     * @return boolean.
     */
    public boolean isInitComplete() {
        return ibInitComplete;
    }

    /**
     * Sets flag to enable/disable Form.
     *
     * @param pbEnabled should be true/false.
     */
    public void setExecutionEnabled(boolean pbEnabled) {
        ibExecutionEnabled = pbEnabled;
    }

    /**
     * Gets current enable/disable status of the Form.
     *
     * @return boolean.
     */
    public boolean isExecutionEnabled() {
        return ibExecutionEnabled;
    }

    /**
     * Enables/disables the form's table window.
     *
     * @param pbEnabled if true, form's table window will be enabled. If false,
     *        table window will be disabled.
     */
    public void setTableWindowEnabled(boolean pbEnabled) {
        ibTableWindowEnabled = pbEnabled;
    }

    /**
     * Sets the name of the user defined form whose fields are added to the query.
     *
     * @param psUserDefined user defined form name.
     */
    public void setUserDefined(String psUserDefined) {
        isUserDefined = psUserDefined;
    }

    /**
     * Gets current enable/disable status of the tableWindow.  If true, form's
     * table window will be enabled. If false, table window will be disabled.
     *
     * @return boolean.
     */
    public boolean isTableWindowEnabled() {
        return ibTableWindowEnabled;
    }

    /**
     * Sets a query string.
     * @param psQuery
     */
    public void setQueryString(String psQuery) {
        // The user-defined form must be set before the query string, because its columns are
        // merged in only at this point.
        if (isUserDefined.equals("")) {
            isQueryString = psQuery;
        } else {
            isQueryString = getUserDefinedQuery(psQuery);
        }

        blankQuery();
    }

    /**
     * Gets the query string.
     *
     * @return String.
     */
    public String getQueryString() {
        return isQueryString;
    }

    /**
     * Sets parent window of the FormCore's dataset to the specified
     * parameter and sets query, if parent window is set.
     *
     * @param poBaseForm parent window with which form will be associated.
     */
    public void setParentWindow(tcBaseForm poBaseForm) {
        super.setParentWindow(poBaseForm);

        blankQuery();
    }

    /**
     * An array of all the table's column captions.
     *
     * @param poCaptions
     */
    public void setColumnCaptions(String[] poCaptions) {
        ioColumnCaptions = poCaptions;
    }

    /**
     * Gets table's captions.
     *
     * @return String[].
     */
    public String[] getColumnCaptions() {
        return ioColumnCaptions;
    }

    /**
     * An array of all the table's column names.
     *
     * @param poNames
     */
    public void setColumnNames(String[] poNames) {
        ioColumnNames = poNames;
    }

    /**
     * Gets table's column names.
     *
     * @return String[].
     */
    public String[] getColumnNames() {
        return ioColumnNames;
    }

    /**
     * An array of all the table's column widths.
     *
     * @param poWidths
     */
    public void setColumnWidths(int[] poWidths) {
        ioColumnWidths = poWidths;
    }

    /**
     * Gets table's column widths.
     *
     * @return int[].
     */
    public int[] getColumnWidths() {
        return ioColumnWidths;
    }

    /**
     * Sets key name.
     *
     * @param psKeyName key name.
     */
    public void setKeyName(String psKeyName) {
        isKeyName = psKeyName;
    }

    /**
     * Gets key name.
     *
     * @return Key name.
     */
    public String getKeyName() {
        return isKeyName;
    }

    /**
     * Sets table name.
     *
     * @param psTableName table name.
     */
    public void setTableName(String psTableName) {
        isTableName = psTableName;
    }

    /**
     * Gets table name.
     *
     * @return table name.
     */
    public String getTableName() {
        return isTableName;
    }

    /**
     * Sets data object name.
     *
     * @param psDataObjName
     */
    public void setDataObjName(String psDataObjName) {
        isDataObjName = psDataObjName;
    }

    /**
     * Gets data object name.
     *
     * @return String.
     */
    public String getDataObjName() {
        return isDataObjName;
    }

    /**
     * Sets data object's key names.
     *
     * @param pasKeyNames data object key names.
     */
    public void setKeyNames(String[] pasKeyNames) {
        iasKeyNames = pasKeyNames;
    }

    /**
     * Gets data object's key names.
     *
     * @return String[].
     */
    public String[] getKeyNames() {
        return iasKeyNames;
    }

    /**
     * Sets data object's rowver names.
     *
     * @param pasRowverNames data object rowver names.
     */
    public void setRowverNames(String[] pasRowverNames) {
        iasRowverNames = pasRowverNames;
    }

    /**
     * Gets data object's rowver names.
     *
     * @return String[].
     */
    public String[] getRowverNames() {
        return iasRowverNames;
    }

    /**
     * Sets data set and adds listener to it.
     *
     * @param poDataSet a tcDataSet
     */
    public void setDataSet(tcDataSet poDataSet) {
        // The toolbar listener is added only when the dataset changes. Re-setting the same dataset
        // must not register it twice. The listener is not removed from the previous dataset.
        if (poDataSet != ioDataSet) {
            poDataSet.addDataSetListener(toolBarListener);
        }

        ioDataSet = poDataSet;

        super.setDataSet(poDataSet);
    }

    /**
     * Sets whether child tables must be empty before the form can be deleted.
     *
     * @param pbCTPCheck
     */
    public void setCheckChildTableEntries(boolean pbCTPCheck) {
        ibCTPCheck = pbCTPCheck;
    }

    /**
     * Check for checking table entries in a child table.
     *
     * @return boolean.
     */
    public boolean isCheckChildTableEntries() {
        return ibCTPCheck;
    }

    /**
     * Gets the table from the tableWindow.
     *
     * @return The table from the tableWindow.
     */
    public tcSuperTable getTableWindowTable() {
        if (ioTableWindow != null) {
            tcTable moTable = ioTableWindow.getTable();
            if (moTable != null)
                return (tcSuperTable)ioTableWindow.getTable();
        }
        return null;
    }

    /**
     * Moves dataset to the first row.
     *
     */
    public void OnFirst() {
        if (!navCheck())
            return;
        try {
            postAll(false);
            getDataSet().goToRow(0);
        } catch (Exception e) {
            e.printStackTrace();
            displayErrorDialog(e.getMessage());
        }
    }

    /**
     * Moves dataset to the previous row.
     *
     */
    public void OnPrevious() {
        if (!navCheck())
            return;
        try {
            postAll(false);
            int row = getDataSet().getRow() - 1;
            if (row > -1) {
                getDataSet().goToRow(row);
            }
        } catch (Exception e) {
            e.printStackTrace();
            displayErrorDialog(e.getMessage());
        }
    }

    /**
     * Moves dataset to the next row.
     *
     */
    public void OnNext() {
        if (!navCheck())
            return;
        try {
            postAll(false);
            int row = getDataSet().getRow() + 1;
            if (row < getDataSet().getRowCount()) {
                getDataSet().goToRow(row);
            }
        } catch (Exception e) {
            e.printStackTrace();
            displayErrorDialog(e.getMessage());
        }
    }

    /**
     * Moves dataset to the last row.
     *
     */
    public void OnLast() {
        if (!navCheck())
            return;
        try {
            postAll(false);
            // On an empty dataset this would target row -1, but navCheck has already refused empty
            // datasets.
            getDataSet().goToRow(getDataSet().getRowCount() - 1);
        } catch (Exception e) {
            e.printStackTrace();
            displayErrorDialog(e.getMessage());
        }
    }

    /**
     * Inserts a row into a dataset.
     *
     */
    public void OnNew() {
        if (!navCheck(false))
            return;
        try {
            postAll(false);
            // A new row is inserted after moving to the last row, so it is placed relative to the
            // end of the dataset.
            if (!getDataSet().isEmpty()) {
                getDataSet().goToRow(getDataSet().getRowCount() - 1);
                getDataSet().insertRow();
            } else {
                getDataSet().insertRow();
            }
        } catch (Exception e) {
            e.printStackTrace();
            displayErrorDialog(e.getMessage());
        }
    }

    /**
     * Saves dataset to the database.
     *
     */
    public void OnSave() {
        if (! ioForm.okayToSave())
            return;
        if (! postAll(true))
            return;

        // User-defined properties are saved after the main fields post successfully, but before
        // the record itself is saved.
        saveProperties();

        // Without a data object name, key names and rowver names, saving is left to the form
        // itself. The row is then re-read by key if a refresh query can be built.
        if (isDataObjName == null || iasKeyNames == null ||
			iasRowverNames == null) {
            ioForm.saveImplementation();
			try
			{
				tcDataSet qds = new tcDataSet();
				String msQuery = getRefreshQuery(getQueryString());

				if (msQuery == null)
					return;

				qds.setQuery(getDatabase(), msQuery);
				qds.executeQuery();

				// Only columns present in both datasets are copied, so the form keeps any columns
				// the refresh query does not select.
				getDataSet().copyCommonColumns(qds);
				getDataSet().removeRowFlag(2);
			}
			catch (Exception e) {
				e.printStackTrace();
				displayErrorDialog(e.getMessage());
			}

            ibNotesChanged = false;
			isNotesValue = null;

            return;
        }

        try {
            tcDataObjClient moDataObj = constructDataObject
                                        (iasKeyNames, isDataObjName, iasRowverNames);
            // A false result with no errors and no rejections is treated as success, and
            // processing continues to the refresh.
            if (! tcDataObjectHandler.save(ioForm, moDataObj)) {
                // a failed save that reported errors or rejections stops here
                if ((moDataObj.getErrors().length) != 0 ||
					(moDataObj.getRejections().length) != 0)
                    return;
            }

            ibNotesChanged = false;
			isNotesValue = null;

            // Already known to be non-null from the check above, so the refresh always runs on
            // this path.
            if (iasKeyNames == null)
                return;
            else {
                tcDataSet qds = new tcDataSet();
                String msQuery = getRefreshQuery(getQueryString());

                if (msQuery == null)
                    return;

				qds.setQuery(getDatabase(), msQuery);
                qds.executeQuery();

                getDataSet().copyCommonColumns(qds);
                getDataSet().removeRowFlag(2);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            displayErrorDialog("Failed to create data object");
        }
    }

    /**
     * Deletes current row(s) in a dataset and makes changes to the database.
     *
     */
    public void OnDelete() {
        if (! ioForm.okayToDelete())
            return;

        // Deletion is blocked while any nested child table panel still holds rows, unless this
        // check was turned off.
        if (ibCTPCheck) {
            if (! noChildTableEntries((Container) ioForm)) {
                tcErrorDialog.createErrorDialog(
                    getFrame(), "Delete Failed",
                    "Please delete all entries in table(s) before deleting form");

                return;
            }
        }

        postAll(false);

        // Properties are deleted before the record, and only once the delete goes ahead.

        if (isDataObjName == null || iasKeyNames == null ||
                iasRowverNames == null) {
            deleteProperties();
            ioForm.deleteImplementation();

            ibNotesChanged = false;
			isNotesValue = null;
        } else {

            // show confirm dialog
            int option = JOptionPane.showConfirmDialog
                        (
                        getFrame(),
                        "This may delete current record. Do you wish to continue?",
                        "Alert",
                        JOptionPane.OK_CANCEL_OPTION,
                        JOptionPane.QUESTION_MESSAGE);

            // Only an explicit OK proceeds. Cancel or closing the dialog stops the delete.
            if (option != JOptionPane.OK_OPTION)
                return;

            deleteProperties();

            // perform delete
            try {
                tcDataObjClient moDataObj = constructDataObject
                                            (iasKeyNames, isDataObjName, iasRowverNames);

                tcDataObjectHandler.delete(ioForm, moDataObj);

                ibNotesChanged = false;
				isNotesValue = null;

            } catch (Exception e) {
                e.printStackTrace();
                displayErrorDialog("Failed to create data object");
            }
        }
    }

    /**
     * Runs the query built from the form's input and loads the table window.
     *
     */
    public void OnQuery() {
        String s = getQBEQuery();

        try {
             if (s == null)
                 return;

            boolean mbSuccessfulQuery = executeQuery(s, 0, Integer.MAX_VALUE);

            if (getDataSet().isEmpty() && mbSuccessfulQuery)
                tcErrorDialog.createErrorDialog(getFrame(),
                        "Query Failed", "No record for this query");
        } catch (Exception e) {
            e.printStackTrace();
            displayErrorDialog(e.getMessage());
        }

        loadTableWindow();
    }

	/**
	 * Adds the fields of the user defined form to the select portion of the query.
	 */
	public String getUserDefinedQuery(String psQuery) {

		String msFields = "";
		String msFieldName = "";
		String msSdkName = "";

		try {
			if (isUserDefined.equals("")) {
				return psQuery;
			} else {
				msSdkName = isUserDefined;
			}

			tcDataSet moSDC = new tcDataSet();

			// The form name is placed in a quoted SQL literal, so single quotes are doubled to
			// keep them inside the literal.
			moSDC.setQuery(getDatabase(), "select SDC_NAME from sdc sdc, sdk sdk where " +
				"sdc.sdk_key = sdk.sdk_key and sdk.sdk_name = '" + msSdkName.replace("'", "''") + "' and " +
				"sdk_type = 'S'");
			moSDC.executeQuery();

			for (int i = 0; i < moSDC.getRowCount(); i++) {
				moSDC.goToRow(i);

				msFieldName = moSDC.getString("sdc_name").trim().toLowerCase();

				if (msFields.equals("")) {
					msFields = msSdkName.toLowerCase() + "." + msFieldName;
				} else {
					msFields = msFields + ", " + msSdkName.toLowerCase() + "." + msFieldName;
				}
			}
		} catch (Exception e) {
			// On any failure the query is returned unchanged, with no user-defined columns.
			e.printStackTrace();
			return psQuery;
		}

		String msNewQuery = psQuery;

		// When the form defines no fields, the query is returned exactly as given.
		if (!msFields.equals("")) {
			tcQueryParser moParser = new tcQueryParser(psQuery);

			String sSelectPortion = moParser.getSelectPortion();

			sSelectPortion = sSelectPortion + ", " + msFields;

			moParser.setSelectPortion(sSelectPortion);

			msNewQuery = moParser.getQueryString();
		}

		return msNewQuery;
	}

    public void OnRefresh() {
		OnRefresh(true);
    }

	/**
     * Re-reads the current row from the database, asking first if there are
     * unsaved changes and <code>bWarn</code> is true.
     *
     */
	public void OnRefresh(boolean bWarn) {
        if (bWarn) {
            if (! okayToClose())
                return;
        }

		// Refresh needs key names to build the per-record where clause. Without them the user is
		// told, and nothing is read.
		if (iasKeyNames == null) {
			tcErrorDialog.createErrorDialog(getFrame(), "Error",
				"Key names must be set for refresh");
			return;
		}

		tcDataSet qds = new tcDataSet();

		try {
			String msQuery = getRefreshQuery(getQueryString());

			if (msQuery == null)
				return;

			qds.setQuery(getDatabase(), msQuery);
			qds.executeQuery();

			getDataSet().copyCommonColumns(qds);
			getDataSet().removeRowFlag(2);
		} catch (Exception e) {
			e.printStackTrace();
			displayErrorDialog(e.getMessage());
		}
    }

    /**
     * Opens up the 'Notes' dialog.
     *
     */
    public void OnNotes() {

        if (isNotesColumn == null || isNotesColumn.trim().equals(""))
            return;

        // Listeners stay off while the notes dialog runs, so edits made to the notes column there
        // do not trigger toolbar refreshes until the dialog closes.
        getDataSet().setListenersEnabled(false);

        // The first value seen is kept so that closing without saving can restore it in
        // okayToClose. It is cleared after a save, delete or restore.
        if (isNotesValue == null)
			isNotesValue = getDataSet().getDisplayText(isNotesColumn);

        tcdlgNotes dlgNotes = new tcdlgNotes(getFormHolder(), getDatabase(), getDataSet(), isNotesColumn);

        // Once set, the changed flag sticks until a save, delete or restore. isChanged() is still
        // called in the other branch.
        if (! ibNotesChanged)
            ibNotesChanged = dlgNotes.isChanged();
        else
            dlgNotes.isChanged();

        getDataSet().setListenersEnabled(true);
    }

    /**
     * Closes the form.
     *
     */
    public void OnClose() {
        ioForm.destroy();
    }

    /**
     * Opens up and displays the properties form for a user defined field.
     *
     */
    public void OnProperties() {
        if (isKeyName == null || isTableName == null ||
            ioPropertyDataSet == null)
            return;

        if (!ioPropertyDataSet.isOpen())
            return;

        try {
            if (ioPropertyDataSet.getRowCount() == 0) {
                JOptionPane.showMessageDialog(getFrame(),
                                              "There are currently no user specific fields defined for this form",
                                              "Alert",
                                              JOptionPane.INFORMATION_MESSAGE);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            displayErrorDialog(e.getMessage());
        }

        tcdlgProperties moDialog = new tcdlgProperties(getParentWindow(), this);

        moDialog.show();
    }

    /**
     * Sets the notes column name.
     *
     * @param psNotesField Notes column name.
     */
    public void setNotesColumnName(String psNotesField) {
        isNotesColumn = psNotesField;
    }

    /**
     * Accesses the notes column name.
     *
     * @return Notes column name.
     */
    public String getNotesColumnName() {
        return isNotesColumn;
    }

    /**
     * After a row is clicked in a table window, this method places the
     * clicked row into the data set.
     *
     * @param pnRow is the index of the selected row.
     */
    public void rowSelected(int pnRow) {

        setWaitCursor(true);

        // the form may already have been closed
        if (getFormHolder() == null)
            return;

        getFormHolder().showPeer();

        try {
            if (getDataSet() != null) {
                getDataSet().goToRow(pnRow);
            }
        } catch (Exception e) {
            e.printStackTrace();
            displayErrorDialog(e.getMessage());
        }

        setWaitCursor(false);
    }

    public void rowClicked(int pnRow) {

        try {
            getDataSet().goToRow(pnRow);
        } catch (Exception e) {
            e.printStackTrace();
            displayErrorDialog(e.getMessage());
        }
    }

    /**
    * Posts all pending edits with the dataset's listeners disabled.
    *
    */
    public boolean postAll(boolean pbValidate) {
        // The caller's listener setting is restored rather than forced on. A postAll run inside an
        // already-silenced block therefore keeps listeners off.
        boolean oldval = getDataSet().getListenersEnabled();

        getDataSet().setListenersEnabled(false);

        boolean success = super.postAll(pbValidate);

        getDataSet().setListenersEnabled(oldval);

        return success;
    }

    /**
     * Returns the maximum read limit that is selected for query. Value is
     * indicated by the XL.READ_LIMIT property.
     *
     * @return maximum read limit that is selected for query.
     */
    public static int getMaximumReadLimit() {
        // A missing or non-numeric XL.READ_LIMIT falls back to 500.
        int mnRowLimit = 500;

        try {
            mnRowLimit = Integer.parseInt
                         (tcProperties.getValue("XL.READ_LIMIT", "500"));
        } catch (NumberFormatException nfe) {
            mnRowLimit = 500;
        }

        return mnRowLimit;
    }

    /**
     *  Creates and sets a blank select query on the dataset by adding a
     * condition of <code>and 1 = 2</code> (i.e. return no rows).
     *
     */
    private void blankQuery() {
        // Returns quietly until both the query string and a database are present. This is why both
        // setQueryString and setParentWindow call it: whichever comes second triggers the blank
        // query.
        if (getQueryString() == null)
            return;
        if (getDatabase() == null)
            return;

        // The original where clause is kept and "1=2" is added to it. For example, "select a from
        // t where b=1 order by a" becomes "select a from t where b=1 and 1=2 order by a". The
        // dataset then opens with its columns but no rows.
        tcQueryParser p = new tcQueryParser(getQueryString());
        String s = "select " + p.getSelectPortion()
                   + " from " + p.getFromPortion();

        if (p.getWherePortion().trim().equals(""))
            s += " where 1=2";
        else
            s += " where " + p.getWherePortion() + " and 1=2";

        // Order by is appended before group by here and in getQBEQuery, following the parser's
        // portions as given.
        if (! p.getOrderByPortion().trim().equals(""))
            s += " order by " + p.getOrderByPortion();

        if (! p.getGroupByPortion().trim().equals(""))
            s += " group by " + p.getGroupByPortion();

        getDataSet().setQuery(getDatabase(), s);

        try {
            // executeQuery(0, 0) asks for an empty range. Together with "1=2", this leaves an open
            // dataset that has zero rows.
            getDataSet().executeQuery(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
            displayErrorDialog(e.getMessage());
        }
    }

    /**
     * Executes a query that will return every row that meets
     * condition of the select portion of the query.
     *
     * @param psQuery the query to be executed.
     *
     * @return true if query was successful.
     */
    protected boolean executeQuery(String psQuery) {
        return executeQuery(psQuery, 0, Integer.MAX_VALUE);
    }

    /**
     * Executes a query that will return only those rows that lie
     * between <code>pnStart</code> and <code>pnEnd</code>.
     *
     * @param psQuery the query to be executed.
     * @param pnStart the first row we would get from the query.
     * @param pnEnd the last row we would get from the query.
     *
     * @return true if query was successful.
     */
    protected boolean executeQuery(String psQuery, int pnStart, int pnEnd) {
        if (! isExecutionEnabled())
            return false;

        if (getDatabase() == null) {
            logger.debug("No database available: must set parent window first");
            return false;
        }

        try {
            // Only an unbounded request (0 to Integer.MAX_VALUE) counts rows first and may offer a
            // range dialog. A ranged request skips straight to readData, so the recursive call
            // below cannot prompt again.
            if (pnStart == 0 && pnEnd == Integer.MAX_VALUE) {

                int mnRowCount = 0;

                getDataSet().setListenersEnabled(false);

                // The blank query runs with listeners off so emptying the dataset does not fire
                // toolbar or state updates mid-query. Listeners are turned back on before the real
                // read.
                blankQuery();

                getDataSet().setListenersEnabled(true);

                postAll(false);

				// The row count uses the stored query string and the current row data, not
				// psQuery. Both this count and the readData call below read getQueryString().
				mnRowCount = tcDataSet.getRowCount
					((tcDataBaseClient) getDatabase(), getQueryString(), getDataSet().getRowData());

                int mnRowLimit = getMaximumReadLimit();

                // With the default limit of 500, a count of 1200 opens the range dialog. A result
                // of null or any negative bound cancels the query and returns false.
                if (mnRowCount > mnRowLimit) {
                    tcdlgQueryRange moQRange = new tcdlgQueryRange
                                               (getFrame(), mnRowCount, mnRowLimit);

                    int[] moQResults = moQRange.getReturnValue();

                    if (moQResults == null ||
                            moQResults[0] < 0 || moQResults[1] < 0)
                        return false;

                    // The recursive call passes a chosen range, so it skips the counting branch
                    // and reads only those rows.
                    return executeQuery(psQuery, moQResults[0], moQResults[1]);
                }
            }

            // Reached for a ranged request, or for an unbounded one whose count is within the read
            // limit.
            getDataSet().readData(getQueryString(), getDataSet().getRowData(), pnStart, pnEnd);
        } catch (Exception e) {
            logger.debug("failed");
            e.printStackTrace();
            displayErrorDialog(e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * Checks to see if data set is open and not empty from the Navigation buttons.
     * @return true if data set is open and not empty.
     */
    private boolean navCheck() {
        return navCheck(true);
    }

    /**
     * Checks to see if data set is open from all buttons exceptnew.
     *
     * @param pbNav if true and data set isEmpty, will return false
     *        otherwise will return whether data set is open or not.
     */
    private boolean navCheck(boolean pbNav) {

        if (getDataSet() == null)
            return false;

        try {
            if (! getDataSet().isOpen())
                return false;

            if (pbNav) {
                if (getDataSet().isEmpty())
                    return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            displayErrorDialog(e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Returns true if okay to close the form.
     */
    public boolean okayToClose() {

        if (getDataSet() == null || !getDataSet().isOpen())
            return true;

        try {
            // Unsaved rows or field edits take priority. Notes and user-defined property changes
            // are checked only when there are none.
            if (getDataSet().hasRowFlag(2) || isEdited()) {

                if (JOptionPane.showOptionDialog(
                            getFrame(),
                            "Are you sure that you want to close without saving your work?",
                            "Closing Form",
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE,
                            null, null, null) != JOptionPane.YES_OPTION) {
                    return false;
                } else {
                    return true;
                }
            } else {
                if (ibNotesChanged) {
                    int option = JOptionPane.showOptionDialog(
                                     getFrame(),
                                     "Are you sure that you want to close without saving your work?",
                                     "Closing Form",
                                     JOptionPane.YES_NO_OPTION,
                                     JOptionPane.QUESTION_MESSAGE,
                                     null, null, null);

                    if (option != JOptionPane.YES_OPTION) {
                        return false;
                    } else {

                        // changed value is set to false and the notes field is
                        // reset to its original value
                        ibNotesChanged = false;
                        // Restoring the saved notes value runs with listeners off, so it does not
                        // fire toolbar or state events.
                        getDataSet().setListenersEnabled(false);
						getDataSet().setDisplayText(isNotesColumn, isNotesValue);
                        getDataSet().setListenersEnabled(true);
						isNotesValue = null;

                        return true;
                    }
                }

                if (getPropertyDataSet() != null) {
                    for (int i = 0; i < getPropertyDataSet().getRowCount(); i++) {
                        getPropertyDataSet().goToRow(i);

                        // The first changed property row decides the result. Later rows are not
                        // examined.
                        if (getPropertyDataSet().getInt("changed") == 1) {
                            if (JOptionPane.showOptionDialog(
                                        getFrame(),
                                        "Are you sure that you want to close without saving the User Defined Fields?",
                                        "Closing Form",
                                        JOptionPane.YES_NO_OPTION,
                                        JOptionPane.QUESTION_MESSAGE,
                                        null, null, null) != JOptionPane.YES_OPTION) {
                                return false;
                            }

                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            displayErrorDialog(e.getMessage());
            // An error while checking is treated as permission to close.
            return true;
        }

        return true;
    }

    /**
     * Returns an query string that will return rows representing user
     * input on the form.
     *
     * @return The query string to be executed.
     */
    protected String getQBEQuery() {
        if (getQueryString() == null) {
            logger.debug("no query string has been set");
            return null;
        }

        try {
            getDataSet().setListenersEnabled(false);

            // Listeners are disabled while the where clause is built from field values, so reading
            // the form does not fire dataset events. They are re-enabled before the notes check,
            // which may show a dialog.
            String g = generateQueryWhere(getQueryString());

            getDataSet().setListenersEnabled(true);

            String msNoteQBE = getNoteQBE();

            // A null note QBE means the notes column is a CLOB with text typed in. The query is
            // abandoned and OnQuery returns without running anything.
            if (g == null || msNoteQBE == null)
                return null;

            // quotes in the typed note text must not end the SQL literal
            msNoteQBE = msNoteQBE.replace("'", "''");

            // With no field criteria, the stored query is returned unchanged unless a note pattern
            // was typed. A note pattern alone is attached with "where" or "and", depending on
            // whether the query already filters.
            if (g.trim().equals("")) {
                if (msNoteQBE.equals(""))
                    return getQueryString();

                tcQueryParser moParser = new tcQueryParser(getQueryString());

                if (moParser.getWherePortion().trim().equals(""))
                    return getQueryString() + " where " + getNotesColumnName() + " like '" + msNoteQBE + "'";
                else
                    return getQueryString() + " and " + getNotesColumnName() + " like '" + msNoteQBE + "'";
            }

            tcQueryParser p = new tcQueryParser(getQueryString());
            String retval = "select " + p.getSelectPortion()
                            + " from " + p.getFromPortion();

            if (p.getWherePortion().trim().equals("")) {
                retval += " where " + g;

                if (! msNoteQBE.equals(""))
                    retval += " and " + getNotesColumnName() + " like '" + msNoteQBE + "'";
            } else {
                retval += " where " + p.getWherePortion() + " and " + g;

                if (! msNoteQBE.equals(""))
                    retval += " and " + getNotesColumnName() + " like '" + msNoteQBE + "'";
            }

            if (! p.getOrderByPortion().trim().equals(""))
                retval += " order by " + p.getOrderByPortion();

            if (! p.getGroupByPortion().trim().equals(""))
                retval += " group by " + p.getGroupByPortion();

            return retval;
        } catch (Exception e) {
            e.printStackTrace();
            displayErrorDialog(e.getMessage());
            return null;
        }
    }

    /**
     * Returns query QBE information from field.
     *
     * @return Query by example SQL that comes from notes field.
     */
    protected String getNoteQBE() {
        String msNoteQBE = "";

        if (getNotesColumnName() == null)
            return msNoteQBE;
        if (getNotesColumnName().trim().equals(""))
            return msNoteQBE;

        try {
            // Only a non-blank CLOB value is refused. An empty CLOB falls through and yields no
            // note condition.
            if (getDataSet().getSqlType(getNotesColumnName()) ==
                    Types.CLOB &&
                    !getDataSet().getString(getNotesColumnName()).trim().equals("")) {
                JOptionPane.showMessageDialog(getFrame(),
                                              "Querying on 'Note' fields is not supported.",
                                              "Message",
                                              JOptionPane.ERROR_MESSAGE);
                return null;
            }

            // If reading the column throws, msNoteQBE stays "" and the query proceeds without a
            // note condition.
            msNoteQBE = getDataSet().getString(getNotesColumnName());
        } catch (Exception e) {
            e.printStackTrace();
            displayErrorDialog(e.getMessage());
        }

        // Typed note text is wrapped in '%' on each side that lacks it. For example, "abc" becomes
        // "%abc%" and "ab%" becomes "%ab%". Blank text stays "" and adds no condition.
        if (! msNoteQBE.trim().equals("")) {
            if (! msNoteQBE.startsWith("%"))
                msNoteQBE = "%" + msNoteQBE;

            if (! msNoteQBE.endsWith("%"))
                msNoteQBE += "%";
        }

        return msNoteQBE;
    }

    /**
     * Loads the table window if more than one row is contained in the dataset.
     *
     */
    private void loadTableWindow() {
        if (! isTableWindowEnabled())
            return;

        try {
            // With fewer than two rows, an existing table window is removed from the holder and
            // dropped. The window is shown only for multiple results.
            if (getDataSet().getRowCount() < 2) {
                if (ioTableWindow != null) {
                    getFormHolder().removePeer();
                    ioTableWindow = null;
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            displayErrorDialog(e.getMessage());
            return;
        }

        // One table window is reused across queries. It is created and registered with the holder
        // only once.
        if (ioTableWindow == null) {
            ioTableWindow = new tcTableWindow(ioForm);
            getFormHolder().addChildWindow(ioTableWindow);
        }
    }

    /**
     * Reads the object from an object input stream and gives it a new dataset.
     *
     * @param in is the object input stream being read from.
     *
     * @exception IOException
     * @exception ClassNotFoundException
     */
    private void readObject(ObjectInputStream in) throws IOException,
                                                         ClassNotFoundException {
        in.defaultReadObject();
        // The dataset is not kept across serialization. A fresh one is attached after reading, and
        // it receives the toolbar listener through setDataSet.
        setDataSet(new tcDataSet());
    }

    /**
     * This method constructs a data object in the Client
     * environment. It returns a {@link com.selmedor.xl.client.dataobj.tcDataObjClient}
     * to complete the construction.
     *
     * @param pasKeyNames key column names.
     * @param psDataObjName data object name.
     * @param pasRowverNames rowver column names.
     *
     * @return <code>tcDataObjClient</code> once construction of data object is complete.
     * @exception Exception if there is a problem of any kind.
     */
    protected tcDataObjClient constructDataObject(String[] pasKeyNames,
            String psDataObjName,
            String[] pasRowverNames) throws
            				Exception {
    	tcDataObjClient moDOBClient =
    		tcDataObjClient.constructDataObject(getDataSet(), psDataObjName,
    						pasKeyNames, pasRowverNames);
    	moDOBClient.setFormInitiator(true);
    	return moDOBClient;
    }

    /**
     * Method checks for all tables if there are any entries in those tables.
     *
     * @param poPane pane being checked for entries.
     *
     * @return true if no child table has entries.
     */
    protected boolean noChildTableEntries(Container poPane) {
        boolean mbChildTableEntry = true;

        // The loop stops at the first child table that has entries. A child table panel is not
        // searched inside. Other tcPane containers are searched recursively.
        for (int i = 0, max = poPane.getComponentCount(); (i < max) && mbChildTableEntry; i++) {
            Component c = poPane.getComponent(i);

            if (c instanceof tcChildTablePanel) {
                try {
                    // If reading a child table throws, the previous result stands and the search
                    // continues.
                    mbChildTableEntry = ((tcChildTablePanel) c).getTableDataSet().isEmpty();
                } catch (Exception e) {
                    e.printStackTrace();
                    displayErrorDialog(e.getMessage());
                }
            }

            if (c instanceof tcPane && ! (c instanceof tcChildTablePanel))
                mbChildTableEntry = noChildTableEntries((Container) c);
        }

        return mbChildTableEntry;
    }

    /**
     * Returns the refresh query for the form.
     * @param psQueryString is the query.
     *
     * @return the refresh query for the form.
     */
    protected String getRefreshQuery(String psQueryString) throws
        Exception {

        if (psQueryString == null)
            return null;

        tcQueryParser moParser = new tcQueryParser(psQueryString);

        // The where portion is written even when empty. In that case the key clauses appended
        // below follow "where" directly, with no leading "and".
        StringBuffer moQuery = new StringBuffer("select " + moParser.getSelectPortion() +
                                                " From " + moParser.getFromPortion() + " where " +
                                                moParser.getWherePortion());

		String msWherePortion = moParser.getWherePortion();

		// These null checks come after the parser has already run, so a parse failure still throws
		// to the caller before they are reached.
		if (getDataSet() == null)
            return null;

		if (iasKeyNames == null)
            return null;

		if (!msWherePortion.trim().equals(""))
			moQuery.append(" and ");

		// Every key column is matched against the current row's value, joined by "and". Two keys
		// give "k1clause and k2clause", so the refresh selects the current record only.
		for (int i = 0; i < iasKeyNames.length; i++) {
			if (i != 0)
				moQuery.append(" and ");

			moQuery.append(getDataSet().getQueryClause(psQueryString, iasKeyNames[i],
				getDataSet().getString(iasKeyNames[i])));
		}

		// Only one of order by and group by is kept here. If both are present, group by is
		// dropped.
		if (!moParser.getOrderByPortion().trim().equals("")) {
			moQuery.append(" order by " + moParser.getOrderByPortion());
		} else if (!moParser.getGroupByPortion().trim().equals("")) {
			moQuery.append(" group by " + moParser.getGroupByPortion());
		}

		return moQuery.toString();
    }


    public void dataSetEvent(tcDataSetEvent poDataSetEvent) {
        if ((poDataSetEvent.getStateCode() != 2 &&
                    poDataSetEvent.getStateCode() != 8) ||
                    poDataSetEvent.getEventCode() != 256) {
        }
    }

    /**
     *  This method calls
     * {@link com.selmedor.xl.client.dataobj.tcUDPClient} for each row in
     * ioPropertyDataSet to save changes made in the properties dialog.
     *
     */
    protected void saveProperties() {
        if (isTableName == null || isKeyName == null ||
                getDataSet() == null || ioPropertyDataSet == null) {
            return;
        }

        if (!ioPropertyDataSet.isOpen())
            return;

        try {
            for (int i = 0; i < ioPropertyDataSet.getRowCount(); i++) {
                ioPropertyDataSet.goToRow(i);

                // The property key comes from the current main row's key column. This lets a save
                // attach the values to the record being saved.
                tcUDPClient moClient = new tcUDPClient(
                                           ioPropertyDataSet,
                                           ioPropertyDataSet.getString("upt_key"),
                                           getDataSet().getString(isKeyName),
                                           ioPropertyDataSet.getByteArray("udp_rowver"));

                // A non-empty value is saved. An empty value deletes the stored property only when
                // it already has a reference key, and is otherwise skipped.
                if (! ioPropertyDataSet.getString("value").equals(""))
                    moClient.save();
                else {
                    if (! ioPropertyDataSet.getString("udp_ref_key").equals(""))
                        moClient.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            displayErrorDialog(e.getMessage());
        }
    }

    /**
     *  This method calls
     * {@link com.selmedor.xl.client.dataobj.tcUDPClient} for each row in
     * ioPropertyDataSet to delete the properties of the current record.
     *
     */
    protected void deleteProperties() {
        if (isTableName == null || isKeyName == null ||
                ioPropertyDataSet == null) {
            return;
        }

        if (!ioPropertyDataSet.isOpen())
            return;

        try {
            for (int i = 0; i < ioPropertyDataSet.getRowCount(); i++) {
                ioPropertyDataSet.goToRow(i);

                // The delete uses each property's stored reference key, not the main row's key.
                tcUDPClient moClient = new tcUDPClient(
                                           ioPropertyDataSet,
                                           ioPropertyDataSet.getString("upt_key"),
                                           ioPropertyDataSet.getString("udp_ref_key"),
                                           ioPropertyDataSet.getByteArray("udp_rowver"));

                moClient.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            displayErrorDialog(e.getMessage());
        }
    }

    /**
     *  Method sends a message to the parent form indicating whether data set
     * contains a row.
     *
     */
    protected void checkState() {
        if (ioForm == null)
            return;
        if (getFormHolder() == null)
            return;

        try {
            if (! getDataSet().isOpen()) {
                ioForm.stateChangedToNew();
                return;
            }

            // The checks are ordered: rows present without flag 4 means an existing record; flag 4
            // or an empty dataset means a new one.
            if (getDataSet().getRowCount() >= 1 &&
                    ! getDataSet().hasRowFlag(4)) {
                ioForm.stateChangedToExisting();
                return;
            }

            if (getDataSet().hasRowFlag(4)) {
                ioForm.stateChangedToNew();
                return;
            }

            if (getDataSet().isEmpty())
                ioForm.stateChangedToNew();
        } catch (Exception e) {
            e.printStackTrace();
            displayErrorDialog(e.getMessage());
        }
    }

    /**
     * Sets the property dataset to the inputted dataset.
     *
     * @param poDataSet the dataset which contains all of the property
     *        information for the currently selected row.
     */
    public void setPropertyDataSet(tcDataSet poDataSet) {
        ioPropertyDataSet = poDataSet;
    }

    /**
     * Returns the dataset which contains all of the property information
     * for the currently selected row.
     *
     * @return the dataset which contains all of the property information
     *         for the currently selected row.
     */
    public tcDataSet getPropertyDataSet() {
        return ioPropertyDataSet;
    }

    /**
     * Enables/Disables the VCR-First/Previous buttons.
     *
     * @param pnEnabled which is one of the integer constants defined in tcFormCore
     */
    public void enableVCRFirstPrev(int pnEnabled) {
        // An unchanged setting skips the toolbar refresh. The same holds for each enable method
        // below.
        if (inVCRFirstPrev == pnEnabled) return;
        inVCRFirstPrev = pnEnabled;
        updateToolBar();
    }

    /**
     * Enables/Disables the VCR-Next/Last buttons.
     *
     * @param pnEnabled which is one of the integer constants defined in tcFormCore
     */
    public void enableVCRNextLast(int pnEnabled) {
        if (inVCRNextLast == pnEnabled) return;
        inVCRNextLast = pnEnabled;
        updateToolBar();
    }

    /**
     * Enables/Disables the New button.
     *
     * @param pnEnabled which is one of the integer constants defined in tcFormCore
     */
    public void enableNew(int pnEnabled) {
        if (inNew == pnEnabled) return;
        inNew = pnEnabled;
        updateToolBar();
    }

    /**
     * Enables/Disables the Save button.
     *
     * @param pnEnabled which is one of the integer constants defined in tcFormCore
     */
    public void enableSave(int pnEnabled) {
        if (inSave == pnEnabled) return;
        inSave = pnEnabled;
        updateToolBar();
    }

    /**
     * Enables/Disables the Query button.
     *
     * @param pnEnabled which is one of the integer constants defined in tcFormCore
     */
    public void enableQuery(int pnEnabled) {
        if (inQuery == pnEnabled) return;
        inQuery = pnEnabled;
        updateToolBar();
    }

    /**
     * Enables/Disables the Notes button.
     *
     * @param pnEnabled which is one of the integer constants defined in tcFormCore
     */
    public void enableNotes(int pnEnabled) {
        if (inNotes == pnEnabled) return;
        inNotes = pnEnabled;
        updateToolBar();
    }

    /**
     * Enables/Disables the Refresh button.
     *
     * @param pnEnabled which is one of the integer constants defined in tcFormCore
     */
    public void enableRefresh(int pnEnabled) {
        if (inRefresh == pnEnabled) return;
        inRefresh = pnEnabled;
        updateToolBar();
    }

    /**
     * Enables/Disables the Close button.
     *
     * @param pnEnabled which is one of the integer constants defined in tcFormCore
     */
    public void enableClose(int pnEnabled) {
        if (inClose == pnEnabled) return;
        inClose = pnEnabled;
        updateToolBar();
    }

    /**
     * Enables/Disables the Delete button.
     *
     * @param pnEnabled which is one of the integer constants defined in tcFormCore
     */
    public void enableDelete(int pnEnabled) {
        if (inDelete == pnEnabled) return;
        inDelete = pnEnabled;
        updateToolBar();
    }

    /**
     * Enables/Disables the Properties button.
     *
     * @param pnEnabled which is one of the integer constants defined in tcFormCore
     */
    public void enableProperties(int pnEnabled) {
        if (inProperties == pnEnabled) return;
        inProperties = pnEnabled;
        updateToolBar();
    }

    /**
     * Sets a flag that indicates whether the current row has an existing note.
     * @param pbExists
     */
    public void setNoteExists(boolean pbExists) {
        getFormHolder().setNoteExists(pbExists);
    }

    /**
     * Returns whether the current row has an existing note.
     *
     * @return boolean.
     */
    public boolean isNoteExists() {
        return getFormHolder().isNoteExists();
    }

    /**
     * Checks to see if buttons should be enabled at this point.
     */
    public void updateToolBar() {
        // if any changes, check to see if this record has a note, so
        // the notes button can appear bold if necessary.
        if (getDataSet() != null) {
            if (getNotesColumnName() != null && !getNotesColumnName().trim().equals("")) {
				try {
					// The Notes button's note-exists mark follows whether the current row's notes
					// column holds non-blank text.
					if (!getDataSet().getString(getNotesColumnName()).trim().equals("")) {
						setNoteExists(true);
					} else {
						setNoteExists(false);
					}
				} catch (tcDataSetException e) {
					e.printStackTrace();
				}
			}
		}

        // Notes state is updated before these checks, so it changes even when no form holder is
        // attached.
        if (ioForm == null) {
            return;
        }
        if (getFormHolder() == null) {
            return;
        }

        // DEFAULT defers to the matching getDefault method. ENABLE and DISABLE force the button
        // state. Any other value leaves that button untouched.
        switch (inVCRFirstPrev) {
            case DEFAULT:
                getFormHolder().enableVCRFirstPrev(getDefaultVCRFirstPrev());
                break;
            case DISABLE:
                getFormHolder().enableVCRFirstPrev(false);
                break;
            case ENABLE:
                getFormHolder().enableVCRFirstPrev(true);
                break;
        }

        switch (inVCRNextLast) {
            case DEFAULT:
                getFormHolder().enableVCRNextLast(getDefaultVCRNextLast());
                break;
            case DISABLE:
                getFormHolder().enableVCRNextLast(false);
                break;
            case ENABLE:
                getFormHolder().enableVCRNextLast(true);
                break;
        }

        switch (inNew) {
            case DEFAULT:
                getFormHolder().enableNew(getDefaultNew());
                break;
            case DISABLE:
                getFormHolder().enableNew(false);
                break;
            case ENABLE:
                getFormHolder().enableNew(true);
                break;
        }

        switch (inSave) {
            case DEFAULT:
                getFormHolder().enableSave(getDefaultSave());
                break;
            case DISABLE:
                getFormHolder().enableSave(false);
                break;
            case ENABLE:
                getFormHolder().enableSave(true);
                break;
        }

        switch (inQuery) {
            case DEFAULT:
                getFormHolder().enableQuery(getDefaultQuery());
                break;
            case DISABLE:
                getFormHolder().enableQuery(false);
                break;
            case ENABLE:
                getFormHolder().enableQuery(true);
                break;
        }

        switch (inNotes) {
            case DEFAULT:
                getFormHolder().enableNotes(getDefaultNotes());
                break;
            case DISABLE:
                getFormHolder().enableNotes(false);
                break;
            case ENABLE:
                getFormHolder().enableNotes(true);
                break;
        }

        switch (inRefresh) {
            case DEFAULT:
                getFormHolder().enableRefresh(getDefaultRefresh());
                break;
            case DISABLE:
                getFormHolder().enableRefresh(false);
                break;
            case ENABLE:
                getFormHolder().enableRefresh(true);
                break;
        }

        switch (inClose) {
            case DEFAULT:
                getFormHolder().enableClose(getDefaultClose());
                break;
            case DISABLE:
                getFormHolder().enableClose(false);
                break;
            case ENABLE:
                getFormHolder().enableClose(true);
                break;
        }

        switch (inProperties) {
            case DEFAULT:
                getFormHolder().enableProperties(getDefaultProperties());
                break;
            case DISABLE:
                getFormHolder().enableProperties(false);
                break;
            case ENABLE:
                getFormHolder().enableProperties(true);
                break;
        }

        switch (inDelete) {
            case DEFAULT:
                getFormHolder().enableDelete(getDefaultDelete());
                break;
            case DISABLE:
                getFormHolder().enableDelete(false);
                break;
            case ENABLE:
                getFormHolder().enableDelete(true);
                break;
        }
    }

    /**
     * Enables/disables VCR First/Previous buttons depending on dataset's current
     * position.
     *
     * @return booleans whether the VCR First/Prev buttons should be enabled.
     */
    protected boolean getDefaultVCRFirstPrev() {
        try {
            if (getDataSet() == null)
                return false;

            if (!getDataSet().isOpen())
                return false;

            if (!getDataSet().atFirst()) {
                return true;
            } else if (getDataSet().atFirst()) {
                return false;
            }

            return false;

        } catch (Exception e) {
            e.printStackTrace();
            displayErrorDialog(e.getMessage());
            return false;
        }
    }

    /**
     * Enables/disables VCR Next/Last buttons depending on dataset's current
     * position.
     *
     * @return whether the VCR Next/Last buttons should be enabled.
     */
    protected boolean getDefaultVCRNextLast() {
        try {
            if (getDataSet() == null)
                return false;

            if (!getDataSet().isOpen())
                return false;

            // Returns true only when not at the last row and the setting is DEFAULT.
            if (!getDataSet().atLast() && inVCRNextLast == DEFAULT) {
                return true;
            } else if (getDataSet().atLast() && inVCRNextLast == DEFAULT) {
                return false;
            }

            return false;
        } catch (Exception e) {
            e.printStackTrace();
            displayErrorDialog(e.getMessage());
            return false;
        }
    }

    /**
     * Checks to see if data set is open.
     *
     * @return boolean.
     */
    protected boolean getDefaultNew() {
        if (getDataSet() == null)
            return false;

        if (! getDataSet().isOpen())
            return false;

        return true;
    }

    /**
     * Checks to see if data set is open.
     *
     * @return boolean.
     */
    protected boolean getDefaultSave() {
        if (getDataSet() == null)
            return false;

        if (! getDataSet().isOpen())
            return false;

        return true;
    }

    /**
     * Does not enable query button for popup forms.
     *
     * @return boolean.
     */
    protected boolean getDefaultQuery() {

        if (getDataSet() == null)
            return false;

        if (! getDataSet().isOpen())
            return false;

        // Popup forms never get the Query button by default.
        if (getFormHolder() instanceof tcfrmPopup ||
                getFormHolder() instanceof tcfrmTabPopup)
            return false;

        return true;
    }

    /**
     * Checks to see if data set is open and notescolumn has been set.
     *
     * @return boolean.
     */
    protected boolean getDefaultNotes() {
        if (getDataSet() == null)
            return false;

        if (! getDataSet().isOpen())
            return false;

        if (getNotesColumnName() != null &&
                ! getNotesColumnName().equals(""))
            return true;
        else if (getNotesColumnName() != null &&
                 ! getNotesColumnName().equals(""))
            return false;

        return false;
    }

    /**
     * Checks to see if data set is open and a primary key has been set.
     *
     * @return boolean.
     */
    protected boolean getDefaultRefresh() {
        if (getDataSet() == null)
            return false;

        if (! getDataSet().isOpen())
            return false;

        if (iasKeyNames != null)
            return true;

        return false;
    }

    /**
     * The Close button is enabled by default.
     *
     * @return boolean.
     */
    protected boolean getDefaultClose() {
        return true;
    }

    /**
     * The Properties button is disabled by default.
     *
     * @return boolean.
     */
    protected boolean getDefaultProperties() {
        return false;
    }

    /**
     * Enables the Delete button only for an existing row.
     *
     * @return boolean.
     */
    protected boolean getDefaultDelete() {

        try {

            if (getDataSet() == null)
                return false;

            if (! getDataSet().isOpen())
                return false;

            // Delete is enabled only for an open dataset that has rows and whose current row lacks
            // flag 4.
            if (getDataSet().getRowCount() >= 1 &&
                    ! getDataSet().hasRowFlag(4)) {
                return true;
            } else if (getDataSet().hasRowFlag(4)) {
                return false;
            } else if (getDataSet().isEmpty()) {
                return false;
            }

            return false;
        } catch (Exception e) {
            e.printStackTrace();
            displayErrorDialog(e.getMessage());
            return false;
        }
    }

    /**
     * Method gets first visible component on form.
     */
    public void OnCreate() {
        Component c = getFirstComponent((Container) ioForm);

        c.requestFocus();
    }

    /**
     * Recursive method to find first component to request focus on.
     */
    private Component getFirstComponent(Container con) {
        Component c;

        for (int i = 0; i < con.getComponentCount(); i++) {
            c = con.getComponent(i);

            // The first enabled, visible data-aware field is returned. Group boxes and group
            // panels are not fields. A panel is searched recursively, and its result is returned
            // even when it finds nothing.
            if (c instanceof tcDataAware && c instanceof Component &&
                !(c instanceof tcGroupBox) && !(c instanceof tcGroupPanel)) {
                if (c.isEnabled() && c.isVisible())
                    return c;
            } else if (c instanceof tcPanel || c instanceof tcGroupPanel) {
                return getFirstComponent((Container) c);
            }
        }

        // With no match, the container itself is returned, so OnCreate focuses it instead.
        return con;
    }

	private void displayErrorDialog(String psMessage) {
		String msMessage = "Database read failed. Contact your System Administrator";
		
		// Detail is added to the generic message only when ExtendedErrorOptions is true. It is off
		// by default.
		if (getExtError()) {
			msMessage += "\nError: " + psMessage;
		}
		
		tcErrorDialog.createErrorDialog(getFrame(), msMessage);
	}
	
	protected boolean getExtError() {
		ConfigurationClient config = ConfigurationClient.getConfigurationClient();
		return config.getBoolean("ExtendedErrorOptions", false);
	}
}
