/*
 * Shared base for typed data providers, offering helpers that read names and values out of nested
 * SearchCriteria trees, that filter an entity's attribute definitions from the configuration
 * service into updatable or creatable sets, and that report the edition selected by the
 * editionOverride system property. Checked configuration exceptions are rethrown as
 * OIMRuntimeException with the original as cause, so subclasses need not declare them.
 */
package oracle.iam.ui.platform.model.common;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.configservice.api.Constants;
import oracle.iam.configservice.exception.AccessDeniedException;
import oracle.iam.configservice.exception.ConfigManagerException;
import oracle.iam.configservice.exception.NoSuchEntityException;
import oracle.iam.configservice.vo.AttributeDefinition;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.utils.SearchCriteriaUtils;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

public abstract class AbstractDataProvider<T extends ModelAdapterBean> implements DataProvider<T> {

  private static final long          serialVersionUID = 1L;
  private static ADFLogger           logger           = LoggerUtils.createLogger();

  protected AbstractDataProvider() {

  }

  // Walks the chain of second arguments looking for attrName as a first argument
  protected boolean isSearchCriteriaAttrPresent(SearchCriteria criteria, String attrName) {

    boolean retVal = false;

    if (criteria == null || attrName==null)
      return retVal;

    // Only second-argument links are followed, so a match is found only along that spine of the
    // tree; a name nested under a first argument that is itself a SearchCriteria is not seen.
    do {
      Object firstArgument = criteria.getFirstArgument();
      Object secondArgument = criteria.getSecondArgument();
     
      if (attrName.equals(firstArgument)) {
        retVal = true;
        break;
      }
     
      if (secondArgument instanceof SearchCriteria ) {
      criteria = (SearchCriteria) secondArgument;
      } else {
        break;
      }
     
    }while(true);
      
    return retVal;
    
  }
  
  protected Object getCriteriaAttrValue(SearchCriteria criteria, String... attrNames) {

   
    if (criteria == null || attrNames.length==0)
      return null;

    // Names are tried in the order given and the first one present wins; the value is whichever
    // argument is not the name, so both name-first and value-first criteria work. Example:
    // criteria with first argument "Last Name" and second "Smith", queried for ("First Name",
    // "Last Name"), returns "Smith".
    for (String attrName : attrNames) {
      SearchCriteria retCriteria = getAttrCriteria(criteria, attrName);

      if (retCriteria != null) {
        Object firstArgument = retCriteria.getFirstArgument();
        Object secondArgument = retCriteria.getSecondArgument();
        if (attrName.equals(firstArgument))
          return secondArgument;
        if (attrName.equals(secondArgument))
          return firstArgument;
      }
    }
    
    return null;
    
  }

  protected SearchCriteria getAttrCriteria(SearchCriteria criteria, String attrName) {

    SearchCriteria retCriteria = null;
    
    if (criteria == null || attrName==null)
      return retCriteria ;
    
    Object firstArgument = criteria.getFirstArgument();
    Object secondArgument = criteria.getSecondArgument();
    
    // A node matches when either argument equals the name; otherwise the search goes depth-first,
    // first-argument subtree before second, returning the first match or null.
    if (attrName.equals(firstArgument)  || attrName.equals(secondArgument)) {
      return criteria;                          
    }
     
    if (firstArgument instanceof SearchCriteria ) {
    retCriteria = getAttrCriteria((SearchCriteria) firstArgument, attrName);
    }
     
    if (retCriteria==null && secondArgument instanceof SearchCriteria ) {
      retCriteria = getAttrCriteria((SearchCriteria) secondArgument, attrName);
    }     

    return retCriteria;
    
  }
  
  protected String getCriteriaValue(SearchCriteria searchCriteria, String name) {

    SearchCriteria nameCriteria = SearchCriteriaUtils.findCriteriaWithName(searchCriteria, name);
    String value = null;
    Object valueArg = null;
    if (nameCriteria != null) {
      valueArg = nameCriteria.getSecondArgument();
      // The second argument of the matched criteria is taken as its value and converted with
      // toString; every call is logged at info level.
      value = valueArg.toString();
    }

    logger.info("getCritiriaValue returning " + value);

    return value;

  }



  protected Map<String, AttributeDefinition> getIdentityUpdateableAttributes(Constants.Entity entity) {

    Map<String, AttributeDefinition> attrMap = null;
    Map<String, AttributeDefinition> entityReturnAttrsMap = new HashMap<String, AttributeDefinition>();
        
    
    try {
      attrMap = OIMClientFactory.getConfigManager().getAttributes(entity);
      
      
      Set<String> attKeys = attrMap.keySet();
      
      for (String attr : attKeys) {
        AttributeDefinition attDef = attrMap.get(attr);
        // Updatable attributes exclude any that are system-controlled, read-only or not visible;
        // the result is a new map keyed like the configuration map.
        if (attDef.isSystemControlled() || attDef.isReadOnly() || !attDef.isVisible()) {
          continue;
        }
        entityReturnAttrsMap.put(attr, attrMap.get(attr));
      }
       
      return  entityReturnAttrsMap;
      
    }
    catch (NoSuchEntityException e) {
      throw new OIMRuntimeException(e);
    }
    catch (AccessDeniedException e) {
      throw new OIMRuntimeException(e);
    }
    catch (ConfigManagerException e) {
      throw new OIMRuntimeException(e);
    }

    
  }





  protected Map<String, AttributeDefinition> getIdentityCreatableAttributes(Constants.Entity entity) {

    Map<String, AttributeDefinition> attrMap = null;
    Map<String, AttributeDefinition> entityReturnAttrsMap = new HashMap<String, AttributeDefinition>();
        
    
    try {
      attrMap = OIMClientFactory.getConfigManager().getAttributes(entity);
      
      
      Set<String> attKeys = attrMap.keySet();
      
      for (String attr : attKeys) {
        AttributeDefinition attDef = attrMap.get(attr);
        // Unlike the updatable set, read-only attributes are kept here; only system-controlled and
        // invisible ones are dropped.
        if (attDef.isSystemControlled() || !attDef.isVisible()) {
          continue;
        }
        entityReturnAttrsMap.put(attr, attrMap.get(attr));
      }
       
      return  entityReturnAttrsMap;
      
    }
    catch (NoSuchEntityException e) {
      throw new OIMRuntimeException(e);
    }
    catch (AccessDeniedException e) {
      throw new OIMRuntimeException(e);
    }
    catch (ConfigManagerException e) {
      throw new OIMRuntimeException(e);
    }

    
  }


  
  /**
   * Is this xe mode
   */
  protected boolean isXEMode() {
    return (getEditionOverride().equalsIgnoreCase("xe"));
  }

  /**
   * Is this EE mode
   */
  protected boolean isEEMode() {
    return (getEditionOverride().equalsIgnoreCase("ee"));
  }
  
  /**
   * The property is read on every call and defaults to ee; comparisons ignore case, so any value
   * other than xe or ee makes both isXEMode and isEEMode false.
   */
  private String getEditionOverride() {
    String editionOverride = System.getProperty("editionOverride");
      if (editionOverride == null) {
        editionOverride = "ee";
      }
      return editionOverride;
  }

 

}
