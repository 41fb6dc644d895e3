package com.selmedor.xl.gui.util;

/**
  Singleton class for handling thread scheduling.  The set of
  worker threads grows as needed.
*/

public class tcThreadPool {

  /**
   * Negative timeouts give a run time in the past, so the task is due at once.
   */
  public static final long IMMEDIATELY = -1;
  public static final long SOON = -2;
	/**
	 * One pool for the whole VM, built when this class is first loaded.
	 */
	private static final ThreadPoolImpl coThreadPool;

	static {
		coThreadPool = new ThreadPoolImpl();
	}

	/**
	  Schedule execution of the provided Runnable <code>poRunIt</code>
	  to begin in <code>pnTimeout</code> milliseconds.  A thread handle
	  is returned, which allows for the remote monitoring of the status 
	  of the scheduled Runnable.
	*/

  public static tcThreadHandle execute(Runnable poRunIt, long pnTimeout) {

		// The timeout is added to the current time in milliseconds.
		return coThreadPool.execute(poRunIt, pnTimeout);
	}

}
