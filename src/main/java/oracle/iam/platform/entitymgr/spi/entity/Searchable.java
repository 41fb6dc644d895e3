/*
 * Declares only the SortOrder enum, the two directions a sort takes.
 */
package oracle.iam.platform.entitymgr.spi.entity;

/**
 * An entity store that searches; the sort order it accepts.
 */
public interface Searchable {
    enum SortOrder {
        ASCENDING, DESCENDING
    }
}
