/*
 * Stands in for the group communication library's (JavaGroups) channel made from a protocol stack
 * description; in this JVM no network stack is built (see Channel), so the description is not used.
 */
package org.javagroups;

public class JChannel extends Channel {

    public JChannel(String properties) throws ChannelException {
    }
}
