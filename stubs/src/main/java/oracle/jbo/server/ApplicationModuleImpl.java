/*
 * Stand-in for the business-components framework's ApplicationModuleImpl (Oracle-made, not served): only the
 * members this project calls.
 */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


import oracle.jbo.ApplicationModule;
import oracle.jbo.JboException;
import oracle.jbo.Session;
import oracle.jbo.ViewLink;
import oracle.jbo.ViewObject;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * An application module: its view object instances, view links and transaction. Made by
 * {@link #createRootApplicationModule(String)} from {@code <full name with slashes>.xml}:
 * {@code <AppModule ComponentClass="..."><ViewUsage Name="..." ViewObjectName="pkg.SomeVO"/>
 * <ViewLinkUsage Name="..." Source="..." Destination="..." SourceAttributes="attr,..."><Property Name="..." Value="..."/></ViewLinkUsage></AppModule>}
 * (the source attributes, if any, are bound from the master's current row to the detail: {@link ViewLinkImpl}),
 * then the usages of the module's personalization ({@link PDefApplicationModule}) it does not have.
 */
public class ApplicationModuleImpl implements ApplicationModule {
    private String name;
    private final Map<String, ViewObjectImpl> viewObjects = new LinkedHashMap<String, ViewObjectImpl>();
    private final List<ViewLinkImpl> viewLinks = new ArrayList<ViewLinkImpl>();
    private final DBTransactionImpl transaction = new DBTransactionImpl();

    public ApplicationModuleImpl() {
    }

    /** Makes the application module the framework would for a data control: its class, then its view usages. */
    public static ApplicationModuleImpl createRootApplicationModule(String fullName) {
        Element root = ViewDefImpl.load(fullName);
        Class cls = ViewDefImpl.classOf(root.getAttribute("ComponentClass"), ApplicationModuleImpl.class);
        ApplicationModuleImpl am;
        try {
            am = (ApplicationModuleImpl)cls.newInstance();
        } catch (InstantiationException e) {
            throw new JboException(e);
        } catch (IllegalAccessException e) {
            throw new JboException(e);
        }
        am.name = fullName.substring(fullName.lastIndexOf('.') + 1);
        am.defFullName = fullName;
        NodeList list = root.getElementsByTagName("ViewUsage");
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element)list.item(i);
            am.createViewObject(e.getAttribute("Name"), e.getAttribute("ViewObjectName"));
        }
        // the module's personalization (the form designer's): its view usages, then its view link usages
        PDefApplicationModule pdef = PDefApplicationModule.findDefObject(fullName);
        if (pdef != null) {
            for (AMViewUsage usage : pdef.getAMViewUsages()) {
                if (am.findViewObject(usage.getName()) == null) {
                    am.createViewObject(usage.getName(), usage.getViewDefFullName());
                }
            }
        }
        am.prepareSession(am.getSession());
        list = root.getElementsByTagName("ViewLinkUsage");
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element)list.item(i);
            ViewLinkImpl link = new ViewLinkImpl(e.getAttribute("Name"), am.findViewObject(e.getAttribute("Source")),
                                                 am.findViewObject(e.getAttribute("Destination")));
            if (e.getAttribute("SourceAttributes").length() > 0) {
                link.setSourceAttributes(e.getAttribute("SourceAttributes").split(","));
            }
            NodeList props = e.getElementsByTagName("Property");
            for (int j = 0; j < props.getLength(); j++) {
                Element p = (Element)props.item(j);
                link.setProperty(p.getAttribute("Name"), p.getAttribute("Value"));
            }
            am.viewLinks.add(link);
        }
        for (int i = 0; pdef != null && i < pdef.getViewLinkUsages().size(); i++) {
            String[] usage = pdef.getViewLinkUsages().get(i);
            am.viewLinks.add(new ViewLinkImpl(usage[0], am.findViewObject(usage[2]), am.findViewObject(usage[3])));
        }
        return am;
    }

    public String getName() {
        return name;
    }

    public ViewObject findViewObject(String voName) {
        return viewObjects.get(voName);
    }

    public ViewObject createViewObject(String voName, String viewDefName) {
        // A name already in use silently replaces the earlier instance in this stub, while the
        // framework throws a NameClashException.
        ViewObjectImpl vo = ViewDefImpl.findDefObject(viewDefName).createViewObject(voName, this);
        viewObjects.put(voName, vo);
        return vo;
    }

    public ViewLinkImpl[] getViewLinks() {
        return viewLinks.toArray(new ViewLinkImpl[viewLinks.size()]);
    }

    public ViewLink findViewLink(String linkName) {
        for (ViewLinkImpl link : viewLinks) {
            if (link.getName().equals(linkName)) {
                return link;
            }
        }
        return null;
    }

    DBTransactionImpl getTransactionImpl() {
        return transaction;
    }

    public DBTransactionImpl getDBTransaction() {
        return transaction;
    }

    private String defFullName;

    public String getDefFullName() {
        return defFullName != null ? defFullName : getClass().getName();
    }

    private final Hashtable sessionUserData = new Hashtable();

    /** The session of the module: the locale of the request context (the default one outside it) and its user data. */
    public Session getSession() {
        // Each call makes a new Session here, sharing only the user-data table; the framework
        // hands back the same session object every time.
        return new Session() {
            public Locale getLocale() {
                Locale locale = oracle.adf.share.ADFContext.getCurrent().getLocale();
                return locale != null ? locale : Locale.getDefault();
            }

            public Hashtable getUserData() {
                return sessionUserData;
            }
        };
    }

    /** Called once the module is made, before it is used, as the framework does for a new session. */
    protected void prepareSession(Session session) {
    }

    public DBTransactionImpl getTransaction() {
        return transaction;
    }
}
