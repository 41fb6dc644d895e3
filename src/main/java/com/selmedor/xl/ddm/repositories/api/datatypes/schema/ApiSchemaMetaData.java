/*
 * Parses an API object's map entry. loadAttributes turns the optional handler class into an
 * instance by reflection. handleElement builds an ApiAttributesMetaData for each attribute and an
 * ApiInfo for each api-info, and passes other tags to SchemaElement. The identity queries scan the
 * attributes in map order, and handlerClass keeps the configured name so saveFlags can write it
 * back.
 */
package com.selmedor.xl.ddm.repositories.api.datatypes.schema;

import com.selmedor.xl.ddm.engine.SchemaFacade;
import com.selmedor.xl.ddm.engine.schema.datatypes.SchemaColumnElement;
import com.selmedor.xl.ddm.engine.schema.datatypes.SchemaElement;
import com.selmedor.xl.ddm.repositories.api.handler.ApiHandler;
import com.selmedor.xl.ddm.repositories.api.intf.ApiSchemaMetaDataIntf;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * A kind of object the deployment manager reads and writes through a service API (repository
 * type API). Its map entry may name a handler class ("handler-class") that finds, creates and
 * updates the objects; it lists the object's attributes (&lt;attribute&gt;) and, per object it
 * relates to, the API calls that read its objects (&lt;api-info related-to-name="..."&gt;).
 */
public class ApiSchemaMetaData extends SchemaElement implements ApiSchemaMetaDataIntf {

    private ApiHandler apiHandler;
    private String handlerClass;
    private final Map<String, ApiInfo> apiInfo = new HashMap<String, ApiInfo>();

    public ApiSchemaMetaData(SchemaFacade schema, String name, String xmlTag, String repoType) {
        super(schema, name, xmlTag, repoType);
    }

    /**
     * The handler of the objects, or null when the API calls of the map do the work.
     */
    public ApiHandler getApiHandler() {
        return apiHandler;
    }

    /**
     * The API calls by the xml tag of the object they start from.
     */
    public Map<String, ApiInfo> getApiInfo() {
        return apiInfo;
    }

    /**
     * The attribute marked as the object's identifier.
     */
    public String getUniqueIdentifierAttrName() {
        // The first attribute in map order wins. Plain column attributes answer null from the base
        // class and are passed over, and with no flagged attribute the result is null.
        for (Iterator<SchemaColumnElement> iter = getAttributes().values().iterator(); iter.hasNext();) {
            SchemaColumnElement attribute = iter.next();
            if (attribute.getUniqueIdentifierAttrName() != null) {
                return attribute.getName();
            }
        }
        return null;
    }

    /**
     * Whether one attribute is marked as the object's name.
     */
    public boolean isNamePresent() {
        for (Iterator<SchemaColumnElement> iter = getAttributes().values().iterator(); iter.hasNext();) {
            if (iter.next().isNamePresent()) {
                return true;
            }
        }
        return false;
    }

    public void loadAttributes(Element element) {
        super.loadAttributes(element);
        String value = element.getAttribute("handler-class");
        if (value.length() > 0) {
            handlerClass = value;
            try {
                // Needs an accessible no-argument constructor. A missing class, a failed
                // construction, or a class that is not an ApiHandler (the cast is inside the try)
                // all become IllegalArgumentException.
                apiHandler = (ApiHandler) Class.forName(value).newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("Unable to create handler " + value + " of " + getXmlTag(), e);
            }
        }
    }

    /**
     * Reads &lt;attribute&gt; and &lt;api-info&gt; elements; the rest as SchemaElement does.
     */
    public void handleElement(Element element) throws Exception {
        String tag = element.getTagName();
        if (tag.equals("attribute")) {
            String name = element.getAttribute("name");
            String xmlTag = element.getAttribute("xmltag");
            // xmltag defaults to the name when absent, and the attribute inherits this object's
            // repository type. A later attribute with the same name replaces the earlier one but
            // keeps its first position.
            ApiAttributesMetaData attribute = new ApiAttributesMetaData(getSchema(), name,
                    xmlTag.length() > 0 ? xmlTag : name, getRepoType());
            attribute.loadAttributes(element);
            getAttributes().put(name, attribute);
        } else if (tag.equals("api-info")) {
            ApiInfo info = new ApiInfo(element);
            info.populate(element);
            // Keyed by related-to-name, so when two api-info entries share a key only the last
            // remains.
            apiInfo.put(info.getRelatedToName(), info);
        } else {
            // Unknown tags fall through to SchemaElement, which throws for anything it does not
            // know either.
            super.handleElement(element);
        }
    }

    protected void saveFlags(PrintWriter out) {
        super.saveFlags(out);
        if (handlerClass != null) {
            out.print(" handler-class=\"" + handlerClass + "\"");
        }
    }
}
