/*
 * Lists the organization's custom attribute definitions as read-only beans, pairing each with the
 * matching attribute of the organization entity definition. search gets the definitions sorted by
 * key from getCustomEntityAttributes and wraps each in an OrgAttributeDefinitionAdapterBean. It
 * then resolves the bean's business-components attribute name against the entity definition,
 * storing the canonical name or null. Create, update and delete do nothing, exists returns false
 * and lookup returns null, so search is the only operation that yields data.
 */
package oracle.iam.ui.common.model.syscat.view;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.configservice.api.Constants;
import oracle.iam.configservice.vo.AttributeDefinition;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.jbo.AttributeDef;
import oracle.jbo.server.EntityDefImpl;

public class OrgAttributeDefinitionDataProvider extends AbstractDataProvider
{
   private static ADFLogger logger = LoggerUtils.createLogger();
   /**
    * Entity definition name that search resolves through EntityDefImpl.findDefObject. It must
    * match the organization entity class for any attribute name to resolve.
    */
   private static final String ORGEO_FULL_NAME = "oracle.iam.ui.common.model.org.entity.OrganizationEO";

   public OrgAttributeDefinitionDataProvider()
   {
      super();
   }

   /**
    * Create operation is not supported.
    * @see AbstractDataProvider#create(ModelAdapterBean)
    */
   public void create(ModelAdapterBean bean) throws OIMRuntimeException
   {
   }

   /**
    * Update operation is not supported.
    * @see AbstractDataProvider#update(ModelAdapterBean)
    */
   public void update(ModelAdapterBean bean) throws OIMRuntimeException
   {
   }

   /**
    * Delete operation is not supported.
    * @see AbstractDataProvider#delete(ModelAdapterBean)
    * @throws OIMRuntimeException
    */
   public void delete(ModelAdapterBean bean) throws OIMRuntimeException
   {

   }

   /**
    * Exists operation is not supported.
    * @see AbstractDataProvider#exists(ModelAdapterBean)
    * @throws OIMRuntimeException
    */
   public boolean exists(ModelAdapterBean bean) throws OIMRuntimeException
   {
      return false;
   }

	/**
	 * Not implemented.
	 */
	@Override
	public ModelAdapterBean lookup(ModelAdapterBean mab) throws OIMRuntimeException {
		return null;
	}
   
	/**
	 * Does search for Org Attribute Definitions.
	 * 
	 * @see AbstractDataProvider#search(SearchCriteria, Set, HashMap)
	 */
   @Override	   
   public List search(SearchCriteria searchCriteria, Set retAttrs, HashMap configParams) throws OIMRuntimeException
   {
	   List<OrgAttributeDefinitionAdapterBean> orgAttrDefBeans = new ArrayList<OrgAttributeDefinitionAdapterBean>();
	   
	   // ADF BC EO class def for organization object.
	   EntityDefImpl entDef = EntityDefImpl.findDefObject(ORGEO_FULL_NAME);
	   
       List<AttributeDefinition> customAttributeDefs = getCustomEntityAttributes(Constants.Entity.ORGANIZATION);
       
       for (AttributeDefinition attrDef : customAttributeDefs)
       {
   			OrgAttributeDefinitionAdapterBean adapterBean = new OrgAttributeDefinitionAdapterBean(attrDef);
   			// The bean is added before its name is resolved, so every definition yields a bean
   			// even when resolution below fails.
   			orgAttrDefBeans.add(adapterBean);
   			
   			String name = attrDef.getName();
   			try
			{
				String bcName = adapterBean.getBcAttrName();
				int ix = entDef.getAttributeIndexOf(bcName);
				// When the name is unknown and ends with the custom suffix, the lookup is retried
				// without it. For example, Dept__c is not found, so Dept is looked up; only the
				// last suffix is stripped.
				if (ix < 0 && bcName.endsWith("__c"))
				{
					bcName = bcName.substring(0, bcName.lastIndexOf("__c"));
					ix = entDef.getAttributeIndexOf(bcName);
				}
				
				if (ix >= 0)
				{
					// The bean takes the name that the entity definition reports, so it holds the
					// exact attribute name the entity uses.
					AttributeDef attrDefImpl = entDef.getAttributeDef(ix);
					String bcAttrName = attrDefImpl.getName();
					adapterBean.setBcAttrName(bcAttrName);
					String oimAttrName = (String) attrDefImpl.getProperty("oimRefAttrName");

					// A mismatch between the definition's name and the attribute's oimRefAttrName
					// property is only logged, and the bean keeps the resolved name.
					if (!name.equals(oimAttrName))
						logger.severe("Mismatch in Org Form: oimAttrName property for attribute " + name + "!= (oimAttrName=" + oimAttrName + ") for ADF BC name="
								+ bcAttrName);
				}
				else
				{
					adapterBean.setBcAttrName(null);					
				}
			}
			catch (Exception ex)
			{
				// Any exception while resolving is logged as a warning and clears this bean's
				// name, and the search goes on with the next definition.
				logger.warning("Error finding bcName for attribute " + name, ex);
				adapterBean.setBcAttrName(null);
			}
   			
       }
       
       return orgAttrDefBeans;
   }

	/**
	 * Get sorted custom attribute definitions for the given entity type.
	 * 
	 * @param entityType e.g. {@link Constants.Entity#ORGANIZATION}
	 */
	protected List<AttributeDefinition> getCustomEntityAttributes(Constants.Entity entityType)
	{
		List<AttributeDefinition> customAttributeDefs = new ArrayList<AttributeDefinition>();

		try
		{
			// Asks the configuration service for the entity's attributes, filtered by the CUSTOM
			// property set to TRUE.
			Map<String, AttributeDefinition> customAttributeMap = OIMClientFactory.getConfigManager()
        																			.getAttributes(entityType, Constants.Properties.CUSTOM, Boolean.TRUE);
			
			List<String> attrNames = new ArrayList<String>(customAttributeMap.keySet());
	        // Sorting the keys in natural String order, which is case-sensitive, fixes the order
	        // of the result. For example, keys b, A, a come back as A, a, b.
	        Collections.sort(attrNames);
			
			for (String attrName : attrNames)
			{
				customAttributeDefs.add(customAttributeMap.get(attrName));
			}
		}
		catch (Exception e)
		{
			// Failures are logged and swallowed, so the caller gets an empty list, not an
			// exception, when the fetch fails.
			logger.severe("Error getting list of Org attributes.", e);
		}

		return customAttributeDefs;
	}   
}
