/*
 * Fills Velocity templates found on the class path with string parameters. It returns the result
 * as text, as a parsed DOM document or as that document's root element, and each method builds on
 * the one before. One Velocity engine is created and initialised per instance. Every failure, from
 * initialisation through reading, merging and parsing, surfaces as a FormServiceRuntimeException.
 */
package oracle.iam.ui.formservice.model.modeler;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;

import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import org.xml.sax.InputSource;

/**
 * Makes the documents of a generated form (pages, task flows, configurations) from the Velocity
 * templates on the class path, filled with the given parameters.
 */
class ContentGenerator {
    private final FormService formService;
    private final VelocityEngine engine;

    ContentGenerator(FormService formService) {
        this.formService = formService;
        this.engine = new VelocityEngine();
        try {
            // Initialising in the constructor means a broken engine fails when the generator is
            // built, before any template is read.
            engine.init();
        } catch (Exception e) {
            throw new FormServiceRuntimeException(e);
        }
    }

    /** The template filled with the parameters, as text. */
    String getContent(String template, Map<String, String> params) {
        // The template is a resource name resolved by this class's loader, relative to the
        // class-path root with no leading slash; it is not a file path.
        InputStream in = ContentGenerator.class.getClassLoader().getResourceAsStream(template);
        // A missing resource yields a null stream, which is turned into an error that names the
        // template.
        if (in == null) {
            throw new FormServiceRuntimeException(new IllegalArgumentException("No template " + template));
        }
        try {
            VelocityContext context = new VelocityContext();
            // A null map is allowed and gives a context with no variables, so the template's
            // references stay unfilled.
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    context.put(param.getKey(), param.getValue());
                }
            }
            StringWriter out = new StringWriter();
            // The template is decoded as UTF-8 whatever the platform default is. The template name
            // is passed as Velocity's log tag, so errors name the template.
            engine.evaluate(context, out, template, new InputStreamReader(in, "UTF-8"));
            return out.toString();
        } catch (Exception e) {
            throw new FormServiceRuntimeException(e);
        } finally {
            // Closing in finally releases the stream on both success and failure. A close error is
            // swallowed so it cannot replace the result or the exception already thrown.
            try {
                in.close();
            } catch (java.io.IOException e) {
                // the template has been read, or its failure is being reported
            }
        }
    }

    /** The filled template parsed as a namespace-aware document. */
    Document getXmlDocument(String template, Map<String, String> params) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Namespace awareness keeps namespace URIs on elements, so namespace-aware DOM lookups
            // work on the result.
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder().parse(new InputSource(new StringReader(getContent(template, params))));
        } catch (FormServiceRuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new FormServiceRuntimeException(e);
        }
    }

    /** The root element of the filled template. */
    Element getXmlElement(String template, Map<String, String> params) {
        // Parses the whole document just to hand back its root. The owner document stays reachable
        // through getOwnerDocument.
        return getXmlDocument(template, params).getDocumentElement();
    }
}
