/*
 * Lets Quartz load job classes and resources through the shared adapter class loader instead of
 * its default loaders. Every method asks tcADPClassLoader for the loader at the moment of the
 * call, so nothing is cached here.
 */
package com.selmedor.xl.scheduler.core.quartz;

import com.selmedor.xl.dataobj.tcADPClassLoader;

import java.io.InputStream;
import java.net.URL;

import org.quartz.spi.ClassLoadHelper;

/**
 * The class loader helper the scheduler's Quartz properties name
 * (org.quartz.scheduler.classLoadHelper.class, SchedulerUtil.getSchedulerProperties): Quartz
 * loads job classes and resources through tcADPClassLoader, the loader QuartzSchedulerImpl and
 * QuartzWrapper load the task classes with, so the classes deployed there are found too.
 */
public class QuartzSchedulerClassLoaderHelper implements ClassLoadHelper {

    /**
     * Builds the shared loader now, when Quartz starts, rather than at the first job.
     */
    public void initialize() {
        tcADPClassLoader.getClassLoader();
    }

    public Class loadClass(String name) throws ClassNotFoundException {
        // The true flag runs the class's static initializers as it loads, before Quartz
        // instantiates the job.
        return Class.forName(name, true, getClassLoader());
    }

    public URL getResource(String name) {
        return getClassLoader().getResource(name);
    }

    public InputStream getResourceAsStream(String name) {
        return getClassLoader().getResourceAsStream(name);
    }

    /**
     * The current shared loader: it is rebuilt when adapter classes change.
     */
    public ClassLoader getClassLoader() {
        // Fetched on every call rather than kept in a field, so after a rebuild, classes and
        // resources come from the new loader.
        return tcADPClassLoader.getClassLoader();
    }
}
