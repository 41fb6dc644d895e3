/*
 * A plain serializable bean holding one manager's name, service name, url and two flags. Setters
 * fill it on one side and getters read it on the other; no value is checked.
 */
package com.selmedor.xl.remotemanager;

import java.io.Serializable;

/**
 * What the admin client knows of one remote manager server (an SVR row of the "Remote Manager"
 * type and its service name and url properties); it is sent to the server, which checks whether the
 * manager answers.
 */
public class RMSData implements Serializable {

    /**
     * Fixed, so a copy written by the client reads back on the server as long as both sides have
     * this class with the same id.
     */
    private static final long serialVersionUID = 1L;

    private String rmName;
    private String serviceName;
    private String url;
    private boolean running;
    private boolean itResource;

    public void setRmName(String rmName) {
        this.rmName = rmName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isITResource() {
        return itResource;
    }
}
