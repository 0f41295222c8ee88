/*
 * Writes fixed HTML fragments to a PrintWriter, one println per tag or rule. Each begin method
 * writes only its opening tag, so callers must call the matching end method in document order. The
 * scroll flag works the same way in renderStyle and renderBeginBody: true keeps normal scrolling,
 * and false hides overflow or adds scroll='no'.
 */
package flex2.server.j2ee.html;

import java.io.PrintWriter;

/**
 * This class outputs the basic html page elements.
 *
 *
 */
public class HtmlRenderer
{

    public HtmlRenderer()
    {
    }

    public void renderBeginHtml(PrintWriter output)
    {	
    	output.println("<html>");
    }	 
	
	public void renderEndHtml(PrintWriter output)
    {	
    	output.println("</html>");
    }
	
	public void renderBeginHead(String pageTitle, PrintWriter output)
    {


		output.println("<head>");
		output.println("<title>"+ pageTitle +"</title>"); 
    }	
	
	public void  renderEndHead(PrintWriter output)
    {
		  output.println("</head>");

    }	

	public void renderBeginStyle(PrintWriter output)
    {
		output.println("<style>");
    }	

    public void renderStyle(PrintWriter output, boolean scroll)
    {
        if(scroll)
        {
            output.println("body { margin: 0px }");
		}
        else
        {
            // With scroll false, the two printlns together form one body rule: zero margin and
            // hidden overflow.
            output.println("body { margin: 0px;");
            output.println(" overflow:hidden }");
        }
    }
	
	public void renderEndStyle(PrintWriter output)
    {
		output.println("</style>");
    }	

    public void renderBeginBody(PrintWriter output, boolean scroll)
    {
        if(scroll)
            output.println("<body>");
        else
            output.println("<body scroll='no'>");
    }
	
	public void renderBeginTable(PrintWriter output)
    {
		// The table fills the whole page with no spacing or padding, and its single cell aligns
		// its content to the top.
		output.println("<table width='100%' height='100%' cellspacing='0' cellpadding='0'><tr><td valign='top'>");
    }
	
	public void renderEndTable(PrintWriter output)
    {
		output.println("</td></tr></table>");
    }

	
    public void renderEndBody(PrintWriter output)
    {
        output.println("</body>");
    }


}
