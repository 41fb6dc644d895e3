/*
 * Parses the report definition in META and checks the layout, both input parameters in order, an
 * allowed value that holds a comma, the range's field type and the primary sort column. It then
 * turns a filter map with one entry into CSV lines.
 */
package com.selmedor.xl.vo.report;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;

/**
 * The report bean reads a report's stored XML metadata through ReportUtils.getReportMetaObject and
 * hands the report's filter parameters to its stored procedure as the CSV lines of
 * ReportUtils.getCommaSeparatedStrings.
 */
public class ReportUtilsTest {

    /**
     * status's allowedValues is in single quotes so it can contain double quotes; its middle item
     * is quoted and holds a comma. range nests a start date and an end date.
     */
    private static final String META =
        "<Report layout=\"Tabular\">"
        + "<StoredProcedure><InputParameters>"
        + "<InputParameter name=\"status\" parameterType=\"varchar2\" order=\"1\" fieldLabel=\"lbl.status\""
        + " required=\"true\" fieldType=\"ComboBox\" allowedValues='Active,\"Disabled, locked\",Deleted'/>"
        + "<InputParameter name=\"range\" parameterType=\"date\" order=\"2\" fieldLabel=\"lbl.range\" fieldType=\"DateRange\">"
        + "<InputStartDate name=\"start\" parameterType=\"date\" order=\"2\" format=\"MM/dd/yyyy\"/>"
        + "<InputEndDate name=\"end\" parameterType=\"date\" order=\"3\" format=\"MM/dd/yyyy\"/>"
        + "</InputParameter>"
        + "</InputParameters></StoredProcedure>"
        + "<ReturnColumns><ReturnColumn name=\"usr_login\" label=\"lbl.login\" position=\"Table\" primarySort=\"true\"/></ReturnColumns>"
        + "</Report>";

    @Test
    public void metadataGivesParametersAndColumns() throws Exception {
        ReportMeta meta = ReportUtils.getReportMetaObject(1, META);

        assertEquals("Tabular", meta.getReportLayout());
        assertEquals(2, meta.getReportInputParameters().size());
        ReportInputParameter status = meta.getReportInputParameter(0);
        assertEquals("status", status.getParamName());
        // Three values, not four: the comma inside the quotes does not split.
        assertArrayEquals(new String[] { "Active", "Disabled, locked", "Deleted" }, status.getAllowedValues());
        assertEquals("DateRange", meta.getReportInputParameter(1).getFieldType());
        assertEquals("usr_login", ReportUtils.getPrimarySortColumn(meta).getFieldCode());
    }

    @Test
    public void filterParametersBecomeOneCsvLineEach() throws Exception {
        HashMap filter = new HashMap();
        filter.put("usr_last_name", " Smith, J* ");

        // The single entry yields two lines, the key first and then its value.
        String[] lines = ReportUtils.getCommaSeparatedStrings(filter);

        assertEquals("usr_last_name", lines[0]);
        // The value is trimmed, * becomes %, and because it holds a comma it is wrapped in double
        // quotes: " Smith, J* " becomes "Smith, J%".
        assertEquals("\"Smith, J%\"", lines[1]);
    }
}
