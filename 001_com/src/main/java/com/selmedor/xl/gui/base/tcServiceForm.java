package com.selmedor.xl.gui.base;

/**
 * Form that loads from one of several keys, each passed as a string.
 */
public interface tcServiceForm extends tcForm
{

    public abstract void loadForOrc(String s);

    public abstract void loadForObi(String s);

    public abstract void loadForOrd(String s);

    public abstract void loadForAct(String s);

    public abstract void setTosKey(String s);

    public abstract void setPkgKey(String s);

    public abstract void setPackageInstanceKey(String s);

    public abstract void setOrcKey(String s);

    public abstract void setObiKey(String s);

    public abstract void setUsrKey(String s);

    public abstract void setPkhKey(String s);

    public abstract void setParentOrcKey(String s);

    public abstract void setOrcRequiredComplete(int i);

    /**
     * The two panels shown here answer true.
     */
    public abstract boolean createOrcAuto();
}
