/*
 * Walks a received parameter value and returns it with every String inside HTML-escaped, leaving
 * the value passed in untouched. The public encode first decides from the apply and avoid lists
 * whether html encoding is on at all. When it is, the private encode recurses through arrays, maps
 * and collections, builds new containers through newInstance, and sends each String to escape. No
 * state is kept between calls.
 */
package com.selmedor.xl.preprocess.input;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * HTML-escapes the text an API call receives (&amp; &lt; &gt; and the double quote), so that what is
 * stored and shown again is not read as markup. Strings are encoded, also inside arrays, collections
 * and map values; an array, collection or map comes back as a new one of the same class. Other
 * values come back as they are. Encodings are named "html"; with none named, html applies, and
 * naming it among those to avoid returns the value unchanged.
 */
public class InputEncoder {

    private static final String HTML = "html";

    /**
     * paramName and paramType do not affect the result. Example: apply "url, HTML" with avoid null
     * encodes; apply "url" returns the value as it is, since a list that does not name html turns
     * html off; avoid " html " wins over any apply list.
     */
    public Object encode(String paramName, String paramType, Object paramValue, String encodingsToApply,
            String encodingsToAvoid) {
        boolean html = encodingsToApply == null || named(encodingsToApply, HTML);
        if (!html || named(encodingsToAvoid, HTML)) {
            return paramValue;
        }
        return encode(paramValue);
    }

    /**
     * Entries are split on commas, trimmed and compared ignoring case, so " Html" matches.
     */
    private static boolean named(String list, String name) {
        if (list != null) {
            for (String item : list.split(",")) {
                if (item.trim().equalsIgnoreCase(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private Object encode(Object value) {
        if (value instanceof String) {
            return escape((String) value);
        } else if (value instanceof Object[]) {
            Object[] array = (Object[]) value;
            // copyOf keeps the array's runtime class, so a String[] comes back as a String[].
            Object[] encoded = Arrays.copyOf(array, array.length);
            for (int i = 0; i < encoded.length; i++) {
                encoded[i] = encode(encoded[i]);
            }
            return encoded;
        } else if (value instanceof Map) {
            Map encoded = (Map) newInstance(value);
            if (encoded == null) {
                encoded = new LinkedHashMap();
            }
            for (Map.Entry entry : ((Map<?, ?>) value).entrySet()) {
                encoded.put(entry.getKey(), encode(entry.getValue()));
            }
            return encoded;
        } else if (value instanceof Collection) {
            Collection encoded = (Collection) newInstance(value);
            if (encoded == null) {
                encoded = new ArrayList();
            }
            for (Object element : (Collection<?>) value) {
                encoded.add(encode(element));
            }
            return encoded;
        }
        return value;
    }

    /**
     * Any failure, such as no public no-argument constructor, gives null so the caller falls back
     * to LinkedHashMap or ArrayList.
     */
    private static Object newInstance(Object value) {
        try {
            return value.getClass().getConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    private static String escape(String text) {
        // Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;; the output is never shorter than
        // the input.
        StringBuilder encoded = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '&':
                encoded.append("&amp;");
                break;
            case '<':
                encoded.append("&lt;");
                break;
            case '>':
                encoded.append("&gt;");
                break;
            case '"':
                encoded.append("&quot;");
                break;
            default:
                encoded.append(c);
            }
        }
        return encoded.toString();
    }
}
