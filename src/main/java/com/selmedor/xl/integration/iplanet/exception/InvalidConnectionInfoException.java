/*
 * Message-only BaseLDAPException subclass, so callers can catch this case alone or through the
 * base type.
 */
package com.selmedor.xl.integration.iplanet.exception;

public class InvalidConnectionInfoException extends BaseLDAPException
{
        public InvalidConnectionInfoException(String Message)
        {
                super(Message);
        }
        private static final long serialVersionUID = 1L;
}
