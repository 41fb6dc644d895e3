/*
 * Builds a transformed OIMRecord from a source record by running the configured transformation
 * providers over its parent fields and child data sets. transform walks the attribute metadata
 * twice. Attributes without child fields are transformed against the source's parent map.
 * Attributes with child fields are paired by name with child sets and transformed row by row
 * through transformationMultival. Both paths use doTransformation, which gathers inputs from
 * literals, the current map or the separate user-data record, then calls the provider named by the
 * transformation. Failures surface as ProviderException, with null and cast errors coded as
 * suffixes on the base response code.
 */
package com.selmedor.xl.gc.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.gc.GCConstants;
import com.selmedor.xl.gc.exception.ProviderException;
import com.selmedor.xl.gc.exception.TransformationException;
import com.selmedor.xl.gc.spi.TransformationProvider;
import com.selmedor.xl.gc.vo.designtime.AttributeWithSource;
import com.selmedor.xl.gc.vo.designtime.SourceValue;
import com.selmedor.xl.gc.vo.designtime.Transformation;
import com.selmedor.xl.gc.vo.runtime.OIMRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every entry point is static; an instance is created only because the inner SetOIMRecord needs an
 * enclosing object.
 */
public class TransformationEngine {

	  private static Logger logger = Logger
	            .getLogger("Xellerate.GC.Provider.Transformation");
	

    /**
     * Returns a new record whose parent map holds one provider output per attribute without child
     * fields, and whose child sets hold the transformed rows of each matching child set. The
     * source must also answer getOIMRecord("UserData"); that record supplies values for parameters
     * whose source is neither AccountData nor TargetFields.
     */
    public static OIMRecord transform(TransformationSource source,
            String operationName, ArrayList transformationMetadata)
            throws ProviderException {
    	logger.debug("Inside TransformationEngine class");
        // Base code that the catch blocks extend with a suffix naming the kind of failure.
        String responseCode = GCConstants.BASE_RESPONSE;
        
    	OIMRecord userData = null;

        try {

            // A missing UserData record is not checked here. It fails only when a parameter needs
            // a user-data field, as a NullPointerException inside getUserDataFieldValue that
            // reaches the caller coded as ADAPTER_INPUTSTR_MISSING.
            userData = source.getOIMRecord("UserData");
        	OIMRecord oimData = source.getSourceRecord();
            Map parentData = oimData.getParentData();
            String output = "";
            // Handed unchanged to every provider call, so providers can reach the whole source
            // under the key "TransSource".
            Hashtable utilities = new Hashtable();
            utilities.put("TransSource", source);
            Hashtable transformParentData = new Hashtable();
            AttributeWithSource attrSource;
            // With no parent map, no top-level attribute is transformed and the result's parent
            // map stays empty; child data is still processed.
            if (parentData != null) {
                for (int i = 0; i < transformationMetadata.size(); i++) {

                    attrSource = (AttributeWithSource) transformationMetadata
                            .get(i);
                    
                    ArrayList checkChildList = attrSource.getChildDataFields();
                    // A null child-field list marks a top-level attribute. Hashtable rejects null
                    // values, so a provider that returns null here throws NullPointerException,
                    // which is reported as ADAPTER_INPUTSTR_MISSING.
                    if(checkChildList == null){                    
                        output = doTransformation(attrSource, parentData,
                                utilities,userData);
                        String strValue = attrSource.getStrName();
                        // Attributes sharing a name overwrite each other, and the last one in the
                        // metadata wins.
                        transformParentData.put(strValue, output);
                    }

                }
            }
            Hashtable childMapHT = new Hashtable();
            ArrayList childAL;
            // The record must return an ArrayList here. A null list makes isEmpty throw, and the
            // error is coded as ADAPTER_INPUTSTR_MISSING.
            ArrayList childDataNames = (ArrayList) oimData
                    .getChildDataNames();
            if (!childDataNames.isEmpty()) {
                for (int k = 0; k < transformationMetadata.size(); k++) {
                    attrSource = (AttributeWithSource) transformationMetadata
                            .get(k);
                    ArrayList checkChild = attrSource.getChildDataFields();
                    logger.debug("child attrSource for transformation--->"+ attrSource.getStrName());
                    // Child attributes are paired with child sets by exact, case-sensitive name
                    // equality. For example, attribute "Groups" matches only a set named "Groups",
                    // not "groups".
                    if (checkChild != null) {
                        for (int childDataCounter = 0; childDataCounter < childDataNames
                                .size(); childDataCounter++) {
                            // A fresh list for each child name keeps rows from different sets
                            // apart. It is stored only when at least one row produced output.
                            childAL = new ArrayList();
                            String childName = childDataNames.get(
                                    childDataCounter).toString();
                            logger.debug("childName--->"+ childName);
                            if (childName.equals(attrSource.getStrName())) {
                                ArrayList childList = (ArrayList) oimData
                                        .getChildDataSet(childName);
                                if (childList != null) {
                                    logger.debug("child attrSource for transformation--->"+ attrSource.getStrName());
                                    Hashtable childHT;
                                    // Each row is transformed on its own. Rows yielding no field
                                    // are dropped, so the stored list can be shorter than the
                                    // source list.
                                    for (int j = 0; j < childList.size(); j++) {
                                        Map input = (Map) childList.get(j);
                                        childHT = transformationMultival(
                                                attrSource, input, childName,userData,
                                                utilities);
                                        if (!childHT.isEmpty()) {
                                        logger.debug("Added child data to list--->"+ childHT);
                                            childAL.add(childHT);
                                        }

                                    }
                                }
                                if (!childAL.isEmpty()) {
                                    logger.debug("Added list to hashtable--->"+childName);
                                    // If two attributes share this child name, the later
                                    // attribute's list replaces the earlier one.
                                    childMapHT.put(childName, childAL);
                             }
                            }
                        }
                    }
                }
            }
            
            TransformationEngine te=new TransformationEngine();
            // The whole child-name list is passed, including names for which nothing was stored;
            // getChildDataSet returns null for those.
            OIMRecord retOIMRecord=te.new SetOIMRecord(transformParentData, childMapHT,(ArrayList)oimData.getChildDataNames());
            return retOIMRecord;
        } catch (ProviderException e) {
            logger.error("Could not transform the data", e);
            throw new ProviderException(e.getMessage(), e);
        } catch (NullPointerException e) {
            logger.error("Could not transform the data", e);
            responseCode += "ADAPTER_INPUTSTR_MISSING";
            throw new ProviderException(responseCode, e);
        } catch (ClassCastException e) {
        
            logger.error("Could not transform the data", e);
            responseCode += "ADAPTER_CLASS_CAST";
            throw new ProviderException(responseCode, e);
        } catch (Exception e) {
            logger.error("Could not transform the data", e);
            throw new ProviderException(e.getMessage(), e);
        }

    }
    

  /**
   * Transforms one child row. Each child field of attrSource that checkChildDataSet accepts for
   * this set gets a provider output, keyed by the field's name. doTransformation returns "" rather
   * than null when no inputs were found, so a matched field is still stored with an empty value.
   * The returned table is therefore empty only when no field matched or every output was null.
   */
  private static Hashtable transformationMultival(
            AttributeWithSource attrSource, Map input, String childName,OIMRecord userData,
            Hashtable utilities) throws ProviderException {
    	logger.debug("Inside transformationMultival--->");
        String responseCode = GCConstants.BASE_RESPONSE;
        Hashtable childData = new Hashtable();

        try {
            ArrayList childDataSet = attrSource.getChildDataFields();
            
            String output = "";
            boolean check;
            String temp;
            AttributeWithSource attrSourceChild;
            for (int i = 0; i < childDataSet.size(); i++) {
                attrSourceChild = (AttributeWithSource) childDataSet.get(i);
                logger.debug("child name in metadata--->"+ attrSourceChild.getStrName());
                logger.debug("Check child name exist or in attrSourceChild--->"+ childName);
                check = checkChildDataSet(attrSourceChild, childName);
                if (check) {
                    logger.debug("Check found--->"+ childName);
                    output = doTransformation(attrSourceChild, input,
                            utilities,userData);
                    temp = attrSourceChild.getStrName();
                    logger.debug("temp--->"+ temp);
                    // A null provider output is skipped here because Hashtable would reject it.
                    if(output != null){
                    logger.debug("Adding "+ temp +" --->"+output);
                    childData.put(temp, output);
                    }
                }
            }
            return childData;
        } catch (NullPointerException e) {
            logger.error("Could not transform the data", e);
            responseCode += "ADAPTER_INPUTSTR_MISSING";
            throw new ProviderException(responseCode, e);
        } catch (ClassCastException e) {
           
            logger.error("Could not transform the data", e);
            responseCode += "ADAPTER_CLASS_CAST";
            throw new ProviderException(responseCode, e);
        }

    }

    /**
     * Builds the provider's input table from the transformation's parameters and returns the
     * provider's result, or "" when no input resolved. A non-empty literal value wins. Otherwise
     * the field is read from input when the source kind is AccountData or TargetFields, ignoring
     * case, and from the user-data record for any other kind. For example, parameters {A: literal
     * "x", B: field "code" from AccountData} with input {code: "7"} give inputs {A: "x", B: "7"}.
     */
    private static String doTransformation(AttributeWithSource attrSource, 
            Map input, Hashtable utils,OIMRecord userData)
            throws ProviderException {
        Hashtable transformationInputs = new Hashtable();
        String responseCode = GCConstants.BASE_RESPONSE;
        String output = "";
        try {
            int k;
            String inputField;
            String inputFieldValue;
            SourceValue sourceVal;
            String sourceData;

            logger.debug("field--->"+attrSource.getStrName());
            Transformation transform = attrSource.getSource();
            HashMap transformParams = transform.getHmSourceAttributes();
            logger.debug("transformParams--->"+transformParams);
            // HashMap iteration order is unspecified; the provider receives the inputs keyed by
            // parameter name, not by position.
            Iterator itr = transformParams.keySet().iterator();
            k = 0;
            while (itr.hasNext()) {
                String key = (String) itr.next();
                logger.debug("key--->"+key);
                sourceVal = (SourceValue) transformParams.get(key);
                inputFieldValue = new String();
                if ( ((sourceVal.getStrValue()) != null) && !(("").equals((sourceVal.getStrValue())))) {
                inputFieldValue = sourceVal.getStrValue();
                }else{    		
                logger.debug("not literal--->");
                inputField = sourceVal.getFieldName();
                // A null source kind makes equalsIgnoreCase throw, and the error is reported as
                // ADAPTER_INPUTSTR_MISSING.
                sourceData = sourceVal.getSourceData();
                logger.debug("sourceData--->"+sourceData);
                if ((sourceData.equalsIgnoreCase("AccountData") || sourceData.equalsIgnoreCase("TargetFields"))) {
                    inputFieldValue = (String) input.get(inputField);
                }
                else{
                        // The user-data lookup returns "" rather than null for an absent field, so
                        // such a parameter is still passed, as an empty string.
                        inputFieldValue = getUserDataFieldValue(userData,inputField);
                }
            }
            // A parameter whose field is missing from input is left out instead of being passed as
            // null, since Hashtable would reject null.
            if(inputFieldValue != null){

                transformationInputs.put(key, inputFieldValue);
            }
                k++;

            }
            String transformationName = transform.getStrTransformationName();
            logger.debug("transformationName--->"+transformationName);

            TransformationProvider transFormatProvider = ProviderFacade
                    .getInstance().getTransformProvider(transformationName);
            // With no resolved inputs the provider is not called, and the method returns the
            // initial empty string.
            if(!transformationInputs.isEmpty() && transformationInputs != null){
            output = transFormatProvider.transformData(transformationInputs,
                            utils);            }
        } catch (ProviderException e) {
            throw new ProviderException(e.getMessage(), e);
        } catch (TransformationException e) {
            logger
                    .error(
                            "Erro in doTransformation module, Could not transform the data",
                            e);
            throw new ProviderException(e.getMessage(), e);
        } catch (NullPointerException e) {
            logger.error("Could not transform the data", e);
            responseCode += "ADAPTER_INPUTSTR_MISSING";
            throw new ProviderException(responseCode, e);
        } catch (ClassCastException e) {
            logger.error("Could not transform the data", e);
            responseCode += "ADAPTER_CLASS_CAST";
            throw new ProviderException(responseCode, e);
        } catch (Exception e) {
            logger
                    .error(
                            "Erro in transformationMultival module, Could not transform the data",
                            e);
            throw new ProviderException(e.getMessage(), e);
        }
        return output;
    }

    /**
     * Decides whether a child field applies to the named child set. It returns true as soon as any
     * parameter's source child-set name equals childName ignoring case, or any parameter holds a
     * non-empty literal. A field with a literal parameter such as {A: literal "x"} therefore
     * matches whatever childName is passed.
     */
    private static boolean checkChildDataSet(AttributeWithSource attrSource,
            String childName) throws ProviderException {
    	 
        String responseCode = GCConstants.BASE_RESPONSE;
        SourceValue sourceVal;
        try {
        logger.debug("finallyy, child name in metadata--->"+ attrSource.getStrName());
            Transformation transform = attrSource.getSource();
            HashMap transformParams = transform.getHmSourceAttributes();
            Iterator itr = transformParams.keySet().iterator();
            logger.debug("Internally comparing fields");
            int k = 0;
            while (itr.hasNext()) {
                String key = (String) itr.next();
                logger.debug("key-->"+key);
                sourceVal = (SourceValue) transformParams.get(key);
                logger.debug("sourceVal.getSourceChDataSetName()-->"+ sourceVal.getSourceChDataSetName());
                // equalsIgnoreCase returns false for a null set name, so a parameter without one
                // can match only through its literal.
                if (childName.equalsIgnoreCase(sourceVal.getSourceChDataSetName()) || (((sourceVal.getStrValue()) != null) && !("").equals(sourceVal.getStrValue()))){
                	return true;
                }
                k++;
            }
            return false;
        } catch (NullPointerException e) {
            logger.error("Could not transform the data", e);
            responseCode += "ADAPTER_INPUTSTR_MISSING";
            throw new ProviderException(responseCode, e);
        } catch (ClassCastException e) {
            logger.error("Could not transform the data", e);
            responseCode += "ADAPTER_CLASS_CAST";
            throw new ProviderException(responseCode, e);
        }
    }

    /**
     * Looks up a field by name, ignoring case, and returns the first match. It searches the
     * record's parent map first, then each child set in list order and each row in order. It
     * returns "" when nothing matches. If keys differing only in case both match, the one returned
     * depends on the map's iteration order.
     */
    private static String getUserDataFieldValue(OIMRecord childData, String fieldValue)
            throws ProviderException {
        logger.debug("Inside getUserDataFieldValue module.Field Value -->"+fieldValue);
        String responseCode = GCConstants.BASE_RESPONSE;
        String retFieldValue = "";
        try{
            // A null record throws here, and the caller sees ADAPTER_INPUTSTR_MISSING.
            Map parentRec = childData.getParentData();
            if(parentRec != null && !(parentRec.isEmpty())){
                String recKey;
                Set entryset = parentRec.entrySet();
                Iterator iter = entryset.iterator();
                while(iter.hasNext()){
                    Map.Entry entry = (Map.Entry) iter.next();
                    recKey = (String) entry.getKey();
                    if(recKey != null && recKey.equalsIgnoreCase(fieldValue)){
                        retFieldValue = (String) entry.getValue();
                        return retFieldValue;
                    }
                }
            }
            // Not found among the parent fields: search the child data sets
            String recKey;
            String childName;
            Hashtable input;
            Map.Entry entry;
            boolean fieldFind = false;
            ArrayList childNameList = (ArrayList) childData.getChildDataNames();
            // A null child-name list skips the child search, and the method returns "".
            if(childNameList != null){
                for(int i=0;i<childNameList.size();i++){
                childName = childNameList.get(i).toString();
                    ArrayList childList = (ArrayList) childData.getChildDataSet(childName);
                    if (childList != null) {
                        for (int j = 0; j < childList.size(); j++) {
                            // Rows must be Hashtables here, whereas transform accepts any Map. Any
                            // other row type is reported as ADAPTER_CLASS_CAST.
                            input = (Hashtable) childList.get(j);
                            if(input != null && !(input.isEmpty())){
                                Set entryset = input.entrySet();
                                Iterator iter = entryset.iterator();
                                while(iter.hasNext()){
                                   entry = (Map.Entry) iter.next();
                                    recKey = (String) entry.getKey();
                                    if(recKey != null && recKey.equalsIgnoreCase(fieldValue)){
                                        retFieldValue = (String) entry.getValue();
                                        // The flag is checked again after the row loop and after
                                        // each child set, so all three loops end at the first
                                        // match.
                                        fieldFind = true;
                                        break;
                                    }
                                }

                            }
                            if(fieldFind){break;}
                        }
                    }
                    if(fieldFind){break;}
                }
            }
         }catch (NullPointerException e) {
        logger.error("Could not transform the data", e);
        responseCode += "ADAPTER_INPUTSTR_MISSING";
        throw new ProviderException(responseCode, e);
         } catch (ClassCastException e) {
            logger.error("Could not transform the data", e);
            responseCode += "ADAPTER_CLASS_CAST";
            throw new ProviderException(responseCode, e);
         }
    return retFieldValue;
    }

  /**
   * OIMRecord view over the tables built by transform; the getters hand back the stored
   * collections directly. getChildDataSet returns null for a name with no stored list. The
   * no-argument constructor leaves all three fields null, so on such an instance getChildDataSet
   * throws NullPointerException.
   */
  public class SetOIMRecord implements OIMRecord {
            private Hashtable parentData;
            private Hashtable childDataSet;
            private List childDataNames;

            SetOIMRecord() {
            }

            SetOIMRecord(Hashtable parentData, Hashtable childDataSet, ArrayList childDataNames) {
                this.parentData = parentData;
                this.childDataSet = childDataSet;
                this.childDataNames = childDataNames;
            }

	@Override
	public Map getParentData() {
		return parentData;
	}

	@Override
	public Collection getChildDataNames() {
		return childDataNames;
	}

	@Override
	public List getChildDataSet(String name) {
		return (List) childDataSet.get(name);
	}

}	
}
