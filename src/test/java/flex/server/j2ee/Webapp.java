package flex.server.j2ee;

import flex2.server.j2ee.WarningsServlet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jetty.server.ForwardedRequestCustomizer;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The real webapp (its web.xml) in Jetty on 127.0.0.1 under /ctx, serving the MXML files of
 * src/test/webapp. settings names a folder of src/test/resources whose settings file replaces
 * the shipped one, or is null. Each webapp loads its own copy of the classes, as a new deployment
 * does, so the settings are read anew. X-Forwarded-Proto: https makes a request secure.
 */
public class Webapp
{
    private static Map started = new HashMap();

    private Server server = new Server();
    private int port;

    /**
     * The webapp with these settings, started on first use and stopped when the JVM exits.
     */
    public static synchronized Webapp with(String settings) throws Exception
    {
        Webapp webapp = (Webapp)started.get(settings);
        if (webapp == null)
        {
            webapp = new Webapp(settings);
            started.put(settings, webapp);
        }
        return webapp;
    }

    private Webapp(String settings) throws Exception
    {
        HttpConfiguration http = new HttpConfiguration();
        http.addCustomizer(new ForwardedRequestCustomizer());
        ServerConnector connector = new ServerConnector(server, new HttpConnectionFactory(http));
        connector.setHost("127.0.0.1");
        server.addConnector(connector);

        WebAppContext webapp = new WebAppContext();
        webapp.setContextPath("/ctx");
        webapp.setDescriptor("src/main/webapp/WEB-INF/web.xml");
        webapp.setResourceBase("src/test/webapp");
        webapp.setExtraClasspath((settings == null ? "" : "target/test-classes/" + settings + "/,")
                                 + "target/classes/,target/test-classes/");
        webapp.addServlet(WarningsServlet.class.getName(), "/warned.mxml");
        server.setHandler(webapp);
        server.setStopAtShutdown(true);
        server.start();
        port = connector.getLocalPort();
    }

    public HttpURLConnection get(String path, String... headers) throws IOException
    {
        HttpURLConnection connection = (HttpURLConnection)new URL("http://127.0.0.1:" + port + "/ctx" + path).openConnection();
        for (int i = 0; i < headers.length; i += 2)
            connection.setRequestProperty(headers[i], headers[i + 1]);
        return connection;
    }

    /**
     * The body of a GET that must answer 200.
     */
    public String page(String path, String... headers) throws IOException
    {
        HttpURLConnection connection = get(path, headers);
        if (connection.getResponseCode() != 200)
            throw new IOException(path + " answered " + connection.getResponseCode());
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n != -1; n = in.read(buffer))
            out.write(buffer, 0, n);
        in.close();
        return out.toString("UTF-8");
    }
}
