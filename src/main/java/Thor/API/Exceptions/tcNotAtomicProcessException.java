/*
 * A checked exception that carries text in the public isMessage field and can be cloned into a
 * copy that owns a separate String.
 */
package Thor.API.Exceptions;

public final class tcNotAtomicProcessException extends Exception implements Cloneable
{
    public String isMessage;

    public tcNotAtomicProcessException()
    {
    }

    public tcNotAtomicProcessException(String message)
    {
        isMessage = message;
    }

    public Object clone()
    {
        try
        {
            tcNotAtomicProcessException copy = (tcNotAtomicProcessException)super.clone();
            if (isMessage != null) copy.isMessage = new String(isMessage);
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            // This cannot be reached while the class implements Cloneable; wrapping in Error keeps
            // a checked exception off clone().
            throw new Error(e.getMessage());
        }
    }
}
