/*
 * A checked exception with a public isMessage string and a clone() that returns a shallow copy
 * with that string duplicated.
 */
package Thor.API.Exceptions;

public final class tcNotExistingMemberException extends Exception implements Cloneable
{
    /**
     * The field is public and non-final, so any holder of the exception can change the text after
     * construction.
     */
    public String isMessage;

    public tcNotExistingMemberException()
    {
    }

    public tcNotExistingMemberException(String message)
    {
        isMessage = message;
    }

    public Object clone()
    {
        try
        {
            tcNotExistingMemberException copy = (tcNotExistingMemberException)super.clone();
            if (isMessage != null) copy.isMessage = new String(isMessage);
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new Error(e.getMessage());
        }
    }
}
