/*
 * Checked exception whose public isMessage holds optional text; clone duplicates the exception and
 * gives the copy its own message String when one exists.
 */
package Thor.API.Exceptions;

public final class tcWrongRequestActionException extends Exception
    implements Cloneable
{
    public String isMessage;

    public tcWrongRequestActionException()
    {
    }

    public tcWrongRequestActionException(String message)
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
            // Because the class implements Cloneable, super.clone() does not throw here, and the
            // Error wrap only satisfies the compiler.
            throw new Error(e.getMessage());
        }
        if(isMessage != null)
        {
            ((tcWrongRequestActionException)copy).isMessage = new String(isMessage);
        }
        return copy;
    }
}
