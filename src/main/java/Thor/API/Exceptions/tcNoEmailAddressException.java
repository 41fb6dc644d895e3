/*
 * A final checked exception that holds optional text in the public isMessage field, with a clone
 * that gets its own String.
 */
package Thor.API.Exceptions;

public final class tcNoEmailAddressException extends Exception implements Cloneable
{
    public String isMessage;

    public tcNoEmailAddressException()
    {
    }

    /**
     * A null argument is accepted and stored; clone() then leaves the copy's isMessage null.
     */
    public tcNoEmailAddressException(String message)
    {
        isMessage = message;
    }

    public Object clone()
    {
        try
        {
            tcNoEmailAddressException copy = (tcNoEmailAddressException)super.clone();
            if (isMessage != null) copy.isMessage = new String(isMessage);
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new Error(e.getMessage());
        }
    }
}
