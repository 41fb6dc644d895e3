/*
 * Checks a source record against per-attribute validation rules and stops at the first rule that
 * fails. validate first walks every parent field and matches it by name to top-level attributes
 * through doValidate. It then walks every key of every child row and matches it to child fields of
 * any attribute through doValidateChild. Each matched rule runs through callValidateInput, which
 * looks up a ValidationProvider by name and passes it the source under "GCSource" in the utilities
 * table. Exceptions are logged and rethrown as ProviderException.
 */
package com.selmedor.xl.gc.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.gc.exception.ProviderException;
import com.selmedor.xl.gc.spi.ValidationProvider;
import com.selmedor.xl.gc.vo.designtime.Attribute;
import com.selmedor.xl.gc.vo.designtime.Validation;
import com.selmedor.xl.gc.vo.runtime.OIMRecord;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ValidationEngine {
    private boolean stopValidation = false;
    private static Logger logger = Logger
            .getLogger("Xellerate.GC.Provider.Validation");

    /**
     * Returns false at the first failing rule, without looking further. Otherwise it returns the
     * last computed flag. That flag is true once any parent field or child key was processed, but
     * false when the record has neither, because it starts false. For example, parent data {Email:
     * "x"} with Email rules [R1 passes, R2 fails] returns false before any child data is read.
     */
    public static boolean validate(GCSource record, List validationMetadata)
            throws ProviderException {
        
    	if(logger.isDebugEnabled()){
    	logger.debug("Inside ValidationEngine class");
    	}
        
    	boolean successFlag = false;
    	OIMRecord oimRecordbj;
    	ArrayList childDataNames;
        boolean checkFlag;             // set when a validation fails, to break out of the loops
        ArrayList childList;
        String inputKeyData;
        String inputKeyValue;
        Hashtable childDataSet;
        try {
            checkFlag = false;
            oimRecordbj =  record.getSourceRecord();
            Map parentData = oimRecordbj.getParentData();  
            // keySet is taken before the emptiness check, so a null parent map throws and is
            // wrapped as "An unexpected exception occured".
            Set setParentData = parentData.keySet();
            Iterator iter;
        	Hashtable utilities = new Hashtable();
        	utilities.put("GCSource", record);
        	if(!parentData.isEmpty()){
            iter = setParentData.iterator();
            while(iter.hasNext()){
                inputKeyData = (String)iter.next();
                // Values are cast to String; a value of any other type fails with
                // ClassCastException and is wrapped the same way.
                inputKeyValue = (String)parentData.get(inputKeyData);
                successFlag = doValidate((ArrayList)validationMetadata,
                        inputKeyData, inputKeyValue, parentData,utilities);
                if(!successFlag){
                   checkFlag = true;
                    break;  
                }
            }
            if(checkFlag){
                return successFlag; 
            }
        	}
            checkFlag = false;  
            // A null child-name list, or a null row list for a named set, throws here and ends
            // validation with a ProviderException.
            childDataNames = (ArrayList)oimRecordbj.getChildDataNames();
        	if(!childDataNames.isEmpty()){
            for(int childDataCounter = 0;childDataCounter<childDataNames.size();childDataCounter++){	
            String childName = childDataNames.get(childDataCounter).toString();
            	childList = (ArrayList)oimRecordbj.getChildDataSet(childName);
                for(int j=0;j<childList.size();j++){
                	// Rows must be Hashtables, and their keys are visited in Enumeration order.
                	childDataSet = (Hashtable)childList.get(j);
                	Enumeration en = childDataSet.keys();
                	while (en.hasMoreElements()){
                		inputKeyData = (String)en.nextElement();
                        inputKeyValue = (String)childDataSet.get(inputKeyData);
                        successFlag = doValidateChild((ArrayList)validationMetadata,
                                inputKeyData, inputKeyValue,childDataSet,utilities);
                        if(!successFlag){
                        	checkFlag = true;
                            break;
                        }
                    }
                	if(checkFlag){
                		break;
                	}
                }
        		if(checkFlag){
            		return successFlag;
            	}
            }
        
        	}
        }
        catch(ProviderException e)
        {
            logger.error("Could not validate the data", e);
            // The wrapper's message is fixed, and the provider's own message survives only in the
            // cause.
            throw new ProviderException("An unexpected exception occured", e);
        }
        catch(Exception e){
            logger.error("Could not validate the data", e);
            throw new ProviderException("An unexpected exception occured", e);
        }
        return successFlag;
    }

    /**
     * Runs the rules of every child field, across all attributes, whose name equals inputKeyData
     * ignoring case. The child set the row came from plays no part in the match. Returns false at
     * the first failing rule, and true when no field matches or every rule passes.
     */
    private static boolean doValidateChild(ArrayList targetField,
            String inputKeyData, String inputKeyValue, Hashtable input,Hashtable utilities)
            throws ProviderException {
        
        String fieldValue;
        boolean successFlag = true;
        ArrayList fieldValueTemp;
        ArrayList validations;
        String validationName;
        int counter;
        boolean checkFlag = false;
        int k;
        try {
        	for(int i=0;i<targetField.size();i++){
        		fieldValueTemp = ((Attribute)targetField.get(i)).getChildDataFields();
        		if(fieldValueTemp != null){
        		for(k=0;k<fieldValueTemp.size();k++)
        		{
        			fieldValue = ((Attribute)fieldValueTemp.get(k)).getStrName();
        			if(fieldValue.equalsIgnoreCase(inputKeyData)){
        				validations = ((Attribute)fieldValueTemp.get(k)).getValidationList();
        				// An empty rule list is skipped. A null list throws NullPointerException,
        				// which is wrapped as a ProviderException.
        				if(!validations.isEmpty())
        				{
        					for(counter = 0; counter<validations.size(); counter++)
        					{
        						validationName = ((Validation)validations.get(counter)).getValidationName();
        						successFlag = callValidateInput(validationName, inputKeyValue, ((Validation)validations.get(counter)).getParam(),utilities);
        						if(!successFlag)
        						{
        							checkFlag = true;
        							break;
        						}
        					}
        					if(checkFlag)
        					{
        						break;
        					}
                }
        			}
            }
        		if(checkFlag){
        			return successFlag;
        		}
                }
        	}
        }
        catch(ProviderException e)
        {
            logger.error("Error in doValidateChild module, Could not validate the data", e);
            throw new ProviderException("An unexpected exception occured", e);
        }
        catch(Exception e)
        {
            logger.error("Error in doValidateChild module, Could not validate the data", e);
            throw new ProviderException("An unexpected exception occured", e);
        }
        return successFlag;
    }

    /**
     * Applies the same matching to top-level attributes. Each attribute named like inputKeyData,
     * ignoring case, has its rules run in list order, and the first failure returns false. A field
     * with no matching attribute passes.
     */
    private static boolean doValidate(ArrayList targetField, String inputKeyData,
            String inputKeyValue, Map input,Hashtable utilities) throws ProviderException {
        
    	int i;
    	String fieldValue;
        boolean successFlag = true;
        ArrayList validations;
        int counter;
        String validationName;
        boolean checkFlag = false;
        try {
            if(!targetField.isEmpty()){	
            for(i=0;i<targetField.size();i++){	
            	fieldValue = ((Attribute)targetField.get(i)).getStrName();
        		if(fieldValue.equalsIgnoreCase(inputKeyData)){
 				validations = ((Attribute)targetField.get(i)).getValidationList();
        		if(!validations.isEmpty()){
        		for(counter = 0; counter<validations.size(); counter++)
        		{
        			validationName = ((Validation)validations.get(counter)).getValidationName();
        			successFlag = callValidateInput(validationName, inputKeyValue, ((Validation)validations.get(counter)).getParam(),utilities);
        			if(!successFlag)
        			{
        				checkFlag = true;
        				break;
        			}
        		}
        		if(checkFlag)
        		{
        			return successFlag;
        		}
        		}
            }
        	}
        }
        }
        catch(ProviderException e)
        {
            logger.error("Error in doValidate module, Could not validate the data", e);
            throw new ProviderException("An unexpected exception occured", e);
        }
        catch(Exception e)
        {
            logger.error("Error in doValidate module, Could not validate the data", e);
            throw new ProviderException("An unexpected exception occured", e);
        }
        return successFlag;
    }

    /**
     * Resolves the provider for validationName through ProviderFacade and returns its verdict on
     * the value. The rule's parameter table and the shared utilities are passed on unchanged.
     * Failures are rethrown as ProviderException, which the callers then wrap again.
     */
    private static boolean callValidateInput(String validationName, String input,
    		Hashtable arguements,Hashtable utilities) throws ProviderException
    {
    	ValidationProvider validationProvider;
    	try
    	{
        		validationProvider = ProviderFacade.getInstance().getValidationProvider(validationName);
        		
        		return validationProvider.validate(input, arguements,utilities);
              }
    	catch(ProviderException e)
		{
    		logger.error("Error in callValidateInput module, Could not validate the data", e);
    		throw new ProviderException("Error occured in Validator opeartion",e);
		}
    	catch(Exception e){
            logger.error("Error in callValidateInput module, Could not validate the data", e);
            throw new ProviderException("An unexpected exception occured", e);
        }
    	
    }
	   
}
