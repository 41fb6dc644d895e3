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

/**
 * The approver-role variant of AbstractOIMRole. Its fields are filled from a group result set.
 */
public class OIM_Approver_Role extends AbstractOIMRole implements Approver_Role {

    final static Log LOG = LogFactory.getLog(OIM_Approver_Role.class);
    
    /**
     * Fixes the role type at construction, before any result set is read.
     */
    OIM_Approver_Role() {
      orm_roleType = RoleType.APPROVER;
    }
    
    
    
    /**
     * Reads the key from the result set's current row before checking the row count, so the count
     * checks do not guard that read. Both count branches only log, and processing continues with
     * that key.
     */
    @Override
    protected void instantiateRoleAbstraction( tcResultSet groupsOIM)
        throws tcAPIException, tcColumnNotFoundException, tcGroupNotFoundException {
    
      
        
        long returnedGroupKey = groupsOIM.getLongValue("Groups.Key");
        
        setIMGroupKey(returnedGroupKey);
        
        int rowCount = groupsOIM.getRowCount();
       if(rowCount > 1) {
          LOG.error("Found  " + rowCount + " multiple groups for " + returnedGroupKey);
       } else if (rowCount < 1) {
           LOG.error("No OIM Group found as Approver Role component for group key " + returnedGroupKey);
       }
       
       
       
       // The attributes are looked up by the key read above, and that key is also what
       // setIMGroupKey stored.
       Map attributes  = getGroupAttributes(groupsOIM,  returnedGroupKey);

       setAttributes(attributes);

       LOG.info("OIM Approver Role: " + this.toString());
    
  }


}
