/*
 * Fills in each visited object during traversal. A plain schema instance is remembered as owner
 * and asked to populate its children. A dependent attribute gets entries in its parent path, a map
 * from XML tags to names. For a UD dependency the path gets the value, the reference column and
 * SDK names, and an SDK instance is created from the UDF reference key. Other dependent attributes
 * go through populateIsDependsForInstance, which splits the value into keys and walks each key up
 * the dependency's parent elements, querying the repository on a miss and memoising each name/key
 * pair on the schema instance.
 */
package com.selmedor.xl.ddm.engine.visitor;

import com.selmedor.xl.ddm.cache.Cache;
import com.selmedor.xl.ddm.engine.SchemaFacade;
import com.selmedor.xl.ddm.engine.SchemaInstanceFacade;
import com.selmedor.xl.ddm.engine.data.datatypes.AttributeDataInstance;
import com.selmedor.xl.ddm.engine.data.datatypes.SchemaInstance;
import com.selmedor.xl.ddm.engine.repository.factory.RepositoryFactory;
import com.selmedor.xl.ddm.engine.repository.intf.Repository;
import com.selmedor.xl.ddm.engine.schema.datatypes.NameKey;
import com.selmedor.xl.ddm.engine.schema.datatypes.SchemaElement;
import com.selmedor.xl.ddm.exception.DDMException;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.DataBasedDependencyInstance;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.TableInstance;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.UDDependencyInstance;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.column.UDDependency;
import com.selmedor.xl.ddm.repositories.rdbms.impl.RDBMSRepository;

import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;

public class PopulateChildrenVisitor implements Visitor {

	/** The object whose attributes are being visited (its attributes follow it in the traversal). */
	private SchemaInstance owner;

	@Override
	public void visitStarted(SchemaInstance schemaInstance, Cache cache) throws DDMException {
		if (schemaInstance instanceof AttributeDataInstance) {
			AttributeDataInstance attributeDataInstance = (AttributeDataInstance) schemaInstance;
			if (attributeDataInstance.getAttributeElement().isDependent()) {
				if (attributeDataInstance instanceof UDDependencyInstance) {
					handleUDDependencyInstance(attributeDataInstance, cache);
				} else {
					populateIsDependsForInstance(attributeDataInstance, cache);
				}
			}
		} else if (schemaInstance instanceof DataBasedDependencyInstance) {
			// Data-based dependencies are only logged; nothing is populated for them.
			SchemaFacade.ddm.debug(schemaInstance.getDisplayValue() +  " is Instance of DataBasedDependencyInstance ");
		} else if (schemaInstance instanceof SchemaInstance) {
			// Set before populateChildren so that attributes visited afterwards can take this
			// object's subtype when a CategoryDefinition is queried.
			owner = schemaInstance;
			schemaInstance.populateChildren(cache);
		}
	}

	private void handleUDDependencyInstance(AttributeDataInstance attributeDataInstance, Cache cache) throws DDMException {
		Object attributeValue = attributeDataInstance.getValue();
		if(attributeValue != null){
			// A Timestamp is stored as its epoch milliseconds in text, so 1000 ms after the epoch
			// becomes "1000"; other values use toString, and a null value leaves "value" unset.
			if(attributeValue instanceof Timestamp){
				attributeDataInstance.getParentPath().put("value", (((Timestamp)attributeValue).getTime()) + "");
			} else {
				attributeDataInstance.getParentPath().put("value", attributeDataInstance.getValue().toString());
			}
		}

		// Reference column name and SDK name of the UD dependency
		attributeDataInstance.getParentPath().put(attributeDataInstance.getSchemaElement().getSchema().findTableByName("SDC").getXmlTag(), attributeDataInstance.getAttributeElement().getName());
		attributeDataInstance.getParentPath().put(attributeDataInstance.getSchemaElement().getSchema().findTableByName("SDK").getXmlTag(), ((UDDependency)attributeDataInstance.getAttributeElement()).getSdk_name());
		// The UDF reference key, looked up from the attribute's XML tag, becomes the unique
		// identifier value of the SDK instance created under the attribute's schema instance.
		RDBMSRepository repository = new RDBMSRepository();
		String sdkKey = repository.getUDFRefrenceKey(attributeDataInstance.getAttributeElement().getXmlTag());
		SchemaElement sdkSchemaElement = attributeDataInstance.getSchemaElement().getSchema().findTableByName("SDK");
		repository.createSchemaInstance(attributeDataInstance.getSchemaInstance(), sdkSchemaElement,sdkSchemaElement.getUniqueIdentifierAttrName(), sdkKey, null, cache);
	}

	@Override
	public void visitComplete(SchemaInstance schemaInstance) throws DDMException {
	}

	@Override
	public void childVisitComplete(SchemaInstance schemaInstance) throws DDMException {
	}

	@Override
	public void dependencyVisitComplete(SchemaInstance schemaInstance) throws DDMException {
	}
	@Override
	public void columnVisitComplete(SchemaInstance schemaInstance) throws DDMException {
		
	}

	@Override
	public void dataDependencyVisitComplete(Cache cache) throws DDMException {
		
	}

	@Override
	public void customChildVisitComplete(TableInstance instance)
			throws DDMException {
		
	}

	/**
	 * Drops SDC, SDL and SDH children whose SDC_VERSION, SDL_CURRENT_VERSION or SDH_PARENT_VERSION
	 * entry differs from version; a null version keeps everything, and removal goes through the
	 * iterator so the list can change during the walk.
	 */
	private void removeInstanceForSomeSpecificTable(
			List<SchemaInstance> childList, String version) {
		Iterator<SchemaInstance> iter = childList.iterator();
		while (iter.hasNext()) {
			SchemaInstance instance = iter.next();

			if (version != null
					&& instance.getSchemaElement().getName().equals("SDC")
					&& !version.equals(instance.getAttributeDataInstances().get("SDC_VERSION"))) {
				iter.remove();
			}
			if (version != null
					&& instance.getSchemaElement().getName().equals("SDC")
			&& !version.equals(instance.getAttributeDataInstances().get("SDC_VERSION"))) {
				iter.remove();
			}

			if (version != null
					&& instance.getSchemaElement().getName().equals("SDL")
					&& !version.equals(instance.getAttributeDataInstances()
							.get("SDL_CURRENT_VERSION"))) {
				iter.remove();
			}

			if (version != null
					&& instance.getSchemaElement().getName().equals("SDH")
					&& !version.equals(instance.getAttributeDataInstances()
				.get("SDH_PARENT_VERSION"))) {
				iter.remove();
			}
		}
	}
	@Override
	public void populateIsDependsForInstance(AttributeDataInstance attributeData, Cache cache) throws DDMException{
		int count = 0 ;
		String key= null;
		String [] keys = null;

		// Null or empty values add nothing. A value "A, B" splits on comma-space into keys A and
		// B, and each key runs the walk below from the dependency element.
		if (attributeData.getValue() != null && !attributeData.getValue().toString().isEmpty()) {
			key= attributeData.getValue().toString();
			keys = key.split(", ");

			boolean nullroot = false;
			// Holds the path entry written by the last recursive step so the next step can record
			// it as a "-child"; it is not reset between keys.
			String previousKey = null;
			NameKey nameAndKey = null;
			int i = 0;
			do {
				SchemaElement schemaElement = attributeData.getAttributeElement().getDependency();
				if(keys != null) {
					key = keys[i];
				}
				// Climbs toward the root via getParent. A recursive pair keeps the same element
				// and only moves to the next key, so a self-referencing hierarchy is climbed one
				// level per pass until a non-recursive pair moves on or no pair is found.
				while (schemaElement != null) {

					boolean recursive = false;
					// Found pairs are memoised on the schema instance, so a repeated element and
					// key skips the repository query.
					SchemaInstanceFacade.NameKeyPair pair = attributeData.getSchemaInstance().findNameKeyPair(schemaElement, key);
					if (pair == null) {
						Repository repository = getRepository(schemaElement.getRepoType());
						// CategoryDefinition takes the subtype of the attribute definition that names
						// it before the query.
						if(schemaElement.getXmlTag().equals("CategoryDefinition")){
							schemaElement.setSubTypeName(owner.getSubType());
						}
						nameAndKey = repository.queryNameParent(schemaElement, key);
						repository.createDependentSchemaInstance(attributeData.getSchemaInstance(), schemaElement,
								schemaElement.getUniqueIdentifierAttrName(), key,schemaElement.getXmlTag(), cache);

						// When the query returns null, pair stays null and the walk for this key
						// stops.
						if (nameAndKey != null){
							count++;
							String name = nameAndKey.getName();
							String newKey = nameAndKey.getKey();
							recursive = nameAndKey.isRecursive();
							pair = attributeData.getSchemaInstance().new NameKeyPair(name, newKey, recursive);
							attributeData.getSchemaInstance().addNameKeyPair(schemaElement, key, pair);

						}
					}
					if (pair == null) {
						break;
					}
					recursive = pair.recursive;
					// When the previous step was recursive, it is recorded as this element's
					// child: under tag plus key plus "-child" if this step is recursive too,
					// otherwise under tag plus "-child".
					if (previousKey != null) {
						if (recursive) {
							attributeData.getParentPath().put(schemaElement.getXmlTag() + key +"-child", previousKey);
						} else {
							attributeData.getParentPath().put(schemaElement.getXmlTag() +"-child", previousKey);
						}
					}
					previousKey = null;
					// A recursive element stores its name under tag plus key, so tag T and key 7
					// give T7 and each level keeps its own entry; a non-recursive element writes
					// the plain tag. With no name but a unique identifier attribute, the element
					// name followed by the key is stored.
					if (pair.name != null) {
						if (recursive) {
							previousKey = schemaElement.getXmlTag() + key;
							attributeData.getParentPath().put(previousKey, pair.name);
						} else {
							attributeData.getParentPath().put(schemaElement.getXmlTag(),pair.name);

						}
					} else if (schemaElement.getUniqueIdentifierAttrName() != null) {
						attributeData.getParentPath().put(schemaElement.getXmlTag(), schemaElement.getName() + key);
					}   
					// The pair's key is the lookup key for the next step.
					key = pair.key;
					if (!pair.recursive) {
						schemaElement = schemaElement.getParent();
					}
				}
				i++;
			}while(keys != null && i < keys.length);
		}
	}

	// this function will return appropriate repository
	private Repository getRepository(String repoType) {
		Repository repository = RepositoryFactory.getRepository(repoType);
		return repository;
	}

}
