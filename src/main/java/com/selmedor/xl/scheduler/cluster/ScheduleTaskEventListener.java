/*
 * Receives scheduler cluster messages and stops the named task on this node when asked. receive
 * passes the raw message bytes to readEventInfo, which rebuilds a ScheduleTaskEventInfo while
 * refusing every class except that type and String. A STOP status then hands the task name to
 * SchedulerClusterService.stopLocalTask. An unreadable, wrong-typed or null payload becomes null
 * and is ignored after logging, so it never reaches the stop path.
 */
package com.selmedor.xl.scheduler.cluster;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

import org.javagroups.Message;
import org.javagroups.MessageListener;

public class ScheduleTaskEventListener implements MessageListener {
	private static Logger logger = Logger.getLogger("Xellerate.Scheduler");
	byte[] state;

	public void receive(Message msg) {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","receive/ScheduleTaskEventListener"));
		ScheduleTaskEventInfo scheduletaskevent = readEventInfo(msg.getBuffer());
		// The status compare is case-sensitive and tolerates a null status; only the exact "STOP"
		// stops a task, and any other status is dropped.
		if (scheduletaskevent != null && "STOP".equals(scheduletaskevent.status)) {
			SchedulerClusterService.stopLocalTask(scheduletaskevent.taskName);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","receive/ScheduleTaskEventListener"));
	}

	private static ScheduleTaskEventInfo readEventInfo(byte[] buffer) {
		if (buffer == null) return null;
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new ByteArrayInputStream(buffer)) {
				// Only these two class names resolve; any other class in the stream raises
				// InvalidClassException, which the catch below turns into a null result.
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					String name = desc.getName();
					if (ScheduleTaskEventInfo.class.getName().equals(name)) return ScheduleTaskEventInfo.class;
					if (String.class.getName().equals(name)) return String.class;
					throw new InvalidClassException(name, "Unexpected class in scheduler cluster message");
				}
				protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
					throw new InvalidClassException("Unexpected proxy class in scheduler cluster message");
				}
			};
			Object received = in.readObject();
			// A stream holding a bare String passes the class checks, so this type test still
			// returns null for it.
			return (received instanceof ScheduleTaskEventInfo) ? (ScheduleTaskEventInfo) received : null;
		} catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","receive/ScheduleTaskEventListener",e.getMessage()),e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ioe) {
				}
			}
		}
	}

	/**
	 * Returns whatever setState last stored; receive neither reads nor writes this field.
	 */
	public byte[] getState() {
		return state;

	}
	public void setState(byte[] state) {
		this.state = state;
	}
}
