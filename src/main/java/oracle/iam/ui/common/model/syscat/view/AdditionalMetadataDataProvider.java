/*
 * Read-only data provider that builds additional-metadata beans for one attribute. search reads
 * the entity type, attribute name, view object name, mode and data type from the criteria and,
 * where possible, resolves the attribute's definition through the catalog application module. It
 * then emits one bean for each property of that entity type that fits the attribute's data type,
 * with the value normalized by getSanitizeAttrPropertyVal. create, update and delete do nothing,
 * exists always returns false and lookup always returns null.
 */
package oracle.iam.ui.common.model.syscat.view;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oracle.adf.model.BindingContext;
import oracle.adf.model.bc4j.DCJboDataControl;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.jbo.AttributeDef;
import oracle.jbo.ViewObject;

public class AdditionalMetadataDataProvider extends AbstractDataProvider {
    private static final long serialVersionUID = 1L;

    public AdditionalMetadataDataProvider() {
        super();
    }

    public void create(ModelAdapterBean e) throws OIMRuntimeException {
    }

    public void update(ModelAdapterBean e) throws OIMRuntimeException {
    }

    public void delete(ModelAdapterBean e) throws OIMRuntimeException {
    }

    public boolean exists(ModelAdapterBean e) throws OIMRuntimeException {
        return false;
    }

    public ModelAdapterBean lookup(ModelAdapterBean mab) throws OIMRuntimeException {
        return null;
    }

    /**
     * Returns null unless both names are given, the view object is found in CatalogAMDataControl
     * of the current binding context, and that view object has an attribute with the given name.
     * getAttributeIndexOf yields -1 for an unknown name.
     */
    private AttributeDef getAttributeDef(String voName, String attrName) {
        AttributeDef attrDef = null;
        ViewObject vo = null;
        if (attrName != null) {
            if (voName != null) {
                BindingContext bindingContext = BindingContext.getCurrent();
                // the view object is looked up in the catalog data control only
                DCJboDataControl dc = (DCJboDataControl)bindingContext.get("CatalogAMDataControl");
                vo = dc.getApplicationModule().findViewObject(voName);
            }
            if (vo != null) {
                int attrIndex = vo.getAttributeIndexOf(attrName);
                if (attrIndex != -1) {
                    attrDef = vo.getAttributeDef(attrIndex);
                }
            }
        }
        return attrDef;
    }

    /**
     * Reads the raw property from the attribute definition, then turns checkbox properties into
     * "true" or "false": "Y" or "y" becomes true, and any other or missing value becomes false.
     * Properties of other widget types, such as ldapSyncAttrName, pass through unchanged and may
     * be null.
     */
    private String getSanitizeAttrPropertyVal(AttributeDef attrDef, String attrPropKey) {
        String attrPropVal = null;
        if (attrDef != null) {
            attrPropVal = (String)attrDef.getProperty(attrPropKey);
        }
        AdditionalMetaData amd = AdditionalMetaData.getAdditionalMetaDataByKey(attrPropKey);
        if (amd != null) {
            if ("checkbox".equals(amd.getWdigetType())) {
                if (attrPropVal == null) {
                    attrPropVal = "false";
                } else {
                    attrPropVal = "Y".equalsIgnoreCase(attrPropVal) ? "true" : "false";
                }
            }
        }
        return attrPropVal;
    }

    public List search(SearchCriteria searchCriteria, Set retAttrs, HashMap configParams) throws OIMRuntimeException {
        List<AdditionalMetadataAdapterBean> results = new ArrayList<AdditionalMetadataAdapterBean>();
        String entityType = null;
        String entitySubtype = null;
        String attrName = null;
        String voName = null;
        // Mode defaults to "add" and is replaced only when the criteria hold a String under
        // Bind_mode. Its value is stored in each bean's entity subtype field.
        String mode = "add";
        String key = null;
        String widgetType = null;
        String val = null;
        String attrDataType = null;
        List<AdditionalMetaData> metaData = null;
        AdditionalMetadataAdapterBean sbean;
        Object o;
        // A criterion is used only when its value is a String; a value of any other type leaves
        // the local at its default.
        o = super.getCriteriaAttrValue(searchCriteria,
                                       new String[] { "entityType" });
        if (o instanceof String) {
            entityType = o.toString();
        }
        o = super.getCriteriaAttrValue(searchCriteria,
                                       new String[] { "entitySubtype" });
        if (o instanceof String) {
            entitySubtype = o.toString();
        }
        o = getCriteriaAttrValue(searchCriteria,
                                 new String[] { "attrName", "Bind_attrName" });
        if (o instanceof String) {
            attrName = o.toString();
        }
        o = getCriteriaAttrValue(searchCriteria,
                                 new String[] { "voName", "Bind_voName" });
        if (o instanceof String) {
            voName = o.toString();
        }
        o = super.getCriteriaAttrValue(searchCriteria,
                                       new String[] { "Bind_mode" });
        if (o instanceof String) {
            mode = o.toString();
        }
        o = getCriteriaAttrValue(searchCriteria,
                                 new String[] { "Bind_attrDataType" });
        if (o instanceof String) {
            attrDataType = o.toString();
        }
        // A resolved attribute definition overrides Bind_attrDataType. An AttributeType property
        // of "Picklist" gives Picklist; otherwise the Java type name is used, for example
        // java.lang.String.
        AttributeDef attrDef = getAttributeDef(voName, attrName);
        if (attrDef != null) {
            o = attrDef.getProperty("AttributeType");
            if ((o instanceof String) && "Picklist".equals(o)) {
                attrDataType = o.toString();
            } else {
                attrDataType = attrDef.getJavaType().getName();
            }
        }
        metaData = AdditionalMetaData.getAdditionalMetaDataByEntityType(entityType);
        // Example: entity type RESOURCE with a java.lang.String attribute yields beans for
        // oimEncrypted, oimEntitlement and oimBulkUpdate in that order and skips
        // searchablePicklist. A null data type yields no beans, and so does CATALOG.
        for (AdditionalMetaData md : metaData) {
            if (!md.isAttributePropertyAllowed(attrDataType)) {
                continue;
            }
            key = md.getKey();
            widgetType = md.getWdigetType();
            val = getSanitizeAttrPropertyVal(attrDef, key);
            sbean = new AdditionalMetadataAdapterBean();
            sbean.setName(key);
            sbean.setDatatype(widgetType);
            sbean.setValue(val);
            sbean.setAttrName(attrName);
            sbean.setEntitySubtype(mode);
            results.add(sbean);
        }
        return results;
    }
}
