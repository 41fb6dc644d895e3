/*
 * Reads form definitions straight from the database through DBQuery: the process form of a
 * resource object, and the child forms of a form. Both public lookups pass their SDK rows to
 * withFields. withFields runs one query for the fields of each form and one for the properties of
 * each field.
 */
package oracle.iam.provisioning.impl;

import java.util.ArrayList;
import java.util.List;

import oracle.iam.platform.utils.DBQuery;
import oracle.iam.provisioning.api.ApplicationInstanceInternalService;
import oracle.iam.provisioning.exception.FormNotFoundException;
import oracle.iam.provisioning.exception.GenericAppInstanceServiceException;
import oracle.iam.provisioning.exception.ObjectNotFoundException;
import oracle.iam.provisioning.vo.FormField;
import oracle.iam.provisioning.vo.FormInfo;

/**
 * The forms of resource objects over the database: a resource object (OBJ) reaches its process
 * form through its process (PKG) and that process's task definition (TOS.SDK_KEY); the form's
 * fields are its SDC rows and their properties the SDP rows.
 */
public class ApplicationInstanceInternalServiceImpl implements ApplicationInstanceInternalService {

    public FormInfo findParentFormDetailsForObject(String objectName)
            throws ObjectNotFoundException, GenericAppInstanceServiceException {
        // Rows are ordered by PKG_KEY and only the first is used, so an object with several
        // processes yields the form of its lowest-keyed process.
        List<String[]> forms = DBQuery.rows("SELECT k.SDK_KEY, k.SDK_NAME, k.SDK_DESCRIPTION, k.SDK_LATEST_VERSION, k.SDK_ACTIVE_VERSION FROM OBJ o, PKG p, TOS t, SDK k"
            + " WHERE o.OBJ_NAME = ? AND p.OBJ_KEY = o.OBJ_KEY AND t.PKG_KEY = p.PKG_KEY AND k.SDK_KEY = t.SDK_KEY"
            + " ORDER BY p.PKG_KEY", objectName);
        // The list is empty both when no object has the name and when the object has no process
        // with a form, and both cases throw ObjectNotFoundException.
        if (forms.isEmpty()) {
            throw new ObjectNotFoundException("No process form for resource object " + objectName);
        }
        return withFields(forms.get(0));
    }

    public List<FormInfo> findChildForms(String parentFormKey) throws FormNotFoundException, GenericAppInstanceServiceException {
        // parentFormKey must be numeric, or Long.valueOf throws NumberFormatException; this check
        // makes an unknown key fail, while a known form with no children gives an empty list.
        if (DBQuery.value("SELECT SDK_KEY FROM SDK WHERE SDK_KEY = ?", Long.valueOf(parentFormKey)) == null) {
            throw new FormNotFoundException("No form has the key " + parentFormKey);
        }
        List<FormInfo> children = new ArrayList<FormInfo>();
        for (String[] row : DBQuery.rows("SELECT k.SDK_KEY, k.SDK_NAME, k.SDK_DESCRIPTION, k.SDK_LATEST_VERSION, k.SDK_ACTIVE_VERSION FROM SDH h, SDK k"
                + " WHERE h.SDH_PARENT_KEY = ? AND k.SDK_KEY = h.SDH_CHILD_KEY ORDER BY k.SDK_KEY", Long.valueOf(parentFormKey))) {
            children.add(withFields(row));
        }
        return children;
    }

    /**
     * The form of an SDK row (key, name, description, latest and active versions) with its fields,
     * not its system columns (the key, version, row version ... columns its handlers add, SDC_DEFAULT 1).
     */
    private static FormInfo withFields(String[] sdk) {
        // Positions 0 to 4 follow the SELECT lists of both callers: key, name, description, latest
        // version and active version.
        FormInfo form = new FormInfo(Long.parseLong(sdk[0]), sdk[1]);
        form.setDescription(sdk[2]);
        form.setLatestVersion(sdk[3]);
        form.setActiveVersion(sdk[4]);
        // Only fields with SDC_DEFAULT null or '0' are kept; SDC_KEY breaks ties between equal
        // SDC_ORDER values, so the order is stable.
        for (String[] row : DBQuery.rows("SELECT SDC_KEY, SDC_NAME, SDC_LABEL, SDC_FIELD_TYPE, SDC_VARIANT_TYPE,"
                + " SDC_SQL_LENGTH, SDC_DEFAULT_VALUE, SDC_ENCRYPTED FROM SDC WHERE SDK_KEY = ? AND (SDC_DEFAULT IS NULL OR SDC_DEFAULT = '0')"
                + " ORDER BY SDC_ORDER, SDC_KEY",
                form.getFormKey())) {
            FormField field = new FormField();
            field.setName(row[1]);
            field.setLabel(row[2]);
            field.setType(row[3]);
            field.setVariantType(row[4]);
            // A null length becomes 0.
            field.setLength(row[5] == null ? 0 : Long.parseLong(row[5]));
            field.setDefaultValue(row[6]);
            // A value of '1', or 'true' in any case such as 'TRUE', marks the field encrypted;
            // null, '0' or anything else leaves it plain.
            field.setEncrypted("1".equals(row[7]) || "true".equalsIgnoreCase(row[7]));
            for (String[] property : DBQuery.rows("SELECT SDP_PROPERTY_NAME, SDP_PROPERTY_VALUE FROM SDP WHERE SDC_KEY = ?",
                    Long.valueOf(row[0]))) {
                // If one field has two rows with the same property name, the later put replaces
                // the earlier value.
                field.getProperties().put(property[0], property[1]);
            }
            form.getFormFields().add(field);
        }
        return form;
    }
}
