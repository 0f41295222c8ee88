/*
 * Registers the about page's files in the servlet's shared file map, keyed by the path info of the
 * request. The about SWF is read once when the servlet starts. Two HTML pages, a plain one and a
 * secure one, are built later from the first request. Each page embeds the SWF with both an
 * ActiveX object tag and a plugin embed tag. The player download URLs come from the Flash Player
 * configuration, with the context-root token replaced by the request's context path.
 */
package flex.server.j2ee.filemanager;

import flash.util.StringUtils;

import flex.compiler.ConfigConstants;
import flex.services.ServiceFactory;
import flex.services.VersionInfo;
import flex.services.config.FlashPlayerConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * AboutFileManager manages dynamic and static files used for about information.
 */
class AboutFileManager extends FileManager implements ConfigConstants
{
    /**
     * Initializes FileManager with static files of package-protected scope.
     */
    void init(Map internalFiles) throws IOException
    {
        // The key matches the path info the servlet sees for this SWF. The load time becomes the
        // timestamp that If-Modified-Since checks compare against.
        internalFiles.put("/about/aboutFlex.swf",
                            new InternalFile(System.currentTimeMillis(),
                            getFile("about/aboutFlex.swf")));
    }

    /**
     * Initializes any dynamic files used by FileManager.
     */
    void initializeDynamicFiles(HttpServletRequest request, Map internalFiles)
    {
        // update about (master) Flex HTML files
        internalFiles.put("/about/aboutFlex.mxml",
                            new InternalFile(System.currentTimeMillis(),
                            getAboutFlexMxml(request, false)));
        // The secure page differs only in preferring the HTTPS download URLs. Both pages are built
        // from the same request's context path.
        internalFiles.put("/secure/about/aboutFlex.mxml", 
                            new InternalFile(System.currentTimeMillis(),
                            getAboutFlexMxml(request, true)));
    }

    /**
     * Builds the HTML page that embeds the about SWF.
     */
    private ByteArrayOutputStream getAboutFlexMxml(HttpServletRequest request, boolean secure)
    {
        String contextPath = request.getContextPath();
        String pluginDownloadURL = null;
        String activexDownloadURL = null;
        
        FlashPlayerConfiguration config = ServiceFactory.getConfigurator().getServerConfiguration().getFlashPlayerConfiguration();
        
        // The HTTPS URL is used only when the page is secure and that URL is configured. Otherwise
        // the plain URL is used, so a secure page with no HTTPS plugin URL still gets the plain
        // one.
        if (secure && (config.getPluginDownloadHttpsUrl() != null))
        {
            pluginDownloadURL = config.getPluginDownloadHttpsUrl();
        }
        else
        {
            pluginDownloadURL = config.getPluginDownloadUrl();
        }
        
        if (secure && (config.getActivexDownloadHttpsUrl() != null))
        {
            activexDownloadURL = config.getActivexDownloadHttpsUrl();
        }
        else
        {
            activexDownloadURL = config.getActivexDownloadUrl();
        }

        // Fills in the context path. For example, "{context.root}/install" with context path
        // "/flex" becomes "/flex/install".
        pluginDownloadURL = 
            StringUtils.substitute(pluginDownloadURL, TOKEN_CONTEXT_ROOT, contextPath);
        activexDownloadURL = 
            StringUtils.substitute(activexDownloadURL, TOKEN_CONTEXT_ROOT, contextPath);
            
        // The page is buffered in memory so the servlet can later set Content-Length from its byte
        // count.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintWriter writer = new PrintWriter(out);
        // The SWF URL is absolute under the context path. For example, context "/flex" gives
        // "/flex/flex-internal/about/aboutFlex.swf".
        String aboutFlexSwf = request.getContextPath() + 
                              "/flex-internal/about/aboutFlex.swf";
       
        // The build string reaches the SWF through FlashVars. It goes in both the object param and
        // the embed attribute, so either tag passes it on.
        String build = VersionInfo.getBuild();
        try
        {
            writer.println("<html>");
            writer.println("<head>");
            writer.println("<title>/aboutFlex.mxml</title>");
            writer.println("</head>");
            writer.println("<body >");
            // The object tag serves ActiveX browsers. Its codebase is the configured ActiveX
            // download URL with a version fragment appended.
            writer.println("<object id=\"utility\" name=\"" + aboutFlexSwf + "\" "
                +"classid=\"clsid:D27CDB6E-AE6D-11cf-96B8-444553540000\" "
                +"codebase=\"" + activexDownloadURL
                + "#version=7,0,14,0\" width=\"600\" height=\"276\">");
            writer.println("<param name=\"movie\" value=\"" + aboutFlexSwf + "\" />");
            writer.println("<param name=\"FlashVars\" value=\"build=" + build + "\"/>");
            writer.println("<param name=\"quality\" value=\"high\" />");
            writer.println("<param name=\"bgcolor\" value=\"#FFFFFF\" />");
            writer.println("<param name=\"profile\" value=\"false\" />");
            writer.println( "<embed id=\"utilityEmbed\" name=\"aboutFlex.swf\" "+
                 "src=\""+aboutFlexSwf+"\" " + 
                 "type=\"application/x-shockwave-flash\" " +
                 "flashvars=\"build="+build+"\" " +
                 "profile=\"false\" " +
                 "quality=\"high\" " +
                 "bgcolor=\"#FFFFFF\" " +
                 "width=\"600\" " +
                 "height=\"276\" " +
                 "align=\"\" " +
                 "pluginspage=\""+pluginDownloadURL+"\">"+
                 "</embed>");
            writer.println("</object>");
            
            writer.println("</script>");
            
            writer.println("</body>");
            writer.println("</html>");

            // The PrintWriter buffers characters internally, so without this flush the returned
            // stream could be missing the page's tail.
            writer.flush();
        }
        finally
        {
            // Closing a ByteArrayOutputStream has no effect on its contents, so the buffer stays
            // readable after it is returned.
            try {if (out != null) out.close();} catch (Exception e) {}
            try {if (writer != null) writer.close();} catch (Exception e) {}
        }

        // The caller wraps this buffer in an InternalFile, and the servlet later writes it to the
        // response.
        return out;
    }
}
