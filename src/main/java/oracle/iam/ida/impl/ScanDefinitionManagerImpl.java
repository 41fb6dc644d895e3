/*
 * Stores scan definitions in IDA_SCAN_DEFN, one row each, with the whole definition as XML text
 * from JAXBProcessor beside its owner and name columns. create and modify share write, which binds
 * owner, XML and name in that order. search first finds matching rows through the EntitySearch
 * over the name and owner attributes, then reads each row's XML by key and turns it back into a
 * ScanDefinition. Every method takes a DirectDB connection and returns it in a finally block.
 */
package oracle.iam.ida.impl;

import com.selmedor.xl.util.DirectDB;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.iam.certification.vo.util.jaxb.JAXBProcessor;
import oracle.iam.ida.api.ScanDefinitionManager;
import oracle.iam.ida.vo.ScanDefinition;
import oracle.iam.platform.entitymgr.impl.EntitySearch;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;

/**
 * The identity audit scan definitions over the table IDA_SCAN_DEFN: a row a definition, its XML
 * (JAXBProcessor) under its name and owner.
 */
public class ScanDefinitionManagerImpl implements ScanDefinitionManager {

    /**
     * Maps the search attribute names name and ownerId to the SCAN_DEFN_NAME and SCAN_DEFN_OWNER
     * columns of the table keyed by SCAN_DEFN_KEY.
     */
    private static final EntitySearch DEFINITIONS = new EntitySearch("IDA_SCAN_DEFN", "SCAN_DEFN_KEY",
            new String[][] {{"name", "SCAN_DEFN_NAME"}, {"ownerId", "SCAN_DEFN_OWNER"}}, null);

    public ScanDefinition create(ScanDefinition definition) throws Exception {
        // The key comes from the sequence IDA_SCAN_DEFN_SEQ inside the INSERT, so nothing on the
        // returned definition changes.
        write("INSERT INTO IDA_SCAN_DEFN (SCAN_DEFN_OWNER, SCAN_DEFN_XML, SCAN_DEFN_NAME, SCAN_DEFN_KEY) "
                + "VALUES (?, ?, ?, IDA_SCAN_DEFN_SEQ.NEXTVAL)", definition);
        return definition;
    }

    public ScanDefinition modify(ScanDefinition definition) throws Exception {
        // The row is found by SCAN_DEFN_NAME and only owner and XML change; a name with no row
        // updates nothing, and the definition is still returned.
        write("UPDATE IDA_SCAN_DEFN SET SCAN_DEFN_OWNER = ?, SCAN_DEFN_XML = ? WHERE SCAN_DEFN_NAME = ?", definition);
        return definition;
    }

    /**
     * Both SQL strings must list their placeholders as owner, XML, name, because the bindings
     * below are fixed to those positions.
     */
    private void write(String sql, ScanDefinition definition) throws Exception {
        Connection con = DirectDB.getConnection();
        try {
            PreparedStatement ps = con.prepareStatement(sql);
            ps.setString(1, definition.getOwnerId());
            // The bytes from JAXBProcessor are decoded as UTF-8 to store them as text; search
            // hands that text back to JAXBProcessor.getObject.
            ps.setString(2, new String(JAXBProcessor.getBytes(definition), StandardCharsets.UTF_8));
            ps.setString(3, definition.getName());
            ps.executeUpdate();
            ps.close();
        } finally {
            DirectDB.returnConnection(con);
        }
    }

    public List<ScanDefinition> search(SearchCriteria criteria, Set<String> returnAttributes,
            Map<String, Object> configParams) throws Exception {
        List<ScanDefinition> found = new ArrayList<ScanDefinition>();
        Connection con = DirectDB.getConnection();
        try {
            // One statement is prepared once and rebound for every matching row rather than
            // prepared per row.
            PreparedStatement ps = con.prepareStatement("SELECT SCAN_DEFN_XML FROM IDA_SCAN_DEFN WHERE SCAN_DEFN_KEY = ?");
            for (Map<String, Object> row : DEFINITIONS.search(criteria, null, configParams)) {
                ps.setLong(1, Long.parseLong((String) row.get("")));
                ResultSet rs = ps.executeQuery();
                // A row that is gone between the search and this read adds nothing, so the result
                // may be shorter than the rows matched.
                if (rs.next())
                    found.add((ScanDefinition) JAXBProcessor.getObject(rs.getString(1)));
                rs.close();
            }
            ps.close();
        } finally {
            DirectDB.returnConnection(con);
        }
        return found;
    }
}
