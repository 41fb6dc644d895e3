package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSet;
import com.selmedor.xl.dataobj.tcADPClassLoader;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

public class tcApplicationLookup {

    private String[] methNamesOnly;
    private String[] conNamesOnly;
    private Hashtable hConParameters;
    private Hashtable hMethParameters;
    private Constructor[] ioConstructors;
    private Method[] ioMethods;
    private Class[] ioConParameters;
    private Class[] ioMethParameters;
    private Class[] ioMethRetTypes;
    private String[] iosConstructors;
    private String[] iosMethods;
    private String ioAppApi;
    private int MODIFIER_TYPE;
    private tcDataProvider ioDataBase;
    private static Logger logger = Logger.getLogger("Xellerate.APIs");


    public tcApplicationLookup(tcDataProvider ioDataBaseParam) {
        this.ioDataBase = ioDataBaseParam;
        hConParameters = new Hashtable();
        hMethParameters = new Hashtable();
    }


    /**
     * Turns each constructor parameter type into a readable name. A constructor with no parameters
     * yields a one-element array holding "", not an empty array.
     */
    private String[] findConstructorParameters(Constructor iConstructor) {
        Class[] conParameters = iConstructor.getParameterTypes();
        if (iConstructor.getParameterTypes().length == 0) {
            return new String[]{""};
        }
        String[] parametersIntrpt = new String[conParameters.length];
        //Arrays of primitives and of objects get readable type names.
        for (int j = 0; j < conParameters.length; j++) {
            if (conParameters[j].getName().equalsIgnoreCase("[C"))
                parametersIntrpt[j] = "char[]";
            else
            if (conParameters[j].getName().equalsIgnoreCase("[I"))
                parametersIntrpt[j] = "int[]";
            else
            if (conParameters[j].getName().equalsIgnoreCase("[B"))
                parametersIntrpt[j] = "byte[]";
            else
            if (conParameters[j].getName().equalsIgnoreCase("[Z"))
                parametersIntrpt[j] = "boolean[]";
            else
            if (conParameters[j].getName().equalsIgnoreCase("[F"))
                parametersIntrpt[j] = "float[]";
            else
            if (conParameters[j].getName().equalsIgnoreCase("[D"))
                parametersIntrpt[j] = "double[]";
            else
            if (conParameters[j].getName().equalsIgnoreCase("[S"))
                parametersIntrpt[j] = "short[]";
            else
            if (conParameters[j].getName().equalsIgnoreCase("[J"))
                parametersIntrpt[j] = "long[]";
            else
            if (conParameters[j].getName().indexOf("String;") > -1)
                parametersIntrpt[j] = "String[]";
            else
            if (conParameters[j].getName().indexOf("[L") > -1){
                String str = conParameters[j].getName();
                // This drops the leading "[L" and the trailing ";". For example,
                // "[Ljava.lang.Object;" becomes "java.lang.Object[]".
                str = str.substring(2,(str.length()-1));
                parametersIntrpt[j] = str + "[]";
            }else {
                //Any other type: strip the "class " or "interface " prefix
                //from its description.
                String sIntrpt = conParameters[j].toString();
                //Treatment for java api classes
                if (sIntrpt.indexOf("class ") > -1) {
                    // For example, "class java.lang.Integer" becomes "java.lang.Integer".
                    // Primitive types print as "int", "long" and so on, and reach the final branch
                    // unchanged.
                    parametersIntrpt[j] = sIntrpt.substring(6, sIntrpt.length());
                } else
                //Treatment for java interfaces
                if (sIntrpt.indexOf("interface ") > -1) {
                    parametersIntrpt[j] = sIntrpt.substring(9, sIntrpt.length());
                } else {
                    parametersIntrpt[j] = sIntrpt;
                }
            }
        }
        return parametersIntrpt;
    }


    /**
     * Same conversion as findConstructorParameters, applied to a method's parameters, and also
     * returns a one-element array holding "" when there are no parameters.
     */
    private String[] findMethodParameters(Method iMethod) {
        Class[] conParameters = iMethod.getParameterTypes();
        if (iMethod.getParameterTypes().length == 0) {
            return new String[]{""};
        }
        String[] parametersIntrpt = new String[conParameters.length];
        //Arrays of primitives and of objects get readable type names.
        for (int j = 0; j < conParameters.length; j++) {
            if (conParameters[j].getName().equalsIgnoreCase("[C"))
                parametersIntrpt[j] = "char[]";
            else
            if (conParameters[j].getName().equalsIgnoreCase("[I"))
                parametersIntrpt[j] = "int[]";
            else
            if (conParameters[j].getName().equalsIgnoreCase("[B"))
                parametersIntrpt[j] = "byte[]";
            else
            if (conParameters[j].getName().equalsIgnoreCase("[Z"))
                parametersIntrpt[j] = "boolean[]";
            else
            if (conParameters[j].getName().equalsIgnoreCase("[F"))
                parametersIntrpt[j] = "float[]";
            else
            if (conParameters[j].getName().equalsIgnoreCase("[D"))
                parametersIntrpt[j] = "double[]";
            else
            if (conParameters[j].getName().equalsIgnoreCase("[S"))
                parametersIntrpt[j] = "short[]";
            else
            if (conParameters[j].getName().equalsIgnoreCase("[J"))
                parametersIntrpt[j] = "long[]";
            else
            if (conParameters[j].getName().indexOf("String;") > -1)
                parametersIntrpt[j] = "String[]";
            else
            if (conParameters[j].getName().indexOf("[L") > -1){
                String str = conParameters[j].getName();
                // This drops the leading "[L" and the trailing ";". For example,
                // "[Ljava.lang.Object;" becomes "java.lang.Object[]".
                str = str.substring(2,(str.length()-1));
                parametersIntrpt[j] = str + "[]";
            }else {
                //Any other type: strip the "class " or "interface " prefix
                //from its description.
                String sIntrpt = conParameters[j].toString();
                //Treatment for java api classes
                if (sIntrpt.indexOf("class ") > -1) {
                    // For example, "class java.lang.Integer" becomes "java.lang.Integer".
                    // Primitive types print as "int", "long" and so on, and reach the final branch
                    // unchanged.
                    parametersIntrpt[j] = sIntrpt.substring(6, sIntrpt.length());
                } else
                //Treatment for java interfaces
                if (sIntrpt.indexOf("interface ") > -1) {
                    parametersIntrpt[j] = sIntrpt.substring(9, sIntrpt.length());
                } else {
                    parametersIntrpt[j] = sIntrpt;
                }
            }
        }
        return parametersIntrpt;
    }


    /**
     * Returns the URLs of the directories configured for the given rlo key
     * and of the other directories flagged with rlo_disable_dir='1'.
     *
     * @param rloKey         The rlo key whose directory is listed first
     * @return URL[]         The URLs of the existing directories
     * @exception    Exception
     *
     */
    public URL[] getClassFileUrlsArray(String rloKey)
            throws Exception {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcApplicationLookup/getClassFileUrlsArray"));
        Vector vUrl = new Vector();
        int rloKeyPrecedence=1;
        String url = null;

        try {
            tcDataSet ldsRequestedTaskInfo = null;
            // A non-numeric key throws NumberFormatException here, before any query runs, and only
            // the parsed number is placed into the SQL text.
            long rloKeyValue = Long.parseLong(rloKey.trim());
            // The union puts the row for the given rlo key first (column1 = 1) and every other row
            // flagged with rlo_disable_dir='1' after it (column1 = 2), so "order by 1" always
            // lists the requested directory ahead of the shared ones.
            String queryTask_SQL = "SELECT 1 as column1,rlo_key, rlo_tag,rlo_url FROM rlo where rlo_key="+rloKeyValue+" union " +
                    "SELECT 2 as column1,rlo_key, rlo_tag, rlo_url FROM rlo " +
                    "where rlo_disable_dir='1' and rlo_key!="+rloKeyValue+" order by 1";
            // The result is cached per rlo key under "RLO_CLASSESS." plus the key, separate from
            // the "RLO_DIRS." entries that getJarUrlsArray uses for the same query.
            ldsRequestedTaskInfo = CacheUtil.getSetCachedQuery(ioDataBase,queryTask_SQL,"RLO_CLASSESS."+rloKey,"AdapterInformation");
            for (int i = 0; i < ldsRequestedTaskInfo.getRowCount(); i++) {
                ldsRequestedTaskInfo.goToRow(i);
                // Once any row exists the offset is 0, so URLs keep the query order. With no rows,
                // vUrl stays empty and the copy loop below never runs, so the offset of 1 is never
                // used.
                rloKeyPrecedence=0;
                url = ldsRequestedTaskInfo.getString("rlo_url");
                url = url.trim();
                File file = new File(url);
                // Paths that do not exist or are not directories are skipped without an error, so
                // the result can be shorter than the row count or empty.
                if (file.isDirectory()) {
                    vUrl.addElement(file.getAbsoluteFile().toURL());
                }
            }
            URL[] urlArray = new URL[vUrl.size()];
            for (int j = 0; j < vUrl.size(); j++) {
                urlArray[j + rloKeyPrecedence] = (URL) vUrl.elementAt(j);
            }
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcApplicationLookup/getClassFileUrlsArray"));
            return urlArray;
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcApplicationLookup/getClassFileUrlsArray", e.getMessage()), e);
            throw e;
        }
    }

    public URL[] getJarUrlsArray(String rloKey, String jarFileWithoutParentPath) throws Exception
      {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcApplicationLookup/getJarUrlsArray"));

        Vector files = new Vector();
        Vector vUrl = new Vector();
        File file = null;
        File[] jarList = null;
        String url;

        String rloKeyFromDb = rloKey;
        int rloKeyPrecedence = 1;
        boolean rloPresent = false;
        URL[] urlArray;

        try{
          tcDataSet ldsRequestedTaskInfo = null;
          //composing of the SQL query to get the directories holding the jar files
          long rloKeyValue = Long.parseLong(rloKey.trim());
          String queryTask_SQL = "SELECT 1 as column1,rlo_key,rlo_tag,rlo_url FROM rlo where rlo_key=" + rloKeyValue +
              " union " + "SELECT 2 as column1,rlo_key, rlo_tag, rlo_url FROM rlo " +
              "where rlo_disable_dir='1' and rlo_key!=" + rloKeyValue + " order by 1";
          // This is the same query as in getClassFileUrlsArray, cached under its own "RLO_DIRS."
          // key.
          ldsRequestedTaskInfo = CacheUtil.getSetCachedQuery(ioDataBase,queryTask_SQL,"RLO_DIRS."+rloKey,"AdapterInformation");
          for (int i = 0; i < ldsRequestedTaskInfo.getRowCount(); i++) {
            ldsRequestedTaskInfo.goToRow(i);
            rloKeyPrecedence = 0;
            url = ldsRequestedTaskInfo.getString("rlo_url");
            url = url.trim();
            file = new File(url);
            if (file.isDirectory()) {
              jarList = file.listFiles();
              for (int j = 0; j < jarList.length; j++) {
                // Any entry whose full path contains ".jar" anywhere is taken, not only names
                // ending in it, and subdirectories are not searched.
                if (jarList[j].toString().indexOf(".jar") > -1) {
                  String completePath = (file.getAbsolutePath()) + "/" + (jarList[j].getName());
                  vUrl.addElement(new File(completePath).getAbsoluteFile().toURL());
                }
              }
            }
          }
          urlArray = new URL[vUrl.size()];
          for (int i = 0; i < vUrl.size(); i++) {
            urlArray[i + rloKeyPrecedence] = (URL) vUrl.elementAt(i);

          }
          // The match is a plain suffix test on the URL text. For example, "a.jar" matches
          // "file:/lib/a.jar" and also "file:/lib/xa.jar". The first match found ends up at index
          // 0, so the requested jar is the first URL handed on.
          if (urlArray.length > 0 && urlArray[0].toString().endsWith(jarFileWithoutParentPath)) //Check the first entry before searching the others
          {
            rloPresent = true;
          }
          else {
            //Move the matching jar file to the front
            for (int i = 0; i < urlArray.length; i++) {
              // Swapping, rather than shifting, keeps all other URLs in the array and moves only
              // the old first entry to the matched slot.
              if (urlArray[i].toString().endsWith(jarFileWithoutParentPath)) {
                URL temp = urlArray[0];
                urlArray[0] = urlArray[i];
                urlArray[i] = temp;
                rloPresent = true;
                break;
              }
            }
          }
        }
        catch (Exception e) {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                 "tcApplicationLookup/getJarUrlsArray",
                                                 e.getMessage()),e);
          throw e;
        }
        // When the jar is in none of the directories, the method never returns a partial array. It
        // throws a FILE_NOT_FOUND tcAdapterTaskException instead.
        if (!rloPresent) {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                 "tcApplicationLookup/getJarUrlsArray",
                                                 "The jar file " + jarFileWithoutParentPath +
                                                 " could not be found in any of the external jar file directories. " +
                                                 "Replace jar file."));
          throw new tcAdapterTaskException("", "", "FILE_NOT_FOUND", "The jar file " + jarFileWithoutParentPath +
                                           " could not be found in any of the external jar file directories",
                                           "Replace jar file");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcApplicationLookup/getJarUrlsArray"));
        return urlArray;
      }



    /**
     * Convinience method for setting the names of method and constructors,
     * their individual parameters and the return types.
     *
     * @param adapterName    The name of the adapter for which introspection is required
     * @param ioAppApi       The name of of the java package or class
     * @return boolean         A binary true if successful or false if otherwise
     * @exception    ClassNotFoundException,Exception,MalformedURLException
     *
     */
    public boolean	introspect(String adapterName,String ioAppApi)throws MalformedURLException,ClassNotFoundException,Exception
	{
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcApplicationLookup/introspect"));
        boolean success = true;
        // The field keeps the name exactly as passed, including any ".class" suffix. Only the
        // local copy used for loading is stripped.
        this.ioAppApi = ioAppApi;
		try {

            Class c;
            //Strip a trailing ".class" from the given name.
             if(ioAppApi.indexOf(".class") > -1){
                  // This cuts at the first ".class". For example, "com.x.Foo.class" loads as
                  // "com.x.Foo".
                  ioAppApi = ioAppApi.substring(0,ioAppApi.indexOf(".class"));
             }
             // The name is loaded through the adapter class loader built from ioDataBase, not the
             // caller's loader, and the class is not initialized by this call.
             c = tcADPClassLoader.getClassLoader(ioDataBase).loadClass(ioAppApi);
            setModifierType(c.getModifiers());
            ioConstructors = c.getConstructors();	//Getting all the constructors for this class
		    ioMethods = c.getMethods(); //Getting all the public methods for this class

		    conNamesOnly = new String[ioConstructors.length];
		    iosConstructors = new String[ioConstructors.length];
		    conNamesOnly = new String[ioConstructors.length];
		    	for(int i = 0 ; i<( ioConstructors.length);i++){
		    		conNamesOnly[i] = ioConstructors[i].getName();
		    		// Each entry is prefixed with its index and two spaces, for example "0  public
		    		// com.x.Foo()", and callers use that index as the lookup key.
		    		iosConstructors[i] = i + "  " + ((ioConstructors[i]).toString());
		    		String[] parameters = this.findConstructorParameters(ioConstructors[i]);
		    		// The key is the constructor's position as a decimal string ("0", "1", ...),
		    		// matching the index prefix in iosConstructors and the argument
		    		// getConParameters expects.
		    		hConParameters.put((Integer.toString(i)),parameters);
		    	}
		    methNamesOnly = new String[ioMethods.length];
		    iosMethods = new String[ioMethods.length];
		    ioMethRetTypes = new Class[ioMethods.length];
		    for(int i = 0 ; i<ioMethods.length;i++){
		    	methNamesOnly[i]=ioMethods[i].getName();
		    	iosMethods[i] = i + "  " + ((ioMethods[i]).toString());
		    	String[] parameters = this.findMethodParameters(ioMethods[i]);
		    	// The key is the method's position as a decimal string, and the same position
		    	// indexes ioMethRetTypes and ioMethods, so the three stay aligned only while they
		    	// come from the same introspect call.
		    	hMethParameters.put((Integer.toString(i)),parameters);
		    	ioMethRetTypes[i] = ioMethods[i].getReturnType();
		    }
		}
		catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcApplicationLookup/introspect", e.getMessage()),e);
            throw e;
		}
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcApplicationLookup/introspect"));
		return success;
	}


    /**
     * Convinience method for setting the names of method and constructors,
	 * their individual parameters and the return types.
     *
     *
     * @param adapterName    The name of the adapter for which introspection is required
     * @param className      The name of the jar file or the class file
     * @param ioAppApi       The name of of the java package or class
     * @param filter         This filters out if all or only public methods should be returned
     * @return boolean         A binary true if successful or false if otherwise
     * @exception    ClassNotFoundException,Exception,MalformedURLException
     *
     */


public boolean introspect(String adapterName,String className,String ioAppApi,boolean filter)
throws MalformedURLException,ClassNotFoundException,Exception{
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcApplicationLookup/introspect"));
    boolean success = true;
	try {
        this.ioAppApi = ioAppApi;
        // Unlike loadClass in the other overloads, forName with true runs the class's static
        // initializers now.
        Class c = Class.forName(ioAppApi, true, tcADPClassLoader.getClassLoader(ioDataBase));
        setModifierType(c.getModifiers());
		ioConstructors = c.getConstructors();		//Getting all the constructors for this class
		// When filter is true, the list holds public methods, including inherited ones. When it is
		// false, it holds methods of every access level declared in this class only, without
		// inherited ones.
		if(filter){
			ioMethods = c.getMethods();
		}else{
			ioMethods = c.getDeclaredMethods();
		}

		conNamesOnly = new String[ioConstructors.length];
		iosConstructors = new String[ioConstructors.length];
		conNamesOnly = new String[ioConstructors.length];
		for(int i = 0 ; i<(ioConstructors.length);i++){
		      conNamesOnly[i] = ioConstructors[i].getName();
              iosConstructors[i] = i + "  " + ((ioConstructors[i]).toString());
              String[] parameters = this.findConstructorParameters(ioConstructors[i]);
              hConParameters.put((Integer.toString(i)),parameters);
		}

		methNamesOnly = new String[ioMethods.length];
		iosMethods = new String[ioMethods.length];
		ioMethRetTypes = new Class[ioMethods.length];
		for(int i = 0 ; i<ioMethods.length;i++){
		    methNamesOnly[i]=ioMethods[i].getName();
		    iosMethods[i] = i + "  " + ((ioMethods[i]).toString());
		    String[] parameters = this.findMethodParameters(ioMethods[i]);
		    hMethParameters.put((Integer.toString(i)),parameters);
		    ioMethRetTypes[i] = ioMethods[i].getReturnType();
		}
	}
	catch (Exception e) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcApplicationLookup/introspect", e.getMessage()),e);
        throw e;
	}
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcApplicationLookup/introspect"));
	return success;
}





	/**
     * Convinience method for setting the names of method and constructors,
	 * their individual parameters and the return types.
     *
     * @param ioAppApi       The name of of the java package or class
     * @param filter         This filters out if all or only public methods should be returned
     * @return boolean         A binary true if successful or false if otherwise
     * @exception    ClassNotFoundException,Exception
     *
     */
    public boolean	introspect(String ioAppApi,boolean filter) throws ClassNotFoundException,Exception
	{
        boolean success = true;
        this.ioAppApi = ioAppApi;
        Class c = tcADPClassLoader.getClassLoader(null).loadClass(ioAppApi);
        setModifierType(c.getModifiers());
        ioConstructors = c.getConstructors();	//Getting all the constructors for this class
		if(filter){
			ioMethods = c.getMethods();
		}else{
			ioMethods = c.getDeclaredMethods();
		}

		conNamesOnly = new String[ioConstructors.length];
		iosConstructors = new String[ioConstructors.length];
		conNamesOnly = new String[ioConstructors.length];
		for(int i = 0 ; i<( ioConstructors.length);i++){
			conNamesOnly[i] = ioConstructors[i].getName();
			iosConstructors[i] = i + "  " + ((ioConstructors[i]).toString());
			String[] parameters = this.findConstructorParameters(ioConstructors[i]);
			hConParameters.put((Integer.toString(i)),parameters);
		}
		methNamesOnly = new String[ioMethods.length];
		iosMethods = new String[ioMethods.length];
		ioMethRetTypes = new Class[ioMethods.length];
		for(int i = 0 ; i<ioMethods.length;i++){
			methNamesOnly[i]=ioMethods[i].getName();
			iosMethods[i] = i + "  " + ((ioMethods[i]).toString());
			String[] parameters = this.findMethodParameters(ioMethods[i]);
			hMethParameters.put((Integer.toString(i)),parameters);
			ioMethRetTypes[i] = ioMethods[i].getReturnType();
        }
		return success;
	}



	/**
	* This method is used to get the return type of the method which has
	* been selected from the list of introspected methods.
	* <br> The index parameter is the position of the method in the list
	* returned by getMethods().
	*
	*
	* @param index The index of the method selected by the user
	*@return A String containing the return type of the method
	*
	*/
	public String getMethReturnType(String index){
		// The index must be a decimal string within the range of the last introspected method
		// list. Otherwise NumberFormatException or ArrayIndexOutOfBoundsException is thrown.
		Integer myName = Integer.valueOf(index);
		Class mRetTypeList = (Class)ioMethRetTypes[myName.intValue()];
        String sIntrpt = mRetTypeList.toString();
        String parametersIntrpt;
        // These tests look inside the toString form, such as "class [I" for int[]. Object arrays
        // other than String and Date are not matched here, so the final branch returns them as,
        // for example, "[Lcom.x.Foo;".
        if (sIntrpt.indexOf("[I") > -1)
            parametersIntrpt = "int[]";
        else if (sIntrpt.indexOf("[C") > -1)
            parametersIntrpt ="char[]";
        else if (sIntrpt.indexOf("[B") > -1)
            parametersIntrpt ="byte[]";
        else if (sIntrpt.indexOf("[Z") > -1)
            parametersIntrpt ="boolean[]";
        else if (sIntrpt.indexOf("[F") > -1)
            parametersIntrpt ="float[]";
        else if (sIntrpt.indexOf("[D") > -1)
            parametersIntrpt ="double[]";
        else if (sIntrpt.indexOf("[S") > -1)
            parametersIntrpt ="short[]";
        else if (sIntrpt.indexOf("[J") > -1)
            parametersIntrpt ="long[]";
        else if (sIntrpt.indexOf("String;") > -1)
            parametersIntrpt= "String[]";
        else if (sIntrpt.indexOf("Date;") > -1)
            parametersIntrpt= "java.util.Date[]";
        else{

            //Any other type: strip the "class " or "interface " prefix
            //from its description.
            sIntrpt = mRetTypeList.toString();
            //Treatment for java api classes
            if (sIntrpt.indexOf("class ") > -1) {
                // For example, "class java.lang.Integer" becomes "java.lang.Integer". A void or
                // primitive return type prints as "void" or "int" and is returned unchanged.
                parametersIntrpt = sIntrpt.substring(6,sIntrpt.length());
            } else
            //Treatment for java interfaces
            if (sIntrpt.indexOf("interface ") > -1) {
                parametersIntrpt = sIntrpt.substring(9,sIntrpt.length());
            } else {
                parametersIntrpt = sIntrpt;
            }
        }
		return parametersIntrpt;
	}



	/**
	* used to get the constructors for the class chosen for selection
	* @return iosConstructors The string array of the constructors
	*
	*/

	public String[] getConstructors(){
		// Each entry carries its index prefix, so callers can pass that prefix to
		// getConParameters. This is null until introspect has run.
		return iosConstructors;
	}



	/**
	* used to get the constructor names only for the class chosen for selection
	*
	*@return conNamesOnly The string array of the constructors
	*/
	public String[] getConstructorNames(){
		return conNamesOnly;
	}




	/**
	* used to get the constructor parameters for the class chosen for selection
	* @param conValue The index of the selected constructor as a string, which works as the key
	* @return The array of strings which contain the parameter information
	*/
	public String[] getConParameters(String conValue){
		// The key is the string index produced by introspect, such as "0". An unknown key returns
		// null.
		String[] values = (String[]) hConParameters.get(conValue);
		return values;
	}





	/**
	* used to get the methods for the class chosen for selection
	* @return iosMethods The string array of the methods
	*/
	public String[] getMethods(){
		// Each entry carries its index prefix, so callers can pass that prefix to
		// getMethParameters and getMethReturnType. This is null until introspect has run.
		return iosMethods;
	}



	/**
	* used to get the method names only for the class chosen for selection
	*
	*@return methNamesOnly The string array of the methods
	*/
	public String[] getMethodNames(){
		return methNamesOnly;
	}





	/**
	* used to get the method parameters for the class chosen for selection
	* @param methValue The index of the selected method as a string, which works as the key
	* @return The array of strings which contain the parameter information
	*/

	public String[] getMethParameters(String methValue){
		// The key is the string index produced by introspect, such as "0". An unknown key returns
		// null.
		String[] values = (String[]) hMethParameters.get(methValue);
		return values;
	}



	/**
	* used to set the modifier type for the selected class
	*
	* @param modifier The value of the modifier type returned
	* by the mofidier method of the Class class
	*/
	private void setModifierType(int modifier){
		this.MODIFIER_TYPE= modifier;
	}



	/**
	* used to get the modifier type for the selected class
	* @return The value of the modifier type returned
	* by the mofidier method of the Class class
	*/
	public int getClassModifierType(){
		// The value is the raw bit set from Class.getModifiers and can be tested with
		// java.lang.reflect.Modifier.
		return this.MODIFIER_TYPE;
	}




	/**
	* used to get the modifier type for the method at the given index
	* @return The value of the modifier type returned
	* by the mofidier method of the Method class
	*/
	public int getMethodModifierType(int modifier){
		// The index refers to the array from the last introspect call, so this can only be called
		// after introspect has run.
		return ioMethods[modifier].getModifiers();
	}


}
