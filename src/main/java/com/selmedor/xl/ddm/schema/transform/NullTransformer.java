/*
 * A step that returns the document it is given. Its value in the map is its own class name,
 * written as class="...".
 */
package com.selmedor.xl.ddm.schema.transform;

import org.w3c.dom.Document;

/**
 * The step for files already in a format the map accepts as it is: the document is left unchanged.
 */
public class NullTransformer extends Transformer {

    public Document transform(Document doc) throws Exception {
        return doc;
    }

    public String getTransformerType() {
        return "class";
    }

    public String getTransformerValue() {
        return getClass().getName();
    }
}
