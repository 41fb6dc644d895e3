/*
 * Edits user records that have no account key. It offers a grid and detail panel bound to the usr
 * query, password entry boxes, and four option check boxes whose states exclude each other. A
 * dual-list panel assigns roles through usg. jbInit binds every widget to its column and registers
 * the form as data-set listener and check-box action listener. Any event on the open data set
 * empties the password boxes. Before saving, okayToSave checks the password, copies it into
 * usr_password and lets checkUsrKey approve the login.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.dataaccess.tcDataSetEvent;
import com.selmedor.xl.dataaccess.tcDataSetListener;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcCheckBox;
import com.selmedor.xl.gui.base.tcChildTablePanelDualList;
import com.selmedor.xl.gui.base.tcDataComboBox;
import com.selmedor.xl.gui.base.tcDisplayOnlyField;
import com.selmedor.xl.gui.base.tcErrorDialog;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcPasswordField;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Acts as its own listener: data-set events clear the password boxes, and check-box action events
 * keep the option boxes' selected and enabled states consistent.
 */
public class tcfrmUSR extends tcfrmMain
      implements ActionListener, tcDataSetListener {

   private tcLabel lbUsrKey = new tcLabel();
   private tcLabel lbUsrFirstName = new tcLabel();
   private tcLabel lbUsrLastName = new tcLabel();
   private tcLabel lbUsrManager = new tcLabel();
   private tcLabel lbUsrLocation = new tcLabel();
   private tcDisplayOnlyField dfsUsrKey = new tcDisplayOnlyField();
   private tcTextField dfsUsrFirstName = new tcTextField();
   private tcTextField dfsUsrLastName = new tcTextField();
   private tcDataComboBox dfsUsrManager = new tcDataComboBox();
   private tcPasswordField dfsNewPassword = new tcPasswordField();
   private tcPasswordField dfsConfirmPassword = new tcPasswordField();
   private tcLabel lbNewPassword = new tcLabel();
   private tcLabel lbConfirmPassword = new tcLabel();
   private tcCheckBox cbMustChangePass = new tcCheckBox();
   private tcCheckBox cbCannotChangePass = new tcCheckBox();
   private tcCheckBox cbPassNeverExpires = new tcCheckBox();
   private tcCheckBox cbDisableAct = new tcCheckBox();
   private tcTextField dfsUsrLocation = new tcTextField();
   private tcGroupBox pnlUsr = new tcGroupBox();
   private tcGroupBox pnlUsg = new tcGroupBox();
   private tcGroupBox pnlPassword = new tcGroupBox();
   private tcGroupBox pnlOptions = new tcGroupBox();
   private tcChildTablePanelDualList ctpUsg = new tcChildTablePanelDualList();
   private String isUsrType;
   private tcPanel pnlPassUsr = new tcPanel();
   private tcPanel pnlPassOptions = new tcPanel();
   /**
    * True while the form shows a new, unsaved record; stateChangedToNew and stateChangedToExisting
    * keep it current, and okayToSave uses it to demand a password only for new records. It starts
    * true so the rule already holds before the first state change.
    */
   private boolean ibNewState = true;

   /**
    * setInitComplete runs only when jbInit finishes without throwing; on failure the stack trace
    * is printed and setInitComplete is never called.
    */
   public tcfrmUSR(tcBaseForm poForm) {
      super(poForm);
      try {
         jbInit();
         setInitComplete(true);
      }
      catch (Exception e) {
         e.printStackTrace();
      }
   }

   public void jbInit() throws Exception {
      // Only rows whose act_key is null reach the grid; checkUsrKey uses the same column to refuse
      // logins already held by a user with an account.
      setQueryString("select usr_login,usr.usr_key as usr_key,"
            + " usr.usr_last_name, usr.usr_first_name, usr.usr_manager, "
            + " usr.usr_location, usr.usr_pwd_must_change,"
            + " usr.usr_pwd_cant_change, usr.usr_pwd_never_expires,"
            + " usr.usr_disabled, usr.usr_note, usr_rowver, usr_password"
            + " from usr usr where usr.act_key is null");
      // From here on every data-set event reaches dataSetEvent, which empties the password boxes.
      getDataSet().addDataSetListener(this);

      setNotesColumnName("usr_note");

      XYLayout xyLayout = new XYLayout();
      pnlUsr.setLayout(xyLayout);
      pnlUsr.setTitle("Users");
      pnlUsg.setLayout(new BorderLayout());
      pnlUsg.setTitle("Roles");
      pnlPassword.setTitle("Password");
      this.setLayout(new BorderLayout());
      pnlPassword.setLayout(new XYLayout());
      pnlPassUsr.setLayout(new BorderLayout());
      pnlPassOptions.setLayout(new BorderLayout());
      pnlOptions.setTitle("Password Options");
      pnlOptions.setLayout(new XYLayout());

      lbUsrKey.setText("User ID:");
      lbUsrFirstName.setText("First Name:");
      lbUsrLastName.setText("Last Name:");
      lbUsrManager.setText("Manager:");
      lbUsrLocation.setText("Location:");
      lbNewPassword.setText("New Password");
      lbConfirmPassword.setText("Confirm Password");

      dfsUsrKey.setColumnName("usr_login");
      dfsUsrFirstName.setColumnName("usr_first_name");
      dfsUsrFirstName.setRequired(true);
      dfsUsrFirstName.setCaption("First Name");
      dfsUsrLastName.setColumnName("usr_last_name");
      dfsUsrLastName.setRequired(true);
      dfsUsrLastName.setCaption("Last Name");
      dfsUsrManager.setColumnName("usr_manager");
      dfsUsrLocation.setColumnName("usr_location");
      // The manager combo lists the decoded values of the lookup whose type key is usr_manager;
      // because of the left outer join, a lookup with no values still yields one row, with a null
      // lkv_decoded.
      dfsUsrManager.setLookupColumnName("lkv_decoded");
      dfsUsrManager.setLookupQuery(
            "select lkv_decoded from lku lku "
            + "left outer join lkv lkv on lku.lku_key=lkv.lku_key "
            + "where lku_type_string_key='usr_manager'");

      // Captions, names and widths are parallel arrays: index 0 pairs User ID with usr_login at
      // 90, index 3 pairs Manager with usr_manager at 140, so all three must change together.
      this.setColumnCaptions(new String[]{"User ID", "First Name",
                                          "Last Name",
                                          "Manager", "Location"});
      this.setColumnNames(new String[]{"usr_login", "usr_first_name",
                                       "usr_last_name", "usr_manager",
                                       "usr_location"});
      this.setColumnWidths(new int[]{90, 180, 180, 140, 90});

      // Child rows are matched to the current user through usr_key; the assigned list joins usg to
      // ugp for role names, while the unassigned list reads every role in ugp.
      ctpUsg.setColumnName("usr_key");
      ctpUsg.setQueryString("select usg.usr_key, ugp.ugp_key,"
                            + " ugp.ugp_name, usg_rowver"
                            + " from ugp ugp,"
                            + " usg usg where "
                            + "ugp.ugp_key=usg.ugp_key ");
      ctpUsg.setColumnCaptions(new String[]{"Role Name"});
      ctpUsg.setColumnNames(new String[]{"ugp_name"});
      ctpUsg.setColumnWidths(new int[]{250});
      ctpUsg.setAssignedQuery("select usg.usr_key, ugp.ugp_key,"
                              + " ugp.ugp_name, usg_rowver"
                              + " from ugp ugp,"
                              + " usg usg where "
                              + "ugp.ugp_key=usg.ugp_key ");
      ctpUsg.setColumnNamesAssigned(new String[]{"ugp_name"});
      ctpUsg.setColumnCaptionsAssigned(new String[]{"Role Name"});
      ctpUsg.setColumnWidthsAssigned(new int[]{200});
      ctpUsg.setUnassignedQuery("select ugp_key, ugp_name from ugp");
      ctpUsg.setColumnNamesUnassigned(new String[]{"ugp_name"});
      ctpUsg.setColumnCaptionsUnassigned(new String[]{"Role Name"});
      ctpUsg.setColumnWidthsUnassigned(new int[]{200});

      ctpUsg.setEditorClassName("com.selmedor.xl.client.editors.tcedtUsrUsg");
      ctpUsg.setTitle("Assign Roles");

      pnlUsr.add(lbUsrKey, new XYConstraints(55, 7, -1, -1));
      pnlUsr.add(lbUsrFirstName, new XYConstraints(40, 32, -1, -1));
      pnlUsr.add(lbUsrLastName, new XYConstraints(40, 57, -1, -1));
      pnlUsr.add(lbUsrManager, new XYConstraints(300, 7, -1, -1));
      pnlUsr.add(lbUsrLocation, new XYConstraints(300, 32, -1, -1));
      pnlUsr.add(dfsUsrKey, new XYConstraints(100, 5, 90, -1));
      pnlUsr.add(dfsUsrFirstName, new XYConstraints(100, 30, 180, -1));
      pnlUsr.add(dfsUsrLastName, new XYConstraints(100, 55, 180, -1));
      pnlUsr.add(dfsUsrManager, new XYConstraints(350, 2, 140, -1));
      pnlUsr.add(dfsUsrLocation, new XYConstraints(350, 30, 90, -1));

      pnlPassword.add(lbNewPassword, new XYConstraints(17, 5, -1, -1));
      pnlPassword.add(dfsNewPassword, new XYConstraints(100, 5, 150, -1));
      pnlPassword.add(lbConfirmPassword, new XYConstraints(3, 30, -1, -1));
      pnlPassword.add(dfsConfirmPassword,
                      new XYConstraints(100, 30, 150, -1));

      cbMustChangePass.setText("Must Change Password");
      cbMustChangePass.setColumnName("usr_pwd_must_change");
      cbMustChangePass.setActionCommand("MustChangePass");
      cbMustChangePass.addActionListener(this);

      cbCannotChangePass.setText("Cannot Change Password");
      cbCannotChangePass.setColumnName("usr_pwd_cant_change");
      cbCannotChangePass.setActionCommand("CannotChangePass");
      cbCannotChangePass.addActionListener(this);

      cbPassNeverExpires.setText("Never Expires");
      cbPassNeverExpires.setColumnName("usr_pwd_never_expires");
      cbPassNeverExpires.setActionCommand("PassNeverExpires");
      cbPassNeverExpires.addActionListener(this);

      cbDisableAct.setText("Disable User");
      cbDisableAct.setColumnName("usr_disabled");
      cbDisableAct.addActionListener(this);
      cbDisableAct.setActionCommand("DisableAct");

      // Applies the same exclusions as actionPerformed to whatever the boxes hold at this point: a
      // disabled user locks all three password options, and must-change and cannot-change lock
      // each other.
      if (cbDisableAct.isSelected()) {
         cbMustChangePass.setEnabled(false);
         cbCannotChangePass.setEnabled(false);
         cbPassNeverExpires.setEnabled(false);
      }
      if (cbMustChangePass.isSelected()) {
         cbCannotChangePass.setEnabled(false);
      }
      if (cbCannotChangePass.isSelected()) {
         cbMustChangePass.setEnabled(false);
      }

      pnlOptions.add(cbMustChangePass, new XYConstraints(5, 2, -1, -1));
      pnlOptions.add(cbPassNeverExpires, new XYConstraints(180, 2, -1, -1));
      pnlOptions.add(cbCannotChangePass, new XYConstraints(5, 22, -1, -1));
      pnlOptions.add(cbDisableAct, new XYConstraints(180, 22, -1, -1));
      pnlUsg.add(ctpUsg, BorderLayout.CENTER);

      // Password entry goes west and options east beneath the user details; that whole block goes
      // north so the roles panel takes the remaining centre space.
      pnlPassOptions.add(pnlPassword, BorderLayout.WEST);
      pnlPassOptions.add(pnlOptions, BorderLayout.EAST);
      pnlPassUsr.add(pnlUsr, BorderLayout.CENTER);
      pnlPassUsr.add(pnlPassOptions, BorderLayout.SOUTH);
      this.add(pnlPassUsr, BorderLayout.NORTH);
      this.add(pnlUsg, BorderLayout.CENTER);
      // Saves go through the data object named here, keyed by usr_key and passed usr_rowver as its
      // rowver column, both of which the query above selects.
      setDataObjName("com.selmedor.xl.client.dataobj.tcUSRClient");
      setKeyNames(new String[]{"usr_key"});
      setRowverNames(new String[]{"usr_rowver"});

      dfsUsrKey.setRequired(true);
      dfsUsrKey.setCaption("User ID");

   }

   public void stateChangedToNew() {
      super.stateChangedToNew();
      ibNewState = true;
   }

   public void stateChangedToExisting() {
      super.stateChangedToExisting();
      ibNewState = false;
   }

   /**
    * Empties both password boxes after any event on the open data set, so typed text does not stay
    * in the boxes afterwards. Events while the data set is closed are ignored, and failures are
    * only printed.
    */
   public void dataSetEvent(tcDataSetEvent poEvent) {
      try {
         if (!getDataSet().isOpen()) {
            return;
         }

         // Removing from 0 over the length returned by getPassword clears the whole document; an
         // empty box removes zero characters.
         dfsNewPassword.getDocument()
               .remove(0, dfsNewPassword.getPassword().length);
         dfsConfirmPassword.getDocument()
               .remove(0, dfsConfirmPassword.getPassword().length);
         dfsNewPassword.setCaretPosition(0);
         dfsConfirmPassword.setCaretPosition(0);
      }
      catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Runs three checks in order and stops at the first failure: a new record needs a password, a
    * typed password must equal its confirmation, and the login must pass checkUsrKey. Listeners
    * are off while the boxes are read and usr_password is written, and back on before each return.
    * An exception in either block is printed and the next check still runs.
    */
   public boolean okayToSave() {
      try {
         getDataSet().setListenersEnabled(false);
         if (ibNewState) {
            if (dfsNewPassword.getTextValue().equals("")) {
               getDataSet().setListenersEnabled(true);
               tcErrorDialog.createErrorDialog(getFrame(),
               "Password field must be populated before saving");
               return false;
            }
         }
         getDataSet().setListenersEnabled(true);
      }
      catch (Exception e) {
         e.printStackTrace();
      }
      try {
         getDataSet().setListenersEnabled(false);
         // Password handling applies only when something was typed, so an empty box on an existing
         // record leaves usr_password untouched. Example: new "abc" with confirm "abd" shows an
         // error and returns false; matching values are copied into usr_password.
         if (!dfsNewPassword.getTextValue().equals("")) {
            if (!dfsNewPassword.getTextValue()
                .equals(dfsConfirmPassword.getTextValue())) {
               tcErrorDialog.createErrorDialog(getFrame(),
                     "Please confirm password");
               getDataSet().setListenersEnabled(true);
               return false;
            }
            else {
               getDataSet().setString("usr_password",
                                      dfsNewPassword.getTextValue());
            }
         }
         getDataSet().setListenersEnabled(true);
      }
      catch (Exception e) {
         e.printStackTrace();
      }

      // Reached once the password checks pass or throw; the login check gives the final answer.
      return checkUsrKey(dfsUsrKey.getTextValue());
   }

   // Rejects a key held by a user with an account, and asks before
   // overwriting any other existing user with the same key.
   protected boolean checkUsrKey(String psUsrKey) {
      try {
         // Builds the SQL literal by upper-casing the login and doubling single quotes, so ab'c
         // becomes 'AB''C'; both queries compare usr_login with this literal.
         String usrKeyLiteral = "'" + psUsrKey.toUpperCase().replace("'", "''") + "'";
         tcDataSet moQds = new tcDataSet();
         moQds.setQuery(getDatabase(),
                        "select count(*) as existing from usr where usr_login = "
                        + usrKeyLiteral + " and "+ "act_key is not null");
         moQds.executeQuery();

         // Any match with a non-null act_key is rejected outright, and this runs before the
         // general count so such a login never reaches the overwrite prompt.
         if (moQds.getInt("existing") > 0) {
            JOptionPane.showMessageDialog(null, "Duplicate User ID", "Error", JOptionPane.OK_OPTION);
            return false;
         }

         tcDataSet moQds1 = new tcDataSet();
         moQds1.setQuery(getDatabase(),
                        "select count(*) as existing from usr where usr_login = "
                        + usrKeyLiteral);
         moQds1.executeQuery();

         // The second count covers all rows, but only logins held solely by rows with a null
         // act_key get this far. OK returns 0, the same value as YES_OPTION, so it counts as
         // consent; Cancel or closing the dialog returns false.
         if (moQds1.getInt("existing") > 0) {
            String confMsg = "This will overwrite existing data for User ID.\nDo you wish to continue?";
            if(JOptionPane.showConfirmDialog(null, confMsg, "Error", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.YES_OPTION)
               return true;
            else
               return false;
         }

      }
      catch (Exception e) {
         e.printStackTrace();
      }


      // Returned when no row uses the login, and also when a query throws, since the exception is
      // only printed.
      return true;
   }

   /**
    * Matches the action command ignoring case and keeps the options consistent after each click.
    * Must-change is never left selected together with cannot-change, never-expires or a disabled
    * user.
    */
   public void actionPerformed(ActionEvent poE) {
      if (poE.getActionCommand().equalsIgnoreCase("DisableAct")) {
         if (cbDisableAct.isSelected()) {
            cbMustChangePass.setSelected(false);
            cbMustChangePass.setEnabled(false);
            cbCannotChangePass.setSelected(false);
            cbCannotChangePass.setEnabled(false);
            cbPassNeverExpires.setSelected(false);
            cbPassNeverExpires.setEnabled(false);
         }
         else {
            cbMustChangePass.setEnabled(true);
            cbCannotChangePass.setEnabled(true);
            cbPassNeverExpires.setEnabled(true);
         }
      }
      else if (poE.getActionCommand().equalsIgnoreCase("MustChangePass")) {
         if (cbMustChangePass.isSelected()) {
            cbCannotChangePass.setSelected(false);
            cbCannotChangePass.setEnabled(false);
         }
         else {
            cbCannotChangePass.setEnabled(true);
         }
      }
      else if (poE.getActionCommand().equalsIgnoreCase("CannotChangePass")) {
         if (cbCannotChangePass.isSelected()) {
            cbMustChangePass.setSelected(false);
            cbMustChangePass.setEnabled(false);
         }
         else {
            // Must-change comes back only if never-expires is not also holding it locked. Example:
            // with cannot-change and never-expires both ticked, unticking cannot-change leaves
            // must-change disabled.
            if (!cbPassNeverExpires.isSelected()) {
               cbMustChangePass.setEnabled(true);
            }
         }
      }
      else if (poE.getActionCommand().equalsIgnoreCase("PassNeverExpires")) {
         // Never-expires excludes must-change but re-enables cannot-change, which a must-change
         // selection may have disabled.
         if (cbPassNeverExpires.isSelected()) {
            cbMustChangePass.setSelected(false);
            cbMustChangePass.setEnabled(false);
            cbCannotChangePass.setEnabled(true);
         }
         else {
            // Mirrors the cannot-change branch: must-change is re-enabled only when cannot-change
            // is not ticked.
            if (!cbCannotChangePass.isSelected()) {
               cbMustChangePass.setEnabled(true);
            }
         }
      }
   }
}
