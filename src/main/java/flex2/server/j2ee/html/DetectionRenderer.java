package flex2.server.j2ee.html;

import flex.server.j2ee.filemanager.DetectionSettings;

import flex2.server.j2ee.MxmlContext;

import java.io.PrintWriter;

/**
 * This class outputs supporting javascript for the generated html page.
 *
 *
 */
public class DetectionRenderer
        extends BaseSwfRenderer
{
    
    /**
     * Looked up by the request's context path, so each web application gets its own detection
     * settings.
     */
    private DetectionSettings detectionSettings;
    
    public DetectionRenderer(MxmlContext context)
    {
        this.detectionSettings = DetectionSettings.getInstance(context.getRequest().getContextPath());    
    }
       
    /**
     * Output Script tags for external script files
     * @param output PrintWriter containing html page
     */ 
    public void renderTagImport(PrintWriter output, boolean firstOnPage){
        // Written only for the first application on a page, so the tags script loads once. Unlike
        // renderRequiredInfo, this does not depend on enabled().
        if(firstOnPage)
        {
            output.println("<script language='javascript' charset='utf-8' src='"+detectionSettings.getTagsJavascript()+"'></script>");
        }
    }
    
    /**
     * Output javascript that supplies required version info, this must
     * appear in the html source prior to the version check code.
     * @param output PrintWriter containing html page
     */ 
    public void renderRequiredInfo(PrintWriter output, boolean firstOnPage)
    {
        // The generated renderSwf script reads these globals through DetectFlashVer. They must
        // come earlier in the page and are written once per page. Nothing is written when
        // detection is off.
        if(firstOnPage && detectionSettings.enabled())
        {            
            output.println("<script language='javascript' type='text/javascript'>");       
            output.println("<!--");
            output.println("// -----------------------------------------------------------------------------");
            output.println("// Globals");
            output.println("// Major version of Flash required");
		    output.println("var requiredMajorVersion = " + detectionSettings.getMajorVersion() + ";");
            output.println("// Minor version of Flash required");
		    output.println("var requiredMinorVersion = " + detectionSettings.getMinorVersion() + ";");
            output.println("// Minor version of Flash require");
		    output.println("var requiredRevision = " + detectionSettings.getVersionRevision() + ";");
            output.println("// -----------------------------------------------------------------------------");
            output.println("// -->");
            output.println("</script>");
        }
    }     
    

    /**
     * Output html/javascript necessary to run the swf for this application, 
     * this may be a simple AC_FL_RunContent() call to run the swf if version
     * detection is not enabled, or a version check around the
     * AC_FL_RunContent() call if version detection is enabled.
     * @param context MxmlContext containing request parameters
     * @param output PrintWriter containing html page
     */ 
    public void renderSwf(MxmlContext context, PrintWriter output)
    {
        // Express install is used only when detection is enabled. With detection off,
        // expressInstall() is ignored and the swf is embedded with no version check.
        if(detectionSettings.enabled() && detectionSettings.expressInstall())
        {
            renderSwfWithVersionCheckAndExpressInstall(context, output);
        }
        else if(detectionSettings.enabled())
        {
            renderSwfWithVersionCheckOnly(context, output);
        }
        else
        {
            renderSwfOnly(context, output);   
        }
        
    }

    /**
     * Output script to simply embed swf, the presence of the required
     * version of the flash player is not checked.
     * @param context MxmlContext containing request parameters
     * @param output PrintWriter containing html page
     */ 
    private void renderSwfOnly(MxmlContext context, PrintWriter output) 
    {
        
        String swf = getSwfWebPath(context);
        output.println("<script language=\"JavaScript\" type=\"text/javascript\">");
        output.println("<!--");          
        runContentSnippet(context, output, swf);
        output.println("// -->");
        output.println("</script>");
        
    }    
    
    /**
     * Output script embed swf with an Express install for down level flash players,
     * the generated script checks the current player's version and runs the
     * player product install swf if the required player is not present
     * @param context MxmlContext containing request parameters
     * @param output PrintWriter containing html page
     */ 
    private void renderSwfWithVersionCheckAndExpressInstall(MxmlContext context, PrintWriter output)
    {
        
        String swf = getSwfWebPath(context);
        // The install branch embeds this swf instead of the application swf, with the same size,
        // id, colour and flashvars.
        String playerProductInstall = detectionSettings.getSwfUri();    
		
        output.println("<script language='JavaScript' type='text/javascript'>");       
        output.println("<!--");
        output.println("// Version check for the Flash Player that has the ability to start Player Product Install (6.0r65)");
        output.println("var hasProductInstall = DetectFlashVer(6, 0, 65);");
        output.println("");
        output.println("// Version check based upon the values defined in globals");
        output.println("var hasRequestedVersion = DetectFlashVer(requiredMajorVersion, requiredMinorVersion, requiredRevision);");
        output.println("");
        output.println("// Check to see if a player with Flash Product Install is available and the version does not meet the requirements for playback");
        // The generated script has three outcomes. An install-capable but too-old player gets the
        // install swf, an acceptable player gets the application swf, and anything else gets the
        // alternate content.
        output.println("if ( hasProductInstall && !hasRequestedVersion ) {");
        output.println("// MMdoctitle is the stored document.title value used by the installation process to close the window that started the process");
        output.println("// This is necessary in order to close browser windows that are still utilizing the older version of the player after installation has completed");
        output.println("// DO NOT MODIFY THE FOLLOWING FOUR LINES");
        output.println("// Location visited after installation is complete if installation is required");
        output.println("var MMPlayerType = (isIE == true) ? \"ActiveX\" : \"PlugIn\";");
	    output.println("var MMredirectURL = window.location;");
        // The new title keeps at most 47 characters of the old one plus a 28-character suffix. A
        // 60-character title therefore becomes 47 + 28 = 75 characters, and MMdoctitle records
        // that value.
        output.println("document.title = document.title.slice(0, 47) + \" - Flash Player Installation\";");
        output.println("var MMdoctitle = document.title;");
        output.println("");
        runContentSnippet(context, output, playerProductInstall);
        //Check the detected flash version		
        output.println("} else if (hasRequestedVersion) {");
        output.println("// if we've detected an acceptable version");
        output.println("// embed the Flash Content SWF when all tests are passed");
        runContentSnippet(context, output, swf);		
        output.println("} else {  // flash is too old or we can't detect the plugin");
        // A redirect page takes precedence over an include. The default message is used only when
        // both are null. Either value is placed inside a double-quoted script string unchanged.
        if(detectionSettings.getAlternateContentPage()!=null)
        {
            output.println("document.location.replace(\""+ detectionSettings.getAlternateContentPage()+"\");  // insert non-flash content");
        }
        else if(detectionSettings.getAlternateContentInclude()!=null)
        {
            output.println("document.write(\""+ detectionSettings.getAlternateContentInclude()+"\");  // insert non-flash content");
        }
        else
        {
            output.println("var alternateContent = 'This content requires the Adobe Flash Player. <a href=http://www.adobe.com/go/getflashplayer/>Get Flash</a>';");
            output.println("document.write(alternateContent);  // insert non-flash content");
        }
        output.println("}");
        output.println("// -->");
        output.println("</script>");

    } 
    
    /**
     * Output script to check the flash version and display the swf only if the 
     * current player has at least the version specified in the 
     * detectionSettings version properties, else it will display 
     * detectionSettings.alternateContent
     * @param context MxmlContext containing request parameters
     * @param output PrintWriter containing html page
     */ 
    private void renderSwfWithVersionCheckOnly(MxmlContext context, PrintWriter output)
    {
        
        String swf = getSwfWebPath(context);
        
		
        output.println("<script language='JavaScript' type='text/javascript'>");       
        output.println("<!--");  
        // This variant also needs the globals written by renderRequiredInfo earlier on the page.
        output.println("// Version check based upon the values entered above in \"Globals\"");
        output.println("var hasRequestedVersion = DetectFlashVer(requiredMajorVersion, requiredMinorVersion, requiredRevision);");
        output.println("");
        output.println("// Check to see if the version meets the requirements for playback");
        output.println("if (hasRequestedVersion) {  // if we've detected an acceptable version");
        output.println("// if we've detected an acceptable version");
        output.println("// embed the Flash Content SWF when all tests are passed");
		runContentSnippet(context, output, swf);	
		output.println("} else {  // flash is too old or we can't detect the plugin");
        // Same precedence as the express install branch: page, then include, then the default
        // message.
        if(detectionSettings.getAlternateContentPage()!=null)
        {
            output.println("document.location.replace(\""+ detectionSettings.getAlternateContentPage()+"\");  // insert non-flash content");
        }
        else if(detectionSettings.getAlternateContentInclude()!=null)
        {
            output.println("document.write(\""+ detectionSettings.getAlternateContentInclude()+"\");  // insert non-flash content");
        }
        else
        {     
            output.println("var alternateContent = 'This content requires Adobe Flash Player. <a href=http://www.adobe.com/go/getflashplayer/>Get Flash</a>';");
            output.println("document.write(alternateContent);  // insert non-flash content");
        }
        output.println("}");
        output.println("// -->");
        output.println("</script>");
        
    }    

	/**
     * Output AC_FL_Run Content Snippet
     * @param context MxmlContext containing request parameters
     * @param output PrintWriter containing html page
	 * @param swf Location of the content.swf
     */ 
	private void runContentSnippet(MxmlContext context, PrintWriter output, String swf)
	{
        // The same value is used for both id and name of the embedded player.
        String application = getSwfId(context);
 		String height =  context.getHeight();
 		String width = context.getWidth();
		String bgcolor = context.getBackgroundColor();

        // Arguments are emitted as name/value pairs. The last pair has no trailing comma, so any
        // new pair must go before it.
        output.println("AC_FL_RunContent(");
        output.println("\"src\", \""+ swf+"\",");
        output.println("\"width\", \""+ width+"\",");
        output.println("\"height\", \""+ height+"\",");
        output.println("\"align\", \"middle\",");
        output.println("\"id\", \""+ application+"\",");
        output.println("\"quality\", \"high\",");
        output.println("\"bgcolor\", \""+ bgcolor+"\",");
        output.println("\"name\", \""+ application+"\",");
        output.println("\"allowScriptAccess\",\"sameDomain\",");
        // The flash vars are placed inside a double-quoted script string, so any embedded quote
        // ends that string.
        output.println("\"flashvars\",\""+getFlashVars(context, true)+"\",");
        output.println("\"type\", \"application/x-shockwave-flash\",");
        output.println("\"codebase\", \"http://fpdownload.macromedia.com/get/flashplayer/current/swflash.cab\",");
        output.println("\"pluginspage\", \"http://www.adobe.com/go/getflashplayer\"");
        output.println(");");		
	}
    /**
     * This method tells the PageGenerator if the filter is enabled or disabled
     * @return boolean denoting status of the Filter.
     */
    public boolean enabled()
    {
        // Reports only the detection setting. Express install is not considered.
        return detectionSettings.enabled();
    }
}
