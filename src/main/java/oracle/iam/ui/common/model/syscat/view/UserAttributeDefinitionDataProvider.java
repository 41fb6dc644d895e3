/*
 * Supplies read-only search results that list the User entity's custom attribute definitions, each
 * paired with the ADF BC attribute that represents it. search gets the custom definitions from
 * getCustomEntityAttributes in sorted-name order and wraps each in a
 * UserAttributeDefinitionAdapterBean. It then resolves the bean's bcAttrName against the UserEO
 * entity definition and stores either the matched name or null. The create, update and delete
 * methods return at once, exists reports false and lookup returns null, so only search yields
 * data.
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
import oracle.jbo.server.PDefEntityObject;

public class UserAttributeDefinitionDataProvider extends AbstractDataProvider {

	private static ADFLogger logger = LoggerUtils.createLogger();

	private static final String USEREO_FULL_NAME = "oracle.iam.ui.common.model.user.entity.UserEO";

	public UserAttributeDefinitionDataProvider() { }



	@Override
	public void create(ModelAdapterBean mab) throws OIMRuntimeException {
		return;
	}

	@Override
	public void update(ModelAdapterBean mab) throws OIMRuntimeException {
		return;
	}

	@Override
	public void delete(ModelAdapterBean mab) throws OIMRuntimeException {
		return;
	}

	@Override
	public boolean exists(ModelAdapterBean mab) throws OIMRuntimeException {
		return false;
	}

	@Override
	public ModelAdapterBean lookup(ModelAdapterBean mab) throws OIMRuntimeException {
		return null;
	}

	@Override
	public List search(SearchCriteria searchCriteria, Set retAttrs, HashMap configParams) throws OIMRuntimeException {
		List<UserAttributeDefinitionAdapterBean> userAttrDefBeans = new ArrayList<UserAttributeDefinitionAdapterBean>();

		EntityDefImpl entDef = EntityDefImpl.findDefObject(USEREO_FULL_NAME);
		PDefEntityObject.findDefObject(entDef.getFullName());

		// create UserAttributeDefinitionAdapterBeans for all custom User attribute definitions
		List<AttributeDefinition> customAttributeDefs = getCustomEntityAttributes(Constants.Entity.USER);

		// Each bean is added before its name is resolved, so it stays in the result even when
		// resolution fails.
		for (AttributeDefinition attrDef : customAttributeDefs) {
			UserAttributeDefinitionAdapterBean adapterBean = new UserAttributeDefinitionAdapterBean(attrDef);
			userAttrDefBeans.add(adapterBean);

			// get the attribute name for looking up properties
			String name = attrDef.getName();
			try {
				// find the corresponding ADF BC attribute by its bcAttrName;
				// if not found, retry without the trailing "__c" suffix
				String bcName = adapterBean.getBcAttrName();

				int ix = entDef.getAttributeIndexOf(bcName);
				// The retry runs only after a miss: a bcAttrName of Dept__c that is not found is
				// retried as Dept, while a Dept__c that is found keeps its suffix.
				if (ix < 0 && bcName.endsWith("__c"))  {
					bcName = bcName.substring(0, bcName.lastIndexOf("__c"));
					ix = entDef.getAttributeIndexOf(bcName);
				}

				if (ix >= 0) {
					AttributeDef attrDefImpl = entDef.getAttributeDef(ix);

					String bcAttrName = attrDefImpl.getName();
					// The bean takes the entity attribute's own name, which differs from the
					// original bcAttrName when the suffix was stripped.
					adapterBean.setBcAttrName(bcAttrName);

					// get the property from ADF BC that gives us the oimRefAttrName
					String oimAttrName = (String) attrDefImpl.getProperty("oimRefAttrName");
					// A missing oimRefAttrName property reads as null and is also logged as a
					// mismatch; the bean is kept either way.
					if (!name.equals(oimAttrName)) {
						logger.severe("Mismatch in User Form: oimAttrName property for attribute " + name+ "!= (oimAttrName=" + oimAttrName + ") for ADF BC name=" + bcAttrName);
					}
				} else {
					// not found -- reset bcName to null here
					adapterBean.setBcAttrName(null);
				}
			}
			catch (Exception ex) {
				// A failure on one attribute is logged and the loop moves on, leaving that bean
				// with whatever bcAttrName it held.
				logger.severe("Error finding bcName for attribute " + name, ex);
			}
		}

		return userAttrDefBeans;
	}



	/**
	 * Returns the custom attributes of the given entity type ordered by their map keys; if the
	 * config manager call, the sort or the copy fails, the error is logged and the list built so
	 * far is returned, which is empty unless the failure came during the copy.
	 */
	protected List<AttributeDefinition> getCustomEntityAttributes
						(Constants.Entity entityType) {

		List<AttributeDefinition> customAttributeDefs = new ArrayList<AttributeDefinition>();
		try {
			Map<String, AttributeDefinition> customAttributeMap = OIMClientFactory.getConfigManager().
							getAttributes(entityType, Constants.Properties.CUSTOM, Boolean.TRUE);
			List<String> attrNames = new ArrayList<String>(customAttributeMap.keySet());
			// Keys sort in natural String order, which is case-sensitive, so names starting in
			// uppercase come before those starting in lowercase.
			Collections.sort(attrNames);
			for (String attrName : attrNames) {
				customAttributeDefs.add(customAttributeMap.get(attrName));
			}

		}
		catch (Exception e) {
			logger.severe("Error getting list of User attributes.", e);
		}
		return customAttributeDefs;
	}

}
