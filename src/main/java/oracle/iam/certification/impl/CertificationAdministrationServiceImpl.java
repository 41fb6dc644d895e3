/*
 * Each public method takes its own connection from DirectDB and returns it in a finally block, so
 * calls share no state beyond the two static EntitySearch descriptors and need no order. Searches
 * go through EntitySearch: definitions are then reloaded one by one by key and unmarshalled from
 * XML, while listeners are built straight from the rows. Configurations travel as Java-serialized
 * objects in Base64 text. Failures reach callers wrapped in IllegalStateException naming the
 * subject.
 */
package oracle.iam.certification.impl;

import com.selmedor.xl.util.DirectDB;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.iam.certification.api.CertificationAdministrationService;
import oracle.iam.certification.vo.CertificationDefinition;
import oracle.iam.certification.vo.EventListener;
import oracle.iam.certification.vo.IDCConfiguration;
import oracle.iam.certification.vo.RiskConfiguration;
import oracle.iam.certification.vo.util.jaxb.JAXBProcessor;
import oracle.iam.platform.entitymgr.impl.EntitySearch;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;

/**
 * The certification administration service over its tables: a certification definition is a
 * CERT_DEFN row holding the definition's XML (JAXBProcessor) under its key and name; an event
 * listener a CERT_EVENT_LISTENER row; the certification and risk configurations one CERT_CONFIG
 * row each, the settings object serialized. A configuration never saved is a new one.
 */
public class CertificationAdministrationServiceImpl implements CertificationAdministrationService {

    /**
     * Gives EntitySearch the table, its key column and one attribute, certificationName on
     * CERT_DEFN_NAME; that is the id of CertificationDefinitionFilters.NAME, so criteria built on
     * that filter reach this column.
     */
    private static final EntitySearch DEFINITIONS = new EntitySearch("CERT_DEFN", "CERT_DEFN_KEY",
            new String[][] {{"certificationName", "CERT_DEFN_NAME"}}, null);

    /**
     * Row maps from this search are keyed by the attribute names listenerName and listenerClass,
     * which findAllEventListeners reads back.
     */
    private static final EntitySearch LISTENERS = new EntitySearch("CERT_EVENT_LISTENER", "LISTENER_NAME",
            new String[][] {{"listenerName", "LISTENER_NAME"}, {"listenerClass", "LISTENER_CLASS"}}, null);

    /** The config parameters, with the attribute sorted by (if any) as SORTEDBY. */
    private static Map<String, Object> sorted(String sortBy, Map<String, Object> configParams) {
        // With no sort attribute the caller's map passes through as it is, null included.
        if (sortBy == null)
            return configParams;
        // Works on a copy so the caller's map never gains SORTEDBY: {STARTROW=1, ENDROW=10} with
        // sortBy certificationName yields a new three-entry map while the original keeps two.
        Map<String, Object> params = configParams == null ? new HashMap<String, Object>() : new HashMap<String, Object>(configParams);
        params.put("SORTEDBY", sortBy);
        return params;
    }

    public Long getCertificationDefinitionCount(SearchCriteria criteria) {
        try {
            // Counts by taking the size of a search with no sort or paging parameters, so every
            // match is fetched rather than counted in SQL.
            return Long.valueOf(DEFINITIONS.search(criteria, null, null).size());
        } catch (Exception e) {
            throw new IllegalStateException("Cannot count the certification definitions", e);
        }
    }

    public List<CertificationDefinition> findCertificationDefinitions(SearchCriteria criteria, String sortBy,
            Map<String, Object> configParams) {
        try {
            List<CertificationDefinition> found = new ArrayList<CertificationDefinition>();
            // Each row gives only the key as a string; it is parsed to a Long and the whole
            // definition reloaded through load, so a page of n rows costs n further queries, and a
            // key whose row is gone by then adds null.
            for (Map<String, Object> row : DEFINITIONS.search(criteria, null, sorted(sortBy, configParams)))
                found.add(load("CERT_DEFN_KEY", Long.valueOf((String) row.get(""))));
            return found;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot search the certification definitions for " + criteria, e);
        }
    }

    public CertificationDefinition loadCertificationDefinition(String certificationName) {
        try {
            // No row gives null; when names repeat, only the first row returned is used.
            return load("CERT_DEFN_NAME", certificationName);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the certification definition " + certificationName, e);
        }
    }

    /**
     * The column is joined into the SQL text because JDBC binds only values; callers pass only
     * CERT_DEFN_KEY or CERT_DEFN_NAME.
     */
    private CertificationDefinition load(String column, Object value) throws Exception {
        Connection con = DirectDB.getConnection();
        try {
            PreparedStatement ps = con.prepareStatement("SELECT CERT_DEFN_KEY, CERT_DEFN_XML FROM CERT_DEFN WHERE "
                    + column + " = ?");
            ps.setObject(1, value);
            ResultSet rs = ps.executeQuery();
            CertificationDefinition definition = null;
            if (rs.next()) {
                definition = (CertificationDefinition) JAXBProcessor.getObject(rs.getString(2));
                // The stored XML holds no id, so the id is taken from the key column after
                // unmarshalling.
                definition.setId(Long.valueOf(rs.getLong(1)));
            }
            ps.close();
            return definition;
        } finally {
            DirectDB.returnConnection(con);
        }
    }

    public CertificationDefinition saveCertificationDefinition(CertificationDefinition definition) {
        Connection con = null;
        try {
            con = DirectDB.getConnection();
            Long id = definition.getId();
            PreparedStatement ps;
            // A null id means a new definition: the next CERT_DEFN_SEQ value becomes its key and
            // an INSERT is prepared; otherwise the UPDATE by that key writes nothing, without
            // error, when no row has it.
            if (id == null) {
                ResultSet rs = con.createStatement().executeQuery("SELECT CERT_DEFN_SEQ.NEXTVAL FROM DUAL");
                rs.next();
                id = Long.valueOf(rs.getLong(1));
                // Both statements take name, XML and key as parameters 1 to 3, so one binding
                // serves either.
                ps = con.prepareStatement("INSERT INTO CERT_DEFN (CERT_DEFN_NAME, CERT_DEFN_XML, CERT_DEFN_KEY) VALUES (?, ?, ?)");
            } else {
                ps = con.prepareStatement("UPDATE CERT_DEFN SET CERT_DEFN_NAME = ?, CERT_DEFN_XML = ? WHERE CERT_DEFN_KEY = ?");
            }
            // The id is cleared for marshalling so the XML never carries it and the key column
            // stays its only source, then restored so the returned object holds its key; if
            // marshalling throws, the id stays null.
            definition.setId(null);
            String xml = new String(JAXBProcessor.getBytes(definition), StandardCharsets.UTF_8);
            definition.setId(id);
            ps.setString(1, definition.getCertificationName());
            ps.setString(2, xml);
            ps.setLong(3, id.longValue());
            ps.executeUpdate();
            ps.close();
            return definition;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot save the certification definition "
                    + definition.getCertificationName(), e);
        } finally {
            DirectDB.returnConnection(con);
        }
    }

    public IDCConfiguration loadCertificationConfiguration() {
        IDCConfiguration configuration = (IDCConfiguration) loadConfiguration("Certification");
        // Never null: with no saved row a new IDCConfiguration is returned, stored only once
        // passed to saveCertificationConfiguration; the cast sits outside any try, so a stored
        // object of another class throws ClassCastException unwrapped.
        return configuration == null ? new IDCConfiguration() : configuration;
    }

    public void saveCertificationConfiguration(IDCConfiguration configuration) {
        saveConfiguration("Certification", configuration);
    }

    public RiskConfiguration loadRiskConfiguration() {
        RiskConfiguration configuration = (RiskConfiguration) loadConfiguration("Risk");
        return configuration == null ? new RiskConfiguration() : configuration;
    }

    public void saveRiskConfiguration(RiskConfiguration configuration) {
        saveConfiguration("Risk", configuration);
    }

    /**
     * Returns the deserialized object of the named row, or null when there is none.
     */
    private Object loadConfiguration(String name) {
        Connection con = null;
        try {
            con = DirectDB.getConnection();
            PreparedStatement ps = con.prepareStatement("SELECT CONFIG_VALUE FROM CERT_CONFIG WHERE CONFIG_NAME = ?");
            ps.setString(1, name);
            ResultSet rs = ps.executeQuery();
            Object configuration = null;
            // Only the first row is read; saveConfiguration keeps one per name.
            if (rs.next()) {
                ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(
                        Base64.getDecoder().decode(rs.getString(1))));
                configuration = in.readObject();
            }
            ps.close();
            return configuration;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the " + name + " configuration", e);
        } finally {
            DirectDB.returnConnection(con);
        }
    }

    /**
     * Serializes before taking a connection, so an object that cannot be serialized fails without
     * touching the table.
     */
    private void saveConfiguration(String name, Serializable configuration) {
        Connection con = null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(configuration);
            out.close();
            con = DirectDB.getConnection();
            // Delete then insert replaces the row whether or not one existed, so first and later
            // saves take one path.
            PreparedStatement ps = con.prepareStatement("DELETE FROM CERT_CONFIG WHERE CONFIG_NAME = ?");
            ps.setString(1, name);
            ps.executeUpdate();
            ps.close();
            ps = con.prepareStatement("INSERT INTO CERT_CONFIG (CONFIG_NAME, CONFIG_VALUE) VALUES (?, ?)");
            ps.setString(1, name);
            // Base64 makes the serialized bytes text for setString; loadConfiguration decodes them
            // the same way.
            ps.setString(2, Base64.getEncoder().encodeToString(bytes.toByteArray()));
            ps.executeUpdate();
            ps.close();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot save the " + name + " configuration", e);
        } finally {
            DirectDB.returnConnection(con);
        }
    }

    public void createEventListener(EventListener listener) {
        writeListener("INSERT INTO CERT_EVENT_LISTENER (LISTENER_CLASS, LISTENER_NAME) VALUES (?, ?)", listener);
    }

    public void updateEventListener(EventListener listener) {
        // Matches on LISTENER_NAME, so a listener's name cannot change here; a name with no row
        // writes nothing.
        writeListener("UPDATE CERT_EVENT_LISTENER SET LISTENER_CLASS = ? WHERE LISTENER_NAME = ?", listener);
    }

    private void writeListener(String sql, EventListener listener) {
        Connection con = null;
        try {
            con = DirectDB.getConnection();
            PreparedStatement ps = con.prepareStatement(sql);
            ps.setString(1, listener.getListenerClass());
            ps.setString(2, listener.getListenerName());
            ps.executeUpdate();
            ps.close();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot save the event listener " + listener.getListenerName(), e);
        } finally {
            DirectDB.returnConnection(con);
        }
    }

    public List<EventListener> findAllEventListeners(SearchCriteria criteria, String sortBy,
            Map<String, Object> configParams) {
        try {
            List<EventListener> found = new ArrayList<EventListener>();
            for (Map<String, Object> row : LISTENERS.search(criteria, null, sorted(sortBy, configParams))) {
                EventListener listener = new EventListener();
                listener.setListenerName((String) row.get("listenerName"));
                listener.setListenerClass((String) row.get("listenerClass"));
                found.add(listener);
            }
            return found;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot search the event listeners for " + criteria, e);
        }
    }
}
