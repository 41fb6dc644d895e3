package com.selmedor.xl.dataobj;

import com.selmedor.xl.server.tcOrbServerObject;

/**
 * Link row between a form definition (sdk_key) and a group (ugp_key), carrying the group's
 * fug_write and fug_delete rights on the form.
 */
public class tcFUG extends tcLinkDataObj {

    public tcFUG() {
        isTableName = "fug";
    }

    protected tcFUG(tcOrbServerObject serverObject) {
        super(serverObject);
        isTableName = "fug";
    }

    public tcFUG(tcOrbServerObject serverObject, String sdkKey, String ugpKey, byte rowver[]) {
        super(serverObject);
        isTableName = "fug";
        initialize(new String[] { sdkKey, ugpKey }, rowver);
    }

    protected void names() {
        // Key values given to initialize map, in order, to sdk_key and ugp_key.
        isKeyNames = new String[] { "sdk_key", "ugp_key" };
    }
}
