package flex2.server.j2ee.html;

import flex.services.ServiceFactory;
import flex.services.config.FlashPlayerConfiguration;

import flex2.server.j2ee.MxmlContext;

/**
 * What the renderers that embed the application SWF share.
 */
public class BaseSwfRenderer
{
    protected FlashPlayerConfiguration configuration =
        ServiceFactory.getConfigurator().getServerConfiguration().getFlashPlayerConfiguration();

    /**
     * The URL of the SWF that compiling the MXML file makes: the file's URL with ".swf" added.
     */
    protected String getSwfWebPath(MxmlContext context)
    {
        return encodeSrcUrl(context.getRequest().getContextPath() + context.getRequest().getServletPath() + ".swf");
    }

    /**
     * The id and name of the embedded player: the file's name without its extension, e.g. "app"
     * for "/some/app.mxml".
     */
    protected String getSwfId(MxmlContext context)
    {
        String name = context.getRequest().getServletPath();
        name = name.substring(name.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot == -1 ? name : name.substring(0, dot);
    }

    /**
     * The flash vars of the player. The history ones join the page variable lc_id into a
     * double-quoted script string, so they are given only when isScript.
     */
    protected String getFlashVars(MxmlContext context, boolean isScript)
    {
        return isScript ? new HistoryRenderer(context).renderHistoryFlashVars(context) : "";
    }

    /**
     * Percent-encodes the characters that would end the quoted attribute or script string that a
     * URL is written into, or start a tag.
     */
    protected String encodeSrcUrl(String url)
    {
        StringBuffer buf = new StringBuffer(url.length());
        for (int i = 0; i < url.length(); i++)
        {
            char c = url.charAt(i);
            if ("'\"<>\\ ".indexOf(c) == -1)
                buf.append(c);
            else
                buf.append('%').append(Integer.toHexString(c).toUpperCase());
        }
        return buf.toString();
    }
}
