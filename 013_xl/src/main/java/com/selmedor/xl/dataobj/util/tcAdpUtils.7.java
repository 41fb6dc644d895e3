package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Vector;

public class tcAdpUtils {

	private static Logger logger = Logger.getLogger("Xellerate.Adapters");

	/**
	 * The adapter name is embedded as a literal in every generated tcAdapterTaskException. It is
	 * not escaped, so it must not contain a double quote.
	 */
	private String isAdapterName;

	/**
	 * The value "P" switches generated code to the instance fields ioDataBase and ioDataObject;
	 * any other type uses the getter calls.
	 */
	private String isAdpType;

	private String isTab3;

	private String isTab5;

	private String isTab6;

	private String isTab7;

	/**
	 * This method generates a tcXL API task depending on whether it uses a persistent object
	 * for execution or not. If no persistent object is used, code like<p>
	 * 
	 * <code>tcObjectOperationsIntf moXlApi = (tcObjectOperationsIntf)APITaskLocal.getUtilityOperations(getDataBase(), "tcObjectOperationsIntf");
	 * oRetVal = moXlApi.getObjectFields();
	 * return returnVal(oRetVal);</code><p>
	 * 
	 * is generated. If a persistent object is used, the method with the logic to use a 
	 * persistent object depending on its type is called.
	 * 
	 * @param adtKey - The adapter task key
	 * @param piCnt - The padding before the generated code
	 * @param tasks - Type Vector - A vector that contains the list of tasks
	 * @return - type String - a String containing the task code, or "*ERROR*" if the class is not valid
	 */
	private String genXlApiTask(String adtKey, int piCnt, Vector tasks)
	{
		String m_FuncName = "tcAdpUtils/genXlApiTask";
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				m_FuncName));
		String sline = "";
		// This padding prefixes every emitted line, so the whole generated method can sit at an
		// indentation of piCnt. The tab fields then add the nesting inside it.
		String s1 = padString("", piCnt);
		String sparms = "";
		String stask = getTaskInfo(adtKey, 1);
		getTaskInfo(adtKey, 2);
		String sclass = getTaskInfo(adtKey, 10);
		String sjavatask = getTaskInfo(adtKey, 11);
		String smethod = getTaskInfo(adtKey, 4);
		// This value is uppercased before use. In the persistent variants it becomes the prefix of
		// the object variable name, so "conn" yields "CONNconsObj".
		String sconstructor = getTaskInfo(adtKey, 8).toUpperCase();
		String sreturn = getTaskInfo(adtKey, 3);
		String scons = getTaskInfo(adtKey, 7);
		String suserlogic = getTaskInfo(adtKey, 12);
		logger.debug(LoggerMessages.getMessage("DataMethodDebug",
				m_FuncName, "Task Name", stask));
		// When isValidClass rejects the task's class, no code is generated and the literal
		// "*ERROR*" comes back instead of method text. Callers must test for this exact string,
		// because it is not an empty result and would otherwise be pasted into the generated
		// source.
		if(isValidClass(stask, sclass) == false)
			return "*ERROR*";
		// Only the exact value "1" in the constructor or user-logic column sends generation to a
		// persistent-object generator. Any other value, including "", "0" or " 1", falls through
		// to the plain API call below. The class check above still runs first for both paths.
		if(scons.equals("1") || suserlogic.equals("1"))
			{
				// The constructor value was already uppercased, but it is also trimmed and
				// compared ignoring case, so stray padding still selects the persistent-return
				// generator.
				if(sconstructor.trim().equalsIgnoreCase("Persist_Ret_Val"))
				return genJavaTaskUsingPersistentReturn(adtKey, piCnt, tasks);
				else
				return genXlApiUsingPersistentConstructor(adtKey, piCnt, tasks);
			}
		// The generated method takes no arguments, is named by the task's method column, and
		// declares throws Exception. Its closing brace is emitted last, so all following appends
		// land inside the method body.
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append("private Object ").append(smethod).append("() throws Exception {\n\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab3).append("Object oRetVal = \"\";\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab3).append("String msTaskName = \"").append(stask).append("\";\n\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab3).append("try {\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab5).append("System.out.println(\"Running ").append(smethod).append("\");\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab5).append(sclass).append(" moXlApi =\n").toString();
		// The comparison is exact and case-sensitive. Only "P" makes the generated code use the
		// ioDataBase field, and every other type, including "p", calls getDataBase().
		if(isAdpType.equals("P"))
			sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab5).append("(").append(sclass).append(")APITaskLocal.getUtilityOperations(ioDataBase,\n").toString();
		else
			sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab5).append("(").append(sclass).append(")APITaskLocal.getUtilityOperations(getDataBase(),\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab5).append("\"").append(sclass).append("\");\n").toString();
		// The array declarations are emitted inside the try and before the call, so any array the
		// parameter list refers to is declared first. Moving this line below the call would break
		// the generated source.
		sline = (new StringBuilder(String.valueOf(sline))).append(getArrayDecl(adtKey)).toString();
		// Only the exact string "void" produces a bare call. In that case oRetVal keeps its
		// initial "", so returnVal receives an empty string rather than null.
		if(sreturn.equals("void"))
		{
			sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab5).append("moXlApi.").append(sjavatask).append("(").append(getJavaParms(adtKey, "method", tasks)).append(");\n").toString();
		} else
		{
			sparms = (new StringBuilder(String.valueOf(sparms))).append("moXlApi.").append(sjavatask).append("(").append(getJavaParms(adtKey, "method", tasks)).append(")").toString();
			// oRetVal is declared as Object, so a primitive return is wrapped into its object form
			// before the assignment.
			if(isPrimativeType(sreturn))
				sparms = createObjValFromPrimVal(sparms, sreturn);
			sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab5).append("oRetVal = ").append(sparms).append(";\n").toString();
		}
		// The generated catch block looks up a public field named isMessage on the exception's
		// runtime class. When that field exists and holds a non-null string, that text becomes the
		// adapter error. When it is null, control drops past the inner try to the generic throw,
		// which uses e.getMessage().
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab3).append("} catch (Exception e) {\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab5).append("e.printStackTrace();\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab5).append("try {\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab6).append("String exClassName = e.getClass().getName();\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab6).append("Class exCls = Class.forName(exClassName);\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab6).append("Field msgField = exCls.getField(\"isMessage\");\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab6).append("String errMsg = (String)msgField.get(e);\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab6).append("if (errMsg != null) {\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab7).append("  throw new tcAdapterTaskException(\"").append(isAdapterName).append("\", \"").append(stask).append("\", errMsg, \"\", \"\");\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab6).append("}\n").toString();
		// Both reflection failures rethrow using the outer exception e's message, not the
		// reflection exception's message. As a result, the adapter error always describes the
		// original task failure.
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab5).append("} catch (ClassNotFoundException cnfe) {\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab6).append("cnfe.printStackTrace();\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab6).append("  throw new tcAdapterTaskException(\"").append(isAdapterName).append("\", \"").append(stask).append("\", e.getMessage(), \"\", \"\");\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab5).append("} catch (NoSuchFieldException nsfe) {\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab6).append("nsfe.printStackTrace();\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab6).append("  throw new tcAdapterTaskException(\"").append(isAdapterName).append("\", \"").append(stask).append("\", e.getMessage(), \"\", \"\");\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab5).append("}\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab5).append("  throw new tcAdapterTaskException(\"").append(isAdapterName).append("\", \"").append(stask).append("\", e.getMessage(), \"\", \"\");\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab3).append("}\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab3).append("return returnVal(oRetVal);\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append("}\n").toString();
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				m_FuncName));
		// The returned text is one complete method ending in a newline, ready to be concatenated
		// after other generated members.
		return sline;
	}

	/**
	 * This method generates a task that calls a Task Bean through a
	 * tcAttachmateBeanWrapper on a Remote Manager. If a persistent object is
	 * used, the generation is handed to genTameTaskUsingPersistentConstructor.<p>
	 * 
	 * @param adtKey - The adapter task key
	 * @param piCnt - The padding before the generated code
	 * @param tasks - Type Vector - A vector that contains the list of tasks
	 * @return - type String - a String containing the task code
	 */
	private String genTameTask(String adtKey, int piCnt, Vector tasks)
	{
		String m_FuncName = "tcAdpUtils/genTameTask";
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				m_FuncName));
		String sline = "";
		String s1 = padString("", piCnt);
		String stask = getTaskInfo(adtKey, 1);
		getTaskInfo(adtKey, 2);
		String sclass = getTaskInfo(adtKey, 10);
		String sjavatask = getTaskInfo(adtKey, 11);
		String smethod = getTaskInfo(adtKey, 4);
		getTaskInfo(adtKey, 8).toUpperCase();
		String scons = getTaskInfo(adtKey, 7);
		String suserlogic = getTaskInfo(adtKey, 12);
		// The remote manager variable is resolved before the persistent check. This happens even
		// when generation is then handed to the persistent-constructor variant.
		String sRemoteMgrVar = getRemoteManagerVar(adtKey, stask);
		logger.debug(LoggerMessages.getMessage("DataMethodDebug",
				m_FuncName, "Task Name", stask));
		if(scons.equals("1") || suserlogic.equals("1"))
			return genTameTaskUsingPersistentConstructor(adtKey, piCnt, tasks);
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append("private Object ").append(smethod).append("() throws Exception {\n\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab3).append("Object oRetVal = \"\";\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab3).append("String msTaskName = \"").append(stask).append("\";\n\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab3).append("try {\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab5).append("System.out.println(\"Running ").append(smethod).append("\");\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab5).append("// Get the service name and context name to locate the Remote Manager\n").toString();
		// The generated code reads entries [0] and [1] of this array. getRemoteManagerInfo must
		// therefore return at least two entries, used as the service name and context name of the
		// remote manager.
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab5).append("String[] msaRMProperites=getRemoteManagerInfo(").append(sRemoteMgrVar).append(");\n\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab5).append("// Get a Remote Manager reference.\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab5).append("com.selmedor.xl.server.tcRemoteExecClient moRemoteManager = new\n").toString();
		if(isAdpType.equals("P"))
			sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab5).append("com.selmedor.xl.server.tcRemoteExecClient(ioDataObject, msaRMProperites[0],msaRMProperites[1]);\n\n").toString();
		else
			sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab5).append("com.selmedor.xl.server.tcRemoteExecClient(getDataObject(), msaRMProperites[0],msaRMProperites[1]);\n\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab5).append("// Create bean wrapper object on remote target,\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab5).append("// pass in class name of Task Bean to wrap\n").toString();
		// The Task Bean class name is queued with addParam before instantiate, so it reaches the
		// wrapper as its single string argument. Swapping these two lines would instantiate the
		// wrapper with no parameter.
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab5).append("moRemoteManager.addParam(new String[] {\"").append(sclass).append("\"}, new int[] {com.selmedor.xl.orb.server.tcRemoteExecIntf.STRING_TYPE});\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab5).append("moRemoteManager.instantiate(\"com.selmedor.xl.server.tcAttachmateBeanWrapper\");\n\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab5).append("// Create method call on remote target\n").toString();
		// Two string parameters are queued in this order: the bean method name and the fixed value
		// "XX". They match the two STRING_TYPE entries in the parallel type array, and both arrays
		// must stay the same length.
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab5).append("moRemoteManager.addParam(new String[] {\"").append(sjavatask).append("\",\"XX\"}, new int[] {com.selmedor.xl.orb.server.tcRemoteExecIntf.STRING_TYPE,com.selmedor.xl.orb.server.tcRemoteExecIntf.STRING_TYPE});\n").toString();
		// The prefix test is case-sensitive. Only names starting with lowercase "get" capture a
		// result; for every other method oRetVal stays "".
		if(sjavatask.startsWith("get"))
			sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab5).append("oRetVal=moRemoteManager.invoke(\"invokeGetMethod\");\n\n").toString();
		else
			sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab5).append("moRemoteManager.invoke(\"invokeSetMethod\");\n\n").toString();
		// The remote exception clause must stay ahead of the generic Exception clause so that
		// remote failures report the machine and detail instead of a bare message.
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab3).append("} catch (com.selmedor.xl.orb.server.tcRemoteException poRemoteException) {\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab5).append("poRemoteException.printStackTrace();\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab5).append("  throw new tcAdapterTaskException(\"").append(isAdapterName).append("\", \"").append(stask).append("\", \"An exceotion occurred on the followig remote manager: \"+poRemoteException.isMachine, poRemoteException.isDetail, \"Contact system administrator.\");\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab3).append("} catch (Exception e) {\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab5).append("e.printStackTrace();\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab5).append("  throw new tcAdapterTaskException(\"").append(isAdapterName).append("\", \"").append(stask).append("\", e.getMessage(), \"\", \"\");\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab3).append("}\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab3).append("return returnVal(oRetVal);\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append("}\n").toString();
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				m_FuncName));
		return sline;
	}

	/**
	 * This method creates a Java Method that calls a get or set method of the
	 * Task Bean through the persistent object "&lt;NAME&gt;consObj". No
	 * parameters are taken. A method whose name starts with "get" is invoked
	 * through invokeGetMethod and its result returned, any other through
	 * invokeSetMethod.<p>
	 * @param adtKey - The adapter task key
	 * @param piCnt - The padding before the generated code
	 * @param tasks - Type Vector - A vector that contains the list of tasks
	 * @return - type String - a String containing the task code
	 */
	private String genTameTaskUsingPersistentConstructor(String adtKey, int piCnt, Vector tasks)
	{
		String m_FuncName = "tcAdpUtils/genTameTaskUsingPersistentConstructor";
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				m_FuncName));
		logger.debug(LoggerMessages.getMessage("DataMethodDebug",
				m_FuncName, "adtkey", adtKey));
		String sline = "";
		String s1 = padString("", piCnt);
		String stask = getTaskInfo(adtKey, 1);
		getTaskInfo(adtKey, 2);
		getTaskInfo(adtKey, 10);
		String sjavatask = getTaskInfo(adtKey, 11);
		getTaskInfo(adtKey, 3);
		String smethod = getTaskInfo(adtKey, 4);
		String sconsobject = getTaskInfo(adtKey, 8).toUpperCase();
		// The persistent object variable is named from the uppercased constructor value plus
		// "consObj", for example "ldap" gives "LDAPconsObj". The generated class must declare a
		// variable under exactly that name, or the emitted method will not compile.
		String scons = (new StringBuilder(String.valueOf(sconsobject))).append("consObj").toString();
		(new StringBuilder("cls")).append(sconsobject).toString();
		getRemoteTypes(adtKey, "method");
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append("private Object ").append(smethod).append("() throws Exception {\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab3).append("Object oRetVal = \"\";\n\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab3).append("Object objCons;\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab3).append("String msTaskName = \"").append(stask).append("\";\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab3).append("try {\n\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab5).append("System.out.println(\"Running ").append(stask).append("\");\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab5).append("//This method uses persistent object \"").append(sconsobject).append("consObj\"\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab5).append("//Create method call on remote target\n").toString();
		// The same two-string parameter pattern as genTameTask is used: the method name, then
		// "XX". Here it is queued on the already-built persistent object rather than on a new
		// remote manager.
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab5).append(scons).append(".addParam(new String[] {\"").append(sjavatask).append("\",\"XX\"}, new int[] {com.selmedor.xl.orb.server.tcRemoteExecIntf.STRING_TYPE,com.selmedor.xl.orb.server.tcRemoteExecIntf.STRING_TYPE});\n").toString();
		if(sjavatask.startsWith("get"))
			sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab5).append("oRetVal=").append(scons).append(".invoke(\"invokeGetMethod\");\n\n").toString();
		else
			sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab5).append(scons).append(".invoke(\"invokeSetMethod\");\n\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab3).append("} catch (com.selmedor.xl.orb.server.tcRemoteException poRemoteException) {\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab5).append("poRemoteException.printStackTrace();\n").toString();
		// The adapter error text is the remote machine and its detail joined by ": ". For example,
		// machine "rm1" and detail "timeout" give "rm1: timeout".
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab5).append("  throw new tcAdapterTaskException(\"").append(isAdapterName).append("\", \"").append(stask).append("\",poRemoteException.isMachine+\": \"+poRemoteException.isDetail, \"\", \"\");\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab3).append("} catch (Exception e) {\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab5).append("e.printStackTrace();\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab5).append("  throw new tcAdapterTaskException(\"").append(isAdapterName).append("\", \"").append(stask).append("\", e.getMessage(), \"\", \"\");\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab3).append("}\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab3).append("return returnVal(oRetVal);\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append("}\n").toString();
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				m_FuncName));
		return sline;
	}

	/**
	 * This method creates a Java Method that invokes the task method on the
	 * persistent object "&lt;NAME&gt;consObj", passing the task parameters and
	 * their remote types, and returns the result. No parameters are taken. <p>
	 * @param adtKey - The adapter task key
	 * @param piCnt - The padding before the generated code
	 * @param tasks - Type Vector - A vector that contains the list of tasks
	 * @return - type String - a String containing the task code
	 */
	private String genRemoteTaskUsingPersistentConstructor(String adtKey, int piCnt, Vector tasks)
	{
		String m_FuncName = "tcAdpUtils/genRemoteTaskUsingPersistentConstructor";
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				m_FuncName));
		logger.debug(LoggerMessages.getMessage("DataMethodDebug",
				m_FuncName, "adtkey", adtKey));
		String sline = "";
		String s1 = padString("", piCnt);
		String stask = getTaskInfo(adtKey, 1);
		getTaskInfo(adtKey, 2);
		getTaskInfo(adtKey, 10);
		String sjavatask = getTaskInfo(adtKey, 11);
		getTaskInfo(adtKey, 3);
		String smethod = getTaskInfo(adtKey, 4);
		String sconsobject = getTaskInfo(adtKey, 8).toUpperCase();
		String scons = "";
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append("private Object ").append(smethod).append("() throws Exception {\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab3).append("Object oRetVal = \"\";\n\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab3).append("Object objCons;\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab3).append("String msTaskName = \"").append(stask).append("\";\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab3).append("try {\n\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab5).append("System.out.println(\"Running ").append(stask).append("\");\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab5).append("//This method uses persistent object \"").append(sconsobject).append("consObj\"\n").toString();
		scons = (new StringBuilder(String.valueOf(sconsobject))).append("consObj").toString();
		(new StringBuilder("cls")).append(sconsobject).toString();
		// The remote type list must match the parameter list produced by getJavaParms with
		// "method_objects" in both count and order. invoke pairs each value with the type at the
		// same position.
		String sRemotetypes = getRemoteTypes(adtKey, "method");
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab5).append("oRetVal = ").toString();
		// Generate the invoke statement here
		sline  = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab5).append(scons).append(".invoke(\"").append(sjavatask).append("\", new String[] {").append(getJavaParms(adtKey, "method_objects", tasks)).append("}, new int[] {").append(sRemotetypes).append("});\n").toString();
		// This variant catches RMRemoteException and reports its getMessage(). That differs from
		// the tcRemoteException handling used by the Tame generators.
		sline  = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab3).append("} catch (com.selmedor.xl.remotemanager.RMRemoteException poRemoteException) {\n").toString();
		sline  = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab5).append("poRemoteException.printStackTrace();\n").toString();
		sline  = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab5).append("  throw new tcAdapterTaskException(\"").append(isAdapterName).append("\", \"").append(stask).append("\",poRemoteException.getMessage(), \"\", \"\");\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab3).append("} catch (Exception e) {\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab5).append("e.printStackTrace();\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab5).append("  throw new tcAdapterTaskException(\"").append(isAdapterName).append("\", \"").append(stask).append("\", e.getMessage(), \"\", \"\");\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab3).append("}\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append(isTab3).append("return returnVal(oRetVal);\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(s1).append("}\n").toString();
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				m_FuncName));
		return sline;
	}


}
