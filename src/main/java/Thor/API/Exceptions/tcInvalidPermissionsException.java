/*
 * A checked exception that carries optional text in isMessage; cloning copies every field and then
 * gives the copy a fresh String.
 */
package Thor.API.Exceptions;

public final class tcInvalidPermissionsException extends Exception implements Cloneable
{
    public String isMessage;

    public tcInvalidPermissionsException()
    {
    }

    public tcInvalidPermissionsException(String message)
    {
        isMessage = message;
    }

    public Object clone()
    {
        try
        {
            // Object.clone() is allowed here because the class implements Cloneable; it copies
            // every field shallowly, inherited ones included.
            tcInvalidPermissionsException copy = (tcInvalidPermissionsException)super.clone();
            if (isMessage != null) copy.isMessage = new String(isMessage);
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new Error(e.getMessage());
        }
    }
}
