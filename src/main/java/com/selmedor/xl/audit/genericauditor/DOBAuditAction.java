/*
 * Reads one action element into what a change recorder needs to run it: the statement and its
 * bound parameters, variable substitutions, the audit root, the xml-position path and the
 * foreign-attribute definitions. All reading happens in the constructor. It walks the element's
 * children once, then checks that the required parts are there. After that the object is only read
 * through its getters. The nested classes hold each child element's attributes; they are inner
 * classes, so each one keeps a reference to its action.
 */
package com.selmedor.xl.audit.genericauditor;

import com.selmedor.xl.audit.engine.AuditorException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * One audit action of a data object's operation, read from an action element of the auditor's
 * definition:
 * <pre>
 * &lt;action xml-action="update" include-dob-changes="true" prepared-statement="true"&gt;
 *   &lt;statement&gt;select usr_key, act_key, act_name from ... where usr.usr_key = ?&lt;/statement&gt;
 *   &lt;parameter position="1" column="USR_KEY" sql-type="4"/&gt;
 *   &lt;variable name=":TABLE:" value="UD_ADUSER"/&gt;
 *   &lt;audit-root key="USR_KEY" source="dob"/&gt;
 *   &lt;xml-position element="UserInfo" key="USR_KEY"/&gt;
 *   &lt;foreign-attribute column="ACT_NAME" key="ACT_KEY" track-changes="true"/&gt;
 * &lt;/action&gt;
 * </pre>
 * The statement runs with the data object's values bound to its parameters (sql-type 4: a number,
 * 12: a text); each row it gives makes one delta: at the node the xml-positions lead to, of the
 * auditee the audit-root names (from the data object, or from the row when source is "row"),
 * carrying the row's foreign attributes. With prepared-statement="false" the statement names a
 * stored procedure that returns its rows in a cursor.
 */
public class DOBAuditAction {

    /**
     * Trimmed text of the last statement child; the constructor guarantees it is not empty.
     */
    private final String statement;
    /**
     * True unless the attribute says "false" in any case; a missing attribute reads as the empty
     * string and so counts as true.
     */
    private final boolean preparedStatement;
    /**
     * The opposite default to preparedStatement: true only when the attribute says "true" in any
     * case.
     */
    private final boolean includeDobChanges;
    private final String xmlAction;
    /**
     * Parameter objects in document order, not sorted by position; the position field carries the
     * bind index.
     */
    private final List params = new ArrayList();
    /**
     * Variable name to value; a name given twice keeps the later value.
     */
    private final HashMap varSubstitution = new HashMap();
    /**
     * The LinkedHashSet keeps document order, and ForeignAttrDefn does not override equals, so
     * every foreign-attribute element adds an entry, even a repeated one.
     */
    private final Set foreignAttributeDefinitions = new LinkedHashSet();
    /**
     * XMLPosition steps in document order, forming the path to the delta's node.
     */
    private final List xmlposition = new ArrayList();
    /**
     * Set by the last audit-root child; never null once the constructor returns.
     */
    private AuditRoot auditRoot;

    public DOBAuditAction(Element elem) throws AuditorException {
        this.xmlAction = elem.getAttribute("xml-action");
        this.includeDobChanges = "true".equalsIgnoreCase(elem.getAttribute("include-dob-changes"));
        this.preparedStatement = !"false".equalsIgnoreCase(elem.getAttribute("prepared-statement"));
        String text = null;
        // Only element children count; text, whitespace and comment nodes between them are
        // skipped.
        for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() != Node.ELEMENT_NODE)
                continue;
            Element child = (Element) node;
            String tag = child.getTagName();
            if (tag.equals("statement")) {
                // A second statement element replaces the first.
                text = child.getTextContent().trim();
            } else if (tag.equals("parameter")) {
                // A missing attribute comes back as an empty string, so a missing or non-numeric
                // position or sql-type throws NumberFormatException from Integer.parseInt, not
                // AuditorException.
                params.add(new Parameter(Integer.parseInt(child.getAttribute("position")), child.getAttribute("column"),
                        Integer.parseInt(child.getAttribute("sql-type"))));
            } else if (tag.equals("variable")) {
                varSubstitution.put(child.getAttribute("name"), child.getAttribute("value"));
            } else if (tag.equals("audit-root")) {
                // The source defaults to the data object: only "row", in any case, makes dobSource
                // false.
                auditRoot = new AuditRoot(child.getAttribute("key"), !"row".equalsIgnoreCase(child.getAttribute("source")));
            } else if (tag.equals("xml-position")) {
                xmlposition.add(new XMLPosition(child.getAttribute("element"), child.getAttribute("key")));
            } else if (tag.equals("foreign-attribute")) {
                // An empty key attribute is stored as null, so readers test the key for null
                // rather than for empty; track-changes is true unless it says "false".
                String key = child.getAttribute("key");
                foreignAttributeDefinitions.add(new ForeignAttrDefn(child.getAttribute("column"),
                        key.length() == 0 ? null : key, !"false".equalsIgnoreCase(child.getAttribute("track-changes"))));
            } else {
                // Any other child tag rejects the whole action, so a misspelled element fails at
                // load time instead of being ignored.
                throw new AuditorException("Unknown element " + tag + " in an audit action");
            }
        }
        // The checks run after the loop, so child order does not matter; a statement of only
        // whitespace was trimmed to empty and is rejected here.
        if (text == null || text.length() == 0)
            throw new AuditorException("An audit action has no statement");
        if (auditRoot == null)
            throw new AuditorException("An audit action names no audit-root");
        // A missing xml-action attribute reads as empty and is rejected.
        if (xmlAction.length() == 0)
            throw new AuditorException("An audit action has no xml-action");
        this.statement = text;
    }

    public String getStatement() {
        return statement;
    }

    public boolean isPreparedStatement() {
        return preparedStatement;
    }

    /**
     * The getters hand out the live collections, so a change a caller makes shows in every later
     * read of this action.
     */
    public List getParams() {
        return params;
    }

    public boolean includeDobChanges() {
        return includeDobChanges;
    }

    public String getXmlAction() {
        return xmlAction;
    }

    public Set getForeignAttibuteDefinitions() {
        return foreignAttributeDefinitions;
    }

    public List getXmlposition() {
        return xmlposition;
    }

    public AuditRoot getAuditRoot() {
        return auditRoot;
    }

    public HashMap getVarSubstitution() {
        return varSubstitution;
    }

    /**
     * One bind: the index to bind at, the column whose value is bound, and a JDBC type code.
     */
    public class Parameter {
        private final int position;
        private final String columnName;
        private final int sqlType;

        Parameter(int position, String columnName, int sqlType) {
            this.position = position;
            this.columnName = columnName;
            this.sqlType = sqlType;
        }

        public int getPosition() {
            return position;
        }

        public String getColumnName() {
            return columnName;
        }

        public int getSqlType() {
            return sqlType;
        }
    }

    /**
     * key stays null when the element gave none or gave an empty one.
     */
    public class ForeignAttrDefn {
        private final String column;
        private final String key;
        private final boolean trackChanges;

        ForeignAttrDefn(String column, String key, boolean trackChanges) {
            this.column = column;
            this.key = key;
            this.trackChanges = trackChanges;
        }

        public String getColumn() {
            return column;
        }

        public String getKey() {
            return key;
        }

        public boolean getTrackChanges() {
            return trackChanges;
        }
    }

    public class XMLPosition {
        private final String element;
        private final String key;

        XMLPosition(String element, String key) {
            this.element = element;
            this.key = key;
        }

        public String getElement() {
            return element;
        }

        public String getKey() {
            return key;
        }
    }

    public class AuditRoot {
        private final String key;
        private final boolean dobSource;

        AuditRoot(String key, boolean dobSource) {
            this.key = key;
            this.dobSource = dobSource;
        }

        public String getKey() {
            return key;
        }

        public boolean isDobSource() {
            return dobSource;
        }
    }
}
