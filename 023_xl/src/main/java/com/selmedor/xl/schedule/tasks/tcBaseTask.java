/*
 * Abstract base for server-side scheduled tasks that carries a required name, the task key, EJB
 * contexts and a lazily created data provider, and reads task attributes from the tsa table. Set
 * the EJB context before the first getDataBase call, since the provider is built from it once and
 * then cached. Set the task key before getAttribute, which otherwise queries with key 0.
 */
package com.selmedor.xl.schedule.tasks;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSet;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataBase;
import com.selmedor.xl.server.tcOrbServerObject;

import javax.ejb.EJBContext;
import javax.ejb.SessionContext;

public abstract class tcBaseTask implements tcOrbServerObject {

		String isName;
		tcDataProvider ioDataBase;
		private SessionContext sessionContext;
		private EJBContext ejbcontext;
		private int taskKey;
	    private static Logger logger = Logger.getLogger("Xellerate.Scheduler.Task");

		public tcBaseTask(String psName) {
			// Null or empty names are rejected with IllegalArgumentException, so every instance
			// has a usable name.
			if(psName == null || psName.equals(""))
				throw new IllegalArgumentException("Must provide valid name");
			else {
				isName = psName;
				return;
			}
		}
		public String getAttribute(String psName) throws tcDataSetException {
			// A null psName becomes the text "null" through String.valueOf and is looked up as
			// that name.
			tcDataSet moDataSet = new tcDataSet();
			// quotes in the name are doubled so it stays inside the string literal
			moDataSet.setQuery(getDataBase(), (new StringBuilder()).append("select tsa_value ").append("from tsa where tsa_name='").append(String.valueOf(psName).replace("'", "''")).append("' and tsk_key=").append(taskKey).toString());
			moDataSet.executeQuery();
			return moDataSet.getString("tsa_value");
		}

		public tcDataProvider getDataBase() {
			// Created on first use from the current EJB context; later setEJBContext calls do not
			// replace the cached provider.
			if(ioDataBase == null)
				ioDataBase = new tcDataBase(getEJBContext());
			return ioDataBase;
		}

		public String getName() {
			return isName;
		}

		public abstract boolean execute();

		public abstract boolean stop();

		public void removeInstance() {
		}

		public SessionContext getSessionContext() {
			return sessionContext;
		}

		public void setSessionContext(SessionContext scInit) {
			sessionContext = scInit;
		}

		public void setEJBContext(EJBContext ejbCtx) {
			ejbcontext = ejbCtx;
		}

		public EJBContext getEJBContext() {
			return ejbcontext;
		}

		public int getTaskKey() {
			return taskKey;
		}

		public void setTaskKey(int iTaskKey) {
			taskKey = iTaskKey;
		}
}
