/*
 * A final checked exception whose public isMessage field holds the text, separate from Throwable's
 * getMessage(), and which can be cloned.
 */
package Thor.API.Exceptions;

public final class tcNoSuchTaskAttributeException extends Exception implements Cloneable
{
    public String isMessage;

    public tcNoSuchTaskAttributeException()
    {
    }

    public tcNoSuchTaskAttributeException(String message)
    {
        isMessage = message;
    }

    /**
     * This widens Object.clone() to public but still returns Object, so the result needs a cast
     * back to this type.
     */
    public Object clone()
    {
        try
        {
            tcNoSuchTaskAttributeException copy = (tcNoSuchTaskAttributeException)super.clone();
            if (isMessage != null) copy.isMessage = new String(isMessage);
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new Error(e.getMessage());
        }
    }
}
