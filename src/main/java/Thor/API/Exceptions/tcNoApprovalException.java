/*
 * A checked exception whose text is kept in isMessage instead of Throwable's message, and which
 * can be cloned.
 */
package Thor.API.Exceptions;

public final class tcNoApprovalException extends Exception implements Cloneable
{
    public String isMessage;

    public tcNoApprovalException()
    {
    }

    public tcNoApprovalException(String message)
    {
        isMessage = message;
    }

    public Object clone()
    {
        try
        {
            // This is a shallow Object.clone() copy, permitted by the Cloneable declaration; the
            // cast holds because Object.clone() keeps the runtime class.
            tcNoApprovalException copy = (tcNoApprovalException)super.clone();
            if (isMessage != null) copy.isMessage = new String(isMessage);
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new Error(e.getMessage());
        }
    }
}
