/*
 * Supplies the attributes of either the user entity or a resource form as read-only beans; create,
 * update and delete do nothing, exists returns false and lookup returns null. search reads the
 * Bind_id value from the criteria. It sends the literal USER to retrieveUserAttrs, which builds
 * beans from the configuration service's user attribute definitions. Any other string goes to
 * retrieveResourceAttrs, which fetches the parent form through the application instance service
 * and converts it with toAdapterBeanAttrs. Checked service exceptions from either path are
 * rethrown wrapped in OIMRuntimeException.
 */
package oracle.iam.ui.common.model.syscat.view;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.iam.configservice.api.ConfigManager;
import oracle.iam.configservice.api.Constants;
import oracle.iam.configservice.exception.ConfigManagerException;
import oracle.iam.configservice.exception.NoSuchEntityException;
import oracle.iam.configservice.vo.AttributeDefinition;
import oracle.iam.platform.authopss.exception.AccessDeniedException;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.provisioning.api.ApplicationInstanceInternalService;
import oracle.iam.provisioning.exception.GenericAppInstanceServiceException;
import oracle.iam.provisioning.exception.ObjectNotFoundException;
import oracle.iam.provisioning.vo.FormField;
import oracle.iam.provisioning.vo.FormInfo;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;

public class ResourceFormAttrDataProvider extends AbstractDataProvider<ResourceFormAttrAdapterBean>
{
    private static final long serialVersionUID = 1L;

    @Override
    public void create(ResourceFormAttrAdapterBean e)
    {
    }

    @Override
    public void update(ResourceFormAttrAdapterBean e)
    {
    }

    @Override
    public void delete(ResourceFormAttrAdapterBean e)
    {
    }

    @Override
    public boolean exists(ResourceFormAttrAdapterBean e)
    {
        return false;
    }

    @Override
    public ResourceFormAttrAdapterBean lookup(ResourceFormAttrAdapterBean mab)
    {
    	return null;
    }

    /**
     * Does search for user attributes or resource form attributes.
     *
     * @see AbstractDataProvider#search(SearchCriteria, Set, HashMap)
     */
    @Override
    public List<ResourceFormAttrAdapterBean> search(SearchCriteria searchCriteria, Set<String> retAttrs, HashMap<String, Object> configParams)
    {
        List<ResourceFormAttrAdapterBean> results = new ArrayList<ResourceFormAttrAdapterBean>();
        String roId = null;

        //Lookup the operand value for Bind_id using a helper method.
        Object o = super.getCriteriaAttrValue(searchCriteria, new String[]{"Bind_id"});
        // Only a String operand is used. A missing Bind_id, or a value of any other type, leaves
        // roId null, and search returns an empty list.
        if (o instanceof String)
        {
            roId = o.toString();
        }
        //Return an empty list if there is no parameter to use.
        if (roId == null)
        {
            return results;
        }

        // The comparison is case-sensitive, so user takes the resource path. The USER string
        // itself is passed on and stamped as each bean's resource id.
        if ("USER".equals(roId))
        {
            //Special case for user attrs.
            results = retrieveUserAttrs(roId);
        }
        else
        {
	            results = retrieveResourceAttrs(roId);
        }

        return results;
    }

    /////////////////////
    // Helper Methods **
    /**
     * Translates FormField attributes to local adapter bean types.
     *
     * @param fInfo
     * @return
     */
    static List<ResourceFormAttrAdapterBean> toAdapterBeanAttrs(FormInfo fInfo)
    {
        List<ResourceFormAttrAdapterBean> raAttrs = new ArrayList<ResourceFormAttrAdapterBean>();
        // Produces one bean per form field, in the order getFormFields returns them, except the
        // skipped IT resource lookup fields; a form with no fields yields an empty list.
        List<FormField> formFields = fInfo.getFormFields();
        for (FormField ff : formFields)
        {
        	// IT resource lookup fields are skipped.
        	String type = ff.getType();
            // Only this type check ignores case. The display-hint checks below match exact case,
            // so a type of passwordfield gets no hint.
            if("ITResourceLookupField".equalsIgnoreCase(type))
            {
          	  continue;
            }

            ResourceFormAttrAdapterBean raBean = new ResourceFormAttrAdapterBean();
            // Every bean carries the form's name as its resource id, not the id that was searched
            // for.
            raBean.setResourceId(fInfo.getName());
            Map<String, Object> props = ff.getProperties();
            // The Lookup Code property is cast to String and is null when the property is absent.
            String lookupCode = (String) props.get("Lookup Code");
            raBean.setLookupCode(lookupCode);

            //Add the new target resource form attr to the results.
            raBean.setName(ff.getName());
            // The field label supplies the reference name, the display name and, further down, the
            // description; only name comes from the field name.
            raBean.setRefAttrName(ff.getLabel());
            raBean.setDisplayName(ff.getLabel());
            raBean.setEncrypted(ff.isEncrypted());
            // Avoid date type for now.
            if (ff.getVariantType() == null || !ff.getVariantType().equals("Date"))
            {
                // Default values are copied except for fields whose variant type is Date, which
                // keep a null default.
                raBean.setDefaultValue(ff.getDefaultValue());
            } //end if

            //TODO: How do I tell if reconciled attr is bulk updateable ? For now, assume all is not.
            raBean.setReadOnly(false);
            raBean.setBulkEnabled(false);
            raBean.setSearchable(true);

            // Every field starts as writable, not bulk enabled and searchable. PasswordField,
            // ComboBox and LookupField then set a display hint, while DOField forces read-only and
            // clears any default copied above. Other types get no hint.
            if ("PasswordField".equals(type))
            {
                raBean.setDisplayHint("PASSWORD");
            }
            else if ("DOField".equals(type))
            {
                // DO field is always read-only
            	raBean.setReadOnly(true);
                // DO fields carry no default value.
            	raBean.setDefaultValue(null);
            }
            else if ("ComboBox".equals(type))
            {
                raBean.setDisplayHint("CHOICE");
            }
            else if ("LookupField".equals(type))
            {
                raBean.setDisplayHint("INPUT_TEXT_LOV");
            }

            raBean.setDataType(ff.getVariantType());
            // The length goes through Long to an int. mandatory, keyField, createOnly and
            // itresource are never set here and stay null.
            raBean.setLength(Long.valueOf(ff.getLength()).intValue());
            raBean.setDescription(ff.getLabel());

            raAttrs.add(raBean);
        } //end for

        return raAttrs;
    }

    ///////////////
    // Private **
    private List<ResourceFormAttrAdapterBean> retrieveResourceAttrs(String id)
    {
        ApplicationInstanceInternalService appInstanceService = OIMClientFactory.getApplicationInstanceService();
        FormInfo fInfo = null;
        try
        {
            // The id is the Bind_id value. Access, not-found and generic service failures are each
            // wrapped in OIMRuntimeException.
            fInfo = appInstanceService.findParentFormDetailsForObject(id);
        }
        catch (AccessDeniedException e)
        {
            throw new OIMRuntimeException(e);
        }
        catch (ObjectNotFoundException e)
        {
            throw new OIMRuntimeException(e);
        }
        catch (GenericAppInstanceServiceException e)
        {
            throw new OIMRuntimeException(e);
        }

        return toAdapterBeanAttrs(fInfo);

    }

    @SuppressWarnings("rawtypes")
    private List<ResourceFormAttrAdapterBean> retrieveUserAttrs(String id)
    {
        List<ResourceFormAttrAdapterBean> results = new ArrayList<ResourceFormAttrAdapterBean>();
        ConfigManager configManager = OIMClientFactory.getConfigManager();

        Map<String, AttributeDefinition> attrs;
        try
        {
            // Fetches every user attribute definition, then walks them in the map's own iteration
            // order.
            attrs = configManager.getAttributes(Constants.Entity.USER);
            Iterator iter = attrs.values().iterator();
            while (iter.hasNext())
            {
                AttributeDefinition attrDef = (AttributeDefinition) iter.next();
                // Only attributes that are both read-only and system-controlled are skipped. A
                // read-only attribute that is not system-controlled is still listed.
                if (attrDef.isReadOnly() && attrDef.isSystemControlled())
                    continue;

                //Build the custom user object.
                ResourceFormAttrAdapterBean raBean = new ResourceFormAttrAdapterBean();
                raBean.setResourceId(id);
                //Add the user attr to the results.
                raBean.setName(attrDef.getBackendName());
                raBean.setDisplayName(attrDef.getDisplayName());
                raBean.setRefAttrName(attrDef.getDisplayName());
                // Encryption counts when it is set to anything other than clear, in any case:
                // ENCRYPTED gives true, while Clear or null gives false.
                raBean.setEncrypted(attrDef.getEncryption() != null && !"clear".equalsIgnoreCase(attrDef.getEncryption()));
                raBean.setLookupCode(attrDef.getLookupCode());
                if (raBean.getLookupCode() != null)
                {
                    raBean.setDisplayHint("CHOICE");
                }

                String displayType = attrDef.getDisplayType();
                // Entity-typed attributes get a list-of-values hint that overrides any CHOICE hint
                // from a lookup code. For usr_manager_key and act_key, the lookup code is also
                // replaced by a view object class name.
                if ("ENTITY".equals(displayType))
                {
                	raBean.setDisplayHint("INPUT_TEXT_LOV");
                	// Manager and organization references look up their view objects.
                	if(attrDef.getName().equals("usr_manager_key"))
                	{
                		raBean.setLookupCode("oracle.iam.ui.common.model.user.view.UserVO");
                	}
                	if (attrDef.getName().equals("act_key"))
                	{
                		raBean.setLookupCode("oracle.iam.ui.common.model.org.view.OrganizationVO");
                	}
                }
            
                Object dfVal = attrDef.getDefaultValue();
                // A missing default leaves the bean's default null; otherwise its toString form is
                // kept, and a null maximum size below becomes a length of 0.
                if (dfVal != null)
                    raBean.setDefaultValue(attrDef.getDefaultValue().toString());

                raBean.setBulkEnabled(attrDef.isBulkUpdatable());
                raBean.setSearchable(attrDef.isSearchable());
                raBean.setDataType(attrDef.getType());
                raBean.setLength(attrDef.getMaxSize() != null ? attrDef.getMaxSize().intValue() : 0);
                raBean.setDescription(attrDef.getDescription());
                
                // Required attributes are create-only; read-only attributes are
                // neither create-only nor mandatory.
                raBean.setCreateOnly(attrDef.isRequired());
                // Read-only attributes end with createOnly and mandatory both false. For other
                // attributes mandatory is never set and stays null, and readOnly is never set on
                // user beans.
                if (attrDef.isReadOnly())
                {
                    raBean.setCreateOnly(false);
                    raBean.setMandatory(false);
                }
                
                results.add(raBean);
            }
        }
        catch (NoSuchEntityException e)
        {
            throw new OIMRuntimeException(e);
        }
        catch (oracle.iam.configservice.exception.AccessDeniedException e)
        {
            // The configuration service's AccessDeniedException is written fully qualified because
            // the imported AccessDeniedException is the platform one caught in
            // retrieveResourceAttrs.
            throw new OIMRuntimeException(e);
        }
        catch (ConfigManagerException e)
        {
            throw new OIMRuntimeException(e);
        }

        return results;
    }
}
