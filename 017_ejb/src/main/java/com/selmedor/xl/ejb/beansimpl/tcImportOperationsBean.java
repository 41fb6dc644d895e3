/*
 * Runs a stateful import session: it takes an exclusive row lock in the EIL table, parses and
 * previews XML export files, stages their objects into a schema instance, lets the caller choose
 * substitutions, and then performs the import and records its history. Creation tries to take the
 * lock; when another user holds it, owner keeps that holder and every operation guarded by
 * checkLock fails until acquireLock succeeds. A file is first previewed by getFilePreviewPrivate,
 * which leaves the parsed document in doc and currentFile, and then added by
 * addLastPreviewedFilePrivate, which stages its elements and stores it in files and fileContents.
 * performImport runs the import with the selection and substitutions, compiles adapters of
 * imported event handlers, and writes history whether the import succeeds or fails.
 */
package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcNoAdapterException;
import Thor.API.Operations.tcAdapterOperationsIntf;
import Thor.API.tcUtilityFactory;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.ddm.exception.DDMException;
import com.selmedor.xl.ddm.exception.DuplicateObjectException;
import com.selmedor.xl.ddm.exception.SubstitutionFailedException;
import com.selmedor.xl.ddm.exception.TransformationException;
import com.selmedor.xl.ddm.exception.UnableToAcquireLock;
import com.selmedor.xl.ddm.exception.UnacceptedVersion;
import com.selmedor.xl.ddm.instance.ColumnInstance;
import com.selmedor.xl.ddm.instance.DependencyInstance;
import com.selmedor.xl.ddm.instance.HistoryHelper;
import com.selmedor.xl.ddm.instance.ImportListener;
import com.selmedor.xl.ddm.instance.SchemaInstanceFacade;
import com.selmedor.xl.ddm.instance.TableInstance;
import com.selmedor.xl.ddm.schema.SchemaFacade;
import com.selmedor.xl.ddm.schema.table.NonImportable;
import com.selmedor.xl.ddm.schema.table.Root;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.ddm.FilePreview;
import com.selmedor.xl.vo.ddm.ITResourceParameter;
import com.selmedor.xl.vo.ddm.ImportView;
import com.selmedor.xl.vo.ddm.LockOwner;
import com.selmedor.xl.vo.ddm.RootObject;

import java.io.ByteArrayInputStream;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.naming.NamingException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class tcImportOperationsBean
        extends tcBaseUtility
        implements SessionBean {
    /**
     * Shared logger used for adapter compilation and for connection failures while loading
     * children.
     */
    private static Logger logger =
            Logger.getLogger("Xellerate.APIs");
    /**
     * Schema definition built by init, with user-defined fields read from the database; each init
     * replaces it.
     */
    SchemaFacade schema;
    /**
     * Holds the objects staged from all added files; removeFiles rebuilds it from scratch by
     * re-adding the remaining files.
     */
    SchemaInstanceFacade schemaInstance;
    /**
     * Maps a RootObject from a file to the key of the target object used in its place; read by
     * import planning and written to history after an import.
     */
    HashMap substitutions = new HashMap();
    /**
     * Raw XML of each added file keyed by filename, kept so removeFiles can re-stage the others
     * and performImport can store the content in history.
     */
    HashMap fileContents = new HashMap();
    /**
     * FilePreview of each added file, under the same keys as fileContents.
     */
    HashMap files = new HashMap();
    /**
     * Current preview, set only when a preview passes all checks and cleared by resetCurrentFile.
     */
    FilePreview currentFile = null;
    String currentFileContent = null;
    /**
     * Set just before a DuplicateObjectException is thrown during preview, and checked before the
     * file may be added.
     */
    boolean conflictsInCurrentFile = false;
    /**
     * Parsed and transformed document of the current preview; its element children are what gets
     * staged.
     */
    Document doc;
    /**
     * Null while this session holds the import lock; otherwise the holder read from the lock row.
     */
    LockOwner owner = null;
    /**
     * Adapter names gathered from event handlers in the import selection, compiled after a
     * successful import.
     */
    Set eventHandlers = new HashSet();


    /**
     * Takes the lock without forcing; on success owner is cleared and init builds the schema. If
     * another user holds the lock the bean is still created, but with owner set and no schema, so
     * guarded calls fail in checkLock.
     */
    public void ejbCreate()
            throws DDMException,
            CreateException,
            SQLException,
            NamingException {
        try {
            DirectDB.useDirectDB();
            acquireLockPrivate(false);
            owner = null;
            init();
        } catch (UnableToAcquireLock le) {
            owner = le.getOwner();
        } finally {
            // Runs in finally so clear always follows useDirectDB, even when taking the lock or
            // building the schema fails.
            DirectDB.clear();
        }
    }


    /**
     * Releases the lock only when this session owns it; any failure is wrapped in a
     * RemoteException.
     */
    public void ejbRemove()
            throws EJBException,
            RemoteException {
        try {
            DirectDB.useDirectDB();
            if (owner == null)
                releaseLock();
        } catch (Exception e) {
            throw new RemoteException("Unable to release lock", e);
        } finally {
            DirectDB.clear();
        }
    }


    /**
     * Gives up the lock and drops the staged state, which is why activation below cannot restore
     * the session.
     */
    public void ejbPassivate()
            throws EJBException,
            RemoteException {
        try {
            DirectDB.useDirectDB();
            if (owner == null)
                releaseLock();
            resetCurrentFile();
            schema = null;
            schemaInstance = null;
            substitutions = null;
            fileContents = null;
        } catch (Exception e) {
            throw new RemoteException("Unable to release lock", e);
        } finally {
            DirectDB.clear();
        }

    }

    public void ejbActivate()
            throws EJBException,
            RemoteException {
        // Activation always fails, because passivation set schema, schemaInstance, substitutions
        // and fileContents to null.
        throw new RemoteException("ImportOperations bean looses state data during passivation");
    }

    /**
     * Frees the IMPORT lock row only if EIL_USER still names the caller; if another user has
     * forced the lock away, the update matches no row and nothing changes.
     */
    private void releaseLock()
            throws SQLException,
            NamingException {
        String query = "update EIL set EIL_LOCKED=?,EIL_USER=? WHERE EIL_LOCK='IMPORT' AND EIL_USER=?";
        PreparedStatement pstmt = DirectDB.getConnection().prepareStatement(query);

        // Parameter 1 is EIL_LOCKED and 2 is EIL_USER, matching the query text. Setting both to
        // null marks the lock free. Parameter 3 limits this to a row the caller still holds.
        pstmt.setString(2, null);
        pstmt.setTimestamp(1, null);
        pstmt.setString(3, getSessionContext().getCallerPrincipal().getName());
        pstmt.executeUpdate();
        pstmt.close();


    }

    public boolean isLockAcquired() {
        // True only while this session owns the lock.
        return owner == null;
    }

    public LockOwner getCurrentLockInfo() {
        return owner;
    }

    /**
     * Does nothing when the lock is already held; otherwise tries again, and with forceUnlock true
     * takes the lock over from its current holder. On success owner is cleared and init builds a
     * fresh schema and instance.
     */
    public void acquireLock(boolean forceUnlock)
            throws SQLException,
            NamingException,
            DDMException {
        if (owner == null)
            return;

        acquireLockPrivate(forceUnlock);
        owner = null;
        init();
    }

    /**
     * Reads the IMPORT row, where a non-null EIL_USER means someone holds the lock. Without
     * forceUnlock the holder and lock time go into the thrown UnableToAcquireLock; otherwise the
     * row is overwritten with the caller and the current time.
     */
    private void acquireLockPrivate(boolean forceUnlock)
            throws SQLException,
            NamingException,
            UnableToAcquireLock {
        String query = "select * from EIL where EIL_LOCK='IMPORT'";

        Connection conn = DirectDB.getConnection();
        Statement stmt = conn.createStatement();
        ResultSet rs = stmt.executeQuery(query);
        // Local variable that shadows the field; it only carries the user name read from the row.
        String owner = null;
        Timestamp lockedSince = null;
        if (rs.next()) {
            owner = rs.getString("EIL_USER");
            lockedSince = rs.getTimestamp("EIL_LOCKED");
        }
        rs.close();
        stmt.close();

        if (owner != null && !forceUnlock) {
            UnableToAcquireLock even = new UnableToAcquireLock("Unable to acquire lock");
            even.setOwner(new LockOwner(owner, lockedSince));
            throw even;
        }

        query = "update EIL set EIL_LOCKED=?,EIL_USER=? WHERE EIL_LOCK='IMPORT'";
        PreparedStatement pstmt = conn.prepareStatement(query);

        // Parameters are bound by index rather than in order: 1 is the lock time and 2 is the
        // user, matching the query text.
        pstmt.setString(2, getSessionContext().getCallerPrincipal().getName());
        pstmt.setTimestamp(1, new Timestamp(System.currentTimeMillis()));
        pstmt.executeUpdate();
        pstmt.close();
    }

    /**
     * Builds a new schema with user-defined fields and a fresh instance facade over it; any
     * failure is logged and rethrown as DDMException.
     */
    private void init()
            throws
            DDMException {

        try {
            schema = SchemaFacade.newSchemaInstance();
            schema.addUDFields(DirectDB.getConnection());
            schemaInstance = new SchemaInstanceFacade(schema);

        } catch (Exception e) {
            SchemaFacade.imp.error(e.getMessage(), e);
            throw new DDMException(e.getMessage(), e);
        }
    }

    /**
     * Preview and add in one call; if the preview throws, nothing is added and the exception
     * propagates.
     */
    public Collection addXMLFile(String filename, String content)
            throws
            DDMException,
            SQLException,
            TransformationException {
        checkLock();
        getFilePreviewPrivate(filename, content);
        return addLastPreviewedFilePrivate();

    }

    /**
     * Removes the named files, then resets the schema and re-adds every remaining file from its
     * saved content, returning the roots of all re-added files. For example, with files A, B and C
     * added, removing B re-initialises and adds A and C again. Re-adding puts entries under keys
     * that already exist, which does not structurally change fileContents, so iterating its keySet
     * is not disturbed.
     */
    public Collection removeFiles(Collection filenames)
            throws
            DDMException,
            SQLException,
            TransformationException {
        checkLock();
        // init replaces schemaInstance, dropping the objects staged by every file, including the
        // removed ones.
        init();
        for (Iterator i = filenames.iterator(); i.hasNext();) {
            Object removed = i.next();
            fileContents.remove(removed);
            files.remove(removed);
        }
        Collection res = new ArrayList();
        for (Iterator i = fileContents.keySet().iterator(); i.hasNext();) {
            String filename = (String)i.next();
            res.addAll(addXMLFile(filename, (String)fileContents.get(filename)));
        }
        return res;
    }

    public FilePreview getFilePreview(String filename, String content)
            throws
            DDMException,
            TransformationException {
        return getFilePreviewPrivate(filename, content);
    }

    /**
     * Parses the content as UTF-8, checks the root element and version, upgrades the document with
     * the transformer for its export version, and rejects it if a top-level object is already
     * staged with state 2 or 3. currentFile and currentFileContent are set only on success, and
     * the prepared-statement cache is cleared in every case.
     */
    private FilePreview getFilePreviewPrivate(String filename, String content)
            throws DDMException,
            TransformationException {
        checkLock();
        // Any earlier preview that was never added is discarded before parsing.
        resetCurrentFile();
        try {
            doc = null;
            try {
                doc = schema.getParser().parse(new ByteArrayInputStream(content.getBytes("UTF-8")));
            } catch (Exception e) {
                SchemaFacade.imp.error("Unable to parse XML", e);
                // Parser details go only to the log; the thrown message names just the file.
                throw new DDMException("Unable to parse XML file: " + filename);
            }

            String rootElement = doc.getDocumentElement().getTagName();
            if (!rootElement.equals("xl-ddm-data")) {
                SchemaFacade.imp.error("Unknown root element: " + rootElement +
                                       ". Most likely an export from old version, or an error during export.");
                throw new DDMException("Unknown root element: " + rootElement);
            }

            String expVer = doc.getDocumentElement().getAttribute("version");
            if (!schema.isVersionAccepted(expVer)) {
                SchemaFacade.imp.error("Version " + expVer + " is not accepted by the current version " + schema.getCurrentVersion() + " of data deployment manager");
                throw new UnacceptedVersion(expVer, schema.getCurrentVersion());
            }

            String description = doc.getDocumentElement().getAttribute("description");
            String exportedBy = doc.getDocumentElement().getAttribute("user");

            // A missing or non-numeric exported-date leaves dt at 0.
            long dt = 0;
            try {
                dt = Long.parseLong(doc.getDocumentElement().getAttribute("exported-date"));
            } catch (NumberFormatException e) {}

            // Transformation runs after the version check and before the duplicate scan, so the
            // scan sees element names of the current schema.
            doc = schema.getTransformer(expVer).transformXml(doc, schema);

            Node n = doc.getDocumentElement().getFirstChild();
            // Only element children of the root are objects; text and comment nodes between them
            // are skipped.
            for (; n != null; n = n.getNextSibling()) {
                if (n.getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                Element e = (Element)n;
                RootObject ro = new RootObject(e.getTagName(), e.getAttribute("name"));
                TableInstance ti = schemaInstance.findRootObject(ro);
                // The first staged object found with state 2 or 3 ends the preview with an
                // exception.
                if (ti != null && (ti.getState() == 2 ||
                                   ti.getState() == 3)) {
                    SchemaFacade.imp.error("Duplicate object found during import." + ti.getSimpleRootObject());
                    conflictsInCurrentFile = true;
                    throw new DuplicateObjectException(ti.getSimpleRootObject(), "Duplicate object found during import.");
                }
            }

            String database = doc.getDocumentElement().getAttribute("database");
            FilePreview fp = new FilePreview(filename, description, exportedBy, database, expVer, dt);
            currentFile = fp;
            currentFileContent = content;
            return fp;
        } finally {
            schemaInstance.clearPstmtCache();
        }
    }

    /**
     * Returns a new set of the added previews, so changes to it by a caller do not affect files.
     */
    public Collection getFileList()
            throws DDMException {
        checkLock();
        Collection res = new HashSet();
        for (Iterator i = files.values().iterator(); i.hasNext();) {
            res.add((FilePreview)i.next());
        }
        return res;
    }

    public Collection addLastPreviewedFile()
            throws SQLException,
            DDMException {
        return addLastPreviewedFilePrivate();
    }

    /**
     * Stages every element of the previewed document under its filename, records the file in files
     * and fileContents, and clears the preview so it cannot be added twice. After that, each
     * returned root's staged instance merges its source scope.
     */
    private Collection addLastPreviewedFilePrivate()
            throws SQLException,
            DDMException {
        checkLock();
        Collection res = new ArrayList();

        if (doc == null || currentFile == null || currentFileContent == null)
            throw new DDMException("No previewed file");

        if (conflictsInCurrentFile)
            throw new DDMException("Conflicts Found. Cannot add the current file.");

        Connection conn = null;
        try {

            conn = DirectDB.getConnection();
        } catch (NamingException e) {
            throw new DDMException("Unable to get database connection: " + e);
        }
        Node n = doc.getDocumentElement().getFirstChild();
        for (; n != null; n = n.getNextSibling()) {
            if (n.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            // The returned value is treated as a RootObject below, where it is used to look up the
            // staged TableInstance.
            res.add(schemaInstance.addXMLTableInstance(currentFile.getFilename(), (Element)n, conn));

        }
        files.put(currentFile.getFilename(), currentFile);
        fileContents.put(currentFile.getFilename(), currentFileContent);
        resetCurrentFile();

        for (Iterator i = res.iterator(); i.hasNext();) {
            RootObject ro = (RootObject)i.next();
            TableInstance ti = schemaInstance.findRootObject(ro);
            ti.mergeSourceScope();
        }
        return res;
    }

    private void resetCurrentFile() {
        currentFile = null;
        currentFileContent = null;
        conflictsInCurrentFile = false;
        doc = null;
    }

    public Collection getSourceTree(RootObject ro)
            throws DDMException {
        checkLock();
        return null;
    }

    public HashMap getImportMessages(Collection rootObjects)
            throws DDMException,
            SQLException {
        return getImportMessagesPrivate(rootObjects);
    }

    /**
     * Asks the schema instance for the import plan of the chosen roots, taking the current
     * substitutions into account; the statement cache is cleared even if planning fails.
     */
    private HashMap getImportMessagesPrivate(Collection rootObjects)
            throws DDMException,
            SQLException {
        checkLock();
        Connection conn;
        try {
            try {
                conn = DirectDB.getConnection();
            } catch (NamingException e) {
                throw new DDMException("Unable to retrieve database connection.", e);
            }

            return schemaInstance.createImportPlan(rootObjects, conn, substitutions);
        } finally {
            schemaInstance.clearPstmtCache();
        }
    }

    public ImportView getImportView(Collection selection)
            throws DDMException,
            SQLException {
        checkLock();

        ImportView iv = new ImportView();
        iv.importMessages = getImportMessagesPrivate(selection);
        iv.treeOfAvailableObjects = new ArrayList();
        iv.treeOfSelectedObjects = new ArrayList();


        // Each scope root is asked twice: true builds the selected tree and false the available
        // tree, and a null answer leaves the root out of that tree.
        Collection c = schemaInstance.getAllScopeRoots(null);
        for (Iterator i = c.iterator(); i.hasNext();) {
            RootObject ro = (RootObject)i.next();
            TableInstance ti = schemaInstance.findRootObject(ro);
            RootObject roo = ti.showInImport(selection, true);
            if (roo != null) {
                iv.treeOfSelectedObjects.add(roo);
            }

            roo = ti.showInImport(selection, false);
            if (roo != null) {
                iv.treeOfAvailableObjects.add(roo);
            }
        }

        return iv;
    }

    /**
     * Union of the substitutable dependencies of each given root; the set drops entries shared by
     * several roots.
     */
    public Collection listPossibleSubstitutions(Collection indispensable)
            throws SQLException,
            DDMException {
        checkLock();
        Collection result = new HashSet();
        for (Iterator i = indispensable.iterator(); i.hasNext();) {
            result.addAll(schemaInstance.getSubstitutableDependencies((RootObject)i.next()));
        }
        return result;
    }

    /**
     * Looks at the SVD_KEY column of the staged object; when it is a dependency, it returns the
     * object it points to, resolved on the new side for new objects and on the old side otherwise.
     * It returns null when the column is not a dependency.
     */
    public RootObject findITResourceType(RootObject ro)
            throws SQLException,
            DDMException {
        checkLock();
        TableInstance ti = schemaInstance.findRootObject(ro);
        ti.getColumns();
        ColumnInstance ci = ti.getColumn("SVD_KEY");

        if (ci instanceof DependencyInstance) {
            DependencyInstance di = (DependencyInstance)ci;
            if (ro.isNewObject())
                return di.getDependentObject(true);
            else
                return di.getDependentObject(false);
        }
       
        return null;
    }

    /**
     * Builds one ITResourceParameter per child of the staged object, named after the child and
     * marked encrypted when SPD_FIELD_ENCRYPTED holds the string "1".
     */
    public Collection findITResourceTypeParams(RootObject ro)
            throws SQLException,
            DDMException {
        checkLock();
        Collection result = new HashSet();
        TableInstance ti = schemaInstance.findRootObject(ro);
        Collection thildList = ti.getChildren();

        //Code added to fetch children when there are no changes to the source
        if (thildList == null) {
        	if (ti.getState() == 1) {
        		try {
					ti.populateChildren(DirectDB.getConnection());
					thildList = ti.getChildren();
                } catch (NamingException ne) {
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcImportOperationsBean/findITResourceTypeParams", ne.getMessage()), ne);
                }
        	}
        }
        if (thildList != null) {
            for (Iterator i = thildList.iterator(); i.hasNext();) {
                TableInstance tichild = (TableInstance)i.next();
                ITResourceParameter a = new ITResourceParameter();
                String paramname = tichild.getName();
                ColumnInstance colInstance = tichild.getColumn("SPD_FIELD_ENCRYPTED");
                Object encrypted = null;
                boolean encryptedBool = false;

                if (colInstance != null) {
                    // The new value wins, and the old value is used only when the new one is null.
                    // Example: new null and old "1" gives true; new "0" and old "1" gives false.
                    encrypted = colInstance.getNewValue();
                    if (encrypted == null) {
                        encrypted = colInstance.getOldValue();
                    }
                    if (encrypted instanceof String) {
                        if (encrypted.equals("1")) {
                            encryptedBool = true;
                        }
                    }
                }

                a.setParameterName(paramname);
                a.setEncrypted(encryptedBool);
                result.add(a);
            }
        }

        return result;
    }


    /**
     * Records that ro should be replaced by the target object with the given key, and a repeat
     * call for the same ro replaces the earlier key. Types ending in Version are stored without
     * checks. Any other type must be a substitutable Root table whose target is found, otherwise
     * an exception is thrown and nothing is stored.
     */
    public void addSubstitution(RootObject ro, String key)
            throws DDMException,
            SQLException {
        checkLock();
        if (ro.getPhysicalType().endsWith("Version")) {
            substitutions.put(ro, key);
            return;
        }
        try {
            Root t;
            try {
                t = (Root)schema.findTable(ro.getPhysicalType());
                if (t == null) {
                    // A missing table is turned into a ClassCastException so that it takes the
                    // same DDMException path as a table that is not a Root.
                    throw new ClassCastException("Unable to find the root type");
                }
            } catch (ClassCastException e) {
                throw new DDMException("Invalid root object type: " + ro.getPhysicalType(), e);
            }

            if (!t.isSubstitutable()) {
                throw new SubstitutionFailedException("tableDoesNotSupportSubstitution", ro.getPhysicalType(), "Table " + ro.getPhysicalType() + " doesn't allow substitutions");
            }

            if (t instanceof NonImportable) {

                try {
                    // Its result is not kept; the substitution is stored only if this lookup
                    // completes without throwing.
                    schemaInstance.findNonImportableRoot(ro.getPhysicalType(), key, DirectDB.getConnection());
                } catch (NamingException e) {
                    throw new DDMException("Unable to get db connection", e);
                }
            } else {
                RootObject target = new RootObject(ro.getPhysicalType(), key);

                // Importable targets must be found among the objects the schema instance knows.
                if (schemaInstance.findRootObject(target) == null) {
                    throw new SubstitutionFailedException("objectNotFoundinTargetDB", key, "Object " + key + " not found in target database.");
                }
            }
            substitutions.put(ro, key);
        } finally {
            schemaInstance.clearPstmtCache();
        }
    }

    public void removeSubstitution(RootObject ro)
            throws DDMException {
        checkLock();
        substitutions.remove(ro);
    }

    public HashMap getSubstitutions()
            throws DDMException {
        checkLock();
        // Returns the live map rather than a copy; performImport passes this same map to the
        // import.
        return substitutions;
    }

    /**
     * Opens a history record of type I, collects adapter names from the selected event handlers,
     * runs the import with the current substitutions and then compiles those adapters. finished is
     * set before compilation, so a compile failure still records Finished while its
     * tcBulkException propagates. The finally block writes every added file and every substitution
     * into history and marks it Finished or Failed.
     */
    public void performImport(Collection selection)
            throws DDMException,
            SQLException,
            NamingException,
            tcBulkException {
        checkLock();
        long id = HistoryHelper.startHistory(getDataBase(), "I");
        boolean finished = false;
        MyImportListener listener = new MyImportListener(getDataBase(), id);
        try {
            // Cleared first so names left over from an earlier failed import, which skipped the
            // clear below, are not compiled.
            eventHandlers.clear();
            getEvtHandlersList(selection);
            schemaInstance.performImport(getDataBase(), selection, DirectDB.getConnection(), getSubstitutions(), listener);
            finished = true;
            //Compile adapters after successful import of the associated event handlers
            compileImportedAdapters();
            eventHandlers.clear();
        } catch (Exception exp) {
            SchemaFacade.imp.error("Exception during import", exp);
            // Known checked exceptions keep their type; anything else is wrapped in a
            // DDMException.
            if (exp instanceof DDMException)
                throw (DDMException)exp;
            if (exp instanceof SQLException)
                throw (SQLException)exp;
            if (exp instanceof tcBulkException)
                throw (tcBulkException)exp;
            throw new DDMException("Unknown Exception", exp);
        } finally {
            for (Iterator i = fileContents.keySet().iterator(); i.hasNext();) {
                String filename = (String)i.next();
                FilePreview fp = (FilePreview)files.get(filename);
                // Every filename in fileContents also has a preview in files, because
                // addLastPreviewedFilePrivate puts both together.
                HistoryHelper.createHistoryFile(getDataBase(), id,
                                                (String)fileContents.get(filename), filename,
                                                fp.description, fp.getExportVersion(), fp.getExportedBy(), fp.getExportDate().getTime());
            }
            for (Iterator i = substitutions.keySet().iterator(); i.hasNext();) {
                RootObject ro = (RootObject)i.next();
                String subs = (String)substitutions.get(ro);
                HistoryHelper.addSubstitution(getDataBase(), id, ro, subs);
            }
            schemaInstance.clearPstmtCache();
            HistoryHelper.updateHistory(getDataBase(), id, finished ? "Finished" : "Failed");

        }
    }

    //Compile the adapters linked to the event handlers that have been imported
    private void compileImportedAdapters() throws tcBulkException {
        logger.debug(LoggerMessages.getMessage(
                "EnteredMethodDebug",
                "tcImportOperationsBean/compileImportedAdapters"));
        tcAdapterOperationsIntf adapOps = null;
        String evtName = "";
        try {
            adapOps = (tcAdapterOperationsIntf)tcUtilityFactory.getUtility(getDataBase(),
                    "Thor.API.Operations.tcAdapterOperationsIntf");
        } catch (tcAPIException exp) {
            logger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcImportOperationsBean/compileImportedAdapters", exp.getMessage()), exp);
            logger.error(
                    "Error obtaining instance of tcAdapterOperationsIntf. Adapters will not be automatically compiled on DM import",
                    exp);
            // If the adapter utility cannot be obtained, compilation is skipped after logging and
            // no exception is raised, so the import still counts as finished.
            return;
        }
        HashMap exceptionMap = new HashMap();
        Iterator evtIterator;
        // Each name is compiled in turn; tcNoAdapterException is ignored, and a tcAPIException is
        // kept per name so one failure does not stop the rest.
        for (evtIterator = eventHandlers.iterator(); evtIterator.hasNext();) {
            evtName = (String)evtIterator.next();
            logger.info("Compiling adapter: " + evtName);
            try {
                adapOps.compileAdapter(evtName);
            } catch (tcAPIException exp) {
                exceptionMap.put(evtName, exp);
            } catch (tcNoAdapterException exp) {
                //Do nothing. This case includes every event handler with type other than adapter
            }
        }

        // Example: if two of five compilations fail, one tcBulkException carries three parallel
        // arrays of two entries each, where index i of every array describes the same adapter.
        Object keyArr[] = exceptionMap.keySet().toArray();
        String evtNameArr[];
        String errMsgArr[];
        String errCodeArr[];
        if (keyArr.length > 0) {
            evtNameArr = new String[keyArr.length];
            errMsgArr = new String[keyArr.length];
            errCodeArr = new String[keyArr.length];
            for (int cntr = 0; cntr < keyArr.length; cntr++) {
                tcAPIException exp = (tcAPIException)exceptionMap.get(keyArr[cntr]);
                evtNameArr[cntr] = (String)keyArr[cntr];
                errMsgArr[cntr] = exp.isMessage;
                errCodeArr[cntr] = exp.getErrorCode();
            }
            throw new tcBulkException("Adapter Compilation Failure Bulk Exception", evtNameArr, errMsgArr, errCodeArr);
        }
        logger.debug(LoggerMessages.getMessage(
                "LeftMethodDebug",
                "tcImportOperationsBean/compileImportedAdapters"));

    }

    //Collect the adapter names of the event handlers in the given list of roots
    private void getEvtHandlersList(Collection roots) {
        logger.debug(LoggerMessages.getMessage(
                "EnteredMethodDebug",
                "tcImportOperationsBean/getEvtHandlersList"));
        Iterator evtIterator;
        // Only selected roots of type EventHandler, in any letter case, add their own adapter, and
        // only their subtrees are walked; roots of other types are not descended into.
        for (evtIterator = roots.iterator(); evtIterator.hasNext(); ) {
            RootObject evtRoot = (RootObject)evtIterator.next();
            if (evtRoot.getPhysicalType().equalsIgnoreCase("EventHandler")) {
                TableInstance evtTblInst = schemaInstance.findRootObject(evtRoot);
                Collection evtParams = evtTblInst.getChildren();
                String adpName = getAdpName(evtParams);
                if (!adpName.equals("")) {
                    eventHandlers.add(adpName);
                }
                Iterator childItr = ((Collection)evtRoot.getChilds()).iterator();
                // The empty-bodied loop calls getChildEvts on each child in its update step.
                for (; childItr.hasNext(); getChildEvts((RootObject)childItr.next()));
            }
        }

        logger.debug(LoggerMessages.getMessage(
                "LeftMethodDebug",
                "tcImportOperationsBean/getEvtHandlersList"));
    }

    //Recursively collect the adapter names of the event handlers in the tree of a given RootObject
    private void getChildEvts(RootObject root) {
        logger.debug(LoggerMessages.getMessage(
                "EnterMethodDebug",
                "tcImportOperationsBean/getChildEvts"));
        Iterator childItr = ((Collection)root.getChilds()).iterator();
        // Every node of the subtree is visited whatever its type, and each EventHandler node adds
        // its adapter name.
        if (root.getPhysicalType().equalsIgnoreCase("EventHandler")) {
            Collection evtParams = schemaInstance.findRootObject(root).getChildren();
            String adpName = getAdpName(evtParams);
            if (!adpName.equals("")) {
                eventHandlers.add(adpName);
            }
        }
        while (childItr.hasNext()) {
            getChildEvts((RootObject)childItr.next());
        }
        logger.debug(LoggerMessages.getMessage(
                "LeftMethodDebug",
                "tcImportOperationsBean/getChildEvts"));
    }

    //Get the name of the adapter from the Collection of parameters of an event handler
    private String getAdpName(Collection paramColl) {
        logger.debug(LoggerMessages.getMessage(
                "EnterMethodDebug",
                "tcImportOperationsBean/getAdpName"));
        String adapterName = "";
        if (paramColl == null)
            return adapterName;
        for (Iterator iter = paramColl.iterator(); iter.hasNext();) {
            TableInstance param = (TableInstance)iter.next();
            // The first child whose schema element is ADP gives the name; when none matches, or
            // the list is null, the empty string comes back and the callers skip it.
            if (param.getSchemaElement().getName().equals("ADP")) {
                return param.getName();
            }
        }
        logger.debug(LoggerMessages.getMessage(
                "LeftMethodDebug",
                "tcImportOperationsBean/getAdpName"));
        return adapterName;
    }

    public Collection getMissingDependencies(Collection roots, String type)
            throws DDMException, SQLException {
        // Null roots give an empty set; otherwise the result is the union of each root's missing
        // dependencies of the given type.
        checkLock();
        Collection c = new HashSet();
        if (roots == null) {
            return c;
        }
        for (Iterator i = roots.iterator(); i.hasNext();) {
            RootObject ro = (RootObject)i.next();

            Collection deps = schemaInstance.getMissingDependencies(ro, type);
            c.addAll(deps);
        }
        return c;
    }

    /**
     * Guards the operations that need the lock, throwing with the recorded holder when this
     * session does not own it.
     */
    private void checkLock()
            throws UnableToAcquireLock {
        if (owner != null) {
            UnableToAcquireLock even = new UnableToAcquireLock();
            even.setOwner(owner);
            throw even;
        }
    }

    /**
     * Receives a callback for each imported object and records it under the history key: type 2 is
     * recorded as C and any other value as U.
     */
    private class MyImportListener implements ImportListener {
        private tcDataProvider dataprovider;
        private long eih_key;

        public MyImportListener(tcDataProvider dp, long eih) {
            dataprovider = dp;
            eih_key = eih;
        }

        public void importing(RootObject ro, int type) {
            String t = "U";
            if (type == 2) {
                t = "C";
            }
            HistoryHelper.createHistoryObject(dataprovider, eih_key, ro, t);
        }

    }

}
