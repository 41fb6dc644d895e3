/*
 * A final checked exception that carries optional text in isMessage, outside Throwable's message,
 * and can produce a clone with its own copy of that text.
 */
package Thor.API.Exceptions;

public final class tcNumberOfChallengesMismatchException extends Exception implements Cloneable
{
    public String isMessage;

    public tcNumberOfChallengesMismatchException()
    {
    }

    public tcNumberOfChallengesMismatchException(String message)
    {
        isMessage = message;
    }

    public Object clone()
    {
        try
        {
            tcNumberOfChallengesMismatchException copy = (tcNumberOfChallengesMismatchException)super.clone();
            if (isMessage != null) copy.isMessage = new String(isMessage);
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            // This is unreachable because the class implements Cloneable; the caught exception's
            // text becomes the Error's message.
            throw new Error(e.getMessage());
        }
    }
}
