/*
 * Stands in for the group communication library's (JavaGroups) channel error, as the scheduler's
 * cluster service (SchedulerClusterService) catches it.
 */
package org.javagroups;

public class ChannelException extends Exception {

    public ChannelException(String message) {
        super(message);
    }
}
