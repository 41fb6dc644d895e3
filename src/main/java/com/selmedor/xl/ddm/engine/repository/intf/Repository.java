/*
 * Contract each repository backend fulfils for the engine. One group of operations builds schema
 * elements from XML metadata. Another creates, finds, exports, counts and deletes schema
 * instances. Schema and instance creation take the owning facade, the schema element and usually a
 * Cache, and most instance operations signal failure with DDMException. RepositoryFactory hands
 * out an implementation per repo type.
 */
package com.selmedor.xl.ddm.engine.repository.intf;

import com.selmedor.xl.ddm.cache.Cache;
import com.selmedor.xl.ddm.engine.SchemaFacade;
import com.selmedor.xl.ddm.engine.SchemaInstanceFacade;
import com.selmedor.xl.ddm.engine.data.datatypes.SchemaInstance;
import com.selmedor.xl.ddm.engine.schema.datatypes.NameKey;
import com.selmedor.xl.ddm.engine.schema.datatypes.SchemaElement;
import com.selmedor.xl.ddm.engine.schema.datatypes.Subtype;
import com.selmedor.xl.ddm.exception.DDMException;

import java.util.List;

import org.w3c.dom.Element;

public interface Repository {
	

	
	void populateSchemaMetaData(SchemaFacade parent, Element archEl)
			throws Exception;

	SchemaElement createSchema(SchemaFacade parent, String value, String key,
			SchemaElement schemaElement, Element childElement) throws Exception;

	List<SchemaInstance> findExportableInstance(SchemaInstanceFacade parent,
			SchemaElement rootElement, String requestedName, Cache cache) throws DDMException;

	/**
	 * Builds instances for one schema element from a value and up to two keys, returning a list
	 * because a single lookup can match several instances.
	 */
	List<SchemaInstance> createSchemaInstance(SchemaInstanceFacade parent,
			SchemaElement schemaElement, String value, String key, String key2, Cache cache)
			throws DDMException;


	NameKey queryNameParent(SchemaElement schemaElement, String currentName) throws DDMException;
	
	SchemaInstance createSchemaInstance(SchemaInstanceFacade parent,
			SchemaElement schemaElement, Element childElement, int tabdepth,
			String level, Cache cache) throws DDMException;

	int loadExportAttributesStatus(SchemaInstance parent,
			Element attributeVal);

	int getInstanceCount(String table, List<String> fields,
			List<String> masterIDs) throws DDMException;

	/**
	 * Returns the found object's key as a String. AttributeDataInstance parses it with new Long
	 * and treats "-1" as no match, so implementations need to return a numeric string for that
	 * caller.
	 */
	String getFindNonImportableObject(SchemaInstanceFacade parent,
			SchemaElement schemaElement, String attributeValue, Cache cache)  throws DDMException;

	void deleteSelf(SchemaInstance instance) throws DDMException;

	/**
	 * The flag controls whether non-importable roots reached from the parent are deleted together
	 * with its other children.
	 */
	void deleteAllChildren(SchemaInstance parent,
			boolean deleteNonImportableRoots) throws DDMException;

	List<SchemaInstance> createChildrenSchemaInstance(
			SchemaInstanceFacade parent, SchemaElement schemaElement,
			String key, String key2, String property, boolean isSource, Cache cache)
			throws DDMException;

	boolean isExportableRoot(SchemaElement childElement)
			throws DDMException;

	boolean filterDataWithSubTypeValues(SchemaElement thisid,
			Subtype subEl);

	List<SchemaInstance> createDependentSchemaInstance(
			SchemaInstanceFacade parent, SchemaElement schemaElement,
			String key, String key2, String property, Cache cache) throws DDMException;

}
