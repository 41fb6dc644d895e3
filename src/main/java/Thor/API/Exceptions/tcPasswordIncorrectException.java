/*
 * A final checked exception with an isMessage text field, not Throwable's message, plus a clone
 * that duplicates that field.
 */
package Thor.API.Exceptions;

public final class tcPasswordIncorrectException extends Exception implements Cloneable
{
    public String isMessage;

    public tcPasswordIncorrectException()
    {
    }

    public tcPasswordIncorrectException(String message)
    {
        isMessage = message;
    }

    public Object clone()
    {
        try
        {
            tcPasswordIncorrectException copy = (tcPasswordIncorrectException)super.clone();
            // This gives the clone its own String object with the same characters; a null message
            // is left as null.
            if (isMessage != null) copy.isMessage = new String(isMessage);
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new Error(e.getMessage());
        }
    }
}
