/*
 * Reads an XML export, appends a suffix given on the command line to the names of chosen objects
 * and to the attributes and text elsewhere that refer to them, and writes the changed tree to a
 * second file. A first recursive pass collects old-to-new names into static maps from the
 * unmodified tree. Later passes each walk the top-level elements of the one shared parsed document
 * and handle one kind of object or reference. Form fields get a name derived from their form
 * rather than a plain suffix, and several passes look those derived names up, so the form pass
 * must run before them. All state lives in static fields, and main runs the passes in a fixed
 * order on a single document.
 */
package oracle.iam.clone;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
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
import org.xml.sax.SAXException;

/**
 * Every pass reads and writes the same static doc and stringToAppend, so one run handles exactly
 * one document.
 */
public class CreateCloneXML {
	/**
	 * Parsed input tree; each update method edits it in place, and saveDataToXMLFile writes it out
	 * at the end.
	 */
	private static Document doc = null;
	/**
	 * Old-to-new names, filled first by processXMLFileForData with object names and later by the
	 * form pass with derived field names; lookup values, adapter mappings and recon column names
	 * are translated through it.
	 */
	private static HashMap fieldMap = new HashMap();
	/**
	 * Suffix taken from the third argument and appended to every renamed value.
	 */
	private static String stringToAppend;
	/**
	 * Resource names that get no entry in fieldMap and whose recon matching rule keeps its name.
	 */
	private static ArrayList resObjectsToSkip = new ArrayList(4);
	/**
	 * Receives the return value of processXMLFileForData, which is fieldMap itself, so both names
	 * refer to one map and field entries added to fieldMap later also appear here.
	 */
	private static HashMap mapping = new HashMap();
	/**
	 * Schedule task names collected by processXMLFileForData; also passed to the form and
	 * FormField passes.
	 */
	private static HashMap mappingST = new HashMap();
	/**
	 * IT resource names, used to rename ITResource elements and attributes named ITResource.
	 */
	private static HashMap mappingITR=new HashMap();

	public static void main(String[] args) {

		// Three positional arguments: input path, output path and suffix; any further arguments
		// are ignored.
		if (args.length < 3) {
			System.out.println("Not Enoigh arguments have been provided \n" + " Usage : <Input File ><Output File ><Cloning Extension>");
			System.exit(1);
		}

		String inputFile = args[0];
		String outputFile = args[1];
		stringToAppend = args[2];

		try {
			doc = getDOM(inputFile);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The skip list must be filled before processXMLFileForData runs. Resources with these
		// names keep their name and their recon matching rule name.
		resObjectsToSkip.add("Request");
		resObjectsToSkip.add("Xellerate User");
		resObjectsToSkip.add("Xellerate Organization");
		resObjectsToSkip.add("Installation");

		try {

			// Must run before every update below, because it reads names from the tree before any
			// of them carry the suffix.
			mapping = processXMLFileForData(doc, stringToAppend);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {

			// Each updateMapping call renames top-level elements of the given tag whose name is a
			// key of the map, then rewrites references to that tag anywhere beneath every
			// top-level element.
			updateMapping(mapping, "Resource");

			updateMapping(mapping, "Process");

			// The form pass must precede updateTOSMappings and updateLookupDefinitions, which
			// translate values through the derived field names it adds to fieldMap.
			updateFormMapping(mappingST, "Form");

			updateMapping(mappingST, "FormField");

			updateTOSMappings();

			updateDataObject();

			updateLookupDefinitions();

			updateEventHandler();

			updateMapping(mapping, "RequestDataset");

			updateRequestDataSet();

			updateMapping(mappingST, "WorkFlowDefinition");
			updateMapping(mappingST, "ScheduleTask");
			
			updateScheduleTasks();
			
			updateMapping(mapping,"Job");
			updateMapping(mapping,"AccessPolicy");
			updateMapping(mappingITR,"ITResource");
			updateItResourcemapping(mappingITR);
			
			// Renames only the first ReconUserMatchingRule beneath each top-level Resource that is
			// not on the skip list.
			updateReconRules(mapping);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs even when a step above threw, writing the tree with whatever changes were made by
		// then.
		saveDataToXMLFile(outputFile, doc);
	}

	private static void updateItResourcemapping(HashMap mappingITR2) {
		
	}

	/**
	 * Handles two tag spellings among the top-level elements: scheduledTask entries get a new
	 * mds-file name plus a suffixed name and description inside their embedded XML, while
	 * ScheduleTask entries get their IT resource parameter values suffixed.
	 */
	private static void updateScheduleTasks() {
		Node child;
		Element elem;
		String tableType;
		NodeList nstrlist;
		for (child = doc.getDocumentElement().getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) {
            	elem = (Element)child;
            	tableType = elem.getTagName();
            	if(tableType.equals("scheduledTask") || tableType.equals("ScheduleTask")){
	            	if(tableType.equals("scheduledTask")) {
	            		String mdsFileName = elem.getAttribute("mds-file");
	            		// Drops the last four characters as the extension: with suffix _C, Job.xml
	            		// becomes Job and then Job_C.xml. An absent attribute or one shorter than
	            		// four characters throws StringIndexOutOfBoundsException.
	            		mdsFileName = mdsFileName.substring(0,mdsFileName.length()-4);
	            		elem.setAttribute("mds-file", mdsFileName+stringToAppend+".xml");
	            		for (Node xmlNodeChild = elem.getFirstChild(); xmlNodeChild != null; xmlNodeChild = xmlNodeChild.getNextSibling()) {
	            			if (xmlNodeChild.getNodeType() == Node.ELEMENT_NODE) {
	            				Element completeXMLelem = (Element)xmlNodeChild;
	            				tableType = completeXMLelem.getTagName();
	            				if(tableType.equals("completeXml")) {
	            					// Both steps take the first element child, skipping any
	            					// whitespace text before the nested elements.
	            					Element xmlChild = firstElementChild(completeXMLelem);
	            					// The task details sit two element levels below completeXml,
	            					// and both levels must exist for the loop below to run.
	            					Element schTaskChild = firstElementChild(xmlChild);
	            					for(Node schTaskDetailsChild = schTaskChild.getFirstChild(); schTaskDetailsChild!=null;schTaskDetailsChild=schTaskDetailsChild.getNextSibling()) {
	            						if(schTaskDetailsChild.getNodeType() == Node.ELEMENT_NODE) {
	            							if(schTaskDetailsChild.getNodeName().equals("name")) {
	            								// The first child must be the text node; the value
	            								// is suffixed directly rather than looked up in any
	            								// map.
	            								schTaskDetailsChild.getFirstChild().setNodeValue(schTaskDetailsChild.getFirstChild().getNodeValue()+stringToAppend);
	            							} else if(schTaskDetailsChild.getNodeName().equals("description")) {
	            								schTaskDetailsChild.getFirstChild().setNodeValue(schTaskDetailsChild.getFirstChild().getNodeValue()+stringToAppend);
	            							}
	            							
	            						}
	            					}
	            				}
	            			}
	            		}
	            	} else if(tableType.equalsIgnoreCase("ScheduleTask") ) {
	            		
	            		// getElementsByTagName searches all descendants, not only direct children.
	            		nstrlist = elem.getElementsByTagName("ScheduleTaskParam");
	            		if(null!=nstrlist)
	            		{
	            			for(int i = 0;i<nstrlist.getLength();i++)
	                        {
	                            NamedNodeMap map = nstrlist.item(i).getAttributes();
	                            if(map!=null && map.getNamedItem("name")!=null && map.getNamedItem("name").getNodeValue()!=null)
	            				 {   String paramName="" ;
	            					 paramName = map.getNamedItem("name").getNodeValue();
	                                 // Only the parameter naming the IT resource is changed,
	                                 // giving it the same suffix that ITResource names receive
	                                 // from updateMapping with mappingITR.
	                                 if (paramName.equals("IT Resource Name"))
	                                 {
	                                 	Node na = nstrlist.item(i);
	                              	  Element elem1 = (Element)na;
	                              	 NodeList nstrlist1;
	                              	 
	                              	 nstrlist1 = elem1.getElementsByTagName("TSA_VALUE");
	                              	 if(null!=nstrlist1)
	                              		{
	                                      for(int j = 0;j<nstrlist1.getLength();j++)
	                                       {
	                                           NamedNodeMap map1 = nstrlist1.item(j).getAttributes();
	                                           String value = nstrlist1.item(j).getFirstChild().getNodeValue();  
	                                          
	                                           // Each TSA_VALUE under that parameter is suffixed
	                                           // whether or not its value is a key of mappingITR,
	                                           // and each must have a child node.
	                                           nstrlist1.item(j).getFirstChild().setNodeValue(value+stringToAppend);
	 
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

	/**
	 * For each top-level RequestDataset, renames the mds-file as updateScheduleTasks does, then
	 * suffixes the entity and name attributes of the element three element levels down.
	 */
	private static void updateRequestDataSet() {
		Node child;
		Element elem;
		String tableType;
		for (child = doc.getDocumentElement().getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) {
            	elem = (Element)child;
            	tableType = elem.getTagName();
            	if(tableType.equals("RequestDataset")) {
            		String mdsFileName = elem.getAttribute("mds-file");
            		mdsFileName = mdsFileName.substring(0,mdsFileName.length()-4);
            		elem.setAttribute("mds-file", mdsFileName+stringToAppend+".xml");
            		// Walks three levels down through the first element child each time, skipping
            		// any whitespace before it.
            		Node childNode = firstElementChild(firstElementChild(firstElementChild(elem)));
            		// That nested element must exist; with suffix _C, entity Sales User becomes
            		// Sales User_C.
            		Element elmchildNode = (Element)childNode;
            		String entityName = elmchildNode.getAttribute("entity");
    				String name = elmchildNode.getAttribute("name");
    				
    				// getAttribute returns an empty string for an absent attribute, so a missing
    				// entity or name ends up holding just the suffix.
    				elmchildNode.setAttribute("entity", entityName+stringToAppend);
    				elmchildNode.setAttribute("name", name+stringToAppend);
            	}
            }
		}
		
	}

	/**
	 * Returns the first child that is an element, skipping text and comments, or null when there
	 * is none; callers here use the result directly, so the nested element is required.
	 */
	private static Element firstElementChild(Node node) {
		for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				return (Element) n;
			}
		}
		return null;
	}

	private static void updateEventHandler() {
		Node child;
		Element elem;
		String tableType;
		Node childNode;
		Element siblng;
		for (child = doc.getDocumentElement().getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) {
            	elem = (Element)child;
            	tableType = elem.getTagName();
            	if(tableType.equals("EventHandler")) {
            		for (childNode = elem.getFirstChild(); childNode != null; childNode = childNode.getNextSibling()) {
        				if (childNode.getNodeType() == Node.ELEMENT_NODE) {
        					
        					String name = childNode.getNodeName();
        					
        					siblng = (Element) childNode;
        					if (name.equals("source-scope")) {
        						
        						tableType = siblng.getAttribute("type");
        						String value = siblng.getAttribute("name");
							}
        				}
        			}
            	}
		}
		}
		
	}
	
	
	

	/**
	 * Replaces encoded lookup values that equal an original form field name with that field's new
	 * name from fieldMap; other values are left as they are.
	 */
	private static void updateLookupDefinitions() {
		Node child;
		Element elem;
		String tableType;
		for (child = doc.getDocumentElement().getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) {
            	elem = (Element)child;
            	tableType = elem.getTagName();
            	elem.getAttribute("Lookup");
            	if(tableType.equals("Lookup")) {
            		for(Node lookupChild = elem.getFirstChild();lookupChild!=null; lookupChild= lookupChild.getNextSibling())
        		{
        			if(lookupChild.getNodeType()==Node.ELEMENT_NODE)
        			{
        				Element elmLookupChild = (Element)lookupChild;
        				
        				if(elmLookupChild.getNodeName().equals("LookupValue"))
        				{
        					// LKV_ENCODED is matched by node name among the direct children of
        					// each LookupValue.
        					for(Node lookupValueChild = elmLookupChild.getFirstChild(); lookupValueChild!=null; lookupValueChild = lookupValueChild.getNextSibling())
        					{
        						if(lookupValueChild.getNodeName().equals("LKV_ENCODED"))
        						{
        							Element elmLKVEncoded = (Element)lookupValueChild;
        							// The cast requires the first child of LKV_ENCODED to be a
        							// text node.
        							Text srcValue = (Text) elmLKVEncoded.getFirstChild();
        							String mapValue  = srcValue.getData();
        							if (fieldMap.containsKey(mapValue)) {
        								elmLKVEncoded.getFirstChild().setNodeValue((String)fieldMap.get(mapValue));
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

	/**
	 * Suffixes the name of each top-level DataObjectDef that has no DOB_DATA_LEVEL descendant;
	 * when one exists, the name stays whatever its value is, because neither outcome of the inner
	 * test renames.
	 */
	private static void updateDataObject() {
		Node child;
		Element elem;
		String tableType;
		for (child = doc.getDocumentElement().getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) {
            	elem = (Element)child;
            	tableType = elem.getTagName();
            	String name = elem.getAttribute("name");
            	if(tableType.equals("DataObjectDef")) {
            		if (elem.getElementsByTagName("DOB_DATA_LEVEL").getLength() > 0){
      					if (elem.getElementsByTagName("DOB_DATA_LEVEL").item(0).getFirstChild().getNodeValue().equals("1")){
      						// objects carrying a data level keep their name
      					}
      				} else {
      					elem.setAttribute("name", name + stringToAppend);
      				}
            	}
            }
		}
		
		
	}

	/**
	 * Works in two steps for each top-level element: a rename when the tag equals entityType and
	 * the name is a key of mapping, then a recursive rewrite of references by traverseAgain, which
	 * runs for every top-level element whatever its tag.
	 */
	public static void updateMapping(HashMap mapping, String entityType) throws Exception {
		Node child;
		Element elem;
		String name;
		String tableType;
		for (child = doc.getDocumentElement().getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE) {

				elem = (Element) child;
				tableType = elem.getTagName();
				name = elem.getAttribute("name");
				
				
				if (tableType.equals(entityType)) {
						
					// Uses the name read before renaming: with Sales User mapped and suffix _C,
					// the attribute becomes Sales User_C. Skipped resources are not keys, so they
					// keep their names.
					if (mapping.containsKey(name)) {
						elem.setAttribute("name", name + stringToAppend);
					}
				}
				traverseAgain(elem, mapping,entityType);
			}

		}
	}

	/**
	 * Depth-first over all descendant elements. A source-scope whose type equals entityType has
	 * its name suffixed. Any other element with an attribute named after entityType, such as
	 * Resource set to Sales User, has that attribute suffixed when the value is a key of mapping.
	 */
	private static void traverseAgain(Element elem, HashMap mapping, String entityType) {
		Node child;
		String name;
		String tableType;
		String value;
		Element siblng;
		for (child = elem.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE) {
					
					name = child.getNodeName();
	
					siblng = (Element) child;
					
					
					// A source-scope element is never checked for an entityType attribute, but its
					// children are still visited by the recursive call below.
					if (name.equals("source-scope")) {
						tableType = siblng.getAttribute("type");
						value = siblng.getAttribute("name");
						if (tableType.equals(entityType) && mapping.containsKey(value)) {
							siblng.setAttribute("name", value + stringToAppend);
						} 
	
					} else
					if (!siblng.getAttribute(entityType).equals("")) {
						value = siblng.getAttribute(entityType);
						if(mapping.containsKey(value)) {
							siblng.setAttribute(entityType, value + stringToAppend);
						}
					}
				traverseAgain(siblng, mapping,entityType);
			}
		}
	}

	/**
	 * Under each top-level Process, visits the direct children of every AtomicProcess. Form
	 * attributes there get the suffix, while adapter mapping values, recon column names and
	 * instance source fields are translated through fieldMap.
	 */
	private static void updateTOSMappings() {
		Node child;
		Element elem;
		String name;
		String tableType;
		for (child = doc.getDocumentElement().getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				elem = (Element) child;
				tableType = elem.getTagName();
				
				if (tableType.equals("Process")) {
					for(Node processChild = elem.getFirstChild(); processChild !=null; processChild= processChild.getNextSibling())
					{
						
						if(processChild.getNodeType() == Node.ELEMENT_NODE)
						{
							Element siblng = (Element)processChild;
							if(siblng.getNodeName().equals("AtomicProcess")) {
								for(Node atomicProcessChild = siblng.getFirstChild(); atomicProcessChild!=null; atomicProcessChild = atomicProcessChild.getNextSibling())
								{
									if(atomicProcessChild.getNodeType()==Node.ELEMENT_NODE)
									{
										Element elmAtomicProcessChild = (Element)atomicProcessChild; 
										// Applies to every direct child of AtomicProcess, before
										// the tag-specific handling below; an absent or empty Form
										// attribute is left alone.
										String value = elmAtomicProcessChild.getAttribute("Form");
										if(null != value && !(value.equals(""))) {
											elmAtomicProcessChild.setAttribute("Form", value+stringToAppend);
										}
										
										// getLocalName has a value because getDOM parses with
										// namespace awareness; nodes built without it would return
										// null here.
										if(elmAtomicProcessChild.getLocalName().equals("ProcessTask"))
										{
											for(Node processTaskChild =  atomicProcessChild.getFirstChild(); processTaskChild!=null; processTaskChild = processTaskChild.getNextSibling())
											{
												if(processTaskChild.getNodeType()==Node.ELEMENT_NODE)
												{
													Element elmProcessTaskChild = (Element) processTaskChild;
													
													if(elmProcessTaskChild.getLocalName().equals("TaskAdapterMapping"))
													{
													
														for(Node adapterMappingChild = elmProcessTaskChild.getFirstChild(); adapterMappingChild !=null; adapterMappingChild = adapterMappingChild.getNextSibling())
														{
															if(adapterMappingChild.getNodeType()==Node.ELEMENT_NODE)
															{
																name = adapterMappingChild.getNodeName();
																// A MAV_MAP_VALUE equal to an original field name
																// becomes that field's new name; a value with no key
																// in fieldMap is kept.
																if(name.equals("MAV_MAP_VALUE"))
																{
																	Element elmAdapterMappingChild = (Element)adapterMappingChild;
																	String mapValue = elmAdapterMappingChild.getFirstChild().getNodeValue();  
																	if (fieldMap.containsKey(mapValue)) {
																		elmAdapterMappingChild.getFirstChild().setNodeValue((String)fieldMap.get(mapValue));
																	}
																
																	
																}
															}
														}
													} else
													if(elmProcessTaskChild.getLocalName().equals("TaskStatusPermission"))
													{
														
															for(Node adapterMappingChild = elmProcessTaskChild.getFirstChild(); adapterMappingChild !=null; adapterMappingChild = adapterMappingChild.getNextSibling())
															{
																if(adapterMappingChild.getNodeType()==Node.ELEMENT_NODE)
																{
																	name = adapterMappingChild.getNodeName();
																	if(name.equals("TOS_KEY"))
																	{
																		
																	}
																}
															}
														
													}
												}
											}
										} else
										if(elmAtomicProcessChild.getLocalName().equals("ReconciliationMapping"))
										{
											for (Node reconMappingChild = atomicProcessChild.getFirstChild(); reconMappingChild!=null; reconMappingChild = reconMappingChild.getNextSibling())
											{
												if(reconMappingChild.getNodeType()==Node.ELEMENT_NODE)
												{
													Element elmReconMappingChild = (Element) reconMappingChild;
													// PRF_COLUMNNAME text is translated the same way as
													// adapter mapping values.
													if(elmReconMappingChild.getLocalName().equals("PRF_COLUMNNAME"))
													{
														String mapValue = elmReconMappingChild.getFirstChild().getNodeValue();  
														if (fieldMap.containsKey(mapValue)) {
															elmReconMappingChild.getFirstChild().setNodeValue((String)fieldMap.get(mapValue));
														}
													} else
													if(elmReconMappingChild.getLocalName().equals("SDK_KEY"))
													{
														value = elmReconMappingChild.getAttribute("Form");
														elmReconMappingChild.setAttribute("Form", value+stringToAppend);
													}
												}
											}
										}
										
										// A TABLE.FIELD value becomes TABLE plus the suffix, a
										// dot, then FIELD translated through fieldMap when it has
										// an entry. With suffix _C and UD_SALES_LOGIN mapped to
										// UD_SALES_C_LOGIN, UD_SALES.UD_SALES_LOGIN becomes
										// UD_SALES_C.UD_SALES_C_LOGIN.
										if(elmAtomicProcessChild.getLocalName().equals("TOS_INSTANCE_SRC_FIELD"))
										{
											
											// The first child must be a text node for this cast.
											Text srcValue = (Text) elmAtomicProcessChild.getFirstChild();
											String newValue = srcValue.getData();
											String valueToMatch = "";
											// The split is at the first dot, and it needs at least
											// one character before that dot; a value with no dot
											// or a leading dot is written back unchanged.
											if(newValue.indexOf(".")>0) {
												valueToMatch = srcValue.getData().substring(newValue.indexOf(".") +1, newValue.length());
												String tableName = srcValue.getData().substring(0,newValue.indexOf("."));
												if (fieldMap.containsKey(valueToMatch)) {
													newValue = (String)fieldMap.get(valueToMatch);
												}
												newValue = tableName+stringToAppend+"."+newValue;
											}
											
											srcValue.setData(newValue);
											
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

	/**
	 * Suffixes the Form attribute of an SDH_CHILD_KEY element and leaves any other element
	 * unchanged; traverseAgainForFields makes the same change inline for keys under FormHierarchy.
	 */
	private static void updateSDHChildKey(Element elem) {
		
		
		if(elem.getNodeType() != Node.ELEMENT_NODE)
		{
			return;
		}
		
		String name = elem.getNodeName();
		Element siblng = elem;
		if(name.equals("SDH_CHILD_KEY"))
		{
			String value = siblng.getAttribute("Form");
			siblng.setAttribute("Form", value+stringToAppend);
		}
	}

	private void printDoc(Document document) {
		File file = new File("/scratch/jdoe/abc.xml");
		try {
			Source source = new DOMSource(document);
			Result result = new StreamResult(file);
			Transformer xformer;
			xformer = TransformerFactory.newInstance().newTransformer();
			xformer.transform(source, result);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * A missing file is reported and rethrown as a plain Exception with a fixed message, while
	 * parser and other I/O errors propagate as thrown.
	 */
	private static Document getDOM(String mInputFileName) throws Exception 
	{
   
       // read the config XML file
       Document doc = null;
       try 
       {
           File xmlFile = new File(mInputFileName);
           System.out.println("---> "+xmlFile);

           // The reader fixes decoding to UTF-8; the parser receives characters, so an encoding
           // named in the XML declaration does not change how the bytes are read.
           Reader in = new InputStreamReader(new FileInputStream(xmlFile), "UTF-8");
           InputSource is = new InputSource(in);

           // obtain and configure a DOM parser
           DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
           // Optional: set various configuration options
           factory.setValidating(false);
           // Namespace awareness gives elements the local names that the update passes compare
           // through getLocalName.
           factory.setNamespaceAware(true);
           // do not resolve external entities or DTDs
           factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
           factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
           factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
           factory.setExpandEntityReferences(false);

           // Now use the parser factory to create a DocumentBuilder
           DocumentBuilder builder = factory.newDocumentBuilder();

           doc = builder.parse(is);
           in.close();

       } catch (FileNotFoundException e) 
     {
         System.out.println("Physical file is not present." + e.getMessage());
         throw new Exception(
                 "File which you specified does not exist, please choose a valid file");

     }
        System.out.println("Doc : "+doc.toString());
       return doc;
    }
	
	/**
	 * Every failure from convertDocToFile is printed rather than thrown, so the caller never
	 * receives an exception from this method.
	 */
	public static void saveDataToXMLFile(String fileName, Document doc)
	{	
	    File file = new File(fileName);
	    try
		{
	    	convertDocToFile(doc,fileName);
		}
	    catch (FileNotFoundException e)
		{
		     e.printStackTrace();
		}
	    catch (IOException e)
    	{
    	     e.printStackTrace();
    	}
	    catch (Exception e)
    	{
    	     e.printStackTrace();
    	} 
	    System.out.println("Cloning Complete. \nFile can be located at : "+ fileName);
	}
	
	private static void convertDocToFile(Document doc, String outputFileName) throws FileNotFoundException, IOException,Exception
    {
        TransformerFactory xformFactory = TransformerFactory.newInstance();
        // A default identity Transformer copies the tree as is; no indentation or other output
        // properties are set.
        Transformer tr = xformFactory.newTransformer();
        File outputFile = new File(outputFileName);
        try
        {
            tr.transform(new DOMSource(doc), new StreamResult(outputFile));
        }
        catch (TransformerException te)
        {
            // The wrapped cause is rethrown in its own type: a FileNotFoundException directly, an
            // IOException inside a SAXException unwrapped one level further, any other
            // SAXException as itself, and anything else as the original TransformerException.
            if (te.getException() instanceof FileNotFoundException)
            {
                throw ((FileNotFoundException) te.getException());
            }
            if (te.getException() instanceof SAXException)
            {
                SAXException saxe = (SAXException) te.getException();
                if (saxe.getException() instanceof IOException)
                {
                    throw ((IOException) saxe.getException());
                }
                throw saxe;
            }
            throw te;
        }
   }

	/**
	 * Renames each top-level element tagged entityType, and for every top-level element derives
	 * new names for its FormField descendants from that element's original name.
	 */
	public static void updateFormMapping(HashMap mapping, String entityType) throws Exception {
		Node child;
		Element elem;
		String name;
		String tableType;
		for (child = doc.getDocumentElement().getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE) {

				elem = (Element) child;
				tableType = elem.getTagName();
				name = elem.getAttribute("name");
				
				if (tableType.equals(entityType)) {
						// A USR form of subtype UserDefinedFields is skipped entirely: continue
						// also bypasses the collection and traversal below, so its fields keep
						// their names. The name test ignores case, but the subtype test does not.
						if(name.equalsIgnoreCase("USR") && (elem.getAttribute("subtype").equals("UserDefinedFields")))
						{
							continue;
						}
						
						// Actual appending of string happens here
						elem.setAttribute("name", name + stringToAppend);
										
				}
				
				// Collect all form field names into the map, then rename the fields and their references
				getFormFieldMap(elem,mapping,name);
				// Fields are all collected first so that an SRE_SDC_NAME lookup finds its field
				// even when the field comes later in document order; name still holds the value
				// read before the rename above.
				traverseAgainForFields(elem, mapping,name);
			}

		}
		
	}
	
	/**
	 * Recursively maps each FormField descendant's name to formName, then the suffix, an
	 * underscore, and the part of the field name after formName plus one character. With form
	 * UD_SALES, field UD_SALES_LOGIN and suffix _C, substring(9) is LOGIN, giving
	 * UD_SALES_C_LOGIN.
	 */
	private static void getFormFieldMap(Element elem, HashMap mapping, String formName)
	{
		Node child;
		String name;
		String tableType;
		String value;
		Element siblng;
		for (child = elem.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE) {
					
					name = child.getNodeName();
	
					siblng = (Element) child;
					
					if (name.equals("FormField")) {
						tableType = siblng.getAttribute("type");
						value = siblng.getAttribute("name");
						// The prefix is never compared, only skipped by length; a field name
						// shorter than formName plus one character throws
						// StringIndexOutOfBoundsException.
						String newName = formName+stringToAppend+"_"+value.substring(formName.length()+1);
						fieldMap.put(value, newName);
					}
				
				getFormFieldMap(siblng, mapping,formName);
			}
		}
		
	}

	/**
	 * Depth-first rewrite beneath one top-level element: FormField names take their derived names,
	 * and each other case is chosen by the parent element's local name together with the child's
	 * tag.
	 */
	private static void traverseAgainForFields(Element elem, HashMap mapping, String formName) {
		Node child;
		String name;
		String tableType;
		String value;
		Element siblng;
		for (child = elem.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE) {
					
					name = child.getNodeName();
	
					siblng = (Element) child;
					
					if (name.equals("FormField")) {
						tableType = siblng.getAttribute("type");
						value = siblng.getAttribute("name");
						String newName = formName+stringToAppend+"_"+value.substring(formName.length()+1);
						// Computes the same name that getFormFieldMap stored, so the put repeats
						// that entry.
						siblng.setAttribute("name", newName);
						fieldMap.put(value, newName);
						postProcessHandlingforFormField(value);
					} else if (elem.getLocalName().equals("FormHierarchy") && name.equals("SDH_CHILD_KEY")){
						value = siblng.getAttribute("Form");
						siblng.setAttribute("Form", value+stringToAppend);
						
					} else if (elem.getLocalName().equals("PrePopRule") && name.equals("SRE_SDC_NAME")){
						// The first child is cast to Text, so it must be text or absent; when
						// present, a value naming a known field is replaced with that field's new
						// name.
						Text value1 = (Text)siblng.getFirstChild();
						if (null != value1) {
							String newValue = value1.getData();
							// An SRE_SDC_NAME not found in fieldMap is kept as it is.
							if(fieldMap.containsKey(value1.getData())) {
								newValue = (String)fieldMap.get(value1.getData());
							}
							value1.setData(newValue);
						}
					} else if (elem.getLocalName().equals("EventHandler") && name.equals("source-scope")){
						// Only a source-scope whose subtype is Process Form is renamed, and only
						// when its parent is an EventHandler here or a Form in the next branch;
						// its name attribute must then exist.
						if(null!=(child.getAttributes().getNamedItem("subtype")) && (child.getAttributes().getNamedItem("subtype").getNodeValue().equals("Process Form"))) {
							String nodeValue = child.getAttributes().getNamedItem("name").getNodeValue();
							child.getAttributes().getNamedItem("name").setNodeValue(nodeValue+stringToAppend);
						}
						
					} else if (elem.getLocalName().equals("Form") && name.equals("source-scope")){
						if((null!=child.getAttributes().getNamedItem("subtype")) && (child.getAttributes().getNamedItem("subtype").getNodeValue().equals("Process Form"))) {
							String nodeValue = child.getAttributes().getNamedItem("name").getNodeValue();
							child.getAttributes().getNamedItem("name").setNodeValue(nodeValue+stringToAppend);
						}
					} 
				// Recursion continues into every element, including ones just changed.
				traverseAgainForFields(siblng, mapping,formName);
			}
		}
		
	}

	private static void postProcessHandlingforFormField(String value) {
		return;
		
	}

	/**
	 * Walks the whole tree, collecting old-to-new names. Resource names, except those in
	 * resObjectsToSkip, and Process, Job and AccessPolicy names go into fieldMap, ScheduleTask names
	 * into mappingST, and ITResource names into mappingITR.
	 */
	private static HashMap  processXMLFileForData(Node node, String stringToAppend) throws Exception{
		
		// Only document and element nodes are examined or descended into; text, comments and other
		// node types end the recursion.
		switch(node.getNodeType())
		{
		case Node.DOCUMENT_NODE:
		{
			NodeList nodes = node.getChildNodes();
			if(nodes!=null)
			{
				for(int i=0;i<nodes.getLength(); i++)
				{
					processXMLFileForData(nodes.item(i),stringToAppend);
				}
			}
			break;
		}
		case Node.ELEMENT_NODE:
		{
			NamedNodeMap attributes = node.getAttributes();
			for(int i =0; i<attributes.getLength(); i++)
			{
				Node current = attributes.item(i);
				// The attribute loop only decides when to record: each branch fires at most once
				// per element, on its name attribute, and reads the value back through
				// getAttribute. Matching is by tag at any depth, so nested elements with these
				// tags are collected as well.
				if (node.getNodeName().equals("Resource") && current.getNodeName().equals("name"))
				{
					Element elem = (Element)node;
					// Resources on the skip list get no entry, so updateMapping and traverseAgain
					// leave their names and references unchanged.
					if (!resObjectsToSkip.contains(elem.getAttribute("name")))
						fieldMap.put(elem.getAttribute("name"), elem.getAttribute("name")+stringToAppend);
				} else if ((node.getNodeName().equals("Process") || node.getNodeName().equals("Job") || node.getNodeName().equals("AccessPolicy")) && current.getNodeName().equals("name"))
				{
					Element elem = (Element)node;
					// A repeated name stores the same value again, so duplicates leave the map
					// unchanged.
					fieldMap.put(elem.getAttribute("name"), elem.getAttribute("name")+stringToAppend);
				} else if (node.getNodeName().equals("ScheduleTask") && current.getNodeName().equals("name"))
				{
					Element elem = (Element)node;
					mappingST.put(elem.getAttribute("name"), elem.getAttribute("name")+stringToAppend);
				} else if (node.getNodeName().equals("ITResource") && current.getNodeName().equals("name"))
				{
					Element elem = (Element)node;
					mappingITR.put(elem.getAttribute("name"), elem.getAttribute("name")+stringToAppend);
				}
			}
			NodeList nodes=node.getChildNodes();
			if(nodes!=null)
			{
				for(int i =0; i<nodes.getLength(); i++)
				{
					processXMLFileForData(nodes.item(i),stringToAppend);
				}
			}
			break;
		}
		}
		// Returns the static fieldMap itself rather than a copy; the recursive calls ignore their
		// return values because each one is that same object.
		return fieldMap;
	}
	
	
	
	/**
	 * For each top-level Resource not on the skip list, suffixes the name of the first
	 * ReconUserMatchingRule found anywhere beneath it; later matches are left alone, and a
	 * resource without one is passed over.
	 */
	private static void updateReconRules(HashMap mapping2) {
        Node child;
        Element elem;
        NodeList nl;
        Element el;
        String tableType;
        String name;
        for (child = doc.getDocumentElement().getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) {

                elem = (Element) child;
                tableType = elem.getTagName();
                name = elem.getAttribute("name");
                
                if (tableType.equals("Resource")){
                    if (resObjectsToSkip.contains(name)){
                        continue;
                    }
                    nl=elem.getElementsByTagName("ReconUserMatchingRule");
                    el=(Element)nl.item(0);
                    if(null!=el) {el.setAttribute("name",el.getAttribute("name")+stringToAppend);}
                    
                }
            }

        }
}
}
