/*
 * Reads and writes request data sets in two tables: one REQUEST_DATASET row per set, found by its
 * unique name, and one REQUEST_DATASET_ATTR row per attribute reference, keyed by the set's
 * RDS_KEY and numbered by RDA_ORDER. Reading builds RequestDataSet values with their references in
 * RDA_ORDER. Creating inserts the set and then its references under the key read back by name.
 * Updating rewrites the set's entity and operation and replaces all of its references.
 */
package oracle.iam.request.impl;

import java.util.ArrayList;
import java.util.List;

import oracle.iam.platform.utils.DBQuery;
import oracle.iam.platform.utils.vo.OIMType;
import oracle.iam.request.api.RequestDataSetService;
import oracle.iam.request.dataset.vo.AttributeReference;
import oracle.iam.request.dataset.vo.RequestDataSet;
import oracle.iam.request.exception.RequestServiceException;

/**
 * The request data sets over the database: a REQUEST_DATASET row for each set (its name, the
 * entity it is for: the entity type's name or a resource object's, its operation) and its
 * attribute references in REQUEST_DATASET_ATTR, in their order.
 */
public class RequestDataSetServiceImpl implements RequestDataSetService {

    public List<RequestDataSet> getRequestDataSets(OIMType entityType, String entityName) throws RequestServiceException {
        // A given entity name wins over the entity type, so a resource object's sets are found by
        // its name and all others by the type's value.
        String entity = entityName != null ? entityName : entityType.getValue();
        List<RequestDataSet> dataSets = new ArrayList<RequestDataSet>();
        // Sets come back sorted by name, each with one more query for its references. No matching
        // set gives an empty list.
        for (String[] row : DBQuery.rows("SELECT RDS_KEY, RDS_NAME, RDS_ENTITY, RDS_OPERATION FROM REQUEST_DATASET"
                + " WHERE RDS_ENTITY = ? ORDER BY RDS_NAME", entity)) {
            RequestDataSet dataSet = new RequestDataSet(row[1], row[2]);
            dataSet.setOperation(row[3]);
            for (String[] attr : DBQuery.rows("SELECT RDA_NAME, RDA_ATTR_REF, RDA_TYPE, RDA_LENGTH, RDA_WIDGET, RDA_REQUIRED,"
                    + " RDA_AVAILABLE_IN_BULK FROM REQUEST_DATASET_ATTR WHERE RDS_KEY = ? ORDER BY RDA_ORDER", Long.valueOf(row[0]))) {
                AttributeReference reference = new AttributeReference(attr[0], attr[1]);
                reference.setType(attr[2]);
                // A null length becomes 0; a non-numeric one makes Integer.parseInt throw
                // NumberFormatException.
                reference.setLength(attr[3] == null ? 0 : Integer.parseInt(attr[3]));
                reference.setWidget(attr[4]);
                // The flags are stored as "1" for true, so any other stored value, null included,
                // reads as false.
                reference.setRequired("1".equals(attr[5]));
                reference.setAvailableInBulk("1".equals(attr[6]));
                dataSet.getAttributeReferences().add(reference);
            }
            dataSets.add(dataSet);
        }
        return dataSets;
    }

    public void createRequestDataSet(RequestDataSet dataSet) throws RequestServiceException {
        // A null name or a name already in use is refused before anything is written, since key
        // looks sets up by name alone.
        if (dataSet.getName() == null || key(dataSet.getName()) != null) {
            throw new RequestServiceException("A request data set needs a name of its own: " + dataSet.getName());
        }
        DBQuery.update("INSERT INTO REQUEST_DATASET (RDS_KEY, RDS_NAME, RDS_ENTITY, RDS_OPERATION)"
            + " VALUES (REQUEST_DATASET_SEQ.NEXTVAL, ?, ?, ?)", dataSet.getName(), dataSet.getEntity(), dataSet.getOperation());
        // The new row's key comes from the sequence inside the insert, so it is read back by name
        // before the references are written under it.
        saveAttributes(key(dataSet.getName()), dataSet);
    }

    public void updateRequestDataSet(RequestDataSet dataSet) throws RequestServiceException {
        Long key = key(dataSet.getName());
        if (key == null) {
            throw new RequestServiceException("No request data set " + dataSet.getName());
        }
        DBQuery.update("UPDATE REQUEST_DATASET SET RDS_ENTITY = ?, RDS_OPERATION = ? WHERE RDS_KEY = ?",
            dataSet.getEntity(), dataSet.getOperation(), key);
        // Old references are deleted and the current list is written again, so removed references
        // disappear and the order is renumbered from 0. The name cannot be changed here, because
        // it is how the set is found.
        DBQuery.update("DELETE FROM REQUEST_DATASET_ATTR WHERE RDS_KEY = ?", key);
        saveAttributes(key, dataSet);
    }

    private static Long key(String name) {
        // Gives null when no set has the name: createRequestDataSet requires that null and
        // updateRequestDataSet refuses it.
        String key = DBQuery.value("SELECT RDS_KEY FROM REQUEST_DATASET WHERE RDS_NAME = ?", name);
        return key == null ? null : Long.valueOf(key);
    }

    private static void saveAttributes(Long key, RequestDataSet dataSet) {
        // Orders run 0, 1, 2 in list order, so getRequestDataSets reads the references back in the
        // order they were saved. Booleans are stored as "1" or "0".
        int order = 0;
        for (AttributeReference reference : dataSet.getAttributeReferences()) {
            DBQuery.update("INSERT INTO REQUEST_DATASET_ATTR (RDS_KEY, RDA_ORDER, RDA_NAME, RDA_ATTR_REF, RDA_TYPE, RDA_LENGTH,"
                + " RDA_WIDGET, RDA_REQUIRED, RDA_AVAILABLE_IN_BULK) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", key, order++,
                reference.getName(), reference.getAttrRef(), reference.getType(), reference.getLength(),
                reference.getWidget(), reference.isRequired() ? "1" : "0", reference.isAvailableInBulk() ? "1" : "0");
        }
    }
}
