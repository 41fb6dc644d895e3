package com.selmedor.xl.gui.base;

import com.selmedor.xl.gui.core.tcServiceFormCore;

/**
 * A main form panel that renders a service, delegating to a tcServiceFormCore.
 */

public abstract class tcServicePanel extends tcfrmMain implements tcServiceForm {
    /**
     * Created at field initialisation so the constructor can install it as the form core before
     * any subclass code runs.
     */
    private tcServiceFormCore ioServiceFormCore = new tcServiceFormCore(this);

    public tcServicePanel() {
        setFormCore(ioServiceFormCore);
    } // tcServicePanel

    public tcServicePanel(tcBaseForm poBaseForm) {
        this();
        setParentWindow(poBaseForm);
        // A service panel opened from another form does not offer the table window.
        setTableWindowEnabled(false);
    } // tcServicePanel

    /**
     * The service core is destroyed before the superclass tears down the form.
     */
    public void destroy() {
        if (ioServiceFormCore != null) {
            ioServiceFormCore.destroy();
            ioServiceFormCore = null;
        }

        super.destroy();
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

    public void setOrcKey(String psOrcKey) {
        ioServiceFormCore.setOrcKey(psOrcKey);
    }

    public String getOrcKey() {
        return ioServiceFormCore.getOrcKey();
    }

    /**
     * Sets the client's OBI key. If set, this will make sure the resulting
     * service shows up in the Client's task lists.
     */
    public void setObiKey(String psObiKey) {
        ioServiceFormCore.setObiKey(psObiKey);
    }

    public String getObiKey() {
        return ioServiceFormCore.getObiKey();
    }

    /**
     * Sets the client's package holder key. Used to make sure todos appear on client's task
     * list.
     */
    public void setPkhKey(String psPkhKey) {
        ioServiceFormCore.setPkhKey(psPkhKey);
    }

    public String getPkhKey() {
        return ioServiceFormCore.getPkhKey();
    }

    /**
     * Allows the client to set the USR Key in case we are coming from a Package
     * instance or a Toolbox event without a package instance.
     */
    public void setUsrKey(String psUsrKey) {
        ioServiceFormCore.setUsrKey(psUsrKey);
    }

    public String getUsrKey() {
        return ioServiceFormCore.getUsrKey();
    }

    /**
     * This method will set the current parent of this orc we will create. (Really for a comment orc).
     *
     * @param psOrcParent the parent ORC key
     */
    public void setParentOrcKey(String psOrcParent) {
        ioServiceFormCore.setParentOrcKey(psOrcParent);
    }

    public String getParentOrcKey() {
        return ioServiceFormCore.getParentOrcKey();
    }

    /**
     * This method will set whether an orc is "finished" in the case that
     * we have a comment orc (null orc req) or in the case we are being
     * used in an interactive package with keep open (1 orc req).
     */
    public void setOrcRequiredComplete(int psOrcReqdComplete) {
        // Per the description above, a comment ORC uses the null setting and an interactive
        // package kept open uses 1.
        ioServiceFormCore.setOrcRequiredComplete(psOrcReqdComplete);

    }

    public int getOrcRequiredComplete() {
        return ioServiceFormCore.getOrcRequiredComplete();
    }


    /**
     * Whether the orc is created automatically.
     *
     * @return always true
     */
    public boolean createOrcAuto() {
        // Always true, whatever the keys set on this panel.
        return true;
    }

} // tcServicePanel
