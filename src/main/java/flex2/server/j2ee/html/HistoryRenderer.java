package flex2.server.j2ee.html;

import flex.server.j2ee.URLEncoder;
import flex.server.j2ee.filemanager.HistoryFileManager;
import flex.server.j2ee.filemanager.HistorySettings;

import flex2.server.j2ee.MxmlContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

public class HistoryRenderer
{
    /**
     * Built anew for each renderer from the request's context path.
     */
    HistorySettings  historySettings;

    public HistoryRenderer(MxmlContext context)
    {
        this.historySettings = new HistorySettings(context.getRequest().getContextPath());
    }

    /**
     * Output Script tags for external script files
     * @param output PrintWriter containing html page
     * @param firstOnPage if true, this will render the history script tag
     */
    public void renderJavaScriptImport(PrintWriter output, boolean firstOnPage)
    {		
        if(firstOnPage && historySettings.enabled())
        {
            output.println("<script language='javascript' charset='utf-8' src='"+historySettings.getJsUri()+"'></script>");
        }
    }
    
    /**
     * Output history management JavaScript.
     * @param output PrintWriter containing html page
     * @param firstOnPage if true, this will render the history management javascript
     */
    public void renderJavaScript(PrintWriter output, boolean firstOnPage)
    {
        if(firstOnPage && historySettings.enabled())
        {
            output.println("<!-- history management javascript -->");
            // If the history script cannot be read, the marker comment is still written and the
            // page renders without it.
            try
            {
                ByteArrayOutputStream bos = HistoryFileManager.getInstance().getHistoryJavascript();
                output.println(bos.toString());
            }
            catch(IOException ioe)
            {
                // ignored
            }
        }
    }

    /**
     * Output history management iFrame.
     * @param output PrintWriter containing html page
     * @param firstOnPage if true, this will render the history iframe
     */
    public void renderIframe(MxmlContext context, PrintWriter output, boolean firstOnPage)
    {
        // Secure requests use the secure HTML URI, matching renderHistoryFlashVars. The URI is
        // chosen even when nothing is rendered.
        String historyLocation;
        if(context.isSecureRequest())
            historyLocation = historySettings.getHtmlSecureUri();
        else
            historyLocation = historySettings.getHtmlUri();

        if(firstOnPage && historySettings.enabled())
        {
            output.println("<script language='javascript' charset='utf-8'>");
            JavascriptWriter.renderBeginDocWrite(output);
            output.print("<br>");
            // Written through document.write between the begin and end calls. The frame has zero
            // height, so it takes no visible space.
            output.print("<iframe src='"+historyLocation+"' name='_history' frameborder='0'"
                         + " scrolling='no' width='22' height='0'></iframe></br>");
            JavascriptWriter.renderEndDocWrite(output);
            output.println();
            output.println("</script>");
        }
    }

    /**
     * Create query string parameters to be appended to FlashVars to use
     * to notify the .swf that the page is governed by history management.
     *   
     * @param context - MxmlContext instance
     * @return String representing parameters that are to be appended to FlashVars
     */
    public String renderHistoryFlashVars(MxmlContext context)
    {
        // Empty when history is disabled, so callers can append the result unconditionally.
        String history = "";
        if(historySettings.enabled())
        {
            String historyLocation;
            if(context.isSecureRequest())
                historyLocation = historySettings.getHtmlSecureUri();
            else
                historyLocation = historySettings.getHtmlUri();
            // The quotes close and reopen a double-quoted script string to join the page variable
            // lc_id. The result only works inside such a string, as in "historyUrl=<encoded
            // uri>&lconid=" + lc_id + "".
            history = "historyUrl="+ URLEncoder.encode(historyLocation) + "&lconid=\" + lc_id + \"";
        }
        return history;
    }
}
