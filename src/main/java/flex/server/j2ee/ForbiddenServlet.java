package flex.server.j2ee;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This servlet responds to a request with an HTTP 403 response
 * which indicates that the resource is forbidden.
 */
public class ForbiddenServlet extends HttpServlet
{
    /**
     * Handles HTTP GET requests.
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
    {
        // Every GET gets 403 whatever its path or parameters; other HTTP methods keep
        // HttpServlet's default handling.
        response.sendError(HttpServletResponse.SC_FORBIDDEN);
    }
}
