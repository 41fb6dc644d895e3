/*
 * Checked exception holding an optional public isMessage string; clone makes a shallow copy and
 * then replaces the message with its own String instance.
 */
package Thor.API.Exceptions;

public final class tcUserNotFoundException extends Exception implements Cloneable
{
    public String isMessage;

    public tcUserNotFoundException()
    {
    }

    public tcUserNotFoundException(String message)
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
            // Unreachable while the class implements Cloneable. The catch exists only because
            // super.clone() declares the checked exception.
            throw new Error(e.getMessage());
        }
        if(isMessage != null)
        {
            ((tcUserNotFoundException)copy).isMessage = new String(isMessage);
        }
        return copy;
    }
}
