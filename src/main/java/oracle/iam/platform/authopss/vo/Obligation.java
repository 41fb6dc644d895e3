/*
 * Pairs a fixed obligation id with an attribute map that starts empty and is handed out as is by
 * getAttributes, so callers fill it in place.
 */
package oracle.iam.platform.authopss.vo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * An obligation a policy puts on an allowance (e.g. approval required), with its attributes.
 */
public class Obligation implements Serializable {

    private final String id;

    private final Map<String, Object> attributes = new HashMap<String, Object>();

    public Obligation(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }
}
