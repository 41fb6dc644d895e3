/*
 * Wraps one organization as a row bean for the organization key lookup. The organization is either
 * handed in through setIdentity, which the search provider does for each hit, or built on the
 * first getIdentity call when none was set. The built value is an empty Organization whose
 * attribute map holds a null entry for each attribute name the config manager reports for the
 * organization entity. The result is cached in the field, so later calls return the same object.
 * Config service failures surface as OIMRuntimeException.
 */
package oracle.iam.ui.common.model.lookupcode.org;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import oracle.iam.configservice.api.ConfigManager;
import oracle.iam.configservice.api.Constants;
import oracle.iam.configservice.exception.AccessDeniedException;
import oracle.iam.configservice.exception.ConfigManagerException;
import oracle.iam.configservice.exception.NoSuchEntityException;
import oracle.iam.configservice.vo.AttributeDefinition;
import oracle.iam.identity.orgmgmt.vo.Organization;
import oracle.iam.identity.vo.Identity;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.IdentityModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.jbo.Row;

public class LookupOrgKeyAdapterBean
  extends IdentityModelAdapterBean
{
  private static final long serialVersionUID = 1L;
  /**
   * Null until setIdentity is called or getIdentity builds the empty template, and then reused for
   * the bean's lifetime.
   */
  private Identity org;
  
  public LookupOrgKeyAdapterBean() {}
  
  public LookupOrgKeyAdapterBean(Row row)
  {
    super(row);
  }
  
  public LookupOrgKeyAdapterBean(Row row, boolean deferChildren)
  {
    super(row, deferChildren);
  }
  
  public void setIdentity(Identity identity)
  {
    org = identity;
  }
  
  public Identity getIdentity()
  {
    // Lazy build: beans filled by the search provider already hold an organization and never reach
    // the config service here.
    if (org == null) {
      org = getOrganizationIdentity();
    }
    return org;
  }
  
  /**
   * Builds an empty organization carrying every configured organization attribute with a null value.
   */
  private Organization getOrganizationIdentity()
  {
    Organization retVal = new Organization();
    ConfigManager configManager = OIMClientFactory.getConfigManager();
    try
    {
      Map<String, AttributeDefinition> attributes = configManager.getAttributes(Constants.Entity.ORGANIZATION);
      HashMap<String, Object> identityAttrMap = new HashMap<>();
      // With no attribute definitions the map stays empty, and the organization is still built,
      // just with no attribute keys.
      if (attributes != null)
      {
        Set<String> attrNames = attributes.keySet();
        for (String attr : attrNames)
        {
          // Null values register each attribute name without giving it a value.
          identityAttrMap.put(attr, null);
        }
      }
      retVal = new Organization(Constants.Entity.ORGANIZATION.getValue(), identityAttrMap);
    }
    catch (NoSuchEntityException e)
    {
      throw new OIMRuntimeException(e);
    }
    catch (AccessDeniedException e)
    {
      throw new OIMRuntimeException(e);
    }
    catch (ConfigManagerException e)
    {
      throw new OIMRuntimeException(e);
    }
    return retVal;
  }
  
  public Constants.Entity getEntityType()
  {
    return Constants.Entity.ORGANIZATION;
  }
}
