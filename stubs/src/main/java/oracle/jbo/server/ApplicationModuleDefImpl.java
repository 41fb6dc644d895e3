/*
 * Stand-in for the business-components framework's ApplicationModuleDefImpl (Oracle-made, not
 * served): an application module definition made at run time: its view usages, written to the
 * metadata store.
 */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplicationModuleDefImpl {
    private static final Map<String, ApplicationModuleDefImpl> DEFS = new HashMap<String, ApplicationModuleDefImpl>();

    private final int type;
    private String name;
    private String fullName;
    private final List<AMViewUsage> viewUsages = new ArrayList<AMViewUsage>();
    private org.w3c.dom.Document xml;

    /** A definition of type 1 (session definition) or 2 (persistent definition) of that name. */
    public ApplicationModuleDefImpl(int type, String name) {
        this.type = type;
        this.name = name;
    }

    /** The package session definitions (type 1) or persistent definitions live under. */
    public String getBasePackage() {
        return type == 1 ? "sessiondef" : "persdef";
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setEditable(boolean editable) {
    }

    /** Adds a view usage of that instance name over the view definition. */
    public void createViewObject(String instanceName, String viewDefFullName) {
        viewUsages.add(new AMViewUsage(instanceName, viewDefFullName));
    }

    public AMViewUsage[] getAMViewUsages() {
        return viewUsages.toArray(new AMViewUsage[viewUsages.size()]);
    }

    public void resolveDefObject() {
    }

    public void registerSessionDefObject() {
        registerDefObject();
    }

    /** Makes the definition known by its full name for this run. */
    public void registerDefObject() {
        synchronized (ApplicationModuleDefImpl.class) {
            DEFS.put(fullName, this);
        }
    }

    /** Writes the definition as an AppModule document of its view usages. */
    public void writeXMLContents() {
        xml = DefXml.newDocument("AppModule", name, fullName);
        for (AMViewUsage usage : viewUsages) {
            org.w3c.dom.Element e = xml.createElementNS(DefXml.NAMESPACE, "ViewUsage");
            e.setAttribute("Name", usage.getName());
            e.setAttribute("ViewObjectName", usage.getViewDefFullName());
            xml.getDocumentElement().appendChild(e);
        }
    }

    public void saveXMLContents() {
        DefXml.save(DefXml.path("", fullName), xml);
    }
}
