/*
 * Reads the player-detection options once from the server's Flash Player configuration and exposes
 * them. It also exposes the URIs through which the file servlet serves the detection JavaScript
 * and SWF by action name. Those URIs begin with the context-root token, and the constructor
 * replaces it with the given root. One shared instance is created on the first getInstance call
 * and returned from then on.
 */
package flex.server.j2ee.filemanager;

import flash.util.StringUtils;

import flex.compiler.ConfigConstants;
import flex.services.ServiceFactory;
import flex.services.config.FlashPlayerConfiguration;
import flex.services.config.ServerConfiguration;

public class DetectionSettings implements ConfigConstants
{
    private boolean enabled;
    private boolean expressInstall;
    private int     majorVersion;
    private int     minorVersion;
    private int     versionRevision;
    
    private String alternateContentPage;
    private String alternateContentInclude;
    
    /** URI to access detection support from the runtime */
    private String detectionEndpoint = DetectionFileManager.DETECTION_URI;
    /** URI to access AC_OETags.js */
    private String jsUri =  detectionEndpoint + "?action=" + DetectionFileManager.DETECTION_ACTION_JS;
    /** URI to access playerProductInstall.swf */
    private String swfUri =  detectionEndpoint + "?action=" + DetectionFileManager.DETECTION_ACTION_SWF;
    
    /**
     * Shared instance, set on the first getInstance call.
     */
    private static DetectionSettings ds;

    /**
     * The first caller's contextRoot fixes the URIs for every later caller. For example,
     * getInstance("/app") followed by getInstance("/other") returns URIs under "/app".
     */
    public static DetectionSettings getInstance(String contextRoot)
    {
        if (ds == null) ds = new DetectionSettings(contextRoot);
        
        return ds;
    }

    /**
     * Field initializers run before this body, so jsUri and swfUri still hold the token when
     * translateContextRoot runs last.
     */
    protected DetectionSettings(String contextRoot)
    {
        ServerConfiguration serverConfiguration = 
            ServiceFactory.getConfigurator().getServerConfiguration();

        final FlashPlayerConfiguration config = 
                    serverConfiguration.getFlashPlayerConfiguration();
        
        enabled = config.usePlayerDetection();
        expressInstall  = config.useExpressInstall();
        majorVersion    = config.requiredMajorVersion();
        minorVersion    = config.requiredMinorVersion();
        versionRevision = config.requiredVersionRevision();
        alternateContentPage = config.alternateContentPage();
        alternateContentInclude = config.alternateContentInclude();

        translateContextRoot(contextRoot);
    }

    public boolean enabled()
    {
        return enabled;
    }
    
    public boolean expressInstall()
    {
        return expressInstall;
    }
    
    public String getTagsJavascript()
    {
        return jsUri;
    }
    
    public String getSwfUri()
    {
        return swfUri;
    }
    
    public int getMajorVersion()
    {
        return majorVersion;
    }
    
    public int getMinorVersion()
    {
        return minorVersion;
    }
    
    public int getVersionRevision()
    {
        return versionRevision;
    }

    public String getAlternateContentPage()
    {
        return alternateContentPage;
    }
    
    public String getAlternateContentInclude()
    {
        return alternateContentInclude;
    }

    /**
     * For example, jsUri "{context.root}/flex-internal?action=detection_js" with root "/app"
     * becomes "/app/flex-internal?action=detection_js". Of the alternate-content settings, only
     * the page has the token replaced; the include is left as configured.
     */
    protected void translateContextRoot(String contextRoot)
    {
        detectionEndpoint = 
            StringUtils.substitute(detectionEndpoint, TOKEN_CONTEXT_ROOT, contextRoot);
        jsUri =
            StringUtils.substitute(jsUri, TOKEN_CONTEXT_ROOT, contextRoot);
        swfUri =
            StringUtils.substitute(swfUri, TOKEN_CONTEXT_ROOT, contextRoot);
        // The configured alternate page may be unset, so it is substituted only when present.
        if (alternateContentPage != null)
            alternateContentPage =
                StringUtils.substitute(alternateContentPage, TOKEN_CONTEXT_ROOT, contextRoot);   
    }
}
