package flex2.server.j2ee;

import flex2.server.j2ee.events.CompileEvent;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Compiles and renders like MxmlServlet, with a warning added, since the compiler stand-in
 * reports none.
 */
public class WarningsServlet extends HttpServlet
{
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException
    {
        MxmlContext context = new MxmlContext(request, response, getServletContext());
        // Added before invoke so the filter finds the warning already among the context's events.
        context.getEvents().add(new CompileEvent(CompileEvent.WARNING, "warned.mxml", 2, "unused <style>"));
        try
        {
            new CompileFilter().invoke(context);
        }
        catch (Throwable t)
        {
            // doGet declares only ServletException, so any Throwable from the filter, errors
            // included, is wrapped in one.
            throw new ServletException(t);
        }
    }
}
