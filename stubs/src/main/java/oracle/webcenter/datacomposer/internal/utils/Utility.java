/*
 * Stand-in for the data composer's Utility (Oracle-made, not served; the data composer is not rebuilt here): the page being edited at a path: a page over an empty page definition document, with no widgets registered.
 */
package oracle.webcenter.datacomposer.internal.utils;

import java.util.Collections;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.adf.view.rich.dt.DtAtRtContext;
import oracle.adf.view.rich.dt.Page;
import oracle.adfdt.model.objects.DataControl;
import oracle.adfdt.model.objects.PageDefinition;
import oracle.adfdt.view.common.binding.standalone.Widget;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Utility {
    private Utility() {
    }

    public static Page getPageObject(String pagePath) {
        final Document doc;
        try {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
        final Element root = doc.createElement("pageDefinition");
        root.setAttribute("path", pagePath);
        doc.appendChild(root);
        final PageDefinition pageDef = new PageDefinition() {
            public Element findChild(String name) {
                for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (name.equals(n.getNodeName())) {
                        return (Element)n;
                    }
                }
                return null;
            }

            public Document getOwnerDocument() {
                return doc;
            }
        };
        final Document view;
        try {
            view = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
        view.appendChild(view.createElement("page"));
        final DtAtRtContext context = new DtAtRtContext();
        return new Page() {
            public DtAtRtContext getContext() {
                return context;
            }

            public PageDefinition getDesignTimePageDefinition() {
                return pageDef;
            }

            public Document getViewDocument() {
                return view;
            }

            public Map<String, Widget> getAvailableWidgets(DataControl dataControl, Object definition) {
                return Collections.emptyMap();
            }
        };
    }
}
