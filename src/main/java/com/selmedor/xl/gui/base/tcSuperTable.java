/*
 * Maps table columns to data-aware form components and uses those components to draw and edit the
 * table's cells. createHash and addComponentsToHash walk a form, or take an array of tcDataAware
 * components, and key them by trimmed lower-case column name. ioOriginalCompMap keeps the original
 * components, ioCompMap keeps the ones used inside cells, and the static chThorComp keeps one
 * fresh instance per component class for painting. Once ibHashDone is set, setGridDataSet and
 * updateColumnModel give every column a shared tcCellRenderer and, for editable tables, give
 * matched columns a shared tcCellEditor. That editor writes edited text back through the table and
 * mirrors it into the original form components. Column-model changes, row clicks and navigation
 * keys first stop any active edit, so editors or renderers must be assigned before the grid data
 * set for this wiring to happen when the data arrives.
 */
package com.selmedor.xl.gui.base;

import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.text.tcVariantDocument;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.JTextComponent;

/**
 *  The tcSuperTable class is not a class that is generally used by itself. It is
 *  inherited by its childeren table implementations to do much of the same
 *  heavy lifting: providing custom cell renderers, dynamic cell editor
 *  installation, and a mechanism for keyboard navigation.
 */
public class tcSuperTable
    extends tcTable
    implements tcFormHolderUser {

    /**
     *  Shared prototype instances of the data aware component classes, keyed
     *  by class name, used for rendering cells
     */
    public static HashMap chThorComp = new HashMap();

    /**
     *  Border used for cells that do not have the focus
     */
    protected static Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

    /**
     *  An HASH that contains the column name as the HASH key and the swing
     *  field used for editing the column as the HASH value
     */
    protected HashMap ioCompMap;
    /**
     *  An HASH that contains the column name as the HASH key and the original
     *  swing field associated with the column as the HASH value
     */
    protected HashMap ioOriginalCompMap;
    /**
     *  Determines if all the swing fields have gone through the addComponent
     *  call.
     */
    private boolean ibHashDone = false;
    /**
     *  The column editors, one per column name
     */
    private tcDataAware[] iaoEditors;
    private boolean ibEdited = false;
    /**
     *  Whether or not this table is editable
     */
    private boolean ibEditable = false;
    
    /**
     *  The tcTable Constructor handles any editing stops
     */
    public tcSuperTable() {
        // The key listener is added only when the java.version property does not contain "1.3": a
        // value such as "1.3.1" gets no listener, while "1.8.0" does.
        if ( System.getProperty( "java.version" ).indexOf( "1.3" ) == -1 ) {
            this.addKeyListener(
            new KeyAdapter() {
                public void keyPressed( KeyEvent e ) {
                    // Tab and the four arrow keys commit the current edit before the table moves
                    // its selection, so the typed text is stored in the cell being left.
                    if ( e.getKeyCode() == KeyEvent.VK_TAB
                         || e.getKeyCode() == KeyEvent.VK_UP
                         || e.getKeyCode() == KeyEvent.VK_DOWN
                         || e.getKeyCode() == KeyEvent.VK_RIGHT
                         || e.getKeyCode() == KeyEvent.VK_LEFT ) {
                        if ( tcSuperTable.this.isEditing() ) {
                            // The editor is reached through the column model at the editing
                            // column's view index, which is the shared tcCellEditor on edited
                            // columns.
                            tcSuperTable.this.getColumnModel().getColumn( tcSuperTable.this.getEditingColumn() ).getCellEditor().stopCellEditing();
                        }
                    }
                }
            } );
        }
    }

    /**
     *  Constructor for the tcSuperTable object
     *
     *@param  poModel  The table model to use
     */
    public tcSuperTable( tcTableModel poModel ) {
        // This constructor calls super(poModel) rather than this(), so it repeats the same version
        // check and key listener itself.
        super( poModel );
        if ( System.getProperty( "java.version" ).indexOf( "1.3" ) == -1 ) {
            this.addKeyListener(
            new KeyAdapter() {
                public void keyPressed( KeyEvent e ) {
                    if ( e.getKeyCode() == KeyEvent.VK_TAB
                         || e.getKeyCode() == KeyEvent.VK_UP
                         || e.getKeyCode() == KeyEvent.VK_DOWN
                         || e.getKeyCode() == KeyEvent.VK_RIGHT
                         || e.getKeyCode() == KeyEvent.VK_LEFT ) {
                        if ( tcSuperTable.this.isEditing() ) {
                            tcSuperTable.this.getColumnModel().getColumn( tcSuperTable.this.getEditingColumn() ).getCellEditor().stopCellEditing();
                        }
                    }
                }
            } );
        }
    }

    /**
     *  Constructor for the tcSuperTable object
     *
     *@param  poForm  A form whose data aware fields become the column editors
     */
    public tcSuperTable( tcForm poForm ) {
        // this() installs the key listener; because no editors are assigned yet, the following
        // setParentWindow passes nothing on to editors and only runs the inherited part.
        this();
        setParentWindow( poForm );
        setColumnEditors( poForm );
        this.ibHashDone = true;
    }


    /**
     *  We've gotta destroy all the elements we've got inside of this bad boy. Here
     *  we start with the swing/SelmeDor fields.
     */
    public void destroy() {
        // The component maps are emptied and dropped, so the renderer and editor, which read these
        // fields on every call, cannot be used after destroy.
        if ( this.ioCompMap != null ) {
            this.ioCompMap.clear();
            this.ioCompMap = null;
        }
        if ( this.ioOriginalCompMap != null ) {
            this.ioOriginalCompMap.clear();
            this.ioOriginalCompMap = null;
        }
        // Slots can be null when a column had no matching form component, because setColumnEditors
        // stores whatever the map lookup returns.
        if ( iaoEditors != null ) {
            int n = iaoEditors.length;
            for ( int i = 0; i < n; i++ ) {
                if ( iaoEditors[i] != null ) {
                    iaoEditors[i].destroy();
                }
            }
        }
        // The superclass is torn down last, after this class has released its own components.
        super.destroy();
    }

    /**
     *  Directly sets this table to be editable.
     *
     *@param  pbEditable  A Boolean indicating whether or not this table is
     *      editable.
     */
    public void setEditable( boolean pbEditable ) {
        // The flag is read by isEdited, isCellEditable, setGridDataSet, updateColumnModel,
        // addColumnEditors and createHash(tcDataAware[]), so it must be set before those run.
        this.ibEditable = pbEditable;
        // Find keys are turned on for a read-only table and off for an editable one.
        this.setFindKeysEnabled( pbEditable == true ? false : true );
    }

    /**
     * A function to indicate if any row of the grid data set carries the
     * edited row flag
     * 
     * @return boolean
     */
    public boolean isEdited() {
        // Each guard returns false: before the maps are built, for read-only tables, and when
        // there is no data set or it is closed.
        boolean mbEdited = false;
        int mnRowCount = 0;
        int mnOldRow = 0;
        boolean mbListenersEnabled = false;
        if( ibHashDone == false ) {
            return mbEdited;
        }
        if( this.isEditable() == false ) {
            return mbEdited;
        }
        if( this.getGridDataSet() == null ) {
            return mbEdited;
        }            
        if( getGridDataSet().isOpen() == false ) {
            return mbEdited;
        }
        // Listeners are switched off so that walking rows with goToRow raises no row-change
        // notifications; the earlier state is kept so every exit path can restore it.
        mbListenersEnabled = this.getGridDataSet().getListenersEnabled();
        this.getGridDataSet().setListenersEnabled( false );
        try {
            mnRowCount = this.getGridDataSet().getRowCount();
            mnOldRow = this.getGridDataSet().getRow();
            // The scan stops at the first row carrying flag 2. With 5 rows, current row 3 and the
            // flag on row 1, it visits rows 0 and 1, returns to row 3 and reports true.
            for( int mnIdx = 0; mnIdx < mnRowCount; mnIdx++ ) {
                this.getGridDataSet().goToRow( mnIdx );
                if( this.getGridDataSet().hasRowFlag( 2 ) == true ) {
                    this.getGridDataSet().goToRow( mnOldRow );
                    this.getGridDataSet().setListenersEnabled( mbListenersEnabled );
                    return true;
                }
            }
            // When no row carries the flag, the cursor is returned to the row it was on before the
            // scan.
            this.getGridDataSet().goToRow( mnOldRow );
        }
        catch( Exception e ) {
            // Any data-set exception is printed and reported as not edited, after the listener
            // state is restored.
            e.printStackTrace();
            this.getGridDataSet().setListenersEnabled( mbListenersEnabled );
            return false;
        }
        this.getGridDataSet().setListenersEnabled( mbListenersEnabled );
        return mbEdited;
    }

    /**
     * Determines if the table is editable.
     * 
     * @return a java boolean
     */
    public boolean isEditable() {
        return ibEditable;
    }

    /**
     * Passes the parent window on to every column editor that implements tcFormHolderUser, so
     * components hosted in the table share the table's form.
     */
    public void setParentWindow( tcBaseForm poBaseForm ) {
        super.setParentWindow( poBaseForm );
        // With no editors assigned yet, only the inherited behaviour runs.
        if ( this.getColumnEditors() == null ) {
            return;
        }
        tcDataAware moComp = null;
        int mnCompCount = this.getColumnEditors().length;
        for ( int mnIdx = 0; mnIdx < mnCompCount; mnIdx++ ) {
            moComp =this.getColumnEditors()[mnIdx];
            if ( ( moComp != null )
                && moComp instanceof tcFormHolderUser ) {
                // Editors are given the window only while the inherited ioParentWindow field is
                // non-null.
                if ( this.ioParentWindow != null ) {
                    ( ( tcFormHolderUser ) moComp ).setParentWindow( this.ioParentWindow );
                }
            }
        }
    }

    public tcBaseForm getParentWindow() {
        return this.ioParentWindow;
    }
    
    /**
     * Associate the column renderer with the fields in the form
     *
     * @param  poForm  A Form containing data aware elements
     */
    public void setColumnRenderers( tcForm poForm ) {
        // The table is made read-only before the maps are built, which also turns the find keys
        // on.
        this.setEditable( false );
        // createHash for a form fills both maps but does not change any column's editable state.
        createHash( poForm );
        this.ibHashDone = true;
    }

    /**
     * Accept a direct array of renderer elements.
     * 
     * @param paoRenderers an array of  tcDataAware components
     */
    public void setColumnRenderers(tcDataAware[] paoRenderers) {
       // setEditable(false) has to come first, because createHash for an array reads isEditable to
       // mark each matched column read-only.
       setEditable(false);
       createHash(paoRenderers);
       ibHashDone=true;
    }

    /**
     *  Associate the column editor with the fields in the form
     *
     *@param  poForm  A Form containing data aware elements
     */
    public void setColumnEditors( tcForm poForm ) {
        // Editable is set first so later steps such as setGridDataSet install cell editors.
        this.setEditable( true );
        createHash( poForm );
        // When column names are already known, iaoEditors is built in column order from the
        // original form components. Otherwise setColumnNames builds it later.
        if( this.getColumnNames() != null ) {
            this.iaoEditors = new tcDataAware[ this.getColumnNames().length ];
            for ( int mnIdx = 0; mnIdx < this.getColumnNames().length; mnIdx++ ) {
                // Keys are trimmed and lower-cased to match how the maps are filled: column "
                // Amount " looks up "amount". A column with no form component gets a null slot.
                this.iaoEditors[ mnIdx ] = (tcDataAware)ioOriginalCompMap.get( this.getColumnNames()[ mnIdx ].trim().toLowerCase() );
            }
        }
        this.ibHashDone = true;
    }

    /**
     * Accept a direct array of editor elements.
     * 
     * @param paoEditors an array of tcDataAware components, one per column
     */
    public void setColumnEditors( tcDataAware[] paoEditors ) {
        // Editable is set before createHash so that each matched column is marked editable.
        this.setEditable( true );
        // The array is stored before createHash, so a setColumnNames call made inside createHash
        // sees editors present and does not rebuild them.
        this.iaoEditors = paoEditors;
        // The array version puts the same component objects into both maps, so cells edit the
        // caller's components directly rather than dupes.
        createHash( this.iaoEditors );
        this.ibHashDone = true;
    }

    /**
     * Returns the column editors of this table.
     * 
     * @return an array of tcDataAware components
     */
    public tcDataAware[] getColumnEditors() {
        return this.iaoEditors;
    }

    /**
     * Set the column names of the table. If the table is editable and has no
     * column editors yet, the editors are looked up by column name.
     *
     * @param pasNames  An array of column names
     */
    public void setColumnNames( String[] pasNames ) {
        // The superclass stores the names first; the block below then resolves editors for a form
        // whose editors were set before any names existed.
        super.setColumnNames( pasNames );
        // Runs only for an editable table with no editors yet and a form map from
        // createHash(tcForm); the array path already set iaoEditors, so it is skipped.
        if( this.isEditable() == true && this.iaoEditors == null && ioOriginalCompMap != null ) {
           this.iaoEditors = new tcDataAware[ this.getColumnNames().length ];
           for ( int mnIdx = 0; mnIdx < this.getColumnNames().length; mnIdx++ ) {
               // Each slot takes the original form component for that column, or null when the
               // form has none.
               this.iaoEditors[ mnIdx ] = (tcDataAware)ioOriginalCompMap.get( this.getColumnNames()[ mnIdx ].trim().toLowerCase() );
           }
        }
    }

    /**
     * Called whenever a column is added to the <code>TableColumnModel</code>.
     * In this instance we overide to stop any editing that may be taking
     * place.
     * 
     * @param e the TableColumnModelEvent
     */
    public void columnAdded( TableColumnModelEvent e ) {
        // A pending edit is committed before columns are added, while the editing column index
        // still points at the column that was opened.
        if ( this.isEditing() ) {
            this.getColumnModel().getColumn( this.getEditingColumn() ).getCellEditor().stopCellEditing();
        }
        // The inherited handling runs only after the edit is stopped.
        super.columnAdded( e );
    }

    /**
     * Called whenever a column is removed to the <code>TableColumnModel</code>.
     * In this instance we overide to stop any editing that may be taking
     * place.
     * 
     * @param e the TableColumnModelEvent
     */
    public void columnRemoved( TableColumnModelEvent e ) {
        // Committing first keeps the edited value from being written after the column indices
        // shift because of the removal.
        if ( this.isEditing() ) {
            this.getColumnModel().getColumn( this.getEditingColumn() ).getCellEditor().stopCellEditing();
        }
        super.columnRemoved( e );
    }

    /**
     * Called whenever a column is redisplayed in the model.
     * In this instance we overide to stop any editing that may be taking
     * place.
     * 
     * @param e the TableColumnModelEvent
     */
    public void columnMoved( TableColumnModelEvent e ) {
        // A moved column changes view indices, so the active edit is stopped while
        // getEditingColumn still matches its column.
        if ( this.isEditing() ) {
            this.getColumnModel().getColumn( this.getEditingColumn() ).getCellEditor().stopCellEditing();
        }
        super.columnMoved( e );
    }

    /**
     * Called whenever a column in the view needs to move its margin.
     * In this instance we overide to stop any editing that may be taking
     * place.
     * 
     * @param e the ChangeEvent
     */
    public void columnMarginChanged( ChangeEvent e ) {
        // Resizing a column margin also ends the edit, so the editor component is not left at a
        // stale size.
        if ( this.isEditing() ) {
            this.getColumnModel().getColumn( this.getEditingColumn() ).getCellEditor().stopCellEditing();
        }
        super.columnMarginChanged( e );
    }

    /**
     * Called whenever a column is selected.
     * In this instance we overide to stop any editing that may be taking
     * place.
     * 
     * @param e the ListSelectionEvent
     */
    public void columnSelectionChanged( ListSelectionEvent e ) {
        // Changing the column selection commits the edit, since stopCellEditing writes through the
        // currently selected row and column.
        if ( this.isEditing() ) {
            this.getColumnModel().getColumn( this.getEditingColumn() ).getCellEditor().stopCellEditing();
        }
        super.columnSelectionChanged( e );
    }

    /**
     * A function to acquire the column names for this table component
     * 
     * @return a string array containing the names of the columns
     * @exception tcDataSetException
     */
    protected String[] getDataSetColumnNames() throws tcDataSetException {
	// Splits the data set's comma-separated column list into trimmed lower-case names: "ID, Name
	// ,Amount" gives ["id","name","amount"].
	StringTokenizer moTokinizer = null;
	Vector					mvStrings = null;

	// With no grid data set this returns null and callers keep their column names unset.
	if(getGridDataSet() == null)
	    return null;
	
	moTokinizer = new StringTokenizer(getGridDataSet().getColumnNames(), ",");

	mvStrings = new Vector(moTokinizer.countTokens());

	// StringTokenizer skips empty tokens, so "a,,b" gives two names, not three.
	while(moTokinizer.hasMoreElements())
	    {
		mvStrings.add(moTokinizer.nextToken().trim().toLowerCase());
	    }

	return (String[])mvStrings.toArray(new String[mvStrings.size()]);
    }

    /**
     * Builds both maps from an array indexed like the column names; position i is used as the
     * column for an entry that is null or has no column name.
     */
    protected void createHash( tcDataAware[] paoEditors ) {
        tcDataAware moComp = null;
        int mnCompCount = paoEditors.length;
        String msColumnName;
        String msClassName;
        // Both maps are replaced, not merged, so any earlier mapping is discarded.
        ioCompMap = new HashMap( mnCompCount );
        ioOriginalCompMap = new HashMap( mnCompCount );
        for ( int mnIdx = 0; mnIdx < mnCompCount; mnIdx++ ) {
            moComp = paoEditors[ mnIdx ];
            // A null entry makes column i read-only; this reads getColumnNames() directly, so
            // names must already be set and i must lie within them.
            if ( moComp == null ) {
                setColumnsEditable( false, new String[] {getColumnNames()[ mnIdx ].trim().toLowerCase() } );
            }
            else {
                msClassName = moComp.getClass().getName();
                msColumnName = moComp.getColumnName();
                // Column names are filled lazily from the data set when the first non-null
                // component is met.
                if ( getColumnNames() == null ) {
                    try {
                        setColumnNames( getDataSetColumnNames() );
                    }
                    catch ( Exception e ) {
                        // A failure to read the names is printed and then surfaces as the
                        // exception thrown just below.
                        e.printStackTrace();
                    }
                }
                if ( getColumnNames() == null ) {
                    throw new NullPointerException( "Set column names prior to setting the column editors" );
                }
                // A component with no column name takes the name at its own index: names
                // ["id","qty"] and a nameless component at index 1 make it bind to "qty".
                if ( msColumnName == null ) {
                    if ( mnIdx >= getColumnNames().length ) {
                        // A nameless component beyond the end of the name list cannot be bound and
                        // stops the build.
                        throw new ArrayIndexOutOfBoundsException( "Data aware fields not set in setColumnNames() must have their columns explicitely set." );
                    }
                    moComp.setColumnName( getColumnNames()[ mnIdx ] );
                    msColumnName = moComp.getColumnName();
                }
                // Blank names and class names containing "$", which Java gives to nested and
                // anonymous classes, are left out of the maps; such columns get the default
                // renderer and no editor.
                if ( !msColumnName.trim().equals( "" ) && msClassName.indexOf( "$" ) == -1 ) {
                    msColumnName = msColumnName.trim().toLowerCase();
                    ioOriginalCompMap.put( msColumnName, moComp );
                    // A later component with the same column name replaces an earlier one in both
                    // maps.
                    ioCompMap.put( msColumnName, moComp );
                    // One instance per class is created through its no-argument constructor; since
                    // chThorComp is static, it is reused for painting every cell of that class in
                    // every table.
                    if ( chThorComp.get( msClassName ) == null ) {
                        try {
                            chThorComp.put( msClassName, moComp.getClass().newInstance() );
                        }
                        catch ( IllegalAccessException ie ) {
                            // Without an accessible constructor the class gets no entry, and the
                            // renderer falls back to its tcTextField for those columns.
                            System.err.println( "Cannot instantiate class: '" + msClassName + "'. "
                                 + "May be a non-public inner class." );
                        }
                        catch ( Exception e ) {
                            e.printStackTrace();
                        }
                    }
                    // Components that are tcDataSetUser get the grid data set now; if there is
                    // none yet, getTableCellEditorComponent assigns it when editing begins.
                    if ( ( moComp instanceof tcDataSetUser ) && getGridDataSet() != null ) {
                        moComp.setDataSet( getGridDataSet() );
                    }
                    // Each matched column's editable state follows the table's flag at the time
                    // the hash is built.
                    if ( isEditable() ) {
                        setColumnsEditable( true, new String[] {msColumnName } );
                    }
                    else {
                        setColumnsEditable( false, new String[] {msColumnName } );
                    }
                }
            }
        }
    }

    /**
    Creates a HashMap (ioCompMap) containing keys and values. The keys
 are the colum names associated with the individual swing components. The
 values are copies of the data aware swing components found in the form;
 ioOriginalCompMap holds the original components.
 */
    protected void createHash( tcForm poForm ) {
        // A null form leaves both maps as they were.
        if ( poForm == null ) {
            return;
        }
        // The top-level component count is only the initial capacity; nested panes can add more
        // entries and the maps grow as needed.
        int mnCompCount = ( ( Container )poForm ).getComponentCount();
        ioCompMap = new HashMap( mnCompCount );
        ioOriginalCompMap = new HashMap( mnCompCount );
        // The form itself is scanned as the root pane.
        addComponentsToHash( poForm );
    }

    /**
     *  Some forms do not have all of their fields directly in the form plane. This
     *  function will parse all the components embedded in the form, and associate
     *  the components with the correct columns.
     *
     * @param     ppC a pane (or tcPane) object w/ elements that extend from the class tcDataAware
     */
    protected void addComponentsToHash( tcPane ppC ) {
        Component moComp = null;
        int mnCompCount = 0;
        String msClassName;
        String msColumnName;
        Container moContainer = (Container)ppC;
        // For a scroll pane the viewport's children are scanned, since the scroll pane's own
        // children are the viewport and scroll bars.
        if( moContainer instanceof JScrollPane ) {
            mnCompCount = ( ( JScrollPane )moContainer ).getViewport().getComponentCount();
        }
        else {
            mnCompCount = moContainer.getComponentCount();
        }
        for ( int mnIdx = 0; mnIdx < mnCompCount; mnIdx++ ) {
            if( moContainer instanceof JScrollPane ) {
                moComp = ( ( JScrollPane )moContainer ).getViewport().getComponent( mnIdx );
            }
            else {
                moComp = moContainer.getComponent( mnIdx );
            }
            // Data-aware components are mapped as leaves; other tcPane children are scanned
            // recursively, and all other components are ignored.
            if ( moComp instanceof tcDataAware ) {
                msClassName = moComp.getClass().getName();
                msColumnName = ( ( tcDataAware )moComp ).getColumnName();
                // Unlike the array version, a component without a column name is skipped here,
                // because there is no index to fall back on.
                if ( ( msColumnName != null ) && !msColumnName.trim().equals( "" ) && msClassName.indexOf( "$" ) == -1 ) {
                    msColumnName = msColumnName.trim().toLowerCase();
                    ioOriginalCompMap.put( msColumnName, moComp );
                    // The cell uses the result of dupe() while ioOriginalCompMap keeps the form's
                    // own component, which isCellEditable checks and getCellEditorValue updates.
                    ioCompMap.put( msColumnName, ( ( tcDataAware )moComp ).dupe() );
                    // As in the array version, one instance per class is cached for painting; any
                    // construction failure is printed and that class falls back to the default
                    // renderer.
                    if ( chThorComp.get( msClassName ) == null ) {
                        try {
                            chThorComp.put( msClassName, moComp.getClass().newInstance() );
                        }
                        catch ( Exception e ) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            else
                if ( moComp instanceof tcPane ) {
                    // Nested panes are scanned with the same maps, so components at any depth
                    // share one flat column namespace.
                    addComponentsToHash( ( tcPane )moComp );
                }
        }
    }

    /**
     * Binds the document of a text component to its column in the grid data
     * set so that the column's field length applies.
     *
     * @param poComp the data aware component
     */
    private void setFieldLength( tcDataAware poComp ) {
        // Only text components carry a document that can be bound to a column.
        if ( ! ( poComp instanceof JTextComponent ) ) {
            return;
        }
        if ( getGridDataSet() == null ) {
            return;
        }
        try {
            // The cast assumes a tcVariantDocument; any other document type throws and is printed,
            // leaving the field unbound.
            tcVariantDocument moDoc = ( tcVariantDocument )( ( JTextComponent )poComp ).getDocument();
            // Binding the document to the grid data set column lets the column's field length
            // apply to the cell editor.
            moDoc.setColumn( getGridDataSet(), poComp.getColumnName() );
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
      * Overrides the method from the parent <code>JTable</code> to provide focus
      * control control to the SelmeDor table.
      */
    public boolean isManagingFocus() {
        // Returning true makes Swing deliver Tab keys to the table instead of using them for focus
        // traversal, which lets the key listener see VK_TAB.
        return true;
    }

    /**
     * Method used for initially associating the grid data set fields which the
     * table. This is for displaying the columns only. After the gridDataSet
     * is set the cell editors are instataiated.
     * 
     */
    protected void addColumnRenderers() {
        // Nothing is installed until one of the editor or renderer setters has built the maps.
        if ( ibHashDone == false ) {
            return;
        }
        if ( getColumnModel() == null ) {
            return;
        }
        Enumeration e = getColumnModel().getColumns();
        Object moComp;
        TableColumn moCol;
        // One renderer instance is shared by all columns; it resolves the column's component on
        // each call.
        tcCellRenderer moRenderer = new tcCellRenderer();
        while ( e.hasMoreElements() ) {
            moCol = ( TableColumn )e.nextElement();
            // The identifier is used directly as the key, so it matches only when identifiers are
            // already trimmed lower-case strings.
            moComp = ioCompMap.get( moCol.getIdentifier() );
            // Combo boxes, lists, tcGroupPanel and "$" classes keep the column's existing
            // renderer.
            if ( moComp != null ) {
                // combo boxes, lists, group panels and inner classes keep their default renderer
                if ( moComp.getClass().getName().endsWith( "ComboBox" )
                     || moComp.getClass().getName().endsWith( "List" )
                     || moComp.getClass().getName().endsWith( "tcGroupPanel" )
                     || moComp.getClass().getName().indexOf( "$" ) != -1 ) {
                }
                else {
                    moCol.setCellRenderer( moRenderer );
                }
            } else {
                // Columns without a component still get the shared renderer, which draws them with
                // its fallback tcTextField and marks them read-only.
                moCol.setCellRenderer( moRenderer );
            }
        }
    }

    /**
     ** Method used for initially associating the grid data set fields for
     * for display as well as editing in the data table
     *
     */
    protected void addColumnEditors() {
        // Editors are installed only after the maps are built and only for editable tables.
        if ( ibHashDone == false ) {
            return;
        }
        if ( isEditable() == false ) {
            return;
        }
        TableColumnModel moColModel = getColumnModel();
        if ( moColModel == null ) {
            return;
        }
        Enumeration e = moColModel.getColumns();
        Object moComp;
        TableColumn moCol;
        // A new editor is made on each call, and its constructor registers it as action listener
        // on every component in ioCompMap.
        tcCellEditor moEditor = new tcCellEditor( this );
        while ( e.hasMoreElements() ) {
            moCol = ( TableColumn )e.nextElement();
            // only columns with a matching component get a cell editor
            moComp = ioCompMap.get( moCol.getIdentifier() );
            // Columns whose component is missing or is a "$" class get no cell editor and keep the
            // table's default handling.
            if ( moComp != null && moComp.getClass().getName().indexOf( "$" ) == -1 ) {
                // The header renderer must be a tcSortButtonRenderer; it gets state -2 for lookup,
                // date and data combo columns and -1 otherwise, keyed by the model column index.
                if ( ( moComp instanceof tcLookupField ) || ( moComp instanceof tcDateField ) || ( moComp instanceof tcDataComboBox ) ) {
                    ( ( tcSortButtonRenderer )moCol.getHeaderRenderer() ).setColorState( convertColumnIndexToModel( moColModel.getColumnIndex( moCol.getIdentifier() ) ), -2 );
                } else {
                    ( ( tcSortButtonRenderer )moCol.getHeaderRenderer() ).setColorState( convertColumnIndexToModel( moColModel.getColumnIndex( moCol.getIdentifier() ) ), -1 );
                }
                if ( ( moComp instanceof JTextComponent ) && ( moComp instanceof tcDataAware ) ) {
                    // Text editors are bound to the data set column before use, so they honour the
                    // column's field length.
                    setFieldLength( ( tcDataAware )moComp );
                }
                // All edited columns share the single editor, which keeps the current column in
                // isColumnName.
                moCol.setCellEditor( moEditor );
            }
        }
    }

    /**
     * Sets the tcDataSet associated with this table, the contents of which will
    * be that which is used in the table's default model (tcTableModel)/
    * <br>
    * <br>
    * During this set of the grid data set, the cell renderes and cell editors
    * are also associated with the date of the SelmeDor table.
    *
    * @param  poDataSet The new gridDataSet value
    */
    public void setGridDataSet( tcDataSet poDataSet ) {
        // A null data set is ignored and the current one stays in place.
        if ( poDataSet == null ) {
            return;
        }
        // The superclass installs the data set first, so the column model exists when renderers
        // and editors are attached.
        super.setGridDataSet( poDataSet );
        if ( ibHashDone == false ) {
            return;
        }
        // Renderers are attached even for read-only tables; editors and editable flags follow only
        // for editable ones.
        addColumnRenderers();
        if ( isEditable() == false ) {
            return;
        }
        // Editors are attached before the columns are marked editable.
        addColumnEditors();
        setColumnsEditable( true, getColumnNames() );
        // Without column names, every data-set column is marked editable, one untrimmed token per
        // call.
        if ( getColumnNames() == null ) {
            try {
                StringTokenizer moTok = new StringTokenizer( poDataSet.getColumnNames(), "," );
                while ( moTok.hasMoreElements() ) {
                    setColumnsEditable( true, new String[] {moTok.nextToken() } );
                }
            }
            catch ( Exception e ) {
                e.printStackTrace();
            }
        }
        else {
            setColumnsEditable( true, getColumnNames() );
        }
    }


    /**
      * Updates the column model with the data of the SelmeDor table model. The
      * data that is updated is as follows:
      * <ul>
      *     <li>Column names</li>
      *     <li>Column widths</li>
      * </ul>
      * Column renderes and cell editors are also associated with column of the
     * table.
      */
    protected void updateColumnModel() {
        // The model is fetched before the superclass rebuilds the columns and is used below to
        // mark columns editable.
        tcTableModel moModel = ( tcTableModel )getModel();
        // The superclass rebuilds the columns, so their renderers and editors have to be attached
        // again below.
        super.updateColumnModel();
        if ( ibHashDone == false ) {
            return;
        }
        // Renderers are reattached even for read-only tables.
        addColumnRenderers();
        if ( isEditable() == false ) {
            return;
        }
        // Editors are reattached before the model is told which columns are editable.
        addColumnEditors();
        if ( getColumnNames() == null ) {
            try {
                // Names come from the model's own data set when the table has none; tokens are
                // used untrimmed.
                StringTokenizer moTok = new StringTokenizer( moModel.getDataSet().getColumnNames(), "," );
                while ( moTok.hasMoreElements() ) {
                    moModel.setColumnsEditable( true, new String[] {moTok.nextToken() } );
                }
            }
            catch ( Exception e ) {
                e.printStackTrace();
            }
        }
        else {
            // Known column names are all marked editable on the model.
            moModel.setColumnsEditable( true, getColumnNames() );
        }
    }

    /**
     *  Notifies the row selection listeners of a click and stops any editing
     *  that may be taking place.
     *
     *@param  pnRow  The clicked row
     */
    protected void notifyRowSelectionListenersOfClick( int pnRow ) {
        // Row-selection listeners hear about the click before the active edit is committed.
        super.notifyRowSelectionListenersOfClick( pnRow );
        if ( this.isEditing() ) {
            this.getColumnModel().getColumn( this.getEditingColumn() ).getCellEditor().stopCellEditing();
        }
    }




    /*-------------------------------------------------
      | INNER CLASS TEMPLATES FOR RENDERERS AND EDITORS
     -------------------------------------------------*/
    class tcCellRenderer
        implements TableCellRenderer {
        /**
         * A fallback text field shared by all columns of this renderer, created on first need.
         */
        private tcTextField ioDefaultRenderer;

        /**
         * This is the table renderer
         */

        public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column ) {
            // Column names are taken from the view column identifier and normalised the same way
            // as the map keys.
            boolean mbValid = true;

            Object renderer = null;
            tcTable thorTable = ( tcTable )table;
            String msColumnName = table.getColumnModel().getColumn( column ).getIdentifier().toString().trim().toLowerCase();
            Object comp = ioCompMap.get( msColumnName );

            // Painting a column that has no component also marks that column read-only in the
            // model.
            if ( comp == null ) {
                ( ( tcTableModel )thorTable.getModel() ).setColumnsEditable( false, new String[] {msColumnName } );
                mbValid = false;
            }
            if ( mbValid == true ) {
                // The shared prototype for the component's class paints the cell, so one instance
                // draws every cell of that class.
                renderer = ( tcDataAware )chThorComp.get( comp.getClass().getName() );
            }
            // Classes without a prototype and columns without a component use the tcTextField
            // fallback.
            if ( renderer == null || mbValid == false ) {
                if ( ioDefaultRenderer == null ) {
                    ioDefaultRenderer = new tcTextField();
                }
                renderer = ioDefaultRenderer;
            }

            // Toggle controls are drawn with the column's own component, because the selected
            // value compared below belongs to that column.
            if ( renderer instanceof tcToggleControl ) {
                renderer = ( tcDataAware )ioCompMap.get( msColumnName );
            }
            ( ( tcDataSetReader )renderer ).setTextValue( value.toString() );
            // The same component is reused for every cell, so all state set below is overwritten
            // per cell.
            JComponent jComp = ( JComponent )renderer;
            // Selection colours come from the table.
            if ( isSelected ) {
                jComp.setForeground( table.getSelectionForeground() );
                jComp.setBackground( table.getSelectionBackground() );
            }
            else {
                jComp.setForeground( table.getForeground() );
                jComp.setBackground( table.getBackground() );
            }
            // Buttons are centred, and pressed and armed are cleared so a painted button never
            // looks pushed.
            if ( jComp instanceof AbstractButton ) {
                ( ( AbstractButton )jComp ).setHorizontalAlignment( SwingConstants.CENTER );
                ( ( AbstractButton )jComp ).getModel().setPressed( false );
                ( ( AbstractButton )jComp ).getModel().setArmed( false );
                if ( jComp instanceof tcToggleControl ) {
                    // A toggle is drawn selected when its selected value equals the cell text:
                    // with selected value "Y", cell "Y" shows selected and cell "N" does not.
                    if ( ( ( tcToggleControl )jComp ).getSelectedValue().equals( value.toString() ) ) {
                        ( ( AbstractButton )jComp ).getModel().setSelected( true );
                    }
                    else {
                        ( ( AbstractButton )jComp ).getModel().setSelected( false );
                    }
                }
            }

            // The focused cell gets the look-and-feel highlight border, and its focus colours
            // apply only if the cell is editable.
            if ( hasFocus ) {
                jComp.setBorder( UIManager.getBorder( "Table.focusCellHighlightBorder" ) );
                if ( table.isCellEditable( row, column ) ) {
                    jComp.setForeground( UIManager.getColor( "Table.focusCellForeground" ) );
                    jComp.setBackground( UIManager.getColor( "Table.focusCellBackground" ) );
                }
            }
            else {
                jComp.setBorder( noFocusBorder );
            }

            // The configured component is returned for painting.
            return ( Component )renderer;
        }

        /**
         * No-op, to reduce overhead.
         */
        public void validate() { }

        /**
         * No-op, to reduce overhead.
         */
        public void revalidate() { }

        /**
         * No-op, to reduce overhead.
         */
        public void repaint( long tm, int x, int y, int width, int height ) { }

        /**
         * No-op, to reduce overhead.
         */
        public void repaint( Rectangle rectangle ) { }

        /**
         * No-op, to reduce overhead.
         */
        public void firePropertyChange( String propertyName, boolean oldValue, boolean newValue ) { }
    }

    /* ----------------------------------------------
       | END OF INNER CLASS TEMPLATES FOR TABLE
       |  RENDERERS AND EDITORS
      ----------------------------------------------*/

    class tcCellEditor
        implements TableCellEditor,
            ActionListener {
        /**
         * The column of the current edit, in the map key form; isCellEditable and
         * getTableCellEditorComponent set it, and getCellEditorValue and updateValues read it.
         */
        String isColumnName;

        /**
         * A vector of listeners registed with the cell editor
         */
        protected EventListenerList listenerList = new EventListenerList();

        /**
         * A change event contains an event that indicates change to a cell editor
         */
        protected transient ChangeEvent changeEvent = null;

        /**
         * Reference to the orignal table object sent into the constructor
         */
        tcSuperTable ioTable = null;
        /**
         * One combo box reused for every tcGroupPanel and list column; it is emptied and refilled
         * each time editing starts.
         */
        private tcDataComboBox ioDefaultComboBox;
        private tcTextField ioDefaultSwingEditor;

        /*------------------------
         * METHODS FOR CELL EDITOR
         *------------------------*/

        public tcCellEditor( tcSuperTable poTable ) {
            // Registers on the buttons, text fields and combo boxes in ioCompMap, so a click,
            // Enter in a text field or a combo choice ends the edit.
            super();
            ioTable = poTable;
            for ( Iterator i = ioCompMap.values().iterator(); i.hasNext();  ) {
                Object temp = i.next();
                if ( temp instanceof AbstractButton ) {
                    ( ( AbstractButton )temp ).addActionListener( this );
                }
                else if ( temp instanceof JTextField ) {
                    ( ( JTextField )temp ).addActionListener( this );
                }
                else if ( temp instanceof JComboBox ) {
                    ( ( JComboBox )temp ).addActionListener( this );
                }
            }
        }

        public Component getTableCellEditorComponent( JTable table, final Object poValue, boolean pbSelected, final int pnRow,final  int pnColumn ) {
           tcDataAware moAware;
           // The editor adopts the table it is asked to edit for.
           ioTable = ( tcSuperTable )table;
           isColumnName = table.getColumnModel().getColumn( pnColumn ).getIdentifier().toString().trim().toLowerCase();
           // The column's component must be in ioCompMap; isCellEditable refuses columns without
           // one.
           moAware = ( tcDataAware )ioCompMap.get( isColumnName );
           // A component without a data set gets the grid data set when editing starts.
           if ( moAware.getDataSet() == null && ioTable.getGridDataSet() != null ) {
               moAware.setDataSet( getGridDataSet() );
           }
           JComponent moJComp = ( JComponent )moAware;
           // A group panel is edited through the combo box, filled with the selected values of the
           // panel's toggle controls: toggles with values "A","B","C" give items A, B and C.
           if ( ( moJComp instanceof tcGroupPanel )
                && ( ioOriginalCompMap.get( isColumnName ) instanceof tcGroupPanel ) ) {
               if ( ioDefaultComboBox == null ) {
                   ioDefaultComboBox = new tcDataComboBox();
                   // The action listener is added once, at creation, so picking an item ends the
                   // edit.
                   ioDefaultComboBox.addActionListener( this );
               }
               else {
                   ioDefaultComboBox.removeAllItems();
               }
               for ( int i = 0; i < ( ( tcGroupPanel )ioOriginalCompMap.get( isColumnName ) ).getComponentCount(); i++ ) {
                   if ( ( ( tcGroupPanel )ioOriginalCompMap.get( isColumnName ) ).getComponent( i ) instanceof tcToggleControl ) {
                       ioDefaultComboBox.addItem( ( ( tcToggleControl )( ( tcGroupPanel )ioOriginalCompMap.get( isColumnName ) ).getComponent( i ) ).getSelectedValue() );
                   }
               }
               moAware = ioDefaultComboBox;
               moJComp = ioDefaultComboBox;
           }
           // A list column is also edited through the combo box, filled with the items of the
           // original tcDataList.
           if( moJComp instanceof JList ) {
               if ( ioDefaultComboBox == null ) {
                   ioDefaultComboBox = new tcDataComboBox();
                   ioDefaultComboBox.addActionListener( this );
               }
               else {
                   ioDefaultComboBox.removeAllItems();
               }
               for ( int i = 0; i < ( ( tcDataList )ioOriginalCompMap.get( isColumnName ) ).getItemCount(); i++ ) {
                   ioDefaultComboBox.addItem( ( ( tcDataList )ioOriginalCompMap.get( isColumnName ) ).getItemAt( i ) );
               }
               moAware = ioDefaultComboBox;
           }
           if ( pbSelected ) {
               moJComp.setForeground( table.getForeground() );
               moJComp.setBackground( table.getBackground() );
           }
           else {
               moJComp.setForeground( table.getForeground() );
               moJComp.setBackground( table.getBackground() );
           }
           // (int)0.5f is 0, the value of SwingConstants.CENTER.
           if ( moJComp instanceof AbstractButton ) {
               ( ( AbstractButton )moJComp ).setHorizontalAlignment( ( int )0.5f );
               if ( moJComp instanceof tcToggleControl ) {
                   // The toggle starts selected exactly when its selected value equals the cell
                   // text.
                   if ( ( ( tcToggleControl )moJComp ).getSelectedValue().equals( poValue.toString() ) ) {
                       ( ( AbstractButton )moJComp ).getModel().setSelected( true );
                   }
                   else {
                       ( ( AbstractButton )moJComp ).getModel().setSelected( false );
                   }
               }
            }
            // Text areas and editor panes get the cell text and are returned inside a tcScrollPane
            // so longer text can scroll.
            if ( moJComp instanceof JTextArea || moJComp instanceof JEditorPane ) {
                moAware.setTextValue( poValue.toString() );
                final tcDataAware moRunAware = moAware;
                // Focus is requested later on the event thread, after the table has installed the
                // returned component.
                SwingUtilities.invokeLater( new Runnable() {
                    public void run() {
                        ((Component)moRunAware).requestFocus();
                    }
                } );
                return new tcScrollPane( ( JComponent )moAware );
            }
            else {
                // Other editors get the cell text and, through the same deferred request, the
                // focus.
                moAware.setTextValue( poValue.toString() );
                final tcDataAware moRunAware = moAware;
                SwingUtilities.invokeLater( new Runnable() {
                    public void run() {
                        ((Component)moRunAware).requestFocus();
                    }
                } );
            }
            return ( Component ) moAware;
        }

        /**
         * Any action from a registered component ends the edit and notifies the listeners.
         */
        public void actionPerformed( ActionEvent e ) {
            this.fireEditingStopped();
        }

        /**
         * Returns the edited value and keeps the original form component in step with it.
         */
        public Object getCellEditorValue() {
            tcDataAware moAware;

            moAware = ( tcDataAware )ioCompMap.get( isColumnName );
            if ( moAware != null ) {
                // For list and group panel columns the combo box's value is copied into the
                // original component, as a list selection or as text, and returned.
                if ( ( moAware instanceof JList ) || moAware instanceof tcGroupPanel ) {
                    if ( moAware instanceof JList ) {
                        ( ( JList )ioOriginalCompMap.get( isColumnName ) ).setSelectedValue( ioDefaultComboBox.getTextValue(), true );
                    }
                    else {
                        ( ( tcDataAware )ioOriginalCompMap.get( isColumnName ) ).setTextValue( ioDefaultComboBox.getTextValue() );
                    }
                    return ioDefaultComboBox.getTextValue();
                }
                // The original form button mirrors the cell toggle: armed together with selected,
                // never pressed.
                if ( ( moAware instanceof AbstractButton ) && ( moAware instanceof tcToggleControl ) ) {
                    if ( ( ( tcToggleControl )moAware ).isSelected() ) {
                        ( ( AbstractButton )ioOriginalCompMap.get( isColumnName ) ).getModel().setSelected( true );
                        ( ( AbstractButton )ioOriginalCompMap.get( isColumnName ) ).getModel().setArmed( true );
                        ( ( AbstractButton )ioOriginalCompMap.get( isColumnName ) ).getModel().setPressed( false );
                    }
                    else {
                        ( ( AbstractButton )ioOriginalCompMap.get( isColumnName ) ).getModel().setSelected( false );
                        ( ( AbstractButton )ioOriginalCompMap.get( isColumnName ) ).getModel().setArmed( false );
                        ( ( AbstractButton )ioOriginalCompMap.get( isColumnName ) ).getModel().setPressed( false );
                    }
                }
                // A toggle yields its selected or deselected value, for example "Y" or "N".
                if ( moAware instanceof tcToggleControl ) {
                    if ( ( ( tcToggleControl )moAware ).isSelected() ) {
                        return ( ( tcToggleControl )moAware ).getSelectedValue();
                    }
                    return ( ( tcToggleControl )moAware ).getDeSelectedValue();
                }
                return moAware.getTextValue();
            }
            // A column with no component yields null.
            return null;
        }

        /**
         * Asks the editor if it can start editing using <code>anEvent</code>. <code>anEvent</code>
         * is in the invoking component coordinate system. The editor can not assume
         * the Component returned by <code>getCellEditorComponent</code> is installed.  This method
         * is intended for the use of client to avoid the cost of setting up and installing
         * the editor component if editing is not possible. If editing can be started this
         * method returns true.
         *
         * @param anEvent the event the editor should use to consider whether to begin editing or not
         * @return true if editing can be started
         * @see #shouldSelectCell
         */
        public boolean isCellEditable( EventObject anEvent ) {
            // Editing needs the table to be known and editable.
            if ( ioTable == null ) {
                return false;
            }
            if ( ioTable.isEditable() == false ) {
                return false;
            }
            String msColumnName = null;
            int mnColVal;
            int mnView;
            // For mouse events the column is found at the click point and only a double click
            // starts editing.
            if ( anEvent instanceof MouseEvent ) {
                msColumnName = ioTable.getColumnModel().getColumn( ioTable.columnAtPoint( ( ( MouseEvent )anEvent ).getPoint() ) ).getIdentifier().toString();
                if ( ( ( MouseEvent )anEvent ).getClickCount() != 2 ) {
                    return false;
                }
            }
            else {
                // For other events the selected column is used; a negative value means nothing is
                // selected.
                mnColVal = ioTable.getSelectedColumn();
                if ( mnColVal < 0 ) {
                    return false;
                }
                mnView = mnColVal;
                if ( ioTable.convertColumnIndexToView( mnColVal ) != -1 ) {
                    mnView = ioTable.convertColumnIndexToView( mnColVal );
                }
                msColumnName = ioTable.getColumnModel().getColumn( mnColVal ).getIdentifier().toString().trim().toLowerCase();
            }
            if ( msColumnName == null ) {
                return false;
            }
            // The column is recorded before the checks below, even if one of them refuses the
            // edit.
            isColumnName = msColumnName;
            // The original form component decides, so disabling, hiding or making the form field
            // read-only also blocks editing in the grid.
            Object moAware = ioOriginalCompMap.get( msColumnName );
            if ( moAware == null ) {
                return false;
            }
            // The column also needs a cell component in ioCompMap.
            if ( ioCompMap.get( msColumnName ) == null ) {
                return false;
            }
            if ( ! ( moAware instanceof JComponent ) ) {
                return false;
            }
            if ( ! ( ( JComponent )moAware ).isEnabled() ) {
                return false;
            }
            if ( ! ( ( JComponent )moAware ).isVisible() ) {
                return false;
            }
            if ( moAware instanceof JTextComponent ) {
                if ( ! ( ( JTextComponent )moAware ).isEditable() ) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Returns false for mouse drag events, true otherwise.
         *
         * @param anEvent the event that may select the cell
         * @return true if the cell should be selected
         */
        public boolean shouldSelectCell( EventObject anEvent ) {
            // Drag events do not select a cell, so dragging across the table does not move the
            // edit target.
            if ( anEvent instanceof MouseEvent ) {
                MouseEvent e = ( MouseEvent ) anEvent;
                return ( e.getID() != MouseEvent.MOUSE_DRAGGED );
            }
            return true;
        }

        /**
         * Tells the editor to stop editing and accept any partially edited value
         * as the value of the editor.  The editor returns false if editing was
         * not stopped; this is useful for editors that validate and can not accept
         * invalid entries.
         *
         * @return true if editing was stopped; false otherwise
         */
        public boolean stopCellEditing() {
            // The data-aware editor is found either directly or inside the scroll pane used for
            // text areas.
            tcDataAware moComp = null;
            if ( ioTable.getEditorComponent() instanceof tcDataAware ) {
                moComp = ( tcDataAware )ioTable.getEditorComponent();
            }
            else if ( ioTable.getEditorComponent() instanceof JScrollPane ) {
                JScrollPane pane = ( JScrollPane )ioTable.getEditorComponent();
                if ( pane.getViewport().getView() instanceof tcDataAware ) {
                    moComp = ( tcDataAware )( pane.getViewport().getView() );
                }
            }
            // Listeners are told first; a JTable listener then reads getCellEditorValue, stores it
            // and removes the editor, and updateValues follows.
            fireEditingStopped();
            int mnRow = ioTable.getSelectedRow();
            int mnCol = ioTable.getSelectedColumn();
            int mnViewCol = mnCol;
            // A further write needs an editor and a selected cell.
            if ( ( moComp != null ) && ( mnCol != -1 ) && ( mnRow != -1 ) ) {
                // The value is compared at the view index of the selected column when one exists,
                // and written at the selected index.
                if ( ioTable.convertColumnIndexToView( mnCol ) != -1 ) {
                    mnViewCol = ioTable.convertColumnIndexToView( mnCol );
                }
                // If the editor's text still differs from the cell, it is written and the stop
                // sequence runs again.
                if ( !moComp.getTextValue().equals( ioTable.getValueAt( mnRow, mnViewCol ) ) ) {
                    ioTable.setValueAt( moComp.getTextValue(), mnRow, mnCol );
                    this.stopCellEditing();
                }
            }
            try {
                // When the current row carries flag 2, its row header shows "*"; the header model
                // must be a DefaultListModel, and errors are printed.
                if ( ( ioTable.getGridDataSet() ).hasRowFlag( 2 ) == true ) {
                    ( ( DefaultListModel )ioTable.getRowHeader().getModel() ).setElementAt( "*", ioTable.getGridDataSet().getRow() );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Editing always reports as stopped.
            return true;
        }

        /**
	 * A functon to update the values of the table with those
	 * updated from a tcAdditonalLookupField
	 */
	protected void updateValues() {
		// After an edit on a lookup column, copies the values of the lookup's additional fields
		// into the same row of the data set.
		String 							msValue = null;
		tcAdditionalLookupList		        moList = null;
		Object moObj							    = null;
		String							        msColumnName = null;
		int								        mnIdx = 0;
		int								        mnSize = 0;
		// The selected row is taken as the row that was edited.
		int								mnRow = ioTable.getSelectedRow();
		// The original form component tells whether this column is a lookup.
		moObj = ioOriginalCompMap.get(isColumnName);
		// Find out if this is a lookup field, we don't care for anything
		// else regarding additional lookup fields
		if(	(moObj instanceof tcDataLookup) ||
			(moObj instanceof tcDataLookupTable)) {
			if(moObj instanceof tcDataLookup) {
				moList = ((tcDataLookup)moObj).getDataFields();
			}
			else if(moObj instanceof tcDataLookupTable) {
				moList = ((tcDataLookupTable)moObj).getDataFields();
			}
			// A lookup without additional fields leaves the data set unchanged.
			if(moList != null) {
				mnSize = moList.size();
				for(mnIdx = 0; mnIdx < mnSize; mnIdx++) {
					// Each additional field names a column; it is matched to a column editor
					// ignoring case.
					msColumnName = ((tcAdditionalLookupStruct)moList.get(mnIdx)).getColumnName().trim().toLowerCase();

					if(ioTable.getColumnEditors() != null) {
					    for(int j=0; j<ioTable.getColumnEditors().length; j++) {
					        tcDataAware moAware = ioTable.getColumnEditors()[j];
					        if(moAware != null && moAware.getColumnName().trim().equalsIgnoreCase(msColumnName)) {
					            // The value comes from the matching column editor.
					            msValue = getColumnEditors()[j].getTextValue();
					            getColumnEditors()[j].setTextValue(msValue);

					            // disable listeners and change position
					            ioTable.getGridDataSet().setListenersEnabled(false);
					            try {
					                // Listeners are off while the cursor moves to the edited row,
					                // so the move raises no row-change notifications.
					                ioTable.getGridDataSet().goToRow(mnRow);
					            }
					            catch (Exception ex) {
					                ex.printStackTrace();
					            }
					            // Listeners are switched back on before the write, so
					            // setDisplayText notifies them.
					            ioTable.getGridDataSet().setListenersEnabled(true);
					            ioTable.getGridDataSet().setDisplayText(msColumnName, msValue);
					            // Only the first editor matching each additional field is used.
					            break;
					        }
					    }
					}
				}
			}
		}
	}

        /**
         * Tells the editor to cancel editing and not accept any partially edited
         * value.
         */
        public void cancelCellEditing() {
            // Cancelling notifies listeners without writing anything back or updating lookup
            // fields.
            fireEditingCanceled();
        }

        /**
         * Adds a listener to the list that's notified when the editor stops, or cancels editing.
         *
         * @param l the CellEditorListener
         */
        public void addCellEditorListener( CellEditorListener l ) {
            // JTable registers itself here when it installs the editor.
            this.listenerList.add( CellEditorListener.class, l );
        }

        /**
         * Removes a listener from the list that's notified
         *
         * @param l the CellEditorListener
         */
        public void removeCellEditorListener( CellEditorListener l ) {
            // JTable calls this when it removes the editor, so the row-header "*" marker is
            // refreshed after both stop and cancel.
            this.listenerList.remove( CellEditorListener.class, l );
            try {
                // As in stopCellEditing, the current row's header shows "*" when it carries flag
                // 2.
                if ( ( ioTable.getGridDataSet() ).hasRowFlag( 2 ) == true ) {
                    ( ( DefaultListModel )ioTable.getRowHeader().getModel() ).setElementAt( "*", ioTable.getGridDataSet().getRow() );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Notify all listeners that have registered interest for
         * notification on this event type.  Event listeners are
         * reflected from the initial subscription list.
         *
         * @see EventListenerList
         */
        protected void fireEditingStopped() {
            // Guaranteed to return a non-null array
            Object[] listeners = this.listenerList.getListenerList();
            // Process the listeners last to first, notifying
            // those that are interested in this event
            for ( int i = listeners.length - 2; i >= 0; i -= 2 ) {
                // The list holds pairs of class and listener, so the class is checked at i and the
                // listener is at i + 1.
                if ( listeners[ i ] == CellEditorListener.class ) {
                    // One ChangeEvent is created on first use and reused for every later
                    // notification.
                    if ( changeEvent == null ) {
                        changeEvent = new ChangeEvent( this );
                    }
                    ( ( CellEditorListener )listeners[ i + 1 ] ).editingStopped( changeEvent );
                }
            }
            // Lookup fields are updated after the listeners, so the edited value is already stored
            // when the related columns are filled.
            this.updateValues();
        }

        /**
         * Fires an event indicating that the editor has been cancelled
         *
         * @see EventListenerList
         */
        protected void fireEditingCanceled() {
            // Guaranteed to return a non-null array
            Object[] listeners = this.listenerList.getListenerList();
            // Process the listeners last to first, notifying
            // those that are interested in this event
            for ( int i = listeners.length - 2; i >= 0; i -= 2 ) {
                // Cancel notification follows the same pair walk and the same reused event.
                if ( listeners[ i ] == CellEditorListener.class ) {
                    if ( changeEvent == null ) {
                        changeEvent = new ChangeEvent( this );
                    }
                    ( ( CellEditorListener )listeners[ i + 1 ] ).editingCanceled( changeEvent );
                }
            }
        }
        /*-------------------------
        | END OF METHODS FOR CELL |
        | EDITOR
        *--------------------------*/
    }

}
