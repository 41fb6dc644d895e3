/*
 * A checked exception that carries a message in isMessage, separate from getMessage(), with a
 * clone that copies that message.
 */
package Thor.API.Exceptions;

public final class tcMultipleMatchesFoundException extends Exception implements Cloneable
{
    public String isMessage;

    public tcMultipleMatchesFoundException()
    {
    }

    public tcMultipleMatchesFoundException(String message)
    {
        isMessage = message;
    }

    public Object clone()
    {
        try
        {
            tcMultipleMatchesFoundException copy = (tcMultipleMatchesFoundException)super.clone();
            if (isMessage != null) copy.isMessage = new String(isMessage);
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            // Only e's text is kept, and the Error has no cause attached; this branch cannot run
            // while the class implements Cloneable.
            throw new Error(e.getMessage());
        }
    }
}
