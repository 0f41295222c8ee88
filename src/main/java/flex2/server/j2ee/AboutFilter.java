/*
 * Forwards requests whose resolved file path contains the about-page key to an internal about
 * page, and passes every other request down the filter chain. invoke first tests the servlet path
 * mapped to a real file path. On a match it chooses the secure or plain target by the request's
 * secure flag. Otherwise it hands the same context to the filter set through setNext.
 */
package flex2.server.j2ee;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;

/**
 * This class checks if the request is for About.mxml
 *
 *
 */
public class AboutFilter
    extends MxmlFilter
{
    private static String ABOUT_KEY = "aboutFlex.mxml";

    private static String ABOUT = "/flex-internal/about/aboutFlex.mxml";
    private static String SECURE_ABOUT = "/flex-internal/secure/about/aboutFlex.mxml";

    public void invoke(MxmlContext context)
        throws Throwable
    {

        if (isAboutRequest(context))
        {
            // Secure requests go to the separate secure about page, so the forward keeps the
            // request's secure flag.
            if (context.getRequest().isSecure())
            forwardToSecureAbout(context);
            else
            forwardToAbout(context);
        }
        else if (next != null)
        {
            // With no next filter set, a non-about request ends here and this filter writes no
            // response.
            next.invoke(context);
        }
    }

    /**
     * Check if this is a request for aboutFlex
     *
     * @param context
     */
    private boolean isAboutRequest(MxmlContext context)
    {
        boolean about = false;
        String servletPath = context.getRequest().getServletPath();
        ServletContext servletContext = context.getServletContext();

        String mxmlFileName = servletContext.getRealPath(servletPath);
        
        // The key may match anywhere in the path, not only at the end, so any file name containing
        // it counts.
        if (mxmlFileName.indexOf(ABOUT_KEY) != -1)                        
            about = true;

        return about;
    }

    private void forwardToAbout(MxmlContext context)
        throws IOException, ServletException
    {
        context.getRequest()
               .getRequestDispatcher(ABOUT)
               .forward(context.getRequest(), context.getResponse());
    }

    private void forwardToSecureAbout(MxmlContext context)
        throws IOException, ServletException
    {
        context.getRequest()
               .getRequestDispatcher(SECURE_ABOUT)
               .forward(context.getRequest(), context.getResponse());
    }
}
