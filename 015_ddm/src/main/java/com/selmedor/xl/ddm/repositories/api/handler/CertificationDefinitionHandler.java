/*
 * Bridges certification definitions between this tool's schema instances and the certification
 * administration service. A definition moves as one XML string attribute ("certdefxml") plus a
 * "certificationName" attribute. On export, getAttributeValue strips environment-specific ids from
 * a loaded definition and serialises it with JAXB. On import, populateCertDefObject rebuilds the
 * object from that XML, and createObject saves it new while updateObject first copies over the id
 * of the target definition with the same name.
 */
package com.selmedor.xl.ddm.repositories.api.handler;

import com.selmedor.xl.ddm.engine.repository.intf.AttributeDataInstanceIntf;
import com.selmedor.xl.ddm.repositories.api.intf.ApiAttributesMetaDataIntf;
import com.selmedor.xl.ddm.repositories.api.intf.ApiSchemaInstanceIntf;
import com.selmedor.xl.ddm.repositories.api.intf.ApiSchemaMetaDataIntf;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXBException;

import oracle.iam.certification.api.CertificationAdministrationService;
import oracle.iam.certification.vo.CertificationDefinition;
import oracle.iam.certification.vo.CertificationDefinitionFilters;
import oracle.iam.certification.vo.util.jaxb.JAXBProcessor;
import oracle.iam.platform.Platform;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;

public class CertificationDefinitionHandler extends PopulateVOObject implements ApiHandler {

	/**
	 * Obtained once per handler instance when the field is initialised, so Platform must already
	 * be able to serve the service at construction time.
	 */
	CertificationAdministrationService certManager = Platform
			.getService(CertificationAdministrationService.class);

	@Override
	public void createObject(ApiSchemaInstanceIntf apiSchemaInstance)
			throws Exception {
		CertificationDefinition certDef = populateCertDefObject(apiSchemaInstance);
		// The definition carries no id here when it came from getAttributeValue's export, since
		// that method clears the id before serialising.
		certManager.saveCertificationDefinition(certDef);
	}

	@Override
	public Object reteriveChildren(ApiSchemaMetaDataIntf apiSchemaMetaData,
			String keyColumn, String valuesToInvokeMethod, String parentXmlTag)
			throws Exception {
		return null;
	}

	@Override
	public Object searchObject(ApiSchemaMetaDataIntf schemaMetadata,
			String searchString) throws Exception {
		SearchCriteria sc = null;
		// A null, empty or lone "*" search leaves the criteria null, which the count and find
		// calls below use unfiltered.
		if (searchString != null && !"".equals(searchString)
				&& !"*".equals(searchString)) {
			SearchCriteria.Operator opr = SearchCriteria.Operator.EQUAL;
			// Wildcards are peeled from the ends to choose the operator: "*abc*" becomes CONTAINS
			// "ABC", "abc*" becomes BEGINS_WITH "ABC", "*abc" becomes ENDS_WITH "ABC", and "abc"
			// stays EQUAL.
			if (searchString.startsWith("*")) {
				opr = SearchCriteria.Operator.ENDS_WITH;
				searchString = searchString.substring(1);
			}
			if (searchString.endsWith("*")) {
				if (opr.equals(SearchCriteria.Operator.ENDS_WITH)) {
					opr = SearchCriteria.Operator.CONTAINS;
				} else {
					opr = SearchCriteria.Operator.BEGINS_WITH;
				}
				searchString = searchString.substring(0,
						searchString.length() - 1);
			}
			searchString = searchString.toUpperCase();
			// A "*" left inside the term becomes the "%" wildcard only for non-EQUAL searches, so
			// "*a*b*" searches CONTAINS "A%B".
			if (searchString.contains("*")
					&& !opr.equals(SearchCriteria.Operator.EQUAL))
				searchString = searchString.replaceAll("\\*", "%");
			sc = new SearchCriteria(
					CertificationDefinitionFilters.NAME.getId(), searchString,
					opr);
		}
		Long certDefCount = certManager.getCertificationDefinitionCount(sc);
		Map<String, Object> configParams = new HashMap<String, Object>();
		// The count sizes the page so that rows 1 through the count return every match in one
		// call; with no matches the method returns null rather than an empty result.
		if (certDefCount > 0) {
			configParams.put("STARTROW", Integer.valueOf(1));
			configParams.put("ENDROW", certDefCount);
			return certManager.findCertificationDefinitions(sc, null,
					configParams);
		}
		return null;
	}

	@Override
	public void updateObject(ApiSchemaInstanceIntf apiSchemaInstance)
			throws Exception {
		CertificationDefinition certDef = populateCertDefObject(apiSchemaInstance);
		String certDefName = certDef.getCertificationName();
		CertificationDefinition certDefOnTarget = certManager
				.loadCertificationDefinition(certDefName);
		// Reusing the target's id makes the save overwrite the existing definition that has the
		// same name.
		certDef.setId(certDefOnTarget.getId());
		certManager.saveCertificationDefinition(certDef);
	}

	@Override
	public Object getAttributeValue(String name, Object obj) throws Exception {
		CertificationDefinition certDef = null;
		if (obj != null) {
			certDef = (CertificationDefinition) obj;
			if (name != null && !"".equals(name)) {
				// Only the "certdefxml" attribute (matched case-insensitively) yields a value; any
				// other name returns null.
				if (name.equalsIgnoreCase("certdefxml")) {
					if ((certDef.getBasicSelectionCriteria() != null)
							&& (certDef.getBasicSelectionCriteria().getIds() != null)) {
						// Each id list is emptied and given a single -1, so the XML keeps the list
						// but no ids tied to the source environment; this also changes the
						// passed-in object.
						certDef.getBasicSelectionCriteria().getIds().clear();
						certDef.getBasicSelectionCriteria().getIds()
								.add(Long.valueOf(-1L));
					}
					if (certDef.getConfiguration() != null) {
						if (certDef.getConfiguration()
								.getSelectedAppInstanceIds() != null) {
							certDef.getConfiguration()
									.getSelectedAppInstanceIds().clear();
							certDef.getConfiguration()
									.getSelectedAppInstanceIds()
									.add(Long.valueOf(-1L));
						}
						if (certDef.getConfiguration()
								.getSelectedEntitlementIds() != null) {
							certDef.getConfiguration()
									.getSelectedEntitlementIds().clear();
							certDef.getConfiguration()
									.getSelectedEntitlementIds()
									.add(Long.valueOf(-1L));
						}
						if (certDef.getConfiguration().getSelectedRoleIds() != null) {
							certDef.getConfiguration().getSelectedRoleIds()
									.clear();
							certDef.getConfiguration().getSelectedRoleIds()
									.add(Long.valueOf(-1L));
						}
					}
					certDef.setId(null);
					// Only a non-negative reviewer id is dropped; a negative value is kept in the
					// XML.
					if ((certDef.getMainReviewerId() != null)
							&& (certDef.getMainReviewerId().longValue() >= 0L)) {
						certDef.setMainReviewerId(null);
					}
					String certDefXML = deflateXml(certDef);
					return certDefXML;
				}
			}
		}
		return null;
	}

	private String deflateXml(CertificationDefinition certDef) throws Exception {
		byte[] b = null;
		try {
			b = JAXBProcessor.getBytes(certDef);
		} catch (JAXBException e) {
			e.printStackTrace();
		}
		// The JAXB bytes are decoded as UTF-8 to give the XML string.
		return new String(b, "UTF-8");
	}

	private CertificationDefinition inflateXml(String xml) {
		CertificationDefinition certDef = null;
		Object o = null;
		try {
			o = JAXBProcessor.getObject(xml);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns whatever JAXB produced, cast to a definition.
		return ((CertificationDefinition) o);
	}

	public CertificationDefinition populateCertDefObject(
			ApiSchemaInstanceIntf apiSchemaInstance) throws Exception {
		CertificationDefinition certDef = null;
		String certDefName = null;
		Map<String, AttributeDataInstanceIntf> attributeDataInstances = apiSchemaInstance
				.getAttributeValueMap();

		for (Map.Entry entry : attributeDataInstances.entrySet()) {

			AttributeDataInstanceIntf attributeDataInstance = (AttributeDataInstanceIntf) entry
					.getValue();

			ApiAttributesMetaDataIntf apiAttributesMetaData = (ApiAttributesMetaDataIntf) attributeDataInstance
					.getAttributeElement();

			Object value = null;
			// The metadata decides whether the attribute's old value or its new value is read.
			if (apiAttributesMetaData.isOldValueType()) {
				value = attributeDataInstance.getValue();
			} else {
				value = attributeDataInstance.getNewValue();
			}
			if (value != null) {

				if (apiAttributesMetaData.getName().equalsIgnoreCase("certdefxml")) {
					certDef = inflateXml(value.toString());
				}
				if (apiAttributesMetaData.getName().equalsIgnoreCase(
						"certificationName")) {
					certDefName = value.toString();
				}
			}
		}
		// The name is applied after the loop, so the "certificationName" attribute always
		// overrides the name inside the XML, whatever order the map yields.
		certDef.setCertificationName(certDefName);
		return certDef;
	}

}
