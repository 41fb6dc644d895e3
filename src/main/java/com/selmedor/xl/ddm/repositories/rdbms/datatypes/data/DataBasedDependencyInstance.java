/*
 * Resolves a data-driven reference from a table row to an object in another table. getDependency
 * gathers the parent row's attribute values by name, lets the DataDependency schema element
 * compute the referenced object's name from them, and returns a RootObject for it. When the target
 * can be found through the cache, the RootObject is fully resolved. A flag chosen at construction
 * selects the loaded values (export) or the pending new values (import).
 */
package com.selmedor.xl.ddm.repositories.rdbms.datatypes.data;

import com.selmedor.xl.ddm.cache.Cache;
import com.selmedor.xl.ddm.engine.SchemaInstanceFacade;
import com.selmedor.xl.ddm.engine.data.datatypes.AttributeDataInstance;
import com.selmedor.xl.ddm.engine.data.datatypes.SchemaInstance;
import com.selmedor.xl.ddm.engine.schema.datatypes.SchemaElement;
import com.selmedor.xl.ddm.engine.util.Utility;
import com.selmedor.xl.ddm.exception.DDMException;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.column.DataDependency;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.Table;
import com.selmedor.xl.vo.ddm.RootObject;

import java.util.HashMap;
import java.util.Iterator;

public class DataBasedDependencyInstance extends SchemaInstance {
    /**
     * The row whose attribute values feed the lookup; it is set only by the package-private
     * constructor.
     */
    TableInstance parent;
    boolean exportDependency;
    
    DataBasedDependencyInstance(SchemaInstanceFacade schemaInstance, SchemaElement schemaElement, TableInstance instance, boolean exportDependency) {
        super(schemaInstance,schemaElement);
        parent = instance;
        this.exportDependency = exportDependency;
    }
    
    
    public RootObject getDependency(Cache cache) throws DDMException {
        HashMap<String,Object> data = new HashMap<String,Object>();
        for(Iterator<AttributeDataInstance> iter = parent.getAttributeDataInstances().values().iterator();iter.hasNext();) {
            AttributeDataInstance attributeInst = (AttributeDataInstance) iter.next();
            // Reference attributes are left out, so only plain column values reach
            // populateDependency.
            if(attributeInst instanceof DependencyInstance) {
                continue;
            }
            // Export reads the value as loaded, and otherwise the new value is used. For example,
            // an attribute changed from "A" to "B" contributes "A" on export and "B" on import.
            if(this.exportDependency) {
                data.put(attributeInst.getAttributeElement().getName(), attributeInst.getValue());
            }else {
                data.put(attributeInst.getAttributeElement().getName(), attributeInst.getNewValue());
            }
        }
                
        // This overwrites any attribute already named "name"; a null display value leaves the map
        // untouched.
        if(parent.getDisplayValue() != null) data.put("name", parent.getDisplayValue());
        String name = ((DataDependency)getSchemaElement()).populateDependency(data);
        Table dependency = ((DataDependency)getSchemaElement()).getDependency();
        // A null name from populateDependency means there is no reference, so null is returned.
        if(name != null) {
            RootObject ret = new RootObject();
            ret.setName(name);                
            ret.setPhysicalType(dependency.getXmlTag());
            
            TableInstance tinst = (TableInstance) Utility.convertRootObjectToSchemaInstance(ret, getSchemaInstance(), cache);
            // When the name does not resolve to a TableInstance, the bare name-and-tag object is
            // returned instead.
            if(tinst != null) return Utility.getSimpleRootObject(tinst);
            return ret;
        }
        return null;
        
    }


	public boolean isExportDependency()
	{
		return exportDependency;
	}

}
