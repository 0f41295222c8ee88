/*
 * Passes the file name, root path and event list to the base handler; outputEvents has an empty
 * body.
 */
package flex2.server.j2ee.events;

import java.util.Vector;

public class LogOutputHandler extends BaseOutputHandler
{

    public LogOutputHandler(String mxmlFileName, String rootPath, Vector events)
    {
        super(mxmlFileName, rootPath, events);
    }

    protected void outputEvents()
    {
        // not implemented now
    }
    
}
