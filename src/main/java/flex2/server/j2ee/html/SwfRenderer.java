/*
 * Writes the object/embed tag pair that places a SWF in the page, in one of three forms chosen by
 * an integer mode. The first form is plain tags inside noscript. The second is the same tags, each
 * wrapped in its own document.write call. The third is a script tag whose source is the object URI
 * with wrapper, width and height query parameters. Download URLs come from the inherited
 * configuration and are chosen by whether the request is secure. Height and width are
 * attribute-encoded; the id, SWF path and flashvars come from inherited helpers, and object and
 * embed share them.
 */
package flex2.server.j2ee.html;

import flex.server.j2ee.URLEncoder;

import flex2.server.j2ee.MxmlContext;

import java.io.PrintWriter;

public class SwfRenderer extends BaseSwfRenderer
{
    /**
     * Mode values compared by renderEmbeddedSwf.
     */
    public static int NO_SCRIPT = 0;
    public static int SCRIPT = 1;
    public static int EXTERNAL_SCRIPT = 2;
   
    /**
     * A script value matching none of the three modes writes nothing at all.
     */
    public void renderEmbeddedSwf( MxmlContext context, PrintWriter output, int script)
    {
        if ( script == SCRIPT )
        {
            renderObjectEmbedTags(context, output, true);
        }
        else if ( script == NO_SCRIPT )
        {
            output.println("<noscript>");
            renderObjectEmbedTags(context, output, false);
            output.println("</noscript>");
        }
        else if ( script == EXTERNAL_SCRIPT )
        {
            // The browser fetches the tag-writing script from getObjectWebPath rather than having
            // the tags inlined here.
            output.print( "<script src=\"" + getObjectWebPath( context) + "\">" );
            output.println("</script>");
        }
        
    }
    
    /**
     * Secure requests get the HTTPS plugin page so the page does not link to plain HTTP.
     */
    private String getPluginDownloadUrl( boolean isSecure )
    {
        String plugin;
        if ( isSecure )
        {
            plugin = configuration.getPluginDownloadHttpsUrl();
        }
        else
        {
            plugin = configuration.getPluginDownloadUrl();
        }
        
        return plugin;
    }
    
    private String getActivexDownloadUrl( boolean isSecure )
    {
        String codebase;
        if ( isSecure )
        {
            // The codebase is the base URL with the configured version string appended directly,
            // with no separator added here.
            codebase =  configuration.getCodebaseHttps() + configuration.getCodebaseVersion() ;
        }
        else
        {
            codebase =  configuration.getCodebase() + configuration.getCodebaseVersion();
        }
        return codebase;
    }

    protected String getObjectWebPath( MxmlContext context)
    {
        // The query separator depends on whether the object URI already has a query. For example,
        // "main.mxml?debug=1" gets "&objectWrapperJs=true&w=..." while "main.mxml" gets
        // "?objectWrapperJs=true&w=...".
        StringBuffer uri = new StringBuffer(context.getObjectUri());
        if (uri.indexOf("?") != -1)
            uri.append("&");
        else
            uri.append("?");
        uri.append("objectWrapperJs=true&w=");
        uri.append(URLEncoder.encode(context.getWidth()));
        uri.append("&h=");
        uri.append(URLEncoder.encode(context.getHeight()));

        // Only root-relative URIs are prefixed with the context path. For example, context path
        // "/app" and "/main.mxml?..." give "/app/main.mxml?...", while "main.mxml?..." is left as
        // it is.
        String fullUri = uri.toString().startsWith("/") ?
                (context.getRequest().getContextPath() + uri.toString()):
                    uri.toString();

        return encodeSrcUrl(fullUri);
    }

    
    /**
     * With isScript, each tag is printed as its own document.write statement, and the newline is
     * printed outside the call so each statement ends up on its own line. The tags are written in
     * the order object, params, embed, closing object, which nests embed inside object.
     */
    public void renderObjectEmbedTags( MxmlContext context, PrintWriter output, boolean isScript )
    {
        String pluginDownloadUrl = getPluginDownloadUrl( context.isSecureRequest() );
        String activexDownloadUrl = getActivexDownloadUrl( context.isSecureRequest() );
        
        String h = encodeAttribute( context.getHeight() );
        String w = encodeAttribute( context.getWidth() );
        
        String swfIdName = getSwfId( context ) ; 
        String swfWebPath = getSwfWebPath(context);
        
        if ( isScript )
        {
            JavascriptWriter.renderBeginDocWrite( output );
        }
        
        // The object tag uses the ActiveX codebase URL, while the embed tag below uses the plugin
        // page URL.
        output.print("<object id='" + swfIdName + "' classid='"  + configuration.getClassid() + "' codebase='" + activexDownloadUrl + "' height='" + h + "' width='" + w + "'>");
        
        if ( isScript )
        {
            JavascriptWriter.renderEndDocWrite( output  );
        }
        
        output.println();
        
        renderParamTags( context, output, swfWebPath, isScript );
        
        if ( isScript )
        {
            JavascriptWriter.renderBeginDocWrite( output );
        }
        
        // getFlashVars is called here and again in renderParamTags with the same isScript flag, so
        // embed and the flashvars param carry the same value.
        output.print("<embed name='" + swfIdName + "' pluginspage='" + pluginDownloadUrl +
                "' src='" + swfWebPath  + "' height='" + h + "' width='" + w + "' flashvars='"  +  getFlashVars( context , isScript) + "'/>");
        
        if ( isScript )
        {
            JavascriptWriter.renderEndDocWrite( output  );
        }
        
        output.println();
        if ( isScript )
        {
            JavascriptWriter.renderBeginDocWrite( output );
        }
        output.print("</object>");
        
        if ( isScript )
        {
            JavascriptWriter.renderEndDocWrite( output  );
        }
        
        output.println();
    }
    
    /**
     * Returns null for null input. Escapes markup and quote characters, plus backslash and line
     * breaks; for example, "50'%" becomes "50&#39;%".
     */
    private static String encodeAttribute( String value )
    {
        if ( value == null )
        {
            return null;
        }
        // The buffer starts at the input length and grows when escapes lengthen the output.
        StringBuffer buf = new StringBuffer( value.length() );
        for ( int i = 0; i < value.length(); i++ )
        {
            char c = value.charAt( i );
            switch ( c )
            {
                case '&': buf.append( "&amp;" ); break;
                case '<': buf.append( "&lt;" ); break;
                case '>': buf.append( "&gt;" ); break;
                case '"': buf.append( "&quot;" ); break;
                case '\'': buf.append( "&#39;" ); break;
                case '\\': buf.append( "&#92;" ); break;
                case '\n': buf.append( "&#10;" ); break;
                case '\r': buf.append( "&#13;" ); break;
                default: buf.append( c );
            }
        }
        return buf.toString();
    }

    /**
     * Writes the flashvars and src params that the object tag reads, each wrapped in
     * document.write when isScript is true.
     */
    private void renderParamTags( MxmlContext context, PrintWriter output, String swfWebPath, boolean isScript )
    {
        if ( isScript )
        {
            JavascriptWriter.renderBeginDocWrite( output );
        }
        
        output.print("<param name='flashvars' value='" + getFlashVars( context, isScript ) + "'/>");
        
        if ( isScript )
        {
            JavascriptWriter.renderEndDocWrite( output  );
        }
        
        output.println();
        
        if ( isScript )
        {
            JavascriptWriter.renderBeginDocWrite( output );
        }
        output.print("<param name='src' value='" + swfWebPath+ "'/>");
        
        if ( isScript )
        {
            JavascriptWriter.renderEndDocWrite( output  );
        }
        
        output.println();
    }
}
