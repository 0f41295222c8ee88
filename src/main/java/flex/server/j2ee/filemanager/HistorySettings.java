package flex.server.j2ee.filemanager;

import flash.util.StringUtils;

import flex.compiler.ConfigConstants;
import flex.services.ServiceFactory;

/**
 * History management options, with the URIs of the history files resolved against the context
 * root.
 */
public class HistorySettings implements ConfigConstants
{
    private boolean enabled;
    /** internal URI up to the action name */
    private String actionUri;

    public HistorySettings(String contextRoot)
    {
        enabled = ServiceFactory.getConfigurator().getServerConfiguration().useHistoryManagement();
        actionUri = StringUtils.substitute(DetectionFileManager.DETECTION_URI, TOKEN_CONTEXT_ROOT, contextRoot)
                    + "?action=";
    }

    public boolean enabled()
    {
        return enabled;
    }

    public String getJsUri()
    {
        return actionUri + HistoryFileManager.HISTORY_ACTION_JS;
    }

    public String getHtmlUri()
    {
        return actionUri + HistoryFileManager.HISTORY_ACTION_HTML;
    }

    public String getHtmlSecureUri()
    {
        return actionUri + HistoryFileManager.HISTORY_ACTION_HTML_SECURE;
    }
}
