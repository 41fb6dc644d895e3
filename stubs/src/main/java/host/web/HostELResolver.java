/*
 * Stand-in for the faces runtime's variable resolution (the JSF implementation is not on the class
 * path): a top-level name in an expression is the current page's binding container ("bindings", whose
 * bindings are named by the next name), the framework's scopes ("pageFlowScope", "viewScope", "sessionScope", "requestScope",
 * "applicationScope"), or an attribute of the request, session or web application, in that order; else,
 * as the faces runtime does, a managed bean the application declares (<managed-bean> name, class and
 * scope in the class path's META-INF/faces-config.xml) is created on first reference and kept in its
 * scope (request, session, application; none keeps it nowhere); a name none of them holds is null. A
 * name after "bindings." is the page's binding of that name.
 */
package host.web;

import java.beans.FeatureDescriptor;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.el.ELContext;
import javax.el.ELResolver;
import javax.faces.FacesException;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

import oracle.adf.model.BindingContext;
import oracle.adf.share.ADFContext;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HostELResolver extends ELResolver {
    /** The declared managed beans: name to { class, scope }, read once. */
    private static Map<String, String[]> declared;

    private static synchronized Map<String, String[]> declared() {
        if (declared == null) {
            Map<String, String[]> beans = new HashMap<String, String[]>();
            try {
                Enumeration<URL> files =
                    Thread.currentThread().getContextClassLoader().getResources("META-INF/faces-config.xml");
                while (files.hasMoreElements()) {
                    InputStream in = files.nextElement().openStream();
                    try {
                        NodeList list = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
                            .parse(in).getElementsByTagName("managed-bean");
                        for (int i = 0; i < list.getLength(); i++) {
                            Element e = (Element)list.item(i);
                            beans.put(text(e, "managed-bean-name"),
                                      new String[] { text(e, "managed-bean-class"), text(e, "managed-bean-scope") });
                        }
                    } finally {
                        in.close();
                    }
                }
            } catch (Exception e) {
                throw new FacesException("Cannot read the managed bean declarations", e);
            }
            declared = beans;
        }
        return declared;
    }

    private static String text(Element bean, String tag) {
        return bean.getElementsByTagName(tag).item(0).getTextContent().trim();
    }

    /** The declared bean of that name, new, kept in its scope; null if none is declared. */
    private static Object create(String name, ExternalContext ec) {
        String[] bean = declared().get(name);
        if (bean == null) {
            return null;
        }
        Object value;
        try {
            // Only the no-argument constructor runs. The managed-property values from
            // faces-config.xml, which the faces runtime sets after creating a bean, are not
            // applied.
            value = Class.forName(bean[0], true, Thread.currentThread().getContextClassLoader()).newInstance();
        } catch (Exception e) {
            throw new FacesException("Cannot create the managed bean " + name, e);
        }
        if ("request".equals(bean[1])) {
            ec.getRequestMap().put(name, value);
        } else if ("session".equals(bean[1])) {
            ec.getSessionMap().put(name, value);
        } else if ("application".equals(bean[1])) {
            ec.getApplicationMap().put(name, value);
        } else if (!"none".equals(bean[1])) {
            throw new FacesException("Scope " + bean[1] + " of the managed bean " + name + ": not offered by this host");
        }
        return value;
    }

    private Object resolve(String name) {
        if ("bindings".equals(name)) {
            return BindingContext.getCurrent().getCurrentBindingsEntry();
        }
        ADFContext adf = ADFContext.getCurrent();
        if ("pageFlowScope".equals(name)) {
            return adf.getPageFlowScope();
        }
        if ("viewScope".equals(name)) {
            return adf.getViewScope();
        }
        ExternalContext ec = FacesContext.getCurrentInstance().getExternalContext();
        if ("requestScope".equals(name)) {
            return ec.getRequestMap();
        }
        if ("sessionScope".equals(name)) {
            return ec.getSessionMap();
        }
        if ("applicationScope".equals(name)) {
            return ec.getApplicationMap();
        }
        Object value = ec.getRequestMap().get(name);
        if (value == null) {
            value = ec.getSessionMap().get(name);
        }
        if (value == null) {
            value = ec.getApplicationMap().get(name);
        }
        if (value == null) {
            value = create(name, ec);
        }
        return value;
    }

    public Object getValue(ELContext context, Object base, Object property) {
        if (base instanceof oracle.binding.BindingContainer && property != null) {
            context.setPropertyResolved(true);
            return ((oracle.binding.BindingContainer)base).get(property.toString());
        }
        if (base != null || property == null) {
            return null;
        }
        context.setPropertyResolved(true);
        return resolve(property.toString());
    }

    public Class<?> getType(ELContext context, Object base, Object property) {
        // Gives the class of the current value, resolving the name first and so possibly creating
        // a managed bean. The faces runtime instead gives the type that setValue accepts, which is
        // Object for a scoped attribute.
        Object value = getValue(context, base, property);
        return value == null ? null : value.getClass();
    }

    public void setValue(ELContext context, Object base, Object property, Object value) {
        if (base == null && property != null) {
            // Every top-level name goes to the request map, even one already held in the session
            // or application map. The faces runtime updates such an attribute in the scope that
            // holds it.
            FacesContext.getCurrentInstance().getExternalContext().getRequestMap().put(property.toString(), value);
            context.setPropertyResolved(true);
        }
    }

    public boolean isReadOnly(ELContext context, Object base, Object property) {
        // Always false here, whereas the faces runtime reports its implicit objects, such as
        // requestScope, as read-only.
        return false;
    }

    public Iterator<FeatureDescriptor> getFeatureDescriptors(ELContext context, Object base) {
        return Collections.<FeatureDescriptor>emptyList().iterator();
    }

    public Class<?> getCommonPropertyType(ELContext context, Object base) {
        return base == null ? Object.class : null;
    }
}
