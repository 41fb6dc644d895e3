/*
 * Stand-in for the web framework's DCBindingContainer (Oracle-made, not served): the bindings of one page over its data control: iterator, attribute, method (operation) and event bindings. An operation binding runs the data control's method of its name, with the parameters of its params map in the order declared. Made from a page definition on the class path (createBindingContainer) or binding by binding.
 * A page whose definition declares consumers of contextual events (its eventMap) is one of the session's pages (the
 * latest of each definition): an event raised on any page goes to the handlers they declare for it (consume).
 */
package oracle.adf.model.binding;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adf.model.BindingContext;
import oracle.adf.model.events.EventDispatcher;
import oracle.adf.share.ADFContext;
import oracle.binding.AttributeBinding;
import oracle.binding.BindingContainer;
import oracle.binding.ControlBinding;
import oracle.binding.OperationBinding;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.uicli.binding.JUCtrlActionBinding;
import oracle.jbo.uicli.binding.JUEventBinding;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DCBindingContainer implements BindingContainer {
    private final String name;
    private final Object dataControl;
    private final Map<String, Object> bindings = new LinkedHashMap<String, Object>();
    private final List<Exception> exceptions = new ArrayList<Exception>();
    private final EventDispatcher eventDispatcher = new EventDispatcher();
    private final List<String[]> consumers = new ArrayList<String[]>();
    private static final String SESSION_PAGES = DCBindingContainer.class.getName() + ".pages";
    private DCErrorHandlerImpl errorHandler;

    public DCBindingContainer(String name, Object dataControl) {
        this.name = name;
        this.dataControl = dataControl;
    }

    /**
     * The bindings of the page definition {@code <full name with slashes>.xml} (on the class path, else in the metadata store):
     * {@code <pageDefinition><iterator id="..." Binds="VO instance"/><attributeValues id="..."
     * IterBinding="..." Attr="..."/><tree id="..." IterBinding="..."/><searchRegion id="..." Binds="iterator"/><methodAction id="..." MethodName="..."><NamedData NDName="..."/>
     * </methodAction><action id="..." Action="commitTransaction"/><eventBinding id="..."/></pageDefinition>}
     * (an attribute binding whose IterBinding names a {@code <variableIterator>} holds a page variable)
     * (an action of the commitTransaction operation commits the data control's transaction)
     * (a methodAction with {@code BeanClass="..."} runs the method of a bean of that class, a bean data control; with
     * {@code DataControl="<module>DataControl"}, of that module: the page's own, else a root module of the definition the
     * data-bindings file names for it, another page's data control)
     * ({@code <eventMap><event name="..."><producer region="* or event binding"><consumer handler="methodAction id"/>
     * </producer></event></eventMap>}: the handler's parameter is the event's payload).
     */
    public static DCBindingContainer createBindingContainer(String pageDefName, Object dataControl) {
        String res = pageDefName.replace('.', '/') + ".xml";
        InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(res);
        Element root;
        try {
            if (in == null) { // a page the form designer generated: a document of the metadata store
                root = oracle.iam.platform.Platform.getMDSInstance().createSession(null, null).getMetadataObject("/" + res)
                    .getDocument().getDocumentElement();
            } else {
                try {
                    root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
                } finally {
                    in.close();
                }
            }
        } catch (Exception e) {
            throw new JboException("Page definition not found: " + res + " (" + e + ")");
        }
        DCBindingContainer bc = new DCBindingContainer(pageDefName, dataControl);
        NodeList list = root.getElementsByTagName("iterator");
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element)list.item(i);
            bc.addBinding(new DCIteratorBinding(e.getAttribute("id"), dataControl, e.getAttribute("Binds")));
        }
        list = root.getElementsByTagName("tree");
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element)list.item(i);
            bc.addBinding(new oracle.adfinternal.view.faces.model.binding.FacesCtrlHierBinding(e.getAttribute("id"),
                                                                                           bc.findIteratorBinding(e.getAttribute("IterBinding"))));
        }
        list = root.getElementsByTagName("searchRegion");
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element)list.item(i);
            bc.addBinding(new oracle.adfinternal.view.faces.model.binding.FacesCtrlSearchBinding(e.getAttribute("id"),
                                                                                             bc.findIteratorBinding(e.getAttribute("Binds"))));
        }
        java.util.Set<String> variableIterators = new java.util.HashSet<String>();
        list = root.getElementsByTagName("variableIterator");
        for (int i = 0; i < list.getLength(); i++) {
            variableIterators.add(((Element)list.item(i)).getAttribute("id"));
        }
        list = root.getElementsByTagName("attributeValues");
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element)list.item(i);
            if (variableIterators.contains(e.getAttribute("IterBinding"))) {
                bc.addBinding(bc.new VariableBinding(e.getAttribute("id")));
            } else {
                bc.addBinding(bc.new AttrBinding(e.getAttribute("id"), e.getAttribute("IterBinding"), e.getAttribute("Attr")));
            }
        }
        list = root.getElementsByTagName("methodAction");
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element)list.item(i);
            MethodBinding mb = bc.new MethodBinding(e.getAttribute("id"), e.getAttribute("MethodName"));
            String dc = e.getAttribute("DataControl");
            if (dc.length() > 0 && !(dataControl instanceof oracle.jbo.ApplicationModule &&
                                     dc.equals(((oracle.jbo.ApplicationModule)dataControl).getName() + "DataControl"))) {
                mb.instance = oracle.jbo.server.ApplicationModuleImpl.createRootApplicationModule(moduleOf(dc));
            } else if (e.getAttribute("BeanClass").length() > 0) {
                try {
                    mb.instance = Class.forName(e.getAttribute("BeanClass")).newInstance();
                } catch (Exception ex) {
                    throw new JboException(ex);
                }
            }
            NodeList params = e.getElementsByTagName("NamedData");
            for (int j = 0; j < params.getLength(); j++) {
                mb.getParamsMap().put(((Element)params.item(j)).getAttribute("NDName"), null);
            }
            bc.addBinding(mb);
        }
        list = root.getElementsByTagName("action");
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element)list.item(i);
            if (e.getAttribute("IterBinding").length() > 0) {
                IteratorOperationBinding ob = bc.new IteratorOperationBinding(e.getAttribute("id"),
                                                                               e.getAttribute("IterBinding"),
                                                                               e.getAttribute("Action"));
                NodeList params = e.getElementsByTagName("NamedData");
                for (int j = 0; j < params.getLength(); j++) {
                    ob.getParamsMap().put(((Element)params.item(j)).getAttribute("NDName"), null);
                }
                bc.addBinding(ob);
            } else if (e.getAttribute("Action").endsWith("Transaction")) {
                bc.addBinding(bc.new TransactionBinding(e.getAttribute("id"), "commitTransaction".equals(e.getAttribute("Action"))));
            } else {
                bc.addBinding(new JUCtrlActionBinding(e.getAttribute("id")));
            }
        }
        list = root.getElementsByTagName("eventBinding");
        for (int i = 0; i < list.getLength(); i++) {
            bc.addBinding(new JUEventBinding(((Element)list.item(i)).getAttribute("id")));
        }
        list = root.getElementsByTagName("consumer");
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element)list.item(i);
            Element producer = (Element)e.getParentNode();
            bc.consumers.add(new String[] { ((Element)producer.getParentNode()).getAttribute("name"),
                                            producer.getAttribute("region"), e.getAttribute("handler") });
        }
        if (!bc.consumers.isEmpty()) {
            sessionPages().put(pageDefName, bc);
        }
        return bc;
    }

    /**
     * The application module definition of a data control named as the framework names them ({@code <module>DataControl}):
     * its {@code <BC4JDataControl id="..." Package="..."/>} usage in the data-bindings file (DataBindings.cpx).
     */
    private static String moduleOf(String dataControlName) {
        InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream("DataBindings.cpx");
        try {
            try {
                NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement()
                    .getElementsByTagName("BC4JDataControl");
                for (int i = 0; i < list.getLength(); i++) {
                    Element e = (Element)list.item(i);
                    if (dataControlName.equals(e.getAttribute("id"))) {
                        return e.getAttribute("Package") + "." +
                            dataControlName.substring(0, dataControlName.length() - "DataControl".length());
                    }
                }
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        } catch (Exception e) {
            throw new JboException(e);
        }
        throw new JboException("Data control not found: " + dataControlName);
    }

    private static Map<String, DCBindingContainer> sessionPages() {
        Map<String, Object> session = ADFContext.getCurrent().getSessionScope();
        Map<String, DCBindingContainer> pages = (Map<String, DCBindingContainer>)session.get(SESSION_PAGES);
        if (pages == null) {
            pages = new LinkedHashMap<String, DCBindingContainer>();
            session.put(SESSION_PAGES, pages);
        }
        return pages;
    }

    /**
     * Hands a contextual event to the consumers the session's pages declare for it (event name, producer region "*" or
     * the producer's name): each handler runs with its payload, its page's bindings current.
     */
    public static void consume(String eventName, Object payload) {
        BindingContext ctx = BindingContext.getCurrent();
        BindingContainer current = ctx.getCurrentBindingsEntry();
        for (DCBindingContainer page : new ArrayList<DCBindingContainer>(sessionPages().values())) {
            for (String[] consumer : page.consumers) {
                if (consumer[0].equals(eventName) && ("*".equals(consumer[1]) || consumer[1].equals(eventName))) {
                    OperationBinding handler = page.getOperationBinding(consumer[2]);
                    Map params = handler.getParamsMap();
                    params.put(params.keySet().iterator().next(), payload);
                    ctx.setCurrentBindingsEntry(page);
                    try {
                        handler.execute();
                    } finally {
                        ctx.setCurrentBindingsEntry(current);
                    }
                }
            }
        }
    }

    public String getName() {
        return name;
    }

    public Object getDataControl() {
        return dataControl;
    }

    public void addBinding(ControlBinding binding) {
        bindings.put(binding.getName(), binding);
    }

    public Object get(Object bindingName) {
        return bindings.get(bindingName);
    }

    public DCIteratorBinding findIteratorBinding(String bindingName) {
        Object b = bindings.get(bindingName);
        return b instanceof DCIteratorBinding ? (DCIteratorBinding)b : null;
    }

    public ControlBinding getControlBinding(String bindingName) {
        Object b = bindings.get(bindingName);
        return b instanceof ControlBinding ? (ControlBinding)b : null;
    }

    public ControlBinding findCtrlBinding(String bindingName) {
        return getControlBinding(bindingName);
    }

    public OperationBinding getOperationBinding(String bindingName) {
        Object b = bindings.get(bindingName);
        return b instanceof OperationBinding ? (OperationBinding)b : null;
    }

    public EventDispatcher getEventDispatcher() {
        return eventDispatcher;
    }

    public void setErrorHandler(DCErrorHandlerImpl errorHandler) {
        this.errorHandler = errorHandler;
    }

    /** Hands the exception to the error handler (which records it), or records it. */
    public void reportException(Throwable t) {
        Exception ex = t instanceof Exception ? (Exception)t : new JboException(t);
        if (errorHandler != null) {
            errorHandler.reportException(this, ex);
        } else {
            exceptions.add(ex);
        }
    }

    void addException(Exception ex) {
        exceptions.add(ex);
    }

    public List getExceptionsList() {
        return exceptions.isEmpty() ? null : exceptions;
    }

    /** An attribute binding: the named attribute of the current row of an iterator binding. */
    public class AttrBinding implements AttributeBinding {
        private final String id;
        private final String iterName;
        private final String attr;

        AttrBinding(String id, String iterName, String attr) {
            this.id = id;
            this.iterName = iterName;
            this.attr = attr;
        }

        public String getName() {
            return id;
        }

        private Row row() {
            DCIteratorBinding it = findIteratorBinding(iterName);
            return it == null ? null : it.getCurrentRow();
        }

        public Object getInputValue() {
            Row row = row();
            return row == null ? null : row.getAttribute(attr);
        }

        public void setInputValue(Object value) {
            Row row = row();
            if (row != null) {
                row.setAttribute(attr, value);
            }
        }

        /** The attribute's value (for a list binding, the value chosen). */
        public Object getAttributeValue() {
            return getInputValue();
        }
    }

    /** An attribute binding over a page variable ({@code <variableIterator id="variables">}): the value the page holds. */
    public class VariableBinding implements AttributeBinding {
        private final String id;
        private Object value;

        VariableBinding(String id) {
            this.id = id;
        }

        public String getName() {
            return id;
        }

        public Object getInputValue() {
            return value;
        }

        public void setInputValue(Object value) {
            this.value = value;
        }

        public Object getAttributeValue() {
            return value;
        }
    }

    /** A method binding: the data control's method of that name. */
    public class MethodBinding implements OperationBinding {
        private final String id;
        private final String methodName;
        private final Map<String, Object> params = new LinkedHashMap<String, Object>();
        private final List<Exception> errors = new ArrayList<Exception>();
        private Object instance;

        public MethodBinding(String id, String methodName) {
            this.id = id;
            this.methodName = methodName;
        }

        public String getName() {
            return id;
        }

        public Map getParamsMap() {
            return params;
        }

        public List getErrors() {
            return errors;
        }

        public Object execute() {
            errors.clear();
            Object[] args = params.values().toArray();
            Object target = instance != null ? instance : dataControl;
            for (Method m : target.getClass().getMethods()) {
                if (m.getName().equals(methodName) && m.getParameterTypes().length == args.length) {
                    try {
                        return m.invoke(target, args);
                    } catch (InvocationTargetException e) {
                        Exception cause = e.getCause() instanceof Exception ? (Exception)e.getCause() :
                                          new JboException(e.getCause());
                        errors.add(cause);
                        reportException(cause);
                        return null;
                    } catch (IllegalAccessException e) {
                        throw new JboException(e);
                    } catch (IllegalArgumentException e) {
                        continue;
                    }
                }
            }
            throw new JboException("Method " + methodName + " with " + args.length + " parameters not found in " +
                                   target.getClass().getName());
        }
    }

    /**
     * An iterator's built-in operation {@code <action id="CreateWithParams" IterBinding="..." Action="createWithParams">
     * <NamedData NDName="attribute"/></action>} (createWithParams, createInsert: a new row of the iterator's view object,
     * its attributes from the parameters given, inserted and made current) or {@code Action="removeCurrentRow"} (delete:
     * the iterator's current row removed); a failure is recorded as the binding's error and reported.
     */
    public class IteratorOperationBinding implements OperationBinding {
        private final String id;
        private final String iterName;
        private final String action;
        private final Map<String, Object> params = new LinkedHashMap<String, Object>();
        private final List<Exception> errors = new ArrayList<Exception>();

        public IteratorOperationBinding(String id, String iterName, String action) {
            this.id = id;
            this.iterName = iterName;
            this.action = action;
        }

        public String getName() {
            return id;
        }

        public Map getParamsMap() {
            return params;
        }

        public List getErrors() {
            return errors;
        }

        public Object execute() {
            errors.clear();
            DCIteratorBinding it = findIteratorBinding(iterName);
            try {
                if ("createWithParams".equals(action) || "createInsert".equals(action) || "create".equals(action)) {
                    oracle.jbo.ViewObject vo = it.getViewObject();
                    Row row = vo.createRow();
                    for (Map.Entry<String, Object> p : params.entrySet()) {
                        if (p.getValue() != null) {
                            row.setAttribute(p.getKey(), p.getValue());
                        }
                    }
                    vo.insertRow(row);
                    vo.setCurrentRow(row);
                    return row;
                } else if ("removeCurrentRow".equals(action) || "delete".equals(action)) {
                    Row row = it.getCurrentRow();
                    if (row != null) {
                        row.remove();
                    }
                    return null;
                }
                throw new JboException("Unknown iterator operation " + action + " of " + id);
            } catch (RuntimeException e) {
                errors.add(e);
                reportException(e);
                return null;
            }
        }
    }

    /**
     * The data control's built-in operation {@code <action id="Commit" Action="commitTransaction"/>}
     * (or rollbackTransaction): commits or rolls back the application module's transaction; a
     * failure is recorded as the binding's error and reported.
     */
    public class TransactionBinding implements OperationBinding {
        private final String id;
        private final boolean commit;
        private final Map<String, Object> params = new LinkedHashMap<String, Object>();
        private final List<Exception> errors = new ArrayList<Exception>();

        public TransactionBinding(String id, boolean commit) {
            this.id = id;
            this.commit = commit;
        }

        public String getName() {
            return id;
        }

        public Map getParamsMap() {
            return params;
        }

        public List getErrors() {
            return errors;
        }

        public Object execute() {
            errors.clear();
            oracle.jbo.server.DBTransactionImpl transaction =
                ((oracle.jbo.server.ApplicationModuleImpl)dataControl).getDBTransaction();
            try {
                if (commit) {
                    transaction.commit();
                } else {
                    transaction.rollback();
                }
            } catch (RuntimeException e) {
                errors.add(e);
                reportException(e);
            }
            return null;
        }
    }
}
