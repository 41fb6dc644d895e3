package Thor.API.Exceptions;

/**
 * This exception thrown when proxy is looping recursively
 *
 *
 */
public class tcRecursiveProxyException extends Exception
implements Cloneable
{
    /**
     * Holds the same text as getMessage(), because this class also passes the message to the
     * superclass.
     */
    public String isMessage;

    /**
     * No args constructor
     */
    public tcRecursiveProxyException(){}

    /**
     * @param message detail message
     */
    public tcRecursiveProxyException(String message)
    {
        // Unlike most exceptions here, the message goes to the superclass too, so both
        // getMessage() and isMessage return it.
        super(message);
        isMessage = message;
    }

    /**
     * @return A shallow clone
     * @see java.lang.Object#clone()
     */
    public Object clone()
    {
        try
        {
            tcRecursiveProxyException clone
                = (tcRecursiveProxyException)super.clone();

            if(this.isMessage != null) clone.isMessage = new String(this.isMessage);

            return(clone);
        }
        catch(CloneNotSupportedException e)
        {
            // super.clone cannot throw here because the class implements Cloneable.
            throw new Error(e.getMessage());
        }
    }
}
