package flex.server.j2ee.filemanager;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * A FileManager puts the files that it manages into FileManagerServlet's table, keyed by path or
 * by action name.
 */
abstract class FileManager
{
    /**
     * Puts the static files into the table.
     */
    abstract void init(Map internalFiles) throws IOException;

    /**
     * Puts the files that are built from the first request into the table.
     */
    abstract void initializeDynamicFiles(HttpServletRequest request, Map internalFiles) throws IOException;

    /**
     * Reads a file that ships with the application, from the classpath beside this package.
     */
    ByteArrayOutputStream getFile(String path) throws IOException
    {
        InputStream in = FileManager.class.getResourceAsStream(path);
        if (in == null)
            throw new FileNotFoundException(path);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try
        {
            byte[] buffer = new byte[4096];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer))
                out.write(buffer, 0, n);
        }
        finally
        {
            in.close();
        }
        return out;
    }
}
