/*
 * Creates the process-wide scheduler once and gives the same instance to every later caller. The
 * implementation class is found by name at run time and its static
 * getSchedulerInstance(Properties) is called by reflection, so this class does not link against
 * the Quartz code. The static field is the only shared state, guarded by the class lock.
 */
package com.selmedor.xl.scheduler.core;

import java.lang.reflect.Method;
import java.util.Properties;

/**
 * Hands out the one scheduler of this JVM. The first call makes it through the implementation's
 * own getSchedulerInstance(Properties), which sets up the Quartz scheduler from the properties
 * (SchedulerUtil.getSchedulerProperties); the caller starts it (startup()). Later calls return
 * the same scheduler whatever they pass.
 */
public class SchedulerFactory {

    private static final String IMPLEMENTATION = "com.selmedor.xl.scheduler.core.quartz.QuartzSchedulerImpl";

    private static Scheduler scheduler;

    public static synchronized Scheduler getScheduler(Properties props) throws Exception {
        if (scheduler == null) {
            Method getInstance = Class.forName(IMPLEMENTATION).getMethod("getSchedulerInstance",
                    new Class[] { Properties.class });
            // Invoking with a null target calls the static method. If it throws, the field stays
            // null and the next call tries again.
            scheduler = (Scheduler) getInstance.invoke(null, new Object[] { props });
        }
        return scheduler;
    }
}
