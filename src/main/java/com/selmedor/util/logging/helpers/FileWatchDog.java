/*
 * Polls one file's modification time from a daemon thread and calls the subclass hook whenever it
 * differs from the stored time. The constructor stores the starting time before starting the
 * thread, and after that only the thread reads and updates it. Each look follows a full delay, so
 * the first report comes at least a minute after construction.
 */
package com.selmedor.util.logging.helpers;

import java.io.File;

/**
 * Watches one file from a daemon thread and calls doOnChange() each time the file's modification
 * time moves away from the one last seen. The time found at construction is the starting point,
 * so the first call comes with the first change after it; a file that disappears or appears
 * counts as a change too.
 */
public abstract class FileWatchDog {

	/** How long the thread sleeps between two looks at the file, in milliseconds. */
	private static final long DELAY = 60000;

	private final File mFile;

	private long mLastModified;

	/**
	 * Starts watching the file at once.
	 *
	 * @param pFile the file to watch
	 */
	protected FileWatchDog(File pFile) {
		mFile = pFile;
		mLastModified = pFile.lastModified();
		Thread mThread = new Thread(this::watch, "FileWatchDog " + pFile);
		mThread.setDaemon(true);
		mThread.start();
	}

	/** Called from the watching thread after the file has changed. */
	protected abstract void doOnChange();

	private void watch() {
		while (true) {
			try {
				Thread.sleep(DELAY);
			} catch (InterruptedException e) {
				// An interrupt ends the watch for good, and later changes are not reported.
				return;
			}
			long mModified = mFile.lastModified();
			if (mModified != mLastModified) {
				mLastModified = mModified;
				doOnChange();
			}
		}
	}
}
