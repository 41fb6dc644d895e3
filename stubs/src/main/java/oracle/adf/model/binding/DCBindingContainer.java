/*
 * Stand-in for the web framework's DCBindingContainer (Oracle-made, not served): the bindings of one page over its data control: iterator, attribute, method (operation) and event bindings. An operation binding runs the data control's method of its name, with the parameters of its params map in the order declared. Made from a page definition on the class path (createBindingContainer) or binding by binding.
 * A page made from a page definition is shown in a tab of the session's console (or in a dialog over one): in the tab or
 * dialog that the task flow launched last (Shell) opens, when one was launched since (a launch in the Shell's open tab of
 * its id restarts that tab); else in the tab of the page current when it is made (a page of the same task flow); else in
 * a tab of its own. A tab has its page-flow scope (ADFContext's for the session's first tab, else the parameters of its
 * last launch), current while one of its pages is. A tab's id is its Shell task flow's, as the Shell renames it; a
 * launch that brings an open tab forward makes the launched task flow that tab's at once. Showing a page makes its tab's
 * task flow the Shell's current one. An event raised on a
 * page goes to the handlers its tab's page shown last declares for it in its eventMap (consume); when no page of that
 * tab declares one, to those of the page shown last in the tab that opened it (a dialog's or a page's hand-back); an
 * event whose payload names an open tab (its event distinguisher is the tab's id) goes to that tab's too.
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
import oracle.idm.shell.model.TaskFlow;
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
    private static final String SESSION_TABS = DCBindingContainer.class.getName() + ".tabs";
    private static final String SESSION_LAUNCH = DCBindingContainer.class.getName() + ".launch";
    private static final ThreadLocal<int[]> DELIVERING = new ThreadLocal<int[]>() {
        protected int[] initialValue() {
            return new int[1];
        }
    };
    private Tab tab;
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
            namedData(e, mb.params, mb.defaults);
            bc.addBinding(mb);
        }
        list = root.getElementsByTagName("action");
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element)list.item(i);
            if (e.getAttribute("IterBinding").length() > 0) {
                IteratorOperationBinding ob = bc.new IteratorOperationBinding(e.getAttribute("id"),
                                                                               e.getAttribute("IterBinding"),
                                                                               e.getAttribute("Action"));
                namedData(e, ob.params, ob.defaults);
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
        bc.open();
        return bc;
    }

    /**
     * The parameters of an operation binding, {@code <NamedData NDName="..." NDValue="#{...}"/>}: each named, with no value
     * given yet; its NDValue, if any, is its default.
     */
    private static void namedData(Element binding, Map<String, Object> params, Map<String, String> defaults) {
        NodeList list = binding.getElementsByTagName("NamedData");
        for (int j = 0; j < list.getLength(); j++) {
            Element e = (Element)list.item(j);
            params.put(e.getAttribute("NDName"), null);
            if (e.getAttribute("NDValue").length() > 0) {
                defaults.put(e.getAttribute("NDName"), e.getAttribute("NDValue"));
            }
        }
    }

    /** The values of the parameters, in their order: the one given, else its default's value (an expression) now. */
    private static Map<String, Object> values(Map<String, Object> params, Map<String, String> defaults) {
        Map<String, Object> values = new LinkedHashMap<String, Object>(params);
        for (Map.Entry<String, Object> p : values.entrySet()) {
            if (p.getValue() == null && defaults.containsKey(p.getKey())) {
                javax.faces.context.FacesContext fc = javax.faces.context.FacesContext.getCurrentInstance();
                p.setValue(fc.getApplication().evaluateExpressionGet(fc, defaults.get(p.getKey()), Object.class));
            }
        }
        return values;
    }

    /** A tab of the console, or a dialog over one: its pages (the one shown last, last) and its page-flow scope. */
    private static final class Tab {
        TaskFlow taskFlow;
        final boolean dialog;
        final DCBindingContainer opener;
        final Map<String, Object> session;
        final Map<String, Object> pageFlowScope;
        final List<DCBindingContainer> pages = new ArrayList<DCBindingContainer>();

        Tab(TaskFlow taskFlow, DCBindingContainer opener, Map<String, Object> session, Map<String, Object> pageFlowScope) {
            this.taskFlow = taskFlow;
            this.dialog = taskFlow != null && taskFlow.isInDialog();
            this.opener = opener;
            this.session = session;
            this.pageFlowScope = pageFlowScope;
        }

        /** The page of this tab shown last that declares a consumer of the event, or null. */
        DCBindingContainer consumerOf(String eventName) {
            for (int i = pages.size() - 1; i >= 0; i--) {
                for (String[] consumer : pages.get(i).consumers) {
                    if (consumer[0].equals(eventName) && ("*".equals(consumer[1]) || consumer[1].equals(eventName))) {
                        return pages.get(i);
                    }
                }
            }
            return null;
        }
    }

    private static List<Tab> sessionTabs(Map<String, Object> session) {
        List<Tab> tabs = (List<Tab>)session.get(SESSION_TABS);
        if (tabs == null) {
            tabs = new ArrayList<Tab>();
            session.put(SESSION_TABS, tabs);
        }
        return tabs;
    }

    /** The page current on this thread when it is a page of the session's tabs, else null. */
    private static DCBindingContainer currentPage(Map<String, Object> session) {
        BindingContainer current = BindingContext.getCurrent().getCurrentBindingsEntry();
        return current instanceof DCBindingContainer && ((DCBindingContainer)current).tab != null &&
            ((DCBindingContainer)current).tab.session == session ? (DCBindingContainer)current : null;
    }

    /**
     * The shell launched a task flow (in a dialog or a tab) from the current page, in place of its open task flow given
     * (or null): the tab of that task flow is its tab from now on, whether or not a page is made; the next page made is
     * shown in it (that tab restarted).
     */
    public static void launched(TaskFlow taskFlow, TaskFlow replaced) {
        Map<String, Object> session = ADFContext.getCurrent().getSessionScope();
        Tab brought = null;
        for (Tab open : sessionTabs(session)) {
            if (replaced != null && open.taskFlow == replaced) {
                brought = open;
                open.taskFlow = taskFlow;
            }
        }
        session.put(SESSION_LAUNCH, new Object[] { taskFlow, brought, currentPage(session) });
    }

    private void open() {
        Map<String, Object> session = ADFContext.getCurrent().getSessionScope();
        Object[] launch = (Object[])session.remove(SESSION_LAUNCH);
        DCBindingContainer from = currentPage(session);
        if (launch != null) {
            tab = (Tab)launch[1];
            if (tab == null) {
                tab = new Tab((TaskFlow)launch[0], (DCBindingContainer)launch[2], session,
                              new java.util.HashMap<String, Object>());
                sessionTabs(session).add(tab);
            } else {
                tab.pages.clear();
                tab.pageFlowScope.clear();
            }
            if (((TaskFlow)launch[0]).getParamMap() != null) {
                tab.pageFlowScope.putAll(((TaskFlow)launch[0]).getParamMap());
            }
        } else if (from != null) {
            tab = from.tab;
        } else {
            tab = new Tab(null, null, session, null);
            sessionTabs(session).add(tab);
        }
        tab.pages.add(this);
    }

    /**
     * The host shows the page (makes it current): it is the page its tab shows now, and its tab's task flow the Shell's
     * current one (a click on the tab). A task flow launched from another page and not opened is dropped.
     */
    public static void shown(BindingContainer page) {
        if (DELIVERING.get()[0] > 0 || !(page instanceof DCBindingContainer) || ((DCBindingContainer)page).tab == null) {
            return;
        }
        Tab tab = ((DCBindingContainer)page).tab;
        tab.pages.remove(page);
        tab.pages.add((DCBindingContainer)page);
        if (tab.taskFlow != null && !tab.dialog) {
            oracle.idm.shell.context.Shell.getCurrentInstance().selectTaskFlow(tab.taskFlow);
        }
        Object[] launch = (Object[])tab.session.get(SESSION_LAUNCH);
        if (launch != null && launch[2] != page) {
            tab.session.remove(SESSION_LAUNCH);
        }
    }

    /** The page-flow scope of this page's tab in the session given, or null (ADFContext's own). */
    public Map<String, Object> getPageFlowScope(Map<String, Object> session) {
        return tab != null && tab.session == session ? tab.pageFlowScope : null;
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

    /**
     * Hands a contextual event raised on the current page to the consumers declared for it (event name, producer region
     * "*" or the producer's name) by the page its tab shows (else the page the tab that opened it shows) and by the page
     * the tab its payload names shows: each handler runs with its payload, its page's bindings and page-flow scope current.
     */
    public static void consume(String eventName, Object payload) {
        BindingContext ctx = BindingContext.getCurrent();
        BindingContainer current = ctx.getCurrentBindingsEntry();
        Map<String, Object> session = ADFContext.getCurrent().getSessionScope();
        DCBindingContainer raiser = currentPage(session);
        if (raiser == null) {
            return;
        }
        List<DCBindingContainer> targets = new ArrayList<DCBindingContainer>();
        DCBindingContainer own = raiser.tab.consumerOf(eventName);
        if (own == null && raiser.tab.opener != null && raiser.tab.opener.tab != null) {
            own = raiser.tab.opener.tab.consumerOf(eventName);
        }
        if (own != null) {
            targets.add(own);
        }
        Object named = null;
        for (Method m : payload == null ? new Method[0] : payload.getClass().getMethods()) {
            if (m.getName().equals("getEventDistinguisher") && m.getParameterTypes().length == 0) {
                try {
                    m.setAccessible(true);
                    named = m.invoke(payload);
                } catch (Exception e) {
                    throw new JboException(e);
                }
            }
        }
        for (Tab open : sessionTabs(session)) {
            DCBindingContainer page = open.dialog || named == null || open.taskFlow == null || !named.equals(open.taskFlow.getId()) ? null : open.consumerOf(eventName);
            if (page != null && !targets.contains(page)) {
                targets.add(page);
            }
        }
        DELIVERING.get()[0]++;
        try {
            for (DCBindingContainer page : targets) {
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
        } finally {
            DELIVERING.get()[0]--;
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
        private final Map<String, String> defaults = new java.util.HashMap<String, String>();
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
            Object[] args = values(params, defaults).values().toArray();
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
        private final Map<String, String> defaults = new java.util.HashMap<String, String>();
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
                    for (Map.Entry<String, Object> p : values(params, defaults).entrySet()) {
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
