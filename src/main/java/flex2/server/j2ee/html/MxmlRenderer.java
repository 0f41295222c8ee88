/*
 * Writes a complete HTML page that hosts a compiled MXML SWF straight to the servlet response,
 * handing each section to a helper renderer. The constructor builds the history and detection
 * renderers from the context. The HTML, SWF and events renderers are created with the instance.
 * render then writes the page strictly in document order: head with imports and style, detection
 * info, body, and a table holding the SWF markup and history iframe. When warnings exist and all
 * of them are to be shown, the events renderer replaces the normal style and adds its script and
 * warning output to the body.
 */
package flex2.server.j2ee.html;

import flex2.server.j2ee.MxmlContext;

import java.io.IOException;
import java.io.PrintWriter;

public class MxmlRenderer 
{

    public MxmlRenderer( MxmlContext context )
    {
        historyRenderer = new HistoryRenderer( context );
        detectionRenderer = new DetectionRenderer( context );
	}
    
    public void render( MxmlContext context ) throws IOException
    {
        // The content type and charset are set before getWriter is called, because the servlet API
        // ignores a charset set after the writer has been obtained.
        context.getResponse().setContentType("text/html;charset=UTF-8");
        PrintWriter output = context.getResponse().getWriter();
    
        // html start
        // head start
        // head content
        // history files
        // style start
        // style end
        // detection JS
        // head end
        // body start
        // body content
        // history iframe
        // body end
        // html end
        
        htmlRenderer.renderBeginHtml( output );
        
        String pageTitle = context.getPageTitle();
        htmlRenderer.renderBeginHead(pageTitle, output);
        historyRenderer.renderJavaScriptImport( output, true );
        
        detectionRenderer.renderTagImport( output, true );
        htmlRenderer.renderBeginStyle( output );

        // Scrolling is turned off only for a full-window movie, with both sizes exactly "100%", no
        // errors, and no warnings on display. For example, width "100%" with height "400" keeps
        // scroll true.
        boolean scroll = true;
        if ( context.getWidth().equals("100%") && context.getHeight().equals("100%")
                && !context.hasErrors() && !( context.hasWarnings() && context.showAllWarnings() ) )
        {
            scroll = false;
        }
        // The events style replaces renderStyle, so in this branch scroll only reaches
        // renderBeginBody and is never passed to renderStyle.
        if ( context.hasWarnings() && context.showAllWarnings() )
        {
            eventsRenderer.renderEventsStyle( output );
        }
        else
        {
            htmlRenderer.renderStyle( output, scroll );
        }
        htmlRenderer.renderEndStyle( output );
        
        detectionRenderer.renderRequiredInfo( output, true );
        
        htmlRenderer.renderEndHead(output);
        
        // body
        
        htmlRenderer.renderBeginBody(output, scroll);
        
        if ( context.hasWarnings() && context.showAllWarnings() )
        {
            eventsRenderer.renderEventsScript( output );
        }
        
        
        if ( context.hasWarnings() && context.showAllWarnings() )
        {
            eventsRenderer.renderEvents( context, output );
        }
        
        // table
        
        htmlRenderer.renderBeginTable(output);
        
        // The SWF markup and the history iframe must come between the table's begin and end calls
        // so they land inside the table.
        renderCompiledMxml( context, output);
        historyRenderer.renderIframe( context, output,  true);
        htmlRenderer.renderEndTable(output);
        
        htmlRenderer.renderEndBody(output);
        htmlRenderer.renderEndHtml(output);
        
    }
    
    /**
     * Writes the noscript fallback tags first, then the detection renderer's SWF output, with
     * blank lines between them.
     */
    private void renderCompiledMxml( MxmlContext context, PrintWriter output )
    {
        swfRenderer.renderEmbeddedSwf(context, output, SwfRenderer.NO_SCRIPT );
        output.println();
        output.println();
        detectionRenderer.renderSwf( context, output );
        output.println();
        output.println();
    }
    
    private HtmlRenderer htmlRenderer = new HtmlRenderer();
    private SwfRenderer swfRenderer = new SwfRenderer();
    private EventsRenderer eventsRenderer = new  EventsRenderer();
    /**
     * These two need the context, so they are assigned in the constructor instead of at
     * declaration.
     */
    private HistoryRenderer historyRenderer;
    private DetectionRenderer detectionRenderer;
}
