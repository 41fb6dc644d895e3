/*
 * Stand-in for the faces runtime's variable resolution (the JSF implementation is not on the class
 * path): a top-level name in an expression is the current page's binding container ("bindings", whose
 * bindings are named by the next name), the framework's scopes ("pageFlowScope", "viewScope", "sessionScope", "requestScope",
 * "applicationScope"), or an attribute of the request, session or web application, in that order; a
 * name none of them holds is null. A name after "bindings." is the page's binding of that name.
 */
package host.web;

import java.beans.FeatureDescriptor;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import javax.el.ELContext;
import javax.el.ELResolver;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

import oracle.adf.model.BindingContext;
import oracle.adf.share.ADFContext;

public class HostELResolver extends ELResolver {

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
        Object value = getValue(context, base, property);
        return value == null ? null : value.getClass();
    }

    public void setValue(ELContext context, Object base, Object property, Object value) {
        if (base == null && property != null) {
            FacesContext.getCurrentInstance().getExternalContext().getRequestMap().put(property.toString(), value);
            context.setPropertyResolved(true);
        }
    }

    public boolean isReadOnly(ELContext context, Object base, Object property) {
        return false;
    }

    public Iterator<FeatureDescriptor> getFeatureDescriptors(ELContext context, Object base) {
        return Collections.<FeatureDescriptor>emptyList().iterator();
    }

    public Class<?> getCommonPropertyType(ELContext context, Object base) {
        return base == null ? Object.class : null;
    }
}
