/*
 * Writes the files the upgrade stages for the metadata repository. One helper serialises a DOM
 * document to an indented XML file; the other copies a context class loader resource onto disk.
 * Both create any missing parent folders first and wrap failures in OIMUpgradeException. write is
 * static, while writeToFileSystemFromClassPath needs an instance even though the class keeps no
 * state.
 */
package oracle.iam.oimupgrade.mdstransferlisteners.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.iam.oimupgrade.exceptions.OIMUpgradeException;

import org.w3c.dom.Document;

/**
 * Helpers for the documents the upgrade moves into the metadata repository.
 */
public class CommonUtil {

    /**
     * Writes the document to the file (a path under the folder).
     */
    public static void write(Document document, String folder, String fileName) throws OIMUpgradeException {
        File file = new File(folder, fileName);
        // Creating the parents lets fileName hold a sub-path such as a/b.xml; the result of mkdirs
        // is not checked, so a folder that cannot be made shows up as a transform failure.
        file.getParentFile().mkdirs();
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // A transformer made with no stylesheet copies the document unchanged as XML into the
            // file.
            transformer.transform(new DOMSource(document), new StreamResult(file));
        } catch (TransformerException e) {
            throw new OIMUpgradeException("Cannot write " + file, e);
        }
    }

    /**
     * Copies the class path resource into the folder's sub-folder, under its own file name.
     */
    public void writeToFileSystemFromClassPath(String resource, String folder, String subFolder) throws OIMUpgradeException {
        // The context class loader resolves the name, so it is given without a leading slash, as
        // in x/y/z.xml.
        InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(resource);
        if (in == null) {
            throw new OIMUpgradeException("No resource " + resource + " on the class path");
        }
        // Only the last part of the resource path names the file: x/y/z.xml copied with folder F
        // and sub-folder S lands at F/S/z.xml.
        File target = new File(new File(folder, subFolder), new File(resource).getName());
        target.getParentFile().mkdirs();
        try {
            try {
                // REPLACE_EXISTING overwrites a file left by an earlier run instead of failing.
                Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } finally {
                // The stream is closed whether the copy succeeds or not; an IOException from
                // either the copy or the close is reported as a write failure.
                in.close();
            }
        } catch (IOException e) {
            throw new OIMUpgradeException("Cannot write " + target, e);
        }
    }
}
