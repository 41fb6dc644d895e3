/*
 * Another message-only BaseLDAPException subclass; being checked, it must be caught or declared by
 * callers.
 */
package com.selmedor.xl.integration.iplanet.exception;

public class NoInitialContextException extends BaseLDAPException
{
        public NoInitialContextException(String Message)
        {
                super(Message);
        }
        private static final long serialVersionUID = 1L;
}
