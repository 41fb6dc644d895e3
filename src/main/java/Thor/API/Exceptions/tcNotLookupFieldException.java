/*
 * A final checked exception that holds its text in isMessage and supports cloning.
 */
package Thor.API.Exceptions;

public final class tcNotLookupFieldException extends Exception implements Cloneable
{
    public String isMessage;

    public tcNotLookupFieldException()
    {
    }

    public tcNotLookupFieldException(String message)
    {
        isMessage = message;
    }

    public Object clone()
    {
        try
        {
            // Object.clone() copies every field, inherited ones too, which works because the class
            // is Cloneable.
            tcNotLookupFieldException copy = (tcNotLookupFieldException)super.clone();
            if (isMessage != null) copy.isMessage = new String(isMessage);
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new Error(e.getMessage());
        }
    }
}
