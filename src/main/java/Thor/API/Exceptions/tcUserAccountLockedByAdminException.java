/*
 * Checked exception with an optional public isMessage text; clone returns a field-by-field copy
 * whose message, when present, is a separate String.
 */
package Thor.API.Exceptions;

public final class tcUserAccountLockedByAdminException extends Exception implements Cloneable
{
    public String isMessage;

    public tcUserAccountLockedByAdminException()
    {
    }

    public tcUserAccountLockedByAdminException(String message)
    {
        isMessage = message;
    }

    public Object clone()
    {
        Object copy = null;
        try
        {
            copy = super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            // This branch cannot run, because the class implements Cloneable. The Error only turns
            // the checked CloneNotSupportedException into an unchecked one.
            throw new Error(e.getMessage());
        }
        if(isMessage != null)
        {
            ((tcUserAccountLockedByAdminException)copy).isMessage = new String(isMessage);
        }
        return copy;
    }
}
