/*
 * Runs an orchestration through the handlers whose definitions match its entity type and
 * operation. orchestrate draws a process id, filters the cached definitions, sorts them by stage
 * and then by order, and calls each cached handler through the interface it implements. All state
 * is static, so every engine instance shares the definitions, the handler instances, the id
 * counter and the stored results. setEventResult and getEventResult meet in the results map, keyed
 * as process id, slash, event id, for example 1001/1002.
 */
package oracle.iam.platform.kernel.impl;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.iam.platform.kernel.OrchestrationEngine;
import oracle.iam.platform.kernel.spi.ActionHandler;
import oracle.iam.platform.kernel.spi.EventHandler;
import oracle.iam.platform.kernel.spi.PostProcessHandler;
import oracle.iam.platform.kernel.spi.ValidationHandler;
import oracle.iam.platform.kernel.vo.EventResult;
import oracle.iam.platform.kernel.vo.Orchestration;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The kernel: runs an operation through the event handlers of EventHandlers.xml beside this package's interface
 * (each handler made once and initialized), stage by stage (validation, preprocess, action, postprocess) and in
 * their order within a stage; keeps the results of the events finished later, by process and event id.
 */
public class OrchestrationEngineImpl implements OrchestrationEngine {

    /**
     * The sort uses this list for stage order; a stage name that is not listed has index -1 and
     * sorts before validation.
     */
    private static final List<String> STAGES = Arrays.asList("validation", "preprocess", "action", "postprocess");

    private static final Map<String, EventResult> results = new ConcurrentHashMap<String, EventResult>();

    /**
     * One counter gives both process ids and event ids, seeded with the clock when the class
     * loads: a seed of 1000 gives process 1001 and its events 1002 and 1003.
     */
    private static final AtomicLong ids = new AtomicLong(System.currentTimeMillis());

    private static List<String[]> definitions; // entity type, operation, stage, order, class

    private static final Map<String, EventHandler> handlers = new ConcurrentHashMap<String, EventHandler>();

    public void setEventResult(long processId, long eventId, EventResult result) {
        results.put(processId + "/" + eventId, result);
    }

    public EventResult getEventResult(long processId, long eventId) {
        return results.get(processId + "/" + eventId);
    }

    public long orchestrate(Orchestration orchestration) {
        long processId = ids.incrementAndGet();
        // The id is set on the orchestration before any handler runs, so handlers can read it.
        orchestration.setProcessId(processId);
        List<String[]> chosen = new ArrayList<String[]>();
        for (String[] definition : definitions()) {
            // Matching ignores case; a null target or operation matches nothing, so no handler
            // runs and only the id is returned.
            if (definition[0].equalsIgnoreCase(orchestration.getTarget())
                && definition[1].equalsIgnoreCase(orchestration.getOperation())) {
                chosen.add(definition);
            }
        }
        Collections.sort(chosen, new Comparator<String[]>() {
            public int compare(String[] a, String[] b) {
                int stage = STAGES.indexOf(a[2]) - STAGES.indexOf(b[2]);
                // Within a stage the order is compared as an integer, so 2 comes before 10; an
                // empty or non-numeric order throws NumberFormatException when two definitions of
                // the same stage are compared.
                return stage != 0 ? stage : Integer.valueOf(a[3]).compareTo(Integer.valueOf(b[3]));
            }
        });
        for (String[] definition : chosen) {
            EventHandler handler = handler(definition[4]);
            long eventId = ids.incrementAndGet();
            // The call is chosen by the handler's interface, checked in this order, not by the
            // stage its definition names. A handler that implements none of the three is created
            // but never called. An exception from any handler ends the run, and the remaining
            // handlers are skipped.
            if (handler instanceof ValidationHandler) {
                ((ValidationHandler) handler).validate(processId, eventId, orchestration);
            } else if (handler instanceof ActionHandler) {
                ((ActionHandler) handler).execute(processId, eventId, orchestration);
            } else if (handler instanceof PostProcessHandler) {
                EventResult result = ((PostProcessHandler) handler).execute(processId, eventId, orchestration);
                // Only a non-null result is stored, because a ConcurrentHashMap accepts no null
                // values.
                if (result != null) {
                    setEventResult(processId, eventId, result);
                }
            }
        }
        return processId;
    }

    private static EventHandler handler(String className) {
        // Instances are cached by class name, so each handler is created and initialized with an
        // empty map once, then shared by all orchestrations.
        EventHandler handler = handlers.get(className);
        if (handler == null) {
            try {
                handler = (EventHandler) Class.forName(className).newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("No event handler " + className, e);
            }
            handler.initialize(new HashMap<String, String>());
            handlers.put(className, handler);
        }
        return handler;
    }

    private static synchronized List<String[]> definitions() {
        // The file is read on first use, under the class lock; if reading fails, definitions stays
        // null and the next call tries again.
        if (definitions == null) {
            List<String[]> read = new ArrayList<String[]>();
            try {
                // The resource is looked up beside the OrchestrationEngine interface, in its
                // package; a missing or malformed file ends in IllegalStateException.
                InputStream in = OrchestrationEngine.class.getResourceAsStream("EventHandlers.xml");
                try {
                    NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                        .getDocumentElement().getChildNodes();
                    for (int i = 0; i < nodes.getLength(); i++) {
                        // Only element children of the root are read, and an absent attribute
                        // reads as an empty string.
                        if (nodes.item(i) instanceof Element) {
                            Element e = (Element) nodes.item(i);
                            read.add(new String[] { e.getAttribute("entity-type"), e.getAttribute("operation"),
                                                    e.getAttribute("stage"), e.getAttribute("order"), e.getAttribute("class") });
                        }
                    }
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read the event handlers", e);
            }
            definitions = read;
        }
        return definitions;
    }
}
