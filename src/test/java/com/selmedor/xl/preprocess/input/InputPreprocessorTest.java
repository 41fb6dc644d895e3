/*
 * Calls the input preprocessor's validate and encode checks directly and asserts the result. A map
 * value that holds an HTML tag with a script handler is rejected with an exception. A plain
 * keyword string passes validation, and encoding turns HTML-special characters in a string or a
 * string array into entities.
 */
package com.selmedor.xl.preprocess.input;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Thor.API.Exceptions.IllegalInputException;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The checks a session bean runs on its arguments, with the settings of xlconfig.xml (no
 * Miscellaneous block: security level 3, input encoded).
 */
public class InputPreprocessorTest
{
    @Test(expected = IllegalInputException.class)
    public void aMapValueCarryingScriptIsRefused()
    {
        Map<String, Object> attributes = new HashMap<String, Object>();
        attributes.put("Users.User ID", "jdoe");
        attributes.put("Users.Last Name", "<img src=x onerror=alert(1)>");
        // The assertion that validation is switched on comes before the call, so the expected
        // exception can only come from the check itself.
        assertTrue(InputPreprocessor.validateInput);
        InputPreprocessor.validate("attributeList", "java.util.Map", attributes, null, null);
    }

    @Test
    public void textIsHtmlEncodedAndPlainValuesPass()
    {
        // A value made of letters, dots, a hyphen, an underscore, a space and an at-sign must pass
        // without an exception.
        InputPreprocessor.validate("psKeyword", "java.lang.String", "XL.Max-Login_Attempts j.doe@x.org", null, null);
        assertTrue(InputPreprocessor.validateEncode);
        String[] values = (String[]) InputPreprocessor.encode("values", "java.lang.String[]",
                new String[] {"R&D \"North\"", "jdoe"}, null, null);
        // In the first value, & becomes &amp; and each double quote becomes &quot;; the second
        // value has no special characters and comes back unchanged.
        assertArrayEquals(new String[] {"R&amp;D &quot;North&quot;", "jdoe"}, values);
        assertEquals("a &lt;b&gt;", InputPreprocessor.encode("psName", "java.lang.String", "a <b>", null, null));
    }
}
