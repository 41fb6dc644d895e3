/*
 * Moves the certification configuration between the schema-instance model and the platform's
 * certification administration service. Writes go through populateCertConfigObject, which builds a
 * fresh IDCConfiguration, lets the inherited populateVoObject fill it, then overwrites the
 * recognised attributes by parsing their text with the three private parse helpers; the result is
 * then saved. Reads load the stored configuration, and getAttributeValue renders its fields in the
 * Arrays.toString form that those same helpers parse back. A single service reference, looked up
 * when the handler is constructed, is shared by every method.
 */
package com.selmedor.xl.ddm.repositories.api.handler;

import com.selmedor.xl.ddm.engine.repository.intf.AttributeDataInstanceIntf;
import com.selmedor.xl.ddm.repositories.api.intf.ApiAttributesMetaDataIntf;
import com.selmedor.xl.ddm.repositories.api.intf.ApiSchemaInstanceIntf;
import com.selmedor.xl.ddm.repositories.api.intf.ApiSchemaMetaDataIntf;

import java.util.Arrays;
import java.util.Map;

import oracle.iam.certification.api.CertificationAdministrationService;
import oracle.iam.certification.vo.IDCConfiguration;
import oracle.iam.platform.Platform;

/**
 * Handler for the single certification configuration object: create and update both rebuild a
 * configuration from the schema instance and save it, and search always loads the one stored
 * configuration regardless of the search term.
 */
public class CertificationConfigurationHandler extends PopulateVOObject
        implements ApiHandler {

    /**
     * Resolved through Platform once, as part of constructing the handler; every load and save in
     * this class goes through this one reference.
     */
    CertificationAdministrationService certManager  = Platform.getService(CertificationAdministrationService.class);
    @Override
    public void createObject(ApiSchemaInstanceIntf apiSchemaInstance)
            throws Exception {
        // The saved object is built only from the schema instance; the stored configuration is not
        // loaded and merged first.
        IDCConfiguration certConfig = populateCertConfigObject(apiSchemaInstance);
        certManager.saveCertificationConfiguration(certConfig);
    }

    @Override
    public Object reteriveChildren(ApiSchemaMetaDataIntf apiSchemaMetaData, String keyColumn,
            String valuesToInvokeMethod, String parentXmlTag)
            throws Exception {
        // Returns null for every input, so callers of this handler must accept a null result for
        // children.
        return null;
    }

    @Override
    public Object searchObject(ApiSchemaMetaDataIntf dstApiSchemaMetaData,
            String searchTerm)
            throws Exception {

        // The metadata argument is unused as well; the IDCConfiguration returned here is the
        // object getAttributeValue expects as its second argument.
        IDCConfiguration certConfig = certManager.loadCertificationConfiguration();
        return certConfig;
    }

    @Override
    public void updateObject(ApiSchemaInstanceIntf apiSchemaInstance)
            throws Exception {
        // Same steps as createObject: any NumberFormatException from the parse helpers leaves
        // populateCertConfigObject before the save, so nothing is written.
        IDCConfiguration certConfig = populateCertConfigObject(apiSchemaInstance);
        certManager.saveCertificationConfiguration(certConfig);
    }

    @Override
    public Object getAttributeValue(String attributeName, Object object)
            throws Exception {
        // Turns one configuration field into a string so it can be exported; arrays use the
        // Arrays.toString form that the parse helpers read back. Returns null for a null object, a
        // null or empty name, or an unrecognised name.
        IDCConfiguration certConfig = null;
        if (object != null) {
            // A non-null object that is not an IDCConfiguration fails here with
            // ClassCastException.
            certConfig = (IDCConfiguration)object;
            if (attributeName != null && !"".equals(attributeName)) {
                // A fixed label, not a field of the configuration; populateCertConfigObject has no
                // branch for this name, so it is never read back.
                if (attributeName.equalsIgnoreCase("certConfigName"))
                    return "Certification Configuration";
                // This branch returns a Boolean rather than a string; populateCertConfigObject
                // reads it back through Boolean.parseBoolean(value.toString()), so true and false
                // round-trip.
                if (attributeName.equalsIgnoreCase("certifyOnlyAccountsFromCertifiableResourceTypes"))
                    return certConfig.iscertifyOnlyAccountsFromCertifiableResourceTypes();
                // For example, an array {1, 3} exports as "[1, 3]", and an unset array exports as
                // "null", which stringToIntArray turns back into null.
                if (attributeName.equalsIgnoreCase("allowedEmployeeVerificationOptions"))
                    return Arrays.toString(certConfig.getAllowedEmployeeVerificationOptions());
                if (attributeName.equalsIgnoreCase("employeeVerificationOptionLabels"))
                    return Arrays.toString(certConfig.getEmployeeVerificationOptionLabels());
                if (attributeName.equalsIgnoreCase("allowedCertificationStatuses"))
                    return Arrays.toString(certConfig.getAllowedCertificationStatuses());
                if (attributeName.equalsIgnoreCase("certificationStatusOptionLabels"))
                    return Arrays.toString(certConfig.getCertificationStatusOptionLabels());
                if (attributeName.equalsIgnoreCase("roleEntitlementCertificationStatusOptionLabels"))
                    return Arrays.toString(certConfig.getRoleEntitlementCertificationStatusOptionLabels());
                // This list is a Boolean array, so it exports as, for example, "[true, false]" and
                // is read back by stringToBooleanArray.
                if (attributeName.equalsIgnoreCase("allowedCertificationRoleVerificationOptions"))
                    return Arrays.toString(certConfig.getAllowedCertificationRoleVerificationOptions());
                if (attributeName.equalsIgnoreCase("certificationRoleVerificationOptionLabels"))
                    return Arrays.toString(certConfig.getCertificationRoleVerificationOptionLabels());
                if (attributeName.equalsIgnoreCase("allowedRoleEntitlementCertificationStatuses"))
                    return Arrays.toString(certConfig.getAllowedRoleEntitlementCertificationStatuses());
                if (attributeName.equalsIgnoreCase("allowedRoleMembershipCertificationStatuses"))
                    return Arrays.toString(certConfig.getAllowedRoleMembershipCertificationStatuses());
                if (attributeName.equalsIgnoreCase("roleMembershipCertificationStatusOptionLabels"))
                    return Arrays.toString(certConfig.getRoleMembershipCertificationStatusOptionLabels());
                if (attributeName.equalsIgnoreCase("allowedAttributeValueVerificationOptions"))
                    return Arrays.toString(certConfig.getAllowedAttributeValueVerificationOptions());
                if (attributeName.equalsIgnoreCase("attributeValueVerificationOptionLabels"))
                    return Arrays.toString(certConfig.getAttributeValueVerificationOptionLabels());
                if (attributeName.equalsIgnoreCase("allowedDataOwnerCertificationStatuses"))
                    return Arrays.toString(certConfig.getAllowedDataOwnerCertificationStatuses());
                if (attributeName.equalsIgnoreCase("dataOwnerCertificationStatusOptionLabels"))
                    return Arrays.toString(certConfig.getDataOwnerCertificationStatusOptionLabels());
                if (attributeName.equalsIgnoreCase("allowedResourceEntitlementCertificationVerificationOptions"))
                    return Arrays.toString(certConfig.getAllowedResourceEntitlementCertificationVerificationOptions());
                if (attributeName.equalsIgnoreCase("resourceEntitlementCertificationVerificationOptionLabels"))
                    return Arrays.toString(certConfig.getResourceEntitlementCertificationVerificationOptionLabels());
                if (attributeName.equalsIgnoreCase("allowedResourceEntitlementCertificationStatuses"))
                    return Arrays.toString(certConfig.getAllowedResourceEntitlementCertificationStatuses());
                if (attributeName.equalsIgnoreCase("resourceEntitlementCertificationStatusOptionLabels"))
                    return Arrays.toString(certConfig.getResourceEntitlementCertificationStatusOptionLabels());
            }
        }
        // Names are compared ignoring case, so "CERTCONFIGNAME" matches the first branch; only a
        // name matching none of the branches ends up here.
        return null;
    }
    public IDCConfiguration populateCertConfigObject(ApiSchemaInstanceIntf apiSchemaInstance)
            throws Exception {
        // Attributes absent from the schema instance, or with a null value, keep whatever
        // populateVoObject or the IDCConfiguration defaults set; only the names matched below are
        // overwritten.
        IDCConfiguration certConfig = new IDCConfiguration();
        // Runs before the loop, so the explicit setters below take precedence for any attribute
        // both of them handle.
        populateVoObject(certConfig, apiSchemaInstance);

        // Only the entry values are used; branches are chosen from the metadata name of each
        // attribute, not from the map key.
        Map<String,AttributeDataInstanceIntf> attributeDataInstances = apiSchemaInstance.getAttributeValueMap();

        for (Map.Entry<String, AttributeDataInstanceIntf> entry : attributeDataInstances.entrySet()) {
            AttributeDataInstanceIntf attributeDataInstance = entry.getValue();
            // Assumes every attribute element is an ApiAttributesMetaDataIntf; any other type
            // fails here with ClassCastException.
            ApiAttributesMetaDataIntf apiAttributesMetaData = (ApiAttributesMetaDataIntf)attributeDataInstance.getAttributeElement();
            Object value = null;

            // The metadata decides whether the stored value or the newly supplied value is
            // applied.
            if (apiAttributesMetaData.isOldValueType())
                value = attributeDataInstance.getValue();
            else
                value = attributeDataInstance.getNewValue();

            // Every non-null value is converted through toString, so any type works as long as its
            // text has the bracketed Arrays.toString shape.
            if(value != null){
                // The first matching name wins and names are compared ignoring case; a name with
                // no branch is passed over without error.
                if (apiAttributesMetaData.getName().equalsIgnoreCase("certifyOnlyAccountsFromCertifiableResourceTypes")) {
                    // Only a case-insensitive "true" gives true; "TRUE" gives true, while "yes" or
                    // "1" gives false.
                    certConfig.setCertifyOnlyAccountsFromCertifiableResourceTypes(Boolean.parseBoolean(value.toString()));
                }
                else if (apiAttributesMetaData.getName().equalsIgnoreCase("allowedEmployeeVerificationOptions")) {
                    // Text such as "[1, x]" throws NumberFormatException, which propagates out of
                    // this method and aborts the caller.
                    certConfig.setAllowedEmployeeVerificationOptions(stringToIntArray(value.toString()));
                }
                else if (apiAttributesMetaData.getName().equalsIgnoreCase("employeeVerificationOptionLabels")) {
                    // Label text is split on ", " with no trimming, so it must keep the exact
                    // spacing Arrays.toString produces.
                    certConfig.setEmployeeVerificationOptionLabels(stringToStringArray(value.toString()));
                }
                else if (apiAttributesMetaData.getName().equalsIgnoreCase("allowedCertificationStatuses")) {
                    certConfig.setAllowedCertificationStatuses(stringToIntArray(value.toString()));
                }
                else if (apiAttributesMetaData.getName().equalsIgnoreCase("certificationStatusOptionLabels")) {
                    certConfig.setCertificationStatusOptionLabels(stringToStringArray(value.toString()));
                }
                else if (apiAttributesMetaData.getName().equalsIgnoreCase("roleEntitlementCertificationStatusOptionLabels")) {
                    certConfig.setRoleEntitlementCertificationStatusOptionLabels(stringToStringArray(value.toString()));
                }
                else if (apiAttributesMetaData.getName().equalsIgnoreCase("allowedCertificationRoleVerificationOptions")) {
                    // This is the only option list stored as Boolean values rather than ints.
                    certConfig.setAllowedCertificationRoleVerificationOptions(stringToBooleanArray(value.toString()));
                }
                else if (apiAttributesMetaData.getName().equalsIgnoreCase("certificationRoleVerificationOptionLabels")) {
                    certConfig.setCertificationRoleVerificationOptionLabels(stringToStringArray(value.toString()));
                }
                else if (apiAttributesMetaData.getName().equalsIgnoreCase("allowedRoleEntitlementCertificationStatuses")) {
                    certConfig.setAllowedRoleEntitlementCertificationStatuses(stringToIntArray(value.toString()));
                }
                else if (apiAttributesMetaData.getName().equalsIgnoreCase("allowedRoleMembershipCertificationStatuses")) {
                    certConfig.setAllowedRoleMembershipCertificationStatuses(stringToIntArray(value.toString()));
                }
                else if (apiAttributesMetaData.getName().equalsIgnoreCase("roleMembershipCertificationStatusOptionLabels")) {
                    certConfig.setRoleMembershipCertificationStatusOptionLabels(stringToStringArray(value.toString()));
                }
                else if (apiAttributesMetaData.getName().equalsIgnoreCase("allowedAttributeValueVerificationOptions")) {
                    certConfig.setAllowedAttributeValueVerificationOptions(stringToIntArray(value.toString()));
                }
                else if (apiAttributesMetaData.getName().equalsIgnoreCase("attributeValueVerificationOptionLabels")) {
                    certConfig.setAttributeValueVerificationOptionLabels(stringToStringArray(value.toString()));
                }
                else if (apiAttributesMetaData.getName().equalsIgnoreCase("allowedDataOwnerCertificationStatuses")) {
                    certConfig.setAllowedDataOwnerCertificationStatuses(stringToIntArray(value.toString()));
                }
                else if (apiAttributesMetaData.getName().equalsIgnoreCase("dataOwnerCertificationStatusOptionLabels")) {
                    certConfig.setDataOwnerCertificationStatusOptionLabels(stringToStringArray(value.toString()));
                }
                else if (apiAttributesMetaData.getName().equalsIgnoreCase("allowedResourceEntitlementCertificationVerificationOptions")) {
                    certConfig.setAllowedResourceEntitlementCertificationVerificationOptions(stringToIntArray(value.toString()));
                }
                else if (apiAttributesMetaData.getName().equalsIgnoreCase("resourceEntitlementCertificationVerificationOptionLabels")) {
                    certConfig.setResourceEntitlementCertificationVerificationOptionLabels(stringToStringArray(value.toString()));
                }
                else if (apiAttributesMetaData.getName().equalsIgnoreCase("allowedResourceEntitlementCertificationStatuses")) {
                    certConfig.setAllowedResourceEntitlementCertificationStatuses(stringToIntArray(value.toString()));
                }
                else if (apiAttributesMetaData.getName().equalsIgnoreCase("resourceEntitlementCertificationStatusOptionLabels")) {
                    certConfig.setResourceEntitlementCertificationStatusOptionLabels(stringToStringArray(value.toString()));
                }
            }
        }
        // Not saved here; createObject and updateObject pass this object to the service.
        return certConfig;
    }
    private int[] stringToIntArray(String intArrayStr){

        // "null" is what getAttributeValue exports for an unset list (Arrays.toString of null).
        if(intArrayStr == null || "".equals(intArrayStr) || "null".equals(intArrayStr))
            return null;

        // The first and last characters are dropped on the assumption that the text is wrapped in
        // brackets, as Arrays.toString writes it, e.g. "[1, 2, 3]" becomes "1, 2, 3" and then {1,
        // 2, 3}. A one-character input gives an empty body, and "[]" yields one empty element that
        // Integer.parseInt rejects with NumberFormatException.
        String intArrayStrTrimmed = intArrayStr.substring(1, intArrayStr.length()-1);
        // String.split drops trailing empty strings, so "[1, 2,]" yields two elements; an empty
        // element in the middle, as in "[1,,2]", still reaches parseInt and fails.
        String[] intSplit = intArrayStrTrimmed.split(",");
        // Sized to the element count, so every slot is filled by the loop below.
        int[] intArrayFinal = new int[intSplit.length];
        for (int i = 0; i < intSplit.length; i++) {
            String trimmedInt = intSplit[i].trim();
            // Each element is trimmed first because Arrays.toString puts a space after every
            // comma; a non-numeric element throws NumberFormatException.
            intArrayFinal[i] = Integer.parseInt(trimmedInt);
          }
        // Worked example: "[4, 7]" is stripped to "4, 7", split into "4" and " 7", trimmed and
        // parsed to {4, 7}.
        return intArrayFinal;
    }
    private String[] stringToStringArray(String stringArrayStr){
        // Uses the same guard as stringToIntArray, so an empty string, null or "null" all give a
        // null array.
        if(stringArrayStr == null || "".equals(stringArrayStr) || "null".equals(stringArrayStr))
            return null;

        // Unlike the int and Boolean variants, elements are not trimmed; the text is split on the
        // ", " separator that Arrays.toString writes, so "[a, b]" gives "a" and "b". A label that
        // itself contains ", " is split into two elements.
        String stringArrayStrTrimmed = stringArrayStr.substring(1, stringArrayStr.length()-1);
        // "[a]" gives {"a"}, and "[]" gives an array holding one empty string rather than an empty
        // array, because splitting "" yields a single "".
        String[] stringSplit = stringArrayStrTrimmed.split(", ");
        // The split result is returned directly, with no per-element checks.
        return stringSplit;
    }
    private Boolean[] stringToBooleanArray(String booleanArrayStr){
        if(booleanArrayStr == null || "".equals(booleanArrayStr) || "null".equals(booleanArrayStr))
            return null;

        // Strips the enclosing brackets just as the other helpers do, so "[true, false]" becomes
        // "true, false".
        String booleanArrayStrTrimmed = booleanArrayStr.substring(1, booleanArrayStr.length()-1);
        // Splits on a bare comma and trims each element afterwards, so input with or without
        // spaces after commas parses the same way.
        String[] booleanSplit = booleanArrayStrTrimmed.split(",");
        Boolean[] booleanArrayFinal = new Boolean[booleanSplit.length];
        for (int i = 0; i < booleanSplit.length; i++) {
            String trimmedBoolean = booleanSplit[i].trim();
            // Boolean.parseBoolean never throws: any element other than a case-insensitive "true"
            // becomes false.
            booleanArrayFinal[i] = Boolean.parseBoolean(trimmedBoolean);
          }
        // "[]" produces {false}: the single empty element parses as false rather than making the
        // array empty.
        return booleanArrayFinal;
    }
 }
