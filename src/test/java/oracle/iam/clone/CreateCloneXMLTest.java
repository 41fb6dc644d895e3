/*
 * Checks that running the clone tool on a connector export writes a copy in which every object
 * name gets the given suffix, and so does every reference to those names elsewhere in the XML.
 * Each test writes a small export into a temporary folder and runs main with input path, output
 * path and suffix. It then parses the output with DOM and reads the first element of each tag. Two
 * fixtures are used: one for a resource, process, form and IT resource, and one for a job, an
 * access policy and an event handler.
 */
package oracle.iam.clone;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CreateCloneXMLTest {

    /**
     * JUnit makes a fresh folder before each test and deletes it afterwards, so the fixed file
     * names used by both tests never collide.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void mainClonesAConnectorUnderTheSuffix() throws Exception {
        File in = tmp.newFile("connector.xml");
        // Only a path is built here, with no file created; main is what writes the clone to it.
        File out = new File(tmp.getRoot(), "clone.xml");
        // The form name UD_LAP appears in three places: as the Form element's name, as the
        // ProcessDefinition's Form attribute, and as both halves of the dotted TOS field. Each of
        // these places is asserted below.
        String xml = "<xl-ddm-data>"
                + "<Resource name=\"Laptop\"><ReconUserMatchingRule name=\"LaptopRule\"/></Resource>"
                + "<Process name=\"Laptop Prov\"><AtomicProcess>"
                + "<ProcessDefinition Form=\"UD_LAP\"/>"
                + "<TOS_INSTANCE_SRC_FIELD>UD_LAP.UD_LAP_LOGIN</TOS_INSTANCE_SRC_FIELD>"
                + "</AtomicProcess></Process>"
                + "<Form name=\"UD_LAP\"><FormField name=\"UD_LAP_LOGIN\"/></Form>"
                + "<ITResource name=\"Laptop Server\"/>"
                + "</xl-ddm-data>";
        Files.write(in.toPath(), xml.getBytes(StandardCharsets.UTF_8));

        CreateCloneXML.main(new String[] {in.getPath(), out.getPath(), "_C"});

        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(out);
        assertEquals("Laptop Prov_C", first(doc, "Process").getAttribute("name"));
        assertEquals("UD_LAP_C", first(doc, "ProcessDefinition").getAttribute("Form"));
        // Both parts of the dotted value get the suffix: the form prefix becomes UD_LAP_C, and the
        // field UD_LAP_LOGIN, which starts with the form name, becomes UD_LAP_C_LOGIN.
        assertEquals("UD_LAP_C.UD_LAP_C_LOGIN", first(doc, "TOS_INSTANCE_SRC_FIELD").getTextContent());
        assertEquals("UD_LAP_C", first(doc, "Form").getAttribute("name"));
        assertEquals("UD_LAP_C_LOGIN", first(doc, "FormField").getAttribute("name"));
        assertEquals("Laptop Server_C", first(doc, "ITResource").getAttribute("name"));
        assertEquals("LaptopRule_C", first(doc, "ReconUserMatchingRule").getAttribute("name"));
    }

    @Test
    public void mainClonesJobsAndAccessPoliciesAndWhatNamesThem() throws Exception {
        File in = tmp.newFile("policies.xml");
        File out = new File(tmp.getRoot(), "policies-clone.xml");
        // The job name is repeated in PolicyJob's Job attribute, and the policy name in the
        // handler's source-scope, so renaming only the named elements would leave these references
        // pointing at the originals.
        String xml = "<xl-ddm-data>"
                + "<Job name=\"Desk Recon\"/>"
                + "<AccessPolicy name=\"Desk Policy\"><PolicyJob Job=\"Desk Recon\"/></AccessPolicy>"
                + "<EventHandler name=\"Desk Handler\"><source-scope type=\"AccessPolicy\" name=\"Desk Policy\"/></EventHandler>"
                + "</xl-ddm-data>";
        Files.write(in.toPath(), xml.getBytes(StandardCharsets.UTF_8));

        CreateCloneXML.main(new String[] {in.getPath(), out.getPath(), "_C"});

        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(out);
        assertEquals("Desk Recon_C", first(doc, "Job").getAttribute("name"));
        assertEquals("Desk Recon_C", first(doc, "PolicyJob").getAttribute("Job"));
        assertEquals("Desk Policy_C", first(doc, "AccessPolicy").getAttribute("name"));
        assertEquals("Desk Policy_C", first(doc, "source-scope").getAttribute("name"));
    }

    /**
     * Every tag asserted here occurs once in its fixture, so item(0) is that element.
     */
    private static Element first(Document doc, String tag) {
        return (Element) doc.getElementsByTagName(tag).item(0);
    }
}
