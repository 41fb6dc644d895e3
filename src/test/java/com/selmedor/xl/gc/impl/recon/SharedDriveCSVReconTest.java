/*
 * Reads the files staged for a connector through the SharedDrive transport and the CSV format that
 * the registry returns, then checks both the records and which files stayed in the stage folder.
 * Each test stages files in fresh temporary folders, fills a runtime and a design parameter table,
 * and asks the registry for the transport and the format under one connector name. It then calls
 * them in a fixed order: metadata, first page, end. The stage folder is checked only after end.
 * The provider helper wraps a name and the two tables into the Provider value the registry takes.
 */
package com.selmedor.xl.gc.impl.recon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.gc.spi.ReconFormatProvider;
import com.selmedor.xl.gc.spi.ReconTransportProvider;
import com.selmedor.xl.gc.util.ProviderFacade;
import com.selmedor.xl.gc.vo.designtime.Provider;
import com.selmedor.xl.gc.vo.runtime.OIMRecord;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;

/**
 * A generic connector's reconciliation read as its providers read it: the registry gives the
 * SharedDrive transport and the CSV format by name, with the connector's parameters (the staging
 * and archive folders, the file prefix, the delimiter, the encoding); the transport reads the
 * files staged for the connector, the format turns their rows into records, and at the end the
 * files read are moved to the archive folder.
 */
public class SharedDriveCSVReconTest
{
    @Test
    public void theStagedFilesOfAConnectorAreReadIntoRecords() throws Exception
    {
        File stage = Files.createTempDirectory("gcstage").toFile();
        File archive = Files.createTempDirectory("gcarchive").toFile();
        // This file's name starts with the configured prefix "hr", so it is the one the transport
        // should read. Below its section line comes a header row, and the header's names are the
        // keys the records are read by further down.
        Files.write(new File(stage, "hrusers.csv").toPath(), ("##Parent Data\n" + "Login,First Name,Last Name\n"
                + "jdoe,Jane,Doe\n" + "rroe,Rita,Roe\n").getBytes(StandardCharsets.UTF_8));
        // This file lacks the prefix, so it must not be read: its row "nobody" must not appear
        // among the records, and the file must still be in the stage folder afterwards.
        Files.write(new File(stage, "other.csv").toPath(), ("##Parent Data\nLogin\nnobody\n").getBytes(StandardCharsets.UTF_8));

        // The folders, the prefix and the delimiter go into the runtime table, while the encoding
        // goes into the design table; the keys are the parameter names the SharedDrive transport
        // is given.
        Hashtable runtime = new Hashtable();
        runtime.put("stageDirParent", stage.getPath());
        runtime.put("archiveDir", archive.getPath());
        runtime.put("filePrefix", "hr");
        runtime.put("delimiter", ",");
        Hashtable design = new Hashtable();
        design.put("fileEncoding", "UTF-8");
        ProviderFacade registry = ProviderFacade.getInstance();
        // Both providers are fetched under the same connector name. The CSV format gets two empty
        // tables, so every setting here reaches the code through the transport's provider.
        ReconTransportProvider transport = (ReconTransportProvider) registry.getProvider("HRFILE",
                provider("SharedDrive", runtime, design), "ReconTransportProvider");
        ReconFormatProvider format = (ReconFormatProvider) registry.getProvider("HRFILE",
                provider("CSV", new Hashtable(), new Hashtable()), "ReconFormatProvider");

        // The header is parsed before any row, so parseRecords can put each value under its header
        // name. getFirstPage(0, null) reads the first page, and end follows the reading.
        format.parseMetadata(transport.getMetadata());
        OIMRecord[] records = format.parseRecords(transport.getFirstPage(0, null));
        transport.end();

        // Each record becomes "Login First Name Last Name", for example "jdoe Jane Doe", and the
        // list is sorted. The assertion therefore does not depend on the order in which the
        // transport returns rows.
        List rows = new ArrayList();
        for (OIMRecord record : records)
            rows.add(record.getParentData().get("Login") + " " + record.getParentData().get("First Name") + " "
                    + record.getParentData().get("Last Name"));
        java.util.Collections.sort(rows);
        System.out.println("records: " + rows + "; staged now " + java.util.Arrays.asList(stage.list())
                + ", archived " + java.util.Arrays.asList(archive.list()));
        assertEquals("[jdoe Jane Doe, rroe Rita Roe]", rows.toString());
        // Only the prefixed file is consumed: after end, other.csv is still staged and hrusers.csv
        // is gone from the stage folder.
        assertTrue(new File(stage, "other.csv").exists());
        assertTrue(!new File(stage, "hrusers.csv").exists());
    }

    @Test
    public void aTabDelimitedConnectorWithNoDelimiterSplitsItsRowsAtTabs() throws Exception
    {
        File stage = Files.createTempDirectory("gcstage").toFile();
        File archive = Files.createTempDirectory("gcarchive").toFile();
        Files.write(new File(stage, "hrusers.csv").toPath(), ("##Parent Data\n" + "Login\tFirst Name\tLast Name\n"
                + "jdoe\tJane\tDoe\n").getBytes(StandardCharsets.UTF_8));

        Hashtable runtime = new Hashtable();
        runtime.put("stageDirParent", stage.getPath());
        runtime.put("archiveDir", archive.getPath());
        runtime.put("filePrefix", "hr");
        // No "delimiter" entry is given here; only whetherTabDelimited is set, and the rows are
        // written with tabs.
        runtime.put("whetherTabDelimited", "true");
        Hashtable design = new Hashtable();
        design.put("fileEncoding", "UTF-8");
        ProviderFacade registry = ProviderFacade.getInstance();
        ReconTransportProvider transport = (ReconTransportProvider) registry.getProvider("HRTABFILE",
                provider("SharedDrive", runtime, design), "ReconTransportProvider");
        ReconFormatProvider format = (ReconFormatProvider) registry.getProvider("HRTABFILE",
                provider("CSV", new Hashtable(), new Hashtable()), "ReconFormatProvider");

        format.parseMetadata(transport.getMetadata());
        OIMRecord[] records = format.parseRecords(transport.getFirstPage(0, null));
        transport.end();

        // The three values come back under their own header names only if the line was split at
        // the tabs. A correct split gives "jdoe Jane Doe" from the single staged row.
        String row = records[0].getParentData().get("Login") + " " + records[0].getParentData().get("First Name") + " "
                + records[0].getParentData().get("Last Name");
        System.out.println("tab-delimited records: " + records.length + ", first " + row);
        assertEquals("jdoe Jane Doe", row);
    }

    /**
     * Sets a provider name and the runtime and design tables on a new Provider, which is what the
     * registry's getProvider takes together with the connector name and the provider kind.
     */
    private static Provider provider(String name, Hashtable runtime, Hashtable design)
    {
        Provider provider = new Provider();
        provider.setName(name);
        provider.setRuntimeParams(runtime);
        provider.setDesignParams(design);
        return provider;
    }
}
