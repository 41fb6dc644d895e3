/*
 * Turns the entity attributes of a request into the parent and child data maps used for account
 * provisioning. populateAccountDataInOrchastration walks each attribute and looks up its attribute
 * reference in the request data set. A plain attribute's value goes into parentData, keyed by the
 * reference's attrRef. An attribute with children becomes one ChildTableRecord, built by
 * getChildTableRecordList and appended to the list in childData under that attrRef. Both maps are
 * supplied by the caller and filled in place.
 */
package oracle.iam.provisioning.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oracle.iam.provisioning.vo.ChildTableRecord;
import oracle.iam.request.dataset.vo.AttributeReference;
import oracle.iam.request.dataset.vo.RequestDataSet;
import oracle.iam.request.vo.RequestBeneficiaryEntityAttribute;
import oracle.iam.requestactions.plugins.PluginUtil;

public class ProvisioningPluginUtil {


    /**
     * Builds a single record for one child-table row, appends it to the given list and returns
     * that same list. The row key is copied over. The action is set only when its enum name is
     * Add, Modify or Delete, ignoring case; any other name leaves it unset.
     */
    public static ArrayList<ChildTableRecord> getChildTableRecordList(List<AttributeReference> childAttrRefList, RequestBeneficiaryEntityAttribute entityDataAttribute, ArrayList<ChildTableRecord> childTableRecordList)
    {

        List<RequestBeneficiaryEntityAttribute> childTableAttributes = entityDataAttribute.getChildAttributes();
        ChildTableRecord childTableRecord =  new ChildTableRecord();

        entityDataAttribute.getRowKey();
        childTableRecord.setRowKey(entityDataAttribute.getRowKey());
        if ("Add".equalsIgnoreCase(entityDataAttribute.getAction().name()))
        {
            childTableRecord.setAction(ChildTableRecord.ACTION.Add);
        }
        if ("Modify".equalsIgnoreCase(entityDataAttribute.getAction().name()))
        {
            childTableRecord.setAction(ChildTableRecord.ACTION.Modify);
        }
        if ("Delete".equalsIgnoreCase(entityDataAttribute.getAction().name()))
        {
            childTableRecord.setAction(ChildTableRecord.ACTION.Delete);
        }
        HashMap<String, Object> childRecordAttributesMap = new HashMap<String, Object>();

        // map each child attribute reference to the value of the child attribute with the same name
        for (AttributeReference childAttrRef : childAttrRefList) {
            String childAttrRefValue = childAttrRef.getAttrRef();
            String childAttrNameValue = childAttrRef.getName();

            // Names are compared ignoring case, and the first match wins. A reference with no
            // matching child attribute adds no entry, so the child data may hold fewer keys than
            // childAttrRefList.
            for (RequestBeneficiaryEntityAttribute childTableAttribute : childTableAttributes) {
                if (childAttrNameValue.equalsIgnoreCase(childTableAttribute.getName())) {
                    childRecordAttributesMap.put(childAttrRefValue, childTableAttribute.getValue());
                    break;
                }
            }

        }
        childTableRecord.setChildData(childRecordAttributesMap);
        childTableRecordList.add(childTableRecord);

        return childTableRecordList;
    }

    public static void populateAccountDataInOrchastration(HashMap<String, Object> parentData, HashMap<String, ArrayList<ChildTableRecord>> childData, List<RequestBeneficiaryEntityAttribute> entityDataAttributes, RequestDataSet requestDataSet) {
        for (RequestBeneficiaryEntityAttribute entityDataAttribute : entityDataAttributes) {
            // When no reference is found, attrRefValue stays null, so a plain attribute is stored
            // under a null key.
            AttributeReference attrRef = PluginUtil.getAttributeReference(entityDataAttribute.getName(), requestDataSet);
            String attrRefValue = null;
            if (attrRef != null) {
                attrRefValue = attrRef.getAttrRef();
            }
            // if entity attribute is child table

            if (entityDataAttribute.hasChild()) {
                List<AttributeReference> childAttrRefList = attrRef.getAttributeReference();
                // Rows of the same child table share one attrRef, so they pile up in one list. For
                // example, two rows of one table give a list of two records.
                if(childData.containsKey(attrRefValue))
                {
                    ArrayList<ChildTableRecord> existingChildTableRecordList = childData.get(attrRefValue);
                    existingChildTableRecordList = getChildTableRecordList( childAttrRefList,  entityDataAttribute,  existingChildTableRecordList);
                    childData.put(attrRefValue, existingChildTableRecordList);
                }
                else
                {

                    ArrayList<ChildTableRecord> newChildTableRecordList = new ArrayList<ChildTableRecord>();

                    newChildTableRecordList = getChildTableRecordList( childAttrRefList,  entityDataAttribute, newChildTableRecordList);
                    childData.put(attrRefValue, newChildTableRecordList);
                }
            } else {
                parentData.put(attrRefValue, ProvisioningUtil.getEntityAttributeValue(entityDataAttribute.getValue()));
            }
        }
    }

}
