/*
 * Loads the server settings once from a properties file at the classpath root, when ServiceFactory
 * first builds a Configurator. It wraps them in a ServerConfiguration that all later readers
 * share.
 */
package flex.services;

import flex.services.config.ServerConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the server settings once from server-config.properties on the classpath.
 */
public class Configurator
{
    private static final String SETTINGS_FILE = "/server-config.properties";

    private ServerConfiguration serverConfiguration;

    /**
     * Package-private, so ServiceFactory hands out the instance. A missing file or a read failure
     * ends in IllegalStateException.
     */
    Configurator()
    {
        Properties settings = new Properties();
        InputStream in = Configurator.class.getResourceAsStream(SETTINGS_FILE);
        if (in == null)
            throw new IllegalStateException(SETTINGS_FILE + " is not on the classpath");
        try
        {
            settings.load(in);
            in.close();
        }
        catch (IOException ioe)
        {
            throw new IllegalStateException("Error reading " + SETTINGS_FILE, ioe);
        }
        serverConfiguration = new ServerConfiguration(settings);
    }

    public ServerConfiguration getServerConfiguration()
    {
        return serverConfiguration;
    }
}
