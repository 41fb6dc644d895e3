/*
 * Keeps CATALOG in step with the role, application instance and entitlement tables, and seeds
 * metadata definitions from a file. harvestCatalogData works type by type: source picks the
 * changed rows, and each is written by an update that falls back to an insert when no row matched.
 * Then keys lists every live entity key, and entries whose entity is gone are marked deleted. tags
 * builds the search words that both the harvest and recalculateTags write. A RuntimeException in
 * one type is logged and recorded in that type's Result, and the loop goes on to the next type.
 */
package oracle.iam.catalog.harvest.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;

import oracle.iam.catalog.harvest.api.HarvestCatalog;
import oracle.iam.catalog.util.__;
import oracle.iam.catalog.vo.Mode;
import oracle.iam.catalog.vo.Result;
import oracle.iam.platform.utils.DBQuery;
import oracle.iam.platform.utils.vo.OIMType;

/**
 * The catalog over the CATALOG table: one entry a role (UGP), application instance
 * (APP_INSTANCE) or entitlement (ENT_LIST), with its name, display name and search tags (the
 * words of both, lower case). A harvest writes the entries of the entities changed since the date
 * (or with no update date; a full harvest, of every entity) and marks deleted the entries whose
 * entity is gone. Metadata definitions come from a properties file (name = display name) into
 * CATALOG_METADATA_DEFINITION.
 */
public class HarvestCatalogImpl implements HarvestCatalog {

    /** The risk an entry the catalog adds carries until its owner sets one (the screens read every entry's risk). */
    public static final Integer DEFAULT_ITEM_RISK = Integer.valueOf(3);

    /** Per type: the select of key, name, display name of its entities changed since a date. */
    private static String source(OIMType type) {
        // Any type other than Role or ApplicationInstance falls to the entitlement select. The
        // single ? is the since date, and rows with a null update date always match.
        switch (type) {
            case Role:
                return "SELECT UGP_KEY, UGP_NAME, UGP_DISPLAY_NAME FROM UGP WHERE UGP_UPDATE IS NULL OR UGP_UPDATE >= ?";
            case ApplicationInstance:
                return "SELECT APP_INSTANCE_KEY, APP_INSTANCE_NAME, APP_INSTANCE_DISPLAY_NAME FROM APP_INSTANCE"
                    + " WHERE APP_INSTANCE_UPDATE IS NULL OR APP_INSTANCE_UPDATE >= ?";
            default:
                return "SELECT ENT_LIST_KEY, ENT_VALUE, ENT_DISPLAY_NAME FROM ENT_LIST WHERE ENT_LIST_UPDATE IS NULL"
                    + " OR ENT_LIST_UPDATE >= ?";
        }
    }

    /**
     * Lists every key of the type as text, so it compares directly with the ENTITY_KEY strings
     * read from CATALOG.
     */
    private static String keys(OIMType type) {
        switch (type) {
            case Role:
                return "SELECT TO_CHAR(UGP_KEY) FROM UGP";
            case ApplicationInstance:
                return "SELECT TO_CHAR(APP_INSTANCE_KEY) FROM APP_INSTANCE";
            default:
                return "SELECT TO_CHAR(ENT_LIST_KEY) FROM ENT_LIST";
        }
    }

    public List<Result> harvestCatalogData(Mode mode, Date updatedSince, OIMType... types) {
        List<Result> results = new ArrayList<Result>();
        for (OIMType type : types) {
            try {
                int count = 0;
                // Full mode or a null date gives timestamp 0 (the epoch), so the >= test passes
                // for every dated row and the harvest covers all entities.
                long since = updatedSince == null || mode == Mode.Full ? 0 : updatedSince.getTime();
                for (String[] entity : DBQuery.rows(source(type), new Timestamp(since))) {
                    String tags = tags(entity[1], entity[2]);
                    // Updating first and inserting only when zero rows changed means a second
                    // harvest rewrites the same row instead of adding one. COALESCE keeps a risk
                    // already set and fills DEFAULT_ITEM_RISK only where the column is null.
                    // IS_DELETED goes back to '0' for an entity that reappears.
                    if (DBQuery.update("UPDATE CATALOG SET ENTITY_NAME = ?, ENTITY_DISPLAY_NAME = ?, TAGS = ?, IS_DELETED = '0',"
                        + " ITEM_RISK = COALESCE(ITEM_RISK, ?), UPDATE_DATE = SYSDATE WHERE ENTITY_TYPE = ? AND ENTITY_KEY = ?",
                        entity[1], entity[2], tags, DEFAULT_ITEM_RISK, type.getValue(), entity[0]) == 0) {
                        DBQuery.update("INSERT INTO CATALOG (CATALOG_ID, ENTITY_TYPE, ENTITY_KEY, ENTITY_NAME, ENTITY_DISPLAY_NAME,"
                            + " TAGS, ITEM_RISK, IS_REQUESTABLE, IS_DELETED, UPDATE_DATE) VALUES (CATALOG_SEQ.NEXTVAL, ?, ?, ?, ?, ?, ?,"
                            + " '1', '0', SYSDATE)", type.getValue(), entity[0], entity[1], entity[2], tags, DEFAULT_ITEM_RISK);
                    }
                    // Counts every entity written, whether it was updated or inserted.
                    count++;
                }
                // The deletion pass reads all keys of the type, regardless of the date, so even an
                // incremental harvest marks the entries whose entity has gone.
                List<String> existing = DBQuery.column(keys(type));
                for (String entryKey : DBQuery.column("SELECT ENTITY_KEY FROM CATALOG WHERE ENTITY_TYPE = ? AND IS_DELETED = '0'",
                    type.getValue())) {
                    if (!existing.contains(entryKey)) {
                        DBQuery.update("UPDATE CATALOG SET IS_DELETED = '1', UPDATE_DATE = SYSDATE WHERE ENTITY_TYPE = ?"
                            + " AND ENTITY_KEY = ?", type.getValue(), entryKey);
                    }
                }
                results.add(new Result(true, count, null));
            } catch (RuntimeException e) {
                __.LOGGER.log(Level.SEVERE, "Cannot harvest the " + type + " entities into the catalog", e);
                results.add(new Result(false, 0, type + ": " + e.getMessage()));
            }
        }
        return results;
    }

    public List<Result> recalculateTags(OIMType... types) {
        List<Result> results = new ArrayList<Result>();
        for (OIMType type : types) {
            int count = 0;
            for (String[] entry : DBQuery.rows("SELECT CATALOG_ID, ENTITY_NAME, ENTITY_DISPLAY_NAME FROM CATALOG WHERE ENTITY_TYPE = ?",
                type.getValue())) {
                // Adds the rows each update changed, so the result counts every entry of the type,
                // deleted ones included, since the select does not filter on IS_DELETED.
                count += DBQuery.update("UPDATE CATALOG SET TAGS = ? WHERE CATALOG_ID = ?", tags(entry[1], entry[2]),
                    Long.valueOf(entry[0]));
            }
            results.add(new Result(true, count, null));
        }
        return results;
    }

    /**
     * An unreadable file returns a failed Result without touching the table. Otherwise each
     * property is written by update, or by insert when no row matched, keyed by META_DATA_NAME, so
     * seeding twice only refreshes the display names.
     */
    public Result seedCatalogMetadata(Mode mode, String filePath) {
        Properties definitions = new Properties();
        try {
            InputStream in = new FileInputStream(new File(filePath));
            try {
                definitions.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return new Result(false, 0, "Cannot read the catalog metadata file " + filePath + ": " + e.getMessage());
        }
        int count = 0;
        for (Map.Entry<Object, Object> definition : definitions.entrySet()) {
            if (DBQuery.update("UPDATE CATALOG_METADATA_DEFINITION SET DISPLAY_NAME = ? WHERE META_DATA_NAME = ?",
                definition.getValue(), definition.getKey()) == 0) {
                DBQuery.update("INSERT INTO CATALOG_METADATA_DEFINITION (META_DATA_NAME, DISPLAY_NAME) VALUES (?, ?)",
                    definition.getKey(), definition.getValue());
            }
            count++;
        }
        return new Result(true, count, null);
    }

    /**
     * Splits both texts on runs of characters that are neither letters nor digits, and keeps each
     * lower-case word once in first-seen order. For example, name "HR_Admin" and display name "HR
     * Admin Role" give "hr admin role". A null text is skipped, so two nulls give the empty
     * string.
     */
    private static String tags(String name, String displayName) {
        Set<String> words = new LinkedHashSet<String>();
        for (String text : new String[] { name, displayName }) {
            if (text != null) {
                for (String word : text.toLowerCase().split("[^\\p{L}\\p{N}]+")) {
                    // A text that starts with a separator yields an empty first piece from split,
                    // which this check drops.
                    if (word.length() > 0) {
                        words.add(word);
                    }
                }
            }
        }
        StringBuilder tags = new StringBuilder();
        for (String word : words) {
            tags.append(tags.length() == 0 ? "" : " ").append(word);
        }
        return tags.toString();
    }
}
