/*
 * Dependency instance for a user-defined dependency column. readValue takes the column value from
 * a result row, and populateDependency copies it into the dependency values. These values hold the
 * value string plus the attribute name and SDK name, each under the XML tag of the SDC or SDK
 * table. resolveDependency stands parentPath in for an empty sourceParentPath during the parent's
 * resolution and then puts the original back. getNewValue and getOldValue read the "value" entry
 * from the source path and the parent path.
 */
package com.selmedor.xl.ddm.repositories.rdbms.datatypes.data;

import com.selmedor.xl.ddm.cache.Cache;
import com.selmedor.xl.ddm.engine.SchemaInstanceFacade;
import com.selmedor.xl.ddm.engine.schema.datatypes.SchemaElement;
import com.selmedor.xl.ddm.engine.visitor.ResolutionInfo;
import com.selmedor.xl.ddm.exception.DDMException;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.column.Column;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.column.UDDependency;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.Table;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.HashSet;

public class UDDependencyInstance extends DependencyInstance {
    
    public UDDependencyInstance(SchemaInstanceFacade schemaInstance,SchemaElement schemaElement){
        super(schemaInstance,schemaElement);
    }
    
    public void readValue(ResultSet rs)throws SQLException{
        // The match is case-sensitive, and only "date" columns are read as Timestamp, which
        // populateDependency turns into milliseconds.
        if (getAttributeElement().getType().equals("date")){
            setValue(rs.getTimestamp(getAttributeElement().getName()));
        }
        else {
            setValue(rs.getObject(getAttributeElement().getName()));
        }
    }

    public int populateDependency(Connection con)throws SQLException,DDMException{
        Object attributeValue=super.getValue();
        // When the value is null, no "value" entry is written and any earlier entry stays.
        if (attributeValue!=null){
            if (attributeValue instanceof java.sql.Timestamp){
                // A Timestamp of 1500 ms after the epoch is stored as the string "1500".
                getDependencyValues().put("value",""+((Timestamp)attributeValue).getTime());
            }
            else getDependencyValues().put("value",super.getValue().toString());
        }
        getDependencyValues().put(getSchemaElement().getSchema().findTableByName("SDC").getXmlTag(),
                getAttributeElement().getName());
        getDependencyValues().put(getSchemaElement().getSchema().findTableByName("SDK").getXmlTag(),
                ((UDDependency)getAttributeElement()).getSdk_name());
        // The result is always 0.
        return 0;
        
    }
    
    public void setSchemaElement(Column coldef){
        this.schemaElement=coldef;
    }
    
    public TableInstance resolveDependency(Table depTable,ResolutionInfo resinfo,
                           HashMap substitutions,HashSet subsused,
                           Connection dbcon,int tabdepth,Cache cache)throws DDMException,SQLException {
        // Keeps the original map so it can be put back once the parent's resolution returns.
        HashMap original=sourceParentPath;
        if (sourceParentPath.size()==0)sourceParentPath=parentPath;
        TableInstance ret=(TableInstance)super.resolveDependency(depTable,resinfo,
         substitutions,subsused,dbcon,tabdepth,cache);
        sourceParentPath=original;
        return ret;
    }
    
    public Object getNewValue(){
        // New value comes from the source path, old value from the parent path, both under the key
        // "value".
        return (String)sourceParentPath.get("value");
    }
    public Object getOldValue(){
        return (String)parentPath.get("value");
    }
    
}
