/*
 * Copies certification definitions in and out through the certification administration service.
 * The export side works in two steps. searchObject lists definitions, optionally filtered by name.
 * getAttributeValue then strips environment-specific ids from a definition and serializes it to
 * XML. For import, createObject and updateObject both rebuild a definition from the schema
 * instance's "certdefxml" and "certificationName" attributes via populateCertDefObject. Update
 * also takes the id of the definition already stored under that name.
 */
package com.selmedor.xl.ddm.repositories.api.handler;

import com.selmedor.xl.ddm.engine.repository.intf.AttributeDataInstanceIntf;
import com.selmedor.xl.ddm.engine.util.Utility;
import com.selmedor.xl.ddm.repositories.api.intf.ApiAttributesMetaDataIntf;
import com.selmedor.xl.ddm.repositories.api.intf.ApiSchemaInstanceIntf;
import com.selmedor.xl.ddm.repositories.api.intf.ApiSchemaMetaDataIntf;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

import oracle.iam.certification.api.CertificationAdministrationService;
import oracle.iam.certification.vo.CertificationDefinition;
import oracle.iam.certification.vo.CertificationDefinitionFilters;
import oracle.iam.certification.vo.util.jaxb.JAXBProcessor;
import oracle.iam.platform.Platform;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;

public class CertificationDefinitionHandler extends PopulateVOObject
        implements ApiHandler {

    /**
     * Looked up once when the handler is constructed and shared by every method below.
     */
    CertificationAdministrationService certManager  = Platform.getService(CertificationAdministrationService.class);
    @Override
    public void createObject(ApiSchemaInstanceIntf apiSchemaInstance)
            throws Exception {
        // The save uses the id found in the inflated XML. XML produced by getAttributeValue has
        // its id set to null.
        CertificationDefinition certDef = populateCertDefObject(apiSchemaInstance);
        certManager.saveCertificationDefinition(certDef);
    }

    @Override
    public Object reteriveChildren(ApiSchemaMetaDataIntf apiSchemaMetaData, String keyColumn,
            String valuesToInvokeMethod, String parentXmlTag)
            throws Exception {
        // No child objects are read for certification definitions, so the result is always null.
        return null;
    }

    @Override
    public Object searchObject(ApiSchemaMetaDataIntf dstApiSchemaMetaData,
            String searchTerm)
            throws Exception {
        SearchCriteria sc = null;
        // A null, empty or "*" term leaves sc null, and that null is passed to both the count and
        // find calls. Any other term becomes a filter on the definition name.
        if(!(searchTerm == null || "".equals(searchTerm) || "*".equals(searchTerm)))
            sc = Utility.getSearchCriteriaFromSearchString(CertificationDefinitionFilters.NAME.getId(), searchTerm);
        List<CertificationDefinition> certDefnList = null;

        // The count sizes a single page covering every match. For example, 7 matches give STARTROW
        // 1 and ENDROW 7. Zero matches return null, not an empty list.
        Long certDefCount = certManager.getCertificationDefinitionCount(sc);
        Map<String, Object> configParams = new HashMap<String, Object>();
        if(certDefCount>0)
        {
            configParams.put("STARTROW",1);
            configParams.put("ENDROW",certDefCount);
            certDefnList = certManager.findCertificationDefinitions(sc, null, configParams);
            return certDefnList;
        }
        return null;
    }

    @Override
    public void updateObject(ApiSchemaInstanceIntf apiSchemaInstance)
            throws Exception {
        CertificationDefinition certDef = populateCertDefObject(apiSchemaInstance);
        String certDefName = certDef.getCertificationName();
        // Copying the existing definition's id makes the save replace it instead of adding one. If
        // no definition comes back, the getId call throws NullPointerException.
        CertificationDefinition certDefOnTarget = certManager.loadCertificationDefinition(certDefName);
        certDef.setId(certDefOnTarget.getId());
        certManager.saveCertificationDefinition(certDef);
    }


    @Override
    public Object getAttributeValue(String attributeName, Object object)
            throws Exception {

        CertificationDefinition certDef = null;
        if (object != null) {
            certDef = (CertificationDefinition)object;
            // Only the "certdefxml" attribute, matched ignoring case, yields a value. Any other
            // name, an empty name or a null object gives null.
            if (attributeName != null && !"".equals(attributeName)) {
                if (attributeName.equalsIgnoreCase("certdefxml")){
                    // replace the selected ids with -1
                    if(certDef.getBasicSelectionCriteria() !=null && certDef.getBasicSelectionCriteria().getIds() !=null){
                        // The passed object is changed in place. For example, ids [101, 205]
                        // become [-1].
                        certDef.getBasicSelectionCriteria().getIds().clear();
                        certDef.getBasicSelectionCriteria().getIds().add((long) -1);
                    }

                    // The application instance, entitlement and role id lists get the same -1
                    // treatment. A null configuration or null list is left untouched.
                    if(certDef.getConfiguration() != null){
                        if(certDef.getConfiguration().getSelectedAppInstanceIds() != null){
                            certDef.getConfiguration().getSelectedAppInstanceIds().clear();
                            certDef.getConfiguration().getSelectedAppInstanceIds().add((long) -1);
                        }
                        if(certDef.getConfiguration().getSelectedEntitlementIds() != null){
                            certDef.getConfiguration().getSelectedEntitlementIds().clear();
                            certDef.getConfiguration().getSelectedEntitlementIds().add((long) -1);
                        }
                        if(certDef.getConfiguration().getSelectedRoleIds() != null){
                            certDef.getConfiguration().getSelectedRoleIds().clear();
                            certDef.getConfiguration().getSelectedRoleIds().add((long) -1);
                        }
                    }
                    // The id is cleared, and so is any main reviewer id of zero or more. A
                    // negative reviewer id is kept in the XML.
                    certDef.setId(null);
                    if(certDef.getMainReviewerId()!=null && certDef.getMainReviewerId()>=0)
                        certDef.setMainReviewerId(null);
                    String certDefXML = deflateXml(certDef);
                    return certDefXML;
                }
            }
        }
        return null;
    }

    private String deflateXml(CertificationDefinition certDef)
            throws Exception {
        byte[] b = null;
        try {
            // On JAXBException the trace is printed and b stays null, which then reaches the
            // String constructor.
            b = JAXBProcessor.getBytes(certDef);
        } catch (JAXBException e) {

            e.printStackTrace();
        }
        return (new String(b, "UTF-8"));
    }

    private CertificationDefinition inflateXml(String appInstanceCreateXml) {
        Object o = null;
        try {
            // A parse failure is printed and null is returned. A parsed object that is not a
            // CertificationDefinition fails the cast below.
            o =  JAXBProcessor.getObject(appInstanceCreateXml);
        } catch (Exception e) {

            e.printStackTrace();
        }
        return (CertificationDefinition)o;
    }

    public CertificationDefinition populateCertDefObject(ApiSchemaInstanceIntf apiSchemaInstance)
            throws Exception {
        CertificationDefinition certDef = null;
        String certDefName = null;
        Map<String,AttributeDataInstanceIntf> attributeDataInstances = apiSchemaInstance.getAttributeValueMap();

        // Every attribute is visited. isOldValueType decides whether the stored value or the new
        // value is read. Null values are skipped, and if a name matches more than once, the last
        // match wins.
        for (Map.Entry<String, AttributeDataInstanceIntf> entry : attributeDataInstances.entrySet()) {
            AttributeDataInstanceIntf attributeDataInstance = entry.getValue();
            ApiAttributesMetaDataIntf apiAttributesMetaData = (ApiAttributesMetaDataIntf)attributeDataInstance.getAttributeElement();
            Object value = null;

            if (apiAttributesMetaData.isOldValueType())
                value = attributeDataInstance.getValue();
            else
                value = attributeDataInstance.getNewValue();

            if(value != null){
                if (apiAttributesMetaData.getName().equalsIgnoreCase("certdefxml"))
                    certDef = inflateXml(value.toString());
                if (apiAttributesMetaData.getName().equalsIgnoreCase("certificationName"))
                    certDefName = value.toString();
            }
        }
        // The certificationName attribute overrides the name carried in the XML, and is set to
        // null if absent. With no certdefxml value, certDef is null and this call throws
        // NullPointerException.
        certDef.setCertificationName(certDefName);
        return certDef;
    }
 }
