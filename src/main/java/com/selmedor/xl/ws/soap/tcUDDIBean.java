/*
 * Builds UDDI version 2 inquiry messages as XML text, posts each one through inquire and reads the
 * replies with namespace-aware DOM lookups. The two finders send find_business and collect keyed
 * names from the businessInfo or serviceInfo elements. getWSDLImplFile and getServiceDescription
 * both start from serviceDetail, and the WSDL lookup may post one more inquiry per tModel before
 * fetching the document with read. setRegInfo must be called before any lookup, because inquire
 * takes the inquiry URL from it, and every read goes through childText, which gives "" rather than
 * null.
 */
package com.selmedor.xl.ws.soap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Client of a UDDI version 2 registry's inquiry API (SOAP over HTTP to the inquiry URL of the
 * registry info): finds businesses and their services, and reads a service's WSDL.
 */
public class tcUDDIBean
{
    /**
     * Every request body declares this namespace and every reply lookup matches it, so a reply
     * that uses another namespace yields no elements.
     */
    private static final String UDDI_NS = "urn:uddi-org:api_v2";

    private tcUDDIRegInfo regInfo;

    public void setRegInfo(tcUDDIRegInfo regInfo)
    {
        this.regInfo = regInfo;
    }

    /**
     * Businesses whose name matches the pattern, business key to name.
     */
    public Hashtable findAllBusinesses(String namePattern) throws Exception
    {
        // Hashtable keeps no order, and a repeated businessKey keeps the last name; neither key
        // nor value can be null, because getAttribute and childText give "" when a value is
        // absent.
        Hashtable businesses = new Hashtable();
        // The pattern is escaped and sent without find qualifiers, so the registry's default name
        // matching applies; a null pattern goes out as an empty name.
        NodeList infos = inquire("<find_business generic=\"2.0\" xmlns=\"" + UDDI_NS + "\"><name>" + escape(namePattern) + "</name></find_business>")
            .getElementsByTagNameNS(UDDI_NS, "businessInfo");
        for (int i = 0; i < infos.getLength(); i++)
        {
            Element info = (Element) infos.item(i);
            // childText takes the first name element in document order under the businessInfo.
            businesses.put(info.getAttribute("businessKey"), childText(info, "name"));
        }
        return businesses;
    }

    /**
     * Services published by the businesses of the given name, service key to name.
     */
    public Hashtable findServicesByProvider(String businessName) throws Exception
    {
        Hashtable services = new Hashtable();
        // exactNameMatch limits the result to businesses with exactly this name. The serviceInfo
        // elements under every matching business are merged into one table, so two businesses of
        // that name with two services each give up to four entries.
        NodeList infos = inquire("<find_business generic=\"2.0\" xmlns=\"" + UDDI_NS + "\"><findQualifiers><findQualifier>exactNameMatch</findQualifier></findQualifiers><name>" + escape(businessName) + "</name></find_business>")
            .getElementsByTagNameNS(UDDI_NS, "serviceInfo");
        for (int i = 0; i < infos.getLength(); i++)
        {
            Element info = (Element) infos.item(i);
            services.put(info.getAttribute("serviceKey"), childText(info, "name"));
        }
        return services;
    }

    /**
     * The service's WSDL document, read from where the registry says it lies: the overview
     * document of its binding's instance details, else that of the binding's tModel, else the
     * access point's "?wsdl".
     */
    public String getWSDLImplFile(String serviceKey) throws Exception
    {
        // May post several inquiries before the document is fetched; any failure along the way,
        // including a SOAP fault or an unreachable location, propagates as an exception.
        return read(wsdlLocation(serviceKey));
    }

    private String wsdlLocation(String serviceKey) throws Exception
    {
        Element service = serviceDetail(serviceKey);
        // Collects the tModelInstanceInfo elements from every binding template of the service, in
        // document order.
        NodeList instances = service.getElementsByTagNameNS(UDDI_NS, "tModelInstanceInfo");
        // The first pass needs no further request: the first non-empty overviewURL under an
        // instance's own details wins.
        for (int i = 0; i < instances.getLength(); i++)
        {
            String url = childText((Element) instances.item(i), "overviewURL");
            if (url.length() > 0)
                return url;
        }
        // Only when no instance carries a URL does this pass post get_tModelDetail, one inquiry
        // per instance, stopping at the first tModel whose detail holds a non-empty overviewURL.
        for (int i = 0; i < instances.getLength(); i++)
        {
            String tModelKey = ((Element) instances.item(i)).getAttribute("tModelKey");
            String url = childText(inquire("<get_tModelDetail generic=\"2.0\" xmlns=\"" + UDDI_NS + "\"><tModelKey>" + escape(tModelKey) + "</tModelKey></get_tModelDetail>").getDocumentElement(), "overviewURL");
            if (url.length() > 0)
                return url;
        }
        // As a last resort the first accessPoint of the service gets "?wsdl" appended, so an
        // access point X yields X?wsdl; with no access point, an exception names the service key.
        String accessPoint = childText(service, "accessPoint");
        if (accessPoint.length() == 0)
            throw new Exception("Service " + serviceKey + " names no WSDL");
        return accessPoint + "?wsdl";
    }

    private static String read(String location) throws IOException
    {
        // URL.openStream serves whatever scheme the location uses, and the stream is closed in
        // finally even when reading fails.
        InputStream in = new URL(location).openStream();
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop. All bytes are
            // gathered before decoding, so a multi-byte character split across buffers still
            // decodes correctly.
            for (int n = in.read(buffer); n > 0; n = in.read(buffer))
                out.write(buffer, 0, n);
            // The bytes are always decoded as UTF-8, whatever encoding the document declares.
            return out.toString("UTF-8");
        }
        finally
        {
            in.close();
        }
    }

    public String getServiceDescription(String serviceKey) throws Exception
    {
        // childText searches all descendants, so the result is the first description in document
        // order under the businessService, or "" when there is none.
        return childText(serviceDetail(serviceKey), "description");
    }

    private Element serviceDetail(String serviceKey) throws Exception
    {
        // Only the first businessService of the reply is used, and an empty reply throws with the
        // key in the message.
        NodeList services = inquire("<get_serviceDetail generic=\"2.0\" xmlns=\"" + UDDI_NS + "\"><serviceKey>" + escape(serviceKey) + "</serviceKey></get_serviceDetail>")
            .getElementsByTagNameNS(UDDI_NS, "businessService");
        if (services.getLength() == 0)
            throw new Exception("No service " + serviceKey + " in the registry");
        return (Element) services.item(0);
    }

    // Posts one inquiry in a SOAP envelope and gives back the parsed response; a fault is thrown.
    private Document inquire(String body) throws Exception
    {
        // A new connection object is opened for each inquiry; if regInfo was never set, this line
        // throws NullPointerException.
        HttpURLConnection connection = (HttpURLConnection) new URL(regInfo.getInquiryURL()).openConnection();
        connection.setRequestMethod("POST");
        // setDoOutput must come before getOutputStream, which is what lets the request carry a
        // body.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        // SOAP 1.1 over HTTP expects a SOAPAction header to be present, and the quoted empty value
        // names no particular action.
        connection.setRequestProperty("SOAPAction", "\"\"");
        OutputStream out = connection.getOutputStream();
        try
        {
            // The envelope takes the SOAP 1.1 namespace as its default, while the body carries its
            // own xmlns, which places the UDDI elements in the UDDI namespace.
            out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Envelope xmlns=\"http://schemas.xmlsoap.org/soap/envelope/\"><Body>"
                + body + "</Body></Envelope>").getBytes("UTF-8"));
        }
        finally
        {
            out.close();
        }
        // A status of 400 or above switches to the error stream, so a SOAP fault sent with an
        // error status is still parsed and its faultstring thrown; a null error stream ends in an
        // IOException carrying the status.
        InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
        if (in == null)
            throw new IOException("Registry answered " + connection.getResponseCode());
        Document response;
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Namespace awareness is required, because getElementsByTagNameNS matches nothing in a
            // tree parsed without it.
            factory.setNamespaceAware(true);
            response = factory.newDocumentBuilder().parse(in);
        }
        finally
        {
            in.close();
        }
        // The wildcard namespace catches a Fault element of any SOAP version, and the first
        // fault's faultstring, or "" if it has none, becomes the exception message.
        NodeList faults = response.getElementsByTagNameNS("*", "Fault");
        if (faults.getLength() > 0)
            throw new Exception(childText((Element) faults.item(0), "faultstring"));
        return response;
    }

    // Text of the first descendant element of that local name, "" when there is none.
    private static String childText(Element parent, String localName)
    {
        NodeList list = parent.getElementsByTagNameNS("*", localName);
        // The text is trimmed, so whitespace around a URL or name in the reply is dropped.
        return list.getLength() == 0 ? "" : list.item(0).getTextContent().trim();
    }

    private static String escape(String value)
    {
        // Escapes &, < and > for element content, with & first so the entities added afterwards
        // are not escaped again; "A&B<C" becomes "A&amp;B&lt;C", and null becomes "".
        return value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
