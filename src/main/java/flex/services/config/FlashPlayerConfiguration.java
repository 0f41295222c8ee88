/*
 * Reads each player setting by key from the shared ServerConfiguration on every call, with nothing
 * cached, so each getter reflects the Properties as they stand now.
 */
package flex.services.config;

/**
 * The player settings: detection, required version, download URLs and the object tag's class
 * id and codebase. URLs may hold {context.root}, which the callers replace.
 */
public class FlashPlayerConfiguration
{
    private ServerConfiguration settings;

    /**
     * Package-private; ServerConfiguration passes itself in, which gives access to its
     * package-private readers.
     */
    FlashPlayerConfiguration(ServerConfiguration settings)
    {
        this.settings = settings;
    }

    public boolean usePlayerDetection()
    {
        return settings.getSwitch("player.detection");
    }

    public boolean useExpressInstall()
    {
        return settings.getSwitch("player.express.install");
    }

    /**
     * The version numbers read as 0 when their key is absent or blank, and a non-numeric value
     * throws NumberFormatException from Integer.parseInt.
     */
    public int requiredMajorVersion()
    {
        return settings.getNumber("player.version.major");
    }

    public int requiredMinorVersion()
    {
        return settings.getNumber("player.version.minor");
    }

    public int requiredVersionRevision()
    {
        return settings.getNumber("player.version.revision");
    }

    public String alternateContentPage()
    {
        return settings.getText("player.alternate.content.page");
    }

    public String alternateContentInclude()
    {
        return settings.getText("player.alternate.content.include");
    }

    public String getPluginDownloadUrl()
    {
        return settings.getText("player.plugin.download.url");
    }

    /**
     * Returns null when the key is absent or blank; callers then fall back to the plain URL, as
     * getHistoryHtml does.
     */
    public String getPluginDownloadHttpsUrl()
    {
        return settings.getText("player.plugin.download.https.url");
    }

    public String getActivexDownloadUrl()
    {
        return settings.getText("player.activex.download.url");
    }

    public String getActivexDownloadHttpsUrl()
    {
        return settings.getText("player.activex.download.https.url");
    }

    public String getClassid()
    {
        return settings.getText("player.classid");
    }

    public String getCodebase()
    {
        return settings.getText("player.codebase");
    }

    public String getCodebaseHttps()
    {
        return settings.getText("player.codebase.https");
    }

    /**
     * Written right after the activex download URL in the object tag's codebase attribute.
     */
    public String getCodebaseVersion()
    {
        return settings.getText("player.codebase.version");
    }
}
