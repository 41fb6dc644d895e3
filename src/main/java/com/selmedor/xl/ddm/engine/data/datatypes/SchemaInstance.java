/*
 * Represents one object instance described by a SchemaElement, holding its attribute values, its
 * tree children and its source-scope links to other instances. An instance is filled either from
 * XML, where loadDataFromXML sets attributes and dependencies and then creates or merges children
 * through loadChildData, or from the database, where populateChildren asks each child table's
 * repository for rows. The state field records where the instance came from, as
 * getInformativeString labels it: 1 database created, 2 XML created, 3 merged. traverse walks the
 * tree for a Visitor, taking attributes first and then children grouped by state. Work that
 * depends on the repository is handed to the APIEntity or RDBMS repository chosen by the schema
 * element's repository type.
 */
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

import oracle.iam.platform.utils.OIMEnv;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SchemaInstance
  implements SchemaInstanceIntf
{
  /**
   * Facade for the whole set of instance data; it is passed to every AttributeDataInstance this
   * object creates and, through getSchemaInstance, to each child or source object its repositories
   * create.
   */
  protected SchemaInstanceFacade  schemaInstance;
  /**
   * Taken from the XML id attribute and null when that is empty; loadChildData uses it as the
   * childrenNames key for children that have no name.
   */
  private String id = null;
  protected SchemaElement         schemaElement;
  private String                  subType;
  private String                  displayValue;
  /**
   * mergeWithXML sets this key to "-1" when it turns a state-4 instance into an XML-created one,
   * and registerWaiter accepts waiters on XML-created instances only while it is "-1".
   */
  private String                  uniqueIdentifier = null;
  /**
   * Instances this object refers to as children. mergeSourceScope fills it from sourceChildScope,
   * showInImport walks it recursively, and the set keeps insertion order.
   */
  private Set<SchemaInstance>   childScope     = new LinkedHashSet<SchemaInstance>();
  /**
   * Reverse of childScope, kept in step by mergeSourceScope; getParentList copies it.
   */
  private Set<SchemaInstance>   parentScope    = new HashSet<SchemaInstance>();

  //This map contains all the direct attribute data instances in it
  protected Map<String, AttributeDataInstance> attributeDataInstances = new HashMap<String, AttributeDataInstance>();

  //This map contains all the child records in it
  private Set<SchemaInstance>      children          = new LinkedHashSet<SchemaInstance>();
  private SchemaInstance          parent;
  /**
   * Lookup of direct children by key: "<table name>.<name>" for named children, "<table
   * name>.child" for OneToOne children, or the child's id when loadChildData finds neither.
   * Children with no key are held in children only.
   */
  private HashMap<String,SchemaInstance>            childrenNames     = new LinkedHashMap<String,SchemaInstance>();
  /**
   * Holds 1, 2 or 3 as labelled in getInformativeString; mergeWithXML also handles 4 and turns it
   * into 2, and visitChildren never traverses children in any state outside 1 to 3.
   */
  private int                     state;

  public static final List<String> softDeletetables = Arrays.asList("OBJ", "PKG" , "MIL","SVD","SPD","SVR","SVP");

  private String fileName;
  /**
   * Source-scope links recorded by loadSourceScope; they reach childScope and parentScope only
   * when mergeSourceScope runs. Being lists, they can hold the same object more than once.
   */
  private List<SchemaInstance>           sourceChildScope = new ArrayList<SchemaInstance>();
  private List<SchemaInstance>           sourceParentScope = new ArrayList<SchemaInstance>();

  private tcTableDataObj dataobj;

  /**
   * Stays 0 until setFormVersion is called; registerWaiter accepts waiters on merged instances
   * only while it is 0.
   */
  private int formVersion;
  /**
   * Filled only by registerWaiter; getWaiters hands the live set to callers.
   */
  private HashSet<SchemaInstance> waiters = new HashSet<SchemaInstance>();
  private boolean nonImportTask   = false;
  private boolean nonDeleteTask   = false;

  /**
   * Nothing in this class assigns this map; getColumn and getColumns read the attribute data
   * instances instead.
   */
  private HashMap<String, AttributeDataInstance> columns;

    public String getId() {
        return id;
    }

    public HashSet<SchemaInstance> getWaiters() {
        return waiters;
    }

    /**
     * Unresolved dependencies keyed by the row that depends on this instance.
     * addUnresolvedDependency splits them between the two maps, and a second entry for the same
     * row replaces the first.
     */
    private HashMap<SchemaInstance, SchemaInstance> unresolvedprereqs = new HashMap<SchemaInstance, SchemaInstance>();
    private HashMap<SchemaInstance, SchemaInstance> unresolvedpostreqs = new HashMap<SchemaInstance, SchemaInstance>();

    /**
     * Leaves state at 0, which getInformativeString prints without a state label, and loads no
     * data.
     */
    public SchemaInstance(SchemaInstanceFacade schemaInstance, SchemaElement schemaElement)
  {
    this.schemaInstance = schemaInstance;
    this.schemaElement = schemaElement;
  }

  /**
   * Construct the SchemaInstance from the XML Data specified.
   *
   * @param schemaInstance The Facade object representing the entire set of instance
   * data against which this object belongs.
   * @param schemamodel    The Schema object that describes this object
   * @param element        The XML element that describes this object
   * @param cache          The current cache object
   */
  public SchemaInstance(SchemaInstanceFacade schemaInstance, SchemaElement schemamodel,Element element,Cache cache) throws DDMException
  {
    this(schemaInstance, schemamodel);

    // The state is set before loading so that loadChildData, which tests getState for SDC
    // children, already sees an XML-created instance.
    setState(2);

    try
    {
      loadDataFromXML(element,cache);
    }
    catch (DDMException e)
    {
        // A load failure is logged and thrown, so no partly populated instance is returned.
        SchemaFacade.ddm.error(e.getMessage(),e);
        throw e;
    }
  }


  public SchemaInstanceFacade getSchemaInstance()
  {
    return schemaInstance;
  }

  public SchemaElement getSchemaElement()
  {
    return schemaElement;
  }


  /**
   * Returns the AttributeData objects attached to this object instance,
   * keyed by attribute name.
   *
   * @return Map The set of attribute values
   */
  public Map<String, AttributeDataInstance> getAttributeDataInstances()
  {
    return  attributeDataInstances;
  }

  /**
   * Returns the set of child schema instance obejcts that are referenced by this
   * instance.
   *
   * @return Set The set of child schema objects
   */
  public Set<SchemaInstance> getChildScope()
  {
    return childScope;
  }

  /**
   * Returns the set of parent objects that are referenced by this
   * instance.
   *
   * @return Set The set of parent schema objects
   */
  public Set<SchemaInstance> getParentScope()
  {
    return parentScope;
  }

  /**
   * Returns the value that is uniquely used to identify this entity object
   *
   * @return String The value that uniquely identifies this entity object
   */
  public String getUniqueIdentifier()
  {
    return uniqueIdentifier;
  }


  /**
   * Sets the value that is uniquely used to identify this entity object
   *
   * @param uniquekey The unique object identifier
   */
  public void setUniqueIdentifier(String uniquekey)
  {
    this.uniqueIdentifier = uniquekey;
  }

  /**
   * Returns the set of schema objects that are the direct children of this object
   *
   * @return Set The set of children schema objects
   */
  public Set<SchemaInstance> getChildren()
  {
    return children;
  }

  /**
   * Returns the parent of  this object
   *
   * @return SchemaInstance The parent schema object
   */
  public SchemaInstance getParent()
  {
    return parent;
  }

    public void setParent(SchemaInstance parent)  {
        this.parent = parent;
    }

    public Map<String, SchemaInstance> getChildrenNames() {
            return childrenNames;
        }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setFileName(String filename) {
        this.fileName = filename;
    }


  public List<SchemaInstance> getSourceParentScope() {  return sourceParentScope; }

  public List<SchemaInstance> getSourceChildScope()  { return sourceChildScope; }

  /**
   * Visits this instance in a fixed order: the instance itself, its independent attributes,
   * columnVisitComplete, its dependent attributes other than parent dependencies, the repository's
   * database dependencies and custom children, then the children and childVisitComplete. A
   * SkipTraversal from any step ends this subtree quietly and skips childVisitComplete, while
   * visitComplete runs in every case, including when another DDMException propagates.
   */
  public void traverse(Visitor vistior,Cache cache) throws DDMException
  {
      try {
      vistior.visitStarted(this,cache);    

      //First pass: visit the attributes that are not dependent
      for( Iterator iterator = attributeDataInstances.values().iterator(); iterator.hasNext();) {
           AttributeDataInstance attributeData = (AttributeDataInstance)iterator.next();
           if( attributeData.getAttributeElement().isDependent() )
             continue;
           vistior.visitStarted(attributeData,cache);
      }
      
      // Called between the passes, so the visitor has seen every plain column before any dependent
      // one.
      vistior.columnVisitComplete(this);      
      //Second pass: visit the dependent attributes, skipping parent dependencies
      for( Iterator iterator = attributeDataInstances.values().iterator(); iterator.hasNext();) {
           AttributeDataInstance attributeData = (AttributeDataInstance)iterator.next();
           if( !attributeData.getAttributeElement().isDependent() )
             continue;
           SchemaColumnElement element = (SchemaColumnElement)attributeData.getAttributeElement();
           // Dependent columns marked as a parent dependency are visited in neither pass.
           if(element!=null && element.isParentdependency())
               continue;
           vistior.visitStarted(attributeData,cache);
      }
      
      String repoType = getSchemaElement().getRepoType();
      Repository repository = RepositoryFactory.getRepository(repoType);


     // Only APIEntity and RDBMS repositories take part here; for any other repository type both
     // repository steps are skipped.
     if(repository instanceof APIEntityRepository )
      ((APIEntityRepository)repository).handleDataBaseDependencies(this,vistior,cache);
      else
          if(repository instanceof RDBMSRepository)
          ((RDBMSRepository)repository).handleDataBaseDependencies(this,vistior,cache);

      //Let the repository visit the custom children of this object
      if(repository instanceof APIEntityRepository )
      ((APIEntityRepository)repository).handleCustomChildren(this,vistior,cache);
      else
          if(repository instanceof RDBMSRepository)
          ((RDBMSRepository)repository).handleCustomChildren(this,vistior,cache);


      visitChildren(vistior,cache);
          vistior.childVisitComplete(this);      
      }
     catch (SkipTraversal skip){
         return;     
     } 
     finally{
             vistior.visitComplete(this);      
     }
  }

  /**
   * Traverses the children in six passes over the same set: the state order is 1, then 3, then 2,
   * and within each state non-RML children go before RML ones. Example: children A (state 2), R
   * (RML, state 1) and B (state 1) are visited B, R, A. When the schema has no RML table, every
   * child counts as non-RML and the RML passes match nothing; within a pass, order follows
   * insertion into children.
   */
  private void visitChildren(Visitor visitor,Cache cache) throws DDMException
  {

      if (children!=null)   { 

        //First visit the non-RML children with state 1 i.e db created
        for (Iterator iterator =children.iterator(); iterator.hasNext();)
        {
          SchemaInstance element =(SchemaInstance)iterator.next();
          String childtype = element.getSchemaElement().getXmlTag();
          // A child counts as RML when its XML tag equals the tag of the schema's RML table, which
          // is looked up again for each child.
          if ( schemaElement.getSchema().findTableByName("RML")!=null && childtype.equals(schemaElement.getSchema().findTableByName("RML").getXmlTag()))
              continue;

          if(element.getState() == 1)  
            element.traverse(visitor,cache);
        }

      //Next visit the RML children with state 1 i.e db created
      for (Iterator iterator =children.iterator(); iterator.hasNext();)
      {
        SchemaInstance element =(SchemaInstance)iterator.next();
        String childtype = element.getSchemaElement().getXmlTag();
        if ( schemaElement.getSchema().findTableByName("RML")!=null && childtype.equals(schemaElement.getSchema().findTableByName("RML").getXmlTag())){
         if(element.getState() == 1)  
            element.traverse(visitor,cache);
        }          
      }  
        
      //Then visit the non-RML children that are MERGED
      for (Iterator iterator =children.iterator(); iterator.hasNext();)
      {
        SchemaInstance element =(SchemaInstance)iterator.next();
        String childtype = element.getSchemaElement().getXmlTag();
        if ( schemaElement.getSchema().findTableByName("RML")!=null && childtype.equals(schemaElement.getSchema().findTableByName("RML").getXmlTag()))
            continue;

        if (element.getState() == 3)
          element.traverse(visitor,cache);
      }
      
      //Then visit the RML children that are MERGED
      for (Iterator iterator =children.iterator(); iterator.hasNext();)
      {
        SchemaInstance element =(SchemaInstance)iterator.next();
        String childtype = element.getSchemaElement().getXmlTag();                                             
        if ( schemaElement.getSchema().findTableByName("RML")!=null && childtype.equals(schemaElement.getSchema().findTableByName("RML").getXmlTag())){              
        if (element.getState() == 3)
          element.traverse(visitor,cache);   
        }
      }
            
      //Then visit the importable non-RML children created from XML
      for (Iterator iterator =children.iterator(); iterator.hasNext();)
      {
        SchemaInstance element =(SchemaInstance)iterator.next();
        String childtype = element.getSchemaElement().getXmlTag();        
        if ( schemaElement.getSchema().findTableByName("RML")!=null && childtype.equals(schemaElement.getSchema().findTableByName("RML").getXmlTag()))
            continue;
        // Only this pass tests for non-importable children; the database-created and merged passes
        // and the last RML pass traverse them as well.
        if("non-importable".equals(element.getSchemaElement().getObjectType()))
        continue;
        if (element.getState() == 2)
          element.traverse(visitor,cache);
      }

      //Finally visit the RML children created from XML
      for (Iterator iterator =children.iterator(); iterator.hasNext();)
      {
        SchemaInstance element =(SchemaInstance)iterator.next();
        String childtype = element.getSchemaElement().getXmlTag();        
        SchemaFacade.imp.debug("Child Instance Type:"+childtype+" Name:"+element.getSchemaElement().getName());
        if ( schemaElement.getSchema().findTableByName("RML")!=null && childtype.equals(schemaElement.getSchema().findTableByName("RML").getXmlTag())){  
        if (element.getState() == 2)
          element.traverse(visitor,cache);
        }
      }
    }
  }

  
  /**
   * Adds the source scope references to the child and parent scopes of
   * this object and of the referenced objects.
   *
   */
  public void mergeSourceScope()
  {
    for(Iterator iterator = sourceChildScope.iterator(); iterator.hasNext();) {
      SchemaInstance element = (SchemaInstance)iterator.next();
      if(!getChildScope().contains(element))
        getChildScope().add(element);
      if(!element.getParentScope().contains(this))
        element.getParentScope().add(this);
    }

    for( Iterator iterator = sourceParentScope.iterator(); iterator.hasNext();) {
      SchemaInstance element = (SchemaInstance)iterator.next();

      if(!getParentScope().contains(element))
        getParentScope().add(element);
      if(!element.getChildScope().contains(this))
        element.getChildScope().add(this);

    }
  }
  
  

    /**
     * Loads more XML into an existing instance. A state-4 instance becomes XML created (2) and its
     * unique identifier is reset to "-1" after loading; any other instance becomes merged (3). The
     * state changes before loading, so it stays changed when loadDataFromXML throws, for example
     * on a name mismatch.
     */
    public void mergeWithXML(Element elem,Cache cache) throws DDMException {

        if (getState() == 4)
        {
            state = 2;
            loadDataFromXML(elem,cache);
            setUniqueIdentifier("-1");
        }
        else
        {
            state = 3;
            loadDataFromXML(elem,cache);

        }
   }
  

  /**
   * This function loads the field data for this instance from the specified
   * element. Child elements that are not attributes of this object are
   * loaded as child data.
   *
   * @param element The XML element that contains the data for this entity object
   * @param cache   The current cache object.
   */
  public void loadDataFromXML(Element element,Cache cache) throws DDMException
  {
    // Repeated loads reuse the existing map, so attributes absent from later XML keep the values
    // of earlier loads.
    if(attributeDataInstances == null)
      attributeDataInstances = new HashMap<String, AttributeDataInstance>();

    //Get the standard name field and id first and store them
    //in this object's display value and id fields.

    String oname = element.getAttribute("name");
    // The DOM returns an empty string for a missing attribute, so a missing name and an empty name
    // both become null here.
    if( oname!=null &&  oname.length() == 0)
      oname = null;


    // Only the first load sets the MDS values and later merges keep them; because a missing
    // attribute reads as an empty string, they become empty rather than null when absent.
    if(mdsFile==null)
        mdsFile = element.getAttribute("mds-file");

    if(mdsPath==null)
        mdsPath = element.getAttribute("mds-path");

    // The first load takes the name as display value; any later merge must bring the same name or
    // the load fails before any attribute changes. Example: an instance named A merged with XML
    // named B throws, and so does one merged with XML that has no name.
    if(getDisplayValue() == null) {
                setDisplayValue(oname);
    }
    else
    {
     if(!getDisplayValue().equals(oname)) {
                 throw new DDMException("Trying to merge non-identical data. Target name = "
        + getDisplayValue() + " Source name = " + oname);
     }
    }

    // A missing or empty subtype clears any earlier subtype; a non-empty one replaces it.
    String subType = element.getAttribute("subtype");
    if(  subType!=null && subType.length() == 0) {
        setSubType(null);
    }
    else {
                setSubType(subType);
    }

    // Overwritten on every load, so merging XML without an id clears the id set earlier.
    id = element.getAttribute("id");
    if(  id!=null && id.length() == 0) {
        id=null;
    }



     Repository repository = null;

     String repoType = getSchemaElement().getRepoType();
          repository  = RepositoryFactory.getRepository(repoType);

    String parentName = null;
    // For repositories other than RDBMS and APIEntity the object name is also stored as the value
    // of the unique-identifier attribute and passed to children as parentName; for those two,
    // parentName stays null.
    String uniqueAttrName = getSchemaElement().getUniqueIdentifierAttrName();
    if( !"RDBMS".equals(repoType) )
    if( !"APIEntity".equals(repoType) )
     {
         if( uniqueAttrName!=null) {
             SchemaColumnElement uniqueSchemaColumnElement = (SchemaColumnElement)getSchemaElement().getAttributes().get(uniqueAttrName);

            if( uniqueSchemaColumnElement!=null ) {
                AttributeDataInstance attribInst = (AttributeDataInstance)attributeDataInstances.get(uniqueAttrName);
                if( attribInst==null )
                {
                    attribInst = new AttributeDataInstance(schemaInstance, uniqueSchemaColumnElement);
                    attributeDataInstances.put(uniqueAttrName, attribInst);
                }
                attribInst.setNewValue(oname);
                 parentName = oname;
            }

         }
     }

    // Iterate over each child and load the specific data into the table
    for(Node child = element.getFirstChild(); child != null; child=child.getNextSibling())
    {
      // Text, comment and other non-element nodes between elements are ignored.
      if(child.getNodeType() != Node.ELEMENT_NODE)
        continue;

      String name = child.getNodeName();
      // Reserved element names are handled first; any other element is an attribute when the
      // schema defines it under that name, and a child object otherwise.
      if(name.equals("source-scope"))
      {
       loadSourceScope((Element)child,cache);
       continue;
      }


      else if(name.equals("UDInstance")) {

        // Only the APIEntity and RDBMS repositories handle UDInstance and CustomAttribute
        // elements; for other repository types these elements are dropped.
        if(repository instanceof APIEntityRepository )
        ((APIEntityRepository)repository).handleUdInstance(this,child);
         else
        if(repository instanceof RDBMSRepository)
        ((RDBMSRepository)repository).handleUdInstance(this,child);

        continue;
      }

      else if(name.equals("CustomAttribute")) {
          
          if(repository instanceof APIEntityRepository )
        ((APIEntityRepository)repository).handleCustomAttribute(this,child);
          else
         if(repository instanceof RDBMSRepository)
        ((RDBMSRepository)repository).handleCustomAttribute(this,child);
      
        continue;
      }


      else   {

        SchemaColumnElement attributeElement = (SchemaColumnElement)getSchemaElement().getAttributes().get(name);

        if( attributeElement != null )
        {
          // Dependent attributes are read by loadDependency from the element's XML attributes
          // rather than from its text.
          if( attributeElement.isDependent())    {

                loadDependency(child,name,attributeElement,getSchemaElement().getRepoType());
            continue;
          }
          Node node = ((Element)child).getFirstChild();
          // An empty element neither creates nor clears the attribute.
          if(node==null)
            continue;
          Object valObject = null;
          try
          {
               if(child!=null) {
                    // Map-typed attributes are parsed by APIRepository; an element whose tag is
                    // attributes is read as job attributes.
                    if (attributeElement.getType().equals("hashMap")) {
                        APIRepository apiRepository = new APIRepository();
                        if ("attributes".equals(attributeElement.getXmlTag())) {
                            valObject = apiRepository.getNodeValueForJobAttribute(child);
                        } else {
                            valObject = apiRepository.getNodeValueForHashMap(child);
                        }
                    } else {
                        if(attributeElement.getName().equals("completeXml") ){
                          NodeList lst = child.getChildNodes();
                          for ( int i=0;i<lst.getLength();i++){
                                // Node type 3 is the DOM text node, so the value becomes the last
                                // non-text child, kept as a Node and not converted.
                                if ( 3 != lst.item(i).getNodeType()){
                                    valObject = lst.item(i);
                                }
                          }                                      
                        } else {
                             // Other values are converted by the column element from the text of
                             // the element's first child node.
                             valObject = attributeElement.getValueFromString(node.getNodeValue());
                        }
                    }
               }
          }
          catch(Exception ex)
            {
              // Any conversion failure becomes a DDMException that names the attribute and its raw
              // text.
              throw new DDMException("Unable to convert "+name+"="+node.getNodeValue()+" to native format.");
            }
            AttributeDataInstance attribInst = (AttributeDataInstance)attributeDataInstances.get(name);
            if( attribInst==null ) {
                attribInst = new AttributeDataInstance(schemaInstance, attributeElement);
                attributeDataInstances.put(name, attribInst);
            }
            // A merge reuses the AttributeDataInstance created by an earlier load and only sets
            // its new value.
            attribInst.setNewValue(valObject);

          continue;
        }
        else {
            // Elements the schema does not define as attributes are children. For RDBMS and
            // APIEntity the repository may first claim one as a custom child, and only unclaimed
            // elements are loaded as child data.
            if( !"RDBMS".equals(repoType) && !"APIEntity".equals(repoType) ) {
                loadChildData((Element)child, parentName, cache);
            } 
            else {

                CustomSchemaElement cse = null;
                if(repository instanceof APIEntityRepository )
                 cse = ((APIEntityRepository)repository).getCustomChild(this,name,(Element)child);
                else
                    if(repository instanceof RDBMSRepository)
                     cse = ((RDBMSRepository)repository).getCustomChild(this,name,(Element)child);
                if(cse==null)
                  loadChildData((Element)child, parentName, cache);
            }
        }
      }
    }

      // Data dependencies are created after every attribute and child has been loaded, so the
      // repository works on the complete instance.
      if(repository instanceof APIEntityRepository )
          ((APIEntityRepository)repository).createDataDependencies(this);
          else
              if(repository instanceof RDBMSRepository)
              ((RDBMSRepository)repository).createDataDependencies(this);

  return;
  }

  /**
   * Records that this instance has, as a source parent, the object named by the element's type and
   * name. That object comes from the cache or, when missing, is created by its repository with 4
   * passed as the state value, which mergeWithXML handles specially. The link is added both ways
   * in the source lists only, and nested source-scope elements are loaded onto the source object,
   * building a chain.
   */
  public void loadSourceScope(Element element,Cache cache) throws DDMException {

    String type = element.getAttribute("type");
    String name = element.getAttribute("name");
    String subtype = element.getAttribute("subtype");
    SchemaElement schema = (SchemaElement)schemaElement.getSchema().findTable(type);

    // The subtype is set on the schema element returned by findTable and then copied onto a newly
    // created source object.
    if( subtype !=null && subtype.length() > 0)
           schema.setSubTypeName(subtype);
    String repoType = schema.getRepoType();
    //Lets find this guy in the cache and if he does not exist by chance create a new one
    SchemaInstance sourceParent = (SchemaInstance)cache.queryFromCache(type,name);
    // The lookup is by type and name, so one cached object can be the source of many instances;
    // each call appends another entry even for a pair already recorded.
    if(sourceParent == null) {
         Repository repository = RepositoryFactory.getRepository(repoType);
         sourceParent = repository.createSchemaInstance(getSchemaInstance(),schema,element,4,null,cache);
         sourceParent.setSubType(schema.getSubTypeName());
    }
    getSourceParentScope().add(sourceParent);
    //Add this guy to the children's list of sources
    sourceParent.getSourceChildScope().add(this);

    //Now iterate thru the child nodes to pick up any source scopes and
    //populate the references
    for( Node child = element.getFirstChild(); child != null; child=child.getNextSibling())
      if( child.getNodeName().equals("source-scope") )
        sourceParent.loadSourceScope((Element)child,cache);

  }

  /**
   * Reads a dependent attribute from the XML attributes of its element. The lookup uses the
   * element name but the result is stored under the column's name, so a repeated load reuses the
   * instance only when both names agree.
   */
  private void loadDependency(Node child,String name, SchemaColumnElement attribute,String repoType)
   {
    AttributeDataInstance attributeDataInstance =
      (AttributeDataInstance)attributeDataInstances.get(name);

    if( attributeDataInstance==null) {
        attributeDataInstance = new AttributeDataInstance(schemaInstance, attribute);
    }
      attributeDataInstance.populateSourceDependency(child.getAttributes(),repoType); 
    getAttributeDataInstances().put(attribute.getName(), attributeDataInstance);
  }

  /**
   * Loads one child element. A child already stored under the same key is merged with the XML;
   * otherwise the child table's repository creates a new child, passing 2 and parentName, which is
   * attached to this instance and indexed by key or id. An unknown tag fails with a DDMException.
   */
  public void loadChildData(Element element,String parentName,Cache cache) throws DDMException
  {
    SchemaInstance schemaInstance = null;

    String type = element.getTagName();

    SchemaElement schemaElement = (SchemaElement)getSchemaElement().getSchema().findTable(type);

    if (schemaElement==null)
      throw new DDMException("Unknown tag " + type + " recieved.");

    String name = null;

    // The key is "<table name>.<name attribute>" for tables that carry a name, "<table
    // name>.child" for OneToOne tables and null otherwise. Example: table T with name attribute a
    // gives "T.a".
    if( schemaElement.isNamePresent() )
        name = schemaElement.getName()+"."+element.getAttribute("name");
    else
        if( schemaElement instanceof OneToOne )
            name = schemaElement.getName() + "." + "child" ;

    // By Java precedence the middle test reads: not an SDC child, or this instance is not XML
    // created and its SDK_TYPE value is S. So SDC children are matched to existing ones only on
    // such instances and SDL children never are. An unmatched child is created anew; if its key
    // already exists, the new child replaces the old one in childrenNames while both stay in
    // children.
    if (name != null 
            &&  (getSchemaElement().getSchema().findTableByName("SDC")==null  || !type.equals(getSchemaElement().getSchema().findTableByName("SDC").getXmlTag())
               || getState()!=2 
               && "S".equals(((AttributeDataInstance)attributeDataInstances.get("SDK_TYPE")).getValue()))
            && (getSchemaElement().getSchema().findTableByName("SDL")==null || !type.equals(getSchemaElement().getSchema().findTableByName("SDL").getXmlTag())))
      schemaInstance = (SchemaInstance)getChildrenNames().get(name);

    if (schemaInstance!=null) {    

      schemaInstance.mergeWithXML(element,cache);

    }  else {

     String repoType = schemaElement.getRepoType();
     Repository repository = RepositoryFactory.getRepository(repoType);
     SchemaInstance attributeInstance = repository.createSchemaInstance(getSchemaInstance(),schemaElement,element,2,parentName,cache);

    attributeInstance.setParent( this);
    this.getChildren().add(attributeInstance);
     // Children with neither a key nor an id can be reached only through the children set.
     if(name!=null)
      this.getChildrenNames().put(name,attributeInstance);
    else
        if( attributeInstance.getId() != null  )
            this.getChildrenNames().put(attributeInstance.getId(),attributeInstance);
    }
    return;
  }


    /**
     * Labels for this object
     */
    @Override
    public String getDisplayValue() {
        return displayValue;
    }

    public void setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }

    public String getFileName() {
        return fileName;
    }

    /** This function returns a true value if this node has any named
     * child elements
     * @return boolean true or false depending on whether there are any children
     */
    public boolean isPopulated() {
        // Counts only keyed children, so an instance whose children all lack both name and id
        // reports false.
        return childrenNames.size() > 0;
    }


    /** Function to return a target node instance
     * @param schemaName The name of the schema type
     * @param objectname The name of the object to retrieve
     * @return SchemaInstance The instance that is a child of this node
     */
    public SchemaInstance findNamedChild(String schemaName, String objectname) {
        if (getChildrenNames()==null)
            return null;
        // The key format matches the one built by loadChildData and setParentForChildren, with the
        // table name as schemaName.
        return (SchemaInstance)getChildrenNames().get(schemaName+"."+objectname);
    }    
    
    
    /**
     * Finds a child stored under its id, as loadChildData stores unnamed children; the same map
     * also holds name keys, so any key can be passed here.
     */
    public SchemaInstance findInternalChild(String internalid) {
        if (getChildrenNames()==null)
            return null;
        else {          
            return (SchemaInstance)getChildrenNames().get(internalid);
        }
    }

    /** Function to generate a displayable string used for informative purposes
     * @return String the string describing this object
     */
    public String getInformativeString() {
        // Joins the XML tag with name, key and state parts. The name part appears only for tables
        // that carry a name and the key part only when an identifier is set. Example: tag T, name
        // a, key 7 and state 3 give "T(name=a)(key=7)(MERGED)"; any state outside 1 to 3 adds
        // nothing.
        SchemaElement schema = schemaElement;
        String nameStr = "";
        String keyStr = "";
        String stateStr = "";

        if (schema.isNamePresent()) {
            nameStr = "(name="+getDisplayValue()+")";
        }
        if (getUniqueIdentifier()!=null) {
            keyStr = "(key="+getUniqueIdentifier()+")";
        }
        switch (getState()) {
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
        return schema.getXmlTag()+nameStr+keyStr+stateStr;
    }

    /**
     * Finds the last-update column first by the name built from the upper-cased table name, so
     * table abc gives "ABC_UPDATE", and then by scanning for a column flagged as last updated,
     * where the last match in HashMap order wins. With neither it returns the current time.
     * oldValue selects the stored value instead of the new value.
     */
    public Date getLastUpdate(boolean oldValue) {
        AttributeDataInstance attribute = (AttributeDataInstance)attributeDataInstances.get(schemaElement.getName().toUpperCase()+"_UPDATE");
        if (attribute==null) {
             Set<String> keyset = attributeDataInstances.keySet();
             Iterator<String> iter = keyset.iterator();
             while (iter.hasNext()) {
                 String attribName = iter.next();
                        AttributeDataInstance attributeDataInstance = (AttributeDataInstance)attributeDataInstances.get(attribName);
                        SchemaColumnElement schemaColumnElement  = (SchemaColumnElement)attributeDataInstance.getAttributeElement();
                        if ( schemaColumnElement.isLastUpdated() ){
                            attribute = attributeDataInstance;
                        }
              }
        }
        if (attribute==null)
            return new Timestamp(System.currentTimeMillis());

        if ( oldValue ){
           // Values of type utildate, or values that are already Dates, are returned as Date; the
           // rest are cast to Timestamp.
           if ("utildate".equals(attribute.getAttributeElement().getType())   || attribute.getValue() instanceof Date) { 
             return (Date) attribute.getValue();
           } else {
             return (Timestamp) attribute.getValue();
           }
        } else {
           if ("utildate".equals(attribute.getAttributeElement().getType())   || attribute.getValue() instanceof Date){
                return (Date)attribute.getNewValue();
           } else {
                return (Timestamp)attribute.getNewValue();
           }
        }

    }

    /**
     * Builds the import tree for this object and its scope children. The object itself qualifies
     * only when XML created or merged and, in selection view, is in the current selection, or,
     * outside it, is not. It is also returned when any scope child is, with those children
     * attached, so objects that do not qualify can still appear as containers; null means nothing
     * in the subtree is shown.
     */
    public RootObject showInImport(Collection<RootObject> currentSelection, boolean selectionView) {
        RootObject r = Utility.getSimpleRootObject(this);
        boolean shown = false;
        if ( getState()==3 ||  getState()==2)
           if ( (selectionView && currentSelection.contains(r)) || ( !selectionView && !currentSelection.contains(r))){
                shown = true;
           }
        Collection<RootObject> retchilds = new HashSet<RootObject>();
        for (Iterator<SchemaInstance> iter = getChildScope().iterator(); iter.hasNext(); ) {
            SchemaInstance child =  iter.next();
            RootObject croot = child.showInImport(currentSelection, selectionView);
            if (croot!=null) {
                retchilds.add(croot);
            }
        }
        if (retchilds.size()>0) {
            shown=true;
            r.setChilds(retchilds);
        }
        if (shown)
            return r;
        else
            return null;
    }

    /**
     * Loads children from the database at most once. An instance that already has children returns
     * before the state check; otherwise only a database-created instance may populate. For each
     * child table, rows matched on its parent-dependency column and this object's unique
     * identifier are filtered by version, added and given this instance as parent.
     */
    public void populateChildren(Cache cache) throws DDMException {

        //Nothing to do when the children are already populated
        if ( children!=null && children.size()>0)
            return;

         List<SchemaElement> childElementlist = this.schemaElement.getChildren();

         if ( state!=1) 
             throw new DDMException("Population can be done in DBCreated Mode Only");

         String version = null;
         // For SDK rows whose SDK_TYPE is not S, the active version is read so that only children
         // of that version are kept; in every other case version stays null and nothing is
         // filtered.
         if ( getSchemaElement().getName().equals("SDK") ){
             if ( ! ((AttributeDataInstance)attributeDataInstances.get("SDK_TYPE")).getValue().equals("S") ){
                   AttributeDataInstance attributeDataInstance = ((AttributeDataInstance)attributeDataInstances.get("SDK_ACTIVE_VERSION"));
                   if (attributeDataInstance!=null) {
                      if (attributeDataInstance.getValue()!=null)
                            version = attributeDataInstance.getValue().toString();
                       SchemaFacade.exp.info("Active Version "+version+" will be exported.");
                   }
             }
         }

         for (Iterator iterator=childElementlist.iterator();iterator.hasNext();)  {

            SchemaElement childElement = (SchemaElement) iterator.next();

            //The repository of the child table creates the child instances
            String repositoryType = childElement.getRepoType();
            Repository repository = RepositoryFactory.getRepository(repositoryType);

            String keyColumn = null;
            if ( childElement.getParentDependency()!=null ) {
                keyColumn = childElement.getParentDependency().getName();
            }
            // Non-importable tables and, with an LDAP data provider, tables not enabled for OIM
            // Express are skipped entirely.
            if("non-importable".equals(childElement.getObjectType()))
                continue;
            if (OIMEnv.isLDAPDataProvider() && !childElement.isOIMExpressEnable() )
                continue;
            // The last argument is true when the child table is not this object's own table.
            List<SchemaInstance> childList = repository.createChildrenSchemaInstance(this.getSchemaInstance(), childElement, keyColumn, getUniqueIdentifier(), childElement.getParent().getName(),!childElement.getName().equals(this.getSchemaElement().getName()),cache);

             if (childList !=null && childList.size()>0)  {                
                removeInstanceForSomeSpecificTable(childList, version);
                children.addAll(childList);
                setParentForChildren(childList);
             }
         }          
    }
    

    
    /*
    Remove SDC, SDL and SDH children whose version differs from the
    export version.
    */
    private void removeInstanceForSomeSpecificTable(List<SchemaInstance> childList,String version){
        // A child whose version column is missing leaves newVersion null, which never equals the
        // export version, so it is removed as well. With no export version nothing is removed.
        // Example: export version 3 keeps an SDC row with SDC_VERSION 3 and removes one with 2.
        if ( childList.size()>0 ){
           for ( Iterator<SchemaInstance> iter = childList.iterator(); iter.hasNext();){
               SchemaInstance instance = iter.next();
               if ( version!=null && instance.getSchemaElement().getName().equals("SDC") ){
                    String newVersion = null;
                    if (instance.getAttributeDataInstances().get("SDC_VERSION")!=null)
                        newVersion = ((AttributeDataInstance)instance.getAttributeDataInstances().get("SDC_VERSION")).getValue().toString();
                    if ( !version.equals(newVersion) ){
                        iter.remove();
                    }
               }
                
               if ( version!=null && instance.getSchemaElement().getName().equals("SDL") ){
                    String newVersion = null;
                    if (instance.getAttributeDataInstances().get("SDL_CURRENT_VERSION")!=null)
                        newVersion = ((AttributeDataInstance)instance.getAttributeDataInstances().get("SDL_CURRENT_VERSION")).getValue().toString();
                    if ( !version.equals(newVersion) ){
                        iter.remove();
                    }
               }
                
               if ( version!=null && instance.getSchemaElement().getName().equals("SDH") ){
                    String newVersion = null;
                    if (instance.getAttributeDataInstances().get("SDH_PARENT_VERSION")!=null)
                        newVersion = ((AttributeDataInstance)instance.getAttributeDataInstances().get("SDH_PARENT_VERSION")).getValue().toString();
                    if ( !version.equals(newVersion) ){
                        iter.remove();
                    }
               } 
           }
        }
    }

    /**
     * Keys database-loaded children as "<table>.<display value>", or as "<table>.child" for
     * OneToOne tables without one. Unlike loadChildData no id key is used, so other unnamed
     * children stay out of childrenNames, and a later child with the same key replaces the earlier
     * entry.
     */
    private void setParentForChildren(List<SchemaInstance> childvalue) {
        for(Iterator iter = childvalue.iterator();iter.hasNext();) {
            SchemaInstance childInstance = (SchemaInstance)iter.next();;
            childInstance.setParent(this);
            if( childInstance.getDisplayValue()!=null)
                childrenNames.put(childInstance.getSchemaElement().getName()+"."+childInstance.getDisplayValue(), childInstance);
            else
                if( childInstance.getSchemaElement() instanceof com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.OneToOne )
                  childrenNames.put(childInstance.getSchemaElement().getName()+".child", childInstance);
        }
    }

    public tcTableDataObj getDataObject() {
        return dataobj;
    }
    public void setDataObject(tcTableDataObj dataObject) {
        this.dataobj = dataObject;
    }
    public void removeDataObject() {
        this.dataobj = null;
    }

    public void setFormVersion(int sdl_version)  {
        formVersion = sdl_version;
    }

    public int getFormVersion() {
        return formVersion;
    }

    /**
     * Any other case throws, including an XML-created instance that already holds a real key;
     * registering the same row twice keeps one entry, since waiters is a set.
     */
    public void registerWaiter(SchemaInstance currentRow) throws DDMException {
        //Waiters are accepted only by XML created objects without a key or merged objects without a form version
        if ((getState() == 2 && getUniqueIdentifier().equals("-1"))
        || (getState() == 3 && getFormVersion()==0))
            waiters.add(currentRow);
        else
            throw new DDMException("Object "+getInformativeString()+" cannot accept waiters at the current stage");
    }

    public HashMap<SchemaInstance, SchemaInstance> getUnresolvedprereqs() {
        return unresolvedprereqs;
    }

    /**
     * The attribute's prerequisite flag decides between the two maps; each map keeps only the
     * latest entry per row.
     */
    public void addUnresolvedDependency(SchemaInstance tab, AttributeDataInstance attributeDataInstance) {
        if (attributeDataInstance.getAttributeElement().isPrerequisite()) {
            unresolvedprereqs.put(tab, attributeDataInstance);
        }
        else
            unresolvedpostreqs.put(tab, attributeDataInstance);
    }

    /**
     * Data-based dependencies always count as prerequisites.
     */
    public void addUnresolvedDependency(SchemaInstance tab, DataBasedDependencyInstance dep) {
        unresolvedprereqs.put(tab, dep);
    }

    public HashMap<SchemaInstance, SchemaInstance> getUnresolvedpostreqs() {
        return unresolvedpostreqs;
    }

    /**
     * Returns a new map holding the same attribute objects, so adding or removing keys on it
     * leaves this instance unchanged, while changes to the attribute objects themselves are
     * shared.
     */
    public Map<String, AttributeDataInstanceIntf> getAttributeValueMap() {
        Map<String, AttributeDataInstanceIntf> map = new HashMap<String, AttributeDataInstanceIntf>();
        Set set = attributeDataInstances.keySet();
        for (Iterator iter = set.iterator();iter.hasNext(); ) {
            String element = (String)iter.next();
            AttributeDataInstanceIntf attributeDataInstance = (AttributeDataInstanceIntf)attributeDataInstances.get(element);
            map.put(element, attributeDataInstance);
        }
        return map;
    }

    /**
     * Copies the children into a new list in their insertion order.
     */
    public List<SchemaInstanceIntf> getChildrenList() {
        List<SchemaInstanceIntf> set = new ArrayList<SchemaInstanceIntf>();
        for (Iterator iter = children.iterator();iter.hasNext(); ) {
            SchemaInstanceIntf schemaInstanceIntf = (SchemaInstanceIntf)iter.next();
            set.add(schemaInstanceIntf);
        }
        return set;
    }

    /**
     * Copies the parent scope set, not the tree parent returned by getParent.
     */
    public List<SchemaInstanceIntf> getParentList() {
        List<SchemaInstanceIntf> set = new ArrayList<SchemaInstanceIntf>();
        for (Iterator iter = parentScope.iterator();iter.hasNext(); ) {
            SchemaInstanceIntf schemaInstanceIntf = (SchemaInstanceIntf)iter.next();
            set.add(schemaInstanceIntf);
        }
        return set;
    }

    public SchemaElementIntf getMetaData() {
        return schemaElement;
    }
    
    private String mdsPath = null;

    public String getMdsPath() {
        return mdsPath;
    }

    public void setMdsPath(String mdsPath) {
        this.mdsPath = mdsPath;
    }

    private String mdsFile = null;

    public String getMdsFile() {
        return mdsFile;
    }

    public void setMdsFile(String mdsFile) {
        this.mdsFile = mdsFile;
    }
    
    public String getTableName(){
        return getSchemaElement().getName();
    }
    
    /**
     * True for every object type except relation, compared without regard to case.
     */
    public boolean isUniqueValueOrIdPresent() {
        if ( !getSchemaElement().getObjectType().equalsIgnoreCase("relation")) {
            return true;
        }
        return false;
    }

    public boolean isNonImportTask() {
        return nonImportTask;
    }

    public void setNonImportTask(boolean nonImportTask) {
        this.nonImportTask = nonImportTask;
    }

    public boolean isNonDeleteTask() {
        return nonDeleteTask;
    }

    public void setNonDeleteTask(boolean nonDeleteTask) {
        this.nonDeleteTask = nonDeleteTask;
    }

    public AttributeDataInstance getColumn(String colName) {
        return attributeDataInstances.get(colName);
    }

    /**
     * Returns the live values view of the attribute map, so removals through it change this
     * instance.
     */
    public Collection<AttributeDataInstance> getColumns() {
        return attributeDataInstances.values();
    }
}
