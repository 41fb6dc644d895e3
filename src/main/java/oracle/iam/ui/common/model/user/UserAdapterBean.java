package oracle.iam.ui.common.model.user;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.iam.configservice.api.ConfigManager;
import oracle.iam.configservice.api.Constants;
import oracle.iam.configservice.exception.AccessDeniedException;
import oracle.iam.configservice.exception.ConfigManagerException;
import oracle.iam.configservice.exception.NoSuchEntityException;
import oracle.iam.configservice.vo.AttributeDefinition;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.identity.vo.Identity;
import oracle.iam.ui.common.model.multi.MultiRepresentedAdapterBean;
import oracle.iam.ui.common.model.multi.MultiValuedAdapterBean;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.IdentityModelAdapterBean;
import oracle.iam.ui.platform.model.common.ModelAccessorAttr;
import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.jbo.Row;

/**
 * This class extends the IdentityModelAdapterBean class, and represents a View / ViewObject adapter bean
 * for the Oracle Identity object.
 *
 */
public class UserAdapterBean extends IdentityModelAdapterBean {
    
    private static final long serialVersionUID = 1L;
    
    // Attribute to hold the User Identity instance to be used
    private Identity identity;
    
    @ModelAttr
    private String organizationName;
    
    @ModelAccessorAttr(type=MultiValuedAdapterBean.class)
    private List<MultiValuedAdapterBean> multiValuedAttributes;
    
    @ModelAccessorAttr(type=MultiRepresentedAdapterBean.class)
    private List<MultiRepresentedAdapterBean> multiRepresentedAttributes;
    
    @ModelAttr
    private String accountStatus;
    
    /**
     * Manager Name for the user
     */
    @ModelAttr
    private String userManagerName;
    
    /**
     * User Display Locale information
     */
    @ModelAttr
    private String displayLocale;
    
    /**
     * Organization Name for the user
     */
    @ModelAttr
    private String usr_organization_name;
    
    /**
     * Manager Login for the user
     */
    @ModelAttr
    private String usr_manager_login;
    
    /**
     * Default Constructor
     */
    public UserAdapterBean() {
        super();
    }
    
    /**
     * Constructor that takes a Row 
     * 
     * @param row 
     */
    public UserAdapterBean(Row row) {
       super(row);
    }
    
    /**
     * Constructor that takes a Row and a flag to indicate if child objects should be delayed
     * 
     * @param row 
     * @param delayChildren
     */
    public UserAdapterBean(Row row, boolean delayChildren) {
       super(row, delayChildren);
    }
    
    /**
     * This method initializes the identity instance to the identity passed
     */
    public void setIdentity(Identity identity) {
        // A null argument clears the identity, so the next getIdentity call builds a fresh one
        // from the configured attributes.
        this.identity = identity;
    }
    
    /**
     * This method returns the identity instance wrapped by the adapter bean
     */
    public Identity getIdentity() {
        // The identity is built on first access and kept. Later calls return the same instance
        // until setIdentity replaces it, and this method never returns null because
        // getUserIdentity either returns a User or throws.
        if (this.identity == null) {
            this.identity = getUserIdentity();
        }
        
        return this.identity;
    }

    private User getUserIdentity() {
        User retVal = new User(Constants.Entity.USER.getValue());
        
        ConfigManager configManager = OIMClientFactory.getConfigManager();
                
        try {
            // The attribute definitions configured for the USER entity supply the key set of the
            // new identity.
            Map<String,AttributeDefinition> attributes = configManager.getAttributes(Constants.Entity.USER);
            
            HashMap<String,Object> identityAttrMap = new HashMap<String,Object>();
            
            // When no definitions come back, the identity is still created, with an empty
            // attribute map.
            if (attributes != null) {
                Set<String> attrNames = attributes.keySet();
                
                for (String attr : attrNames) {
                    // Each configured attribute name is entered with a null value, so the identity
                    // has every key present but no values set.
                    identityAttrMap.put(attr, null);
                }
            }
            
            retVal = new User(Constants.Entity.USER.getValue(), identityAttrMap);
            
            return retVal;
        } catch (NoSuchEntityException e) {
            // The checked configuration exceptions are rethrown unchecked, so callers of
            // getIdentity do not have to declare them.
            throw new OIMRuntimeException(e);
        } catch (AccessDeniedException e) {
            throw new OIMRuntimeException(e);
        } catch (ConfigManagerException e) {
            throw new OIMRuntimeException(e);
        }
    }
    
    /**
     * This method checks if the object passed as a parameter is equal to the current
     * instance
     */
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof UserAdapterBean)) {
            return false;
        }
        
        UserAdapterBean other = (UserAdapterBean)object;
        
        // Two beans are equal when both have no identity, or when both identities hold equal "User
        // Login" values. The identity field is read directly rather than through getIdentity, so a
        // bean that has not built its identity yet only equals another bean without one.
        if (identity == null ? other.identity != null : other.identity == null || !sameLogin(identity.getAttribute("User Login"), other.identity.getAttribute("User Login"))) {
            return false;                    
        }
        return true;
    }

    private static boolean sameLogin(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
    
    /**
     * Generates the hash code for this object instance
     */
    public int hashCode() {
        final int PRIME = 37;
        int result = 1;
        // The hash is built from the "User Login" value only, as equals compares. For example,
        // a bean with no identity gives 37 * 1 + 0 = 37.
        Object login = identity == null ? null : identity.getAttribute("User Login");
        result = PRIME * result + (login == null ? 0 : login.hashCode());
        return result;
    }
    
    /**
     * Sets the organization name
     */
    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    /**
     * Gets the organization name
     */
    public String getOrganizationName() {
        return this.organizationName;
    }
    
    /**
     * Sets the list of multi valued attribute adapter beans
     */
    public void setMultiValuedAttributes(List<MultiValuedAdapterBean> multiValuedAttributes) {
        this.multiValuedAttributes = multiValuedAttributes;
    }

    /**
     * Retrieves the list of multi valued adapter beans
     */
    public List<MultiValuedAdapterBean> getMultiValuedAttributes() {
        return multiValuedAttributes;
    }
    
    /**
     * Sets the list of multi represented attribute beans
     */
    public void setMultiRepresentedAttributes(List<MultiRepresentedAdapterBean> multiRepresentedAttributes) {
        this.multiRepresentedAttributes = multiRepresentedAttributes;
    }

    /**
     * Retrieves the list of multi represented adapter beans
     */
    public List<MultiRepresentedAdapterBean> getMultiRepresentedAttributes() {
        return multiRepresentedAttributes;
    }
    
    /**
     * Retrieve a sublist of MultiValuedAdapterBean for the specified attribute
     * @param attributeName the name of the attribute to search for
     * @return a sublist of MultiValuedAdapterBeans
     */
    public List<MultiValuedAdapterBean> getMultiValuedAttributesForAttribute(String attributeName) {
        // The result is always a new list, never null, and changing it does not change the bean's
        // own list.
        List<MultiValuedAdapterBean> subList = new ArrayList<MultiValuedAdapterBean>();
        
        // When no multi valued beans are set, the result is an empty list.
        if (multiValuedAttributes != null) {
            for (MultiValuedAdapterBean bean: multiValuedAttributes) {
                // Matching is by the bean's attribute name, and the original order of the beans is
                // kept.
                if (bean.getAttribute().equals(attributeName)) {
                    subList.add(bean);
                }
            }
        }
        return subList;
    }
    
    /**
     * Retrieve a sublist of MultiRepresentedAdapterBean for the specified attribute
     * @param attributeName the name of the attribute to search for
     * @return a sublist of MultiRepresentedAdapterBeans
     */
    public List<MultiRepresentedAdapterBean> getMultiRepresentedAttributesForAttribute(String attributeName) {
        // The result is always a new list, never null, and changing it does not change the bean's
        // own list.
        List<MultiRepresentedAdapterBean> subList = new ArrayList<MultiRepresentedAdapterBean>();
        
        // When no multi represented beans are set, the result is an empty list.
        if (multiRepresentedAttributes != null) {
            for (MultiRepresentedAdapterBean bean: multiRepresentedAttributes) {
                // Matching is by the bean's attribute name, and the original order of the beans is
                // kept.
                if (bean.getAttribute().equals(attributeName)) {
                    subList.add(bean);
                }
            }
        }
        return subList;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public Constants.Entity getEntityType() {
        // This bean always reports the USER entity, the same entity whose attributes
        // getUserIdentity loads.
        return Constants.Entity.USER;
    }

    public void setUserManagerName(String userManagerName) {
        this.userManagerName = userManagerName;
    }

    public String getUserManagerName() {
        return userManagerName;
    }

    public void setDisplayLocale(String displayLocale) {
        this.displayLocale = displayLocale;
    }

    public String getDisplayLocale() {
        return displayLocale;
    }

    public void setUsr_manager_login(String usr_manager_login) {
        this.usr_manager_login = usr_manager_login;
    }

    public String getUsr_manager_login() {
        return usr_manager_login;
    }

    public void setUsr_organization_name(String usr_organization_name) {
        this.usr_organization_name = usr_organization_name;
    }

    public String getUsr_organization_name() {
        return usr_organization_name;
    }
}
