/*
 * Exposes a record's parent data map and its child data lists, fetched by name.
 */
package com.selmedor.xl.gc.vo.runtime;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface OIMRecord {
    public Map getParentData();

    public Collection getChildDataNames();

    public List getChildDataSet(String name);
}
