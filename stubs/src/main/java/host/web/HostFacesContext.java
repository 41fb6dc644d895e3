/*
 * Stand-in for the faces runtime's FacesContext (the JSF implementation is not on the class path): the
 * faces request of this thread over a servlet request and response, with its view root (view id and
 * locale), messages and the scripts it adds (its render kit). start makes it the current instance, release ends it.
 */
package host.web;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.el.BeanELResolver;
import javax.el.CompositeELResolver;
import javax.el.ELContext;
import javax.el.ELResolver;
import javax.el.FunctionMapper;
import javax.el.ListELResolver;
import javax.el.MapELResolver;
import javax.el.VariableMapper;
import javax.faces.application.Application;
import javax.faces.application.FacesMessage;
import javax.faces.component.UIViewRoot;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseStream;
import javax.faces.context.ResponseWriter;
import javax.faces.render.RenderKit;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HostFacesContext extends FacesContext {
    private static final Application APPLICATION = new HostApplication();

    private final ExternalContext externalContext;
    private final Map<String, List<FacesMessage>> messages = new LinkedHashMap<String, List<FacesMessage>>();
    private final HostRenderKit renderKit = new HostRenderKit();
    private UIViewRoot viewRoot;
    private ELContext elContext;
    private boolean renderResponse;
    private boolean responseComplete;
    private ResponseStream responseStream;
    private ResponseWriter responseWriter;

    private HostFacesContext(ExternalContext externalContext) {
        this.externalContext = externalContext;
    }

    /** Starts the faces request for the view id over the servlet request, in the request's locale. */
    public static HostFacesContext start(HttpServletRequest request, HttpServletResponse response, String viewId,
                                         Map<String, String> initParameters) {
        HostFacesContext fc = new HostFacesContext(new HostExternalContext(request, response, initParameters));
        setCurrentInstance(fc);
        UIViewRoot root = new UIViewRoot();
        root.setViewId(viewId);
        root.setLocale(request.getLocale());
        fc.viewRoot = root;
        if (org.apache.myfaces.trinidad.context.RequestContext.getCurrentInstance() != null)
            org.apache.myfaces.trinidad.context.RequestContext.getCurrentInstance().release();
        new oracle.adf.view.rich.context.AdfFacesContext().attach();   // the request's Trinidad context, as the framework's
        // a new request: the page's failures of the last one are reset, as the framework's lifecycle does
        Object page = oracle.adf.model.BindingContext.getCurrent().getCurrentBindingsEntry();
        if (page instanceof oracle.adf.model.binding.DCBindingContainer
            && ((oracle.adf.model.binding.DCBindingContainer) page).getExceptionsList() != null)
            ((oracle.adf.model.binding.DCBindingContainer) page).getExceptionsList().clear();
        return fc;
    }

    public Application getApplication() {
        return APPLICATION;
    }

    public ELContext getELContext() {
        if (elContext == null) {
            final CompositeELResolver resolver = new CompositeELResolver();
            resolver.add(new HostELResolver());
            resolver.add(new MapELResolver());
            resolver.add(new ListELResolver());
            resolver.add(new BeanELResolver());
            elContext = new ELContext() {
                public ELResolver getELResolver() {
                    return resolver;
                }

                public FunctionMapper getFunctionMapper() {
                    return null;
                }

                public VariableMapper getVariableMapper() {
                    return null;
                }
            };
            elContext.putContext(FacesContext.class, this);
        }
        return elContext;
    }

    public ExternalContext getExternalContext() {
        return externalContext;
    }

    public Iterator<String> getClientIdsWithMessages() {
        return new LinkedHashSet<String>(messages.keySet()).iterator();
    }

    public FacesMessage.Severity getMaximumSeverity() {
        FacesMessage.Severity max = null;
        for (List<FacesMessage> list : messages.values()) {
            for (FacesMessage m : list) {
                if (max == null || m.getSeverity().compareTo(max) > 0) {
                    max = m.getSeverity();
                }
            }
        }
        return max;
    }

    public Iterator<FacesMessage> getMessages() {
        List<FacesMessage> all = new ArrayList<FacesMessage>();
        for (List<FacesMessage> list : messages.values()) {
            all.addAll(list);
        }
        return all.iterator();
    }

    public Iterator<FacesMessage> getMessages(String clientId) {
        List<FacesMessage> list = messages.get(clientId);
        return (list == null ? new ArrayList<FacesMessage>() : list).iterator();
    }

    public void addMessage(String clientId, FacesMessage message) {
        List<FacesMessage> list = messages.get(clientId);
        if (list == null) {
            list = new ArrayList<FacesMessage>();
            messages.put(clientId, list);
        }
        list.add(message);
    }

    /**
     * Always this context's own HostRenderKit, whatever render-kit id the view root names; the
     * faces runtime looks the kit up by that id through the RenderKitFactory.
     */
    public RenderKit getRenderKit() {
        return renderKit;
    }

    public boolean getRenderResponse() {
        return renderResponse;
    }

    public boolean getResponseComplete() {
        return responseComplete;
    }

    public ResponseStream getResponseStream() {
        return responseStream;
    }

    public void setResponseStream(ResponseStream responseStream) {
        this.responseStream = responseStream;
    }

    public ResponseWriter getResponseWriter() {
        return responseWriter;
    }

    public void setResponseWriter(ResponseWriter responseWriter) {
        this.responseWriter = responseWriter;
    }

    public UIViewRoot getViewRoot() {
        return viewRoot;
    }

    public void setViewRoot(UIViewRoot viewRoot) {
        this.viewRoot = viewRoot;
    }

    public void release() {
        if (org.apache.myfaces.trinidad.context.RequestContext.getCurrentInstance() != null)
            org.apache.myfaces.trinidad.context.RequestContext.getCurrentInstance().release();
        setCurrentInstance(null);
    }

    public void renderResponse() {
        renderResponse = true;
    }

    public void responseComplete() {
        responseComplete = true;
    }
}
