/*
 * A checked exception that keeps its text in isMessage and supports clone().
 */
package Thor.API.Exceptions;

public final class tcPasswordExpiredException extends Exception implements Cloneable
{
    public String isMessage;

    public tcPasswordExpiredException()
    {
    }

    public tcPasswordExpiredException(String message)
    {
        isMessage = message;
    }

    public Object clone()
    {
        try
        {
            // Object.clone() produces a field-by-field copy and is permitted because the class is
            // declared Cloneable.
            tcPasswordExpiredException copy = (tcPasswordExpiredException)super.clone();
            if (isMessage != null) copy.isMessage = new String(isMessage);
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new Error(e.getMessage());
        }
    }
}
