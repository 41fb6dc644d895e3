/*
 * Signals a disabled user account. The detail text is kept in the public isMessage field, not in
 * the inherited Throwable message.
 */
package Thor.API.Exceptions;

/**
 * This Exception thrown when user account is disabled
 *
 */
public final class tcUserAccountDisabledException extends Exception
implements Cloneable
{
    public String isMessage;

    public tcUserAccountDisabledException() {}
    /**
     * Only isMessage is set; the no-argument super constructor runs, so getMessage() returns null.
     */
    public tcUserAccountDisabledException(String argMsg)
    {
        isMessage=argMsg;
    }

    public Object clone()
    {
        try
        {
            tcUserAccountDisabledException clone= (tcUserAccountDisabledException) super.clone();

            if(this.isMessage!=null) clone.isMessage=new String(this.isMessage);

            return(clone);
        }
        catch(CloneNotSupportedException e)
        {
            // Unreachable for a Cloneable class; it converts the checked exception into an
            // unchecked Error.
            throw new Error(e.getMessage());
        }
    }
}
