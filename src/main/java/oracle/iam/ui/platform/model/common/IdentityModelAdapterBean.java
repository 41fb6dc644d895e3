/*
 * Adapts an Identity's attribute map to the ModelAdapterBean contract, with subclasses supplying
 * the Identity and its entity type. Every attribute-type query is answered from the entity's
 * attribute definitions, which are fetched from the configuration service on first use and then
 * cached in the bean; a name with no definition makes the queries return false or null.
 * setAttribute uses the same definitions to convert an incoming value to the type the backend
 * expects before writing it onto the Identity.
 */
package oracle.iam.ui.platform.model.common;

import java.util.Map;

import oracle.iam.configservice.api.Constants;
import oracle.iam.configservice.exception.AccessDeniedException;
import oracle.iam.configservice.exception.ConfigManagerException;
import oracle.iam.configservice.exception.NoSuchEntityException;
import oracle.iam.configservice.vo.AttributeDefinition;
import oracle.iam.identity.vo.Identity;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.jbo.Row;

public abstract class IdentityModelAdapterBean extends MapModelAdapterBean {

    private static final long serialVersionUID = 1L;
    // Attribute definitions of identity fields
    private Map<String, AttributeDefinition> attributeDefinitions = null;

    // Abstract methods
    public abstract void setIdentity(Identity identity);

    public abstract Identity getIdentity();

    public abstract Constants.Entity getEntityType();

    public IdentityModelAdapterBean() {
        super();
    }

    public IdentityModelAdapterBean(Row row) {
        super(row);
    }

    public IdentityModelAdapterBean(Row row, boolean deferChildren) {
        super(row, deferChildren);
    }

    // /////////////////////////////
    // ABstract method implementation
    // //////////////////////////////

    /*
     * (non-Javadoc)
     * @see
     * oracle.iam.ui.platform.model.common.ModelAdapterBean#isBooleanAttribute(
     * java.lang.String)
     */
    @Override
    protected boolean isBooleanAttribute(String attrName) {

        AttributeDefinition attrDef = getAttributeDefinition(attrName);

        if (attrDef != null) {
            String displayType = attrDef.getDisplayType();
            // Display types are compared case-insensitively with the enum's string form, so a
            // definition with a null display type is simply not a checkbox.
            return Constants.DisplayType.CHECKBOX.toString().equalsIgnoreCase(displayType);
        }

        return false;
    }

    /*
     * (non-Javadoc)
     * @see
     * oracle.iam.ui.platform.model.common.ModelAdapterBean#isLOVAttribute(java
     * .lang.String)
     */
    @Override
    protected boolean isLOVAttribute(String attrName) {
        AttributeDefinition attrDef = getAttributeDefinition(attrName);
        if (attrDef != null) {
            String displayType = attrDef.getDisplayType();
            return Constants.DisplayType.LOV.toString().equalsIgnoreCase(displayType);
        }
        return false;
    }

    /*
     * (non-Javadoc)
     * @see
     * oracle.iam.ui.platform.model.common.ModelAdapterBean#isMLSAttribute(java
     * .lang.String)
     */
    @Override
    protected boolean isMLSAttribute(String attrName) {
        AttributeDefinition attrDef = getAttributeDefinition(attrName);
        if (attrDef != null) {
            return attrDef.isMLS();
        }
        return false;
    }

    /*
     * (non-Javadoc)
     * @see
     * oracle.iam.ui.platform.model.common.ModelAdapterBean#isMRAttribute(java
     * .lang.String)
     */
    @Override
    protected boolean isMRAttribute(String attrName) {
        AttributeDefinition attrDef = getAttributeDefinition(attrName);
        if (attrDef != null) {
            // Both the definition's multi-represented flag and the inherited isFAEnabled check
            // must hold.
            return attrDef.isMultiRepresented() && isFAEnabled();
        }
        return false;
    }

    /*
     * (non-Javadoc)
     * @see
     * oracle.iam.ui.platform.model.common.ModelAdapterBean#isMVAAttribute(java
     * .lang.String)
     */
    @Override
    protected boolean isMVAAttribute(String attrName) {
        AttributeDefinition attrDef = getAttributeDefinition(attrName);
        if (attrDef != null) {
            // A multi-valued definition counts only when the inherited isXEEnabled check also
            // holds.
            return attrDef.isMultiValued() && isXEEnabled();
        }
        return false;
    }

    /*
     * (non-Javadoc)
     * @see
     * oracle.iam.ui.platform.model.common.ModelAdapterBean#isCustomAttribute
     * (java.lang.String)
     */
    @Override
    protected boolean isCustomAttribute(String attrName) {

        AttributeDefinition attrDef = getAttributeDefinition(attrName);
        if (attrDef != null) {
            return attrDef.isCustomAttribute();
        }
        return false;
    }

    /*
     * (non-Javadoc)
     * @see
     * oracle.iam.ui.platform.model.common.ModelAdapterBean#isDateAttribute(
     * java.lang.String)
     */
    @Override
    protected boolean isDateAttribute(String attrName) {
        boolean isDateType = false;
        AttributeDefinition attrDef = getAttributeDefinition(attrName);
        if (attrDef != null) {
            String displayType = attrDef.getDisplayType();
            // Only the DATE_ONLY display type counts as a date; a null display type yields false.
            isDateType =
                    displayType != null ?
                    Constants.DisplayType.DATE_ONLY.toString().equalsIgnoreCase(displayType) :
                    false;
        }
        return isDateType;
    }

    /*
     * (non-Javadoc)
     * @see
     * oracle.iam.ui.platform.model.common.ModelAdapterBean#getLookUpType(java
     * .lang.String)
     */
    @Override
    protected String getLookUpType(String attrName) {
        String lookUpType = null;
        AttributeDefinition attrDef = getAttributeDefinition(attrName);
        if (attrDef != null) {
            lookUpType = attrDef.getLookupCode();
        }
        return lookUpType;

    }

    // Loads the entity's attribute definitions once and caches them
    private AttributeDefinition getAttributeDefinition(String attrName) {
        try {
            // Loaded once per bean, so getEntityType is consulted only on the first lookup. When
            // the fetch fails the cache stays null, the failure is rethrown as OIMRuntimeException
            // with its message and cause, and the next call tries again.
            if (attributeDefinitions == null) {
                attributeDefinitions =
                        OIMClientFactory.getConfigManager().getAttributes(getEntityType());
            }
            return attributeDefinitions.get(attrName);
        } catch (NoSuchEntityException e) {
            throw new OIMRuntimeException(e.getMessage(), e);
        } catch (AccessDeniedException e) {
            throw new OIMRuntimeException(e.getMessage(), e);
        } catch (ConfigManagerException e) {
            throw new OIMRuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Reads go straight to the Identity returned by the subclass, so values come from whatever
     * Identity it currently holds.
     */
    @Override
    public Map<String, Object> getAttributeMap() {
        return getIdentity().getAttributes();
    }

    @Override
    public void setAttribute(String key, Object value) {

        AttributeDefinition adef = getAttributeDefinition(key);
        // The key is expected to name a defined attribute, since its backend data type is read
        // from the definition.
        String oimDataType = adef.getType();

        Object valueCastedToOimDataType = null;

        // Check whether OIM is expecting boolean type
        if (isBooleanAttribute(key)) {
            // For checkbox attributes a null value is treated as an empty string, converted by the
            // inherited boolean helper, and stored as the String "true" or "false" rather than a
            // Boolean.
            value = (value != null ? value : "");
            valueCastedToOimDataType =
                    convertBackendValueToBoolean(value.toString()).booleanValue() ? "true" : "false";
        } else {
            // Translate the value to OIM expected data type
            valueCastedToOimDataType = getCastedValue(value, oimDataType);
        }
        // Either way the Identity receives the converted value; non-checkbox values go through the
        // inherited getCastedValue with the definition's data type.
        getIdentity().setAttribute(key, valueCastedToOimDataType);
    }

}
