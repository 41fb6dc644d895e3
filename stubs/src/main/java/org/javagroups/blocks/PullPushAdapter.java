/*
 * Stands in for the group communication library's (JavaGroups) adapter that hands a channel's
 * messages to a listener: once started, each message the channel receives goes to the listener,
 * until it is stopped.
 */
package org.javagroups.blocks;

import org.javagroups.Channel;
import org.javagroups.MessageListener;

public class PullPushAdapter {

    private final Channel channel;
    private final MessageListener listener;

    public PullPushAdapter(Channel channel, MessageListener listener) {
        this.channel = channel;
        this.listener = listener;
    }

    /**
     * Only registers the listener; JavaGroups' adapter pulls on its own thread.
     */
    public void start() {
        channel.setListener(listener);
    }

    public void stop() {
        channel.setListener(null);
    }
}
