/*
 * Stand-in for the identity console shell's Shell (Oracle-made, not served): the tabs of the console of
 * the current session. It consumes the contextual events "raiseTaskFlowInstanceIdChangeEvent" (the open tab of the
 * payload's id gets its newId) and "raiseTaskFlowLaunchEvent", which the EventDispatcher hands
 * it from every page (a JSON payload with id, taskFlowId, name, icon, desc, helpTopicId, inDialog, params): the
 * task flow is opened in a tab (or the open tab of that id brought forward, showing the task flow launched again with
 * its new parameters only) and becomes the current one; a tab renamed (TaskFlowUtils.refreshTaskFlow) is found under its new id only; a task flow launched in a dialog opens over the current tab, is no
 * tab, and leaves that tab current; a page shown makes its tab current (DCBindingContainer.shown). The next page made
 * (DCBindingContainer) is shown in the tab or dialog launched.
 */
package oracle.idm.shell.context;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.adf.model.events.EventDispatcher;
import oracle.adf.share.ADFContext;
import oracle.idm.shell.model.TaskFlow;
import oracle.jbo.uicli.binding.JUEventBinding;

import org.codehaus.jackson.map.ObjectMapper;

public class Shell implements EventDispatcher.Listener {
    private static final String SESSION_KEY = Shell.class.getName();

    private final List<TaskFlow> openTaskFlows = new ArrayList<TaskFlow>();
    private TaskFlow currentTaskFlow;
    private boolean dirty;

    /** The shell of the current session. */
    public static Shell getCurrentInstance() {
        Map<String, Object> session = ADFContext.getCurrent().getSessionScope();
        Shell shell = (Shell)session.get(SESSION_KEY);
        if (shell == null) {
            shell = new Shell();
            session.put(SESSION_KEY, shell);
        }
        return shell;
    }

    public void handleEvent(Object producer, Object payload) {
        try {
            Map<String, Object> event = new ObjectMapper().readValue(String.valueOf(payload), Map.class);
            TaskFlow tf = new TaskFlow();
            tf.setId((String)event.get("id"));
            if (producer instanceof JUEventBinding &&
                "raiseTaskFlowInstanceIdChangeEvent".equals(((JUEventBinding)producer).getName())) {
                int open = openTaskFlows.indexOf(tf);
                if (open >= 0) {
                    openTaskFlows.get(open).setId((String)event.get("newId"));
                }
                return;
            }
            tf.setTaskFlowId((String)event.get("taskFlowId"));
            tf.setName((String)event.get("name"));
            tf.setIcon((String)event.get("icon"));
            tf.setDescription((String)event.get("desc"));
            tf.setHelpTopicId((String)event.get("helpTopicId"));
            tf.setInDialog(Boolean.TRUE.equals(event.get("inDialog")));
            tf.setParamMap((Map<String, Serializable>)event.get("params"));
            launchTaskFlow(tf);
        } catch (IOException e) {
            throw new IllegalArgumentException("Not a task-flow launch payload: " + payload, e);
        }
    }

    public void launchTaskFlow(TaskFlow tf) {
        int open = tf.isInDialog() ? -1 : openTaskFlows.indexOf(tf);
        oracle.adf.model.binding.DCBindingContainer.launched(tf, open >= 0 ? openTaskFlows.get(open) : null);
        if (tf.isInDialog()) {
            return;
        }
        if (open >= 0) {
            openTaskFlows.set(open, tf);
        } else {
            openTaskFlows.add(tf);
        }
        currentTaskFlow = tf;
    }

    /** A click on the tab of an open task flow (the one given, not only of its id): it becomes the current one. */
    public void selectTaskFlow(TaskFlow tf) {
        for (TaskFlow open : openTaskFlows) {
            if (open == tf) {
                currentTaskFlow = tf;
            }
        }
    }

    public TaskFlow getCurrentTaskFlow() {
        return currentTaskFlow;
    }

    public List<TaskFlow> getOpenTaskFlows() {
        return openTaskFlows;
    }

    public boolean isTaskFlowOpen(TaskFlow tf) {
        return openTaskFlows.contains(tf);
    }

    public void markDirty() {
        dirty = true;
    }

    public void markClean() {
        dirty = false;
    }

    public boolean isDirty() {
        return dirty;
    }
}
