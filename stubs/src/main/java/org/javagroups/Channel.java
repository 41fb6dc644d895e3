/*
 * Stands in for the group communication library's (JavaGroups) channel, with the members the
 * scheduler's cluster service calls. Here the group is the channels of this JVM connected under
 * the same group name: a message sent on one is handed to the listener of each of the others (and
 * to its own too, unless option LOCAL is set off).
 */
package org.javagroups;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Channel {

    /** Option: whether a channel receives the messages it sends itself. */
    public static final int LOCAL = 3;

    private static final Map<String, List<Channel>> groups = new HashMap<String, List<Channel>>();

    private String group;
    private boolean local = true;
    private MessageListener listener;

    public void setOpt(int option, Object value) {
        if (option == LOCAL) {
            local = ((Boolean) value).booleanValue();
        }
    }

    public void connect(String groupName) throws ChannelException {
        synchronized (groups) {
            if (group != null) {
                throw new ChannelException("Channel already connected to " + group);
            }
            List<Channel> members = groups.get(groupName);
            if (members == null) {
                members = new ArrayList<Channel>();
                groups.put(groupName, members);
            }
            members.add(this);
            group = groupName;
        }
    }

    public void close() {
        synchronized (groups) {
            if (group != null) {
                groups.get(group).remove(this);
                group = null;
            }
        }
    }

    /**
     * Delivery here is synchronous, on the sender's thread and within this JVM; JavaGroups sends
     * through the group's network stack and hands messages to receivers on its own threads.
     */
    public void send(Message msg) throws ChannelException {
        List<Channel> receivers;
        synchronized (groups) {
            if (group == null) {
                throw new ChannelException("Channel not connected");
            }
            receivers = new ArrayList<Channel>(groups.get(group));
        }
        for (Channel c : receivers) {
            MessageListener l = c.listener;
            if (l != null && (c != this || local)) {
                l.receive(msg);
            }
        }
    }

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }
}
