/*
 * The status string is held only in the public isMessage field; Exception's own message is never
 * set, so getMessage() returns null.
 */
package Thor.API.Exceptions;

/**
 * Thrown when a request's current status does not allow the operation (such as starting its
 * approval); the message is that status.
 */
public final class tcInvalidStatusException extends Exception
{
    public String isMessage;

    public tcInvalidStatusException(String status)
    {
        isMessage = status;
    }
}
