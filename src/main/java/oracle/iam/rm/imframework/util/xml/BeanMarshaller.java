/*
 * Converts XMLMapped beans to and from DOM trees by reflection. marshal builds a document from the
 * bean's root mapping and recurses through writeBean and writeValue. unmarshal parses and
 * validates the document, checks its root, and recurses through readBean and readValue. Properties
 * are found by JavaBeans introspection under the names the mappings give, and nothing is kept
 * between calls.
 */
package oracle.iam.rm.imframework.util.xml;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Array;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.validation.SchemaFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Binds {@link XMLMapped} beans to XML and back through their {@link XMLMappingInfo}: attributes
 * and elements are read and written through the bean properties the mappings name. A simple
 * value is the element's text, converted to the property's type (or to the class bound to the
 * element's name).
 */
public class BeanMarshaller {

    /**
     * Writes the bean as the root element its RootXMLMappingInfo names.
     */
    public static void marshal(OutputStream out, XMLMapped bean) throws ParserConfigurationException,
            TransformerException, IntrospectionException, ReflectiveOperationException {
        // Only a RootXMLMappingInfo names the root element and namespace; a bean with a plain
        // mapping fails here with ClassCastException.
        RootXMLMappingInfo info = (RootXMLMappingInfo) bean.getXmlMappingInfo();
        Document document = newBuilderFactory().newDocumentBuilder().newDocument();
        Element root = document.createElementNS(info.getNamespaceURI(), info.getRootElementName());
        document.appendChild(root);
        writeBean(root, bean, info, info.getNamespaceURI());
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        transformer.transform(new DOMSource(document), new StreamResult(out));
    }

    /**
     * Reads a bean of the given class from the document, validated against the schema at the
     * URL. The root element must be the one the class's RootXMLMappingInfo names.
     */
    public static Object unmarshal(Class clazz, Reader reader, URL schema) throws ParserConfigurationException,
            IOException, SAXException {
        DocumentBuilderFactory factory = newBuilderFactory();
        // With the schema on the factory, the parser validates while it parses, and validation
        // errors reach the error handler set below.
        factory.setSchema(SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(schema));
        DocumentBuilder builder = factory.newDocumentBuilder();
        builder.setErrorHandler(new StandardErrorHandler());
        Element root = builder.parse(new InputSource(reader)).getDocumentElement();
        try {
            // Needs an accessible no-argument constructor; otherwise the reflective failure is
            // rethrown below as a SAXException.
            XMLMapped bean = (XMLMapped) clazz.newInstance();
            RootXMLMappingInfo info = (RootXMLMappingInfo) bean.getXmlMappingInfo();
            // Both the local name and the namespace must match. A root in no namespace has a null
            // URI, which equals rejects, so such a root is refused.
            if (!info.getRootElementName().equals(root.getLocalName())
                    || !info.getNamespaceURI().equals(root.getNamespaceURI())) {
                throw new SAXException("Expected the root element {" + info.getNamespaceURI() + "}"
                        + info.getRootElementName() + " but found {" + root.getNamespaceURI() + "}" + root.getLocalName());
            }
            readBean(root, bean);
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new SAXException("Cannot bind " + clazz.getName() + ": " + e, e);
        } catch (IntrospectionException e) {
            throw new SAXException("Cannot bind " + clazz.getName() + ": " + e, e);
        }
    }

    private static DocumentBuilderFactory newBuilderFactory() {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Without namespace awareness, parsed nodes have no local name, and every lookup by
        // getLocalName below would fail.
        factory.setNamespaceAware(true);
        return factory;
    }

    private static PropertyDescriptor property(Class clazz, String name) throws IntrospectionException {
        // Scans the introspected descriptors linearly by property name; null means the class has
        // no such property.
        PropertyDescriptor[] descriptors = Introspector.getBeanInfo(clazz).getPropertyDescriptors();
        for (int i = 0; i < descriptors.length; i++) {
            if (descriptors[i].getName().equals(name)) {
                return descriptors[i];
            }
        }
        return null;
    }

    private static Object get(Object bean, String name) throws IntrospectionException, ReflectiveOperationException {
        PropertyDescriptor pd = property(bean.getClass(), name);
        // A missing property or getter reads as null, which writeBean treats as absent.
        return pd == null || pd.getReadMethod() == null ? null : pd.getReadMethod().invoke(bean);
    }

    private static void writeBean(Element element, Object bean, XMLMappingInfo info, String namespaceURI)
            throws IntrospectionException, ReflectiveOperationException {
        Document document = element.getOwnerDocument();
        // Attributes carry no namespace and are written only for non-null values, using toString;
        // a Long 7 becomes the text 7.
        XMLMappingInfo.AttributeMapping[] attributes = info.getAttributeMappings();
        for (int i = 0; i < attributes.length; i++) {
            Object value = get(bean, attributes[i].getPropertyName());
            if (value != null) {
                element.setAttribute(attributes[i].getAttributeName(), value.toString());
            }
        }
        XMLMappingInfo.ElementMapping[] elements = info.getElementMappings();
        for (int i = 0; i < elements.length; i++) {
            XMLMappingInfo.ElementMapping mapping = elements[i];
            // A null property writes no element, so reading the document back leaves that property
            // unset.
            Object value = get(bean, mapping.getPropertyName());
            if (value == null) {
                continue;
            }
            String ns = mapping.calculateNamespaceURI(namespaceURI);
            if (mapping.getType() == XMLMappingInfo.ElementMapping.TYPE) {
                // The name follows the value's runtime class, so a choice mapping writes an
                // Integer and a String under different element names.
                Element child = document.createElementNS(ns, mapping.getElementName(value.getClass()));
                element.appendChild(child);
                writeValue(child, value, ns);
                continue;
            }
            // The wrapper is written even for a zero-length array. Null items are skipped, so an
            // array of three with one null reads back with two items.
            Element wrapper = document.createElementNS(ns, mapping.getElementName(null));
            element.appendChild(wrapper);
            for (int j = 0; j < Array.getLength(value); j++) {
                Object item = Array.get(value, j);
                if (item == null) {
                    continue;
                }
                // A plain array uses one fixed item name; a choice array names each item by its
                // runtime class.
                String itemName = mapping.getType() == XMLMappingInfo.ArrayElementMapping.TYPE
                        ? ((XMLMappingInfo.ArrayElementMapping) mapping).getItemElementName()
                        : ((XMLMappingInfo.ChoiceArrayElementMapping) mapping).getChildElementName(item.getClass());
                Element child = document.createElementNS(ns, itemName);
                wrapper.appendChild(child);
                writeValue(child, item, ns);
            }
        }
    }

    private static void writeValue(Element element, Object value, String namespaceURI)
            throws IntrospectionException, ReflectiveOperationException {
        // Nested mapped beans recurse with their own mapping; any other value becomes a text node
        // holding its toString.
        if (value instanceof XMLMapped) {
            writeBean(element, value, ((XMLMapped) value).getXmlMappingInfo(), namespaceURI);
        } else {
            element.appendChild(element.getOwnerDocument().createTextNode(value.toString()));
        }
    }

    private static void readBean(Element element, XMLMapped bean) throws IntrospectionException,
            ReflectiveOperationException {
        XMLMappingInfo info = bean.getXmlMappingInfo();
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Attr attribute = (Attr) attributes.item(i);
            // The lookup uses the local name, so any prefix is ignored; attributes with no mapping
            // are skipped.
            String name = attribute.getLocalName() == null ? attribute.getName() : attribute.getLocalName();
            XMLMappingInfo.AttributeMapping mapping = info.getAttributeMapping(name);
            if (mapping != null) {
                // If the property is missing, the text is converted as a String and then dropped,
                // since set ignores a null descriptor.
                PropertyDescriptor pd = property(bean.getClass(), mapping.getPropertyName());
                set(bean, pd, convert(attribute.getValue(), pd == null ? String.class : pd.getPropertyType()));
            }
        }
        // Only element children count, matched by local name whatever their namespace; text and
        // comments between them are skipped.
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element child = (Element) node;
            XMLMappingInfo.ElementMapping mapping = info.getElementMapping(child.getLocalName());
            if (mapping == null) {
                continue;
            }
            PropertyDescriptor pd = property(bean.getClass(), mapping.getPropertyName());
            // A mapped element whose property has no setter is not read.
            if (pd == null || pd.getWriteMethod() == null) {
                continue;
            }
            Class type = pd.getPropertyType();
            // A single value is read as a nested bean or as converted text, using the class bound
            // to the element's name or else the property type. An integer-value element under
            // Parameter's choice becomes an Integer.
            if (mapping.getType() == XMLMappingInfo.ElementMapping.TYPE) {
                set(bean, pd, readValue(child, mapping.getElementClass(child.getLocalName(), type)));
                continue;
            }
            // Items are gathered first because the array's length is the number of matching
            // children.
            List items = new ArrayList();
            for (Node item = child.getFirstChild(); item != null; item = item.getNextSibling()) {
                if (item.getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                if (mapping.getType() == XMLMappingInfo.ArrayElementMapping.TYPE) {
                    // Children with a different name are ignored; each item is read as the array's
                    // component type.
                    if (item.getLocalName().equals(((XMLMappingInfo.ArrayElementMapping) mapping).getItemElementName())) {
                        items.add(readValue((Element) item, type.getComponentType()));
                    }
                } else {
                    // An item whose name has no class in the choice is skipped.
                    Class itemClass = ((XMLMappingInfo.ChoiceArrayElementMapping) mapping).getChildElementClass(item.getLocalName());
                    if (itemClass != null) {
                        items.add(readValue((Element) item, itemClass));
                    }
                }
            }
            // An empty wrapper gives a zero-length array, not null; an item of the wrong class
            // makes Array.set throw IllegalArgumentException.
            Object array = Array.newInstance(type.getComponentType(), items.size());
            for (int i = 0; i < items.size(); i++) {
                Array.set(array, i, items.get(i));
            }
            set(bean, pd, array);
        }
    }

    private static Object readValue(Element element, Class type) throws IntrospectionException,
            ReflectiveOperationException {
        if (XMLMapped.class.isAssignableFrom(type)) {
            XMLMapped bean = (XMLMapped) type.newInstance();
            readBean(element, bean);
            return bean;
        }
        // Uses the whole text content of the element, including any text of its descendants.
        return convert(element.getTextContent(), type);
    }

    private static void set(Object bean, PropertyDescriptor pd, Object value) throws ReflectiveOperationException {
        if (pd != null && pd.getWriteMethod() != null) {
            pd.getWriteMethod().invoke(bean, value);
        }
    }

    private static Object convert(String text, Class type) {
        // Only numbers and booleans use the trimmed text: " 12 " becomes Long 12 for a long
        // property. Boolean.valueOf gives false for anything but true in any case, and number
        // parsing throws NumberFormatException.
        String value = text.trim();
        if (type == long.class || type == Long.class) {
            return Long.valueOf(value);
        }
        if (type == int.class || type == Integer.class) {
            return Integer.valueOf(value);
        }
        if (type == boolean.class || type == Boolean.class) {
            return Boolean.valueOf(value);
        }
        if (type == double.class || type == Double.class) {
            return Double.valueOf(value);
        }
        // Every other type, String included, receives the original, untrimmed text.
        return text;
    }
}
