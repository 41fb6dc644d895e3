/*
 * Checked exception whose optional text sits in the public isMessage field, with clone producing a
 * copy that owns a separate String.
 */
package Thor.API.Exceptions;

public final class tcUserContactInformationNotFoundException extends Exception
    implements Cloneable
{
    public String isMessage;

    public tcUserContactInformationNotFoundException()
    {
    }

    public tcUserContactInformationNotFoundException(String message)
    {
        // The message never reaches the Exception constructor, so readers must take it from
        // isMessage rather than from getMessage().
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
            ((tcUserContactInformationNotFoundException)copy).isMessage = new String(isMessage);
        }
        return copy;
    }
}
