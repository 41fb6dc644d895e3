/*
 * Builds the approver-role abstraction from an OIM group query result: the constructor fixes the
 * role type, and instantiateRoleAbstraction accepts exactly one group row, records its key, then
 * loads that group's attributes and stores them before logging the populated role.
 */
package oracle.iam.rm.imframework.im_abstraction.impl;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcColumnNotFoundException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.tcResultSet;

import java.util.Map;

import oracle.iam.rm.imframework.im_abstraction.Approver_Role;
import oracle.iam.rm.imframework.im_abstraction.RoleType;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OIM_Approver_Role extends AbstractOIMRole implements Approver_Role {

    final static Log LOG = LogFactory.getLog(OIM_Approver_Role.class);
    
    /**
     * Package-private, so only classes in this package can create it; the inherited role type is
     * set to APPROVER here rather than passed in.
     */
    OIM_Approver_Role() {
      orm_roleType = RoleType.APPROVER;
    }
    
    
    
    /**
     * Checks the row count before reading the key from the result set's current row. Both count
     * branches log and throw, so processing only continues with exactly one group row.
     */
    @Override
    protected void instantiateRoleAbstraction( tcResultSet groupsOIM)
        throws tcAPIException, tcColumnNotFoundException, tcGroupNotFoundException {
    
      
        
        int rowCount = groupsOIM.getRowCount();
       if(rowCount > 1) {
          LOG.error("Found  " + rowCount + " multiple groups for Approver Role component");
          throw new tcAPIException("Found " + rowCount + " multiple groups for Approver Role component");
       } else if (rowCount < 1) {
           LOG.error("No OIM Group found as Approver Role component");
           throw new tcAPIException("No OIM Group found as Approver Role component");
       }
        
        // The key comes from the result set's current row as a long and is used twice, once stored
        // on the role and once passed to the attribute lookup.
        long returnedGroupKey = groupsOIM.getLongValue("Groups.Key");
        
        setIMGroupKey(returnedGroupKey);
       
       
       
       Map attributes  = getGroupAttributes(groupsOIM,  returnedGroupKey);

       setAttributes(attributes);

       // Logged only after both the key and the attributes have been set.
       LOG.info("OIM Approver Role: " + this.toString());
    
  }


}
