/*
 * Wraps whatever the caller prints between these two calls in a JavaScript document.write
 * statement.
 */
package flex2.server.j2ee.html;

import java.io.PrintWriter;

public class JavascriptWriter
{
    public static void renderBeginDocWrite( PrintWriter output )
    {
        output.print( "document.write(\"" );
    }

    public static void renderEndDocWrite( PrintWriter output )
    {
        output.print("\");");
    }
    
    
    
}
