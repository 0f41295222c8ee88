package flex2.server.j2ee.events;

import java.util.Vector;

/**
 * Writes the compile events of one MXML file somewhere.
 */
public abstract class BaseOutputHandler
{
    protected String mxmlFileName;
    protected String rootPath;
    /** the CompileEvents */
    protected Vector events;

    public BaseOutputHandler(String mxmlFileName, String rootPath, Vector events)
    {
        this.mxmlFileName = mxmlFileName;
        this.rootPath = rootPath;
        this.events = events;
    }

    protected abstract void outputEvents();
}
