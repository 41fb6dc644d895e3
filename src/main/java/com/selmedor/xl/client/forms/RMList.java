/*
 * Holds a service name, a host name, a running flag and an IT-resource flag, set by the
 * constructor and read through getters; the fields are package-visible and not final.
 */
package com.selmedor.xl.client.forms;

class RMList
{
    String isService;
    String isHost;
    boolean ibRunning;
    boolean ibITResource;

    RMList(String psService, String psHost, boolean pbRunning, boolean pbITResource)
    {
        isService = psService;
        isHost = psHost;
        ibRunning = pbRunning;
        ibITResource = pbITResource;
    }

    String getService()
    {
        return isService;
    }

    String getHost()
    {
        return isHost;
    }

    boolean isRunning()
    {
        return ibRunning;
    }

    boolean isITResource()
    {
        return ibITResource;
    }
}
