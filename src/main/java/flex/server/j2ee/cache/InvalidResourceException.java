/*
 * Checked exception that carries only a message string.
 */
package flex.server.j2ee.cache;

public class InvalidResourceException extends Exception
{
    public InvalidResourceException( String msg )
    {
        super (msg);
    }
}
