/*
 * Stand-in for the access server SDK's ValNameList (Oracle-made, not served): a list of name/value pairs.
 */
package oracle.security.am.common.nap.util;

import java.util.ArrayList;
import java.util.List;

public class ValNameList {
    private final List<String[]> pairs = new ArrayList<String[]>();

    public void add(String name, String value) {
        pairs.add(new String[] { name, value });
    }

    public int size() {
        return pairs.size();
    }
}
