/*
 * Carries one MXML request through the filter chain: the servlet objects, the compiled
 * application's attributes and the compile events. CompileFilter passes the events Vector to the
 * compiler and then stores the application map. The map getters therefore work only after
 * setApplication, and the error and warning checks scan the same Vector that the renderers read.
 */
package flex2.server.j2ee;

import flex.services.ServiceFactory;

import flex2.server.j2ee.events.CompileEvent;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * One request for an MXML file, with what compiling the file gave: the application tag's
 * attributes and the compile events.
 */
public class MxmlContext
{
    private HttpServletRequest request;
    private HttpServletResponse response;
    private ServletContext servletContext;
    /** width, height, backgroundColor and pageTitle of the application tag */
    private Map application;
    /** the CompileEvents */
    private Vector events = new Vector();

    public MxmlContext(HttpServletRequest request, HttpServletResponse response, ServletContext servletContext)
    {
        this.request = request;
        this.response = response;
        this.servletContext = servletContext;
    }

    public HttpServletRequest getRequest()
    {
        return request;
    }

    public HttpServletResponse getResponse()
    {
        return response;
    }

    public ServletContext getServletContext()
    {
        return servletContext;
    }

    public boolean isSecureRequest()
    {
        return request.isSecure();
    }

    /**
     * The request's path in the web application, with its query, e.g. "/some/app.mxml?x=1".
     */
    public String getObjectUri()
    {
        String query = request.getQueryString();
        return request.getServletPath() + (query == null ? "" : "?" + query);
    }

    /**
     * Until this runs, application is null, and getWidth, getHeight, getBackgroundColor and
     * getPageTitle throw NullPointerException.
     */
    void setApplication(Map application)
    {
        this.application = application;
    }

    /**
     * Returns the value as stored. For script requests CompileFilter overwrites width and height
     * with the w and h request parameters, which may be null.
     */
    public String getWidth()
    {
        return (String)application.get("width");
    }

    public String getHeight()
    {
        return (String)application.get("height");
    }

    public String getBackgroundColor()
    {
        return (String)application.get("backgroundColor");
    }

    public String getPageTitle()
    {
        return (String)application.get("pageTitle");
    }

    public Vector getEvents()
    {
        return events;
    }

    public boolean hasErrors()
    {
        return hasEvents(CompileEvent.ERROR);
    }

    public boolean hasWarnings()
    {
        return hasEvents(CompileEvent.WARNING);
    }

    /**
     * Returns on the first event whose kind equals the given one. An event with a null kind throws
     * NullPointerException.
     */
    private boolean hasEvents(String kind)
    {
        for (Iterator i = events.iterator(); i.hasNext();)
        {
            if (((CompileEvent)i.next()).getKind().equals(kind))
                return true;
        }
        return false;
    }

    /**
     * Read from the server configuration on each call, not fixed per request.
     */
    public boolean showAllWarnings()
    {
        return ServiceFactory.getConfigurator().getServerConfiguration().showAllWarnings();
    }
}
