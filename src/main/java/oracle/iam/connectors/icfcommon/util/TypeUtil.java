/*
 * Static helpers that turn strings from configuration or reconciliation data into typed values.
 * convertValueType chooses a conversion by comparing the target class against a fixed list: dates
 * are recognised by string length, booleans leniently, and array types by splitting the string and
 * converting each element through the same method. parseArrayValue supplies the elements for
 * quoted-list array types, while other object arrays are split on commas. Hex encoding of bytes
 * and mapping of object type names to ObjectClass are also provided.
 */
package oracle.iam.connectors.icfcommon.util;

import java.io.File;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import oracle.iam.connectors.icfcommon.exceptions.IntegrationException;

import org.identityconnectors.common.Assertions;
import org.identityconnectors.common.StringUtil;
import org.identityconnectors.common.logging.Log;
import org.identityconnectors.common.security.GuardedByteArray;
import org.identityconnectors.common.security.GuardedString;
import org.identityconnectors.framework.common.objects.ObjectClass;

public final class TypeUtil {

    private static final Log LOG = Log.getLog(TypeUtil.class);

    /**
     * Regex for a comma with any whitespace around it, so "a , b,c" splits into a, b and c.
     */
    private static final String SPLIT_STRING = "\\s*,\\s*";

    /**
     * Lengths that pick the parser in getTimeStamp: 28 matches the Date.toString form with a
     * three-letter zone, 10 matches yyyy-mm-dd, and 21 matches yyyy-mm-dd hh:mm:ss.f.
     */
    private static final int JAVA_UTIL_DATE_LENGTH = 28;

    private static final int JAVA_SQL_DATE_LENGTH = 10;

    private static final int JAVA_SQL_TIMESTAMP_LENGTH = 21;

    private TypeUtil() {
        // Throwing keeps even reflective instantiation from succeeding; the class is used only
        // through static methods.
        throw new AssertionError();
    }

    public static int parseInt(final String value, final int defValue) {
        try {
            // A null, non-numeric or out-of-range value yields defValue instead of an exception.
            return Integer.parseInt(value);
        } catch (final NumberFormatException nfe) {
            return defValue;
        }
    }

    /**
     * Accept true|yes|1 as parseBoolean, and ignore case. Everything else
     * returns false.
     */
    public static boolean parseBoolean(final String value) {
        // "1" must match exactly while "true" and "yes" ignore case; null and any other text give
        // false.
        return ("true".equalsIgnoreCase(value) || "yes".equalsIgnoreCase(value) || "1".equals(value)) ? true : false;
    }

    public static String[] parseStringList(final String list) {
        // Splits on a literal pipe; String.split drops trailing empty strings, so "a|b|" gives two
        // elements.
        return list.split("\\|");
    }

    public static <T> List<T> convertValueType(final List<String> originalValue, final Class<T> type) {
        final List<T> convertedValue = new ArrayList<T>(originalValue.size());
        for (final String value : originalValue) {
            convertedValue.add(convertValueType(value, type));
        }
        return convertedValue;
    }

    private static <T> T[] convertValueType(final String[] originalValue, final Class<T> componentType) {
        final List<?> ret = convertValueType(Arrays.asList(originalValue), componentType);
        // A zero-length array of the component type makes toArray return that runtime type, e.g.
        // String[] rather than Object[].
        T[] t =  (T[]) java.lang.reflect.Array.newInstance(componentType, 0);
        return ret.toArray(t);
    }

    private static Object getTimeStamp(final String original) {
        LOG.ok("Enter");
        LOG.info("Parameter original = {0}", original);
        Object returnValue = null;

        // The parser is chosen by exact length; any other length falls through and null is
        // returned, which convertValueType passes on unchanged.
        if (original.length() == JAVA_UTIL_DATE_LENGTH) {
            returnValue = new Date(original);
            returnValue = new java.sql.Timestamp(((Date) returnValue).getTime());
        } else if (original.length() == JAVA_SQL_DATE_LENGTH) {
            returnValue = java.sql.Date.valueOf(original);
            returnValue = new java.sql.Timestamp(((java.sql.Date) returnValue).getTime());
        } else if (original.length() == JAVA_SQL_TIMESTAMP_LENGTH) {
            returnValue = Timestamp.valueOf(original);
        }
        LOG.ok("Return value = {0}", returnValue);
        return returnValue;
    }

    public static <T> T convertValueType(final String original, final Class<T> type) {
        Object result = null;

        // A null input gives null for every target type, checked before the type is looked at.
        if (original == null) {
            result = null;
        } else if (type == Timestamp.class || type == Date.class || type == java.sql.Date.class) {
            result = getTimeStamp(original);
            if (type == java.sql.Date.class && result != null) {
                result = new java.sql.Date(((Timestamp) result).getTime());
            }
        } else if (type == String.class) {
            result = original;
        } else if (type == File.class) {
            result = new File(original);
        } else if (type == BigInteger.class) {
            result = new BigInteger(original);
        } else if (type == BigDecimal.class) {
            result = new BigDecimal(original);
        } else if (type == byte[].class) {
            // getBytes here uses the platform default charset.
            result = original.getBytes();
        } else if (type == boolean.class || type == Boolean.class) {
            result = parseBoolean(original);
        } else if (type == int.class || type == Integer.class) {
            // A blank string gives null for int targets, whereas the long, float and double
            // branches parse it directly and throw NumberFormatException.
            result = StringUtil.isBlank(original) ? null : Integer.valueOf(original);
        } else if (type == long.class || type == Long.class) {
            result = Long.valueOf(original);
        } else if (type == float.class || type == Float.class) {
            result = Float.valueOf(original);
        } else if (type == double.class) {
            result = Double.valueOf(original);
        } else if (type == Double.class) {
            result = Double.valueOf(original);
        } else if (type == Character.class || type == char.class) {
            final char[] charArray = original.toCharArray();
            // Only the first character is kept, so "abc" gives 'a'.
            result = charArray[0];
        } else if (type == char[].class) {
            result = original.toCharArray();
        } else if (type == Character[].class) {
            final char[] charArray = original.toCharArray();
            final Character[] characterArray = new Character[charArray.length];
            for (int i = 0; i < charArray.length; i++) {
                characterArray[i] = charArray[i];
            }
            result = characterArray;
        } else if (type == URI.class) {
            try {
                result = new URI(original);
            } catch (final URISyntaxException e) {
                throw new IntegrationException(e);
            }
        } else if (type == URL.class) {
            // An empty string gives null for URL, while URI has no such check.
            if (StringUtil.isEmpty(original)) {
                return null;
            }
            try {
                result = new URL(original);
            } catch (final MalformedURLException e) {
                throw new IntegrationException(e);
            }
        } else if (type == GuardedByteArray.class) {
            result = new GuardedByteArray(original.getBytes());
        } else if (type == GuardedString.class) {
            result = new GuardedString(original.toCharArray());
        } else if (String[].class.isAssignableFrom(type) || GuardedString[].class.isAssignableFrom(type)
                || GuardedByteArray[].class.isAssignableFrom(type)
                || URI[].class.isAssignableFrom(type)
                || File[].class.isAssignableFrom(type)
                ) {
            // These array types use quoted-list parsing, so "\"a\",\"b\"" becomes a and b; other
            // object arrays below split on commas, so "1, 2" for Integer[] becomes 1 and 2.
            result = convertValueType(parseArrayValue(original), type.getComponentType());
        } else if (Object[].class.isAssignableFrom(type)) {
            result = convertValueType(original.split(SPLIT_STRING), type.getComponentType());
        } else {
            // Unlisted types land here, including primitive arrays other than byte[] and char[].
            throw new IllegalArgumentException("Invalid target type: " + type.getName());
        }
        return (T) result;
    }

    /**
     * Parses a list of double-quoted values; an unquoted value is accepted
     * only on its own.
     */
    public static String[] parseArrayValue(final String value) {
        if (value == null) {
            return null;
        }
        // Only whitespace around the whole list is trimmed; whitespace between values is still
        // collected as characters.
        final String inValue = value.trim();
        boolean inQuotes = false;
        final LinkedList<Character> chars = new LinkedList<Character>();
        final List<String> retValues = new ArrayList<String>();
        for (final char c : inValue.toCharArray()) {
            switch (c) {
            // Outside quotes, a quote is accepted only when nothing has been collected since the
            // last value closed, so "\"a\",\"b\"" parses but "\"a\", \"b\"" throws because the
            // space is collected before the second quote.
            case '"':
                if (!inQuotes) {
                    if (chars.size() > 0) {
                        throw new IllegalArgumentException("Invalid value [" + value + "]");
                    }
                    inQuotes = true;
                } else {
                    // Inside quotes, a backslash followed by a quote becomes a literal quote, so
                    // the text a\"b inside quotes yields a"b; backslashes elsewhere are kept.
                    if (!chars.isEmpty() && chars.peekLast() == '\\') {
                        // escaped quote, keep it in the value
                        chars.removeLast();
                        chars.add(c);
                    } else {
                        retValues.add(toString(chars));
                        chars.clear();
                        inQuotes = false;
                    }
                }
                break;
            case ',':
                // Commas outside quotes are dropped, so unquoted "a,b" collects as the single
                // value ab.
                if (inQuotes) {
                    chars.add(c);
                }
                break;
            default:
                chars.add(c);
                break;
            }
        }
        // An unterminated quote is rejected.
        if (inQuotes) {
            throw new IllegalArgumentException("Invalid value [" + value + "]");
        }

        // Leftover unquoted text is accepted only when no quoted values came before it; an empty
        // or blank input returns an empty array.
        if (chars.size() > 0) {
            if (retValues.size() != 0) {
                throw new IllegalArgumentException("Invalid value [" + value + "]");
            } else {
                retValues.add(toString(chars));
            }
        }
        return retValues.toArray(new String[retValues.size()]);

    }

    private static String toString(final Collection<Character> chars) {
        final StringBuilder sb = new StringBuilder();
        for (final Character character : chars) {
            sb.append(character);
        }
        return sb.toString();

    }

    public static String toHexString(final byte[] bytes) {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Adding 0x100 forces three hex digits and substring(1) drops the leading 1, so byte
            // 0x0f gives "0f" and -1 gives "ff".
            sb.append(Integer.toHexString(0x100 + (bytes[i] & 0x0ff)).substring(1));
        }
        return sb.toString();
    }

    /**
     * converts a string object type to the ICF type
     *
     * @param objectType
     *            the OIM resource object type, e.g.: "User" or "Group"
     * @return the corresponding type used by ICF
     */
    public static ObjectClass convertObjectType(final String objectType) {
        Assertions.blankCheck(objectType, "objectType");

        // Matching is case-insensitive; any other name becomes a custom ObjectClass with the name
        // exactly as given.
        if ("User".equalsIgnoreCase(objectType)) {
            return ObjectClass.ACCOUNT;
        } else if ("Group".equalsIgnoreCase(objectType)) {
            return ObjectClass.GROUP;
        } else {
            return new ObjectClass(objectType);
        }
    }

}
