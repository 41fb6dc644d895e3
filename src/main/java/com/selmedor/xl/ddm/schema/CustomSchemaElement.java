/*
 * Base for table children that need their own read statement and handler instead of a column list.
 * A subclass supplies both; Table reads the custom-child entry, has the schema create the
 * subclass, and writes back only its class and tag.
 */
package com.selmedor.xl.ddm.schema;

import com.selmedor.xl.ddm.engine.SchemaFacade;
import com.selmedor.xl.ddm.engine.schema.datatypes.SchemaElement;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.CustomChildInstanceHandler;

/**
 * Child data of a table that no plain table describes (a &lt;custom-child class="..."&gt; of the
 * map): the named subclass gives the statement that reads the children of one parent row (bound to
 * the parent's key) and the handler that reads, writes and imports them. The subclass has a public
 * constructor taking the map and the child's xml tag.
 */
public abstract class CustomSchemaElement extends SchemaElement {

    public CustomSchemaElement(SchemaFacade schema, String xmlTag) {
        // The xml tag is used as both name and tag, and the repository type is always "RDBMS".
        super(schema, xmlTag, xmlTag, "RDBMS");
    }

    /**
     * The handler that reads, writes and imports this child's rows for one parent.
     */
    public abstract CustomChildInstanceHandler getCustomChildInstanceHandler();

    /**
     * The select of the children of one parent row, with the parent's key as its one parameter;
     * null when the element has none.
     */
    public abstract String getPopulateChildrenStatement();
}
