/*
 * Implements the repository contract for relational tables. It builds table schema metadata from
 * XML definitions, reads rows into TableInstance objects with JDBC queries, and passes dependency,
 * custom-child and import work to visitors, handlers and the instances themselves. Schema setup
 * runs through populateSchemaMetaData, which calls createSchema; createSchema creates the table
 * class by reflection and registers it in the SchemaFacade maps. Most read methods take a pooled
 * connection from getConnection and build SQL from table metadata, adding a soft-delete filter for
 * the listed tables. They turn each row into an instance through
 * RDBMSManager.populateInstanceObject and hand the connection back through closeConnection in a
 * finally block. The manager field is replaced by several methods, and the static dbCount counter
 * is shared by every instance of this class.
 */
package com.selmedor.xl.ddm.repositories.rdbms.impl;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.ddm.cache.Cache;
import com.selmedor.xl.ddm.engine.SchemaFacade;
import com.selmedor.xl.ddm.engine.SchemaInstanceFacade;
import com.selmedor.xl.ddm.engine.data.datatypes.AttributeDataInstance;
import com.selmedor.xl.ddm.engine.data.datatypes.SchemaInstance;
import com.selmedor.xl.ddm.engine.repository.intf.Repository;
import com.selmedor.xl.ddm.engine.schema.datatypes.NameKey;
import com.selmedor.xl.ddm.engine.schema.datatypes.SchemaElement;
import com.selmedor.xl.ddm.engine.schema.datatypes.Subtype;
import com.selmedor.xl.ddm.engine.util.Utility;
import com.selmedor.xl.ddm.engine.visitor.ImportVisitor;
import com.selmedor.xl.ddm.engine.visitor.Visitor;
import com.selmedor.xl.ddm.exception.DDMException;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.CustomChildInstance;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.CustomChildInstanceHandler;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.DataBasedDependencyInstance;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.TableInstance;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.UDDependencyInstance;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.column.Column;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.column.DataDependency;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.column.UDDependency;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.NamedChild;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.NamedTable;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.PKTable;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.Root;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.Table;
import com.selmedor.xl.ddm.schema.CustomSchemaElement;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.vo.ddm.RootObject;

import java.lang.reflect.Constructor;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.naming.NamingException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class RDBMSRepository implements Repository {
	/**
	 * Holds the RDBMSManager that the most recent lookup created. findExportableInstance,
	 * findSchemaInstance, createSchemaInstance, createChildrenSchemaInstance and findSDKObject
	 * each replace it, so no state carries from one call to the next.
	 */
	private RDBMSManager manager;
	/**
	 * Incremented by each getConnection call and decremented by each closeConnection call. It is
	 * static, so every repository object counts into the same total.
	 */
	private static int dbCount = 0;

	/**
	 * Table names are compared after toUpperCase, so a table named "obj" also matches. For a
	 * match, the generated queries add "<table name>_IS_SOFT_DELETE is NULL", and that column name
	 * keeps the table name's original case.
	 */
	public static final List<String> softDeletetables = Arrays.asList("OBJ","PKG","MIL","SVD","SPD","SVR","SVP");

	/**
	 * Reads the name, type and parent attributes from the definition element. Only an ancestor
	 * Table that can be found leads to a parent link. An empty parent attribute is normalised to
	 * null so that later checks treat it the same as a missing one.
	 */
	public void populateSchemaMetaData(SchemaFacade schema, Element domElement)
			throws Exception {

		String name = domElement.getAttribute("name");
		String objectType = domElement.getAttribute("type");
		String parent = domElement.getAttribute("parent");

		com.selmedor.xl.ddm.engine.SchemaFacade.imp
				.debug("Populate Schema metadata for Object name:" + name
						+ ", type:" + objectType + ", parent:" + parent);

		SchemaElement parentSchema = null;

		if ((parent != null) && (parent.length() > 0)) {
			parentSchema = schema.findTable(parent);
		} else {
			parent = null;
		}

		// createSchema registers the table before any columns are added here, so lookups through
		// the schema maps already return this object.
		Table table = createSchema(schema, objectType, name, parentSchema,
				domElement);
		Column column;
		// The parent was named but findTable did not return it, so only its name is kept on the
		// table.
		if ((parentSchema == null) && (parent != null) && (parent.length() > 0)) {
			table.setParentName(parent);
		}

		// The name column is always typed "string". It is added before the key column, so a table
		// with both gets them in that order, ahead of any columns that child elements declare.
		if (table.isNamePresent()) {
			NamedTable nt = (NamedTable) table;
			column = new Column(schema, nt.getNameColumn(), nt.getNameColumn());
			column.setType("string");
			table.addColumn(column);
		}

		if (table.isPkPresent()) {
			PKTable nt = (PKTable) table;
			column = new Column(schema, nt.getPrimaryKey(), nt.getPrimaryKey());
			// A missing key column type defaults to "long". For example, a PKTable whose key type
			// is null gets a long primary key column.
			if (nt.getKeyColumnType() != null) {
				column.setType(nt.getKeyColumnType());
			} else {
				column.setType("long");
			}
			table.addColumn(column);
		}

		// Only element children are passed to the table. Text, comment and other node types
		// between them are skipped.
		for (Node child = domElement.getFirstChild(); child != null; child = child
				.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				table.handleElement((Element) child);
			}
		}
	}

	/**
	 * The table type must map to a class in SchemaFacade.tableTypes, and that class must have a
	 * public (SchemaFacade, String, String, String) constructor. Without it, getConstructor throws
	 * and the exception leaves this method. The arguments are the schema, the name, the xmltag
	 * attribute and the fixed repository type "RDBMS".
	 */
	public Table createSchema(SchemaFacade schema, String objectType,
			String name, SchemaElement parentSchema, Element domElement)
			throws Exception {

		String repositoryType = "RDBMS";

		String xmlTag = domElement.getAttribute("xmltag");

		Class tableTypeClass = SchemaFacade.tableTypes.get(objectType);

		if (tableTypeClass == null) {
			throw new Exception("Unknown table type: " + objectType);
		}
		
		Constructor c = tableTypeClass
				.getConstructor(new Class[]{SchemaFacade.class, String.class,
						                    String.class, String.class});
		Table table = (Table)c.newInstance(new Object[]{schema, 
				                                        name,
				                                        xmlTag,
				                                        repositoryType});	
		/*
		 * Add to the parent element if it exists, otherwise register as a root
		 */
		
		if (parentSchema != null) {
			parentSchema.addChildren(table);
		} else {
			schema.getRootsMetaData().put(table.getXmlTag(), table);
		}

		// Every table is indexed twice, by XML tag and by name. If two definitions share either
		// key, the later one replaces the earlier one in that map.
		schema.getSchemaMetaData().put(table.getXmlTag(), table);
		schema.getSchemaMetaDataByName().put(
				table.getName(), table);

		// Attributes are loaded only after the table is registered in its parent or in the roots
		// and in both maps.
		table.loadAttributes(domElement);

		return table;
	}

	
	/**
	 * Delegates the whole search, including connection handling, to a new RDBMSManager.
	 */
	public List<SchemaInstance> findExportableInstance(
			SchemaInstanceFacade schemaInstance, SchemaElement rootMetaData,
			String searchPattern,
			com.selmedor.xl.ddm.cache.Cache cache)
			throws DDMException {
		manager = new RDBMSManager();
		List<SchemaInstance> instanceDataList = new ArrayList<SchemaInstance>();
		instanceDataList = manager.findExportableInstance(schemaInstance,
				rootMetaData, searchPattern, cache);
		return instanceDataList;
	}
	
	/**
	 * The root's search query must have exactly one placeholder, and the search string is bound to
	 * it. Rows whose populated instance has a null display value are left out of the result.
	 */
	public List<SchemaInstance> findSchemaInstance(
			SchemaInstanceFacade schemaInstance, SchemaElement rootMetaData,
			String searchString,
			com.selmedor.xl.ddm.cache.Cache cache)
			throws DDMException {
		List<SchemaInstance> instanceDataList = new ArrayList<SchemaInstance>();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		try {
			con = getConnection();
			Root root = (Root) rootMetaData;
			String query = root.querySearch();
			SchemaFacade.db.info(query);
			pstmt = con.prepareStatement(query);
			pstmt.setObject(1, searchString);
			SchemaFacade.db.debug(query + "-->" + searchString);
			rs = pstmt.executeQuery();
			manager = new RDBMSManager();
			while (rs.next()) {
				TableInstance rootInstance = manager.populateInstanceObject(
						schemaInstance, root, rs, con, cache);
				if (rootInstance.getDisplayValue() != null) {
					instanceDataList.add(rootInstance);
				}
			}
		} catch (SQLException e) {
			SchemaFacade.exp.error(e.getMessage(), e);
			// A SQLException is logged and rethrown as a DDMException that carries only the
			// message.
			throw new DDMException(e.getMessage());
		} finally {
			// If closing the statement fails, the DDMException thrown here replaces any exception
			// from the try block.
			try {
				if (rs != null)
					rs.close();
				if (pstmt != null)
					pstmt.close();
				closeConnection(con);

			} catch (SQLException e) {
				SchemaFacade.exp.error(e.getMessage(), e);
				throw new DDMException(e.getMessage());
			}
		}
		return instanceDataList;
	}

	/**
	 * Returns every row of the table whose key column matches the value. Rows that produce a null
	 * unique identifier are dropped, so the list can be shorter than the result set.
	 */
	public List<SchemaInstance> createSchemaInstance(
			SchemaInstanceFacade schemaInstance, SchemaElement childElement,
			String keyColumn, String value, String parentXmlTag,
			com.selmedor.xl.ddm.cache.Cache cache)
			throws DDMException {
		manager = new RDBMSManager();
		List<SchemaInstance> childList = new ArrayList<SchemaInstance>();
		PreparedStatement pstmt=null;
		ResultSet resultSet=null;
		Connection con=null;
		try {
			Table table = (Table) childElement;
			con = getConnection();
			String query = generateSelectQuery(table, keyColumn);
			// A null value is bound as SQL NULL to "= ?". In standard SQL a comparison with NULL
			// is never true, so this returns an empty list.
			if (value == null) {
				pstmt = con.prepareStatement(query);
				pstmt.setObject(1, value);
			} else {
				// Value may hold several keys joined by ", ", e.g. "10, 20, 30" gives three
				// values; a value of the table's name column is one name, whatever it holds. The
				// first fills the base "= ?" and each further value appends "or KEY=
				// ?", so the statement has exactly values.length placeholders, bound in the same
				// order.
				String[] values = table instanceof NamedTable && keyColumn.equalsIgnoreCase(((NamedTable) table).getNameColumn())
						? new String[] {value} : value.split(", ");
				// The loop starts at 1 because the first value already fills the base placeholder.
				// For "10, 20, 30" with key OBJ_KEY, it appends "or OBJ_KEY= ? " twice.
				for (int i = 1; i < values.length; i++) {
					query = query + "or " + keyColumn + "= ? ";
				}		
				pstmt = con.prepareStatement(query);
				for (int i = 0; i < values.length; i++) {
					pstmt.setObject(i + 1, values[i]);
				}
			}
			SchemaFacade.db.debug(query);
			resultSet = pstmt.executeQuery();
			while (resultSet.next()) {
				TableInstance instance = manager.populateInstanceObject(
						schemaInstance, table, resultSet, con, cache);
				if (instance.getUniqueIdentifier() != null) {
					childList.add(instance);
				}
			}
		} catch (SQLException e) {
			SchemaFacade.ddm.error(e.getMessage(), e);
			throw new DDMException(e.getMessage(), e);
		}
		finally {
			try {
				if (resultSet != null)
					resultSet.close();
				if (pstmt != null)
					pstmt.close();
				if (con != null)
					closeConnection(con);
			} catch (SQLException e) {
				throw new DDMException(e.getMessage());
			}
		}
		return childList;
	}

	/**
	 * Unlike createSchemaInstance, this keeps every populated row, including those whose unique
	 * identifier is null.
	 */
	public List<SchemaInstance> createChildrenSchemaInstance(
			SchemaInstanceFacade schemaInstance, SchemaElement childElement,
			String keyColumn, String value, String parentXmlTag,
			boolean isRecursive,
			com.selmedor.xl.ddm.cache.Cache cache)
			throws DDMException {
			List<SchemaInstance> childList = new ArrayList<SchemaInstance>();
			PreparedStatement pstmt=null;
			ResultSet resultSet=null;
			Connection con=null;
		try {
			Table table = (Table) childElement;
			con = getConnection();
			// isRecursive decides which column the single placeholder filters on. See
			// generateChildQuery.
			String query = generateChildQuery(table, keyColumn, isRecursive);
			 pstmt = con.prepareStatement(query);
			pstmt.setObject(1, value);
			SchemaFacade.db.debug(query + "-->" +value );
			 resultSet = pstmt.executeQuery();
			manager = new RDBMSManager();
			while (resultSet.next()) {
				TableInstance instance = manager.populateInstanceObject(
						schemaInstance, table, resultSet, con, cache);
				childList.add(instance);
			}
		} catch (SQLException e) {
			SchemaFacade.ddm.error(e.getMessage(), e);
			throw new DDMException(e.getMessage());
		}
		finally {
			try {
				if (resultSet != null)
					resultSet.close();
				if (pstmt != null)
					pstmt.close();
				if (con != null)
					closeConnection(con);

			} catch (SQLException e) {
				throw new DDMException(e.getMessage());
			}
		}
		return childList;
	}

	/**
	 * Every branch returns SQL with exactly one placeholder, which callers bind to the parent
	 * value. For a table that is not a recursive PKTable, the result is "select <columns> from T
	 * where KEY = ? ", with the soft-delete test placed before the key test for listed tables.
	 */
	private String generateChildQuery(Table table, String keyColumn,
			boolean recursiveChildren) {
		String query = "select " + table.getColumnList() + " from "
				+ table.getName();
		if (table instanceof PKTable) {
			if (((PKTable) table).isRecursive()) {
				// For a recursive PKTable, a true flag selects children of the given parent that
				// have no recursive parent, which are the top of the self-nested tree. A false
				// flag ignores keyColumn and matches the value against the recursive key, which
				// returns the direct nested children of a row.
				if (recursiveChildren == true) {
					if(softDeletetables.contains(table.getName().toUpperCase())) {
							return query + " WHERE " +
							table.getName()+"_IS_SOFT_DELETE is NULL and "+
							keyColumn + " = ? AND " + ((PKTable) table)
							.getRecursiveKey() + " IS NULL" ;
						}
					return query + " WHERE " + keyColumn + " = ? AND "
							+ ((PKTable) table).getRecursiveKey() + " IS NULL";
				} else {
					if(softDeletetables.contains(table.getName().toUpperCase())) {
						return query + " WHERE " + table.getName()+
								"_IS_SOFT_DELETE is NULL and "+
								((PKTable) table).getRecursiveKey() + " = ? ";
						}
					return query + " WHERE "
							+ ((PKTable) table).getRecursiveKey() + " = ? ";
				}
			} else {
				if(softDeletetables.contains(table.getName().toUpperCase())) {
					query = query + " where " + table.getName()+
							"_IS_SOFT_DELETE is NULL and "+
							keyColumn + " = ? ";
					return query;
				}
				query = query + " where " + keyColumn + " = ? ";
				return query;
			}
		} else {
			if(softDeletetables.contains(table.getName().toUpperCase())) {
				return query + " where " + table.getName()+
						"_IS_SOFT_DELETE is NULL and "+
						keyColumn + " = ? ";
			}
			return query + " where " + keyColumn + " = ? ";

		}

	}

	/**
	 * Builds the single-key select that createSchemaInstance extends. It always ends with "KEY = ?
	 * " plus a trailing space, so appended "or" clauses join cleanly. For example, table PKG with
	 * key OBJ_KEY gives "select <columns> from PKG where PKG_IS_SOFT_DELETE is NULL and OBJ_KEY =
	 * ? ".
	 */
	private String generateSelectQuery(Table table, String keyColumn) {
		if(softDeletetables.contains(table.getName().toUpperCase())) {
			return "select " + table.getColumnList() + " from " + table.getName() + " where " +
			table.getName()+"_IS_SOFT_DELETE is NULL and "+
			keyColumn + " = ? ";
		}
		return "select " + table.getColumnList() + " from " + table.getName()
				+ " where " + keyColumn + " = ? ";

	}

	/**
	 * Looks up the display name and the parent key of one row. The result columns must include
	 * NAME and PARENTKEY, and RECURSIVEPARENT for recursive tables. A DDMException is thrown when
	 * no row exists or when a non-root table has no parent. A SQLException is only logged, and the
	 * NameKey filled so far is returned.
	 */
	public NameKey queryNameParent(
			SchemaElement schemaElement, String key) throws DDMException {
		Connection connection = null;
		NameKey nameAndKey = new NameKey();
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		try {
			connection = getConnection();
			String name = null;
			boolean recursive = false;
			String query = ((Table) schemaElement).queryNameAndParent();
			preparedStatement = connection.prepareStatement(query);
			preparedStatement.setObject(1, key);
			SchemaFacade.db.debug(query + "-->" + key);
			resultSet = preparedStatement.executeQuery();
			boolean nullparent = false;
			if (resultSet.next()) {
				// With more than one name column, the first N columns are joined with no separator
				// and nulls are skipped. For example, "AB", null, "C" gives "ABC".
				if ((schemaElement instanceof NamedChild)
						&& ((NamedChild) schemaElement).getNameColumnCount() > 1) {
					int nameColCount = ((NamedChild) schemaElement)
							.getNameColumnCount();
					StringBuffer buf = new StringBuffer();
					for (int i = 0; i < nameColCount; i++) {
						String val = resultSet.getString(i + 1);
						if (val != null) {
							buf.append(val);
						}
					}
					name = buf.toString();
				} else {
					name = resultSet.getString("NAME");
				}
				// getLong returns 0 for SQL NULL, so wasNull, not the value, decides whether the
				// parent is missing.
				Long newkey = new Long(resultSet.getLong("PARENTKEY"));
				nullparent = resultSet.wasNull();
				if ((schemaElement instanceof PKTable)
						&& (((PKTable) schemaElement).isRecursive())) {
					// A non-null recursive parent takes priority over PARENTKEY and marks the
					// result as recursive. It also clears a null-parent condition, so a nested row
					// without a direct parent is still accepted.
					long recursiveParent = resultSet.getLong("RECURSIVEPARENT");
					if (!resultSet.wasNull()) {
						newkey = new Long(recursiveParent);
						recursive = true;
						nullparent = false;
					}
				}
				// A null parent is an error only when the schema element declares a parent. For a
				// root table the key stays unset.
				if (nullparent) {
					if (schemaElement.getParent() != null) {
						throw new DDMException("Unable to find parent of table: "
								+ schemaElement + " for key " + key);
					}
					newkey = null;
				}

				nameAndKey.setName(name);
				if (newkey != null) {
					nameAndKey.setKey(new Long(newkey.longValue()).toString());
				}
				nameAndKey.setRecursive(recursive);

				resultSet.close();
			} else {
				throw new DDMException(
						"Unable to find name or parent in the parent path for table: "
								+ schemaElement + " for key " + key);
			}
		} catch (SQLException e) {
			SchemaFacade.ddm.error(e.getMessage(), e);		
		} finally {
			try {
				if (resultSet != null)
					resultSet.close();
				if (preparedStatement != null)
					preparedStatement.close();
				closeConnection(connection);
			} catch (SQLException e) {
				SchemaFacade.ddm.error(e.getMessage(), e);
			}
		}

		return nameAndKey;
	}

	/**
	 * Writes export identification attributes onto the element. It returns 0 for named tables and
	 * 1 when the element instead receives a synthetic id, which is the table name followed by the
	 * unique identifier. For example, table SDK with identifier 42 gives "SDK42". Tables that are
	 * neither named nor PKTables get only repo-type and return 0.
	 */
	public int loadExportAttributesStatus(SchemaInstance schemaInstance,
			Element elem) {
		TableInstance tinst = (TableInstance) schemaInstance;
		elem.setAttribute("repo-type", "RDBMS");

		if (tinst.getSchemaElement().isNamePresent()) {
			elem.setAttribute("name", tinst.getDisplayValue());
			if (tinst.getSubType() != null) {
				elem.setAttribute("subtype", tinst.getSubType());
			}
			return 0;
		} else if (tinst.getSchemaElement() instanceof PKTable) {
			String id = tinst.getSchemaTable().getName()
					+ tinst.getUniqueIdentifier();
			elem.setAttribute("id", id);
			return 1;
		}
		return 0;
	}

	public SchemaInstance createDummySchemaInstance(
			SchemaInstanceFacade schemaInstance, SchemaElement element,
			String name) {
		return new TableInstance(schemaInstance, element, name);
	}

	/**
	 * Matches on the name column when the table has one, and on the unique identifier attribute
	 * otherwise. The value goes through createSchemaInstance, so a non-name value that contains ",
	 * " is split into several keys.
	 */
	public List<SchemaInstance> createInstanceFromXmlValue(
			SchemaInstanceFacade facade, SchemaElement schemaElement,
			String uniqueValue, com.selmedor.xl.ddm.cache.Cache cache) throws DDMException {
		List<SchemaInstance> instances = new ArrayList<SchemaInstance>();
		String queryColumn = null;
		if (schemaElement.isNamePresent()) {
			queryColumn = ((NamedTable) schemaElement).getNameColumn();
		} else {
			queryColumn = schemaElement
					.getUniqueIdentifierAttrName();
		}
		instances = createSchemaInstance(facade, schemaElement,
				queryColumn, uniqueValue, null,cache);
		return instances;
	}

	/**
	 * initialState picks how the instance is obtained. Values other than 1, 2 and 4 return null.
	 * The XML "name" attribute is used as the lookup value even when the match column is the
	 * unique identifier attribute.
	 */
	public SchemaInstance createSchemaInstance(
			SchemaInstanceFacade schemaInstanceFacade,
			SchemaElement schemaElement, Element element, int initialState,
			String parentName, com.selmedor.xl.ddm.cache.Cache cache) throws DDMException {
		SchemaFacade.ddm
				.debug("Entered RDBMSRepository:createSchemaInstance");
		SchemaInstance instance = null;
		// State 1 returns the first database match, or null when none exists.
		if (initialState == 1) {
			List<SchemaInstance> instances = new ArrayList<SchemaInstance>();
			String queryColumn = null;
			if (schemaElement.isNamePresent()) {
				queryColumn = ((NamedTable) schemaElement).getNameColumn();
			} else {
				queryColumn = schemaElement
						.getUniqueIdentifierAttrName();
			}
			instances = createSchemaInstance(schemaInstanceFacade,
					schemaElement, queryColumn, element.getAttribute("name"),
					null, cache);
			if (instances.size() > 0) {
				instance = instances.get(0);
			}
		} else if (initialState == 4) {
			List<SchemaInstance> instances = new ArrayList<SchemaInstance>();
			String queryColumn = null;
			if (schemaElement.isNamePresent()) {
				queryColumn = ((NamedTable) schemaElement).getNameColumn();
			} else {
				queryColumn = schemaElement
						.getUniqueIdentifierAttrName();
			}
			instances = createSchemaInstance(schemaInstanceFacade,
					schemaElement, queryColumn, element.getAttribute("name"),
					null, cache);
			if (instances.size() > 0) {
				instance = instances.get(0);
			}
			if (instance == null) {
				instance = new TableInstance(schemaInstanceFacade,
						schemaElement, element.getAttribute("name"));
				// For root objects, the cache is keyed by XML tag and display value. When an equal
				// entry already exists, the cached instance is returned in place of the new one,
				// so repeated names share one object.
				if("root".equals(schemaElement.getObjectType())) {
					if(cache.queryFromCache(schemaElement.getXmlTag(), instance.getDisplayValue())==null)
						cache.addObject(schemaElement.getXmlTag(), instance.getDisplayValue(),instance);
					else
						instance = cache.queryFromCache(schemaElement.getXmlTag(), instance.getDisplayValue());
				}
			}
		} else if(initialState == 2) {
			instance = new TableInstance(schemaInstanceFacade,
					schemaElement, element, cache);
			if("root".equals(schemaElement.getObjectType())){
				if(cache.queryFromCache(schemaElement.getXmlTag(), instance.getDisplayValue())==null){
					cache.addObject(schemaElement.getXmlTag(), instance.getDisplayValue(),instance);
				}
				else
					instance = cache.queryFromCache(schemaElement.getXmlTag(), instance.getDisplayValue());
			}
		}
		if (instance != null) {
			SchemaFacade.ddm.debug("Left RDBMSRepository:createSchemaInstance. "
				+ "Instance obtained:" + instance.getInformativeString());
		}
		return instance;
	}

	/**
	 * Counts rows of objectname whose listed columns equal the given values. Values are bound by
	 * position, so both lists must have the same order and length. If a SQLException occurs, it is
	 * logged and 0 is returned.
	 */
	public int getInstanceCount(String objectname, List<String> attributeName,
			List<String> attributuevalue) {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement stmt = null;
		int result = 0;
		con = getConnection();
		try {
			String query = createQuery(objectname, attributeName);
			stmt = con.prepareStatement(query);
			for (int i = 0; i < attributuevalue.size(); i++) {
				stmt.setString(i + 1, attributuevalue.get(i));
			}
			SchemaFacade.db.debug(query); 
			rs = stmt.executeQuery();
			rs.next();
			result = rs.getInt("count");
		} catch (SQLException e) {
			SchemaFacade.ddm.error(e.getMessage(), e);	
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (stmt != null)
					stmt.close();
				closeConnection(con);

			} catch (SQLException e) {
				SchemaFacade.ddm.error(e.getMessage(), e);
			}
		}
		return result;
	}

	/**
	 * Builds a count query with one "column = ?" per name, joined with "and". For USR with [A, B]
	 * it gives "  SELECT COUNT(*) count from USR WHERE A =  ?  and B =  ? ". The count is aliased
	 * as "count" for getInstanceCount.
	 */
	private String createQuery(String objectname, List<String> attributeName) {
		StringBuffer buffer = new StringBuffer(" ");
		buffer.append(" SELECT COUNT(*) count from ");
		buffer.append(objectname + " WHERE ");
		Iterator<String> iter = attributeName.iterator();
		while (iter.hasNext()) {
			String attribute = iter.next();
			buffer.append(attribute);
			buffer.append(" =  ? ");
			if (iter.hasNext()) {
				buffer.append(" and ");
			}
		}
		return buffer.toString();

	}

	/**
	 * Returns null after logging when DirectDB throws a SQLException or NamingException. The
	 * counter is incremented before the attempt.
	 */
	public Connection getConnection() {
		try {
			dbCount++;
			return DirectDB.getConnection();
		} catch (SQLException e) {
			SchemaFacade.ddm.error(e.getMessage(), e);
		} catch (NamingException e) {
			SchemaFacade.ddm.error(e.getMessage(), e);
		}
		return null;
	}

	/**
	 * Each successful getConnection must be paired with this call. Besides returning the
	 * connection to DirectDB, it also calls DirectDB.clear().
	 */
	public void closeConnection(Connection connection) {
		dbCount--;
		DirectDB.returnConnection(connection);
		DirectDB.clear();
	}

	/**
	 * Visits each data-based dependency of the instance with visitStarted followed by
	 * visitComplete, then signals dataDependencyVisitComplete once with the cache. Any other
	 * SchemaInstance type is rejected.
	 */
	public void handleDataBaseDependencies(SchemaInstance instance, Visitor visitor, com.selmedor.xl.ddm.cache.Cache cache) 
	throws DDMException {
		TableInstance tableInstance = null;
		if (instance instanceof TableInstance) {
			tableInstance = (TableInstance) instance;
			Iterator iter = tableInstance.getDatabasedDependencies().iterator();
			while (iter.hasNext()) {
				DataBasedDependencyInstance datadepinst = (DataBasedDependencyInstance) iter
						.next();
				visitor.visitStarted(datadepinst, cache);
				visitor.visitComplete(datadepinst);
			}
			visitor.dataDependencyVisitComplete(cache);
		} else {
			throw new DDMException(
					"Object is not an instance of Rdbms Repository");
		}

	}

	public void handleCustomChildren(SchemaInstance instance,
			Visitor visitor, com.selmedor.xl.ddm.cache.Cache cache)
			throws DDMException {
		TableInstance tableInstance = null;
		if (instance instanceof TableInstance) {
			tableInstance = (TableInstance) instance;
			Iterator iter = tableInstance.getCustomchildren().iterator();
			// Custom children are visited in three passes by state, first 1, then 3, then 2. Each
			// match visits the child itself.
			while (iter.hasNext()) {
				CustomChildInstance element = (CustomChildInstance) iter.next();
				if (element.getState() == 1) {
					visitor.visitStarted(element, cache);
					visitor.visitComplete(element);

				}
			}
			Iterator iter1 = tableInstance.getCustomchildren().iterator();
			while (iter1.hasNext()) {
				CustomChildInstance element = (CustomChildInstance) iter1
						.next();
				if (element.getState() == 3) {
					visitor.visitStarted(element, cache);
					visitor.visitComplete(element);

				}
			}
			Iterator iter2 = tableInstance.getCustomchildren().iterator();
			while (iter2.hasNext()) {
				CustomChildInstance element = (CustomChildInstance) iter2
						.next();
				if (element.getState() == 2) {
					visitor.visitStarted(element, cache);
					visitor.visitComplete(element);

				}
			}
			// Called once after all three passes. Children whose state is not 1, 2 or 3 are never
			// visited.
			visitor.customChildVisitComplete(tableInstance);
		} else {
			throw new DDMException(
					"Object is not an instance of Rdbms Repository");
		}

	}

	
	/**
	 * Builds a UDDependencyInstance from the node's attributes. Its column name is taken from the
	 * source parent path entry keyed by the XML tag of the schema table named "SDC", so that table
	 * must be defined.
	 */
	public void handleUdInstance(SchemaInstance instance, Node child) {

		TableInstance tableInstance = (TableInstance) instance;
		UDDependencyInstance colInst = new UDDependencyInstance(tableInstance
				.getSchemaInstance(), null);
		colInst.populateSourceDependency(child.getAttributes(), null);
		String colname = (String) colInst.getSourceParentPath().get(
				tableInstance.getSchemaElement().getSchema().findTableByName(
						"SDC").getXmlTag());
		Column coldef = (Column) tableInstance.getSchemaElement()
				.getAttributes().get(colname);
		// When the table has no definition for that column, an ad-hoc column wrapped in a
		// UDDependency marked dependent is added to the table's attribute definitions. It is
		// stored under the dependency's XML tag.
		if (coldef == null) {
			Column c = new Column(tableInstance.getSchemaTable().getSchema(),
					colname, colname);
			UDDependency dep = new UDDependency(c, tableInstance
					.getSchemaTable().getName());
			dep.setDependent(true);
			tableInstance.getSchemaElement().getAttributes().put(
					dep.getXmlTag(), dep);
			coldef = dep;
		}
		colInst.setSchemaElement(coldef);
		colInst.setAttributeElement(coldef);

		// The "value" attribute becomes the new value only when it is present. The instance is
		// always registered under the column name.
		if (child.getAttributes().getNamedItem("value") != null) {
			Object value = child.getAttributes().getNamedItem("value")
					.getNodeValue();
			if (value != null) {
				colInst.setNewValue(value);
			}
		}
		tableInstance.getAttributeDataInstances().put(colname, colInst);
	}

	/**
	 * Returns the table's custom child definition for the name, or null when there is none. When
	 * it exists, its handler parses the element, and any non-null result is appended to the
	 * instance's custom children.
	 */
	public CustomSchemaElement getCustomChild(SchemaInstance instance,
			String name, Element element) throws DDMException {
		CustomSchemaElement customSchemaElement = ((Table) instance
				.getSchemaElement()).getCustomChild(name);
		if (customSchemaElement != null) {
			CustomChildInstance newchild = customSchemaElement
					.getCustomChildInstanceHandler().loadFromXML(element,
							(TableInstance) instance,
							instance.getSchemaInstance());
			if (newchild != null) {
				((TableInstance) instance).getCustomchildren().add(newchild);
			}
		}
		return customSchemaElement;
	}

	/**
	 * Passes false to the instance's createDataDependencies.
	 */
	public void createDataDependencies(SchemaInstance instance) {

		((TableInstance) instance).createDataDependencies(false);

	}

	/**
	 * Looks up a root row by its name column and returns its primary key as a string. It returns
	 * null when there is no match and throws when more than one row matches. For a root ACT with
	 * key ACT_KEY and name ACT_NAME, it runs "SELECT ACT_KEY SELFKEY FROM ACT WHERE ACT_NAME = ?".
	 */
	public String getFindNonImportableObject(
			SchemaInstanceFacade facade, SchemaElement element, String name,
			com.selmedor.xl.ddm.cache.Cache cache) throws DDMException {
		Root root = (Root) element;
		String query = "SELECT " + root.getPrimaryKey() + " SELFKEY FROM "
				+ root.getName() + " WHERE " + root.getNameColumn() + " = ?";
		Connection connection = getConnection();
		PreparedStatement preparedStatement = null;
		ResultSet resultSet=null;
		try {
			preparedStatement = connection.prepareStatement(query);
			preparedStatement.setString(1, name);
			SchemaFacade.db.debug(query+"-->"+name);
			 resultSet = preparedStatement.executeQuery();
			if (resultSet.next()) {
				long ret_value = resultSet.getLong("SELFKEY");
				// A second row makes the name ambiguous, so the lookup fails instead of picking
				// one of the rows.
				if (resultSet.next()) {
					throw new DDMException("Multiple matches found for " + name
							+ " of type " + element.getXmlTag());
				} else {
					return new Long(ret_value).toString();
				}
			} else {
				return null;
			}

		} catch (SQLException e) {
			SchemaFacade.imp.error(e.getMessage(),e);
			throw  new DDMException(e.getMessage());
		} finally{
			try{
				preparedStatement.close();
				closeConnection(connection);
			}catch (SQLException e) {
				SchemaFacade.imp.error(e.getMessage(),e);
				throw  new DDMException(e.getMessage());
			}
		}

	}

	/**
	 * The instance performs the delete on a pooled connection, which is returned in finally
	 * whether or not the delete succeeds.
	 */
	public void deleteSelf(SchemaInstance schemaInstance)
			throws DDMException {
		TableInstance instance = (TableInstance) schemaInstance;
		Connection connection = getConnection();
		try {
			instance.deleteSelf(connection);
		} catch (SQLException e) {
			SchemaFacade.ddm.error(e.getMessage(), e);
			throw new DDMException(e.getMessage());
		} finally {
			closeConnection(connection);
		}
	}

	/**
	 * relationalOnly is passed unchanged to the instance. The connection is always released
	 * afterwards.
	 */
	public void deleteAllChildren(SchemaInstance currentRow,
			boolean relationalOnly) throws DDMException {
		Connection connection = getConnection();
		TableInstance tableInstance = (TableInstance) currentRow;
		try {
			tableInstance.deleteAllChildren(connection, relationalOnly);
		} catch (SQLException ex) {
			throw new DDMException(ex.getMessage());
		} finally {
			closeConnection(connection);
		}
	}

	/**
	 * Only non-export dependencies are resolved. The returned flag is the incoming waiter value,
	 * set to true only when an unresolved prerequisite is found. A missing target, or a target in
	 * state 4, is an error.
	 */
	public boolean handleDataBaseDependenciesForImport(
			SchemaInstance inst,
			HashMap<RootObject, String> substitutions,
			SchemaInstance currentRow, HashSet<RootObject> priorityList,
			boolean waiter,
			com.selmedor.xl.ddm.cache.Cache cache)
			throws DDMException {
		DataBasedDependencyInstance depinst = (DataBasedDependencyInstance) inst;
		if (!depinst.isExportDependency()) {
			RootObject robj = depinst
					.getDependency(cache);
			// Substitutions are keyed by the dependency's RootObject. A match renames it before it
			// is converted to a schema instance.
			if (substitutions.get(robj) != null) {
				robj.setName((String) substitutions.get(robj));
			}
			if (robj != null) {
				TableInstance tinst = (TableInstance) Utility
						.convertRootObjectToSchemaInstance(robj, inst
								.getSchemaInstance(),
								cache);
				if (tinst == null || tinst.getState() == 4) {
					throw new DDMException("Unable to find required dependency");
				}
				
				// A prerequisite target in state 2 whose identifier is "-1" makes the current row
				// wait on it. The current row is recorded as an unresolved dependency of the
				// target. The target's topmost ancestor is added to priorityList as a simple root
				// object.
				if (((DataDependency) depinst.getSchemaElement()).isPrereq()
						&& tinst.getState() == 2
						&& tinst.getUniqueIdentifier().equals("-1")) {
					tinst.registerWaiter((TableInstance) currentRow);
					((TableInstance) currentRow)
							.addUnresolvedDependency(tinst, depinst);
					TableInstance root = tinst;
					while (root.getParent() != null) {
						root = (TableInstance) root.getParent();
					}
					priorityList.add(Utility.getSimpleRootObject(root));
					waiter = true;

				}
			}
		}
		return waiter;
	}

	
	/**
	 * Delegates the import of one custom child to the handler of its schema element, passing the
	 * current row as a TableInstance.
	 */
	public void handleCustomChildrenForImport(
			SchemaInstance inst, tcDataProvider ioDatabase,
			HashMap<RootObject, String> substitutions, List<SchemaInstance> deleteList,
			HashSet<RootObject> priorityList, int tabdepth,SchemaInstance currentRow) throws DDMException {
		CustomChildInstance cinst = (CustomChildInstance) inst;
		CustomChildInstanceHandler handler = ((CustomSchemaElement) cinst
				.getSchemaElement()).getCustomChildInstanceHandler();
		handler.performImport(ioDatabase, cinst, substitutions,deleteList,
								priorityList,tabdepth,(TableInstance)currentRow);
	}

	/**
	 * Returns true only when the source and target names from ODF_SOURCE_NAME and ODF_TARGET_NAME
	 * each match an SDC child of some cached instance tagged "Form". The two matches can come from
	 * different forms. Both attribute instances and their new values must be present, because
	 * toString is called on them directly.
	 */
	public boolean resolveDataFlowDependency(SchemaInstance currentRow,
			com.selmedor.xl.ddm.cache.Cache cache) {
		TableInstance instance = (TableInstance) currentRow;
		AttributeDataInstance sourceCol = (AttributeDataInstance) instance.getAttributeDataInstances()
				.get("ODF_SOURCE_NAME");
		AttributeDataInstance targetCol = (AttributeDataInstance) instance.getAttributeDataInstances()
				.get("ODF_TARGET_NAME");
		String sourceName = sourceCol.getNewValue().toString();
		String targetName = targetCol.getNewValue().toString();
		boolean sourceFound = false;
		boolean targetFound = false;

		Iterator<SchemaInstance> iterator = cache.queryAll().iterator();

		while (iterator.hasNext()) {
			SchemaInstance tinst = iterator.next();
			if (!tinst.getSchemaElement().getXmlTag().equals("Form")) {
				continue;
			}
			SchemaInstance sourceFormFieldInstance = tinst.findNamedChild(
					"SDC", sourceName);
			if (sourceFormFieldInstance != null) {
				sourceFound = true;
			}
			SchemaInstance targetFormFieldInstance = tinst.findNamedChild(
					"SDC", targetName);
			if (targetFormFieldInstance != null) {
				targetFound = true;
			}
			// Stops scanning once both names have been seen. The flags only ever turn on, so a
			// later form cannot undo an earlier match.
			if (sourceFound && targetFound) {
				break;
			}
		}

		if (sourceFound && targetFound) {
			return true;
		}
		return false;
	}

	/**
	 * When createDataObject throws ClassNotFoundException, the instance is created through the
	 * JDBC path instead. Other exceptions pass through.
	 */
	public void createDataObject(SchemaInstance currentRow,
			tcDataProvider ioDatabase) throws DDMException,
			tcDataSetException {
		TableInstance instance = (TableInstance) currentRow;
		try {
			instance.createDataObject(ioDatabase);
		} catch (ClassNotFoundException e) {
			instance.createJdbcDataObject(ioDatabase, instance);

		}
	}

	
	/**
	 * A SQLException from finishing the instance is printed and rethrown as a DDMException that
	 * carries only the message.
	 */
	public void finishdataObject(SchemaInstance currentRow,
			ImportVisitor visitor, HashMap<RootObject, String> substitutions,
			com.selmedor.xl.ddm.cache.Cache cache)
			throws DDMException {
		TableInstance instance = (TableInstance) currentRow;
		try {
			instance.finishDataObject(visitor, substitutions, cache);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new DDMException(e.getMessage());
		}
	}

	
	/**
	 * Returns true when the element's table has at least one row. A SQLException is logged and
	 * rethrown.
	 */
	public boolean isExportableRoot(SchemaElement element) throws DDMException {
		Connection connection = getConnection();
		Statement statement = null;
		ResultSet resultSet = null;
		String query = "SELECT count(*) count from " + element.getName();
		try {
			statement = connection.createStatement();
			resultSet = statement.executeQuery(query);
			if (resultSet != null) {
				if (resultSet.next()) {
					int count = resultSet.getInt("count");
					if (count > 0) {
						return true;
					} else {
						return false;
					}
				} else {
					return false;
				}
			} else {
				return false;
			}
		} catch (SQLException e) {
			SchemaFacade.exp.error(e.getMessage(), e);
			throw new DDMException(e.getMessage(), e);
		} finally {
			closeConnection(connection);
		}
	}

	
	/**
	 * Returns true when at least one row of the table satisfies all of the subtype's restrictions,
	 * and false on a SQLException. With no restrictions, it counts the whole table.
	 */
	public boolean filterDataWithSubTypeValues(SchemaElement element,
			Subtype subType) {
		Connection connection = getConnection();
		Statement statement = null;
		ResultSet resultSet = null;
		StringBuffer buffer = new StringBuffer("Select count(*) count from "
				+ element.getName());
		try {
			statement = connection.createStatement();
			// Restrictions are combined with "and". If a single restriction has both an include
			// and an exclude pattern, they are joined with "and". The pattern
			// values are inlined in quotes, not bound as parameters.
			Vector<Subtype.Restriction> restrictions = subType.getRestriction();
			if (restrictions.size() > 0) {
				buffer.append(" where ");
				Iterator<Subtype.Restriction> iter = restrictions.iterator();
				while (iter.hasNext()) {
					Subtype.Restriction restriction = iter.next();
					// A pattern restriction with include "ab" on column C adds "C like '%ab%' ".
					// An exact restriction adds "C = 'ab' ".
					if (restriction.isPattern()) {
						if (restriction.getIncludePattern() != null) {
							buffer.append(restriction.getColumnName() + " like '%"
									+ restriction.getIncludePattern() + "%' ");
						}
						if (restriction.getExcludePattern() != null) {
							if (restriction.getIncludePattern() != null) {
								buffer.append(" and ");
							}
							buffer.append(restriction.getColumnName()
									+ " not like '%"
									+ restriction.getExcludePattern() + "%' ");
						}
					} else {
						if (restriction.getIncludePattern() != null) {
							buffer.append(restriction.getColumnName() + " = '"
									+ restriction.getIncludePattern() + "' ");
						}
						if (restriction.getExcludePattern() != null) {
							if (restriction.getIncludePattern() != null) {
								buffer.append(" and ");
							}
							// For exact restrictions, an exclude value equal to the string "null"
							// becomes "is not null" instead of a text comparison.
							if (restriction.getExcludePattern().equals("null")) {
								buffer.append(restriction.getColumnName()
										+ " is not null ");
							} else {
								buffer.append(restriction.getColumnName()
										+ " != '"
										+ restriction.getExcludePattern() + "' ");
							}
						}
					}
					if (iter.hasNext()) {
						buffer.append(" and ");
					}
				}
			}
			resultSet = statement.executeQuery(buffer.toString());
			if (resultSet != null) {
				if (resultSet.next()) {
					int count = resultSet.getInt("count");
					if (count > 0) {
						return true;
					} else {
						return false;
					}
				} else {
					return false;
				}
			} else {
				return false;
			}
		} catch (SQLException e) {
			SchemaFacade.ddm.error(e.getMessage(), e);
			return false;
		}
		finally{
			closeConnection(connection);
		}
	}

	
	/**
	 * Returns SDK rows whose key is listed as a child in SDH for the given parent key. The given
	 * element's column list is selected from SDK, so those columns must exist in SDK. Rows whose
	 * instance has a null unique identifier are dropped.
	 */
	public List<SchemaInstance> findSDKObject(String uniqueIdentifier,
			SchemaElement schemaElement,
			SchemaInstanceFacade schemaInstance, com.selmedor.xl.ddm.cache.Cache cache)
			throws DDMException {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet=null;
		connection = getConnection();
		List<SchemaInstance> childList = new ArrayList<SchemaInstance>();
		try {
			Table table = (Table) schemaElement;
			String query = "SELECT " + table.getColumnList()
					+ " from SDK where SDK_KEY in "
					+ "(select SDH_CHILD_KEY from SDH , SDK where SDH_PARENT_KEY = SDK_KEY and SDH_PARENT_KEY="
					+ "?)";
			statement = connection.prepareStatement(query);
			statement.setString(1, uniqueIdentifier);
			resultSet = statement.executeQuery();
			manager = new RDBMSManager();
			while (resultSet.next()) {
				TableInstance instance = manager.populateInstanceObject(
						schemaInstance, table, resultSet, connection, cache);
				if (instance.getUniqueIdentifier() != null) {
					childList.add(instance);
				}
			}
		} catch (SQLException e) {
			SchemaFacade.exp.error(e.getMessage(), e);
			throw new DDMException(e.getMessage(), e);
		} finally {
			try {
				if (resultSet!=null)
					resultSet.close();
				if (statement!=null)
					statement.close();
			} catch (SQLException e) {
				SchemaFacade.exp.error(e.getMessage(), e);
			}
			closeConnection(connection);
		}
		return childList;
	}


	/**
	 * Returns the SDK_KEY of the first SDC row with the given name, or null when none matches. Any
	 * further rows with the same name are ignored.
	 */
	public String getUDFRefrenceKey(String sdcName) throws DDMException {
		Connection connection = getConnection();
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		String sdkKey = null;
		try {
			String msQuery = "SELECT SDK_KEY FROM SDC WHERE SDC_NAME = ?";
			statement = connection.prepareStatement(msQuery);
			statement.setString(1, sdcName);
			resultSet = statement.executeQuery();
			if (resultSet.next()) {
				sdkKey = resultSet.getString("SDK_KEY");
			}
		} catch (SQLException e) {
			SchemaFacade.exp.error(e.getMessage(), e);
			throw new DDMException(e.getMessage(), e);
		} finally {
			try {
				if (resultSet != null)
					resultSet.close();
				if (statement != null)
					statement.close();
			} catch (SQLException e) {
				SchemaFacade.exp.error(e.getMessage(), e);
			}
			closeConnection(connection);
		}
		return sdkKey;
	}

	
	/**
	 * Has the same behaviour as createSchemaInstance, including splitting a non-name value on ",
	 * ". parentXmlTag is passed through.
	 */
	public List<SchemaInstance> createDependentSchemaInstance(
			SchemaInstanceFacade schemaInstance, SchemaElement childElement,
			String keyColumn, String value, String parentXmlTag,
			com.selmedor.xl.ddm.cache.Cache cache)
			throws DDMException {
		return createSchemaInstance(schemaInstance, childElement, keyColumn,
				value, parentXmlTag, cache);
	}

	
	/**
	 * Adds an attribute that the schema does not define, using the node's name, value and type
	 * attributes. A new Column of that type backs the value, and the attribute is stored on the
	 * instance under that name. A missing value leaves the new value unset.
	 */
	public void handleCustomAttribute(SchemaInstance instance,
			Node child) {
		TableInstance tableInstance = (TableInstance) instance;
		SchemaFacade.imp.debug("Entered RDBMSRepository:handleCustomAttribute");
		String colname = null;
		String value = null;
		String type = null;
		if (child.getAttributes() != null) {
			if (child.getAttributes().getNamedItem("name") != null) {
				colname = child.getAttributes().getNamedItem("name")
						.getNodeValue();
			}
			if (child.getAttributes().getNamedItem("value") != null) {
				value = child.getAttributes().getNamedItem("value")
						.getNodeValue();
			}
			if (child.getAttributes().getNamedItem("type") != null) {
				type = child.getAttributes().getNamedItem("type")
						.getNodeValue();
			}
		}
		Column col = new Column(tableInstance.getSchemaTable().getSchema(),
				colname, colname);
		col.setType(type);
		AttributeDataInstance colInst = new AttributeDataInstance(tableInstance.getSchemaInstance(),
				col);
		if (value != null) {
			colInst.setNewValue(value);
		}
		tableInstance.getAttributeDataInstances().put(colname, colInst);
	
	}


}
