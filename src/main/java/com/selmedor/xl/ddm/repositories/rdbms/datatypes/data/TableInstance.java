/*
 * Represents one row of a schema table inside the export/import data tree, and tracks how the row
 * was created in its state value. On export, a row read from the database calls populateChildren,
 * which queries each child table and custom child for rows keyed by this row's identifier. On
 * import, createDataObject builds the row's data object from its key columns, and finishDataObject
 * fills in parent and name columns, saves the row, takes its new primary key and notifies the rows
 * waiting on it. notifyCreation resolves those waits and traverses a row's subtree once its last
 * prerequisite is met. The delete methods remove child rows and then the row itself, falling back
 * to a soft delete for tables listed in softDeletetables.
 */
package com.selmedor.xl.ddm.repositories.rdbms.datatypes.data;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcSDH;
import com.selmedor.xl.dataobj.tcTableDataObj;
import com.selmedor.xl.ddm.cache.Cache;
import com.selmedor.xl.ddm.engine.SchemaFacade;
import com.selmedor.xl.ddm.engine.SchemaInstanceFacade;
import com.selmedor.xl.ddm.engine.data.datatypes.AttributeDataInstance;
import com.selmedor.xl.ddm.engine.data.datatypes.SchemaInstance;
import com.selmedor.xl.ddm.engine.schema.datatypes.SchemaElement;
import com.selmedor.xl.ddm.engine.util.DMConstants;
import com.selmedor.xl.ddm.engine.visitor.ImportVisitor;
import com.selmedor.xl.ddm.exception.DDMException;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.column.Dependency;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.NamedTable;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.OneToOne;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.PKTable;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.Relation;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.Table;
import com.selmedor.xl.ddm.schema.CustomSchemaElement;
import com.selmedor.xl.ddm.schema.transform.DataTransformer;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.ddm.RootObject;

import java.lang.reflect.Constructor;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import oracle.iam.platform.utils.OIMEnv;

import org.w3c.dom.Element;

/**
 * Keeps its lifecycle in the inherited state value; the state decides which of population, export,
 * import, waiting and deletion apply.
 */
public class TableInstance extends SchemaInstance {

   /**
    * Row read from the database; only this state may populate children, be exported or be
    * bulk-deleted as a child.
    */
   public static final int DBCREATED = 1;
   /**
    * Row loaded from XML; while its unique identifier is still "-1" it has not been inserted yet.
    */
   public static final int XMLCREATED = 2;
   /**
    * Merged row; it accepts waiters only at form version 0, and is saved only when its data_level
    * column is 0 or 2.
    */
   public static final int MERGED = 3;
   /**
    * Named placeholder row that is neither exportable nor importable.
    */
   public static final int DUMMY = 4;
   /**
    * Non-table children built by each custom element's handler while populating from the database.
    */
   private Collection<CustomChildInstance> customchildren = new ArrayList<CustomChildInstance>();
   /**
    * Only read through getKey; nothing in this class changes it from -1.
    */
   private long key = -1;

   /**
    * One entry per data-based dependency of the schema table, built by createDataDependencies.
    */
   private Collection<DataBasedDependencyInstance> databasedDependencies = new ArrayList<DataBasedDependencyInstance>();

   /**
    * Marks the row as read from the database and builds its data-based dependencies in export
    * mode.
    */
   public TableInstance(SchemaInstanceFacade schemaInstance, Table schemaElement, ResultSet rs, Connection con) throws SQLException, DDMException {
      super(schemaInstance, (SchemaElement) schemaElement);
      setState(DBCREATED);

      createDataDependencies(true);

   }

   /**
    * After loading attributes from XML, the identifier is set to "-1", which is the marker that
    * creatObject, registerWaiter and notifyCreation test for an unsaved row.
    */
   public TableInstance(SchemaInstanceFacade schemaInstance, SchemaElement schemaElement, Element element, Cache cache) throws DDMException {
      super(schemaInstance, schemaElement);
      setState(XMLCREATED);

      loadDataFromXML(element, cache);
      setUniqueIdentifier("-1");
   }

   /**
    * The given name becomes the display value, and the row is flagged as a dummy.
    */
   public TableInstance(SchemaInstanceFacade schemaInstance, SchemaElement table, String name) {
      super(schemaInstance, table);
      setDisplayValue(name);
      setState(DUMMY);
   }

   /**
    * Sets no state here, so the row keeps whatever state the superclass starts with.
    */
   public TableInstance(SchemaInstanceFacade schemaInstance, Table root) {
      super(schemaInstance, root);
   }

   /**
    * Each dependency instance receives this row as its owner; a table with no data-based
    * dependencies (null array) adds nothing.
    */
   public void createDataDependencies(boolean isExport) {
      Table tab = (Table) getSchemaTable();
      SchemaElement[] datadeps = tab.getDataBasedDependencies();
      for (int i = 0; (datadeps != null) && (i < datadeps.length); i++) {
         databasedDependencies.add(new DataBasedDependencyInstance(getSchemaInstance(), datadeps[i], this, isExport));
      }
   }

   /**
    * Loads the direct children of this row from the database and returns a count of named and
    * custom children; each child is built as a database row but not populated further here.
    */
   public int populateChildren(Connection con) throws SQLException, DDMException {
      Iterator childTables;
      PreparedStatement pstmt;
      ResultSet rs;
      String version = null;
      // Only database rows carry a real numeric identifier to bind as the parent key below.
      if (getState() != DBCREATED) throw new DDMException("Population can be done in DBCreated Mode Only");
      // The active-version check applies only to SDK rows whose SDK_TYPE column is not "S".
      if ((((version = null)) == null) && getSchemaTable().getName().equals("SDK") && (!getColumn("SDK_TYPE").getValue().equals("S"))) {
         // A missing attribute or a null value leaves version null, and then no child row is
         // filtered out.
         AttributeDataInstance attributeInst = (AttributeDataInstance) this.getAttributeDataInstances().get("SDK_ACTIVE_VERSION");
         if (attributeInst != null) {
            if (attributeInst.getValue() != null) {
               version = attributeInst.getValue().toString();
            }
            SchemaFacade.exp.info("Active Version " + version + " will be exported.");
         }
      }
      childTables = getSchemaTable().getChildren().iterator();
      while (childTables.hasNext()) {
         Table childTable = (Table) childTables.next();
         // The boolean is true when the child table differs from this row's table, so the query
         // builder can tell self-referencing children apart.
         String query = childTable.findAllChildObjects(!childTable.getName().equals(getSchemaTable().getName()));
         SchemaFacade.db.info(query);
         // Reuses a statement from the schema instance's cache when one exists for this exact
         // query text; otherwise a new one is prepared.
         pstmt = (PreparedStatement) getSchemaInstance().getPstmtCache().get(query);
         if (pstmt == null) {
            pstmt = con.prepareStatement(query);
         }
         // Binds this row's identifier, which must parse as a long, as the single query parameter.
         pstmt.setLong(1, new Long(getUniqueIdentifier()).longValue());
         rs = pstmt.executeQuery();
         while (rs.next()) {
            // With version "2", an SDC row whose SDC_VERSION is "1" is skipped, as are SDL rows
            // with another SDL_CURRENT_VERSION and SDH rows with another SDH_PARENT_VERSION; rows
            // of other tables are always kept.
            if ((version != null) && (((childTable.getName().equals("SDC")) && (!version.equals(rs.getString("SDC_VERSION")))) || ((childTable.getName().equals("SDL")) && (!version.equals(rs.getString("SDL_CURRENT_VERSION")))) || ((childTable.getName().equals("SDH")) && (!version.equals(rs.getString("SDH_PARENT_VERSION")))))) {
               // skip SDC, SDL and SDH records that do not belong to the active version
            }
            else {
               // Each child is built from the current result-set row, so it is created as a
               // database row.
               TableInstance tinst = new TableInstance(getSchemaInstance(), childTable, rs, con);
               tinst.setParent(this);
               getChildren().add(tinst);
               // Children are indexed by "TABLE.displayValue"; a second child with the same key
               // replaces the first in this map, though both stay in the children list.
               if (tinst.getDisplayValue() != null) {
                  getChildrenNames().put(childTable.getName() + "." + tinst.getDisplayValue(), tinst);
               }
               else if (tinst.getSchemaTable() instanceof OneToOne) {
                  getChildrenNames().put(childTable.getName() + ".child", tinst);
               }
            }
         }
         rs.close();
      }
      // Custom children each supply their own query and handler, which turns each result row into
      // a custom child instance.
      Iterator<CustomSchemaElement> iter = getSchemaTable().getCustomChildren().iterator();
      while (iter.hasNext()) {
         CustomSchemaElement cse = iter.next();
         CustomChildInstanceHandler handler = cse.getCustomChildInstanceHandler();
         String query = cse.getPopulateChildrenStatement();
         // A custom element without a populate statement is logged and skipped, not treated as an
         // error.
         if (query == null) {
            SchemaFacade.exp.error("No prepared Statement to populate children for " + cse.getClass().getName());
         }
         else {
            pstmt = (PreparedStatement) getSchemaInstance().getPstmtCache().get(query);
            if (pstmt == null) {
               pstmt = con.prepareStatement(query);
            }
            pstmt.setLong(1, new Long(getUniqueIdentifier()).longValue());
            rs = pstmt.executeQuery();
            while (rs.next()) {
               customchildren.add(handler.getElementFromDB(rs, getSchemaInstance(), this));
            }
         }
      }
      // Counts map keys rather than rows: for child rows keyed "SDC.a", "SDC.a" and "SDC.b" plus 2
      // custom children, the result is 2 + 2 = 4.
      return getChildrenNames().size() + customchildren.size();
   }

   public Table getSchemaTable() {
      return (Table) getSchemaElement();
   }

   /**
    * Only root rows read from the database can be exported.
    */
   public boolean isExportable() {
      if (getSchemaTable().getObjectType().equals("root") && (getState() == DBCREATED))
      {
         return true;
      }
      else {
         return false;
      }
   }

   /**
    * A root row is importable in any state other than database-read or dummy, which includes rows
    * made by the constructor that sets no state.
    */
   public boolean isImportable() {
      if (getSchemaTable().getObjectType().equals("root") && (getState() != DBCREATED) && (getState() != DUMMY))
      {
         return true;
      }
      else {
         return false;
      }
   }

   /**
    * Copied into every RootObject built from this row; set by callers through setFileName.
    */
   private String filename;


   public void setFileName(String filename) {
      this.filename = filename;
   }

   public long getKey() {
      return key;
   }

   /**
    * Builds the RootObject tree over the child scope by recursion, linking each child to its
    * parent in both directions; a child reached through two parents is built as two separate
    * objects.
    */
   public RootObject getRootObject() {
      RootObject rootObj = getSimpleRootObject();
      Iterator<SchemaInstance> iter = getChildScope().iterator();
      while (iter.hasNext()) {
         TableInstance ti = (TableInstance) iter.next();
         RootObject childObj = ti.getRootObject();
         childObj.getParents().add(rootObj);
         rootObj.getChilds().add(childObj);
      }
      return rootObj;
   }

   /**
    * Builds one RootObject from this row's own values, with no children or parents attached.
    */
   public RootObject getSimpleRootObject() {
      RootObject simpleRootObj = new RootObject();
      simpleRootObj.setName(getDisplayValue());
      simpleRootObj.setPhysicalType(getSchemaTable().getXmlTag());
      simpleRootObj.setLogicalType((String) getSubType());
      simpleRootObj.setExportable(isExportable());
      simpleRootObj.setImportable(isImportable());
      simpleRootObj.setFilename(filename);
      // The row counts as shared when more than one parent has it in scope.
      simpleRootObj.setSharedObject(getParentScope().size() > 1);
      // Only rows loaded from XML are reported as new objects.
      simpleRootObj.setNewObject((getState() == XMLCREATED));
      return simpleRootObj;
   }

   /**
    * Same recursive build as getRootObject, but over the source child scope.
    */
   public RootObject getSourceRootObject() {
      RootObject sourceRootObj = getSimpleRootObject();
      Iterator<SchemaInstance> iter = getSourceChildScope().iterator();
      while (iter.hasNext()) {
         TableInstance ti = (TableInstance) iter.next();
         RootObject childObj = ti.getSourceRootObject();
         childObj.getParents().add(sourceRootObj);
         sourceRootObj.getChilds().add(childObj);
      }
      return sourceRootObj;
   }

   /**
    * Builds the row's data object through the table's constructor, unless
    * checkImportableTableExists rejects the table.
    */
   public void createDataObject(tcDataProvider poDataBase) throws DDMException, tcDataSetException, ClassNotFoundException {
      Table t = (Table) getSchemaTable();

      if (checkImportableTableExists(t)) {
         Constructor con = t.getConstructor();
         creatObject(poDataBase, t, con);
      }

   }

   /**
    * Constructor arguments, in order: the data provider, one value per entry of getAllKeys, then
    * the row-version bytes last.
    */
   private void creatObject(tcDataProvider poDataBase, Table t,
                            Constructor con) throws DDMException {
      ArrayList params = new ArrayList();
      params.add(poDataBase);
      byte[] version = null;
      try {
         boolean recursive = false;
         // Tables with no primary key or no parent fall back to an empty name here.
         String pk = t instanceof PKTable ? ((PKTable) t).getPrimaryKey() : "";
         String parentkey = t.getParent() != null ? t.getParentDependency().getName() : "";
         String[] keys = t.getAllKeys();
         for (int i = 0; i < keys.length; i++)
         {
            // A key named "NULL" always gets a null argument.
            if (keys[i].equals("NULL")) {
               params.add(null);
            }
            else if (keys[i].equalsIgnoreCase(pk)) {

               // An unsaved XML row passes a null primary key; any other row passes its identifier
               // as a string.
               if (getState() == XMLCREATED && getUniqueIdentifier().equals("-1")) {
                  params.add(null);

               }
               else {

                  params.add((new StringBuilder()).append("").append(getUniqueIdentifier()).toString());
               }


            }
            else if (keys[i].equalsIgnoreCase(parentkey)) {
               if ((t instanceof PKTable) && ((PKTable) t).isRecursive() && getParent().getSchemaElement().getName().equals(t.getName())) {
                  TableInstance parentdo;
                  for (parentdo = (TableInstance) getParent(); (parentdo != null) && parentdo.getSchemaTable().getName().equals(t.getName()); parentdo = (TableInstance) parentdo.getParent()) ;
                  // Reaching the top without meeting another table means a nested row has no real
                  // parent.
                  if (parentdo == null) throw new DDMException("Incorrect child element hierarchy");
                  recursive = true;

                  params.add((new StringBuilder()).append("").append(parentdo.getUniqueIdentifier()).toString());
               }
               else {
                  params.add((new StringBuilder()).append("").append(getParent().getUniqueIdentifier()).toString());
               }
            }
            else {
               // Any other key takes the attribute's new value as a string, or null when the
               // attribute is absent or has no value.
               AttributeDataInstance attribInst = (AttributeDataInstance) getAttributeDataInstances().get(keys[i]);
               Object o = null;
               if (attribInst != null) o = attribInst.getNewValue();
               params.add(o == null ? (Object) o : o.toString());
            }
         }
         // Since && binds tighter than ||, unsaved XML rows and any APIEntity element get an empty
         // version array.
         if (getState() == XMLCREATED && getUniqueIdentifier().equals("-1") ||
            getSchemaElement().getRepoType().equals("APIEntity")) {
            version = new byte[0];
         }
         else {
            // Saved rows read their current row version from the database when the table has a
            // row-version column; otherwise version stays null.
            tcDataSet dataset = new tcDataSet();
            if (t.isRowVersionColAvailable()) {
               try {
                  dataset.setQuery(poDataBase, ((PKTable) t).queryRowVersion(getUniqueIdentifier()));
                  dataset.executeQuery();
                  version = dataset.getByteArray(0);
               }
               catch (tcDataSetException ex) {
                  throw new DDMException(ex.getMessage(), ex);
               }
            }
         }
         params.add(version);
         // The debug line lists every argument joined by commas, for example "Creating data object
         // with params: provider,null,12,...".
         if (SchemaFacade.imp.isDebugEnabled()) {
            boolean first = true;
            StringBuffer buffer = new StringBuffer("Creating data object with params: ");
            Iterator iter = params.iterator();
            while (iter.hasNext()) {
               Object element = iter.next();
               if (!first) {
                  buffer.append(",");
               }
               else {
                  first = false;
               }
               buffer.append(element);
            }
            SchemaFacade.imp.debug(buffer.toString());
         }
         // A null constructor comes from createJdbcDataObject; the data object already set there
         // is kept.
         if (con != null)
         {

            setDataObject((tcTableDataObj) con.newInstance(params.toArray(new Object[0])));
         }
         // The recursive key holds the immediate parent's identifier, while the parent key above
         // holds the first ancestor of another table.
         if (recursive) {
            getDataObject().setLong(((PKTable) t).getRecursiveKey(), new Long(getParent().getUniqueIdentifier()).longValue());
         }
      }
      catch (Exception ex) {
         throw new DDMException("Error creating dataobject for table: " + t.getName(), ex);

      }

   }

   /**
    * Only a row that will be saved later can take waiters: an unsaved XML row, or a merged row at
    * form version 0; finishDataObject notifies the waiters after the save.
    */
   public void registerWaiter(TableInstance currentRow) throws DDMException {
      if (((getState() == XMLCREATED) && getUniqueIdentifier().equals("-1")) ||
         ((getState() == MERGED) && (getFormVersion() == 0))) {
         getWaiters().add(currentRow);
      }
      else {
         throw new DDMException("Object " + getInformativeString() + " cannot accept waiters at the current stage");
      }
   }

   /**
    * Prerequisites block the waiting row's subtree until resolved, while postrequisites are
    * written back after the fact.
    */
   public void addUnresolvedDependency(TableInstance tab, DependencyInstance depinst) {
      if (((Dependency) depinst.getAttributeElement()).isPrerequisite()) {
         getUnresolvedprereqs().put(tab, depinst);
      }
      else {
         getUnresolvedpostreqs().put(tab, depinst);
      }
   }

   /**
    * Data-based dependencies are always filed as prerequisites.
    */
   public void addUnresolvedDependency(TableInstance tab, DataBasedDependencyInstance dep) {
      getUnresolvedprereqs().put(tab, dep);
   }

   /**
    * Steps run in a fixed order: parent key, recursive key, name, transformer hook, save,
    * primary-key capture, then waiter notification, since waiters read the new identifier.
    */
   public void finishDataObject(ImportVisitor visitor, HashMap substitutions, Cache cache) throws DDMException, SQLException {
      SchemaFacade.imp.debug(LoggerMessages.getMessage("EnterMethodDebug", "TableInstance/finishDataObject"));
      boolean recursive = false;
      boolean duplicate = false;
      Table t = (Table) getSchemaTable();

      if (checkImportableTableExists(t)) {
         if (((Table) getSchemaTable()).getParent() != null) {
            // Mirrors creatObject: a row nested under the same recursive table takes the first
            // ancestor of another table as its parent key.
            if ((t instanceof PKTable) && ((PKTable) t).isRecursive() && (getParent().getSchemaElement().getName().equals(t.getName()))) {
               SchemaInstance parentdo;
               for (parentdo = getParent(); (parentdo != null) && parentdo.getSchemaElement().getName().equals(t.getName()); parentdo = parentdo.getParent()) ;
               if (parentdo == null) throw new DDMException("Incorrect child element hierarchy");
               recursive = true;
               getDataObject().setLong(((Table) getSchemaTable()).getParentDependency().getName(), new Long(parentdo.getUniqueIdentifier()).longValue());
            }
            else
            {
               getDataObject().setLong(((Table) getSchemaTable()).getParentDependency().getName(), new Long(getParent().getUniqueIdentifier()).longValue());
            }
         }
         if (recursive) {
            // The immediate parent's identifier goes into the recursive key.
            getDataObject().setLong(((PKTable) t).getRecursiveKey(), new Long(getParent().getUniqueIdentifier()).longValue());
         }
         if (((Table) getSchemaTable()).isNamePresent()) {
            String objname = null;
            // Unsaved SDL rows first look up a substituted name keyed by RootObject(parentDisplay
            // + " Version", displayValue), so a parent shown as "P" with row "v1" is looked up as
            // ("P Version", "v1").
            if (((Table) getSchemaTable()).getName().equals("SDL") && (getState() == XMLCREATED)) {
               objname = (String) substitutions.get(new RootObject(getParent().getDisplayValue() + " Version", getDisplayValue()));

            }
            // Without a substitution, the row's display value is written to the name column.
            if (objname == null) objname = getDisplayValue();
            getDataObject().setString(((NamedTable) getSchemaTable()).getNameColumn(), objname);
         }

         DataTransformer tx = getSchemaTable().getDataTransformer();
         // The transformer may adjust the row through the data object's database before the save.
         if (tx != null) {
            tx.beforeSave(this, getDataObject().getDataBase());
         }
         // A merged row is saved only when its TABLE_data_level column is 0 or 2; with level 1 the
         // save is skipped, but the primary key is still read and waiters are still notified.
         if ((getState() != MERGED) || (getDataObject().getCurrentLong(getSchemaTable().getName() + "_data_level") == 0) || (getDataObject().getCurrentLong(getSchemaTable().getName() + "_data_level") == 2)) {
            // SDH data objects are told an insert is happening before they save.
            if (getDataObject() instanceof tcSDH)
            {
               ((tcSDH) getDataObject()).inserting();
            }
            if (getParent() != null) {
               SchemaFacade.imp.debug("DM 9.2 Log: Saving dataobject for " + ((Table) getSchemaTable()).getName() + ": Unique identifier is :" + getUniqueIdentifier() + " : State of object is :" + getState() + ":Parent Table name is :" + getParent().getSchemaElement().getName() + " : Parent Unique id and display value are as: " + getParent().getDisplayValue() + " :: " + getParent().getUniqueIdentifier() + " : parent state is : " + getParent().getState());
            }
            else {
               SchemaFacade.imp.debug("DM 9.2 Log: Saving dataobject for " + ((Table) getSchemaTable()).getName() + ": Unique identifier is :" + getUniqueIdentifier() + " : State of object is :" + getState());
            }
            // saveDDM reports failure by returning false; errors and rejections are logged before
            // an exception is thrown.
            if (!getDataObject().saveDDM(getSchemaTable().isRunRegularEvents())) {

               tcError[] errors = getDataObject().getErrors();
               for (int i = 0; i < errors.length; i++) {
                  SchemaFacade.imp.error(errors[i].isDescription);
                  SchemaFacade.imp.debug(errors[i].toString());
                  // An error detail containing either unique-constraint message marks the failure
                  // as a duplicate, which gives a "Duplicate TABLE" exception instead of the
                  // generic one.
                  if (errors[i] != null && errors[i].isDetail != null && (errors[i].isDetail.indexOf("unique constraint") != -1 || errors[i].isDetail.indexOf("Cannot insert duplicate key row") != -1)) {
                     duplicate = true;
                  }
               }
               errors = getDataObject().getRejections();
               for (int i = 0; i < errors.length; i++) {
                  SchemaFacade.imp.error(errors[i].isDescription + " : " + getDisplayValue());
               }
               if (duplicate)
               {
                  throw new DDMException("Duplicate " + ((Table) getSchemaTable()).getName());
               }
               else {
                  SchemaFacade.imp.error("Unable to save dataobject for " + ((Table) getSchemaTable()).getName() + " for " + getDisplayValue() + "  state is" + getState());
                  throw new DDMException("Unable to save dataobject for " + ((Table) getSchemaTable()).getName());
               }
            }
         }
         // The primary key read back after the save becomes the identifier, replacing "-1" for new
         // rows, before any waiter reads it.
         if (t.isPkPresent()) {
            setUniqueIdentifier(new Long(getDataObject().getLong(((PKTable) t).getPrimaryKey())).toString());
            Iterator<SchemaInstance> iter = getWaiters().iterator();
            while (iter.hasNext()) {
               TableInstance waitingRow = (TableInstance) iter.next();
               SchemaFacade.imp.debug("Notifying waiter: " + waitingRow.getSchemaTable().getXmlTag());
               waitingRow.notifyCreation(this, visitor, getDataObject().getDataBase(), cache);
               SchemaFacade.imp.debug("Notification complete: " + waitingRow.getSchemaTable().getXmlTag());

            }
         }
      }
   }

   /**
    * Called on a waiting row when the row it depends on has been saved; resolves the matching
    * prerequisite or postrequisite.
    */
   public void notifyCreation(TableInstance instance, ImportVisitor visitor, tcDataProvider poDataProvider, Cache cache) throws DDMException {
      Object pendingDependency = getUnresolvedprereqs().get(instance);
      AttributeDataInstance dep = null;
      if (pendingDependency != null) {
         // The entry is removed first, so the size check below sees whether this was the last
         // prerequisite.
         getUnresolvedprereqs().remove(instance);
         // Data-based dependencies are only removed; attribute dependencies also take the new
         // identifier as their value.
         if (!(pendingDependency instanceof DataBasedDependencyInstance)) {
            dep = (AttributeDataInstance) pendingDependency;
            dep.setNewValue(instance.getUniqueIdentifier());
         }
         // When no prerequisites remain, the row's own subtree is imported by traversal.
         if (getUnresolvedprereqs().size() == 0) {
            SchemaFacade.imp.debug("Final waiting object created for " + ((Table) getSchemaTable()).getName());
            SchemaFacade.imp.debug("Creating the subtree for this child " + ((Table) getSchemaTable()).getName());
            traverse(visitor, cache);
         }
      }
      else {
         // An instance missing from both maps is an error.
         dep = (AttributeDataInstance) getUnresolvedpostreqs().get(instance);
         if (dep != null) {
            dep.setNewValue(instance.getUniqueIdentifier());
            SchemaFacade.imp.debug("Adding post requisite dependency to " + ((Table) getSchemaTable()).getName());
            // An unsaved row keeps the value, and creatObject later reads it through getNewValue.
            if ((getState() == XMLCREATED) && getUniqueIdentifier().equals("-1")) {
               SchemaFacade.imp.debug("Object not created yet. Recording the value for creation.");
            }
            else {
               SchemaFacade.imp.debug("Updating " + getInformativeString());
               try {
                  // An already-saved row is updated by rebuilding its data object and setting the
                  // dependency column to the new identifier.
                  createDataObject(poDataProvider);
                  getDataObject().setLong(dep.getAttributeElement().getName(), new Long(instance.getUniqueIdentifier()).longValue());
               }
               catch (tcDataSetException ex) {
                  throw new DDMException("Unable to create dataobject", ex);
               }
               catch (ClassNotFoundException e) {
                  DirectJdbcDao dao = new DirectJdbcDao(this, poDataProvider);
                  setDataObject(dao);
                  getDataObject().setLong(dep.getAttributeElement().getName(), new Long(instance.getUniqueIdentifier()).longValue());
               }
               if (getDataObject() instanceof tcSDH)
               {
                  ((tcSDH) getDataObject()).inserting();
               }
               if (!getDataObject().saveDDM(getSchemaTable().isRunRegularEvents())) {
                  tcError[] errors = getDataObject().getErrors();
                  for (int i = 0; i < errors.length; i++) {
                     SchemaFacade.imp.error(errors[i].isDescription);
                     SchemaFacade.imp.debug(errors[i].toString());
                  }
                  errors = getDataObject().getRejections();
                  for (int i = 0; i < errors.length; i++) {
                     SchemaFacade.imp.error(errors[i].isDescription);
                     SchemaFacade.imp.debug(errors[i].toString());
                  }
                  throw new DDMException("Unable to save data object: " + ((Table) getSchemaTable()).getName());
               }
            }
         }
         else
            throw new DDMException("Unable to find waiting dependency on " + instance.getInformativeString());
      }
   }

   /**
    * Deletes this row's database-read children, limited to Relation tables when relationalOnly is
    * true; SDH children are never touched.
    */
   public void deleteAllChildren(Connection con, boolean relationalOnly) throws SQLException {
      HashSet childSchemaTables = new HashSet();
      ArrayList removeList = new ArrayList();
      Iterator iter = getChildren().iterator();
      while (iter.hasNext()) {
         TableInstance element = (TableInstance) iter.next();
         if ((element.getState() == DBCREATED) && (!relationalOnly || (element.getSchemaTable() instanceof Relation)) && (!element.getSchemaTable().getName().equals("SDH"))) {
            // Children of this row's own table are deleted one by one through deleteSelf; other
            // children first clear their own children, and their tables are then deleted in bulk
            // by parent key.
            if (element.getSchemaTable().getName().equals(getSchemaTable().getName())) element.deleteSelf(con);
            else {
               element.deleteAllChildren(con, false);
               childSchemaTables.add(element.getSchemaTable());
            }
            removeList.add(element);
         }
      }
      // Removed children leave the in-memory list even though their rows are deleted per table
      // below.
      getChildren().removeAll(removeList);
      Iterator iter1 = childSchemaTables.iterator();
      while (iter1.hasNext()) {
         Table element = (Table) iter1.next();

         // For ADJ, every ADJ row of this row's key (ADT_KEY) is found, and the whole hierarchy
         // beneath each one is deleted with a CONNECT BY subquery.
         if (element.getName().equals("ADJ")) {
            SchemaFacade.db.info("Deleting ADJ Table entries");
            String parentAdj = "";
            String query = "select ADJ_KEY from ADJ where ADT_KEY = ?";
            PreparedStatement pstmt = (PreparedStatement) schemaInstance.getPstmtCache().get(query);
            if (pstmt == null) {
               pstmt = con.prepareStatement(query);
            }
            pstmt.setLong(1, new Long(getUniqueIdentifier()).longValue());
            try {
               SchemaFacade.db.info(query + " with key: " + getUniqueIdentifier());
               ResultSet rs = pstmt.executeQuery();
               if (rs != null) {
                  while (rs.next()) {
                     parentAdj = rs.getString("ADJ_KEY");
                     query = "delete from ADJ where ADJ_KEY IN (SELECT ADJ_KEY from ADJ START WITH ADJ_PARENT_KEY = ? CONNECT BY PRIOR ADJ_KEY=ADJ_PARENT_KEY)";
                     pstmt = (PreparedStatement) schemaInstance.getPstmtCache().get(query);
                     if (pstmt == null) {
                        pstmt = con.prepareStatement(query);
                     }
                     pstmt.setLong(1, new Long(parentAdj).longValue());

                     SchemaFacade.db.info(query + " with key: " + parentAdj);
                     pstmt.executeUpdate();
                  }
               }
            }
            catch (SQLException ex) {
               SchemaFacade.imp.error("Execution of " + query + " failed with key: " + parentAdj, ex);
               throw ex;
            }
            finally {
               if (pstmt != null) {
                  pstmt.close();
               }
            }
         }

         // Elements whose XML tag matches APICallEntities[1] get no bulk child delete.
         if (!getSchemaElement().getXmlTag().equalsIgnoreCase(DMConstants.APICallEntities[1])) {
            String query = element.getDeleteChildrenQuery();
            PreparedStatement pstmt = (PreparedStatement) schemaInstance.getPstmtCache().get(query);
            if (pstmt == null) {
               pstmt = con.prepareStatement(query);
            }
            pstmt.setLong(1, new Long(getUniqueIdentifier()).longValue());
            try {
               SchemaFacade.db.info(query);
               pstmt.executeUpdate();
            }
            catch (SQLException ex) {
               // For tables in softDeletetables, a failed hard delete falls back to softDeleteSelf
               // on this row; if that succeeds, the original error is dropped.
               if (softDeletetables.contains(element.getName().toUpperCase())) {
                  try {
                     softDeleteSelf(con);
                  }
                  catch (SQLException e) {
                     SchemaFacade.imp.error("Execution of " + query + " failed", ex);
                     throw ex;
                  }
               }
               else {
                  SchemaFacade.imp.error("Execution of " + query + " failed", ex);
                  throw ex;
               }
            }
         }
      }
   }

   /**
    * Deletes children before the row itself, unless the element's XML tag matches
    * APICallEntities[1].
    */
   public void deleteSelf(Connection con) throws SQLException {

      deleteAllChildren(con, false);
      if (!getSchemaElement().getXmlTag().equalsIgnoreCase(DMConstants.APICallEntities[1])) {
         String query = ((PKTable) getSchemaTable()).getDeleteSelfQuery();
         PreparedStatement pstmt = (PreparedStatement) schemaInstance.getPstmtCache().get(query);
         if (pstmt == null) {
            pstmt = con.prepareStatement(query);
         }
         pstmt.setLong(1, new Long(getUniqueIdentifier()).longValue());
         try {
            SchemaFacade.db.info(query);
            pstmt.executeUpdate();
         }
         catch (SQLException ex) {
            // Same fallback as for children: soft-delete this row when the table is in
            // softDeletetables, and rethrow the original error otherwise.
            if (softDeletetables.contains(getSchemaTable().getName().toUpperCase())) {
               try {
                  softDeleteSelf(con);
               }
               catch (SQLException e) {
                  SchemaFacade.imp.error("Execution of " + query + " failed", ex);
                  throw ex;
               }
            }
            else {
               SchemaFacade.imp.error("Execution of " + query + " failed", ex);
               throw ex;
            }
         }
         finally {
            pstmt.close();
         }
      }
   }

   /**
    * Returns null when the row has no attribute by that name.
    */
   public AttributeDataInstance getColumn(String colName) {
      return (AttributeDataInstance) getAttributeDataInstances().get(colName);
   }

   public Collection<DataBasedDependencyInstance> getDatabasedDependencies() {
      return databasedDependencies;
   }

   public Collection<CustomChildInstance> getCustomchildren() {
      return customchildren;
   }

   /**
    * The DAO is set first, and the null constructor passed to creatObject stops it from being
    * replaced, so creatObject only prepares arguments and the recursive key.
    */
   public void createJdbcDataObject(tcDataProvider dataProvider, TableInstance instance) throws DDMException {
      DirectJdbcDao dao = new DirectJdbcDao(instance, dataProvider);
      setDataObject(dao);
      creatObject(dataProvider, instance.getSchemaTable(), null);
   }

   /**
    * Named child tables get one soft-delete query per child row, built from its name and its
    * "name_pk" tag; other tables get a single query.
    */
   public void softdeleteAllChildren(Connection con, Table element) throws SQLException {
      if ((element instanceof NamedTable)) {
         HashMap name = getCount(con, (NamedTable) element);
         Iterator moIterator = name.keySet().iterator();
         while (moIterator.hasNext()) {
            String msKey = (String) moIterator.next();
            String msValue = (String) name.get(msKey);
            String query = ((NamedTable)element).getchildSoftDeleteQuery(msKey, msValue);
            PreparedStatement pstmt = (PreparedStatement) this.schemaInstance.getPstmtCache().get(query);
            if (pstmt == null) {
               pstmt = con.prepareStatement(query);
               // Unlike population, soft-delete statements are stored back in the cache for reuse.
               this.schemaInstance.getPstmtCache().put(query, pstmt);
            }
            // Binds this row's identifier.
            pstmt.setLong(1, Long.valueOf(getUniqueIdentifier()).longValue());
            try {
               SchemaFacade.db.info(query);
               pstmt.executeUpdate();
            }
            catch (SQLException ex) {
               SchemaFacade.imp.error("Execution of " + query + " failed", ex);
               throw ex;
            }
         }
      }
      else {
         String query = ((Table) element).getchildSoftDeleteQuery();
         PreparedStatement pstmt = (PreparedStatement) this.schemaInstance.getPstmtCache().get(query);
         if (pstmt == null) {
            pstmt = con.prepareStatement(query);
            this.schemaInstance.getPstmtCache().put(query, pstmt);
         }
         pstmt.setLong(1, Long.valueOf(getUniqueIdentifier()).longValue());
         try {
            SchemaFacade.db.info(query);
            pstmt.executeUpdate();
         }
         catch (SQLException ex) {
            SchemaFacade.imp.error("Execution of " + query + " failed", ex);
            throw ex;
         }
      }
   }

   /**
    * Maps each child row's name to "name_pk": a row named "R" with key 42 gives "R" mapped to
    * "R_42". Rows with the same name keep only the last one read.
    */
   private HashMap getCount(Connection con, NamedTable element) {
      HashMap name = new HashMap();

      String query = element.getSelectQuery();
      PreparedStatement pstmt = (PreparedStatement) this.schemaInstance.getPstmtCache().get(query);
      try {
         if (pstmt == null) {
            pstmt = con.prepareStatement(query);
            this.schemaInstance.getPstmtCache().put(query, pstmt);
         }
         pstmt.setLong(1, Long.valueOf(getUniqueIdentifier()).longValue());
         pstmt.executeQuery();
         ResultSet rs = pstmt.getResultSet();
         while (rs.next()) {

            name.put(rs.getString(element.getNameColumn()), rs.getString(element.getNameColumn()) + "_" + rs.getString(element.getPrimaryKey()));
         }
      }
      catch (SQLException e) {
         e.printStackTrace();
      }
      return name;
   }

   /**
    * The query text is built from the display value, and this row's identifier is bound as its
    * parameter.
    */
   public void softDeleteSelf(Connection con) throws SQLException {
      String query = null;
      if (this.getSchemaTable() instanceof NamedTable) {
         query = ((NamedTable) getSchemaTable()).getSoftDeleteSelfQuery(getDisplayValue());
      }
      else {
         query = ((PKTable) getSchemaTable()).getSoftDeleteSelfQuery(getDisplayValue());
      }
      PreparedStatement pstmt = (PreparedStatement) this.schemaInstance.getPstmtCache().get(query);
      if (pstmt == null) {
         pstmt = con.prepareStatement(query);
         this.schemaInstance.getPstmtCache().put(query, pstmt);
      }
      pstmt.setLong(1, Long.valueOf(getUniqueIdentifier()).longValue());
      try {
         SchemaFacade.db.info(query);
         pstmt.executeUpdate();
      }
      catch (SQLException ex) {
         SchemaFacade.imp.error("Execution of " + query + " failed.", ex);
         throw ex;
      }
   }

   /**
    * GPP tables marked non-importable are always skipped.
    */
   private boolean checkImportableTableExists(Table t) {
      if (t.getObjectType().equalsIgnoreCase("non-importable") && t.getName().equalsIgnoreCase("GPP")) {
         return false;
      }
      // With an LDAP data provider and provisioning off, only tables flagged for OIM Express are
      // importable.
      if (OIMEnv.isLDAPDataProvider() && !OIMEnv.isProvisioningEnable()) {
         return t.isOIMExpressEnable();
      }
      return true;
   }

}
