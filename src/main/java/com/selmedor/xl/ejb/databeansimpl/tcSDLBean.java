/*
 * Session bean for tcSDL rows whose SDL_initialize passes loadedBy, taskName and the key bytes
 * unchanged to the tcSDL data object.
 */
package com.selmedor.xl.ejb.databeansimpl;

public class tcSDLBean extends tcTableDataObjectBase implements javax.ejb.SessionBean {

    public tcSDLBean() {
        super("tcSDL");
    }

    public void SDL_initialize(String loadedBy, String taskName, byte[] key) {
        ((com.selmedor.xl.dataobj.tcSDL) getTableDataobj()).SDL_initialize(loadedBy, taskName, key);
    }


    public void ejbCreate()
        throws javax.ejb.CreateException {
        super.ejbCreate();
    }
}
