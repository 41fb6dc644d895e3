package oracle.iam.catalog.vo;

import java.io.Serializable;

/**
 * A catalog metadata field: the catalog column it is stored in, its display name, and whether it
 * is a user-defined field.
 */
public class MetaDataDefinition implements Serializable {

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
}
