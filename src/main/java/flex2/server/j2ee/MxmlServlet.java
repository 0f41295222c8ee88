/*
 * Builds one filter chain at init, with AboutFilter ahead of CompileFilter. Every GET runs through
 * it with a new MxmlContext.
 */
package flex2.server.j2ee;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Serves the HTML wrapper page of an MXML file through the chain of MxmlFilters.
 */
public class MxmlServlet extends HttpServlet
{
    private MxmlFilter chain;

    public void init()
    {
        chain = new AboutFilter();
        chain.setNext(new CompileFilter());
    }

    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException
    {
        try
        {
            chain.invoke(new MxmlContext(request, response, getServletContext()));
        }
        catch (Throwable t)
        {
            // Any Throwable, errors included, is wrapped so that doGet only has to declare
            // ServletException.
            throw new ServletException(t);
        }
    }
}
