/*
 * Drives the connector upgrade over one shared Cache: every populate call reads into the same
 * cache, so objects read by one method are visible to later calls. getTasks gathers the MIL
 * children under each root it finds and records them in the tasks set. updateTasks and
 * checkDependencyTasks consult that set, so they recognise tasks only after getTasks has run.
 */
package com.selmedor.xl.ddm.engine.util;

import com.selmedor.xl.ddm.cache.Cache;
import com.selmedor.xl.ddm.engine.SchemaInstanceFacade;
import com.selmedor.xl.ddm.engine.data.datatypes.SchemaInstance;
import com.selmedor.xl.ddm.exception.DDMException;
import com.selmedor.xl.vo.ddm.RootObject;
import com.selmedor.xl.vo.ddm.TaskObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

/**
 * The connector upgrade steps of an import: the objects of the connector already in the server
 * are read with their children, and the process tasks (MIL rows) under them are listed for the
 * user, who keeps or drops each.
 */
public class ConnectorUtility {

    private final Cache cache = new Cache();
    private final HashSet<TaskObject> tasks = new HashSet<TaskObject>();

    /**
     * Reads the existing object with all its children from the repository.
     */
    public void populateChildren(RootObject root, SchemaInstanceFacade schemaInstance) throws DDMException {
        schemaInstance.populate(root, cache);
    }

    /**
     * The existing objects, each with the tree of its child objects.
     */
    public Collection retrieveChildren(Collection objects, SchemaInstanceFacade schemaInstance) throws DDMException {
        // Roots whose instance is not found after populating are skipped, so the result may be
        // shorter than the input. Elements must be RootObject, or the cast throws
        // ClassCastException.
        Collection ret = new ArrayList();
        for (Iterator iter = objects.iterator(); iter.hasNext();) {
            RootObject root = (RootObject) iter.next();
            schemaInstance.populate(root, cache);
            SchemaInstance instance = schemaInstance.findRootObject(root, cache);
            if (instance != null)
                ret.add(Utility.getRootObject(instance));
        }
        return ret;
    }

    /**
     * The process tasks under the given existing objects.
     */
    public Collection getTasks(Collection objects, SchemaInstanceFacade schemaInstance) throws DDMException {
        HashSet<TaskObject> found = new HashSet<TaskObject>();
        for (Iterator iter = objects.iterator(); iter.hasNext();) {
            RootObject root = (RootObject) iter.next();
            schemaInstance.populate(root, cache);
            SchemaInstance instance = schemaInstance.findRootObject(root, cache);
            if (instance != null)
                addTasks(instance, found);
        }
        // The set only grows across calls, so tasks from earlier getTasks calls stay listed.
        tasks.addAll(found);
        return found;
    }

    private void addTasks(SchemaInstance instance, HashSet<TaskObject> found) {
        // Depth-first walk: a MIL child is recorded with its parent's display value and its own,
        // and the walk still descends into it.
        for (Iterator<SchemaInstance> iter = instance.getChildren().iterator(); iter.hasNext();) {
            SchemaInstance child = iter.next();
            if ("MIL".equals(child.getSchemaElement().getName()))
                found.add(new TaskObject(instance.getDisplayValue(), child.getDisplayValue()));
            addTasks(child, found);
        }
    }

    /**
     * Keeps the task as the user left it.
     */
    public void updateTasks(TaskObject task) throws DDMException {
        // HashSet.add keeps an existing equal element, so the old entry is removed first to store
        // the caller's instance. If nothing was removed, checkDependencyTasks returns a non-null
        // message, which becomes the exception.
        if (!tasks.remove(task))
            throw new DDMException(checkDependencyTasks(task));
        tasks.add(task);
    }

    /**
     * Null when the task is one of the listed tasks of the upgrade, else why it is not.
     */
    public String checkDependencyTasks(TaskObject task) {
        return tasks.contains(task) ? null : "Task " + task + " is not a task of the connector being upgraded";
    }
}
