package com.selmedor.xl.client;

import java.lang.reflect.Method;

/**
 * <p>Title: CustomAPIClient.java </p>
  *
 * <p> Description: Class contains a main that takes the value
 * of the system property XL.ClientClassName and
 * executes the main in that class passing on the parameters
 * 
 */

public class CustomAPIClient {

/**
 * Reads the target class name from the XL.ClientClassName system property and calls that class's
 * static main(String[]) with these same arguments. If the property is unset, Class.forName
 * receives null and the failure ends up in the generic handler.
 */
public static void main(String[] args) {
	String clientClass;
	clientClass = System.getProperty("XL.ClientClassName");
	System.out.println("clientClass : " + clientClass);
	try {
		//Get the class
		Class moTargetClass = Class.forName (clientClass);
		
		//Build the parm type
		Class[] methodParmTypes = new Class[1];
		methodParmTypes[0] = String[].class;
		
		//Build the values
		String[] moValues = args;
		Object[] wrappedValues = new Object[1];
		// The array is wrapped in an Object[] so that invoke passes it as the single String[]
		// argument rather than spreading its elements over several parameters.
		wrappedValues[0] = args;	
		
		System.out.println("clientClass : " + clientClass);
		for (int i=0;i < args.length;i++) {
			moValues[i] = args[i];
		}
		
		//Get the method from the class
		Method moMethod = moTargetClass.getMethod("main", methodParmTypes);
		//Invoke the method on the class passing it the values
		moMethod.invoke((Object) null, wrappedValues);
	}
	catch (ClassNotFoundException e) {
		System.out.println("Class not found, Please check your classpath");
		e.printStackTrace();
	}
	catch (Exception e) {
		System.out.println("Unexpected Exception");
		e.printStackTrace();	
	}	

}

}
