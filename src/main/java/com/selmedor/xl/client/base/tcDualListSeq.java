package com.selmedor.xl.client.base;

import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcQueryParser;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcButton;
import com.selmedor.xl.gui.base.tcChildTableEditor;
import com.selmedor.xl.gui.base.tcDualList;
import com.selmedor.xl.gui.base.tcErrorDialog;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.util.tcImageLoader;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcRow;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.lang.reflect.Method;

import javax.swing.Box;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JScrollPane;

/**
 *
 * <br>
 * This class represents a Dual List which also has sequencing of objects in the
 * List.
 * <p>
 *
 * @see tcDualList
 */
public class tcDualListSeq extends tcDualList
{

    /** The button to move items in sequence up in the assigned list. */
    protected JButton ioBtnUp = new JButton();

    /** The button to move items in sequence down in the assigned list. */
    protected JButton ioBtnDown = new JButton();

    /** Boolean flag to indicate if there is any sequencing in the Dual List. */
    protected boolean ibSequence = false;

    /**
     * <br>
     * This field represents the name of the column specified by the developer
     * that will store the order of assigned items in seq order.
     * <p>
     */
    protected String isSeqColumnName = null;

    /**
     * Constructor to create a Dual List without a sequence column.
     * 
     * @param poParent The parent form creating/using the Dual List.
     * @param psTitle The title for the Dual List Dialog.
     */
    public tcDualListSeq(tcBaseForm poParent, String psTitle) {
        super(poParent, psTitle);
    }

    /**
     * <br>
     * Constructor to create a dual list which has a column to sequence the
     * assigned list.
     * <p>
     *
     * @param poParent The parent form creating/using the Dual List.
     * @param psTitle The title for the Dual List Dialog.
     * @param psSeqColumnName The name of the column that stores the sequence
     *            numbers for assigned items.
     */
    public tcDualListSeq(tcBaseForm poParent, String psTitle,
            String psSeqColumnName) {
        // The three-argument parent constructor is used here, which lets this class run jbInit()
        // itself once the sequence column is known.
        super(poParent, psTitle, false);
        // The sequence column has to be set before jbInit() so that the UI
        // is built with the sequencing buttons.
        try {
            // Setting the column first makes ibSequence true before jbInit() runs, so the up and
            // down buttons are built and grid sorting is turned off.
            setSeqColumnName(psSeqColumnName);
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * <br>
     * Constructor taking the queries, the editor class and the referenced key
     * used to populate and save the Dual List.
     * <p>
     *
     * @param poParent The parent form that is creating this dual list.
     * @param psTitle The title for the dialog.
     * @param psUnassignedQuery The SQL query to get the unassigned list.
     * @param psAssignedQuery The SQL query to get the assigned list.
     * @param psEditorClassName The name of the editor class with the OnAdd or
     *            OnAssign methods of the item to be Added or Assigned.
     * @param psReferencedKey The key of the referenced item to be assigned. For
     *            example if Users -> Delegates then the Referenced Key is User
     *            Key, which is the key of the Parent instance. This must be
     *            available in the assigned Dataset too.
     * @exception IllegalArgumentException Passed on from the parent
     *                constructor.
     */
    public tcDualListSeq(tcBaseForm poParent, String psTitle,
            String psUnassignedQuery, String psAssignedQuery,
            String psEditorClassName, String psReferencedKey)
            throws IllegalArgumentException {
        super(poParent, psTitle, psUnassignedQuery, psAssignedQuery,
                psEditorClassName, psReferencedKey);
    }

    /**
     * This method creates the Dual List and populates it with data.
     * 
     * @exception NullPointerException Thrown if one of the fields for
     *            populating the dual list object is uninitialized.
     */
    @Override
    public void createDualList() throws NullPointerException {
        try {
            // Every field checked below is used to build or run a query, so a missing one fails
            // here with a named message rather than deep inside the dataset code.
            if (ioParent == null) {
                throw new NullPointerException("Parent Form uninitialized!");
            }
            if (isUnassignedQuery == null) {
                throw new NullPointerException("UnassignedQuery uninitialized!");
            }
            if (isAssignedQuery == null) {
                throw new NullPointerException("AssignedQuery uninitialized!");
            }
            if (isEditorClassName == null) {
                throw new NullPointerException("EditorClassName unitialized!");
            }
            if (isReferencedKey == null) {
                throw new NullPointerException("ReferencedKey unitialized!");
            }
            ioUnassigned = new tcDataSet();
            ioAssigned = new tcDataSet();

            // Set the queries and execute them.
            ioUnassigned.setQuery(ioParent.getDatabase(), isUnassignedQuery);
            // With sequencing, the assigned rows are loaded in stored sequence order, and the grid
            // is never re-sorted, so row position and sequence value stay in step.
            if (ibSequence) {
                // Order by the sequence column.
                ioAssigned.setQuery(ioParent.getDatabase(), isAssignedQuery
                        + " order by " + isSeqColumnName);
            } else {
                ioAssigned.setQuery(ioParent.getDatabase(), isAssignedQuery);
            }

            ioUnassigned.executeQuery();
            ioAssigned.executeQuery();

            // AddedList.
            tcQueryParser p = new tcQueryParser(isUnassignedQuery);
            // The added list takes the unassigned query's columns and tables, but "1=2" makes it
            // return no rows. It starts empty with the right columns for copyCommonColumns.
            String msAddedQuery = "select " + p.getSelectPortion() + " from "
                    + p.getFromPortion();
            // An existing where clause is kept and "and 1=2" is appended to it. For example "a=5"
            // becomes "where a=5 and 1=2".
            if (p.getWherePortion().trim().equals("")) {
                msAddedQuery += " where 1=2";
            } else {
                msAddedQuery += " where " + p.getWherePortion() + " and 1=2";
            }
            if (!p.getOrderByPortion().trim().equals("")) {
                msAddedQuery += " order by " + p.getOrderByPortion();
            }
            if (!p.getGroupByPortion().trim().equals("")) {
                msAddedQuery += " group by " + p.getGroupByPortion();
            }
            ioAdded.setQuery(ioParent.getDatabase(), msAddedQuery);
            ioAdded.executeQuery();

            // DeletedList.
            tcQueryParser p2 = new tcQueryParser(isAssignedQuery);
            // The deleted list is built the same way from the assigned query, so it starts empty
            // with the assigned columns.
            String msDeletedQuery = "select " + p2.getSelectPortion() + " from "
                    + p2.getFromPortion();
            if (p2.getWherePortion().trim().equals("")) {
                msDeletedQuery += " where 1=2";
            } else {
                msDeletedQuery += " where " + p2.getWherePortion() + " and 1=2";
            }
            if (!p2.getOrderByPortion().trim().equals("")) {
                msDeletedQuery += " order by " + p2.getOrderByPortion();
            }
            if (!p2.getGroupByPortion().trim().equals("")) {
                msDeletedQuery += " group by " + p2.getGroupByPortion();
            }
            ioDeleted.setQuery(ioParent.getDatabase(), msDeletedQuery);
            ioDeleted.executeQuery();

            // Purge the assigned items from the Unassigned List.
            int mnNumRowsDeleted = ioAssigned.getRowCount();
            int mnDeleteRow = -1;
            for (int i = 0; i < ioUnassigned.getRowCount(); i++) {
                mnDeleteRow = i;
                ioUnassigned.goToRow(mnDeleteRow);
                for (int j = 0; j < ioAssigned.getRowCount(); j++) {
                    ioAssigned.goToRow(j);
                    if (areRowsEqual(ioUnassigned, ioAssigned)) {
                        ioUnassigned.deleteRow();
                        mnNumRowsDeleted--;
                        if (mnNumRowsDeleted == 0) {
                            // The break leaves only the inner loop. The outer loop keeps going but
                            // finds no more matches.
                            break;
                        }
                        // After deleteRow the next row shifts down into index i, so i is stepped
                        // back to look at that index again.
                        if (i != -1) {
                            i--;
                        }
                    }
                }
            }
            // Set up the grid with the unassigned
            // dataset and sort the grid.

            ioScreenUnassigned.setGridDataSet(ioUnassigned);
            // Only the unassigned grid is sorted unconditionally. The assigned grid keeps its
            // query order when sequencing is on.
            ioScreenUnassigned.sort(0, true);

            // Set up the grid with the assigned
            // dataset.

            ioScreenAssigned.setGridDataSet(ioAssigned);
            if (!ibSequence) {
                // Only sort the grid if there is no Sequence in Dual List.
                ioScreenAssigned.sort(0, true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * <br>
     * Method to set the sequence column name for the Dual List, i.e. the name
     * of the sequence column in the assigned list (dataset).
     * <p>
     *
     * @param psSeqColumnName The name of the sequence column in the assigned
     *            list.
     */
    public void setSeqColumnName(final String psSeqColumnName) {
        // A null or empty name leaves sequencing off. A later call cannot turn sequencing off once
        // it is on.
        if ((psSeqColumnName != null) && !psSeqColumnName.equals("")) {
            isSeqColumnName = psSeqColumnName;
            ibSequence = true;
        }
    }

    /**
     * Returns the name of the sequence column set by the developer. This may be
     * useful in a derived class.
     * 
     * @return The name of the sequence column as specified by the Java
     *         developer.
     */
    public String getSeqColumnName() {
        return isSeqColumnName;
    }

    /**
     * Initializes the components in the Dual List UI.
     * 
     * @exception Exception Thrown if there is a problem initializing the UI for
     *                the dual list.
     */
    @Override
    protected void jbInit() throws Exception {
        // Initialize the sequencing arrows.
        if (ibSequence) {
            // Both sequencing buttons start disabled. The row selection listener enables them when
            // an assigned row is selected.
            ioBtnUp.setActionCommand("up");
            ioBtnUp.setToolTipText("Move item up");
            ioBtnUp.setMnemonic('u');
            ioBtnUp.addActionListener(this);
            ioBtnUp.setIcon(tcImageLoader.getIcon("uptrans.gif"));
            ioBtnUp.setEnabled(false);

            ioBtnDown.setActionCommand("down");
            ioBtnDown.setToolTipText("Move item down");
            ioBtnDown.setMnemonic('d');
            ioBtnDown.addActionListener(this);
            ioBtnDown.setIcon(tcImageLoader.getIcon("downtrans.gif"));
            ioBtnDown.setEnabled(false);

            // Turn sorting off for both grids.
            ioScreenAssigned.setSortFlag(false);
            ioScreenUnassigned.setSortFlag(false);
        }
        // Create the components.
        final tcPanel moPanel = new tcPanel();
        final tcButton moBtnRemoveAll = new tcButton();
        final tcButton moBtnAddAll = new tcButton();
        final Box moMiddle = new Box(1);
        ioBtnToLeft.setIcon(tcImageLoader.getIcon("ar-bl-lt.gif"));
        ioBtnToLeft.setPreferredSize(new Dimension(30, 25));
        ioBtnToLeft.setActionCommand("left");
        ioBtnToLeft.setToolTipText("Unassign selected item.");
        ioBtnToLeft.setMnemonic('l');
        ioBtnToLeft.setEnabled(false);

        ioBtnToRight.setIcon(tcImageLoader.getIcon("ar-bl-rt.gif"));
        ioBtnToRight.setPreferredSize(new Dimension(30, 25));
        ioBtnToRight.setActionCommand("right");
        ioBtnToRight.setToolTipText("Assign selected item.");
        ioBtnToRight.setMnemonic('r');
        ioBtnToRight.setEnabled(false);

        moMiddle.add(ioBtnToLeft);
        moMiddle.add(ioBtnToRight);
        pbOK.setText("OK");
        pbOK.setActionCommand("ok");
        pbOK.setPreferredSize(new Dimension(75, 25));
        pbOK.setMnemonic('o');
        pbOK.setToolTipText("Saves changes to database.");
        pbOK.setDefaultFont(false);
        pbCancel.setText("Cancel");
        pbCancel.setActionCommand("cancel");
        pbCancel.setPreferredSize(new Dimension(75, 25));
        pbCancel.setMnemonic('c');
        pbCancel.setToolTipText("Cancel any changes.");
        pbCancel.setDefaultFont(false);
        moPanel.setLayout(new GridBagLayout());

        // Setup GridBagConstraints.
        final GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(4, 4, 4, 4);
        gbc.anchor = GridBagConstraints.CENTER;
        // RELATIVE places the unassigned list, the middle buttons and the assigned list left to
        // right in one row. Only the two lists get horizontal weight, so the buttons keep their
        // size.
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        moPanel.add(new JScrollPane(ioScreenUnassigned), gbc);
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        moPanel.add(moMiddle, gbc);
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.BOTH;

        // Now add the assigned table. If sequence is used, use a panel and
        // attach buttons to it.
        if (!ibSequence) {
            moPanel.add(new JScrollPane(ioScreenAssigned), gbc);
        } else if (ibSequence) {
            // Create an instance of the panel.
            final tcPanel moPanel2 = new tcPanel();
            // Set the layout for the panel as a BorderLayout.
            moPanel2.setLayout(new BorderLayout());
            // Create a instance of the panel for the buttons and set
            // the layout.
            final tcPanel moButtonPanel = new tcPanel();
            moButtonPanel.setLayout(new GridLayout(1, 2));
            // Add the buttons.
            moButtonPanel.add(ioBtnUp);
            moButtonPanel.add(ioBtnDown);
            // Add the scroll pane followed by the panel with the buttons.
            moPanel2.add(new JScrollPane(ioScreenAssigned),
                    BorderLayout.CENTER);
            moPanel2.add(moButtonPanel, BorderLayout.SOUTH);
            // Add the panel with the table and the buttons, to the dual list
            // panel.
            moPanel.add(moPanel2, gbc);
        }
        // Add the Ok and Cancel buttons.
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        // OK and Cancel go in row 2, under columns 0 and 2, which are the two lists.
        gbc.gridy = 2;
        gbc.gridx = 0;
        gbc.fill = GridBagConstraints.NONE;
        moPanel.add(pbOK, gbc);
        gbc.gridx = 2;
        moPanel.add(pbCancel, gbc);
        ioBtnToLeft.addActionListener(this);
        ioBtnToRight.addActionListener(this);
        pbOK.addActionListener(this);
        pbCancel.addActionListener(this);
        // Row selection listeners for both grids, so that selecting a row in
        // one grid enables only the appropriate buttons. The boolean tells
        // the listener whether it is working on the Assigned List.
        final tcDualListMouseListener moLeftListener = new tcDualListMouseListener(
                ioScreenAssigned, ioBtnToRight, ioBtnToLeft, ibSequence,
                ioBtnUp, ioBtnDown, true);
        final tcDualListMouseListener moRightListener = new tcDualListMouseListener(
                ioScreenUnassigned, ioBtnToRight, ioBtnToLeft, ibSequence,
                ioBtnUp, ioBtnDown, false);

        // Add the listeners to the Grids.
        ioScreenAssigned.addRowSelectionListener(moRightListener);
        ioScreenUnassigned.addRowSelectionListener(moLeftListener);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(moPanel, BorderLayout.CENTER);

        moPanel.setPreferredSize(new Dimension(400, 300));
        pack();
    }

    /**
     * Checks the ActionEvent that came from the dialog space and calls the
     * appropriate method for handling the action taken.
     * 
     * @param e The ActionEvent that was fired from the dialog.
     */
    @Override
    public void actionPerformed(final java.awt.event.ActionEvent e) {
        final String msAction = e.getActionCommand();
        // Saves run before deletes, and the dialog closes after both; a failed one, shown to the
        // user, leaves it open.
        if (msAction.equals("ok")) {
            ibSaveFailed = false;
            OnSave();
            OnDelete();
            if (!ibSaveFailed)
                OnClose();
        } else if (msAction.equals("cancel")) {
            OnClose();
        } else if (msAction.equals("left")) {
            moveToLeft();
            if (ibSequence) {
                ioBtnUp.setEnabled(false);
                ioBtnDown.setEnabled(false);
            }
        } else if (msAction.equals("right")) {
            int[] manSelRows = ioScreenUnassigned.getSelectedRows();
            // Selected rows are moved from last to first, because each move deletes its row from
            // the unassigned list. Going backwards keeps the lower indices still valid.
            for (int i = manSelRows.length - 1; i >= 0; i--) {
                moveToRight(manSelRows[i]);
            }
            if (ibSequence) {
                ioBtnUp.setEnabled(false);
                ioBtnDown.setEnabled(false);
            }
        } else if (msAction.equals("up")) {
            moveUp();
        } else if (msAction.equals("down")) {
            moveDown();
        }
    }

    /**
     * <br>
     * This method tests to see if two rows in two datasets represent the same
     * object instance or not. It is used in populating the Unassigned, Added
     * and Deleted List.
     * <p>
     * The rows are compared by the value of the "evt_name" column.
     * <p>
     *
     * @param ds1 The first dataset has its current row pointer set to the row
     *            to be compared.
     * @param ds2 The second dataset has its current row pointer.
     * @return True if the rows are the same or the comparison failed,
     *         otherwise false.
     */
    @Override
    protected boolean areRowsEqual(final tcDataSet ds1, final tcDataSet ds2) {
        try {
            // Rows match only on evt_name, whatever the other columns hold.
            if (ds1.getString("evt_name").equals(ds2.getString("evt_name"))) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            // If the comparison throws, for example when evt_name is missing, the rows count as
            // equal.
            return true;
        }

    }

    /**
     * This method moves an item down in sequence.
     */
    protected void moveDown() {
        final tcDataSetData moDataSetData = ioAssigned.getDataSetData();
        try {
            final int mnRow = ioScreenAssigned.getSelectionModel()
                    .getMinSelectionIndex();
            // If the Last item in the assigned list or no Selection, return.
            if ((mnRow == (ioAssigned.getRowCount() - 1)) || (mnRow == -1)) {
                return;
            }
            // A row with sequence number -1 is not moved.
            ioAssigned.goToRow(mnRow);
            // A row whose sequence is -1 cannot be moved down.
            if (ioAssigned.getInt(isSeqColumnName) == -1) {
                return;
            }
            // Swap the rows in the dataset data.
            final tcRow moTmp = moDataSetData.ioData[mnRow + 1];
            moDataSetData.ioData[mnRow + 1] = moDataSetData.ioData[mnRow];
            moDataSetData.ioData[mnRow] = moTmp;
            // Set the dataset data in the dataset.
            // Must be done before doing the following operations.
            ioAssigned.setDataSetData(moDataSetData);
            // Swap the values for the Sequence Column, so the sequence
            // numbers stay in their original order.
            int mnSeqBig;
            int mnSeqSmall;
            // First get the seq value of the next row.
            ioAssigned.goToRow(mnRow + 1);
            mnSeqBig = ioAssigned.getInt(isSeqColumnName);
            // Now get the seq for the other row.
            ioAssigned.goToRow(mnRow);
            mnSeqSmall = ioAssigned.getInt(isSeqColumnName);
            // Set the swapped seq values.
            ioAssigned.setInt(isSeqColumnName, mnSeqBig);
            ioAssigned.goToRow(mnRow + 1);
            ioAssigned.setInt(isSeqColumnName, mnSeqSmall);
            // Finally set the grid and select the new row position.
            ioScreenAssigned.setGridDataSet(ioAssigned);
            // The selection follows the moved item so that repeated clicks keep moving it.
            ioScreenAssigned.getSelectionModel().setSelectionInterval(mnRow + 1,
                    mnRow + 1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * This method moves an item up in sequence.
     */
    protected void moveUp() {
        final tcDataSetData moDataSetData = ioAssigned.getDataSetData();
        try {
            final int mnRow = ioScreenAssigned.getSelectionModel()
                    .getMinSelectionIndex();
            // If the First item in the assigned list or no Selection, return.
            if ((mnRow == 0) || (mnRow == -1)) {
                return;
            }
            // If the previous row has sequence number -1, nothing is moved.
            ioAssigned.goToRow(mnRow - 1);
            // Here the check is on the row above, not the selected row. An item cannot move above
            // a row whose sequence is -1.
            if (ioAssigned.getInt(isSeqColumnName) == -1) {
                return;
            }
            // Swap the rows in the dataset data.
            final tcRow moTmp = moDataSetData.ioData[mnRow - 1];
            moDataSetData.ioData[mnRow - 1] = moDataSetData.ioData[mnRow];
            moDataSetData.ioData[mnRow] = moTmp;
            // Set the dataset data in the dataset.
            // Must be done before doing the following operations.
            ioAssigned.setDataSetData(moDataSetData);
            // Swap the values for the Sequence Column, so the sequence
            // numbers stay in their original order.
            int mnSeqSmall;
            int mnSeqBig;
            // First get the seq value of the previous row.
            ioAssigned.goToRow(mnRow - 1);
            mnSeqSmall = ioAssigned.getInt(isSeqColumnName);
            // Now get the seq for the other row.
            ioAssigned.goToRow(mnRow);
            mnSeqBig = ioAssigned.getInt(isSeqColumnName);
            // Set the swapped seq values.
            ioAssigned.setInt(isSeqColumnName, mnSeqSmall);
            ioAssigned.goToRow(mnRow - 1);
            ioAssigned.setInt(isSeqColumnName, mnSeqBig);
            // Finally set the grid and select the new row position.
            ioScreenAssigned.setGridDataSet(ioAssigned);
            ioScreenAssigned.getSelectionModel().setSelectionInterval(mnRow - 1,
                    mnRow - 1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This method moves an item to the right from the Unassigned to assigned
     * list. Redefines the method in the parent.
     * 
     * @param pnRow The row to move to move from the unassigned to the assigned
     *            list.
     */
    @Override
    protected void moveToRight(int pnRow) {
        int mnMaxSeq = 1;
        int mnRowSelected = -1;
        mnRowSelected = pnRow;
        if (mnRowSelected < 0) {
            return;
        }
        int mnDeleteRow = -2;
        try {
            // Listeners are off during the sort so that re-ordering does not fire events for the
            // assigned grid.
            ioAssigned.setListenersEnabled(false);
            // First sort by the sequence column.
            ioScreenAssigned.sort(isSeqColumnName, true);
            ioAssigned.setListenersEnabled(true);
            // Same item could be added and deleted.
            ioUnassigned.goToRow(mnRowSelected);
            // This scan starts at index 1, so a match at row 0 of the deleted list is never found.
            // If there is only one row, mnDeleteRow stays -2 and the item takes the added path.
            for (int i = 1; i < ioDeleted.getRowCount(); i++) {
                mnDeleteRow = i;
                ioDeleted.goToRow(mnDeleteRow);
                if (areRowsEqual(ioUnassigned, ioDeleted)) {
                    break;
                } else {
                    mnDeleteRow = -1;
                }
            }
            // If there was an entry in deleted, then remove from deleted,
            // otherwise
            // add into the added list and set data directly from unassigned
            // list.
            if (mnDeleteRow >= 0) {
                // mnDeleteRow is the position of the matching entry in the
                // deleted list.
                if (ioAssigned.getRowCount() > 0)
                	ioAssigned.insertRow();
                else
                	ioAssigned.getDataSetData().ibEmpty = false;
                // An item that was removed earlier in this session is restored from its deleted
                // row, and that row is dropped, so that saving does not both delete and add it.
                ioAssigned.copyCommonColumns(ioDeleted);
                ioDeleted.deleteRow();
            } else {
                ioAdded.insertRow();
                ioAdded.copyCommonColumns(ioUnassigned);
                // The new assigned row is inserted after the current last row, so it takes the
                // bottom position for the sequence number set below.
                ioAssigned.goToRow(ioAssigned.getRowCount() - 1);
                if (ioAssigned.getRowCount() > 0)
                	ioAssigned.insertRow();
                else
                	ioAssigned.getDataSetData().ibEmpty = false;
                ioAssigned.copyCommonColumns(ioAdded);
            }
            ioUnassigned.goToRow(mnRowSelected);
            ioUnassigned.deleteRow();
            ((DefaultListSelectionModel) ioScreenUnassigned.getSelectionModel())
                    .clearSelection();
            ((DefaultListSelectionModel) ioScreenAssigned.getSelectionModel())
                    .clearSelection();
            ioScreenUnassigned.setGridDataSet(ioUnassigned);
            ioScreenUnassigned.sort(0, true);
            ioScreenAssigned.setGridDataSet(ioAssigned);
            if (!ibSequence) {// Only sort the grid if there is no Sequence in
                                // Dual List.
                ioScreenAssigned.sort(0, true);
            } else {
                // Set the maximum sequence number.
                if (ioAssigned.getRowCount() > 1) {
                    ioAssigned.goToRow(ioAssigned.getRowCount() - 2);
                    if (ioAssigned.getInt(isSeqColumnName) > 0) {
                        mnMaxSeq = ioAssigned.getInt(isSeqColumnName) + 1;
                    }
                    ioAssigned.goToRow(ioAssigned.getRowCount() - 1);
                }
                ioAssigned.setInt(isSeqColumnName, mnMaxSeq);
                // The added row receives the same sequence number. This is done on whatever row
                // ioAdded currently points to, which is the newly inserted row only on the added
                // path.
                ioAdded.setInt(isSeqColumnName, mnMaxSeq);// Regardless still add
                                                            // to Added List,
                                                            // before saving
                                                            // this will be
                                                            // replaced with the
                                                            // Assigned List
                                                            // for Sequence
                                                            // Option.
            }
            ioBtnToRight.setEnabled(false);
            ioBtnToLeft.setEnabled(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This method moves an item to the left from the assigned to the
     * unassigned. Redefines the method in the parent.
     */
    @Override
    protected void moveToLeft() {
        // First get the selected rows and loop through this selected list.
        int[] manSelRows = ioScreenAssigned.getSelectedRows();
        int mnRowSelected = -1;
        try {
            // Rows are handled from last to first, so deleting rows does not shift the indices
            // still waiting to be processed.
            for (int j = manSelRows.length - 1; j >= 0; j--) {
                mnRowSelected = manSelRows[j];
                if (mnRowSelected == -1) {
                    return;
                }
                int mnDeleteRow = -2;
                ioAssigned.goToRow(mnRowSelected);
                for (int i = 0; i < ioAdded.getRowCount(); i++) {
                    mnDeleteRow = i;
                    ioAdded.goToRow(i);
                    if (areRowsEqual(ioAssigned, ioAdded)) {
                        break;
                    } else {
                        mnDeleteRow = -1;
                    }
                }
                // If there was an entry in Added, remove it from Added and put
                // it back into the unassigned list. Otherwise add it to the
                // deleted list and to the unassigned list.
                if (mnDeleteRow != -1 && mnDeleteRow != -2) {
                    if (ioUnassigned.getRowCount() > 0) {
                        ioUnassigned.goToRow(ioUnassigned.getRowCount() - 1);
                        ioUnassigned.insertRow();
                    } else {
                        ioUnassigned.getDataSetData().ibEmpty = false;
                    }
                    ioUnassigned.copyCommonColumns(ioAdded);
                    ioAdded.deleteRow();
                } else {
                    // Otherwise the item was stored before, so a deleted row is recorded for
                    // OnDelete, and the item is copied back to the unassigned list.
                    ioDeleted.goToRow(ioDeleted.getRowCount() - 1);
                    ioDeleted.insertRow();
                    ioDeleted.copyCommonColumns(ioAssigned);
                    if (ioUnassigned.getRowCount() > 0) {
                        ioUnassigned.goToRow(ioUnassigned.getRowCount() - 1);
                        ioUnassigned.insertRow();
                    } else {
                        ioUnassigned.getDataSetData().ibEmpty = false;
                    }
                    ioUnassigned.copyCommonColumns(ioDeleted);
                    if (ibSequence) {// Set Sequence Column value to -1 for
                                        // Deleted list as well.
                        ioDeleted.setInt(isSeqColumnName, -1);
                    }
                }
                if (ibSequence) {
                    // Here you need to sort by the sequence column and now find
                    // the row in assigned
                    // after sorting whose value is equal to the seq column
                    // value of the row that was deleted,
                    // and remove that one, because that should be the right
                    // one.
                    ioAssigned.setListenersEnabled(false);
                    // Get the seq column value of the selected row, before
                    // sequence is changed.
                    int mnSeqValue = ioAssigned.getInt(isSeqColumnName);
                    // After sorting, the index may no longer point to the selected row. The loop
                    // below finds the row again by its sequence value and moves every later number
                    // down by one. For example, removing 2 from 1, 2, 3, 4 leaves 1, 2, 3.
                    ioScreenAssigned.sort(isSeqColumnName, true);
                    ioAssigned.setListenersEnabled(true);
                    int mnIdx = 0;
                    int mnRowCount = ioAssigned.getRowCount();
                    for (mnIdx = 0; mnIdx < mnRowCount; mnIdx++) {
                        ioAssigned.goToRow(mnIdx);
                        // If there is a row with seq value greater than the seq
                        // value of the selected row then adjust the sequence
                        // order.
                        if (ioAssigned.getInt(isSeqColumnName) > mnSeqValue) {
                            ioAssigned.setInt(isSeqColumnName, ioAssigned
                                    .getInt(isSeqColumnName) - 1);
                        } else if (ioAssigned.getInt(isSeqColumnName) == mnSeqValue) {
                            mnRowSelected = ioAssigned.getRow();
                        }
                    }
                }
                // With sequencing, mnRowSelected now holds the position found after the sort.
                ioAssigned.goToRow(mnRowSelected);
                ioAssigned.deleteRow();
                ((DefaultListSelectionModel) ioScreenUnassigned
                        .getSelectionModel()).clearSelection();
                ((DefaultListSelectionModel) ioScreenAssigned
                        .getSelectionModel()).clearSelection();
                ioScreenUnassigned.setGridDataSet(ioUnassigned);
                ioScreenUnassigned.sort(0, true);
                ioScreenAssigned.setGridDataSet(ioAssigned);
                if (!ibSequence) {// Only sort the grid if there is no Sequence
                                    // in Dual List.
                    ioScreenAssigned.sort(0, true);
                }
                ioBtnToLeft.setEnabled(false);
                ioBtnToRight.setEnabled(false);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * <br>
     * This method is called when the Ok button is hit to save changes to the
     * 'assigned' objects. If you need specific entity logic, then instantiate a
     * dual list and override this method to implement your assignment logic.
     * <p>
     */
    @Override
    protected void OnSave() {
        try {
            // Editors must declare OnAssign or OnAdd with the signature (tcBaseForm, tcDataSet,
            // String).
            final Class[] maoParms = {
                    Class.forName("com.selmedor.xl.gui.base.tcBaseForm"),
                    Class.forName("com.selmedor.xl.dataobj.tcDataSet"),
                    Class.forName("java.lang.String") };
            // With sequencing, the editor is called even when nothing was added, so that reordered
            // sequence values get saved.
            if ((ioAdded.getRowCount() > 0) || ibSequence) {
                // Get the editor and then the Add function.
                final Class moEditorClass = Class.forName(isEditorClassName);
                final tcChildTableEditor moEditor = (tcChildTableEditor) moEditorClass
                        .newInstance();
                Method method;
                try {
                    // OnAssign is tried first, and OnAdd is used when it is not present. If
                    // neither exists, the exception ends the save.
                    method = moEditorClass.getMethod("OnAssign", maoParms);
                } catch (Exception ex) {
                    method = moEditorClass.getMethod("OnAdd", maoParms);
                }
                // Now call it.
                if (ibSequence) {
                    // With sequencing, all items in the assigned list are
                    // passed in sequenced order.
                    for (int i = 0; i < ioAssigned.getRowCount(); i++) {
                        ioAssigned.goToRow(i);
                        method.invoke(moEditor,
                                new Object[] { ioParent, ioAssigned,
                                        isReferencedKey });
                    }
                } else {
                    // Normal conditions.
                    for (int i = 1; i < ioAdded.getRowCount(); i++) {
                        ioAdded.goToRow(i);
                        method.invoke(moEditor, new Object[] { ioParent,
                                ioAdded, isReferencedKey, });
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ibSaveFailed = true;
            // An editor's own failure comes wrapped by the reflective call: its cause is shown.
            tcErrorDialog.createErrorDialog(ioParent.getFrame(),
                    String.valueOf(ex.getCause() != null ? ex.getCause() : ex));
        }
    }

}
