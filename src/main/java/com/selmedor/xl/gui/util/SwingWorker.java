/*
 * Each start creates a plain new thread. The value construct returns is dropped, and finished is
 * queued on the event thread only after construct returns normally, so an exception in construct
 * ends the thread without calling finished.
 */
package com.selmedor.xl.gui.util;

import javax.swing.SwingUtilities;

/**
 * Work taken off the event dispatch thread: start() runs construct() on a new thread and, once it
 * has returned, finished() on the event dispatch thread.
 */
public abstract class SwingWorker {

    public abstract Object construct();

    public void finished() {
    }

    public void start() {
        new Thread(new Runnable() {
            public void run() {
                construct();
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        finished();
                    }
                });
            }
        }).start();
    }
}
