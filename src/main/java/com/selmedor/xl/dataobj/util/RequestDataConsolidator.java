/*
 * Edits the consolidated-data XML by a full round trip on every call. Each public method parses
 * the given string, or builds a bare Data root when it is blank. It then finds or creates the
 * section element and adds, updates or removes entries matched on one attribute. Finally it
 * serializes the whole document back without an XML declaration. No state is kept between calls,
 * so the caller must store the returned string. Adds are idempotent: an entry whose key attribute
 * already matches is left untouched.
 */
package com.selmedor.xl.dataobj.util;

import com.selmedor.xl.vo.Organization;
import com.selmedor.xl.vo.Resource;
import com.selmedor.xl.vo.User;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Keeps a request's consolidated data (req_consolidated_data_value), the XML summary of whom and
 * what the request is for:
 * <pre>
 * &lt;Data&gt;&lt;Users&gt;&lt;User login=".." firstName=".." lastName=".."/&gt;&lt;/Users&gt;
 *       &lt;Orgs&gt;&lt;Org name=".."/&gt;&lt;/Orgs&gt;
 *       &lt;Resources&gt;&lt;Resource key="obi_key" name=".." description=".."/&gt;&lt;/Resources&gt;&lt;/Data&gt;
 * </pre>
 * Each method takes the current value (blank for none) and returns the new one. Users are told
 * apart by login, organizations by name, resources by their object instance key.
 */
public class RequestDataConsolidator
{
    public static String addUser(User user, String data)
        throws ParserConfigurationException, SAXException, IOException, TransformerException
    {
        Document doc = parse(data);
        Element users = section(doc, "Users");
        // An existing login means no change at all, even if the names differ; adding login u1
        // twice leaves one User element.
        if (find(users, "User", "login", user.getUserLogin()) == null)
        {
            Element entry = doc.createElement("User");
            set(entry, "login", user.getUserLogin());
            set(entry, "firstName", user.getFirstName());
            set(entry, "lastName", user.getLastName());
            // New entries go at the end, so entries stay in the order they were first added.
            users.appendChild(entry);
        }
        return write(doc);
    }

    public static String removeUser(User user, String data)
        throws ParserConfigurationException, SAXException, IOException, TransformerException
    {
        Document doc = parse(data);
        // Removes every User with that login, not only the first. A login that is not listed
        // leaves the entries unchanged, but an absent Users section is still created and the
        // document rewritten.
        remove(section(doc, "Users"), "User", "login", user.getUserLogin());
        return write(doc);
    }

    public static String addOrganization(Organization organization, String data)
        throws ParserConfigurationException, SAXException, IOException, TransformerException
    {
        Document doc = parse(data);
        Element orgs = section(doc, "Orgs");
        // Organizations are matched on name only, so a listed name is never added again.
        if (find(orgs, "Org", "name", organization.getName()) == null)
        {
            Element entry = doc.createElement("Org");
            set(entry, "name", organization.getName());
            orgs.appendChild(entry);
        }
        return write(doc);
    }

    public static String removeOrganization(Organization organization, String data)
        throws ParserConfigurationException, SAXException, IOException, TransformerException
    {
        Document doc = parse(data);
        remove(section(doc, "Orgs"), "Org", "name", organization.getName());
        return write(doc);
    }

    public static String addResource(String obiKey, Resource resource, String data)
        throws ParserConfigurationException, SAXException, IOException, TransformerException
    {
        Document doc = parse(data);
        // Only adds when the object instance is missing; an entry already listed keeps its old
        // name.
        resourceEntry(doc, obiKey, resource);
        return write(doc);
    }

    public static String removeResource(String obiKey, Resource resource, String data)
        throws ParserConfigurationException, SAXException, IOException, TransformerException
    {
        Document doc = parse(data);
        // Matches on the key attribute alone, so every entry of that object instance is removed.
        remove(section(doc, "Resources"), "Resource", "key", obiKey);
        return write(doc);
    }

    /**
     * Gives the resource of the object instance the resource's description, adding the resource
     * when it is not listed yet. With replace false a description already there is kept.
     */
    public static String addResourceDescription(String obiKey, Resource resource, String data, boolean replace)
        throws ParserConfigurationException, SAXException, IOException, TransformerException
    {
        Document doc = parse(data);
        Element entry = resourceEntry(doc, obiKey, resource);
        // With replace false, a description is written only when the attribute is empty or absent;
        // getAttribute returns an empty value for both. With replace true it is always
        // overwritten. That includes writing an empty value when the resource has no description,
        // since set stores null as empty.
        if (replace || entry.getAttribute("description").length() == 0)
            set(entry, "description", resource.getDescription());
        return write(doc);
    }

    // The listed entry of the object instance, added with the resource's name when missing.
    private static Element resourceEntry(Document doc, String obiKey, Resource resource)
    {
        Element resources = section(doc, "Resources");
        Element entry = find(resources, "Resource", "key", obiKey);
        if (entry == null)
        {
            entry = doc.createElement("Resource");
            set(entry, "key", obiKey);
            set(entry, "name", resource.getName());
            resources.appendChild(entry);
        }
        return entry;
    }

    private static Document parse(String data) throws ParserConfigurationException, SAXException, IOException
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Null, empty or whitespace-only input starts a fresh document whose root is Data. Any
        // other input must be well-formed XML, or parse throws SAXException.
        if (data == null || data.trim().length() == 0)
        {
            Document doc = factory.newDocumentBuilder().newDocument();
            doc.appendChild(doc.createElement("Data"));
            return doc;
        }
        // The parsed root is not checked, so sections are looked up and added under whatever the
        // root element is.
        return factory.newDocumentBuilder().parse(new InputSource(new StringReader(data)));
    }

    // The named section under Data, added when missing.
    private static Element section(Document doc, String name)
    {
        // getElementsByTagName searches all descendants, not only direct children, and the first
        // match in document order is used.
        NodeList list = doc.getDocumentElement().getElementsByTagName(name);
        if (list.getLength() > 0)
            return (Element) list.item(0);
        Element section = doc.createElement(name);
        doc.getDocumentElement().appendChild(section);
        return section;
    }

    private static Element find(Element section, String tag, String attribute, String value)
    {
        NodeList list = section.getElementsByTagName(tag);
        for (int i = 0; i < list.getLength(); i++)
        {
            Element entry = (Element) list.item(i);
            // A null value is compared as empty, the same form set stores for null, so an entry
            // written from a null value is found again by a null lookup.
            if (entry.getAttribute(attribute).equals(value == null ? "" : value))
                return entry;
        }
        return null;
    }

    private static void remove(Element section, String tag, String attribute, String value)
    {
        // find is rerun after each removal instead of walking one list, since removing a node
        // changes the live NodeList; the loop stops once no match remains.
        for (Element entry = find(section, tag, attribute, value); entry != null; entry = find(section, tag, attribute, value))
            section.removeChild(entry);
    }

    private static void set(Element entry, String attribute, String value)
    {
        // Null is written as an empty attribute, so every entry always carries the attribute it
        // was given.
        entry.setAttribute(attribute, value == null ? "" : value);
    }

    private static String write(Document doc) throws TransformerException
    {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        // The output is just the element tree, so the stored value starts directly with the Data
        // element.
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter out = new StringWriter();
        transformer.transform(new DOMSource(doc), new StreamResult(out));
        return out.toString();
    }
}
