/*
 * Wraps a Transformer subclass named in the map so that it can sit in the transformer tree. The
 * class is loaded and created on the first transform call, kept, and each call passes the document
 * to it. saving writes it back as class="<name>".
 */
package com.selmedor.xl.ddm.schema.transform;

import com.selmedor.xl.ddm.exception.TransformationException;

import org.w3c.dom.Document;

/**
 * An upgrade step the map names by class (&lt;transformer class="..."&gt;): a Transformer with a
 * public no-argument constructor, made when the step first runs.
 */
public class JavaTransformer extends Transformer {

    private final String className;
    /**
     * Null until the first transform call; every later call reuses the same instance.
     */
    private Transformer step;

    public JavaTransformer(String className) {
        this.className = className;
    }

    public Document transform(Document doc) throws Exception {
        // Created only once; errors from creating it other than a missing class, such as a
        // constructor failure, pass on unwrapped.
        if (step == null) {
            Object object;
            try {
                object = Class.forName(className).newInstance();
            } catch (ClassNotFoundException e) {
                throw new TransformationException("Transformer class " + className + " not found");
            }
            // A class that loads but is not a Transformer is refused before it is kept, so step is
            // never set to it.
            if (!(object instanceof Transformer)) {
                throw new TransformationException(className + " is not a transformer");
            }
            step = (Transformer) object;
        }
        return step.transform(doc);
    }

    public String getTransformerType() {
        return "class";
    }

    public String getTransformerValue() {
        return className;
    }
}
