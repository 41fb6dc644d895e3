/*
 * Builds an API-backed SchemaInstance, and each constructor tags it with a state through setState.
 * The state is 1 when built from API metadata alone and 2 when the data is loaded from an XML
 * element and cache through loadDataFromXML. It is 4 when the instance carries only a display
 * name.
 */
package com.selmedor.xl.ddm.repositories.api.datatypes.data;

import com.selmedor.xl.ddm.cache.Cache;
import com.selmedor.xl.ddm.engine.SchemaInstanceFacade;
import com.selmedor.xl.ddm.engine.data.datatypes.SchemaInstance;
import com.selmedor.xl.ddm.engine.schema.datatypes.SchemaElement;
import com.selmedor.xl.ddm.exception.DDMException;
import com.selmedor.xl.ddm.repositories.api.datatypes.schema.ApiSchemaMetaData;
import com.selmedor.xl.ddm.repositories.api.intf.ApiSchemaInstanceIntf;

import org.w3c.dom.Element;

/**
 * This will used to manage the schema instances of API
 *
 */
public class ApiSchemaInstance extends SchemaInstance implements ApiSchemaInstanceIntf{
	
	public ApiSchemaInstance(SchemaInstanceFacade schemaInstance,
			ApiSchemaMetaData apiMetadata) {
		super(schemaInstance, apiMetadata);
		setState(1);
	}

	public ApiSchemaInstance(SchemaInstanceFacade schemaInstance,SchemaElement schemaElement, Element elem, Cache cache) throws DDMException {
		super(schemaInstance, schemaElement);
		setState(2);
		loadDataFromXML(elem, cache);
	}
	
	public ApiSchemaInstance(SchemaInstanceFacade schemaInstance,SchemaElement element,
			String name) {
		super(schemaInstance,element);
		// The name becomes the display value, and no XML or metadata data is loaded for this
		// state-4 instance.
		setDisplayValue(name);
		setState(4);
	}

	public ApiSchemaInstance(SchemaInstanceFacade schemaInstance,SchemaElement schemaElement,
			Element element, String parentName, Cache cache) throws DDMException {
		
		super(schemaInstance,schemaElement);
		setState(2);
		loadDataFromXML(element, cache);
	}

	/**
	 * The cast works only when the schema element is an ApiSchemaMetaData; any other element type
	 * throws ClassCastException.
	 */
	public ApiSchemaMetaData getSchemaTable() {
		return (ApiSchemaMetaData) getSchemaElement();
	}

}
