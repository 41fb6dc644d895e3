/*
 * Lazily builds one shared JAXP DocumentBuilderFactory with external general and parameter
 * entities turned off, XInclude off and entity-reference expansion off. The first caller creates
 * it inside a block synchronized on the class and later callers get the same instance. The
 * constructor is private, so getInstance is the only way in.
 */
package oracle.iam.ui.formservice.model.modeler;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.adf.share.logging.ADFLogger;

public class FormServiceDocumentBuilderFactory {
    private static ADFLogger sLog = ADFLogger.createADFLogger(FormServiceDocumentBuilderFactory.class);
    private static DocumentBuilderFactory mDocumentBuilderFactory = null;

    private FormServiceDocumentBuilderFactory() {
        super();
    }

    public static DocumentBuilderFactory getInstance() {
        // The second null check inside the synchronized block stops two threads that both saw null
        // from each creating a factory.
        if (mDocumentBuilderFactory == null) {
            synchronized (FormServiceDocumentBuilderFactory.class) {
                if (mDocumentBuilderFactory == null) {
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    // Do not resolve external entities while parsing
                    try {
                        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    } catch (ParserConfigurationException e) {
                        sLog.warning(e);
                    }
                    factory.setXIncludeAware(false);
                    factory.setExpandEntityReferences(false);
                    mDocumentBuilderFactory = factory;
                    sLog.log("PageDocumentBuilderFactory created...");
                }
            }
        }
        return mDocumentBuilderFactory;
    }
}
