/*
 * Stands in for the group communication library's (JavaGroups) message: the object set on it is
 * carried as its serialized bytes (getBuffer), the way the scheduler's cluster service sends a
 * ScheduleTaskEventInfo and its listener reads it back.
 */
package org.javagroups;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Message {

    private byte[] buffer;

    public Message() {
    }

    public void setObject(Serializable obj) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(obj);
            out.close();
            buffer = bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot serialize " + obj, e);
        }
    }

    public byte[] getBuffer() {
        return buffer;
    }
}
