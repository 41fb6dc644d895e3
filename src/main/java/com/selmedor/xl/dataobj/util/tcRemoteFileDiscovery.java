/*
 * Finds class and jar names for adapter setup by scanning zip entries of several jar sources: the
 * utility, runtime and integration jars collected by findUtilJarInPath, the xlAPI.jar under the
 * home lib directory, a chosen jar in the Java task directory, or a directory named by an rlo
 * record. The class lookups turn entry names such as "com/foo/Bar.class" into "com.foo.Bar" and
 * sort them with tcSortUtil.sortAscending. Paths come from ConfigurationClient and JVM system
 * properties; the data provider from the constructor is read only by getClassFilesInDir. Most
 * failures are logged and reported as a null result, while getJarFiles throws when its directory
 * is missing.
 */
package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSet;
import com.selmedor.xl.util.config.ConfigurationClient;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;

public class tcRemoteFileDiscovery
{
    /**
     * Data provider that runs the rlo query in getClassFilesInDir; no other method reads it.
     */
    private tcDataProvider ioDataBase = null;
    //Logging variables
    private static Logger logger = Logger.getLogger("Xellerate.Adapters");

    /** Creates a discovery object that uses the given data provider. */
    public tcRemoteFileDiscovery(tcDataProvider ioDataBase)
    {
        this.ioDataBase = ioDataBase;
    }

    /**
     * Collects the paths of the jars to scan: the xlAdapterUtilities.jar in
     * the lib directory of the home directory, the rt.jar (or the core.jar
     * if no rt.jar was found) and the xli jars of the integrations directory.
     */
    private Vector findUtilJarInPath()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRemoteFileDiscovery/findUtilJarInPath"));
        String fs = "";
        String path = "";
        String rtPath = "";
        String jarName = "xlAdapterUtilities.jar";
        Vector vectJarPath = new Vector();


        // The platform separator is used to build every path below, so the results are native
        // paths rather than URL paths.
        fs = System.getProperty("file.separator");

        /*
         * Get the home dir.
         */
        ConfigurationClient vCfgClient = ConfigurationClient.getConfigurationClient();
        String home = vCfgClient.getHomeDirectory().getAbsolutePath();

        /*
         * Construct the full path to the xlAdapterUtilites.jar
         */
        path = home + fs + "lib" + fs + jarName;

        // The utilities jar is added only if it exists, so on an install without it the list
        // simply starts with the runtime jar.
        File vFile = new File(path);
        if (vFile.exists())
        {
            vectJarPath.add(path);
        }

        // java.class.path is searched first; if no rt.jar entry is there, path is overwritten with
        // sun.boot.class.path, and that later value is what the core.jar search below starts from.
        path = System.getProperty("java.class.path");

        rtPath = findRtJarFile(path);

        if (rtPath == null)
        {
            path = System.getProperty("sun.boot.class.path");

            if (path != null)
            {
                rtPath = findRtJarFile(path);
            }
        }

        // Last fallback tries java.home/lib/rt.jar and then java.home/jre/lib/rt.jar; with
        // java.home "/opt/jdk" on Unix that is "/opt/jdk/lib/rt.jar", then
        // "/opt/jdk/jre/lib/rt.jar", and null if neither exists.
        if (rtPath == null)
        {
            home = System.getProperty("java.home");
            rtPath = home + fs + "lib" + fs + "rt.jar";
            File rtFile = new File(rtPath);

            if (!rtFile.exists())
            {
                rtPath = home + fs + "jre" + fs + "lib" + fs + "rt.jar";
                rtFile = new File(rtPath);

                if (!rtFile.exists())
                {
                    rtPath = null;
                }
            }
        }

        // At most one runtime jar is added: core.jar is searched for only when no rt.jar was
        // found, and if neither exists no runtime jar is added at all.
        if (rtPath != null)
        {
            vectJarPath.add(rtPath);
        }
        else
        {
            // The else branch is reached only after the java.class.path search failed, so path
            // holds the sun.boot.class.path value here and is null when that property is unset,
            // hence the guard.
            String coreJarPath = (path != null) ? findCoreJarFile(path) : null;

            if (coreJarPath == null)
            {
                path = System.getProperty("sun.boot.class.path");
                if (path != null)
                {
                    coreJarPath = findCoreJarFile(path);
                }
            }

            if (coreJarPath == null)
            {
                home = System.getProperty("java.home");
                coreJarPath = home + fs + "lib" + fs + "core.jar";
                File coreJarFile = new File(coreJarPath);

                if (!coreJarFile.exists())
                {
                    coreJarPath = home + fs + "jre" + fs + "lib" + fs + "core.jar";
                    coreJarFile = new File(coreJarPath);

                    if (!coreJarFile.exists())
                    {
                        coreJarPath = null;
                    }
                }
            }

            if (coreJarPath != null)
            {
                vectJarPath.add(coreJarPath);
            }
        }

        //add the xli jars
        vFile = vCfgClient.getDirectory("ClassLoading.IntegrationsDirectory",
            "XLIntegrations");
        // Expects the layout <integrations dir>/<child>/lib/xli*.jar; for example
        // XLIntegrations/foo/lib/xliFoo.jar is added, while utils.jar or xliFoo.zip in the same
        // folder are not, and children without a lib entry are skipped.
        if (vFile.exists() && vFile.isDirectory())
        {
            String[] topLevelList = vFile.list();
            for (int i = 0; i < topLevelList.length; ++i)
            {
                File vLibFile = new File(vFile, topLevelList[i] + fs + "lib");
                if (vLibFile.exists())
                {
                    String[] xliList = vLibFile.list();
                    for (int j = 0; j < xliList.length; ++j)
                    {
                        if (xliList[j].startsWith("xli") && xliList[j].
                            endsWith(".jar"))
                        {
                            // Concatenating the File with the separator uses its path string,
                            // giving the full path of the jar.
                            vectJarPath.add(vLibFile + fs + xliList[j]);
                        }
                    }
                }
            }
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
            "tcRemoteFileDiscovery/findUtilJarInPath"));
        return vectJarPath;
    }

    /**
     * It looks for the rt.jar file within the string passed in
     * @param path String This string contains one or more paths to a jar file.
     */
    private static String findRtJarFile(String path) {
        // Splits the path list on path.separator and returns the first element whose lower-cased
        // form ends with separator plus "rt.jar"; on Unix "/a/b.jar:/jdk/jre/lib/RT.JAR" yields
        // "/jdk/jre/lib/RT.JAR", while a bare "rt.jar" entry without a directory does not match. A
        // match returns before the exit debug message is logged.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRemoteFileDiscovery/findRtJarFile"));
        String fs = System.getProperty("file.separator");
        String str = path;
        String pathSepam = System.getProperty("path.separator");
        String tempPath = "";

        StringTokenizer st = new StringTokenizer(str, pathSepam);
        while (st.hasMoreTokens()) {
          tempPath = st.nextToken();
          if( tempPath.toLowerCase().endsWith(fs+"rt.jar")) {
              return tempPath;
          }
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRemoteFileDiscovery/findRtJarFile"));
        return null;
    }

    /**
     * It looks for the core.jar file within the string passed in
     * @param path String This string contains one or more paths to a jar file.
     */

    private static String findCoreJarFile(String path)
    {
        // Same search as findRtJarFile but for a path element ending in separator plus "core.jar",
        // matched case-insensitively, first match wins.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
            "tcRemoteFileDiscovery/findCoreJarFile"));
        String fs = System.getProperty("file.separator");
        String str = path;
        String pathSepam = System.getProperty("path.separator");
        String tempPath = "";

        StringTokenizer st = new StringTokenizer(str, pathSepam);
        while (st.hasMoreTokens())
        {
            tempPath = st.nextToken();
            if (tempPath.toLowerCase().endsWith(fs + "core.jar"))
            {
                return tempPath;
            }
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
            "tcRemoteFileDiscovery/findCoreJarFile"));
        return null;
    }

    /**
     * The leading slash in the child name is resolved under the home directory, giving
     * <home>/lib/xlAPI.jar; a missing jar is logged as an error and reported as null.
     */
    private String findXLApiJarInPath()
    {
        ConfigurationClient vCfgClient = ConfigurationClient.getConfigurationClient();
        String homeDir = vCfgClient.getHomeDirectory().getAbsolutePath();
        File vFile = new File(homeDir, "/lib/xlAPI.jar");
        if (vFile.exists())
        {
            return (vFile.getAbsolutePath());
        }
        else
        {
            logger.error("xlAPI.jar file not found at: " + vFile);
            return null;
        }
    }

    /**
     * Returns the sorted names of the top level classes found in the jars
     * collected by findUtilJarInPath. A jar that cannot be read as a zip
     * file is skipped; any other error returns null.
     */
    public String[] getUtilClassesInPath()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRemoteFileDiscovery/getUtilClassesInPath"));
        Vector vectFileList = new Vector();
        int i;
        String[] asFileList = null;

        Vector vectJarPath = findUtilJarInPath();

        for (i = 0; i < vectJarPath.size(); i++)
        {
            try
            {
                // Builds a URL for the root of the jar, e.g. "jar:file:/opt/app/lib/a.jar!/", so
                // the JarURLConnection can hand back the JarFile.
                URL url = new URL("jar:file:" + (String) vectJarPath.
                                  elementAt(i) + "!/");
                JarURLConnection urlcon = (JarURLConnection) url.openConnection();
                logger.info("ioJarConnection : " + urlcon);

                JarFile ioJarFile = urlcon.getJarFile();
                Enumeration ioJarEntries = ioJarFile.entries();

                while (ioJarEntries.hasMoreElements())
                {
                    ZipEntry izeEntry = (ZipEntry) ioJarEntries.nextElement();
                    String sFileName = izeEntry.getName();

                    // Names containing "$" (inner and anonymous classes) are dropped, and any name
                    // containing ".class" anywhere is kept.
                    if (sFileName.indexOf("$") == -1 &&
                        sFileName.indexOf(".class") > -1)
                    {
                        vectFileList.add(sFileName);
                    }
                }
            }
            catch (ZipException aExp)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRemoteFileDiscovery/getUtilClassesInPath", aExp.getMessage()),
                             aExp);
            }
            catch (Exception aExp)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRemoteFileDiscovery/getUtilClassesInPath", aExp.getMessage()),
                             aExp);
                return null;
            }
        }

        asFileList = new String[vectFileList.size()];
        for (i = 0; i < vectFileList.size(); i++)
        {
            String entryName = (String) vectFileList.elementAt(i);
            // Cuts at the first ".class" and turns slashes into dots, so "com/foo/Bar.class"
            // becomes "com.foo.Bar".
            asFileList[i] =
                entryName.substring(0, entryName.indexOf(".class")).replace('/', '.');
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
            "tcRemoteFileDiscovery/getUtilClassesInPath"));
        return tcSortUtil.sortAscending(asFileList);
    }

    /**
     * Returns the sorted names of the OperationsIntf classes in the xlAPI.jar
     * of the lib directory, or null if the jar is missing or cannot be read.
     */
    public String[] getXLApiClassesInPath()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRemoteFileDiscovery/getXLApiClassesInPath"));
        Vector vectFileName = new Vector();
        int i;
        String[] asFileList = null;

        String xlApiJarPath = findXLApiJarInPath();
        // No xlAPI.jar found: asFileList is still null here, so null is returned without scanning.
        if (xlApiJarPath == null)
        {
            return asFileList;
        }

        try
        {
            URL url = new URL("jar:file:" + xlApiJarPath + "!/");
            JarURLConnection urlcon = (JarURLConnection) url.openConnection();

            JarFile ioJarFile = urlcon.getJarFile();
            Enumeration ioJarEntries = ioJarFile.entries();

            while (ioJarEntries.hasMoreElements())
            {
                ZipEntry izeEntry = (ZipEntry) ioJarEntries.nextElement();
                String sFileName = izeEntry.getName();

                // Keeps every entry whose path contains "OperationsIntf"; unlike the other scans,
                // names with "$" are not filtered out.
                if (sFileName.indexOf("OperationsIntf") > -1)
                {
                    vectFileName.add(sFileName);
                }
            }

            asFileList = new String[vectFileName.size()];
            for (i = 0; i < vectFileName.size(); i++)
            {
                String entryName = (String) vectFileName.elementAt(i);
                asFileList[i] =
                    entryName.substring(0, entryName.indexOf(".class")).replace('/', '.');
            }
        }
        catch (Exception aExp)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRemoteFileDiscovery/getXLApiClassesInPath", aExp.getMessage()),
                         aExp);
            return null;
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
            "tcRemoteFileDiscovery/getXLApiClassesInPath"));
        return tcSortUtil.sortAscending(asFileList);
    }

    /**
     * This method gets the sorted names of the top level classes of the
     * selected jar file in the Java task directory.
     * String aJarName String the name of the jar file to load the files from .
     * String aConfigFile String is not used.
     */
    public String[] getClasses(String aConfigFile, String aJarName)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRemoteFileDiscovery/getClasses"));
        Vector vFileList = new Vector();
        String[] asFileList = null;
        JarFile ioJarFile = null;
        ConfigurationClient vCfgClient = ConfigurationClient.getConfigurationClient();

        try
        {
            File vJarDir = vCfgClient.
                           getDirectory("ClassLoading.JavaTaskDirectory",
                "JavaTasks");
            // The jar name is resolved relative to the Java task directory, which may contain
            // separators or "..", so the check below compares canonical paths.
            File vJarFile = new File(vJarDir + "/" + aJarName);
            String sDirPath = vJarDir.getCanonicalPath();
            // The trailing separator makes the prefix test exact: with directory "/srv/JavaTasks",
            // a file in "/srv/JavaTasks2" does not pass.
            if (!sDirPath.endsWith(File.separator))
            {
                sDirPath = sDirPath + File.separator;
            }
            // A name such as "../other.jar" canonicalises to "/srv/other.jar", which lacks the
            // "/srv/JavaTasks/" prefix, so it is rejected; the catch below logs the exception and
            // the result stays null.
            if (!vJarFile.getCanonicalPath().startsWith(sDirPath))
            {
                throw new IllegalArgumentException("Invalid jar name: " + aJarName);
            }
            ioJarFile = new JarFile(vJarFile);
            Enumeration ioJarEntries = ioJarFile.entries();
            while (ioJarEntries.hasMoreElements())
            {
                ZipEntry izeEntry = (ZipEntry) ioJarEntries.nextElement();
                String sFileName = izeEntry.getName();

                // Here the name must end with ".class", a stricter test than the contains check in
                // getUtilClassesInPath.
                if (sFileName.indexOf("$") == -1 &&
                    sFileName.endsWith(".class"))
                {
                    vFileList.add(sFileName);
                }
            }

            asFileList = new String[vFileList.size()];
            for (int i = 0; i < vFileList.size(); i++)
            {
                String entryName = (String) vFileList.elementAt(i);
                asFileList[i] =
                    entryName.substring(0, entryName.indexOf(".class")).replace('/', '.');
            }
        }
        catch (Exception aExp)
        {
            // On any failure asFileList keeps its current value, normally null, and that is what
            // is passed to sortAscending.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRemoteFileDiscovery/getClasses", aExp.getMessage()), aExp);
        }
        finally
        {
            // The JarFile opened here is closed on both the success and failure paths; an error
            // while closing is only logged.
            if (ioJarFile != null)
            {
                try
                {
                    ioJarFile.close();
                }
                catch (Exception aCloseExp)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcRemoteFileDiscovery/getClasses", aCloseExp.getMessage()), aCloseExp);
                }
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
            "tcRemoteFileDiscovery/getClasses"));
        return tcSortUtil.sortAscending(asFileList);
    }

    /**
     * This method gets the names of the class files in the directory stored
     * in the rlo_url of the given rlo record.
     * String arloKey String the rlo key value to uniquely identify the directory.
     */
    public String[] getClassFilesInDir(String arloKey) throws Exception
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                               "tcRemoteFileDiscovery/getClassFilesInDir"));
        String[] asFileList = null;
        Vector vFileList = new Vector();
        try
        {
          // the key is put into the query text, so only plain numbers are accepted
          if (arloKey != null && !arloKey.trim().matches("-?\\d+"))
          {
            // A key such as "12a" is rejected because it would be placed in the query text; the
            // exception ends in the catch below, so the method returns null. A null key skips this
            // check.
            throw new IllegalArgumentException("Invalid rlo key: " + arloKey);
          }
          tcDataSet ioRLO = new tcDataSet();
          ioRLO.setQuery(this.ioDataBase,
            "SELECT rlo_key, rlo_tag, rlo_url FROM rlo WHERE rlo_key=" +
            arloKey);
          ioRLO.executeQuery();
          // Reads rlo_url, the directory whose class files are listed.
          String returnedVal = ioRLO.getString("rlo_url");

          // Normalises the stored path before it becomes a file URL: "\\server\share" becomes
          // "//\\server\share/", "/opt/classes" becomes "/opt/classes/", "C:\classes" becomes
          // "/C:\classes/", and any other value such as a relative path is used unchanged.
          if (returnedVal.startsWith("\\"))
          { // UNC path
          returnedVal = "//" + returnedVal + "/";
          }
          else if (returnedVal.startsWith("/"))
          { // absolute path
            returnedVal = returnedVal + "/";
          }
          else if (returnedVal.indexOf(":\\") > -1)
          { // path with a drive letter
            returnedVal = "/" + returnedVal + "/";
          }

          URL myURL = new URL("file:" + returnedVal);

          // Only the path part of the URL is used to build the File, so the prefixes added above
          // decide how it is read.
          File ioDir = new File(myURL.getPath());
          // If the path is not a directory the loop is skipped and an empty array, not null, is
          // returned.
          if (ioDir.isDirectory())
          {
            File[] files = ioDir.listFiles();
            for (int i = 0; i < files.length; i++)
            {
              // The test runs on the full path string, and the bare file name is stored with its
              // ".class" extension kept; this list is neither turned into class names nor sorted.
              if (files[i].toString().indexOf(".class") > -1)
              {
                vFileList.addElement(files[i].getName());
              }
            }
          }

          asFileList = new String[vFileList.size()];
          for (int i = 0; i < vFileList.size(); i++)
          {
            asFileList[i] = (String) vFileList.elementAt(i);
          }
        }
        catch (Exception aExp)
        {
          // Any failure, including a rejected key, is logged and leaves asFileList null.
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                 "tcRemoteFileDiscovery/eventPostUpdate",
                                                 aExp.getMessage()), aExp);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcRemoteFileDiscovery/getClassFilesInDir"));
        return asFileList;
    }

    /**
     * Returns the sorted list of the JAR files found in the Java task
     * directory, each prefixed with "0:JavaTaskJar:".
     */
    public String[]  getJarFiles() throws Exception
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
            "tcRemoteFileDiscovery/getJarFiles"));
        String response [] = null;
        java.util.Vector vDirFileList = new java.util.Vector();
        ConfigurationClient vCfgClient = ConfigurationClient.getConfigurationClient();
        File tmpFile = vCfgClient.getDirectory(
            "ClassLoading.JavaTaskDirectory",
            "JavaTasks");

            // Unlike the other lookups, a missing Java task directory is reported by throwing
            // rather than by returning null.
            if (tmpFile.exists() && tmpFile.isDirectory()) {
                String[] sDirFileList = tmpFile.list();
                for (int i = 0; i < sDirFileList.length; i++) {
                    // Any name containing ".jar" is included, so "tasks.jar.bak" qualifies as well
                    // as "tasks.jar", which is returned as "0:JavaTaskJar:tasks.jar".
                    if (sDirFileList[i].indexOf(".jar")>-1) {
                         vDirFileList.add("0" + ":JavaTaskJar:" + sDirFileList[i]);
                    }
                }
                response = new String[vDirFileList.size()];
                // copyInto fills the array sized to the vector, keeping directory listing order
                // until the sort below.
                vDirFileList.copyInto(response);
                logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcRemoteFileDiscovery/getJarFiles"));
                return tcSortUtil.sortAscending(response);
            } else {
                throw new Exception("Unable to find XLAdapter Directory:" +
                                    tmpFile);
            }
    }
}
