/*
 * Base for the steps that bring an older export document up to the current format. setParent links
 * a step into a tree, transformXml runs a step and then each ancestor up to the root, and save
 * writes the tree back as nested transformer elements with their accepted versions. Subclasses
 * give the step itself and the attribute name and value that identify them in the map.
 */
package com.selmedor.xl.ddm.schema.transform;

import com.selmedor.xl.ddm.engine.SchemaFacade;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Upgrades an export file of an older version. Transformers form a tree in the deployment map: a
 * &lt;transformer&gt; nested in another handles older files and hands its result on to the one it
 * is nested in, up to the root, whose output is in the current format. The versions a transformer
 * accepts are listed in it as &lt;accepted-version&gt;.
 */
public abstract class Transformer {

    /**
     * Null for the root, which produces the current format.
     */
    private Transformer parent;
    /**
     * Filled only through a child's setParent; used only by save.
     */
    private final List<Transformer> children = new ArrayList<Transformer>();
    /**
     * Kept in the order added, without repeats.
     */
    private final List<String> versions = new ArrayList<String>();

    /**
     * One step of the upgrade; the result may be the given document, changed.
     */
    public abstract Document transform(Document doc) throws Exception;

    /**
     * The attribute naming this transformer in the map ("class" or "xslt").
     */
    public abstract String getTransformerType();

    public abstract String getTransformerValue();

    public void setParent(Transformer parent) {
        // Registers this step with the parent so that save writes it nested there; null makes it a
        // root registered nowhere.
        this.parent = parent;
        if (parent != null) {
            parent.children.add(this);
        }
    }

    public void addVersion(String version) {
        // A repeated version is ignored.
        if (!versions.contains(version)) {
            versions.add(version);
        }
    }

    /**
     * Applies this step and then every step above it, giving a document in the current format.
     */
    public Document transformXml(Document doc, SchemaFacade schema) throws Exception {
        // Example: a file handled by C, nested in B, nested in root A, passes through C, then B,
        // then A; the schema is passed up unchanged.
        Document result = transform(doc);
        return parent == null ? result : parent.transformXml(result, schema);
    }

    /**
     * Takes each of the nodes out of the document (from its parent). The nodes are gathered first
     * and taken out here, so that no live node list is changed while it is read.
     */
    protected void removeNode(List<Node> nodes) {
        for (Node node : nodes) {
            node.getParentNode().removeChild(node);
        }
    }

    /**
     * Writes this transformer back as map XML, with its accepted versions and the transformers
     * nested in it.
     */
    public void save(PrintWriter out, String tab) {
        // Example: a JavaTransformer for class p.T writes <transformer class="p.T">.
        out.println(tab + "<transformer " + getTransformerType() + "=\"" + getTransformerValue() + "\">");
        for (int i = 0; i < versions.size(); i++) {
            out.println(tab + "\t<accepted-version version=\"" + versions.get(i) + "\"/>");
        }
        for (int i = 0; i < children.size(); i++) {
            // Nested steps are indented one tab further than this one.
            children.get(i).save(out, tab + "\t");
        }
        out.println(tab + "</transformer>");
    }
}
