/*
 * Shows a modal option dialog where the user picks a task category with three radio buttons and
 * then a task from a list that the chosen button fills. The item listener swaps the list contents
 * and records the category in TYPE_SELECTION. The list-selection listener maps the category and
 * highlighted row to one of the task codes in SELECTION. Both fields are static, so every instance
 * shares them, and callers read SELECTION once showDialog returns 0 for Continue.
 */
package com.selmedor.xl.adapterfactory.guibase;

import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.tcDataList;
import com.selmedor.xl.gui.base.tcGroupPanel;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcRadioButton;
import com.selmedor.xl.gui.util.tcImageLoader;

import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class tcAdapterTaskDialog implements ItemListener, ListSelectionListener {
    /**
     * Holds the current category, one of the three *_TYPE codes; valueChanged reads it to pick
     * which row table applies, so it has to be set before a row is selected.
     */
    private static int TYPE_SELECTION;
    //These are all possible selection options
    public static int SELECTION;
    /**
     * Task codes stored in the shared SELECTION field; valueChanged maps list rows to these
     * values, not to their row numbers.
     */
    public static final int JAVA = 0;
    public static final int WHILE = 6;
    public static final int FOR = 7;
    public static final int IF = 8;
    public static final int ELSE = 9;
    public static final int ELSE_IF = 10;
    public static final int UTILITY = 11;
    public static final int HANDLE_ERROR = 12;
    public static final int SET_VARIABLE = 13;
    public static final int BREAK = 14;
    public static final int RETURN = 15;
    public static final int CONTINUE = 16;
    public static final int PROC_DEFINITION = 17;
    public static final int REMOTE = 18;
    public static final int XLAPI = 21;

    //These are the available catagories
    public static final int FUNCTIONAL_TYPE = 22;
    public static final int UTILITY_TYPE = 23;
    public static final int LOGIC_TYPE = 24;

    private Frame ioParent;
    private Icon icon = tcImageLoader.getIcon("adapter_factory.gif");
    private tcRadioButton rdbFunctional = new tcRadioButton();
    private tcRadioButton rdbLogicTask = new tcRadioButton();
    private tcRadioButton rdbUtilityTask = new tcRadioButton();
    private tcPanel pnl = new tcPanel();
    private tcGroupPanel gpnl = new tcGroupPanel();
    /**
     * Starts empty and gets rows only when one of the radio buttons fires an item event.
     */
    private tcDataList ioTypeList = new tcDataList();

    /**
     * Builds the panel once; the same panel goes to every showDialog call, so its radio and list
     * state persists between calls. This instance listens to all three radio buttons and to the
     * list, so both kinds of change flow into the two static fields.
     */
    public tcAdapterTaskDialog(Frame pParent) {
        ioParent = pParent;

        //Types
        rdbFunctional.setText("Functional Task");
        rdbFunctional.addItemListener(this);

        rdbUtilityTask.setText("Utility Task");
        rdbUtilityTask.addItemListener(this);

        rdbLogicTask.setText("Logic Task");
        rdbLogicTask.addItemListener(this);

        gpnl.add(rdbFunctional);
        gpnl.add(rdbUtilityTask);
        gpnl.add(rdbLogicTask);
        pnl.add(gpnl);

        JScrollPane ioScrollPane1 = new JScrollPane(ioTypeList);
        pnl.add(ioScrollPane1, new XYConstraints(120, 3, 150, 100));

        ioTypeList.addListSelectionListener(this);
    }

    public int showDialog() {
        // Reset before showing, then take the category and row still shown in the panel, so if the
        // user clicks Continue without touching anything the result is the highlighted task, or a
        // functional Java task when nothing has been chosen yet.
        SELECTION = JAVA;
        TYPE_SELECTION = FUNCTIONAL_TYPE;
        if (rdbUtilityTask.isSelected()) {
            TYPE_SELECTION = UTILITY_TYPE;
        } else if (rdbLogicTask.isSelected()) {
            TYPE_SELECTION = LOGIC_TYPE;
        }
        // The argument is never read, so passing null just re-derives SELECTION from the current
        // category and highlighted row.
        valueChanged(null);

        // The panel is reused on every call, so radio buttons and list keep whatever the user
        // chose the previous time, and SELECTION and TYPE_SELECTION are taken from them above.
        Object[] message = {"Choose an Adapter Task type from the following", pnl};
        Object[] options = {"Continue", "Cancel"};
        int result = JOptionPane.showOptionDialog(ioParent,
            message,
            "Adapter Task Selection",
            JOptionPane.DEFAULT_OPTION,
            JOptionPane.INFORMATION_MESSAGE,
            icon,
            options,
            options[0]);

        // Cancel is option index 1, which equals NO_OPTION, and maps to -1; Continue is index 0
        // and passes through; closing the window yields CLOSED_OPTION, which is already -1.
        if (result == javax.swing.JOptionPane.NO_OPTION) {
            return -1;
        } else {
            return result;
        }
    }

    /**
     * The branch is chosen from the event's item alone, whether the event reports selection or
     * deselection; an item that is none of the three buttons is ignored.
     */
    @Override
    public void itemStateChanged(ItemEvent poItemEvent) {
        Object moRadioButton = poItemEvent.getItem();

        //If statement for which radio button has been pressed
        if (moRadioButton == rdbFunctional) {
            ioTypeList.setListData(new String[] {"Java", "Remote", "Stored Procedure"});
            // Set before selecting row 0 so that any list-selection callback caused by that
            // selection reads the new category; swapping the two lines would map row 0 through the
            // previous category's table.
            TYPE_SELECTION = FUNCTIONAL_TYPE;
            ioTypeList.setSelectedIndex(0);
        } else if (moRadioButton == rdbUtilityTask) {
            ioTypeList.setListData(new String[] {"Utility", "Oracle Identity Manager Api"});
            TYPE_SELECTION = UTILITY_TYPE;
            ioTypeList.setSelectedIndex(0);
        } else if (moRadioButton == rdbLogicTask) {
            // The order of these labels must match the cases in the LOGIC_TYPE switch of
            // valueChanged, where row 3 is WHILE and row 9 is RETURN.
            ioTypeList.setListData(new String[] {"SET VARIABLE", "Handle Error", "FOR", "WHILE", "IF", "ELSE",
                                     "ELSE IF", "BREAK", "CONTINUE", "RETURN"});
            TYPE_SELECTION = LOGIC_TYPE;
            ioTypeList.setSelectedIndex(0);
        }
    }

    /**
     * Looks the highlighted row up in the table for the current category; for example, LOGIC_TYPE
     * with row 3 gives WHILE, 6, and FUNCTIONAL_TYPE with row 2 gives PROC_DEFINITION, 17.
     */
    @Override
    public void valueChanged(ListSelectionEvent poListSelectionEvent) {
        // Row order here matches the string arrays in itemStateChanged; a row with no matching
        // case falls to a default branch and leaves SELECTION unchanged.
        int mnRow = ioTypeList.getSelectedIndex();

        if (TYPE_SELECTION == FUNCTIONAL_TYPE) {
            switch (mnRow) {
                case 0:
                    SELECTION = JAVA;
                    break;
                case 1:
                    SELECTION = REMOTE;
                    break;
                case 2:
                    SELECTION = PROC_DEFINITION;
                    break;
                default:
                    break;
            }
        } else if (TYPE_SELECTION == UTILITY_TYPE) {
            switch (mnRow) {
                case 0:
                    SELECTION = UTILITY;
                    break;
                case 1:
                    SELECTION = XLAPI;
                    break;
                default:
                    break;
            }
        } else if (TYPE_SELECTION == LOGIC_TYPE) {
            switch (mnRow) {
                case 0:
                    SELECTION = SET_VARIABLE;
                    break;
                case 1:
                    SELECTION = HANDLE_ERROR;
                    break;
                case 2:
                    SELECTION = FOR;
                    break;
                case 3:
                    SELECTION = WHILE;
                    break;
                case 4:
                    SELECTION = IF;
                    break;
                case 5:
                    SELECTION = ELSE;
                    break;
                case 6:
                    SELECTION = ELSE_IF;
                    break;
                case 7:
                    SELECTION = BREAK;
                    break;
                case 8:
                    SELECTION = CONTINUE;
                    break;
                case 9:
                    SELECTION = RETURN;
                    break;
                default:
                    break;
            }
        }
    }
}
