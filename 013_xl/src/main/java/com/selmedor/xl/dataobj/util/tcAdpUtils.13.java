package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSet;
import com.selmedor.xl.dataobj.tcADV;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Vector;

public class tcAdpUtils {

  private static Logger logger = Logger.getLogger("Xellerate.Adapters");
  private tcDataProvider ioDataProvider;
  private String isTab5;

  private String isADPKey = null;
  private String isAdpType;

  private Vector vPersObjUsed = new Vector();
  private Vector vMethodCode = new Vector();
  private Vector ivParentLogicTaskTypes;

  private boolean ibAdapterReturnUsed = false;

  /**
   * Builds the field declarations for persistent adapter objects, one object field and one Class
   * field per row, named from the upper-cased instance name, e.g. "conn" gives "CONNconsObj" and
   * "clsCONN". Returns "*ERROR*" on the first invalid instance name, and whatever text was built
   * so far when a database error is caught.
   */
  private String genPersistantObjVars() {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/genPersistantObjVars"));
    String sAdapterDeclaration = "";
    try {
      String sQuery = "select * from adj adj, adt adt " +
        "where " +
        "adt.adt_key=adj.adt_key " +
        "and adj.adj_persist = '1' " +
        "and adj.adj_inst_name != 'Persist_Ret_Val' " +
        "and adj.ADJ_PARENT_KEY is null " +
        "and adj.adt_key in (select adt_key from adt where adp_key = " + getAdpKeyLiteral() + ")";
      tcDataSet dsADJ = new tcDataSet();
      dsADJ.setQuery(getDataBase(), sQuery);
      dsADJ.executeQuery();

      Vector vUsedObjNames = new Vector();
      boolean bAdjsFound = false;
      for (int j = 0; j < dsADJ.getRowCount(); j++) {
        dsADJ.goToRow(j);
        String lsAdtApiName = dsADJ.getString("ADJ_API_NAME").trim();
        String lsAdjInstName = dsADJ.getString("ADJ_INST_NAME").trim();

        //  Check if a Persistant Instance Name was given
        if (lsAdjInstName == null || lsAdjInstName.equals("")) {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genPersistantObjVars",
            "Task \" " + getTaskInfo(dsADJ.getString("adt_key"), 1) + "\": Persistant Instance identifier must be specified"));
          return "*ERROR*";
        }
        //  Check if the Persistant Instance Name begins with a number
        if (startsWithNumber(lsAdjInstName)) {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genPersistantObjVars",
            "Task \" " + getTaskInfo(dsADJ.getString("adt_key"), 1) +
            "\": Persistant Instance identifier cannot begin with a number"));
          return "*ERROR*";
        }
        //  Check if the Persistant Instance Name has already been used
        if (isPersObjUsed(lsAdjInstName)) {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genPersistantObjVars",
            "Task \" " + getTaskInfo(dsADJ.getString("adt_key"), 1) +
            "\": Persistant Instance identifier has already been used: " + lsAdjInstName));
          return "*ERROR*";
        }
        //  Check if the Persistant Instance Name contains spaces
        if (constainsSpaces(lsAdjInstName)) {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genPersistantObjVars",
            "Task \" " + getTaskInfo(dsADJ.getString("adt_key"), 1) +
            "\": Persistant Instance identifier cannot contain spaces: " + lsAdjInstName));
          return "*ERROR*";
        }
        // The name is recorded only after all checks before it pass, so a rejected name does not
        // block a later row; the list lives on the instance and carries over into later calls.
        vPersObjUsed.addElement(lsAdjInstName);
        dsADJ.getString("ADJ_JAR_FILE").trim();


        // vUsedObjNames is never added to, so this check finds a pair only if it was put there
        // beforehand; repeated instance names are already rejected by isPersObjUsed above.
        if (vUsedObjNames.contains(lsAdtApiName + "." + lsAdjInstName)) {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genPersistantObjVars",
            "Duplicate API/Instance Name pair: " + lsAdtApiName + ", " + lsAdjInstName));
          return "*ERROR*";
        } 
        
        String lsClass = lsAdjInstName.toUpperCase() + "consObj";       
        
        if (dsADJ.getString("adt_type").equalsIgnoreCase("REMOTE")) {
          sAdapterDeclaration += "com.selmedor.xl.remotemanager.ROInstanceRemote " + lsClass + ";\n";
        } 
        else if (dsADJ.getString("adt_type").equalsIgnoreCase("XLAPI")) {
          sAdapterDeclaration += lsAdtApiName + " " + lsClass + ";\n";
        } 
        else {
          sAdapterDeclaration += "Object " + lsClass + ";\n";
        }
        
        
        sAdapterDeclaration += "Class cls" + lsAdjInstName.toUpperCase() + ";\n";       
        
        bAdjsFound = true;
      }
      // The class loader working variables are declared once, and only when at least one
      // persistent object exists, because the generated constructor code assigns them.
      if (bAdjsFound) {
        sAdapterDeclaration += "\n";
        sAdapterDeclaration += "//Variables needed for class loader\n";
        sAdapterDeclaration += "String sURL;\n";
        sAdapterDeclaration += "URL url1;\n";
        sAdapterDeclaration += "URL[] aURL;\n";
        sAdapterDeclaration += "ClassLoader moURLClassLoader;\n";
        sAdapterDeclaration += "Class moTargetClass;\n";
        sAdapterDeclaration += "Object[] maoConstructorArgs;\n";
        sAdapterDeclaration += "Class[] masConParamTypes;\n";
        sAdapterDeclaration += "Constructor moCons;\n";
      }
    } 
    catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genPersistantObjVars",
        "Exception occurred while generating persistant object declaration. Msg = " + e.getMessage()), e);
    }

    // The heading is added only when something was declared, so an adapter without persistent
    // objects yields an empty string.
    if (!sAdapterDeclaration.equals("")) {
      sAdapterDeclaration = "\n//Persistant Objects \n" + sAdapterDeclaration;
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/genPersistantObjVars"));
    return sAdapterDeclaration;
  }

  /**
   * Produces the initialisation code for every persistent object of the adapter, rows ordered by
   * task key so the output order is stable. The query admits only JAVA, UTILITY, REMOTE and XLAPI
   * tasks, so the TAME branch cannot be reached through it, and UTILITY goes to the Java branch.
   */
  private String genPersistentConstructors() {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/genPersistentConstructors"));
    String lsRetData = "";
    int liTabCount = 7;

    try {
      String lsQuery = "select adt.adt_type," +
        "adj.adj_jar_file," +
        "adj.adj_api_name," +
        "adj.adj_inst_name," +
        "adj.adt_key," +
        "rlo.rlo_url," +
        "rlo.rlo_key " +
        "from adt adt," +
        "adj adj " +
        "left outer " +
        "join rlo rlo " +
        "on adj.rlo_key = rlo.rlo_key " +
        "where adt.adt_key=adj.adt_key " +
        "and adj.adj_persist = '1' " +
        "and adj.adj_inst_name !='Persist_Ret_Val' " +
        "and adj.adt_key in (select adt_key from adt where (adt.adt_type = 'JAVA' or adt.adt_type = 'UTILITY' or adt.adt_type='REMOTE' or adt.adt_type='XLAPI') and adp_key = " +
        getAdpKeyLiteral() + ") " +
        "order by adt.adt_key";

      tcDataSet lrsADTADJ = new tcDataSet();
      lrsADTADJ.setQuery(getDataBase(), lsQuery);
      lrsADTADJ.executeQuery();
      int inum = lrsADTADJ.getRowCount();
      if (inum == 0) {
        logger.debug(LoggerMessages.getMessage("DataInfoDebug", "tcAdpUtils/genPersistentConstructors",
          "There are no persistent constructors to generate"));
      }

      for (int i = 0; i < inum; i++) {
        lrsADTADJ.goToRow(i);
        String lsFileName = lrsADTADJ.getString("adj_jar_file").trim();
        String lsAdapterClass = lrsADTADJ.getString("adj_api_name").trim();
        String lsAdjInstName = lrsADTADJ.getString("adj_inst_name").trim();
        String psADTKey = lrsADTADJ.getString("adt_key");
        lrsADTADJ.getString("rlo_url").trim();

        String psRloKey = lrsADTADJ.getString("rlo_key");
        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genPersistentConstructors",
          "ADTADJ.getString(\"adt_type\")", lrsADTADJ.getString("adt_type")));
        Vector vDetails = new Vector();
        if (lrsADTADJ.getString("adt_type").equals("REMOTE")) {
          lsRetData += genRemoteConstructorPersistent(lsAdjInstName, psADTKey, lsAdapterClass, vDetails, liTabCount);
        } 
        else if (lrsADTADJ.getString("adt_type").equals("TAME")) {
          lsRetData += genTameConstructorPersistent(lsAdjInstName, psADTKey, lsAdapterClass, vDetails, liTabCount);
        } 
        else if (lrsADTADJ.getString("adt_type").equals("XLAPI")) {
          lsRetData += genXlApiConstructorPersistent(lsAdjInstName, psADTKey, lsAdapterClass, vDetails, liTabCount);
        } 
        else {
          lsRetData += genJavaConstructorPersistent(psRloKey, lsFileName, lsAdapterClass, lsAdjInstName, psADTKey, liTabCount, vDetails);
        }
      }
    }  catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genPersistentConstructors", e.getMessage()), e);
    }

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/genPersistentConstructors"));
    return lsRetData;
  }

  private String genXlApiConstructorPersistent(String psAdjInstName, String psADTKey, String psAdaptClass, Vector pvParms, int piTabCount) {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/genXlApiConstructorPersistent"));
    String lsRetData = "";
    String lsTab = padString("", piTabCount);

    String lsClass = psAdjInstName.toUpperCase() + "consObj";

    String lsTaskInfo = getTaskInfo(psADTKey, 1);

    int lilen = psAdaptClass.indexOf(".class");

    lsRetData += lsTab + "// Initialize Xellerate API instance\n";
    // For adapter type "P" the generated code refers to a field named ioDataBase; for any other
    // type it calls getDataBase(). A null type throws here.
    if (isAdpType.equals("P"))
      lsRetData += lsTab + lsClass + " = (" + psAdaptClass + ")APITaskLocal.getUtilityOperations(ioDataBase,\n";
    else {
      lsRetData += lsTab + lsClass + " = (" + psAdaptClass + ")APITaskLocal.getUtilityOperations(getDataBase(),\n";
    }

    lsRetData += lsTab + "\"" + psAdaptClass + "\");\n";

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/genXlApiConstructorPersistent"));
    return lsRetData;
  }

  private String genTameConstructorPersistent(String psAdjInstName, String psADTKey, String psAdaptClass, Vector pvParms, int piTabCount) {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/genTameConstructorPersistent"));
    String lsRetData = "";
    String lsTab = padString("", piTabCount);

    String lsClass = psAdjInstName.toUpperCase() + "consObj";
    String lsTaskInfo = getTaskInfo(psADTKey, 1);

    int lilen = psAdaptClass.indexOf(".class");

    String lsParamArray = getRemoteTypes(psADTKey, "constructor");

    String lsRemoteMgr = getRemoteManagerVar(psADTKey, lsTaskInfo);

    lsRetData += lsTab + "// Initialize Remote Manager instance\n";
    lsRetData += lsTab + "String[] msaRMProperites=getRemoteManagerInfo(" + lsRemoteMgr + ");\n";
    if (isAdpType.equals("P"))
      lsRetData += lsTab + lsClass + " = new com.selmedor.xl.server.tcRemoteExecClient(ioDataObject, msaRMProperites[0],msaRMProperites[1]);\n";
    else {
      lsRetData += lsTab + lsClass + " = new com.selmedor.xl.server.tcRemoteExecClient(getDataObject(), msaRMProperites[0],msaRMProperites[1]);\n";
    }

    // The wrapper takes the adapter class name as its single string parameter, so the parameter
    // has to be added before instantiate is called.
    lsRetData += lsTab + lsClass + ".addParam(new String[] {\"" + psAdaptClass + "\"}, new int[] {" + "com.selmedor.xl.orb.server.tcRemoteExecIntf.STRING_TYPE});\n";
    lsRetData += lsTab + lsClass + ".instantiate(\"com.selmedor.xl.server.tcAttachmateBeanWrapper\");\n";

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/genTameConstructorPersistent"));
    return lsRetData;
  }

  private String genJavaConstructorPersistent(String psRloKey, String psJarFileName, String psAdaptClass, String psAdjInstName, String psADTKey, int piTabCount, Vector pvParms) {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/genJavaConstructorPersistent"));

    String lsAdapterClass = psAdaptClass;
    String lsADTKey = psADTKey;
    String lsADTType;
    try {
      tcDataSet lrsADJ = new tcDataSet();
      String lsQuery = "SELECT adt_type FROM adt WHERE adt_key=" + lsADTKey;
      lrsADJ.setQuery(getDataBase(), lsQuery);
      lrsADJ.executeQuery();
      lsADTType = lrsADJ.getString("adt_type");
    } catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genJavaConstructorPersistent", e.getMessage()), e);
    }

    String lsRetVal = "";
    String lsTab = padString("", piTabCount);

    // The vector and array setup code is indented by isTab5 and placed before the instantiation
    // code that uses it.
    String lsVectArrayInitCode = genVectorAndArrayInitCode(isTab5, psADTKey, "constructor", pvParms);
    lsRetVal += lsVectArrayInitCode;

    String lsAdapterPersInst = psAdjInstName.toUpperCase();
    String lsClass = "cls" + lsAdapterPersInst.toUpperCase();
    String lsAdapterPersInstTP = lsAdapterPersInst + "consObj";
    boolean lbRloKey;
    if ((psRloKey == null) || (psRloKey.equals(""))) lbRloKey = false; else {
      lbRloKey = true;
    }
    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genJavaConstructorPersistent", "psRloKey", psRloKey));

    // When a resource key is present, the class is loaded through the adapter class loader and a
    // ".class" suffix is cut off, so "a.B.class" becomes "a.B"; otherwise Class.forName is used
    // with the name exactly as stored.
    if (lbRloKey) {
      int lilen = lsAdapterClass.indexOf(".class");
      if (lilen > -1) {
        lsAdapterClass = lsAdapterClass.substring(0, lilen);
      }
      lsRetVal += "\n";
      lsRetVal += lsTab + "//Initialize persistant object \"" + lsAdapterPersInst + "\"\n";
      lsRetVal += lsTab + "moURLClassLoader = tcADPClassLoader.getClassLoader(null);\n";
      lsRetVal += lsTab + lsClass + " = Class.forName(\"" + lsAdapterClass + "\", true, moURLClassLoader);\n";
      // The argument array and the parameter type array come from the same task key and the same
      // constructor section, so their order must match for getConstructor and newInstance to
      // agree.
      lsRetVal += lsTab + "maoConstructorArgs = new Object[]{" + getJavaParms(lsADTKey, "constructor_objects", pvParms) + "};\n";
      lsRetVal += lsTab + "masConParamTypes = new Class[]{" + getParamTypes(lsADTKey, "constructor") + "};\n";
      lsRetVal += lsTab + "moCons = " + lsClass + ".getConstructor(masConParamTypes);\n";
      lsRetVal += lsTab + lsAdapterPersInstTP + " = moCons.newInstance(maoConstructorArgs);\n";
    } else {
      lsRetVal += "\n" + lsTab + "//Initialize persistant object \"" + lsAdapterPersInst + "\"\n";
      lsRetVal += lsTab + lsClass + " = Class.forName(\"" + lsAdapterClass + "\");\n";
      lsRetVal += lsTab + "maoConstructorArgs = new Object[]{" + getJavaParms(lsADTKey, "constructor_objects", pvParms) + "};\n";
      lsRetVal += lsTab + "masConParamTypes = new Class[]{" + getParamTypes(lsADTKey, "constructor") + "};\n";
      lsRetVal += lsTab + "moCons = " + lsClass + ".getConstructor(masConParamTypes);\n";
      lsRetVal += lsTab + lsAdapterPersInstTP + " = moCons.newInstance(maoConstructorArgs);\n";
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/genJavaConstructorPersistent"));
    return lsRetVal;
  }

  private String genTaskMethods() {
    String retval = "";

    for (int i = 0; i < vMethodCode.size(); i++) {
      retval += vMethodCode.elementAt(i);
    }

    return retval;
  }

  private String correctUrl(String psURL) {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/correctUrl"));
    String lsURL = psURL;
    int liPos = findUrlStart(lsURL);
    // A result of 0 means either the URL does not start with a slash or it is made only of
    // slashes; in both cases it is returned unchanged, so backslashes in such a URL are never
    // converted.
    if (liPos == 0) {
      return lsURL;
    }
    if (lsURL.equals("")) {
      return lsURL;
    }
    StringBuffer loSb = new StringBuffer();
    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/correctUrl", "URL before", psURL));
    // The leading run of slashes and backslashes is kept exactly as given; only characters after
    // it are normalised, so "\\\\host\\dir" becomes "\\\\host/dir".
    loSb.append(lsURL.substring(0, liPos));
    for (int i = liPos; i < lsURL.length(); i++) {
      char lc;
      if ((lc = lsURL.charAt(i)) == '\\') {
        lc = '/';
      }
      loSb.append(lc);
    }
    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/correctUrl", "URL after", loSb.toString()));
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/correctUrl"));
    return loSb.toString();
  }

  private int findUrlStart(String psURL) {
    int liLen = psURL.length();

    // Returns the index of the first character that is neither '/' nor '\\', or 0 when there is
    // none, including for an empty string.
    for (int i = 0; i < liLen; i++) {
      char lc = psURL.charAt(i);
      if ((lc == '/') || (lc == '\\'))
        continue;
      return i;
    }

    return 0;
  }

  /**
   * Keeps the stored marker of the adapter return variable in step with ibAdapterReturnUsed,
   * writing "USED" or "UNUSED" only when the stored value differs. Returns false when the row is
   * missing or an error occurs.
   */
  private boolean updateAdpRetValue() {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/updateAdpRetValue"));
    try {
      tcDataSet lrsADV = new tcDataSet();
      String lsSQL = "select adv_key, adv_map_to, adv_rowver from adv where adp_key = " + getAdpKeyLiteral() + " and adv_name = 'Adapter return value'";
      lrsADV.setQuery(getDataBase(), lsSQL);
      lrsADV.executeQuery();
      if (lrsADV.getRowCount() == 0) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/updateAdpRetValue", "Adapter Return Variable Missing. Adapter must be recreated."));
        return false;
      }
      String lsAdvMapTo = lrsADV.getString("adv_map_to").trim();
      if (ibAdapterReturnUsed) {
        if (lsAdvMapTo.equals("USED")) {
          return true;
        }
        // The row version read here is passed on so that the save runs against the version that
        // was just read.
        return updateAdpRetVal(lrsADV.getString("adv_key"), lrsADV.getByteArray("adv_rowver"), "USED");
      }
      if (lsAdvMapTo.equals("UNUSED")) {
        return true;
      }
      return updateAdpRetVal(lrsADV.getString("adv_key"), lrsADV.getByteArray("adv_rowver"), "UNUSED");
    }
    catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/updateAdpRetValue", e.getMessage()), e);
    }return false;
  }

  /**
   * Returns true whenever no exception is thrown; the result of save is only logged, not returned.
   */
  private boolean updateAdpRetVal(String psAdvKey, byte[] pbaRowVer, String psUsedInd) throws Exception {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/updateAdpRetVal"));
    boolean lbUpdate = true;
    try {
      tcADV loADV = new tcADV(ioDataProvider, psAdvKey, isADPKey, pbaRowVer);
      loADV.setString("adv_key", psAdvKey);
      loADV.setString("adp_key", isADPKey);
      loADV.setString("adv_map_to", psUsedInd);
      lbUpdate = loADV.save();
      logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/updateAdpRetVal", "Save result", lbUpdate+""));
    } catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/updateAdpRetVal", e.getMessage()), e);
      throw e;
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/updateAdpRetVal"));
    return true;
  }

  private boolean startsWithNumber(String psToCheck) {
    boolean lbRetVal = false;
    boolean lbFirstChar = false;
    // Only the first character can set the result, because the flag is raised after the first
    // pass, so "a1" gives false and "1a" gives true; an empty string gives false.
    for (int i = 0; i < psToCheck.length(); i++) {
      if ((Character.isDigit(psToCheck.charAt(i))) && (!lbFirstChar)) {
        lbRetVal = true;
        break;
      }
      lbFirstChar = true;
    }

    return lbRetVal;
  }

  private boolean isPersObjUsed(String psAdjInstName) {
    boolean lbUsed = false;
    if (vPersObjUsed.contains(psAdjInstName)) {
      lbUsed = true;
    }
    return lbUsed;
  }

  private boolean constainsSpaces(String psToCheck) {
    for (int i = 0; i < psToCheck.length(); i++) {
      // isSpaceChar covers Unicode space separators but not tabs or line breaks, so a name holding
      // a tab passes this check.
      if (Character.isSpaceChar(psToCheck.charAt(i))) {
        return true;
      }
    }

    return false;
  }

  private boolean isParentLogicTask(String psADTType) {
    boolean bRetVal = ivParentLogicTaskTypes.contains(psADTType);
    return bRetVal;
  }

  private boolean isValidFileOrDirectory(String psDirString, String psADJType, String psAdpType) {
    return true;
  }

  private String validateLocalDirectory(String psDirString) {
    String lsDirString = psDirString;
    // A trailing separator of either kind is accepted as it is; otherwise a forward slash is
    // appended, so "c:\\lib" becomes "c:\\lib/".
    if ((!lsDirString.endsWith("/")) && (!lsDirString.endsWith("\\"))) {
      lsDirString = lsDirString + "/";
    }
    return lsDirString;
  }

  private String validateNetworkDirectory(String psDirString) {
    // The given path is prefixed with four slashes and then given a trailing slash unless it
    // already ends with one of either kind.
    String lsDirString = "////" + psDirString;
    if ((!lsDirString.endsWith("/")) && (!lsDirString.endsWith("\\"))) {
      lsDirString = lsDirString + "/";
    }
    return lsDirString;
  }

  public void setAdpKey(String psADPKey) {
    isADPKey = psADPKey;
  }

  private String getAdpKeyLiteral() {
    // Parsing the key as a long before concatenating it into SQL means only a numeric value
    // reaches the queries; a null key throws NullPointerException and a non-numeric one throws
    // NumberFormatException. Surrounding blanks are dropped by trim, and leading zeros vanish, so
    // " 007" becomes "7".
    return String.valueOf(Long.parseLong(isADPKey.trim()));
  }
}
