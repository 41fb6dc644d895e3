/*
 * Top-level bean tying one connector together: it holds a Form, Resource, ITResourceDef, Proces,
 * EventHandler and ScheduleTask, plus a database string, description and user group name. Five
 * boolean switches cover reconciliation, provisioning, trusted recon, status recon and auto
 * adapters. Lookup objects collect in their own list, which is filled one at a time through
 * addLookupCode. Nothing here checks that the parts agree with each other or that any of them are
 * set, so readers must allow for null object references.
 */
package com.selmedor.xl.gc.util.oximmodel;

import java.util.ArrayList;
import java.util.List;

public class ConnectorDefn {
    private Form frm;
    private Resource res;
    private ITResourceDef iTResDef;
    private Proces prs;
    private EventHandler evtHdlr;
    private String database; //should this be an object?
    private String description;
    private ScheduleTask schTask;
    /**
     * These five flags start false because they are Java boolean defaults, and they stay false
     * until their setters are called.
     */
    private boolean reconEnabled;
    private boolean provEnabled;
    private boolean trustedRecon;
    private boolean autoAdapterFlag;
    private boolean statusRecon;

    /**
     * Stays null until the first addLookupCode call creates it, so a connector with no lookups
     * reports null and not an empty list.
     */
    private List lookupCodes; //list of all Lookup objects
    private String userGroupName;
    


    public void setForm(Form _frm) {
        frm = _frm;
    }

    public void setResource(Resource _res) {
        res = _res;
    }

    public void setITResourceDef(ITResourceDef _iTResDef) {
        iTResDef = _iTResDef;
    }

    public void setProces(Proces _prs) {
       prs = _prs;
    }

    public void setEventHandler(EventHandler _evtHdlr) {
        evtHdlr = _evtHdlr;
    }

    public void setDatabase(String _database) {
        database = _database;
    }

    public void setDescription(String _description) {
       description = _description;
    }

    public void setScheduleTask(ScheduleTask _schTask) {
        schTask = _schTask;
    }

    public Form getForm() {
        return frm;
    }

    public Resource getResource() {
        return res;
    }

    public ITResourceDef getITResourceDef() {
        return iTResDef;
    }

    public Proces getProces() {
       return prs;
    }

    public EventHandler getEventHandler() {
        return evtHdlr;
    }

    public String getDatabase() {
        return database;
    }

    public String getDescription() {
        return description;
    }

    public ScheduleTask getScheduleTask() {
        return schTask;
    }

    public boolean isReconEnabled() {
        return reconEnabled;
    }

    public void setReconEnabled(boolean isReconEnabled) {
        this.reconEnabled = isReconEnabled;
    }

    /**
     * Creates the backing ArrayList on first use and then appends. Duplicates are kept, and a null
     * argument is stored as an element.
     */
    public void addLookupCode(Lookup lookUpCode) {
        if (lookupCodes == null) lookupCodes = new ArrayList();
        lookupCodes.add(lookUpCode);
    }

    /**
     * Returns the live list, or null if addLookupCode was never called, so callers must check for
     * null before looping.
     */
    public List getLookupCodes() {
        return lookupCodes;
    }

    public String getUserGroupName() {
        return userGroupName;
    }

    public void setUserGroupName(String userGroupName) {
        this.userGroupName = userGroupName;
    }

    public boolean isTrustedRecon() {
        return trustedRecon;
    }

    public void setTrustedRecon(boolean trustedRecon) {
        this.trustedRecon = trustedRecon;
    }

    public boolean isStatusRecon() {
        return statusRecon;
    }

    public void setStatusRecon(boolean statusRecon) {
        this.statusRecon = statusRecon;
    }

    public boolean isAutoAdapterFlag() {
        return autoAdapterFlag;
    }

    public void setAutoAdapterFlag(boolean autoAdapterFlag) {
        this.autoAdapterFlag = autoAdapterFlag;
    }

    public boolean isProvEnabled() {
        return provEnabled;
    }

    public void setProvEnabled(boolean provEnabled) {
        this.provEnabled = provEnabled;
    }
    
    
    
    
    


}
