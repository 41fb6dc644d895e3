/*
 * Ordinal order matters: code 0 is AND and 1 is OR, and any other code makes values()[code] throw
 * ArrayIndexOutOfBoundsException.
 */
package oracle.iam.ui.platform.model.filter;

/** How the criteria of a search are joined; a criteria item's conjunction code is the ordinal. */
public enum Conjunction {
    AND, OR;

    public static Conjunction valueOf(int code) {
        return values()[code];
    }
}
