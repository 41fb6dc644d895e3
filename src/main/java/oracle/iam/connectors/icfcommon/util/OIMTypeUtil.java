/*
 * Converts a connector attribute value to a string: null stays null, a GuardedString is opened to
 * its clear characters, a byte array goes through TypeUtil.toHexString and any other value uses
 * its own toString.
 */
package oracle.iam.connectors.icfcommon.util;

import org.identityconnectors.common.security.GuardedString;

/**
 * Turns values of connector attributes into the strings the server's forms hold.
 */
public final class OIMTypeUtil {

    private OIMTypeUtil() {
    }

    public static String toString(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof GuardedString) {
            // GuardedString hands out its characters only through the accessor callback, so they
            // are appended to this final builder, which the anonymous class can reach.
            final StringBuilder clear = new StringBuilder();
            ((GuardedString) value).access(new GuardedString.Accessor() {
                public void access(char[] chars) {
                    clear.append(chars);
                }
            });
            return clear.toString();
        }
        if (value instanceof byte[]) {
            return TypeUtil.toHexString((byte[]) value);
        }
        return value.toString();
    }
}
