/*
 * Shared table access for the policy engine managers. Three EntitySearch descriptors map entity
 * attributes to columns, and search turns each matching row into a typed entity. update and
 * nextKey each run one statement on a connection borrowed from DirectDB and always handed back. A
 * rule's condition is stored as Base64 text of a Java-serialized object: writeCondition produces
 * it on save and readCondition decodes it during search. Create paths call nextKey first, then
 * pass the new key to update.
 */
package oracle.iam.policyengine.impl;

import com.selmedor.xl.util.DirectDB;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.iam.platform.entitymgr.impl.EntitySearch;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.policyengine.vo.Condition;
import oracle.iam.policyengine.vo.PolicyEngineEntity;

/**
 * The tables of the policy engine's services: policy types (PE_POLICY_TYPE), policies (PE_POLICY), rules
 * (PE_RULE, the condition serialized), the ordered rules of a policy (PE_POLICY_RULE) and the
 * values a rule returns (PE_RULE_RETURN_VALUE). An entity's id is its key; its attributes "name",
 * "description" and "typeId" are the table's columns, and a rule's "condition" its condition.
 */
class PolicyEngineTables {

    /**
     * Each pair maps an entity attribute name to its column, and "id" maps to the key column,
     * which is also passed as the second argument.
     */
    static final EntitySearch TYPES = new EntitySearch("PE_POLICY_TYPE", "TYPE_KEY",
            new String[][] {{"id", "TYPE_KEY"}, {"name", "TYPE_NAME"}}, null);

    static final EntitySearch POLICIES = new EntitySearch("PE_POLICY", "POLICY_KEY",
            new String[][] {{"id", "POLICY_KEY"}, {"name", "POLICY_NAME"}, {"description", "POLICY_DESCRIPTION"},
                    {"typeId", "TYPE_KEY"}}, null);

    static final EntitySearch RULES = new EntitySearch("PE_RULE", "RULE_KEY",
            new String[][] {{"id", "RULE_KEY"}, {"name", "RULE_NAME"}, {"description", "RULE_DESCRIPTION"},
                    {"typeId", "TYPE_KEY"}, {"condition", "RULE_CONDITION"}}, null);

    /** The entities found, each with the attributes asked for (all for none). */
    static <T extends PolicyEngineEntity> List<T> search(EntitySearch entities, Class<T> kind,
            SearchCriteria criteria, Set<String> returnAttributes, Map<String, Object> configParams) throws Exception {
        List<T> found = new ArrayList<T>();
        for (Map<String, Object> row : entities.search(criteria, returnAttributes, configParams)) {
            T entity = kind.newInstance();
            // The entity id is read from the row's entry under the empty-string name and removed,
            // and the "id" entry is dropped too, so neither is copied into the attribute map
            // below.
            entity.setEntityId((String) row.remove(""));
            row.remove("id");
            for (Map.Entry<String, Object> attribute : row.entrySet()) {
                Object value = attribute.getValue();
                // Conditions are decoded into Condition objects and type ids are forced to String,
                // matching the types that setTypeId and the rule save path use. Null values pass
                // through unchanged.
                if (value != null && attribute.getKey().equals("condition"))
                    value = readCondition(value.toString());
                else if (value != null && attribute.getKey().equals("typeId"))
                    value = value.toString();
                entity.setAttribute(attribute.getKey(), value);
            }
            found.add(entity);
        }
        return found;
    }

    static <T extends PolicyEngineEntity> T details(EntitySearch entities, Class<T> kind, String id,
            Set<String> returnAttributes) throws Exception {
        List<T> found = search(entities, kind, new SearchCriteria("id", id, SearchCriteria.Operator.EQUAL),
                returnAttributes, null);
        // The id criterion matches at most one key, so the first row, if any, is the entity, and
        // no row gives null.
        return found.isEmpty() ? null : found.get(0);
    }

    static Condition readCondition(String text) throws Exception {
        // Reverses writeCondition by turning Base64 text into bytes and then into a Java object
        // cast to Condition. Text written from another class fails the cast with
        // ClassCastException.
        return (Condition) new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(text))).readObject();
    }

    static String writeCondition(Object condition) throws Exception {
        // A null condition stores a null column rather than an encoded null object.
        if (condition == null)
            return null;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(condition);
        out.close();
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    /** Runs the statement with its values; a null value is a null parameter. */
    static void update(String sql, Object... values) throws Exception {
        Connection con = DirectDB.getConnection();
        try {
            PreparedStatement ps = con.prepareStatement(sql);
            // JDBC parameters are 1-based, so values[0] fills the first placeholder.
            for (int i = 0; i < values.length; i++)
                ps.setObject(i + 1, values[i]);
            ps.executeUpdate();
            ps.close();
        } finally {
            DirectDB.returnConnection(con);
        }
    }

    static String nextKey(String sequence) throws Exception {
        Connection con = DirectDB.getConnection();
        try {
            Statement st = con.createStatement();
            // Reads the next value of the named database sequence. Every call uses up a value,
            // even when the insert that follows fails.
            ResultSet rs = st.executeQuery("SELECT " + sequence + ".NEXTVAL FROM DUAL");
            rs.next();
            String key = rs.getString(1);
            rs.close();
            st.close();
            return key;
        } finally {
            DirectDB.returnConnection(con);
        }
    }
}
