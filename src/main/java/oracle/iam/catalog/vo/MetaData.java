/*
 * A mutable bean whose value and definition both start null and are set without checks; the
 * definition says which field the string value fills.
 */
package oracle.iam.catalog.vo;

import java.io.Serializable;

/**
 * One metadata value of a catalog entry, with the definition of the field it fills.
 */
public class MetaData implements Serializable {

    /**
     * Held as a string whatever the field.
     */
    private String value;
    private MetaDataDefinition metaDataDefinition;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public MetaDataDefinition getMetaDataDefinition() {
        return metaDataDefinition;
    }

    public void setMetaDataDefinition(MetaDataDefinition metaDataDefinition) {
        this.metaDataDefinition = metaDataDefinition;
    }
}
