/*
 * Checked exception that only stores a message; catching it also catches its message-only
 * subclasses.
 */
package com.selmedor.xl.integration.iplanet.exception;

public class BaseLDAPException extends Exception
{
        public BaseLDAPException(String Message)
        {
                super(Message);
        }
        private static final long serialVersionUID = 1L;
}
