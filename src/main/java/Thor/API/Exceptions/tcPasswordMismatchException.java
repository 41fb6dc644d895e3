/*
 * A checked exception that carries its text in the public isMessage field and can be cloned.
 */
package Thor.API.Exceptions;

public final class tcPasswordMismatchException extends Exception implements Cloneable
{
    public String isMessage;

    public tcPasswordMismatchException()
    {
    }

    public tcPasswordMismatchException(String message)
    {
        isMessage = message;
    }

    public Object clone()
    {
        try
        {
            tcPasswordMismatchException copy = (tcPasswordMismatchException)super.clone();
            if (isMessage != null) copy.isMessage = new String(isMessage);
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            // This is reached only if Object.clone() rejected the copy, which it does not for a
            // Cloneable class; the failure becomes an unchecked Error.
            throw new Error(e.getMessage());
        }
    }
}
