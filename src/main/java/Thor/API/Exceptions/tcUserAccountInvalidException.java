/*
 * Checked exception that keeps its optional text in the public isMessage field and supports clone,
 * giving the copy its own String.
 */
package Thor.API.Exceptions;

public final class tcUserAccountInvalidException extends Exception implements Cloneable
{
    public String isMessage;

    public tcUserAccountInvalidException()
    {
    }

    public tcUserAccountInvalidException(String message)
    {
        // The text is stored only in isMessage and is not passed to Exception, so the inherited
        // getMessage() returns null.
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
        if(isMessage != null)
        {
            ((tcUserAccountInvalidException)copy).isMessage = new String(isMessage);
        }
        return copy;
    }
}
