package flex2.server.j2ee.compiler;

import flex2.server.j2ee.events.CompileEvent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A plain stand-in for the MXML compiler, a host program that can't be had here. It only parses
 * the MXML file as XML and reads its application tag; it makes no SWF and reports no warnings.
 */
public class MxmlCompiler
{
    /**
     * Adds an error event to events for each parse error of mxmlFile, and returns the application
     * tag's width, height, backgroundColor and pageTitle, with defaults for those it lacks.
     */
    public static Map compile(final File mxmlFile, final Vector events) throws Exception
    {
        final Map application = new HashMap();
        application.put("width", "100%");
        application.put("height", "100%");
        application.put("backgroundColor", "#FFFFFF");
        application.put("pageTitle", mxmlFile.getName());

        DefaultHandler handler = new DefaultHandler()
        {
            private boolean root = true;

            public void startElement(String uri, String localName, String qName, Attributes attributes)
            {
                if (root)
                {
                    for (int i = 0; i < attributes.getLength(); i++)
                    {
                        if (application.containsKey(attributes.getQName(i)))
                            application.put(attributes.getQName(i), attributes.getValue(i));
                    }
                    root = false;
                }
            }

            public void error(SAXParseException e)
            {
                events.add(new CompileEvent(CompileEvent.ERROR, mxmlFile.getName(), e.getLineNumber(), e.getMessage()));
            }
        };
        try
        {
            SAXParserFactory.newInstance().newSAXParser().parse(mxmlFile, handler);
        }
        catch (SAXParseException e)
        {
            handler.error(e);
        }
        return application;
    }
}
