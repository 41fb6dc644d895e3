/*
 * Loads classes by reading their bytes through a jar: URL built from one of its base URLs, then
 * defining them itself. When an entry is missing it moves on to the next base URL, wrapping around
 * the array. findClass keeps its search state in fields (the current base URL, an index into the
 * URL array, a call counter and a list of missing-entry messages), so that state persists across
 * lookups on the same instance and is shared by concurrent calls. After a miss, findClass calls
 * itself with a name taken from the exception message. Once the same message has been seen three
 * times, it stops searching and resolves the name with Class.forName.
 */
package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Vector;

/**
 * <p>Function   - Loads a Java class from a JAR Entry at runtime</p>
 */
public class tcJarEntryClassLoader extends URLClassLoader {

	private static Logger logger = Logger.getLogger("Xellerate.Server");
    /**
     * Messages of the FileNotFoundExceptions caught so far, in order; the marker Stop is appended
     * once one message repeats enough.
     */
    Vector vExceptions;
    /**
     * Stays -1 until the first miss, then gives the position in ioJarLocs of the base URL being
     * tried.
     */
    int index;
    private boolean iobCaught_FileNotFoundException;
    /**
     * The first findClass call on an instance uses its name unchanged; later calls turn dots into
     * slashes.
     */
    private int iofindClassCalls;
    /**
     * Base URL text to which the entry path and .class are appended; it starts as the first URL.
     */
    private String iosJarLocation;
    private URL[] ioJarLocs;
    private Class ioClx = null;
    private String isClassName;

    /**
     * This method is the Class Constructor. It initializes the superclass,
     * class variables and any internal variables needed for its working.
     * It accepts URLs and points the <Code>URLClassLoader</code> to the
     * locations as represented by these URLs.
     *
     * @param	ioJarLocs	Locations of the JAR Entries
     */
    public tcJarEntryClassLoader(URL ioJarLocs[]) {
        // An empty URL array makes the ioJarLocs[0] read below throw.
        super(ioJarLocs);
        vExceptions = new Vector();
        index = -1;
        isClassName = null;
        iosJarLocation = ioJarLocs[0].toString();
        iofindClassCalls = 0;
        this.ioJarLocs = ioJarLocs;
        Object iojarConnection = null;
    }

    /**
     * This method is the Class Constructor. It initializes the superclass,
     * class variables and any internal variables needed for its working.
     * It accepts URLs & a ClassLoader and points the <Code>URLClassLoader</code> to the
     * locations as represented by these URLs. The class loader is passed as the
     * parent of this tcJarEntryClassLoader.
     *
     * @param	ioJarLocs	Locations of the JAR Entries
     * @param	icl         ClassLoader
     */
    public tcJarEntryClassLoader(URL ioJarLocs[], ClassLoader icl) {
        super(ioJarLocs, icl);
        vExceptions = new Vector();
        index = -1;
        isClassName = null;
        iosJarLocation = ioJarLocs[0].toString();
        iofindClassCalls = 0;
        this.ioJarLocs = ioJarLocs;
        Object iojarConnection = null;
    }

    /**
     * This method converts the JAR Entry to a class. It searches the remote location of
     * a JAR file, goes inside the file and extracts the JAR entry as a class from it and
     * converts that into a Java class - ready to be used by Java.
     * <p>
     * Since finding resources in JARs is different especially from Class files (unlike
     * a few other resources which can be found using standard methods) special handling
     * has to be added to this.
     *
     * @param       JarEntryName                      Name of the JAR Entry to load
     * @return      The converted JAR Entry as a Class
     */
    public Class findClass(String JarEntryName)
            throws ClassNotFoundException {
        
            try {
            if (iofindClassCalls > 0) {
                JarEntryName = JarEntryName.replace('.', '/');
            }
            iofindClassCalls++;

            URL url = null;

            // This is a flagging mechanism to exit the method and move to the next JAR using
            // recursive calls.
            // This indicates that the FileNotFoundException was thrown.
            if (iobCaught_FileNotFoundException) {

                String msg = (String) vExceptions.lastElement();
                // This indicates that none of the classes could be found and the vector has
                // "Stop" element in it.
                if (msg.equals("Stop")) {
                    // On Stop, the search state is reset; if Class.forName fails, its exception
                    // reaches the general catch and is rethrown as ClassNotFoundException.
                    iobCaught_FileNotFoundException = false;
                    vExceptions.removeAllElements();
                    String strNew = JarEntryName.replace('/', '.');
                    ioClx = Class.forName(strNew);
                    if (ioClx == null) {
                        throw new Exception("JAR entry " + strNew + " not found.");
                    }
                    return ioClx;
                }
                
                // This is the code which makes recursive calls to search all JARs whenever a JarEntry 
                // is not found in the first JAR file. This ensures that our program searches for this
                // JAR Entry throughout all the JARs that have been passed in.
                if (index < ioJarLocs.length - 1) {
                    // Advances to the next base URL and wraps to 0 after the last. With URLs a, b
                    // and c and index 2, the next try is a.
                    index++;
                } else {
                    index = 0;
                }
                iosJarLocation = ioJarLocs[index].toString();
            }

            // For a base of jar:file:/lib/a.jar!/ and the name com/x/Y, the lookup URL is
            // jar:file:/lib/a.jar!/com/x/Y.class; a URL whose connection is not a JarURLConnection
            // fails the cast and ends as ClassNotFoundException.
            url = new URL(iosJarLocation + JarEntryName + ".class");
            logger.info("URL to lookup from Jar Entry Loader: " + url + "\n\n\n\n\n");
            JarURLConnection connection = (JarURLConnection) url.openConnection();
            isClassName = connection.getJarEntry().toString();

            // Converts the forward slashes to dots and gets the class name
            // without the .class extension.
            isClassName = isClassName.replace('/', '.');
            // Cutting at the first .class gives the binary name, so com/x/Y.class becomes com.x.Y.
            isClassName = isClassName.substring(0, isClassName.indexOf(".class"));

            InputStream inputStream = connection.getInputStream();
            // The buffer length comes from available(), and readFully reads exactly that many
            // bytes into it.
            byte buf[] = new byte[inputStream.available()];

            // DataInputStream in connects to InputStream in. It gets the
            // classfile through DataInputStream in connected to InputStream in
            // and stores it in byte array buf.
            DataInputStream in = new DataInputStream(inputStream);
            in.readFully(buf);
            ioClx = defineClass(isClassName, buf, 0, buf.length);

            // Clearing the flag makes the next lookup start from the current base URL without
            // rotating.
            iobCaught_FileNotFoundException = false;
        } catch (FileNotFoundException fileNotFoundException) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcJarEntryClassLoader/findClass",fileNotFoundException.getMessage()),fileNotFoundException);
            String sErrMsg = fileNotFoundException.getMessage();

            // The message is recorded before the check, so isCaught counts it too and Stop is
            // added on the third identical message.
            vExceptions.addElement(sErrMsg);
            if (vExceptions.size() > 1 && isCaught(sErrMsg)) {
            	
                vExceptions.addElement("Stop");
            }

            // The name for the retry is the message text after its first 'y' and before .class,
            // trimmed.
            String sNameOfTheClass = sErrMsg.substring(sErrMsg.indexOf('y') + 1, sErrMsg.indexOf(".class")).trim();
            iobCaught_FileNotFoundException = true;
            // The value this call returns is not used; the method returns ioClx, which a
            // successful nested call has set.
            findClass(sNameOfTheClass);
        } catch (MalformedURLException malformedURLException) {
            // A malformed URL is only logged and is not rethrown.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcJarEntryClassLoader/findClass",malformedURLException.getMessage()),malformedURLException);
        } catch (Exception exception) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcJarEntryClassLoader/findClass",exception.getMessage()),exception);
            throw new ClassNotFoundException(JarEntryName, exception);
        }
        
    return ioClx;
    }

    /**
     * This method is used to determine if a particular exception; one which is
     * thrown by <code>findClass</code> is caught more than two times. This
     * means that none of the JAR files passed as parameters to the constructor
     * of the <code>tcJarEntryClassLoader</code> possess a class
     * called by JarEntryName.
     *
     * @param   istrCheck           Element of the Vector to check
     * @return  java.lang.boolean   true/false
     */
    private boolean isCaught(String istrCheck) {
        int numberOfTimes = 0;
        for (int i = 0; i < vExceptions.size(); i++) {
            if (((String) vExceptions.elementAt(i)).equalsIgnoreCase(istrCheck)) {
                numberOfTimes++;
            }
        }
        if (numberOfTimes > 2) {
            return true;
        } else {
            return false;
        }
    }
}
