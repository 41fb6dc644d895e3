/*
 * Represents one user as a map of attributes, using the factory only to reach the group utility.
 * addRole fetches the group utility from the factory, wraps it in GroupOperationsWrapper and adds
 * this user to the given group. Every failure is logged and rethrown as a RuntimeException. The
 * user key is read from the "UserKey" attribute, so setAttributes must come before getID, toString
 * or addRole, and setFactory must come before addRole.
 */
package oracle.iam.rm.imframework.im_abstraction.impl;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcGroupOperationsIntf;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import oracle.iam.rm.imframework.im_abstraction.IM_Factory;
import oracle.iam.rm.imframework.im_abstraction.ORM_RoleIntf;
import oracle.iam.rm.imframework.im_abstraction.Resource;
import oracle.iam.rm.imframework.im_abstraction.User;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OIM_User implements User
{

  /**
   * Null until setAttributes is called. The "UserKey" entry must hold a Long for getID to work.
   */
  private Map attributes=null;
  private IM_Factory factory=null;
  /**
   * Written by setID and used only in addRole's error log messages. getID does not read this
   * field.
   */
  private long ID;
  
  public void addRole(long groupID)
  {
    tcGroupOperationsIntf groupUtil;
    // The utility is looked up under OIM_Factory.GROUP_UTILITY in the factory's
    // implementation-specific map, so a null factory fails here before any group call is made.
    groupUtil=new GroupOperationsWrapper((tcGroupOperationsIntf)factory.getImplementationSpecificObjects().get(OIM_Factory.GROUP_UTILITY));
    
    try
    {
      // The member ID passed is the "UserKey" attribute value, not the ID field.
      groupUtil.addMemberUser(groupID,getID());
      LOG.info("Apparent success adding "+this.getID()+" to role [using group ID] "+groupID);
    }
    catch (tcAPIException e)
    {
      // Exceptions are logged and rethrown unchecked, so callers see that the assignment failed.
      LOG.error("OIM API exception: "+e, e);
      throw new RuntimeException("OIM API exception adding user to group "+groupID, e);
    }
    catch (tcGroupNotFoundException e)
    {
      LOG.error("OIM error finding group "+groupID+" (trying to assign to user "+this.ID+" (OIM Error) "+e);
      throw new RuntimeException("OIM error finding group "+groupID, e);
    }
    catch (tcUserNotFoundException e)
    {
      LOG.error("OIM couldn't find user: "+this.ID+" (trying to assign to group "+groupID+" (OIM Error) "+e);
      throw new RuntimeException("OIM couldn't find user for group "+groupID, e);
    }
    
    
  }

  public Set getResources()
  {
    return null;
  }

  public Resource getResource(String resourceID)
  {
    return null;
  }

  public Set getRoles()
  {
    return null;
  }

  public ORM_RoleIntf getRole(long roleID)
  {
    return null;
  }

  public boolean isInRole(long roleID)
  {
    return false;
  }

  public void removeRole(long roleID)
  {
    
  }

  public Map getAttributes()
  {
    return attributes;
  }

  public void setAttributes(Map attributes)
  {
    this.attributes = attributes;
  }
  
  public String toString()
  {
    StringBuffer buf=new StringBuffer();
    String key;
    Map.Entry mapEntry;
    Iterator iter;
    // Throws NullPointerException if setAttributes was never called.
    Set keys=attributes.entrySet();
    
    iter=keys.iterator();
    while(iter.hasNext())
    {
      mapEntry=(Map.Entry)iter.next();
      // Keys are cast to String, so a non-String key throws ClassCastException. Each entry adds
      // one "key value" line, so {UserKey=5} gives "UserKey 5\n".
      key=(String)mapEntry.getKey();
      
      buf.append(key+" "+attributes.get(key)+"\n");
    }
    
    return buf.toString();
  }

  public void setFactory(IM_Factory factory)
  {
    this.factory=factory;
  }

  public long getID()
  {
    // A missing "UserKey" entry gives a NullPointerException on unboxing, and a non-Long value
    // gives a ClassCastException.
    return ((Long)this.attributes.get("UserKey")).longValue();
  }

  public void setID(long ID)
  {
    this.ID=ID;
  }

  static final Log LOG = LogFactory.getLog(OIM_User.class);
  
}
