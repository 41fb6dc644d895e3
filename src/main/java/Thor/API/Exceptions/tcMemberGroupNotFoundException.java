/*
 * A final checked exception that records its text in the public isMessage field and supports
 * cloning.
 */
package Thor.API.Exceptions;

public final class tcMemberGroupNotFoundException extends Exception implements Cloneable
{
    public String isMessage;

    public tcMemberGroupNotFoundException()
    {
    }

    public tcMemberGroupNotFoundException(String message)
    {
        isMessage = message;
    }

    public Object clone()
    {
        try
        {
            tcMemberGroupNotFoundException copy = (tcMemberGroupNotFoundException)super.clone();
            // new String keeps the same characters but makes a different object, so an identity
            // comparison between the two messages is false.
            if (isMessage != null) copy.isMessage = new String(isMessage);
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new Error(e.getMessage());
        }
    }
}
