/*
 * A final checked exception with public isMessage text and a clone() that duplicates it.
 */
package Thor.API.Exceptions;

public final class tcNoAdapterException extends Exception implements Cloneable
{
    public String isMessage;

    /**
     * This leaves isMessage null, which clone() carries over unchanged.
     */
    public tcNoAdapterException()
    {
    }

    public tcNoAdapterException(String message)
    {
        isMessage = message;
    }

    public Object clone()
    {
        try
        {
            tcNoAdapterException copy = (tcNoAdapterException)super.clone();
            if (isMessage != null) copy.isMessage = new String(isMessage);
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new Error(e.getMessage());
        }
    }
}
