/*
 * Each constant carries a label that getValue returns; only Recalculate_Tags differs from its
 * name, its label having a space where the name has an underscore.
 */
package oracle.iam.catalog.vo;

/**
 * How the catalog is synchronized: from a metadata file, all entities, those changed since a
 * date, or the tags of the entries again.
 */
public enum Mode {
    Metadata("Metadata"),
    Full("Full"),
    Incremental("Incremental"),
    Recalculate_Tags("Recalculate Tags");

    private final String value;

    Mode(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
