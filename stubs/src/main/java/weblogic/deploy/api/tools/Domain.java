/*
 * Stand-in for the application server's admin server (part of the deployment API stand-in): the
 * domain this machine runs is the folder the system property weblogic.RootDirectory names. Its
 * config/config.xml lists the servers (<server><name>, the admin server's <listen-port>, 7001 by
 * default), the deployed applications (<app-deployment>) and libraries (<library>), each with
 * <name>, <target> (server names, comma separated), <module-type>, <source-path> and
 * <deployment-order>. The admin server takes the user and password of its
 * servers/<admin server>/security/boot.properties (username, password), on this machine's host
 * names and its listen port only.
 */
package weblogic.deploy.api.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class Domain {

    public static final String APP_DEPLOYMENT = "app-deployment";

    public static final String LIBRARY = "library";

    private final File root;

    private final File configFile;

    private final Document config;

    private Domain(File root) throws IOException {
        this.root = root;
        this.configFile = new File(root, "config" + File.separator + "config.xml");
        try {
            config = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(configFile);
        } catch (Exception e) {
            throw new IOException("Cannot read the domain configuration " + configFile, e);
        }
    }

    /**
     * The domain of the admin server at the host and port, for the user and password it takes.
     */
    public static Domain open(String host, int port, String user, String password) throws IOException {
        String rootName = System.getProperty("weblogic.RootDirectory");
        if (rootName == null || !new File(rootName, "config" + File.separator + "config.xml").isFile()) {
            throw new IOException("No admin server runs on this machine");
        }
        Domain domain = new Domain(new File(rootName));
        if (!isThisMachine(host) || port != domain.getAdminPort()) {
            throw new IOException("No admin server listens at " + host + ":" + port);
        }
        Properties boot = new Properties();
        File bootFile = new File(domain.root, "servers" + File.separator + domain.getAdminServerName() + File.separator
            + "security" + File.separator + "boot.properties");
        InputStream in = new FileInputStream(bootFile);
        try {
            boot.load(in);
        } finally {
            in.close();
        }
        // The values are compared as plain text with boot.properties; a real WebLogic admin server
        // checks users against its security realm and encrypts boot.properties once it starts.
        if (user == null || password == null || !user.equals(boot.getProperty("username"))
            || !password.equals(boot.getProperty("password"))) {
            throw new SecurityException("The admin server refuses the user " + user + " with this password");
        }
        return domain;
    }

    private static boolean isThisMachine(String host) {
        try {
            InetAddress address = InetAddress.getByName(host);
            return address.isLoopbackAddress() || NetworkInterface.getByInetAddress(address) != null;
        } catch (IOException e) {
            return false;
        }
    }

    public String getName() {
        String name = text(config.getDocumentElement(), "name");
        return name == null ? root.getName() : name;
    }

    public String getAdminServerName() {
        String name = text(config.getDocumentElement(), "admin-server-name");
        return name == null ? "AdminServer" : name;
    }

    private int getAdminPort() {
        for (Element server : children(config.getDocumentElement(), "server")) {
            if (getAdminServerName().equals(text(server, "name"))) {
                String port = text(server, "listen-port");
                return port == null ? 7001 : Integer.parseInt(port.trim());
            }
        }
        return 7001;
    }

    public List<String> getServerNames() {
        List<String> names = new ArrayList<String>();
        for (Element server : children(config.getDocumentElement(), "server")) {
            names.add(text(server, "name"));
        }
        return names;
    }

    /** The deployments of the kind (APP_DEPLOYMENT or LIBRARY). */
    public List<Element> getDeployments(String kind) {
        return children(config.getDocumentElement(), kind);
    }

    public Element findDeployment(String kind, String name) {
        for (Element deployment : getDeployments(kind)) {
            if (name.equals(text(deployment, "name"))) {
                return deployment;
            }
        }
        return null;
    }

    public Element addDeployment(String kind, String name, String targets, String moduleType, String sourcePath) {
        Element deployment = config.createElement(kind);
        append(deployment, "name", name);
        append(deployment, "target", targets);
        append(deployment, "module-type", moduleType);
        append(deployment, "source-path", sourcePath);
        config.getDocumentElement().appendChild(deployment);
        return deployment;
    }

    public void removeDeployment(Element deployment) {
        deployment.getParentNode().removeChild(deployment);
    }

    public void setValue(Element deployment, String name, String value) {
        List<Element> found = children(deployment, name);
        if (found.isEmpty()) {
            append(deployment, name, value);
        } else {
            found.get(0).setTextContent(value);
        }
    }

    /**
     * Writes config.xml straight to disk; a real WebLogic admin server applies deployments to its
     * running servers and writes config.xml itself.
     */
    public void save() throws IOException {
        try {
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(config), new StreamResult(configFile));
        } catch (Exception e) {
            throw new IOException("Cannot write the domain configuration " + configFile, e);
        }
    }

    private void append(Element parent, String name, String value) {
        Element child = config.createElement(name);
        child.setTextContent(value);
        parent.appendChild(child);
    }

    public static String text(Element parent, String name) {
        List<Element> found = children(parent, name);
        return found.isEmpty() ? null : found.get(0).getTextContent().trim();
    }

    private static List<Element> children(Element parent, String name) {
        List<Element> found = new ArrayList<Element>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node instanceof Element && name.equals(node.getNodeName())) {
                found.add((Element) node);
            }
        }
        return found;
    }
}
