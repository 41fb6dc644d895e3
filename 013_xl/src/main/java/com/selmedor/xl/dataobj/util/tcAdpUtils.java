package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSet;
import com.selmedor.xl.orb.dataobj.tcDataBaseIntf;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.io.CharArrayWriter;
import java.util.Hashtable;
import java.util.Vector;

public class tcAdpUtils {
    private static Logger logger = Logger.getLogger("Xellerate.Adapters");
    
    private tcDataProvider ioDataProvider;
    private tcOrbServerObject ioOrbServerObject;
    private tcDataBaseIntf ioDataBase;
    
    private int inErrCnt;
    private String isNotesField;
    private String isFileSep;
    
    private String isImportList;
    
    private Vector ivPrimativeTypes;
    private Vector ivObjectTypes;
    private Vector ivOpenAdapterTypes;
    private Vector ivLogicTypes;
    private Vector ivParentLogicTaskTypes;
    private Vector ivUtilityTypes;
    private Vector ivArrayTypes;
    private Vector ivNumericLiteralTypes;
    private Vector ivTaskTypes;
    private Vector ivNumericTypes;
    private Vector vPersObjUsed = new Vector();
    private Vector vMethodCode = new Vector();
    private Vector ivImportsAdded = new Vector();

    private Hashtable ihPrimToObj;
    private Hashtable ihObjToPrim;
    private Hashtable ihVarInfo = new Hashtable();
    private Hashtable ihRunTime = new Hashtable();
    private Hashtable ihTaskInfo = new Hashtable();
    private Hashtable ihTaskInfoByName = new Hashtable();
    
    private String isADPKey;
    private String isAdapterName;
    private String isADPName="";
    private String isAdpType;
    private String isWorkingDir;
    private String isPackageName;
    private String isPackageDir;
    private String isJavaSourceFile;
    private String isTab1;
    private String isTab2;
    private String isTab3;
    private String isTab4;
    private String isTab5;
    private String isTab6;
    private String isTab7;
    private String isTab8;
    private String isBody;
    
    /**
     * Marker values for unused slots: -1 for numbers and "" for strings.
     */
    final int NOTUSED = -1;
    final String sNOTUSED = "" ;


    /* INDICES for Task Info */
    //The key of the adapter task (ADT_KEY from the dataset).
    final int ADT_KEY_IDX = 0;

    //The name of the adapter task (ADT_TASKNAME from the dataset).
    final int ADT_NAME_IDX = 1;

    //The type of adapter task (Use the Internal Code - ADT_TYPE from the dataset)
    final int ADT_TYPE_IDX = 2;

    //The return type of the adapter task  (ADP_RETURN_VARIABLE_TYPE)
    final int ADT_RETTYPE_IDX = 3;

    //The name of the method in the adapter task/object (ADT_JAVA_METHOD_NAME)
    final int ADT_METHODNAME_IDX = 4;

    //The object type of the return value of the adapter task.or the method (ADT_RETURN_VARIABLE)
    final int ADT_OBJRETTYPE_IDX = 5;

    //The adapter return type's (key - ADV_KEY) from ADV table
    final int ADT_RETTYPEKEY_IDX = 6;

    //The name of the persistant object as found in the persistant factory
    final int ADT_PERSISTS_IDX = 7;

    //The name of the instance name from the ADPAPI table
    final int ADT_INSTNAME_IDX = 8;

    //The API name
    final int ADT_APINAME_IDX = 10;

    //Yes/No field within ADT to indicate if the adapter task is a Web Service API Method
    final int ADT_APIMETHOD_IDX = 11;

    //The parent persistant object (ADP_PARENT)
    final int ADT_PARENTPERSISTS_IDX = 12;

    //The Resource location (URL) from ADPROCESSESLOB (RLO_URL)
    final int ADT_APIURL_IDX = 13;

    //The JAR file of the resource location
    final int ADT_JARFILE_IDX = 14;

    //The Resource Location Key (RLO Key) Used to get the URL and the JAR file
    final int ADT_RLOKEY_IDX = 15;

    //The Key of the Parent is the parent task it has one.
    final int ADT_ADJPARENTKEY_IDX = 16;


    /* INDICES for Variable Info */
    //The key of the variable (ADV_KEY from the dataset).
    final int ADV_KEY_IDX = 0;

    //The name of the variable (ADV_VARIABLE_NAME from the dataset).
    final int ADV_NAME_IDX = 1;

    //The type of the variable (ADV_VARIABLE_TYPE from the dataset).
    final int ADV_TYPE_IDX = 2;
    /**
     * The three mapping indices continue the variable info layout that starts at ADV_KEY_IDX.
     */
    final int ADV_MAPTO_IDX = 3;
    final int ADV_MAPQUALIFIER_IDX = 4;
    final int ADV_MAPVALUE_IDX = 5;

    /* INDICES for the different types of persistant methods found for a task */
    //The name of the persistant object as found in the persistant factory
    final int ADJ_PERSITS_IDX = 0;

    //The name of the instance name from the ADPAPI table
    final int ADJ_INST_IDX = 1;

    //The Java object name of the persistant object. (ATP_JAVA_OBJECT) 
    final int ADJ_APINAME_IDX = 3;

    //The method name. (ATP_JAVA_METHOD)
    final int ADJ_METHOD_IDX = 4;

    //The parent persistant object (ADP_PARENT)
    final int ADJ_PARPERSISTS_IDX = 5;

    //The Resource location (URL) from ADPROCESSESLOB (RLO_URL)
    final int ADJ_RLOURL_IDX = 6;

    //The JAR file of the resource location
    final int ADJ_JARFILE_IDX = 7;

    //The Resource Location Key (RLO Key) Used to get the URL and the JAR file
    final int ADJ_RLOKEY_IDX = 8;

    //The Key of the Parent is the parent task it has one.(ATP_PARENT_KEY)
    final int ADJ_PARENTKEY_IDX = 9;

    //The Adapter task key (ADT_KEY)
    final int ADJ_ADTKEY_IDX = 10;
	
    // Number of indexes for the Adapter Dependent Schema
    final int ADS_IDX_CNT = 6;
	
    //The Schema Variable Name
    final int ADS_NAME_IDX=0;

    //The Schema Variable Server Key
    final int ADS_SVRKEY_IDX=1;

    //The Schema Variable Server Name
    final int ADS_SVRNAME_IDX=2;

    //The Schema Variable from the server
    final int ADS_SVRVAR_IDX=3;

    //The Schema Variable from Schema/UD table.
    final int ADS_SCHEMA_IDX=4;

    //The Schema Variable
    final int ADS_SCHEMAVAR_IDX=5;

    private boolean ibContainsOATask=false;
    private boolean ibContainsWSTask=false;
    private boolean ibAdapterReturnUsed=false;
    /**
     * Starts true; this class contains no code that changes it.
     */
    private boolean ibDataProvider = true;
    private boolean bStandAloneAdapter = false;



    private final boolean ibDebug = false;

	public tcAdpUtils(tcDataProvider poDataProvider, tcOrbServerObject poOrbServerObject, String psADPKey)
	{
		super();
		isADPKey = psADPKey;
		inErrCnt = 0;
		isNotesField = "";
		ivTaskTypes = new Vector();
		ivNumericTypes = new Vector();
		ivLogicTypes = new Vector();
		ivParentLogicTaskTypes = new Vector();
		ivUtilityTypes = new Vector();
		// Tab strings for indenting generated source, where isTabN holds N tab characters.
		isTab1 = "\t";
		isTab2 = "\t\t";
		isTab3 = "\t\t\t";
		isTab4 = "\t\t\t\t";
		isTab5 = "\t\t\t\t\t";
		isTab6 = "\t\t\t\t\t\t";
		isTab7 = "\t\t\t\t\t\t\t";
		isTab8 = "\t\t\t\t\t\t\t\t";
		isBody="";
		ioDataProvider = poDataProvider;
		ioOrbServerObject = poOrbServerObject;
		// The platform file separator is read once when the object is created and used for all
		// later path building.
		isFileSep = System.getProperty("file.separator");
	}

	//Maps a variant type code to its column type name.
    private String getColumnTypeFromVariant(int piVarType)
    {
        // Codes 1 to 12 map to type names; any other code returns "", which callers must treat as
        // unknown.
        switch (piVarType)
        {
            case 1:
                return "Boolean";
            case 2:
                return "Byte";
            case 3:
                return "ByteArray";
            case 4:
                return "Date";
            case 5:
                return "Double";
            case 6:
                return "Float";
            case 7:
                return "Int";
            case 8:
                return "Long";
            case 9:
                return "Short";
            case 10:
                return "String";
            case 11:
                return "Time";
            case 12:
                return "Timestamp";
            default:
                return "";
        }
    }

    public void DEBUG(String psMsg)
    {
    }

    /**
     * Every error raises the count and adds a line to the notes text, so notes grow with each call
     * and are never cleared here.
     */
    public void ERROR(String psMsg)
    {
        inErrCnt++;
        isNotesField = isNotesField + psMsg + "\n";
        logger.error("\nERROR: " + psMsg);
    }

    private String replaceSeperator(String psString)
    {
        CharArrayWriter lcArrayWriter = new CharArrayWriter();
        int inBufLen;
        int inCharLead;
        String lcBuffer = psString;

        // Doubles every backslash so a path can be placed inside a Java string literal in
        // generated source, e.g. C:\a becomes C:\\a.
        for(inCharLead = 0, inBufLen = lcBuffer.length(); inCharLead < inBufLen; inCharLead++)
            if(lcBuffer.charAt(inCharLead) == '\\')
            {
                lcArrayWriter.write(lcBuffer.charAt(inCharLead));
                lcArrayWriter.write(lcBuffer.charAt(inCharLead));
            } else
            {
                lcArrayWriter.write(lcBuffer.charAt(inCharLead));
            }

        return lcArrayWriter.toString();
    }

    private String replaceTab(String psString)
    {
        CharArrayWriter lcArrayWriter = new CharArrayWriter();
        int inBufLen;
        int inCharLead;
        String lcBuffer = psString;

        // Each tab becomes two spaces, so the text grows by one character per tab.
        for(inCharLead = 0, inBufLen = lcBuffer.length(); inCharLead < inBufLen; inCharLead++)
            if(lcBuffer.charAt(inCharLead) == '\t')
            {
                lcArrayWriter.write(' ');
                lcArrayWriter.write(' ');
            } else
            {
                lcArrayWriter.write(lcBuffer.charAt(inCharLead));
            }

        return lcArrayWriter.toString();
    }

    //This method takes a object type variable and converts the object value to it's primative counterpart. 
    //
    private String getPrimValFromObjVariable(String psObjVariable, String psObjDataType)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/getPrimValFromObjVariable") );        
        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/getPrimValFromObjVariable", "psObjDataType", psObjDataType) );        

        // Returns a Java expression to be pasted into generated source, not a value. For example,
        // variable x of type Integer gives "x.intValue()". Type names are matched
        // case-insensitively.
        if(psObjDataType.equalsIgnoreCase("Boolean"))
            return psObjVariable + ".booleanValue()";
        if(psObjDataType.equalsIgnoreCase("Integer"))
            return psObjVariable + ".intValue()";
        if(psObjDataType.equalsIgnoreCase("Float"))
            return psObjVariable + ".floatValue()";
        // A string variable is returned as is, with no conversion call added.
        if(psObjDataType.equalsIgnoreCase("string"))
            return psObjVariable;
        if(psObjDataType.equalsIgnoreCase("Byte"))
            return psObjVariable + ".byteValue()";
        if(psObjDataType.equalsIgnoreCase("Character"))
            return psObjVariable + ".charValue()";
        if(psObjDataType.equalsIgnoreCase("Double"))
            return psObjVariable + ".doubleValue()";
        if(psObjDataType.equalsIgnoreCase("Long"))
            return psObjVariable + ".longValue()";
        if(psObjDataType.equalsIgnoreCase("Short"))
            return psObjVariable + ".shortValue()";
        // Date is turned into text with toLocaleString, so the output depends on the server
        // locale. Timestamp uses toString.
        if(psObjDataType.equalsIgnoreCase("Date"))
            return psObjVariable + ".toLocaleString()";
        if(psObjDataType.equalsIgnoreCase("Timestamp"))
            return psObjVariable + ".toString()";

        logger.error( LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/getPrimValFromObjVariable", "Unrecognized type: " + psObjDataType));                

        logger.debug( LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/getPrimValFromObjVariable") );      
        
        // "*ERROR*" is returned as text and not thrown, so an unknown type ends up in the
        // generated source and shows up when that source is compiled. The LeftMethod debug line is
        // written only on this path.
        return "*ERROR*";
    }

    //This method takes a object value and converts it to it's primative counterpart. 
    //
    private String getPrimValFromObjVal(String psObjValue, String psObjDataType)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/getPrimValFromObjVal"));            
        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/getPrimValFromObjVal", "psObjDataType", psObjDataType));                
        if(psObjDataType.equalsIgnoreCase("Boolean") || psObjDataType.equalsIgnoreCase("java.lang.Boolean"))
            return "((Boolean)" + psObjValue + ").booleanValue()";

        if(psObjDataType.equalsIgnoreCase("Integer") || psObjDataType.equalsIgnoreCase("java.lang.Integer"))
            return "((Integer)" + psObjValue + ").intValue()";
        // The primitive names int and char are accepted along with the wrapper names, since a
        // primitive value reaches the generated code boxed as its wrapper.
        if (psObjDataType.equalsIgnoreCase("int"))
            return "((Integer)" + psObjValue + ").intValue()";
        if(psObjDataType.equalsIgnoreCase("Float") || psObjDataType.equalsIgnoreCase("java.lang.Float"))
            return "((Float)" + psObjValue + ").floatValue()";
        // This check and the one below both produce the same trimmed toString() form; because
        // matching ignores case, the second check only adds the java.lang.String spelling.
        if(psObjDataType.equalsIgnoreCase("string"))
            return psObjValue + ".toString().trim()";
        if(psObjDataType.equalsIgnoreCase("String") || psObjDataType.equalsIgnoreCase("java.lang.String"))
            return psObjValue + ".toString().trim()";
        if(psObjDataType.equalsIgnoreCase("Byte") || psObjDataType.equalsIgnoreCase("java.lang.Byte"))
            return "((Byte)" + psObjValue + ").byteValue()";
        if(psObjDataType.equalsIgnoreCase("Character") || psObjDataType.equalsIgnoreCase("java.lang.Character"))
            return "((Character)" + psObjValue + ").charValue()";
        if (psObjDataType.equalsIgnoreCase("char"))
            return "((Character)" + psObjValue + ").charValue()";
        if(psObjDataType.equalsIgnoreCase("Double") || psObjDataType.equalsIgnoreCase("java.lang.Double"))
            return "((Double)" + psObjValue + ").doubleValue()";
        if(psObjDataType.equalsIgnoreCase("Long") || psObjDataType.equalsIgnoreCase("java.lang.Long"))
            return "((Long)" + psObjValue + ").longValue()";
        if(psObjDataType.equalsIgnoreCase("Short") || psObjDataType.equalsIgnoreCase("java.lang.Short"))
            return "((Short)" + psObjValue + ").shortValue()";
        if(psObjDataType.equalsIgnoreCase("Date") || psObjDataType.equalsIgnoreCase("java.util.Date"))
            return "((Date)" + psObjValue + ").toLocaleString()";
        if(psObjDataType.equalsIgnoreCase("Timestamp") || psObjDataType.equalsIgnoreCase("java.sql.Timestamp"))
            return "((Timestamp)" + psObjValue + ").toString()";

        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/getPrimValFromObjVal", "Unrecognized type: " + psObjDataType));                
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/getPrimValFromObjVal"));            
        return "*ERROR*";

    }

    //This method takes a primitive and creates a new object value from it.
    private String createObjValFromPrimVal(String psPrimVal, String psPrimType)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/createObjValFromPrimVal"));            
        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/createObjValFromPrimVal", "Prim Type", psPrimType));            
        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/createObjValFromPrimVal", "Prim Val", psPrimVal));            
       
        String lcObjValue;
        String lcObjType = toObjectType(psPrimType);

        // The "Null" type yields the literal null no matter what psPrimVal holds. The object type
        // is looked up before this check, so toObjectType must accept "Null".
        if(psPrimType.equalsIgnoreCase("Null"))
            return "null";

        // Date values go through initDate in the generated code instead of a constructor, so the
        // raw value is quoted as a string literal, e.g. 01/02/2003 becomes initDate("01/02/2003").
        if(lcObjType.equals("Date"))
            lcObjValue = "initDate(\"" + psPrimVal + "\")";
        else
        {
            String lcObjContents;
            lcObjContents = createObjConsValFromPrim(psPrimVal, psPrimType);
            lcObjValue = "new " + lcObjType + "(" + lcObjContents + ")";
        }

        DEBUG("Leaving createObjValFromPrimVal. Return Val = " + lcObjValue);  

        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/createObjValFromPrimVal", "Return Val", lcObjValue));
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/createObjValFromPrimVal"));
        return lcObjValue;
    }

    //This method takes a primitive variable and creates a new object value from it.
    private String createObjValFromPrimVar(String psObjVar, String psPrimType)
    {
        String lcObjValue;

        String lcObjType = toObjectType(psPrimType);

        // A java.sql.Date is built from the epoch millis of the source variable through getTime();
        // every other object type takes the variable directly as its single constructor argument.
        if(lcObjType.equals("java.sql.Date"))
            lcObjValue = "new " + lcObjType + "(" + psObjVar + ".getTime())";
        else
            lcObjValue = "new " + lcObjType + "(" + psObjVar + ")";

        return lcObjValue;
    }

    //This method takes a java object and casts it to the specified data type.
    private String castObject(String psObjectName, String psObjDataType)
    {
        // Produces source text only, e.g. ("o", "String") gives "(String)o"; nothing is checked at
        // this point.
        return "(" + psObjDataType + ")" + psObjectName;
    }

	//This method gets the parameter types as specified in the database and puts them into a string.
	private String getParamTypes(String psTaskKey, String psMethodType)
	{
	    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/getParamTypes"));            
		String lcParamTypes = "";

        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/getParamTypes", "Task Key", psTaskKey));

        try
        {
            tcDataSet loDataSet = new tcDataSet();

            //Escape quotes so the method type stays inside its SQL literal
            String lcMethodType = psMethodType == null ? null : psMethodType.replace("'", "''");

            //The task key is a numeric key and is written into the query as a number
            String lcTaskKey = String.valueOf(Long.parseLong(psTaskKey.trim()));

            // The task key is parsed with Long.parseLong before it reaches the query, so a
            // non-numeric key throws NumberFormatException; the catch below then logs it and
            // returns "", the same result as a task with no parameters.
            loDataSet.setQuery(getDataBase(), "select * from atp where adt_key = " + lcTaskKey + " and atp_java_method_type = '" + lcMethodType + "' and atp_in_out_flag = 'Input' and atp_parent_key is null order by atp_sequence");

            loDataSet.executeQuery();

            // An empty result returns "" rather than null, so callers can splice the value
            // straight into generated source.
            if(loDataSet.getRowCount() == 0)
            {
                logger.debug( LoggerMessages.getMessage("DataInfoDebug", "tcAdpUtils/getParamTypes", "There were no constructor parameters types found for task. ADT_KEY = " + psTaskKey) );
    
                return "";
            }

            logger.debug(LoggerMessages.getMessage("DataInfoDebug", "tcAdpUtils/getParamTypes", loDataSet.getRowCount() + " constructor param types found for Task. ADT_KEY = " + psTaskKey) );

            for(int i = 0; i < loDataSet.getRowCount(); i++)
            {
                loDataSet.goToRow(i);

                String lcObjClassName = "";

                //Get the object type
                String lcParamType = loDataSet.getString("atp_type");

                // atp_type is trimmed because padded column values would otherwise fail the type
                // checks and fall through to Class.forName with trailing spaces.
                lcParamType = lcParamType.trim();

                // STRING is matched case-insensitively and always written as String.class. Known
                // Java object, primitive and array types use a .class literal, and any other name
                // is resolved at run time by Class.forName in the generated code.
                if(lcParamType.equalsIgnoreCase("STRING"))
                    lcObjClassName = "String.class";
                else if(isJavaObjectType(lcParamType) || isPrimativeType(lcParamType) || isArrayType(lcParamType))
                    lcObjClassName = lcParamType + ".class";
                else
                    lcObjClassName = "Class.forName(\"" + lcParamType + "\")";

                // Builds a comma-separated list in atp_sequence order, e.g. rows "STRING", "int",
                // "com.x.Foo" give "String.class, int.class, Class.forName(\"com.x.Foo\")". The
                // order must match the constructor or method signature the generated code looks
                // up.
                if(i == 0)
                    lcParamTypes = lcObjClassName;
                else
                    lcParamTypes = lcParamTypes + ", " + lcObjClassName;
            }

        }
        catch(Exception loEx)
        {
            logger.error( LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/getParamTypes", loEx.getMessage()) , loEx);
            return "";
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/getParamTypes"));            
        return lcParamTypes;
	}
	
}
