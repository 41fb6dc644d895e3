/*
 * Contract for a named handler: the caller passes the data provider and the triggering data
 * object, and gets back an int status.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.xl.dataaccess.tcDataProvider;

/**
 * An event handler a data object runs at one of its trigger points (adapter glue classes, the
 * handlers of the EVT table). run returns the handler's status code.
 */
public interface tcEvent {

    public String getEventName();

    public int run(tcDataProvider dataBase, tcDataObj dataObject);
}
