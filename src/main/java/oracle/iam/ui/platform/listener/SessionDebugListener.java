/*
 * Logs HTTP session creation and destruction, with a running count of live sessions and how long
 * each session lasted. sessionCreated stores the start time and current count under the session
 * id, and sessionDestroyed removes that record to report the session's index and lifespan.
 */
package oracle.iam.ui.platform.listener;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

public class SessionDebugListener implements HttpSessionListener {

	private int sessionCount = 0;

	private Map<String, SessionData> sessionMap = new HashMap<String, SessionData>();

	private static ADFLogger logger = LoggerUtils.createLogger();

	public SessionDebugListener() {
	}

	public void sessionCreated(HttpSessionEvent httpSessionEvent) {
		logger.info("Creating session: " + sessionCount);
		// The stored index is the count before the increment, so the first session created gets
		// index 0.
		sessionMap.put(httpSessionEvent.getSession().getId(), new SessionData(System.currentTimeMillis(),
		        sessionCount));
		sessionCount++;
	}

	public void sessionDestroyed(HttpSessionEvent httpSessionEvent) {
		// Decrementing first keeps the session being destroyed out of the logged count: with 3
		// live sessions, the message reports 2 still active.
		sessionCount--;
		SessionData currentSession = sessionMap.remove(httpSessionEvent.getSession().getId());
		logger.info("Destroying session " + currentSession.getIndex() + ". It lived for " + currentSession.lifespan()
		        + "ms. There are " + sessionCount + " still active.");

	}

	public class SessionData {
		private long startTime;

		private int index;

		public SessionData(long startTime, int index) {
			super();
			this.startTime = startTime;
			this.index = index;
		}

		public void setStartTime(long startTime) {
			this.startTime = startTime;
		}

		public long getStartTime() {
			return startTime;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}
		
		public long lifespan(){
			return System.currentTimeMillis() - this.startTime;
		}
	}
}
