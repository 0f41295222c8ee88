package flex.server.j2ee;

import javax.servlet.http.HttpServletResponse;

public class HttpCache
{
    /**
     * Sets the caching headers of a file that changes only when the server restarts.
     *
     * @param cache whether clients may keep the file; if not, they must ask again each time
     * @param days how many days clients may use a kept file without asking again
     * @param lastModified the file's time, sent as Last-Modified so that the client's next
     *        request carries it back as If-Modified-Since
     */
    public static void setCacheHeaders(boolean cache, int days, long lastModified, HttpServletResponse response)
    {
        response.setDateHeader("Last-Modified", lastModified);
        if (cache)
            response.setHeader("Cache-Control", "max-age=" + days * 24 * 60 * 60);
        else
            response.setHeader("Cache-Control", "no-cache");
    }
}
