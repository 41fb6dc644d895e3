/*
 * Checks that LoggerMessages.getMessage looks up a pattern by key and fills it with the arguments,
 * passed either as an array or as varargs. A key it does not know is given back as it stands, and
 * its arguments are ignored.
 */
package com.selmedor.xl.util.logging;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LoggerMessagesTest {

	@Test
	public void formatsCatalogPatternWithArguments() {
		assertEquals("tcObjectOperationsBean/findObjects: Users.User ID = XELSYSADM",
				LoggerMessages.getMessage("DataMethodDebug", new Object[] {
						"tcObjectOperationsBean/findObjects", "Users.User ID", "XELSYSADM" }));
		assertEquals("Groups added to access policy Contractors: [Finance, Sales]",
				LoggerMessages.getMessage("AccessPolGrpAddInfo", "Contractors", "[Finance, Sales]"));
	}

	@Test
	public void unknownKeyIsGivenBack() {
		assertEquals("No of records deleted=3",
				LoggerMessages.getMessage("No of records deleted=3", "tcTskDeleteOpenTasks/execute"));
	}
}
