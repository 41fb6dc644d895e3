/*
 * A checked exception with its text in the public isMessage field and clone() support.
 */
package Thor.API.Exceptions;

public final class tcObjectFormAssignedException extends Exception implements Cloneable
{
    public String isMessage;

    public tcObjectFormAssignedException()
    {
    }

    public tcObjectFormAssignedException(String message)
    {
        isMessage = message;
    }

    public Object clone()
    {
        try
        {
            // This is a shallow copy via Object.clone(): inherited state such as the cause is
            // shared with this object, and only isMessage is re-created below.
            tcObjectFormAssignedException copy = (tcObjectFormAssignedException)super.clone();
            if (isMessage != null) copy.isMessage = new String(isMessage);
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new Error(e.getMessage());
        }
    }
}
