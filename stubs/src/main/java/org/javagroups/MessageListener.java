/*
 * Stands in for the group communication library's (JavaGroups) message listener, as the
 * scheduler's ScheduleTaskEventListener implements it.
 */
package org.javagroups;

public interface MessageListener {

    void receive(Message msg);

    byte[] getState();

    void setState(byte[] state);
}
