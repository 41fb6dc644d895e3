/*
 * Shows a modal dialog asking whether a Java task should use a new object instance, an existing
 * persistent instance or the return value of an earlier task, with a combo box of candidates for
 * the latter two. Radio clicks reach actionPerformed, which enables the matching combo through
 * setDisplay, records the choice in the static SELECTION and in tcfrmAdapterTask.INSTANCE_TYPE,
 * and captures the chosen name. Listeners on the combos keep the name fields in step with later
 * picks, and callers read getInstanceName or getTaskName after showDialog.
 */
package com.selmedor.xl.adapterfactory.guibase;

import com.selmedor.xl.adapterfactory.forms.tcfrmAdapterTask;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.tcDataComboBox;
import com.selmedor.xl.gui.base.tcGroupPanel;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcRadioButton;
import com.selmedor.xl.gui.util.tcImageLoader;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JOptionPane;

public class tcJavaTaskDialog implements ActionListener {

    //These are all possible selection options
    public static int SELECTION;
    /**
     * Choice codes held in the shared SELECTION field; actionPerformed assigns NEW_INSTANCE,
     * OLD_INSTANCE and RETURN_VALUE_INSTANCE.
     */
    public static final int NEW_INSTANCE = 1;
    public static final int OLD_INSTANCE = 2;
    public static final int RETURN_VALUE_INSTANCE = 3;
    public static final int DEFAULT = 4;
    public static final int TAME = 5;
    public static final int REMOTE = 6;

    private Frame ioParent;
    private Icon icon = tcImageLoader.getIcon("adapter_factory.gif");
    private tcDataComboBox cmbObjInstances = new tcDataComboBox();
    private tcDataComboBox cmbReturnValueInstances = new tcDataComboBox();
    private tcRadioButton rdbOldObjInstance = new tcRadioButton();
    private tcRadioButton rdbNewObjInstance = new tcRadioButton();
    private tcRadioButton rdbReturnValueInstance = new tcRadioButton();
    private tcPanel ioPnl = new tcPanel();
    private tcGroupPanel ioGpnl = new tcGroupPanel();
    /**
     * Both stay null until a combo pick or radio click sets them, so callers must handle null.
     */
    private String isInstanceName = null;
    private String isTaskName = null;

    /**
     * Both arrays must be non-null, since their lengths are read directly; an empty array disables
     * the radio button for that source so it cannot be clicked. SELECTION starts at NEW_INSTANCE
     * for each new dialog because, being static, it may still hold an earlier dialog's value.
     */
    public tcJavaTaskDialog(Frame pParent, String[] psInstances, String[] psReturnValueInstances) {
        ioParent = pParent;

        //Select Instance
        SELECTION = NEW_INSTANCE;

        rdbOldObjInstance.setText("Persistent Instance");
        rdbOldObjInstance.addActionListener(this);

        rdbNewObjInstance.setText("New Object Instance");
        rdbNewObjInstance.addActionListener(this);

        rdbReturnValueInstance.setText("Task Return Value Instance");
        rdbReturnValueInstance.addActionListener(this);

        ioGpnl.add(rdbNewObjInstance);
        ioGpnl.add(rdbOldObjInstance);
        tcLabel lb = new tcLabel("  ");
        lb.setEnabled(false);
        ioGpnl.add(lb);
        ioGpnl.add(rdbReturnValueInstance);
        ioPnl.add(ioGpnl);

        ioPnl.add(cmbObjInstances, new XYConstraints(175, 20, 175, -1));
        ioPnl.add(cmbReturnValueInstances, new XYConstraints(175, 53, 175, -1));

        //Initial default
        cmbObjInstances.setEnabled(false);
        cmbReturnValueInstances.setEnabled(false);
        // Each item is prefixed with its array index and a space, so an array of conn and util
        // gives the items 0 conn and 1 util.
        if (psInstances.length > 0) {
            for (int x = 0;x < psInstances.length;x++) {
                cmbObjInstances.addItem(x + " " + psInstances[x]);
            }
        } else {
            rdbOldObjInstance.setEnabled(false);
        }

        if (psReturnValueInstances.length > 0) {
            for (int x = 0;x < psReturnValueInstances.length;x++) {
                cmbReturnValueInstances.addItem(x + " " + psReturnValueInstances[x]);
            }
        } else {
            rdbReturnValueInstance.setEnabled(false);
        }

        // Updates the stored name on every pick in the combo, not only when the radio button is
        // clicked.
        cmbObjInstances.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                   isInstanceName = cmbObjInstances.getTextValue();
                }
            });

        cmbReturnValueInstances.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                   isTaskName = cmbReturnValueInstances.getTextValue();
                }
            });
    }

    /**
     * Passes the flag straight to setVisible, so true shows the return-value combo and radio
     * button and false hides them.
     */
    public void hideReturnValues(boolean pbHide) {
        cmbReturnValueInstances.setVisible(pbHide);
        rdbReturnValueInstance.setVisible(pbHide);
    }

    public int showDialog() {
        Object[] message = {"Create a new object instance or use an old object instance", ioPnl};
        Object[] options = {"Continue", "Cancel"};
        int result = JOptionPane.showOptionDialog(ioParent,
            message,
            "Object Instance Selection",
            JOptionPane.DEFAULT_OPTION,
            JOptionPane.INFORMATION_MESSAGE,
            icon,
            options,
            options[0]);

        // Cancel is index 1, equal to NO_OPTION, and becomes -1; Continue returns 0; closing the
        // window already gives -1.
        if (result == javax.swing.JOptionPane.NO_OPTION) {
            return -1;
        } else {
            return result;
        }
    }

    /**
     * Enables the combo that belongs to the clicked radio button and disables the other; a source
     * matching no branch, such as the new-instance button, leaves both combos as they are.
     */
    private void setDisplay(Object poComponent) {
        if (poComponent == cmbObjInstances) {
            // For the combo-box source, both combos are disabled and reset to their first row.
            cmbObjInstances.setEnabled(false);
            cmbObjInstances.setSelectedIndex(0);
            cmbReturnValueInstances.setEnabled(false);
            cmbReturnValueInstances.setSelectedIndex(0);
        } else if (poComponent == rdbOldObjInstance) {
            cmbObjInstances.setEnabled(true);
            cmbReturnValueInstances.setEnabled(false);
        } else if (poComponent == rdbReturnValueInstance) {
            cmbReturnValueInstances.setEnabled(true);
            cmbObjInstances.setEnabled(false);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();

        setDisplay(source);

        if (source == rdbNewObjInstance) {
            SELECTION = NEW_INSTANCE;
            // INSTANCE_TYPE is a static field of the form class, set to 0, 1 or 3 in step with
            // SELECTION, which is 1, 2 or 3 for the same choices.
            tcfrmAdapterTask.INSTANCE_TYPE = 0;
        } else if (source == rdbOldObjInstance) {
            // The radio button is already disabled when there are no instances, and this check
            // also leaves SELECTION and the name unchanged if the combo is empty.
            if (cmbObjInstances.getItemCount() > 0) {
                SELECTION = OLD_INSTANCE;
                tcfrmAdapterTask.INSTANCE_TYPE = 1;
                // A null or empty text is stored as null, so getInstanceName reports no instance
                // rather than an empty name.
                if ((cmbObjInstances.getTextValue() != null) && !((cmbObjInstances.getTextValue()).equals(""))) {
                    isInstanceName = cmbObjInstances.getTextValue();
                } else {
                    isInstanceName = null;
                }
            }
        } else if (source == rdbReturnValueInstance) {
            SELECTION = RETURN_VALUE_INSTANCE;
            tcfrmAdapterTask.INSTANCE_TYPE = 3;
            // Unlike the persistent branch, the text is stored just as returned, even when empty.
            isTaskName = cmbReturnValueInstances.getTextValue();
        }
    }

    /**
     * Returns the last name captured from the persistent-instance combo, or null if none was
     * captured.
     */
    public String getInstanceName() {
        return isInstanceName;
    }

    public String getTaskName() {
        return isTaskName;
    }
}
