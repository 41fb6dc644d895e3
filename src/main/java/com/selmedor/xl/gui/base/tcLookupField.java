package com.selmedor.xl.gui.base;

import com.selmedor.xl.client.dataobj.tcDataBaseClient;
import com.selmedor.xl.dataaccess.tcDataAccessExceptionCodes;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcQueryParser;
import com.selmedor.xl.gui.core.tcDataAwareCore;
import com.selmedor.xl.gui.core.tcDataLookupTableCore;
import com.selmedor.xl.gui.core.tcFormCore;
import com.selmedor.xl.gui.dialogs.tcdlgQueryRange;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * A tcLookupField is a text field whose value can be looked up from a database query.
 *
 */
public class tcLookupField
    extends tcTextField
    implements tcDataLookupTable, ActionListener, DocumentListener, Externalizable
{
    private static final long serialVersionUID = -19489643096342915L;
    protected boolean addedToLookup = false;
    /**
     * Double clicks reach OnClick through this listener; destroy() removes it and nulls the field,
     * so it is not shared between instances.
     */
    LookupMouseListener ioMouseListener = new LookupMouseListener();
    /**
     * Installed as the Swing InputVerifier, so isValidInput() runs whenever focus tries to leave
     * the field.
     */
    LookupInputVerifier ioLookupVerifier = new LookupInputVerifier();

   /**
    * Constructor which creates a lookupField with no parentWindow
    */
    public tcLookupField()
    {
        super();
        // The core is created before initialize() because initialize() reads isAutoComplete() from
        // it.
        ioDataAwareCore = new tcDataLookupTableCore(this);
        initialize();
    }

   /**
    * Constructor which creates a lookupField with a parent window of poForm
    */
    public tcLookupField(tcBaseForm poForm)
    {
        // The no-argument constructor runs first, so the core exists before the parent window is
        // set on it.
        this();
        ((tcDataLookupTableCore)ioDataAwareCore).setParentWindow(poForm);
    }

   /**
    * Constructor for internal use, sharing the given core and document.
    */
    protected tcLookupField(tcDataAwareCore poDataAwareCore, Document poDoc)
    {
        super();
        // The core and document are shared with the instance built by dupe(), so lookup settings
        // and typed text stay in step across both fields.
        ioDataAwareCore = poDataAwareCore;
        setDocument(poDoc);
        initialize();
    }

    /**
     * Serialization
     * @param out            OutputStream
     * @throws IOException
     */
    public void writeExternal(java.io.ObjectOutput out)
        throws IOException
    {
    }

    /**
     * Serialization
     * @param in             Object Input
     * @throws IOException
     * @throws ClassNotFoundException
     */
    @Override
    public void readExternal(java.io.ObjectInput in)
        throws IOException, ClassNotFoundException
    {
    }

    /**
     * Must implement this.  This returns a duplicate of this tcLookup
     * @return tcLookup component
     */
    @Override
    public tcDataAware dupe()
    {
        // The copy shares the core and document instead of copying them, so a change made through
        // either field shows in the other.
        return new tcLookupField(ioDataAwareCore, getDocument());
    }

    /**
     * initialize
     */
    protected void initialize()
    {
        addMouseListener(ioMouseListener);
        // Any edit of the text turns the focus listener back on (see insertUpdate and the other
        // document callbacks).
        getDocument().addDocumentListener(this);
        // F4 opens the lookup box only while this field has focus, through actionPerformed.
        registerKeyboardAction(
           this,
           KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0),
           javax.swing.JComponent.WHEN_FOCUSED
        );
        setInputVerifier(ioLookupVerifier);
        // With auto-complete off, the focus listener starts off, so the verifier passes input
        // through until the text is edited.
        if (!isAutoComplete())
            setFocusListenerEnabled(false);
    }

    /**
     * destroy
     */
    @Override
    public void destroy()
    {
        // Listeners are detached before the fields are nulled, so no event reaches a null listener
        // after destroy.
        removeMouseListener(ioMouseListener);
        ioMouseListener = null;
        getDocument().removeDocumentListener(this);
        setInputVerifier(null);
        ioLookupVerifier = null;
        super.destroy();
    }

   /**
    * Sets the column name 
    * @param name String - should correspond to tcDataSet
    */
    public void setColumnName(String name)
    {
        super.setColumnName(name);
    }

    /**
     * Sets the lookup query by passing in a query to specify which properties to lookup
     * @param psLookupQuery query to look up
     */
    public void setLookupQuery(String psLookupQuery)
    {
        ((tcDataLookupTableCore)ioDataAwareCore).setLookupQuery(psLookupQuery);
    }

    /**
     * Gets the lookup query
     * @return String query being looked up
     */
    public String getLookupQuery()
    {
        return ((tcDataLookupTableCore)ioDataAwareCore).getLookupQuery();
    }

    /**
     * Set the column name in the lookup dataset which will be used for searching.
     * @param psColumnName The column name.
     */
    public void setLookupColumnName(String psColumnName)
    {
        ((tcDataLookupTableCore)ioDataAwareCore).setLookupColumnName(psColumnName);
    }

    /**
     * Get a column name.
     * @return a column name.
     */
    public String getLookupColumnName()
    {
        return ((tcDataLookupTableCore)ioDataAwareCore).getLookupColumnName();
    }

    /**
     * Add the tcLookupField in the current database form and the database form's tcDataSet.
     * So that when the current record is changed or printed, the values in this tcLookupField
     * and its related fields will get changed.
     */
    public void addDataField(tcDataAware poField, String psColName)
    {
        ((tcDataLookupTableCore)ioDataAwareCore).addDataField(poField, psColName);
    }

   /**
    * Sets the values of the related dataFields
    * @param columnCaptions column names of the values
    * @param colvalues the values
    */
    public void setDataFields(String[] columnCaptions, String[] colvalues)
    {
        ((tcDataLookupTableCore)ioDataAwareCore).setDataFields(columnCaptions, colvalues);
    }

    /**
     * Sets the data from specified poColData
     * @param poColData record set of properties to display
     */
    public void setDataFields(tcDataSet poColData)
        throws tcDataSetException
    {
        int mnColCount = poColData.getColumnCount();
        String masColNames[] = new String[mnColCount];
        String masColValues[] = new String[mnColCount];
        for (int j = 0; j < mnColCount; j++)
        {
            // Names and display texts are gathered from the current row of the dataset only; an
            // empty column count passes two empty arrays on.
            masColNames[j] = poColData.getColumnName(j);
            masColValues[j] = poColData.getDisplayText(masColNames[j]);
        }
        setDataFields(masColNames, masColValues);
    }

    /**
     * Gets the data fields
     */
    public tcAdditionalLookupList getDataFields()
    {
        return ((tcDataLookupTableCore)ioDataAwareCore).getDataFields();
    }

    /**
     * Handles the onclick event
     * @param e MouseEvent
     */
    public void OnClick(MouseEvent e)
    {
        // A field with neither column name has nothing to bind a lookup result to, so clicks are
        // ignored.
        if(getColumnName() == null && getLookupColumnName() == null)
            return;

        // Only a double click opens the lookup; a single click does nothing here.
        if(e.getClickCount() == 2 && isLookupEnabled())
        {
            if (getLookupQuery() == null)
            {
                tcErrorDialog.createErrorDialog(
                    getParentWindow().getFrame(),
                    "Please set a query for this lookup field");
                return;
            }
            displayLookupBox(getLookupQuery(), false);
        }
    }

    /**
     * Sets the parent window
     * @param poForm The parent window of this tcLookupField
     */
    public void setParentWindow(tcBaseForm poForm)
    {
        ((tcDataLookupTableCore)ioDataAwareCore).setParentWindow(poForm);
    }

   /**
    * get columnCaptions for lookup dialog columns
    * @return String[] list of column captions
    */
    public String[] getColumnCaptions()
    {
        return ((tcDataLookupTableCore)ioDataAwareCore).getColumnCaptions();
    }

   /**
    * Get columnnames for lookup dialog columns
    * @return String[] list of column names
    */
    public String[] getColumnNames()
    {
        return ((tcDataLookupTableCore)ioDataAwareCore).getColumnNames();
    }

   /**
    * get column widths for lookup dialog columns
    * @return int[] list of column widths
    */
    public int[] getColumnWidths()
    {
        return ((tcDataLookupTableCore)ioDataAwareCore).getColumnWidths();
    }

   /**
    * Sets column captions for linked dataAware components
    * @param String[] list of column captions
    */
    public void setColumnCaptions(String[] names)
    {
        ((tcDataLookupTableCore)ioDataAwareCore).setColumnCaptions(names);
    }

   /**
    * Sets column names for linked dataAware components
    * @param String[] list of column names
    */
    public void setColumnNames(String[] names)
    {
        ((tcDataLookupTableCore)ioDataAwareCore).setColumnNames(names);
    }

    /**
    * Sets column widths for linked dataAware components
    * @param int[] list of column widths
    */
    public void setColumnWidths(int[] sizes)
    {
        ((tcDataLookupTableCore)ioDataAwareCore).setColumnWidths(sizes);
    }

    /**
     * Set the lookup code and automatically populate the lookup query, column captions, and column names.
     * @param code The lookup code (e.g. Emp.Id.LookupId).
     */
    public void setCode(String code)
    {
        // getParentWindow() must be set before this call, or the dereference throws.
        setCode(getParentWindow().getDatabase(), code);
    }

    /**
     * Sets the lookup code using the parent window's database
     */
    public void setLookupCode(String msCode)
    {
        setLookupCode(getParentWindow().getDatabase(), msCode);
    }

    /**
     * Supply a lookup code instead of query
     */
    public void setLookupCode(tcDataProvider poDataBase, String msCode)
    {
        ((tcDataLookupTableCore)ioDataAwareCore).setCode(msCode);
        try
        {
            tcDataSet moDs = new tcDataSet();
            // Quotes in the code are doubled before it is placed in the SQL literal; a null code
            // becomes the text null inside the quotes.
            String msQuery = "select lku_lookup_key, lku_field, lku_required, lkv_decoded, lkv_encoded from lku lku, lkv lkv where lkv.lku_key=lku.lku_key and lku_type_string_key='" +
                (msCode == null ? null : msCode.replace("'", "''")) + "' and lku_type='l'";
            moDs.setQuery(poDataBase, msQuery);
            moDs.executeQuery();

            if (moDs.isEmpty())
                return;

            // The empty statement on the true branch means a null column is skipped and the
            // current setting stays.
            if(moDs.isNull("lku_field")) ;
            else
                this.setColumnName(moDs.getString("lku_field"));

            if(moDs.isNull("lkv_decoded")) ;
            else
                this.setCaption(moDs.getString("lkv_decoded"));

            if(moDs.isNull("lku_required")) ;
            else
                this.setRequired(moDs.getBoolean("lku_required"));

            // With no separate lookup key, the query just run, already filtered to this code, is
            // used as the lookup query.
            if(moDs.isNull("lku_lookup_key") || moDs.getLong("lku_lookup_key") == 0){
                this.setLookupQuery(msQuery);
            }
            else
            {
                long mlLookupKey = moDs.getLong("lku_lookup_key");
                String msLookupQuery = "select lkv_encoded, lkv_decoded from lkv where lkv.lku_key=" + mlLookupKey;
                this.setLookupQuery(msLookupQuery);
            }
            this.setColumnNames(new String[]{"lkv_decoded"});
            this.setColumnWidths(new int[]{200});
            this.setColumnCaptions(new String[]{"Lookup Value"});
            this.setLookupColumnName("lkv_encoded");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Supply a lookup code instead of query
     * @param poDataBase tcDataProvider
     * @param code lookup code
     */
    public void setCode(tcDataProvider poDataBase, String code)
    {
        ((tcDataLookupTableCore)ioDataAwareCore).setCode(code);
        try
        {
            tcDataSet moDs = new tcDataSet();
            // This variant matches lku_type 'f'; setLookupCode matches 'l' and also selects
            // lkv_encoded.
            String msQuery = "select lku_lookup_key, lku_field, lku_required, lkv_decoded from lku lku, lkv lkv where lkv.lku_key=lku.lku_key and lku_type_string_key='" +
                (code == null ? null : code.replace("'", "''")) + "' and lku_type='f'";
            moDs.setQuery(poDataBase, msQuery);
            moDs.executeQuery();

            if (moDs.isEmpty())
                return;
            // Unlike setLookupCode, nulls are not checked here, and any exception is caught below
            // and printed.
            this.setColumnName(moDs.getString("lku_field"));
            this.setCaption(moDs.getString("lkv_decoded"));
            this.setRequired(moDs.getBoolean("lku_required"));
            long mlLookupKey = moDs.getLong("lku_lookup_key");
            // A zero key keeps the column name, caption and required flag just set, but leaves the
            // lookup query unchanged.
            if (mlLookupKey == 0)
                return;
            String msLookupQuery = "select lkv_encoded, lkv_decoded from lkv where lkv.lku_key=" + mlLookupKey;
            this.setLookupQuery(msLookupQuery);
            this.setColumnNames(new String[] {"lkv_decoded"});
            this.setColumnWidths(new int[] {200});
            this.setColumnCaptions(new String[]{moDs.getString("lkv_decoded")});
            this.setLookupColumnName("lkv_encoded");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Gets the lookup dataset from the core
     */
    public tcDataSet getLookupDataSet()
    {
        return ((tcDataLookupTableCore)ioDataAwareCore).getLookupDataSet();
    }

    /**
     * Gets the parent window
     */
    public tcBaseForm getParentWindow()
    {
        return ((tcDataLookupTableCore)ioDataAwareCore).getParentWindow();
    }

    /**
     * set whether lookup is enabled or disabled
     */
    public void setLookupEnabled(boolean pbEnabled)
    {
        ((tcDataLookupTableCore)ioDataAwareCore).setLookupEnabled(pbEnabled);
    }

    /**
     * check if lookup is enabled
     */
    public boolean isLookupEnabled()
    {
        return ((tcDataLookupTableCore)ioDataAwareCore).isLookupEnabled();
    }

    /**
     * add the tcLookupField to its own list of data fields, once,
     * under both the lookup column name and the column name
     */
    protected void checkAdded()
    {
        // This guard keeps the field from being added to its own data field list more than once.
        if(addedToLookup)
            return;

        // Falls back to the bound column, so a search is made on the same column the field writes
        // to.
        if(getLookupColumnName() == null)
            setLookupColumnName(getColumnName());

        // The field is registered under both names, so a chosen row sets its text whichever column
        // it matches.
        addDataField(this, getLookupColumnName());
        addDataField(this, getColumnName());

        addedToLookup = true;
    }

    /**
     * Sets whether a result must exist
     */
    public void setExistingOnly(boolean pbExistingOnly)
    {
        ((tcDataLookupTableCore)ioDataAwareCore).setExistingOnly(pbExistingOnly);
    }

    /**
     * Checks if a result must exist
     */
    public boolean isExistingOnly()
    {
        return ((tcDataLookupTableCore)ioDataAwareCore).isExistingOnly();
    }

    /**
     * Sets whether auto-complete is set
     */
    public void setAutoComplete(boolean pbAutoComplete)
    {
        ((tcDataLookupTableCore)ioDataAwareCore).setAutoComplete(pbAutoComplete);
    }

    /**
     * check if auto-complete is set
     */
    public boolean isAutoComplete()
    {
        return ((tcDataLookupTableCore)ioDataAwareCore).isAutoComplete();
    }

    /**
     * Set whether this component contains focusListener and will respond
     * to focus
     */
    public void setFocusListenerEnabled(boolean pbFocusListenerEnabled)
    {
        ((tcDataLookupTableCore)ioDataAwareCore).setFocusListenerEnabled(pbFocusListenerEnabled);
    }

    /**
     * Check is lookupField contains focusListener
     */
    public boolean isFocusListenerEnabled()
    {
        return ((tcDataLookupTableCore)ioDataAwareCore).isFocusListenerEnabled();
    }

    /**
     * Handles the F4 keyboard action by displaying the lookup box.
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e)
    {
        displayLookupBox(getLookupQuery(), false);
    }

    /**
     * documentEvent
     */
    public void insertUpdate(DocumentEvent e)
    {
        setFocusListenerEnabled(true);
    }

    /**
     * documentEvent
     */
    public void removeUpdate(DocumentEvent e)
    {
        setFocusListenerEnabled(true);

    }

    /**
     * documentEvent
     */
    public void changedUpdate(DocumentEvent e)
    {
        setFocusListenerEnabled(true);
    }

    public void clearFields(){
        ((tcDataLookupTableCore)ioDataAwareCore).clearFields();
    }
    
    /**
     * Display the Lookup Box that has a list of items to key in.
     * @param psQueryString The query String used to perform lookup
     * @param pbClearFields Indicates whether fields related to
     * this tcLookupField should be cleared when the lookup box returns 1.
     */
    protected void displayLookupBox(String psQueryString, boolean pbClearFields)
    {
        // These checks stop the lookup from opening on a field that is disabled, read-only,
        // unconfigured or has no parent window.
        if(!isEnabled() || !isEditable()) return;
        if(!isLookupEnabled() || getParentWindow() == null || psQueryString == null)
            return;
        if(getColumnName() == null || getLookupColumnName() == null)
            return;

        getParentWindow().setWaitCursor(true);

        // checkAdded() must run before the box opens, so the chosen row is copied back into this
        // field.
        checkAdded();
        // Suspended while the modal box is open; the return value below decides whether it comes
        // back on.
        setFocusListenerEnabled(false);
        tcLookupBox moLookup;
        int mnRetValue;

        // Rows 0 to Integer.MAX_VALUE mean no range was picked, so the box runs the query itself.
        // Otherwise it reuses the rows already read for the picked range, then blanks the dataset.
        if(getLookupDataSet().getStartRow() == 0 &&
                getLookupDataSet().getEndRow() == Integer.MAX_VALUE)
            moLookup = new tcLookupBox(
                this.getParentWindow().getFrame(),
                this.getParentWindow().getDatabase(),
                psQueryString,
                this
                );
        else
        {
            moLookup = new tcLookupBox(
                this.getParentWindow().getFrame(),
                this.getParentWindow().getDatabase(),
                getLookupDataSet(),
                this
                );
            blankQuery();
        }

        mnRetValue = moLookup.getReturnValue();

        // A return value of 1 means a row was chosen; otherwise verification stays off until the
        // text is edited again.
        if(mnRetValue == 1)
        {
            if(isExistingOnly() && pbClearFields)
                clearFields();
            setFocusListenerEnabled(true);
        }
        else
            setFocusListenerEnabled(false);

        getParentWindow().setWaitCursor(false);
    }

    public void validateInput()
    {
        isValidInput();
    }

    /**
     * Check the validity of the String caption entered in the tcField
     * against the lookup query results
     */
    protected boolean isValidInput()
    {
        // this is never null; the null core check covers verification during construction or after
        // teardown.
        if(this == null || ioDataAwareCore == null)
            return true;

        if(!isAutoComplete() || !isLookupEnabled() || !isFocusListenerEnabled())
            return true;

        if( getColumnName() == null && getLookupColumnName() == null )
            return true;

        if( getLookupQuery() == null )
            return true;

        // Blank input is accepted and clears every related field.
        if(getText().trim().equals(""))
        {
            this.clearFields();
            return true;
        }

        String searchText = this.getText();
        String queryString = getLookupQuery();
        if( queryString == null || queryString.trim().equals("") )
            return false;
        StringBuffer buffer;
        // Old rows are cleared first, so a failed search cannot leave a stale match in the
        // dataset.
        blankQuery();
        if( getLookupDataSet() == null )
            return false;

        // With no wildcard, a trailing * is added, so "ab " is searched as "ab*", a prefix match.
        if (searchText.indexOf("*") == -1)
            searchText = searchText.trim() + "*";

        tcQueryParser queryParser = new tcQueryParser( queryString );
        String wherePart = queryParser.getWherePortion( ) ;

        // Any where clause in the lookup query is kept and the search clause is joined to it with
        // and. Order by and group by are dropped here.
        if ( ! wherePart.equals( "" ) )
        {
            buffer = new StringBuffer("select " + queryParser.getSelectPortion( ) +
                                      " from " + queryParser.getFromPortion( ) +
                                      " where (" + queryParser.getWherePortion( ) + ")" ) ;

            buffer.append( " and " +
                           getLookupDataSet().getQueryClause( queryString, this.getLookupColumnName(), searchText ) ) ;
        }
        else
        {
            buffer = new StringBuffer("select " + queryParser.getSelectPortion( ) +
                                      " from " + queryParser.getFromPortion( ) +
                                      " where" ) ;
            buffer.append( " " +
                           getLookupDataSet().getQueryClause( queryString,
                                this.getLookupColumnName(), searchText ) ) ;
        }

        boolean isMapSuccess;
        try {
            // The full range 0 to Integer.MAX_VALUE enables the row count check in executeQuery.
            isMapSuccess = this.executeQuery( buffer.toString(), 0, Integer.MAX_VALUE);
        } catch (tcDataSetException e) {
            e.printStackTrace();
            return false;
        }
        return  isMapSuccess;
    }


    /**
     * Execute a query used to perform lookup
     * @param psQueryString the String used to perform lookup
     * @param pnStart the starting row index of the query result
     * @param pnEnd the ending row index of the query result
     * @return false if the query failed or the user cancelled the range selection, true otherwise
     */
    protected boolean executeQuery(String psQueryString, int pnStart, int pnEnd)
    throws tcDataSetException
    {
        this.checkAdded();

        int mnRowCount = 0;
        try
        {
            // Check whether read row limit is exceeded
            if(pnStart == 0 && pnEnd == Integer.MAX_VALUE)
            {
                mnRowCount = tcDataSet.getRowCount((tcDataBaseClient)getParentWindow().getDatabase(),
                    psQueryString, getLookupDataSet().getRowData());
                int mnRowLimit = tcFormCore.getMaximumReadLimit();
                if(mnRowCount > mnRowLimit)
                {
                    tcdlgQueryRange moQRange = new tcdlgQueryRange(
                        getParentWindow().getFrame(), mnRowCount, mnRowLimit);
                    int[] moQResults = moQRange.getReturnValue();
                    // A null or negative bound from the range dialog means the user cancelled.
                    if(moQResults == null || moQResults[0] < 0 || moQResults[1] < 0)
                        return false;
                    else
                        return executeQuery(psQueryString, moQResults[0], moQResults[1]);
                }
            }

            getLookupDataSet().readData(psQueryString, getLookupDataSet().getRowData(), pnStart, pnEnd);
        }
        catch(tcDataAccessException moDataAccException)
        {
            if(moDataAccException.inExceptionCode == 1021
                || moDataAccException.inExceptionCode == 1022)
            {
                tcErrorDialog.createErrorDialog(
                    getParentWindow().getFrame(),
                    "Query too large. Try reducing query size."
                );
                moDataAccException.printStackTrace();
            }
            else if(moDataAccException.inExceptionCode == 1034)
            {
                tcErrorDialog.createErrorDialog(
                    getParentWindow().getFrame(),
                    "Cannot have like clauses \"%\" on an encrypted column."
                );
                moDataAccException.printStackTrace();
            }
            else
            {
                tcErrorDialog.createErrorDialog(
                    getParentWindow().getFrame(),
                    "Query failed. Error: " + tcDataAccessExceptionCodes.getCode(
                    moDataAccException.inExceptionCode)
                );
                moDataAccException.printStackTrace();
            }
            return false;
        }

        // Sorting ascending puts row 0 first, and row 0 is the one compared with the typed text.
        getLookupDataSet().sort(getLookupColumnName(), true);
        mnRowCount = getLookupDataSet().getRowCount();

        if(mnRowCount > 0)
            getLookupDataSet().goToRow(0);

        // A single row, or a first row whose display text equals the input ignoring case and
        // spaces, is accepted without showing the box.
        if(mnRowCount == 1
            || (getLookupDataSet().getDisplayText(getLookupColumnName()).trim().equalsIgnoreCase(this.getText().trim())))
        {
            setText(getLookupDataSet().getString(getLookupColumnName()));
            this.setDataFields(getLookupDataSet());
        }
        else if((mnRowCount > 0) && (!getLookupDataSet().getDisplayText(getLookupColumnName()).trim().equalsIgnoreCase(this.getText().trim())))
        {
            // Several rows without an exact first match open the box, with related fields cleared
            // if existing-only is set.
            this.displayLookupBox(psQueryString, true);
        } else if(mnRowCount == 0 && isExistingOnly())
        {
            // A null or empty caption gets the generic message instead of naming the field.
            if(getCaption() != null && !getCaption().equals(""))
            {
                tcErrorDialog.createErrorDialog(
                    getParentWindow().getFrame(),
                    "The " + getCaption() + " Field Does Not Match Existing Data");
            }
            else
            {
                tcErrorDialog.createErrorDialog(
                    getParentWindow().getFrame(),
                    "The Entry Does Not Match Existing Data");
            }
            clearFields();
        }
        // Returns true even after a mismatch, so the verifier still lets focus move on.
        return true;
    }

    /**
     * Perform a query to clean out all previous search and to avoid getting a
     * large set of data from previous query
     */
    private void blankQuery()
    {
        if( getLookupDataSet() == null )
            return;

        if (getLookupQuery() == null)
        {
            System.out.println("null Query String on Lookup Field has been set");
            return;
        }

        tcQueryParser parser=new tcQueryParser(getLookupQuery());
        // where 1=2 keeps the columns of the lookup query but returns no rows, which empties the
        // dataset.
        StringBuffer sql= new StringBuffer("select " + parser.getSelectPortion( ) + " from " + parser.getFromPortion( ));

        if(parser.getWherePortion().trim().equals(""))
        {
            sql.append(" where 1=2");
        }
        else{
            sql.append(" where (" + parser.getWherePortion( ) + ") and 1=2");
        }

        if(! parser.getGroupByPortion().trim().equals("") )
        {
             sql.append(" group by " + parser.getGroupByPortion());
        }

        if(! parser.getOrderByPortion().trim().equals("") )
        {
             sql.append(" order by " + parser.getOrderByPortion());
        }

        //cleans out all rows from dataSet
        try
        {
           getLookupDataSet().setQuery(this.getParentWindow().getDatabase(),sql.toString());
           getLookupDataSet().executeQuery();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }


    // Listeners
    class LookupInputVerifier extends InputVerifier {
       public boolean verify(JComponent c) {
          // Returning false keeps the focus in the field.
          return isValidInput();
       }
    }



    class LookupMouseListener extends MouseAdapter {
       public void mouseClicked(MouseEvent aEvent) {
          OnClick(aEvent);
       }
    }
}
