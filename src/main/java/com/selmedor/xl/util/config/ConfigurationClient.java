/*
 * Loads a nested XML configuration file into one flat, process-wide property table keyed by dotted
 * element paths, and serves it through the typed getters inherited from ConfigurationFormatter.
 * Constructing a client runs init only while reload is set. Init parses the file and walks its
 * elements through addSetting. It then decrypts values marked encrypted="true" with a key read
 * from a serialized key file, and encrypts values whose encrypted attribute holds anything else,
 * rewriting the file after rotating up to ten backups. All static state is shared by every
 * instance and every ComplexSetting view, and m_configuration doubles as the lock that readers
 * take. Unless XL.ConfigAutoReload turns it off, the first load starts a file watchdog that sets
 * reload and reruns init when the file changes.
 */
package com.selmedor.xl.util.config;

import com.selmedor.util.logging.Logger;
import com.selmedor.util.logging.helpers.FileWatchDog;
import com.selmedor.xl.crypto.Base64;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.PrintStream;
import java.security.Key;
import java.security.Provider;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class ConfigurationClient extends ConfigurationFormatter
{
    private static Logger logger = Logger.getLogger("Xellerate.AccountManagement");

    /**
     * Base directory, taken from XL.HomeDir or the working directory; it is set once on the first
     * load and never reset, which also makes the first load the only one that starts a watchdog.
     */
    private static File m_homeDir;
    private static File m_configDir;
    /**
     * Flat table from dotted setting paths to values; it holds decrypted plain text in memory even
     * for settings stored encrypted, and its monitor guards every read and rebuild.
     */
    private static Properties m_configuration = new Properties();
    /**
     * Dotted keys whose element carries encrypted="true"; their table values stay ciphertext until
     * init decrypts them.
     */
    private static Set m_encryptedAttrs= new HashSet();
    /**
     * Holds DOM nodes, not keys: encrypted attribute nodes whose value is not true, plus the text
     * nodes under them, which init rewrites to ciphertext before saving the file.
     */
    private static Set m_unEncryptedAttrs = new HashSet();

    /**
     * Key source settings, read from root attributes on each load that finds something to encrypt
     * or decrypt, with defaults filled in when blank.
     */
    private static String m_keyLocation;
    private static String m_keyServer;
    private static String m_keyFileName;
    private static String m_keyProvider;

    /**
     * Loaded by initKeyStore; encrypt and decrypt return null while either this or m_provider is
     * null. Neither is cleared before a reload, so a failed key load can leave values from an
     * earlier load in place.
     */
    private static Key m_cipherKey;
    private static Provider m_provider;
    /**
     * Line separator used by writeSetting, fixed to a newline on every platform.
     */
    private static String nl="\n";

    private static boolean encryptConfiguration=true;

    // set when the configuration has to be read again
    static boolean reload = true;

    /**
     * Each call makes a new instance, but all instances read the same static table; construction
     * loads the file only if reload is set.
     */
    public static ConfigurationClient getConfigurationClient()
    {
        return new ConfigurationClient();
    }

    /**
     * Builds a client, which loads the configuration if needed, and returns a view whose lookups
     * prepend p_xpath and a dot.
     */
    public static ComplexSetting getComplexSettingByPath(String p_xpath)
    {
        ConfigurationClient cfgClient = new ConfigurationClient();
        return cfgClient.getComplexSetting(p_xpath);
    }

    private ConfigurationClient()
    {
        // The unlocked check keeps ordinary construction cheap; init repeats the check under the
        // class lock, so threads racing here load the file only once.
        if (reload == true) {
            init();
        }
    }

    private static synchronized void init() {
        if (reload == false) {
            return;
        }
        // Holding the table's monitor keeps getSetting and getAllSettings from seeing a
        // half-cleared table while it is rebuilt.
        synchronized (m_configuration) {
            m_configuration.clear();
            m_encryptedAttrs.clear();
            m_unEncryptedAttrs.clear();
            Element root;
            File xmlConfig = null;

            // get the home directory for Xellerate
            if (m_homeDir == null) {

                if (System.getProperty("XL.HomeDir") == null) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug","ConfigurationClient/init","XL.HomeDir is not set, setting current directory as XL.homeDir : " + System.getProperty("user.dir")));
                }

                // XL.HomeDir wins, otherwise the working directory is used; the file read is then
                // <home>/config/xlconfig.xml.
                m_homeDir = new File(System.getProperty("XL.HomeDir",
                        System.getProperty("user.dir")));
                m_configDir = new File(m_homeDir, "config");
                xmlConfig = new File(m_configDir, "xlconfig.xml");
                // A missing file is only logged here; the FileInputStream below then throws, the
                // outer catch logs it, and the table stays empty.
                if (xmlConfig.exists() == false) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug","ConfigurationClient/init","Configuration file xlconfig.xml not found in " + m_configDir));
                }
                // start the configuration file watch dog
                if (System.getProperty("XL.ConfigAutoReload", "true").equalsIgnoreCase("true")) {
                    // Auto reload stays on unless XL.ConfigAutoReload is set to something other
                    // than true (case ignored); the watchdog is created even when the file is
                    // missing.
                    new XMLConfigFileWatchDog(xmlConfig);
                }
            } else {
                // Later loads reuse the directory fixed by the first load, so changing XL.HomeDir
                // afterwards has no effect.
                xmlConfig = new File(m_configDir, "xlconfig.xml");
                if (xmlConfig.exists() == false) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug","ConfigurationClient/init","Configuration file xlconfig.xml not found in " + m_configDir));
                }
            }

            /*** read config procedure */
            try {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                // keep external entities out of the configuration file
                try {
                    dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (ParserConfigurationException pce) {
                    // parser does not support these features
                }
                DocumentBuilder db = dbf.newDocumentBuilder();
                // Wrapping the stream in a UTF-8 reader hands the parser characters, so the file
                // is decoded as UTF-8 whatever its declaration says.
                InputStreamReader isr = new InputStreamReader(new FileInputStream(xmlConfig),"utf-8");
                Document doc = db.parse(new InputSource(isr));
                root = doc.getDocumentElement();
                // Load the settings
                for (Node curr = root.getFirstChild(); curr != null; curr = curr.getNextSibling()) {
                    // The root element's own name is never part of a key:
                    // <Security><Key>v</Key></Security> under the root is stored as Security.Key
                    // with value v.
                    addSetting(curr, null);
                }

                // Decrypt the encrypted settings and encrypt the un-encrypted ones
                if ((m_encryptedAttrs.size() > 0) || (m_unEncryptedAttrs.size() > 0)) {
                	
                    // Key attributes are read only when something needs the key; getAttribute
                    // gives an empty string for a missing attribute, which the blank checks below
                    // turn into defaults.
                    m_keyLocation = root.getAttribute("KeyLocation");
                    m_keyServer = root.getAttribute("KeyServer");
                    m_keyFileName = root.getAttribute("KeyFileName");
                    m_keyProvider = root.getAttribute("KeyProvider");

                    if ((m_keyLocation == null) || (m_keyLocation.trim().length() == 0)) {
                        m_keyLocation = "local";
                    }

                    if ((m_keyServer == null) || (m_keyServer.trim().length() == 0)) {
                        m_keyServer = "127.0.0.1:5675";
                    }

                    if ((m_keyFileName == null) || (m_keyFileName.trim().length() == 0)) {
                        m_keyFileName = "configkey.key";
                    }

                    if ((m_keyProvider == null) || (m_keyProvider.trim().length() == 0)) {
                        // Falls back to a setting loaded above, so settings must be read before
                        // the key; if that setting is also absent, m_keyProvider stays null and
                        // class loading in initKeyStore fails.
                        m_keyProvider = m_configuration.getProperty("Security.XLSymmetricProvider.KeyStore.Provider");
                    }

                    initKeyStore();

                    String encrpKey;

                    for (Iterator i = m_encryptedAttrs.iterator(); i.hasNext();) {
                        encrpKey = (String) i.next();
                        // Values are replaced only in the table; the file keeps the ciphertext for
                        // these entries.
                        String decVal = decrypt(m_configuration.getProperty(encrpKey));
                        if (decVal == null) {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","ConfigurationClient/init","Unable to decrypt the value for: " + encrpKey));
                        }
                        // A value that fails to decrypt is left out, so lookups for this key
                        // give the caller's default.
                        if (decVal == null) {
                            m_configuration.remove(encrpKey);
                        } else {
                            m_configuration.put(encrpKey, decVal);
                        }
                    }

                    if (m_unEncryptedAttrs.size() > 0) {
                        // The round-trip check below runs for each value until one passes; a
                        // failing check is only logged and does not stop the rewrite.
                        boolean found = false;
                        // Any value that fails to encrypt, for example when no key was loaded,
                        // cancels the whole file rewrite; the table still holds the plain values
                        // either way.
                        boolean encError = false;

                        for (Iterator i = m_unEncryptedAttrs.iterator(); i.hasNext();) {
                            Node encryptNode = (Node) i.next();
                            if (encryptNode.getNodeType() == Node.ATTRIBUTE_NODE) {
                                // Flipping the marker to true makes the next load treat this
                                // element's value as ciphertext and decrypt it.
                                encryptNode.setNodeValue("true");
                            } else if (encryptNode.getNodeType() == Node.TEXT_NODE) {
                                String pVal = encrypt(encryptNode.getNodeValue());

                                if (pVal == null) {
                                    encError = true;
                                    continue;
                                }

                                if (found == false) {
                                    String realVal = encryptNode.getNodeValue();

                                    if (decrypt(pVal).equals(realVal)) {
                                        found = true;
                                        logger.info(LoggerMessages.getMessage("DataInfoDebug","ConfigurationClient/init","Checked the correctness of configkey.key"));
                                    } else {
                                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug","ConfigurationClient/init","configkey.key is invlid"));
                                    }
                                }

                                // Only the DOM text changes; m_configuration keeps the plain value
                                // for this run.
                                encryptNode.setNodeValue(pVal);
                            }
                        }

                        if (encError == false) {
                            // Backup rotation: delete .9, then rename .8 to .9 and so on down to
                            // .0 to .1, so each backup moves one step older; the current file then
                            // becomes .0 and a fresh file is written in its place. A rename whose
                            // source does not exist just returns false, so gaps in the series do
                            // no harm.
                            File rFile = new File(m_configDir, "xlconfig.xml.9");
                            if (rFile.exists()==true){
                                rFile.delete();
                            }
                            for (int z = 9; z > 0; z--) {
                                File toRen = new File(m_configDir, "xlconfig.xml."+z);
                                File fromRen = new File(m_configDir, "xlconfig.xml."+(z-1));
                                fromRen.renameTo(toRen);
                            }
                            File origFile = new File(m_configDir, "xlconfig.xml");
                            origFile.renameTo(new File(m_configDir, "xlconfig.xml.0"));
                            // Only the parsed root element tree is written, so nothing outside the
                            // root element is carried into the new file.
                            PrintStream ps = new PrintStream(
                                    new FileOutputStream(origFile));
                            writeSetting(ps, root, "");
                            ps.close();
                        }
                    }
                }
            } catch (Exception e) {
                // Any parse, I/O or crypto failure lands here; settings added before the failure
                // stay in the table.
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug","ConfigurationClient/init",e.getMessage()),e);
            }
        }
        // Cleared even after a failure, so later constructors do not retry until the watchdog sets
        // reload again.
        reload=false;
    }

    /**
     * Writes the element tree back with tab indentation. Text is trimmed and only non-empty text
     * is printed; attribute values and text are printed with XML escaping, and only element, text
     * and comment children are kept.
     */
    private static void writeSetting(PrintStream ps, Element curr, String indent) {
        ps.print(indent);
        ps.print("<");
        ps.print(curr.getNodeName());
        ps.flush();


        NamedNodeMap attrs = curr.getAttributes();

        for (int i = 0; i < attrs.getLength(); i++) {
            Node item = attrs.item(i);
            ps.print(" ");
            ps.print(item.getNodeName());
            ps.print("=\"");
            ps.print(escapeXml(item.getNodeValue()));
            ps.print("\"");
        }

        // The start tag is closed before the children are written; text follows on the same line,
        // while the first element or comment child starts a new line.
        ps.print(">");
        ps.flush();

        boolean hasChildren = false;
        for (Node child = curr.getFirstChild(); child != null; child = child.getNextSibling()) {
            short type = child.getNodeType();
            if (type == Node.TEXT_NODE) {
                // Whitespace-only text, such as the old indentation, is dropped, so indentation
                // does not pile up on each rewrite.
                String val = child.getNodeValue().trim();
                if (val.length() > 0) {
                    ps.print(escapeXml(val));
                }
            } else if (type == Node.ELEMENT_NODE) {
                if (hasChildren == false) {
                    ps.print(nl);
                }
                hasChildren = true;
                writeSetting(ps, (Element) child, indent + "\t");
            } else if (type == Node.COMMENT_NODE) {
                if (hasChildren == false) {
                    ps.print(nl);
                }
                hasChildren = true;
                ps.print(indent + "\t");
                ps.print("<!--");
                ps.print(child.getNodeValue());
                ps.print("-->");
                ps.print(nl);
            }
        }

        // The end tag is indented only when children have put it on its own line; a text-only
        // element stays on one line, e.g. a tab then <Name>abc</Name>.
        if (hasChildren) {
            ps.print(indent);
        }
        ps.print("</");
        ps.print(curr.getNodeName());
        ps.print(">");
        ps.print(nl);
        ps.flush();
    }

    /**
     * Replaces the four characters that would break the double-quoted attributes and the text
     * written above; e.g. a<b&"c" becomes a&lt;b&amp;&quot;c&quot;, and all other characters pass
     * through unchanged.
     */
    private static String escapeXml(String s) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Encrypts the UTF-8 bytes with a cipher named by the key's algorithm from the loaded provider
     * and returns Base64 text; it returns null when no provider or key is loaded or when the
     * cipher fails, which init counts as an encryption error.
     */
    private static String encrypt(String sToEncrypt) {
        String pValue = null;
        if (m_provider == null) {
            return null;
        }
        if (m_cipherKey == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(m_cipherKey.getAlgorithm(),m_provider.getName());
            cipher.init(Cipher.ENCRYPT_MODE, m_cipherKey);
            byte[] cipherText = cipher.doFinal(sToEncrypt.getBytes("UTF-8"));
            pValue = new String(Base64.encode(cipherText));
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","ConfigurationClient/encrypt",e.getMessage()),e);
        }
        return pValue;
    }

    /**
     * Reverses encrypt: Base64-decodes, decrypts and reads the bytes as UTF-8; a null result makes
     * init drop the setting.
     */
    private static String decrypt(String sToDecrypt) {
        String pValue = null;

        if (m_provider == null) {
            return null;
        }
        if (m_cipherKey == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(m_cipherKey.getAlgorithm(),m_provider.getName());
            cipher.init(Cipher.DECRYPT_MODE, m_cipherKey);
            byte[] decipherText = cipher.doFinal(Base64.decode(sToDecrypt.toCharArray()));
            pValue = new String(decipherText, "UTF-8");
        } catch(IllegalBlockSizeException e) {
               logger.error(LoggerMessages.getMessage("ErrorMethodDebug","ConfigurationClient/decrypt","Keystore password mismatch"));
               logger.error(LoggerMessages.getMessage("ErrorMethodDebug","ConfigurationClient/decrypt",e.getMessage()),e);
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","ConfigurationClient/decrypt",e.getMessage()),e);
        }
        return pValue;
    }

    /**
     * Instantiates the provider class named by m_keyProvider, then loads the key from the server
     * path when KeyLocation is server (case ignored) and from the key file for any other value.
     */
    private static void initKeyStore() {
        try {
            m_provider = (Provider) Class.forName(m_keyProvider).newInstance();
            if (m_keyLocation.equalsIgnoreCase("server")) {
                getKeyFromServer();
            } else {
                getKeyFromFile();
            }
        } catch (Exception ex) {
            // the key stays unset; encrypt and decrypt then return null
        }
    }

     /**
      * A relative KeyFileName resolves against the config directory, while an absolute one is used
      * as is; the file must hold a serialized Key object. A missing file is logged, and the stream
      * then throws to initKeyStore.
      */
     private static void getKeyFromFile()throws Exception {
        File keyFile = new File(m_keyFileName);
        if (keyFile.isAbsolute()==false){
            keyFile = new File(m_configDir, m_keyFileName);
            if (keyFile.exists() == false) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug","ConfigurationClient/getKeyFromFile","configKey.key not found. in " + m_configDir));
            }
        }

        FileInputStream fis = new FileInputStream(keyFile);
        ObjectInputStream ois = new ObjectInputStream(fis);
        m_cipherKey = (Key) ois.readObject();
    }

    private static void getKeyFromServer() {
        return;
    }

    /**
     * Recursively flattens an element into the table under its dotted path pre; nodes that are not
     * elements are ignored.
     */
    private static void addSetting(Node root, String pre) {
        if (root.getNodeType() != Node.ELEMENT_NODE) {
            return;
        }
        String myName = root.getNodeName();

        if (pre == null) {
            pre = myName;
        } else {
            pre = pre + '.' + myName;
        }

        boolean storeUndecryptedNodes = false;

        Node curr = root.getFirstChild();
        // The encrypted attribute covers only this element's own text: true marks the key for
        // decryption, and any other value queues the attribute and the text nodes below for
        // encryption.
        Node encAttr=root.getAttributes().getNamedItem("encrypted");
        if (encAttr != null) {
            String encStr = encAttr.getNodeValue();

            if (encStr.equalsIgnoreCase("true") == false) {
                storeUndecryptedNodes = true;

                m_unEncryptedAttrs.add(encAttr);
            } else {
                m_encryptedAttrs.add(pre);
            }
        }

        for (; curr != null; curr = curr.getNextSibling()) {
            short type = curr.getNodeType();
            if (type == Node.ELEMENT_NODE) {
                // storeUndecryptedNodes is local to each call, so a parent's marker never queues a
                // child element's text.
                addSetting(curr, pre);
            } else if (type == Node.TEXT_NODE) {
                String val = curr.getNodeValue();
                if (val != null) {
                    if (val.trim().length() > 0) {
                        if (storeUndecryptedNodes == true) {
                            m_unEncryptedAttrs.add(curr);
                        }
                        // Several non-blank text nodes under one element overwrite each other,
                        // leaving the last one; the stored value is not trimmed.
                        m_configuration.put(pre, val);
                    }
                }
            }

        }
    }

    /**
     * System property XL.<name> takes precedence over the file; e.g. -DXL.Foo.Bar=2 beats Foo.Bar
     * from xlconfig.xml. Only the file lookup runs under the lock.
     */
    protected String getSetting(String name) {
        String pVal = System.getProperty("XL." + name);
        synchronized (m_configuration) {
            if (pVal == null) {
                pVal = m_configuration.getProperty(name);
            }
            return pVal;
        }
    }

    public ComplexSetting getComplexSetting(String csName) {
        return new ComplexSetting(csName);
    }

    public File getConfigurationDirectory()
    {
        return m_configDir;
    }

    public File getHomeDirectory()
    {
        return m_homeDir;
    }

    /**
     * Non-static view bound to a client instance; each lookup prepends csName and a dot, so the
     * same override and table rules apply to the full key.
     */
    public class ComplexSetting extends ConfigurationFormatter
    {
        private String csName;

        private ComplexSetting(String csName)
        {
            this.csName = csName;
        }

        protected File getConfigurationDirectory()
        {
            return ConfigurationClient.m_configDir;
        }

        protected File getHomeDirectory()
        {
            return ConfigurationClient.m_homeDir;
        }

        protected String getSetting(String name)
        {
            // With csName Security and name Key, this looks up XL.Security.Key first, then
            // Security.Key in the table.
            String pVal = System.getProperty("XL." + csName + '.' + name);
            synchronized (ConfigurationClient.m_configuration) {
                if (pVal == null) {
                    pVal = ConfigurationClient.m_configuration.getProperty(csName +
                            '.' + name);
                }
                return pVal;
            }
        }

        public ComplexSetting getComplexSetting(String csName)
        {
            // Nesting joins the prefixes: a view for A followed by getComplexSetting(B) reads keys
            // under A.B.
            return new ComplexSetting(this.csName + '.' + csName);
        }

        /**
         * Gathers settings under this prefix with their prefix removed; system properties are
         * added first, so they win over file values with the same name. A key equal to the prefix
         * itself is skipped.
         */
        public Properties getAllSettings()
        {
            synchronized (ConfigurationClient.m_configuration) {
                Properties props = new Properties();
                Properties sysProps = System.getProperties();
                String prefix;
                String key;
                String name;
                Enumeration e;
                int cut;

                // System properties go in first, so a name taken here blocks the file value for
                // the same name; e.g. XL.Security.Key and Security.Key both give the name Key, and
                // the system value is kept.
                e = sysProps.keys();
                prefix = "XL." + csName;
                while (e.hasMoreElements()) {
                    key = (String) e.nextElement();
                    if (key.startsWith(prefix + '.')) {
                        // The cut skips the prefix and its dot; deeper keys keep their remaining
                        // dots, so Security.A.B gives A.B, while SecurityX.A does not match
                        // because of the dot.
                        cut = prefix.length() + 1;
                        name = key.substring(cut);
                        if (props.containsKey(name)) {
                            continue;
                        }
                        props.put(name, System.getProperty(key));
                    }
                }

                e = m_configuration.keys();
                prefix = csName;
                while (e.hasMoreElements()) {
                    key = (String) e.nextElement();
                    if (key.startsWith(prefix + '.')) {
                        cut = prefix.length() + 1;
                        name = key.substring(cut);
                        if (props.containsKey(name)) {
                            continue;
                        }
                        props.put(name, m_configuration.get(key));
                    }
                }

                e = m_configuration.keys();
                prefix = csName;
                while (e.hasMoreElements()) {
                    key = (String) e.nextElement();
                    if (key.startsWith(prefix + '.')) {
                        cut = prefix.length() + 1;
                        name = key.substring(cut);
                        if (props.containsKey(name)) {
                            continue;
                        }
                        props.put(name, m_configuration.get(key));
                    }
                }
                return props;
            }
        }
    }

    /**
     * FileWatchDog subclass whose change hook rebuilds the shared configuration.
     */
    private static class XMLConfigFileWatchDog extends FileWatchDog
    {
        public XMLConfigFileWatchDog(File watched) {
            super(watched);
        }

        /**
         * Runs a full reload while holding the class lock that init uses.
         */
        public void doOnChange() {
            synchronized (ConfigurationClient.class) {
                // force the configuration to be read again
                reload=true;
                init();
            }
        }
    }
}
