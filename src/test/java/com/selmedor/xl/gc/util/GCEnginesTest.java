/*
 * Runs the generic connector's provider registry, transformation engine, validation engine and
 * GCUtilities helpers on records and strings built here. The helpers at the end build the inputs.
 * record fills an AccountRecord's parent data with first name, last name and badge, target wraps a
 * named transformation whose inputs read account data fields, and checked gives a field one named
 * validation with an optional parameter. Transformations are found by name, so a name the registry
 * lacks makes transform throw ProviderException.
 */
package com.selmedor.xl.gc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selmedor.xl.gc.exception.ProviderException;
import com.selmedor.xl.gc.exception.XSDValidationException;
import com.selmedor.xl.gc.runtime.AccountRecord;
import com.selmedor.xl.gc.runtime.AdapterTransformationSource;
import com.selmedor.xl.gc.vo.designtime.Attribute;
import com.selmedor.xl.gc.vo.designtime.AttributeWithSource;
import com.selmedor.xl.gc.vo.designtime.SourceValue;
import com.selmedor.xl.gc.vo.designtime.Transformation;
import com.selmedor.xl.gc.vo.designtime.Validation;
import com.selmedor.xl.gc.vo.runtime.OIMRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import org.junit.Test;

/**
 * The generic connector's engines on an account record: the provider registry is read from the
 * metadata store's provider definitions (checked against their schema), the transformation engine
 * builds the target fields through the registered transformations, and the validation engine
 * applies the registered validations, refusing a record with a value that fails one.
 */
public class GCEnginesTest
{
    @Test
    public void theEnginesApplyTheRegisteredProvidersToARecord() throws Exception
    {
        // The registry's lists are only printed. The assertions below need Concatenation,
        // OnetoOne, IsInt and MaxLength among the registered providers.
        ProviderFacade registry = ProviderFacade.getInstance();
        System.out.println("transformations " + registry.getTransformationProviderNames() + ", validations "
                + registry.getValidationProviderNames() + ", recon transports " + registry.getReconTransportType()
                + ", provisioning formats " + registry.getProvFormatType());

        AdapterTransformationSource source = new AdapterTransformationSource(record("Jane", "Doe", "42"), null, null, "1", null);
        ArrayList targetFields = new ArrayList();
        // Concatenation reads input1 and input2 from the named record fields: 'Jane' and 'Doe'
        // give 'Jane Doe', with the space added by the transformation.
        targetFields.add(target("Full Name", "Concatenation", new String[][] { { "input1", "First Name" }, { "input2", "Last Name" } }));
        // OnetoOne copies its single input, so Login equals First Name.
        targetFields.add(target("Login", "OnetoOne", new String[][] { { "input", "First Name" } }));
        // Results land in the OIMRecord's parent data, keyed by each target field's name.
        OIMRecord transformed = TransformationEngine.transform(source, "Provisioning", targetFields);
        System.out.println("transformed: " + transformed.getParentData());
        assertEquals("Jane Doe", transformed.getParentData().get("Full Name"));
        assertEquals("Jane", transformed.getParentData().get("Login"));

        ArrayList rules = new ArrayList();
        rules.add(checked("Badge", "IsInt", null, null));
        // MaxLength takes its limit from the maxLength parameter. At 8, 'Jane' passes and
        // 'Janeandmore', 11 characters, fails.
        rules.add(checked("First Name", "MaxLength", "maxLength", "8"));
        // validate reports a failing value by returning false rather than throwing. One failing
        // rule is enough, since '4x2' breaks only IsInt.
        boolean good = ValidationEngine.validate(source, rules);
        boolean badNumber = ValidationEngine.validate(
                new AdapterTransformationSource(record("Jane", "Doe", "4x2"), null, null, "1", null), rules);
        boolean tooLong = ValidationEngine.validate(
                new AdapterTransformationSource(record("Janeandmore", "Doe", "42"), null, null, "1", null), rules);
        System.out.println("valid: " + good + ", badge 4x2: " + badNumber + ", first name of 11: " + tooLong);
        assertTrue(good);
        assertFalse(badNumber);
        assertFalse(tooLong);

        // The two fields that transformed above stay in the list, so the exception can come only
        // from the unregistered name.
        targetFields.add(target("Nick", "NoSuchTransformation", new String[][] { { "input", "First Name" } }));
        try
        {
            TransformationEngine.transform(source, "Provisioning", targetFields);
            fail("a transformation nobody registered was applied");
        } catch (ProviderException e)
        {
            System.out.println("refused: " + e.getMessage());
        }
    }

    @Test
    public void aDateInTheSourceFormatAfterOneInTheFallbackFormat() throws Exception
    {
        // Hire Date, written in another form, comes before Birth Date in the list. Only Birth
        // Date's result is asserted.
        ArrayList dateFields = new ArrayList();
        dateFields.add("Hire Date");
        dateFields.add("Birth Date");
        HashMap fields = new HashMap();
        fields.put("Hire Date", "01/31/2020 10:00:00 GMT");
        fields.put("Birth Date", "1990-05-17");
        // The map is rewritten in place. The result shows 1990-05-17 read with yyyy-MM-dd and
        // written with dd.MM.yyyy, giving 17.05.1990.
        new GCUtilities().modifyDateFormat(dateFields, fields, "yyyy-MM-dd", "dd.MM.yyyy");
        System.out.println("converted: " + fields);
        assertEquals("17.05.1990", fields.get("Birth Date"));
    }

    @Test
    public void anSpmlResponseIsCheckedAgainstTheSchemaFile() throws Exception
    {
        // The schema file is found under the XL.HomeDir property, which must therefore be set when
        // this test runs.
        String xsd = System.getProperty("XL.HomeDir") + "/GTC/Schema/pstc_spmlv2_core.xsd";
        String response = "<spml:addResponse xmlns:spml=\"urn:oasis:names:tc:SPML:2:0\" status=\"%s\"/>";
        // The two responses differ only in the status attribute. 'success' is accepted, and 'done'
        // makes validateXML throw XSDValidationException rather than return false.
        assertTrue(new GCUtilities().validateXML(xsd, "pstc_spmlv2_core.xsd", String.format(response, "success"), true));
        try
        {
            new GCUtilities().validateXML(xsd, "pstc_spmlv2_core.xsd", String.format(response, "done"), true);
            fail("a status the schema does not list was accepted");
        } catch (XSDValidationException e)
        {
            System.out.println("refused: " + e.getMessage());
        }
    }

    @Test
    public void aProviderDefinitionIsCheckedAgainstTheSchemaInTheMetadataStore() throws Exception
    {
        // Here the schema is named by a metadata store folder with false as the last argument, and
        // a Provider holding an empty Validation element is accepted.
        assertTrue(new GCUtilities().validateXML("/db/GTC/Schema", "Providers-def.xsd", "<Provider><Validation/></Provider>", false));
        try
        {
            // The schema does not declare Checks, so the same call throws instead.
            new GCUtilities().validateXML("/db/GTC/Schema", "Providers-def.xsd", "<Provider><Checks/></Provider>", false);
            fail("an element the schema does not declare was accepted");
        } catch (XSDValidationException e)
        {
            System.out.println("refused: " + e.getMessage());
        }
    }

    private static AccountRecord record(String first, String last, String badge)
    {
        AccountRecord record = new AccountRecord(1, null);
        Hashtable data = new Hashtable();
        data.put("First Name", first);
        data.put("Last Name", last);
        data.put("Badge", badge);
        record.setParentData(data);
        // An empty list of child data names gives the record no child data.
        record.setChildDataNames(new ArrayList());
        return record;
    }

    private static AttributeWithSource target(String name, String transformationName, String[][] inputs)
    {
        Transformation transformation = new Transformation();
        transformation.setStrTransformationName(transformationName);
        HashMap sources = new HashMap();
        for (String[] input : inputs)
        {
            // Each input key maps to a SourceValue that reads the named field from the account
            // data, for example input1 to First Name.
            SourceValue value = new SourceValue();
            value.setFieldName(input[1]);
            value.setSourceData("AccountData");
            sources.put(input[0], value);
        }
        transformation.setHmSourceAttributes(sources);
        AttributeWithSource field = new AttributeWithSource();
        field.setStrName(name);
        field.setSource(transformation);
        return field;
    }

    private static Attribute checked(String name, String validationName, String parameter, String value)
    {
        Validation validation = new Validation();
        validation.setValidationName(validationName);
        // IsInt is passed no parameter, so only MaxLength gets one.
        if (parameter != null)
            validation.addParameter(parameter, value);
        Attribute field = new Attribute();
        field.setStrName(name);
        field.addValidation(validation);
        return field;
    }
}
