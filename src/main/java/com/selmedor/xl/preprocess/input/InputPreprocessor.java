/*
 * Reads the platform's miscellaneous configuration once, when the class loads, to set a security
 * level and an encode flag, and derives the validate flag from that level. Non-null parameter
 * values are passed to a validator or encoder created on first use, while null values skip
 * validation and are returned unchanged by encode.
 */
package com.selmedor.xl.preprocess.input;

import Thor.API.Exceptions.IllegalInputException;

import java.util.Iterator;
import java.util.List;

import oracle.iam.platform.Platform;
import oracle.iam.platform.config.MiscellaneousConfig;
import oracle.iam.platform.config.Property;

public class InputPreprocessor {

	public static boolean validateInput;
	public static boolean validateEncode;
	public static int securityLevel;
	private static InputValidator inputValidator;
	private static InputEncoder inputEncoder;
	
	
	static {
		
		validateEncode = true;
		securityLevel = 3;
		MiscellaneousConfig miscConfig = Platform.getConfiguration().getMiscellaneousConfig();
		
		List<Property> propList = miscConfig.getProperties().getProperty();
		Iterator<Property> itr = propList.iterator();
		
		while (itr.hasNext()) {
			
			Property property = itr.next();
			if (property.getName().equalsIgnoreCase("SecurityLevel")) {
				
				// A non-numeric value makes parseInt throw, which fails class initialization.
				securityLevel = Integer.parseInt(property.getValue());
				// Values outside 0 to 3 fall back to 3; for example, a configured 7 becomes 3,
				// while 0 stays 0.
				securityLevel = securityLevel >= 0 && securityLevel <= 3 ? securityLevel : 3;
				
			} else if (property.getName().equalsIgnoreCase("EncodeInput")) {
				
				// parseBoolean yields true only for a case-insensitive "true", so any other text
				// turns encoding off.
				validateEncode = Boolean.parseBoolean(property.getValue());
				
			}
			
		}
		// Only level 0 disables validation.
		validateInput = securityLevel > 0 ? true : false;
		
	}
	
	public static InputValidator getInputValidtor() {
		
		// The first call creates the validator and later calls reuse it.
		if (inputValidator == null) {
			inputValidator = new InputValidator();
		}
		return inputValidator;
		
	}
	
	public static InputEncoder getInputEncoder() {
		
		if (inputEncoder == null) {
			inputEncoder = new InputEncoder();
		}
		return inputEncoder;
		
	}
	
	public static void validate(String paramName,
			String paramType,
			Object paramValue,
			String rulesToApply,
			String rulesToAvoid) throws IllegalInputException {
		
		if (paramValue != null) {
			
			getInputValidtor().validate(paramName, paramType, paramValue, rulesToApply, rulesToAvoid);
			
		}
		
	}
	
	/**
	 * Same as the five-argument form, but also forwards specialCaseStatus to the validator.
	 */
	public static void validate(String paramName,
			String paramType,
			Object paramValue,
			String rulesToApply,
			String rulesToAvoid,
			String specialCaseStatus) throws IllegalInputException {
		
		if (paramValue != null) {
			
			getInputValidtor().validate(paramName, paramType, paramValue, rulesToApply, rulesToAvoid, specialCaseStatus);
			
		}
		
	}
	
	public static Object encode(String paramName, String paramType, Object paramValue, String encodingsToApply, String encodingsToAvoid) {
		
		if (paramValue != null) {
			
			return getInputEncoder().encode(paramName, paramType, paramValue, encodingsToApply, encodingsToAvoid);
			
		}
		
		// Reached only when paramValue is null, so this always returns null.
		return paramValue;
		
	}

}
