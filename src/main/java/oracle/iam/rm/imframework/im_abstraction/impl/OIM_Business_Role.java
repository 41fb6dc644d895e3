package oracle.iam.rm.imframework.im_abstraction.impl;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcColumnNotFoundException;
import Thor.API.tcResultSet;

import java.util.Map;

import oracle.iam.rm.imframework.im_abstraction.Business_Role;
import oracle.iam.rm.imframework.im_abstraction.RoleType;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This is an OIM-specific implementatin of the Business_Role interface in the Identity Authority package.
 * A Business Role corresponds to an OIM group.
 * 
 */
public class OIM_Business_Role extends AbstractOIMRole implements Business_Role {

    static final Log LOG =
        LogFactory.getLog(loadClass("oracle.iam.rm.imframework.im_abstraction.impl.OIM_Business_Role"));


    /**
     * Package-private, so roles are built inside this package, normally through
     * AbstractOIMRole.createRoleAbstraction, which picks the subclass by role type.
     */
    OIM_Business_Role() {
        super();
        orm_roleType = RoleType.BUSINESS;
    }

    /**
     * Populates internal attribute fields of the concrete subclass of abstract role class
     * from OIM Group attributes. It requires a call to impl object utilities to resolve
     * remaining attributes in the OIM group.
     * @param OIM group attributes returned from OIM
     */     
    protected void instantiateRoleAbstraction(tcResultSet groupsOIM)
    throws tcAPIException, tcColumnNotFoundException {

        // The row count is checked first; more than one row is logged as an error and fewer than
        // one as info, and in either case the role is left unpopulated.
        int rowCount = groupsOIM.getRowCount();
        if (rowCount > 1) {
            LOG.error("Found  " + rowCount + " multiple groups for Business Role");
            return;
        } else if (rowCount < 1) {
            LOG.info("No OIM Group found as Business Role component");
            return;
        }

        // The key and attributes are read from the single returned row.
        groupsOIM.goToRow(0);
        long returnedGroupKey = groupsOIM.getLongValue("Groups.Key");
        setIMGroupKey(returnedGroupKey);

        // get all attributes of Groups  from OIM
        Map attributes = getGroupAttributes(groupsOIM, returnedGroupKey);
        // set all OIM Business Role attributes, just as super method does, to be in the expected place in the superclass
        setAttributes(attributes);
        LOG.info("Business Role: " + toString());
    } // instantiateRoleAbstraction(tcResultSet)
        
    /**
     * Used to build the logger; a missing class surfaces as NoClassDefFoundError with the
     * ClassNotFoundException as its cause.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }    
}
