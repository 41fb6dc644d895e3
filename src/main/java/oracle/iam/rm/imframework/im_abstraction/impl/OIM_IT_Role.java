package oracle.iam.rm.imframework.im_abstraction.impl;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcColumnNotFoundException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.tcResultSet;

import java.util.Map;

import oracle.iam.rm.imframework.im_abstraction.IT_Role;
import oracle.iam.rm.imframework.im_abstraction.RoleType;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This is an OIM-specific implementatin of the IT_Role interface in the Identity Authority package.
 * An IT Role corresponds to an OIM group associated with an Access Policy, i.e. one that is being
 * constrained by the entitlements applied by that Access Policy. Thus all the members of
 * this group will have the same entitlements as long as they are part of the OIM group.
 * 
 */
public class OIM_IT_Role extends AbstractOIMRole implements IT_Role {

    static final Log LOG =
        LogFactory.getLog(loadClass("oracle.iam.rm.imframework.im_abstraction.impl.OIM_IT_Role"));

    /**
     * Package-private; the role type is fixed here as IT.
     */
    OIM_IT_Role() {
        super();
        orm_roleType = RoleType.IT;
    }
    
    /**
     * Meant to add a privilege object to this Role; currently does nothing.
     * @param reference to the privilege object
     */     
    public void assignPrivilege(String privilegeID) {
    }

    /**
     * Meant to remove a privilege object from this Role; currently does nothing.
     * @param reference to the privilege object
     */     
    public void removePrivilege(String privilegeID) {
    }

    /**
     * Populates internal attribute fields of the concrete subclass of abstract role class
     * from OIM Group attributes. It requires a call to impl object utilities to resolve
     * remaining attributes in the OIM group.
     * @param OIM group attributes returned from OIM
     */     
    protected void instantiateRoleAbstraction(tcResultSet groupsOIM)
    throws tcAPIException, tcColumnNotFoundException, tcGroupNotFoundException {
        // Get the corresponding Access Policy and Access Policy components of this group (one group per policy)
        // Only one Group should be returned from the query.
        groupsOIM.goToRow(0);
        // Only row 0 is read; any other groups in the result are ignored.
        long returnedGroupKey = groupsOIM.getLongValue("Groups.Key");
        setIMGroupKey(returnedGroupKey);
        tcResultSet accessPoliciesOIM;
        // Uses groupUtil from AbstractOIMRole, so it must be set before this method is called.
        accessPoliciesOIM = groupUtil.getAssignedProvisionPolicies(returnedGroupKey);
        int policyCountForGroup = accessPoliciesOIM.getRowCount();
        // Attributes are set only when exactly one policy matches; with zero or several,
        // setAttributes is never called and the role keeps its previous attributes.
        if (policyCountForGroup > 1) 
            LOG.error("Found  " + policyCountForGroup +
                                " multiple policies for " + returnedGroupKey);
        else if (policyCountForGroup < 1)
            LOG.info("No Access Policy found (yet) as ITRole component for group key " + returnedGroupKey +
                                       ".\nOne should be created and assigned to this new group.");
        else {
            accessPoliciesOIM.goToRow(0);
            long returnedAccessPolicyKey = accessPoliciesOIM.getLongValue("Access Policies.Key");

            // get all attributes of Groups and Policies from OIM
            Map attributes = getGroupAttributes(groupsOIM, returnedGroupKey);
            // set all OIM Policy attributes, just as super method does, to be in the expected place in the superclass
            // @to-do: set all the other Access Policy attributes, if they're of any use...
            attributes.put("AccessPolicyKey", new Long(returnedAccessPolicyKey));
            attributes.put("AccessPolicyName", accessPoliciesOIM.getStringValue("Access Policies.Name"));
            attributes.put("AccessPolicyNote", accessPoliciesOIM.getStringValue("Access Policies.Note"));
            setAttributes(attributes);
        }
        LOG.info("IT Roles: " + toString());
    } // instantiateRoleAbstraction(tcResultSet)

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }    
}
