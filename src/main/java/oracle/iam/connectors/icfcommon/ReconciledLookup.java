/*
 * Builds and recognises the IT resource-prefixed values of reconciled lookups, using plain string
 * operations only.
 */
package oracle.iam.connectors.icfcommon;

/**
 * Values of lookups filled from a target: each is prefixed by the IT resource it came from
 * ("prefix~value"), so lookups of several targets can share one definition.
 */
public final class ReconciledLookup {

    public static final String SEPARATOR = "~";

    private ReconciledLookup() {
    }

    /**
     * The prefix comes first even though it is the second argument: ("admin", 42) gives
     * "42~admin".
     */
    public static String buildCompoundValue(Object value, Object prefix) {
        return prefix + SEPARATOR + value;
    }

    public static boolean isCompoundValueOfITResource(String value, String itResourceKey) {
        // The separator is part of the test, so key "4" does not match "42~admin". A null value
        // never matches.
        return value != null && value.startsWith(itResourceKey + SEPARATOR);
    }
}
