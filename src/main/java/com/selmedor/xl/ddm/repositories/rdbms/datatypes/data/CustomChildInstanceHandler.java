package com.selmedor.xl.ddm.repositories.rdbms.datatypes.data;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.ddm.engine.SchemaInstanceFacade;
import com.selmedor.xl.ddm.engine.data.datatypes.SchemaInstance;
import com.selmedor.xl.ddm.exception.DDMException;
import com.selmedor.xl.vo.ddm.RootObject;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Reads, loads and imports the instances of one custom child (see CustomSchemaElement).
 */
public interface CustomChildInstanceHandler {

    /**
     * The child of the given parent in the current row of the element's select.
     */
    public CustomChildInstance getElementFromDB(ResultSet rs, SchemaInstanceFacade facade, TableInstance parent)
            throws SQLException, DDMException;

    /**
     * The child an export file gives in the element, or null when it gives none.
     */
    public CustomChildInstance loadFromXML(Element element, TableInstance parent, SchemaInstanceFacade facade)
            throws DDMException;

    /**
     * Writes the child under the parent where it is imported.
     */
    public void performImport(tcDataProvider dataBase, CustomChildInstance child, HashMap<RootObject, String> substitutions,
            List<SchemaInstance> deleteList, HashSet<RootObject> priorityList, int tabdepth, TableInstance parent)
            throws DDMException;
}
