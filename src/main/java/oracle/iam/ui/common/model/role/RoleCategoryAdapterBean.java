/*
 * Adapter bean for a role category that holds an Identity and lazily builds an empty RoleCategory
 * when none has been set. Unlike the role bean, the empty category is seeded only with the
 * attributes the configuration service reports as searchable, each set to null.
 */
package oracle.iam.ui.common.model.role;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oracle.iam.configservice.api.ConfigManager;
import oracle.iam.configservice.api.Constants;
import oracle.iam.configservice.exception.AccessDeniedException;
import oracle.iam.configservice.exception.ConfigManagerException;
import oracle.iam.configservice.exception.NoSuchEntityException;
import oracle.iam.identity.rolemgmt.vo.RoleCategory;
import oracle.iam.identity.vo.Identity;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.IdentityModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.jbo.Row;

public class RoleCategoryAdapterBean extends IdentityModelAdapterBean {
    private static final long serialVersionUID = 1L;

    /**
     * Stays null until setIdentity or the first getIdentity call; RoleCategoryDataProvider sets it
     * from search results and reads it when creating or updating.
     */
    private Identity identity;

    public RoleCategoryAdapterBean() {
        super();
    }

    public RoleCategoryAdapterBean(Row r) {
        super(r);
    }

    public RoleCategoryAdapterBean(Row row, boolean deferChildren) {
        super(row, deferChildren);
    }

    public void setIdentity(Identity identity) {
        this.identity = identity;
    }

    /**
     * Caches the built category so later calls return the same object.
     */
    public Identity getIdentity() {
        if (identity == null) {
            identity = getRoleCategoryIdentity();
        }
        return identity;
    }

    /**
     * Returns a new category or throws OIMRuntimeException wrapping a configuration-service
     * failure, never null; an empty searchable list gives a category with no attributes.
     */
    private RoleCategory getRoleCategoryIdentity() {
        RoleCategory roleCategory = new RoleCategory(new HashMap<String, Object>());
        ConfigManager configManager = OIMClientFactory.getConfigManager();
        List<String> roleCategorysAttrsFromConfigSer = new ArrayList<String>();
        try {
            roleCategorysAttrsFromConfigSer = configManager.getSearchableAttributes(Constants.Entity.ROLE_CATEGORY);
            for (String attr : roleCategorysAttrsFromConfigSer) {
                roleCategory.setAttribute(attr, null);
            }
            return roleCategory;
        } catch (NoSuchEntityException e) {
            throw new OIMRuntimeException(e);
        } catch (AccessDeniedException e) {
            throw new OIMRuntimeException(e);
        } catch (ConfigManagerException e) {
            throw new OIMRuntimeException(e);
        }
    }

    public Constants.Entity getEntityType() {
        return Constants.Entity.ROLE_CATEGORY;
    }

}
