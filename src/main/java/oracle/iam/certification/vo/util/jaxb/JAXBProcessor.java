/*
 * Converts certification and scan definitions to UTF-8 XML bytes and back through one JAXB context
 * that all calls share. Both getBytes and getObject obtain that context from getContext, which
 * builds it on first use.
 */
package oracle.iam.certification.vo.util.jaxb;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import oracle.iam.certification.vo.CertificationDefinition;
import oracle.iam.ida.vo.ScanDefinition;

/**
 * Writes the definitions that travel whole (certification and scan definitions) as XML and reads
 * them back; the root element tells which one a document holds.
 */
public class JAXBProcessor {

    private static JAXBContext context;

    /**
     * Synchronized so that concurrent first calls build only one context; later calls return the
     * cached one, which JAXB allows to be shared across threads.
     */
    private static synchronized JAXBContext getContext() throws JAXBException {
        if (context == null) {
            context = JAXBContext.newInstance(CertificationDefinition.class, ScanDefinition.class);
        }
        return context;
    }

    public static byte[] getBytes(Object definition) throws JAXBException {
        Marshaller marshaller = getContext().createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        marshaller.marshal(definition, out);
        return out.toByteArray();
    }

    public static Object getObject(String xml) throws JAXBException {
        // The caller casts the result to the class that the root element maps to; XML whose root
        // maps to neither bound class fails with a JAXBException.
        return getContext().createUnmarshaller().unmarshal(new StringReader(xml));
    }
}
