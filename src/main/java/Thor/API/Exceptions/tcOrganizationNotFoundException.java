/*
 * A final checked exception whose public isMessage carries the text and whose clone() owns a
 * separate copy of it.
 */
package Thor.API.Exceptions;

public final class tcOrganizationNotFoundException extends Exception implements Cloneable
{
    /**
     * This stays null until set by the one-argument constructor or by direct assignment.
     */
    public String isMessage;

    public tcOrganizationNotFoundException()
    {
    }

    public tcOrganizationNotFoundException(String message)
    {
        isMessage = message;
    }

    public Object clone()
    {
        try
        {
            tcOrganizationNotFoundException copy = (tcOrganizationNotFoundException)super.clone();
            if (isMessage != null) copy.isMessage = new String(isMessage);
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new Error(e.getMessage());
        }
    }
}
