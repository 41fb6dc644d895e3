/*
 * Stand-in for the business-components framework's PDefApplicationModule (Oracle-made, not served):
 * the personalization of an application module: view usages and view link usages added at run time,
 * known by the module's full name once saved and written under /persdef in the metadata store.
 */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PDefApplicationModule {
    private static final Map<String, PDefApplicationModule> DEFS = new HashMap<String, PDefApplicationModule>();

    private String fullName;
    private final List<AMViewUsage> viewUsages = new ArrayList<AMViewUsage>();
    private final List<String[]> viewLinkUsages = new ArrayList<String[]>();
    private org.w3c.dom.Document xml;

    /** The personalization of the module of that full name, or null. */
    public static synchronized PDefApplicationModule findDefObject(String fullName) {
        // Only personalizations saved in this JVM through saveXMLContents are found. Unlike the
        // framework, nothing is read back from the metadata store.
        return DEFS.get(fullName);
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setEditable(boolean editable) {
    }

    public void createViewObject(String instanceName, String viewDefFullName) {
        viewUsages.add(new AMViewUsage(instanceName, viewDefFullName));
    }

    /** Adds a usage of the view link between the two view usages. */
    public void createViewLink(String name, String viewLinkFullName, String sourceName, String destinationName) {
        viewLinkUsages.add(new String[] { name, viewLinkFullName, sourceName, destinationName });
    }

    public AMViewUsage[] getAMViewUsages() {
        return viewUsages.toArray(new AMViewUsage[viewUsages.size()]);
    }

    public void writeXMLContents() {
        xml = DefXml.newDocument("AppModule", fullName.substring(fullName.lastIndexOf('.') + 1), fullName);
        for (AMViewUsage usage : viewUsages) {
            org.w3c.dom.Element e = xml.createElementNS(DefXml.NAMESPACE, "ViewUsage");
            e.setAttribute("Name", usage.getName());
            e.setAttribute("ViewObjectName", usage.getViewDefFullName());
            xml.getDocumentElement().appendChild(e);
        }
        for (String[] link : viewLinkUsages) {
            org.w3c.dom.Element e = xml.createElementNS(DefXml.NAMESPACE, "ViewLinkUsage");
            e.setAttribute("Name", link[0]);
            e.setAttribute("ViewLinkObjectName", link[1]);
            e.setAttribute("Source", link[2]);
            e.setAttribute("Destination", link[3]);
            xml.getDocumentElement().appendChild(e);
        }
    }

    /** Saves the personalization into the metadata store session; it is known by its module's name. */
    public void saveXMLContents() {
        synchronized (PDefApplicationModule.class) {
            DEFS.put(fullName, this);
        }
        DefXml.save(DefXml.path("/persdef", fullName), xml);
    }

    /** The view link usages: name, view link full name, source usage, destination usage. */
    public List<String[]> getViewLinkUsages() {
        return viewLinkUsages;
    }
}
