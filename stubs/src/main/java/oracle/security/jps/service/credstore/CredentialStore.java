/*
 * Stand-in for the platform security services' credential store (package
 * oracle.security.jps.service.credstore). The stored credentials live in this JVM, by map name
 * and key. Each store object works on its own copy: writes reach the shared store on persist(),
 * and refresh() reloads the copy from the shared store. As the server starts, the shared store holds the
 * password credentials of its settings (config/credential-store.properties: "map/key = name:password").
 */
package oracle.security.jps.service.credstore;

import java.util.HashMap;
import java.util.Map;

import oracle.security.jps.JpsException;

public class CredentialStore
{
    private static final Map<String, Credential> stored = new HashMap<String, Credential>();

    static
    {
        java.util.Properties settings = new java.util.Properties();
        try (java.io.InputStream in = CredentialStore.class.getResourceAsStream("/config/credential-store.properties"))
        {
            if (in != null)
                settings.load(in);
        } catch (java.io.IOException e)
        {
            throw new ExceptionInInitializerError(e);
        }
        for (String name : settings.stringPropertyNames())
        {
            String[] key = name.split("/", 2);
            String[] value = settings.getProperty(name).split(":", 2);
            stored.put(entry(key[0], key[1]), new PasswordCredential(value[0], value[1].toCharArray(), null));
        }
    }

    private final Map<String, Credential> copy = new HashMap<String, Credential>();

    public CredentialStore()
    {
        refresh();
    }

    public Credential getCredential(String mapName, String key) throws JpsException
    {
        synchronized (copy) {
            return copy.get(entry(mapName, key));
        }
    }

    /**
     * Stores a new credential; one already under the map name and key is not replaced.
     */
    public void setCredential(String mapName, String key, Credential credential) throws JpsException
    {
        synchronized (copy) {
            if (copy.containsKey(entry(mapName, key)))
                throw new JpsException("A credential is already stored under " + mapName + "/" + key);
            copy.put(entry(mapName, key), credential);
        }
    }

    public void resetCredential(String mapName, String key, Credential credential) throws JpsException
    {
        synchronized (copy) {
            copy.put(entry(mapName, key), credential);
        }
    }

    public void deleteCredential(String mapName, String key) throws JpsException
    {
        synchronized (copy) {
            copy.remove(entry(mapName, key));
        }
    }

    public void persist() throws JpsException
    {
        synchronized (stored) {
            synchronized (copy) {
                stored.clear();
                stored.putAll(copy);
            }
        }
    }

    public void refresh()
    {
        synchronized (stored) {
            synchronized (copy) {
                copy.clear();
                copy.putAll(stored);
            }
        }
    }

    private static String entry(String mapName, String key)
    {
        return mapName + "\u0000" + key;
    }
}
