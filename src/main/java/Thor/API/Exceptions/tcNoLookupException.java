/*
 * A checked exception that stores its text in isMessage and supports clone().
 */
package Thor.API.Exceptions;

public final class tcNoLookupException extends Exception implements Cloneable
{
    public String isMessage;

    public tcNoLookupException()
    {
    }

    public tcNoLookupException(String message)
    {
        isMessage = message;
    }

    public Object clone()
    {
        try
        {
            tcNoLookupException copy = (tcNoLookupException)super.clone();
            // The copy is skipped for null, because new String(null) would throw, so cloning a
            // no-argument instance still works.
            if (isMessage != null) copy.isMessage = new String(isMessage);
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new Error(e.getMessage());
        }
    }
}
