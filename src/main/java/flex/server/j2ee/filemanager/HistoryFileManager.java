/*
 * Builds and registers the history-management files. At init the history script and SWF are read
 * from the classpath into the servlet's table. On the first request two HTML pages are added,
 * because they need the request's context path. Each entry is an InternalFile stamped with the
 * time it was made, and the secure page uses the HTTPS download URLs where they are set.
 */
package flex.server.j2ee.filemanager;

import flash.util.StringUtils;

import flex.compiler.ConfigConstants;
import flex.services.ServiceFactory;
import flex.services.config.FlashPlayerConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * HistoryFileManager manages dynamic and static files used for history management.
 */
public class HistoryFileManager extends FileManager implements ConfigConstants
{
    /** action command for the history HTML page */
    public static String HISTORY_ACTION_HTML = "history_html";
    /** action command for the history HTML page on HTTPS pages */
    public static String HISTORY_ACTION_HTML_SECURE = "history_html_secure";
    /** action command for SWF resource */
    public static String HISTORY_ACTION_SWF = "history_swf";
    /** action command for JS resource */
    public static String HISTORY_ACTION_JS = "history_js";

    private static HistoryFileManager instance;

    /**
     * Synchronized so that two threads making the first call at once cannot create two instances.
     */
    public static synchronized HistoryFileManager getInstance()
    {
        if (instance == null)
            instance = new HistoryFileManager();

        return instance;
    }

    /**
     * Initializes FileManager with static files of package-protected scope.
     */
    void init(Map internalFiles) throws IOException
    {
        internalFiles.put(HISTORY_ACTION_JS,
                          new InternalFile(System.currentTimeMillis(), getHistoryJavascript()));
        // The path is relative, so getFile resolves it against this package on the classpath. A
        // missing file ends init with FileNotFoundException.
        internalFiles.put(HISTORY_ACTION_SWF,
                          new InternalFile(System.currentTimeMillis(), getFile("history/history.swf")));
    }

    /**
     * Builds the two history HTML pages, which need the request's context path.
     */
    void initializeDynamicFiles(HttpServletRequest request, Map internalFiles) throws IOException
    {
        internalFiles.put(HISTORY_ACTION_HTML,
                          new InternalFile(System.currentTimeMillis(), getHistoryHtml(request, false)));
        internalFiles.put(HISTORY_ACTION_HTML_SECURE,
                          new InternalFile(System.currentTimeMillis(), getHistoryHtml(request, true)));
    }

    public ByteArrayOutputStream getHistoryJavascript() throws IOException
    {
        return getFile("history/history.js");
    }

    /**
     * Builds the page of the history frame, which embeds the history SWF. The secure page uses
     * the HTTPS download URLs where they are configured.
     */
    private ByteArrayOutputStream getHistoryHtml(HttpServletRequest request, boolean secure)
    {
        FlashPlayerConfiguration config = ServiceFactory.getConfigurator().getServerConfiguration().getFlashPlayerConfiguration();
        String contextPath = request.getContextPath();
        String pluginDownloadURL = config.getPluginDownloadUrl();
        String activexDownloadURL = config.getActivexDownloadUrl();
        // The HTTPS URL is used only for the secure page, and only when its key holds non-blank
        // text, since getText reads an absent or blank key as null; otherwise the plain URL stays.
        if (secure && config.getPluginDownloadHttpsUrl() != null)
            pluginDownloadURL = config.getPluginDownloadHttpsUrl();
        if (secure && config.getActivexDownloadHttpsUrl() != null)
            activexDownloadURL = config.getActivexDownloadHttpsUrl();
        // The plain URLs must be set: a null URL reaches String.replace inside substitute and
        // throws NullPointerException.
        pluginDownloadURL = StringUtils.substitute(pluginDownloadURL, TOKEN_CONTEXT_ROOT, contextPath);
        activexDownloadURL = StringUtils.substitute(activexDownloadURL, TOKEN_CONTEXT_ROOT, contextPath);
        // With context path /ctx this gives /ctx/flex-internal?action=history_swf, as the tests
        // expect. The URL has no scheme, so it serves both the plain and the secure page.
        String historySwf = StringUtils.substitute(DetectionFileManager.DETECTION_URI, TOKEN_CONTEXT_ROOT, contextPath)
                            + "?action=" + HISTORY_ACTION_SWF;

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintWriter writer = new PrintWriter(out);
        writer.println("<html>");
        writer.println("<head>");
        writer.println("<title>history</title>");
        writer.println("</head>");
        writer.println("<body>");
        // The codebase is the activex download URL with the codebase version setting appended
        // directly, with no separator added here.
        writer.println("<object id='history' classid='" + config.getClassid() + "' codebase='"
                       + activexDownloadURL + config.getCodebaseVersion() + "' width='22' height='0'>");
        writer.println("<param name='movie' value='" + historySwf + "'/>");
        writer.println("<embed name='history' src='" + historySwf + "' type='application/x-shockwave-flash'"
                       + " width='22' height='0' pluginspage='" + pluginDownloadURL + "'/>");
        writer.println("</object>");
        writer.println("</body>");
        writer.println("</html>");
        // Required: a PrintWriter made on an OutputStream buffers its text, so without flush out
        // could be returned empty or cut short.
        writer.flush();
        return out;
    }
}
