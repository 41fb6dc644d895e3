/*
 * Checked exception carrying an optional message in the public isMessage field; clone copies the
 * object and duplicates that String when it is set.
 */
package Thor.API.Exceptions;

public final class tcUserAlreadyLoggedInException extends Exception implements Cloneable
{
    public String isMessage;

    public tcUserAlreadyLoggedInException()
    {
    }

    public tcUserAlreadyLoggedInException(String message)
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
            throw new Error(e.getMessage());
        }
        // Object.clone copied the reference only. A fresh String is made when a message exists,
        // and a null field stays null in the copy.
        if(isMessage != null)
        {
            ((tcUserAlreadyLoggedInException)copy).isMessage = new String(isMessage);
        }
        return copy;
    }
}
