package flex2.server.j2ee;

import flex2.server.j2ee.compiler.MxmlCompiler;
import flex2.server.j2ee.html.ErrorRenderer;
import flex2.server.j2ee.html.MxmlRenderer;
import flex2.server.j2ee.html.SwfRenderer;

import java.io.File;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Compiles the requested MXML file and renders its page: the error page when the compile failed,
 * the script that writes the player's tags for an objectWrapperJs request, else the wrapper page.
 */
public class CompileFilter extends MxmlFilter
{
    public void invoke(MxmlContext context) throws Throwable
    {
        HttpServletRequest request = context.getRequest();
        HttpServletResponse response = context.getResponse();
        String path = context.getServletContext().getRealPath(request.getServletPath());
        if (path == null || !new File(path).isFile())
        {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }

        Map application = MxmlCompiler.compile(new File(path), context.getEvents());
        context.setApplication(application);

        if (context.hasErrors())
        {
            new ErrorRenderer().render(context);
        }
        else if ("true".equals(request.getParameter("objectWrapperJs")))
        {
            // the URL that SwfRenderer writes for EXTERNAL_SCRIPT gives the size
            application.put("width", request.getParameter("w"));
            application.put("height", request.getParameter("h"));
            response.setContentType("application/x-javascript;charset=UTF-8");
            new SwfRenderer().renderEmbeddedSwf(context, response.getWriter(), SwfRenderer.SCRIPT);
        }
        else
        {
            new MxmlRenderer(context).render(context);
        }
    }
}
