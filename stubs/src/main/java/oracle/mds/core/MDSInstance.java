/*
 * Stand-in for a store of the platform's metadata services (package oracle.mds.core). The store
 * here is a folder of XML documents on the class path (e.g. "metadata"): the document with the
 * absolute name /db/GTC/Schema/Providers-def.xsd is the resource metadata/db/GTC/Schema/Providers-def.xsd.
 * Folders on the class path that are directories or jar files are both read.
 */
package oracle.mds.core;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.mds.exception.MDSException;

import org.w3c.dom.Document;

public class MDSInstance
{
    private final String root;

    /** Documents written (a null value: deleted) through the sessions of each store, by absolute name. */
    private static final java.util.Map<String, java.util.Map<String, Document>> WRITTEN =
        new java.util.HashMap<String, java.util.Map<String, Document>>();

    /** A store over the class path folder root, e.g. "metadata". */
    public MDSInstance(String root)
    {
        this.root = root.endsWith("/") ? root.substring(0, root.length() - 1) : root;
    }

    public MDSSession createSession(SessionOptions options, Object userState)
    {
        // The options and user state are ignored here; the framework applies them to the session
        // it creates.
        return new MDSSession(this);
    }

    /** The absolute names of all documents in the store, sorted. */
    public TreeSet<String> listDocuments()
    {
        TreeSet<String> names = new TreeSet<String>();
        try
        {
            Enumeration<URL> folders = loader().getResources(root);
            while (folders.hasMoreElements())
            {
                URL folder = folders.nextElement();
                if ("file".equals(folder.getProtocol()))
                    listFiles(new File(URLDecoder.decode(folder.getPath(), "UTF-8")), "", names);
                else if ("jar".equals(folder.getProtocol()))
                {
                    JarFile jar = ((JarURLConnection) folder.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements();)
                    {
                        JarEntry entry = entries.nextElement();
                        if (!entry.isDirectory() && entry.getName().startsWith(root + "/"))
                            names.add(entry.getName().substring(root.length()));
                    }
                }
            }
        } catch (IOException e)
        {
            throw new IllegalStateException("Cannot list the metadata folder " + root, e);
        }
        return names;
    }

    private static void listFiles(File dir, String prefix, TreeSet<String> names)
    {
        File[] files = dir.listFiles();
        if (files == null)
            return;
        for (File file : files)
        {
            if (file.isDirectory())
                listFiles(file, prefix + "/" + file.getName(), names);
            else
                names.add(prefix + "/" + file.getName());
        }
    }

    /** The document of this absolute name, parsed with namespaces. */
    private java.util.Map<String, Document> written()
    {
        synchronized (WRITTEN)
        {
            java.util.Map<String, Document> map = WRITTEN.get(root);
            if (map == null)
            {
                map = new java.util.HashMap<String, Document>();
                WRITTEN.put(root, map);
            }
            return map;
        }
    }

    /** Applies a session's changes: each name to its new document, or deleted when null. */
    void write(java.util.Map<String, Document> changes)
    {
        java.util.Map<String, Document> map = written();
        synchronized (map)
        {
            map.putAll(changes);
        }
    }

    /** True when the store holds a document of that name. */
    boolean exists(String absoluteName)
    {
        java.util.Map<String, Document> map = written();
        synchronized (map)
        {
            if (map.containsKey(absoluteName))
                return map.get(absoluteName) != null;
        }
        return loader().getResource(root + (absoluteName.startsWith("/") ? "" : "/") + absoluteName) != null;
    }

    public Document read(String absoluteName) throws MDSException
    {
        java.util.Map<String, Document> map = written();
        synchronized (map)
        {
            if (map.containsKey(absoluteName))
            {
                if (map.get(absoluteName) == null)
                    throw new MetadataNotFoundException("No metadata document " + absoluteName);
                return (Document) map.get(absoluteName).cloneNode(true);
            }
        }
        InputStream in = loader().getResourceAsStream(root + (absoluteName.startsWith("/") ? "" : "/") + absoluteName);
        if (in == null)
            throw new MetadataNotFoundException("No metadata document " + absoluteName);
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder().parse(in);
        } catch (Exception e)
        {
            throw new MDSException("Cannot read the metadata document " + absoluteName + ": " + e);
        } finally
        {
            try
            {
                in.close();
            } catch (IOException e)
            {
                // the document has been read, or its failure is being reported
            }
        }
    }

    private static ClassLoader loader()
    {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        return loader != null ? loader : MDSInstance.class.getClassLoader();
    }
}
