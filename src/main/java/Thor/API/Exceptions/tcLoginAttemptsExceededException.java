/*
 * A checked exception that holds optional isMessage text; clone() builds a field-by-field copy and
 * then gives it a separate String.
 */
package Thor.API.Exceptions;

public final class tcLoginAttemptsExceededException extends Exception implements Cloneable
{
    public String isMessage;

    public tcLoginAttemptsExceededException()
    {
    }

    public tcLoginAttemptsExceededException(String message)
    {
        // Only isMessage receives the text; Exception's own message is left null by the implicit
        // super() call.
        isMessage = message;
    }

    public Object clone()
    {
        try
        {
            tcLoginAttemptsExceededException copy = (tcLoginAttemptsExceededException)super.clone();
            if (isMessage != null) copy.isMessage = new String(isMessage);
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new Error(e.getMessage());
        }
    }
}
