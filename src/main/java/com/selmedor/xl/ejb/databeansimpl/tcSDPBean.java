/*
 * Session bean for tcSDP rows; SDP_initialize casts the table data object to tcSDP and hands it
 * the profile name, description and committer bytes unchanged.
 */
package com.selmedor.xl.ejb.databeansimpl;

public class tcSDPBean extends tcTableDataObjectBase implements javax.ejb.SessionBean {

    public tcSDPBean() {
        super("tcSDP");
    }

    public void SDP_initialize(String profileName, String profileDescription, byte[] profileLastCommitedBy) {
        ((com.selmedor.xl.dataobj.tcSDP) getTableDataobj()).SDP_initialize(profileName, profileDescription, profileLastCommitedBy);
    }


    public void ejbCreate()
        throws javax.ejb.CreateException {
        super.ejbCreate();
    }
}
