/*
 * Runs one stateful import session for exported deployment-data XML files, with a lock row in
 * table EIL allowing one importing user at a time. Bean creation tries to take that lock, and
 * every later call goes through checkLock, so a session that failed to get the lock can only
 * report who holds it. Files are parsed, checked and transformed by getFilePreview, then
 * registered in the shared Cache by addLastPreviewedFile or addXMLFile. Plan, view, dependency and
 * substitution calls read that cache. performImport writes the selection, records history,
 * compiles adapters, runs post-import handlers and clears the cache and the import-in-progress
 * flag; passivation discards all session state.
 */
package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcNoAdapterException;
import Thor.API.Operations.tcAdapterOperationsIntf;
import Thor.API.Operations.tcImportOperationsIntf;

import com.oracle.oim.gcp.pool.ConnectionServiceUtility;
import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.ddm.cache.Cache;
import com.selmedor.xl.ddm.engine.SchemaFacade;
import com.selmedor.xl.ddm.engine.SchemaInstanceFacade;
import com.selmedor.xl.ddm.engine.data.datatypes.AttributeDataInstance;
import com.selmedor.xl.ddm.engine.data.datatypes.SchemaInstance;
import com.selmedor.xl.ddm.engine.repository.intf.SchemaInstanceIntf;
import com.selmedor.xl.ddm.engine.schema.datatypes.SchemaElement;
import com.selmedor.xl.ddm.engine.util.ConnectorUtility;
import com.selmedor.xl.ddm.engine.util.Utility;
import com.selmedor.xl.ddm.engine.visitor.ImportPlanVisitor;
import com.selmedor.xl.ddm.exception.DDMException;
import com.selmedor.xl.ddm.exception.SubstitutionFailedException;
import com.selmedor.xl.ddm.exception.TransformationException;
import com.selmedor.xl.ddm.exception.UnableToAcquireLock;
import com.selmedor.xl.ddm.exception.UnacceptedVersion;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.HistoryHelper;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.ImportListener;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.Root;
import com.selmedor.xl.ddm.schema.transform.Transformer;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.util.tcUtilityFactoryInternal;
import com.selmedor.xl.vo.ddm.FilePreview;
import com.selmedor.xl.vo.ddm.ITResourceParameter;
import com.selmedor.xl.vo.ddm.ImportPlanInfo;
import com.selmedor.xl.vo.ddm.ImportView;
import com.selmedor.xl.vo.ddm.LockOwner;
import com.selmedor.xl.vo.ddm.RootObject;
import com.selmedor.xl.vo.ddm.TaskObject;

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
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.naming.NamingException;
import javax.xml.namespace.NamespaceContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import oracle.iam.platform.context.ContextManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class tcImportOperationsBean extends tcBaseUtility
  implements SessionBean, tcImportOperationsIntf
{
  /**
   * Shared by all instances; used for adapter-compilation messages and parameter lookup errors,
   * while import steps log through SchemaFacade.imp.
   */
  private static Logger logger = Logger.getLogger("Xellerate.APIs");
  SchemaFacade schema;
  SchemaInstanceFacade schemaInstance;
  ConnectorUtility connectorUtility;
  /**
   * The cache holds every SchemaInstance built from added files; plan, view and import calls look
   * objects up in it by physical type and name, and performImport clears it.
   */
  Cache cache = new Cache();
  /**
   * Maps a root object from the file to the name of the target-database object it should be
   * imported as; filled only through addSubstitution, which validates the target first.
   */
  HashMap<RootObject, String> substitutions = new HashMap();
  /**
   * Raw XML of each added file keyed by filename, kept so removeFiles can rebuild the session and
   * performImport can store the files in history; always updated together with files.
   */
  HashMap<String, String> fileContents = new HashMap();
  /**
   * Preview metadata keyed by the same filenames as fileContents; performImport reads both maps
   * with one key set.
   */
  HashMap<String, FilePreview> files = new HashMap();

  /**
   * Holds the last preview until addLastPreviewedFile consumes it; doc, currentFile and
   * currentFileContent must all be non-null for that call to succeed.
   */
  FilePreview currentFile = null;
  String currentFileContent = null;
  boolean conflictsInCurrentFile = false;
  /**
   * Transformed document of the last previewed file, not of the added files.
   */
  Document doc;
  /**
   * First entity-definition element found in any previewed file, copied into its own document;
   * later previews do not replace it until performImport clears it.
   */
  Document userXMLDocument;

  /**
   * Null means this session holds the import lock; otherwise it carries the other user and lock
   * time reported by checkLock.
   */
  LockOwner owner = null;
  /**
   * User name written into the lock row; releaseLock clears the row only while it still holds this
   * name.
   */
  String lockUser = null;

  /**
   * Adapter names found under selected event handlers, compiled after a successful import.
   */
  Set<String> eventHandlers = new HashSet();

  /**
   * Marks an import as in progress and clears the shared cache only when neither an export nor
   * another import is running. It then tries a non-forced lock: on success owner stays null and
   * the schema is initialised; if another user holds the lock, owner records them and init is
   * skipped until acquireLock succeeds.
   */
  public void ejbCreate()
    throws DDMException, CreateException, SQLException, NamingException
  {
    try
    {
      if ((!Cache.isExportInprogress()) && 
        (!Cache.isImportInProgress())) {
        cache.clear();
        Cache.setImportInProgress(true);
      }

      // Lock queries take their connection from DirectDB, so direct mode is switched on here and
      // always cleared in finally.
      DirectDB.useDirectDB();
      acquireLockPrivate(false);
      this.owner = null;

      init();
    } catch (UnableToAcquireLock ex) {
      this.owner = ex.getOwner();
    } finally {
      DirectDB.clear();
    }
  }

  /**
   * Releases the bean through the inherited removeInstance and then ejbRemove; a failure in the
   * lock release is printed and not passed to the caller.
   */
  public void close()
  {
    removeInstance();
    try {
      ejbRemove();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void ejbRemove()
    throws EJBException, RemoteException
  {
    try
    {
      DirectDB.useDirectDB();
      // Only the lock holder releases, so a session that never got the lock leaves the other
      // user's lock row alone.
      if (this.owner == null)
        releaseLock();
    }
    catch (Exception ex) {
      throw new RemoteException("Unable to release lock", ex);
    } finally {
      DirectDB.clear();
    }
  }

  /**
   * Releases the lock and drops the schema, substitutions and file contents on passivation;
   * ejbActivate then refuses to resume, so the session cannot continue after being passivated.
   */
  public void ejbPassivate()
    throws EJBException, RemoteException
  {
    try
    {
      DirectDB.useDirectDB();
      if (this.owner == null) {
        releaseLock();
      }
      resetCurrentFile();
      this.schema = null;
      this.schemaInstance = null;
      this.substitutions = null;
      this.fileContents = null;
    } catch (Exception ex) {
      throw new RemoteException("Unable to release lock", ex);
    } finally {
      DirectDB.clear();
    }
  }

  public void ejbActivate()
    throws EJBException, RemoteException
  {
    // Passivation nulled schema, schemaInstance, substitutions and fileContents, so any later call
    // would fail on null state; activation is refused outright instead.
    throw new RemoteException("ImportOperations bean looses state data during passivation");
  }

  private void releaseLock()
    throws SQLException, NamingException
  {
    Connection con = DirectDB.getConnection();
    PreparedStatement pstmt;
    try {
      pstmt = null;
      try {
        // The EIL_USER condition limits the release to a lock still owned by lockUser; if a forced
        // acquisition by another user has replaced it, that lock stays in place.
        pstmt = con.prepareStatement("update EIL set EIL_LOCKED=?,EIL_USER=? WHERE EIL_LOCK='IMPORT' AND EIL_USER=?");
        // Parameter 1 is EIL_LOCKED and parameter 2 is EIL_USER, so both columns are set to null.
        pstmt.setString(2, null);  pstmt.setTimestamp(1, null);
        pstmt.setString(3, this.lockUser);
        pstmt.executeUpdate();
      } catch (SQLException e) {
        throw e;
      } finally {
        if (pstmt != null)
          pstmt.close(); 
      }
    } catch (SQLException e) { throw e;
    }
  }

  /**
   * True only when this session owns the lock, i.e. creation or a later acquireLock succeeded.
   */
  public boolean isLockAcquired()
  {
    return this.owner == null;
  }

  public LockOwner getCurrentLockInfo()
  {
    return this.owner;
  }

  /**
   * Does nothing when the lock is already held. Otherwise it retries the lock, forcibly
   * overwriting the current owner when forcedAcquisition is true, and only then builds the schema
   * state that ejbCreate skipped.
   */
  public void acquireLock(boolean forcedAcquisition)
    throws SQLException, NamingException, DDMException
  {
    if (this.owner == null)
      return;
    acquireLockPrivate(forcedAcquisition);
    // Cleared only after acquireLockPrivate returned; if it throws UnableToAcquireLock, the
    // previous owner stays recorded and checkLock keeps failing.
    this.owner = null;
    init();
  }

  private void acquireLockPrivate(boolean forcedAcquisition)
    throws SQLException, NamingException, UnableToAcquireLock
  {
    Connection con = DirectDB.getConnection();
    Statement stmt = null;
    ResultSet rs = null;
    PreparedStatement pstmt = null;
    String user = null;
    Timestamp locked = null;
    try {
      stmt = con.createStatement();
      // Reads the single IMPORT lock row; a non-null EIL_USER means someone holds the lock.
      rs = stmt.executeQuery("select * from EIL where EIL_LOCK='IMPORT'");
      if (rs.next()) {
        user = rs.getString("EIL_USER");
        locked = rs.getTimestamp("EIL_LOCKED");
      } } catch (SQLException e) {
      throw e; } finally {
      try { if (rs != null)
          rs.close();
      }
      catch (SQLException e)
      {
        throw e;
      } finally {
        try {
          if (stmt != null)
            stmt.close();
        }
        catch (SQLException e) {
          throw e;
        }
      }
    }
    // A held lock blocks the call unless forcedAcquisition is set; a free lock or a forced call
    // falls through to overwrite the row with this user.
    if ((user != null) && (!forcedAcquisition)) {
      UnableToAcquireLock ex = new UnableToAcquireLock("Unable to acquire lock");
      ex.setOwner(new LockOwner(user, locked));
      // The exception carries the holder's name and lock time, which ejbCreate stores in owner for
      // getCurrentLockInfo.
      throw ex;
    }
    try {
      pstmt = null;
      try {
        pstmt = con.prepareStatement("update EIL set EIL_LOCKED=?,EIL_USER=? WHERE EIL_LOCK='IMPORT'");
        // The current platform user becomes the lock holder and is remembered for releaseLock's
        // ownership check.
        this.lockUser = ContextManager.getOIMUser();
        pstmt.setString(2, this.lockUser);
        // Parameter 1 is EIL_LOCKED, set to the current time, and parameter 2 is EIL_USER.
        pstmt.setTimestamp(1, new Timestamp(System.currentTimeMillis()));
        pstmt.executeUpdate();
      } catch (SQLException e) {
        throw e;
      } finally {
        if (pstmt != null)
          pstmt.close(); 
      }
    } catch (SQLException e) { throw e;
    }
  }

  /**
   * Builds a fresh schema with user-defined fields read from the database, plus the instance
   * facade and connector utility that every later call uses. It needs DirectDB to be active and
   * wraps any failure in DDMException.
   */
  private void init()
    throws DDMException
  {
    try
    {
      this.schema = SchemaFacade.newSchemaInstance();
      this.schema.addUDFields(DirectDB.getConnection());
      this.schemaInstance = new SchemaInstanceFacade(this.schema);
      this.connectorUtility = new ConnectorUtility();
    } catch (Exception ex) {
      SchemaFacade.imp.error(ex.getMessage(), ex);
      throw new DDMException(ex.getMessage(), ex);
    }
  }

  /**
   * Previews and immediately adds one file, returning the root objects registered from its
   * top-level elements; errors raised by the preview surface as DDMException.
   */
  public Collection<RootObject> addXMLFile(String filename, String content)
    throws DDMException, TransformationException
  {
    checkAccess();
    checkLock();
    try {
      getFilePreviewPrivate(filename, content);
    } catch (Exception e) {
      SchemaFacade.imp.error(e.getMessage(), e);
      throw new DDMException(e.getMessage(), e);
    }
    return addLastPreviewedFilePrivate();
  }

  /**
   * Rebuilds the session without the named files. It drops them from both file maps, builds a new
   * schema through init and re-adds every remaining file from its stored content. Every name must
   * already be added, and an empty collection is rejected.
   */
  public Collection<RootObject> removeFiles(Collection filenames)
    throws DDMException, TransformationException
  {
    checkAccess();
    checkLock();
    init();

    if (filenames.size() > 0) {
      Iterator<String> iter = filenames.iterator();
      while (iter.hasNext()) {
        String filename = (String)iter.next();
        // Checked name by name, so files earlier in the list are already removed when a later
        // unknown name throws.
        if (!this.fileContents.containsKey(filename)) {
          throw new DDMException("file " + filename + " not selected for import");
        }
        this.fileContents.remove(filename);
        this.files.remove(filename);
      }

      Collection<RootObject> ret_value = new ArrayList();
      Iterator<String> iter1 = this.fileContents.keySet().iterator();

      while (iter1.hasNext()) {
        String filename = (String)iter1.next();
        String content = (String)this.fileContents.get(filename);
        // addXMLFile writes the same keys back into fileContents and files, which replaces values
        // without changing the key set, so this iteration over keySet continues normally.
        ret_value.addAll(addXMLFile(filename, content));
      }
      return ret_value;
    }
    throw new DDMException("No file selected to remove");
  }

  /**
   * Lets a client inspect a file's metadata without adding it; the parsed and transformed document
   * stays as the current preview for addLastPreviewedFile or getConnectorRootObjects.
   */
  public FilePreview getFilePreview(String filename, String content)
    throws DDMException, TransformationException
  {
    try
    {
      return getFilePreviewPrivate(filename, content);
    } catch (Exception e) {
      throw new DDMException(e.getMessage(), e);
    }
  }

  private FilePreview getFilePreviewPrivate(String filename, String content)
    throws Exception
  {
    SchemaFacade.imp.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcImportOperationsBean/getFilePreviewPrivate"));
    checkLock();
    // Any earlier preview that was not added is discarded here, so only the most recent preview
    // can be added.
    resetCurrentFile();
    this.doc = null;
    try
    {
      SchemaFacade schema = this.schema;
      DocumentBuilder parser = SchemaFacade.getParser();
      // The content is encoded to UTF-8 bytes before parsing, and the parser decodes those bytes
      // using the document's own encoding rules.
      this.doc = parser.parse(new ByteArrayInputStream(content.getBytes("UTF-8")));
    } catch (Exception ex) {
      SchemaFacade.imp.error("Unable to parse XML", ex);

      throw new DDMException("Unable to parse XML file: " + filename);
    }

    String element = this.doc.getDocumentElement().getTagName();
    // Only documents whose root tag is xl-ddm-data are accepted; anything else is rejected before
    // its version is read.
    if (!element.equals("xl-ddm-data")) {
      SchemaFacade.imp.error("Unknown root element: " + element + ". Most likely an export from old version, or an error during export.");

      throw new DDMException("Unknown root element: " + element);
    }
    String version = this.doc.getDocumentElement().getAttribute("version");

    // The version attribute on the root element decides both acceptance and which Transformer is
    // applied below.
    if (!this.schema.isVersionAccepted(version)) {
      SchemaFacade.imp.error("Version " + version + " is not accepted by the current version " + this.schema.getCurrentVersion() + " of data deployment manager");

      throw new UnacceptedVersion(version, this.schema.getCurrentVersion());
    }

    String description = this.doc.getDocumentElement().getAttribute("description");

    String username = this.doc.getDocumentElement().getAttribute("user");

    // exported-date is read as a number; a missing or non-numeric value is logged and the preview
    // gets 0 instead of failing.
    long exporttime = 0L;
    try {
      exporttime = Long.parseLong(this.doc.getDocumentElement().getAttribute("exported-date"));
    }
    catch (NumberFormatException ex)
    {
      SchemaFacade.imp.error(ex.getMessage());
    }
    SchemaFacade.imp.debug("***** Before invocation of transformer *****");
    try
    {
      Transformer tfm = this.schema.getTransformer(version);
      // The document is replaced by its transformed form, so everything after this point,
      // including the later add, sees the current schema's layout.
      this.doc = tfm.transformXml(this.doc, this.schema);
    } catch (Exception e) {
      SchemaFacade.imp.error(" Unable to Tranform xml : " + e.getMessage());
      throw new DDMException(e.getMessage(), e);
    }
    SchemaFacade.imp.debug("***** After invocation of transformer *****");

    // Searches the transformed document for entity definitions and copies the first element match
    // into userXMLDocument. This happens only if no earlier file in the session supplied one, so
    // the first file containing them wins.
    NodeList nodeList = getXMLListFromDoc(this.doc);
    if ((this.userXMLDocument == null) && 
      (nodeList != null) && (nodeList.getLength() > 0)) {
      for (int i = 0; i < nodeList.getLength(); i++) {
        Node node = nodeList.item(i);
        // Type 1 is Node.ELEMENT_NODE, so text and comment nodes are skipped.
        if (node.getNodeType() == 1) {
          createDocObjectWithNode(node);
          break;
        }
      }

    }

    // The database attribute is passed to the preview as-is; an absent attribute yields an empty
    // string under DOM rules.
    String dburl = this.doc.getDocumentElement().getAttribute("database");

    FilePreview preview = new FilePreview(filename, description, username, dburl, version, exporttime);

    this.currentFile = preview;
    this.currentFileContent = content;

    return preview;
  }

  /**
   * Deep-imports the node into a new document so it survives when this.doc is reset. A parser
   * configuration failure is logged and leaves userXMLDocument unchanged.
   */
  private void createDocObjectWithNode(Node userXMLNode2)
  {
    try {
      DocumentBuilder parser = SchemaFacade.getParser();
      Document document = parser.newDocument();

      Element node = (Element)document.importNode(userXMLNode2, true);
      document.appendChild(node);

      this.userXMLDocument = document;
    }
    catch (ParserConfigurationException e) {
      SchemaFacade.ddm.error(e.getMessage(), e);
    }
  }

  private void test(Document document)
  {
    DOMSource source = new DOMSource(document);
    StreamResult result = new StreamResult(System.out);

    TransformerFactory tf = TransformerFactory.newInstance();
    try {
      javax.xml.transform.Transformer t = tf.newTransformer();
      t.transform(source, result);
    }
    catch (TransformerConfigurationException e) {
      e.printStackTrace();
    } catch (TransformerException e) {
      e.printStackTrace();
    }
  }

  /**
   * Compiles the fixed path with the tns prefix resolved by PersonalNamespaceContext. An XPath
   * error is logged and returns null, which the caller treats as no entity definitions.
   */
  private NodeList getXMLListFromDoc(Document document)
  {
    XPathFactory xPathFactory = XPathFactory.newInstance();
    XPath xPath = xPathFactory.newXPath();
    xPath.setNamespaceContext(new PersonalNamespaceContext());
    NodeList list = null;

    String expression = "/xl-ddm-data/UserXml/completeXml/UserXml/tns:entity-definition";
    try
    {
      XPathExpression xPathExpression = xPath.compile(expression);
      list = (NodeList)xPathExpression.evaluate(document, XPathConstants.NODESET);
    } catch (XPathExpressionException e) {
      SchemaFacade.imp.error(e.getMessage(), e);
    }

    return list;
  }

  /**
   * Returns a new set of the added files' previews, so changing it does not affect the session.
   */
  public Collection<FilePreview> getFileList()
    throws DDMException
  {
    checkLock();
    Collection<FilePreview> ret = new HashSet();
    Iterator<FilePreview> iter = this.files.values().iterator();
    while (iter.hasNext()) {
      FilePreview element = (FilePreview)iter.next();
      ret.add(element);
    }
    return ret;
  }

  public Collection<RootObject> addLastPreviewedFile()
    throws DDMException
  {
    return addLastPreviewedFilePrivate();
  }

  /**
   * Registers each top-level element of the previewed document as a schema instance tagged with
   * the file name. It then records the file and clears the preview. Finally it asks each
   * registered root's cached instance to merge its source scope, so the cache reflects every file
   * added so far.
   */
  private Collection<RootObject> addLastPreviewedFilePrivate() throws DDMException {
    checkLock();
    Collection ret_value = new ArrayList();
    if ((this.doc != null) && (this.currentFile != null) && (this.currentFileContent != null))
    {
      if (this.conflictsInCurrentFile) {
        throw new DDMException("Conflicts Found. Cannot add the current file.");
      }

      // Only element children of the root are objects; each yields one RootObject in the returned
      // list.
      for (Node child = this.doc.getDocumentElement().getFirstChild(); child != null; child = child.getNextSibling()) {
        if (child.getNodeType() == 1) {
          ret_value.add(this.schemaInstance.addXMLSchemaInstance(this.currentFile.getFilename(), (Element)child, cache));
        }

      }

      // Re-adding a filename already present overwrites its stored preview and content.
      this.files.put(this.currentFile.getFilename(), this.currentFile);
      this.fileContents.put(this.currentFile.getFilename(), this.currentFileContent);
      resetCurrentFile();

      // Merging runs after all elements of the file are in the cache, so each instance can see the
      // rest of the file.
      Iterator<RootObject> iter = ret_value.iterator();
      while (iter.hasNext()) {
        RootObject element = (RootObject)iter.next();
        SchemaInstance instance = cache.queryFromCache(element.getPhysicalType(), element.getName());
        instance.mergeSourceScope();
      }

      return ret_value;
    }
    throw new DDMException("No previewed file");
  }

  private void resetCurrentFile()
  {
    this.currentFile = null;
    this.currentFileContent = null;
    this.conflictsInCurrentFile = false;
    this.doc = null;
  }

  public Collection getSourceTree(RootObject root)
    throws DDMException
  {
    checkLock();
    return null;
  }

  public HashMap getImportMessages(Collection col)
    throws DDMException
  {
    return getImportMessagesPrivate(col);
  }

  /**
   * Same plan as createImportPlan, guarded by the lock check; the returned map is keyed by each
   * selected root object.
   */
  private HashMap getImportMessagesPrivate(Collection col) throws DDMException {
    checkLock();
    HashMap ret_value = createImportPlan(col);
    return ret_value;
  }

  /**
   * For each selected root, an ImportPlanVisitor walks the cached instance graph with the whole
   * selection and the current substitutions, producing that root's plan entries. Two kinds of
   * extra entries follow: warnings about dependencies not selected, and missing data-object pairs
   * for user-defined forms. An unknown root aborts the whole plan.
   */
  private HashMap createImportPlan(Collection objects)
    throws DDMException
  {
    HashMap ret_value = new HashMap();
    HashMap unselectedWarnings = new HashMap();
    Iterator iter = objects.iterator();
    while (iter.hasNext()) {
      RootObject rootObject = (RootObject)iter.next();
      SchemaInstance instance = cache.queryFromCache(rootObject.getPhysicalType(), rootObject.getName());
      if (instance == null) {
        throw new DDMException("Object specified is invalid." + rootObject);
      }
      // The visitor gets the full selection, not just this root, so dependencies satisfied by
      // other selected objects are not reported as missing.
      ImportPlanVisitor visitor = new ImportPlanVisitor(objects, this.substitutions);
      instance.traverse(visitor, cache);
      Collection plan = visitor.getImportPlan();
      unselectedWarnings.put(rootObject, visitor.getSelectionWarnings());
      ret_value.put(rootObject, plan);
    }

    // Selection warnings are attached after all plans exist, each as a LATESTNOTSELECTED entry
    // naming the unselected instance.
    Iterator planIter = ret_value.keySet().iterator();
    while (planIter.hasNext()) {
      RootObject element = (RootObject)planIter.next();
      Collection unselected = (Collection)unselectedWarnings.get(element);
      Iterator iterator = unselected.iterator();
      while (iterator.hasNext()) {
        SchemaInstance schemaInstance = (SchemaInstance)iterator.next();
        RootObject rootObject = Utility.getSimpleRootObject(schemaInstance);
        ImportPlanInfo info = new ImportPlanInfo("LATESTNOTSELECTED", null);
        info.setRootObject(rootObject);
        ((Collection)ret_value.get(element)).add(info);
      }

    }

    Iterator objectIter = objects.iterator();
    while (objectIter.hasNext()) {
      RootObject element = (RootObject)objectIter.next();
      // A Form named with the UD_ prefix needs its DataObjectDef in the same selection; for Form
      // UD_X the expected name is the fixed prefix followed by tcUD_X. If the selection does not
      // contain it, a MISSINGDOBPAIR entry is added.
      if ((element.getPhysicalType().equals("Form")) && 
        (element.getName().startsWith("UD_"))) {
        RootObject rootObject = new RootObject("DataObjectDef", "com.selmedor.xl." + "dataobj" + ".tc" + element.getName());

        if (!objects.contains(rootObject)) {
          ImportPlanInfo info = new ImportPlanInfo("MISSINGDOBPAIR", null);
          info.setRootObject(rootObject);
          ((Collection)ret_value.get(element)).add(info);
        }
      }
    }

    return ret_value;
  }

  public ImportView getImportView(Collection col)
    throws DDMException
  {
    // Checks access and the lock, then computes the import messages first; a plan error such as an
    // unknown root object therefore fails the view before any tree is built.
    checkAccess();
    checkLock();
    ImportView ret = new ImportView();
    ret.importMessages = getImportMessagesPrivate(col);
    ret.treeOfAvailableObjects = new ArrayList();
    ret.treeOfSelectedObjects = new ArrayList();
    Collection scopeRoots = this.schemaInstance.getAllScopeRoots(null, cache);
    Iterator iter = scopeRoots.iterator();
    while (iter.hasNext()) {
      RootObject robj = (RootObject)iter.next();
      // Each scope root is rendered twice: once as the subtree of selected objects and once as the
      // subtree of available ones; a null result means nothing belongs in that tree.
      SchemaInstance inst = Utility.convertRootObjectToSchemaInstance(robj, cache);
      RootObject object = inst.showInImport(col, true);
      if (object != null) {
        ret.treeOfSelectedObjects.add(object);
      }
      object = inst.showInImport(col, false);
      if (object != null) {
        ret.treeOfAvailableObjects.add(object);
      }
    }
    return ret;
  }

  /**
   * Collects, across all given roots, the dependencies that may be substituted; the HashSet merges
   * dependencies shared by several roots.
   */
  public Collection listPossibleSubstitutions(Collection col)
    throws DDMException
  {
    checkLock();
    Collection ret_value = new HashSet();
    Iterator iter = col.iterator();
    while (iter.hasNext()) {
      RootObject root = (RootObject)iter.next();
      ret_value.addAll(this.schemaInstance.getSubstitutableDependencies(root, cache));
    }

    return ret_value;
  }

  /**
   * Returns the object that the cached instance's SVD_KEY attribute depends on, or null when that
   * attribute is not a dependent one. Whether getDependentObject receives true or false follows
   * the root object's isNewObject flag.
   */
  public RootObject findITResourceType(RootObject rootObject)
    throws SQLException, DDMException
  {
    checkLock();
    SchemaInstance instance = cache.queryFromCache(rootObject.getPhysicalType(), rootObject.getName());
    AttributeDataInstance attributeInst = (AttributeDataInstance)instance.getAttributeDataInstances().get("SVD_KEY");
    if (!attributeInst.getAttributeElement().isDependent()) {
      return null;
    }

    if (rootObject.isNewObject()) {
      RootObject depObject = attributeInst.getDependentObject(true);
      return depObject;
    }

    RootObject depObject = attributeInst.getDependentObject(false);

    return depObject;
  }

  /**
   * Describes the cached instance's children as parameters: the name comes from each child's
   * display value, and the encrypted flag from its SPD_FIELD_ENCRYPTED attribute. An unknown root
   * gives an empty set.
   */
  public Collection findITResourceTypeParams(RootObject rootObject)
    throws SQLException, DDMException
  {
    checkLock();
    Collection ret_col = new HashSet();
    SchemaInstance instance = cache.queryFromCache(rootObject.getPhysicalType(), rootObject.getName());
    if (instance != null) {
      Collection children = instance.getChildren();

      // An instance in state 1 with no children loaded has them read from the database first. A
      // naming failure during that lookup is logged and leaves the children empty.
      if ((children.size() == 0) && (instance.getState() == 1))
        try
        {
          DirectDB.getConnection();
          instance.populateChildren(cache);
          children = instance.getChildren();
        }
        catch (NamingException nE) {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcImportOperationsBean/findITResourceTypeParams", nE.getMessage()), nE);
        }
      if (children.size() > 0) {
        Iterator iter = children.iterator();
        while (iter.hasNext()) {
          SchemaInstance childInst = (SchemaInstance)iter.next();
          ITResourceParameter ITRecParam = new ITResourceParameter();

          String paramName = childInst.getDisplayValue();
          AttributeDataInstance attribInst = (AttributeDataInstance)childInst.getAttributeDataInstances().get("SPD_FIELD_ENCRYPTED");

          Object newValue = null;
          boolean isEncrypted = false;
          if (attribInst != null) {
            // The new value wins; only when it is null does the existing value decide. Only the
            // String "1" marks a parameter as encrypted, so any other value or a missing attribute
            // gives false.
            newValue = attribInst.getNewValue();
            if (newValue == null) {
              newValue = attribInst.getValue();
            }
            if (((newValue instanceof String)) && (newValue.equals("1"))) {
              isEncrypted = true;
            }
          }

          ITRecParam.setParameterName(paramName);
          ITRecParam.setEncrypted(isEncrypted);
          ret_col.add(ITRecParam);
        }
      }
    }
    return ret_col;
  }

  /**
   * Validates a substitution before storing it, replacing any earlier one for the same object.
   * Types ending in Version are stored without checks. Otherwise the type must map to a
   * substitutable root table, and the target must exist in the database by the route its object
   * type chooses.
   */
  public void addSubstitution(RootObject robj, String name)
    throws DDMException, SQLException
  {
    checkLock();
    if (robj.getPhysicalType().endsWith("Version")) {
      this.substitutions.put(robj, name);
      return;
    }if ((robj.getPhysicalType().equalsIgnoreCase("UserGroup")) && (robj.getName().equalsIgnoreCase("SYSTEM ADMINISTRATORS")) && (name != null) && (!name.equals("")) && (!name.equalsIgnoreCase("SYSTEM ADMINISTRATORS")))
    {
      throw new SubstitutionFailedException("objectDoesNotSupportSubstitution", robj.getPhysicalType(), "Administrator " + robj.getName() + " doesn't allow substitutions");
    }

    try
    {
      SchemaElement element = null;
      Root root;
      try {
        // A non-Root result and a missing table both end up as the same DDMException for an
        // invalid type.
        root = (Root)(Object)this.schema.findTable(robj.getPhysicalType());
        if (root == null)
          throw new ClassCastException("Unable to find the root type");
      }
      catch (ClassCastException ex) {
        throw new DDMException("Invalid root object type: " + robj.getPhysicalType(), ex);
      }

      if (!((SchemaElement)(Object)root).isSubstitutable()) {
        throw new SubstitutionFailedException("tableDoesNotSupportSubstitution", robj.getPhysicalType(), "Table " + robj.getPhysicalType() + " doesn't allow substitutions");
      }

      if ("non-importable".equals(((SchemaElement)(Object)root).getObjectType())) {
        // Non-importable types are looked up through findNonImportableRoot; any result it returns
        // is not used here.
        this.schemaInstance.findNonImportableRoot(robj.getPhysicalType(), name, cache);
      } else {
        RootObject newObject = new RootObject(robj.getPhysicalType(), name);
        // For ordinary types the substitute must already exist in the target database under the
        // same physical type.
        if (this.schemaInstance.findRootObject(newObject, cache) == null) {
          throw new SubstitutionFailedException("objectNotFoundinTargetDB", name, "Object " + name + " not found in target database.");
        }

      }

      this.substitutions.put(robj, name);
    } finally {
      // Prepared statements cached by the lookups are dropped on both success and failure.
      this.schemaInstance.clearPstmtCache();
    }
  }

  public void removeSubstitution(RootObject robj)
    throws DDMException
  {
    checkLock();
    this.substitutions.remove(robj);
  }

  /**
   * Returns the live map, so changes made by a caller alter the substitutions used by later plans
   * and imports.
   */
  public HashMap getSubstitutions()
    throws DDMException
  {
    checkLock();
    return this.substitutions;
  }

  /**
   * Runs the import in this order: start a history record, refuse if any plan entry is an error,
   * collect adapters of selected event handlers, write the objects, refresh connection pools and
   * compile adapters. Any failure marks the container transaction rollback-only. The finally block
   * always stores files and substitutions in history, clears the cache and the in-progress flag,
   * and sets the history status.
   */
  public void performImport(Collection col) throws DDMException, NamingException, tcBulkException {
    SchemaFacade.imp.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcImportOperationsBean/performImport"));

    checkAccess();
    checkLock();
    long eih_key = HistoryHelper.startHistory(getDataBase(),"I");
    boolean finished = false;
    MyImportListener listener = new MyImportListener(getDataBase(), eih_key);
    List<SchemaInstanceIntf> importedObjectCollection = null;
    try {
      // what the plan reports as an error (a dependency neither the file nor the database holds) refuses the import
      // before anything is written
      Iterator plans = createImportPlan(col).entrySet().iterator();
      while (plans.hasNext()) {
        Map.Entry plan = (Map.Entry)plans.next();
        Iterator infos = ((Collection)plan.getValue()).iterator();
        while (infos.hasNext()) {
          ImportPlanInfo info = (ImportPlanInfo)infos.next();
          // The plan is recomputed here, so a selection with an unresolved dependency fails before
          // any row is written; the message names the root object and the entry's details.
          if (info.getLevel() == ImportPlanInfo.ERROR)
            throw new DDMException("Import refused for " + plan.getKey() + ": " + info.getMessage() + " " + info.getAdditionalInfo());
        }
      }
      this.eventHandlers.clear();
      // Must run before the import clears the cache, because it reads event-handler instances from
      // it.
      getEvtHandlersList(col);

      Collection itResKeys = new LinkedList();
      // The list is published through a thread-local so import code on this thread can add IT
      // resource keys; afterwards the same slot is read back, since it may have been replaced.
      ConnectionServiceUtility.gcpThreadLocal.set(itResKeys);

      importedObjectCollection = this.schemaInstance.performImport(getDataBase(), col, getSubstitutions(), listener, cache);
      // Set before pool refresh and adapter compilation, so the history status reflects only
      // whether the object import itself returned.
      finished = true;
      SchemaFacade.imp.info("DM Import is Completed ");
      itResKeys = (Collection)ConnectionServiceUtility.gcpThreadLocal.get();
      if ((itResKeys != null) && (!itResKeys.isEmpty())) {
        ConnectionServiceUtility csu = new ConnectionServiceUtility();
        // Only connection pools for the collected keys are refreshed; an empty or null collection
        // skips the refresh.
        csu.refreshBulkPool(itResKeys);
      }
      compileImportedAdapters();
      this.eventHandlers.clear();
    }
    catch (Exception ex) {
      SchemaFacade.imp.error("Exception during import ", ex);
      // Rolls back everything written through the container transaction. Known exception types are
      // rethrown unchanged; any other exception is wrapped.
      getSessionContext().setRollbackOnly();
      if ((ex instanceof DDMException))
        throw ((DDMException)ex);
      if ((ex instanceof tcBulkException)) {
        throw ((tcBulkException)ex);
      }
      throw new DDMException("Unknown Exception", ex);
    }
    finally {
      // Cleared so later work on this pooled thread does not see this import's key list.
      ConnectionServiceUtility.gcpThreadLocal.set(null);
      Iterator iter = this.fileContents.keySet().iterator();
      while (iter.hasNext()) {
        String filename = (String)iter.next();
        FilePreview contents = (FilePreview)this.files.get(filename);
        // Every added file is written to history even when the import failed, using the preview
        // stored under the same name.
        HistoryHelper.createHistoryFile(getDataBase(), eih_key, (String)this.fileContents.get(filename), filename, contents.description, contents.getExportVersion(), contents.getExportedBy(), contents.getExportDate().getTime());
      }

      Iterator substitutionIter = this.substitutions.keySet().iterator();
      while (substitutionIter.hasNext()) {
        RootObject element = (RootObject)substitutionIter.next();
        String newName = (String)this.substitutions.get(element);
        HistoryHelper.addSubstitution(getDataBase(), eih_key, element, newName);
      }

      this.schemaInstance.clearPstmtCache();
      cache.clear();
      Cache.setImportInProgress(false);
      // Records Finished or Failed depending on whether the object import returned.
      HistoryHelper.updateHistory(getDataBase(), eih_key, finished ? "Finished" : "Failed");
      DirectDB.clear();
      try {
        // Post-import handlers run only if the object import returned its collection. They receive
        // the first entity-definition document found during preview. An exception from them
        // propagates as DDMException, in place of any exception already leaving the method.
        if (importedObjectCollection != null) {
          SchemaFacade.imp.debug("***** Calling Post Import Handler *****");
          Utility.callPostImportOpeartion(importedObjectCollection, this.schemaInstance, this.userXMLDocument, cache);
          SchemaFacade.imp.info("DM Post import handlers and Import finally over");
        }
      }
      catch (Exception e) {
        SchemaFacade.imp.error(" Exception from Post Import handlers ", e);
        throw new DDMException(e.getMessage(), e);
      }
      // Dropping the document lets the next session's previews capture a new one.
      clearUserNode();
    }

    SchemaFacade.imp.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcImportOperationsBean/performImport"));
  }

  private void clearUserNode() {
    this.userXMLDocument = null;
  }

  /**
   * Compiles every adapter in eventHandlers. If the adapter operations service cannot be obtained,
   * it logs and returns without compiling. Adapters that no longer exist are skipped. Every other
   * compile failure is collected, so one failing adapter does not stop the rest.
   */
  private void compileImportedAdapters() throws tcBulkException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcImportOperationsBean/compileImportedAdapters"));
    tcAdapterOperationsIntf adpIntf = null;
    String adapterName = "";
    try {
      adpIntf = (tcAdapterOperationsIntf)tcUtilityFactoryInternal.getUtilityBasedOnAssertion(getDataBase(), "Thor.API.Operations.tcAdapterOperationsIntf");
    }
    catch (tcAPIException e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcImportOperationsBean/compileImportedAdapters", e.getMessage()), e);

      logger.error("Error obtaining instance of tcAdapterOperationsIntf. Adapters will not be automatically compiled on DM import", e);
      return;
    }

    HashMap exceptions = new HashMap();
    Iterator it = this.eventHandlers.iterator();
    while (it.hasNext()) {
      adapterName = (String)it.next();
      logger.info("Compiling adapter: " + adapterName);
      try {
        adpIntf.compileAdapter(adapterName);
      } catch (tcAPIException apiEx) {
        exceptions.put(adapterName, apiEx);
      } catch (tcNoAdapterException noadpEx) {
      }
    }
    // The three arrays are index-aligned: for two failures, entries 0 and 1 hold each adapter's
    // name, message and error code, in the key-set order of the map.
    Object[] exceptionArray = exceptions.keySet().toArray();
    if (exceptionArray.length > 0) {
      String[] adpNames = new String[exceptionArray.length];
      String[] errorMessages = new String[exceptionArray.length];
      String[] errorCodes = new String[exceptionArray.length];
      for (int i = 0; i < exceptionArray.length; i++) {
        tcAPIException ex = (tcAPIException)exceptions.get(exceptionArray[i]);
        adpNames[i] = ((String)exceptionArray[i]);
        errorMessages[i] = ex.isMessage;
        errorCodes[i] = ex.getErrorCode();
      }
      tcBulkException bulkEx = new tcBulkException("Adapter Compilation Failure Bulk Exception", adpNames, errorMessages, errorCodes);

      throw bulkEx;
    } logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcImportOperationsBean/compileImportedAdapters"));
  }

  /**
   * For each selected EventHandler root, adds the name from its ADP child in the cache, then walks
   * the root's selected children recursively. Event handlers below a selected root that is not an
   * EventHandler are not visited.
   */
  private void getEvtHandlersList(Collection col)
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcImportOperationsBean/getEvtHandlersList"));
    Iterator objectIter = col.iterator();
    while (objectIter.hasNext()) {
      RootObject robj = (RootObject)objectIter.next();
      if (robj.getPhysicalType().equalsIgnoreCase("EventHandler")) {
        SchemaInstance inst = cache.queryFromCache(robj.getPhysicalType(), robj.getName());
        Collection children = inst.getChildren();
        if (children != null) {
          String adpName = getAdpName(children);
          // An empty name means the handler has no ADP child, so nothing is added; the set removes
          // duplicates across handlers.
          if (!adpName.equals(""))
            this.eventHandlers.add(adpName);
        }
        Iterator it = robj.getChilds().iterator();
        while (it.hasNext()) {
          RootObject thisObj = (RootObject)it.next();
          getChildEvts(thisObj);
        }
      }
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcImportOperationsBean/getEvtHandlersList"));
  }

  /**
   * Visits the whole subtree below a selected event handler depth-first, adding the ADP name of
   * every EventHandler node it meets.
   */
  private void getChildEvts(RootObject thisObj) {
    logger.debug(LoggerMessages.getMessage("EnterMethodDebug", "tcImportOperationsBean/getChildEvts"));
    Iterator it = thisObj.getChilds().iterator();
    if (thisObj.getPhysicalType().equalsIgnoreCase("EventHandler")) {
      SchemaInstance instance = cache.queryFromCache(thisObj.getPhysicalType(), thisObj.getName());
      Collection children = instance.getChildren();
      String adpName = getAdpName(children);
      if (!adpName.equals(""))
        this.eventHandlers.add(adpName);
    }
    while (it.hasNext()) {
      RootObject child = (RootObject)it.next();
      getChildEvts(child);
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcImportOperationsBean/getChildEvts"));
  }

  /**
   * Returns the display value of the first child whose schema element is named ADP. With null
   * children or no such child it returns the empty string, which callers treat as no adapter.
   */
  private String getAdpName(Collection children) {
    logger.debug(LoggerMessages.getMessage("EnterMethodDebug", "tcImportOperationsBean/getAdpName"));
    String adpName = "";
    if (children == null)
      return adpName;
    Iterator it = children.iterator();
    while (it.hasNext()) {
      SchemaInstance tinst = (SchemaInstance)it.next();
      if (tinst.getSchemaElement().getName().equals("ADP")) {
        adpName = tinst.getDisplayValue();
        return adpName;
      }
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcImportOperationsBean/getAdpName"));
    return adpName;
  }

  /**
   * Unions the missing dependencies of each selected root for the given type; a null selection
   * yields an empty set without querying.
   */
  public Collection getMissingDependencies(Collection selection, String type)
    throws DDMException
  {
    checkAccess();
    checkLock();
    Collection ret_value = new HashSet();
    if (selection == null) {
      return ret_value;
    }
    Iterator iter = selection.iterator();
    while (iter.hasNext()) {
      RootObject root = (RootObject)iter.next();
      ret_value.addAll(this.schemaInstance.getMissingDependencies(root, type, cache));
    }
    return ret_value;
  }

  public Collection addConnectorPreviewedFile(Collection col)
    throws DDMException, UnableToAcquireLock
  {
    return addConnectorPreviewedFilePrivate(col);
  }

  /**
   * Switches the instance facade into connector-upgrade mode for the rest of the session. It then
   * registers each given element under the fixed source label "Existing connector", dropping
   * elements for which no root object is returned. Every item in the collection must be a DOM
   * Element.
   */
  private Collection addConnectorPreviewedFilePrivate(Collection col) throws DDMException, UnableToAcquireLock {
    checkLock();
    this.schemaInstance.setConnectorUpgrade(true);

    Collection ret_value = new ArrayList();

    Iterator iter = col.iterator();
    while (iter.hasNext()) {
      Element element = (Element)iter.next();
      RootObject retObject = this.schemaInstance.addConnectorSchemaInstance("Existing connector", element, cache);
      if (retObject != null)
        ret_value.add(retObject);
    }
    return ret_value;
  }

  public Collection getConnectorRootObjects(String type)
    throws DDMException, UnableToAcquireLock
  {
    return getConnectorRootObjectsPrivate(type);
  }

  /**
   * Lists root objects of one type from the current preview without adding the file, so the
   * preview stays available afterwards. For type Form, only elements whose subtype attribute is
   * Process Form, in any letter case, are returned.
   */
  private Collection getConnectorRootObjectsPrivate(String type) throws DDMException, UnableToAcquireLock {
    checkLock();
    Collection ret_value = new ArrayList();

    if ((this.doc != null) && (this.currentFile != null) && (this.currentFileContent != null))
    {
      if (this.conflictsInCurrentFile) {
        throw new DDMException("Conflicts Found. Cannot add the current file.");
      }

      for (Node child = this.doc.getDocumentElement().getFirstChild(); child != null; child = child.getNextSibling())
      {
        if (child.getNodeType() == 1) {
          Element elem = (Element)child;
          String tableType = elem.getTagName();
          // An element without a name attribute gives an empty name, because DOM getAttribute
          // returns an empty string for absent attributes.
          String name = elem.getAttribute("name");
          if (tableType.equals(type))
          {
            if (tableType.equalsIgnoreCase("Form")) {
              String subtype = elem.getAttribute("subtype");

              if (subtype.equalsIgnoreCase("Process Form")) {
                RootObject robj = new RootObject(type, name);
                ret_value.add(robj);
              }
            } else {
              RootObject robj = new RootObject(type, name);
              ret_value.add(robj);
            }
          }
        }
      }
      return ret_value;
    }
    throw new DDMException("No previewed file to get connector objects");
  }

  /**
   * Loads children for each given root through the connector utility. The first conflict stops the
   * loop, and the error is rethrown with a fixed message that does not carry the original
   * exception.
   */
  public void populateChildren(Collection oldObjects)
    throws DDMException, TransformationException, UnableToAcquireLock
  {
    checkAccess();
    checkLock();

    Iterator iter = oldObjects.iterator();
    while (iter.hasNext()) {
      RootObject root = (RootObject)iter.next();
      try {
        this.connectorUtility.populateChildren(root, this.schemaInstance);
      } catch (DDMException e) {
        throw new DDMException("Connector upgrade : Conflicts Found. Cannot populate children");
      }
    }
  }

  public Collection getProcessTasks(Collection col)
    throws DDMException, TransformationException, UnableToAcquireLock
  {
    checkLock();
    HashSet ret_value = new HashSet();
    // The connector utility's result is cast to HashSet, replacing the set created on the line
    // above.
    ret_value = (HashSet)this.connectorUtility.getTasks(col, this.schemaInstance);

    return ret_value;
  }

  public void updateTasks(TaskObject pt)
    throws DDMException, TransformationException, UnableToAcquireLock
  {
    checkLock();
    this.connectorUtility.updateTasks(pt);
  }

  public Collection retrieveChildren(Collection objects)
    throws DDMException
  {
    checkAccess();
    Collection ret_value = new ArrayList();
    ret_value = this.connectorUtility.retrieveChildren(objects, this.schemaInstance);

    return ret_value;
  }

  /**
   * Returns whatever the dependency check reports for the task; its meaning is defined by
   * ConnectorUtility.
   */
  public String checkTasks(TaskObject pt)
    throws DDMException, TransformationException
  {
    String error = null;

    checkLock();
    error = this.connectorUtility.checkDependencyTasks(pt);
    return error;
  }

  /**
   * Records each object the import writes as a history row under the session's history key.
   */
  private class MyImportListener
    implements ImportListener
  {
    private tcDataProvider dataprovider;
    private long eih_key;

    public MyImportListener(tcDataProvider dataprovider, long eih_key)
    {
      this.dataprovider = dataprovider;
      this.eih_key = eih_key;
    }

    public void importing(RootObject root, int state, String repoType) {
      // State 2 is recorded as C; every other state is recorded as U.
      String decision = state == 2 ? "C" : "U";

      HistoryHelper.createHistoryObject(this.dataprovider, this.eih_key, root, decision, repoType);
    }
  }

  // Fails when another session holds the import lock.
  private void checkLock()
    throws UnableToAcquireLock
  {
    // owner is non-null only after creation or acquireLock failed to get the lock, and it is
    // attached so the caller learns who holds the lock.
    if (this.owner != null) {
      UnableToAcquireLock ex = new UnableToAcquireLock();
      ex.setOwner(this.owner);
      throw ex;
    }
  }

  /**
   * Checks the calling user's rights through Utility.hasAccess. Any failure becomes a DDMException
   * carrying only the original message.
   */
  private void checkAccess()
    throws DDMException
  {
    try {
      Utility.hasAccess(getDataBase().getUser(), cache);
    } catch (Exception e) {
      throw new DDMException(e.getMessage());
    }
  }

  /**
   * Resolves the tns prefix used by the entity-definition XPath and the standard xml prefix. Every
   * other prefix resolves to the empty string, i.e. no namespace. Only prefix-to-URI lookup is
   * used, so the reverse lookups are not supported.
   */
  class PersonalNamespaceContext
    implements NamespaceContext
  {
    public String getNamespaceURI(String prefix)
    {
      if (prefix == null) {
        throw new NullPointerException("Null prefix");
      }if ("tns".equals(prefix))
        return "http://www.oracle.com/schema/oim/entity";
      if ("xml".equals(prefix)) {
        return "http://www.w3.org/XML/1998/namespace";
      }

      return "";
    }

    public String getPrefix(String uri)
    {
      throw new UnsupportedOperationException();
    }

    public Iterator getPrefixes(String uri)
    {
      throw new UnsupportedOperationException();
    }
  }
}
