/*
 * Configures an auditor from an XML definition and then turns audit messages into audit data that
 * a chain of processors consumes. initialize reads the root attributes and then walks the child
 * elements, filling three shared pieces of state: the data-object registries, the ordered
 * processor list and the audit-context map. processAuditMessage and updateAuditProfile both pass
 * this auditor to an AuditMessageProcessor, which builds the audit data, and then hand that data
 * to every configured processor in list order. Both rely on initialize having run first, because
 * before that the processor list and registries are empty. Subclasses supply the change recorder
 * and may replace the registry factory and the unknown-tag handler.
 */
package com.selmedor.xl.audit.genericauditor;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.auditdataprocessors.AuditDataProcessor;
import com.selmedor.xl.audit.engine.AuditMessage;
import com.selmedor.xl.audit.engine.AuditorException;
import com.selmedor.xl.audit.engine.IAuditChangeRecorder;
import com.selmedor.xl.audit.engine.IAuditor;
import com.selmedor.xl.audit.exceptions.AuditDataProcessingFailedException;
import com.selmedor.xl.audit.exceptions.AuditMsgProcessingFailedException;
import com.selmedor.xl.audit.exceptions.BadAuditSnapshotException;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSet;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.iam.platform.Platform;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Subclasses must implement newChangeRecorder; everything else about parsing the definition and
 * dispatching messages is shared here.
 */
public abstract class GenericAuditor
  implements IAuditor
{
  private static final String AD_PROCESSORS = "audit-data-processors";
  private static final String AD_PROCESSOR = "audit-data-processor";
  private static final String AUD_CONTEXT_DATA = "audit-context-data";
  private static final String AUD_CONTEXT = "audit-context";
  private static final String AUD_CONTEXT_ATTRIBUTE = "audit-context-attribute";
  protected static Logger logger = Logger.getLogger("Xellerate.Auditor");
  /**
   * Set from the root element's attributes in initialize; an absent attribute leaves the empty
   * string that getAttribute returns.
   */
  String auditTable;
  String auditColumn;
  String auditorName;
  String auditedEntityName;
  String version;
  /**
   * Ordered list of AuditDataProcessor instances: first those named in the XML, then those from
   * the lookup, in the order they were added.
   */
  List ADProcessors = new ArrayList();
  /**
   * Maps a data-object name, taken from registry.getDob(), to its DOBAuditActionRegistry; a
   * repeated name replaces the earlier registry.
   */
  HashMap dataObjects = new HashMap();

  /**
   * Maps an audit-context name to a non-empty List of attribute value strings.
   */
  HashMap auditContextData = new HashMap();

  public abstract IAuditChangeRecorder newChangeRecorder();

  /**
   * Returns the key view of dataObjects itself, so it follows later changes to the map.
   */
  public Collection interestedDataObjects()
  {
    return this.dataObjects.keySet();
  }

  /**
   * Returns true only if message processing and every processor succeed; BadAuditSnapshotException
   * is not caught and reaches the caller.
   */
  public boolean processAuditMessage(AuditMessage message, tcDataProvider database)
    throws BadAuditSnapshotException
  {
    // Stays false if AuditMessageProcessor throws AuditMsgProcessingFailedException, which is
    // logged below rather than rethrown.
    boolean success = false;
    try
    {
      AuditMessageProcessor auditMsgProcessor = new AuditMessageProcessor(this);
      List processedAuditData = auditMsgProcessor.processAuditMessage(database, message);

      Iterator iter = getAuditDataProcessors().iterator();
      while (iter.hasNext())
      {
        AuditDataProcessor auditDataProcessor = (AuditDataProcessor)iter.next();
        try
        {
          // The false flag marks normal processing, as opposed to the regeneration path in
          // updateAuditProfile.
          auditDataProcessor.processAuditData(database, processedAuditData, message.getAuditEpoch(), false);
        }
        catch (AuditDataProcessingFailedException e)
        {

            if (logger.isErrorEnabled()) {
            	String errMsg = "Processor (" + auditDataProcessor.getClass().getName() + ") failed to process successfully generated audit data";
            	logger.error(errMsg, e);
         }
          // The first failing processor ends the loop, so later processors never see this
          // message's data.
          return false;
        }
      }
      success = true;
    }
    catch (AuditMsgProcessingFailedException e)
    {

        // The error is logged even when error logging is disabled, unlike the per-processor
        // failure above.
        String errMsg = "Failed to process audit message";
        logger.error(errMsg, e);
    }
    return success;
  }

  /**
   * Mirrors processAuditMessage, but rebuilds the data through updateAuditProfile with the
   * regenerating flag set on the processor object and passed as true to each data processor.
   */
  public boolean updateAuditProfile(AuditMessage auditMsg, tcDataProvider database) throws BadAuditSnapshotException {
    boolean success = false;
    AuditMessageProcessor auditMsgProcessor = new AuditMessageProcessor(this);
    List processedAuditData = null;
    try {
       // Must be set before updateAuditProfile is called so that the message processor runs in
       // regeneration mode.
       auditMsgProcessor.setRegeneratingAuditData(true);
       processedAuditData = auditMsgProcessor.updateAuditProfile(database, auditMsg);
       Iterator iter = getAuditDataProcessors().iterator();
       while (iter.hasNext()) {
          AuditDataProcessor auditDataProcessor = (AuditDataProcessor)iter.next();
          try {
             auditDataProcessor.processAuditData(database, processedAuditData, auditMsg.getAuditEpoch(), true);
          } catch (AuditDataProcessingFailedException e) {
             if (logger.isErrorEnabled()) {
                String errMsg = "Processor (" + auditDataProcessor.getClass().getName() + ") failed to process successfully generated audit data";
                logger.error(errMsg, e);
             }
             return false;
           }
       }
       success = true;
    } catch (AuditMsgProcessingFailedException e) {
       String errMsg = "Failed to process audit message";
       logger.error(errMsg, e);
    }
    return success;
  }


  /**
   * Parser, SAX and I/O failures are only logged, so the auditor can end up partly configured;
   * only a missing name throws AuditorException.
   */
  public void initialize(tcDataProvider database, String xmlcontent)
    throws AuditorException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "GenericAuditor/initialize"));
    try {
      DocumentBuilderFactory fac = Platform.getDocumentBuilderFactory();
      DocumentBuilder db = fac.newDocumentBuilder();
      // The string is encoded as UTF-8 bytes before parsing, so the parser reads those bytes
      // rather than the original characters.
      Document doc = db.parse(new ByteArrayInputStream(xmlcontent.getBytes("UTF-8")));

      Element root = doc.getDocumentElement();
      this.auditorName = root.getAttribute("name");
      this.auditTable = root.getAttribute("audit-table");
      this.auditColumn = root.getAttribute("audit-column");
      this.auditedEntityName = root.getAttribute("audited-entity");
      this.version = root.getAttribute("version");

      // getAttribute gives an empty string for a missing attribute, so the length test is what
      // catches an absent name.
      if ((this.auditorName == null) || (this.auditorName.length() == 0)) {
        throw new AuditorException("Auditor Name Missing");
      }
      // Only the direct children of the root are examined; type 1 below is the DOM element node
      // type, so text and comment nodes are skipped.
      Node setting = root.getFirstChild();

      for (; setting != null; setting = setting.getNextSibling())
        if (setting.getNodeType() == 1) {
          Element elem = (Element)setting;
          // A "dob" element becomes a registry through the overridable factory method and is
          // stored under the data-object name the registry reports.
          if (elem.getTagName().equals("dob")) {
            DOBAuditActionRegistry registry = createDOBActionRegistry(elem);
            this.dataObjects.put(registry.getDob(), registry); } else {
            if (elem.getTagName().equals("audit-data-processors")) {
               initializeAuditDataProcessors(elem);
               // Runs after the root attributes are read, so getAuditedEntityName already holds
               // the value needed to build the lookup key.
               initializeCustomAuditDataProcessors(database);
            } else if (elem.getTagName().equals("audit-context-data")) {
               initializeAuditContextData(elem);
            }
            else
              unknownXMLElement(elem);
          }
        }
    }
    catch (ParserConfigurationException e)
    {
      // The three catch blocks log the same message format, with the exception text as the last
      // argument.
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "GenericAuditor/initialize", e.getMessage()), e);
    }
    catch (SAXException e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "GenericAuditor/initialize", e.getMessage()), e);
    }
    catch (IOException e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "GenericAuditor/initialize", e.getMessage()), e);
    }
  }

  /**
   * Builds one processor per "audit-data-processor" element whose text is not blank; a class that
   * cannot be instantiated is logged and skipped, and the rest are still loaded.
   */
  private void initializeAuditDataProcessors(Element ADProcessorsElement)
  {
    // getElementsByTagName searches all descendants, not just direct children.
    NodeList auditDataProcessorElementsList = ADProcessorsElement.getElementsByTagName("audit-data-processor");
    for (int i = 0; i < auditDataProcessorElementsList.getLength(); ++i) {
      Node auditDataProcessorNode = auditDataProcessorElementsList.item(i);

      // Uses the first child's value as the fully qualified class name, so the element's text must
      // be its first child.
      String auditDataProcessorNodeFQName = auditDataProcessorNode.getFirstChild().getNodeValue();

      if ((auditDataProcessorNodeFQName != null) && (auditDataProcessorNodeFQName.trim().length() > 0))
        try {
          this.ADProcessors.add(AuditDataProcessor.getNewInstance(auditDataProcessorNodeFQName));
        }
        catch (Exception e) {
          logger.error(e.getMessage(), e);
        }
    }
  }

  /**
   * Only direct "audit-context" children with a non-blank name are read, and only their direct
   * "audit-context-attribute" children with non-blank text become values.
   */
  private void initializeAuditContextData(Element auditContextDataElement) {
     for (Node auditContext = auditContextDataElement.getFirstChild(); auditContext != null; auditContext = auditContext.getNextSibling()) {
        if (auditContext.getNodeType() == Node.ELEMENT_NODE) {
           Element auditContextElem = (Element)auditContext;
           String contextName = null;
           if (auditContextElem.getTagName().equals("audit-context")) {
              contextName = auditContextElem.getAttribute("name");
           }
           // For example, a context named "ctx" whose two attribute children hold "a" and "  "
           // stores ctx -> [a], because the blank value is dropped.
           if (contextName != null && !contextName.trim().equals("")) {
              List auditContextAttributeValues = new ArrayList();
              for (Node auditContextAttr = auditContextElem.getFirstChild(); auditContextAttr != null; auditContextAttr = auditContextAttr.getNextSibling()) {
                 if (auditContextAttr.getNodeType() == Node.ELEMENT_NODE) {
                    Element auditContextAttrElem = (Element)auditContextAttr;
                    String contextAttributeValue = null;
                    if (auditContextAttrElem.getTagName().equals("audit-context-attribute")) {
                       contextAttributeValue = auditContextAttrElem.getFirstChild().getNodeValue();
                       if (contextAttributeValue != null && !contextAttributeValue.trim().equals("")) {
                          auditContextAttributeValues.add(contextAttributeValue);
                       }
                    }
                 }
              }
              // A context with no usable values is not stored, and a repeated name replaces the
              // earlier list.
              if (!auditContextAttributeValues.isEmpty()) {
                 this.auditContextData.put(contextName, auditContextAttributeValues);
              }
           }
        }
     }
  }

  /**
  * Any custom audit data processors (specified through a LOOKUP) are initialized in this method.
  * Format of the lookup:  
  *   lku_type_string_key:
  *     'Audit.<AuditedEntityName>.CustomProcessors'
  *     
  *     where <AuditedEntityName> is same as the value specified using 'audited-entity' attribute of an auditor
  *     
  *   lkv_decoded:
  *     Can be anything meaningful like Custom Audit Data Processor
  *     
  *   lkv_encoded:
  *     Fully qualified name of class implementing com.selmedor.xl.audit.auditdataprocessors.AuditDataProcessor
  * @param database
  */
 private void initializeCustomAuditDataProcessors(tcDataProvider database){
    // With an audited entity of "User" the lookup code is "Audit.User.CustomProcessors".
    String customAuditDataProcessors = "Audit." + getAuditedEntityName() + ".CustomProcessors";
    // Ordering by lkv_key fixes the order in which the custom processors are appended after the
    // XML ones.
    String query = "select lkv_encoded, lkv_decoded from lku, lkv where lku.lku_key=lkv.lku_key and lku_type_string_key=? order by lkv_key";
    PreparedStatementUtil pStmt;
    try{
        pStmt = new PreparedStatementUtil();
        pStmt.setStatement(database, query);
        pStmt.setString(1, customAuditDataProcessors);
        pStmt.execute(1);
        tcDataSet queryResult = pStmt.getDataSet();

        // Any exception, whether from the query or from instantiating a class, ends the loop, so
        // rows after the failing one are not loaded.
        for(int i=0; i<queryResult.getRowCount(); i++){
            queryResult.goToRow(i);
            this.ADProcessors.add(AuditDataProcessor.getNewInstance(queryResult.getString("lkv_encoded")));
        }
    } catch(Exception e){
        logger.error(e.getMessage(),e);
    }
 }

  /**
   * Hook that subclasses can override to return their own registry built from the "dob" element.
   */
  protected DOBAuditActionRegistry createDOBActionRegistry(Element elem) throws AuditorException
  {
    return new DOBAuditActionRegistry(elem);
  }

  /**
   * Default handling for unknown child tags is to log and continue; subclasses can override it to
   * accept other elements.
   */
  protected void unknownXMLElement(Element elem) {
    logger.error("Unknown XML Tag: " + elem.getTagName());
  }

  public String getAuditorName() {
    return this.auditorName;
  }

  public String getAuditTable()
  {
    return this.auditTable;
  }

  public String getAuditColumn()
  {
    return this.auditColumn;
  }

  public String getAuditedEntityName()
  {
    return this.auditedEntityName;
  }

  public DOBAuditActionRegistry getRegistry(String dobName)
  {
    return (DOBAuditActionRegistry)this.dataObjects.get(dobName);
  }

  public String getVersion() {
    return this.version;
  }

  /**
   * Returns the live list, so changes a caller makes affect the processors used by later messages.
   */
  public List getAuditDataProcessors()
  {
    return this.ADProcessors;
  }

  /**
   * Returns the live map; setAuditContextData replaces it wholesale.
   */
  public HashMap getAuditContextData() {
     return this.auditContextData;
  }

  public void setAuditContextData(HashMap auditContextData) {
     this.auditContextData = auditContextData;
  }
}
