package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.util.tcAdpUtils;
import com.selmedor.xl.dataobj.util.tcApplicationLookup;
import com.selmedor.xl.dataobj.util.tcRemoteFileDiscovery;
import com.selmedor.xl.dataobj.util.tcWebServiceLookup;
import com.selmedor.xl.orb.dataobj._tcADPIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.File;
import java.net.MalformedURLException;
import java.util.StringTokenizer;

/**
 * Generating Java Class Adapters from within the Adapter Factory and External
 * programs
 */
public class tcADP extends tcTableDataObj implements _tcADPIntfOperations {
    private static Logger logger = Logger.getLogger("Xellerate.Adapters");
    tcWebServiceLookup ioWL = null;
    tcApplicationLookup ioAL = null;
    tcRemoteFileDiscovery ioRFD;
    boolean bLoadedClass;
    tcDataSet moCurrentData;
    tcAdpUtils ioAdpUtil;
    boolean ibDebug = false;
    String isAdpAdapterStatus;

    /**
     * Instantiates a tcADP object
     */
    public tcADP() {
        super.isTableName = "adp";
        super.isKeyName = "adp_key";

    }

    /**
     * Instantiates a tcADP object from an existing object context
     */
    protected tcADP(tcOrbServerObject foObjectContext) {
        super(foObjectContext);
        super.isTableName = "adp";
        super.isKeyName = "adp_key";

    }

    /**
     * Instantiates a tcADP object from an existing object context
     *
     *@param   foObjectContext  The object context holding the datbase connection
     *@param   fsAdpKey         The adapter key to be acccessed
     *@param   fyRowVer         The rowversion to be accessed
     */
     public tcADP(tcOrbServerObject foObjectContext, String fsAdpKey,
                  byte[] fyRowVer) {
        super(foObjectContext);

        //initialize parameters
        super.isTableName = "adp";
        super.isKeyName = "adp_key";
        initialize(fsAdpKey, fyRowVer);

    }

    /**
     * Instantiates a tcADP object from an existing data provider
     *
     * @param   fsAdpKey                  The adapter key to be acccessed
     * @param   fdRowVer                  The rowversion to be accessed
     */
	public tcADP(tcDataProvider foDataProvider, String fsAdpKey, byte[] fdRowVer) {
	        super(foDataProvider);
        super.isTableName = "adp";
        super.isKeyName = "adp_key";
	    initialize(fsAdpKey, fdRowVer);

    }

    public void connectToUddiRegistry(String fsInquiryUrl, String fsPublishUrl,
                                      String fsUsername, String fsPassword) {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADP/connectToUddiRegistry"));
        //Construct the lookup object;
        ioWL = new tcWebServiceLookup();
        //Attempt to connect to the UDDI registry with the supplied inquiry and publish URL's
        ioWL.connectToUddiRegistry(fsInquiryUrl, fsPublishUrl, fsUsername,
                                   fsPassword);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADP/connectToUddiRegistry"));
    }

    public String retrieveWsdlUrl() {
        return ioWL.retrieveWsdlUrl();
    }


    public String[] findAllServiceProviders() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADP/findAllServiceProviders"));
        String[] sServiceProviders = null;
        try {
            //Retrieve a list of all service prividers on the registry
            sServiceProviders = ioWL.findAllServiceProviders();
        } catch (MalformedURLException oMalEx) {
            //error is handled
            handleError("AF.FIND_ALL_SP_FAILED", new String[] {
                        "Malformed URL " + oMalEx.getMessage()}, new String[0]);
            sServiceProviders = null;
        } catch (Exception oEx) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADP/findAllServiceProviders", oEx.getMessage()), oEx);
            // fail to find any service providers
            //error is logged and handled
            handleError("DOBJ.GEN_ERROR", new String[] {
                        "Error: Exception occurred during UDDDI registry lookup"}, new String[0], oEx);

            sServiceProviders = null;
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADP/findAllServiceProviders"));
        }

        return sServiceProviders;
    }

    public String[] getPubServByPrvd(String fsProviderName) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADP/getPubServByPrvd"));
        String[] sPubServByProv = null;

        try {
            //retrieve the services published by the provider
            sPubServByProv = ioWL.getPubServByPrvd(fsProviderName);
        } catch (Exception oEx) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADP/getPubServByPrvd", oEx.getMessage()), oEx);
            // failed to retrieve services
            //error is logged and handled
            handleError("DOBJ.GEN_ERROR", new String[] {
                        "No services retrieve for provider"}, new String[0]);
            sPubServByProv = null;
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADP/getPubServByPrvd"));
        }

        return sPubServByProv;
    }

    public String[] getServiceMethods(String fsServiceName) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADP/getServiceMethods"));
        String[] sServiceMethods = null;
        try {
            // attempt to retrieve a list of all service methods and
            // operations for the currently selected service
            sServiceMethods = ioWL.getServiceMethods(fsServiceName);
        } catch (Exception oEx) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADP/getServiceMethods", oEx.getMessage()), oEx);
            //error is logged and handled
            handleError("DOBJ.GEN_ERROR", new String[] {"Malformed URL " + oEx.getMessage()}, new String[0]);

            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADP/getServiceMethods"));
        }

        return sServiceMethods;
    }

    public String getMethRetType(String fsServiceName, String fsMethodName) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADP/getMethRetType"));
        String sMethodRetType = null;
        try {
            // attempt to retrieve the return type of the method/operation
            // for the currently selected service
            sMethodRetType = ioWL.getMethRetType(fsServiceName, fsMethodName);
        } catch (Exception oEx) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADP/getMethRetType", oEx.getMessage()), oEx);
            //error is logged and handled
            handleError("DOBJ.GEN_ERROR", new String[] {"Malformed URL " + oEx.getMessage()}, new String[0]);

            sMethodRetType = null;
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADP/getMethRetType"));
        }

        return sMethodRetType;
    }

    public String[] getMethodInputTypes(String fsServiceName,
                                        String fsMethodName) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADP/getMethodInputTypes"));
        String[] sMethInTypes = null;
        try {
            // attempt to retrieve the input types of the method/operation
            // for the currently selected service
            sMethInTypes = ioWL.getMethodInputTypes(fsServiceName, fsMethodName);
        } catch (Exception oEx) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADP/getMethodInputTypes", oEx.getMessage()), oEx);
            //error is logged and handled
            handleError("DOBJ.GEN_ERROR", new String[] {"Malformed URL " + oEx.getMessage()}, new String[0]);

            sMethInTypes = null;
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADP/getMethodInputTypes"));
        }

        return sMethInTypes;
    }

    public String getServiceDescription(String fsServiceName) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADP/getServiceDescription"));
        String sServiceDescription = null;
        try {
            // attempt to retrieve the description of the currently
            // selected service
            sServiceDescription = ioWL.getServiceDescription(fsServiceName);
        } catch (Exception oEx) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADP/getServiceDescription", oEx.getMessage()), oEx);
            //error is logged and handled
            handleError("DOBJ.GEN_ERROR", new String[] {"Malformed URL " + oEx.getMessage()}, new String[0]);

            sServiceDescription = null;
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADP/getServiceDescription"));
        }

        return sServiceDescription;
    }

    public String getMethodReturnType(String fsMethodName) {
        if (bLoadedClass) {
            return ioAL.getMethReturnType(fsMethodName);
        } else {
            return null;
        }
    }

    public String getMethodReturnType(String fsMethodName, String fsClassName) {
        if (bLoadedClass) {
            return ioAL.getMethReturnType(fsMethodName);
        } else {
            return null;
        }
    }

    public int getClassModifierType() {
        return ioAL.getClassModifierType();
    }

    public int getMethodModifierType(int fiMethodIndex) {
        return ioAL.getMethodModifierType(fiMethodIndex);
    }

    public boolean introspectAPI(String fJarFileName, String fsClassName,
                                 String fsJarPath, boolean fSubDirectory) {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADP/introspectAPI"));

        try {
            ioAL = new tcApplicationLookup(getDataBase());
            if ((fsClassName != null) && (!(fsClassName.equals("")))) {
                // Load all class files
                if (fsClassName.indexOf("*.class") > -1) {
                    if (ioAL.introspect(fJarFileName, fsJarPath)) {
                        //introspection complete, method information retrievable
                        bLoadedClass = true;
                    } else {
                        //introspection failed, method information not retrievable
                        bLoadedClass = false;
                    }
                } else {
                    // load selected class file only
                    if (ioAL.introspect(fJarFileName, fsClassName, fsJarPath,
                                        fSubDirectory)) {
                        //introspection complete, method information retrievable
                        bLoadedClass = true;
                    } else {
                        //introspection failed, method information not retrievable
                        bLoadedClass = false;
                    }
                }

            } else {
                // Load all jar files
                if (ioAL.introspect(fsJarPath, fSubDirectory)) {
                    //introspection complete, method information retrievable
                    bLoadedClass = true;
                } else {
                    //introspection failed, method information not retrievable
                    bLoadedClass = false;
                }
            }
        } catch (MalformedURLException oMalEx) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADP/introspectAPI", oMalEx.getMessage()), oMalEx);
            //error is logged and handled
            handleError("DOBJ.GEN_ERROR", new String[] {
                        "External Jar file directory could not" +
                        "be accessed, cannot load class."}, new String[0]);

            bLoadedClass = false;
        } catch (java.lang.ClassNotFoundException oCNFEx) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADP/introspectAPI", oCNFEx.getMessage()), oCNFEx);
            //error is logged and handled
            handleError("AF.INTROSPECT_CLASS_NOT_FOUND", oCNFEx);
            bLoadedClass = false;
        } catch (Exception oEx) {
            // clean up and exit
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADP/introspectAPI", oEx.getMessage()), oEx);
            handleError("DOBJ.GEN_ERROR", new String[] {
                        "An error has occurred during discovery. Check the details for more information."}, new String[0], oEx);
            bLoadedClass = false;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADP/introspectAPI"));
        return bLoadedClass;
    }

    public String[] getConstructorNames() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADP/getConstructorNames"));
        if (bLoadedClass) {
            return ioAL.getConstructorNames();
        } else {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADP/getConstructorNames"));
            return null;
        }
    }

    public String[] getConstructors() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADP/getConstructors"));
        if (bLoadedClass) {
            return ioAL.getConstructors();
        } else {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADP/getConstructors"));
            return null;
        }
    }

    public String[] getConstructorParameters(String fsConstName) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADP/getConstructorParameters"));
        if (bLoadedClass) {
            return ioAL.getConParameters(fsConstName);
        } else {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADP/getConstructorParameters"));
            return null;
        }
    }

    public String[] getMethodNames() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADP/getMethodNames"));
        if (bLoadedClass) {
            return ioAL.getMethodNames();
        } else {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADP/getMethodNames"));
            return null;
        }
    }

    public String getErrorMessage() {
        return null;
    }

    public String[] getMethods() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADP/getMethods"));
        if (bLoadedClass) {
            return ioAL.getMethods();
        } else {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADP/getMethods"));
            return null;
        }
    }

    public String[] getMethodParameters(String fsMethodName) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADP/getMethodParameters"));
        if (bLoadedClass) {
            return ioAL.getMethParameters(fsMethodName);
        } else {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADP/getMethodParameters"));
            return null;
        }
    }

    public String[] getJarFiles() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADP/getJarFiles"));
        try {
            return new tcRemoteFileDiscovery(getDataBase()).getJarFiles();
        } catch (Exception oEx) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADP/getJarFiles", oEx.getMessage()), oEx);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADP/getJarFiles"));
            return null;
        }
    }

    public String[] getUtilClassesInPath() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADP/getUtilClassesInPath"));
        // Declare variables
        String[] saUtilClassNames = null;

        try {
            // Create remote file discoverer
            // Get all util classes on path
            saUtilClassNames = (new tcRemoteFileDiscovery(getDataBase())).
                               getUtilClassesInPath();
        } catch (Exception oEx) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADP/getUtilClassesInPath", oEx.getMessage()), oEx);
            return null;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADP/getUtilClassesInPath"));
        return saUtilClassNames;
    }

    public String[] getXLApiClassesInPath() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADP/getXLApiClassesInPath"));
        // Declare variables
        String[] saXLApiClassNames = null;

        try {
            // Create remote file discoverer
            // Get all XL API classes on path
            saXLApiClassNames = (new tcRemoteFileDiscovery(getDataBase()))
                                .getXLApiClassesInPath();
        } catch (Exception oEx) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADP/getXLApiClassesInPath", oEx.getMessage()), oEx);
            return null;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADP/getXLApiClassesInPath"));
        return saXLApiClassNames;
    }

    public String[] getClasses(String fsName, String fsPath) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADP/getClasses"));
        try {
            return new tcRemoteFileDiscovery(getDataBase()).getClasses(fsName, fsPath);
        } catch (Exception oEx) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADP/getClasses", oEx.getMessage()), oEx);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADP/getClasses"));
            return null;
        }
    }

    public String[] getClassFilesInDir(String fsName) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADP/getClassFilesInDir"));
        try {
            return new tcRemoteFileDiscovery(getDataBase()).getClassFilesInDir(fsName);
        } catch (Exception oEx) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADP/getClassFilesInDir", oEx.getMessage()), oEx);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADP/getClassFilesInDir"));
            return null;
        }
    }

    /**
     *  Builds the adapter if a build has been requested, otherwise checks
     *  the changes made to the adapter. Then resets the build flag.
     */
    protected void eventPreUpdate() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADP/eventPreUpdate"));
        try {
            if (isBuildRequested()) {
                logger.info(LoggerMessages.getMessage("AdapterBuildRequestedInfo", ""));
                createAdapter();

            } else {
                checkADPChanges();

            }
            //Reset the build flag
            setString("adp_build", "0");
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADP/eventPreUpdate", e.getMessage()), e);
            //error is logged and handled
            handleError("DOBJ.EVT_INTERNAL_ERROR", new String[] {
                        e.getMessage()}, new String[0], e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADP/eventPreUpdate"));
    }

    public void preUpdateDU() {
        //marks the adapter for recompilation and resets the build flag
        setString("adp_status", "Recompile");
        setString("adp_build", "0");
    }

    public void preInsertDU() {
        //marks the adapter for recompilation and resets the build flag
        setString("adp_status", "Recompile");
        setString("adp_build", "0");
    }

    /**
     *  Generates and compiles the adapter and stores the compiled class
     *  in adp_class
     *@exception  Exception  if the code generation fails
     */
    private void createAdapter() throws Exception {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcADP/createAdapter"));
        // Declare variables
        String methodTag = "tcADP:createAdapter";
        String sStatus;
        isAdpAdapterStatus = "";
        //Create AdpUtil
        ioAdpUtil = new tcAdpUtils(getDataBase(), this, getString("adp_key"));

        try {
        //Create the adapter
            //store the output to mangle with later
            sStatus = ioAdpUtil.createAdapter();
            logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodTag, "sStatus", sStatus));
            if (sStatus.equals("OK")) {
                setString("adp_disabled", "0");
                setByteArray("adp_class", ioAdpUtil.getAdpClass());
                ioAdpUtil.deleteAdapter();
            } else {
                setByteArray("adp_class", null);
            }

        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADP/createAdapter", e.getMessage()), e);
            sStatus = "CODE GEN EXCEPTION";
            ioAdpUtil.ERROR("\n\nCODE GENERATION EXCEPTION: " + e.getMessage());
            setByteArray("adp_class", null);
            setString("adp_status", sStatus);
            setString("adp_note", ioAdpUtil.getNotes());
            isAdpAdapterStatus = sStatus;
            throw e;
        }
        setString("adp_status", sStatus);
        setString("adp_note", ioAdpUtil.getNotes());
        isAdpAdapterStatus = sStatus;
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADP/createAdapter"));
    }

    /**
     *  Sets the status to uncompiled
     */
    protected void eventPreInsert() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADP/eventPreInsert"));
        super.eventPreInsert();
        setString("adp_status", "Uncompiled");
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADP/eventPreInsert"));
    }

    /**
     * Cleanup up mappings, class variable etc.
     */
    protected void eventPreDelete() {
         cleanUpAdapter();
         super.eventPreDelete();
    }

    /**
     *  Removes the event handler of the adapter and the generated
     *  source and class files from disk
     */
    protected void eventPostDelete() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADP/eventPostDelete"));
        super.eventPostDelete();

        //delete the EVT object
        removeEvtReference();
        // delete the adapter file
        deleteAdapterFromFileSystem();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADP/eventPostDelete"));
    }

    /**
     * Deletes the adapter (.java and .class files) from the file system
     *
     */
    private void deleteAdapterFromFileSystem() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADP/deleteAdapterFromFileSystem"));
        try {
            String sSep = System.getProperty("file.separator");
            String sTempAdapterDir = System.getProperty("XL.HomeDir") + sSep;
            String sAdpName = getString("adp_name").toUpperCase();
            StringTokenizer st = new StringTokenizer(sAdpName, " ");
            StringBuffer buBuffer = new StringBuffer("adp");

            // remove the spaces from the name
            while (st.hasMoreTokens()) {
                buBuffer.append(st.nextToken());
            }

            // remove .java file
            File oFile = new File(sTempAdapterDir + "adapters" + sSep + buBuffer.toString() + ".java");
            oFile.delete();

            // get the directory the adapter is stored in
            String sADPType = getString("adp_type");
            String subDir = "";

            if (sADPType.equals("T") || sADPType.equals("A")) {
                subDir = "com" + sSep + "selmedor" + sSep + "xl" + sSep + "adapterGlue" + sSep + "ScheduleItemEvents" + sSep;
            } else if (sADPType.equals("R") || sADPType.equals("E")) {
                subDir = "com" + sSep + "selmedor" + sSep + "xl" + sSep + "adapterGlue" + sSep;
            } else {
                subDir = "com" + sSep + "selmedor" + sSep + "xl" + sSep + "dataobj" + sSep + "rulegenerators" + sSep;
            }

            // delete .class file from the system
            oFile = new File(sTempAdapterDir + "adapters" + sSep + subDir + buBuffer.toString() + ".class");
            oFile.delete();
        } catch (Exception oEx) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADP/deleteAdapterFromFileSystem", oEx.getMessage()), oEx);
            //error is logged and handled
            handleError("DOBJ.GEN_ERROR", new String[] {oEx.getMessage()}, new String[0], oEx);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADP/deleteAdapterFromFileSystem"));
    }

    /**
     *  Command to change Adapter Data:
     *  If the Adapter name is changed :
     *  update the name of the event handler that uses this Adapter
     */
    private void checkADPChanges() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADP/checkADPChanges"));
        String methodTag = "tcADP:checkADPChanges";
        String sTempStatus;
        try {
            //Create a dataSet and executeQuery with the current record
            moCurrentData = new tcDataSet();
            String sSql = "select * from adp where adp_key = " +
                          getSqlText("adp_key");
            moCurrentData.setQuery(getDataBase(), sSql);
            moCurrentData.executeQuery();
            moCurrentData.goToRow(0);
            //check for name change
            if (isAdapterNameChanged()) {
                //if name is changed, rename the event handler
                updateEvtName();
                sTempStatus = "Recompile";
                setString("adp_status", sTempStatus);
            }

            //checks if the adapter is being enabled,
            //if so mark it for recompilation
            if (isBeingEnabled()) {
                sTempStatus = "Recompile";
                setString("adp_status", sTempStatus);
            }

            //check for a changed AdapterType
            if (isAdapterTypeChanged()) {
                //if Adapter type is changed, change status for recompile
                sTempStatus = "Recompile";
                setString("adp_status", sTempStatus);
            }

            //check to see if the adapter is being disabled, we need to recompile this adapter if that
            //is the case as it's never compiled with the disabled function.
            if (isBeingDisabled() ) {
                sTempStatus = "Disabled. Recompile";
                setString("adp_status", sTempStatus);
            }
        } catch (Exception e) {
            //if an error occurs retrieving data set to error
            sTempStatus = "Error. Recompile";
            setString("adp_status", sTempStatus);
        }

        sTempStatus = getString("adp_status");
        if (!sTempStatus.equals("OK")) {
            setByteArray("adp_class", null);
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADP/checkADPChanges"));
    }

    /**
     *  Checks if the disabled flag is going from enabled to disabled
     *
     *@return    boolean specifying if the disabled flag is going from 0 to 1
     */
    private boolean isBeingDisabled() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADP/isBeingDisabled"));
        try {
            //The values here come as '1', not 1, so if there's a
            //spelling mistake on the field name the function will
            //always return false.
            if ( getString("adp_disabled").trim().equals("1") &&
                !moCurrentData.getString("adp_disabled").trim().equals("1")) {
                return true;
            }
        } catch (Exception oEx) {
            //if the get fails, don't recompile
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADP/isBeingDisabled", oEx.getMessage()), oEx);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADP/isBeingDisabled"));
        return false;
    }

    /**
     *  Checks if the Disabled flag is going from disabled to enabled
     *
     *@return    boolean specifying if disabled flag is going from 1 to 0
     */
    private boolean isBeingEnabled() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADP/isBeingEnabled()"));
        try {
            //The values here come as '1', not 1, so if there's a
            //spelling mistake on the field name the function will
            //always return false.
            if ( getString("adp_disabled").trim().equals("0") &&
                !moCurrentData.getString("adp_disabled").trim().equals("0")) {
                return true;
            }
        } catch (Exception oEx) {
            //if the get fails, don't recompile
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADP/isBeingEnabled", oEx.getMessage()), oEx);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADP/isBeingEnabled"));
        return false;
    }

    /**
     *  Checks the old an new adapter names to see if they are changed and returns
     *  the value.
     *
     *@return    boolean if adapter name has changed
     */
    private boolean isAdapterNameChanged() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADP/isAdapterNameChanged"));
        try {
            //Get the old and new names and trim for checking
            //so that an extra space won't trigger the check
            if (!getString("adp_name").trim()
                                      .equals(moCurrentData.getString("adp_name").trim())) {
                return true;
            }
        } catch (Exception oEx) {
            //if there is an error getting the info, do nothing,
            //don't recompile
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADP/isAdapterNameChanged", oEx.getMessage()), oEx);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADP/isAdapterNameChanged"));
        return false;
    }


    /**
     *  Checks the old an new adapter Type to see if they are changed and returns the value
     *
     *@return    boolean on adapter type has changed
     */
    private boolean isAdapterTypeChanged() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADP/isAdapterTypeChanged"));
        //get the Adapter type before and after the save to determine if there is a change
        try {
            if (!getString("adp_type").trim().equals(moCurrentData.getString("adp_type")
                                                                 .trim())) {
                return true;
            }
        } catch (Exception oEx) {
            //if error just continue
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADP/isAdapterTypeChanged", oEx.getMessage()), oEx);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADP/isAdapterTypeChanged"));

        //fall through
        return false;
    }

    /**
     *  Checks the build flag to see if build of script has been requested.
     *  Returns true if build requested
     *
     *@return    buildReq boolean to build
     */
    private boolean isBuildRequested() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADP/isBuildRequested"));
        String sBuild;

        try {
            sBuild = getString("adp_build");
            sBuild = sBuild.trim();
            if (sBuild.equals("1")) {
                return true;
            }
        } catch (Exception oEx) {
            //if error occurs just drop through
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADP/isBuildRequested", oEx.getMessage()), oEx);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADP/isBuildRequested"));

        //fall through
        return false;
    }

    public boolean deleteAdapter() {
        return ioAdpUtil.deleteAdapter();
    }


    /**
     *  Updates the EVT table to reflect a change of adapter name in the
     *  Handler field.
     */
    private void updateEvtName() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADP/updateEvtName"));
        //get a record set to work with and set the query
        try {
            com.selmedor.xl.dataaccess.tcDataSet moCurrentData = new com.selmedor.xl.dataaccess.tcDataSet();
            String sSql = "select evt_key, evt_name, evt_rowver from evt where evt_key = " +
                          getSqlText("evt_key");
            String name = getName("adp", getString("adp_name").trim());

            moCurrentData.setQuery(getDataBase(), sSql);
            //Execute the query
            moCurrentData.executeQuery();
            moCurrentData.goToRow(0);

            //create an evt class and update its handler name
            tcEVT eventHandler = new tcEVT(this, moCurrentData.getString("evt_key"),
                                          moCurrentData.getByteArray("evt_rowver"));
            eventHandler.setString("evt_name", name);

            //save the new data
            eventHandler.save();
        } catch (Exception oEx) {
            //log the error and continue
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADP/updateEvtName", oEx.getMessage()), oEx);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADP/updateEvtName"));
    }

    /**
     *  Builds the event handler name from the prefix and the upper case
     *  adapter name without spaces
     *
     * @param fsPrefix
     * @param fsAdpName
     * @return String
     */
    public static String getName(String fsPrefix, String fsAdpName) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADP/getName"));
        // Declare variables
        String sName = null;
        String sAdpName = fsAdpName.toUpperCase();
        StringTokenizer st = new StringTokenizer(sAdpName, " ");
        sName = "";

        // remove the spaces from the name
        while (st.hasMoreTokens()) {
            sName = sName + st.nextToken();
        }

        // append prefix to name
        sName = fsPrefix + sName;
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADP/getName"));
        return sName;
    }

    /**
     *  Reset all previous connections to this adapter that have accrued in the
     *  system.
     *  Including ARS, ADV, TDV, DVT, MIL and ADT entries.
     */
    private void cleanUpAdapter() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADP/cleanUpAdapter"));
        try {
            tcDataProvider oDataBase=getDataBase();
            String sKey = getString("adp_key");
            String evt_key = getString("evt_key");
            //remove adapter responses of task adapters
            if (getString("adp_type").equals("T") ||
                getString("adp_type").equals("A")) {
                removeArsReferences(oDataBase, sKey);
            }

            //remove the adapter variables
            removeAdvReferences(oDataBase, sKey);

            // remove the event handler from the entity mappings
            removeTdvReferences(oDataBase, evt_key);
            removeDvtReferences(oDataBase, evt_key);

            // detach the event handler from process tasks
            removeMilReferences(oDataBase);

            // Remove tasks associated with the adapter
            removeAdtReferences(oDataBase, sKey);

            // Get a current copy of the row version
            StringBuffer sbTempBuf = new StringBuffer(
                                             "SELECT adp_rowver FROM adp WHERE adp_key=");
            sbTempBuf.append(getSqlText("adp_key"));
            // query adp table for the rowver
            com.selmedor.xl.dataaccess.tcDataSet oDataSet = new com.selmedor.xl.dataaccess.tcDataSet();
            oDataSet.setQuery(oDataBase, sbTempBuf.toString());
            oDataSet.executeQuery();
            setByteArray("adp_rowver", oDataSet.getByteArray("adp_rowver"));

        } catch (Exception oEx) {
            //if error occurs report to System and continue
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADP/cleanUpAdapter", oEx.getMessage()), oEx);
            handleError("DOBJ.GEN_ERROR", new String[] {
                        "Error occurred while updating the rowver value for the current adapter while its tasks were being deleted, contact system administrator"},
                        new String[0], oEx);

        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADP/cleanUpAdapter"));
    }

    /**
     *  Removes the late bound adapter variable mappings that depend on
     *  the adapter type
     *
     *@return    boolean status of code removal
     */
    private boolean cleanRunTimeVariables() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADP/cleanRunTimeVariables"));
        try
           {
           //task adapters: remove the process task mappings
           if (getString("adp_type").equals("T") ||
               getString("adp_type").equals("A"))
              {
              removeMavEntries();
              }
           else
           //rule adapters: remove the rule mappings
           if (getString("adp_type").equals("P"))
              {
              removeRavEntries();
              }
           else
           //entity adapters: remove the entity mappings
           if (getString("adp_type").equals("E"))
              {
              removeDavEntries();
              }
           }
        catch (Exception oEx)
           {
           logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADP/cleanRunTimeVariables", oEx.getMessage()), oEx);
           return false;
           }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADP/cleanRunTimeVariables"));
        return true;
    }

    public String getStatus() {
        return isAdpAdapterStatus;
    }

    /**
     *  Deletes all references to the tcADV object
     *
     * @param oDataBase
     * @param sKey
     */
    private void removeAdvReferences(tcDataProvider oDataBase, String sKey) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADP/removeAdvReferences"));
        try {
            //Select all entries for this adapter
            StringBuffer buTempBuf =
                    new StringBuffer("select adv_key, adv_rowver from adv where adp_key=");
            buTempBuf.append(getSqlText("adp_key"));
            com.selmedor.xl.dataaccess.tcDataSet rs = new com.selmedor.xl.dataaccess.tcDataSet();
            rs.setQuery(oDataBase, buTempBuf.toString());
            rs.executeQuery();
            int iUBound = rs.getRowCount();

            //Create tcADV objects for each entry and delete
            //Cycle through the rowset creating objects
            for (int i = 0; i < iUBound; i++) {
                //go to selected row
                rs.goToRow(i);
                //create the object
                tcADV adv = new tcADV(this, rs.getString("adv_key"), sKey,
                                                rs.getByteArray("adv_rowver"));
                //add an error receiver
                adv.addErrorReceiver(this);
                //set adapter is in the process of being deleted
                adv.setAdapterDeletionPending(true);
                //delete the object
                adv.delete();
                //remove the receiver
                adv.removeErrorReceiver(this);
            }
        } catch (Exception oEx) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADP/removeAdvReferences", oEx.getMessage()), oEx);
                handleError("DOBJ.GEN_ERROR", new String[] {
                        "Error occurred while deleting adapter variable, contact system administrator."},
                        new String[0], oEx);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADP/removeAdvReferences"));
    }


    /**
     *  Deletes all references to the TDV table
     *
     * @param oDataBase
     * @param evt_key
     */
    private void removeTdvReferences(tcDataProvider oDataBase,
                                     String evt_key) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADP/removeTdvReferences"));
        try {
            //Select all entries for this event handler
            StringBuffer buTempBuf =
                    new StringBuffer("SELECT tos_key, dob_key, tdv_rowver FROM tdv WHERE evt_key=");
            buTempBuf.append(getSqlText("evt_key"));
            com.selmedor.xl.dataaccess.tcDataSet rs = new com.selmedor.xl.dataaccess.tcDataSet();
            rs.setQuery(oDataBase, buTempBuf.toString());
            rs.executeQuery();
            int iUBound = rs.getRowCount();
            //Create tcTDV objects for each entry and delete
            //Cycle through the rowset creating objects
            for (int i = 0; i < iUBound; i++) {
                //go to selected row
                rs.goToRow(i);
                //create the object
                tcTDV tdv = new tcTDV(this, rs.getString("tos_key"),
                                      rs.getString("dob_key"), evt_key,
                                      rs.getByteArray("tdv_rowver"));
                //add an error receiver
                tdv.addErrorReceiver(this);
                //delete the object
                tdv.delete();
                //remove the receiver
                tdv.removeErrorReceiver(this);
            }
        } catch (Exception oEx) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADP/removeTdvReferences", oEx.getMessage()), oEx);
                handleError("DOBJ.GEN_ERROR", new String[] {
                        "Error occurred while deleting TDV references, contact system administrator."},
                        new String[0], oEx);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADP/removeTdvReferences"));
    }

    /**
     *  Deletes all references to the tcDVT object
     *
     * @param oDataBase
     * @param evt_key
     */
    private void removeDvtReferences(tcDataProvider oDataBase,
                                     String evt_key) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADP/removeDvtReferences"));
        try {
            //Select all entries for this event handler
            StringBuffer buBuf =
                    new StringBuffer("SELECT dob_key, dvt_rowver FROM dvt WHERE evt_key=");
            buBuf.append(getSqlText("evt_key"));
            com.selmedor.xl.dataaccess.tcDataSet rs =new com.selmedor.xl.dataaccess.tcDataSet();
            rs.setQuery(oDataBase, buBuf.toString());
            rs.executeQuery();
            int iUBound = rs.getRowCount();

            //Create tcDVT objects for each entry and delete
            //Cycle through the rowset creating objects
            for (int i = 0; i < iUBound; i++) {
                //go to selected row
                rs.goToRow(i);
                //create the object
                tcDVT dvt = new tcDVT(this, rs.getString("dob_key"), evt_key,
                                      rs.getByteArray("dvt_rowver"));
                //Add an error receiver
                dvt.addErrorReceiver(this);
                //delete the object
                dvt.delete();
                //Remove the receiver
                dvt.removeErrorReceiver(this);
            }
        } catch (Exception oEx) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADP/removeDvtReferences", oEx.getMessage()), oEx);
                handleError("DOBJ.GEN_ERROR", new String[] {
                        "Error occurred while removing adapter from entity, contact system administrator."},
                        new String[0], oEx);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADP/removeDvtReferences"));
    }

    /**
     *  Removes all references to ARS at the tcARS Object
     *
     * @param oDataBase
     * @param sKey
     */
    private void removeArsReferences(tcDataProvider oDataBase, String sKey) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADP/removeArsReferences"));

        try {
            //Select all entries for this adapter
            StringBuffer buTempBuf =
                    new StringBuffer("SELECT ars_key,ars_rowver FROM ars WHERE adp_key=");
            buTempBuf.append(getSqlText("adp_key"));
            com.selmedor.xl.dataaccess.tcDataSet rs =new com.selmedor.xl.dataaccess.tcDataSet();
            rs.setQuery(oDataBase, buTempBuf.toString());
            rs.executeQuery();

            int iUBound = rs.getRowCount();
            //Create tcARS objects for each entry and delete
            //Cycle through the rowset creating objects
            for (int i = 0; i < iUBound; i++) {
                //go to selected row
                rs.goToRow(i);
                //create the object
                tcARS ars = new tcARS(this, rs.getString("ars_key"), sKey,
                                      rs.getByteArray("ars_rowver"));
                //add an error receiver
                ars.addErrorReceiver(this);
                //delete the object
                ars.delete();
                //Remove the receiver
                ars.removeErrorReceiver(this);
            }
        } catch (Exception oEx) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADP/removeArsReferences", oEx.getMessage()), oEx);
                handleError("DOBJ.GEN_ERROR", new String[] {
                        "Error occurred while deleting adapter  responses, contact system administrator."},
                        new String[0], oEx);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADP/removeArsReferences"));
    }

    /**
     *  Removes the event handler from all MIL entries using it
     *
     * @param oDataBase
     *
     */
    private void removeMilReferences(tcDataProvider oDataBase) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADP/removeMilReferences"));

        try {
            //Select all process tasks using this event handler
            StringBuffer buBuf =
                    new StringBuffer("SELECT mil.tos_key, mil.mil_key, mil_rowver ");
            buBuf.append("FROM mil mil, tos tos WHERE mil.tos_key=tos.tos_key AND mil.evt_key=");
            buBuf.append(getSqlText("evt_key"));
            com.selmedor.xl.dataaccess.tcDataSet rs =new com.selmedor.xl.dataaccess.tcDataSet();
            rs.setQuery(oDataBase, buBuf.toString());
            rs.executeQuery();
            int iUBound = rs.getRowCount();

            //Create tcMIL objects for each entry and clear the event handler
            //Cycle through the rowset creating objects
            for (int i = 0; i < iUBound; i++) {
                //go to the selected row
                rs.goToRow(i);
                //load the MIL entry
                tcMIL mil = new tcMIL(this, rs.getString("mil_key"),
                                      rs.getString("tos_key"),
                                      rs.getByteArray("mil_rowver"));
                //add an error receiver
                mil.addErrorReceiver(this);
                //remove the reference to the adapter assigned to this task
                mil.setString("evt_key", null);
                //save the object
                mil.save();
                //remove the error receiver
                mil.removeErrorReceiver(this);
            }
        } catch (Exception oEx) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADP/removeMilReferences", oEx.getMessage()), oEx);
                handleError("DOBJ.GEN_ERROR", new String[] {
                        "Error occurred while removing adapters from process tasks, contact system administrator."},
                        new String[0], oEx);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADP/removeMilReferences"));
    }

    /**
     *  Removes all tasks associated with this adapter
     *
     * @param oDataBase
     * @param sKey
     *
     */
    private void removeAdtReferences(tcDataProvider oDataBase, String sKey) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADP/removeAdtReferences"));

        try {
            //Select all top level tasks of this adapter
            StringBuffer buBuf =
                    new StringBuffer("SELECT adt_key, adt_rowver FROM adt WHERE adp_key=");
            buBuf.append(getSqlText("adp_key"));
            buBuf.append(" AND adt_parent_key IS NULL ORDER BY adt_sequence DESC");
            com.selmedor.xl.dataaccess.tcDataSet rs =new com.selmedor.xl.dataaccess.tcDataSet();
            rs.setQuery(oDataBase, buBuf.toString());
            rs.executeQuery();
            int iUBound = rs.getRowCount();

            //Create tcADT objects for each entry and delete
            //Cycle through the rowset creating objects
            for (int i = 0; i < iUBound; i++) {
                //go to the selected row
                rs.goToRow(i);
                //load the ADT entry
                tcADT adt = new tcADT(this, rs.getString("adt_key"), sKey,
                                      rs.getByteArray("adt_rowver"));
                //add an error receiver
                adt.addErrorReceiver(this);
                //set flag to deleting adapter
                adt.setAdapterDeletionPending(true);
                //delete the object
                adt.delete();
                //remove receiver
                adt.removeErrorReceiver(this);
            }
        } catch (Exception oEx) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADP/removeAdtReferences", oEx.getMessage()), oEx);
                handleError("DOBJ.GEN_ERROR", new String[] {
                        "Error occurred during task deletion process, contact system administrator."},
                        new String[0], oEx);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADP/removeAdtReferences"));
    }

    /**
     *  Removes the reference to the event handler (EVT)
     *
     */
    private void removeEvtReference() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADP/removeEvtReference"));

        try {
            StringBuffer buBuf =
                    new StringBuffer("SELECT evt_rowver FROM evt WHERE evt_key=");
            buBuf.append(getSqlText("evt_key"));
            com.selmedor.xl.dataaccess.tcDataSet rs =new com.selmedor.xl.dataaccess.tcDataSet();
            rs.setQuery(getDataBase(), buBuf.toString());
            rs.executeQuery();

            //if a handler was generated for this adapter
            if (rs.getRowCount() > 0) {
                //Create a new EVT object
                tcEVT evt = new tcEVT(this, getString("evt_key"), rs.getByteArray("evt_rowver"));
                //Add an error receiver
                evt.addErrorReceiver(this);
                //Delete the object
                evt.delete();
                //remove error receiver
                evt.removeErrorReceiver(this);
            }
        } catch (Exception oEx) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADP/removeEvtReference", oEx.getMessage()), oEx);
            handleError("DOBJ.GEN_ERROR", new String[] {
                        "Error occurred while deleting the event handler(EVT entry), contact system administrator."},
                        new String[0], oEx);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADP/removeEvtReferencet"));
    }

    /**
     *  Deletes from the mav table the entries whose adapter variable of this
     *  adapter is not resolved at runtime.  Only used in process tasks.
     */
    private void removeMavEntries() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADP/removeMavEntries"));
        try {
            //Select the mappings of the adapter variables of this adapter
            StringBuffer buBuf =
                    new StringBuffer("SELECT mav_key,mil_key,adv_key,mav_rowver FROM mav WHERE adv_key in (SELECT ");
            buBuf.append("adv_key FROM sysdm.adv WHERE adv_map_to NOT IN ('Resolve at runtime',");
            buBuf.append("'USED') AND adp_key=");
            buBuf.append(getSqlText("adp_key"));
            com.selmedor.xl.dataaccess.tcDataSet rs =new com.selmedor.xl.dataaccess.tcDataSet();
            rs.setQuery(getDataBase(), buBuf.toString());
            rs.executeQuery();
            int iUBound = rs.getRowCount();

            //Create a tcMAV for each entry and delete
            //Cycle through the rowset creating objects
            for (int i = 0; i < iUBound; i++) {
                //go to the selected row
                rs.goToRow(i);
                //load the MAV object
                tcMAV mav = new tcMAV(this, rs.getString("mav_key"),
                                      rs.getString("mil_key"),
                                      rs.getString("adv_key"),
                                      rs.getByteArray("mav_rowver"));
                //add error receiver to data object
                mav.addErrorReceiver(this);
                //delete the object
                mav.delete();
                //remove the error receiver
                mav.removeErrorReceiver(this);
            }
        } catch (Exception oEx) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADP/removeMavEntries", oEx.getMessage()), oEx);
            handleError("DOBJ.GEN_ERROR", new String[] {
                        "Error occurred while removing adapter variable mappings for process tasks, contact system administrator."},
                        new String[0], oEx);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADP/removeMavEntries"));
    }

    /**
     *  Deletes from the rav table the entries whose adapter variable of this
     *  adapter is not resolved at runtime.
     */
    private void removeRavEntries() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADP/removeRavEntries"));

        try {
            //Select the mappings of the adapter variables of this adapter
            StringBuffer buBuf =
                    new StringBuffer("SELECT sre_key,adv_key,rav_rowver FROM rav WHERE adv_key in (SELECT ");
            buBuf.append("adv_key FROM sysdm.adv WHERE adv_map_to NOT IN ('Resolve at runtime',");
            buBuf.append("'USED') AND adp_key=");
            buBuf.append(getSqlText("adp_key"));
            com.selmedor.xl.dataaccess.tcDataSet rs =new com.selmedor.xl.dataaccess.tcDataSet();
            rs.setQuery(getDataBase(), buBuf.toString());
            rs.executeQuery();
            int iUBound = rs.getRowCount();

            //Create a tcRAV for each entry and delete
            //Cycle through the rowset creating objects
            for (int i = 0; i < iUBound; i++) {
                //go to the selected row
                rs.goToRow(i);
                //load the RAV object
                tcRAV rav = new tcRAV(this, rs.getString("sre_key"),
                                      rs.getString("adv_key"),
                                      rs.getByteArray("rav_rowver"));
                //add an error receiver
                rav.addErrorReceiver(this);
                //delete the object
                rav.delete();
                //remove the error receiver
                rav.removeErrorReceiver(this);
            }
        } catch (Exception oEx) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADP/removeRavEntries", oEx.getMessage()), oEx);
            handleError("DOBJ.GEN_ERROR", new String[] {
                        "Error occurred while removing adapter variable mappings for rules, contact system administrator."},
                        new String[0], oEx);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADP/removeRavEntries"));
    }

    /**
     *  Deletes from the dav table the entries whose adapter variable of this
     *  adapter is not resolved at runtime.
     */
    private void removeDavEntries() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADP/removeDavEntries"));

        try {
            //Select the mappings of the adapter variables of this adapter
            StringBuffer buBuf =
                    new StringBuffer("SELECT dob_key,adv_key,dav_rowver FROM dav WHERE adv_key in (SELECT ");
            buBuf.append("adv_key FROM sysdm.adv WHERE adv_map_to NOT IN ('Resolve at runtime',");
            buBuf.append("'USED') AND adp_key=");
            buBuf.append(getSqlText("adp_key"));
            com.selmedor.xl.dataaccess.tcDataSet rs = new com.selmedor.xl.dataaccess.tcDataSet();
            rs.setQuery(getDataBase(), buBuf.toString());
            rs.executeQuery();
            int iUBound = rs.getRowCount();

            //Create a tcDAV for each entry and delete
            //Cycle through the rowset creating objects
            for (int i = 0; i < iUBound; i++) {
                //go to the selected row
                rs.goToRow(i);
                //load the DAV object
                tcDAV dav = new tcDAV(this, rs.getString("dob_key"),
                                      rs.getString("adv_key"),
                                      rs.getByteArray("dav_rowver"));

                //Add an error receiver
                dav.addErrorReceiver(this);
                //Delete the object
                dav.delete();
                //Remove error receiver
                dav.removeErrorReceiver(this);
            }
        } catch (Exception oEx) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADP/removeDavEntries", oEx.getMessage()), oEx);
            handleError("DOBJ.GEN_ERROR", new String[] {
                        "Error occurred while removing adapter variable mappings for entities, contact system administrator."},
                        new String[0], oEx);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADP/removeDavEntries"));
    }


}
