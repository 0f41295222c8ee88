package flex.server.j2ee.cache;

import java.io.File;

/**
 * A file kept in the ResourceManager's cache under its path.
 */
public class Resource
{
    private String filePath;
    private File file;

    public Resource(String filePath, File file)
    {
        this.filePath = filePath;
        this.file = file;
    }
}
