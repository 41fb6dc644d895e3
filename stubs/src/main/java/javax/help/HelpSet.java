/*
 * Stand-in for the help viewer's help set (package javax.help, not served). A help set file is
 * XML that names its home page by an id (maps/homeID) and the map file that gives each id its
 * page (maps/mapref location; in the map, mapID target and url). The constructor reads both,
 * relative to the help set's URL, and keeps the URL of the home page; a help set or map that
 * cannot be read throws IOException. The class loader is not used: the URLs here are absolute.
 */
package javax.help;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class HelpSet
{
    private URL homeURL;

    /**
     * A help set or map file that cannot be read or parsed comes out here as IOException, unlike
     * JavaHelp, whose HelpSet constructor throws HelpSetException.
     */
    public HelpSet(ClassLoader loader, URL helpSetURL) throws IOException
    {
        Document helpSet = read(helpSetURL);
        NodeList homeIDs = helpSet.getElementsByTagName("homeID");
        NodeList mapRefs = helpSet.getElementsByTagName("mapref");
        if (homeIDs.getLength() == 0 || mapRefs.getLength() == 0) {
            return;
        }
        Node homeText = homeIDs.item(0).getFirstChild();
        String homeID = homeText == null ? "" : homeText.getNodeValue().trim();
        URL mapURL = new URL(helpSetURL, ((Element) mapRefs.item(0)).getAttribute("location"));
        NodeList mapIDs = read(mapURL).getElementsByTagName("mapID");
        for (int i = 0; i < mapIDs.getLength(); i++) {
            Element mapID = (Element) mapIDs.item(i);
            if (homeID.equals(mapID.getAttribute("target"))) {
                homeURL = new URL(mapURL, mapID.getAttribute("url"));
                return;
            }
        }
    }

    /**
     * The home page, or null when the help set names none.
     */
    URL getHomeURL()
    {
        return homeURL;
    }

    private static Document read(URL url) throws IOException
    {
        InputStream in = url.openStream();
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // The document type these files name is not fetched.
            builder.setEntityResolver(new EntityResolver() {
                public InputSource resolveEntity(String publicId, String systemId)
                {
                    return new InputSource(new StringReader(""));
                }
            });
            return builder.parse(in, url.toString());
        } catch (ParserConfigurationException | SAXException e) {
            throw new IOException("Cannot read " + url + ": " + e.getMessage(), e);
        } finally {
            in.close();
        }
    }
}
