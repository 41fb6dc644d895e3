/*
 * Runs Runnables on a growing set of worker threads once each one's due time has passed. execute
 * records a handle as unfinished and queues a TimedRunnable; executeAfter instead attaches the
 * task to a still-unfinished predecessor. Every 100 ms a scheduler thread calls runTheReady, which
 * moves due entries to the tail of the shared queue, and runOne wakes one worker per moved entry,
 * adding a worker when all are counted busy. Workers take entries from the tail, run them, mark
 * the handle over, and on the next pass report through runDone, which queues any successors. The
 * queue Vector is also the lock and wait/notify condition for the worker counters.
 */
package com.selmedor.xl.gui.util;

import java.util.Hashtable;
import java.util.Vector;

class ThreadPoolImpl {

	private static final boolean cbDebug = false;
	/**
	 * Running counter for worker names; it only grows.
	 */
	private static int count = 0;
						
	/**
	 * Each worker ever created is added here; the shown code never removes one.
	 */
	Vector ivoThreads = new Vector();
	/**
	 * Raised by runOne for each dispatch, lowered by runDone and by a woken worker that finds the
	 * queue empty.
	 */
	volatile int workingThreads;
	/**
	 * Raised once per worker, on its first loop pass, through threadStarted.
	 */
	volatile int existingThreads;
	/**
	 * Pending entries, with due ones moved to the tail; also the monitor the workers wait on.
	 */
	Vector ivoTimedRunnables = new Vector();
	/**
	 * Each handle is its own key and value; runOver removes it, and executeAfter uses that to tell
	 * whether a predecessor is still pending.
	 */
	Hashtable ihoUnfinishedRunnables = new Hashtable();
	/**
	 * Maps a predecessor handle to a Vector of successors whose time field holds a relative delay,
	 * not an absolute time.
	 */
	Hashtable ihoAfterRunnables = new Hashtable();
	ThreadGroup ioGroup = new ThreadGroup("tcThreadPoolGroup");
            
	ThreadPoolImpl() {
		// Each WorkerThread starts itself in its constructor, so two workers begin waiting at
		// once.
		for (int n = 0; n < 2; n++)
			ivoThreads.addElement(new WorkerThread(this, ivoTimedRunnables));

		SchedulerThread moSchedulerThread = new SchedulerThread();
		moSchedulerThread.start();
	}

	private void runOne() {

		// Example: 2 existing and 2 working adds a third worker, so the notify below has a waiting
		// worker to wake.
		if (workingThreads >= existingThreads)
			ivoThreads.addElement(new WorkerThread(this, ivoTimedRunnables));

		synchronized (ivoTimedRunnables) {
			workingThreads++;
		}
		
		// A new worker calls threadStarted while holding the queue lock and then waits, releasing
		// it. Spinning here until existingThreads catches up means the notify below, which needs
		// that lock, comes after the worker is waiting.
		while (workingThreads > existingThreads)
			Thread.yield();

		synchronized (ivoTimedRunnables) {
			ivoTimedRunnables.notify();
		}
	}
        
	void threadStarted() {		
		existingThreads++;
	}

	/**
	 * Called by a worker after its task, while holding the queue lock; successors registered
	 * through executeAfter are queued at the front for the scheduler to dispatch when due.
	 */
	void runDone(TimedRunnable poRunObject) {

		TimedRunnable moTR;

		try {					
			workingThreads--;
			// Removing the list means each successor is queued only once.
			Vector mvoAfter = (Vector)ihoAfterRunnables.remove(poRunObject.getThreadHandle());

			for (int i = 0; (mvoAfter != null) && (i < mvoAfter.size()); i++) {
				moTR = (TimedRunnable)mvoAfter.elementAt(i);
				// The stored delay becomes an absolute time: a delay of 500 is due at now + 500.
				ivoTimedRunnables.insertElementAt(new TimedRunnable(System.currentTimeMillis() + moTR.getTimeToRun(), moTR.getRunnable(), moTR.getThreadHandle()), 0);
			}
		} catch (Exception moEx) { moEx.printStackTrace();}
	}

	/**
	 * The handle is registered before queueing, so an executeAfter call that arrives later chains
	 * onto it. With IMMEDIATELY (-1) the due time is already past, and runTheReady at the end
	 * dispatches the entry at once. With 0 it dispatches only if a millisecond has elapsed;
	 * otherwise the scheduler picks it up on a later poll.
	 */
	synchronized tcThreadHandle execute(Runnable poRunIt, long pnTimeout) {

		ThreadHandle moHandle = null;

		moHandle = new ThreadHandle();
		ihoUnfinishedRunnables.put(moHandle, moHandle);
		
		ivoTimedRunnables.addElement(new TimedRunnable(System.currentTimeMillis() + pnTimeout, poRunIt, moHandle));
		runTheReady();
			
		return moHandle;
	}
	
	synchronized tcThreadHandle executeAfter(tcThreadHandle poPrevHandle, Runnable poRunIt, long pnTimeout) {

		synchronized (ivoTimedRunnables) {
			// An unknown or already finished predecessor takes the execute path below.
			if (ihoUnfinishedRunnables.get(poPrevHandle) != null) {
		
				ThreadHandle moHandle = new ThreadHandle();
				ihoUnfinishedRunnables.put(moHandle, moHandle);
				// The successor's time is the raw timeout; runDone queues it at now plus that timeout
				// once the predecessor is over.
				Vector mvoAfter = (Vector)ihoAfterRunnables.get(poPrevHandle);
				if (mvoAfter == null)
					ihoAfterRunnables.put(poPrevHandle, mvoAfter = new Vector());
				mvoAfter.addElement(new TimedRunnable(pnTimeout, poRunIt, moHandle));
				return moHandle;
			}
		}

		return execute(poRunIt, pnTimeout);
	}

	/**
	 * Moves each entry whose time is strictly before now to the tail and counts it in n. The end -
	 * n bound keeps the scan off the moved entries. runOne is then called once per moved entry,
	 * outside the queue lock.
	 */
	synchronized void runTheReady() {

		TimedRunnable moTR;
		long moTime;
		int i, end, n = 0;
		
		synchronized (ivoTimedRunnables) {

			moTime = System.currentTimeMillis();
			end = ivoTimedRunnables.size();

			for (i = 0; i < (end - n); i++) {

				moTR = (TimedRunnable)ivoTimedRunnables.elementAt(i);

				if (moTR.getTimeToRun() < moTime) {
					ivoTimedRunnables.removeElementAt(i);
					ivoTimedRunnables.insertElementAt(moTR, ivoTimedRunnables.size());
					n++;
				}
			}
		}

		for (i = 0; i < n; i++)
			runOne();
	}

	/**
	 * Polling every 100 ms means a delayed task can start up to about one poll interval late.
	 */
	private class SchedulerThread extends Thread {

		public void run(){

			try {
				for (;;) {

					if (!ivoTimedRunnables.isEmpty())
						runTheReady();

					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {}
				}
			}
			catch (ThreadDeath moEx) {
				moEx.printStackTrace();
				throw moEx;
			}
		}
	}

	private class WorkerThread extends Thread {

		private ThreadPoolImpl ioPool;
		private Vector ivoTimedRunnables;
		/**
		 * Field initializers run after the super call and before count++, so this matches the
		 * number in the thread's name.
		 */
		private int mycount = count;

		public WorkerThread(ThreadPoolImpl poPool, Vector pvoTimedRunnables) {

			// Names run WorkerThread0, WorkerThread1 and so on, all in the pool's thread group.
			super(poPool.ioGroup,"WorkerThread" + count);
			count++;
			
			ioPool = poPool;
			ivoTimedRunnables = pvoTimedRunnables;
			start();
		}

		public void run() {

			TimedRunnable tr = null;
			Runnable moRunnable = null;

			for(;;){
				try {					                    
					synchronized (ivoTimedRunnables) {

						// Resets any priority a caller set through the last task's handle.
						setPriority(Thread.NORM_PRIORITY);
						
						// tr is null only on the first pass, so each worker is counted exactly
						// once; later passes report the previous task to runDone.
						if (tr == null)
							ioPool.threadStarted();
						else if (moRunnable != null)
							ioPool.runDone(tr);
						moRunnable = null;

						// runDone is not called again after an interrupted wait because moRunnable
						// stays null until the loop reaches runStarted.
						ivoTimedRunnables.wait();
						
						// A wake-up with an empty queue waits again, undoing the count runOne raised for it.
						while (ivoTimedRunnables.isEmpty()) {
							ioPool.workingThreads--;
							ivoTimedRunnables.wait();
						}

						// Takes from the tail, where runTheReady places due entries.
						tr = (TimedRunnable)ivoTimedRunnables.lastElement();
						ivoTimedRunnables.removeElementAt(ivoTimedRunnables.size() - 1);
						moRunnable = tr.getRunnable();
						// Binds the handle to this thread, so its interrupt, priority and isAlive
						// calls act on the worker.
						tr.getThreadHandle().runStarted(this);
					}

					try {
						// Runs outside the queue lock, so other workers and the scheduler keep
						// going.
						moRunnable.run();
					} catch (RuntimeException moEx) {
						// Only RuntimeExceptions are caught; they are kept for uncaughtException.
						tr.getThreadHandle().setException(moEx);
					}
					// This wakes joiners before runDone queues successors on the next loop pass.
					tr.getThreadHandle().runOver();
				}
				catch (InterruptedException e) { e.printStackTrace();}
			}
		}
	}

  /**
   * The time field is absolute for queued entries and relative for entries in after-lists.
   */
  final class TimedRunnable {
     private final long inTimeToRun;
     private final Runnable ioRunnable;
     private final ThreadHandle ioHandle;

     TimedRunnable(long pnTimeToRun, Runnable poRunnable, ThreadHandle poHandle) {
        inTimeToRun = pnTimeToRun;
        ioRunnable = poRunnable;
        ioHandle = poHandle;
     }

     public final long getTimeToRun() {

        return inTimeToRun;
     }

     public final Runnable getRunnable() {

        return ioRunnable;
     }

     public final ThreadHandle getThreadHandle() {

        return ioHandle;
     }
  }

  /**
   * The caller-facing view of a task; ioThread refers to the worker only between runStarted and
   * runOver.
   */
  private class ThreadHandle implements tcThreadHandle {

		Thread ioThread;
		String ioName = "anonymous";
		Exception ioException;
		volatile boolean started = false;

		synchronized void runStarted(Thread poThread) {

			ioThread = poThread;
			started = true;
		}

		synchronized void runOver() {

			synchronized (this) {
				// Joiners need this monitor to resume, so they wake only after ioThread is cleared
				// and then see isAlive as false.
				notifyAll();
			}

			ioThread = null;
			ihoUnfinishedRunnables.remove(this);
		}

		synchronized void setException(Exception poException) {

			ioException = poException;
		}

		public void setName(String poName) {

			ioName = poName;
		}

		public String getName() {

			return ioName;
		}

		public synchronized void setPriority(int newPriority) {

			if (ioThread != null)
				ioThread.setPriority(newPriority);
		}

		public synchronized int getPriority() {

			return ((ioThread != null) ? ioThread.getPriority() : Thread.NORM_PRIORITY);
		}

		public synchronized void interrupt() {

			if (ioThread != null)
				ioThread.interrupt();
		}

		public synchronized boolean isInterrupted() {

			if (ioThread != null)
				return ioThread.isInterrupted();

			return false;
		}

		public void join(long pnMillis) throws InterruptedException {

			long mnEnd = System.currentTimeMillis() + pnMillis;

			// Zero waits without a limit, like Thread.join.
			if (pnMillis == 0)
				join();
			if (pnMillis < 0)
				throw new IllegalArgumentException("timeout value is negative");

			long mnLeft;

			synchronized (this) {
				// Example: join(50) waits in pieces until the task is started and over, or until
				// 50 ms have passed in total.
				while ((!started || isAlive()) && ((mnLeft = mnEnd - System.currentTimeMillis()) > 0))
					wait(mnLeft);
			}
		}

		public void join(long pnMillis, int pnNanos) throws InterruptedException {

			// join(10, 600000) waits 11 ms; join(10, 200000) waits 10 ms.
			if ((pnNanos >= 500000) && (pnNanos <= 999999))
				join(pnMillis + 1);
			else if ((pnNanos < 0) || (pnNanos >= 500000))
				throw new IllegalArgumentException("nanosecond timeout value out of range");
			else
				join(pnMillis);
		}

		public void join() throws InterruptedException {

			synchronized (this) {
				// A task that has not started yet counts as pending even though isAlive is false.
				while (!started || isAlive())
					wait();
			}
		}

		/**
		 * False both before the task starts and after runOver.
		 */
		public synchronized boolean isAlive() {

			if (ioThread != null)
				return ioThread.isAlive();

			return false;
		}

		public boolean isDaemon() {

			return false;
		}

		public Exception uncaughtException() {

			return ioException;
		}
	}

}
