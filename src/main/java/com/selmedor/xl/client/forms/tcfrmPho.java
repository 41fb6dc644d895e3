package com.selmedor.xl.client.forms;

import com.selmedor.xl.dataaccess.tcDataSetEvent;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataaccess.tcDataSetListener;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcDataComboBox;
import com.selmedor.xl.gui.base.tcErrorDialog;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;
import com.selmedor.xl.gui.base.tcfrmPopup;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 *  This class is the Java Swing interface class for the PHO physical
 *  data entity (di) object representing an User's different kind of phone
 * number.<BR>It extends the base form class, <B>tcfrmMain</B> which provides
 * the basic form operations.
 *
 */
public class tcfrmPho extends tcfrmMain implements tcDataSetListener
{

    // Base query for the pho table.
    protected String phoQueryBase = "select pho_key, usr_key, pho_label, pho_address, pho_country_code, pho_ext, " +
            "pho_pin, pho_username, pho_password, pho_type, pho_originator, " +
            "pho_dataset_attribute, pho_job, pho_frequency, pho_recieve_file, " +
            "pho_description, pho_note, pho_rowver from pho";


    //  Declare the interface resources.
    XYLayout xYLayout1 = new XYLayout();
    tcLabel lbPhoLabel = new tcLabel();
    tcDataComboBox cmbPhoLabel = new tcDataComboBox();
    tcTextField dfsConKey = new tcTextField();
    tcTextField dfsPhoKey = new tcTextField();
    /**
     * The three detail panels below share the same bounds, so only the one the label listener
     * enables should be shown at a time.
     */
    tcPnlPhoPhone ioPnlPhoPhone = new tcPnlPhoPhone();
    tcPnlPhoEmail ioPnlEmail = new tcPnlPhoEmail();
    tcPnlPhoFTP ioPnlFtpHttp = new tcPnlPhoFTP();

    /**
     *  The constructor which instantiates the tcfrmPho form.
     */
    public tcfrmPho()
    {
        // Like the other constructors, this one marks initialization complete only when jbInit
        // succeeds.
        super();
        try
        {
            jbInit();
            setInitComplete(true);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     *  This constructor instantiates a tcfrmPho form object having the
     * specified caller form object.
     * @param callerForm The caller form object for this form.
     */
    public tcfrmPho(tcBaseForm callerForm)
    {
        // Initialization is only marked complete when jbInit finishes without throwing; on failure
        // the stack trace is printed and the form stays incomplete.
        super(callerForm);
        try
        {
            jbInit();
            setInitComplete(true);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
    
    /**
     *  Skips the initialization when invokeJbInit is false, e.g. when loadFor is used instead.
     * @see #loadFor
     * @param invokeJbInit Execute the Logic within jbInit
     */
    public tcfrmPho(boolean invokeJbInit)
    {
        // When invokeJbInit is false, nothing is built here; the caller is expected to use
        // loadFor, which runs jbInit itself.
        super();
        if(invokeJbInit){
            try
            {
                jbInit();
             	setInitComplete(true);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }
    }
    
    /**
    * This method is called to initialize this form as a pop-up window for the User Form. It does not
    * invoke OnQuery() method, but instead it initializes the User Key.
    * <BR> The derived class, which sets the DataObjName with the params and invokes the
    * loadFor method here, should invoke the method OnQuery().
    * @see #loadFor(tcBaseForm, String, String)
    * @param cForm The caller form object for the form.
    * @param usrKey The User Key which is the foreign key to all the PhoneNumbers for the User.
    */
    public void loadFor(tcBaseForm cForm, String usrKey) {
    	this.setParentWindow(cForm);
    	try
    	{
    		this.jbInit();
    		// The user key must be set before initialization is marked complete, so the hidden
    		// usr_key field already holds the foreign key for a new row.
    		dfsConKey.setValue(usrKey);
    		setInitComplete(true);
    		
    		// Set the default label without triggering the dataset listener
    		getDataSet().removeDataSetListener(this);
    		// The listener is detached while the default is written, so dataSetEvent does not
    		// react to this change; it must be added back even though no finally block guarantees
    		// it.
    		getDataSet().setString("pho_label", "WORK");        	
    		getDataSet().addDataSetListener(this);
    		
    		((tcfrmPopup) cForm).enableNotes(true);
    		
    	}
    	catch(Exception exception)
    	{
    		exception.printStackTrace();
    	}
    }
    
    /**
    * This method is called to initialize this form as a pop-up window for the User Form. It invokes
    * 	the OnQuery() method on loading of the form.
    * <BR> The derived class, which sets the DataObjName with the params and invokes the
    * 	loadFor method here, should not invoke the method OnQuery() again.
    * <BR> This can be also used to initialize a different User's Phone Number for the same user, by simply
    * setting the user key value.
    * @param cForm The caller form object for the form.
    * @param usrKey The User Key which is the foreign key to all the PhoneNumbers for the User.
    * @param phoKey The Pho Key that represents the PhoneNumber for the User. 
    */
    public void loadFor(tcBaseForm cForm, String usrKey, String phoKey) {
    	this.setParentWindow(cForm);
    	try
    	{
    		this.jbInit();
    		setInitComplete(true);
    	}
    	catch(Exception exception)
    	{
    		exception.printStackTrace();
    	}    	    	
    	// This runs even if jbInit failed, so the query is still attempted for the given user.
    	dfsConKey.setValue(usrKey);
    	OnQuery();
    	
    	try
    	{
    		// An unopened or empty dataset is left alone, so no row is selected.
    		if(getDataSet().isOpen() && !getDataSet().isEmpty())
    		{
    			getDataSet().goToRow(0);
    			// Advance until the row with the requested pho_key is current
    			for(int i=1; i<getDataSet().getRowCount() && !getDataSet().getString("pho_key").equals(phoKey); i++)
    			{
    				getDataSet().goToRow(i);
    			}
    		}
    	}
    	catch(tcDataSetException dataSetException)
    	{
    		dataSetException.printStackTrace();
    	}
    }

    /**
     *  Initialize the GUI components for the form.
     * @exception java.lang.Exception Throws any class cast, null pointer.
     */
    public void jbInit()
            throws Exception
    {
        lbPhoLabel.setText("Type");
        // The combo lists only non-null encoded values from the phone lookup, so blank labels are
        // never offered.
        cmbPhoLabel.setLookupQuery("select lkv_encoded from lku lku left outer join lkv lkv on lku.lku_key=lkv.lku_key "
                + "where lku_type_string_key = 'Lookup.Users.Phones' and lkv_encoded is not null");
        cmbPhoLabel.setLookupColumnName("lkv_encoded");
        cmbPhoLabel.setColumnName("pho_label");
        
        this.setLayout(xYLayout1);
        this.setQueryString(phoQueryBase);
        this.setDataObjName("com.selmedor.xl.client.dataobj.tcPHOClient");
        // Rows are identified by the pho_key and usr_key pair, and the hidden fields below bind
        // both columns.
        this.setKeyNames(new String[] {
            "pho_key", "usr_key"
        });
        this.setNotesColumnName("pho_note");
        this.setRowverNames(new String[] {
            "pho_rowver"
        });
        this.setTableWindowEnabled(false);
        this.add(lbPhoLabel, new XYConstraints(66, 14, -1, -1));
        this.add(cmbPhoLabel, new XYConstraints(100, 8, -1, -1));
        this.add(ioPnlPhoPhone, new XYConstraints(0, 35, 400, 148));
        this.add(ioPnlEmail, new XYConstraints(0,35, 400, 148));
        this.add(ioPnlFtpHttp, new XYConstraints(0,35, 400, 148));
        this.add(dfsConKey);
        // The hidden fields carry the key columns into the dataset without showing them.
        dfsConKey.setVisible(false);
        dfsConKey.setColumnName("usr_key");
        this.add(dfsPhoKey);
        dfsPhoKey.setVisible(false);
        dfsPhoKey.setColumnName("pho_key");
        
        // The form listens to its own dataset so that dataSetEvent can default the label and lock
        // the combo.
        getDataSet().addDataSetListener(this);
        
        cmbPhoLabel.addItemListener(new ItemListener() {
            
	        @Override
	        public void itemStateChanged(ItemEvent ie) {
	            // Deselect events are ignored, so each change is handled only once, for the newly
	            // selected item.
	            if(ie.getStateChange() != ItemEvent.SELECTED){
	                return;
	            }
	            String msItem = (String)ie.getItem();
	            // Matching ignores case. Every phone-like label, and any label not listed, uses
	            // the phone panel; only the fallback passes the type "Default" instead of the
	            // item.
	            if(msItem.equalsIgnoreCase("Home") || msItem.equalsIgnoreCase("Mobile") ||  msItem.equalsIgnoreCase("Pager") || msItem.equalsIgnoreCase("Work") || msItem.equalsIgnoreCase("Fax") || msItem.equalsIgnoreCase("Toll Free")) {
	                ioPnlPhoPhone.setPanel(true);
	                ioPnlPhoPhone.setType(msItem);
	                ioPnlEmail.setPanel(false);
	                ioPnlFtpHttp.setPanel(false);
	            }
	            else if(msItem.equalsIgnoreCase("Email")){
	                ioPnlEmail.setPanel(true);
	                ioPnlPhoPhone.setPanel(false);
	                ioPnlFtpHttp.setPanel(false);
	            }
	            else if(msItem.equalsIgnoreCase("FTP") || msItem.equalsIgnoreCase("HTTP")) {
	                ioPnlFtpHttp.setPanel(true);
	                ioPnlFtpHttp.setType(msItem);
	                ioPnlPhoPhone.setPanel(false);
	                ioPnlEmail.setPanel(false);
	            }
	            else {
	               	ioPnlPhoPhone.setPanel(true);
	                ioPnlPhoPhone.setType("Default");
	                ioPnlEmail.setPanel(false);
	                ioPnlFtpHttp.setPanel(false);
	            }
	        }
        });
    }

    /**
     *  This method is implemented as part of the interface
     * tcDataSetListener. This is called when some event occurs in the associated
     * dataset object
     * @param event The encapsulation of the event which occured in the dataset.
     */
    public void dataSetEvent(tcDataSetEvent event)
    {
        // Only the state codes 2 and 8 are handled, and events with code 32 are skipped.
        if((event.getStateCode() == 2 || event.getStateCode() == 8) && event.getEventCode() != 32)
        {
            try
            {
                // Enable the label combo only while no label is set, defaulting it to WORK
                String phoLabel = getDataSet().getString("pho_label").trim().toUpperCase();
                // A blank or whitespace-only label means none has been chosen yet, so the combo is
                // unlocked and WORK is written. Once a label exists, the combo is locked so the
                // type cannot change.
                if(phoLabel.equals(""))
                {
                		// The listener is detached so that writing WORK does not re-enter this
                		// handler.
                		this.getDataSet().removeDataSetListener(this);   
                		cmbPhoLabel.setEnabled(true);
                		getDataSet().setString("pho_label", "WORK");
                		this.getDataSet().addDataSetListener(this);
                }
                else
                {
                		cmbPhoLabel.setEnabled(false);
                }
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }
    }
    
    /** 
     * This is called at the time of Save.
     */    
    @Override
    public boolean okayToSave()
    {    	
    	// Only Email and HTTP entries are validated; every other label saves without checks. A
    	// null selection here throws NullPointerException.
    	if(cmbPhoLabel.getSelectedItem().toString().equalsIgnoreCase("EMAIL")) {
    		if(ioPnlEmail.dfsPhoAddress.getText().equals(""))
    		{
    			new tcErrorDialog(this.getFrame(), "Field Email Address must be populated before saving.");
		        ioPnlEmail.dfsPhoAddress.requestFocus();	
		        return false;
	        }
	    	// The only format check is for an '@' character, so for example "a@" is accepted.
	    	if(ioPnlEmail.dfsPhoAddress.getText().indexOf('@')==-1)
	    	{
		        new tcErrorDialog(this.getFrame(), "Invalid Email Address.");
		        ioPnlEmail.dfsPhoAddress.requestFocus();	
		        return false;
	    	}
	    	return true;
    	}
	    
	    else if(cmbPhoLabel.getSelectedItem().toString().equalsIgnoreCase("HTTP")) {
	    	if(ioPnlFtpHttp.dfsPhoAddress.getText().trim().equalsIgnoreCase("http://") || ioPnlFtpHttp.dfsPhoAddress.getText().trim().equals(""))
	    	{
	    		new tcErrorDialog(this.getFrame(), "Field HTTP Address must be populated before saving.");
		        ioPnlFtpHttp.dfsPhoAddress.requestFocus();	
		        return false;
	    	}	    	
	    	if(!ioPnlFtpHttp.dfsPhoAddress.getText().trim().startsWith("http://"))
	    	{
	    		new tcErrorDialog(this.getFrame(), "Invalid HTTP Address.");
		        ioPnlFtpHttp.dfsPhoAddress.requestFocus();	
		        return false;
	    	}	    	
	    	return true;
    	}
	    else
	    {
	    	return true;
	    }
   }
}
