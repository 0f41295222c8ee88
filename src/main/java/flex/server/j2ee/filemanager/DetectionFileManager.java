package flex.server.j2ee.filemanager;

import flex.compiler.ConfigConstants;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * DetectionFileManager manages dynamic and static files used for player detection.
 */
class DetectionFileManager extends FileManager
{
    /** internal URI supported by the detection file manager */
    public static String DETECTION_URI = ConfigConstants.TOKEN_CONTEXT_ROOT + "/flex-internal";
    /** action command for JS resource */
    public static String DETECTION_ACTION_JS = "detection_js";
    /** action command for SWF resource */
    public static String DETECTION_ACTION_SWF = "detection_swf";
    
    /**
     * Creates a new DetectionFileManager.
     */
    public DetectionFileManager()
    {
    }
    
    /**
     * Initializes FileManager with static files of package-protected scope.
     */
    void init(Map internalFiles) throws IOException
    {
        // Keys are action names, not paths. Path info always starts with "/", so these files are
        // reachable only through the action parameter and never through sendFile.
        internalFiles.put(DETECTION_ACTION_JS,
                          new InternalFile(System.currentTimeMillis(),
                                           getFile("detection-kit/AC_OETags.js")));

        // Served with the SWF content type when the action parameter equals detection_swf.
        internalFiles.put(DETECTION_ACTION_SWF,
                          new InternalFile(System.currentTimeMillis(),
                                           getFile("detection-kit/playerProductInstall.swf")));
    }

    /**
     * Initializes any dynamic files used by FileManager.
     */
    void initializeDynamicFiles(HttpServletRequest request, Map internalFiles)
    {
        // none
    }
}
