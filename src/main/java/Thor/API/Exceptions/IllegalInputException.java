/*
 * Unchecked exception whose optional message goes to RuntimeException, so getMessage returns it.
 */
package Thor.API.Exceptions;

public class IllegalInputException extends RuntimeException
{
  public IllegalInputException()
  {
  }

  public IllegalInputException(String message)
  {
    super(message);
  }
}
