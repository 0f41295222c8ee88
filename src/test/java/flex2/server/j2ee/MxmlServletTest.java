/*
 * Requests MXML pages from three Webapp instances, built once with no configuration name,
 * "versioncheck" and "nodetection", and checks the returned wrapper HTML for expected and
 * forbidden substrings. The tests cover attributes taken from the application tag, the detection
 * and history scripts, compile error and warning pages, a 404 for a missing file, scheme
 * forwarding, and the script form asked for by query string. The last test calls HistoryRenderer
 * directly with a proxy request instead of going through a Webapp.
 */
package flex2.server.j2ee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import flex.server.j2ee.Webapp;

import flex2.server.j2ee.html.HistoryRenderer;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletRequest;

import org.junit.BeforeClass;
import org.junit.Test;

public class MxmlServletTest
{
    /**
     * Set once in start and shared by every test, so tests must only read pages and never change
     * these apps.
     */
    private static Webapp shipped;
    private static Webapp versionCheck;
    private static Webapp noDetection;

    @BeforeClass
    public static void start() throws Exception
    {
        shipped = Webapp.with(null);
        versionCheck = Webapp.with("versioncheck");
        noDetection = Webapp.with("nodetection");
    }

    @Test
    public void wrapperPagesFollowTheApplicationTag() throws Exception
    {
        String full = shipped.page("/apps/full.mxml");
        assertTrue(full.contains("<title>Full page</title>"));
        assertTrue(full.contains("<body scroll='no'>"));
        // The page title, body scroll setting and background colour are expected to follow each
        // file's application tag, and the object id follows the file name.
        assertTrue(full.contains("\"bgcolor\", \"#336699\","));
        assertTrue(full.contains("<noscript>\n<object id='full' "));

        String small = shipped.page("/apps/small.mxml");
        assertTrue(small.contains("<title>Small one</title>"));
        assertTrue(small.contains("<body>"));
        assertTrue(small.contains("height='300' width='400'"));
        // The SWF source is the context path "/ctx" plus the request path plus ".swf".
        assertTrue(small.contains("\"src\", \"/ctx/apps/small.mxml.swf\","));
    }

    @Test
    public void expressInstallAndHistoryAsShipped() throws Exception
    {
        String page = shipped.page("/apps/small.mxml");
        assertTrue(page.contains("src='/ctx/flex-internal?action=detection_js'"));
        assertTrue(page.contains("var requiredMajorVersion = 7;"));
        assertTrue(page.contains("var hasProductInstall = DetectFlashVer(6, 0, 65);"));
        assertTrue(page.contains("\"src\", \"/ctx/flex-internal?action=detection_swf\","));
        assertTrue(page.contains("var alternateContent = "));
        assertTrue(page.contains("src='/ctx/flex-internal?action=history_js'"));
        assertTrue(page.contains("<iframe src='/ctx/flex-internal?action=history_html'"));
        // The history URL "/ctx/flex-internal?action=history_html" is expected percent-encoded
        // inside flashvars, with lc_id joined in by the page's JavaScript at run time.
        assertTrue(page.contains("\"flashvars\",\"historyUrl=%2Fctx%2Fflex-internal%3Faction%3Dhistory_html&lconid=\" + lc_id + \"\","));
    }

    @Test
    public void versionCheckOnlyWithoutHistory() throws Exception
    {
        String page = versionCheck.page("/apps/small.mxml");
        assertTrue(page.contains("var requiredMajorVersion = 9;"));
        assertTrue(page.contains("if (hasRequestedVersion) {"));
        // In this configuration no product-install check may appear, and the bare word "history"
        // must not occur anywhere in the page.
        assertFalse(page.contains("hasProductInstall"));
        assertTrue(page.contains("document.location.replace(\"/ctx/noplayer.html\");"));
        assertFalse(page.contains("history"));
    }

    @Test
    public void noDetection() throws Exception
    {
        String page = noDetection.page("/apps/small.mxml");
        assertTrue(page.contains("AC_FL_RunContent("));
        assertFalse(page.contains("DetectFlashVer"));
        assertFalse(page.contains("requiredMajorVersion"));
    }

    @Test
    public void compileErrorPage() throws Exception
    {
        String page = shipped.page("/apps/broken.mxml");
        // A compile error gives a page naming file and line, with the toggle script and no player
        // embed.
        assertTrue(page.contains("Error: broken.mxml, line 3"));
        assertTrue(page.contains("function toggleEvent("));
        assertFalse(page.contains("AC_FL_RunContent"));
    }

    @Test
    public void missingFileIsNotFound() throws Exception
    {
        assertEquals(404, shipped.get("/apps/missing.mxml").getResponseCode());
    }

    @Test
    public void warningsListing() throws Exception
    {
        // WarningsServlet adds "unused <style>", so the listing must show it HTML-escaped, and the
        // page must still embed the player.
        String page = versionCheck.page("/warned.mxml");
        assertTrue(page.contains(".Warning a {"));
        assertTrue(page.contains("function toggleEvent("));
        assertTrue(page.contains("Warning: warned.mxml, line 2"));
        assertTrue(page.contains("<pre>unused &lt;style&gt;</pre>"));
        assertTrue(page.contains("<body>"));
        assertTrue(page.contains("AC_FL_RunContent("));
    }

    @Test
    public void aboutIsForwardedByScheme() throws Exception
    {
        assertTrue(shipped.page("/aboutFlex.mxml").contains("pluginspage=\"http://www.adobe.com/go/getflashplayer\""));
        // An X-Forwarded-Proto of https is expected to switch the plugins page link from http to
        // https.
        assertTrue(shipped.page("/aboutFlex.mxml", "X-Forwarded-Proto", "https")
                          .contains("pluginspage=\"https://www.adobe.com/go/getflashplayer\""));
    }

    @Test
    public void scriptEmbedding() throws Exception
    {
        // With objectWrapperJs=true the reply is a document.write script; w=50%25 decodes to a
        // width of 50%, and h=60 gives a height of 60.
        String script = shipped.page("/apps/small.mxml?objectWrapperJs=true&w=50%25&h=60");
        assertTrue(script.startsWith("document.write(\"<object id='small' "));
        assertTrue(script.contains("height='60' width='50%'"));
        assertTrue(script.contains("flashvars='historyUrl=%2Fctx%2Fflex-internal%3Faction%3Dhistory_html&lconid=\" + lc_id + \"'"));
    }

    @Test
    public void inlineHistoryScript() throws Exception
    {
        // Every method of this proxy returns "/ctx", so any string the renderer reads from the
        // request is that value.
        HttpServletRequest request = (HttpServletRequest)Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {HttpServletRequest.class}, (proxy, method, args) -> "/ctx");
        StringWriter page = new StringWriter();
        HistoryRenderer renderer = new HistoryRenderer(new MxmlContext(request, null, null));
        renderer.renderJavaScript(new PrintWriter(page, true), false);
        // The same StringWriter is reused, so it must be empty after the false call for the next
        // check to see only the true call's output.
        assertEquals("", page.toString());
        renderer.renderJavaScript(new PrintWriter(page, true), true);
        assertTrue(page.toString().contains("var lc_id"));
    }
}
