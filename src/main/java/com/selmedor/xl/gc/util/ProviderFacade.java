/*
 * Loads provider definitions from the MDS repository into one shared, lazily created instance and
 * answers lookups against them. The constructor runs initializeProviderDefinitions, which opens a
 * session, compiles the definition schema, queries the definition documents and passes each to
 * parseProviderXML. That method builds ProviderType objects through getProviderFromProviderNode,
 * which drops a name already present in its category, and appends the survivors to six
 * per-category lists. The public methods then read those lists to give name lists, parameter
 * tables with label and description keys, prefixed response codes and encryption flags, and to
 * create provider classes through the tcADP class loader. Documents are parsed in query order and
 * the first definition of a name wins, so that order decides the registry's contents; reset drops
 * the instance so the next getInstance reloads everything.
 */
package com.selmedor.xl.gc.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataobj.tcADPClassLoader;
import com.selmedor.xl.gc.exception.ProviderNotFoundException;
import com.selmedor.xl.gc.exception.ProviderOperationsException;
import com.selmedor.xl.gc.exception.ProviderRegistrationException;
import com.selmedor.xl.gc.spi.TransformationProvider;
import com.selmedor.xl.gc.spi.ValidationProvider;
import com.selmedor.xl.gc.vo.designtime.ParameterType;
import com.selmedor.xl.gc.vo.designtime.Provider;
import com.selmedor.xl.gc.vo.designtime.ProviderType;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import oracle.iam.platform.Platform;
import oracle.iam.platform.utils.md.MetadataUtils;
import oracle.mds.core.IsolationLevel;
import oracle.mds.core.MDSInstance;
import oracle.mds.core.MDSSession;
import oracle.mds.core.MOReference;
import oracle.mds.core.MetadataObject;
import oracle.mds.core.SessionOptions;
import oracle.mds.exception.MDSException;
import oracle.mds.query.Condition;
import oracle.mds.query.ConditionFactory;
import oracle.mds.query.DocumentQuery;
import oracle.mds.query.DocumentResult;
import oracle.mds.query.ElementCondition;
import oracle.mds.query.NameCondition;
import oracle.mds.query.QueryFactory;
import oracle.mds.query.QueryItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 
 *         This class acts as a facade for registering the providers
 */

public class ProviderFacade {
	
	
	
	/**
	 * One static logger serves the static getInstance, main and every instance method. Many debug
	 * calls are wrapped in isDebugEnabled, so their string concatenation is skipped when debug
	 * logging is off; the entry and exit messages built with LoggerMessages are not wrapped and
	 * are always built.
	 */
	private static Logger logger = Logger
            .getLogger("Xellerate.GC.ProviderRegistration");
    /**
     * Created lazily by getInstance and cleared by reset.
     */
    private static ProviderFacade instance = null;
    /**
     * Each category list stays null until its first provider is added. The matching getter treats
     * null as "none registered" and throws.
     */
    private ArrayList reconTransportProviderAL = null;
    private ArrayList reconFormatProviderAL = null;
    private ArrayList provTransportProviderAL = null;
    private ArrayList provFormatProviderAL = null;
    /**
     * The transformation and validation lists are read through searchTransformationProvider and
     * searchValidationProvider. The private two-argument getProvider knows only the four connector
     * categories above and returns null for these two.
     */
    private ArrayList transformationProviderAL = null;
    private ArrayList validationProviderAL = null;
    
    /**
     * Set by loadMDSSession and replaced in getProviderDefinitionsFromMDS. It is read only while
     * definitions are being loaded.
     */
    private MDSSession mdsSession;
    /**
     * getProviderDefinitionSchema reads the schema through this field, so loadMDSSession has to
     * run before it; initializeProviderDefinitions keeps that order.
     */
    private MDSInstance mdsInstance;
    
    /**
     * SCHEMA together with XMLSCHEMA names the xs:schema root element. The schema query requires
     * that element, so a document at the schema path without it is not returned.
     */
    private static final String SCHEMA ="schema";
    /**
     * The W3C XML Schema namespace serves two purposes here: it is the element namespace in the
     * MDS query, and it is the schema language string passed to SchemaFactory.newInstance.
     */
    private static final String XMLSCHEMA = "http://www.w3.org/2001/XMLSchema";
    /**
     * The schema is located by this exact file name inside PROVIDER_DEF_XSD_LOCATION. Both values
     * also go to MetadataUtils.getXsdDocument together with the query condition.
     */
    private static final String PROVIDER_DEF_XSD_NAME = "Providers-def.xsd";
    private static final String PROVIDER_DEF_XSD_LOCATION= "/db/GTC/Schema";
    /**
     * getProviderDefinitionsFromMDS passes the same folder as a string literal rather than through
     * this constant, so a change to the folder has to be made in both places.
     */
    private static final String PROVIDER_DEF_XML_LOCATION= "/db/GTC/ProviderDefinitions";
    

    /**
     * Constructor.
     */
    protected ProviderFacade() throws ProviderRegistrationException, SAXException, Exception {
        // All definitions are loaded during construction, so an instance exists only if every
        // document was fetched, validated and parsed without an exception. getInstance maps what
        // escapes from here into ProviderRegistrationException.
        initializeProviderDefinitions();
    }
    
    /**
     * Both fields are overwritten each time this runs. The session is opened with READ_COMMITTED
     * isolation and null for the other SessionOptions arguments, the same options
     * getProviderDefinitionsFromMDS uses when it opens its own session.
     */
    private void loadMDSSession(){
		mdsInstance = Platform.getMDSInstance();
		mdsSession = mdsInstance.createSession(new SessionOptions(IsolationLevel.READ_COMMITTED, null, null), null);
    }
    

    /**
     * Loads Providers-def.xsd from MDS and compiles it with the W3C XML Schema factory.
     * Registration cannot proceed without it, so both a missing document and an invalid schema
     * become ProviderRegistrationException.
     */
    private Schema getProviderDefinitionSchema()throws ProviderRegistrationException{
    	// The query item pairs the XML Schema namespace with the local name schema. It serves as
    	// the element condition below and is also passed to MetadataUtils.getXsdDocument.
    	QueryItem tag = new QueryItem(XMLSCHEMA, SCHEMA);
    	try{
	    	Document schemaDocument = null;
	    	
	        ElementCondition elemCondition = ConditionFactory.createElementCondition(tag);
	        NameCondition fileCondition = ConditionFactory.createNameCondition(PROVIDER_DEF_XSD_LOCATION,PROVIDER_DEF_XSD_NAME,true);
	        // Both conditions must hold: the document is at the exact schema path and name, and it
	        // contains an xs:schema element.
	        Condition condition = fileCondition.and(elemCondition);
	        try {
	        	// An MDS failure here is swallowed. It leaves schemaDocument null, and the check
	        	// below reports it as "Schema cannot be loaded".
	        	schemaDocument = MetadataUtils.getXsdDocument(mdsInstance, tag, condition, PROVIDER_DEF_XSD_LOCATION, PROVIDER_DEF_XSD_NAME);
	        }catch(MDSException e){
	        	
	        }
	        if(schemaDocument==null){
	        	// A new RuntimeException is passed only so that the log entry carries a stack
	        	// trace from this point; no exception has been caught at this point.
	        	logger.error("Provider definition schema not loaded",new RuntimeException());
	        	throw new ProviderRegistrationException("Schema cannot be loaded ",new RuntimeException());
	        }
	
	    	// The schema is built from the root element rather than the Document node.
	    	DOMSource source = new DOMSource(schemaDocument.getDocumentElement());
	    	// newSchema compiles the whole xsd. It throws SAXException when the xsd is not a valid
	    	// schema, and the catch below turns that into ProviderRegistrationException.
	    	SchemaFactory sfactory = SchemaFactory.newInstance(XMLSCHEMA);
	    	Schema schema =  sfactory.newSchema(source);
	    	
	    	return schema;
    	}catch(SAXException e){
    		logger.error("Provider definition schema not loaded properly ",e);
    		throw new ProviderRegistrationException("Schema cannot be loaded ",e);
    	}
    }

    /**
     * Returns false on any validation error, and true when no schema is given. The exception
     * detail is dropped, so callers can report only that validation failed.
     */
    private boolean isDocumentValidated(Schema schema, Document xmlDocument) {
		boolean documentValidated = true;
		if (schema != null) {
			
			// A new Validator is made per call, because Validator instances are not thread-safe
			// while Schema instances can be shared.
			Validator validator = schema.newValidator();
			DOMSource source = new DOMSource(xmlDocument);
			try {
				// No ErrorHandler is set, so the JAXP default applies: errors and fatal errors
				// throw and warnings are ignored. The first schema error therefore ends
				// validation, and the catch turns it into false.
				validator.validate(source);
			} catch (Exception se) {
				documentValidated = false;
			}
		}
		return documentValidated;
	}
    /**
     * Builds the provider registry once. It opens an MDS session, loads the definition schema,
     * fetches every definition document and parses each in turn. Any single failure stops the loop
     * and leaves the lists partly filled.
     */
    protected void initializeProviderDefinitions() throws ProviderRegistrationException, SAXException {
    	// The session must exist before the schema step, because getProviderDefinitionSchema reads
    	// mdsInstance, which loadMDSSession sets.
    	loadMDSSession();
    	// A schema failure throws before any definition document is fetched. In that case every
    	// category list stays null and each getter reports its category as not registered.
    	Schema schema = getProviderDefinitionSchema();
    	// Documents are parsed in the order MDS returns them. Because duplicate names are dropped,
    	// that order decides which definition wins.
    	List<Document> providerDefinitions = getProviderDefinitionsFromMDS();
    	if(logger.isDebugEnabled()){
    		logger.debug("Number of provider definitions retreived - "+providerDefinitions.size());
    	}
    	
    	// index advances only after parseProviderXML returns normally. Every catch clause throws,
    	// so a failing document ends the loop instead of being retried.
    	int index=0;
    	while(index<providerDefinitions.size()){
    		try{
    			parseProviderXML(providerDefinitions.get(index),schema);
    			index++;
    		}catch(ParserConfigurationException pce){
	        	logger.error("Could not parse the provider xml ", pce);
                throw new ProviderRegistrationException (
                        "Could not parse the provider xmls due to ParserConfigurationException", pce);
    		}catch(SAXException sxe){
	        	logger.error("Could not parse the provider xml ", sxe);
	            // Only the message is kept here. The original SAXException is logged above but not
	            // chained, and getInstance turns a SAXException into the xmlValidationFailed error
	            // key.
	            throw new SAXException (
	                    "Could not parse the provider xmls due to SAXException");
	    	}catch(IOException ioe){
	    		logger.error("Could not parse the provider xml ", ioe);
                throw new ProviderRegistrationException (
                        "Could not parse the provider xmls due to IOException", ioe);
	    	}catch(Exception e){
	    		logger.error("Could not parse the provider xml ", e);
	            throw new ProviderRegistrationException (
	                    "Could not parse the provider xmls due to a general Exception", e);
	    	}
    	}
    	
    	if(logger.isDebugEnabled()){
    		logger.debug("Done with parsing provider definitions");
    	}
    	
    }

	/**
	 * Returns the DOM of every MDS document under the provider definitions path whose content has
	 * a Provider element. It replaces the session opened by loadMDSSession with a new
	 * READ_COMMITTED one. The result is empty, not null, when nothing matches.
	 */
	private List<Document> getProviderDefinitionsFromMDS() throws ProviderRegistrationException {
		
		// mdsObj is reused across iterations. Each pass assigns it before reading it, and a failed
		// load throws before the stale value could be added.
		MetadataObject mdsObj = null;
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ProviderFacade/getProviderDefinitionsFromMDS"));
		// xmlFile is used only for the debug log and for the error message when a document cannot
		// be loaded.
		String xmlFile="";
		
		// A Vector is built and returned through the List interface. It keeps the query's result
		// order, which initializeProviderDefinitions then follows when parsing.
		Vector<Document> providerDefinitions = new Vector<Document>();
				
		mdsInstance = Platform.getMDSInstance();
		
		mdsSession = mdsInstance.createSession(new SessionOptions(IsolationLevel.READ_COMMITTED, null, null), null);
				
		// The Provider element is matched with a null namespace argument, whereas the schema query
		// passes the XML Schema namespace.
		QueryItem tag = new QueryItem(null, "Provider");
		ElementCondition elem_condition = ConditionFactory.createElementCondition(tag);
		
		// "%" is the MDS name wildcard, so every document in the folder matches, subject to the
		// Provider element condition.
		NameCondition fileCondition = ConditionFactory.createNameCondition("/db/GTC/ProviderDefinitions", "%",true);
		Condition condition = fileCondition.and(elem_condition);
		
		// The query runs against the instance, not the session. Each result carries only a name
		// and a reference, so the document content is loaded separately through the session below.
		DocumentQuery doc_Query = QueryFactory.createDocumentQuery(mdsInstance,condition);
        Iterator<DocumentResult> providerDocumentResults = doc_Query.execute();
        
        DocumentResult providerDocumentResult = null;
        while(providerDocumentResults.hasNext()){
        	providerDocumentResult = providerDocumentResults.next();
        	xmlFile = providerDocumentResult.getAbsoluteName();
        	if(logger.isDebugEnabled()){
        		logger.debug("Loading document --> "+xmlFile);
        	}
        	// The metadata object reference is taken from the result's MO name and then resolved
        	// by the session opened just above.
        	MOReference mdsObjRef = providerDocumentResult.getMOName().getMDSReference().getMOReference();
    			try {
    				// A document that the query found but the session cannot load aborts
    				// registration. None of the documents are returned in that case.
    				mdsObj = mdsSession.getMetadataObject(mdsObjRef);
    			} catch (Exception e) {
    				logger.error("Could not load metadata for " +xmlFile);
    				throw new ProviderRegistrationException("Metadata not found for "+xmlFile, e);
    			}
        	// getDocument supplies the DOM that parseProviderXML reads later. One entry is added
        	// per query result, in iteration order.
        	providerDefinitions.add(mdsObj.getDocument());
        }
        
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ProviderFacade/getProviderDefinitionsFromMDS"));
		return providerDefinitions;
	}

    /**
     * This method creates the singleton facade instance.
     *
     * @return ProviderFacade
     *
     * @throws ProviderRegistrationException
     */
    public static ProviderFacade getInstance()
    throws ProviderRegistrationException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ProviderFacade/getInstance"));
        try {
            // The first check skips the lock once an instance exists. The second check, made while
            // holding the class lock, stops a thread that waited on the lock from building a
            // second instance.
            if (instance == null) {
                synchronized (ProviderFacade.class) {
                    if (instance == null) {
                        // If the constructor throws, the assignment does not happen and instance
                        // stays null. The next getInstance call therefore runs the whole MDS load
                        // again rather than returning a half-built registry.
                        instance = new ProviderFacade();
                    }                    
                }
            }
        }
        catch(SAXException sxe){
        	logger.error("Could not register the providers",sxe);
        	// The second argument packs a message and a resource key joined by '+'. This is the
        	// same convention the other error messages in this class use.
        	throw new ProviderRegistrationException("gc.error.providerRegFrameworkFail", "Provider Regsitration Framework Initialization failure+gc.error.providerRegFrameworkFail.xmlValidationFailed");
        }
        catch(ProviderRegistrationException pre){
        	logger.error("Could not register the providers",pre);
        	throw pre;
        }
        catch (Exception e) {
        	logger.error("Could not register the providers",e);
        	throw new ProviderRegistrationException("gc.error.providerRegFrameworkFail", "Provider Regsitration Framework Intialization failure+gc.error.providerRegFrameworkFail.generalError");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ProviderFacade/getInstance"));
        return instance;
    }

    /**
     * To get Validation Provider Interface
     *
     * @param validationType
     *
     * @return ValidationProvider
     *
     * @throws Exception
     */
    public ValidationProvider getValidationProvider(String validationType)
    throws Exception {

        // Each call creates a fresh instance. Unlike the public getProvider, nothing is cached and
        // no initialize method is called.
        ValidationProvider valProvIntf = null;
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ProviderFacade/getValidationProvider"));
        try {
            // For the ValidationProvider category, getProviderClassName searches the validation
            // list. A lookup failure arrives here as ProviderOperationsException and is rethrown
            // by the catch below.
            String classname = getProviderClassName(validationType,
                    "ValidationProvider");
            
            // Provider classes are loaded through the tcADP class loader and initialized, which
            // runs their static initializers. They must have a public no-argument constructor.
            ClassLoader moURLClassLoader = tcADPClassLoader.getClassLoader(null);
            final Class moTargetClass = Class.forName(classname, true,
                    moURLClassLoader);
            if(logger.isDebugEnabled()){
            	logger.debug("Loading Provider Class -->"+moTargetClass.getName());
            }
            // The cast fails with ClassCastException if the configured class does not implement
            // ValidationProvider. That exception is logged and rethrown.
            valProvIntf = (ValidationProvider) moTargetClass.newInstance();
        }
        catch (Exception e) {
            logger.error("Error creating an instance of validation provider",e);
            throw e;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ProviderFacade/getValidationProvider"));
        return valProvIntf;
    }

    /**
     * To get Transformation Provider Interface
     *
     * @param transformType
     *
     * @return TransformationProvider
     *
     * @throws Exception
     */
    public TransformationProvider getTransformProvider(String transformType)
    throws Exception {

        // Each call creates a new, uninitialized instance, and nothing is cached, exactly as in
        // getValidationProvider.
        TransformationProvider transformProvIntf = null;
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ProviderFacade/getTransformProvider"));
        try {
        	if(logger.isDebugEnabled()){
        		logger.debug("transformType--->"+transformType);
        	}
            // The TransformationProvider category sends getProviderClassName to
            // searchTransformationProvider instead of the four-category getProvider.
            String classname = getProviderClassName(transformType,
                    "TransformationProvider");
            if(logger.isDebugEnabled()){
        		logger.debug("classname--->"+classname);
        	}
            // Provider classes load through the tcADP class loader and are initialized by
            // Class.forName, so their static initializers run on first load.
            ClassLoader moURLClassLoader = tcADPClassLoader.getClassLoader(null);
            final Class moTargetClass = Class.forName(classname, true,
                    moURLClassLoader);
            if(logger.isDebugEnabled()){
            	logger.debug("Loading Provider Class -->"+moTargetClass.getName());
            }
            // The cast fails with ClassCastException if the configured class does not implement
            // TransformationProvider.
            transformProvIntf = (TransformationProvider) moTargetClass.newInstance();
        }
        catch (Exception e) {
            logger.error("Error creating an instance of transformation provider",e);
            throw e;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ProviderFacade/getTransformProvider"));
        return transformProvIntf;
    }

    /**
     * Returns an initialized provider instance, cached per connector, provider and type.
     */
    public Object getProvider(String connectorName,Provider provider, String providerType) throws Exception{
    	Object ret = null;
    	try{
    		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ProviderFacade/getProvider"));
    		// The key joins three parts with colons. For example, connector "C1", provider "Web"
    		// and type "ProvTransportProvider" give "C1:Web:ProvTransportProvider" in the
    		// GCProviders cache region. A null provider fails here with NullPointerException.
    		String cacheKey = connectorName+":"+provider.getName()+":"+providerType;
    		// On a cache hit, the stored, already initialized object is returned without checking
    		// the registry, so a provider removed by reset stays in use until the cache drops it.
    		ret = CacheUtil.getCachedObject(cacheKey, "GCProviders");
    		if(ret!= null) return ret;
	    	// The class name is looked up by the stored provider's name in the providerType
	    	// category. The Provider value object supplies only that name and the initialize
	    	// argument.
	    	String classname = getProviderClassName(provider.getName(), providerType);
	    	ClassLoader moURLClassLoader = tcADPClassLoader.getClassLoader(null);
	    	final Class moTargetClass = Class.forName(classname, true,
                    moURLClassLoader);
	        // newInstance needs an accessible no-argument constructor. Any exception it throws
	        // propagates through the catch below unchanged.
	        ret = moTargetClass.newInstance();
	        if(logger.isDebugEnabled()){
            	logger.debug("Initializing Provider");
            }
	        // call the initialize method by passing provider as parameter
	        Method m = ret.getClass().getMethod("initialize", provider.getClass());
	        // An exception thrown inside initialize reaches the caller wrapped in
	        // InvocationTargetException, and nothing is put into the cache.
	        m.invoke(ret, provider);
	        // The instance is cached only after initialize succeeds, so a failed initialization is
	        // retried on the next call.
	        CacheUtil.putObjectIntoCache(cacheKey, ret, "GCProviders");
	        return ret;
    	}catch(Exception e){
    		throw e;
    	}
        
    }
    
    /**
     * Returns the names of the registered reconciliation transport providers in registration
     * order. A category with no providers becomes ProviderRegistrationException with a field
     * resource key in its detail; any other failure becomes ProviderOperationsException.
     */
    public ArrayList getReconTransportType()
    throws ProviderOperationsException, ProviderRegistrationException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ProviderFacade/getReconTransportType"));
        // A new list is built on each call, so changing it does not touch the registry list.
        ArrayList reconTransportProviderList = new ArrayList();
        try {
            ArrayList reconTransportProviders = this.getReconTransportProviders();
            if ((reconTransportProviders != null) &&
                    (reconTransportProviders.size() > 0)) {

                for (int i = 0; i < reconTransportProviders.size(); i++) {
                    // The cast holds because the add methods accept only ProviderType, so every
                    // element of the category list is one.
                    ProviderType provider = (ProviderType) reconTransportProviders.get(i);
                    String providerName = provider.getName();
                    reconTransportProviderList.add(providerName);
                }
            }
        }
        catch (ProviderRegistrationException pre) {
            logger.error("Recon Transport Providers Registration NOT done properly",pre);
            
            // The detail string joins a message and a field resource key with '+'.
            throw new ProviderRegistrationException("gc.error.providersIncorrectlyRegistered","Recon Transport Providers Registration NOT done properly+searchconnector.field.searchfield4");
        }
        catch (Exception e) {
            logger.error("Error in retrieving List of 'names of Reconciliation Transport Providers'",e);
            throw new ProviderOperationsException("gc.error.failureRetrievingProviderfmCache","Error in retrieving List of 'names of Reconciliation Transport Providers'");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ProviderFacade/getReconTransportType"));
        return reconTransportProviderList;

    }

    /**
     * Same contract as getReconTransportType, for reconciliation format providers. The numbered
     * debug messages trace each step, so a log shows where retrieval stopped.
     */
    public ArrayList getReconFormatType()
    throws ProviderOperationsException, ProviderRegistrationException {

        ArrayList reconFormatProviderList = new ArrayList();
        if(logger.isDebugEnabled()){
    		logger.debug("inside ProviderOperations/getReconFormatType--1");
    	}
        try {   
        	if(logger.isDebugEnabled()){
        		logger.debug("inside ProviderOperations/getReconFormatType--2");
        	}
            ArrayList reconFormatProviders = this.getReconFormatProviders();
            if(logger.isDebugEnabled()){
        		logger.debug("inside ProviderOperations/getReconFormatType--3");
        	}
            if ((reconFormatProviders != null) &&
                    (reconFormatProviders.size()>0)) {
            	if(logger.isDebugEnabled()){
            		logger.debug("inside ProviderOperations/getReconFormatType--4");
            	}
                for (int i = 0; i < reconFormatProviders.size(); i++) {
                	if(logger.isDebugEnabled()){
                		logger.debug("inside ProviderOperations/getReconFormatType--5");
                	}
                    ProviderType provider = (ProviderType) reconFormatProviders.get(i);
                    if(logger.isDebugEnabled()){
                		logger.debug("inside ProviderOperations/getReconFormatType--6");
                	}
                    String providerName = provider.getName();
                    if(logger.isDebugEnabled()){
                		logger.debug("inside ProviderOperations/getReconFormatType--6");
                	}
                    reconFormatProviderList.add(providerName);
                    if(logger.isDebugEnabled()){
                		logger.debug("inside ProviderOperations/getReconFormatType--7");
                	}
                }
            }
        }
        catch (ProviderRegistrationException pre) {
        	if(logger.isDebugEnabled()){
        		logger.debug("inside ProviderOperations/getReconFormatType--8");
        	}
            logger.error("Recon Format Provider Registration NOT done properly",pre);
            // The detail carries the searchfield5 field key, where the transport variant uses
            // searchfield4.
            throw new ProviderRegistrationException("gc.error.providersIncorrectlyRegistered","Recon Format Provider Registration NOT done properly+searchconnector.field.searchfield5");
        }
        catch (Exception e) {
        	if(logger.isDebugEnabled()){
        		logger.debug("inside ProviderOperations/getReconFormatType--9");
        	}
            logger.error("Error in retrieving List of 'names of Reconciliation Format Providers'", e);
            throw new ProviderOperationsException("gc.error.failureRetrievingProviderfmCache","Error in retrieving List of 'names of Reconciliation Format Providers'");
        }
        if(logger.isDebugEnabled()){
    		logger.debug("inside ProviderOperations/getReconFormatType--10");
    	}
        return reconFormatProviderList;
    }

    /**
     * Names of provisioning transport providers in registration order. An unregistered category
     * maps to the searchfield2 field key.
     */
    public ArrayList getProvTransportType()
    throws ProviderOperationsException, ProviderRegistrationException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ProviderFacade/getProvTransportType"));
        ArrayList provTransportProviderList = new ArrayList();
        try {
            ArrayList provTransportProviders = this.getProvTransportProviders();
            if ((provTransportProviders != null) &&
                    (provTransportProviders.size() > 0)) {
                for (int i = 0; i < provTransportProviders.size(); i++) {
                    ProviderType provider = (ProviderType) provTransportProviders.get(i);
                    String providerName = provider.getName();
                    provTransportProviderList.add(providerName);
                }
            }
        }
        catch (ProviderRegistrationException pre) {
            logger.error("Provider Registration NOT done properly",pre);
            
            throw new ProviderRegistrationException("gc.error.providersIncorrectlyRegistered","Provider Registration NOT done properly+searchconnector.field.searchfield2");
        }
        catch (Exception e) {
            logger.error("Error in retrieving List of 'names of Provisioning Transport Providers'",e);
            throw new ProviderOperationsException("gc.error.failureRetrievingProviderfmCache","Error in retrieving List of 'names of Provisioning Transport Providers'");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ProviderFacade/getProvTransportType"));
        return provTransportProviderList;
    }

    /**
     * Names of provisioning format providers in registration order. An unregistered category maps
     * to the searchfield3 field key.
     */
    public ArrayList getProvFormatType()
    throws ProviderOperationsException, ProviderRegistrationException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ProviderFacade/getProvFormatType"));
        ArrayList provFormatProviderList = new ArrayList();
        try {
            ArrayList provFormatProviders = this.getProvFormatProviders();
            if ((provFormatProviders != null) &&
                    (provFormatProviders.size() > 0)) {
                for (int i = 0; i < provFormatProviders.size(); i++) {
                    ProviderType provider = (ProviderType) provFormatProviders.get(i);
                    String providerName = provider.getName();
                    provFormatProviderList.add(providerName);
                }
            }
        }
        catch (ProviderRegistrationException pre) {
            logger.error("Provider Registration NOT done properly",pre);
            
            throw new ProviderRegistrationException("gc.error.providersIncorrectlyRegistered","Provider Registration NOT done properly+searchconnector.field.searchfield3");
        }
        catch (Exception e) {
            logger.error("Error in retrieving List of 'names of Provisioning Format Providers'",e);
            throw new ProviderOperationsException("gc.error.failureRetrievingProviderfmCache","Error in retrieving List of 'names of Provisioning Format Providers'");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ProviderFacade/getProvFormatType"));
        return provFormatProviderList;
    }

    /**
     * Names of validation providers in registration order. Its registration error detail carries
     * no field resource key, unlike the connector-category lists.
     */
    public ArrayList getValidationProviderNames()
    throws ProviderOperationsException, ProviderRegistrationException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ProviderFacade/getValidationProviderNames"));
        ArrayList validationProviderList = new ArrayList();
        try {
            ArrayList validationProviders = this.getValidationProviders();
            if ((validationProviders != null) &&
                    (validationProviders.size() > 0)) {
                for (int i = 0; i < validationProviders.size(); i++) {
                    ProviderType provider = (ProviderType) validationProviders.get(i);
                    String providerName = provider.getName();
                    validationProviderList.add(providerName);
                }
            }
        }
        catch (ProviderRegistrationException pre) {
            logger.error("Provider Registration NOT done properly",pre);
           
            throw new ProviderRegistrationException("gc.error.providersIncorrectlyRegistered","Provider Registration NOT done properly");
        }
        catch (Exception e) {
            logger.error("Error in retrieving List of 'names of Validation Providers'",e);
            throw new ProviderOperationsException("gc.error.failureRetrievingProviderfmCache","Error in retrieving List of 'names of Validation Providers'");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ProviderFacade/getValidationProviderNames"));
        return validationProviderList;
    }

    /**
     * Groups the design and runtime parameters of the given providers
     * by provider category.
     */
    public Hashtable getProviderParameters(Hashtable providerInfo)
    throws ProviderOperationsException {

        // Each connector category has one design map and one runtime map, keyed by parameter name.
        // LinkedHashMap keeps insertion order, so parameters appear in the same order as in the
        // definition.
        LinkedHashMap provTransportDesign = new LinkedHashMap();
        LinkedHashMap provFormatDesign = new LinkedHashMap();
        LinkedHashMap reconTransportDesign = new LinkedHashMap();
        LinkedHashMap reconFormatDesign = new LinkedHashMap();
        LinkedHashMap provTransportRuntime = new LinkedHashMap();
        LinkedHashMap provFormatRuntime = new LinkedHashMap();
        LinkedHashMap reconTransportRuntime = new LinkedHashMap();
        LinkedHashMap reconFormatRuntime = new LinkedHashMap();
        Hashtable providerParametersDesign = new Hashtable();
        Hashtable providerParametersRuntime = new Hashtable();
        Hashtable providerParameters = new Hashtable();
        
        try {
        	if(logger.isDebugEnabled()){
        		logger.debug("inside getProviderParameters......1");
        	}
            // providerInfo maps a category key, such as ProvFormatProvider, to the chosen provider
            // name. Keys and values must be Strings; otherwise the casts throw ClassCastException,
            // which the general catch below turns into ProviderOperationsException.
            Enumeration keys = providerInfo.keys();
            while (keys.hasMoreElements()) {
            	if(logger.isDebugEnabled()){
            		logger.debug("inside getProviderParameters......2");
            	}
                String providerKey = (String) keys.nextElement();

                String value = (String) providerInfo.get(providerKey);
                if(logger.isDebugEnabled()){
                	logger.debug("providerKey.="+providerKey);
                	logger.debug("value.="+value);
                	logger.debug("inside getProviderParameters......3");
                }

                // A blank provider name means no provider was chosen for that category. That
                // category's maps stay empty, but they are still present in the result.
                if (value != null && value.trim().length() > 0) {

                    // This calls the private two-string getProvider, not the public caching one.
                    // For a key outside the four connector categories it returns null, which leads
                    // to ProviderNotFoundException below.
                    ProviderType provider = getProvider(value, providerKey);
                    if (provider != null) {
                    	if(logger.isDebugEnabled()){
                    		logger.debug("inside getProviderParameters......4");
                    		logger.debug("provider found, name = "+provider.getName());
                    	}
                        ArrayList parameterlist = new ArrayList();
                        try {
                            parameterlist = provider.getParameterList();
                        } catch (Exception e) {
                            // This ProviderRegistrationException is caught by the outer clause
                            // below and reported as ProviderOperationsException with the
                            // parameters cache key.
                            throw new ProviderRegistrationException(
                                    "Unable to retrieve parameter list for the " +
                                    providerKey + " " + ":" + "'" + value +
                                    "'", e);
                        }
                        if(logger.isDebugEnabled()){
                        	logger.debug("inside getProviderParameters......5");
                        }
                        if (parameterlist != null && parameterlist.size() > 0) {
                            try {
                                for (int i = 0; i < parameterlist.size(); i++) {
                                	if(logger.isDebugEnabled()){
	                            		logger.debug("inside getProviderParameters......6");
	                            	}
                                    ParameterType parameter = (ParameterType) parameterlist.get(i);
                                    String paramName = parameter.getName();
                                    String paramtype = parameter.getType();
                                    
                                    //Creating the label key
                                    String labelkey = "gc." + providerKey + "." + value + "." + paramName + ".label";
                                    
                                    //Creating the description key
                                    String desckey = "gc." + providerKey + "." + value + "." + paramName + ".description";                                    
                                	
                                    // setDescription and setLabel modify the ParameterType stored
                                    // in the registry, so these keys remain set on it after this
                                    // call returns.
                                    parameter.setDescription(desckey);
                                    parameter.setLabel(labelkey);
                                    
                                    // A parameter whose type is neither "Design" nor "Runtime", or
                                    // null, is left out of both groups.
                                    if ("Design".equals(paramtype)) {
                                    	if(logger.isDebugEnabled()){
		                            		logger.debug("inside getProviderParameters......7");
		                            	}
                                       
                                        // Only the four provisioning and reconciliation categories
                                        // are grouped. Any other key is accepted by the loop but
                                        // collects no parameters.
                                        if("ProvFormatProvider".equals(providerKey))
                                        {
                                        	provFormatDesign.put(paramName,parameter);
                                        }
                                        if("ProvTransportProvider".equals(providerKey))
                                        {
                                        	provTransportDesign.put(paramName,parameter);
                                        }
                                        if("ReconFormatProvider".equals(providerKey))
                                        {
                                        	reconFormatDesign.put(paramName,parameter);
                                        }
                                        if("ReconTransportProvider".equals(providerKey))
                                        {
                                        	reconTransportDesign.put(paramName,parameter);
                                        }
                                        

                                    } else if ("Runtime".equals(paramtype)) {
                                    	if(logger.isDebugEnabled()){
		                            		logger.debug("inside getProviderParameters......8");
		                            	}
                                       
                                        if("ProvFormatProvider".equals(providerKey))
                                        {
                                        	provFormatRuntime.put(paramName,parameter);
                                        }
                                        if("ProvTransportProvider".equals(providerKey))
                                        {
                                        	provTransportRuntime.put(paramName,parameter);
                                        }
                                        if("ReconFormatProvider".equals(providerKey))
                                        {
                                        	reconFormatRuntime.put(paramName,parameter);
                                        }
                                        if("ReconTransportProvider".equals(providerKey))
                                        {
                                        	reconTransportRuntime.put(paramName,parameter);
                                        }

                                    }
                                }
                            } catch (Exception e) {
                                logger.error(
                                        "Error while retrieving data from the Provider-Parameter List of the " +
                                        providerKey + " " + ":" + "'" +
                                        value + "'", e);
                                throw new ProviderOperationsException(
                                        "Error while retrieving data from the Provider-Parameter List of the " +
                                        providerKey + " " + ":" + "'" +
                                        value + "'", e);
                            }
                        }


                    } else {
                        logger.error("No such " + providerKey + " with name '" +
                                     value + "' has been registered");
                        // This exception does not reach the caller as it is. Both outer catch
                        // clauses throw ProviderOperationsException, so callers never see
                        // ProviderNotFoundException from this method.
                        throw new ProviderNotFoundException(
                                "No such " + providerKey + " with name '" +
                                value + "' has been registered");
                    }
                }
            }

            // All four keys are put even when no provider was chosen, so callers can look up any
            // category without a null check on the inner map.
            providerParametersDesign.put("ProvFormatProvider",provFormatDesign);
            providerParametersDesign.put("ProvTransportProvider",provTransportDesign);
            providerParametersDesign.put("ReconFormatProvider",reconFormatDesign);
            providerParametersDesign.put("ReconTransportProvider",reconTransportDesign);
            

            providerParametersRuntime.put("ProvFormatProvider",provFormatRuntime);
            providerParametersRuntime.put("ProvTransportProvider",provTransportRuntime);
            providerParametersRuntime.put("ReconFormatProvider",reconFormatRuntime);
            providerParametersRuntime.put("ReconTransportProvider",reconTransportRuntime);
            

            // The result is always a two-level table: "Design" and "Runtime", each holding all
            // four category keys, even when their maps are empty.
            providerParameters.put("Design", providerParametersDesign);
            providerParameters.put("Runtime", providerParametersRuntime);
        } catch (ProviderRegistrationException pre) {
            logger.error(pre.getMessage());
            logger.error("Provider Registration NOT done properly", pre);
            
            throw new ProviderOperationsException("gc.error.failureRetrievingProviderParametersfmCache","Provider Registration NOT done properly");
        } catch (Exception e) {
            logger.error(
                    "Error in retrieving runtime and designtime Provider Parameters'",
                    e);
            throw new ProviderOperationsException("gc.error.failureRetrievingProviderParametersfmCache","Error in retrieving runtime and designtime Provider Parameters'");
        }
        return providerParameters;
    }

    
    /**
     * Resolves a provider's implementation class name. Transformation and validation providers are
     * searched in their own lists, and every other category goes through getProvider. Any failure,
     * including an unknown provider, is wrapped in ProviderOperationsException.
     */
    private String getProviderClassName(String providerName,
    		String providerCategory)
    throws ProviderOperationsException {
    	if(logger.isDebugEnabled()){
    		logger.debug("inside getProviderClassName......");
    		logger.debug("getProviderClassName--->");
    	}

        // These initial values are placeholders. provider is replaced by one of the three lookups
        // before it is read, and providerClass is set only after a provider is found.
        ProviderType provider = new ProviderType();
        String providerClass = new String();
        try{
        	// Category names are compared exactly, with case. "transformationprovider" would
        	// therefore fall through to the four-category getProvider and come back null.
        	if ("TransformationProvider".equals(providerCategory))
            {
            	provider = this.searchTransformationProvider(providerName);
            	if(logger.isDebugEnabled()){
		    		logger.debug("inside getProviderClassName. ..found transformation provider.....");
		    	}
            	if(logger.isDebugEnabled()){
		    		logger.debug("inside getProviderClassName. ..found transformation provider.....");
		    	}
            }
            else if ("ValidationProvider".equals(providerCategory))
            {
            	provider = this.searchValidationProvider(providerName);
            	if(logger.isDebugEnabled()){
		    		logger.debug("inside getProviderClassName. ..found transformation provider.....");
		    	}
            }
            else{
            	provider = this.getProvider(providerName,
                        providerCategory);
            	if(logger.isDebugEnabled()){
		    		logger.debug("inside getProviderClassName.....found provider.");
		    	}
            }
            // Only the getProvider branch can give null here. The two search methods return an
            // empty ProviderType when no name matches.
            if(provider == null){
            	if(logger.isDebugEnabled()){
            		logger.debug(" Provider '"+providerName+"' does not exist");
            		logger.debug(" Configuration file for the provider might be missing");
            	}
            	throw new ProviderNotFoundException("Provider : '" + providerName +
                        "' DOES NOT EXIST");
            }
            providerClass = provider.getClassname();
            if(logger.isDebugEnabled()){
	    		logger.debug("inside getProviderClassName....provider class name = .." + provider.getClassname());
	    		logger.debug(" provider name" + provider.getName());
        		logger.debug(" provider def attrib" + provider.getDefaultAttributeList());
        		logger.debug(" provider resp codes" + provider.getResponseCodes());
	    		logger.debug("inside getProviderClassName. ..found transformation provider....." + provider.getClassname());
	    	}
        }catch(Exception e){
        	logger.error("Unable to retrieve class name of the provider :"+providerName,e);
        	throw new ProviderOperationsException("Unable to retrieve class name of the provider :"+providerName,e);
        }
        return providerClass;
    	
    }
    
    /**
     * Finds a registered provider by name, ignoring case, within one of the four connector
     * categories. It returns null when the name is not found or the key is not one of the four. A
     * category that was never registered throws.
     */
    private ProviderType getProvider(String providerName,
    		String providerKey)
    throws ProviderRegistrationException {

        // Each branch is a linear scan that stops at the first case-insensitive match.
        // Registration already rejects names that differ only in case within a category, so at
        // most one entry can match.
        ProviderType provider = null;
        try {
        	if(logger.isDebugEnabled()){
        		logger.debug("inside getProvider...providerName = "+providerName);
        	}
            // The category key must match exactly, with case. Any other key, including
            // TransformationProvider and ValidationProvider, skips every branch and yields null.
            if ("ProvFormatProvider".equals(providerKey)) {
            	if(logger.isDebugEnabled()){
            		logger.debug("inside getProvider......1");
            	}
                ArrayList provFormatProviders = this.getProvFormatProviders();
                if (provFormatProviders != null && provFormatProviders.size() > 0) {
                    for (int i = 0; i < provFormatProviders.size(); i++) {

                    	if(logger.isDebugEnabled()){
                    		logger.debug("inside getProvider......2");
                    	}
                        ProviderType provFormatprovider = (ProviderType) provFormatProviders.get(
                                i);
                        String name = provFormatprovider.getName();
                        // providerName is the receiver of equalsIgnoreCase, so a null name throws
                        // NullPointerException when the list is not empty; the catch below turns
                        // it into ProviderRegistrationException.
                        if (providerName.equalsIgnoreCase(name)) {
                            provider = provFormatprovider;
                            break;
                        }
                    }
                }
            } else if ("ProvTransportProvider".equals(providerKey)) {

            	if(logger.isDebugEnabled()){
            		logger.debug("inside getProvider......3");
            	}
                ArrayList provTransportProviders = this.getProvTransportProviders();
                if (provTransportProviders != null &&
                        provTransportProviders.size() > 0) {
                    for (int i = 0; i < provTransportProviders.size(); i++) {
                        ProviderType provTransportprovider = (ProviderType) provTransportProviders.
                                get(i);
                        String name = provTransportprovider.getName();
                        if(logger.isDebugEnabled()){
	                    	logger.debug("inside getProvider. .provTransportprovider name = "+name);
	                    	logger.debug("inside getProvider. .provTransportprovider providername = "+providerName);
	                    }
                        if (providerName.equalsIgnoreCase(name)) {
                        	if(logger.isDebugEnabled()){
        	                    logger.debug("inside getProvider. .provTransportprovider name = "+provTransportprovider.getName());
        	                }
                            provider = provTransportprovider;
                            if(logger.isDebugEnabled()){
	                        	logger.debug("inside getProvider. .provTransportprovider name = " + provTransportprovider.getName());
	                        	logger.debug("inside getProvider. .provider = provTransportprovider name = " + provider.getName());
	                        }
                            break;
                        }
                    }
                }
            } else if ("ReconTransportProvider".equals(providerKey)) {
            	if(logger.isDebugEnabled())
                    logger.debug("inside getProvider......4");
                ArrayList reconTransportProviders = this.getReconTransportProviders();
                if (reconTransportProviders != null &&
                        reconTransportProviders.size() > 0) {
                    for (int i = 0; i < reconTransportProviders.size(); i++) {
                    	
                        ProviderType reconTransportprovider = (ProviderType) reconTransportProviders.get(
                                i);
                        String name = reconTransportprovider.getName();
                        if (providerName.equalsIgnoreCase(name)) {
                            provider = reconTransportprovider;
                            break;
                        }
                    }
                }
            } else if ("ReconFormatProvider".equals(providerKey)) {
            	if(logger.isDebugEnabled()){
            		logger.debug("inside getProvider......5");
            	}
                ArrayList reconFormatProviders = this.getReconFormatProviders();
                // This branch checks only for null and not for size, but an empty list simply runs
                // the loop zero times, so the result is the same as in the other branches.
                if (reconFormatProviders != null) {
                    for (int i = 0; i < reconFormatProviders.size(); i++) {
                        ProviderType reconFormatProvider = (ProviderType) reconFormatProviders.get(
                                i);
                        String name = reconFormatProvider.getName();
                        if (providerName.equalsIgnoreCase(name)) {
                            provider = reconFormatProvider;
                            break;
                        }
                    }
                }
            } 
            if(logger.isDebugEnabled()){
        		logger.debug("inside getProvider......6");
        	}
            return provider;
        } catch (Exception e) {
            logger.error("Unable to retrieve the Provider :" + providerName,
                         e);
            throw new ProviderRegistrationException(
                    "Unable to retrieve the Provider :" + providerName, e);
        }
    }

    /**
     * "OnetoOne" is always first in the list, even if no transformation provider is registered. A
     * registered provider with that exact name is not added a second time.
     */
    public ArrayList getTransformationProviderNames()
    throws ProviderOperationsException, ProviderRegistrationException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ProviderFacade/getTransformationProviderNames"));
        ArrayList tranformationProviderList = new ArrayList();
        // Index 0 is given explicitly, so "OnetoOne" is always the first element whatever is
        // registered.
        tranformationProviderList.add(0,"OnetoOne");
        try {
            ArrayList tranformationProviders = this.getTransformationProviders();
            if ((tranformationProviders != null) &&
                    (tranformationProviders.size() > 0)) {
                for (int i = 0; i < tranformationProviders.size(); i++) {
                    ProviderType provider = (ProviderType) tranformationProviders.get(i);
                    String providerName = provider.getName();
                    // The comparison is exact. A provider registered as "onetoone" would appear as
                    // an extra entry after the built-in "OnetoOne".
                    if(!providerName.equals("OnetoOne"))
                    	tranformationProviderList.add(providerName);
                }
            }
        }
        catch (ProviderRegistrationException pre) {
            logger.error("Provider Registration NOT done properly",pre);

            throw new ProviderRegistrationException("gc.error.providersIncorrectlyRegistered","Provider Registration NOT done properly");
        }
        catch (Exception e) {
            logger.error(
                    "Unable to retrieve list of 'names of transformation providers' ",
                    e);
            throw new ProviderOperationsException("gc.error.failureRetrievingProviderfmCache","Unable to retrieve list of 'names of transformation providers' ");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ProviderFacade/getTransformationProviderNames"));
        return tranformationProviderList;
    }

    public ArrayList getTransformationDetails(String transformationName)
    throws ProviderOperationsException, ProviderRegistrationException {
    	if(logger.isDebugEnabled()){
    		logger.debug("come in transformation detail");
    	}
        ArrayList transformationArgumentsList = new ArrayList();
        try {

            // An unregistered name gives an empty ProviderType, not null, so the method returns
            // that object's parameter list instead of reaching ProviderNotFoundException.
            ProviderType provider = this.searchTransformationProvider(
                    transformationName);
            if (provider == null) {
                logger.error("No such transformation provider with name '" +
                             transformationName + "' has been registered");
                throw new ProviderNotFoundException(
                        "No such transformation provider with name '" +
                        transformationName + "' has been registered");
            }

            transformationArgumentsList = provider.getParameterList();
            return transformationArgumentsList;
        }
        catch (ProviderRegistrationException pre) {
            logger.error("Provider Registration NOT done properly",pre);

            throw new ProviderRegistrationException("gc.error.providersIncorrectlyRegistered","Provider Registration NOT done properly");
        }
        catch (Exception e) {
            logger.error("Unable to retrieve transformation provider's details ", e);
            throw new ProviderOperationsException("gc.error.failureRetrievingProviderParametersfmCache","Unable to retrieve transformation provider's details ");
        }

    }

    public ArrayList getValidationDetails(String validationName)
    throws ProviderOperationsException, ProviderRegistrationException {
    	if(logger.isDebugEnabled()){
    		logger.debug("come in validation detail");
    	}
        ArrayList validationParametersList = new ArrayList();
        try {
        	
        	// As with transformations, an unknown name yields an empty ProviderType rather than
        	// null, so the not-found branch is reached only if the search itself returns null.
        	ProviderType provider = this.searchValidationProvider(validationName);
        	if (provider == null) {
                logger.error("No such validation provider with name '" +
                             validationName + "' has been registered");
                throw new ProviderNotFoundException(
                        "No such validation provider with name '" +
                        validationName + "' has been registered");
            }
        	
        	validationParametersList = provider.getParameterList();
        	
        	return validationParametersList;
            
        }
        catch (ProviderRegistrationException pre) {
        	logger.error("Provider Registration NOT done properly", pre);
            throw new ProviderRegistrationException("gc.error.providersIncorrectlyRegistered","Provider Registration NOT done properly");
        }
        catch (Exception e) {
            logger.error("Unable to retrieve Validation provider's details ", e);
            throw new ProviderOperationsException("gc.error.failureRetrievingProviderParametersfmCache", "Unable to retrieve Validation provider's details ");
        }

    }
    
    /**
     * Looks up a validation provider by name, ignoring case. When no name matches, it returns a
     * new empty ProviderType rather than null.
     */
    private ProviderType searchValidationProvider(String validationName)
    throws Exception {
        ProviderType provider = new ProviderType();
        try {
            ArrayList validationProvidersList = this.getValidationProviders();
            if (validationProvidersList != null &&
                    validationProvidersList.size() > 0) {
            	if(logger.isDebugEnabled())
                    logger.debug("validationProviders" + validationProvidersList);
                for (int i = 0; i < validationProvidersList.size(); i++) {
                	if(logger.isDebugEnabled())
                		logger.debug("inside getProvider......2");
                    ProviderType validationProvider = (ProviderType) validationProvidersList.get(
                            i);
                    if(logger.isDebugEnabled())
                        logger.debug("validationProvider" + validationProvider);
                    String name = validationProvider.getName();
                    if(logger.isDebugEnabled())
                        logger.debug("name" + name);
                    // validationName is the receiver, so a null name throws NullPointerException
                    // when the list is not empty. The catch below wraps it.
                    if (validationName.equalsIgnoreCase(name)) {
                    	if(logger.isDebugEnabled())
                            logger.debug("come in validationName.equalsIgnoreCase(name)");
                    	provider = validationProvider;
                    	return provider;
                    }
                }
            }
            return provider;
        } catch (Exception e) {
            logger.error("Unable to retrieve the Validation Provider :" + validationName,
                         e);
            throw new ProviderRegistrationException(
                    "Unable to retrieve the Validation Provider :" + validationName, e);
        }
    }
    
    /**
     * Looks up a transformation provider by name, ignoring case. When no name matches, it returns
     * a new empty ProviderType rather than null.
     */
    private ProviderType searchTransformationProvider(String transformationName)
    throws Exception {
        ProviderType provider = new ProviderType();
        try {
            // If no transformation provider was ever registered, the getter throws and the catch
            // below wraps the exception; an empty result is never returned for that case.
            ArrayList transformationProviders = this.getTransformationProviders();
            if (transformationProviders != null &&
                    transformationProviders.size() > 0) {
            	if(logger.isDebugEnabled())
                    logger.debug("transformationProviders" + transformationProviders);
                for (int i = 0; i < transformationProviders.size(); i++) {
                	if(logger.isDebugEnabled())
                		logger.debug("inside getProvider......2");
                    ProviderType transformProvider = (ProviderType) transformationProviders.get(
                            i);
                    if(logger.isDebugEnabled())
                        logger.debug("transformProvider" + transformProvider);
                    String name = transformProvider.getName();
                    if(logger.isDebugEnabled())
                        logger.debug("name" + name);
                    // The first case-insensitive match is returned at once. A null
                    // transformationName throws NullPointerException here when the list is not
                    // empty.
                    if (transformationName.equalsIgnoreCase(name)) {
                    	if(logger.isDebugEnabled())
                            logger.debug("come in transformationName.equalsIgnoreCase(name)");
                    	provider = transformProvider;
                    	return provider;
                    }
                }
            }
            return provider;
        } catch (Exception e) {
            logger.error("Unable to retrieve the Validation Provider :" + transformationName,
                         e);
            throw new ProviderRegistrationException(
                    "Unable to retrieve the Validation Provider :" + transformationName, e);
        }
    }
    
    public ArrayList getPreDeterminedAttributes(String providerName)
    throws ProviderOperationsException, ProviderRegistrationException {
        ArrayList preDeterminedAttrList = new ArrayList();
        try {

            // Only the provisioning format list is searched, through the private four-category
            // getProvider.
            ProviderType provider = this.getProvider(providerName,
                    "ProvFormatProvider");
            if (provider == null) {
            	logger.warn("Only Provisioning Format Provider may contain PreDeterminedAttributes");
            	logger.warn("No such Provisioning Format Provider with name '" +
                        providerName + "' has been registered");
                throw new ProviderNotFoundException(
                        "No such Provisioning Format Provider with name '" +
                        providerName + "' has been registered");
            }
            // Only provisioning format providers are searched, so a name registered only in other
            // categories is reported as not found.
            preDeterminedAttrList = provider.getDefaultAttributeList();
            return preDeterminedAttrList;
        }catch (ProviderRegistrationException e) {
            logger.error(
                    "Provisioning Format Provider '" +
                    providerName +
                    "' has not been registered properly",
                    e);
            throw new ProviderRegistrationException("gc.error.failureRetrievingPreDeterminedAttributes","Provisioning Format Provider '" +providerName +"' has not been registered properly");
        } catch (Exception e) {
        	logger.error(
                    "Provisioning Format Provider '" +
                    providerName +
                    "' has not been registered properly",
                    e);
            throw new ProviderOperationsException("gc.error.failureRetrievingPreDeterminedAttributes", "Provisioning Format Provider '" +providerName +"' has not been registered properly");
        }
    }
    
    /**
     * The dataset decides which transformations may be offered. AccountData and XLUserData allow
     * only OnetoOne, TargetFields allows none, and any other dataset gets every registered
     * transformation. A null dataSet throws NullPointerException, which neither catch clause
     * handles.
     */
    public ArrayList getAllowedTransformation(String dataSet, boolean reconciliation)
    throws ProviderOperationsException,ProviderRegistrationException {
    	
    ArrayList allowedTransformationList = new ArrayList();
    try{
    	if(logger.isDebugEnabled()){
    		logger.debug("input parameter dataset :"+dataSet);
    	}
    	// Dataset names are compared without regard to case.
    	if(dataSet.equalsIgnoreCase("AccountData") || dataSet.equalsIgnoreCase("XLUserData")){
    		allowedTransformationList.add("OnetoOne");
    	}else if(dataSet.equalsIgnoreCase("TargetFields")){
    		//no need to do anything
    	}else{
    		// getTransformationProviderNames puts OnetoOne first. For a dataset "Orders" with
    		// "Upper" and "Lower" registered, the result is ["OnetoOne", "Upper", "Lower"].
    		allowedTransformationList.addAll(this.getTransformationProviderNames());
    	}
    	return allowedTransformationList;
    }catch(ProviderOperationsException e){
    	logger.error("Unable to retrieve list of 'names of transformation providers' ",e);
        throw new ProviderOperationsException("gc.error.failureRetrievingProviderfmCache","Unable to retrieve list of 'names of transformation providers' ");
    	
    }catch(ProviderRegistrationException e){
    	logger.error("Provider Registration NOT done properly", e);
        throw new ProviderRegistrationException("gc.error.providersIncorrectlyRegistered", "Provider Registration NOT done properly");
    }
    }
    
    /**
     * Returns the provider's response codes with each key prefixed by "GCPROV.type.name.". For
     * example, code "E1" of transport provider "Web" becomes
     * "GCPROV.ProvTransportProvider.Web.E1".
     */
    public Hashtable getProviderResponseCodes(String providerName, String providerType)
    throws ProviderOperationsException {
    
    Hashtable responseHash = new Hashtable();
    // The prefix is built before the lookup, from the arguments exactly as given, so its case
    // follows the caller even though the provider lookup ignores case.
    String prefix = "GCPROV."+providerType+"."+providerName+".";
    if(logger.isDebugEnabled()){
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ProviderOperations/getProviderResponseCodes"));
	}
        ProviderType provider = new ProviderType();
        try{
        	// Only TransformationProvider is handled specially. A ValidationProvider type goes to
        	// getProvider, which does not know that category, returns null and ends in
        	// ProviderNotFoundException.
        	if ("TransformationProvider".equals(providerType))
            {
            	provider = this.searchTransformationProvider(providerName);
            	if(logger.isDebugEnabled()){
		    		logger.debug("inside getProviderResponseCodes. ..found transformation provider.....");
		    	}
            }
            else{
            	provider = this.getProvider(providerName,
                        providerType);
            	if(logger.isDebugEnabled()){
		    		logger.debug("inside getProviderResponseCodes.....found provider.");
		    	}
            }
            if(provider == null){
            	logger.warn(" Provider '"+providerName+"' does not exist");
        		logger.warn(" Definition file for the provider might be missing");
            	throw new ProviderNotFoundException("Provider : '" + providerName +
                        "' DOES NOT EXIST");
            }
            // A provider with no Response elements yields an empty table, provided ProviderType
            // starts with an empty response table.
            Hashtable providerResponse = provider.getResponseCodes();
            if(logger.isDebugEnabled()){
	    		logger.debug("inside getProviderResponseCodes....provider response codes = .." + providerResponse.toString());
	    	}
            // Hashtable enumeration order is not defined, so the prefixed codes come out in no
            // particular order. The result is a new table, separate from the provider's own.
            Enumeration e = providerResponse.keys();
            while(e.hasMoreElements()){
            	String responseCode = (String) e.nextElement();
            	String responseDescription = (String) providerResponse.get(responseCode);
            	responseHash.put(prefix+responseCode, responseDescription);
            }
        }catch(Exception e){
        	logger.error("Unable to retrieve response codes of the provider :"+providerName,e);
        	throw new ProviderOperationsException("Unable to retrieve response codes of the provider :"+providerName,e);
        }
        if(logger.isDebugEnabled()){
        	logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ProviderOperations/getProviderResponseCodes"));
    	}

    return responseHash;
    }
    
    /**
     * To find if a parameter of a provider is encrypted
     * @param providerName
     * @param providerType
     * @param paramName
     * @return true if the parameter is marked as encrypted
     */
    public boolean isEncrypted(String providerName, String providerType, String paramName)throws ProviderOperationsException{
    	ProviderType provider = new ProviderType();
    	// The result stays false when no parameter matches the name, so an unknown parameter reads
    	// as not encrypted.
    	boolean encryp =false;
    	if(logger.isDebugEnabled()){
        	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ProviderFacade/isEncrypted"));
    	}
    	try{
            	// For an unknown provider or an unsupported type, getProvider returns null, and
            	// the getParameterList call then throws NullPointerException, which the catch
            	// turns into ProviderOperationsException.
            	provider = this.getProvider(providerName,
                        providerType);
            ArrayList paramList = provider.getParameterList();
            if(paramList != null && paramList.size()>0){
            	for (int i=0;i<paramList.size();i++)
            	{
            		ParameterType param = (ParameterType)paramList.get(i);
            		String name = param.getName();
            		// The loop does not break, so if several names matched, the last would decide.
            		// Parameter names are kept unique within a provider, ignoring case, when
            		// definitions are parsed.
            		if (paramName.equalsIgnoreCase(name))
            		{
            			encryp=param.getEncrypted();
            		}
            	}
            	
            }
            }catch(Exception e){
                	logger.error("Unable to retrieve information about the parameter '"+paramName+"' of the provider :"+ providerName,e);
                	throw new ProviderOperationsException("Unable to retrieve parameter details of the provider :" + providerName,e);
                }
	        if(logger.isDebugEnabled()){
	            	logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ProviderFacade/isEncrypted"));
	        	}
		    return encryp;
    }
    
    /**
     * These getters throw rather than return null or an empty list when a category has never been
     * registered. The name-list methods turn that into a "providers incorrectly registered" error.
     */
    public ArrayList getReconTransportProviders()
    throws ProviderRegistrationException {
        if (reconTransportProviderAL == null) {
            throw new ProviderRegistrationException(
                    "No Reconciliation Transport providers Registered,"
                    + "please check the Provider definition xmls");
        }
        // The registry's own list is returned, not a copy, so whatever a caller adds or removes
        // changes the registry.
        return reconTransportProviderAL;
    }

    public ArrayList getReconFormatProviders()
    throws ProviderRegistrationException {
    	if(logger.isDebugEnabled()){
    		logger.debug("inside GenConnCache/getReconFormatProviders--1");
    	}
        if (reconFormatProviderAL == null) {
        	if(logger.isDebugEnabled()){
        		logger.debug("inside GenConnCache/getReconFormatProviders--2");
        	}
            throw new ProviderRegistrationException(
                    "No Reconciliation Format providers Registered,"
                    + " please check the Provider definition xmls");
        }
        return reconFormatProviderAL;
    }

    public ArrayList getProvTransportProviders()
    throws ProviderRegistrationException {
        if (provTransportProviderAL == null) {
            throw new ProviderRegistrationException(
                    "No Provisioning Transport providers Registered,"
                    + " please check the Provider definition xmls");
        }
        return provTransportProviderAL;
    }

    public ArrayList getProvFormatProviders()
    throws ProviderRegistrationException {
        if (provFormatProviderAL == null) {
            throw new ProviderRegistrationException(
                    "No Provisioning Format providers Registered,"
                    + "please check the Provider definition xmls");
        }
        return provFormatProviderAL;
    }

    /**
     * The transformation name list, the transformation search and the uniqueness check all read
     * this same list.
     */
    public ArrayList getTransformationProviders()
    throws ProviderRegistrationException {
        if (transformationProviderAL == null) {
            throw new ProviderRegistrationException(
                    "No Transformation providers Registered,"
                    + "please check the Provider definition xmls");
        }
        return transformationProviderAL;
    }

    public ArrayList getValidationProviders()
    throws ProviderRegistrationException {
        if (validationProviderAL == null) {
            throw new ProviderRegistrationException(
                    "No Validation providers Registered, please check"
                    + " the Provider definition xmls");
        }
        return validationProviderAL;
    }


    /**
     * Appends without a duplicate check. Uniqueness is enforced before this call, in
     * getProviderFromProviderNode.
     */
    public void addReconTransportProviderInCash(ProviderType provider) {
        // Creating the list lazily is what makes null mean "none registered" in the getter. Once
        // the first provider of a category is added, that getter stops throwing.
        if (reconTransportProviderAL == null) {
            reconTransportProviderAL = new ArrayList();
        }
        reconTransportProviderAL.add(provider);
    }

    public void addReconFormatProviderALInCash(ProviderType provider) {
        if (reconFormatProviderAL == null) {
            reconFormatProviderAL = new ArrayList();
        }
        reconFormatProviderAL.add(provider);
    }

    public void addProvTransportProviderALInCash(ProviderType provider) {
        if (provTransportProviderAL == null) {
            provTransportProviderAL = new ArrayList();
        }
        provTransportProviderAL.add(provider);
    }

    public void addProvFormatProviderALInCash(ProviderType provider) {
        if (provFormatProviderAL == null) {
            provFormatProviderAL = new ArrayList();
        }
        provFormatProviderAL.add(provider);
    }

    public void addTransformationProviderALInCash(ProviderType provider) {
        if (transformationProviderAL == null) {
            transformationProviderAL = new ArrayList();
        }
        transformationProviderAL.add(provider);
    }

    /**
     * These methods are public, so code outside parsing can add providers too. The lookup methods
     * return the first match, so a later entry with an existing name, compared ignoring case, is
     * never found.
     */
    public void addValidationProviderALInCash(ProviderType provider) {
        if (validationProviderAL == null) {
            validationProviderAL = new ArrayList();
        }
        validationProviderAL.add(provider);
    }
    
	    
    /**
     * Reads one provider definition document and appends every provider it declares to the
     * per-category lists. The document is schema-checked first, so an invalid definition registers
     * nothing. Only the first Provider element and the first Reconciliation, Provisioning,
     * Validation and Transformation section under it are read.
     */
    protected void parseProviderXML(Document document,Schema schema)
    throws ProviderRegistrationException, SAXException, IOException, Exception {
        
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ProviderFacade/parseProviderXML"));
        // getElementsByTagName searches all descendants, so a Provider element anywhere in the
        // document is found. item(0) is null when there is none, and the Element casts below then
        // fail.
        Node mainNode = document.getElementsByTagName(
                "Provider").item(0);
        // A null schema skips validation, and the document is parsed as it stands.
        if(schema != null){
        	// A failed validation aborts the whole initialization loop in
        	// initializeProviderDefinitions, not just this document, because the exception is
        	// rethrown there.
        	if(!isDocumentValidated(schema,document)){
        		logger.error("Document not validated by schema ",new RuntimeException());
        		throw new ProviderRegistrationException("Document not validated by schema ",new RuntimeException());
        	}
        }
        
        
        // The casts to Element assume the document has a Provider element. Each section is
        // optional, and a missing section adds nothing to that category.
        Node reconNode = ((Element) mainNode).getElementsByTagName(
                "Reconciliation").item(0);
        if (reconNode != null) {
            /* Retrieve List of Transport providers(ReconTransport) */
            NodeList nReconTransportProviderList = ((Element) reconNode).getElementsByTagName(
                    "ReconTransportProvider");
            if (nReconTransportProviderList != null &&
                    nReconTransportProviderList.getLength() > 0) {
                int length = nReconTransportProviderList.getLength();
                for (int i = 0; i < length; i++) {
                	
                    Node providerNode = nReconTransportProviderList.item(i);
                    if (providerNode != null) {
                        ProviderType prvType = this.getProviderFromProviderNode(providerNode,
                                "ReconTransportProvider");
                        // null means the name is already registered in this category, so the
                        // element is skipped and registration goes on with the next one.
                        if (prvType != null)
                        {
                          addReconTransportProviderInCash(prvType);
                        }
                    }
                }
            }
            /* Retrieve List of Format providers(ReconFormat) */
            NodeList nReconFormatProviderList = ((Element) reconNode).getElementsByTagName(
                    "ReconFormatProvider");
            int length = 0;
            if (nReconFormatProviderList != null &&
                    nReconFormatProviderList.getLength() > 0) {
                length = nReconFormatProviderList.getLength();
                for (int i = 0; i < length; i++) {
                    Node providerNode = nReconFormatProviderList.item(i);
                    if (providerNode != null) {
                        ProviderType provider = this.getProviderFromProviderNode(providerNode,
                                "ReconFormatProvider");
                        if (provider != null)
                        {
                          addReconFormatProviderALInCash(provider);
                        }
                    }
                }
            }
        }
        // Sections are processed in a fixed order: reconciliation, provisioning, validation, then
        // transformation. Within each section, elements keep document order.
        Node provNode = ((Element) mainNode).getElementsByTagName(
                "Provisioning").item(0);
        if (provNode != null) {
            /* Retrieve List of Transport providers(ProvTransport) */
            NodeList nProvTransportProviderList = ((Element) provNode).getElementsByTagName(
                    "ProvTransportProvider");
            if (nProvTransportProviderList != null &&
                    nProvTransportProviderList.getLength() > 0) {
                int length = nProvTransportProviderList.getLength();
                for (int i = 0; i < length; i++) {
                	
                	Node providerNode = nProvTransportProviderList.item(i);
                    if (providerNode != null) {
                        ProviderType provider = this.getProviderFromProviderNode(providerNode,
                                "ProvTransportProvider");
                        if (provider != null)
                        {
                          addProvTransportProviderALInCash(provider);
                        }
                    }
                }
            }
            /* Retrieve List of Format providers(ProvFormat) */
            NodeList nProvFormatProviderList = ((Element) provNode).getElementsByTagName(
                    "ProvFormatProvider");
            if (nProvFormatProviderList != null &&
                    nProvFormatProviderList.getLength() > 0) {
                int length = nProvFormatProviderList.getLength();
                for (int i = 0; i < length; i++) {
                    Node providerNode = nProvFormatProviderList.item(i);
                    if (providerNode != null) {
                    	ProviderType provider = this.getProviderFromProviderNode(providerNode,
                                "ProvFormatProvider");
                        if (provider != null)
                        {
                          addProvFormatProviderALInCash(provider);
                        }
                    }
                }
            }
        }
        // Validation providers come only from the first Validation element's descendants.
        Node validNode = ((Element) mainNode).getElementsByTagName(
                "Validation").item(0);
        if (validNode != null) {
            /* Retrieve List of validation providers */
            NodeList nValidationProviderList = ((Element) validNode).getElementsByTagName(
                    "ValidationProvider");
            if (nValidationProviderList != null &&
                    nValidationProviderList.getLength() > 0) {
                int length = nValidationProviderList.getLength();
                for (int i = 0; i < length; i++) {
                    Node providerNode = nValidationProviderList.item(i);
                    if (providerNode != null) {
                        ProviderType provider = this.getProviderFromProviderNode(providerNode,
                                "ValidationProvider");
                        if (provider != null)
                        {
                          addValidationProviderALInCash(provider);
                        }
                    }
                }
            }
        }
        // Transformation providers are stored without any special handling of the OnetoOne name;
        // that name is only given special treatment when the name list is built.
        Node transNode = ((Element) mainNode).getElementsByTagName(
                "Transformation").item(0);
        if (transNode != null) {
            /* Retrieve List of transformation providers */
            NodeList nTransNodeList = ((Element) transNode).getElementsByTagName(
                    "TransformationProvider");
            int length = 0;
            if (nTransNodeList != null && nTransNodeList.getLength() > 0) {
                length = nTransNodeList.getLength();
                for (int i = 0; i < length; i++) {
                    Node providerNode = nTransNodeList.item(i);
                    if (providerNode != null) {
                        ProviderType provider = this.getProviderFromProviderNode(providerNode,
                                "TransformationProvider");
                        if (provider != null)
                        {
                          addTransformationProviderALInCash(provider);
                        }
                    }
                }
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ProviderFacade/parseProviderXML"));
    }

    /**
     * Builds a ProviderType from one provider element. It returns null when the name is already
     * registered in the category, so the first definition loaded for a name wins.
     */
    private ProviderType getProviderFromProviderNode(Node providerNode,
            String providerCategory)
    throws Exception {
        boolean required = false;
        boolean encrypted = false;
        String providerName = new String();
        // These name lists start null and are created on first use. They live only while this one
        // provider element is processed, so names are checked for uniqueness within a provider,
        // not across providers.
        ArrayList parameterNameList = null;
        ArrayList defaultAttrNameList = null;
        ArrayList responsecodeList = null;
        ArrayList utilityNameList = null;
        if(logger.isDebugEnabled()){
	    	logger.debug("In Between Parsing the Provider XML .... 1");
	    }
        ProviderType provider = null;
        NamedNodeMap providerNodeAttr = providerNode.getAttributes();
        if (providerNodeAttr != null && providerNodeAttr.getLength() > 0) {
        	if(logger.isDebugEnabled()){
    	    	logger.debug("In Between Parsing the Provider XML .... 2");
    	    }
            // The name and class attributes are read without null checks. A provider element that
            // has attributes but lacks either one fails here and aborts loading.
            Node nName = providerNodeAttr.getNamedItem("name");

            providerName = nName.getNodeValue().trim();

            // Names are compared without regard to case, so "Foo" and "FOO" in the same category
            // count as one provider.
            boolean providerUnique = isProviderUnique(providerName, providerCategory);
            if (!providerUnique) {
            	if (logger.isWarnEnabled())
                logger.warn(providerCategory + " with name '" + providerName +
                        "' already exists and hence will not be registered");
                // provider is still null at this point, so the caller receives null and skips the
                // element.
                return provider;
            }

            provider = new ProviderType();
            Node nClass = providerNodeAttr.getNamedItem("class");
            String nClassValue = nClass.getNodeValue().trim();
            provider.setClassname(nClassValue);
            if(logger.isDebugEnabled())
                logger.debug("provider Classname------------->" + nClassValue);
            provider.setName(providerName);
            if(logger.isDebugEnabled())
                logger.debug("providerName-------------->" + providerName);
        }
        // Only the first Configuration descendant is read. Without one, the provider keeps just
        // its name and class.
        Node nCfg = ((Element) providerNode).getElementsByTagName(
                "Configuration").item(0);
        if (nCfg != null) {
            NodeList nParamList = ((Element) nCfg).getElementsByTagName(
                    "Parameter");
            int nParamLength = 0;
            if (nParamList != null && nParamList.getLength() > 0) {
                nParamLength = nParamList.getLength();
                if(logger.isDebugEnabled()){
            		logger.debug("In Between Parsing the Provider XML .... 3");
            	}
                for (int j = 0; j < nParamLength; j++) {
                    ParameterType parameter = new ParameterType();
                    // Both flags are reset for each Parameter so that a value set for the previous
                    // element does not carry over.
                    required = false;
                    encrypted = false;
                    Node nParam = nParamList.item(j);
                    if (nParam != null) {
                        NamedNodeMap attributesParam = nParam.getAttributes();
                        if(attributesParam != null && attributesParam.getLength()>0 ){
                        	if(logger.isDebugEnabled()){
                            		logger.debug("Number of attributes in parameter element : "+attributesParam.getLength());
                            	}
                        	Node nNameParam = attributesParam.getNamedItem("name");
	                        if (nNameParam != null){
		                            String nNameParamValue = nNameParam.getNodeValue().trim();
		                            // Parameter names are unique per provider, ignoring case. A
		                            // later Parameter with a name already seen is skipped whole,
		                            // and none of its other attributes are read.
		                            if(parameterNameList != null && parameterNameList.size()!=0){
			                            	boolean isUnique = isNameUnique(parameterNameList, nNameParamValue);
			                                if (!isUnique)
			                                {
			                                    // The continue skips the rest of this Parameter, so
			                                    // a duplicate name adds nothing to the provider.
			                                    continue;
			                                }else{
			                                	parameterNameList.add(nNameParamValue);
			                                	parameter.setName(nNameParamValue);
			                                }
		                            }else{
		                            	parameterNameList = new ArrayList();
		                            	parameterNameList.add(nNameParamValue);
		                            	parameter.setName(nNameParamValue);
		                            }
	                        	}
	                        }else{
	                        	logger.warn("One of the provider xmls does not contain a parameter name");
	                        }
	                        // This code runs for every Parameter that was not skipped as a
	                        // duplicate, including one without attributes or a name, so such a
	                        // parameter is still added with default values.
	                        Node nDataTypeParam = attributesParam.getNamedItem("datatype");
	                        if (nDataTypeParam !=null){
	                            String nDataTypeParamValue = nDataTypeParam.getNodeValue().trim();
	                            parameter.setDatatype(nDataTypeParamValue);
	                        }

	                        Node nDataLength = attributesParam.getNamedItem("dataLength");
                            if (nDataLength !=null)
                            {
                                String nDataLengthValue = nDataLength.getNodeValue().trim();
	                            parameter.setDataLength(nDataLengthValue);
                            }

                            Node nDisplayComponentType = attributesParam.getNamedItem("displayComponentType");
                            if (nDisplayComponentType !=null)
                            {
                                String nDisplayComponentTypeValue = nDisplayComponentType.getNodeValue().trim();
	                            parameter.setDisplayComponentType(nDisplayComponentTypeValue);
                            }

	                        Node nReqdParam = attributesParam.getNamedItem("required");
	                        if(nReqdParam !=null){
	                            String nReqdParamValue = nReqdParam.getNodeValue().trim();
	                            // Any value other than yes or no, ignoring case, leaves the flag
	                            // unchanged.
	                            if(nReqdParamValue.equalsIgnoreCase("yes")){
	                            	required = true;
	                            }else if(nReqdParamValue.equalsIgnoreCase("no")){
	                            	required = false;
	                            }
	                        }
	                        // When the required attribute is absent, the value set by the reset at
	                        // the top of the loop, false, is stored.
	                        parameter.setRequired(required);
	
	                        Node nEncrypParam = attributesParam.getNamedItem("encrypted");
	                        if(nEncrypParam !=null){
	                            String nEncrypParamValue = nEncrypParam.getNodeValue().trim();
	                            if(nEncrypParamValue.equalsIgnoreCase("yes")){
	                            	encrypted = true;
	                            }else if(nEncrypParamValue.equalsIgnoreCase("no")){
	                            	encrypted = false;
	                            }
	                        }
	                        parameter.setEncrypted(encrypted);
	
	                        Node nTypeParam = attributesParam.getNamedItem("type");
	                        if(nTypeParam !=null){
	                            String nTypeParamValue = nTypeParam.getNodeValue().trim();
	                            parameter.setType(nTypeParamValue);
	                        }
	
	                        // Parameters keep document order in the provider's list, and
	                        // getProviderParameters relies on that order when it fills its
	                        // LinkedHashMaps.
	                        provider.addParameterToProvider(parameter);
                        }
                    }
            }
            // DefaultAttribute elements are read like parameters, but with size instead of
            // dataLength, without type or required, and into the default attribute list that
            // getPreDeterminedAttributes returns.
            NodeList nDefaultParamList = ((Element) nCfg).getElementsByTagName(
                "DefaultAttribute");
            int nDefaultParamLength = 0;
            if (nDefaultParamList != null && nDefaultParamList.getLength() > 0) {
                nDefaultParamLength = nDefaultParamList.getLength();
                if(logger.isDebugEnabled()){
            		logger.debug("In Between Parsing the Provider XML .... 3");
            	}
                for (int j = 0; j < nDefaultParamLength; j++) {
                    ParameterType parameter = new ParameterType();
                    // Only encrypted is reset, because required is not read for default
                    // attributes.
                    encrypted = false;
                    Node nDefaultParam = nDefaultParamList.item(j);
                    if (nDefaultParam != null) {
                        NamedNodeMap attributesDefaultParam = nDefaultParam.getAttributes();
                        // Unlike the Parameter loop, a DefaultAttribute with no attributes is not
                        // added at all. One with attributes but no name is still added, without a
                        // name.
                        if(attributesDefaultParam!=null && attributesDefaultParam.getLength()>0){
	                        Node nNameDefaultParam = attributesDefaultParam.getNamedItem("name");
	                        if (nNameDefaultParam != null){
		                            String nNameDefaultParamValue = nNameDefaultParam.getNodeValue().trim();
		                            // Default attribute names are deduplicated in their own list,
		                            // separate from parameter names, so a name may appear both as
		                            // a Parameter and as a DefaultAttribute.
		                            if(defaultAttrNameList != null && defaultAttrNameList.size()!=0) {
			                            	boolean isUnique = isNameUnique(defaultAttrNameList, nNameDefaultParamValue);
			                                if (!isUnique)
			                                {
			                                    continue;
			                                }else{
			                                	defaultAttrNameList.add(nNameDefaultParamValue);
			                                	parameter.setName(nNameDefaultParamValue);
			                                }
			                            }else{
			                            	defaultAttrNameList = new ArrayList();
			                            	defaultAttrNameList.add(nNameDefaultParamValue);
			                            	parameter.setName(nNameDefaultParamValue);
			                            }
	                        }
	                        Node nDataTypeDefaultParam = attributesDefaultParam.getNamedItem("datatype");
	                        if (nDataTypeDefaultParam !=null){
	                            String nDataTypeDefaultParamValue = nDataTypeDefaultParam.getNodeValue().trim();
	                            parameter.setDatatype(nDataTypeDefaultParamValue);
	                        }
	
	                        Node nSizeDefaultParam = attributesDefaultParam.getNamedItem("size");
	                        if(nSizeDefaultParam !=null){
	                            String nSizeDefaultParamValue = nSizeDefaultParam.getNodeValue().trim();
	                            parameter.setSize(nSizeDefaultParamValue);
	                        }
	
	                        Node nEncryptedDefaultParam = attributesDefaultParam.getNamedItem("encrypted");
	                        if(nEncryptedDefaultParam !=null){
	                            String nEncryptedDefaultParamValue = nEncryptedDefaultParam.getNodeValue().trim();
	                            if(nEncryptedDefaultParamValue.equalsIgnoreCase("yes")){
	                            	encrypted = true;
	                            }else if(nEncryptedDefaultParamValue.equalsIgnoreCase("no")){
	                            	encrypted = false;
	                            }
	                        }                
	                        parameter.setEncrypted(encrypted);
	                        provider.addDefaultAttributeToProvider(parameter);
                        }
                    }
                }
            }
        
            /* Retrieve Response Codes (if any) */
             NodeList nResponseList = ((Element) nCfg).getElementsByTagName(
                "Response");
            if (nResponseList !=null && nResponseList.getLength() > 0){
                 int nResponseLength = nResponseList.getLength();
                for(int j=0;j<nResponseLength ;j++){
                	// A Response without a code attribute is stored under the empty code "". Only
                	// the first such entry is kept, because later ones fail the uniqueness check.
                	String nResCodeValue = "";
					String nResDescValue = "";
					if(logger.isDebugEnabled()){
                		logger.debug("In Between Parsing the Provider XML ...response code. 1");
					}
                    Node nResponse = nResponseList.item(j);
                    if(nResponse !=null){
                         NamedNodeMap attributesResponse = nResponse.getAttributes();
                         Node nResCode = attributesResponse.getNamedItem("code");
                         if(nResCode != null)
                         {
                        	 nResCodeValue = nResCode.getNodeValue().trim();
                         }else
                         {
	                           // A missing code is logged and processing goes on, with the code
	                           // left as the empty string.
	                           logger.error("Error in the Provider xml for provider '" + providerName + "'. Response codes have not been defined properly");
	                      }
                         if(logger.isDebugEnabled()){
                        	 logger.debug("In Between Parsing the Provider XML ...response code.. 2");
                         }
                         Node nResDesc = attributesResponse.getNamedItem("description");
                         if(nResDesc != null)
                         {
	                            nResDescValue = nResDesc.getNodeValue().trim();
                         }else
                         {
	                            logger.error("Error in the Provider xml for provider '" + providerName + "'. Response codes description/s have not been defined properly");
	                      }
                         if(logger.isDebugEnabled()){
                        	 logger.debug("In Between Parsing the Provider XML ...response code.. 3");
                         }
                         // Response codes are unique per provider, ignoring case. The first
                         // description given for a code is the one kept.
                         if(responsecodeList != null && responsecodeList.size()!=0)
                         {
	                         boolean isUnique = isNameUnique( responsecodeList, nResCodeValue);
	                          if (isUnique)
	                          {
	                         	 responsecodeList.add(nResCodeValue);
	                         	 provider.addResponseCode(nResCodeValue,nResDescValue);
	                         }
                         }
                         else
                         {
                        	responsecodeList = new ArrayList();
                         	responsecodeList.add(nResCodeValue);
                         	provider.addResponseCode(nResCodeValue,nResDescValue);
                         }
                     }
                 } 
            }
            

            /*Retrieving the utilities required by the provider*/
            NodeList nUtilityList = ((Element) nCfg).getElementsByTagName("Utility");
            if(nUtilityList != null && nUtilityList.getLength()>0){
                // A new list is built for each provider, so utilities are never shared between
                // providers.
                ArrayList utilities = new ArrayList();
                String nUtilityValue = new String();
                int nUtilityLength = nUtilityList.getLength();
                if (logger.isDebugEnabled())
                    logger.debug("Number of utilities required by the provider '" + providerName + "' is : " + nUtilityLength);
                for(int j=0;j<nUtilityLength;j++){
                    if(logger.isDebugEnabled())
                        logger.debug("nUtilityList.item(j) tag name :"+nUtilityList.item(j).getNodeName());
                    // Each Utility element has its own try, so one bad entry is logged and skipped
                    // while the rest are still loaded.
                    try{
                        Node  nUtil = nUtilityList.item(j);
                        NamedNodeMap nUtilAttr = nUtil.getAttributes();
                        // A Utility without a name attribute throws NullPointerException here. The
                        // general catch below logs it and moves on to the next element.
                        Node nName = nUtilAttr.getNamedItem("name");
                        nUtilityValue = nName.getNodeValue().trim();
                        if(utilityNameList != null && utilityNameList.size()!=0){
                        	boolean  isUnique =  isNameUnique(utilityNameList,nUtilityValue);
                        	if(isUnique){
                        		// The name is recorded before Class.forName runs, so a name whose
                        		// class failed to load still blocks a later duplicate of the same
                        		// name.
                        		utilityNameList.add(nUtilityValue);
                                if(logger.isDebugEnabled())
                                    logger.debug("nUtilityValue "+j+" = "+nUtilityValue);
                                // Utility classes are loaded with Class.forName from this class's
                                // loader, not the tcADP loader used for provider classes. A class
                                // that cannot be found is logged and left out, and loading goes
                                // on.
                                Class utility = Class.forName(nUtilityValue);
                                utilities.add(utility);
                        	}
                        }else{
                        	utilityNameList = new ArrayList();
                        	utilityNameList.add(nUtilityValue);
                        	if(logger.isDebugEnabled())
                                logger.debug("nUtilityValue "+j+" = "+nUtilityValue);
                        	Class utility = Class.forName(nUtilityValue);
                            utilities.add(utility);
                        }
                    }catch(ClassNotFoundException e){
                        logger.error("The class with name '" + nUtilityValue + "' is not found");
                    }
                    catch(Exception e){
                        logger.error("Error occurred while registring the utilities required by the provider '" + providerName + "'");
                    }
                }
                // setUtilities is called only when at least one Utility element exists, so
                // providers without utilities keep whatever default ProviderType has.
                provider.setUtilities(utilities);
            }
        }
        if(logger.isDebugEnabled()){
    		logger.debug("In Between Parsing the Provider XML .... 4");
    	}
        // This returns null when the provider element had no attributes; otherwise it returns the
        // filled ProviderType.
        return provider;
    }

    /**
     * Returns true when no provider in the given category already has this name, ignoring case. An
     * unknown category, or a category with no list yet, always counts as unique.
     */
    private boolean isProviderUnique(String providerName,String providerCategory)
    throws Exception {
        boolean providerUnique = false;
        // The placeholder empty list is replaced for every known category. For an unknown category
        // it stays empty, which makes the name count as unique.
        ArrayList providerCategoryList = new ArrayList();
        // Category names are compared ignoring case here, while the private getProvider compares
        // them exactly.
        if (providerCategory.equalsIgnoreCase("ReconFormatProvider")) {
            providerCategoryList = reconFormatProviderAL;
        }
        if (providerCategory.equalsIgnoreCase("ReconTransportProvider")) {
            providerCategoryList = reconTransportProviderAL;
        }
        if (providerCategory.equalsIgnoreCase("ProvFormatProvider")) {
            providerCategoryList = provFormatProviderAL;
        }
        if (providerCategory.equalsIgnoreCase("ProvTransportProvider")) {
            providerCategoryList = provTransportProviderAL;
        }
        if (providerCategory.equalsIgnoreCase("TransformationProvider")) {
            providerCategoryList = transformationProviderAL;
        }
        if (providerCategory.equalsIgnoreCase("ValidationProvider")) {
            providerCategoryList = validationProviderAL;
        }
        
        if (providerCategoryList == null || providerCategoryList.size() == 0) {
            providerUnique = true;
            return providerUnique;
        } else {
            if (providerCategoryList != null && providerCategoryList.size() > 0) {
                providerUnique = true;
                for (int i = 0; i < providerCategoryList.size(); i++) {
                    ProviderType provider = (ProviderType) providerCategoryList.get(i);
                    // The first case-insensitive match returns false at once. For example, with
                    // "Web" registered, "WEB" is not unique.
                    if (provider.getName().equalsIgnoreCase(providerName)) {
                        providerUnique = false;
                        return providerUnique;
                    }
                }
            }
        }
        return providerUnique;
    }
    
    /**
     * Case-insensitive membership test. For example, with the list ["Host"], the name "HOST" is
     * not unique but "Port" is.
     */
    private boolean isNameUnique(ArrayList parameterNameList, String name)
    {
    	boolean isUnique = true;
        // An empty list returns true without reading name, so a null name passes only in that
        // case.
        for (int i = 0; i < parameterNameList.size(); i++)
        {
        	String paramName = (String) parameterNameList.get(i);
            if (name.equalsIgnoreCase(paramName)) {
                isUnique = false;
                break;
            }
        }
        return isUnique;
    }

    /**
     * The main method.
     * Loads the provider definitions and walks the registered providers.
     *
     * @param args
     * @throws Exception
     */
    public static void main(String[] args)
    throws Exception {
        // Loads the registry and walks every name list and the transport providers. Any
        // registration error surfaces as an exception.
        ProviderFacade pf = ProviderFacade.getInstance();
        for (int i = 0; i < pf.getProvTransportType().size(); i++) {
        }
        for (int i = 0; i < pf.getReconFormatType().size(); i++) {
        }
        for (int i = 0; i < pf.getProvFormatType().size(); i++) {
        }
        for (int i = 0; i < pf.getReconTransportType().size(); i++) {
        }
        for (int i = 0; i < pf.getValidationProviderNames().size(); i++) {
        }
        for (int i = 0;i < pf.getTransformationProviderNames().size();i++) {
        }
        // getReconTransportProviders throws when none are registered, so this walk fails on a
        // registry without reconciliation transport providers.
        for (int i = 0; i < pf.getReconTransportProviders().size(); i++) {
            ProviderType p = (ProviderType) pf.getReconTransportProviders().get(i);
            if (p.getDefaultAttributeList() != null &&
                    p.getDefaultAttributeList().size() > 0) {
                for (int j = 0; j < p.getDefaultAttributeList().size(); j++) {
                    ParameterType param = (ParameterType) p.getDefaultAttributeList().get(j);
                }
            }
            if (p.getParameterList() != null && p.getParameterList().size() > 0) {
                for (int j = 0; j < p.getParameterList().size(); j++) {
                    ParameterType param = (ParameterType) p.getParameterList().get(j);
                }
            }
            if (p.getUtilities() != null && p.getUtilities().size() > 0) {
                for (int j = 0; j < p.getUtilities().size(); j++) {
                }
            }
        }
        // Likewise, the getter throws here when no provisioning transport providers are
        // registered.
        for (int i = 0; i < pf.getProvTransportProviders().size(); i++) {
            ProviderType p = (ProviderType) pf.getProvTransportProviders().get(i);
            if (p.getDefaultAttributeList() != null &&
                    p.getDefaultAttributeList().size() > 0) {
                for (int j = 0; j < p.getDefaultAttributeList().size(); j++) {
                    ParameterType param = (ParameterType) p.getDefaultAttributeList().get(j);
                }
            }
            if (p.getParameterList() != null && p.getParameterList().size() > 0) {
                for (int j = 0; j < p.getParameterList().size(); j++) {
                    ParameterType param = (ParameterType) p.getParameterList().get(j);
                }
            }
            if (p.getUtilities() != null && p.getUtilities().size() > 0) {
                for (int j = 0; j < p.getUtilities().size(); j++) {
                }
            }
        }
       
    }
    
    
	/**
	 * Drops the singleton, so the next getInstance reloads every definition from MDS. Callers
	 * already holding the old instance keep its lists.
	 */
	public static void reset(){
		instance=null;
	}

}
