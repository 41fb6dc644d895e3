/*
 * A checked exception whose only added field is the public isMessage text; cloning copies that
 * text into a new String.
 */
package Thor.API.Exceptions;

public final class tcObjectNotApprovedException extends Exception implements Cloneable
{
    public String isMessage;

    public tcObjectNotApprovedException()
    {
    }

    /**
     * The message is stored as given, null included; Throwable's message is never set and stays
     * null.
     */
    public tcObjectNotApprovedException(String message)
    {
        isMessage = message;
    }

    public Object clone()
    {
        try
        {
            tcObjectNotApprovedException copy = (tcObjectNotApprovedException)super.clone();
            if (isMessage != null) copy.isMessage = new String(isMessage);
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new Error(e.getMessage());
        }
    }
}
