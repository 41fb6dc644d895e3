package com.selmedor.xl.gui.base;

import com.selmedor.xl.gui.core.tcServiceFormCore;

/**
 * This class represents a simple tab panel that renders a service.
 */

public abstract class tcServiceTabPanel extends tcfrmTabPanelMain implements tcServiceForm {
    /**
     * Created at field initialisation so the constructor can install it as the form core.
     */
    private tcServiceFormCore ioServiceFormCore = new tcServiceFormCore(this);

    public tcServiceTabPanel() {
        setFormCore(ioServiceFormCore);
    } // tcServiceTabPanel

    public tcServiceTabPanel(tcBaseForm poBaseForm) {
        // The no-argument constructor runs first so the form core is in place before the parent
        // window is set.
        this();
        setParentWindow(poBaseForm);
    } // tcServiceTabPanel

    /**
     * Only the service core is released here; the superclass destroy() is not called.
     */
    public void destroy() {
        if (ioServiceFormCore != null) {
            ioServiceFormCore.destroy();
            ioServiceFormCore = null;
        }
    } // destroy()

    /**
     * Allows service window to return the callor's ORC Key
     */
    public void loadForOrc(String psOrcKey) {
        ioServiceFormCore.loadForOrc(psOrcKey);
    }


    /**
     * Allows service window to return the callers OBI Key
     */
    public void loadForObi(String psObiKey) {
        ioServiceFormCore.loadForObi(psObiKey);
    }

    /**
     * Allows service window to return the callers ORD key.
     */
    public void loadForOrd(String psOrdKey) {
        ioServiceFormCore.loadForOrd(psOrdKey);
    }

    /**
     * Allows the service window to return the callers ACT key (either
     * an event package or a process).
     */
    public void loadForAct(String psActKey) {
        ioServiceFormCore.loadForAct(psActKey);
    }

    /**
     * Allows the client to set the TOS Key in case we are coming from a Package
     * instance -
     */
    public void setTosKey(String psTosKey) {
        ioServiceFormCore.setTosKey(psTosKey);
    }

    public String getTosKey() {
        return ioServiceFormCore.getTosKey();
    }

    public void setPkgKey(String psPkgKey) {
        ioServiceFormCore.setPkgKey(psPkgKey);
    }

    public String getPkgKey() {
        return ioServiceFormCore.getPkgKey();
    }

    /**
     * Allows the client to set the Package Instance in case we are coming from a
     * Package instance
     */
    public void setPackageInstanceKey(String psPkgInstance) {
        ioServiceFormCore.setPackageInstanceKey(psPkgInstance);
    }

    public String getPackageInstanceKey() {
        return ioServiceFormCore.getPackageInstanceKey();
    }

} // tcServiceTabPanel
