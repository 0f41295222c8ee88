package flex.server.j2ee;

import java.io.UnsupportedEncodingException;

public class URLEncoder
{
    /**
     * Encodes s for a URL query in UTF-8.
     */
    public static String encode(String s)
    {
        try
        {
            return java.net.URLEncoder.encode(s, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            // every Java platform supports UTF-8
            throw new IllegalStateException(e);
        }
    }
}
