/*
 * Keeps one URLClassLoader for the whole server in a static field. It is built on first request
 * from the adapter directory and the jar directories, and each new build starts a watch-dog
 * thread. Class lookup tries the deployed URLs first, then compiled class bytes read from the adp
 * table, then the parent loader. loadAdapter resolves a class name through this chain and either
 * returns the class or makes an instance of it. destroyClassLoader clears the field, so the next
 * request builds a new loader.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.util.ADPClassWatchDog;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.config.ConfigurationClient;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * The class loader for code deployed into the server after it started: the compiled adapters
 * (event handler glue, task adapters, rule generators) under the adapter directory or, where no
 * class file is, as their build stored them in ADP.ADP_CLASS, and the jars
 * put in the Java task and scheduled task directories. The server's own classes come first (parent
 * first), so a deployed jar cannot replace them.
 * <p>
 * One loader is shared by the whole server. An ADPClassWatchDog started with it watches the newest
 * adp_update time; once an adapter is recompiled the loader is discarded, and the next
 * getClassLoader builds a new one that sees the new class files.
 */
public class tcADPClassLoader extends URLClassLoader {

    private static final Logger logger = Logger.getLogger("Xellerate.Adapters");

    /**
     * Guarded by the class lock of the synchronized static methods. It is null before the first
     * request and after destroyClassLoader.
     */
    private static tcADPClassLoader current;

    private tcADPClassLoader(URL[] urls, ClassLoader parent) {
        super(urls, parent);
    }

    public static synchronized tcADPClassLoader getClassLoader() {
        if (current == null) {
            // The URL list is read once when the loader is built, so jars added later are seen
            // only after the loader is rebuilt.
            current = new tcADPClassLoader(deployedCodeUrls(), tcADPClassLoader.class.getClassLoader());
            // A watch dog is started every time a new loader is built, including after each
            // destroyClassLoader.
            startWatchDog();
        }
        return current;
    }

    /**
     * Same loader as getClassLoader(); the directories come from the server configuration, so the
     * data provider (which may be null) is not needed to build it.
     */
    public static tcADPClassLoader getClassLoader(tcDataProvider dataBase) {
        return getClassLoader();
    }

    /**
     * Drops the shared loader. Classes already loaded through it stay usable; the next
     * getClassLoader builds a new loader.
     */
    public static synchronized void destroyClassLoader() {
        logger.info("Adapter classes changed; the adapter class loader is rebuilt on next use");
        current = null;
    }

    /**
     * Finds a class in the deployed code, or, when it is not there, through the server's own class
     * path. A class this loader already defined is returned as it is, so asking twice is safe.
     */
    public Class findClass(String name) throws ClassNotFoundException {
        // The lock is this loader itself unless the loader has registered as parallel capable.
        // Holding it lets only one thread define a given class at a time.
        synchronized (getClassLoadingLock(name)) {
            // Checking here keeps defineClass from being called twice for the same name, which
            // would throw LinkageError.
            Class c = findLoadedClass(name);
            if (c != null) {
                return c;
            }
            try {
                return super.findClass(name);
            } catch (ClassNotFoundException notDeployed) {
                // Reached only when no class file or jar under the deployed URLs holds the class.
                byte[] compiled = storedAdapterClass(name);
                if (compiled != null) {
                    return defineClass(name, compiled, 0, compiled.length);
                }
                // loadClass normally asks the parent before it calls findClass, so this step
                // matters when findClass is called directly. If the parent lacks the class too, it
                // throws ClassNotFoundException.
                return getParent().loadClass(name);
            }
        }
    }

    /**
     * The class a compiled adapter's build stored in ADP.ADP_CLASS (tcADP.createAdapter), or null:
     * its package follows the adapter type (tcAdpUtils.getAdpClass), its name the adapter name
     * (tcADP.getName).
     */
    private static byte[] storedAdapterClass(String className) {
        // Splits off the package. For example, com.selmedor.xl.adapterGlue.X gives
        // com.selmedor.xl.adapterGlue, and a name with no dot gives an empty package, which
        // returns null.
        int dot = className.lastIndexOf('.');
        String pkg = dot < 0 ? "" : className.substring(0, dot);
        // Names outside the three adapter packages return null without a database query.
        if (!pkg.equals("com.selmedor.xl.adapterGlue.ScheduleItemEvents") && !pkg.equals("com.selmedor.xl.adapterGlue")
                && !pkg.equals("com.selmedor.xl.dataobj.rulegenerators")) {
            return null;
        }
        // DirectDB.clear sits in the finally block, so it runs even when the query fails.
        DirectDB.useDirectDB();
        try {
            PreparedStatement ps = DirectDB.getConnection().prepareStatement(
                    "select adp_name, adp_type, adp_class from adp where adp_class is not null");
            try {
                ResultSet rs = ps.executeQuery();
                while (rs.next()) {
                    // Types T and A map to the ScheduleItemEvents package, and types E and R to
                    // adapterGlue. Any other type, or a null type (read as empty), maps to
                    // rulegenerators.
                    String type = rs.getString(2) == null ? "" : rs.getString(2).trim();
                    String typePackage = type.equals("T") || type.equals("A") ? "com.selmedor.xl.adapterGlue.ScheduleItemEvents"
                            : type.equals("E") || type.equals("R") ? "com.selmedor.xl.adapterGlue"
                            : "com.selmedor.xl.dataobj.rulegenerators";
                    // The first matching row wins. A null adp_name throws here, and the catch
                    // below logs the error and returns null.
                    if (className.equals(typePackage + "." + tcADP.getName("adp", rs.getString(1).trim()))) {
                        return rs.getBytes(3);
                    }
                }
            } finally {
                // Closing the statement also closes its result set.
                ps.close();
            }
        } catch (Exception e) {
            // On any error it logs and falls through to null, so findClass then asks the parent.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADPClassLoader/storedAdapterClass", e.getMessage()), e);
        } finally {
            DirectDB.clear();
        }
        return null;
    }

    /**
     * Loads a compiled adapter class. With instantiate the caller gets a new instance made with the
     * public no-argument constructor (event handler glue), otherwise the Class itself (rule
     * generators, which the caller constructs with its own arguments).
     *
     * @param key the adapter's (or its event handler's) key, reported when loading fails
     */
    public Object loadAdapter(long key, String className, boolean instantiate) throws Exception {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADPClassLoader/loadAdapter"));
        Class adapterClass;
        try {
            // Passing true runs the class's static initializers now. Lookup goes through this
            // loader, so the server's own classes still come first.
            adapterClass = Class.forName(className, true, this);
        } catch (ClassNotFoundException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADPClassLoader/loadAdapter",
                    "Adapter class " + className + " (key " + key + ") not found"), e);
            throw e;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADPClassLoader/loadAdapter"));
        // newInstance needs an accessible no-argument constructor. Any exception it throws reaches
        // the caller.
        return instantiate ? adapterClass.newInstance() : adapterClass;
    }

    /**
     * The adapter directory itself (its class files sit in package directories), then every jar in
     * the Java task and scheduled task directories.
     */
    private static URL[] deployedCodeUrls() {
        ConfigurationClient config = ConfigurationClient.getConfigurationClient();
        List<URL> urls = new ArrayList<URL>();
        // Adapters are listed first, so a class in the adapter directory wins over a class with
        // the same name in a jar.
        addDirectory(urls, config.getDirectory("ClassLoading.AdapterDirectory", "adapters"));
        addJars(urls, config.getDirectory("ClassLoading.JavaTaskDirectory", "JavaTasks"));
        addJars(urls, config.getDirectory("ClassLoading.ScheduleTaskDirectory", "ScheduleTask"));
        return urls.toArray(new URL[urls.size()]);
    }

    /**
     * A missing adapter directory adds nothing, and the loader is still built.
     */
    private static void addDirectory(List<URL> urls, File dir) {
        if (dir.isDirectory()) {
            addUrl(urls, dir);
        }
    }

    private static void addJars(List<URL> urls, File dir) {
        // listFiles returns null when the directory is missing or unreadable, and that case adds
        // no jars.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            // The .jar suffix is matched in any letter case. Subdirectories are not searched.
            if (files[i].isFile() && files[i].getName().toLowerCase().endsWith(".jar")) {
                addUrl(urls, files[i]);
            }
        }
    }

    private static void addUrl(List<URL> urls, File file) {
        try {
            // A file whose URL cannot be formed is logged and skipped, and the other files are
            // still added.
            urls.add(file.getAbsoluteFile().toURI().toURL());
        } catch (MalformedURLException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADPClassLoader/addUrl", e.getMessage()), e);
        }
    }

    /**
     * The watch dog reads its first adp_update time through DirectDB when it is made; it is made on
     * a thread of its own so that the DirectDB state of the thread asking for the loader is left
     * alone.
     */
    private static void startWatchDog() {
        Thread starter = new Thread("ADP CLASS Watch Dog starter") {
            public void run() {
                new ADPClassWatchDog().start();
            }
        };
        // Marked as a daemon so that this short-lived starter thread cannot keep the JVM running.
        starter.setDaemon(true);
        starter.start();
    }
}
