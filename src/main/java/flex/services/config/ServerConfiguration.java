/*
 * Wraps the settings Properties with typed readers and builds the player-settings view on top of
 * itself.
 */
package flex.services.config;

import java.util.Properties;

/**
 * The server's settings. An absent or empty text key reads as null; absent numbers read as 0 and
 * absent switches as false.
 */
public class ServerConfiguration
{
    private Properties settings;
    private FlashPlayerConfiguration flashPlayerConfiguration;

    public ServerConfiguration(Properties settings)
    {
        this.settings = settings;
        flashPlayerConfiguration = new FlashPlayerConfiguration(this);
    }

    String getText(String key)
    {
        // The value is trimmed, so "  " becomes null just like an absent key. The empty default
        // keeps trim from meeting null.
        String value = settings.getProperty(key, "").trim();
        return value.length() == 0 ? null : value;
    }

    boolean getSwitch(String key)
    {
        // Only the text "true", in any case, gives true; null, "yes" or "1" all give false.
        return Boolean.valueOf(getText(key)).booleanValue();
    }

    int getNumber(String key)
    {
        String value = getText(key);
        // Example: " 42 " is trimmed to "42" and gives 42, while "4x" throws
        // NumberFormatException.
        return value == null ? 0 : Integer.parseInt(value);
    }

    public boolean isProductionMode()
    {
        return getSwitch("production.mode");
    }

    public boolean useHistoryManagement()
    {
        return getSwitch("history.management");
    }

    public boolean showAllWarnings()
    {
        return getSwitch("show.all.warnings");
    }

    public FlashPlayerConfiguration getFlashPlayerConfiguration()
    {
        return flashPlayerConfiguration;
    }
}
