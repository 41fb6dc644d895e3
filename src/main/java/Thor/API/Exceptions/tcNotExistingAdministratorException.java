/*
 * A final checked exception that keeps its text in isMessage, leaves Throwable's message null, and
 * implements clone().
 */
package Thor.API.Exceptions;

public final class tcNotExistingAdministratorException extends Exception implements Cloneable
{
    public String isMessage;

    public tcNotExistingAdministratorException()
    {
    }

    public tcNotExistingAdministratorException(String message)
    {
        isMessage = message;
    }

    public Object clone()
    {
        try
        {
            tcNotExistingAdministratorException copy = (tcNotExistingAdministratorException)super.clone();
            // With isMessage set, the clone receives an equal but distinct String; with it null,
            // the clone's field stays null.
            if (isMessage != null) copy.isMessage = new String(isMessage);
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new Error(e.getMessage());
        }
    }
}
