/*
 * Declares a single callback through which listeners receive status events.
 */
package com.selmedor.xl.server;

import java.util.EventListener;

public abstract interface tcStatusListener extends EventListener
{
    public abstract void statusEvent(tcStatusEvent event);
}
