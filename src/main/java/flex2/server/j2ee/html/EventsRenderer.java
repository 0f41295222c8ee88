/*
 * Writes the compile-events part of an HTML page in three pieces that go together: style rules, a
 * toggle script and the event list. The pieces are linked by shared class names and by the
 * heading-then-pre layout of each event.
 */
package flex2.server.j2ee.html;

import flex2.server.j2ee.MxmlContext;
import flex2.server.j2ee.events.CompileEvent;

import java.io.PrintWriter;
import java.util.Vector;

/**
 * This class outputs the list of compile errors and warnings.
 */
public class EventsRenderer
{
    /**
     * Style rules, written inside the page's style block.
     */
    public void renderEventsStyle(PrintWriter output)
    {
        output.println("body { margin: 0px }");
        output.println(".events { font-family: sans-serif; font-size: 10pt; margin: 8px }");
        output.println(".Error a { color: #cc0000 }");
        output.println(".Warning a { color: #996600 }");
        output.println(".events pre { margin: 2px 0px 8px 16px }");
    }

    /**
     * The script that shows or hides an event's message when its heading is clicked.
     */
    public void renderEventsScript(PrintWriter output)
    {
        output.println("<script language='javascript' type='text/javascript'>");
        output.println("function toggleEvent(heading) {");
        // Takes the first pre inside the heading's parent div, which renderEvents writes right
        // after the link.
        output.println("    var message = heading.parentNode.getElementsByTagName('pre')[0];");
        output.println("    message.style.display = message.style.display == 'none' ? '' : 'none';");
        // Returning false cancels the link's jump to #.
        output.println("    return false;");
        output.println("}");
        output.println("</script>");
    }

    /**
     * Each event with its kind, file, line and message.
     */
    public void renderEvents(MxmlContext context, PrintWriter output)
    {
        Vector events = context.getEvents();
        output.println("<div class='events'>");
        for (int i = 0; i < events.size(); i++)
        {
            CompileEvent event = (CompileEvent)events.get(i);
            // The kind goes into the class attribute unescaped; it must be one of the CompileEvent
            // kinds to match the style rules.
            output.println("<div class='" + event.getKind() + "'>");
            output.println("<a href='#' onclick='return toggleEvent(this)'>" + event.getKind() + ": "
                           + escape(event.getFile()) + ", line " + event.getLine() + "</a>");
            output.println("<pre>" + escape(event.getMessage()) + "</pre>");
            output.println("</div>");
        }
        output.println("</div>");
    }

    private static String escape(String text)
    {
        // The & is replaced first so that entities added after it are not escaped again: "a<b&c"
        // becomes "a&lt;b&amp;c". A null text prints as "null".
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
