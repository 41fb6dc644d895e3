/*
 * A final checked exception that carries optional isMessage text and implements clone().
 */
package Thor.API.Exceptions;

public final class tcObjectNotAssignedException extends Exception implements Cloneable
{
    public String isMessage;

    public tcObjectNotAssignedException()
    {
    }

    public tcObjectNotAssignedException(String message)
    {
        isMessage = message;
    }

    public Object clone()
    {
        try
        {
            tcObjectNotAssignedException copy = (tcObjectNotAssignedException)super.clone();
            if (isMessage != null) copy.isMessage = new String(isMessage);
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            // This cannot happen for a Cloneable class; it is rethrown as an Error so clone()
            // needs no throws clause.
            throw new Error(e.getMessage());
        }
    }
}
