/*
 * Renders a connector's datasets as a JPEG diagram with JGraph. Alongside the image it returns the
 * screen bounds of each cell, so a caller can map clicks back to fields and icons. generateImage
 * picks the datasets from the adapter's reconciliation and provisioning flags and calls
 * setParentcells and setChildCells for each one. Those methods build cells through the two
 * createVertex overloads and draw transformation edges through setTransformations and locateCell.
 * Layout state is carried between these calls in instance fields (a moving x/y cursor, the cell
 * arrays of datasets already placed, swim lane positions and height, a literal column toggle), so
 * init must run first on every call and two calls running at once on one instance would overwrite
 * each other's layout.
 */
package com.selmedor.xl.gc.util;

import Thor.API.tcResultSet;

import javax.imageio.ImageIO;
import com.selmedor.util.logging.Logger;
import com.selmedor.xl.gc.GCConstants;
import com.selmedor.xl.gc.exception.ImageGenerationException;
import com.selmedor.xl.gc.vo.designtime.Attribute;
import com.selmedor.xl.gc.vo.designtime.AttributeWithSource;
import com.selmedor.xl.gc.vo.designtime.GenericAdapter;
import com.selmedor.xl.gc.vo.designtime.Provider;
import com.selmedor.xl.gc.vo.designtime.SourceValue;
import com.selmedor.xl.gc.vo.designtime.TargetAttribute;
import com.selmedor.xl.gc.vo.designtime.Transformation;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import oracle.iam.identity.usermgmt.api.UserEntityAttributeMapping;
import oracle.iam.platform.pluginframework.PluginFramework;
import oracle.iam.platform.pluginframework.PluginRegistry;

import org.jgraph.JGraph;
import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.GraphModel;

public class ImageGenerator implements java.io.Serializable {

	private static Logger logger = Logger.getLogger("Xellerate.GC.ImageGeneration");
	
	/**
	 * Rebuilt by init for every image. Every dataset cell, edge and swim lane of the current image
	 * is inserted into this graph's layout cache, and genImage paints the graph from it.
	 */
	private GraphModel model;
	private JGraph graph;

	/**
	 * Cell arrays of the parent datasets already placed in the current call. initTransformationMap
	 * wraps them into the source lists that locateCell searches, so a dataset can only draw edges
	 * from datasets stored here before it. A dataset that is not shown leaves its array null.
	 */
	private DefaultGraphCell[] targetDataParentcells = null;
	private DefaultGraphCell[] reconDataParentcells = null;
	private DefaultGraphCell[] accountDataParentcells = null;
	private DefaultGraphCell[] provDataParentcells = null;
	private DefaultGraphCell[] userDataParentcells = null;

	/**
	 * Same role for the cells of multi-valued child datasets; these are searched when a child
	 * field's source is resolved.
	 */
	private DefaultGraphCell[] targetDataChildDatasets = null;
	private DefaultGraphCell[] reconDataChildDatasets = null;
	private DefaultGraphCell[] accountDataChildDatasets = null;
	private DefaultGraphCell[] provDataChildDatasets = null;

	/**
	 * Top-left cursor for the next parent dataset. setParentcells starts its header here and then
	 * moves horizontal_spacing one column step right (cell width plus 300). generateImage
	 * overrides both values before the user, account and provisioning datasets to shift or stack
	 * them.
	 */
	private double horizontal_spacing = 40;
	private double vertical_spacing = 140;
	
	/**
	 * Left x of the user dataset and the y just below its fields, recorded so the account dataset
	 * can be placed directly below it in the same column.
	 */
	private double userdateStartX;
	private double vertical_space_occupied;

	/**
	 * Filled in generateImage from the caller's image directory before any cell is built. Each
	 * path is loaded into an ImageIcon whose width and height size the icon cells.
	 */
	private String plusIconPath = new String();
	private String editIconPath = new String();
	private String deleteIconPath = new String();
	private String transformationIconPath = new String();
	private String showAllIconPath = new String();

	// x coordinate values for swimlines in the following order:
	// Source, Recon, OIM, Prov.
	double swimLaneXVal[] = new double[4];

	// Height of the Swimlane
	double swimLaneHeight = 0;
	
	// This flag will be true when a connector is only provisioning enabled
	boolean onlyProvisioning = false;

	/**
	 * Pixels allowed per character when a label is cut to fit a cell. A 200 px cell divides to 25
	 * characters before createVertex shortens the label with two dots.
	 */
	private double JGRAPH_SCALE_FACTOR = 8;
	
	// Settings relating to the rendering of the image
	private String connectorName = "";
	public static String headerTextColor = "#000099";
	public static Color headerBGColor = new Color(204, 204, 153);
	public static Color grayswimLaneColor = new Color(221, 221, 221);
	
	/**
	 * Set by init from the JVM's user.language and user.country properties. generateImage compares
	 * them with the browser values to decide whether English labels replace the caller's.
	 */
	String country = "";
	String language = "";
	
	/**
	 * Toggled by setTransformations so the literals of consecutive non-one-to-one transformations
	 * alternate between two x columns. It is cleared after each parent dataset and after each
	 * child dataset block.
	 */
	boolean literalatleft = false;

	/**
	 * Resets the per-call layout state. literalatleft is not reset here. Its value carries over
	 * when the same instance renders a second image.
	 */
	private void init() {
		language =System.getProperty("user.language");
		country=System.getProperty("user.country");
		// A fresh model and graph drop every cell of a previous image. The cell arrays are cleared
		// below so initTransformationMap cannot link the new image to cells from the old one.
		model = new DefaultGraphModel();
		graph = new JGraph(model);
		
		targetDataParentcells = null;
		reconDataParentcells = null;
		accountDataParentcells = null;
		provDataParentcells = null;
		userDataParentcells = null;
		targetDataChildDatasets = null;
		reconDataChildDatasets = null;
		accountDataChildDatasets = null;
		provDataChildDatasets = null;

		horizontal_spacing = 40;
		vertical_spacing = 140;
		userdateStartX = 0;
		vertical_space_occupied = 0;
		connectorName = "";
		swimLaneXVal = new double[4];
		swimLaneHeight = 0;
		onlyProvisioning = false;

	}

	/**
	 * Rebuilds the source lists keyed by dataset name. Recon fields read from target fields,
	 * account and user fields from recon fields, and provisioning fields from account and user
	 * fields; target fields have no source. Each list holds the arrays as they are at this moment,
	 * so generateImage calls this again after every dataset, and a source dataset not yet placed
	 * appears as null.
	 */
	private void initTransformationMap(HashMap parentTransformationMap, HashMap childTransformationMap) {

		if (logger.isDebugEnabled())
			logger.debug("inside initTransformationMap 1");
		ArrayList targetDataParentSourceList = new ArrayList();

		ArrayList reconDataParentSourceList = new ArrayList();
		reconDataParentSourceList.add(targetDataParentcells);
		if (logger.isDebugEnabled())
			logger.debug("inside initTransformationMap 2");

		ArrayList accountDataParentSourceList = new ArrayList();
		accountDataParentSourceList.add(reconDataParentcells);
		if (logger.isDebugEnabled())
			logger.debug("inside initTransformationMap 3");

		ArrayList provDataParentSourceList = new ArrayList();
		provDataParentSourceList.add(accountDataParentcells);
		provDataParentSourceList.add(userDataParentcells);
		if (logger.isDebugEnabled())
			logger.debug("inside initTransformationMap 4");

		ArrayList userDataParentSourceList = new ArrayList();
		userDataParentSourceList.add(reconDataParentcells);
		if (logger.isDebugEnabled())
			logger.debug("inside initTransformationMap 5");

		ArrayList targetDataChildSourceList = new ArrayList();

		ArrayList reconDataChildSourceList = new ArrayList();
		reconDataChildSourceList.add(targetDataChildDatasets);
		if (logger.isDebugEnabled())
			logger.debug("inside initTransformationMap 6");

		ArrayList accountDataChildSourceList = new ArrayList();
		accountDataChildSourceList.add(reconDataChildDatasets);
		if (logger.isDebugEnabled())
			logger.debug("inside initTransformationMap 7");

		ArrayList provDataChildSourceList = new ArrayList();
		provDataChildSourceList.add(accountDataChildDatasets);
		if (logger.isDebugEnabled())
			logger.debug("inside initTransformationMap 8");

		// Keys are the dataset names generateImage passes as parentDatasetName; setTransformations
		// uses that name to pick the list of source arrays.
		parentTransformationMap.put("TargetFields", targetDataParentSourceList);
		parentTransformationMap.put("ReconFieldData", reconDataParentSourceList);
		parentTransformationMap.put("AccountData", accountDataParentSourceList);
		parentTransformationMap.put("ProvisioningData", provDataParentSourceList);
		parentTransformationMap.put("XLUserData", userDataParentSourceList);
		if (logger.isDebugEnabled())
			logger.debug("inside initTransformationMap 9");

		// There is no XLUserData entry, so a child field of the user dataset finds no source list
		// and gets no edges.
		childTransformationMap.put("TargetFields", targetDataChildSourceList);
		childTransformationMap.put("ReconFieldData", reconDataChildSourceList);
		childTransformationMap.put("AccountData", accountDataChildSourceList);
		childTransformationMap.put("ProvisioningData", provDataChildSourceList);
		if (logger.isDebugEnabled())
			logger.debug("inside initTransformationMap 10");
	}
	
	/**
	* initializes the hashMaps containing the localized names for the parentDatasets and the 
	* the localizedValues for the attributes from the user definition
	*/
	private void initLocalisedValues(HashMap xlUserDefLocalizedLabels,HashMap localizedNames
			,tcResultSet resultSet,HashMap xlUserDefLocalLabelsEn) throws Exception {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ImageGenerator/initLocalisedValues"));
		try{
			
			/**
			* Add the localized labels for the User attributes
			**/
			String metadatacode = null;
			String label = null;
			
			// Each label already in the localized map is replaced by the English value under the
			// same key, or by null when the English map lacks that key. Only existing keys are
			// written, so the key set does not change while it is iterated.
			Iterator itr = xlUserDefLocalizedLabels.keySet().iterator();
			while(itr.hasNext()){
				metadatacode = (String)itr.next();
				label = (String)xlUserDefLocalLabelsEn.get(metadatacode);
				
				if(logger.isDebugEnabled())
					logger.debug("local label  -->"+label);
				xlUserDefLocalizedLabels.put(metadatacode,label);
			}
			
			// add setting values for the localised names of the parentDatasets
			localizedNames.put("AccountData","Account");
			localizedNames.put("swimLaneProv","Provisioning Staging");
			localizedNames.put("ProvisioningData","Account");
			localizedNames.put("swimLaneSource","Source");
			localizedNames.put("swimLaneOIM","OIM");

			localizedNames.put("XLUserData", "User");
			localizedNames.put("swimLaneRecon","Reconciliation Staging");
			localizedNames.put("OIM_OBJECT_STATUS","OIM Object Status");

		}catch(Exception e){

			logger.error("Error Occurred while reading userDefinition labels/columnNames",e);
			throw new Exception("Error Occurred while reading userDefinition labels/columnNames",e);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ImageGenerator/initLocalisedValues"));
	}
	
	/**
	 * Builds the whole image in one pass. It returns a Hashtable with one entry per shown dataset
	 * name, whose value maps cell keys to Field bounds. It also holds "Transformation" for the
	 * list of transformation icon Fields and "ConnectorImage" for the JPEG bytes. Any failure is
	 * logged and rethrown as ImageGenerationException. defAttribsForAccountData, and in some
	 * locales the label and name maps, are changed in place.
	 */
	public Hashtable generateImage(GenericAdapter genadp, HashMap defAttribsForAccountData, 
			String imagePath, HashMap xlUserDefLocalizedLabels,HashMap localizedNames,
			tcResultSet resultSet,String browserlanguage,String browsercountry,HashMap xlUserDefLocalLabelsEn)throws ImageGenerationException {

		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ImageGenerator/generateImage"));
		GCUtilities gcUtilitiesObj = new GCUtilities();

		if (logger.isDebugEnabled())
			logger.debug("1");

		//reset the instance state used for the image generation
		init();

		connectorName = genadp.getStrTargetName();;

		// The caller's map gains the account ID field here. The provisioning copy is taken next,
		// before OIM_OBJECT_STATUS is added, so an empty map passed in ends with 2 keys for
		// account data (1 when only provisioning is on) and 1 key for provisioning data. These
		// sizes feed the cell array formulas below.
		defAttribsForAccountData.put(GCConstants.ACCOUNT_ID_FIELD, "delete");
		HashMap defAttribsForProvData=new HashMap();

		boolean isRecon = genadp.isReconciliationEnabled();
		boolean isProv = genadp.isProvisioningEnabled();

		// The cell width comes from GCUtilities. With a 200 px cell the column step computed next
		// is 500; it is used for dataset spacing and swim lane offsets.
		double jgraphcellwidth = gcUtilitiesObj.getJgraphwidth();
		double jgraphdatasetxdifference = jgraphcellwidth+300; // increasing hor spacing between two data sets given the jgraphcellwidth

		defAttribsForProvData.putAll(defAttribsForAccountData);
		if(!isRecon && isProv ){
		 // It is only provisioning enabled
		 // This flag will be used to handle the generation of
		 // the Provisioning data set in the image
			onlyProvisioning = true;
		}
		
		// OIM_OBJECT_STATUS is a default account attribute unless the connector is only provisioning enabled
		if(!onlyProvisioning)
			defAttribsForAccountData.put("OIM_OBJECT_STATUS","delete");

		boolean sameLanguage = false;
		boolean sameCountry = false;
		
		// init read country from a system property that may be absent, so both sides are made
		// non-null before the comparison.
		if(country==null) country="";
		if(browsercountry==null) browsercountry="";

		// equalsIgnoreCase with a null browser language is false, so a missing browser language
		// counts as a different language and loads the English labels.
		if(language.equalsIgnoreCase(browserlanguage))
			sameLanguage = true;
		if(country.equalsIgnoreCase(browsercountry))
			sameCountry = true;
		

		// English labels and names are loaded when the server language differs from the browser's,
		// or for Chinese when the countries differ. Otherwise the caller's localized maps are used
		// as passed.
		if(!sameLanguage){
		
			try{
				// initialize the xlUserDefLocalizedLabels with localisedvalues for 
				// the attributes from the user definition
				
				initLocalisedValues(xlUserDefLocalizedLabels,localizedNames, resultSet, xlUserDefLocalLabelsEn);
				
			}catch(Exception e){
				
				logger.error("An error occurred while initializing the hashMaps containing localized data with english values",e);
				throw new ImageGenerationException("GC.error.imageGenerationfailed", "An error occurred while initializing the hashMaps containing localized data with english values");
			}
			
		}
		else if (language.equalsIgnoreCase("zh") && (!sameCountry)){
			
			try{
				// initialize the xlUserDefLocalizedLabels with localisedvalues for 
				// the attributes from the user definition
				
				initLocalisedValues(xlUserDefLocalizedLabels,localizedNames, resultSet, xlUserDefLocalLabelsEn);
				
			}catch(Exception e){
				
				logger.error("An error occurred while initializing the hashMaps containing localized data with english values",e);
				throw new ImageGenerationException("GC.error.imageGenerationfailed", "An error occurred while initializing the hashMaps containing localized data with english values");
			}
			
		}
		
		Hashtable coordinateInfo = new Hashtable();
		
		ArrayList transformation = new ArrayList();
		try{
			// This linkedhashmap contains the dataset name as the key and the list of its fields as
			// the value to key in the linkedhashmap.
			LinkedHashMap datasets = new LinkedHashMap();
			
			// The hashmaps below are used for generating transformations.
			// The key to the hashmap is the datasetName and the value is an arraylist
			// holding the cell arrays of the datasets that can act as source
			// for the fields of that dataset.
			
			HashMap parentTransformationMap = new HashMap();
			HashMap childTransformationMap = new HashMap();

			DefaultGraphCell[] cellsParentcells = null;
			
			// initialize the icon file locations
			if(System.getProperty("file.separator")!=null){
		    	// The add and transformation icons sit directly in imagePath, while the edit,
		    	// delete and show-all icons sit in its icons subfolder. The separator is read from
		    	// the file.separator property, with File.separator as the fallback.
		    	plusIconPath = imagePath+System.getProperty("file.separator")+"attributeadd_ena.png";
		    	editIconPath = imagePath+System.getProperty("file.separator")+"icons"+System.getProperty("file.separator")+"attributeedit_ena.png";
		    	deleteIconPath = imagePath+System.getProperty("file.separator")+"icons"+System.getProperty("file.separator")+"attributedelete_ena.png";
		    	transformationIconPath = imagePath+System.getProperty("file.separator")+"trans.png";
		    	showAllIconPath = imagePath+System.getProperty("file.separator")+"icons"+System.getProperty("file.separator")+"toggle_ena.png";
		    }
		    else{
		    	plusIconPath = imagePath+File.separator+"attributeadd_ena.png";
		    	editIconPath = imagePath+File.separator+"icons"+File.separator+"attributeedit_ena.png";
		    	deleteIconPath = imagePath+File.separator+"icons"+File.separator+"attributedelete_ena.png";
		    	transformationIconPath = imagePath+File.separator+""+"trans.png";
		    	showAllIconPath = imagePath+File.separator+"icons"+File.separator+"toggle_ena.png";
		    }
			
			// The map keeps insertion order, which is also the drawing order: target, recon, user,
			// account, provisioning. The order matters because each dataset's edges can only reach
			// datasets placed before it, and the user dataset's position decides where the account
			// dataset goes. A recon-only trusted-source connector shows no account dataset. With
			// neither flag set the map stays empty and no dataset cells or swim lanes are built.
			if(isRecon && isProv){
				datasets.put("TargetFields",genadp.getTargetField());
				datasets.put("ReconFieldData",genadp.getReconFields());
				datasets.put("XLUserData",genadp.getUserdata());
				datasets.put("AccountData",genadp.getAccountData());
				datasets.put("ProvisioningData",genadp.getProvData());
			}
			if(!isRecon && isProv){
				datasets.put("XLUserData",genadp.getUserdata());
				datasets.put("AccountData",genadp.getAccountData());
				datasets.put("ProvisioningData",genadp.getProvData());
			}
			
			if(isRecon && !isProv){
				datasets.put("TargetFields",genadp.getTargetField());
				datasets.put("ReconFieldData",genadp.getReconFields());
				datasets.put("XLUserData",genadp.getUserdata());
				if(!genadp.getTrustedSourceReconciliation()){
					datasets.put("AccountData",genadp.getAccountData());
				}
								
			}
			Set set = datasets.keySet();
			Iterator itr = set.iterator();


			int i=0; // iteration counter for the linkedhshmap datasets
			while(itr.hasNext()){
				if (logger.isDebugEnabled())
					logger.debug("iterating datasets linkedHashMap i = "+i);
				String datasetName = (String)itr.next();
				if (logger.isDebugEnabled())
					logger.debug("datasetName = "+datasetName);
				ArrayList datasetFieldList = (ArrayList)datasets.get(datasetName);
				ArrayList parentFieldsList = new ArrayList();
				if (logger.isDebugEnabled())
					logger.debug("7");
				ArrayList childDatasetsList = new ArrayList();

				ArrayList deletedParentFieldsList = new ArrayList();
				// Multi-valued attributes become child datasets regardless of the dataset. The
				// remaining attributes are parent fields, subject to the user dataset filters
				// below.
				if(datasetFieldList!=null && datasetFieldList.size()>0){
					for(int j=0;j<datasetFieldList.size();j++){
						if (logger.isDebugEnabled())
							logger.debug("8");
						// Every entry of a dataset list must be an Attribute; the cast fails
						// otherwise and the whole call ends in ImageGenerationException.
						Attribute a = (Attribute)datasetFieldList.get(j);
						String strAttrName = a.getStrName();
						if (logger.isDebugEnabled())
							logger.debug("strAttrName is :"+strAttrName);
						if (logger.isDebugEnabled())
							logger.debug("9");
						if(a.isMultiValued()){
							if (logger.isDebugEnabled())
								logger.debug("a.isMultiValued()");
							childDatasetsList.add(datasetFieldList.get(j));
						}
						else{
							if (logger.isDebugEnabled())
								logger.debug("Not !a.isMultiValued()");
							//the password field is not shown on the User data of a pure recon connector
							if(datasetName.equalsIgnoreCase("XLUserData") && isRecon && !isProv && strAttrName.equalsIgnoreCase("Users.Password")){
								if (logger.isDebugEnabled()){
									logger.debug("For Only Recon Connector, Password field on User data would notbe displayed on User Dataset");
								}
							}

							else {
							if (logger.isDebugEnabled())
								logger.debug("Fetch User attribute localized label");
						// if the datasetName is user then only the attributes for which a localized label
						// is found are put in the parentFieldsList, the others are removed from the
						// dataset field list
							if(datasetName.equalsIgnoreCase("XLUserData") && isRecon){
							
								String localLabel = (String)xlUserDefLocalizedLabels.get(strAttrName);
							
								if(localLabel == null){
									localLabel = (String)xlUserDefLocalizedLabels.get(strAttrName.toUpperCase());
								}
							
								//If the attribute name starts with Users. the name without the prefix is also looked up
								if(localLabel == null && strAttrName.contains("Users.")){
									// split takes a regular expression, so the dot matches any
									// character. For Users.Email the result is an empty string and
									// Email, and the second part is looked up.
									String[] str = strAttrName.split("Users.");
									if(str.length == 2){
										localLabel = (String)xlUserDefLocalizedLabels.get(str[1]);
									}									
								}
								if(localLabel == null){
									
									// Fetched anew for each field that still has no label. A null
									// or empty mapping skips this step.
									Map<String, String> userAttraLookups = getEntityAttrAndColumnCodeLookup();
									
									if(userAttraLookups != null && userAttraLookups.size() > 0){
										
										if(userAttraLookups.get(strAttrName) != null)
											localLabel = (String)xlUserDefLocalizedLabels.get(userAttraLookups.get(strAttrName));
										
										if(localLabel == null && userAttraLookups.get(strAttrName.toUpperCase()) != null){
											
											localLabel = (String)xlUserDefLocalizedLabels.get(userAttraLookups.get(strAttrName.toUpperCase()));
										}
										
									}
									
								}
								
								if(localLabel == null){
									
									Map<String, String> userAttraMap = getMappingEntityAttrAndColumnCode();
									
									if(userAttraMap != null && userAttraMap.size() > 0){
										
										if(userAttraMap.get(strAttrName) != null)
											localLabel = (String)xlUserDefLocalizedLabels.get(userAttraMap.get(strAttrName));
										
										if(localLabel == null && userAttraMap.get(strAttrName.toUpperCase()) != null){
											
											localLabel = (String)xlUserDefLocalizedLabels.get(userAttraMap.get(strAttrName.toUpperCase()));
										}
										
									}
									
								}
								
								logger.info("Attribute Name - "+strAttrName+" Local label - "+localLabel);
								// Fields without a label are collected here and removed after the
								// loop, so the list is not shortened while it is being indexed.
								if(localLabel != null)
									parentFieldsList.add(datasetFieldList.get(j));
								else{
									deletedParentFieldsList.add(datasetFieldList.get(j));
									logger.info("Skipping attribute -"+strAttrName);
								}
							}else{
								parentFieldsList.add(datasetFieldList.get(j));
							 }
							}
						}
					}
				}
				// Removal acts on the list object returned by the adapter getter and relies on
				// Attribute equality.
				for(int p=0;p<deletedParentFieldsList.size();p++){
					Attribute a = (Attribute)deletedParentFieldsList.get(p);
					datasetFieldList.remove(a);
				}
				
				// Count of the child datasets and their fields, used to size the child cell array
				int cellsChildDatasetsSize = 0;

				if(childDatasetsList!=null && childDatasetsList.size()>0){
					if (logger.isDebugEnabled())
						logger.debug("childDatasetsList!=null");
					// Ends as k + F for k child datasets holding F fields in total: 2 child
					// datasets with 2 fields each give 6.
					cellsChildDatasetsSize = childDatasetsList.size();

					// for storing the childdata field cells of the children
					for(int j=0;j<childDatasetsList.size();j++){
						
						if (logger.isDebugEnabled())
							logger.debug("childDatasetsList.size() : "+childDatasetsList.size());
						Attribute childDataset = (Attribute)childDatasetsList.get(j);
						if(childDataset.getChildDataFields()!=null){
							cellsChildDatasetsSize = cellsChildDatasetsSize+childDataset.getChildDataFields().size();
						}
					}

				}
				if (logger.isDebugEnabled())
					logger.debug("10");
				// Each user field takes a field cell, a hover cell and an edit icon; the 2 header
				// cells and the show-all icon add 3, giving 3n+3. With only provisioning no edit
				// icons are drawn (2n+3). With both flags the Users.Password row has no edit icon,
				// so 3n+2 fits one password field: 4 fields including the password give 14 slots.
				if(datasetName.equalsIgnoreCase("XLUserData")){
					if(parentFieldsList!=null) {
						if(onlyProvisioning)
							cellsParentcells = new DefaultGraphCell[2*(parentFieldsList.size()) + 3];
						else if(isRecon && isProv)
							cellsParentcells = new DefaultGraphCell[3*(parentFieldsList.size())+3-1];
						else
							cellsParentcells = new DefaultGraphCell[3*(parentFieldsList.size())+3];
					}
					else {
						cellsParentcells = new DefaultGraphCell[3];
					}
				}

				else if(datasetName.equalsIgnoreCase("AccountData")){
					// A non-default field takes 4 cells (field, hover, edit, delete) and a default
					// field takes 3 (no delete). Adding 3 for the headers and the add icon gives
					// 4n - d + 3 when every key of the default map is one of the n fields: 5
					// fields with 2 defaults give 21.
					int defaultattrSize = defAttribsForAccountData.size();
					if(parentFieldsList!=null){
						cellsParentcells = new DefaultGraphCell[4*(parentFieldsList.size())-defaultattrSize+3];
					}else {
						cellsParentcells = new DefaultGraphCell[3];
					}
				}

				// Provisioning data field cell list creation; the ID field gets no edit icon.
				else if(datasetName.equalsIgnoreCase("ProvisioningData")){
					// In provisioning data the ID field also loses its edit icon, hence the extra
					// -1. With 5 fields and the 1 key of the provisioning copy the size is
					// 4*5-1-1+3 = 21.
					int defaultprovattrSize = defAttribsForProvData.size();
					if(parentFieldsList!=null){
						cellsParentcells = new DefaultGraphCell[4*(parentFieldsList.size())-defaultprovattrSize-1+3];
					}else {
						cellsParentcells = new DefaultGraphCell[3];
					}
				}

				else{
					if(parentFieldsList!=null){
						// Target and recon fields all carry edit and delete icons, giving 4n+3; 2
						// plain fields give 11.
						cellsParentcells = new DefaultGraphCell[4*(parentFieldsList.size())+3];
					} else
						cellsParentcells = new DefaultGraphCell[3];
				}
				
				// Reduces to 4k + 4F: each child dataset takes header, title, add and delete
				// cells, and each child field takes field, hover, edit and delete cells. For k=2
				// and F=4 this is 6 + 6 + 12 = 24. With no child datasets the array is empty and
				// is still inserted.
				DefaultGraphCell[] cellsChildDatasets = new DefaultGraphCell[cellsChildDatasetsSize+3*(childDatasetsList.size())+3*(cellsChildDatasetsSize-childDatasetsList.size())];

				if (logger.isDebugEnabled())
					logger.debug("after declaring cellsParentcells, and  cellsChildDatasets");
				Hashtable datasetCoordinates = new Hashtable();
				String localizedparentDatasetName = new String();

				double parentEndYcord =0;
				double parentleftXCord = 0;
				if (logger.isDebugEnabled())
					logger.debug("parentFieldsList!=null");
				if(datasetName.equalsIgnoreCase("AccountData")){
					if (logger.isDebugEnabled())
						logger.debug("datasetName.equalsIgnoreCase(GCConstants.CONNECTOR_DATA_SET_ACCOUNT_DATA)");

					// Account data goes under the user dataset: its header starts 140/3 (about
					// 46.7) px below the user fields' bottom, at the user column's x.
					vertical_spacing = vertical_space_occupied+(140.0/3);
					horizontal_spacing = userdateStartX;

				}
				if(datasetName.equalsIgnoreCase("ProvisioningData")){
					if (logger.isDebugEnabled())
						logger.debug("datasetName.equalsIgnoreCase(GCConstants.CONNECTOR_DATA_SET_ACCOUNT_DATA)");
					// Reset after the account dataset so provisioning starts at the normal top,
					// one column right of the user and account column.
					vertical_spacing = 140;
				}


				if(datasetName.equalsIgnoreCase("XLUserData")){
					
					if (logger.isDebugEnabled())
						logger.debug("datasetName.equalsIgnoreCase(GCConstants.CONNECTOR_DATA_SET_USER_DATA)");
					
					if(genadp.getReconciliationEnabled()){
						if (logger.isDebugEnabled())
							logger.debug("11");
						// With a 500 px step the user column is pulled 250 px left: target at 40,
						// recon at 540, then user at 1040 - 250 = 790. The user dataset also
						// starts at half the current vertical spacing, 70 when the spacing is 140.
						horizontal_spacing = horizontal_spacing-(jgraphdatasetxdifference*0.5);
					}
					vertical_spacing = vertical_spacing/2;
				}
				
				if ( (datasetName.equals("TargetFields")) || (datasetName.equals("ReconFieldData"))) {

					// Target and recon datasets are titled with the connector name; the others
					// take their title from localizedNames.
					localizedparentDatasetName = genadp.getStrTargetName();
				}else
					localizedparentDatasetName = (String)localizedNames.get(datasetName);

				// setParentcells fills cellsParentcells and advances horizontal_spacing. It must
				// run before the bounds of cell 0 are read below.
				datasetCoordinates = setParentcells(cellsParentcells, parentFieldsList,datasetName, Color.WHITE,parentTransformationMap,
							localizedparentDatasetName,xlUserDefLocalizedLabels,defAttribsForAccountData,transformation,genadp.getTrustedSourceReconciliation(),localizedNames);

				//The Rectangle2D bounds provided for the cell in the layout cache, and represents the upper left corner of the cell, and its absolute width and height
				Rectangle2D r = GraphConstants.getBounds(cellsParentcells[0].getAttributes());
				// Cell 0 is the 22 px header, so this is the y just below the last parent field. A
				// header at 70 with 4 fields gives 92 + 88 = 180. Child datasets start 60 px below
				// this y.
				parentEndYcord = r.getMaxY() + (22*(parentFieldsList.size()));
				parentleftXCord = r.getMinX();

				if (logger.isDebugEnabled())
					logger.debug("parentEndYcord : "+parentEndYcord);
				if (logger.isDebugEnabled())
					logger.debug("parentleftXCord : "+parentleftXCord);
				
				// With a 500 px step and a 200 px cell the offset is 62.5. A user column at 790
				// sets swimLaneXVal[2] to 790 + 84.375 - 250 = 624.375, and a recon column at 540
				// sets swimLaneXVal[1] to 540 - 150 = 390. A provisioning column at 1290 sets
				// swimLaneXVal[3] to 1140. With only provisioning, swimLaneXVal[2] is 0.
				double offset = 0.125*jgraphdatasetxdifference;
				
				swimLaneXVal[0] = 0.0;
				if(datasetName.equalsIgnoreCase("XLUserData")){
					// Remembered so the account dataset, which comes next, lines up under the user
					// column.
					userdateStartX=r.getMinX();
					vertical_space_occupied = parentEndYcord;
					if(!isRecon && isProv)
						swimLaneXVal[2] = 0.0;
					else
						swimLaneXVal[2] = parentleftXCord + (1.35*offset)-(0.50*jgraphdatasetxdifference);
				}

					
				if(datasetName.equalsIgnoreCase("ReconFieldData"))
					swimLaneXVal[1] = parentleftXCord - (0.50*(jgraphdatasetxdifference-jgraphcellwidth));

				if(datasetName.equalsIgnoreCase("ProvisioningData")){
					swimLaneXVal[3] = parentleftXCord - (0.50*(jgraphdatasetxdifference-jgraphcellwidth));
				}
					

				if(childDatasetsList!=null && childDatasetsList.size()>0){

					datasetCoordinates = setChildCells(cellsChildDatasets,childDatasetsList,Color.WHITE,datasetCoordinates
							,parentEndYcord,parentleftXCord,childTransformationMap,datasetName,genadp.getStrTargetName(),transformation,genadp.getTrustedSourceReconciliation(),localizedNames);
					if (logger.isDebugEnabled())
						logger.debug("after calling setChildCells");
				}

				//adding the dataset coordinates into the coordinateInfo hashtable which stores each dataset coordinates under the data set name.
				//the value to the coordinateInfo hashtable is another hashtable.
				coordinateInfo.put(datasetName,datasetCoordinates);
				
				// Stored so initTransformationMap can hand these arrays to later datasets as edge
				// sources.
				if(datasetName.equalsIgnoreCase("TargetFields")){
					targetDataParentcells = cellsParentcells;
					targetDataChildDatasets = cellsChildDatasets;
					if (logger.isDebugEnabled())
						logger.debug("dataset = target data");
				}
				if(datasetName.equalsIgnoreCase("ReconFieldData")){
					reconDataParentcells = cellsParentcells;
					reconDataChildDatasets = cellsChildDatasets;
					if (logger.isDebugEnabled())
						logger.debug("dataset = recon data");
				}
				if(datasetName.equalsIgnoreCase("AccountData")){
					accountDataParentcells = cellsParentcells;
					accountDataChildDatasets = cellsChildDatasets;
					if (logger.isDebugEnabled())
						logger.debug("dataset = account data");
				}
				if(datasetName.equalsIgnoreCase("ProvisioningData")){
					provDataParentcells = cellsParentcells;
					provDataChildDatasets = cellsChildDatasets;
					if (logger.isDebugEnabled())
						logger.debug("dataset = prov data");
				}

				if(datasetName.equalsIgnoreCase("XLUserData")){
					userDataParentcells = cellsParentcells;
					if (logger.isDebugEnabled())
						logger.debug("dataset = user data");
				}
				
	
				// Need to find the highest end Y coordinate.
				Rectangle2D rparent = GraphConstants.getBounds(cellsParentcells[0].getAttributes());
				// One more row than parentEndYcord leaves 22 px under the last field. The lane
				// height is the tallest such bottom over all datasets.
				double parentEndY = rparent.getMaxY() + (22*(parentFieldsList.size()+1));
				if(swimLaneHeight < parentEndY)
					swimLaneHeight = parentEndY;

				if(cellsChildDatasets!=null && cellsChildDatasets.length>0){
					// The last child cell is the delete icon of the last child block, which sits
					// on that block's header row. A child block therefore raises the lane height
					// to 88 px below that header icon.
					Rectangle2D rchild = GraphConstants.getBounds(cellsChildDatasets[cellsChildDatasets.length-1].getAttributes());
					double childEndY = rchild.getMaxY() + (22*4);
					if(swimLaneHeight < childEndY)
						swimLaneHeight = childEndY;
				}

				// Turning off selection of inserted cells keeps each batch out of the graph's
				// selection.
				graph.getGraphLayoutCache().setSelectsAllInsertedCells(false);
				graph.getGraphLayoutCache().insert(cellsParentcells);

				graph.getGraphLayoutCache().setSelectsAllInsertedCells(false);
				graph.getGraphLayoutCache().insert(cellsChildDatasets);
				graph.getGraphLayoutCache().setSelectsAllInsertedCells(false);

				// Rebuilt after each dataset so the next dataset sees this one's arrays as
				// sources.
				initTransformationMap(parentTransformationMap,childTransformationMap);
				if(logger.isDebugEnabled()){
					logger.debug("after calling initTransformationMap");
				}


				i++;
			}

			// Pixels per character for swim lane titles. It is raised to 25 when a title has
			// non-ASCII characters, detected by its UTF-8 byte length differing from its character
			// count.
			int scalefactor = 12;
			
			//Creating swimlanes and adding to the diagram.
			if(isRecon && isProv){
				DefaultGraphCell[] swimLanes = new DefaultGraphCell[4];
				
				// Four lanes are drawn from left to right, titled from swimLaneSource,
				// swimLaneRecon, swimLaneOIM and swimLaneProv. Each spans from its recorded x to
				// the next lane's x, with the full lane height, alternating gray and white.
				swimLanes[0] = createBorder("<html> <font size=6 color=\""+headerTextColor+"\">"+(String)localizedNames.get("swimLaneSource")+"</font> </html>",swimLaneXVal[0],0,
						(swimLaneXVal[1]-swimLaneXVal[0]), this.swimLaneHeight,grayswimLaneColor);

				double w = swimLaneXVal[2]-swimLaneXVal[1];
				String name = (String) localizedNames.get("swimLaneRecon");
				if (name.getBytes("UTF-8").length != name.length())
					scalefactor=25;
				
				// A 234.375 px recon lane gives 19 characters, so Reconciliation Staging (22
				// characters) is split at its space onto two lines. A title that is not exactly
				// two words is cut at maxRange-1 instead.
				int maxRange = new Double(w/scalefactor).intValue();
				if(name.length()>maxRange){
					String[] dataValuesDelim = name.split(" ");
					if(dataValuesDelim.length==2)
						name = dataValuesDelim[0]+"<br>"+dataValuesDelim[1];
					else name = name.substring(0,maxRange-1)+"<br>"+name.substring(maxRange-1, name.length());
				}
				
				swimLanes[1] = createBorder("<html> <font size=6 color=\""+headerTextColor+"\">"+name+"</font> </html>",swimLaneXVal[1],0,
						(swimLaneXVal[2]-swimLaneXVal[1]), this.swimLaneHeight,Color.WHITE);
				
				swimLanes[2] = createBorder("<html> <font size=6 color=\""+headerTextColor+"\">"+(String) localizedNames.get("swimLaneOIM")+"</font> </html>",swimLaneXVal[2],0,
						(swimLaneXVal[3]-swimLaneXVal[2]), this.swimLaneHeight,grayswimLaneColor);
				
				// The provisioning lane has a fixed width of 250 plus one eighth of the column
				// step, 312.5 px for a 200 px cell, giving 26 characters, so Provisioning Staging
				// (20) stays on one line. scalefactor is not recomputed here and keeps the value
				// chosen for the recon title.
				w = 250+(0.125*jgraphdatasetxdifference);
				maxRange = new Double(w/scalefactor).intValue();
				name = (String)localizedNames.get("swimLaneProv");
				if(name.length()>maxRange){
					String[] dataValuesDelim = name.split(" ");
					if(dataValuesDelim.length==2)
						name = dataValuesDelim[0]+"<br>"+dataValuesDelim[1];
					else name = name.substring(0,maxRange-2)+"<br>"+name.substring(maxRange-2, name.length());
				}
				
				swimLanes[3] = createBorder("<html><b><font size=6 color=\""+headerTextColor+"\">"+name+"</font></b></html>",swimLaneXVal[3],0,
						w, this.swimLaneHeight,Color.WHITE);
				
				
				graph.getGraphLayoutCache().setSelectsAllInsertedCells(false);
				graph.getGraphLayoutCache().insert(swimLanes);
				// toBack puts the lanes behind the dataset cells and edges inserted earlier.
				graph.getGraphLayoutCache().toBack(swimLanes);
				graph.getGraphLayoutCache().setSelectsAllInsertedCells(false);
			}
			
			// only recon enabled
			if(isRecon && !isProv){

				// Three lanes: source, recon staging and the lane starting at swimLaneXVal[2].
				DefaultGraphCell[] swimLanes = new DefaultGraphCell[3];
				
				swimLanes[0] = createBorder("<html> <font size=6 color=\""+headerTextColor+"\">"+(String)localizedNames.get("swimLaneSource")+"</font> </html>",swimLaneXVal[0],0,
						(swimLaneXVal[1]-swimLaneXVal[0]), this.swimLaneHeight,grayswimLaneColor);
				
				double w = swimLaneXVal[2]-swimLaneXVal[1];
				String name = (String)localizedNames.get("swimLaneRecon");
				
				if (name.getBytes("UTF-8").length != name.length())
					scalefactor=25;
				
				int maxRange = new Double(w/scalefactor).intValue();
				if(name.length()>maxRange){
					String[] dataValuesDelim = name.split(" ");
					if(dataValuesDelim.length==2)
						name = dataValuesDelim[0]+"<br>"+dataValuesDelim[1];
					else name = name.substring(0,maxRange-1)+"<br>"+name.substring(maxRange-1, name.length());
				}
				
				swimLanes[1] = createBorder("<html> <font size=6 color=\""+headerTextColor+"\">"+name+"</font> </html>",swimLaneXVal[1],0,
						(swimLaneXVal[2]-swimLaneXVal[1]), this.swimLaneHeight,Color.WHITE);
				
				swimLanes[2] = createBorder("<html><b><font size=6 color=\""+headerTextColor+"\">"+(String)localizedNames.get("swimLaneOIM")+"</font></b></html>",swimLaneXVal[2],0,
						(swimLaneXVal[1]-swimLaneXVal[0]), this.swimLaneHeight,grayswimLaneColor);
				
				graph.getGraphLayoutCache().setSelectsAllInsertedCells(false);
				graph.getGraphLayoutCache().insert(swimLanes);
				graph.getGraphLayoutCache().toBack(swimLanes);
				graph.getGraphLayoutCache().setSelectsAllInsertedCells(false);
			}

			// Only prov enabled
			if(!isRecon && isProv){
				
				// Two lanes, starting at swimLaneXVal[2] (0 in this mode) and at swimLaneXVal[3].
				DefaultGraphCell[] swimLanes = new DefaultGraphCell[2];

				swimLanes[0] = createBorder("<html> <font size=6 color=\""+headerTextColor+"\">"+(String)localizedNames.get("swimLaneOIM")+"</font> </html>",swimLaneXVal[2],0,
						(swimLaneXVal[3]-swimLaneXVal[2]), this.swimLaneHeight,grayswimLaneColor);

				double w = 250+(0.125*jgraphdatasetxdifference);
				String name = (String)localizedNames.get("swimLaneProv");
				
				if (name.getBytes("UTF-8").length != name.length())
					scalefactor=25;
				
				int maxRange = new Double(w/scalefactor).intValue();
				if(name.length()>maxRange){
					
					String[] dataValuesDelim = name.split(" ");
					if(dataValuesDelim.length==2)
						name = dataValuesDelim[0]+"<br>"+dataValuesDelim[1];
					else name = name.substring(0,maxRange-2)+"<br>"+name.substring(maxRange-2, name.length());
				}
				
				swimLanes[1] = createBorder("<html><b><font size=6 color=\""+headerTextColor+"\">"+name+"</font></b></html>",swimLaneXVal[3],0,
						(swimLaneXVal[3]-swimLaneXVal[2]), this.swimLaneHeight,Color.WHITE);

				graph.getGraphLayoutCache().setSelectsAllInsertedCells(false);
				graph.getGraphLayoutCache().insert(swimLanes);
				graph.getGraphLayoutCache().toBack(swimLanes);
				graph.getGraphLayoutCache().setSelectsAllInsertedCells(false);
			}

			// Painted only after every dataset, edge and lane has been inserted.
			byte[] image = genImage();
			if(logger.isDebugEnabled()){
				logger.debug("after calling genImage");
			}
			
			// Both values go into a Hashtable, which rejects null. A null image from genImage
			// therefore ends in the catch below as ImageGenerationException.
			coordinateInfo.put("Transformation",transformation);
			coordinateInfo.put("ConnectorImage", image);
			

		}catch(Exception e){
			logger.error(e.getMessage(), e);
			throw new ImageGenerationException("GC.error.imageGenerationfailed", "An error occurred while generating the image representing the OIM datasets");
		}
		if (logger.isDebugEnabled())
			logger.debug("coordinateInfo :" + coordinateInfo);
		return coordinateInfo;
	}

	/**
	 * Places one parent dataset at the current cursor: a 22 px header with its title, one 22 px
	 * row per field with a hover cell and edit/delete icons, and an add or show-all icon in the
	 * header. Each cell's bounds are registered in the returned Hashtable, and each field's
	 * transformation is drawn. cellsParentcells must be sized by the formulas in generateImage.
	 * Cells are filled in the order header, title, then per field the row, hover and icons, and
	 * finally the header icon. The method ends by moving horizontal_spacing one column step right.
	 */
	private Hashtable setParentcells(DefaultGraphCell[] cellsParentcells,ArrayList parentFieldsList, String datasetName,Color parentfieldcolor
			,HashMap parentTransformationMap,String localizedparentDatasetName,HashMap xlUserDefLocalizedLabels,HashMap defAttribsForAccountData,
			ArrayList transformation,boolean trustedRecon,HashMap localizedNames)throws Exception	{
		Hashtable parentCordinates = new Hashtable();
		try{

			GCUtilities gcUtilitiesObj = new GCUtilities();
			double	x = horizontal_spacing;
			double y = vertical_spacing;
			// Neighbour flags passed to setTransformations; they are refreshed only for rows that
			// have a transformation.
			boolean prevCellTransformed = true;
			boolean nextCellTransformed = true;
			double jgraphcellwidth = gcUtilitiesObj.getJgraphwidth();

			double jgraphdatasetxdifference = jgraphcellwidth+300; // increasing horizontal spacing between two data sets

			// Cell 0 is the full-width header box. The title at cell 1 starts 30 px in, leaving
			// room for the icon added at the end.
			cellsParentcells[0] = createVertex("", x, y, (jgraphcellwidth), 22, headerBGColor, true,false,true,0,false,false,new ArrayList());

			// shorten the parent dataset name if it does not fit into the header
			int maxRange = new Double((jgraphcellwidth-51)/JGRAPH_SCALE_FACTOR).intValue();
			if(localizedparentDatasetName.length()>=maxRange-1){
				localizedparentDatasetName = localizedparentDatasetName.substring(0, maxRange-3);
				localizedparentDatasetName = localizedparentDatasetName+"..";
			}
			
			cellsParentcells[1] = createVertex(localizedparentDatasetName, x+30, y+1, (jgraphcellwidth-31), 20, headerBGColor, false, false,true,0,false,false,new ArrayList());
			y = y+22;

			// Y coordinate of the first field cell of this parent dataset
			double yStartFirstCell = y;
			
			// Y coordinate below the last field cell of this parent dataset
			double yendLastCell = y + (22*(parentFieldsList.size()));

			int cellIndex=1; // the two header cells are already added
			
			// alternative keys under which the label of a user field may be stored
			HashMap transformMap = new HashMap();
			transformMap.put("Organizations.Organization Name", "Organizations.Key");
			transformMap.put("Users.Manager Login", "Users.Manager Key");
			
			if(parentFieldsList!=null && parentFieldsList.size()>0){
				for(int ii=0;ii<parentFieldsList.size();ii++){
					if (logger.isDebugEnabled())
						logger.debug("strFieldName: "+ ((Attribute) parentFieldsList.get(ii)).getStrName());
				}
				for(int i=0;i<parentFieldsList.size();i++){

					boolean hasmultiLiteral = false;
					String strFieldName = ((Attribute)parentFieldsList.get(i)).getStrName();

					//  get the localized fieldname for the strFieldName
					if(datasetName.equalsIgnoreCase("XLUserData")){
						String localLabel = (String)xlUserDefLocalizedLabels.get(strFieldName);
						
						if(null == localLabel){
							localLabel = (String)xlUserDefLocalizedLabels.get(transformMap.get(strFieldName));
						}
						
						if (logger.isDebugEnabled())
							logger.debug("userfield name" + strFieldName);
						if (logger.isDebugEnabled())
							logger.debug("local label :" + localLabel);
						if(localLabel == null){
							localLabel = (String)xlUserDefLocalizedLabels.get(strFieldName.toUpperCase());
						}

						//If the attribute name starts with Users. the name without the prefix is also looked up
						if(localLabel == null && strFieldName.contains("Users.")){
							String[] str = strFieldName.split("Users.");
							if(str.length == 2){
								localLabel = (String)xlUserDefLocalizedLabels.get(str[1]);

								if(localLabel == null){
									localLabel = (String)xlUserDefLocalizedLabels.get(str[1].toUpperCase());
								}
								
								// This case-insensitive scan does not stop at a match, so the last
								// matching key wins.
								if (localLabel == null) {
									Set keySet = xlUserDefLocalizedLabels.keySet();
									Iterator it = keySet.iterator();
									while (it.hasNext()) {
										String key = (String) it.next();
										if (key.equalsIgnoreCase(str[1])) {
											if (logger.isDebugEnabled()) {
												logger.debug("Inside setParentcells");

											}

											localLabel = (String) xlUserDefLocalizedLabels.get(key);
										}
									}
								}
							}
							
						}
						
						if(localLabel == null){
							
							Map<String, String> userAttraLookups = getEntityAttrAndColumnCodeLookup();
							
							if(userAttraLookups != null && userAttraLookups.size() > 0){
								
								if(userAttraLookups.get(strFieldName) != null)
									localLabel = (String)xlUserDefLocalizedLabels.get(userAttraLookups.get(strFieldName));
								
								if(localLabel == null && userAttraLookups.get(strFieldName.toUpperCase()) != null){
									
									localLabel = (String)xlUserDefLocalizedLabels.get(userAttraLookups.get(strFieldName.toUpperCase()));
								}
								
							}
							
						}
						
						if(localLabel == null){
							
							Map<String, String> userAttraMap = getMappingEntityAttrAndColumnCode();
							
							if(userAttraMap != null && userAttraMap.size() > 0){
								
								if(userAttraMap.get(strFieldName) != null)
									localLabel = (String)xlUserDefLocalizedLabels.get(userAttraMap.get(strFieldName));
								
								if(localLabel == null && userAttraMap.get(strFieldName.toUpperCase()) != null){
									
									localLabel = (String)xlUserDefLocalizedLabels.get(userAttraMap.get(strFieldName.toUpperCase()));
								}
								
							}
							
						}
						
						if(localLabel == null){
							Set keySet = xlUserDefLocalizedLabels.keySet();
							Iterator it = keySet.iterator();
							while (it.hasNext()) {
								String key = (String) it.next();
								if(key.equalsIgnoreCase(strFieldName)
										||(key.equalsIgnoreCase("Users."+strFieldName))){
									localLabel = (String)xlUserDefLocalizedLabels.get(key);
								}
							}
														
						}
						// no label found, dump the lookup maps
						if(localLabel == null ){
							if (logger.isDebugEnabled())
								logger.debug("Printing xlUserDefLocalizedLabels");
							if (logger.isDebugEnabled())
								logger.debug("userfield name"+strFieldName);
							Iterator iterator = xlUserDefLocalizedLabels.keySet().iterator();  
							while (iterator.hasNext()) {
								String key = iterator.next().toString();
								String value = String.valueOf(xlUserDefLocalizedLabels.get(key));  
								if (logger.isDebugEnabled())
									logger.debug(key + " " + value);
							}
							if (logger.isDebugEnabled())
								logger.debug("Printing userAttraLookups");
							Map<String, String> userAttraLookups = getEntityAttrAndColumnCodeLookup();
							if(userAttraLookups == null)
								userAttraLookups = new HashMap<String, String>();
							Iterator lookupKeyIterator = userAttraLookups.keySet().iterator();  
							while (lookupKeyIterator.hasNext()) {
								String key = lookupKeyIterator.next().toString();
								String value = String.valueOf(userAttraLookups.get(key));  
								if (logger.isDebugEnabled())
									logger.debug(key + " " + value);
							}
							if (logger.isDebugEnabled())
								logger.debug("Printing userAttraMap");
							Map<String, String> userAttraMap = getMappingEntityAttrAndColumnCode();
							if(userAttraMap == null)
								userAttraMap = new HashMap<String, String>();
							Iterator mappingKeyIterator = userAttraMap.keySet().iterator();  
							while (mappingKeyIterator.hasNext()) {
								String key = mappingKeyIterator.next().toString();
								String value = String.valueOf(userAttraMap.get(key));  
								if (logger.isDebugEnabled())
									logger.debug(key + " " + value);	
							}
						}
						logger.info("userfield name" + strFieldName);
						logger.info("local label :" + localLabel);
						if(localLabel == null)
							localLabel = strFieldName;
						// cellIndex is advanced before each store, so after the two header cells
						// the first field lands at index 2.
						cellIndex = cellIndex+1;			
						// Passing true for isParentField makes createVertex key this cell by the
						// field's metadata code with #PF appended.
						cellsParentcells[cellIndex] = createVertex(localLabel, x, y, jgraphcellwidth, 22, parentfieldcolor, true,false,false,parentCordinates,datasetName,"",true,false,"",xlUserDefLocalizedLabels,2);
					}

					else if(datasetName.equalsIgnoreCase("AccountData")){
						// The status attribute is shown under its name from localizedNames; other
						// account fields show their raw names.
						if(!strFieldName.equals("OIM_OBJECT_STATUS")){
							cellIndex = cellIndex+1;
							cellsParentcells[cellIndex] = createVertex(strFieldName, x, y, jgraphcellwidth, 22, parentfieldcolor, true,false,false,parentCordinates,datasetName,"",true,false,"",xlUserDefLocalizedLabels,2);
						}else{
							cellIndex = cellIndex+1;
							cellsParentcells[cellIndex] = createVertex((String)localizedNames.get(strFieldName), x, y, jgraphcellwidth, 22, parentfieldcolor, true,false,false,parentCordinates,datasetName,"",true,false,"",xlUserDefLocalizedLabels,2);
						}

					} else{
						cellIndex = cellIndex+1;
						cellsParentcells[cellIndex] = createVertex(strFieldName, x, y, jgraphcellwidth, 22, parentfieldcolor, true,false,false,parentCordinates,datasetName,"",true,false,"",xlUserDefLocalizedLabels,2);
					}

					// Checking for transformations associated with each of the fields
					// parentdataset. This section of code is not required for target
					// data. Hence this section will not be entered for the target data.
					if(!datasetName.equalsIgnoreCase("TargetFields")){
						// Fields of every dataset other than TargetFields must be
						// AttributeWithSource. Another Attribute type fails this cast and aborts
						// the dataset with a wrapped exception.
						Transformation t = ((AttributeWithSource)parentFieldsList.get(i)).getSource();
						if (t!=null){

							// recording if it is the first or the last cell
							if(i==0){
								prevCellTransformed = false;
								if(parentFieldsList.size()>1)
									nextCellTransformed = isCellTransformedWithLiteralSource((AttributeWithSource)parentFieldsList.get(i+1));
								else nextCellTransformed = false;
							}
							if(i == (parentFieldsList.size()-1)){
								nextCellTransformed = false;
								if(parentFieldsList.size()>1)
									prevCellTransformed = isCellTransformedWithLiteralSource((AttributeWithSource)parentFieldsList.get(i-1));
								else prevCellTransformed = false;
							}
							if(i > 0 && i < (parentFieldsList.size()-1)){
								prevCellTransformed = isCellTransformedWithLiteralSource((AttributeWithSource)parentFieldsList.get(i-1));
								nextCellTransformed = isCellTransformedWithLiteralSource((AttributeWithSource)parentFieldsList.get(i+1));
							}

							// Parent fields resolve their sources through parentTransformationMap
							// under this dataset's name.
							setTransformations(datasetName,cellsParentcells[cellIndex],t,true,parentTransformationMap,
									prevCellTransformed,nextCellTransformed,yStartFirstCell,yendLastCell,xlUserDefLocalizedLabels,transformation,trustedRecon,localizedNames);
						}
					}
					// Adding the grey 'mouse hover' cell for this parent field
					cellIndex = cellIndex+1;
					// A borderless 43 x 20 cell covering the right end of the row, where the edit
					// and delete icons sit. Its name is empty, so its key is just #PF, and the
					// dataset's coordinate table keeps only the last hover cell registered under
					// it.
					cellsParentcells[cellIndex] = createVertex("", x+(jgraphcellwidth-45), y+1, 43, 20, parentfieldcolor, false, true,false,parentCordinates,datasetName,"",true,false,"",xlUserDefLocalizedLabels,-1);

					// Adding the edit/delete icons for this parent field
					if(datasetName.equalsIgnoreCase("XLUserData")){
						// User fields get only an edit icon, none at all with only provisioning,
						// and the password row gets none. These rules match the user array sizes
						// in generateImage.
						if(!onlyProvisioning){
							ImageIcon ic = new ImageIcon(editIconPath);
							String IconName = "edit"+ "#" + ((Attribute)parentFieldsList.get(i)).getStrName();
						
							if(!strFieldName.equalsIgnoreCase("Users.Password")){
								cellIndex = cellIndex+1;
								cellsParentcells[cellIndex] = createVertex("", x+(jgraphcellwidth-41), y+2, ic.getIconWidth(), ic.getIconHeight(), parentfieldcolor, true, true,false,parentCordinates,datasetName,"",true,false,IconName,xlUserDefLocalizedLabels,-1);
								GraphConstants.setIcon(cellsParentcells[cellIndex].getAttributes(),ic);
								GraphConstants.setAutoSize(cellsParentcells[cellIndex].getAttributes(),true);
							}

						}
					}else if(datasetName.equalsIgnoreCase("AccountData")|| datasetName.equalsIgnoreCase("ProvisioningData")){
						// Default attributes get an edit icon but no delete icon, and in
						// provisioning data the ID field gets neither. Other fields get edit at 41
						// px and delete at 21 px from the cell's right edge.
						if(defAttribsForAccountData.containsKey(((Attribute)parentFieldsList.get(i)).getStrName())){
							ImageIcon ic = new ImageIcon(editIconPath);
							String fieldName = ((Attribute)parentFieldsList.get(i)).getStrName();
							String IconName = "edit"+ "#" + ((Attribute)parentFieldsList.get(i)).getStrName();
							if(datasetName.equalsIgnoreCase("ProvisioningData") && fieldName.equalsIgnoreCase(GCConstants.ACCOUNT_ID_FIELD)){
								if (logger.isDebugEnabled())
									logger.debug("No Edit button on ID field in Provisioning data");
							}else{
								cellIndex = cellIndex+1;
								cellsParentcells[cellIndex] = createVertex("", x+(jgraphcellwidth-41), y+2, ic.getIconWidth(), ic.getIconHeight(), parentfieldcolor, true, true,false,parentCordinates,datasetName,"",true,false,IconName,xlUserDefLocalizedLabels,-1);
								GraphConstants.setIcon(cellsParentcells[cellIndex].getAttributes(),ic);
								GraphConstants.setAutoSize(cellsParentcells[cellIndex].getAttributes(),true);
							}

						}else{
							ImageIcon ic = new ImageIcon(editIconPath);
							String IconName = "edit"+ "#" + ((Attribute)parentFieldsList.get(i)).getStrName();
							cellIndex = cellIndex+1;
							cellsParentcells[cellIndex] = createVertex("", x+(jgraphcellwidth-41), y+2, ic.getIconWidth(), ic.getIconHeight(), parentfieldcolor, true, true,false,parentCordinates,datasetName,"",true,false,IconName,xlUserDefLocalizedLabels,-1);
							GraphConstants.setIcon(cellsParentcells[cellIndex].getAttributes(),ic);
							GraphConstants.setAutoSize(cellsParentcells[cellIndex].getAttributes(),true);

							ic = new ImageIcon(deleteIconPath);
							IconName = "delete" + "#" + ((Attribute)parentFieldsList.get(i)).getStrName();
							cellIndex = cellIndex+1;
							cellsParentcells[cellIndex] = createVertex("", x+(jgraphcellwidth-21), y+2, ic.getIconWidth(), ic.getIconHeight(), parentfieldcolor, true, true,false,parentCordinates,datasetName,"",true,false,IconName,xlUserDefLocalizedLabels,-1);
							GraphConstants.setIcon(cellsParentcells[cellIndex].getAttributes(),ic);
							GraphConstants.setAutoSize(cellsParentcells[cellIndex].getAttributes(),true);
						}

					}else{
						ImageIcon ic = new ImageIcon(editIconPath);
						String IconName = "edit"+ "#" + ((Attribute)parentFieldsList.get(i)).getStrName();
						cellIndex = cellIndex+1;
						cellsParentcells[cellIndex] = createVertex("", x+(jgraphcellwidth-41), y+2, ic.getIconWidth(), ic.getIconHeight(), parentfieldcolor, true, true,false,parentCordinates,datasetName,"",true,false,IconName,xlUserDefLocalizedLabels,-1);
						GraphConstants.setIcon(cellsParentcells[cellIndex].getAttributes(),ic);
						GraphConstants.setAutoSize(cellsParentcells[cellIndex].getAttributes(),true);

						ic = new ImageIcon(deleteIconPath);
						IconName = "delete" +"#"+  ((Attribute)parentFieldsList.get(i)).getStrName();
						cellIndex = cellIndex+1;
						cellsParentcells[cellIndex] = createVertex("", x+(jgraphcellwidth-21), y+2, ic.getIconWidth(), ic.getIconHeight(), parentfieldcolor, true, true,false,parentCordinates,datasetName,"",true,false,IconName,xlUserDefLocalizedLabels,-1);
						GraphConstants.setIcon(cellsParentcells[cellIndex].getAttributes(),ic);
						GraphConstants.setAutoSize(cellsParentcells[cellIndex].getAttributes(),true);
					}
					y = y+22;
				}
			}
			
			// show all icon in user data and plus icon for the others
			if(datasetName.equalsIgnoreCase("XLUserData")){
				// The header icon goes 5 px from the left and 2 px down, inside the 30 px gap
				// before the title. The else branch covers every dataset other than the user one.
				x = horizontal_spacing+5;
				y = vertical_spacing+2;
				ImageIcon ic = new ImageIcon(showAllIconPath);
				if (logger.isDebugEnabled())
					logger.debug("ic.getIconHeight() :" + ic.getIconHeight());
				if (logger.isDebugEnabled())
					logger.debug("ic.getIconWidth() :" + ic.getIconWidth());
				cellIndex = cellIndex +1;
				cellsParentcells[cellIndex] = createVertex("", x, y, ic.getIconWidth(), ic.getIconHeight(), parentfieldcolor, true, true, false,parentCordinates,datasetName,"",true,false,"showall",xlUserDefLocalizedLabels,-1);
				GraphConstants.setIcon(cellsParentcells[cellIndex].getAttributes(), ic);
				GraphConstants.setAutoSize(cellsParentcells[cellIndex].getAttributes(),true);

			}else if(! datasetName.equalsIgnoreCase("XLUserData")){
				
				x = horizontal_spacing+5;
				y = vertical_spacing+2;
				ImageIcon ic = new ImageIcon(plusIconPath);
				if (logger.isDebugEnabled())
					logger.debug("ic.getIconHeight() :" + ic.getIconHeight());
				if (logger.isDebugEnabled())
					logger.debug("ic.getIconWidth() :" + ic.getIconWidth());
				cellIndex = cellIndex +1;// to add the PlusIcon
				cellsParentcells[cellIndex] = createVertex("", x, y, ic.getIconWidth(), ic.getIconHeight(), parentfieldcolor, true, true, false,parentCordinates,datasetName,"",true,false,"plus",xlUserDefLocalizedLabels,-1);
				GraphConstants.setIcon(cellsParentcells[cellIndex].getAttributes(), ic);
				GraphConstants.setAutoSize(cellsParentcells[cellIndex].getAttributes(),true);
			}

			// The next dataset starts one column step right, e.g. from 40 to 540 with a 200 px
			// cell.
			horizontal_spacing = horizontal_spacing+jgraphdatasetxdifference;

		}catch(Exception e){
			logger.error(e.getMessage());
			throw new Exception("An Exception occurred while rendering parent dataset '"+datasetName+"' along with its fields on the image",e);
		}
		// Cleared so the next dataset's first multi-parameter transformation starts in the
		// further-left literal column.
		literalatleft=false;
		return parentCordinates;
	}

	// for each child dataset this adds:
	//.. the header cell and the label cell of the child dataset
	//.. a cell for each of its fields together with the hover cell and the edit and delete icons
	//.. the plus and delete icons of the child dataset
	private Hashtable setChildCells(DefaultGraphCell[] cellsChildDatasets,ArrayList childDatasetsList,Color childfieldcolor
			,Hashtable datasetCoordinates,double parentEndYcord,double parentleftXCord
			,HashMap childTransformationMap, String parentDatasetName,String adapterName,ArrayList transformation,boolean trustedRecon,HashMap localizedNames)throws Exception	{
		try{
			GCUtilities gcUtilitiesObj = new GCUtilities();
			double x = parentleftXCord;
			// Child blocks start 60 px under the parent fields at the parent's left x and stack
			// downward. y advances past each header, each field row and the gap after each block.
			double y = parentEndYcord+60;
			int cellPosition = 0;

			boolean prevCellTransformed = true;
			boolean nextCellTransformed = true;

			// Y range of the child cells, used for placing the literals of the transformations
			double yStartFirstCell = y;
			// The literal span is estimated from the array length, at 22 px per cell: a 24-cell
			// array gives 506 px below the first block.
			double yendLastCell = y+ ((cellsChildDatasets.length-1) * 22);


			double jgraphcellwidth = gcUtilitiesObj.getJgraphwidth();
			double jgraphdatasetxdifference = jgraphcellwidth+300; // increasing hor spacing between two data sets given the jgraphcellwidth

			// Starts at -1 because every store advances cellIndex first, so the first header lands
			// at 0.
			int cellIndex =-1;
			for(int i=0;i<childDatasetsList.size();i++){

				Attribute childDataset = (Attribute)childDatasetsList.get(i);
				String childDatasetName = childDataset.getStrName();
				String childHeaderLabel = childDatasetName;

				// Target and recon child datasets are titled connectorName:childName.
				if (parentDatasetName.equals("TargetFields") || parentDatasetName.equals("ReconFieldData")){
					childHeaderLabel = adapterName + ":" + childHeaderLabel;
				}				

				int maxRange = new Double((jgraphcellwidth-51)/JGRAPH_SCALE_FACTOR).intValue();
				boolean twoLineHeader = false;
				double height = 22;
				// the below code is to handle label generation on two lines in the child dataset if the length of the label is greater than the maxRange
				// this is incase of the recon events and the target fields
				if(childHeaderLabel.length()>maxRange && (parentDatasetName.equalsIgnoreCase("ReconFieldData")|| parentDatasetName.equalsIgnoreCase("TargetFields"))){
					twoLineHeader = true;
					height = 33;
				}
				cellIndex = cellIndex +1;
				
				// The header box has an empty name and isChildDatasetName false, so createVertex
				// treats it as a child field and keys it as # plus the child dataset name. The
				// title cell that follows is keyed as its title plus #CD.
				cellsChildDatasets[cellIndex] = createVertex("", x, y, jgraphcellwidth, height, headerBGColor, true,false,true,datasetCoordinates,parentDatasetName,childDatasetName,false,false,"",new HashMap(),0);
				
				cellIndex = cellIndex +1;
				cellsChildDatasets[cellIndex] = createVertex(childHeaderLabel, x+50, y+1, (jgraphcellwidth-51), height-2, headerBGColor, false,false,true,datasetCoordinates,parentDatasetName,childDatasetName,false,true,"",new HashMap(),0);
				
				double plusX = x+5;
				double plusY = y + 2;
				if(twoLineHeader){
					plusY = y + ((height-16)/2);
					y=y+11;
				}

				// When the field list is null the block still gets its header, title, add and
				// delete cells.
				ArrayList childFieldList = childDataset.getChildDataFields();
				if(childFieldList!=null){
					cellPosition = cellPosition+ (childFieldList.size());
					for(int j=0;j<childFieldList.size();j++){

						boolean hasmultiLiteral = false;
						y = y+22;
						cellIndex = cellIndex +1;
						
						// Child fields are keyed as name#childDataset and carry isChildDataField
						// true, which locateCell needs to find them as edge sources.
						cellsChildDatasets[cellIndex] = createVertex(((Attribute)childFieldList.get(j)).getStrName(), x, y, jgraphcellwidth, 22, childfieldcolor, true,false,false,datasetCoordinates,parentDatasetName,childDatasetName,false,false,"",new HashMap(),2);
						
						if(!parentDatasetName.equalsIgnoreCase("TargetFields")){
							Transformation t = ((AttributeWithSource)childFieldList.get(j)).getSource();
							if (t!=null){

								// recording if it is the first or the last cell
								if(j==0){
									prevCellTransformed = false;
									if(childFieldList.size()>1)
										nextCellTransformed = isCellTransformedWithLiteralSource((AttributeWithSource)childFieldList.get(j+1));
									else nextCellTransformed = false;
								}
								if(j == (childFieldList.size()-1)){
									nextCellTransformed = false;
									if(childFieldList.size()>1)
										prevCellTransformed = isCellTransformedWithLiteralSource((AttributeWithSource)childFieldList.get(j-1));
									else prevCellTransformed = false;
								}
								if(j > 0 && j < (childFieldList.size()-1)){
									prevCellTransformed = isCellTransformedWithLiteralSource((AttributeWithSource)childFieldList.get(j-1));
									nextCellTransformed = isCellTransformedWithLiteralSource((AttributeWithSource)childFieldList.get(j+1));
								}

								// isParent false makes locateCell match child fields by child
								// dataset name. The empty label map means no user label lookups
								// take place for child fields.
								setTransformations(parentDatasetName,cellsChildDatasets[cellIndex],t,false,childTransformationMap,
										prevCellTransformed,nextCellTransformed,yStartFirstCell,yendLastCell,new HashMap(),transformation,trustedRecon,localizedNames);
							}
						}
							// adding the grey 'mouse hover' cell for this child field
							cellIndex = cellIndex +1;
							cellsChildDatasets[cellIndex] = createVertex("", x+(jgraphcellwidth-45), y+1, 43, 20, childfieldcolor, false, true,false,datasetCoordinates,parentDatasetName,childDatasetName,false,false,"",new HashMap(),-1);
							
							ImageIcon ic = new ImageIcon(editIconPath);
							String IconName = "edit"+"#"+((Attribute)childFieldList.get(j)).getStrName();
							cellIndex = cellIndex +1;
							cellsChildDatasets[cellIndex] = createVertex("", x+(jgraphcellwidth-41), y+2, ic.getIconWidth(), ic.getIconHeight(), childfieldcolor, true, true,false,datasetCoordinates,parentDatasetName,childDatasetName,false,false,IconName,new HashMap(),-1);
							GraphConstants.setIcon(cellsChildDatasets[cellIndex].getAttributes(),ic);
							GraphConstants.setAutoSize(cellsChildDatasets[cellIndex].getAttributes(),true);
							
							ic = new ImageIcon(deleteIconPath);
							IconName = "delete"+"#"+((Attribute)childFieldList.get(j)).getStrName();
							cellIndex = cellIndex +1;
							cellsChildDatasets[cellIndex] = createVertex("", x+(jgraphcellwidth-21), y+2, ic.getIconWidth(), ic.getIconHeight(), childfieldcolor, true, true,false,datasetCoordinates,parentDatasetName,childDatasetName,false,false,IconName,new HashMap(),-1);
							GraphConstants.setIcon(cellsChildDatasets[cellIndex].getAttributes(),ic);
							GraphConstants.setAutoSize(cellsChildDatasets[cellIndex].getAttributes(),true);
							
						
					}
				}

				double cx=x+(jgraphcellwidth/3);
				// After the last row y moves one row plus 5 px down. The block's add and delete
				// icons are placed back on the header row, at plusX and plusX + 20.
				y=y+22+5;

				ImageIcon ic = new ImageIcon(plusIconPath);

				cellIndex = cellIndex +1;
				cellsChildDatasets[cellIndex] = createVertex("", plusX, plusY, ic.getIconWidth(), ic.getIconHeight(), childfieldcolor, true, true,false,datasetCoordinates,parentDatasetName,childDatasetName,false,false,"plus",new HashMap(),-1);
				GraphConstants.setIcon(cellsChildDatasets[cellIndex].getAttributes(),ic);
				GraphConstants.setAutoSize(cellsChildDatasets[cellIndex].getAttributes(),true);
				cellPosition = cellPosition+1;

				
				ic = new ImageIcon(deleteIconPath);

				String iconName = "delete" +"#"+ childDatasetName;

				cellIndex = cellIndex +1;
				cellsChildDatasets[cellIndex] = createVertex("", plusX+20, plusY, ic.getIconWidth(), ic.getIconHeight(), childfieldcolor, true, true,false,datasetCoordinates,parentDatasetName,childDatasetName,false,true,iconName,new HashMap(),-1);
				GraphConstants.setIcon(cellsChildDatasets[cellIndex].getAttributes(),ic);
				GraphConstants.setAutoSize(cellsChildDatasets[cellIndex].getAttributes(),true);
				cellPosition = cellPosition+1;

				// Leaves a gap of the icon height plus 10 px before the next child block.
				y = y+ic.getIconHeight()+10;
				literalatleft=false;
				
			}
			return datasetCoordinates;
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new Exception("An Exception occurred while rendering child datasets belonging to parent '"+parentDatasetName+"' on the image",e);
		}
	}


	/**
	 * True when more than one source parameter of the transformation has a non-blank literal; two
	 * literals and one field source give true.
	 */
	private boolean checkLiteralCount(Transformation t){
		boolean hasmultiLiteral = false;
		int literalCount = 0;
		HashMap params = t.getHmSourceAttributes();
		Set s = params.keySet();
		Iterator itr = s.iterator();
		while (itr.hasNext()) {
			String parameterName = (String) itr.next();
			SourceValue sv = (SourceValue) params.get(parameterName);
			String literalValue = sv.getStrValue();
			if (literalValue != null && literalValue.trim().length() > 0) {
				literalCount = literalCount +1;
			}
		}
		if(literalCount>1)
			hasmultiLiteral = true;
		return hasmultiLiteral;
	}

	/**
	 * True when the field has a transformation with at least one non-blank literal value; a field
	 * without a transformation gives false.
	 */
	private boolean isCellTransformedWithLiteralSource(AttributeWithSource field){
		boolean cellTransformed = false;
		int literalCount = 0;
		Transformation t = field.getSource();
		if(t!=null){
			HashMap params = t.getHmSourceAttributes();
			Set s = params.keySet();
			Iterator itr = s.iterator();
			while (itr.hasNext()) {
				String parameterName = (String) itr.next();
				SourceValue sv = (SourceValue) params.get(parameterName);
				String literalValue = sv.getStrValue();
				if (literalValue != null && literalValue.trim().length() > 0) {
					literalCount = literalCount +1;
				}
			}
			if(literalCount > 0)
				cellTransformed = true;
		}

		return cellTransformed;
	}


	/**
	 * Draws how one target cell gets its value. For a one-to-one transformation a single edge runs
	 * into the target, either from a small literal box or from the source field's cell found by
	 * locateCell. Otherwise a transformation icon is placed 100 px left of the target with an
	 * arrow into the target, and each parameter adds a grey line from a literal box or a black
	 * line from a source field into the icon. Nothing is drawn when transformationMap has no
	 * source list for parentDatasetName.
	 */
	private void setTransformations(String parentDatasetName,DefaultGraphCell targetCell, Transformation transform, boolean isParent,HashMap transformationMap
									, boolean isprevCellTransformed, boolean isnextCellTransformed, double yStartFirstCell, double yendLastCell, HashMap xlUserDefLocalizedLabels,ArrayList transformation
									,boolean trsutedRecon, HashMap localizedNames)throws Exception {
		try {
		
			
			GCUtilities gcUtilitiesObj = new GCUtilities();
			String transformationName = transform.getStrTransformationName();
			// May be null when localizedNames lacks the name. createVertex still accepts it for
			// transformation cells, because its length check is skipped when transform is true.
			String localizedTransformationName = (String) localizedNames.get(transformationName);
			HashMap params = transform.getHmSourceAttributes();
			
			ArrayList cellarraysList = (ArrayList)transformationMap.get(parentDatasetName);

			Rectangle2D r = GraphConstants.getBounds(targetCell.getAttributes());
			double xleftTargetCell = r.getMinX();
			double ytopTargetCell = r.getMinY();
			double ybottomTargetCell = r.getMaxY();

			double jgraphcellwidth = gcUtilitiesObj.getJgraphwidth();

			if(cellarraysList!=null && cellarraysList.size()>0){

				if("OnetoOne".equalsIgnoreCase(transformationName)){
					if(logger.isDebugEnabled())
						logger.debug("one to one transformation found");
					DefaultEdge edge = new DefaultEdge();
					int arrow = GraphConstants.ARROW_CLASSIC;
					GraphConstants.setLineEnd(edge.getAttributes(), arrow);
					GraphConstants.setEndFill(edge.getAttributes(), true);
					GraphConstants.setLineColor(edge.getAttributes(), Color.BLACK);
					GraphConstants.setLineWidth(edge.getAttributes(), 2);

					// Only the first parameter is read for a one-to-one transformation, in the
					// iteration order of the transformation's map.
					Set s = params.keySet();
					Iterator itr = s.iterator();
					String parameterName = (String) itr.next();
					SourceValue sv = (SourceValue) params.get(parameterName);
					String literalValue = sv.getStrValue();

					// source is a literal
					if (literalValue != null && literalValue.trim().length() > 0) {
						if(logger.isDebugEnabled())
							logger.debug("source is literal :"+literalValue);
						// Literals are cut to fit a 54 px box. Beyond 10 characters (4 when
						// non-ASCII) the first 9 (or 3) are kept with two dots, so Administrator
						// becomes Administr..
						int maxLength = 10;
						if(literalValue.trim().getBytes("UTF-8").length != literalValue.trim().length()){
							maxLength = 4;
						}

						if(literalValue.trim().length() > maxLength)
							literalValue = literalValue.substring(0,maxLength-1)+"..";

						double litYtop = ytopTargetCell + 5;
						// The literal box sits 140 px left of the target and 5 px down. Its right
						// port feeds the target's left port.
						double x  = xleftTargetCell - 194 + 54;
						DefaultGraphCell literal =  createVertex(literalValue, x, litYtop, 54, 12, headerBGColor, true,false,false,-1,true,false,new ArrayList());

						edge.setSource(literal.getChildAt(1));

						graph.getGraphLayoutCache().insert(literal);
						graph.getGraphLayoutCache().setSelectsAllInsertedCells(false);

						edge.setTarget(targetCell.getChildAt(0));
						DefaultGraphCell[] cell = new DefaultGraphCell[1];
						cell[0] = (DefaultGraphCell) edge;

						graph.getGraphLayoutCache().insert(cell[0]);
						graph.getGraphLayoutCache().toBack(cell);
						graph.getGraphLayoutCache().setSelectsAllInsertedCells(false);

					}else {
						// source is from the source field
						String fieldName = "";
						String sourcedatasetName = "";
						// Parent fields name their source dataset with getSourceData and child
						// fields with getSourceChDataSetName, matching the two modes of
						// locateCell.
						if(isParent){ //parent dataset field
							sourcedatasetName = sv.getSourceData();
						}else{ // child dataset field
							sourcedatasetName = sv.getSourceChDataSetName();
						}
						fieldName = sv.getFieldName();

						if (logger.isDebugEnabled())
							logger.debug("source is from field");
						// Both the field name and the dataset name must be non-blank; otherwise no
						// edge is drawn for this field.
						if (fieldName != null && fieldName.trim().length() > 0
								&& sourcedatasetName != null && sourcedatasetName.trim().length() > 0) {
							if (logger.isDebugEnabled())
								logger.debug("source field name :" + fieldName);
							if (logger.isDebugEnabled())
								logger.debug("source sourcedatasetName :" + sourcedatasetName);
							// locate the cell for this datasetFieldName with the fields

							// parentdataset.field/childdataset.field
							DefaultGraphCell sourceCell = locateCell(cellarraysList,
									fieldName, sourcedatasetName,isParent);
							if(sourceCell != null){
								if (logger.isDebugEnabled())
									logger.debug("source cell not null");
								// for recon and user data transformations the edge is different from the other cases
								//hence handling differently	
								if(sourcedatasetName.equalsIgnoreCase("ReconFieldData")&& 
										parentDatasetName.equalsIgnoreCase("XLUserData")){

									if (logger.isDebugEnabled())
										logger.debug("sourcedatasetName.equalsIgnoreCase(GCConstants.CONNECTOR_DATA_SET_RECON_EVENT_DATA) && parentDatasetName.equalsIgnoreCase(GCConstants.CONNECTOR_DATA_SET_USER_DATA)");
									Rectangle2D.Double boundssource = (Rectangle2D.Double)GraphConstants.getBounds(sourceCell.getAttributes());
									double xcordSource = boundssource.getX();
									double ycordSource = boundssource.getY();

									Rectangle2D.Double boundstarget = (Rectangle2D.Double)GraphConstants.getBounds(targetCell.getAttributes());
									double xcordtarget = boundstarget.getX();
									double ycordtarget = boundstarget.getY();

									// For a trusted source the recon-to-user edge is a plain black
									// line.
									if(trsutedRecon){
										GraphConstants.setLineColor(edge.getAttributes(), Color.BLACK);
										GraphConstants.setLineWidth(edge.getAttributes(), 2);
									} else{
										// Otherwise the edge is routed through two bend points:
										// 48.5 px right of the source cell's right edge and 44 px
										// above its top, then 19.4 px left of the target's left
										// edge and 33 px below its top. The line is drawn 1 px
										// wide.
										double x1 = xcordSource+jgraphcellwidth+48.5;
										double y1 = ycordSource-44;

										double x2 = xcordtarget-19.4;
										double y2 = ycordtarget+33;


										List points = new ArrayList();
										points.add(new AttributeMap.SerializablePoint2D(0, 500));
										points.add(new AttributeMap.SerializablePoint2D(x1, y1));
										points.add(new AttributeMap.SerializablePoint2D(x2, y2));
										points.add(new AttributeMap.SerializablePoint2D(0, 500));

										GraphConstants.setPoints(edge.getAttributes(), points);
										GraphConstants.setLineStyle(edge.getAttributes(), 13);

										GraphConstants.setLineWidth(edge.getAttributes(), 1);

									}

									GraphConstants.setChildrenSelectable(edge.getAttributes(), false);
									GraphConstants.setLineEnd(edge.getAttributes(), arrow);
									GraphConstants.setEndFill(edge.getAttributes(), true);
									edge.setSource(sourceCell.getChildAt(1));
								}else{
									if (logger.isDebugEnabled())
										logger.debug("source not recon event data and target not user data");
									edge.setSource(sourceCell.getChildAt(1));
								}
								// Edges go from the source's right port to the target's left port.
								edge.setTarget(targetCell.getChildAt(0));
							}
							DefaultGraphCell[] cell = new DefaultGraphCell[1];
							cell[0] = (DefaultGraphCell) edge;

							graph.getGraphLayoutCache().insert(cell);
							graph.getGraphLayoutCache().toBack(cell);
							graph.getGraphLayoutCache().setSelectsAllInsertedCells(false);
						}
					}
				}else{
					if (logger.isDebugEnabled())
						logger.debug("no one to one transformation");
					// adding transformation vertex
					double transheight = 16;
					// The transformation name is cut to 14 characters, or to 5 (14/2.5 truncated)
					// when non-ASCII, while the icon cell is built with the localized name.
					int maxLength = new Double(14).intValue();
					if(transformationName.trim().getBytes("UTF-8").length != transformationName.trim().length())
						maxLength = new Double(maxLength/2.5).intValue();
					if(transformationName.trim().length() > maxLength){
						transformationName = transformationName.substring(0,maxLength-2)+"..";
					}

					if (logger.isDebugEnabled())
						logger.debug("transformationName------->"+transformationName);

					ImageIcon ic = new ImageIcon(transformationIconPath);
					// Centres the icon on the 22 px row: a 16 px icon sits (22-16)/2 - 1 = 2 px
					// below the target's top.
					double transYtop = ytopTargetCell-1+(22-ic.getIconHeight())/2.0;
					// transform=true records the icon's bounds and localized name as a Field in
					// the list returned under Transformation.
					DefaultGraphCell cellTransformName = createVertex(localizedTransformationName, xleftTargetCell - 100, transYtop, ic.getIconWidth(), ic.getIconHeight(), headerBGColor, true,true,false,-1,false,true,transformation);
					GraphConstants.setIcon(cellTransformName.getAttributes(),ic);
					GraphConstants.setBorderColor(cellTransformName.getAttributes(),Color.BLACK);
					graph.getGraphLayoutCache().insert(cellTransformName);
					graph.getGraphLayoutCache().setSelectsAllInsertedCells(false);

					DefaultEdge edge = new DefaultEdge();
					int arrow = GraphConstants.ARROW_CLASSIC;
					GraphConstants.setLineEnd(edge.getAttributes(), arrow);
					GraphConstants.setEndFill(edge.getAttributes(), true);
					GraphConstants.setLineColor(edge.getAttributes(), Color.BLACK);
					GraphConstants.setLineWidth(edge.getAttributes(), 2);

					edge.setSource(cellTransformName.getChildAt(1));
					edge.setTarget(targetCell.getChildAt(0));

					DefaultGraphCell celledge = new DefaultGraphCell();

					graph.getGraphLayoutCache().insert(edge);
					graph.getGraphLayoutCache().setSelectsAllInsertedCells(false);

					Set s = params.keySet();
					Iterator itr = s.iterator();
					int literalcount = 0;
					double topHalfLiteralY = yStartFirstCell-3+44; // for handling the space of 3 pixels for the three literal case.
					double bottomHalfLiteralY = yendLastCell+3+24;

					// There are two literal columns, 278 px and 194 px left of the target.
					// literalatleft picks the first column for one transformation and the second
					// for the next.
					double x = xleftTargetCell - 194 - 30 - 54;

					// literals of consecutive transformations alternate between two columns
					if(literalatleft){
						x = xleftTargetCell - 194;
						literalatleft=false;
					}else{
						literalatleft=true;
					}
					
					int i=0;
					while (itr.hasNext()) {
						String parameterName = (String) itr.next();
						SourceValue sv = (SourceValue) params.get(parameterName);
						String literalValue = sv.getStrValue();

						// A parameter with a literal gets a box and a grey line into the icon. A
						// parameter without one is treated as a field source in the else branch.
						if (literalValue != null && literalValue.trim().length() > 0) {
								int maxlength = 10;
								if(literalValue.trim().getBytes("UTF-8").length != literalValue.trim().length()){
									maxlength = 4;
								}
								if(literalValue.trim().length() > maxlength)
									literalValue = literalValue.substring(0,maxlength-1)+"..";

								if(literalValue.trim().length() > 10)
									literalValue = literalValue.substring(0,9)+"..";
								DefaultGraphCell[] literal = new DefaultGraphCell[1];

								DefaultEdge transformEdge = new DefaultEdge();
								int arrow1 = GraphConstants.ARROW_NONE;
								GraphConstants.setLineEnd(transformEdge.getAttributes(), arrow1);
								GraphConstants.setEndFill(transformEdge.getAttributes(), true);
								GraphConstants.setLineColor(transformEdge.getAttributes(), Color.GRAY);

								GraphConstants.setLineWidth(transformEdge.getAttributes(), 2);

								// Placement by count: the first literal goes 4 px above the target
								// top, the second 13 px below it, the third 19 px above, the
								// fourth 26 px below.
								if(literalcount == 0){
									literal[0] =  createVertex(literalValue, x, ytopTargetCell-4, 54, 12, headerBGColor, true,false,false,-1,true,false,new ArrayList());
									graph.getGraphLayoutCache().insert(literal);
									graph.getGraphLayoutCache().toFront(literal);
									graph.getGraphLayoutCache().setSelectsAllInsertedCells(false);

									transformEdge.setSource(literal[0].getChildAt(1));
									transformEdge.setTarget(cellTransformName.getChildAt(0));
									DefaultGraphCell[] transformEdgeCells = new DefaultGraphCell[1];
									transformEdgeCells[0] = (DefaultGraphCell) transformEdge;

									graph.getGraphLayoutCache().insert(transformEdgeCells);
									graph.getGraphLayoutCache().toBack(transformEdgeCells);
									graph.getGraphLayoutCache().setSelectsAllInsertedCells(false);
									literalcount++;
								}
								else if(literalcount == 1){
									literal[0] =  createVertex(literalValue, x, ytopTargetCell-2+12+3, 54, 12, headerBGColor, true,false,false,-1,true,false,new ArrayList());
									graph.getGraphLayoutCache().insert(literal);
									graph.getGraphLayoutCache().toFront(literal);
									graph.getGraphLayoutCache().setSelectsAllInsertedCells(false);

									transformEdge.setSource(literal[0].getChildAt(1));
									transformEdge.setTarget(cellTransformName.getChildAt(0));
									DefaultGraphCell[] transformEdgeCells = new DefaultGraphCell[1];
									transformEdgeCells[0] = (DefaultGraphCell) transformEdge;

									graph.getGraphLayoutCache().insert(transformEdgeCells);
									graph.getGraphLayoutCache().toBack(transformEdgeCells);
									graph.getGraphLayoutCache().setSelectsAllInsertedCells(false);
									literalcount++;
									
								}else{
									if(literalcount == 2){
										literal[0] =  createVertex(literalValue, x, ytopTargetCell-4-3-12, 54, 12, headerBGColor, true,false,false,-1,true,false,new ArrayList());
									}
									if(literalcount == 3){
										literal[0] =  createVertex(literalValue, x, ytopTargetCell-4+6+24, 54, 12, headerBGColor, true,false,false,-1,true,false,new ArrayList());
									}
									// From the fifth literal on, boxes stack 15 px apart, either
									// from 41 px below the first row at target x - 345, or from 27
									// px below the estimated last row at target x - 194. The
									// choice compares the target's top with yStartFirstCell plus
									// half of yendLastCell.
									if(literalcount > 3){
										if(ytopTargetCell < ((yendLastCell/2) + yStartFirstCell)){
											literal[0] =  createVertex(literalValue, xleftTargetCell - 291 - 54, topHalfLiteralY, 54, 12, headerBGColor, true,false,false,-1,true,false,new ArrayList());
											topHalfLiteralY = topHalfLiteralY + 3 + 12;
										}else{
											literal[0] =  createVertex(literalValue, xleftTargetCell - 194, bottomHalfLiteralY, 54, 12, headerBGColor, true,false,false,-1,true,false,new ArrayList());
											bottomHalfLiteralY = bottomHalfLiteralY + 3 + 12;
										}
									}
									graph.getGraphLayoutCache().insert(literal);
									graph.getGraphLayoutCache().toFront(literal);
									graph.getGraphLayoutCache().setSelectsAllInsertedCells(false);

									transformEdge.setSource(literal[0].getChildAt(1));
									transformEdge.setTarget(cellTransformName.getChildAt(0));
									DefaultGraphCell[] transformEdgeCells = new DefaultGraphCell[1];
									transformEdgeCells[0] = (DefaultGraphCell) transformEdge;

									graph.getGraphLayoutCache().insert(transformEdgeCells);
									graph.getGraphLayoutCache().toBack(transformEdgeCells);
									graph.getGraphLayoutCache().setSelectsAllInsertedCells(false);
									literalcount++;
								}
							
						} else {
							String fieldName = sv.getFieldName();
							String sourcedatasetName = "";

							if(isParent){ //parent dataset field
								sourcedatasetName = sv.getSourceData();
							}else{ // child dataset field
								sourcedatasetName = sv.getSourceChDataSetName();
							}

							if (fieldName != null && fieldName.trim().length() > 0
									&& sourcedatasetName != null && sourcedatasetName.trim().length() > 0) {
								// locate the cell for this datasetFieldName with the fields
								DefaultGraphCell sourceCell = locateCell(cellarraysList
										,fieldName, sourcedatasetName,isParent);

								// Field sources feed the icon with a black line that has no arrow
								// head; the icon's own edge carries the arrow.
								if(sourceCell != null){
									DefaultEdge transformEdge = new DefaultEdge();

									int arrow1 = GraphConstants.ARROW_NONE;
									GraphConstants.setLineEnd(transformEdge.getAttributes(), arrow1);
									GraphConstants.setEndFill(transformEdge.getAttributes(), true);
									GraphConstants.setLineColor(transformEdge.getAttributes(), Color.BLACK);
									GraphConstants.setLineWidth(transformEdge.getAttributes(), 2);

									transformEdge.setSource(sourceCell.getChildAt(1));
									transformEdge.setTarget(cellTransformName.getChildAt(0));
									DefaultGraphCell[] transformEdgeCells = new DefaultGraphCell[1];
									transformEdgeCells[0] = (DefaultGraphCell) transformEdge;

									graph.getGraphLayoutCache().insert(transformEdgeCells);
									graph.getGraphLayoutCache().toBack(transformEdgeCells);
									graph.getGraphLayoutCache().setSelectsAllInsertedCells(false);
								}
							}
						}
						i++;
					}
				}

			}

		}catch(UnsupportedEncodingException e){

			logger.error(e.getMessage());
			throw new Exception("Exception occurred while creating the transformations between various dataset fields",e);
		}
		catch (Exception e) {
			logger.error(e.getMessage());
			throw new Exception("Exception occurred while creating the transformations between various dataset fields",e);
		}
	}

	/**
	 * Searches each cell array for a cell whose cellName equals fieldName, ignoring case. In
	 * parent mode its ParentDataSetName must equal datasetName; in child mode its ChildDataSetName
	 * must equal datasetName and isChildDataField must be true. Later matches replace earlier
	 * ones. With no match, the empty cell created at the start is returned rather than null. Cells
	 * built only by the shorter createVertex have no cellName and never match.
	 */
	private DefaultGraphCell locateCell(ArrayList cellarraysList
			,String fieldName, String datasetName,boolean isParent) {
		DefaultGraphCell cell = new DefaultGraphCell();
		for(int i =0 ;i<cellarraysList.size();i++){
			DefaultGraphCell[] cellarray = (DefaultGraphCell[])cellarraysList.get(i);
			String value = new String();
			String propparentDatasetName = new String();
			String propisChildDatasetField = new String();
			String propchildDatasetName = new String();

			for(int j = 0; j<cellarray.length ;j++){
				boolean compare = false;
				AttributeMap amp = cellarray[j].getAttributes();
				value = (String)amp.get("cellName");
				propisChildDatasetField = (String)amp.get("isChildDataField");
				propchildDatasetName = (String)amp.get("ChildDataSetName");
				propparentDatasetName = (String)amp.get("ParentDataSetName");
				if(fieldName.equalsIgnoreCase(value)){
					// parent dataset so we have to compare with the prop parent dataset
					if(isParent){
						if(datasetName.equalsIgnoreCase(propparentDatasetName)){
							compare = true;
							cell = cellarray[j];
						}
					}
					// child dataset so we have to compare with the prop child dataset
					else if(!isParent){
						if(datasetName.equalsIgnoreCase(propchildDatasetName) && propisChildDatasetField.equalsIgnoreCase("true")){
							compare = true;
							cell = cellarray[j];

						}
					}

				}
			}
		}
		return cell;
	}

	/**
	 * Creates a field-level cell through the shorter overload, then records its identity and
	 * bounds. cellName, isChildDataField, ChildDataSetName and ParentDataSetName go into the
	 * cell's attributes for locateCell. A Field with the bounds goes into fieldCordinatesInfo
	 * under a key built from the name. The displayed label is shortened to fit w, while the key
	 * and cellName start from the full name.
	 */
	private DefaultGraphCell createVertex(String name, double x, double y,
			double w, double h, Color bg, boolean borderColor,boolean autosize,boolean heading
			,Hashtable fieldCordinatesInfo,String parentDatasetName,String childDatasetName, boolean isParentField,boolean isChildDatasetName,String iconName,HashMap xlUserDefLocalizedLabels,int textAlignment) {
		
		String htmlname = name;
		int maxRange = new Double(w/JGRAPH_SCALE_FACTOR).intValue();
		if(isChildDatasetName && htmlname.length()>0){
			// if the parent dataset is target/recon event then the child dataset name is generated in the following format
			//..connectorName:childDatasetName
			if(parentDatasetName.equalsIgnoreCase("TargetFields") || parentDatasetName.equalsIgnoreCase("ReconFieldData"))
				htmlname = generateConnName(connectorName,childDatasetName,w);
			// if the parent dataset is account/prov/user data
			else{
				
				// Child dataset titles under account, provisioning or user data keep maxRange-2
				// characters plus two dots when longer than maxRange.
				if(htmlname.length()>maxRange){
					htmlname = htmlname.substring(0,maxRange-2);
					htmlname = htmlname+"..";
				}
			}
		}
		else {
			
			// Other labels keep at most maxRange-2 characters: a 200 px field cell (25) cuts names
			// longer than 23 to 22 characters plus two dots.
			if(htmlname.length()>maxRange-2){
				htmlname = htmlname.substring(0,maxRange-3);
				htmlname = htmlname+"..";
			}
		}

		DefaultGraphCell cell = createVertex(htmlname, x, y, w, h, bg, borderColor, autosize,heading,textAlignment,false,false,new ArrayList());

		// getting relavent attributes for the vertex and adding the diesired properties
		AttributeMap origMap = cell.getAttributes();
		
		// user fields carry the local label, the cell is keyed by the metadata code
		// found in the hashmap by key=metadatacode,value =local label
		
		if(isParentField && parentDatasetName.equalsIgnoreCase("XLUserData")){
			
			// For user fields the shown label is mapped back to the first metadata code whose
			// label equals it, ignoring case, so cellName and the key use the code and locateCell
			// matches user fields by code. If no label matches, the name stays as shown.
			Iterator itr = xlUserDefLocalizedLabels.keySet().iterator();
			String metadatacode = null;
			String localvalue = null;
			while(itr.hasNext()){
				metadatacode = (String)itr.next();
				localvalue = (String)xlUserDefLocalizedLabels.get(metadatacode);
				
				if(name.equalsIgnoreCase(localvalue)){
					
					if(logger.isDebugEnabled())
						logger.debug("metaData code for the local value "+name+" is "+metadatacode);
					name = metadatacode;
					break;
				}
			}
			
		}
		
		boolean isChildDatasetField= false;
		Field field = new Field();
		field.setXleft(x);
		field.setXright(x+w);
		field.setYtop(y);
		field.setYbottom(y+h);
		field.setParentDatasetName(parentDatasetName);
		field.setParentDatasetField(isParentField);
		field.setChildDatasetName(isChildDatasetName);

		// cellName is stored before the icon and suffix rewrites below, so icon and hover cells
		// keep an empty cellName and are never matched by locateCell.
		origMap.put("cellName", name);

		// the following statements initialize the field attributes
		// that uniquely identify a cell in the image
		if(childDatasetName !=null && childDatasetName.trim().length() >0)
			field.setChildDatasetName(childDatasetName);
		// A cell that is neither a parent field nor a child dataset title counts as a child field.
		// This includes the child header box and the child hover and icon cells.
		if(!isParentField && !isChildDatasetName){
			isChildDatasetField = true;
			field.setChildDatasetField(isChildDatasetField);
		}

		// plus, edit, delete and show all icon cells are keyed by the icon name
		if(iconName.startsWith("plus") || iconName.startsWith("edit")
				|| iconName.startsWith("delete")|| iconName.startsWith("showall") ){
			name = iconName;
		}
		// Keys come out as Users.Email#PF, edit#Users.Email#PF, Roles#CD or name#Roles. A repeated
		// key replaces the earlier Field.
		if(isParentField)
			name = name+"#PF"; // #PF indicates parent field
		if(isChildDatasetName)
			name = name+"#CD"; // #CD indicates child dataset name
		if(isChildDatasetField)
			name = name+"#"+childDatasetName; // child field
		fieldCordinatesInfo.put(name,field);
		// Stored as the string true or false, which is how locateCell compares it.
		origMap.put("isChildDataField", String.valueOf(isChildDatasetField));
		origMap.put("ChildDataSetName",childDatasetName);
		origMap.put("ParentDataSetName", parentDatasetName);
		cell.setAttributes(origMap);

		return cell;

	}
	/**
	 * Builds the JGraph cell itself: an HTML label for normal and heading cells, raw text for
	 * literals, and an empty label for transformation icons. Normal and heading cells use a
	 * 12-point font, literals and transformations a 9-point one. The cell gets fixed bounds, an
	 * opaque background when bg is given, either a black border or an empty compound border, and
	 * two ports. For transformation cells the bounds and the name go into a Field appended to the
	 * transformation list.
	 */
	private DefaultGraphCell createVertex(String name, double x, double y,
			double w, double h, Color bg, boolean borderColor,boolean autosize,boolean heading,int textAlignment,boolean literal, boolean transform,ArrayList transformation) {

		
		
		String htmlName = name;
		
		if(!literal && !transform && name.length()>0){
			if(heading)
				htmlName = "<html> <font color=\""+headerTextColor+"\">"+name+"</font></html>";
			else
				htmlName = "<html> &nbsp;&nbsp "+name+"</html>";
		}
		DefaultGraphCell cell;
		if(transform)
			cell = new DefaultGraphCell("");
		else
			cell = new DefaultGraphCell(htmlName);
		
		if(heading){
			Font f = GraphConstants.getFont(cell.getAttributes());
			Font plainFont= f.deriveFont(Font.PLAIN, 12);
			GraphConstants.setFont(cell.getAttributes(), plainFont);
		}
		else if (!literal && !transform){
			Font f = GraphConstants.getFont(cell.getAttributes());
			Font plainFont= f.deriveFont(Font.PLAIN, 12);
			GraphConstants.setFont(cell.getAttributes(), plainFont);
		}else if (literal || transform){
			Font f = GraphConstants.getFont(cell.getAttributes());
			Font plainFont= f.deriveFont(Font.PLAIN, 9);
			GraphConstants.setFont(cell.getAttributes(), plainFont);
		}

		// -1 leaves the alignment unchanged; any other value is passed to JGraph as the horizontal
		// alignment.
		if(textAlignment != -1) {
			GraphConstants.setHorizontalAlignment(cell.getAttributes(), textAlignment);
		}
		GraphConstants.setBounds(cell.getAttributes(), new Rectangle2D.Double(x,y,w,h));

		if(autosize){
			GraphConstants.setAutoSize(cell.getAttributes(), true);
		}
		if (bg != null) {
			GraphConstants.setBackground(cell.getAttributes(), bg);
			GraphConstants.setOpaque(cell.getAttributes(), true);
		}
		if(borderColor){
			GraphConstants.setBorderColor(cell.getAttributes(), Color.black);
		}
		else {
			GraphConstants.setBorder(cell.getAttributes(), BorderFactory.createCompoundBorder());
		}

		//Defining the ports for the cell
		Point2D.Double point1 = new Point2D.Double(1000,500);
		Point2D.Double point = new Point2D.Double(0,500);

		cell.addPort(point);
		cell.addPort(point1);

		if(transform){
			Field field = new Field();
			field.setXleft(x);
			field.setXright(x+w);
			field.setYtop(y);
			field.setYbottom(y+h);
			field.setLocalizedTransformationName(name);
			transformation.add(field);
		}
		return cell;
	}


	/**
	 * Builds a swim lane: a borderless cell with its HTML title centred at the top, the given
	 * bounds and background, and the same two ports as the other cells.
	 */
	private DefaultGraphCell createBorder(String name, double x, double y,
			double w, double h, Color bg) {
		DefaultGraphCell cell = new DefaultGraphCell(name);
		GraphConstants.setHorizontalAlignment(cell.getAttributes(), SwingConstants.CENTER);
		GraphConstants.setVerticalAlignment(cell.getAttributes(), SwingConstants.TOP);

		GraphConstants.setBounds(cell.getAttributes(), new Rectangle2D.Double(x,
				y, w, h));
		if (bg != null) {
			GraphConstants.setBackground(cell.getAttributes(), bg);
			GraphConstants.setOpaque(cell.getAttributes(), true);
		}
		GraphConstants.setBorder(cell.getAttributes(), BorderFactory.createCompoundBorder());
		//Defining the ports for the cell
		Point2D.Double point1 = new Point2D.Double(1000,500);
		Point2D.Double point = new Point2D.Double(0,500);

		cell.addPort(point);
		cell.addPort(point1);
		return cell;
	}


	/**
	 * Fits connectorName:datasetName into a cell of width fieldSize at 8 px per character. If it
	 * is too long, the connector name goes on a first line ending in a colon, shortened with dots
	 * when it reaches maxRange-1, and the dataset name goes on a second line, shortened when
	 * longer than maxRange. In the 149 px child title cell (18 characters), a 20-character
	 * connector with Roles gives the connector's first 15 characters, ..:, a line break, then
	 * Roles.
	 */
	private String generateConnName(String connectorName, String datasetName, double fieldSize) {
		StringBuffer result = new StringBuffer();
		int maxRange = new Double(fieldSize/JGRAPH_SCALE_FACTOR).intValue();
		
		String singleline = connectorName+":"+datasetName;
		String pad = " ";
		if(singleline.length()>maxRange){
			if(connectorName.length() >= maxRange-1){
				connectorName = connectorName.substring(0, maxRange-3);
				result.append(connectorName).append("..:").append("<br>");
			}else{
				result.append(connectorName).append(":").append("<br>");
			}
			if(datasetName.length() >maxRange){
				datasetName = datasetName.substring(0, maxRange-2);
				result.append(datasetName).append("..");
			}else{
				result.append(datasetName);
			}
		}else{
			result = new StringBuffer(singleline);
		}
		return result.toString();
	}


	/**
	 * Wraps a label into HTML lines of 14 characters. The +1 after each chunk is cancelled by
	 * actualstart, so the chunks are contiguous: a 30-character label yields characters 0-14,
	 * 14-28 and 28-30 joined by <br>. The closing tags include </FONT>, so fontStr is expected to
	 * open a font element.
	 */
	private String getMultilineLabel(String singlelinelabel,String fontStr,boolean bold) {

		StringBuffer vertexMultiLineLabel = new StringBuffer();
		if(bold)
			vertexMultiLineLabel.append("<html><b>"+fontStr);
		else vertexMultiLineLabel.append("<html><p>"+fontStr);

		int end = 14;
		int start = 0;
		int i=0;

		int length = singlelinelabel.length();

		while(start <= length){
			if(logger.isDebugEnabled()){
				logger.debug("loop "+i);
				logger.debug("start : "+start);
				logger.debug("end : "+end);
				logger.debug("length : "+length);
			}
			int actualstart = start;
			if(actualstart != 0){
				actualstart = start-1; // adding a paddingto see if the line finds a ' ' at the start of the line
			}
			vertexMultiLineLabel.append(singlelinelabel.substring(actualstart,end));
			if(end < length){
				vertexMultiLineLabel.append(" <br> ");
			}

			start = end+1;
			if(end+14<=length)
				end = end + 14;
			else end = end+(length-end);
			i++;
		}
		
		if(bold)
			vertexMultiLineLabel.append("</FONT></b></html>");
		else vertexMultiLineLabel.append("</FONT></p></html>");

		if(logger.isDebugEnabled()){
			logger.debug("vertexMultiLineLabel "+vertexMultiLineLabel.toString());
		}
		return vertexMultiLineLabel.toString();
	}

	// renders the graph into a JPEG image
	private byte[] genImage() {
		byte[] fileData = null;
		try {
			// The graph is placed in a panel, and addNotify and validate are called so it is laid
			// out before getImage paints it. getImage with an inset of 0 renders the cells over
			// the graph's background colour.
			JPanel panel = new JPanel();
			panel.setDoubleBuffered(false);
			graph.setDoubleBuffered(false);
			graph.setOpaque(false);
			panel.add(graph);
			panel.setVisible(true);
			panel.setEnabled(true);
			panel.addNotify();
			panel.validate();

			Color bg = null;
			bg = graph.getBackground();
			BufferedImage img = graph.getImage(bg, 0);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Encoded as JPEG into memory; no file is written. An IOException is printed and null
			// is returned.
			ImageIO.write(img, "jpeg", baos);
			fileData = baos.toByteArray();
			if(logger.isDebugEnabled())
				logger.debug("fileData-->"+fileData);
			baos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return fileData;
	}

	/**
	 * Bounds and identity of one rendered cell, as returned to the caller in the coordinate tables
	 * and the transformation list. The setters for bounds and dataset names are private, so only
	 * ImageGenerator code fills them. As a non-static inner class, each Field holds a reference to
	 * the ImageGenerator that made it, which is serialized along with it.
	 */
	public class Field implements java.io.Serializable{
		private double xleft;
		private double xright;
		private double ytop;
		private double ybottom;
		private String transformationName;
		private String localizedTransformationName;
		private boolean isParentDatasetField = false;
		/**
		 * The boolean is set by the boolean overload of setChildDatasetName and read back as a
		 * String by isChildDatasetName; the String overload sets childDatasetName.
		 */
		private boolean isChildDatasetName = false;
		private boolean isChildDatasetField = false;
		private String childDatasetName = new String();
		private String parentDatasetName = new String();

		public String getChildDatasetName() {
			return childDatasetName;
		}
		private void setChildDatasetName(String childDatasetName) {
			this.childDatasetName = childDatasetName;
		}
		public boolean isChildDatasetField() {
			return isChildDatasetField;
		}
		private void setChildDatasetField(boolean isChildDatasetField) {
			this.isChildDatasetField = isChildDatasetField;
		}
		public String isChildDatasetName() {
			return String.valueOf(isChildDatasetName);
		}
		private void setChildDatasetName(boolean isChildDatasetName) {
			this.isChildDatasetName = isChildDatasetName;
		}
		public boolean isParentDatasetField() {
			return isParentDatasetField;
		}
		private void setParentDatasetField(boolean isParentDatasetField) {
			this.isParentDatasetField = isParentDatasetField;
		}
		public String getParentDatasetName() {
			return parentDatasetName;
		}
		private void setParentDatasetName(String parentDatasetName) {
			this.parentDatasetName = parentDatasetName;
		}
		public double getXleft() {
			return xleft;
		}
		private void setXleft(double xleft) {
			this.xleft = xleft;
		}
		public double getXright() {
			return xright;
		}
		private void setXright(double xright) {
			this.xright = xright;
		}
		public double getYbottom() {
			return ybottom;
		}
		private void setYbottom(double ybottom) {
			this.ybottom = ybottom;
		}
		public double getYtop() {
			return ytop;
		}
		private void setYtop(double ytop) {
			this.ytop = ytop;
		}
		public String getTransformationName() {
			return transformationName;
		}

		public void setTransformationName(String transformationName) {
			this.transformationName = transformationName;
		}
		public String getLocalizedTransformationName() {
			return localizedTransformationName;
		}
		public void setLocalizedTransformationName(	String localizedTransformationName) {
			this.localizedTransformationName = localizedTransformationName;
		}
	}

	/**
	 * Builds a sample adapter with reconciliation and provisioning enabled. It has four target
	 * fields, two of them multi-valued with two child fields each, and three recon fields fed
	 * one-to-one from the target fields. It also holds two account fields, two user fields, and
	 * sample label and dataset name maps.
	 */
	public static void main(String[] args) throws Exception
	{

		GenericAdapter adapter = new GenericAdapter();
		adapter.setStrTargetName("Pick");
		adapter.setReconciliationEnabled(true);
		adapter.setProvisioningEnabled(true);
		adapter.setTrustedSourceReconciliation(false);
		Provider csvTransport = new Provider();
		csvTransport.setName("csvTransport");
		Hashtable csvDesignParams = new Hashtable();
		Hashtable csvRunTimeParams = new Hashtable();
		csvDesignParams.put("Delimiter","Tab");
		csvDesignParams.put("firstLineComment","false");
		csvRunTimeParams.put("csvLoation","C:\\Jordan\\abc.csv");
		csvTransport.setDesignParams(csvDesignParams);
		csvTransport.setRuntimeParams(csvRunTimeParams);
		adapter.setReconTransport(csvTransport);

		ArrayList targetData = new ArrayList();
		Attribute [] targetAttr = new Attribute[4];
		targetAttr[0] = new Attribute();
		targetAttr[1] = new Attribute();
		targetAttr[2] = new Attribute();
		targetAttr[3] = new Attribute();

		targetAttr[0].setStrName("FName");
		targetAttr[0].setStrOrder("1");
		targetData.add(targetAttr[0]);

		targetAttr[1].setStrName("LName");
		targetAttr[1].setStrOrder("2");
		targetData.add(targetAttr[1]);

		targetAttr[2].setStrName("Role");
		targetAttr[2].setMultiValued();
		ArrayList roleFields = new ArrayList();
		Attribute [] targetAttrChild1  = new Attribute[2];
		targetAttrChild1[0]  = new Attribute();
		targetAttrChild1[1]  = new Attribute();
		targetAttrChild1[0].setStrName("name");
		targetAttrChild1[1].setStrName("group");
		roleFields.add(targetAttrChild1[0]);
		roleFields.add(targetAttrChild1[1]);
		targetAttr[2].setChildDataFields(roleFields);

		targetData.add(targetAttr[2]);

		targetAttr[3].setStrName("Permision");
		targetAttr[3].setMultiValued();
		ArrayList permissionFields = new ArrayList();
		Attribute [] targetAttrChild2 = new Attribute[2];
		targetAttrChild2[0]  = new Attribute();
		targetAttrChild2[1]  = new Attribute();
		targetAttrChild2[0].setStrName("name");
		targetAttrChild2[1].setStrName("id");
		permissionFields.add(targetAttrChild2[0]);
		permissionFields.add(targetAttrChild2[1]);
		targetAttr[3].setChildDataFields(permissionFields);

		targetData.add(targetAttr[3]);
		adapter.setTargetField(targetData);

		ArrayList reconFields = new ArrayList();
		AttributeWithSource [] reconAttr = new AttributeWithSource[3];
		reconAttr[0] = new AttributeWithSource();
		reconAttr[1] = new AttributeWithSource();
		reconAttr[2] = new AttributeWithSource();
		reconAttr[0].setStrName("ORFFName");
		Transformation reconFTrans = new Transformation();
		reconFTrans.setStrTransformationName("OnetoOne");
		SourceValue sv = new SourceValue();
		sv.setFieldName("FName");
		sv.setSourceData("TargetFields");
		LinkedHashMap sourceAttr = new LinkedHashMap();
		sourceAttr.put("ORFFName",sv);
		reconFTrans.setHmSourceAttributes(sourceAttr);
		reconAttr[0].setSource(reconFTrans);
		reconFields.add(reconAttr[0]);

		reconAttr[1].setStrName("ORFLName");
		reconAttr[1].setStrType("Date");
		Transformation reconLTrans = new Transformation();
		reconLTrans.setStrTransformationName("OnetoOne");
		SourceValue sv1 = new SourceValue();
		sv1.setFieldName("LName");
		sv1.setSourceData("TargetFields");
		LinkedHashMap sourceAtt = new LinkedHashMap();
		sourceAtt.put("ORFLName",sv1);
		reconLTrans.setHmSourceAttributes(sourceAtt);
		reconAttr[1].setSource(reconLTrans);
		reconFields.add(reconAttr[1]);

		reconAttr[2].setStrName("Role");
		reconAttr[2].setMultiValued();
		ArrayList reconroleFields = new ArrayList();
		AttributeWithSource [] reconAttrChild1  = new AttributeWithSource[1];
		reconAttrChild1[0]  = new AttributeWithSource();
		reconAttrChild1[0].setStrName("name");
		Transformation source = new Transformation();
		source.setStrTransformationName("OnetoOne");
		HashMap sourceparams = new HashMap();
		SourceValue svrecon = new SourceValue();
		svrecon.setFieldName("name");
		svrecon.setSourceChDataSetName("Role");
		sourceparams.put("input",svrecon);
		source.setHmSourceAttributes(sourceparams);
		reconAttrChild1[0].setSource(source);
		reconroleFields.add(reconAttrChild1[0]);
		reconAttr[2].setChildDataFields(reconroleFields);
		reconFields.add(reconAttr[2]);
		adapter.setReconFields(reconFields);

		ArrayList accountData = new ArrayList();
		TargetAttribute [] accntAttr = new TargetAttribute[2];
		accntAttr[0] = new TargetAttribute();
		accntAttr[1] = new TargetAttribute();

		accntAttr[0].setStrName("PRFFName");
		accntAttr[0].setStrDefaultValue("Jordan");
		accntAttr[0].setStrOrder("1");
		accntAttr[0].setRequired(true);
		accntAttr[0].setKeyField(true);
		Transformation accntFTrans = new Transformation();
		accntFTrans.setStrTransformationName("OnetoOne");
		SourceValue sv2 = new SourceValue();
		sv2.setFieldName("ORFFName");
		sv2.setSourceData("ReconFieldData");
		LinkedHashMap sourceAttr1 = new LinkedHashMap();
		sourceAttr1.put("PRFFName",sv2);
		accntFTrans.setHmSourceAttributes(sourceAttr1);
		accountData.add(accntAttr[0]);

		accntAttr[1].setStrName("PRFLName");
		accntAttr[1].setStrOrder("2");
		accntAttr[1].setStrSize(100);
		accntAttr[1].setEncrypted(true);
		accntAttr[1].setStrType("Date");
		Transformation accntLTrans = new Transformation();
		accntLTrans.setStrTransformationName("OnetoOne");
		SourceValue sv3 = new SourceValue();
		sv3.setFieldName("ORFLName");
		sv3.setSourceData("ReconFieldData");
		LinkedHashMap sourceAtt2 = new LinkedHashMap();
		sourceAtt2.put("PRFLName",sv3);
		accntLTrans.setHmSourceAttributes(sourceAtt2);
		accountData.add(accntAttr[1]);
		adapter.setAccountData(accountData);

		ArrayList userData = new ArrayList();
		TargetAttribute [] userAttr = new TargetAttribute[2];
		userAttr[0] = new TargetAttribute();
		userAttr[1] = new TargetAttribute();

		userAttr[0].setStrName("USRFName");
		userAttr[0].setKeyField(true);
		Transformation usrFTrans = new Transformation();
		usrFTrans.setStrTransformationName("OnetoOne");
		SourceValue sv4 = new SourceValue();
		sv4.setFieldName("ORFFName");
		sv4.setSourceData("ReconFieldData");
		LinkedHashMap sourceAttr5 = new LinkedHashMap();
		sourceAttr5.put("USRFName",sv4);
		usrFTrans.setHmSourceAttributes(sourceAttr5);
		userData.add(userAttr[0]);

		userAttr[1].setStrName("USRLName");
		Transformation userLTrans = new Transformation();
		userLTrans.setStrTransformationName("OnetoOne");
		SourceValue sv5 = new SourceValue();
		sv5.setFieldName("ORFLName");
		sv5.setSourceData("ReconFieldData");
		LinkedHashMap sourceAtt6 = new LinkedHashMap();
		sourceAtt6.put("USRLName",sv5);
		userLTrans.setHmSourceAttributes(sourceAtt6);
		userData.add(userAttr[1]);
		adapter.setUserdata(userData);

		ImageGenerator igen = new ImageGenerator();

		HashMap xlUserDefLocalizedLabels = new HashMap();
		xlUserDefLocalizedLabels.put("USRFName","localFname");
		xlUserDefLocalizedLabels.put("USRLName","localLname");


		HashMap parentDatasetLocalizedNames = new HashMap();
		parentDatasetLocalizedNames.put("AccountData","localAccountData");
		parentDatasetLocalizedNames.put("ProvisioningData","localProvData");
		parentDatasetLocalizedNames.put("ReconFieldData","localReconEventData");
		parentDatasetLocalizedNames.put("TargetFields","localTargetData");
		parentDatasetLocalizedNames.put("XLUserData","localUserData");

		adapter.enableProvisioning();
		adapter.enableReconciliation();
	}
	
	/**
	 * Gets the user entity attribute mapping plugin from the platform's plugin registry and
	 * returns its attribute-to-column lookup, logging each pair at debug level. Any failure is
	 * printed and null is returned, which the callers treat as no mapping. Nothing is cached, so
	 * each call repeats the registry lookup.
	 */
	private Map<String, String> getEntityAttrAndColumnCodeLookup(){
		
		UserEntityAttributeMapping configMgr=null;   
		  
		String preferencesPluginID = "oracle.iam.identity.usermgmt.impl.UserEntityAttributeMappingImpl";     
			
		try {
			PluginRegistry pluginRegistry;
			pluginRegistry = PluginFramework.getPluginRegistry();
			configMgr = (UserEntityAttributeMapping)pluginRegistry.getPluginInstance(UserEntityAttributeMapping.class.getName(), preferencesPluginID);
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		Map<String, String> entityAttrAndColumnCodeLookup = null;
		
		try{
			// If the registry lookup failed, configMgr is null here, and the resulting exception
			// is caught by this block too.
			entityAttrAndColumnCodeLookup = configMgr.getEntityAttrAndColumnCodeLookup();
			
			if(entityAttrAndColumnCodeLookup != null && entityAttrAndColumnCodeLookup.size() != 0){
				Set set = entityAttrAndColumnCodeLookup.entrySet();
	            Iterator i = set.iterator();
	            while(i.hasNext()){
	            	Map.Entry me = (Map.Entry)i.next();
	            	logger.debug("entityAttrAndColumnCodeLookup "+me.getKey() + " : "+me.getValue());
	            }
			}else{
				logger.debug("getEntityAttrAndColumnCodeLookup is null or size =0 "); 
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return entityAttrAndColumnCodeLookup;
	}
	
	
	/**
	 * Works like the lookup method above but returns the plugin's entity attribute to column code
	 * mapping. The label code tries it only after the lookup map has given nothing.
	 */
	private Map<String, String> getMappingEntityAttrAndColumnCode(){
		
		UserEntityAttributeMapping configMgr=null;   
		  
		String preferencesPluginID = "oracle.iam.identity.usermgmt.impl.UserEntityAttributeMappingImpl";     
			
		try {
			PluginRegistry pluginRegistry;
			pluginRegistry = PluginFramework.getPluginRegistry();
			configMgr = (UserEntityAttributeMapping)pluginRegistry.getPluginInstance(UserEntityAttributeMapping.class.getName(), preferencesPluginID);
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		Map<String, String> entityAttrAndColumnCode = null;
		
		try{
			entityAttrAndColumnCode = configMgr.getMappingEntityAttrAndColumnCode();
			
			if(entityAttrAndColumnCode != null && entityAttrAndColumnCode.size() != 0){
				Set set = entityAttrAndColumnCode.entrySet();
	            Iterator i = set.iterator();
	            while(i.hasNext()){
	            	Map.Entry me = (Map.Entry)i.next();
	            	logger.debug("entityAttrAndColumnCode "+me.getKey() + " : "+me.getValue());
	            }
			}else{
				logger.debug("getMappingEntityAttrAndColumnCode is null or size =0 "); 
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return entityAttrAndColumnCode;
	}
}
