package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.util.config.ConfigurationClient;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Builds the source text of a generated adapter class and keeps the type tables that decide how
 * adapter variable types are declared and converted. Call initVars before any generator method,
 * since the tables and names are filled in there.
 */
public class tcAdpUtils
{
	private static Logger logger = Logger.getLogger("Xellerate.Adapters");	
	
    // Class Vars
    private String isADPKey;
    private String isAdapterName;
    private String isADPName = "";
    private String isAdpType;
    private String isPackageName;
    private String isPackageDir;
    private String isJavaSourceFile;
    private String isTab1;
    private String isTab2;
    private String isTab3;
    private String isTab5;
    private boolean bStandAloneAdapter = false;
    
    // Utility Variables
    private String isFileSep;
    private boolean ibContainsOATask = false;
    private Vector ivPrimativeTypes;
    private Vector ivObjectTypes;
    private Vector ivOpenAdapterTypes;
    private Vector ivLogicTypes;
    private Vector ivParentLogicTaskTypes;
    private Vector ivArrayTypes;
    private Vector ivTaskTypes;
    private Vector ivNumericTypes;
    private Hashtable ihPrimToObj;
    private Hashtable ihObjToPrim;

    private void initTypes()
    {
    
    	// Primitive Java Types
    	ivPrimativeTypes = new Vector();
    	ivPrimativeTypes.addElement("boolean");
    	ivPrimativeTypes.addElement("byte");
    	ivPrimativeTypes.addElement("char");
    	ivPrimativeTypes.addElement("double");
    	ivPrimativeTypes.addElement("float");
    	ivPrimativeTypes.addElement("int");
    	ivPrimativeTypes.addElement("long");
    	ivPrimativeTypes.addElement("short");
    	
    	// Java Object Types
    	ivObjectTypes = new Vector();
    	ivObjectTypes.addElement("java.lang.Boolean");
    	ivObjectTypes.addElement("Boolean");
    	ivObjectTypes.addElement("java.lang.Byte");
    	ivObjectTypes.addElement("Byte");
    	ivObjectTypes.addElement("java.lang.Character");
    	ivObjectTypes.addElement("Character");
    	ivObjectTypes.addElement("java.lang.Double");
    	ivObjectTypes.addElement("Double");
    	ivObjectTypes.addElement("java.lang.Float");
    	ivObjectTypes.addElement("Float");
    	ivObjectTypes.addElement("java.lang.Integer");
    	ivObjectTypes.addElement("Integer");
    	ivObjectTypes.addElement("java.lang.Long");
    	ivObjectTypes.addElement("Long");
    	ivObjectTypes.addElement("java.lang.Short");
    	ivObjectTypes.addElement("Short");
    	ivObjectTypes.addElement("java.util.Date");
    	ivObjectTypes.addElement("Date");
    	ivObjectTypes.addElement("java.lang.Vector");
    	ivObjectTypes.addElement("Vector");
    	ivObjectTypes.addElement("java.lang.Timestamp");
    	ivObjectTypes.addElement("Timestamp");
    	ivObjectTypes.addElement("java.lang.Time");
    	ivObjectTypes.addElement("java.lang.String");
    	ivObjectTypes.addElement("String");
    	ivObjectTypes.addElement("string");
    	ivObjectTypes.addElement("Time");
    	ivObjectTypes.addElement("Object");
    	ivObjectTypes.addElement("java.lang.Object");
    	ivObjectTypes.addElement("java.sql.Date");
    	ivObjectTypes.addElement("com.selmedor.xl.dataobj.tcDataSet");
        ivObjectTypes.addElement("tcDataSet");
        ivObjectTypes.addElement("Thor.API.tcResultSet");
        ivObjectTypes.addElement("tcResultSet");
    	
    	// Data Map of Primative to Wrapper Types
    	ihPrimToObj = new Hashtable();
    	ihPrimToObj.put("boolean", "Boolean");
    	ihPrimToObj.put("byte", "Byte");
    	ihPrimToObj.put("char", "Character");
    	ihPrimToObj.put("double", "Double");
    	ihPrimToObj.put("float", "Float");
    	ihPrimToObj.put("int", "Integer");
    	ihPrimToObj.put("long", "Long");
    	ihPrimToObj.put("short", "Short");
    	ihPrimToObj.put("string", "String");
        ihPrimToObj.put("String", "String");

    	 // Data Map of Wrapper to Primitive Types
    	ihObjToPrim = new Hashtable();
    	ihObjToPrim.put("Boolean", "boolean");
    	ihObjToPrim.put("java.lang.Boolean", "boolean");
    	ihObjToPrim.put("Byte", "byte");
    	ihObjToPrim.put("java.lang.Byte", "byte");
    	ihObjToPrim.put("Character", "char");
    	ihObjToPrim.put("java.lang.Character", "char");
    	ihObjToPrim.put("Double", "double");
    	ihObjToPrim.put("java.lang.Double", "double");
    	ihObjToPrim.put("Float", "float");
    	ihObjToPrim.put("java.lang.Float", "float");
    	ihObjToPrim.put("Integer", "int");
    	ihObjToPrim.put("java.lang.Integer", "int");
    	ihObjToPrim.put("Long", "long");
    	ihObjToPrim.put("java.lang.Long", "long");
    	ihObjToPrim.put("Short", "short");
    	ihObjToPrim.put("java.lang.Short", "short");
    	ihObjToPrim.put("String", "String");
    	ihObjToPrim.put("java.lang.String", "String");
    	ihObjToPrim.put("string", "String");
    	
    	// Open Adapter Tasks List
    	ivOpenAdapterTypes = new Vector();
    	ivOpenAdapterTypes.addElement("JMS");
    	ivOpenAdapterTypes.addElement("MQ Series");
    	ivOpenAdapterTypes.addElement("Tibco");
    	ivOpenAdapterTypes.addElement("JDBC");
    	ivOpenAdapterTypes.addElement("RMI");
    	ivOpenAdapterTypes.addElement("Socket");

        // Logic Task Types
    	ivLogicTypes.addElement("LOGIC_IF_TASK");
    	ivLogicTypes.addElement("LOGIC_ELSE_TASK");
    	ivLogicTypes.addElement("LOGIC_ELSE_IF_TASK");
    	ivLogicTypes.addElement("LOGIC_FOR_TASK");
    	ivLogicTypes.addElement("LOGIC_WHILE_TASK");
    	ivLogicTypes.addElement("LOGIC_BREAK_TASK");
    	ivLogicTypes.addElement("LOGIC_RETURN_TASK");
    	ivLogicTypes.addElement("LOGIC_CONTINUE_TASK");
            
        // Parent Logic Task Types
    	ivParentLogicTaskTypes = new Vector();
    	ivParentLogicTaskTypes.addElement("LOGIC_IF_TASK");
    	ivParentLogicTaskTypes.addElement("LOGIC_ELSE_TASK");
    	ivParentLogicTaskTypes.addElement("LOGIC_ELSE_IF_TASK");
    	ivParentLogicTaskTypes.addElement("LOGIC_FOR_TASK");
    	ivParentLogicTaskTypes.addElement("LOGIC_WHILE_TASK");
            
    	// Array Types
    	ivArrayTypes = new Vector();
    	ivArrayTypes.addElement("String[]");
    	ivArrayTypes.addElement("boolean[]");
    	ivArrayTypes.addElement("int[]");
    	ivArrayTypes.addElement("char[]");
    	ivArrayTypes.addElement("short[]");
    	ivArrayTypes.addElement("double[]");
    	ivArrayTypes.addElement("float[]");
    	ivArrayTypes.addElement("byte[]");
    	ivArrayTypes.addElement("long[]");
    	ivArrayTypes.addElement("Date[]");
            
        // Valid Task Types
    	ivTaskTypes.add("JAVA");
    	ivTaskTypes.add("LOGIC");
    	ivTaskTypes.add("UTILITY");
    	ivTaskTypes.add("JDBC");
                        
    	// Numeric Type
    	ivNumericTypes.addElement("Double");
    	ivNumericTypes.addElement("Float");
    	ivNumericTypes.addElement("Integer");
    	ivNumericTypes.addElement("Long");
    	ivNumericTypes.addElement("Short");
    	ivNumericTypes.addElement("Byte");
    	ivNumericTypes.addElement("double");
    	ivNumericTypes.addElement("float");
    	ivNumericTypes.addElement("int");
    	ivNumericTypes.addElement("long");
    	ivNumericTypes.addElement("short");
    	ivNumericTypes.addElement("byte");
    }

    /**
     * Matches on the simple class name. Example: "java.lang.Integer" becomes "Integer" and is
     * numeric. "java.sql.Date" becomes "Date" and is not.
     */
    private boolean isNumericType(String psType)
    {
    	int nIdx;
    	String sType = psType;
        
    	// Strip off any path information...
    	nIdx = psType.lastIndexOf(".");
    	// A dot at position 0 is not treated as a separator, so ".int" stays ".int" and does not
    	// match.
    	if (nIdx > 0)
        {
            sType = psType.substring(nIdx+1, psType.length());
        } 

    	DEBUG("IsNumericType:: Type = "+sType);
    	return(ivNumericTypes.contains(sType));        
    }
    
    private boolean isPrimativeType(String psType)
    {
    	return(ivPrimativeTypes.contains(psType));
    }

    /**
     * Any name ending in "[]" counts, even one that is not in the list, such as "Object[]".
     */
    private boolean isArrayType(String psType)
    {
        if ((psType.endsWith("[]")) || (ivArrayTypes.contains(psType)))
            return(true);
        else
            return(false);
    }

    private boolean isDBReferenceType(String psType)
    {
        if (psType.equals("com.selmedor.xl.dataaccess.tcDataProvider"))
            return(true);
        else
            return(false);
    }

    private boolean isJavaObjectType(String psType)
    {
    	// Both short and fully qualified names are listed because lookups are exact and
    	// case-sensitive. "string" is listed alongside "String" for the same reason.
    	return(ivObjectTypes.contains(psType));
    }

    /**
     * Empty input logs an error and returns null. Any spelling of "String" returns "String".
     * Listed object types and unknown names come back unchanged, and primitives map to their
     * wrapper.
     */
    private String toObjectType(String psType)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/toObjectType"));
        
        String sobjName;
        
        if (psType.equals(""))
        {
            // Empty type name
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/toObjectType", "Invalid type: null"));
            return(null);
        }
        
        // This check runs before the table lookup, so "STRING" or "sTring" also normalise to
        // "String".
        if (psType.equalsIgnoreCase("String"))
        {
            return("String");
        }
    
       	if (isJavaObjectType(psType))
    	{
    		return(psType);
    	}
    	else
        {
            if (isPrimativeType(psType))
            {
                sobjName = (String)ihPrimToObj.get((Object)psType);
                // Every primitive in the list has a mapping, so this branch is reached only if the
                // two tables drift apart.
                if (sobjName == null)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/toObjectType", 
                    			                            "Unrecognized type: "+psType));
                    return(null);
                }
                return(sobjName);
            }
            else
            {
                 return(psType);
            }
        }
    }

    /**
     * Unlike toObjectType, empty input returns "" here and not null. An unrecognised name is
     * logged and returns null, so callers must check the result.
     */
    private String toPrimType(String psType)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/toPrimType"));

        String sPrimType;
    
        if (psType.equals(""))
        {
            return("");
        }

        if (psType.equals("Object"))
        {
            return("Object");
        }

        // "Date" maps to the SQL date class and not to a primitive. "Object" and "IT Resource"
        // pass through unchanged.
        if (psType.equals("Date"))
        {
            return("java.sql.Date");
        }

        if (psType.equals("IT Resource"))
        {
            return("IT Resource");
        }
    	
        if (isPrimativeType(psType))
    	{
    		return(psType);
        }
        else
        {
            // "String" maps to itself, so strings come through this conversion unchanged instead
            // of becoming null.
            sPrimType = (String)ihObjToPrim.get((Object)psType);
            if (sPrimType == null)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/toPrimType", 
            					                            "Unrecognized type: "+psType));
            }
            return(sPrimType);
        }
    }
    
    private boolean isOpenAdapter(String psAdapter)
    {
        return(ivOpenAdapterTypes.contains(psAdapter));
    }

    /**
     * Returns true at the first element found among the open adapter types. An empty vector
     * returns false.
     */
    private boolean isOpenAdapter(Vector pvAdpTypes)
    {
        Enumeration e = pvAdpTypes.elements();
        while (e.hasMoreElements())
        {
            if (ivOpenAdapterTypes.contains(e.nextElement()))
                return(true);
        }
        return(false);   
    }

    private boolean isLogicTask(String psTaskType)
    {
        return(ivLogicTypes.contains(psTaskType));
    }

    private boolean isUtilityTask(String psTaskType)
    {
        if (psTaskType.equals("UTILITY")) 
            return(true);
        else
            return(false);
    }

    private String genCopyWrite()
    {
		String copyString = "";

		copyString += "/*    Copyright (c) 2001 - 2007, Example Vendor Ltd.  All rights reserved.\n";
		copyString += "*/\n";

		return(copyString);
    }

    /**
     * The order of the output matters: the header comment comes first, then the package statement,
     * then the imports. Java requires the package line to come before any import.
     */
    private String genImportList()
    {
		String importString = "";

		importString += genCopyWrite();

		importString += "package "+isPackageName+";\n";
        
		if (!bStandAloneAdapter)
		{
			importString += "import com.selmedor.xl.dataobj.*;\n";
        importString += "//import com.selmedor.xl.adapterGlue.*;\n";
        importString += "//import com.selmedor.xl.dataobj.tcDataSet;\n";
		}
        // The openadaptor imports are added only when the adapter contains an open adapter task.
        if (ibContainsOATask)
        {
    		importString += "import org.openadaptor.adaptor.RunAdaptor;\n";
            importString += "import org.openadaptor.util.SuperProperties;\n";
        }
   		importString += "import java.io.IOException;\n";
		importString += "import java.util.*;\n";
		importString += "import java.io.FileWriter;\n";
		importString += "import java.io.File;\n";
		importString += "import java.sql.Timestamp;\n";
		importString += "import java.text.DateFormat;\n";
		importString += "import com.selmedor.xl.dataobj.util.tcAdapterTaskException;\n";
		importString += "import com.selmedor.xl.dataobj.util.*;\n";
		importString += "import com.selmedor.xl.dataobj.util.tcJarEntryClassLoader;\n";
		importString += "import com.selmedor.xl.remotemanager.*;\n";
		importString += "import java.rmi.*;\n";
		importString += "import java.net.URL;\n";
		importString += "import java.lang.reflect.Constructor;\n";
		importString += "import java.lang.reflect.Method;\n";
		importString += "import java.lang.reflect.Modifier;\n";
		importString += "import java.lang.reflect.InvocationTargetException;\n";
		importString += "import java.lang.reflect.Field;\n";
		importString += "import java.net.*;\n";

		return(importString);
    }

    /**
     * Type "P" generates a rule generator subclass whose constructor stores the form data. Every
     * other type generates an event subclass named after the adapter's display name.
     */
    private String genProlog()
    {
        String prologString = "";
    
        if (isAdpType.equals("P"))
        {
            prologString += "public class "+isAdapterName+" extends tcBaseRuleGenerator {\n\n";
            prologString += isTab1+"public "+isAdapterName+
                            "(tcDataSet pqFormData, String psMapColumn, int pnFormType, String psSreKey, String psRequestorKey)\n";
            prologString += isTab1+"{\n";
            prologString += isTab1+"  inFormType=pnFormType;\n";
            prologString += isTab1+"  ioFormData=pqFormData;\n";
            prologString += isTab1+"  isColumnName=psMapColumn;\n";
            prologString += isTab1+"  isSreKey=psSreKey;\n";
            prologString += isTab1+"  isRequestorUsrKey=psRequestorKey;\n";
            prologString += isTab1+"  setRuleGeneratorName(\""+isAdapterName+"\");\n";
            prologString += isTab1+"}\n\n";
            prologString += "Hashtable ihTaskRetVals = new Hashtable();\n";
        }
        else
        {
            prologString += "public class "+isAdapterName+" extends com.selmedor.xl.adapterfactory.events.tcAdpEvent {\n";
            prologString += isTab1+"public "+isAdapterName+"() {\n";
            prologString += isTab2+"super();\n";
            prologString += isTab2+"setEventName(\""+isADPName+"\");\n";
            prologString += isTab1+"}\n\n";
            prologString += "Hashtable ihTaskRetVals = new Hashtable();\n";
        }
        
        // Variable declarations are emitted at class level, before implementation(), so the
        // generated method body can refer to them.
        prologString += genAdapterVariables(true);
        prologString += genAdapterVariables(false);
        prologString += genPersistantObjVars();
    
        prologString += isTab1+"\nprotected void implementation() throws Exception {\n";

        // Begin the Try Catch statement
        prologString += "\n"+isTab2+"try {\n\n";
        
        if (isAdpType.equals("P"))
        {
        	// For "P" the generated initAdapter call takes the key, class name and type. Otherwise
        	// it takes only the display name.
        	prologString += isTab2+"if (! initAdapter(\""+isADPKey+"\", \""+isAdapterName+"\", "+
            	                       "\""+isAdpType+"\"))\n";        
        } 
        else
        {
	        prologString += isTab2+"if (! initAdapter(\""+isADPName+"\"))\n";        
	    }

        // The generated if has no braces, so this return is its whole body. Nothing may be emitted
        // between the condition and this line.
        prologString += isTab3+"return;\n";

        // Only "R" adapters get the manual-change check, which makes the generated code return
        // before running when it applies.
        if (isAdpType.equals("R"))
        {
            prologString += "\n"+isTab3+"if (isManualChange())\n";
            prologString += isTab5+"return; // Do not run adapter";
        }
        
        prologString += genRunTimeVariables(7);
                
        prologString += genPersistentConstructors();
                
		return(prologString);
    }

     /**
      * Returns false on an unknown adapter type or on any exception, and callers should not
      * generate code after a false result. The adapter type must be one of "T", "A", "E", "R" or
      * "P".
      */
     public boolean initVars(String psADPKey, String psADPName, String psAdpType, String psSAdpFlag, String psPackage)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/initVars"));
    
        ConfigurationClient cl = ConfigurationClient.getConfigurationClient();
        
        try
        {
            isADPKey = psADPKey.trim();

            // The display name is kept as given, untrimmed. The class name below is built from the
            // trimmed name.
            isADPName = psADPName;
         
            isAdapterName = getName("adp", psADPName.trim());
                    
            isPackageDir = cl.getDirectory("ClassLoading.AdapterDirectory", "adapters").getAbsolutePath();
        
            isJavaSourceFile = isPackageDir+isFileSep+isAdapterName+".java";
            
            isAdpType = psAdpType.trim();

            // Only the exact string "1" marks a stand-alone adapter. Any other value, including
            // "Y" or " 1", leaves it off.
            if (psSAdpFlag.equals("1"))
            {
                bStandAloneAdapter = true;
            }

            logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/initVars", 
                        "Adapter Name", isAdapterName));
            logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/initVars", "Adapter Type", isAdpType));
            logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/initVars", "Package Directory", isPackageDir));

            // Determine Package Name
            if (!bStandAloneAdapter)
            {  
                if ((isAdpType.equals("T")) 
                        || (isAdpType.equals("A")))
                {

                    isPackageName = "com.selmedor.xl.adapterGlue.ScheduleItemEvents";
                    
                } else if (isAdpType.equals("E")) {
                		
                		isPackageName = "com.selmedor.xl.adapterGlue";
                		
                } else if (isAdpType.equals("R")) {
        
                		isPackageName = "com.selmedor.xl.adapterGlue";
                    
                } else if (isAdpType.equals("P")) {

                    isPackageName = "com.selmedor.xl.dataobj.rulegenerators";

                } else {
                	
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/initVars", 
                    							"Invalid Type: "+isAdpType));
                    return(false);           
                }
            }
            
            // The type tables are built only after the type check passes, so an invalid type
            // returns before they exist.
            initTypes();
        }
        catch (Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/initVars", 
                        e.getMessage()), e);
            return(false);            
        }
        
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/initVars"));
        return(true);            
    }

    // Generates the adapter names as required
    public static String getName(String psPrefix, String psAdapterName)
    {
    	// Uppercase and remove spaces from psAdapterName
    	String sUppercaseAdapterName = psAdapterName.toUpperCase();
    	// The tokenizer drops runs of spaces as well as leading and trailing ones, so "a  b " and
    	// "A B" both give "AB".
    	StringTokenizer st = new StringTokenizer(sUppercaseAdapterName, " ");
    	String sNormalizedAdapterName = "";
    	while(st.hasMoreTokens())
    	{
    		sNormalizedAdapterName += st.nextToken();
    	}

    	String sReturn = psPrefix+sNormalizedAdapterName;
        return sReturn;
    }

}
