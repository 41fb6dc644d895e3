/*
 * Represents one group's insert, update and delete permissions on a named data object, kept as two
 * sets of flags: one read from the database and one read from an XML export. The database flags
 * are written out to XML, and the XML flags are what importIntoTarget saves. On import, the data
 * object is looked up by name. If it is missing, a warning is produced; otherwise the existing
 * permission row for the group and data object is updated with the XML flags.
 */
package com.selmedor.xl.ddm.repositories.rdbms.datatypes.data;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcSEL;
import com.selmedor.xl.ddm.cache.Cache;
import com.selmedor.xl.ddm.engine.SchemaFacade;
import com.selmedor.xl.ddm.engine.SchemaInstanceFacade;
import com.selmedor.xl.ddm.engine.schema.datatypes.SchemaElement;
import com.selmedor.xl.ddm.exception.DDMException;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.vo.ddm.ImportPlanInfo;
import com.selmedor.xl.vo.ddm.RootObject;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.w3c.dom.Element;

public class GroupPermissionInstance extends CustomChildInstance {

    public GroupPermissionInstance(SchemaInstanceFacade schemaInstance, SchemaElement schemaElement) {
        super(schemaInstance, schemaElement);
    }
    String dob_name;
    int insert;
    int update;
    int delete;
    /**
     * The _xml fields hold values parsed from XML and are used only by importIntoTarget; the plain
     * fields come from the database.
     */
    int insert_xml;
    int update_xml;
    int delete_xml;
    
    public void loadFromDB(ResultSet rs) throws SQLException {
        state = 1;
        dob_name = rs.getString("DOB_NAME");
        insert = rs.getInt("SEL_INSERT_ALLOW");
        update = rs.getInt("SEL_UPDATE_ALLOW");
        delete = rs.getInt("SEL_DELETE_ALLOW");
        setState(1);
    }
    
    /**
     * Each flag is written as "true" only when its stored value is exactly 1; any other value
     * becomes "false".
     */
    public void populateXML(Element elem) throws DDMException {
        elem.setAttribute("DOB", dob_name);
        elem.setAttribute("INSERT", ""+(insert == 1));
        elem.setAttribute("UPDATE", ""+(update == 1));
        elem.setAttribute("DELETE", ""+(delete == 1));
    }
    
    public String getDOB() {
        return dob_name;
    }
    
    public void loadFromXML(Element child) {
        setState(2);
        loadXMLData(child);
    }
    
    public void mergeWithXML(Element child) {
        setState(3);
        loadXMLData(child);
    }
    
    private void loadXMLData(Element child) {
        // A name already loaded from the database is kept when merging, so the XML cannot rename
        // the data object.
        if (dob_name == null) {
            dob_name = child.getAttribute("DOB");
        }
        // Only the exact lowercase "true" sets a flag; "TRUE", "1" or an absent attribute (DOM
        // returns an empty string) all give 0.
        insert_xml = child.getAttribute("INSERT").equals("true") ? 1 : 0;
        update_xml = child.getAttribute("UPDATE").equals("true") ? 1 : 0;
        delete_xml = child.getAttribute("DELETE").equals("true") ? 1 : 0;
    }
    
    public Collection getDependencies() {
        return null;
    }

    public Collection getImportMessages(Cache cache) throws DDMException {
        RootObject root = new RootObject("DataObjectDef",dob_name);
        TableInstance dob = (TableInstance)schemaInstance.findRootObject(root,cache);
        Collection messages = new ArrayList();
        // A data object that is found but has state 4 is reported the same way as one not found at
        // all.
        if ((dob == null) || (dob.getState() == 4)) {
            ImportPlanInfo warn = new ImportPlanInfo("MISSINGGROUPDOB",dob_name);
            warn.setRootObject(root);
            messages.add(warn);
            SchemaFacade.imp.warn("Missing data object: " + dob_name);
        }
        return messages;
    }
    
    public void importIntoTarget(tcDataProvider ioDatabase,
            CustomChildInstance cinst, HashMap substitutions, List deleteList, HashSet priorityList,
            int tabdepth, TableInstance parent) throws DDMException {
        try {
            // Quotes are doubled so the name cannot break out of the SQL literal
            String escapedDobName = dob_name == null ? null : dob_name.replace("'", "''");
            tcDataSet info = new tcDataSet();
            info.setQuery(ioDatabase,"SELECT DOB_KEY from DOB where DOB_NAME = '" + escapedDobName + "'");
            info.executeQuery();
            // If the target has no data object with that name, nothing is written and no error is
            // raised.
            if (info.isEmpty()) return;
            tcDataSet info1 = new tcDataSet();
            // Selects the group's existing permission row for the data object, taking the group
            // key from the parent table instance; that row's key and row version are passed to
            // tcSEL below.
            info1.setQuery(ioDatabase,"SELECT SEL_KEY, SEL_ROWVER from SEL where SEL.UGP_KEY = " + parent.getKey() + " and DOB_KEY = " + info.getLong("DOB_KEY"));
            info1.executeQuery();
                 
            tcSEL sel = new tcSEL((tcOrbServerObject)(Object)ioDatabase,info1.getString("SEL_KEY"),""+parent.getKey(),info.getString("DOB_KEY"),info1.getByteArray("SEL_ROWVER"));

            // Only the XML-side flags are saved; the database-side values loaded earlier play no
            // part in the import.
            sel.setLong("SEL_UPDATE_ALLOW", this.update_xml);
            sel.setLong("SEL_INSERT_ALLOW", this.insert_xml);
            sel.setLong("SEL_DELETE_ALLOW", this.delete_xml);
            sel.setString("DOB_KEY", info.getString("DOB_KEY"));
            sel.setLong("UGP_KEY", parent.getKey());
            sel.saveDDM(false);
            
        } catch (Exception ex) {
            // Any failure in the lookups or the save, including SQL errors, is wrapped, so callers
            // see only DDMException.
            throw new DDMException("Unable to set group permission",ex);
        }
    }

}
