/*
 * Extends tcForm with methods that load the form for a single string key, and setters that store
 * keys and related values on the form. createOrcAuto returns a boolean.
 */
package com.selmedor.xl.gui.base;

public interface tcServiceForm extends tcForm
{

    public abstract void loadForOrc(String psOrcKey);

    public abstract void loadForObi(String psObiKey);

    public abstract void loadForOrd(String psOrdKey);

    public abstract void loadForAct(String psActKey);

    /**
     * Every setter takes a string key except setOrcRequiredComplete, which takes an int.
     */
    public abstract void setTosKey(String psTosKey);

    public abstract void setPkgKey(String psPkgKey);

    public abstract void setPackageInstanceKey(String psPkgInstance);

    public abstract void setOrcKey(String psOrcKey);

    public abstract void setObiKey(String psObiKey);

    public abstract void setUsrKey(String psUsrKey);

    public abstract void setPkhKey(String psPkhKey);

    public abstract void setParentOrcKey(String psOrcParent);

    public abstract void setOrcRequiredComplete(int psOrcReqdComplete);

    public abstract boolean createOrcAuto();
}
