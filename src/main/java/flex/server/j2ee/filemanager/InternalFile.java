package flex.server.j2ee.filemanager;

import java.io.ByteArrayOutputStream;

/**
 * A file served by FileManagerServlet, with the time it was made.
 */
class InternalFile
{
    private long lastModified;
    private ByteArrayOutputStream bytes;

    InternalFile(long lastModified, ByteArrayOutputStream bytes)
    {
        this.lastModified = lastModified;
        this.bytes = bytes;
    }

    long getLastModified()
    {
        return lastModified;
    }

    ByteArrayOutputStream getBytes()
    {
        return bytes;
    }
}
