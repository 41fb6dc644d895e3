/*
 * A final checked exception that holds its text in isMessage, distinct from getMessage(), with
 * clone() support.
 */
package Thor.API.Exceptions;

public final class tcSODTopologyNotFoundException extends Exception implements Cloneable
{
    public String isMessage;

    public tcSODTopologyNotFoundException()
    {
    }

    /**
     * Only isMessage gets the argument, so the exception's getMessage() and toString() do not
     * include it.
     */
    public tcSODTopologyNotFoundException(String message)
    {
        isMessage = message;
    }

    public Object clone()
    {
        try
        {
            tcSODTopologyNotFoundException copy = (tcSODTopologyNotFoundException)super.clone();
            if (isMessage != null) copy.isMessage = new String(isMessage);
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new Error(e.getMessage());
        }
    }
}
