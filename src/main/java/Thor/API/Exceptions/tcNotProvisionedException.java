/*
 * A checked exception whose text is kept only in the public isMessage field, with a clone() that
 * duplicates that text.
 */
package Thor.API.Exceptions;

public final class tcNotProvisionedException extends Exception implements Cloneable
{
    public String isMessage;

    public tcNotProvisionedException()
    {
    }

    /**
     * The implicit super() leaves Exception's message null, so printing the exception shows only
     * its class name.
     */
    public tcNotProvisionedException(String message)
    {
        isMessage = message;
    }

    public Object clone()
    {
        try
        {
            tcNotProvisionedException copy = (tcNotProvisionedException)super.clone();
            if (isMessage != null) copy.isMessage = new String(isMessage);
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new Error(e.getMessage());
        }
    }
}
