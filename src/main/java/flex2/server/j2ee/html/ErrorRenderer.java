/*
 * Writes an HTML page that shows the context's events. It fills a page skeleton from the HTML
 * renderer with the events renderer's style, script and event output.
 */
package flex2.server.j2ee.html;

import flex2.server.j2ee.MxmlContext;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * This class outputs the compile errors html page.
 *
 *
 */
public class ErrorRenderer
{

    HtmlRenderer htmlRenderer = new HtmlRenderer();    

	EventsRenderer eventsRenderer = new EventsRenderer();		  	

    public ErrorRenderer()
    {        
    }

    public void render(MxmlContext context) 
        throws IOException
    {	
        // The content type is set before getWriter is called, so the writer encodes the page as
        // UTF-8.
        context.getResponse().setContentType("text/html;charset=UTF-8");            
        PrintWriter output = context.getResponse().getWriter();
 		  		
        htmlRenderer.renderBeginHtml(output);
        htmlRenderer.renderBeginHead(context.getPageTitle(), output);
        htmlRenderer.renderBeginStyle(output);
		// Event styles are written between the style open and close tags, which is why the calls
		// interleave the two renderers.
		eventsRenderer.renderEventsStyle(output);  
		htmlRenderer.renderEndStyle(output);
        htmlRenderer.renderEndHead(output);
        // Passing true gives a plain scrollable body, so long event lists can be scrolled.
        htmlRenderer.renderBeginBody(output, true);
		eventsRenderer.renderEventsScript(output);  
		eventsRenderer.renderEvents(context, output);
        htmlRenderer.renderEndBody(output);
        htmlRenderer.renderEndHtml(output);

        
    }
	
    
}
