/*
 * Serves small in-memory files that the about, history and detection managers register in one
 * shared map. Servlet init loads the static files. The first GET builds the dynamic files, using
 * that request's context path. Each GET then finds its file either by the "action" parameter or by
 * path info. It chooses the content type from the action or the file suffix, answers 304 when
 * If-Modified-Since falls within one second of the file's timestamp, and answers 404 when the
 * entry is absent.
 */
package flex.server.j2ee.filemanager;

import flex.server.j2ee.HttpCache;
import flex.services.ServiceFactory;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * FileManagerServlet serves various files on an as-needed basis
 * such as History Management HTML files.
 *
 */
public class FileManagerServlet extends HttpServlet
{
    /**
     * Static, so every instance of this servlet shares one table of files keyed by path or by
     * action name. Synchronized, because concurrent first requests may all build the dynamic files.
     */
    private static Map internalFiles = null;
    /**
     * Set once the dynamic files exist. It is volatile so other request threads see the change and
     * skip the rebuild.
     */
    private static volatile boolean initialized = false;
    /**
     * Stays null in production mode, which leaves the about files unregistered, so their paths
     * return 404.
     */
    private AboutFileManager aboutFileManager = null;
    private DetectionFileManager detectionFileManager = new DetectionFileManager();

    /**
     * Initializes managers.
     */
    public void init(ServletConfig config) throws ServletException
    {
        super.init(config);
        // Only the first servlet instance creates the map. Later instances add their static files
        // to that same map.
        if (internalFiles == null)
        {
            internalFiles = Collections.synchronizedMap(new HashMap(20));
        }

        try
        {
            // About files are loaded only outside production mode.
            if (!ServiceFactory.getConfigurator().getServerConfiguration().isProductionMode())
            {            
                aboutFileManager = new AboutFileManager();
                aboutFileManager.init(internalFiles);
            }
            // Every manager writes into the same map, so a key registered twice keeps whichever
            // value was put last.
            HistoryFileManager.getInstance().init(internalFiles);
            detectionFileManager.init(internalFiles);
        }
        catch (IOException ioe)
        {
            // The IOException is replaced by a message-only ServletException, so its cause does
            // not carry over.
            throw new ServletException("Error obtaining internal files");
        }
    }
    
    /**
     * Service the incoming request.
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        try
        {
            // An action name takes precedence over path info, which is used only when the
            // parameter is absent.
            String actionName = request.getParameter("action");

            // if we haven't initialized already, set up dynamic files
            if (!initialized)
            {
                // Concurrent first requests can each run this. Their puts just overwrite entries
                // with pages built from equivalent requests.
                initializeDynamicFiles(request);
            }

            // dispatch on the "action" parameter, else serve by path
            if (actionName!=null)
            {
                // Both history HTML actions are looked up under their own action name as the key.
                // An action that matches none of these branches falls through without writing
                // anything.
                if (actionName.equals(HistoryFileManager.HISTORY_ACTION_HTML)||
                    actionName.equals(HistoryFileManager.HISTORY_ACTION_HTML_SECURE))
                {
                    sendHtml(actionName, request, response);
                }
                else if (actionName.equals(HistoryFileManager.HISTORY_ACTION_SWF)) {
                    sendSwf(HistoryFileManager.HISTORY_ACTION_SWF, request, response);
                }
                else if (actionName.equals(DetectionFileManager.DETECTION_ACTION_SWF)) {
                    sendSwf(DetectionFileManager.DETECTION_ACTION_SWF, request, response);
                }
                else if (actionName.equals(HistoryFileManager.HISTORY_ACTION_JS))
                {
                    sendJS(HistoryFileManager.HISTORY_ACTION_JS, request, response);
                }
                else if (actionName.equals(DetectionFileManager.DETECTION_ACTION_JS))
                {
                    sendJS(DetectionFileManager.DETECTION_ACTION_JS, request, response);
                }
            }
            else
            {
                // The path info is the map key. For example, "/about/aboutFlex.mxml" is sent as
                // HTML.
                sendFile(request.getPathInfo(), request, response);
            }
        }
        catch (Exception e)
        {
            // Any failure, including IOException, is rethrown as a ServletException that keeps
            // only the message.
            throw new ServletException(e.getMessage());
        }
    }
    
    /**
     * Initializes any dynamic files.
     */
    private void initializeDynamicFiles(HttpServletRequest request)
    {        
        // This is null in production mode, so no about pages are built.
        if (aboutFileManager != null)
        {
            aboutFileManager.initializeDynamicFiles(request, internalFiles);
        }

        try
        {
            // A failure in the history files is ignored, and initialized is still set below, so
            // they are not retried on later requests.
            HistoryFileManager.getInstance().initializeDynamicFiles(request, internalFiles);
        }
        catch (IOException ioe)
        {
        }
        
        detectionFileManager.initializeDynamicFiles(request, internalFiles);

        // Set last, so a request arriving earlier runs the setup again rather than finding a
        // half-filled map.
        initialized = true;
    }

    /**
     * Sends a specific file to the client.
     */
    private void sendFile(String filename, HttpServletRequest request, HttpServletResponse response)
            throws IOException
    {
        // Path info is null when the request has no path past the servlet mapping.
        if (filename == null)
        {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
        }
        else if (filename.endsWith("swf"))
        {
            // Suffixes are matched without a dot, so any name ending in "swf" takes this branch.
            sendSwf(filename, request, response);
        }
        else if (filename.endsWith("html") || filename.endsWith("mxml"))
        {
            sendHtml(filename, request, response);
        }
        else if (filename.endsWith("gif"))
        {
            sendGif(filename, request, response);
        }
        else if (filename.endsWith("js"))
        {
            sendJS(filename, request, response);
        }
        else
        {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
        }
    }

    /**
     * Sends an HTML file.
     */
    private void sendHtml(String name, HttpServletRequest request, HttpServletResponse response) throws IOException
    {
        InternalFile file = (InternalFile)internalFiles.get(name);
        // The Servlet API returns -1 when the header is absent, so the check below cannot match a
        // real load-time timestamp.
        long modifiedSince = request.getDateHeader("If-Modified-Since");
        if (file == null)
        {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        else if (Math.abs(file.getLastModified() - modifiedSince) < 1000)
        {
            // HTTP dates carry whole seconds, so the check allows one second of slack. For
            // example, a file stamped 1000500 ms against a header of 1000000 ms differs by 500 and
            // gets 304.
            response.setStatus(HttpServletResponse.SC_NOT_MODIFIED);
            return;
        }
        else
        {
            // Headers are set after the stream is obtained but before any bytes are written, so
            // they still take effect.
            OutputStream out = response.getOutputStream();

            // Caching headers are built from the file's timestamp, which a later conditional
            // request echoes back.
            HttpCache.setCacheHeaders(true, 1, file.getLastModified(), response);

            response.setContentType("text/html;charset=UTF-8");
            // The length comes from the buffer's byte count, so it matches exactly what writeTo
            // sends.
            response.setContentLength(file.getBytes().size());

            try
            {
                // A client that disconnects mid-write raises IOException here, which is dropped
                // because the response is already committed.
                file.getBytes().writeTo(out);
            }
            catch (IOException ioe)
            {
                // ignore failed writes
            }
        }
    }

    /**
     * Sends a GIF file.
     */
    private void sendGif(String name, HttpServletRequest request, HttpServletResponse response) throws IOException
    {
        // Looks up the GIF by its path-info key, with the same 404 and 304 rules as the HTML case.
        InternalFile file = (InternalFile)internalFiles.get(name);
        long modifiedSince = request.getDateHeader("If-Modified-Since");
        if (file == null)
        {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        else if (Math.abs(file.getLastModified() - modifiedSince) < 1000)
        {
            response.setStatus(HttpServletResponse.SC_NOT_MODIFIED);
            return;
        }
        else
        {
            OutputStream out = response.getOutputStream();

            HttpCache.setCacheHeaders(true, 1, file.getLastModified(), response);

            // GIF entries are reached only through path info, since no action maps to this method.
            response.setContentType("image/gif");
            response.setContentLength(file.getBytes().size());

            try
            {
                file.getBytes().writeTo(out);
            }
            catch (IOException ioe)
            {
                // ignore failed writes
            }
        }
    }

    /**
     * Sends a SWF file.
     */
    private void sendSwf(String name, HttpServletRequest request, HttpServletResponse response) throws IOException
    {
        // Used for both history and detection SWFs reached by action, and for about SWFs reached
        // by path.
        InternalFile file = (InternalFile)internalFiles.get(name);
        long modifiedSince = request.getDateHeader("If-Modified-Since");
        if (file == null)
        {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        // There is no else here, but the return above still keeps a missing file from reaching
        // this check.
        if (Math.abs(file.getLastModified() - modifiedSince) < 1000)
        {
            response.setStatus(HttpServletResponse.SC_NOT_MODIFIED);
            return;
        }
        else
        {
            OutputStream out = response.getOutputStream();
            
            HttpCache.setCacheHeaders(true, 1, file.getLastModified(), response);
            
            // This content type lets browsers hand the bytes to the Flash plugin.
            response.setContentType("application/x-shockwave-flash");
            response.setContentLength(file.getBytes().size());

            try
            {
                file.getBytes().writeTo(out);
            }
            catch (IOException ioe)
            {
                // ignore failed writes
            }
        }
    }

    /**
     * Sends a JavaScript file.
     */
    private void sendJS(String name, HttpServletRequest request, HttpServletResponse response) throws IOException
    {
        // Serves both the history and the detection scripts reached by action, and any ".js" path
        // info.
        InternalFile file = (InternalFile)internalFiles.get(name);
        long modifiedSince = request.getDateHeader("If-Modified-Since");
        if (file == null)
        {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        else if (Math.abs(file.getLastModified() - modifiedSince) < 1000)
        {
            response.setStatus(HttpServletResponse.SC_NOT_MODIFIED);
            return;
        }
        else
        {
            OutputStream out = response.getOutputStream();

            HttpCache.setCacheHeaders(true, 1, file.getLastModified(), response);

            // The same caching and length rules apply as for the other types. Only the content
            // type differs.
            response.setContentType("application/x-javascript");
            response.setContentLength(file.getBytes().size());

            try
            {
                file.getBytes().writeTo(out);
            }
            catch (IOException ioe)
            {
                // ignore failed writes
            }
        }
    }
}
