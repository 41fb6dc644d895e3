/*
 * Schema instance for the MDS repository, created in one of three ways that each stamp a different
 * state code: from metadata alone, from an XML element whose data is loaded at once through the
 * cache, or from a display name only. It also carries an XML string that callers set and read.
 */
package com.selmedor.xl.ddm.repositories.mds.datatypes.data;

import com.selmedor.xl.ddm.cache.Cache;
import com.selmedor.xl.ddm.engine.SchemaInstanceFacade;
import com.selmedor.xl.ddm.engine.data.datatypes.SchemaInstance;
import com.selmedor.xl.ddm.engine.schema.datatypes.SchemaElement;
import com.selmedor.xl.ddm.exception.DDMException;
import com.selmedor.xl.ddm.repositories.mds.datatypes.schema.MdsSchemaMetaData;

import org.w3c.dom.Element;

public class MdsSchemaInstance extends SchemaInstance {
    
    private String xmlString;
    
    public MdsSchemaInstance(SchemaInstanceFacade schemaInstance, MdsSchemaMetaData mdsMetadata) { 
        super(schemaInstance,mdsMetadata);
        // State 1 marks an instance built from metadata, with no data loaded.
        setState(1);
    }
    

    public MdsSchemaInstance(SchemaInstanceFacade schemaInstance, SchemaElement schemaElement,Element elem,Cache cache) throws DDMException {
        super(schemaInstance,schemaElement);
        // The state is set before loading, so loadDataFromXML runs on an instance already marked
        // 2; any DDMException from the load propagates out of the constructor.
        setState(2);
        loadDataFromXML(elem, cache);  
    }
    
    public MdsSchemaInstance(SchemaInstanceFacade schemaInstance, SchemaElement element, String name) {
        super(schemaInstance, element);
        this.setDisplayValue(name);
        setState(4);
    }

    public MdsSchemaMetaData getSchemaTable() { 
        // The cast holds only when the schema element is MdsSchemaMetaData; the other two
        // constructors accept any SchemaElement, and any other element type throws
        // ClassCastException here.
        return (MdsSchemaMetaData)getSchemaElement();
    }
    
    public String getXmlString() {
        return xmlString;
    }
    
    public void setXmlString(String xmlString) {
        this.xmlString = xmlString;
    }

}
