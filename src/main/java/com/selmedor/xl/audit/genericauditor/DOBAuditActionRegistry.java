package com.selmedor.xl.audit.genericauditor;

import com.selmedor.xl.audit.engine.AuditorException;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * What an auditor does with the changes of one data object, read from a dob element of its
 * definition:
 * <pre>
 * &lt;dob name="com.selmedor.xl.dataobj.tcUSR" ignore-dob-changes="false"&gt;
 *   &lt;exclude&gt;USR_PASSWORD&lt;/exclude&gt;
 *   &lt;snapshot&gt;select * from usr where usr_key = ?&lt;/snapshot&gt;
 *   &lt;insert&gt; action ... &lt;/insert&gt;
 *   &lt;update&gt; action ... &lt;/update&gt;
 *   &lt;delete&gt; action ... &lt;/delete&gt;
 * &lt;/dob&gt;
 * </pre>
 * The excluded fields stay out of the deltas and snapshots. The snapshot statement gives the data
 * object's rows of one auditee (its key bound to the one parameter): rebuilding a profile runs the
 * insert actions on each of them.
 */
public class DOBAuditActionRegistry {

    private final String dob;
    private final boolean ignoreDobChanges;
    private final List excludeList = new ArrayList();
    private final List insertActions = new ArrayList();
    private final List updateActions = new ArrayList();
    private final List deleteActions = new ArrayList();
    private String snapshotQuery;

    public DOBAuditActionRegistry(Element elem) throws AuditorException {
        this.dob = elem.getAttribute("name");
        if (dob.length() == 0)
            throw new AuditorException("A dob element has no name");
        this.ignoreDobChanges = "true".equalsIgnoreCase(elem.getAttribute("ignore-dob-changes"));
        for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() != Node.ELEMENT_NODE)
                continue;
            Element child = (Element) node;
            String tag = child.getTagName();
            if (tag.equals("exclude")) {
                excludeList.add(child.getTextContent().trim());
            } else if (tag.equals("snapshot")) {
                snapshotQuery = child.getTextContent().trim();
            } else if (tag.equals("insert")) {
                readActions(child, insertActions);
            } else if (tag.equals("update")) {
                readActions(child, updateActions);
            } else if (tag.equals("delete")) {
                readActions(child, deleteActions);
            } else {
                throw new AuditorException("Unknown element " + tag + " in dob " + dob);
            }
        }
    }

    private static void readActions(Element operation, List actions) throws AuditorException {
        for (Node node = operation.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() != Node.ELEMENT_NODE)
                continue;
            if (!((Element) node).getTagName().equals("action"))
                throw new AuditorException("Unknown element " + ((Element) node).getTagName() + " in " + operation.getTagName());
            actions.add(new DOBAuditAction((Element) node));
        }
    }

    public String getDob() {
        return dob;
    }

    public List getExcludeList() {
        return excludeList;
    }

    public List getInsertActions() {
        return insertActions;
    }

    public List getUpdateActions() {
        return updateActions;
    }

    public List getDeleteActions() {
        return deleteActions;
    }

    public boolean ignoreDobChanges() {
        return ignoreDobChanges;
    }

    /**
     * @return the statement giving this data object's rows of one auditee, or null when the
     *         definition has none
     */
    public String getSnapshotQuery() {
        return snapshotQuery;
    }
}
