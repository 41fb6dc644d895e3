/*
 * Two stateless helpers for reconciliation tasks: one picks how many records to process in a
 * batch, and the other builds an LDAP filter from an attribute name and a "|"-separated list of
 * values. The only state is the logger made in the constructor.
 */
package com.selmedor.xl.integration.iplanet.recon.schedule.tasks;

import com.selmedor.xl.integration.iplanet.util.ConnectorLogger;

import java.util.StringTokenizer;

public class tcTskIPlanetUtility {

	private static final String LOGGER_CLASS = "XL_INTG.SJSDS";
	private String CLASS_NAME = this.getClass().getName();
	private ConnectorLogger logger;
	public tcTskIPlanetUtility() {
		String methodName = "tcTskIPlanetUtility()";
		logger = new ConnectorLogger(LOGGER_CLASS);
		logger.debug(CLASS_NAME, methodName, " IPLANET RECONCILIATION CLASS Instance Created");
	}

	/**
	 * Returns the record count when the batch size is zero or larger than the count, and the batch
	 * size otherwise. For example, (100, 40) and (0, 40) both give 40, while (25, 40) gives 25.
	 */
	public int calculateBatchSize(int availableBatchSize,int provRecords){
		String methodName = "calculateBatchSize()";
		logger.setMethodStartLog(CLASS_NAME, methodName);
		int loopCounter =0;
				
		if(availableBatchSize > provRecords){
			loopCounter = provRecords;
		}else if(availableBatchSize == 0){
			loopCounter = provRecords;
		}else{
			loopCounter = availableBatchSize;
		}
		
		logger.setMethodFinishLog(CLASS_NAME, methodName);
		return loopCounter;
	}
	
	/**
	 * With a single token, it returns "(name=value)". With more, each extra token wraps the filter
	 * built so far in an LDAP AND. For objectClass and "a|b|c" the result is
	 * (&(&(objectClass=a)(objectClass=b))(objectClass=c)). The value must hold at least one
	 * non-empty token; with none, reading tokens[0] throws ArrayIndexOutOfBoundsException.
	 */
	public String searchFilterForObjectClassGivenInAttrMapReconLookup(String objectClassName,
			String objectClassLookupDecodeValue) {
		
		
		
		String methodName = "searchFilterForObjectClassGivenInAttrMapReconLookup()";
		logger.setMethodStartLog(CLASS_NAME, methodName);
		
		 int count = 0;
		 String tempToken="";
		 String[] tokens = null;
		 
		 /* Calculating No of ObjectClass*/
		 StringTokenizer st1 = new StringTokenizer(objectClassLookupDecodeValue, "|");
		 tokens = new String[st1.countTokens()];	
		 
		 while (st1.hasMoreTokens())
			{
			 tempToken = st1.nextToken();
			 tokens[count] = tempToken;
			 count++;
			}
		 
		 // The first token equals the whole string only when there is no separator. A value like
		 // "|a" still takes the else branch, but yields just "(name=a)" because the tokenizer
		 // drops the empty parts.
		 if(objectClassLookupDecodeValue.equalsIgnoreCase(tokens[0])){
			 return "(" + objectClassName +"="+objectClassLookupDecodeValue+ ")";
		 }else{
		 StringBuffer OrString = new StringBuffer();
				 for(int i=0;i<count;i++){
					 if(i==0){
						 OrString.append("(" + objectClassName +"=");
						 OrString.append(tokens[i]+")");
					 }else{
						 OrString.insert(0,"(&");
						 OrString.append("(" + objectClassName +"=");
						 OrString.append(tokens[i]+"))");				 
					 }
				 }									 	 
		
		 logger.setMethodFinishLog(CLASS_NAME, methodName);
		 return OrString.toString();
		 }									 	 								
	}
	
}
