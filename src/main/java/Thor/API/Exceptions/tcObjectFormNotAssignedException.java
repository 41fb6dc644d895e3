/*
 * A final checked exception that stores its text in isMessage and can be cloned with that text
 * duplicated.
 */
package Thor.API.Exceptions;

public final class tcObjectFormNotAssignedException extends Exception implements Cloneable
{
    public String isMessage;

    /**
     * Both isMessage and Exception's message start out null.
     */
    public tcObjectFormNotAssignedException()
    {
    }

    public tcObjectFormNotAssignedException(String message)
    {
        isMessage = message;
    }

    public Object clone()
    {
        try
        {
            tcObjectFormNotAssignedException copy = (tcObjectFormNotAssignedException)super.clone();
            if (isMessage != null) copy.isMessage = new String(isMessage);
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new Error(e.getMessage());
        }
    }
}
