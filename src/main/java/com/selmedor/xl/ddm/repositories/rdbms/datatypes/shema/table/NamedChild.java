/*
 * Adds an optional list of name columns, read from the map, to a named table. loadAttributes
 * splits the name-columns attribute. getIdentifyingColumns appends those columns to the inherited
 * ones without repeats, getNameSelect lists them for a select when there are two or more, and
 * saveFlags writes the list back before the inherited flags.
 */
package com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table;

import com.selmedor.xl.ddm.engine.SchemaFacade;

import java.io.PrintWriter;
import java.util.List;

import org.w3c.dom.Element;

/**
 * A table of rows that belong to a parent row and have a name within it. The name may be made of
 * several columns ("name-columns", comma separated, the first being the name column), joined in
 * that order.
 */
public class NamedChild extends NamedTable {

    /**
     * Null when the map has no name-columns; NamedTable's single name column then applies.
     */
    private String[] nameColumns;

    public NamedChild(SchemaFacade schema, String name, String xmlTag, String repoType) {
        super(schema, name, xmlTag, repoType);
    }

    public int getNameColumnCount() {
        // Without a list, the name is one column, so the count is 1.
        return nameColumns == null ? 1 : nameColumns.length;
    }

    protected List<String> getIdentifyingColumns() {
        List<String> columns = super.getIdentifyingColumns();
        // The contains test keeps a column from appearing twice, e.g. when the first name column
        // is also the inherited name column.
        for (int i = 0; nameColumns != null && i < nameColumns.length; i++) {
            if (!columns.contains(nameColumns[i])) {
                columns.add(nameColumns[i]);
            }
        }
        return columns;
    }

    /**
     * With several name columns, the name columns first, in order (the caller joins them).
     */
    protected String getNameSelect() {
        // A single name column gives the inherited "<column> NAME" select, so one-column and
        // list-free tables behave alike.
        if (nameColumns == null || nameColumns.length < 2) {
            return super.getNameSelect();
        }
        StringBuffer select = new StringBuffer();
        for (int i = 0; i < nameColumns.length; i++) {
            select.append(i > 0 ? ", " : "").append(nameColumns[i]);
        }
        return select.toString();
    }

    public void loadAttributes(Element element) {
        super.loadAttributes(element);
        String value = element.getAttribute("name-columns");
        // Splits on commas and drops the spaces around them: "A, B ,C" gives A, B and C.
        nameColumns = value.length() > 0 ? value.split("\\s*,\\s*") : null;
    }

    protected void saveFlags(PrintWriter out) {
        if (nameColumns != null) {
            out.print(" name-columns=\"");
            for (int i = 0; i < nameColumns.length; i++) {
                // Joined with bare commas, which loadAttributes splits back into the same list.
                out.print((i > 0 ? "," : "") + nameColumns[i]);
            }
            out.print("\"");
        }
        super.saveFlags(out);
    }
}
