/*
 * A final checked exception that stores its text in the public isMessage field and can produce an
 * independent clone of itself.
 */
package Thor.API.Exceptions;

public final class tcInvalidQuestionException extends Exception implements Cloneable
{
    public String isMessage;

    /**
     * This leaves isMessage null; clone() then skips the string copy, and the copy's message stays
     * null.
     */
    public tcInvalidQuestionException()
    {
    }

    public tcInvalidQuestionException(String message)
    {
        isMessage = message;
    }

    public Object clone()
    {
        try
        {
            tcInvalidQuestionException copy = (tcInvalidQuestionException)super.clone();
            if (isMessage != null) copy.isMessage = new String(isMessage);
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new Error(e.getMessage());
        }
    }
}
