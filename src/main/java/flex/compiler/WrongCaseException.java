/*
 * Checked exception that carries only a message string.
 */
package flex.compiler;

public class WrongCaseException extends Exception
{
    public WrongCaseException(String message)
    {
        super(message);
    }
}
