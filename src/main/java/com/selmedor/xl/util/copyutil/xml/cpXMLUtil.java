/*
 * Loads an XML export whose entries are "table" elements, builds resource objects with their
 * attached process definitions and forms, and later writes a copy of that export with entries
 * renamed or removed. getResourceObjectList must run first: it records the input path, parses the
 * file, walks every node to fill the instance maps and lists, and links forms to processes and
 * processes to objects in getFinalList. Objects carrying new names are then passed to
 * createOutputFile, which parses the same file again and applies modifyXMLForRDO to each object in
 * turn on one DOM. modifyXMLForRDO renames matching tables in place, or removes them together with
 * dependent tables found by key, and rewrites form names embedded in other tables by substring.
 * convertDocToFile finally writes the edited DOM to the output path.
 */
package com.selmedor.xl.util.copyutil.xml;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.util.copyutil.dataobject.UdFormDO;
import com.selmedor.xl.util.copyutil.dataobject.processDO;
import com.selmedor.xl.util.copyutil.dataobject.resourceObjDO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

/**
 * Reads an exported XML file of "table" elements, collects resource objects (OBJ), process
 * definitions (PKG), forms (SDK) and form-to-process links (TOS), and later writes a copy of the
 * file with renamed or removed entries. State accumulates in instance fields, so one instance
 * serves one input file.
 */
public class cpXMLUtil {
   
	/**
	 * Looked up by name once per instance. Nearly every step below writes debug lines to it. Both
	 * public entry points log caught failures at error level: getResourceObjectList then returns
	 * normally, and createOutputFile rethrows.
	 */
	private  Logger logger = Logger.getLogger("Xellerate.Server");
	/**
	 * OBJ_KEY to resourceObjDO; a later OBJ table with the same key replaces the earlier one.
	 */
	private  Map mResourceObjTable=new HashMap ();
	/**
	 * PKG entries in document order; getFinalList walks this list to attach processes to their
	 * objects.
	 */
	private  List mProcessObjList=new ArrayList ();
	/**
	 * Every SDK table in document order, duplicates included. getFinalList walks this list to link
	 * each form to the process a TOS table named, while sdkMap keeps only the last form seen for
	 * each SDK_KEY.
	 */
	private  ArrayList sdkList = new ArrayList();
	/**
	 * SDK_KEY to PKG_KEY, filled from TOS tables; a later TOS with the same SDK_KEY overwrites the
	 * earlier mapping.
	 */
	private  HashMap tosPkgList = new HashMap();
	/**
	 * PKG_KEY to the same processDO instances held in mProcessObjList, so a form set through this
	 * map is seen through the list too.
	 */
	private  HashMap pkgMap = new HashMap();
	/**
	 * SDK_KEY to UdFormDO; getFinalList uses it to swap the key-only form stub built by
	 * processObjectNode for the full form.
	 */
	private  HashMap sdkMap = new HashMap();
	
	/**
	 * Set by getResourceObjectList; createOutputFile re-reads this file and refuses to run while
	 * it is null.
	 */
	private String mInputFileName;

	
	/**
	 * Parses the file into the instance maps and returns the resource object list. Every parse or
	 * processing failure, including the "no objects" exception, is caught and logged, not thrown.
	 * Only a missing file reaches the caller as an exception.
	 */
	public  List getResourceObjectList(String inputFileName) throws Exception{

		// Declared outside the try block so the finally block can close it. It stays null when
		// creating the builder fails, and the close is then skipped.
		Reader in = null;
		logger.debug("entering getResourceObjectList");
		logger.debug("inputFileName-->"+inputFileName);
		
		// Stored before parsing so that createOutputFile can re-read the same file later.
		this.mInputFileName=inputFileName;
		
		// Only existence is checked here. A directory or an unreadable file passes this test and
		// fails later inside the try block, where the failure is logged and an empty list is
		// returned.
		File inputFile = new File(inputFileName);
		
		// This is the only failure reported to the caller; everything inside the try block below
		// is logged instead.
		if(!inputFile.exists())
		{
			throw new Exception("File which you specified does not exist, please choose a valid file");
		}

		logger.debug("b4 parsing");
		DocumentBuilderFactory fac = DocumentBuilderFactory.newInstance();
		// The process*Node methods look elements up with getElementsByTagNameNS and a null
		// namespace, and that lookup is paired with this namespace-aware parse. The second parse
		// in createOutputFile leaves namespace awareness off, because modifyXMLForRDO searches
		// with getElementsByTagName only.
		fac.setNamespaceAware(true);
		// Must run before newDocumentBuilder, because features set afterwards do not reach a
		// builder that already exists.
		disableExternalEntities(fac);
		// Starts as an empty list, so the method returns a non-null list even when parsing fails
		// before getFinalList runs.
		List dataObjList = new ArrayList();
		try {
            // From here on, any builder, file or parser failure lands in the Throwable handler
            // below and is only logged, never passed to the caller.
            DocumentBuilder db = fac.newDocumentBuilder();
            in = new InputStreamReader (new FileInputStream(inputFileName),"utf-8");
            // The InputSource wraps a character stream that is already decoded as UTF-8, so the
            // parser reads those characters directly and any encoding named in the file's XML
            // declaration has no effect.
            InputSource is = new InputSource(in);
            // The whole file is held in memory as a DOM. The walk below and getFinalList work on
            // this tree only and read nothing more from disk.
            Document doc = db.parse(is);
            logger.debug("after parsing");
            logger.debug("b4 processXMLFileForData");
            // Fills mResourceObjTable, mProcessObjList, pkgMap, sdkList, sdkMap and tosPkgList.
            // These are instance fields that are never cleared, so a second call on the same
            // instance adds to whatever the first call left behind.
            processXMLFileForData(doc);
            logger.debug("after processXMLFileForData");
            // Links forms to processes and processes to objects, then returns a fresh list built
            // from the object map's values.
            dataObjList = getFinalList();
            
            
            // size counts distinct OBJ_KEY values, because the list comes from a map. PKG and SDK
            // tables on their own never make it non-zero, since only OBJ tables put entries into
            // mResourceObjTable.
            int size = dataObjList.size();
            logger.debug("size-->"+size);
            // An empty list ends up in the catch block below, so the caller still receives the
            // empty list and no exception.
            if(size==0)
            {
            	throw new Exception("The current XML file does not contain any Object and Process Defination");
            }
           
        } catch (Throwable e) { 

           // If the failure came after getFinalList returned, dataObjList already holds that
           // result. Otherwise it is still the initial empty list. In both cases the instance maps
           // keep whatever the walk added before the failure.
           logger.error(e.getMessage(),e);
        } finally {
            // Closing the reader also closes the wrapped FileInputStream.
            if (in != null) {
            	try {
					in.close();
				} catch (IOException e) {
					logger.error(e.getMessage(),e);
				}
            }
        } 
        logger.debug("leaving getResourceObjectList");
		// A caller cannot tell a parse failure from an export without objects: both return an
		// empty list, and only the log shows the cause.
		return dataObjList;
	}

	/*
	 * keeps the parser from resolving external entities and external DTDs of the input file
	 */
	private static void disableExternalEntities(DocumentBuilderFactory fac)
	{
		// The three features are set one at a time through setFeatureIfSupported, so a parser that
		// rejects one of them still receives the others.
		setFeatureIfSupported(fac, "http://xml.org/sax/features/external-general-entities", false);
		setFeatureIfSupported(fac, "http://xml.org/sax/features/external-parameter-entities", false);
		// This feature name belongs to one parser family. A parser that does not know it rejects
		// it, and setFeatureIfSupported ignores the rejection.
		setFeatureIfSupported(fac, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	}

	/**
	 * Parsers reject feature names they do not know with ParserConfigurationException; that is
	 * ignored here, so the feature stays at the parser default.
	 */
	private static void setFeatureIfSupported(DocumentBuilderFactory fac, String feature, boolean value)
	{
		try
		{
			fac.setFeature(feature, value);
		}
		catch (ParserConfigurationException e)
		{
			// the parser in use does not know this feature
		}
	}

	
	/**
	 * Depth-first walk from the document node. Each element's attributes are checked for
	 * name="OBJ", "PKG", "SDK" or "TOS" on a "table" element. Children are visited even after a
	 * table is handled, so a table nested inside another table is picked up as well.
	 */
	private  void processXMLFileForData(Node node) throws Exception {


       // Only document and element nodes are acted on. Attributes are read through getAttributes
       // and are never visited by this switch.
       switch (node.getNodeType()) {
              case Node.DOCUMENT_NODE:
               
                // Only the document's children matter; comments, processing instructions and text
                // fall to the default branch.
                if (node.hasChildNodes()) {
                    NodeList nl = node.getChildNodes();
                    for (int i=0; i<nl.getLength(); i++) {
                        // Children are walked in document order, so tables are collected in the
                        // order they appear in the file. mProcessObjList and sdkList keep that
                        // order.
                        processXMLFileForData(nl.item(i));
                    }
                }
              break;
            		  
              case Node.ELEMENT_NODE: {
              // The DOM returns an attribute map for every element node, so the loop needs no null
              // check. An element without attributes gives length 0, and the loop body is skipped.
              NamedNodeMap attrs = node.getAttributes();
              // The loop runs once per attribute, but at most one attribute is named "name", so a
              // table is handled at most once.
              for (int j=0; j<attrs.getLength(); j++) {
               Node current = attrs.item(j);
               
               //create resource object
               if(node.getNodeName().equals("table") && (current.getNodeName().equals("name") && current.getNodeValue().equals("OBJ")))
               {
            	   
            	   // processObjectNode reads OBJ_KEY, OBJ_NAME and an optional SDK_KEY from the
            	   // table's descendants. Example: if two OBJ tables both carry key 5, only the
            	   // resourceObjDO from the second one stays in the map, and so in the final list.
            	   resourceObjDO rdo =processObjectNode(node);
            	   // Later OBJ tables with an equal key replace earlier ones in the map.
            	   mResourceObjTable.put(rdo.getObjectKey(), rdo);
               }
               
               else
               	  if(node.getNodeName().equals("table") && (current.getNodeName().equals("name") && current.getNodeValue().equals("PKG")))
               	  {
		       	   
                       // A PKG_KEY seen twice gives two list entries but one map entry, the later
                       // one. getFinalList attaches forms through the map, so the earlier
                       // duplicate never gets a form, yet it is still added to its object.
                       processDO pdo=processPkgNode(node);
                       mProcessObjList.add(pdo);
                       this.pkgMap.put(pdo.getPkgKey(), pdo);
               	  }
               else
               	  if(node.getNodeName().equals("table") && (current.getNodeName().equals("name") && current.getNodeValue().equals("SDK")))
               	  {
               		  // As with PKG, a repeated SDK_KEY keeps both entries in sdkList but only the
               		  // later one in sdkMap. That later instance is the one an object's form stub
               		  // is swapped for.
               		  UdFormDO sdo = processSdkNode(node); 
               		  sdkList.add(sdo);
               		  this.sdkMap.put(sdo.getSdkKey(), sdo);
                  				  	   
               	  }
               else
               		  if(node.getNodeName().equals("table") && (current.getNodeName().equals("name") && current.getNodeValue().equals("TOS")))
               		  {
            		 	   
                   		// TOS tables produce no object. They only record which PKG_KEY each
                   		// SDK_KEY belongs to, and getFinalList reads that record.
                   		this.processTosNode(node);      					  	   
               		  }
              } 
                
                if (node.hasChildNodes()) {
                 NodeList nl = node.getChildNodes();
                 // getChildNodes does not return null in standard DOM implementations, so this
                 // check has no effect there.
                 if(nl!=null)
                 {
                  for (int i=0; i<nl.getLength(); i++) {
                         // The recursion goes into the children of every element, table or not, so
                         // tables wrapped inside other elements at any depth are found.
                         processXMLFileForData(nl.item(i));
                		}
                  }
                }
            break;
              }

              // Other node kinds, such as text and comments, are skipped without looking at their
              // children.
              default:
            
            break;
            }                  
    }
    
    
	
	 /*
	 * function will process the resource object node and return a object of resourceObjDO
	 */
	private  resourceObjDO processObjectNode(Node node)
	{
	
		
	// A null namespace matches elements without a namespace, as the namespace-aware parser of
	// getResourceObjectList reads them. The search covers all descendants, and the first match in
	// document order is used.
	NodeList objKeyList = ((Element) node).getElementsByTagNameNS(null,"OBJ_KEY");
	// item(0) picks the first OBJ_KEY in document order among all descendants. Any further OBJ_KEY
	// elements in the same table are ignored.
	Element objKeyElement = (Element) objKeyList.item(0);
	// The cast assumes the first child is text; a comment or CDATA-free element child first would
	// throw ClassCastException.
	Text text = (Text) objKeyElement.getFirstChild();
	// The text is taken as is, without trimming. Surrounding whitespace therefore becomes part of
	// the key and must also appear in the PKG and other tables that are compared against it.
	String objKey = text.getNodeValue();
	
	
	NodeList objNameList = ((Element) node).getElementsByTagNameNS(null,"OBJ_NAME");
	// The element variable is reused for OBJ_NAME, so from here on it no longer refers to the
	// OBJ_KEY element.
	objKeyElement = (Element) objNameList.item(0);
	text = (Text) objKeyElement.getFirstChild();
	String objName = text.getNodeValue();
	
	// SDK_KEY is optional here. An OBJ table without it, or with an empty one, leaves the object
	// with no form.
	NodeList sdkKeyList = ((Element) node).getElementsByTagNameNS(null,"SDK_KEY");
	Element sdkKeyElement = (Element) sdkKeyList.item(0);
	String sdkKey=null;
	// Created before the key checks so that the form stub can be attached to it inside the nested
	// if.
	resourceObjDO robj=new resourceObjDO();
	
	if(sdkKeyElement!=null)
	{
		Text text2 = (Text) sdkKeyElement.getFirstChild();   
		if(text2!=null)
		{
			sdkKey = text2.getNodeValue();
			// Only the key is filled in. getFinalList later replaces this stub with the full
			// UdFormDO from sdkMap, which also carries the name that modifyXMLForRDO searches for.
			UdFormDO sdkdo=new UdFormDO();
			sdkdo.setSdkKey(sdkKey);
			robj.setSdkDO(sdkdo);
		}
	}
	
	// Key and name are set last. The returned object has no processes yet; getFinalList adds them
	// after every table has been read.
	robj.setObjectKey(objKey);
	robj.setObjName(objName);
	return robj;
	}
	
	/*
	 * function will process the process defination node and return a object of processDO
	 */
	private  processDO processPkgNode(Node node)
	{
		
		
		// Unlike SDK_KEY in processObjectNode, all three elements read in this method are taken to
		// exist and to hold text.
		NodeList pkgKeyList = ((Element) node).getElementsByTagNameNS(null,"PKG_KEY");
		Element pkgKeyElement = (Element) pkgKeyList.item(0);
		Text text = (Text) pkgKeyElement.getFirstChild();
		String pkgKey = text.getNodeValue();
		
		
		NodeList pkgNameList = ((Element) node).getElementsByTagNameNS(null,"PKG_NAME");
		Element pkgNameElement = (Element) pkgNameList.item(0);
		text = (Text) pkgNameElement.getFirstChild();
		String pkgName = text.getNodeValue();
		
		// OBJ_KEY ties the process to its object. getFinalList looks this text up in
		// mResourceObjTable, so it must equal the object's key text exactly.
		NodeList objKeyList = ((Element) node).getElementsByTagNameNS(null,"OBJ_KEY");
		Element objKeyElement = (Element) objKeyList.item(0);
		text = (Text) objKeyElement.getFirstChild();
		String objKey = text.getNodeValue();
			

		
		// No form is set here. getFinalList adds it later through the pkgMap entry for this
		// PKG_KEY.
		processDO pdo=new processDO(pkgKey,pkgName,objKey);
		return pdo;
	     
	}
	
	
	
	
	/*
	 *  function will read the SDK_KEY and SDK_NAME tags of the SDK node
	 *  and return them as a UdFormDO
	 */
	private  UdFormDO processSdkNode(Node node) {
	    

		
		// The key read here is what sdkMap is keyed by. The name read below is the text
		// modifyXMLForRDO searches for inside SDC, DOB and the other name-bearing tables.
		NodeList sdkKeyList = ((Element) node).getElementsByTagNameNS(null,"SDK_KEY");
		Element sdkKeyElement = (Element) sdkKeyList.item(0);
		Text text = (Text) sdkKeyElement.getFirstChild();
		String sdkKey = text.getNodeValue();
		
		
		NodeList sdkNameList = ((Element) node).getElementsByTagNameNS(null,"SDK_NAME");
		Element sdkNameElement = (Element) sdkNameList.item(0);
		text = (Text) sdkNameElement.getFirstChild();
		String sdkName = text.getNodeValue();
		
		// The resulting UdFormDO carries both key and name, unlike the key-only stub that
		// processObjectNode creates.
		UdFormDO sdkdo =new UdFormDO();
		sdkdo.setSdkKey(sdkKey);
		sdkdo.setSdkName(sdkName);

		return sdkdo;
	   
		
	}
	
	/*
	 *  function will read the SDK_KEY and PKG_KEY tags of the TOS node
	 *  and remember which process defination the sdk belongs to
	 */
	private     void processTosNode(Node node) {
	    

		
	    	// SDK_KEY is checked first, then PKG_KEY. A TOS with no SDK_KEY text or no PKG_KEY
	    	// element is skipped, and nothing is recorded for it.
	    	NodeList sdkKeyList = ((Element) node).getElementsByTagNameNS(null,"SDK_KEY");
			Element sdkKeyElement = (Element) sdkKeyList.item(0);
			if(sdkKeyElement!=null)
			{
				Text text = (Text) sdkKeyElement.getFirstChild();
				if(text!=null)
				{
					String sdkKey = text.getNodeValue();
					
					NodeList pkgKeyList = ((Element) node).getElementsByTagNameNS(null,"PKG_KEY");
					Element pkgKeyElement = (Element) pkgKeyList.item(0);
					String pkgKey=null;
					if(pkgKeyElement!=null)
					{
						text = (Text) pkgKeyElement.getFirstChild();
						pkgKey = text.getNodeValue();
						
						// The mapping runs from form to process, not the reverse. One process can
						// therefore be named by several forms, but each form points at a single
						// process: the one from the last TOS read for it.
						this.tosPkgList.put(sdkKey, pkgKey);
					}
								
				}
			}
	}
	
	/*
	 * the method will assemble the final list of resource objects
	 * 1.get the resource Object and add the process Defination to each resource object
	 * 2.also set the SDK to the resource object & process defination if exist
	 */
	private  List getFinalList() 
	{
		String objKey=null;
		logger.debug("entering getFinalList");
		List orList =null;	
       
        logger.debug("mProcessObjList.size()-->"+this.mProcessObjList.size());
        logger.debug("sdkList.size()-->"+this.sdkList.size());
            
       /* STEPS TO ASSOCIATE SDK & PROCESS to the final result list
        * a) get the tosPkg list & get a package skey
        * b) get the object for the pkg key from pkgMap
        * c) get the object for the sdk key from sdkList
        * d) set the sdk object to the obj
       */  
         if(sdkList!=null)
        {
                logger.debug("sdkList not null");
                // Runs over every form collected so far, including forms from earlier calls on
                // this instance, since the lists are never cleared.
                for(int i=0;i<sdkList.size();i++)
                {
                        
                        logger.debug("inside for loop ..1.gr, item-->"+i);
                        UdFormDO sdo=new UdFormDO();    
                        // The UdFormDO created on the line above is replaced here at once. The
                        // list element itself is what gets linked, so later changes to it show
                        // through every process that holds it.
                        sdo=(UdFormDO)sdkList.get(i);
                        logger.debug("sdo.getSdkKey()-->"+sdo.getSdkKey());
                        
                        // A form with a null or empty key cannot be found in tosPkgList, so it is
                        // passed over.
                        if(sdo.getSdkKey()!=null && !"".equals(sdo.getSdkKey()))
                        {
                                logger.debug("inside if cond..process-sdk");
                                // Only forms that a TOS table linked to a process get attached to
                                // a process.
                                String pkgkey=(String)this.tosPkgList.get(sdo.getSdkKey());
                                // Example: a TOS mapped SDK_KEY 7 to PKG_KEY 3. The form with key
                                // 7 is then handed to the process whose PKG_KEY is 3, through the
                                // instance stored in pkgMap, which is also the instance in
                                // mProcessObjList.
                                if(pkgkey!=null && !("".equals(pkgkey)))
                                {
                                        logger.debug("inside if cond..pkg is not null");
                                        processDO pdo=new processDO();
                                        // pkgMap.get returns null when a TOS names a PKG_KEY with
                                        // no PKG table, and the next line then throws
                                        // NullPointerException.
                                        pdo=(processDO)this.pkgMap.get(pkgkey);
                                        // This changes the shared processDO, which is the same
                                        // instance stored in mProcessObjList.
                                        pdo.setSdkDO(sdo);
                                }
                        }
                }
        }
         
         
         
        // This loop runs after every form has been linked. It walks the processes in document
        // order, so addProcessToResourceObject is called for each object in the order its PKG
        // tables appear.
        for(int i=0;i<this.mProcessObjList.size();i++)
        {
         
        	logger.debug("inside for loop 1.a9..item-->"+i);
        	 processDO pdo=(processDO)this.mProcessObjList.get(i);
             // The process's OBJ_KEY text is its only link to an object. Processes are never
             // matched to objects by name.
             objKey=pdo.getObjKey();
             logger.debug("objKey-->"+objKey);
             // A process whose OBJ_KEY has no OBJ table gives null here and is skipped.
             resourceObjDO rdo=(resourceObjDO)this.mResourceObjTable.get(objKey);
             if(rdo==null)
             	continue;
        
        	// A processDO listed more than once in mProcessObjList is added once per listing.
        	rdo.addProcessToResourceObject(pdo);
        	
        	  UdFormDO sdoOrig=new UdFormDO();
        	  UdFormDO sdo=new UdFormDO();
        	  // On the first call this is the key-only stub from processObjectNode. On a later
        	  // call it is already the full form stored here the previous time, and the lookup
        	  // returns that same instance again.
        	  sdoOrig=rdo.getSdkDO();
        	  if(sdoOrig!=null)
        	  {
        		  // If the form key has no SDK table, the object's form becomes null, and the stub
        		  // is dropped.
        		  sdo=(UdFormDO)this.sdkMap.get(sdoOrig.getSdkKey());
        		  rdo.setSdkDO(sdo);
        	  }
         
        	  
        }
        // The copy keeps callers from adding or removing entries in the internal map, but the
        // objects inside are shared.
        orList=new ArrayList(this.mResourceObjTable.values());
        logger.debug("leaving getFinalList");
		// HashMap iteration decides the order, so the returned list is not in document order.
		return orList;

	}
	
	
	/*
	 * method will re-read the input file, apply the changes of every modified resource object
	 * (new names, or removal of the objects, processes & forms whose new name is null)
	 * and write the result to the output file
	 */
	public  void createOutputFile(List modifiedList,String outputFileName) throws FileNotFoundException, IOException, Exception 
	{
		 logger.debug("entering createOutputFile");
         logger.debug("outputFileName-->"+outputFileName);
         
         // mInputFileName is set only by getResourceObjectList, so this check catches a call to
         // createOutputFile before any input file was named.
         if(this.mInputFileName==null)
         {
        	 // The message is empty, so the caller can tell this case apart only by the exception,
        	 // not by its text.
        	 throw new Exception("");
         }
         
         // The file is checked again because it may have been moved or deleted since
         // getResourceObjectList read it.
         File inputFile = new File(this.mInputFileName);
		 if(!inputFile.exists())
		 {
		 	throw new Exception("File which you specified does not exist, please choose a valid file");
		 }

         Reader in = null;
            
                logger.debug("b4 parsing..1");
         // This factory is not made namespace-aware. modifyXMLForRDO only searches by tag name,
         // and that search does not rely on namespace awareness.
         DocumentBuilderFactory fac = DocumentBuilderFactory.newInstance();
         // External entity and DTD loading are turned off the same way as for the first parse, and
         // before the builder is created.
         disableExternalEntities(fac);
         
          // The return value is discarded. The call runs again for its side effects on the shared
          // DO objects, and it adds processes to their objects a second time.
          this.getFinalList();
            try {
                    // The builder is created inside the try block, so its configuration errors
                    // also pass through the log-and-rethrow handler.
                    DocumentBuilder db = fac.newDocumentBuilder();
                    
                    in = new InputStreamReader (new FileInputStream(this.mInputFileName),"utf-8");
                    InputSource is = new InputSource(in);
                    // This is a fresh DOM of the original input file. Renames and removals from an
                    // earlier createOutputFile call are not in it, because they went only to that
                    // call's output file.
                    Document doc = db.parse(is);
                    logger.debug("after parsing..1");
                    // modifiedList must be non-null and must hold resourceObjDO instances; the
                    // cast below fails on any other element type.
                    logger.debug("modifiedList.size()-->"+modifiedList.size());
                     
                     // The objects are applied in list order to the same document, so a removal by
                     // an earlier object is already gone when a later object is processed.
                     for(int i=0;i<modifiedList.size();i++)
                     {
                             logger.debug("inside for loop 1.q3..item-->"+i);
                             resourceObjDO rdo=(resourceObjDO)modifiedList.get(i);
                             // Each object edits the shared DOM in place, and no copy is kept.
                             // Text renamed for an earlier object is what a later object's
                             // substring matches see.
                             this.modifyXMLForRDO(doc,rdo);
                     }
                     
                     logger.debug("b4 convertDocToFile");
                     // The output is written only after every object has been applied, so a
                     // failure in any modifyXMLForRDO call means this call writes no file.
                     this.convertDocToFile(doc, outputFileName);
                     logger.debug("after convertDocToFile");
                     logger.debug("leaving createOutputFile");
            } catch (Throwable e) { 

                    logger.error(e.getMessage(),e);
                    // Exceptions are rethrown unchanged. An Error or other Throwable that is not
                    // an Exception is wrapped in a new Exception, so the declared throws clause
                    // still holds.
                    throw (e instanceof Exception) ? (Exception) e : new Exception(e);
            } finally {
                    if (in != null) {
                            try {
                                    in.close();
                            } catch (IOException e) {
                                    logger.error(e.getMessage(),e);
                            }
                    }
            } 
		
		
	}	

	/**
	 * Writes the whole document to the file with the default identity transform. The wrapped
	 * causes are unwrapped so that callers see a plain FileNotFoundException or IOException when
	 * one is the root cause.
	 */
	private  void convertDocToFile(Document doc,String outputFileName) throws FileNotFoundException, IOException, Exception
	{
		logger.debug("entering convertDocToFile");
		logger.debug("outputFileName-->"+outputFileName);
		// A new factory is created for each call. TransformerFactory.newInstance returns whichever
		// JAXP implementation is configured or found on the class path.
		TransformerFactory xformFactory = TransformerFactory.newInstance();
		// newTransformer with no stylesheet copies the source tree unchanged. No output properties
		// are set, so encoding, indentation and the XML declaration follow the transformer's
		// defaults.
		Transformer tr = xformFactory.newTransformer();

		// An existing file is overwritten.
		File outputFile = new File(outputFileName);

		
		try {
				// The transformer opens and writes the output file itself through the
				// StreamResult. Failures while opening or writing can come back wrapped in a
				// TransformerException.
				tr.transform(new DOMSource(doc), new StreamResult (outputFile));
			} catch (TransformerException te) {
				// getException returns the wrapped cause, or null when there is none. instanceof
				// on null is false, so a TransformerException without a cause falls through to the
				// final branch.
				if (te.getException() instanceof java.io.FileNotFoundException)
				{
				 	throw (java.io.FileNotFoundException) (te.getException ());
				 	
				}
				// a wrapped SAX exception may itself wrap an IO exception
				if (te.getException () instanceof org.xml.sax.SAXException) {
					org.xml.sax.SAXException saxe = (org.xml.sax.SAXException)
									te.getException ();
					if (saxe.getException () instanceof java.io.IOException) {
						throw (java.io.IOException) (saxe.getException ());
					} else {
						// A SAX exception without an IO cause is thrown as the SAX exception
						// itself, not the TransformerException.
						throw (org.xml.sax.SAXException) saxe;
					}
				} else {
					// Any other cause, or no cause at all, is rethrown as the original
					// TransformerException.
					throw te;
				}
			}
		
		logger.debug("leaving convertDocToFile");
	
	}
	
	/**
	 * Returns the text of the element's first child, or null when the element has no children. The
	 * element itself must not be null. The cast throws ClassCastException if the first child is
	 * not a text node.
	 */
	private  String getTextNodeValueForElement(Element element)
	{
		logger.debug("entering getTextNodeValueForElement");
		// getFirstChild returns whatever node comes first. For an element that holds only text,
		// that is the text node. For an element whose first child is whitespace before nested
		// elements, it is that whitespace.
		Text text = (Text) element.getFirstChild();
		String textValue =null;
		if(text!=null)
		{
			 // Only the first text node is read. Text that a comment or an entity reference splits
			 // is cut off at that point.
			 textValue = text.getNodeValue();
		}
		
		logger.debug("textValue-->"+textValue);
	
		logger.debug("leaving getTextNodeValueForElement");
		return textValue;
	}
	
	/**
	 * Returns null until getResourceObjectList has run. After that it returns the path that was
	 * given, even if that call failed or threw because the file was missing.
	 */
	public  String getInputFileName()
	{
		return this.mInputFileName;
	}
	
	/**
	 * the function will modify the xml for one resource object:
	 * 1.the object, its process definations and its forms get their new names
	 * 2.if the new object name is null, every table entry of the object is removed,
	 *   together with the dependent entries that refer to the removed keys
	 * 3.if a new process or form name is null, that defination is removed
	 */
	public  void modifyXMLForRDO(Document doc,resourceObjDO rdo)
	{
		logger.debug("entering modifyXMLForRDO");
		Element root = doc.getDocumentElement();
		Text text = null;
		// Must not be null: most branches call objKey.equals(...) and would throw
		// NullPointerException.
		String objKey = rdo.getObjectKey();
		// A null new name means the object and every table that refers to its OBJ_KEY are removed.
		String objname=rdo.getNewObjName();
		
		logger.debug("objKey-->"+objKey);
		logger.debug("new name objname-->"+objname);
		
		// If rdo came from getResourceObjectList, these are the processes getFinalList attached,
		// so each one's OBJ_KEY matched this object.
		List processList = rdo.getProcessList();
		Map processMap=new HashMap();
		// Forms are gathered from the object and from each of its processes. sdkModifiedMap drives
		// the exact-key SDK branch, and sdkModifiedList drives the substring branches.
		Map sdkModifiedMap = new HashMap();
		ArrayList sdkModifiedList = new ArrayList();
		// The new UdFormDO is overwritten at once; sdkdo may end up null.
		UdFormDO sdkdo=new UdFormDO();
		sdkdo=rdo.getSdkDO();
		if(sdkdo!=null)
		{
			// A form whose key is null is stored under the null key, which HashMap accepts. The
			// SDK branch then matches it only against an SDK table whose SDK_KEY has no text.
			sdkModifiedMap.put(sdkdo.getSdkKey(), sdkdo);
			sdkModifiedList.add(sdkdo);
		}
		
		if(processList!=null)
		{
			logger.debug("processList is not null");
			logger.debug("processList.size()-->"+processList.size());
			// Processes with the same PKG_KEY collapse to the last one in processMap.
			for(int x=0;x<processList.size();x++)
			{
				logger.debug("inside for loop 1.c6...item-->"+x);
				processDO pdo=(processDO)processList.get(x);
				logger.debug("pdo.getPkgKey()-->"+pdo.getPkgKey());
				// Only processes of this object are renamed or removed in the PKG branch below.
				processMap.put(pdo.getPkgKey(), pdo);
				UdFormDO sdkpdo=new UdFormDO();
				sdkpdo=pdo.getSdkDO();
				if(sdkpdo!=null)
				{
					// An entry put here can overwrite the object's own form entry when both share
					// a key; the list keeps both.
					sdkModifiedMap.put(sdkpdo.getSdkKey(), sdkpdo);
					// The same form can appear twice in sdkModifiedList when both the object and
					// one of its processes carry it; the substring branches then run twice for
					// that form.
					sdkModifiedList.add(sdkpdo);
				}
			}
		}
		
		// The list is live, so any table removed below shrinks it at once, including removals from
		// the nested loops.
		NodeList nl = doc.getElementsByTagName("table");
		logger.debug("number of tables..nl.getLength()-->"+nl.getLength());
		
		// nl is live: removing a table shifts the following ones down, so every loop index at or
		// past the removed table steps back after each removal
		for(int i=0;i<nl.getLength();i++)
		{
			logger.debug("inside for loop 1.4r..item-->"+i);
			// Every item in nl is an element named table, so the cast holds.
			Element tabElement = (Element) nl.item(i);
			// getAttribute returns an empty string when the attribute is missing, so a table
			// without a name attribute matches no branch and is left unchanged. Each table goes
			// through at most one branch of this chain.
			if(tabElement.getAttribute("name").equals("OBJ"))
			{
				logger.debug("inside if OBJ..2");
				// Key lookups inside a table search all of its descendants, so a table nested
				// inside this one could supply the OBJ_KEY if it comes first in document order.
				NodeList objKeyList = tabElement.getElementsByTagName("OBJ_KEY");
				Node objKeyElement = (Node) objKeyList.item(0);
				String elementObjKey = getTextNodeValueForElement((Element) objKeyElement);
				logger.debug("elementObjKey-->"+elementObjKey);
				
				// elementObjKey is null when the OBJ_KEY element is empty, and equals then throws
				// NullPointerException; other branches call objKey.equals to avoid that.
				if(elementObjKey.equals(objKey))
				{
					logger.debug("elementObjKey-->"+elementObjKey);
					if(objname==null)
					{
						logger.debug("objname is null");
						// The inner text is read only for logging; removal detaches the table from
						// its actual parent, which need not be root.
						this.deleteTableElement(tabElement,root);
						--i;
					}
					else
					{
						logger.debug("objname is not null");
						// Only OBJ_NAME is rewritten. OBJ_KEY, and every other table that carries
						// this key, keep their values.
						NodeList objNameList = tabElement.getElementsByTagName("OBJ_NAME");
						Node objNameElement = (Node) objNameList.item(0);
						// An empty OBJ_NAME element gives a null text node and a
						// NullPointerException on setData.
						text = (Text) objNameElement.getFirstChild();
						logger.debug("objname-->"+objname);
						// setData replaces the whole text, so the new name fully replaces the old
						// one. Form names further down are changed by substring replacement
						// instead.
						text.setData(objname);
					}
				}
			}
			else if(tabElement.getAttribute("name").equals("PKG"))
			{
				logger.debug("inside else PKG...2");
				// PKG tables are examined whether or not the object is being removed. A process is
				// removed only when its own new name is null, so an object removed together with
				// processes that have new names keeps their PKG tables.
				NodeList objKeyList = tabElement.getElementsByTagName("OBJ_KEY");
				Node objKeyElement = (Node) objKeyList.item(0);
				// This OBJ_KEY value is only logged; it plays no part in the decision below.
				String elementObjKey = getTextNodeValueForElement((Element) objKeyElement);
				logger.debug("elementObjKey-->"+elementObjKey);
				
				NodeList tempnodelist = tabElement.getElementsByTagName("PKG_KEY");
				Element pkgKeyElement=(Element)tempnodelist.item(0);
				tempnodelist =tabElement.getElementsByTagName("PKG_NAME");
				Element pkgNameElement=(Element)tempnodelist.item(0);
				
				String pkgKey=this.getTextNodeValueForElement(pkgKeyElement);
				String pkgName=this.getTextNodeValueForElement(pkgNameElement);
				
				logger.debug("pkgKey-->"+pkgKey);
				logger.debug("pkgName-->"+pkgName);
				
				// Processes are matched by PKG_KEY only; an object's OBJ_KEY plays no part in this
				// lookup.
				processDO pdo=(processDO)processMap.get(pkgKey);
				
				if(pdo!=null)
				{
					String newPkgName=pdo.getNewPkgname();
					logger.debug("newPkgName-->"+newPkgName);
					if(newPkgName==null)
					{
						logger.debug("inside newPkgName null");
						this.deleteTableElement(tabElement,root);
						// Example: the PKG table at index 4 is removed, so i becomes 3. The loop
						// then increments i back to 4, which now holds the table that was at index
						// 5.
						--i;
					}
					else
					{
						logger.debug("inside newPkgName not null");
						text = (Text) pkgNameElement.getFirstChild();
						// The PKG_NAME text gets the new name. PKG_KEY and OBJ_KEY stay as they
						// were, so the process still belongs to the same object in the output.
						text.setData(newPkgName);
						logger.debug("newPkgName-->"+newPkgName);
					}
				}
			}
			else if(tabElement.getAttribute("name").equals("AAP"))
			{
				logger.debug("inside if AAP..2");
				NodeList objKeyList = tabElement.getElementsByTagName("OBJ_KEY");
				Node objKeyElement = (Node) objKeyList.item(0);
				String elementObjKey = getTextNodeValueForElement((Element) objKeyElement);
				logger.debug("elementObjKey-->"+elementObjKey);
				
				// objKey.equals(null) is false, so a table whose OBJ_KEY is empty is never removed
				// here. Tables of this kind are only ever removed, never renamed, so a non-null
				// new object name leaves them as they are.
				if(objKey.equals(elementObjKey))
				{
					logger.debug("elementObjKey-->"+elementObjKey);
					logger.debug("objname-->"+objname);
					if(objname==null)
					{
						logger.debug("DELETING B'COS objname is null");
						this.deleteTableElement(tabElement,root);
						--i;
					}
				}
			}
			else if(tabElement.getAttribute("name").equals("ACP"))
			{
				logger.debug("inside if ACP..2");
				NodeList objKeyList = tabElement.getElementsByTagName("OBJ_KEY");
				Node objKeyElement = (Node) objKeyList.item(0);
				String elementObjKey = getTextNodeValueForElement((Element) objKeyElement);
				logger.debug("elementObjKey-->"+elementObjKey);
				
				if(objKey.equals(elementObjKey))
				{
					logger.debug("elementObjKey-->"+elementObjKey);
					logger.debug("objname-->"+objname);
					if(objname==null)
					{
						logger.debug("DELETING B'COS objname is null");
						this.deleteTableElement(tabElement,root);
						--i;
					}
				}
			}
			else if(tabElement.getAttribute("name").equals("EMD"))
			{
				logger.debug("inside if EMD..2");
				NodeList objKeyList = tabElement.getElementsByTagName("OBJ_KEY");
				Node objKeyElement = (Node) objKeyList.item(0);
				String elementObjKey = getTextNodeValueForElement((Element) objKeyElement);
				logger.debug("elementObjKey-->"+elementObjKey);
				
				NodeList emdKeyList = tabElement.getElementsByTagName("EMD_KEY");
				Node emdKeyElement = (Node) emdKeyList.item(0);
				// EMD_KEY is read before any removal, because the MEV and RML lookups below need
				// it after this table has been detached.
				String elementEmdKey = getTextNodeValueForElement((Element) emdKeyElement);
				logger.debug("elementEmdKey-->"+elementEmdKey);
				
				if(objKey.equals(elementObjKey))
				{
					logger.debug("elementObjKey-->"+elementObjKey);
					logger.debug("objname-->"+objname);
					if(objname==null)
					{
						logger.debug("DELETING B'COS objname is null");
						this.deleteTableElement(tabElement,root);
						--i;
						
						// Starts again from index 0 over all tables. A removal at or before i
						// also steps i back, so the outer loop resumes at the right table.
						for(int k=0;k<nl.getLength();k++)
						{
							// k restarts at 0 for each removed EMD, so MEV and RML tables that
							// come before the EMD in the file are found as well.
							Element tabElementEmd = (Element) nl.item(k);
							if(tabElementEmd.getAttribute("name").equals("MEV"))
							{
								logger.debug("inside if MEV..2");
								NodeList emd1KeyList = tabElementEmd.getElementsByTagName("EMD_KEY");
								Node emd1KeyElement = (Node) emd1KeyList.item(0);
								String elementEmd1Key = getTextNodeValueForElement((Element) emd1KeyElement);
								logger.debug("elementEmd1Key-->"+elementEmd1Key);
								
								// The null check stops an EMD without a key from matching MEV or
								// RML tables whose key is also missing.
								if(elementEmdKey!=null && elementEmdKey.equals(elementEmd1Key))
								{
									logger.debug("DELETING B'COS objname is null");
									// Worked case: the EMD at index 2 is removed and i becomes 1.
									// An MEV then found at index 3 is removed; since 3 is past i,
									// only k steps back. The outer loop resumes at index 2, which
									// holds the first table after the removed EMD that is still in
									// the list.
									this.deleteTableElement(tabElementEmd,root);
									// Steps back because the live list just shrank; otherwise the
									// next table would be skipped.
									if(k<=i)
										--i;
									--k;
								}
							}
							else if(tabElementEmd.getAttribute("name").equals("RML"))
							{
								// RML tables are removed here when their EMD_KEY matches, and also
								// by RUL_KEY in the RUL cascade further down; either link is
								// enough.
								logger.debug("inside if MEV..2");
								NodeList emd1KeyList = tabElementEmd.getElementsByTagName("EMD_KEY");
								Node emd1KeyElement = (Node) emd1KeyList.item(0);
								String elementEmd1Key = getTextNodeValueForElement((Element) emd1KeyElement);
								logger.debug("elementEmd1Key-->"+elementEmd1Key);
								
								if(elementEmdKey!=null && elementEmdKey.equals(elementEmd1Key))
								{
									logger.debug("DELETING B'COS objname is null");
									this.deleteTableElement(tabElementEmd,root);
									if(k<=i)
										--i;
									--k;
								}
							}
						}
					}
				}
			}
			else if(tabElement.getAttribute("name").equals("OBA"))
			{
				logger.debug("inside if OBA..2");
				NodeList objKeyList = tabElement.getElementsByTagName("OBJ_KEY");
				Node objKeyElement = (Node) objKeyList.item(0);
				String elementObjKey = getTextNodeValueForElement((Element) objKeyElement);
				logger.debug("elementObjKey-->"+elementObjKey);
				
				if(objKey.equals(elementObjKey))
				{
					logger.debug("elementObjKey-->"+elementObjKey);
					logger.debug("objname-->"+objname);
					if(objname==null)
					{
						logger.debug("DELETING B'COS objname is null");
						this.deleteTableElement(tabElement,root);
						--i;
					}
				}
			}
			else if(tabElement.getAttribute("name").equals("OBD"))
			{
				logger.debug("inside if OBD..2");
				// OBD tables carry two object keys, OBD_PARENT_KEY and OBD_CHILD_KEY, instead of
				// OBJ_KEY. elementObjKey here holds the parent key.
				NodeList objKeyList = tabElement.getElementsByTagName("OBD_PARENT_KEY");
				Node objKeyElement = (Node) objKeyList.item(0);
				String elementObjKey = getTextNodeValueForElement((Element) objKeyElement);
				logger.debug("elementObjKey-->"+elementObjKey);
				
				logger.debug("inside if OBJ..3");
				NodeList objChKeyList = tabElement.getElementsByTagName("OBD_CHILD_KEY");
				Node objChKeyElement = (Node) objChKeyList.item(0);
				String elementObjChKey = getTextNodeValueForElement((Element) objChKeyElement);
				logger.debug("elementObjChKey-->"+elementObjChKey);
				
				// An OBD table refers to the object either as child or as parent; the child key is
				// checked first, and the table is removed once in either case.
				if(objKey.equals(elementObjChKey))
				{
					logger.debug("elementObjChKey-->"+elementObjChKey);
					logger.debug("objname-->"+objname);
					if(objname==null)
					{
						logger.debug("DELETING B'COS objname is null");
						this.deleteTableElement(tabElement,root);
						--i;
					}
				}
				else if(objKey.equals(elementObjKey))
				{
					logger.debug("elementObjKey-->"+elementObjKey);
					logger.debug("objname-->"+objname);
					if(objname==null)
					{
						logger.debug("DELETING B'COS objname is null");
						this.deleteTableElement(tabElement,root);
						--i;
					}
				}
			}
			else if(tabElement.getAttribute("name").equals("OBI"))
			{
				logger.debug("inside if OBI..2");
				NodeList objKeyList = tabElement.getElementsByTagName("OBJ_KEY");
				Node objKeyElement = (Node) objKeyList.item(0);
				String elementObjKey = getTextNodeValueForElement((Element) objKeyElement);
				logger.debug("elementObjKey-->"+elementObjKey);
				
				NodeList obiKeyList = tabElement.getElementsByTagName("OBI_KEY");
				Node obiKeyElement = (Node) obiKeyList.item(0);
				// OBI_KEY is the link to the second-level tables below. It is read before the OBI
				// table is removed, because it cannot be found through the live list afterwards.
				String elementObiKey = getTextNodeValueForElement((Element) obiKeyElement);
				logger.debug("elementObiKey-->"+elementObiKey);
				
				if(objKey.equals(elementObjKey))
				{
					logger.debug("elementObjKey-->"+elementObjKey);
					logger.debug("objname-->"+objname);
					if(objname==null)
					{
						logger.debug("DELETING B'COS objname is null");
						this.deleteTableElement(tabElement,root);
						--i;
						
						// Removing an OBI also removes its OIO, OIU, RQH and RQO tables, and
						// through them the tables keyed by their own keys, to a depth of two
						// levels.
						for(int k=0;k<nl.getLength();k++)
						{
							// Inside this cascade, OIO, OIU, RQH and RQO are matched by OBI_KEY,
							// while the outer chain matches RQH and RQO by OBJ_KEY. Each of them
							// can therefore be removed by either route.
							Element tabElementObi = (Element) nl.item(k);
							if(tabElementObi.getAttribute("name").equals("OIO"))
							{
								logger.debug("inside if OIO..2");
								NodeList obi1KeyList = tabElementObi.getElementsByTagName("OBI_KEY");
								Node obi1KeyElement = (Node) obi1KeyList.item(0);
								String elementObi1Key = getTextNodeValueForElement((Element) obi1KeyElement);
								logger.debug("elementObi1Key-->"+elementObi1Key);
								
								NodeList oioKeyList = tabElementObi.getElementsByTagName("OIO_KEY");
								Node oioKeyElement = (Node) oioKeyList.item(0);
								String elementOioKey = getTextNodeValueForElement((Element) oioKeyElement);
								logger.debug("elementOioKey-->"+elementOioKey);
								
								// The OIO key for the next level is read before the table is
								// removed, because the element cannot be searched once it is gone
								// from the list being walked.
								if(elementObiKey!=null && elementObiKey.equals(elementObi1Key))
								{
									logger.debug("DELETING B'COS objname is null");
									this.deleteTableElement(tabElementObi,root);
									if(k<=i)
										--i;
									--k;
									
									// A third loop over the whole live list; a table removed here
									// steps back k and i as well where it lay at or before them.
									for(int x=0;x<nl.getLength();x++)
									{
										// OOD and RIO tables that refer to the removed OIO by
										// OIO_KEY are removed here. OOD can also be removed by
										// OBJ_KEY in the outer chain and by REQ_KEY under REQ.
										Element tabElementOio = (Element) nl.item(x);
										if(tabElementOio.getAttribute("name").equals("OOD"))
										{
											logger.debug("inside if OIU..2");
											NodeList oio1KeyList = tabElementOio.getElementsByTagName("OIO_KEY");
											Node oio1KeyElement = (Node) oio1KeyList.item(0);
											String elementOio1Key = getTextNodeValueForElement((Element) oio1KeyElement);
											logger.debug("elementOio1Key-->"+elementOio1Key);
											
											if(elementOioKey!=null && elementOioKey.equals(elementOio1Key))
											{
												logger.debug("DELETING B'COS objname is null");
												this.deleteTableElement(tabElementOio,root);
												// Three indices track one live list. Example: OBI at
												// i=6, OIO at k=2, OOD at x=1. Removing the OBI
												// makes i=5. Removing the OIO makes i=4 and k=1.
												// Removing the OOD at 1 makes k=0, i=3 and x=0. Each
												// loop then resumes just after the tables it had
												// already passed.
												if(x<=k)
													--k;
												if(x<=i)
													--i;
												--x;
											}
										}
										else if(tabElementOio.getAttribute("name").equals("RIO"))
										{
											logger.debug("inside if RIO..2");
											NodeList oio1KeyList = tabElementOio.getElementsByTagName("OIO_KEY");
											Node oio1KeyElement = (Node) oio1KeyList.item(0);
											String elementOio1Key = getTextNodeValueForElement((Element) oio1KeyElement);
											logger.debug("elementOio1Key-->"+elementOio1Key);
											
											if(elementOioKey!=null && elementOioKey.equals(elementOio1Key))
											{
												logger.debug("DELETING B'COS objname is null");
												this.deleteTableElement(tabElementOio,root);
												if(x<=k)
													--k;
												if(x<=i)
													--i;
												--x;
											}
										}
									}
								}
							}
							else if(tabElementObi.getAttribute("name").equals("OIU"))
							{
								logger.debug("inside if OIU..2");
								NodeList obi1KeyList = tabElementObi.getElementsByTagName("OBI_KEY");
								Node obi1KeyElement = (Node) obi1KeyList.item(0);
								String elementObi1Key = getTextNodeValueForElement((Element) obi1KeyElement);
								logger.debug("elementObi1Key-->"+elementObi1Key);
								
								NodeList oiuKeyList = tabElementObi.getElementsByTagName("OIU_KEY");
								Node oiuKeyElement = (Node) oiuKeyList.item(0);
								String elementOiuKey = getTextNodeValueForElement((Element) oiuKeyElement);
								logger.debug("elementOiuKey-->"+elementOiuKey);
								
								if(elementObiKey!=null && elementObiKey.equals(elementObi1Key))
								{
									logger.debug("DELETING B'COS objname is null");
									this.deleteTableElement(tabElementObi,root);
									if(k<=i)
										--i;
									--k;
									
									// The OUD and RIU tables of each removed OIU are found by
									// OIU_KEY. OUD is also matched by OBJ_KEY in the outer chain.
									for(int x=0;x<nl.getLength();x++)
									{
										Element tabElementOiu = (Element) nl.item(x);
										if(tabElementOiu.getAttribute("name").equals("OUD"))
										{
											logger.debug("inside if OUD..2");
											NodeList oiu1KeyList = tabElementOiu.getElementsByTagName("OIU_KEY");
											Node oiu1KeyElement = (Node) oiu1KeyList.item(0);
											String elementOiu1Key = getTextNodeValueForElement((Element) oiu1KeyElement);
											logger.debug("elementOiu1Key-->"+elementOiu1Key);
											
											if(elementOiuKey!=null && elementOiuKey.equals(elementOiu1Key))
											{
												logger.debug("DELETING B'COS objname is null");
												this.deleteTableElement(tabElementOiu,root);
												if(x<=k)
													--k;
												if(x<=i)
													--i;
												--x;
											}
										}
										else if(tabElementOiu.getAttribute("name").equals("RIU"))
										{
											logger.debug("inside if RIU..2");
											NodeList oiu1KeyList = tabElementOiu.getElementsByTagName("OIU_KEY");
											Node oiu1KeyElement = (Node) oiu1KeyList.item(0);
											String elementOiu1Key = getTextNodeValueForElement((Element) oiu1KeyElement);
											logger.debug("elementOiu1Key-->"+elementOiu1Key);
											
											if(elementOiuKey!=null && elementOiuKey.equals(elementOiu1Key))
											{
												logger.debug("DELETING B'COS objname is null");
												this.deleteTableElement(tabElementOiu,root);
												if(x<=k)
													--k;
												if(x<=i)
													--i;
												--x;
											}
										}
									}
								}
							}
							else if(tabElementObi.getAttribute("name").equals("RQH"))
							{
								logger.debug("inside if RQH..2");
								NodeList obi1KeyList = tabElementObi.getElementsByTagName("OBI_KEY");
								Node obi1KeyElement = (Node) obi1KeyList.item(0);
								String elementObi1Key = getTextNodeValueForElement((Element) obi1KeyElement);
								logger.debug("elementObi1Key-->"+elementObi1Key);
								
								// No further pass is run for a removed RQH, so its removal adjusts
								// only k and i.
								if(elementObiKey!=null && elementObiKey.equals(elementObi1Key))
								{
									logger.debug("DELETING B'COS objname is null");
									this.deleteTableElement(tabElementObi,root);
									if(k<=i)
										--i;
									--k;
								}
							}
							else if(tabElementObi.getAttribute("name").equals("RQO"))
							{
								logger.debug("inside if RQO..2");
								NodeList obi1KeyList = tabElementObi.getElementsByTagName("OBI_KEY");
								Node obi1KeyElement = (Node) obi1KeyList.item(0);
								String elementObi1Key = getTextNodeValueForElement((Element) obi1KeyElement);
								logger.debug("elementObi1Key-->"+elementObi1Key);
								
								NodeList rqoKeyList = tabElementObi.getElementsByTagName("RQO_KEY");
								Node rqoKeyElement = (Node) rqoKeyList.item(0);
								// RQO_KEY carries the cascade one level further, to the RIO, RIU,
								// RQY and RQZ tables.
								String elementRqoKey = getTextNodeValueForElement((Element) rqoKeyElement);
								logger.debug("elementRqoKey-->"+elementRqoKey);
								
								if(elementObiKey!=null && elementObiKey.equals(elementObi1Key))
								{
									logger.debug("DELETING B'COS objname is null");
									this.deleteTableElement(tabElementObi,root);
									if(k<=i)
										--i;
									--k;
									
									for(int x=0;x<nl.getLength();x++)
									{
										// RIO is matched here by RQO_KEY, while under OIO it is
										// matched by OIO_KEY. The key element each pass reads
										// decides which link applies.
										Element tabElementRqo = (Element) nl.item(x);
										if(tabElementRqo.getAttribute("name").equals("RIO"))
										{
											logger.debug("inside if RIO..2");
											NodeList rqo1KeyList = tabElementRqo.getElementsByTagName("RQO_KEY");
											Node rqo1KeyElement = (Node) rqo1KeyList.item(0);
											String elementRqo1Key = getTextNodeValueForElement((Element) rqo1KeyElement);
											logger.debug("elementRqo1Key-->"+elementRqo1Key);
											
											if(elementRqoKey!=null && elementRqoKey.equals(elementRqo1Key))
											{
												logger.debug("DELETING B'COS objname is null");
												this.deleteTableElement(tabElementRqo,root);
												if(x<=k)
													--k;
												if(x<=i)
													--i;
												--x;
											}
										}
										else if(tabElementRqo.getAttribute("name").equals("RIU"))
										{
											logger.debug("inside if RIU..2");
											NodeList rqo1KeyList = tabElementRqo.getElementsByTagName("RQO_KEY");
											Node rqo1KeyElement = (Node) rqo1KeyList.item(0);
											String elementRqo1Key = getTextNodeValueForElement((Element) rqo1KeyElement);
											logger.debug("elementRqo1Key-->"+elementRqo1Key);
											
											if(elementRqoKey!=null && elementRqoKey.equals(elementRqo1Key))
											{
												logger.debug("DELETING B'COS objname is null");
												this.deleteTableElement(tabElementRqo,root);
												if(x<=k)
													--k;
												if(x<=i)
													--i;
												--x;
											}
										}
										else if(tabElementRqo.getAttribute("name").equals("RQY"))
										{
											logger.debug("inside if RQY..2");
											NodeList rqo1KeyList = tabElementRqo.getElementsByTagName("RQO_KEY");
											Node rqo1KeyElement = (Node) rqo1KeyList.item(0);
											String elementRqo1Key = getTextNodeValueForElement((Element) rqo1KeyElement);
											logger.debug("elementRqo1Key-->"+elementRqo1Key);
											
											if(elementRqoKey!=null && elementRqoKey.equals(elementRqo1Key))
											{
												logger.debug("DELETING B'COS objname is null");
												this.deleteTableElement(tabElementRqo,root);
												if(x<=k)
													--k;
												if(x<=i)
													--i;
												--x;
											}
										}
										else if(tabElementRqo.getAttribute("name").equals("RQZ"))
										{
											logger.debug("inside if RQZ..2");
											NodeList rqo1KeyList = tabElementRqo.getElementsByTagName("RQO_KEY");
											Node rqo1KeyElement = (Node) rqo1KeyList.item(0);
											String elementRqo1Key = getTextNodeValueForElement((Element) rqo1KeyElement);
											logger.debug("elementRqo1Key-->"+elementRqo1Key);
											
											if(elementRqoKey!=null && elementRqoKey.equals(elementRqo1Key))
											{
												logger.debug("DELETING B'COS objname is null");
												this.deleteTableElement(tabElementRqo,root);
												if(x<=k)
													--k;
												if(x<=i)
													--i;
												--x;
											}
										}
									}
								}
							}
						}
					}
				}
			}
			else if(tabElement.getAttribute("name").equals("ODF"))
			{
				logger.debug("inside if ODF..2");
				NodeList objKeyList = tabElement.getElementsByTagName("OBJ_KEY");
				Node objKeyElement = (Node) objKeyList.item(0);
				String elementObjKey = getTextNodeValueForElement((Element) objKeyElement);
				logger.debug("elementObjKey-->"+elementObjKey);
				
				if(objKey.equals(elementObjKey))
				{
					logger.debug("elementObjKey-->"+elementObjKey);
					logger.debug("objname-->"+objname);
					if(objname==null)
					{
						logger.debug("DELETING B'COS objname is null");
						this.deleteTableElement(tabElement,root);
						--i;
					}
				}
			}
			else if(tabElement.getAttribute("name").equals("ODV"))
			{
				logger.debug("inside if ODV..2");
				NodeList objKeyList = tabElement.getElementsByTagName("OBJ_KEY");
				Node objKeyElement = (Node) objKeyList.item(0);
				String elementObjKey = getTextNodeValueForElement((Element) objKeyElement);
				logger.debug("elementObjKey-->"+elementObjKey);
				
				if(objKey.equals(elementObjKey))
				{
					logger.debug("elementObjKey-->"+elementObjKey);
					logger.debug("objname-->"+objname);
					if(objname==null)
					{
						logger.debug("DELETING B'COS objname is null");
						this.deleteTableElement(tabElement,root);
						--i;
					}
				}
			}
			else if(tabElement.getAttribute("name").equals("OOD"))
			{
				logger.debug("inside if OOD..2");
				// This OOD branch handles tables that name the object directly by OBJ_KEY. The
				// cascades elsewhere reach OOD tables through OIO_KEY or REQ_KEY instead.
				NodeList objKeyList = tabElement.getElementsByTagName("OBJ_KEY");
				Node objKeyElement = (Node) objKeyList.item(0);
				String elementObjKey = getTextNodeValueForElement((Element) objKeyElement);
				logger.debug("elementObjKey-->"+elementObjKey);
				
				if(objKey.equals(elementObjKey))
				{
					logger.debug("elementObjKey-->"+elementObjKey);
					logger.debug("objname-->"+objname);
					if(objname==null)
					{
						logger.debug("DELETING B'COS objname is null");
						this.deleteTableElement(tabElement,root);
						--i;
					}
				}
			}
			else if(tabElement.getAttribute("name").equals("ORF"))
			{
				logger.debug("inside if ORF..2");
				NodeList objKeyList = tabElement.getElementsByTagName("OBJ_KEY");
				Node objKeyElement = (Node) objKeyList.item(0);
				String elementObjKey = getTextNodeValueForElement((Element) objKeyElement);
				logger.debug("elementObjKey-->"+elementObjKey);
				
				NodeList orfKeyList = tabElement.getElementsByTagName("ORF_KEY");
				Node orfKeyElement = (Node) orfKeyList.item(0);
				// ORF_KEY is read up front. It is the link used to find the dependent tables after
				// this ORF has left the live list.
				String elementOrfKey = getTextNodeValueForElement((Element) orfKeyElement);
				logger.debug("elementOrfKey-->"+elementOrfKey);
				
				if(objKey.equals(elementObjKey))
				{
					logger.debug("elementObjKey-->"+elementObjKey);
					logger.debug("objname-->"+objname);
					if(objname==null)
					{
						logger.debug("DELETING B'COS objname is null");
						this.deleteTableElement(tabElement,root);
						--i;
						
						// Removing an ORF also removes its PRF, RCB, RCD, RCM and RRE tables, plus
						// the RPC tables of each removed RCM and the RRT tables of each removed
						// RRE.
						for(int k=0;k<nl.getLength();k++)
						{
							Element tabElementOrf = (Element) nl.item(k);
							// PRF tables are also handled by the substring branch further down.
							// Here they are removed by ORF_KEY, and only when the ORF itself is
							// removed.
							if(tabElementOrf.getAttribute("name").equals("PRF"))
							{
								logger.debug("inside if PRF..2");
								NodeList orf1KeyList = tabElementOrf.getElementsByTagName("ORF_KEY");
								Node orf1KeyElement = (Node) orf1KeyList.item(0);
								String elementOrf1Key = getTextNodeValueForElement((Element) orf1KeyElement);
								logger.debug("elementOrf1Key-->"+elementOrf1Key);
								
								if(elementOrfKey!=null && elementOrfKey.equals(elementOrf1Key))
								{
									logger.debug("DELETING B'COS objname is null");
									this.deleteTableElement(tabElementOrf,root);
									if(k<=i)
										--i;
									--k;
								}
							}
							else if(tabElementOrf.getAttribute("name").equals("RCB"))
							{
								logger.debug("inside if RCB..2");
								NodeList orf1KeyList = tabElementOrf.getElementsByTagName("ORF_KEY");
								Node orf1KeyElement = (Node) orf1KeyList.item(0);
								String elementOrf1Key = getTextNodeValueForElement((Element) orf1KeyElement);
								logger.debug("elementOrf1Key-->"+elementOrf1Key);
								
								if(elementOrfKey!=null && elementOrfKey.equals(elementOrf1Key))
								{
									logger.debug("DELETING B'COS objname is null");
									this.deleteTableElement(tabElementOrf,root);
									if(k<=i)
										--i;
									--k;
								}
							}
							else if(tabElementOrf.getAttribute("name").equals("RCD"))
							{
								logger.debug("inside if RCD..2");
								NodeList orf1KeyList = tabElementOrf.getElementsByTagName("ORF_KEY");
								Node orf1KeyElement = (Node) orf1KeyList.item(0);
								String elementOrf1Key = getTextNodeValueForElement((Element) orf1KeyElement);
								logger.debug("elementOrf1Key-->"+elementOrf1Key);
								
								if(elementOrfKey!=null && elementOrfKey.equals(elementOrf1Key))
								{
									logger.debug("DELETING B'COS objname is null");
									this.deleteTableElement(tabElementOrf,root);
									if(k<=i)
										--i;
									--k;
								}
							}
							else if(tabElementOrf.getAttribute("name").equals("RCM"))
							{
								logger.debug("inside if RCM..2");
								NodeList orf1KeyList = tabElementOrf.getElementsByTagName("ORF_KEY");
								Node orf1KeyElement = (Node) orf1KeyList.item(0);
								String elementOrf1Key = getTextNodeValueForElement((Element) orf1KeyElement);
								logger.debug("elementOrf1Key-->"+elementOrf1Key);
								
								NodeList rcmKeyList = tabElementOrf.getElementsByTagName("RCM_KEY");
								Node rcmKeyElement = (Node) rcmKeyList.item(0);
								// RCM_KEY is read now, before the RCM table is detached, for the
								// RPC pass that follows.
								String elementRcmKey = getTextNodeValueForElement((Element) rcmKeyElement);
								logger.debug("elementRcmKey-->"+elementRcmKey);
								
								if(elementOrfKey!=null && elementOrfKey.equals(elementOrf1Key))
								{
									logger.debug("DELETING B'COS objname is null");
									this.deleteTableElement(tabElementOrf,root);
									if(k<=i)
										--i;
									--k;
									
									for(int x=0;x<nl.getLength();x++)
									{
										Element tabElementRcm = (Element) nl.item(x);
										// RPC tables are also removed by RCE_KEY under RCE; either
										// route alone removes them.
										if(tabElementRcm.getAttribute("name").equals("RPC"))
										{
											logger.debug("inside if RPC..2");
											NodeList rcm1KeyList = tabElementRcm.getElementsByTagName("RCM_KEY");
											Node rcm1KeyElement = (Node) rcm1KeyList.item(0);
											String elementRcm1Key = getTextNodeValueForElement((Element) rcm1KeyElement);
											logger.debug("elementRcm1Key-->"+elementRcm1Key);
											
											if(elementRcmKey!=null && elementRcmKey.equals(elementRcm1Key))
											{
												logger.debug("DELETING B'COS objname is null");
												this.deleteTableElement(tabElementRcm,root);
												if(x<=k)
													--k;
												if(x<=i)
													--i;
												--x;
											}
										}
									}
								}
							}
							else if(tabElementOrf.getAttribute("name").equals("RRE"))
							{
								logger.debug("inside if RRE..2");
								NodeList orf1KeyList = tabElementOrf.getElementsByTagName("ORF_KEY");
								Node orf1KeyElement = (Node) orf1KeyList.item(0);
								String elementOrf1Key = getTextNodeValueForElement((Element) orf1KeyElement);
								logger.debug("elementOrf1Key-->"+elementOrf1Key);
								
								NodeList rreKeyList = tabElementOrf.getElementsByTagName("RRE_KEY");
								Node rreKeyElement = (Node) rreKeyList.item(0);
								String elementRreKey = getTextNodeValueForElement((Element) rreKeyElement);
								logger.debug("elementRreKey-->"+elementRreKey);
								
								if(elementOrfKey!=null && elementOrfKey.equals(elementOrf1Key))
								{
									logger.debug("DELETING B'COS objname is null");
									this.deleteTableElement(tabElementOrf,root);
									if(k<=i)
										--i;
									--k;
									
									for(int x=0;x<nl.getLength();x++)
									{
										Element tabElementRre = (Element) nl.item(x);
										// RRT tables hang off RRE_KEY. The same RRT pass also runs
										// for RRE tables reached through RRL further down.
										if(tabElementRre.getAttribute("name").equals("RRT"))
										{
											logger.debug("inside if RPC..2");
											NodeList rre1KeyList = tabElementRre.getElementsByTagName("RRE_KEY");
											Node rre1KeyElement = (Node) rre1KeyList.item(0);
											String elementRre1Key = getTextNodeValueForElement((Element) rre1KeyElement);
											logger.debug("elementRre1Key-->"+elementRre1Key);
											
											if(elementRreKey!=null && elementRreKey.equals(elementRre1Key))
											{
												logger.debug("DELETING B'COS objname is null");
												this.deleteTableElement(tabElementRre,root);
												if(x<=k)
													--k;
												if(x<=i)
													--i;
												--x;
											}
										}
									}
								}
							}
						}
					}
				}
			}
			else if(tabElement.getAttribute("name").equals("ORR"))
			{
				logger.debug("inside if ORR..2");
				NodeList objKeyList = tabElement.getElementsByTagName("OBJ_KEY");
				Node objKeyElement = (Node) objKeyList.item(0);
				String elementObjKey = getTextNodeValueForElement((Element) objKeyElement);
				logger.debug("elementObjKey-->"+elementObjKey);
				
				if(objKey.equals(elementObjKey))
				{
					logger.debug("elementObjKey-->"+elementObjKey);
					logger.debug("objname-->"+objname);
					if(objname==null)
					{
						logger.debug("DELETING B'COS objname is null");
						this.deleteTableElement(tabElement,root);
						--i;
					}
				}
			}
			else if(tabElement.getAttribute("name").equals("OST"))
			{
				logger.debug("inside if OST..2");
				NodeList objKeyList = tabElement.getElementsByTagName("OBJ_KEY");
				Node objKeyElement = (Node) objKeyList.item(0);
				String elementObjKey = getTextNodeValueForElement((Element) objKeyElement);
				logger.debug("elementObjKey-->"+elementObjKey);
				
				NodeList ostKeyList = tabElement.getElementsByTagName("OST_KEY");
				Node ostKeyElement = (Node) ostKeyList.item(0);
				// OST_KEY is the link for the tables below. An OST table without this text removes
				// nothing beyond itself, because every dependent match first checks it for null.
				String elementOstKey = getTextNodeValueForElement((Element) ostKeyElement);
				logger.debug("elementOstKey-->"+elementOstKey);
				
				if(objKey.equals(elementObjKey))
				{
					logger.debug("elementObjKey-->"+elementObjKey);
					logger.debug("objname-->"+objname);
					if(objname==null)
					{
						logger.debug("DELETING B'COS objname is null");
						this.deleteTableElement(tabElement,root);
						--i;
						
						// Removing an OST also removes its OIO, OIU, MST and REQ tables and the
						// chains below them; an REQ reaches three levels down, through RQO, RQU
						// and RQA.
						for(int k=0;k<nl.getLength();k++)
						{
							Element tabElementOst = (Element) nl.item(k);
							// OIO and OIU appear in both the OBI and the OST cascades, matched by
							// OBI_KEY there and by OST_KEY here. The key element each pass reads
							// decides the match.
							if(tabElementOst.getAttribute("name").equals("OIO"))
							{
								logger.debug("inside if OIO..2");
								NodeList ost1KeyList = tabElementOst.getElementsByTagName("OST_KEY");
								Node ost1KeyElement = (Node) ost1KeyList.item(0);
								String elementOst1Key = getTextNodeValueForElement((Element) ost1KeyElement);
								logger.debug("elementOst1Key-->"+elementOst1Key);
								
								NodeList oioKeyList = tabElementOst.getElementsByTagName("OIO_KEY");
								Node oioKeyElement = (Node) oioKeyList.item(0);
								String elementOioKey = getTextNodeValueForElement((Element) oioKeyElement);
								logger.debug("elementOioKey-->"+elementOioKey);
								
								if(elementOstKey!=null && elementOstKey.equals(elementOst1Key))
								{
									logger.debug("DELETING B'COS objname is null");
									this.deleteTableElement(tabElementOst,root);
									if(k<=i)
										--i;
									--k;
									
									for(int x=0;x<nl.getLength();x++)
									{
										Element tabElementOio = (Element) nl.item(x);
										if(tabElementOio.getAttribute("name").equals("OOD"))
										{
											logger.debug("inside if OIU..2");
											NodeList oio1KeyList = tabElementOio.getElementsByTagName("OIO_KEY");
											Node oio1KeyElement = (Node) oio1KeyList.item(0);
											String elementOio1Key = getTextNodeValueForElement((Element) oio1KeyElement);
											logger.debug("elementOio1Key-->"+elementOio1Key);
											
											if(elementOioKey!=null && elementOioKey.equals(elementOio1Key))
											{
												logger.debug("DELETING B'COS objname is null");
												this.deleteTableElement(tabElementOio,root);
												if(x<=k)
													--k;
												if(x<=i)
													--i;
												--x;
											}
										}
										else if(tabElementOio.getAttribute("name").equals("RIO"))
										{
											logger.debug("inside if RIO..2");
											NodeList oio1KeyList = tabElementOio.getElementsByTagName("OIO_KEY");
											Node oio1KeyElement = (Node) oio1KeyList.item(0);
											String elementOio1Key = getTextNodeValueForElement((Element) oio1KeyElement);
											logger.debug("elementOio1Key-->"+elementOio1Key);
											
											if(elementOioKey!=null && elementOioKey.equals(elementOio1Key))
											{
												logger.debug("DELETING B'COS objname is null");
												this.deleteTableElement(tabElementOio,root);
												if(x<=k)
													--k;
												if(x<=i)
													--i;
												--x;
											}
										}
									}
								}
							}
							else if(tabElementOst.getAttribute("name").equals("OIU"))
							{
								logger.debug("inside if OIU..2");
								NodeList ost1KeyList = tabElementOst.getElementsByTagName("OST_KEY");
								Node ost1KeyElement = (Node) ost1KeyList.item(0);
								String elementOst1Key = getTextNodeValueForElement((Element) ost1KeyElement);
								logger.debug("elementOst1Key-->"+elementOst1Key);
								
								NodeList oiuKeyList = tabElementOst.getElementsByTagName("OIU_KEY");
								Node oiuKeyElement = (Node) oiuKeyList.item(0);
								String elementOiuKey = getTextNodeValueForElement((Element) oiuKeyElement);
								logger.debug("elementOiuKey-->"+elementOiuKey);
								
								if(elementOstKey!=null && elementOstKey.equals(elementOst1Key))
								{
									logger.debug("DELETING B'COS objname is null");
									this.deleteTableElement(tabElementOst,root);
									if(k<=i)
										--i;
									--k;
									
									for(int x=0;x<nl.getLength();x++)
									{
										Element tabElementOiu = (Element) nl.item(x);
										if(tabElementOiu.getAttribute("name").equals("OUD"))
										{
											logger.debug("inside if OUD..2");
											NodeList oiu1KeyList = tabElementOiu.getElementsByTagName("OIU_KEY");
											Node oiu1KeyElement = (Node) oiu1KeyList.item(0);
											String elementOiu1Key = getTextNodeValueForElement((Element) oiu1KeyElement);
											logger.debug("elementOiu1Key-->"+elementOiu1Key);
											
											if(elementOiuKey!=null && elementOiuKey.equals(elementOiu1Key))
											{
												logger.debug("DELETING B'COS objname is null");
												this.deleteTableElement(tabElementOiu,root);
												if(x<=k)
													--k;
												if(x<=i)
													--i;
												--x;
											}
										}
										else if(tabElementOiu.getAttribute("name").equals("RIU"))
										{
											logger.debug("inside if RIU..2");
											NodeList oiu1KeyList = tabElementOiu.getElementsByTagName("OIU_KEY");
											Node oiu1KeyElement = (Node) oiu1KeyList.item(0);
											String elementOiu1Key = getTextNodeValueForElement((Element) oiu1KeyElement);
											logger.debug("elementOiu1Key-->"+elementOiu1Key);
											
											if(elementOiuKey!=null && elementOiuKey.equals(elementOiu1Key))
											{
												logger.debug("DELETING B'COS objname is null");
												this.deleteTableElement(tabElementOiu,root);
												if(x<=k)
													--k;
												if(x<=i)
													--i;
												--x;
											}
										}
									}
								}
							}
							else if(tabElementOst.getAttribute("name").equals("MST"))
							{
								logger.debug("inside if MST..2");
								NodeList ost1KeyList = tabElementOst.getElementsByTagName("OST_KEY");
								Node ost1KeyElement = (Node) ost1KeyList.item(0);
								String elementOst1Key = getTextNodeValueForElement((Element) ost1KeyElement);
								logger.debug("elementOst1Key-->"+elementOst1Key);
								
								if(elementOstKey!=null && elementOstKey.equals(elementOst1Key))
								{
									logger.debug("DELETING B'COS objname is null");
									this.deleteTableElement(tabElementOst,root);
									if(k<=i)
										--i;
									--k;
								}
							}
							else if(tabElementOst.getAttribute("name").equals("REQ"))
							{
								logger.debug("inside if REQ..2");
								NodeList ost1KeyList = tabElementOst.getElementsByTagName("OST_KEY");
								Node ost1KeyElement = (Node) ost1KeyList.item(0);
								String elementOst1Key = getTextNodeValueForElement((Element) ost1KeyElement);
								logger.debug("elementOst1Key-->"+elementOst1Key);
								
								NodeList reqKeyList = tabElementOst.getElementsByTagName("REQ_KEY");
								Node reqKeyElement = (Node) reqKeyList.item(0);
								// REQ_KEY drives the largest cascade: ten table names are checked
								// by REQ_KEY, and removals of RQO, RQU and RQA each start a
								// fourth-level pass.
								String elementReqKey = getTextNodeValueForElement((Element) reqKeyElement);
								logger.debug("elementReqKey-->"+elementReqKey);
								
								if(elementOstKey!=null && elementOstKey.equals(elementOst1Key))
								{
									logger.debug("DELETING B'COS objname is null");
									this.deleteTableElement(tabElementOst,root);
									if(k<=i)
										--i;
									--k;
									
									for(int x=0;x<nl.getLength();x++)
									{
										Element tabElementReq = (Element) nl.item(x);
										if(tabElementReq.getAttribute("name").equals("OOD"))
										{
											logger.debug("inside if OOD..2");
											NodeList req1KeyList = tabElementReq.getElementsByTagName("REQ_KEY");
											Node req1KeyElement = (Node) req1KeyList.item(0);
											String elementReq1Key = getTextNodeValueForElement((Element) req1KeyElement);
											logger.debug("elementReq1Key-->"+elementReq1Key);
											
											if(elementReqKey!=null && elementReqKey.equals(elementReq1Key))
											{
												logger.debug("DELETING B'COS objname is null");
												this.deleteTableElement(tabElementReq,root);
												if(x<=k)
													--k;
												if(x<=i)
													--i;
												--x;
											}
										}
										else if(tabElementReq.getAttribute("name").equals("UUD"))
										{
											logger.debug("inside if UUD..2");
											NodeList req1KeyList = tabElementReq.getElementsByTagName("REQ_KEY");
											Node req1KeyElement = (Node) req1KeyList.item(0);
											String elementReq1Key = getTextNodeValueForElement((Element) req1KeyElement);
											logger.debug("elementReq1Key-->"+elementReq1Key);
											
											if(elementReqKey!=null && elementReqKey.equals(elementReq1Key))
											{
												logger.debug("DELETING B'COS objname is null");
												this.deleteTableElement(tabElementReq,root);
												if(x<=k)
													--k;
												if(x<=i)
													--i;
												--x;
											}
										}
										else if(tabElementReq.getAttribute("name").equals("RQC"))
										{
											logger.debug("inside if RQC..2");
											NodeList req1KeyList = tabElementReq.getElementsByTagName("REQ_KEY");
											Node req1KeyElement = (Node) req1KeyList.item(0);
											String elementReq1Key = getTextNodeValueForElement((Element) req1KeyElement);
											logger.debug("elementReq1Key-->"+elementReq1Key);
											
											if(elementReqKey!=null && elementReqKey.equals(elementReq1Key))
											{
												logger.debug("DELETING B'COS objname is null");
												this.deleteTableElement(tabElementReq,root);
												if(x<=k)
													--k;
												if(x<=i)
													--i;
												--x;
											}
										}
										else if(tabElementReq.getAttribute("name").equals("RQD"))
										{
											logger.debug("inside if RQD..2");
											NodeList req1KeyList = tabElementReq.getElementsByTagName("REQ_KEY");
											Node req1KeyElement = (Node) req1KeyList.item(0);
											String elementReq1Key = getTextNodeValueForElement((Element) req1KeyElement);
											logger.debug("elementReq1Key-->"+elementReq1Key);
											
											if(elementReqKey!=null && elementReqKey.equals(elementReq1Key))
											{
												logger.debug("DELETING B'COS objname is null");
												this.deleteTableElement(tabElementReq,root);
												if(x<=k)
													--k;
												if(x<=i)
													--i;
												--x;
											}
										}
										else if(tabElementReq.getAttribute("name").equals("RQE"))
										{
											logger.debug("inside if RQE..2");
											NodeList req1KeyList = tabElementReq.getElementsByTagName("REQ_KEY");
											Node req1KeyElement = (Node) req1KeyList.item(0);
											String elementReq1Key = getTextNodeValueForElement((Element) req1KeyElement);
											logger.debug("elementReq1Key-->"+elementReq1Key);
											
											if(elementReqKey!=null && elementReqKey.equals(elementReq1Key))
											{
												logger.debug("DELETING B'COS objname is null");
												this.deleteTableElement(tabElementReq,root);
												if(x<=k)
													--k;
												if(x<=i)
													--i;
												--x;
											}
										}
										else if(tabElementReq.getAttribute("name").equals("RQH"))
										{
											logger.debug("inside if RQH..2");
											NodeList req1KeyList = tabElementReq.getElementsByTagName("REQ_KEY");
											Node req1KeyElement = (Node) req1KeyList.item(0);
											String elementReq1Key = getTextNodeValueForElement((Element) req1KeyElement);
											logger.debug("elementReq1Key-->"+elementReq1Key);
											
											if(elementReqKey!=null && elementReqKey.equals(elementReq1Key))
											{
												logger.debug("DELETING B'COS objname is null");
												this.deleteTableElement(tabElementReq,root);
												if(x<=k)
													--k;
												if(x<=i)
													--i;
												--x;
											}
										}
										else if(tabElementReq.getAttribute("name").equals("RUG"))
										{
											logger.debug("inside if RUG..2");
											NodeList req1KeyList = tabElementReq.getElementsByTagName("REQ_KEY");
											Node req1KeyElement = (Node) req1KeyList.item(0);
											String elementReq1Key = getTextNodeValueForElement((Element) req1KeyElement);
											logger.debug("elementReq1Key-->"+elementReq1Key);
											
											if(elementReqKey!=null && elementReqKey.equals(elementReq1Key))
											{
												logger.debug("DELETING B'COS objname is null");
												this.deleteTableElement(tabElementReq,root);
												if(x<=k)
													--k;
												if(x<=i)
													--i;
												--x;
											}
										}
										else if(tabElementReq.getAttribute("name").equals("RQO"))
										{
											logger.debug("inside if RQO..2");
											NodeList req1KeyList = tabElementReq.getElementsByTagName("REQ_KEY");
											Node req1KeyElement = (Node) req1KeyList.item(0);
											String elementReq1Key = getTextNodeValueForElement((Element) req1KeyElement);
											logger.debug("elementReq1Key-->"+elementReq1Key);
											
											NodeList rqoKeyList = tabElementReq.getElementsByTagName("RQO_KEY");
											Node rqoKeyElement = (Node) rqoKeyList.item(0);
											// RQO_KEY is read before the RQO table is removed,
											// because the l loop below needs it.
											String elementRqoKey = getTextNodeValueForElement((Element) rqoKeyElement);
											logger.debug("elementRqoKey-->"+elementRqoKey);
											
											if(elementReqKey!=null && elementReqKey.equals(elementReq1Key))
											{
												logger.debug("DELETING B'COS objname is null");
												this.deleteTableElement(tabElementReq,root);
												if(x<=k)
													--k;
												if(x<=i)
													--i;
												--x;
												
												// The fourth nested pass over the same live list;
												// a removal here steps back x, k and i as well.
												for(int l=0;l<nl.getLength();l++)
												{
													Element tabElementRqo = (Element) nl.item(l);
													if(tabElementRqo.getAttribute("name").equals("RIO"))
													{
														logger.debug("inside if RIO..2");
														NodeList rqo1KeyList = tabElementRqo.getElementsByTagName("RQO_KEY");
														Node rqo1KeyElement = (Node) rqo1KeyList.item(0);
														String elementRqo1Key = getTextNodeValueForElement((Element) rqo1KeyElement);
														logger.debug("elementRqo1Key-->"+elementRqo1Key);
														
														if(elementRqoKey!=null && elementRqoKey.equals(elementRqo1Key))
														{
															logger.debug("DELETING B'COS objname is null");
															this.deleteTableElement(tabElementRqo,root);
															// With four live indices, a removal at position l
															// moves back every outer index at or beyond it.
															// Example: i=9, k=5, x=3 and a match at l=4. x stays
															// 3, k becomes 4, i becomes 8, and l becomes 3.
															if(l<=x)
																--x;
															if(l<=k)
																--k;
															if(l<=i)
																--i;
															--l;
														}
													}
													else if(tabElementRqo.getAttribute("name").equals("RIU"))
													{
														logger.debug("inside if RIU..2");
														NodeList rqo1KeyList = tabElementRqo.getElementsByTagName("RQO_KEY");
														Node rqo1KeyElement = (Node) rqo1KeyList.item(0);
														String elementRqo1Key = getTextNodeValueForElement((Element) rqo1KeyElement);
														logger.debug("elementRqo1Key-->"+elementRqo1Key);
														
														if(elementRqoKey!=null && elementRqoKey.equals(elementRqo1Key))
														{
															logger.debug("DELETING B'COS objname is null");
															this.deleteTableElement(tabElementRqo,root);
															if(l<=x)
																--x;
															if(l<=k)
																--k;
															if(l<=i)
																--i;
															--l;
														}
													}
													else if(tabElementRqo.getAttribute("name").equals("RQY"))
													{
														logger.debug("inside if RQY..2");
														NodeList rqo1KeyList = tabElementRqo.getElementsByTagName("RQO_KEY");
														Node rqo1KeyElement = (Node) rqo1KeyList.item(0);
														String elementRqo1Key = getTextNodeValueForElement((Element) rqo1KeyElement);
														logger.debug("elementRqo1Key-->"+elementRqo1Key);
														
														if(elementRqoKey!=null && elementRqoKey.equals(elementRqo1Key))
														{
															logger.debug("DELETING B'COS objname is null");
															this.deleteTableElement(tabElementRqo,root);
															if(l<=x)
																--x;
															if(l<=k)
																--k;
															if(l<=i)
																--i;
															--l;
														}
													}
													else if(tabElementRqo.getAttribute("name").equals("RQZ"))
													{
														logger.debug("inside if RQZ..2");
														NodeList rqo1KeyList = tabElementRqo.getElementsByTagName("RQO_KEY");
														Node rqo1KeyElement = (Node) rqo1KeyList.item(0);
														String elementRqo1Key = getTextNodeValueForElement((Element) rqo1KeyElement);
														logger.debug("elementRqo1Key-->"+elementRqo1Key);
														
														if(elementRqoKey!=null && elementRqoKey.equals(elementRqo1Key))
														{
															logger.debug("DELETING B'COS objname is null");
															this.deleteTableElement(tabElementRqo,root);
															if(l<=x)
																--x;
															if(l<=k)
																--k;
															if(l<=i)
																--i;
															--l;
														}
													}
												}
											}
										}
										else if(tabElementReq.getAttribute("name").equals("RQU"))
										{
											logger.debug("inside if RQU..2");
											NodeList req1KeyList = tabElementReq.getElementsByTagName("REQ_KEY");
											Node req1KeyElement = (Node) req1KeyList.item(0);
											String elementReq1Key = getTextNodeValueForElement((Element) req1KeyElement);
											logger.debug("elementReq1Key-->"+elementReq1Key);
											
											NodeList rquKeyList = tabElementReq.getElementsByTagName("RQU_KEY");
											Node rquKeyElement = (Node) rquKeyList.item(0);
											// RQU_KEY links only RQZ and RIU tables, so RQZ can be
											// reached by RQO_KEY or by RQU_KEY depending on the
											// path.
											String elementRquKey = getTextNodeValueForElement((Element) rquKeyElement);
											logger.debug("elementRquKey-->"+elementRquKey);
											
											if(elementReqKey!=null && elementReqKey.equals(elementReq1Key))
											{
												logger.debug("DELETING B'COS objname is null");
												this.deleteTableElement(tabElementReq,root);
												if(x<=k)
													--k;
												if(x<=i)
													--i;
												--x;
												
												for(int l=0;l<nl.getLength();l++)
												{
													Element tabElementRqu = (Element) nl.item(l);
													if(tabElementRqu.getAttribute("name").equals("RQZ"))
													{
														logger.debug("inside if RQZ..2");
														NodeList rqu1KeyList = tabElementRqu.getElementsByTagName("RQU_KEY");
														Node rqu1KeyElement = (Node) rqu1KeyList.item(0);
														String elementRqu1Key = getTextNodeValueForElement((Element) rqu1KeyElement);
														logger.debug("elementRqu1Key-->"+elementRqu1Key);
														
														if(elementRquKey!=null && elementRquKey.equals(elementRqu1Key))
														{
															logger.debug("DELETING B'COS objname is null");
															this.deleteTableElement(tabElementRqu,root);
															if(l<=x)
																--x;
															if(l<=k)
																--k;
															if(l<=i)
																--i;
															--l;
														}
													}
													else if(tabElementRqu.getAttribute("name").equals("RIU"))
													{
														logger.debug("inside if RIU..2");
														NodeList rqu1KeyList = tabElementRqu.getElementsByTagName("RQU_KEY");
														Node rqu1KeyElement = (Node) rqu1KeyList.item(0);
														String elementRqu1Key = getTextNodeValueForElement((Element) rqu1KeyElement);
														logger.debug("elementRqu1Key-->"+elementRqu1Key);
														
														if(elementRquKey!=null && elementRquKey.equals(elementRqu1Key))
														{
															logger.debug("DELETING B'COS objname is null");
															this.deleteTableElement(tabElementRqu,root);
															if(l<=x)
																--x;
															if(l<=k)
																--k;
															if(l<=i)
																--i;
															--l;
														}
													}
												}
											}
										}
										else if(tabElementReq.getAttribute("name").equals("RQA"))
										{
											logger.debug("inside if RQA..2");
											NodeList req1KeyList = tabElementReq.getElementsByTagName("REQ_KEY");
											Node req1KeyElement = (Node) req1KeyList.item(0);
											String elementReq1Key = getTextNodeValueForElement((Element) req1KeyElement);
											logger.debug("elementReq1Key-->"+elementReq1Key);
											
											NodeList rqaKeyList = tabElementReq.getElementsByTagName("RQA_KEY");
											Node rqaKeyElement = (Node) rqaKeyList.item(0);
											// RQA_KEY links RIO and RQY tables. RIO can therefore
											// be removed by OIO_KEY, RQO_KEY or RQA_KEY, depending
											// on which cascade reaches it.
											String elementRqaKey = getTextNodeValueForElement((Element) rqaKeyElement);
											logger.debug("elementRqaKey-->"+elementRqaKey);
											
											if(elementReqKey!=null && elementReqKey.equals(elementReq1Key))
											{
												logger.debug("DELETING B'COS objname is null");
												this.deleteTableElement(tabElementReq,root);
												if(x<=k)
													--k;
												if(x<=i)
													--i;
												--x;
												
												for(int l=0;l<nl.getLength();l++)
												{
													Element tabElementRqa = (Element) nl.item(l);
													if(tabElementRqa.getAttribute("name").equals("RIO"))
													{
														logger.debug("inside if RIO..2");
														NodeList rqa1KeyList = tabElementRqa.getElementsByTagName("RQA_KEY");
														Node rqa1KeyElement = (Node) rqa1KeyList.item(0);
														String elementRqa1Key = getTextNodeValueForElement((Element) rqa1KeyElement);
														logger.debug("elementRqa1Key-->"+elementRqa1Key);
														
														if(elementRqaKey!=null && elementRqaKey.equals(elementRqa1Key))
														{
															logger.debug("DELETING B'COS objname is null");
															this.deleteTableElement(tabElementRqa,root);
															if(l<=x)
																--x;
															if(l<=k)
																--k;
															if(l<=i)
																--i;
															--l;
														}
													}
													else if(tabElementRqa.getAttribute("name").equals("RQY"))
													{
														logger.debug("inside if RQY..2");
														NodeList rqa1KeyList = tabElementRqa.getElementsByTagName("RQA_KEY");
														Node rqa1KeyElement = (Node) rqa1KeyList.item(0);
														String elementRqa1Key = getTextNodeValueForElement((Element) rqa1KeyElement);
														logger.debug("elementRqa1Key-->"+elementRqa1Key);
														
														if(elementRqaKey!=null && elementRqaKey.equals(elementRqa1Key))
														{
															logger.debug("DELETING B'COS objname is null");
															this.deleteTableElement(tabElementRqa,root);
															if(l<=x)
																--x;
															if(l<=k)
																--k;
															if(l<=i)
																--i;
															--l;
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			else if(tabElement.getAttribute("name").equals("OUD"))
			{
				logger.debug("inside if OUD..2");
				NodeList objKeyList = tabElement.getElementsByTagName("OBJ_KEY");
				Node objKeyElement = (Node) objKeyList.item(0);
				String elementObjKey = getTextNodeValueForElement((Element) objKeyElement);
				logger.debug("elementObjKey-->"+elementObjKey);
				
				if(objKey.equals(elementObjKey))
				{
					logger.debug("elementObjKey-->"+elementObjKey);
					logger.debug("objname-->"+objname);
					if(objname==null)
					{
						logger.debug("DELETING B'COS objname is null");
						this.deleteTableElement(tabElement,root);
						--i;
					}
				}
			}
			else if(tabElement.getAttribute("name").equals("OUG"))
			{
				logger.debug("inside if OUG..2");
				NodeList objKeyList = tabElement.getElementsByTagName("OBJ_KEY");
				Node objKeyElement = (Node) objKeyList.item(0);
				String elementObjKey = getTextNodeValueForElement((Element) objKeyElement);
				logger.debug("elementObjKey-->"+elementObjKey);
				
				if(objKey.equals(elementObjKey))
				{
					logger.debug("elementObjKey-->"+elementObjKey);
					logger.debug("objname-->"+objname);
					if(objname==null)
					{
						logger.debug("DELETING B'COS objname is null");
						this.deleteTableElement(tabElement,root);
						--i;
					}
				}
			}
			else if(tabElement.getAttribute("name").equals("POP"))
			{
				logger.debug("inside if POP..2");
				NodeList objKeyList = tabElement.getElementsByTagName("OBJ_KEY");
				Node objKeyElement = (Node) objKeyList.item(0);
				String elementObjKey = getTextNodeValueForElement((Element) objKeyElement);
				logger.debug("elementObjKey-->"+elementObjKey);
				
				if(objKey.equals(elementObjKey))
				{
					logger.debug("elementObjKey-->"+elementObjKey);
					logger.debug("objname-->"+objname);
					if(objname==null)
					{
						logger.debug("DELETING B'COS objname is null");
						this.deleteTableElement(tabElement,root);
						--i;
					}
				}
			}
			else if(tabElement.getAttribute("name").equals("RCE"))
			{
				logger.debug("inside if RCE..2");
				NodeList objKeyList = tabElement.getElementsByTagName("OBJ_KEY");
				Node objKeyElement = (Node) objKeyList.item(0);
				String elementObjKey = getTextNodeValueForElement((Element) objKeyElement);
				logger.debug("elementObjKey-->"+elementObjKey);
				
				NodeList rceKeyList = tabElement.getElementsByTagName("RCE_KEY");
				Node rceKeyElement = (Node) rceKeyList.item(0);
				// RCE_KEY is read up front, because the dependent tables are looked up after this
				// RCE table has left the live list.
				String elementRceKey = getTextNodeValueForElement((Element) rceKeyElement);
				logger.debug("elementRceKey-->"+elementRceKey);
				
				if(objKey.equals(elementObjKey))
				{
					logger.debug("elementObjKey-->"+elementObjKey);
					logger.debug("objname-->"+objname);
					if(objname==null)
					{
						logger.debug("DELETING B'COS objname is null");
						this.deleteTableElement(tabElement,root);
						--i;
						
						// Removing an RCE also removes its RCA, RCB, RCD, RCM, RCP, RCU and RPC
						// tables, and the RPC tables keyed by each removed RCM.
						for(int k=0;k<nl.getLength();k++)
						{
							Element tabElementRce = (Element) nl.item(k);
							// RCB, RCD and RCM are matched here by RCE_KEY, while the ORF cascade
							// matches the same names by ORF_KEY; either route removes them.
							if(tabElementRce.getAttribute("name").equals("RCA"))
							{
								logger.debug("inside if RCA..2");
								NodeList rce1KeyList = tabElementRce.getElementsByTagName("RCE_KEY");
								Node rce1KeyElement = (Node) rce1KeyList.item(0);
								String elementRce1Key = getTextNodeValueForElement((Element) rce1KeyElement);
								logger.debug("elementRce1Key-->"+elementRce1Key);
								
								if(elementRceKey!=null && elementRceKey.equals(elementRce1Key))
								{
									logger.debug("DELETING B'COS objname is null");
									this.deleteTableElement(tabElementRce,root);
									if(k<=i)
										--i;
									--k;
								}
							}
							else if(tabElementRce.getAttribute("name").equals("RCB"))
							{
								logger.debug("inside if RCB..2");
								NodeList rce1KeyList = tabElementRce.getElementsByTagName("RCE_KEY");
								Node rce1KeyElement = (Node) rce1KeyList.item(0);
								String elementRce1Key = getTextNodeValueForElement((Element) rce1KeyElement);
								logger.debug("elementRce1Key-->"+elementRce1Key);
								
								if(elementRceKey!=null && elementRceKey.equals(elementRce1Key))
								{
									logger.debug("DELETING B'COS objname is null");
									this.deleteTableElement(tabElementRce,root);
									if(k<=i)
										--i;
									--k;
								}
							}
							else if(tabElementRce.getAttribute("name").equals("RCD"))
							{
								logger.debug("inside if RCD..2");
								NodeList rce1KeyList = tabElementRce.getElementsByTagName("RCE_KEY");
								Node rce1KeyElement = (Node) rce1KeyList.item(0);
								String elementRce1Key = getTextNodeValueForElement((Element) rce1KeyElement);
								logger.debug("elementRce1Key-->"+elementRce1Key);
								
								if(elementRceKey!=null && elementRceKey.equals(elementRce1Key))
								{
									logger.debug("DELETING B'COS objname is null");
									this.deleteTableElement(tabElementRce,root);
									if(k<=i)
										--i;
									--k;
								}
							}
							else if(tabElementRce.getAttribute("name").equals("RCM"))
							{
								logger.debug("inside if RCM..2");
								NodeList rce1KeyList = tabElementRce.getElementsByTagName("RCE_KEY");
								Node rce1KeyElement = (Node) rce1KeyList.item(0);
								String elementRce1Key = getTextNodeValueForElement((Element) rce1KeyElement);
								logger.debug("elementRce1Key-->"+elementRce1Key);
								
								NodeList rcmKeyList = tabElementRce.getElementsByTagName("RCM_KEY");
								Node rcmKeyElement = (Node) rcmKeyList.item(0);
								String elementRcmKey = getTextNodeValueForElement((Element) rcmKeyElement);
								logger.debug("elementRcmKey-->"+elementRcmKey);
								
								if(elementRceKey!=null && elementRceKey.equals(elementRce1Key))
								{
									logger.debug("DELETING B'COS objname is null");
									this.deleteTableElement(tabElementRce,root);
									if(k<=i)
										--i;
									--k;
									
									for(int x=0;x<nl.getLength();x++)
									{
										Element tabElementRcm = (Element) nl.item(x);
										if(tabElementRcm.getAttribute("name").equals("RPC"))
										{
											logger.debug("inside if RPC..2");
											NodeList rcm1KeyList = tabElementRcm.getElementsByTagName("RCM_KEY");
											Node rcm1KeyElement = (Node) rcm1KeyList.item(0);
											String elementRcm1Key = getTextNodeValueForElement((Element) rcm1KeyElement);
											logger.debug("elementRcm1Key-->"+elementRcm1Key);
											
											if(elementRcmKey!=null && elementRcmKey.equals(elementRcm1Key))
											{
												logger.debug("DELETING B'COS objname is null");
												this.deleteTableElement(tabElementRcm,root);
												if(x<=k)
													--k;
												if(x<=i)
													--i;
												--x;
											}
										}
									}
								}
							}
							else if(tabElementRce.getAttribute("name").equals("RCP"))
							{
								logger.debug("inside if RCP..2");
								NodeList rce1KeyList = tabElementRce.getElementsByTagName("RCE_KEY");
								Node rce1KeyElement = (Node) rce1KeyList.item(0);
								String elementRce1Key = getTextNodeValueForElement((Element) rce1KeyElement);
								logger.debug("elementRce1Key-->"+elementRce1Key);
								
								if(elementRceKey!=null && elementRceKey.equals(elementRce1Key))
								{
									logger.debug("DELETING B'COS objname is null");
									this.deleteTableElement(tabElementRce,root);
									if(k<=i)
										--i;
									--k;
								}
							}
							else if(tabElementRce.getAttribute("name").equals("RCU"))
							{
								logger.debug("inside if RCU..2");
								NodeList rce1KeyList = tabElementRce.getElementsByTagName("RCE_KEY");
								Node rce1KeyElement = (Node) rce1KeyList.item(0);
								String elementRce1Key = getTextNodeValueForElement((Element) rce1KeyElement);
								logger.debug("elementRce1Key-->"+elementRce1Key);
								
								if(elementRceKey!=null && elementRceKey.equals(elementRce1Key))
								{
									logger.debug("DELETING B'COS objname is null");
									this.deleteTableElement(tabElementRce,root);
									if(k<=i)
										--i;
									--k;
								}
							}
							else if(tabElementRce.getAttribute("name").equals("RPC"))
							{
								// RPC tables that carry this RCE_KEY are removed directly, in
								// addition to those reached through a removed RCM.
								logger.debug("inside if RPC..2");
								NodeList rce1KeyList = tabElementRce.getElementsByTagName("RCE_KEY");
								Node rce1KeyElement = (Node) rce1KeyList.item(0);
								String elementRce1Key = getTextNodeValueForElement((Element) rce1KeyElement);
								logger.debug("elementRce1Key-->"+elementRce1Key);
								
								if(elementRceKey!=null && elementRceKey.equals(elementRce1Key))
								{
									logger.debug("DELETING B'COS objname is null");
									this.deleteTableElement(tabElementRce,root);
									if(k<=i)
										--i;
									--k;
								}
							}
						}
					}
				}
			}
			else if(tabElement.getAttribute("name").equals("ROP"))
			{
				logger.debug("inside if ROP..2");
				NodeList objKeyList = tabElement.getElementsByTagName("OBJ_KEY");
				Node objKeyElement = (Node) objKeyList.item(0);
				String elementObjKey = getTextNodeValueForElement((Element) objKeyElement);
				logger.debug("elementObjKey-->"+elementObjKey);
				
				if(objKey.equals(elementObjKey))
				{
					logger.debug("elementObjKey-->"+elementObjKey);
					logger.debug("objname-->"+objname);
					if(objname==null)
					{
						logger.debug("DELETING B'COS objname is null");
						this.deleteTableElement(tabElement,root);
						--i;
					}
				}
			}
			else if(tabElement.getAttribute("name").equals("RPW"))
			{
				logger.debug("inside if RPW..2");
				// RPW is also removed by RUL_KEY in the RUL cascade. Here it is matched by
				// OBJ_KEY.
				NodeList objKeyList = tabElement.getElementsByTagName("OBJ_KEY");
				Node objKeyElement = (Node) objKeyList.item(0);
				String elementObjKey = getTextNodeValueForElement((Element) objKeyElement);
				logger.debug("elementObjKey-->"+elementObjKey);
				
				if(objKey.equals(elementObjKey))
				{
					logger.debug("elementObjKey-->"+elementObjKey);
					logger.debug("objname-->"+objname);
					if(objname==null)
					{
						logger.debug("DELETING B'COS objname is null");
						this.deleteTableElement(tabElement,root);
						--i;
					}
				}
			}
			else if(tabElement.getAttribute("name").equals("RQH"))
			{
				logger.debug("inside if RQH..2");
				NodeList objKeyList = tabElement.getElementsByTagName("OBJ_KEY");
				Node objKeyElement = (Node) objKeyList.item(0);
				String elementObjKey = getTextNodeValueForElement((Element) objKeyElement);
				logger.debug("elementObjKey-->"+elementObjKey);
				
				if(objKey.equals(elementObjKey))
				{
					logger.debug("elementObjKey-->"+elementObjKey);
					logger.debug("objname-->"+objname);
					if(objname==null)
					{
						logger.debug("DELETING B'COS objname is null");
						this.deleteTableElement(tabElement,root);
						--i;
					}
				}
			}
			else if(tabElement.getAttribute("name").equals("RQO"))
			{
				logger.debug("inside if RQO..2");
				NodeList objKeyList = tabElement.getElementsByTagName("OBJ_KEY");
				Node objKeyElement = (Node) objKeyList.item(0);
				String elementObjKey = getTextNodeValueForElement((Element) objKeyElement);
				logger.debug("elementObjKey-->"+elementObjKey);
				
				NodeList rqoKeyList = tabElement.getElementsByTagName("RQO_KEY");
				Node rqoKeyElement = (Node) rqoKeyList.item(0);
				String elementRqoKey = getTextNodeValueForElement((Element) rqoKeyElement);
				logger.debug("elementRqoKey-->"+elementRqoKey);
				
				if(objKey.equals(elementObjKey))
				{
					logger.debug("elementObjKey-->"+elementObjKey);
					logger.debug("objname-->"+objname);
					if(objname==null)
					{
						logger.debug("DELETING B'COS objname is null");
						this.deleteTableElement(tabElement,root);
						--i;
						
						// RQO tables of the object are removed along with their RIO, RIU, RQY and
						// RQZ tables.
						for(int k=0;k<nl.getLength();k++)
						{
							// The same four dependent names as in the RQO pass of the OBI cascade
							// are checked here, one level shallower, so only k and i need
							// adjusting.
							Element tabElementRqo = (Element) nl.item(k);
							if(tabElementRqo.getAttribute("name").equals("RIO"))
							{
								logger.debug("inside if RIO..2");
								NodeList rqo1KeyList = tabElementRqo.getElementsByTagName("RQO_KEY");
								Node rqo1KeyElement = (Node) rqo1KeyList.item(0);
								String elementRqo1Key = getTextNodeValueForElement((Element) rqo1KeyElement);
								logger.debug("elementRqo1Key-->"+elementRqo1Key);
								
								if(elementRqoKey!=null && elementRqoKey.equals(elementRqo1Key))
								{
									logger.debug("DELETING B'COS objname is null");
									this.deleteTableElement(tabElementRqo,root);
									if(k<=i)
										--i;
									--k;
								}
							}
							else if(tabElementRqo.getAttribute("name").equals("RIU"))
							{
								logger.debug("inside if RIU..2");
								NodeList rqo1KeyList = tabElementRqo.getElementsByTagName("RQO_KEY");
								Node rqo1KeyElement = (Node) rqo1KeyList.item(0);
								String elementRqo1Key = getTextNodeValueForElement((Element) rqo1KeyElement);
								logger.debug("elementRqo1Key-->"+elementRqo1Key);
								
								if(elementRqoKey!=null && elementRqoKey.equals(elementRqo1Key))
								{
									logger.debug("DELETING B'COS objname is null");
									this.deleteTableElement(tabElementRqo,root);
									if(k<=i)
										--i;
									--k;
								}
							}
							else if(tabElementRqo.getAttribute("name").equals("RQY"))
							{
								logger.debug("inside if RQY..2");
								NodeList rqo1KeyList = tabElementRqo.getElementsByTagName("RQO_KEY");
								Node rqo1KeyElement = (Node) rqo1KeyList.item(0);
								String elementRqo1Key = getTextNodeValueForElement((Element) rqo1KeyElement);
								logger.debug("elementRqo1Key-->"+elementRqo1Key);
								
								if(elementRqoKey!=null && elementRqoKey.equals(elementRqo1Key))
								{
									logger.debug("DELETING B'COS objname is null");
									this.deleteTableElement(tabElementRqo,root);
									if(k<=i)
										--i;
									--k;
								}
							}
							else if(tabElementRqo.getAttribute("name").equals("RQZ"))
							{
								logger.debug("inside if RQZ..2");
								NodeList rqo1KeyList = tabElementRqo.getElementsByTagName("RQO_KEY");
								Node rqo1KeyElement = (Node) rqo1KeyList.item(0);
								String elementRqo1Key = getTextNodeValueForElement((Element) rqo1KeyElement);
								logger.debug("elementRqo1Key-->"+elementRqo1Key);
								
								if(elementRqoKey!=null && elementRqoKey.equals(elementRqo1Key))
								{
									logger.debug("DELETING B'COS objname is null");
									this.deleteTableElement(tabElementRqo,root);
									if(k<=i)
										--i;
									--k;
								}
							}
						}
					}
				}
			}
			else if(tabElement.getAttribute("name").equals("RRL"))
			{
				logger.debug("inside if RRL..2");
				NodeList objKeyList = tabElement.getElementsByTagName("OBJ_KEY");
				Node objKeyElement = (Node) objKeyList.item(0);
				String elementObjKey = getTextNodeValueForElement((Element) objKeyElement);
				logger.debug("elementObjKey-->"+elementObjKey);
				
				NodeList rrlKeyList = tabElement.getElementsByTagName("RRL_KEY");
				Node rrlKeyElement = (Node) rrlKeyList.item(0);
				// RRL_KEY leads to RRE tables, and each removed RRE's RRE_KEY leads to RRT tables:
				// the same two-step chain as under ORF.
				String elementRrlKey = getTextNodeValueForElement((Element) rrlKeyElement);
				logger.debug("elementRrlKey-->"+elementRrlKey);
				
				if(objKey.equals(elementObjKey))
				{
					logger.debug("elementObjKey-->"+elementObjKey);
					logger.debug("objname-->"+objname);
					if(objname==null)
					{
						logger.debug("DELETING B'COS objname is null");
						this.deleteTableElement(tabElement,root);
						--i;
						
						// Removing an RRL also removes its RRE tables and the RRT tables keyed by
						// each RRE.
						for(int k=0;k<nl.getLength();k++)
						{
							Element tabElementRrl = (Element) nl.item(k);
							if(tabElementRrl.getAttribute("name").equals("RRE"))
							{
								logger.debug("inside if RRE..2");
								NodeList rrl1KeyList = tabElementRrl.getElementsByTagName("RRL_KEY");
								Node rrl1KeyElement = (Node) rrl1KeyList.item(0);
								String elementRrl1Key = getTextNodeValueForElement((Element) rrl1KeyElement);
								logger.debug("elementRrl1Key-->"+elementRrl1Key);
								
								NodeList rreKeyList = tabElementRrl.getElementsByTagName("RRE_KEY");
								Node rreKeyElement = (Node) rreKeyList.item(0);
								String elementRreKey = getTextNodeValueForElement((Element) rreKeyElement);
								logger.debug("elementRreKey-->"+elementRreKey);
								
								if(elementRrlKey!=null && elementRrlKey.equals(elementRrl1Key))
								{
									logger.debug("DELETING B'COS objname is null");
									this.deleteTableElement(tabElementRrl,root);
									if(k<=i)
										--i;
									--k;
									
									for(int x=0;x<nl.getLength();x++)
									{
										Element tabElementRre = (Element) nl.item(x);
										if(tabElementRre.getAttribute("name").equals("RRT"))
										{
											logger.debug("inside if RPC..2");
											NodeList rre1KeyList = tabElementRre.getElementsByTagName("RRE_KEY");
											Node rre1KeyElement = (Node) rre1KeyList.item(0);
											String elementRre1Key = getTextNodeValueForElement((Element) rre1KeyElement);
											logger.debug("elementRre1Key-->"+elementRre1Key);
											
											if(elementRreKey!=null && elementRreKey.equals(elementRre1Key))
											{
												logger.debug("DELETING B'COS objname is null");
												this.deleteTableElement(tabElementRre,root);
												if(x<=k)
													--k;
												if(x<=i)
													--i;
												--x;
											}
										}
									}
								}
							}
						}
					}
				}
			}
			else if(tabElement.getAttribute("name").equals("RUL"))
			{
				logger.debug("inside if RUL..2");
				NodeList objKeyList = tabElement.getElementsByTagName("OBJ_KEY");
				Node objKeyElement = (Node) objKeyList.item(0);
				String elementObjKey = getTextNodeValueForElement((Element) objKeyElement);
				logger.debug("elementObjKey-->"+elementObjKey);
				
				NodeList rulKeyList = tabElement.getElementsByTagName("RUL_KEY");
				Node rulKeyElement = (Node) rulKeyList.item(0);
				// SRE is the only dependent of RUL that opens a further pass, by SRE_KEY to RAV.
				// The other dependents are removed without looking deeper.
				String elementRulKey = getTextNodeValueForElement((Element) rulKeyElement);
				logger.debug("elementRulKey-->"+elementRulKey);
				
				if(objKey.equals(elementObjKey))
				{
					logger.debug("elementObjKey-->"+elementObjKey);
					logger.debug("objname-->"+objname);
					if(objname==null)
					{
						logger.debug("DELETING B'COS objname is null");
						this.deleteTableElement(tabElement,root);
						--i;
						
						// Removing an RUL also removes its RGP, RML, RUP, SRE, RPW and RUE tables,
						// plus the RAV tables of each removed SRE.
						for(int k=0;k<nl.getLength();k++)
						{
							Element tabElementRul = (Element) nl.item(k);
							if(tabElementRul.getAttribute("name").equals("RGP"))
							{
								logger.debug("inside if RGP..2");
								NodeList rul1KeyList = tabElementRul.getElementsByTagName("RUL_KEY");
								Node rul1KeyElement = (Node) rul1KeyList.item(0);
								String elementRul1Key = getTextNodeValueForElement((Element) rul1KeyElement);
								logger.debug("elementRul1Key-->"+elementRul1Key);
								
								if(elementRulKey!=null && elementRulKey.equals(elementRul1Key))
								{
									logger.debug("DELETING B'COS objname is null");
									this.deleteTableElement(tabElementRul,root);
									if(k<=i)
										--i;
									--k;
								}
							}
							else if(tabElementRul.getAttribute("name").equals("RML"))
							{
								logger.debug("inside if RML..2");
								NodeList rul1KeyList = tabElementRul.getElementsByTagName("RUL_KEY");
								Node rul1KeyElement = (Node) rul1KeyList.item(0);
								String elementRul1Key = getTextNodeValueForElement((Element) rul1KeyElement);
								logger.debug("elementRul1Key-->"+elementRul1Key);
								
								if(elementRulKey!=null && elementRulKey.equals(elementRul1Key))
								{
									logger.debug("DELETING B'COS objname is null");
									this.deleteTableElement(tabElementRul,root);
									if(k<=i)
										--i;
									--k;
								}
							}
							else if(tabElementRul.getAttribute("name").equals("RUP"))
							{
								logger.debug("inside if RUP..2");
								NodeList rul1KeyList = tabElementRul.getElementsByTagName("RUL_KEY");
								Node rul1KeyElement = (Node) rul1KeyList.item(0);
								String elementRul1Key = getTextNodeValueForElement((Element) rul1KeyElement);
								logger.debug("elementRul1Key-->"+elementRul1Key);
								
								if(elementRulKey!=null && elementRulKey.equals(elementRul1Key))
								{
									logger.debug("DELETING B'COS objname is null");
									this.deleteTableElement(tabElementRul,root);
									if(k<=i)
										--i;
									--k;
								}
							}
							else if(tabElementRul.getAttribute("name").equals("SRE"))
							{
								// SRE and RAV are also handled by the substring branches further
								// down, which rename or remove them by form name whether or not
								// any object is removed.
								logger.debug("inside if SRE..2");
								NodeList rul1KeyList = tabElementRul.getElementsByTagName("RUL_KEY");
								Node rul1KeyElement = (Node) rul1KeyList.item(0);
								String elementRul1Key = getTextNodeValueForElement((Element) rul1KeyElement);
								logger.debug("elementRul1Key-->"+elementRul1Key);
								
								NodeList sreKeyList = tabElementRul.getElementsByTagName("SRE_KEY");
								Node sreKeyElement = (Node) sreKeyList.item(0);
								String elementSreKey = getTextNodeValueForElement((Element) sreKeyElement);
								logger.debug("elementSreKey-->"+elementSreKey);
								
								if(elementRulKey!=null && elementRulKey.equals(elementRul1Key))
								{
									logger.debug("DELETING B'COS objname is null");
									this.deleteTableElement(tabElementRul,root);
									if(k<=i)
										--i;
									--k;
									
									for(int x=0;x<nl.getLength();x++)
									{
										Element tabElementSre = (Element) nl.item(x);
										if(tabElementSre.getAttribute("name").equals("RAV"))
										{
											logger.debug("inside if RAV..2");
											NodeList sre1KeyList = tabElementSre.getElementsByTagName("SRE_KEY");
											Node sre1KeyElement = (Node) sre1KeyList.item(0);
											String elementSre1Key = getTextNodeValueForElement((Element) sre1KeyElement);
											logger.debug("elementSre1Key-->"+elementSre1Key);
											
											if(elementSreKey!=null && elementSreKey.equals(elementSre1Key))
											{
												logger.debug("DELETING B'COS objname is null");
												this.deleteTableElement(tabElementSre,root);
												if(x<=k)
													--k;
												if(x<=i)
													--i;
												--x;
											}
										}
									}
								}
							}
							else if(tabElementRul.getAttribute("name").equals("RPW"))
							{
								logger.debug("inside if RPW..2");
								NodeList rul1KeyList = tabElementRul.getElementsByTagName("RUL_KEY");
								Node rul1KeyElement = (Node) rul1KeyList.item(0);
								String elementRul1Key = getTextNodeValueForElement((Element) rul1KeyElement);
								logger.debug("elementRul1Key-->"+elementRul1Key);
								
								if(elementRulKey!=null && elementRulKey.equals(elementRul1Key))
								{
									logger.debug("DELETING B'COS objname is null");
									this.deleteTableElement(tabElementRul,root);
									if(k<=i)
										--i;
									--k;
								}
							}
							else if(tabElementRul.getAttribute("name").equals("RUE"))
							{
								logger.debug("inside if RCU..2");
								NodeList rul1KeyList = tabElementRul.getElementsByTagName("RUL_KEY");
								Node rul1KeyElement = (Node) rul1KeyList.item(0);
								String elementRul1Key = getTextNodeValueForElement((Element) rul1KeyElement);
								logger.debug("elementRul1Key-->"+elementRul1Key);
								
								if(elementRulKey!=null && elementRulKey.equals(elementRul1Key))
								{
									logger.debug("DELETING B'COS objname is null");
									this.deleteTableElement(tabElementRul,root);
									if(k<=i)
										--i;
									--k;
								}
							}
						}
					}
				}
			}
			else if(tabElement.getAttribute("name").equals("SDK"))
			{
				logger.debug("inside else SDK...2");
				// SDK tables are matched by exact key against the forms gathered above. The
				// name-bearing tables further down are matched by text instead.
				NodeList sdkKeyList = tabElement.getElementsByTagName("SDK_KEY");
				Element sdkKeyElement = (Element) sdkKeyList.item(0);
				
				// The same text is read twice; sdkKey is the one used for the lookup.
				String elementsdkKey = getTextNodeValueForElement((Element) sdkKeyElement);
				logger.debug("elementsdkKey-->"+elementsdkKey);
				String sdkKey = getTextNodeValueForElement((Element) sdkKeyElement);
				logger.debug("sdkKey-->"+sdkKey);
				
				NodeList sdkNameList = tabElement.getElementsByTagName("SDK_NAME");
				Element sdkNameElement = (Element) sdkNameList.item(0);
				
				// SDK_NAME is read here for logging. The rename below writes the whole new name
				// into this element's first text node.
				String sdkName= getTextNodeValueForElement((Element) sdkNameElement);
				logger.debug("sdkName-->"+sdkName);
				
				// Only forms attached to this object or to one of its processes are renamed or
				// removed here.
				UdFormDO sdko=(UdFormDO)sdkModifiedMap.get(sdkKey);
				
				if(sdko!=null)
				{
					String newsdkName = sdko.getNewSdkName();
					logger.debug("newsdkName-->"+newsdkName);
					if(newsdkName==null)
					{
						logger.debug("inside newsdkName null");
						this.deleteTableElement(tabElement,root);
						// Removing the SDK table does not remove the tables that embed the form
						// name; the substring branches handle those. Those branches read
						// sdkModifiedList, not the document, so it does not matter whether the SDK
						// table comes before or after them in the file.
						--i;
					}
					else
					{
						logger.debug("inside newsdkName not null");
						// An empty SDK_NAME element gives a null text node and a
						// NullPointerException.
						text = (Text) sdkNameElement.getFirstChild();
						text.setData(newsdkName);
						logger.debug("newsdkName-->"+newsdkName);
					}
				}
			}
			else if(tabElement.getAttribute("name").equals("SDC"))
			{
				logger.debug("inside else SDC...2");
				// SDC, DOB, WIN, MAV, DAV, SRE, RAV, RUE, TOS and PRF tables are matched by
				// substring: any table whose chosen text contains a modified form's old name is
				// renamed, or removed when the form has no new name. For example, old name "UD_X"
				// matches both "UD_X" and "UD_XY".
				NodeList sdcNameList = tabElement.getElementsByTagName("SDC_NAME");
				Element sdcNameElement = (Element) sdcNameList.item(0);
				
				String sdcName = getTextNodeValueForElement((Element) sdcNameElement);
				logger.debug("sdcName-->"+sdcName);
				
				if(sdcName!=null)
				{
					// The loop stops once the table is removed, so a second matching form in the
					// list does not act on it again.
					for(int k=0;k<sdkModifiedList.size();k++)
					{
						logger.debug("inside for loop..sdc, item-->"+k);
						// Each form is tested in list order. On a name match with a new name, the
						// text is rewritten and the loop goes on to the next form.
						UdFormDO sdko = (UdFormDO) sdkModifiedList.get(k);
						if(sdko!=null)
						{
							String newsdkName = sdko.getNewSdkName();
							// getSdkName holds the SDK_NAME text read by processSdkNode, which the
							// stored text must contain; getNewSdkName is its replacement.
							String sdkName= sdko.getSdkName();
							logger.debug("sdkName-->"+sdkName);
							logger.debug("newsdkName-->"+newsdkName);
							// sdkName must not be null; String.indexOf(null) throws
							// NullPointerException.
							if(sdcName.indexOf(sdkName)>-1)
							{
								logger.debug("inside substring cond");
								if(newsdkName!=null)
								{
									logger.debug("inside new sdk name not null");
									// Every occurrence is replaced, not only the first; see
									// replaceSdkName.
									String sdcNewName = this.replaceSdkName(sdcName,sdkName,newsdkName);
									// Example: SDC_NAME "UD_X_FIELD", old name "UD_X", new name
									// "UD_NEW". replaceSdkName returns "UD_NEW_FIELD", and that
									// string replaces the whole text of the element.
									text = (Text) sdcNameElement.getFirstChild();
									text.setData(sdcNewName);
									logger.debug("sdcNewName-->"+sdcNewName);
								}
								else
								{
									logger.debug("inside newsdkName null..delete");
									this.deleteTableElement(tabElement,root);
									--i;
									// break leaves the form loop because the table is already
									// detached; the outer index i was stepped back just before.
									break;
								}
							}
						}
					}
				}
			}
			else if(tabElement.getAttribute("name").equals("DOB"))
			{
				logger.debug("inside else DOB...2");
				// DOB tables carry the form name in DOB_NAME. Apart from the element read, this
				// branch follows the SDC branch step for step.
				NodeList dobNameList = tabElement.getElementsByTagName("DOB_NAME");
				Element dobNameElement = (Element) dobNameList.item(0);
				
				String dobName = getTextNodeValueForElement((Element) dobNameElement);
				logger.debug("dobName-->"+dobName);
				
				if(dobName!=null)
				{
					for(int k=0;k<sdkModifiedList.size();k++)
					{
						logger.debug("inside for loop..dob, item-->"+k);
						UdFormDO sdko = (UdFormDO) sdkModifiedList.get(k);
						if(sdko!=null)
						{
							String newsdkName = sdko.getNewSdkName();
							String sdkName= sdko.getSdkName();
							logger.debug("sdkName-->"+sdkName);
							logger.debug("newsdkName-->"+newsdkName);
							if(dobName.indexOf(sdkName)>-1)
							{
								logger.debug("inside substring cond");
								if(newsdkName!=null)
								{
									logger.debug("inside new sdk name not null");
									String dobNewName = this.replaceSdkName(dobName,sdkName,newsdkName);
									text = (Text) dobNameElement.getFirstChild();
									text.setData(dobNewName);
									logger.debug("dobNewName-->"+dobNewName);
								}
								else
								{
									logger.debug("inside newsdkName null..delete");
									this.deleteTableElement(tabElement,root);
									--i;
									break;
								}
							}
						}
					}
				}
			}
			else if(tabElement.getAttribute("name").equals("WIN"))
			{
				logger.debug("inside else WIN...2");
				// WIN_WINDOW_NAME is the only element searched, and a WIN table is renamed or
				// removed by the same substring rule.
				NodeList winNameList = tabElement.getElementsByTagName("WIN_WINDOW_NAME");
				Element winNameElement = (Element) winNameList.item(0);
				
				String winName = getTextNodeValueForElement((Element) winNameElement);
				logger.debug("winName-->"+winName);
				
				if(winName!=null)
				{
					for(int k=0;k<sdkModifiedList.size();k++)
					{
						logger.debug("inside for loop..win, item-->"+k);
						UdFormDO sdko = (UdFormDO) sdkModifiedList.get(k);
						if(sdko!=null)
						{
							String newsdkName = sdko.getNewSdkName();
							String sdkName= sdko.getSdkName();
							logger.debug("sdkName-->"+sdkName);
							logger.debug("newsdkName-->"+newsdkName);
							if(winName.indexOf(sdkName)>-1)
							{
								logger.debug("inside substring cond");
								if(newsdkName!=null)
								{
									logger.debug("inside new sdk name not null");
									String winNewName = this.replaceSdkName(winName,sdkName,newsdkName);
									text = (Text) winNameElement.getFirstChild();
									text.setData(winNewName);
									logger.debug("winNewName-->"+winNewName);
								}
								else
								{
									logger.debug("inside newsdkName null..delete");
									this.deleteTableElement(tabElement,root);
									--i;
									break;
								}
							}
						}
					}
				}
			}
			else if(tabElement.getAttribute("name").equals("MAV"))
			{
				logger.debug("inside else MAV...2");
				// MAV tables are matched through MAV_MAP_VALUE alone, and only that element's text
				// is rewritten.
				NodeList mavNameList = tabElement.getElementsByTagName("MAV_MAP_VALUE");
				Element mavNameElement = (Element) mavNameList.item(0);
				
				String mavName = getTextNodeValueForElement((Element) mavNameElement);
				logger.debug("mavName-->"+mavName);
				
				if(mavName!=null)
				{
					for(int k=0;k<sdkModifiedList.size();k++)
					{
						logger.debug("inside for loop..mav, item-->"+k);
						UdFormDO sdko = (UdFormDO) sdkModifiedList.get(k);
						if(sdko!=null)
						{
							String newsdkName = sdko.getNewSdkName();
							String sdkName= sdko.getSdkName();
							logger.debug("sdkName-->"+sdkName);
							logger.debug("newsdkName-->"+newsdkName);
							if(mavName.indexOf(sdkName)>-1)
							{
								logger.debug("inside substring cond");
								if(newsdkName!=null)
								{
									logger.debug("inside new sdk name not null");
									String mavNewName = this.replaceSdkName(mavName,sdkName,newsdkName);
									text = (Text) mavNameElement.getFirstChild();
									text.setData(mavNewName);
									logger.debug("mavNewName-->"+mavNewName);
								}
								else
								{
									logger.debug("inside newsdkName null..delete");
									this.deleteTableElement(tabElement,root);
									--i;
									break;
								}
							}
						}
					}
				}
			}
			else if(tabElement.getAttribute("name").equals("DAV"))
			{
				logger.debug("inside else DAV...2");
				NodeList davNameList = tabElement.getElementsByTagName("DAV_MAP_QUALIFIER");
				Element davNameElement = (Element) davNameList.item(0);
				
				String davName = getTextNodeValueForElement((Element) davNameElement);
				logger.debug("davName-->"+davName);
				
				NodeList davMapVal = tabElement.getElementsByTagName("DAV_MAP_VALUE");
				Element davMapValElement = (Element) davMapVal.item(0);
				
				// DAV_MAP_VALUE is read so that it can be overwritten on a rename. Its own text is
				// never searched for the form name.
				String davMap = getTextNodeValueForElement((Element) davMapValElement);
				logger.debug("davMap-->"+davMap);
				
				// The check passes when either value is present, but only the qualifier is tested
				// against the form name.
				if(davName!=null || davMap!=null)
				{
					for(int k=0;k<sdkModifiedList.size();k++)
					{
						logger.debug("inside for loop..dav, item-->"+k);
						UdFormDO sdko = (UdFormDO) sdkModifiedList.get(k);
						if(sdko!=null)
						{
							String newsdkName = sdko.getNewSdkName();
							String sdkName= sdko.getSdkName();
							logger.debug("sdkName-->"+sdkName);
							logger.debug("newsdkName-->"+newsdkName);
							// A table whose qualifier is empty but whose map value is set passes
							// the outer check, yet never matches here, so it is left unchanged.
							if(davName!=null && davName.indexOf(sdkName)>-1)
							{
								logger.debug("inside substring cond");
								if(newsdkName!=null)
								{
									logger.debug("inside new sdk name not null");
									String davNewName = this.replaceSdkName(davName,sdkName,newsdkName);
									text = (Text) davNameElement.getFirstChild();
									text.setData(davNewName);
									// The map value is overwritten with the new qualifier text,
									// not with a replacement inside its own text.
									text = (Text) davMapValElement.getFirstChild();
									if(text!=null)
									{
										// Example: qualifier "UD_X.F1" with old name "UD_X" and
										// new name "UD_Y" becomes "UD_Y.F1", and the map value is
										// set to "UD_Y.F1" as well, whatever it held before.
										text.setData(davNewName);
									}
									logger.debug("davNewName-->"+davNewName);
								}
								else
								{
									logger.debug("inside newsdkName null..delete");
									this.deleteTableElement(tabElement,root);
									--i;
									break;
								}
							}
						}
					}
				}
			}
			else if(tabElement.getAttribute("name").equals("SRE"))
			{
				logger.debug("inside else SRE...2");
				// Outside the RUL cascade, SRE tables are matched by their SRE_SDC_NAME text.
				// Their RAV dependents are not removed along with them here.
				NodeList sreNameList = tabElement.getElementsByTagName("SRE_SDC_NAME");
				Element sreNameElement = (Element) sreNameList.item(0);
				
				String sreName = getTextNodeValueForElement((Element) sreNameElement);
				logger.debug("sreName-->"+sreName);
				
				if(sreName!=null)
				{
					for(int k=0;k<sdkModifiedList.size();k++)
					{
						logger.debug("inside for loop..sre, item-->"+k);
						UdFormDO sdko = (UdFormDO) sdkModifiedList.get(k);
						if(sdko!=null)
						{
							String newsdkName = sdko.getNewSdkName();
							String sdkName= sdko.getSdkName();
							logger.debug("sdkName-->"+sdkName);
							logger.debug("newsdkName-->"+newsdkName);
							if(sreName.indexOf(sdkName)>-1)
							{
								logger.debug("inside substring cond");
								if(newsdkName!=null)
								{
									logger.debug("inside new sdk name not null");
									String sreNewName = this.replaceSdkName(sreName,sdkName,newsdkName);
									text = (Text) sreNameElement.getFirstChild();
									text.setData(sreNewName);
									logger.debug("sreNewName-->"+sreNewName);
								}
								else
								{
									logger.debug("inside newsdkName null..delete");
									this.deleteTableElement(tabElement,root);
									--i;
									break;
								}
							}
						}
					}
				}
			}
			else if(tabElement.getAttribute("name").equals("RAV"))
			{
				logger.debug("inside else RAV...2");
				// RAV_MAP_VALUE is searched for the form name, so a RAV table can be renamed or
				// removed here even when its SRE stays.
				NodeList ravNameList = tabElement.getElementsByTagName("RAV_MAP_VALUE");
				Element ravNameElement = (Element) ravNameList.item(0);
				
				String ravName = getTextNodeValueForElement((Element) ravNameElement);
				logger.debug("ravName-->"+ravName);
				
				if(ravName!=null)
				{
					for(int k=0;k<sdkModifiedList.size();k++)
					{
						logger.debug("inside for loop..rav, item-->"+k);
						UdFormDO sdko = (UdFormDO) sdkModifiedList.get(k);
						if(sdko!=null)
						{
							String newsdkName = sdko.getNewSdkName();
							String sdkName= sdko.getSdkName();
							logger.debug("sdkName-->"+sdkName);
							logger.debug("newsdkName-->"+newsdkName);
							if(ravName.indexOf(sdkName)>-1)
							{
								logger.debug("inside substring cond");
								if(newsdkName!=null)
								{
									logger.debug("inside new sdk name not null");
									String ravNewName = this.replaceSdkName(ravName,sdkName,newsdkName);
									text = (Text) ravNameElement.getFirstChild();
									text.setData(ravNewName);
									logger.debug("ravNewName-->"+ravNewName);
								}
								else
								{
									logger.debug("inside newsdkName null..delete");
									this.deleteTableElement(tabElement,root);
									--i;
									break;
								}
							}
						}
					}
				}
			}
			else if(tabElement.getAttribute("name").equals("RUE"))
			{
				logger.debug("inside else RUE...2");
				// RUE_ATTRIBUTE is the text searched for RUE tables; the RUL cascade removes RUE
				// tables by RUL_KEY instead.
				NodeList rueNameList = tabElement.getElementsByTagName("RUE_ATTRIBUTE");
				Element rueNameElement = (Element) rueNameList.item(0);
				
				String rueName = getTextNodeValueForElement((Element) rueNameElement);
				logger.debug("rueName-->"+rueName);
				
				if(rueName!=null)
				{
					for(int k=0;k<sdkModifiedList.size();k++)
					{
						logger.debug("inside for loop..rue, item-->"+k);
						UdFormDO sdko = (UdFormDO) sdkModifiedList.get(k);
						if(sdko!=null)
						{
							String newsdkName = sdko.getNewSdkName();
							String sdkName= sdko.getSdkName();
							logger.debug("sdkName-->"+sdkName);
							logger.debug("newsdkName-->"+newsdkName);
							if(rueName.indexOf(sdkName)>-1)
							{
								logger.debug("inside substring cond");
								if(newsdkName!=null)
								{
									logger.debug("inside new sdk name not null");
									String rueNewName = this.replaceSdkName(rueName,sdkName,newsdkName);
									text = (Text) rueNameElement.getFirstChild();
									text.setData(rueNewName);
									logger.debug("rueNewName-->"+rueNewName);
								}
								else
								{
									logger.debug("inside newsdkName null..delete");
									this.deleteTableElement(tabElement,root);
									--i;
									break;
								}
							}
						}
					}
				}
			}
			else if(tabElement.getAttribute("name").equals("TOS"))
			{
				logger.debug("inside else TOS...2");
				// TOS tables are rewritten through TOS_INSTANCE_SRC_FIELD only. The SDK_KEY and
				// PKG_KEY links that processTosNode read are left unchanged.
				NodeList tosNameList = tabElement.getElementsByTagName("TOS_INSTANCE_SRC_FIELD");
				Element tosNameElement = (Element) tosNameList.item(0);
				
				String tosName = getTextNodeValueForElement((Element) tosNameElement);
				logger.debug("tosName-->"+tosName);
				
				if(tosName!=null)
				{
					for(int k=0;k<sdkModifiedList.size();k++)
					{
						logger.debug("inside for loop..tos, item-->"+k);
						UdFormDO sdko = (UdFormDO) sdkModifiedList.get(k);
						if(sdko!=null)
						{
							String newsdkName = sdko.getNewSdkName();
							String sdkName= sdko.getSdkName();
							logger.debug("sdkName-->"+sdkName);
							logger.debug("newsdkName-->"+newsdkName);
							if(tosName.indexOf(sdkName)>-1)
							{
								logger.debug("inside substring cond");
								if(newsdkName!=null)
								{
									logger.debug("inside new sdk name not null");
									String tosNewName = this.replaceSdkName(tosName,sdkName,newsdkName);
									text = (Text) tosNameElement.getFirstChild();
									text.setData(tosNewName);
									logger.debug("tosNewName-->"+tosNewName);
								}
								else
								{
									logger.debug("inside newsdkName null..delete");
									this.deleteTableElement(tabElement,root);
									--i;
									break;
								}
							}
						}
					}
				}
			}
			else if(tabElement.getAttribute("name").equals("PRF"))
			{
				logger.debug("inside else PRF...2");
				// PRF_COLUMNNAME holds the text searched. A PRF is removed here only for a form
				// with no new name, whereas the ORF cascade removes PRF tables by key.
				NodeList prfNameList = tabElement.getElementsByTagName("PRF_COLUMNNAME");
				Element prfNameElement = (Element) prfNameList.item(0);
				
				String prfName = getTextNodeValueForElement((Element) prfNameElement);
				logger.debug("prfName-->"+prfName);
				
				if(prfName!=null)
				{
					for(int k=0;k<sdkModifiedList.size();k++)
					{
						logger.debug("inside for loop..prf, item-->"+k);
						UdFormDO sdko = (UdFormDO) sdkModifiedList.get(k);
						if(sdko!=null)
						{
							String newsdkName = sdko.getNewSdkName();
							String sdkName= sdko.getSdkName();
							logger.debug("sdkName-->"+sdkName);
							logger.debug("newsdkName-->"+newsdkName);
							if(prfName.indexOf(sdkName)>-1)
							{
								logger.debug("inside substring cond");
								if(newsdkName!=null)
								{
									logger.debug("inside new sdk name not null");
									String prfNewName = this.replaceSdkName(prfName,sdkName,newsdkName);
									text = (Text) prfNameElement.getFirstChild();
									text.setData(prfNewName);
									logger.debug("prfNewName-->"+prfNewName);
								}
								else
								{
									logger.debug("inside newsdkName null..delete");
									this.deleteTableElement(tabElement,root);
									--i;
									break;
								}
							}
						}
					}
				}
			}
		}
		
		// The method returns nothing. All its effects are edits to doc, which createOutputFile
		// writes out afterwards.
		logger.debug("leaving modifyXMLForRDO");
		
	}
	
 /**
  * Detaches the element from its actual parent; root is not used. The text is read only for
  * logging.
  */
 private  void deleteTableElement(Element element,Element root)
 {
	 
	 logger.debug("entering deleteTableElement");
	 Node parentNode = element.getParentNode();
	 String ss=this.getTextNodeValueForElement(element);
	 logger.debug("ss-->"+ss);
	 // removeChild detaches the element together with its whole subtree, and the live lists from
	 // doc.getElementsByTagName drop it at once.
	 parentNode.removeChild(element);
	 logger.debug("leaving deleteTableElement");
	 
	 
 }
 
 /**
  * Replaces every occurrence of reject in parent with accept, working left to right. parent must
  * contain reject at least once; with start -1 the substring call throws. Example: parent
  * "abcXab", reject "ab", accept "Z": the first pass gives "ZcXab" with tail "cXab"; the second
  * pass gives "ZcXZ" with an empty tail, and the loop stops.
  */
 private  String replaceSdkName(String parent,String reject,String accept)
 {	
	 	logger.debug("entering replaceSdkName");
	 	// from marks where the next search begins in the rebuilt string. It starts at 0, so the
	 	// first occurrence anywhere is found.
	 	int from=0;
	 	while(true)
	    {
		    // Each pass searches only after the text inserted by the previous pass, so inserted
		    // text does not match again.
		    int start=parent.indexOf(reject,from);
		    // end points just past the matched text in the current string. tail is everything
		    // after it and is carried over unchanged.
		    int end=start+reject.length();
		    logger.debug("start-->"+start);
		    logger.debug("end-->"+end);
		    logger.debug("parent.length()-->"+parent.length());
		    String tail=parent.substring(end);
		    logger.debug("tail-->"+tail);
			StringBuffer parentBuf=new StringBuffer(parent);
		    // Removing everything from start onward and then replacing start..end of the now
		    // shorter buffer just appends accept, because StringBuffer.replace clips end to the
		    // length.
		    parentBuf.delete(start,parent.length());
		    parentBuf.replace(start,end,accept);
		    // Appending the tail restores the text after the match, so the result is the prefix,
		    // then accept, then the tail.
		    parentBuf.append(tail);
		    String finalParent=parentBuf.toString();
		    logger.debug("initial string-->"+parent);
		    parent=finalParent;
		    // Example: parent "UD_A_UD_A", reject "UD_A", accept "UD_B". Pass one finds start 0
		    // and end 4, gives "UD_B_UD_A" and sets from to 4. Pass two finds start 5 and end 9,
		    // gives "UD_B_UD_B" with an empty tail, and the loop ends.
		    from=start+accept.length();
		    logger.debug("relaced string-->"+parent);
		    // Only the text after the replaced part is checked, so the loop stops once no
		    // occurrence remains past the last replacement, even if accept itself contains reject.
		    if(tail.indexOf(reject)==-1)
		    	break;
	    }
	 
	   logger.debug("leaving replaceSdkName");
	   // Occurrences are replaced left to right without overlap. Example: reject "aa" in "aaa" is
	   // replaced once, because the tail "a" no longer contains it.
	   return parent;
 }
	
	/**
	 * Runs the parse step on a hard-coded Windows path; the result is discarded, and errors appear
	 * only in the log or on standard error.
	 */
	public static void main(String[] args)
	{
		try
		{
			cpXMLUtil test = new cpXMLUtil();
			// The returned list is not used. Failures inside parsing are already logged by
			// getResourceObjectList, so only a missing file reaches the catch below.
			test.getResourceObjectList("C:\\Documents and Settings\\Administrator\\ObjectsAndProcesses.XML");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
