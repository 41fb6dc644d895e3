package oracle.iam.remote.config.util;

import com.selmedor.xl.crypto.Base64;
import com.selmedor.xl.crypto.util.CreateConfigKey;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.security.Key;
import java.security.Provider;

import javax.crypto.Cipher;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * File steps of the remote manager's configuration: filling placeholders, encrypting the
 * configuration's passwords, telling the Java installation's vendor.
 */
public class Utility {

    public Utility() {
    }

    /**
     * Replaces every occurrence of token in the file's text (UTF-8) by value.
     */
    public void replaceEnry(String fileName, String token, String value) throws IOException {
        File file = new File(fileName);
        String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        Files.write(file.toPath(), text.replace(token, value).getBytes("UTF-8"));
    }

    /**
     * Makes a new configuration key with CreateConfigKey (args: provider class, key algorithm, key
     * file, key size) and encrypts with it the values of home's config/xlconfig.xml whose element
     * is marked encrypted="false"; they are then marked encrypted="true". The values are written
     * as ConfigurationClient reads them: the cipher text of their UTF-8 bytes, in Base64.
     */
    public void encryptConfigPassword(String home, String[] args) throws Exception {
        CreateConfigKey.main(args);
        Key key;
        ObjectInputStream keyFile = new ObjectInputStream(new FileInputStream(args[2]));
        try {
            key = (Key) keyFile.readObject();
        } finally {
            keyFile.close();
        }
        Provider provider = (Provider) Class.forName(args[0]).newInstance();
        Cipher cipher = Cipher.getInstance(key.getAlgorithm(), provider.getName());
        cipher.init(Cipher.ENCRYPT_MODE, key);

        File configFile = new File(home + OIMConstants.XLConfigFile);
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(configFile);
        NodeList elements = doc.getElementsByTagName("*");
        for (int i = 0; i < elements.getLength(); i++) {
            Element element = (Element) elements.item(i);
            if (!element.hasAttribute("encrypted") || element.getAttribute("encrypted").equalsIgnoreCase("true")) {
                continue;
            }
            for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().length() > 0) {
                    byte[] cipherText = cipher.doFinal(child.getNodeValue().getBytes("UTF-8"));
                    child.setNodeValue(new String(Base64.encode(cipherText)));
                }
            }
            element.setAttribute("encrypted", "true");
        }
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(configFile));
    }

    /**
     * Whether the Java installation at javaPath is IBM's: its java -version names IBM.
     */
    public static boolean isJVMVendorIBM(String javaPath) throws IOException, InterruptedException {
        File java = new File(new File(javaPath, "bin"), "java");
        Process process = new ProcessBuilder(java.getPath(), "-version").redirectErrorStream(true).start();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        InputStream in = process.getInputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) > 0;) {
            output.write(buffer, 0, n);
        }
        in.close();
        process.waitFor();
        return output.toString().indexOf("IBM") >= 0;
    }
}
