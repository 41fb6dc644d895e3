/*
 * Abstract base for schema instances that carry an integer state and must write themselves into
 * XML, report their dependencies, produce import messages and import themselves into a target
 * database. Each subclass supplies these four steps, while this class only holds the state and
 * passes construction on to SchemaInstance.
 */
package com.selmedor.xl.ddm.repositories.rdbms.datatypes.data;

import com.selmedor.xl.ddm.cache.Cache;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.ddm.engine.SchemaInstanceFacade;
import com.selmedor.xl.ddm.engine.data.datatypes.SchemaInstance;
import com.selmedor.xl.ddm.engine.schema.datatypes.SchemaElement;
import com.selmedor.xl.ddm.exception.DDMException;
import com.selmedor.xl.vo.ddm.ImportPlanInfo;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.w3c.dom.Element;

public abstract class CustomChildInstance extends SchemaInstance {
    
    /**
     * Plain integer whose meaning is left to subclasses and callers; nothing here checks its
     * range.
     */
    protected int state;
       
    /**
     * Package-private, so only classes in this package can extend it; both arguments go unchanged
     * to SchemaInstance.
     */
    CustomChildInstance(SchemaInstanceFacade schemaInstance,SchemaElement schemaElement){
        super(schemaInstance,schemaElement);
    }
    public int getState(){
        return state;
    }    
    
    public void setState(int state){
        this.state=state;
    }
    
    public abstract void populateXML(Element elem) throws DDMException;
    
    public abstract Collection getDependencies();
    
    public abstract Collection<ImportPlanInfo> getImportMessages(Cache cache) throws DDMException;
    
    /**
     * Gets the data provider, an instance, substitution map, delete list, priority set, nesting
     * depth and parent table instance; how each is used is up to the subclass.
     */
    public abstract void importIntoTarget(tcDataProvider ioDatabase,CustomChildInstance cinst,
			   HashMap substitutions,List deleteList,HashSet priorityList,int tabdepth,
			   TableInstance parent)throws DDMException;
}
