/*
 * Holds one column value of a data instance plus the maps that name the object this column refers
 * to, and resolves that reference to a SchemaInstance. populateSourceDependency fills
 * sourceParentPath from XML attributes, and the two resolveDependency overloads read it. They
 * recurse up the dependency element's parent chain and then work back down from the root one
 * schema level per return. At the root they apply substitutions, the cache and non-importable
 * lookups, and they report outcomes through ResolutionInfo. getDependentObject reads only the
 * root's name, from either sourceParentPath or parentPath.
 */
package com.selmedor.xl.ddm.engine.data.datatypes;

import com.selmedor.xl.ddm.cache.Cache;
import com.selmedor.xl.ddm.engine.SchemaFacade;
import com.selmedor.xl.ddm.engine.SchemaInstanceFacade;
import com.selmedor.xl.ddm.engine.repository.factory.RepositoryFactory;
import com.selmedor.xl.ddm.engine.repository.intf.AttributeDataInstanceIntf;
import com.selmedor.xl.ddm.engine.repository.intf.Repository;
import com.selmedor.xl.ddm.engine.schema.datatypes.SchemaColumnElement;
import com.selmedor.xl.ddm.engine.schema.datatypes.SchemaElement;
import com.selmedor.xl.ddm.engine.util.Utility;
import com.selmedor.xl.ddm.engine.visitor.ResolutionInfo;
import com.selmedor.xl.ddm.exception.DDMException;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.TableInstance;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.NamedChild;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.NonImportable;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.OneToOne;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.PKTable;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.Relation;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.Root;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.Table;
import com.selmedor.xl.vo.ddm.RootObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;

import org.w3c.dom.NamedNodeMap;

public class AttributeDataInstance extends SchemaInstance implements AttributeDataInstanceIntf {

	    /**
	     * The element passed in must be a SchemaColumnElement or the cast below throws
	     * ClassCastException. The field initializer that sets attributeElement to null runs right
	     * after super returns, so this assignment is what leaves it set.
	     */
	    public AttributeDataInstance(SchemaInstanceFacade schemaInstance, SchemaElement schemaElement) {

	    		super(schemaInstance, schemaElement);
	    		attributeElement = (SchemaColumnElement) schemaElement;

			}
	    	

	    private String key;
	    private Object value;
	    
	    //the SchemaElement portion of this object
	    private SchemaColumnElement attributeElement = null;
	    
	    //for XLRDBMSService Entity have some parents
	    public HashMap<String, String> parentPath = new HashMap<String, String>();   //maps the seg_key and the key fields of the path to the parent object
	    /**
	     * Keyed by the XML attribute names copied in by populateSourceDependency;
	     * resolveDependency looks up each level's XML tag here and also keys of the form tag +
	     * "-child" to find the next key of a nested named child.
	     */
	    public HashMap<String, String> sourceParentPath = new HashMap<String, String>(); //maps the source path to the parent
	    
	    private boolean depends = false;
	    /**
	     * Filled by populateSourceDependency only for repositories other than RDBMS and APIEntity;
	     * because it is overwritten per attribute, it ends up holding the value of the last item
	     * in the node map.
	     */
	    private Object newValue;
	    
	    public String getKey()
	    {
	    			return key;
	    
	    }
	    	    
	    public String getColumnName()
	    {
	    		return attributeElement.getName();	    		
	    	
	    }
	    
	    public void setKey(String key)
	    {
	    				this.key = key;
	    }

	    public Object getValue()
	    {
	    			return value;
	    
	    }

	    public void setValue(Object value)
	    {
	    				this.value = value;
	    }

	    public SchemaColumnElement getAttributeElement()
	    {
	    			return attributeElement;
	    
	    }

	    
	    
	    public HashMap<String, String> getParentPath() {
			return parentPath;
		}

	
		public HashMap<String, String> getSourceParentPath() {
			return sourceParentPath;
		}


	    public Object getNewValue()
	    {
	    	return newValue;
	    }
	    
	    public void setNewValue(Object value)
	    {
	    	newValue = value;
	    }

	    public void setAttributeElement(SchemaColumnElement attributeElement)
	    {
	    	this.attributeElement = attributeElement;
	    }

	        
	    /**
	     * Copies every attribute of the node map into sourceParentPath, replacing any earlier
	     * entry with the same name. A null repoType, "RDBMS" or "APIEntity" leaves newValue
	     * untouched. With any other type, attributes a="1" then b="2" leave newValue as "2".
	     */
	    public void populateSourceDependency(NamedNodeMap attrib, String repoType)
	    {
	    	
	    	
	    	for(int i = 0; i< attrib.getLength(); i++)
	    	{
	        	getSourceParentPath().put(attrib.item(i).getNodeName(), attrib.item(i).getNodeValue());
	        	 // For Non-RDBMS repositories, created the foreign key value copy. since there is no real concept of foreign key
	        	// it keeps the old foreignkey value when difference object attributes are updated. This step avoid that issue
	        	 if(repoType != null && !"RDBMS".equals(repoType) && !"APIEntity".equals(repoType))
	        	 {
	        		 setNewValue(attrib.item(i).getNodeValue());
	        	 }
	    	}
	    }
	    
	    
/**
 * 
 * @param depSchema -depencdency schema element
 * @param resinfo - resolution information
 * @param substitutions - possible substitutions for the roots
 * @param subsused - marker of the possible substitutions in the used input.
 * @return instance 
 */
	@SuppressWarnings("unused")
public SchemaInstance resolveDependency(SchemaElement depSchema, ResolutionInfo resinfo, HashMap<RootObject, String> substitutions, HashSet<RootObject> subsused, int tabdepth, Cache cache) throws DDMException
{

                // The parent element is resolved first by recursion, so lookups effectively start
                // at the root and each return descends one level; a null from any level makes the
                // whole resolution return null.
                String xmltag = depSchema.getXmlTag();
                SchemaInstance ret_value = null;

                if (depSchema.getParent() != null)
                {
                                SchemaInstance parent = resolveDependency(depSchema.getParent(), resinfo, substitutions, subsused, tabdepth, cache );
                                if (parent == null)
                                                return null;
                                // An unpopulated parent in state 1 is loaded through the facade
                                // held in schemaInstance before its children are searched, so the
                                // child lookups below can see its children.
                                if (!parent.isPopulated() && parent.getState() == 1)
                                                schemaInstance.populate(Utility.getSimpleRootObject(parent), cache);
                                
                                // Descends through several levels of the same schema element. For
                                // example, with tag "grp" and sourceParentPath {grp: "A",
                                // grp-child: "sub", sub: "B"}, the loop finds child "A", then
                                // reads key "sub" and finds child "B" under it. It stops when
                                // "sub-child" is absent or a lookup returns null.
                                if (depSchema instanceof NamedChild)
                                {
                                	//this is not a simple named child parent but something likea deseg/funit/group/role - we will need to obtain the proper child levels then
                                	ret_value = parent; //the result will descend down until we loose population
                                	String attrName = depSchema.getXmlTag();
                                	
                                	while (attrName != null  && ret_value != null)
                                	{
                                		String name = sourceParentPath.get(attrName);

                                		ret_value = ret_value.findNamedChild(depSchema.getName(), name);
                                        attrName = sourceParentPath.get(attrName + "-child" );

                                	}
                                	
                                	
                                }
                                else if (depSchema instanceof OneToOne)
                                {
										// A one-to-one child is always stored under the fixed name
										// "child", so no name is read from sourceParentPath.
										ret_value = parent.findNamedChild(depSchema.getName(), "child");
                                }
                                else if (depSchema instanceof Relation)
                                {
                            		// Relation elements are rejected on the parent path, so a
                            		// schema that puts one there fails the whole resolution with
                            		// this exception.
                            		throw new DDMException("Unexpected type of object in the path to parent: " + depSchema.getXmlTag());
                                }
                                else
                                {
                                    ret_value = parent.findInternalChild(sourceParentPath.get(xmltag));
                                }
                }
                else
                {
                                // At the root, the object is identified by its XML tag as physical
                                // type and the name recorded in sourceParentPath under that tag;
                                // that name may be null if the attribute was never populated.
                                String name = sourceParentPath.get(xmltag);

                                RootObject robj = new RootObject();
                                robj.setPhysicalType(xmltag);
                                robj.setName(name);
                                if (depSchema.isSubstitutable())
                                {
                                                String alternateName = null;
                                                // Substitutions are looked up with the RootObject
                                                // itself as the HashMap key. When one applies, the
                                                // original type and name go into subsused before the
                                                // name is replaced, so subsused must be non-null
                                                // whenever a match exists.
                                                if (substitutions != null)
                                                                alternateName = substitutions.get(robj);
                                                if (alternateName != null)
                                                {
                                                                subsused.add(new RootObject(robj.getPhysicalType(), robj.getName()));
	                                SchemaFacade.imp.debug("Using the substitution " + robj + " to " + alternateName);
                                                                robj.setName(alternateName);                                                                
                                                }
                                }
                                
                				// Non-importable roots are never returned as instances: the lookup
                				// key goes into resinfo, isnonimport is set, and the caller gets
                				// null.
                				if ("non-importable".equals(depSchema.getObjectType()))
                				{
                    				//then find this in nonimportable subtype table
                    				resinfo.isnonimport = true;
									resinfo.nonimportkey = getSchemaInstance().findNonImportableRoot(xmltag, robj.getName(), cache);
                    				return null;                					
                				}
                				else
                				{
                    				// The cache is tried first. On a miss, a non-importable lookup
                    				// returning anything but -1 is reported through resinfo. A -1
                    				// leaves ret_value null, so the method returns null with no
                    				// flag set.
                    				ret_value = cache.queryFromCache(robj.getPhysicalType(), robj.getName());
                                    if (ret_value == null)
                                    {
                                    	long resolution_key = getSchemaInstance().findNonImportableRoot(xmltag, robj.getName(), cache);
                                            if (resolution_key != -1)
                                            {
                                            	resinfo.nonimportkey = resolution_key;
                            					resinfo.isnonimport = true;
                                                return null;
                                            }
                                    }
                				}

                }
                
                if (ret_value == null)
                                return null;

                // State 2 sets autoselect and state 3 sets mergewarning; any other state returns
                // the instance without touching resinfo.
                if (ret_value.getState() == 2)
                                resinfo.autoselect = true;
                else if (ret_value.getState() == 3)
                                resinfo.mergewarning = true;
                
                
                return ret_value;
}



/**
 * 
 * @param depTable -depencdency table
 * @param resinfo - resolution information
 * @param substitutions - possible substitutions for the roots
 * @param subsused - marker of the possible substitutions in the used input.
 * @return instance 
 */
	public SchemaInstance resolveDependency(SchemaElement depTable, ResolutionInfo resinfo, HashMap<RootObject, String> substitutions, HashSet<RootObject> subsused, Connection dbcon, int tabdepth, Cache cache) throws DDMException, SQLException
	{
	
	                // Same resolution as the overload above, but for table-based schemas. A parent
	                // must be a Table and a root must be a Root, or the casts throw
	                // ClassCastException. Child results are cast to TableInstance. Only PKTable
	                // uses the internal-child lookup, and any other unrecognized element type
	                // throws.
	                String xmltag = depTable.getXmlTag();
	                SchemaInstance ret_value;
	
	                if (depTable.getParent() != null)
	                {
	                                SchemaInstance parent = resolveDependency((Table) depTable.getParent(), resinfo, substitutions, subsused, dbcon, tabdepth, cache );
	                                if (parent == null)
	                                                return null;
	                                if (!parent.isPopulated() && parent.getState() == 1)
	                                                schemaInstance.populate(Utility.getSimpleRootObject(parent), cache);
	                                
	                                if (depTable instanceof NamedChild)
	                                {
	                                	//this is not a simple named child parent but something likea deseg/funit/group/role - we will need to obtain the proper child levels then
	 	                                ret_value = parent; //the result will descend down until we loose population
	                                	String attrName = depTable.getXmlTag();

	                                	while (attrName != null  && ret_value != null)
	                                	{
	                                		String name = sourceParentPath.get(attrName);
	
	                                		// Same descent as the NamedChild loop in the other
	                                		// overload: each level's name comes from the current
	                                		// key, and the next key comes from key + "-child".
	                                		ret_value = (TableInstance) ret_value.findNamedChild(depTable.getName(), name);
	                                        attrName = sourceParentPath.get(attrName + "-child" );

	                                	}
	                                }
	                                else if (depTable instanceof OneToOne)
	                                {
	                                    ret_value = (TableInstance) parent.findNamedChild(depTable.getName(), "child");
	                                }
	                                else if (depTable instanceof PKTable)
	                                {
	                                    ret_value = (TableInstance) parent.findInternalChild(sourceParentPath.get(xmltag));
	                                }
	                                else
	                                {
	                                    throw new DDMException("Unexpected type of object in the path to parent: " + depTable.getXmlTag());
	                                }                                
	                }
	                else
	                {
	                                String name = sourceParentPath.get(xmltag);
	
	                                RootObject robj = new RootObject();
	                                robj.setPhysicalType(xmltag);
	                                robj.setName(name);
	                                if (((Root)depTable).isSubstitutable())
	                                {
	                                                String alternateName = null;
	                                                if (substitutions != null)
	                                                                alternateName = substitutions.get(robj);
	                                                if (alternateName != null)
	                                                {
	                                                                subsused.add(new RootObject(robj.getPhysicalType(), robj.getName()));
		                                SchemaFacade.imp.debug("Using the substitution " + robj + " to " + alternateName);
	                                                                robj.setName(alternateName);                                                                
	                                                }
	                                }
	                                
	                      			// The repository is chosen by the root element's repo type and
	                      			// handles the non-importable lookup in both branches below,
	                      			// instead of the facade's findNonImportableRoot used by the
	                      			// other overload.
	                      			Repository repository = RepositoryFactory.getRepository(depTable.getRepoType());
	
	            					if (depTable instanceof NonImportable)
	                				{
	                    				resinfo.isnonimport = true;
									    // The repository returns the key as a String, so a null or
									    // non-numeric result throws NumberFormatException here.
									    resinfo.nonimportkey = new Long(repository.getFindNonImportableObject(getSchemaInstance(), depTable ,robj.getName(), cache));
	                    				return null;                					
	                				}
	            					else
	                				{
										ret_value = cache.queryFromCache(robj.getPhysicalType(), robj.getName());
        			                                if (ret_value == null)
			                            {
    		                                            // Parsed the same way; "-1" means no non-importable
    		                                            // object matched, which leaves ret_value null and
    		                                            // yields a null return without flags.
    		                                            long resolution_key =  new Long(repository.getFindNonImportableObject(getSchemaInstance(), depTable, robj.getName(), cache));
    		                                            if (resolution_key != -1)
    		                                            {
    		                               					resinfo.nonimportkey = resolution_key;
    		                            					resinfo.isnonimport = true;
    		                                                return null;
    		                                            }
    		                                	}
    		                     }
	
	                }
	                
	                if (ret_value == null)
	                                return null;
	
	                if (ret_value.getState() == 2)
	                                resinfo.autoselect = true;
	                else if (ret_value.getState() == 3)
	                                resinfo.mergewarning = true;
	                
	                
	                return ret_value;
}

		/**
		 * Climbs from the attribute's dependency element to its root and names the result by the
		 * root's XML tag. The name is taken from sourceParentPath when source is true and from
		 * parentPath otherwise. For example, root tag "seg" with parentPath {seg: "S1"} gives type
		 * "seg", name "S1". The method returns null when no name is recorded.
		 */
		public RootObject getDependentObject(boolean source)
		{
			
			// The attribute element must have a dependency; a null here fails with
			// NullPointerException in the loop condition.
			SchemaElement depElement =  attributeElement.getDependency();
			
			while(depElement.getParent() != null)
			{
				depElement = depElement.getParent();
			}
			RootObject ret = new RootObject();
			ret.setPhysicalType(depElement.getXmlTag());
			if(source)
			{
				ret.setName(sourceParentPath.get(depElement.getXmlTag()));
			}
			else
			{
				ret.setName(parentPath.get(depElement.getXmlTag()));
			}
			if(ret.getName() != null )
			{
					return ret;
			}
			else
			{
				return null;
			}
			
		}
}
