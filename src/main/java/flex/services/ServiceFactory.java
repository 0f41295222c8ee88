/*
 * Lazily builds one Configurator and synchronizes, so concurrent first calls share it.
 */
package flex.services;

/**
 * Hands out the server's one Configurator.
 */
public class ServiceFactory
{
    private static Configurator configurator;

    public static synchronized Configurator getConfigurator()
    {
        if (configurator == null)
            configurator = new Configurator();

        return configurator;
    }
}
