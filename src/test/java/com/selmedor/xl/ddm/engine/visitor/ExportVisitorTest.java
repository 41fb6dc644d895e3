package com.selmedor.xl.ddm.engine.visitor;

import static org.junit.Assert.fail;

import com.selmedor.xl.ddm.engine.SchemaFacade;
import com.selmedor.xl.ddm.engine.data.datatypes.AttributeDataInstance;
import com.selmedor.xl.ddm.exception.DDMException;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

/**
 * The export's writing of a dependency on the deployment map's schema: a dependency whose path
 * names an unnamed child (an atomic process, written by its id) that the export does not hold
 * fails the export's check, as the XML could not be imported; one whose path names only named
 * objects passes it.
 */
public class ExportVisitorTest
{
    @Test
    public void aDependencyOnAnUnnamedChildNotExportedFailsTheCheck() throws Exception
    {
        SchemaFacade schema = SchemaFacade.newSchemaInstance();

        ExportVisitor visitor = visitor();
        // a task of another process's atomic process: its path names the atomic process by its id
        visitor.visitStarted(dependency(schema, "ProcessTask", "Approve", "AtomicProcess", "TOS12", "Process", "DDM Test Process"), null);
        try
        {
            visitor.verifyXMLExport();
            fail("an export using an unnamed child it does not hold passed the check");
        }
        catch (DDMException expected)
        {
            System.out.println("refused: " + expected.getMessage());
        }

        visitor = visitor();
        visitor.visitStarted(dependency(schema, "Form", "DDM Test Form"), null);
        visitor.verifyXMLExport();
    }

    private static ExportVisitor visitor() throws Exception
    {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        doc.appendChild(doc.createElement("xl-ddm-data"));
        return new ExportVisitor(doc, doc.getDocumentElement());
    }

    /**
     * A dependency (an atomic process's form column stands for it) with the path the export gives
     * it: tags and the names or ids of the objects they name.
     */
    private static AttributeDataInstance dependency(SchemaFacade schema, String... path)
    {
        AttributeDataInstance attribute = new AttributeDataInstance(null, schema.findTable("AtomicProcess").getAttributes().get("SDK_KEY"));
        for (int i = 0; i < path.length; i += 2)
            attribute.getParentPath().put(path[i], path[i + 1]);
        return attribute;
    }
}
