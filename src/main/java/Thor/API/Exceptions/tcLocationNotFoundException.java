/*
 * A final checked exception whose sole added state is the public isMessage string, which is
 * duplicated when the exception is cloned.
 */
package Thor.API.Exceptions;

public final class tcLocationNotFoundException extends Exception implements Cloneable
{
    public String isMessage;

    public tcLocationNotFoundException()
    {
    }

    public tcLocationNotFoundException(String message)
    {
        isMessage = message;
    }

    public Object clone()
    {
        try
        {
            // super.clone() resolves to Object.clone(), which succeeds because this class
            // implements Cloneable.
            tcLocationNotFoundException copy = (tcLocationNotFoundException)super.clone();
            if (isMessage != null) copy.isMessage = new String(isMessage);
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new Error(e.getMessage());
        }
    }
}
