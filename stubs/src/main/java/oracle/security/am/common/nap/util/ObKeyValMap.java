/*
 * Stand-in for the access server SDK's ObKeyValMap (Oracle-made, not served): a map of named values handed to and from the access server.
 */
package oracle.security.am.common.nap.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class ObKeyValMap {
    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public void SetValAlias(String name, String value) {
        values.put(name, value);
    }

    public String GetValAlias(String name) {
        return values.get(name);
    }
}
