package com.selmedor.xl.ddm.engine.data.datatypes;

import com.selmedor.xl.dataobj.tcTableDataObj;
import com.selmedor.xl.ddm.cache.Cache;
import com.selmedor.xl.ddm.engine.SchemaFacade;
import com.selmedor.xl.ddm.engine.SchemaInstanceFacade;
import com.selmedor.xl.ddm.engine.repository.factory.RepositoryFactory;
import com.selmedor.xl.ddm.engine.repository.intf.AttributeDataInstanceIntf;
import com.selmedor.xl.ddm.engine.repository.intf.Repository;
import com.selmedor.xl.ddm.engine.repository.intf.SchemaElementIntf;
import com.selmedor.xl.ddm.engine.repository.intf.SchemaInstanceIntf;
import com.selmedor.xl.ddm.engine.schema.datatypes.SchemaColumnElement;
import com.selmedor.xl.ddm.engine.schema.datatypes.SchemaElement;
import com.selmedor.xl.ddm.engine.util.Utility;
import com.selmedor.xl.ddm.engine.visitor.Visitor;
import com.selmedor.xl.ddm.exception.DDMException;
import com.selmedor.xl.ddm.exception.SkipTraversal;
import com.selmedor.xl.ddm.repositories.api.impl.APIRepository;
import com.selmedor.xl.ddm.repositories.apientity.impl.APIEntityRepository;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.DataBasedDependencyInstance;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.OneToOne;
import com.selmedor.xl.ddm.repositories.rdbms.impl.RDBMSRepository;
import com.selmedor.xl.ddm.schema.CustomSchemaElement;
import com.selmedor.xl.vo.ddm.RootObject;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The Class SchemaInstance.
 */
public class SchemaInstance implements SchemaInstanceIntf {

	/** The schema instance. */
	protected SchemaInstanceFacade schemaInstance;

	/** The id. */
	private String id = null;

	/** The schema element. */
	protected SchemaElement schemaElement;

	/** The sub type. */
	private String subType;

	/** The display value. */
	private String displayValue;

	/** The unique identifier. */
	private String uniqueIdentifier = null;

	/** The child scope. */
	private Set<SchemaInstance> childScope = new HashSet<SchemaInstance>();

	/** The parent scope. */
	private Set<SchemaInstance> parentScope = new HashSet<SchemaInstance>();

	/** The attribute data instances. */
	protected Map<String, AttributeDataInstance> attributeDataInstances = new HashMap<String, AttributeDataInstance>();

	/** The children. */
	private Set<SchemaInstance> children = new LinkedHashSet<SchemaInstance>();

	/** The parent. */
	private SchemaInstance parent;

	/** The children names. */
	private HashMap<String, SchemaInstance> childrenNames = new LinkedHashMap<String, SchemaInstance>();

	/** The state. */
	private int state;

	/** The Constant softDeletetables. */
	public static final List<String> softDeletetables = Arrays.asList("OBJ",
			"PKG", "MIL", "SVD", "SPD", "SVR", "SVP");

	/** The file name. */
	private String fileName;

	/** The source child scope. */
	private List<SchemaInstance> sourceChildScope = new ArrayList<SchemaInstance>();

	/** The source parent scope. */
	private List<SchemaInstance> sourceParentScope = new ArrayList<SchemaInstance>();

	/** The dataobj. */
	private tcTableDataObj dataobj;

	/** The form version. */
	private int formVersion;

	/** The waiters. */
	private HashSet<SchemaInstance> waiters = new HashSet<SchemaInstance>();

	/** The non import task. */
	private boolean nonImportTask = false;

	/** The non delete task. */
	private boolean nonDeleteTask = false;

	/** The columns; nothing assigns it, so getColumn and getColumns read the attribute data instances. */
	private HashMap<String, AttributeDataInstance> columns;

	/**
	 * Gets the id.
	 * 
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/** The unresolvedprereqs. */
	private HashMap<SchemaInstance, SchemaInstance> unresolvedprereqs = new HashMap<SchemaInstance, SchemaInstance>();

	/** The unresolvedpostreqs. */
	private HashMap<SchemaInstance, SchemaInstance> unresolvedpostreqs = new HashMap<SchemaInstance, SchemaInstance>();

	/**
	 * Instantiates a new schema instance.
	 * 
	 * @param schemaInstance
	 *            the schema instance
	 * @param schemaElement
	 *            the schema element
	 */
	public SchemaInstance(SchemaInstanceFacade schemaInstance,
			SchemaElement schemaElement) {
		this.schemaInstance = schemaInstance;
		this.schemaElement = schemaElement;
	}

	/**
	 * Instantiates a new schema instance.
	 * 
	 * @param facade
	 *            the facade
	 * @param schemaElement
	 *            the schema element
	 * @param element
	 *            the element
	 */
	public SchemaInstance(SchemaInstanceFacade facade,
			SchemaElement schemaElement, Element element) throws DDMException {
		// An instance built from XML always starts in state 2 (XMLCREATED). A load failure is
		// logged and thrown, so no partly populated object comes out.
		this(facade, schemaElement);

		setState(2);
		try {
			loadDataFromXML(element);
		} catch (DDMException e) {
			SchemaFacade.ddm.error(e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * Gets the schema instance.
	 * 
	 * @return the schema instance
	 */
	public SchemaInstanceFacade getSchemaInstance() {
		return schemaInstance;
	}

	/**
	 * Gets the schema element.
	 * 
	 * @return the schema element
	 */
	public SchemaElement getSchemaElement() {
		return schemaElement;
	}

	/**
	 * Gets the attribute data instances.
	 * 
	 * @return the attribute data instances
	 */
	public Map<String, AttributeDataInstance> getAttributeDataInstances() {
		return attributeDataInstances;
	}

	/**
	 * Gets the child scope.
	 * 
	 * @return the child scope
	 */
	public Set<SchemaInstance> getChildScope() {
		return childScope;
	}

	/**
	 * Gets the parent scope.
	 * 
	 * @return the parent scope
	 */
	public Set<SchemaInstance> getParentScope() {
		return parentScope;
	}

	/**
	 * Gets the unique identifier.
	 * 
	 * @return the unique identifier
	 */
	public String getUniqueIdentifier() {
		return uniqueIdentifier;
	}

	/**
	 * Sets the unique identifier.
	 * 
	 * @param uniqueIdentifier
	 *            the new unique identifier
	 */
	public void setUniqueIdentifier(String uniqueIdentifier) {
		this.uniqueIdentifier = uniqueIdentifier;
	}

	/**
	 * Gets the children.
	 * 
	 * @return the children
	 */
	public Set<SchemaInstance> getChildren() {
		return children;
	}

	/**
	 * Gets the parent.
	 * 
	 * @return the parent
	 */
	public SchemaInstance getParent() {
		return parent;
	}

	/**
	 * Sets the parent.
	 * 
	 * @param parent
	 *            the new parent
	 */
	public void setParent(SchemaInstance parent) {
		this.parent = parent;
	}

	/**
	 * Gets the children names.
	 * 
	 * @return the children names
	 */
	public Map<String, SchemaInstance> getChildrenNames() {
		return childrenNames;
	}

	/**
	 * Gets the state.
	 * 
	 * @return the state
	 */
	public int getState() {
		return state;
	}

	/**
	 * Sets the state.
	 * 
	 * @param state
	 *            the new state
	 */
	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Gets the sub type.
	 * 
	 * @return the sub type
	 */
	public String getSubType() {
		return subType;
	}

	/**
	 * Sets the sub type.
	 * 
	 * @param subType
	 *            the new sub type
	 */
	public void setSubType(String subType) {
		this.subType = subType;
	}

	/**
	 * Sets the file name.
	 * 
	 * @param filename
	 *            the new file name
	 */
	public void setFileName(String filename) {
		fileName = filename;

	}

	/**
	 * Gets the source parent scope.
	 * 
	 * @return the source parent scope
	 */
	public List<SchemaInstance> getSourceParentScope() {
		return sourceParentScope;
	}

	/**
	 * Gets the source child scope.
	 * 
	 * @return the source child scope
	 */
	public List<SchemaInstance> getSourceChildScope() {
		return sourceChildScope;
	}

	/**
	 * Traverse.
	 * 
	 * @param visitor
	 *            the visitor
	 * @throws DDMException
	 *             the DDM exception
	 */
	public void traverse(Visitor visitor) throws DDMException {
		// Visit order is fixed: the visitor sees this row, then its non-dependent attributes, then
		// columnVisitComplete, then the dependent attributes, then repository-specific
		// dependencies and custom children, then the children, and finally childVisitComplete.
		try {
			visitor.visitStarted(this);

			Iterator<AttributeDataInstance> attributeIterator = attributeDataInstances
					.values().iterator();
			while (attributeIterator.hasNext()) {
				AttributeDataInstance attributeData = (AttributeDataInstance) attributeIterator
						.next();
				// The first pass takes only non-dependent attributes, so the visitor has all plain
				// column values before columnVisitComplete fires.
				if (attributeData.getAttributeElement().isDependent())
					continue;
				visitor.visitStarted(attributeData);
			}

			visitor.columnVisitComplete(this);
			Iterator<AttributeDataInstance> dependentIterator = attributeDataInstances
					.values().iterator();
			while (dependentIterator.hasNext()) {
				AttributeDataInstance attributeData = (AttributeDataInstance) dependentIterator
						.next();
				if (!attributeData.getAttributeElement().isDependent())
					continue;
				SchemaColumnElement element = attributeData
						.getAttributeElement();
				// Dependent attributes flagged as parent dependencies are never visited here.
				if (element != null && element.isParentdependency()) {
					continue;
				}
				visitor.visitStarted(attributeData);
			}
			String repoType = getSchemaElement().getRepoType();
			Repository repository = RepositoryFactory.getRepository(repoType);

			// Only APIEntity and RDBMS repositories add database dependencies and custom children;
			// any other repository type skips this step.
			if (repository instanceof APIEntityRepository) {
				((APIEntityRepository) repository).handleDataBaseDependencies(
						this, visitor);

				((APIEntityRepository) repository)
						.handleCustomChildren(this, visitor);
			} else if (repository instanceof RDBMSRepository) {
				((RDBMSRepository) repository).handleDataBaseDependencies(this,
						visitor);

				((RDBMSRepository) repository)
						.handleCustomChildren(this, visitor);
			}

			visitChildren(visitor);

			visitor.childVisitComplete(this);

		} catch (SkipTraversal skipTraversal) {

		} finally {
			visitor.visitComplete(this);
		}
	}

	/**
	 * Visit children.
	 * 
	 * @param visitor
	 *            the visitor
	 * @throws DDMException
	 *             the DDM exception
	 */
	private void visitChildren(Visitor visitor) throws DDMException {
		// Children are walked in six passes so execution follows state order: state 1 first, then
		// state 3, then state 2, with each state's RML children handled after its non-RML
		// children. Reordering the passes changes the order in which the visitor sees rows.
		if (children != null) {
			/*
			 * Several passes over the children to ensure the execution order
			 * defined by the state, with RML children after the others.
			 */
			Iterator<SchemaInstance> childIterator = children.iterator();
			while (childIterator.hasNext()) {
				SchemaInstance element = childIterator.next();
				String childtype = element.getSchemaElement().getXmlTag();
				// The RML check runs only when the schema defines an RML table; without one, no
				// child counts as RML and the RML passes do nothing.
				if (schemaElement.getSchema().findTableByName("RML") != null) {
					if (childtype.equals(schemaElement.getSchema()
							.findTableByName("RML").getXmlTag())) {
						continue;
					}
				}
				// Only state-1 (DBCREATED) children are traversed in this pass; every other child
				// waits for a later pass.
				if (element.getState() != 1)
					continue;
				element.traverse(visitor);
			}
			Iterator<SchemaInstance> rmlIterator = children.iterator();
			while (rmlIterator.hasNext()) {
				SchemaInstance element = rmlIterator.next();
				String childtype = element.getSchemaElement().getXmlTag();
				if (schemaElement.getSchema().findTableByName("RML") != null) {
					if (childtype.equals(schemaElement.getSchema()
							.findTableByName("RML").getXmlTag())
							&& element.getState() == 1) {
						element.traverse(visitor);
					}
				}
			}

			// Second group: children in state 3 (MERGED), non-RML first and RML in the following
			// pass.
			Iterator<SchemaInstance> mergedIterator = children.iterator();
			while (mergedIterator.hasNext()) {
				SchemaInstance instance = mergedIterator.next();
				String childtype = instance.getSchemaElement().getXmlTag();
				if (schemaElement.getSchema().findTableByName("RML") != null) {
					if (childtype.equals(schemaElement.getSchema()
							.findTableByName("RML").getXmlTag())) {
						continue;
					}
				}
				if (instance.getState() != 3)
					continue;

				instance.traverse(visitor);
			}

			Iterator<SchemaInstance> rmlMergedIterator = children.iterator();
			while (rmlMergedIterator.hasNext()) {
				SchemaInstance instance = rmlMergedIterator.next();
				String childtype = instance.getSchemaElement().getXmlTag();
				if (schemaElement.getSchema().findTableByName("RML") != null) {
					if (childtype.equals(schemaElement.getSchema()
							.findTableByName("RML").getXmlTag())) {
						if (instance.getState() == 3)
							instance.traverse(visitor);
					}
				}
			}
			// Third group: children in state 2 (XMLCREATED). Non-importable children are skipped
			// here but not in the RML pass after it.
			Iterator<SchemaInstance> importableIterator = children.iterator();
			while (importableIterator.hasNext()) {
				SchemaInstance instance = importableIterator.next();
				String childtype = instance.getSchemaElement().getXmlTag();
				if (schemaElement.getSchema().findTableByName("RML") != null) {
					if (childtype.equals(schemaElement.getSchema()
							.findTableByName("RML").getXmlTag())) {
						continue;
					}
				}
				if ("non-importable".equals(instance.getSchemaElement()
						.getObjectType())) {
					continue;
				}
				if (instance.getState() != 2)
					continue;

				instance.traverse(visitor);
			}

			Iterator<SchemaInstance> rmlCreatedIterator = children.iterator();
			while (rmlCreatedIterator.hasNext()) {
				SchemaInstance instance = rmlCreatedIterator.next();
				String childtype = instance.getSchemaElement().getXmlTag();
				// Logs every child on this last pass, whether or not it is then traversed.
				SchemaFacade.imp.debug("Child Instance Type:" + childtype
						+ " Name:" + instance.getSchemaElement().getName());

				if (schemaElement.getSchema().findTableByName("RML") != null) {
					if (childtype.equals(schemaElement.getSchema()
							.findTableByName("RML").getXmlTag())) {
						if (instance.getState() == 2)
							instance.traverse(visitor);
					}
				}
			}
		}
	}

	/**
	 * Merge source scope.
	 */
	public void mergeSourceScope() {
		// Makes the child and parent scope links two-way. The contains checks keep an element from
		// being re-added to a scope set it is already in.
		Iterator<SchemaInstance> childScopeIterator = sourceChildScope
				.iterator();

		while (childScopeIterator.hasNext()) {
			SchemaInstance element = childScopeIterator.next();
			if (!getChildScope().contains(element)) {
				getChildScope().add(element);
			}
			if (!element.getParentScope().contains(this)) {
				element.getParentScope().add(this);
			}
		}

		Iterator<SchemaInstance> parentScopeIterator = sourceParentScope
				.iterator();

		while (parentScopeIterator.hasNext()) {
			SchemaInstance element = parentScopeIterator.next();
			if (!getParentScope().contains(element)) {
				getParentScope().add(element);
			}
			if (!element.getChildScope().contains(this)) {
				element.getChildScope().add(this);
			}
		}
	}

	/**
	 * Merge with xml.
	 * 
	 * @param elem
	 *            the elem
	 * @throws DDMException
	 *             the DDM exception
	 */
	public void mergeWithXML(Element elem) throws DDMException {
		// State 4 marks a placeholder made from a source-scope reference. Merging XML into it
		// turns it into a new XML-created row with unique identifier "-1"; any other state becomes
		// 3 (MERGED).
		if (getState() == 4) {
			state = 2;
			loadDataFromXML(elem);
			setUniqueIdentifier("-1");

		} else {
			state = 3;
			loadDataFromXML(elem);
		}
	}

	/**
	 * Load data from xml.
	 * 
	 * @param element
	 *            the element
	 * @throws DDMException
	 *             the DDM exception
	 */
	public void loadDataFromXML(Element element) throws DDMException {

		// Rebuilds the map in case something set it to null before this load.
		if (attributeDataInstances == null) {
			attributeDataInstances = new HashMap<String, AttributeDataInstance>();
		}

		String oname = element.getAttribute("name");

		// An empty name attribute is treated as null, because DOM getAttribute returns "" for a
		// missing attribute.
		if (oname != null && oname.length() == 0)
			oname = null;

		// The MDS file and path are taken only from the first XML that has them; later merges
		// never overwrite them.
		if (this.mdsFile == null && element.getAttribute("mds-file").length() > 0)
			this.mdsFile = element.getAttribute("mds-file");

		if (this.mdsPath == null && element.getAttribute("mds-path").length() > 0)
			this.mdsPath = element.getAttribute("mds-path");

		// The first load sets the display name. A later merge must carry the same name or it
		// fails. For example, target "A" with source "B" throws. A null name merged into a set
		// name also throws.
		if (getDisplayValue() == null) {
			setDisplayValue(oname);
		} else if (!getDisplayValue().equals(oname)) {
			throw new DDMException(
					"Trying to merge non-identical data. Target name = "
							+ getDisplayValue() + " Source name = " + oname);
		}

		String subType = element.getAttribute("subtype");

		if (subType != null && subType.length() == 0) {
			setSubType(null);
		} else {
			setSubType(subType);
		}

		id = element.getAttribute("id");

		if (id != null && id.length() == 0) {
			id = null;
		}
		Repository repository = null;

		String repoType = getSchemaElement().getRepoType();

		repository = RepositoryFactory.getRepository(repoType);

		String parentName = null;
		String uniqueAttrName = getSchemaElement()
				.getUniqueIdentifierAttrName();

		// Repositories other than RDBMS and APIEntity store the object name as the unique
		// attribute's value, and pass that name down to child rows as parentName.
		if (!"RDBMS".equals(repoType) && !"APIEntity".equals(repoType)
				&& uniqueAttrName != null) {
			SchemaColumnElement uniqueSchemaColumnElement = (SchemaColumnElement) getSchemaElement()
					.getAttributes().get(uniqueAttrName);
			if (uniqueSchemaColumnElement != null) {
				AttributeDataInstance attribInst = (AttributeDataInstance) attributeDataInstances
						.get(uniqueAttrName);
				if (attribInst == null) {
					attribInst = new AttributeDataInstance(schemaInstance,
							uniqueSchemaColumnElement);
					attributeDataInstances.put(uniqueAttrName, attribInst);
				}
				attribInst.setNewValue(oname);

				parentName = oname;
			}
		} // now go through our child attributes.

		// Only element children are read; text and comment nodes are skipped.
		for (Node child = element.getFirstChild(); child != null; child = child
				.getNextSibling()) {
			if (child.getNodeType() != Node.ELEMENT_NODE)
				continue;
			String name = child.getNodeName();
			// Tags are handled by priority: source-scope, UDInstance and CustomAttribute first,
			// then known attributes of this table, and anything else is treated as a child row.
			if (name.equals("source-scope")) {
				loadSourceScope((Element) child);
			} else if (name.equals("UDInstance")) {
				if (repository instanceof APIEntityRepository) {
					((APIEntityRepository) repository).handleUdInstance(this,
							child);

				} else if (repository instanceof RDBMSRepository) {
					((RDBMSRepository) repository).handleUdInstance(this, child);
				}
			} else if (name.equals("CustomAttribute")) {
				if (repository instanceof APIEntityRepository) {
					((APIEntityRepository) repository).handleCustomAttribute(
							this, child);

				} else if (repository instanceof RDBMSRepository) {
					((RDBMSRepository) repository).handleCustomAttribute(this,
							child);
				}
			} else {
				SchemaColumnElement attributeElement = (SchemaColumnElement) getSchemaElement()
						.getAttributes().get(name);
				if (attributeElement != null) {
					if (attributeElement.isDependent()) {
						loadDependency(child, name, attributeElement,
								getSchemaElement().getRepoType());
					} else {
						Node node = child.getFirstChild();
						// An attribute element with no content leaves any existing value
						// unchanged.
						if (node != null) {
							Object valObject = null;
							try {
								if (child != null) {
									// Map-typed attributes are parsed by APIRepository, and the
									// "attributes" tag has its own job-attribute format.
									if (attributeElement.getType().equals(
											"hashMap")) {
										APIRepository apiRepository = new APIRepository();
										if ("attributes"
												.equals(attributeElement
														.getXmlTag())) {
											valObject = apiRepository
													.getNodeValueForJobAttribute(child);
										} else {
											valObject = apiRepository
													.getNodeValueForHashMap(child);
										}
									} else {
										// For completeXml the stored value is the last non-text
										// child node itself, not a string. If there is only text,
										// the value stays null.
										if (attributeElement.getName().equals(
												"completeXml")) {
											NodeList childNodes = child
													.getChildNodes();
											for (int i = 0; i < childNodes
													.getLength(); ++i) {
												if (Node.TEXT_NODE == childNodes
														.item(i).getNodeType()) {
													// skip
												} else {
													valObject = childNodes
															.item(i);
												}
											}
										}

										else {
											valObject = attributeElement
													.getValueFromString(node
															.getNodeValue());
										}
									}
								}
							} catch (Exception ex) {
								// Any conversion failure is rethrown with the tag name and raw
								// value, and the original cause is dropped.
								throw new DDMException("Unable to convert "
										+ name + "=" + node.getNodeValue()
										+ " to native format.");
							}

							AttributeDataInstance attribInst = (AttributeDataInstance) attributeDataInstances
									.get(name);
							if (attribInst == null) {
								attribInst = new AttributeDataInstance(
										schemaInstance, attributeElement);
								attributeDataInstances.put(name, attribInst);
							}
							attribInst.setNewValue(valObject);
						}
					}
				} else {
					// For RDBMS and APIEntity an unknown tag is first offered to the repository as
					// a custom child. It is loaded as an ordinary child row only when the
					// repository returns null.
					if ("RDBMS".equals(repoType) || "APIEntity".equals(repoType)) {
						CustomSchemaElement cse = null;
						if (repository instanceof APIEntityRepository) {
							cse = ((APIEntityRepository) repository)
									.getCustomChild(this, name, (Element) child);
						} else if (repository instanceof RDBMSRepository) {
							cse = ((RDBMSRepository) repository).getCustomChild(
									this, name, (Element) child);
						}
						if (cse == null) {
							loadChildData((Element) child, parentName);
						}
					}

					else {
						loadChildData((Element) child, parentName);
					}

				}

			}
		}

		// Data dependencies are built only after every child tag has been read, so they can see
		// all the attributes loaded above.
		if (repository instanceof APIEntityRepository) {
			((APIEntityRepository) repository).createDataDependencies(this);
		} else if (repository instanceof RDBMSRepository) {
			((RDBMSRepository) repository).createDataDependencies(this);
		}
	}

	/**
	 * Load source scope.
	 * 
	 * @param element
	 *            the element
	 * @throws DDMException
	 *             the DDM exception
	 */
	public void loadSourceScope(Element element) throws DDMException {
		String type = element.getAttribute("type");
		String name = element.getAttribute("name");
		String subtype = element.getAttribute("subtype");
		// The subtype from the XML is set on the shared schema element itself. A lookup type that
		// is not in the schema leaves schema null, and the next line then fails.
		SchemaElement schema = this.schemaElement.getSchema().findTable(type);
		if (subtype != null && subtype.length() > 0) {
			schema.setSubTypeName(subtype);
		}
		String repoType = schema.getRepoType();
		// A source parent already in the cache is reused. Otherwise it is created as a state-4
		// placeholder and filled later by mergeWithXML.
		SchemaInstance sourceParent = Cache.queryFromCache(type, name);

		if (sourceParent == null) {
			Repository repository = RepositoryFactory.getRepository(repoType);
			sourceParent = (SchemaInstance) repository
					.createSchemaInstance(getSchemaInstance(), schema, element,
							4, null);

			sourceParent.setSubType(schema.getSubTypeName());
		}
		getSourceParentScope().add(sourceParent);
		sourceParent.getSourceChildScope().add(this);
		// Nested source-scope elements build the chain upward, each one becoming the parent scope
		// of the one before.
		for (Node child = element.getFirstChild(); child != null; child = child
				.getNextSibling()) {
			if (child.getNodeName().equals("source-scope"))
				sourceParent.loadSourceScope((Element) child);
		}
	}

	/**
	 * Load dependency.
	 * 
	 * @param child
	 *            the child
	 * @param name
	 *            the name
	 * @param attribute
	 *            the attribute
	 * @param repoType
	 *            the repo type
	 */
	private void loadDependency(Node child, String name,
			SchemaColumnElement attribute, String repoType) {
		// Reuses an existing dependency attribute so that repeated tags add to the same instance.
		// It is stored under the schema attribute's name, not under the tag name.
		AttributeDataInstance attributeDataInstance = attributeDataInstances
				.get(name);

		if (attributeDataInstance == null) {
			attributeDataInstance = new AttributeDataInstance(
					this.schemaInstance, attribute);
		}
		attributeDataInstance.populateSourceDependency(child.getAttributes(),
				repoType);
		getAttributeDataInstances().put(attribute.getName(),
				attributeDataInstance);
	}

	/**
	 * Load child data.
	 * 
	 * @param element
	 *            the element
	 * @param parentName
	 *            the parent name
	 * @throws DDMException
	 *             the DDM exception
	 */
	public void loadChildData(Element element, String parentName)
			throws DDMException {
		String type = element.getTagName();

		// the type is the XML tag name.
		SchemaElement schemaElement = this.getSchemaElement().getSchema()
				.findTable(type);
		if (schemaElement == null)
			throw new DDMException("Unknown tag " + type + " recieved.");
		String name = null;
		// The lookup key is "TABLE.name" for named tables and "TABLE.child" for one-to-one tables.
		// Other tables get no key, so they always create a new child.
		if (schemaElement.isNamePresent())
			name = schemaElement.getName() + "." + element.getAttribute("name");
		else if (schemaElement instanceof OneToOne)
			name = (new StringBuilder()).append(schemaElement.getName())
					.append(".").append("child").toString();
		SchemaInstance schemaInstance = null;
		// SDC and SDL children are never merged into an existing child by name and always create a
		// new one. The exception is SDC under a row that is not in state 2 and whose SDK_TYPE is
		// "S"; that requires SDK_TYPE to be present.
		if (name != null)
			if (this.getSchemaElement().getSchema().findTableByName("SDC") == null
					|| !type.equals(this.getSchemaElement().getSchema()
							.findTableByName("SDC").getXmlTag())
					|| getState() != 2
					&& "S".equals(attributeDataInstances.get("SDK_TYPE")
							.getValue()))
				if (this.getSchemaElement().getSchema().findTableByName("SDL") == null
						|| !type.equals(this.getSchemaElement().getSchema()
								.findTableByName("SDL").getXmlTag()))
					schemaInstance = (SchemaInstance) getChildrenNames()
							.get(name);
		if (schemaInstance != null) {
			schemaInstance.mergeWithXML(element);
		} else {
			String repoType = schemaElement.getRepoType();
			Repository repository = RepositoryFactory.getRepository(repoType);
			SchemaInstance attributeInstance = (SchemaInstance) repository
					.createSchemaInstance(getSchemaInstance(), schemaElement,
							element, 2, parentName);
			attributeInstance.setParent(this);
			getChildren().add(attributeInstance);
			if (name != null) {
				getChildrenNames().put(name, attributeInstance);
			} else if (attributeInstance.getId() != null) {
				getChildrenNames().put(attributeInstance.getId(),
						attributeInstance);
			}
		}
	}

	/**
	 * Gets the display value.
	 * 
	 * @return the display value
	 */
	public String getDisplayValue() {
		return displayValue;
	}

	/**
	 * Sets the display value.
	 * 
	 * @param displayValue
	 *            the new display value
	 */
	public void setDisplayValue(String displayValue) {
		this.displayValue = displayValue;
	}

	/**
	 * Gets the file name.
	 * 
	 * @return the file name
	 */
	public String getFileName() {
		return this.fileName;
	}

	/**
	 * Checks if is populated.
	 * 
	 * @return true, if is populated
	 */
	public boolean isPopulated() {
		// A row counts as populated only when it has at least one named child; unnamed children
		// without an id do not count.
		if (this.childrenNames.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Find named child.
	 * 
	 * @param schemaName
	 *            the schema name
	 * @param objectname
	 *            the objectname
	 * @return the schema instance
	 */
	public SchemaInstance findNamedChild(String schemaName, String objectname) {
		if (getChildrenNames() == null)
			return null;
		return (SchemaInstance) getChildrenNames().get(
				schemaName + "." + objectname);
	}

	/**
	 * Find internal child.
	 * 
	 * @param internalid
	 *            the internalid
	 * @return the schema instance
	 */
	public SchemaInstance findInternalChild(String internalid) {
		if (getChildrenNames() == null)
			return null;
		return (SchemaInstance) getChildrenNames().get(internalid);
	}

	/**
	 * Gets a informative string about this object.
	 * 
	 * @return the informative string
	 */
	public String getInformativeString() {
		SchemaElement schema = this.schemaElement;
		String nameStr = "";
		String keyStr = "";
		String stateStr = "";

		if (schema.isNamePresent()) {
			nameStr = "(name=" + this.getDisplayValue() + ")";
		}

		if (getUniqueIdentifier() != null) {
			keyStr = "(key=" + this.getUniqueIdentifier() + ")";
		}

		switch (this.getState()) {
		case 1:
			stateStr = "(DBCREATED)";
			break;
		case 2:
			stateStr = "(XMLCREATED)";
			break;
		case 3:
			stateStr = "(MERGED)";
			break;
		default:
			break;
		}

		return schema.getXmlTag() + nameStr + keyStr + stateStr;

	}
	
	public Date getLastUpdate(boolean oldValue) {
		AttributeDataInstance attribute = this.attributeDataInstances
				.get(this.schemaElement.getName().toUpperCase() + "_UPDATE");
		// Falls back to any column flagged as last-updated when there is no TABLE_UPDATE column.
		// If several are flagged, the last one in hash order wins.
		if (attribute == null) {
			Set<String> keyset = this.attributeDataInstances.keySet();
			Iterator<String> iter = keyset.iterator();
			while (iter.hasNext()) {
				String attribName = (String) iter.next();
				AttributeDataInstance attributeDataInstance = attributeDataInstances
						.get(attribName);

				SchemaColumnElement schemaColumnElement = attributeDataInstance
						.getAttributeElement();
				if (schemaColumnElement.isLastUpdated())
					attribute = attributeDataInstance;
			}
		}

		if (attribute == null) {
			// With no update column at all, the current time is returned, so the row always looks
			// freshly changed.
			return new Timestamp(System.currentTimeMillis());
		}
		if (oldValue) {
			if (("utildate".equals(attribute.getAttributeElement().getType()))
					|| ((attribute.getValue() instanceof Date))) {
				return (Date) attribute.getValue();
			}
			return (Timestamp) attribute.getValue();
		}

		if (("utildate".equals(attribute.getAttributeElement().getType()))
				|| ((attribute.getValue() instanceof Date))) {
			return (Date) attribute.getNewValue();

		}
		return (Timestamp) attribute.getNewValue();
	}

	/**
	 * Creates the show in import tree.
	 * 
	 * @param currentSelection
	 *            the current selection
	 * @param selectionView
	 *            the selection view
	 * @return the root object
	 */
	public RootObject showInImport(Collection<RootObject> currentSelection,
			boolean selectionView) {
		RootObject r = Utility.getSimpleRootObject(this);
		boolean shown = false;
		// A row is shown only if it came from XML (state 2 or 3) and its membership in the
		// selection matches the view. An ancestor of any shown row is also returned so the tree
		// stays connected.
		if (this.getState() == 3
				|| this.getState() == 2)
			if ((selectionView && currentSelection.contains(r))
					|| (!selectionView && !currentSelection.contains(r)))
				shown = true;

		Collection<RootObject> retchilds = new HashSet<RootObject>();
		Iterator<SchemaInstance> iter = getChildScope().iterator();
		while (iter.hasNext()) {
			SchemaInstance child = iter.next();
			RootObject croot = child.showInImport(currentSelection,
					selectionView);
			if (croot != null)
				retchilds.add(croot);
		}

		if (retchilds.size() > 0) {
			shown = true;
			r.setChilds(retchilds);
		}

		if (shown) {
			return r;
		}
		return null;
	}

	/**
	 * Populate children.
	 * 
	 * @throws DDMException
	 *             the DDM exception
	 */
	public void populateChildren() throws DDMException {
		// Children are loaded only once. A second call returns early, but only when the first call
		// actually found children.
		if (children != null && children.size() > 0)
			return; // explicitly avoid re-execution
		List<SchemaElement> childElementlist = this.schemaElement.getChildren();
		if (state != 1)
			throw new DDMException(
					"Population can be done in DBCreated Mode Only");
		String version = null;
		// For a non-"S" SDK only the active version's SDC, SDL and SDH rows are kept. This
		// requires SDK_TYPE to be present, and a missing active version disables the filtering.
		if ((this.schemaElement.getName().equals("SDK"))
				&& !this.attributeDataInstances.get("SDK_TYPE").getValue()
						.equals("S")) {
			AttributeDataInstance attributeDataInstance = this.attributeDataInstances
					.get("SDK_ACTIVE_VERSION");
			if (attributeDataInstance != null) {
				if (attributeDataInstance.getValue() != null)
					version = attributeDataInstance.getValue().toString();
				SchemaFacade.exp
						.info("Active Version " + version + " will be exported.");
			}
		}

		Iterator<SchemaElement> iterator = childElementlist.iterator();
		while (iterator.hasNext()) {
			SchemaElement childElement = (SchemaElement) iterator.next();

			String repositoryType = childElement.getRepoType();
			Repository repository = RepositoryFactory
					.getRepository(repositoryType);

			String keyColumn = null;

			if (childElement.getParentDependency() != null) {
				keyColumn = childElement.getParentDependency().getName();
			}
			// Non-importable child tables are never read from the repository.
			if (!"non-importable".equals(childElement.getObjectType())) {
				List<SchemaInstance> childList = repository
						.createChildrenSchemaInstance(getSchemaInstance(),
								childElement, keyColumn,
								getUniqueIdentifier(), childElement.getParent()
										.getName(),
								!childElement.getName().equals(
										getSchemaElement().getName()));
				if ((childList != null) && (childList.size() > 0)) {
					removeInstanceForSomeSpecificTable(childList, version);
					children.addAll(childList);
					setParentForChildren(childList);
				}
			}
		}
	}

	/**
	 * Removes the SDC, SDL and SDH instances that do not belong to the given
	 * version.
	 * 
	 * @param childList
	 *            the child list
	 * @param version
	 *            the version
	 */
	private void removeInstanceForSomeSpecificTable(
			List<SchemaInstance> childList, String version) {
		if (childList.size() > 0) { 
			Iterator<SchemaInstance> iter = childList.iterator();

			while (iter.hasNext()) {
				SchemaInstance instance = (SchemaInstance) iter.next();
				if ((version != null)
						&& instance.getSchemaElement().getName().equals("SDC"))
				{
					String newVersion = null;

					if (instance.getAttributeDataInstances().get(
							"SDC_VERSION") != null)
						newVersion = ((AttributeDataInstance) instance
								.getAttributeDataInstances().get("SDC_VERSION"))
								.getValue().toString();
	 
					// A row with no version attribute has newVersion null, so it is removed
					// whenever a version is being filtered.
					if (!version.equals(newVersion)) {
						iter.remove();
					}
				}

				if ((version != null)
						&& instance.getSchemaElement().getName().equals("SDL")) {
					String newVersion = null;

					if (instance.getAttributeDataInstances().get(
							"SDL_CURRENT_VERSION") != null)
						newVersion = ((AttributeDataInstance) instance
								.getAttributeDataInstances().get(
										"SDL_CURRENT_VERSION")).getValue()
								.toString();

					if (!version.equals(newVersion)) {
						iter.remove();
					}
				}

				if ((version != null)
						&& instance.getSchemaElement().getName().equals("SDH")) {
					String newVersion = null;

					if (instance.getAttributeDataInstances().get(
							"SDH_PARENT_VERSION") != null)
						newVersion = ((AttributeDataInstance) instance
								.getAttributeDataInstances().get(
										"SDH_PARENT_VERSION")).getValue()
								.toString();

					if (!version.equals(newVersion)) {
						iter.remove();
					}

				}
			}
		}

	}

	/**
	 * Sets the parent for children.
	 * 
	 * @param childvalue
	 *            the new parent for children
	 */
	private void setParentForChildren(List<SchemaInstance> childvalue) {
		Iterator<SchemaInstance> iter = childvalue.iterator();

		while (iter.hasNext()) {
			SchemaInstance childInstance = (SchemaInstance) iter.next();
			childInstance.setParent(this);
			// Uses the same "TABLE.name" and "TABLE.child" keys as loadChildData, so DB rows and
			// XML rows meet in childrenNames and XML can merge into them.
			if (childInstance.getDisplayValue() != null) {
				childrenNames.put(
						childInstance.getSchemaElement().getName() + "."
								+ childInstance.getDisplayValue(),
						childInstance);
			} else if (childInstance.getSchemaElement() instanceof OneToOne) {
				childrenNames.put(childInstance.getSchemaElement().getName()
						+ ".child", childInstance);
			}
		}
	}

	/**
	 * Gets the data object.
	 * 
	 * @return the dataObject
	 */
	public tcTableDataObj getDataObject() {
		return dataobj;
	}

	/**
	 * Sets the data object.
	 * 
	 * @param dataObject
	 *            the dataObject to set
	 */
	public void setDataObject(tcTableDataObj dataObject) {
		this.dataobj = dataObject;
	}

	/**
	 * Removes the data object.
	 */
	public void removeDataObject() {
		this.dataobj = null;
	}

	/**
	 * Sets the form version.
	 * 
	 * @param sdl_version
	 *            the new form version
	 */
	public void setFormVersion(int sdl_version) {
		this.formVersion = sdl_version;
	}

	/**
	 * Gets the form version.
	 * 
	 * @return the form version
	 */
	public int getFormVersion() {
		return this.formVersion;
	}

	/**
	 * Register waiter.
	 * 
	 * @param currentRow
	 *            the current row
	 * @throws DDMException
	 *             the DDM exception
	 */
	public void registerWaiter(SchemaInstance currentRow) throws DDMException {
		// Waiters are accepted only by a new XML row (state 2 with unique identifier "-1") or by a
		// merged row whose form version is still 0; anything else throws. In state 2 a null unique
		// identifier throws NullPointerException.
		if (this.getState() == 2
				&& this.getUniqueIdentifier().equals("-1")
				|| (this.getState() == 3 && this
						.getFormVersion() == 0)) {
			this.waiters.add(currentRow);
		} else {
			throw new DDMException("Object " + this.getInformativeString()
					+ " cannot accept waiters at the current stage");
		}
	}

	/**
	 * Gets the waiters.
	 * 
	 * @return the waiters
	 */
	public HashSet<SchemaInstance> getWaiters() {
		return waiters;
	}

	/**
	 * Gets the unresolvedprereqs.
	 * 
	 * @return the unresolvedprereqs
	 */
	public HashMap<SchemaInstance, SchemaInstance> getUnresolvedprereqs() {
		return unresolvedprereqs;
	}

	/**
	 * Adds the unresolved dependency.
	 * 
	 * @param tab
	 *            the tab
	 * @param attributeDataInstance
	 *            the attribute data instance
	 */
	public void addUnresolvedDependency(SchemaInstance tab,
			AttributeDataInstance attributeDataInstance) {
		// Attributes marked as prerequisites go to the prerequisite map and all others to the
		// postrequisite map, both keyed by the dependent row. A second dependency on the same row
		// replaces the first.
		if (attributeDataInstance.getAttributeElement().isPrerequisite())
			unresolvedprereqs.put(tab, attributeDataInstance);
		else {
			unresolvedpostreqs.put(tab, attributeDataInstance);
		}
	}

	/**
	 * Adds the unresolved dependency.
	 * 
	 * @param tab
	 *            the tab
	 * @param dep
	 *            the dep
	 */
	public void addUnresolvedDependency(SchemaInstance tab,
			DataBasedDependencyInstance dep) {
		// Data-based dependencies are always recorded as prerequisites.
		unresolvedprereqs.put(tab, dep);
	}

	/**
	 * Gets the unresolvedpostreqs.
	 * 
	 * @return the unresolvedpostreqs
	 */
	public HashMap<SchemaInstance, SchemaInstance> getUnresolvedpostreqs() {
		return unresolvedpostreqs;
	}

	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selmedor.xl.ddm.engine.repository.intf.SchemaInstanceIntf#
	 * getAttributeValueMap()
	 */
	/**
	 * Gets the attribute value map.
	 * 
	 * @return the attribute value map
	 */
	public Map<String, AttributeDataInstanceIntf> getAttributeValueMap() {
		// Returns a new map, so callers can change its keys without affecting this row; the
		// attribute objects themselves are shared.
		Map<String, AttributeDataInstanceIntf> map = new HashMap<String, AttributeDataInstanceIntf>();
		Set<String> set = attributeDataInstances.keySet();
		Iterator<String> iter = set.iterator();
		while (iter.hasNext()) {
			String element = (String) iter.next();
			AttributeDataInstanceIntf attributeDataInstance = (AttributeDataInstanceIntf) attributeDataInstances
					.get(element);
			map.put(element, attributeDataInstance);
		}
		return map;
	}

	/**
	 * Gets the children list.
	 * 
	 * @return the children list
	 */
	public List<SchemaInstanceIntf> getChildrenList() {

		List<SchemaInstanceIntf> set = new ArrayList<SchemaInstanceIntf>();
		 
		Iterator<SchemaInstance> iter = children.iterator();
		while (iter.hasNext()) {
			SchemaInstanceIntf schemaInstanceIntf = (SchemaInstanceIntf) iter
					.next();
			set.add(schemaInstanceIntf);
		}

		return set;
	}

	/**
	 * Gets the parent list.
	 * 
	 * @return the parent list
	 */
	public List<SchemaInstanceIntf> getParentList() {
		List<SchemaInstanceIntf> set = new ArrayList<SchemaInstanceIntf>();
		Iterator<SchemaInstance> iter = parentScope.iterator();
		while (iter.hasNext()) {
			SchemaInstanceIntf schemaInstanceIntf = (SchemaInstanceIntf) iter
					.next();
			set.add(schemaInstanceIntf);
		}

		return set;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.selmedor.xl.ddm.engine.repository.intf.SchemaInstanceIntf#getMetaData
	 * ()
	 */
	/**
	 * Gets the meta data.
	 * 
	 * @return the meta data
	 */
	public SchemaElementIntf getMetaData() {
		return (SchemaElementIntf) schemaElement;
	}

	/** The mds path. */
	private String mdsPath = null;

	/**
	 * Gets the mds path.
	 * 
	 * @return the mds path
	 */
	public String getMdsPath() {

		return mdsPath;
	}

	/**
	 * Sets the mds path.
	 * 
	 * @param mdsPath
	 *            the new mds path
	 */
	public void setMdsPath(String mdsPath) {

		this.mdsPath = mdsPath;
	}

	/** The mds file. */
	private String mdsFile = null;

	/**
	 * Gets the mds file.
	 * 
	 * @return the mds file
	 */
	public String getMdsFile() {

		return mdsFile;
	}

	/**
	 * Sets the mds file.
	 * 
	 * @param mdsFile
	 *            the new mds file
	 */
	public void setMdsFile(String mdsFile) {

		this.mdsFile = mdsFile;
	}

	/**
	 * Gets the table name.
	 * 
	 * @return the table name
	 */
	public String getTableName() {
		return getSchemaElement().getName();
	}

	/**
	 * Checks if is unique value or id present.
	 * 
	 * @return true, if is unique value or id present
	 */
	public boolean isUniqueValueOrIdPresent() {
		// Every object type except "relation" (ignoring case) is reported as having a unique value
		// or id.
		if (!getSchemaElement().getObjectType().equalsIgnoreCase("relation"))
			return true;
		else {
			return false;
		}
	}

	/**
	 * Checks if is non import task.
	 * 
	 * @return true, if is non import task
	 */
	public boolean isNonImportTask() {
		return nonImportTask;
	}

	/**
	 * Sets the non import task.
	 * 
	 * @param nonImportTask
	 *            the new non import task
	 */
	public void setNonImportTask(boolean nonImportTask) {
		this.nonImportTask = nonImportTask;
	}

	/**
	 * Checks if is non delete task.
	 * 
	 * @return true, if is non delete task
	 */
	public boolean isNonDeleteTask() {
		return nonDeleteTask;
	}

	/**
	 * Sets the non delete task.
	 * 
	 * @param nonDeleteTask
	 *            the new non delete task
	 */
	public void setNonDeleteTask(boolean nonDeleteTask) {
		this.nonDeleteTask = nonDeleteTask;
	}

	/**
	 * Gets the column.
	 * 
	 * @param colName
	 *            the col name
	 * @return the column
	 */
	public AttributeDataInstance getColumn(String colName) {
		return attributeDataInstances.get(colName);
	}

	/**
	 * Gets the columns.
	 * 
	 * @return the columns
	 */
	public Collection<AttributeDataInstance> getColumns() {
		return attributeDataInstances.values();
	}

}
