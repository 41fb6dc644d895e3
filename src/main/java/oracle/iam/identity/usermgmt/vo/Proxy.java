/*
 * Keeps a proxy's row values in the inherited map; reads go by column name through
 * Relationship.getAttribute.
 */
package oracle.iam.identity.usermgmt.vo;

import java.util.HashMap;

import oracle.iam.identity.vo.Relationship;

/**
 * A proxy of a user (a PXD row): its attributes under the column names (pxd_key, pxd_start_date,
 * pxd_end_date, pxd_update, pxd_status, pxd_relationship) and the proxy user's usr_login.
 */
public class Proxy extends Relationship {

    public Proxy(HashMap<String, Object> attributes) {
        super(attributes);
    }
}
