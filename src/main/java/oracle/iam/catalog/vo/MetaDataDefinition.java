/*
 * A mutable bean whose properties are set through setters and never validated; a new instance has
 * udf false and every other property null.
 */
package oracle.iam.catalog.vo;

import java.io.Serializable;

/**
 * A catalog metadata field: the catalog column it is stored in, its display name, and whether it
 * is a user-defined field.
 */
public class MetaDataDefinition implements Serializable {

    /**
     * Primitive, unlike searchable and sortable, so it cannot be left unset.
     */
    private boolean udf;
    private String dbColumnName;
    private String displayName;

    public boolean isUdf() {
        return udf;
    }

    public void setUdf(boolean udf) {
        this.udf = udf;
    }

    public String getDbColumnName() {
        return dbColumnName;
    }

    public void setDbColumnName(String dbColumnName) {
        this.dbColumnName = dbColumnName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    private String description;
    /**
     * Boolean objects, so null means never set; unboxing a null from getSearchable or getSortable
     * into boolean throws NullPointerException.
     */
    private Boolean searchable;
    private Boolean sortable;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Boolean getSearchable() {
        return searchable;
    }

    public void setSearchable(Boolean searchable) {
        this.searchable = searchable;
    }

    public Boolean getSortable() {
        return sortable;
    }

    public void setSortable(Boolean sortable) {
        this.sortable = sortable;
    }
}
