package com.selmedor.xl.client.events.RemoteEvents;

import java.io.Serializable;

/**
 * An event handler's piece of work that is sent to the event daemon of another host and run there
 * (tcBaseEvent.invokeRemote); it travels by value.
 */
public interface tcRemoteEvent extends Serializable
{
}
