/*
 * Tests the internal-files servlet over HTTP in real webapps: one with the shipped settings and
 * two whose settings come from test-resource folders that replace them. Each webapp loads its own
 * classes, so each reads its settings anew. The tests cover caching headers, the history and about
 * pages, the secure pages' choice of download URLs and what production mode hides.
 */
package flex.server.j2ee.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import flex.server.j2ee.Webapp;

import java.net.HttpURLConnection;

import org.junit.BeforeClass;
import org.junit.Test;

public class FileManagerServletTest
{
    private static Webapp shipped;
    private static Webapp production;
    private static Webapp plainUrlsOnly;

    @BeforeClass
    public static void start() throws Exception
    {
        // Webapp.with starts each webapp once and shares it with later callers, so all three stay
        // up until the JVM exits.
        shipped = Webapp.with(null);
        production = Webapp.with("versioncheck");
        plainUrlsOnly = Webapp.with("nodetection");
    }

    @Test
    public void sourceFilesAreForbidden() throws Exception
    {
        // .as files under the webapp answer 403 rather than being served.
        assertEquals(403, shipped.get("/apps/Helper.as").getResponseCode());
    }

    @Test
    public void detectionFilesAreCachedUntilChanged() throws Exception
    {
        HttpURLConnection js = shipped.get("/flex-internal?action=detection_js");
        assertEquals(200, js.getResponseCode());
        assertEquals("application/x-javascript", js.getContentType());
        // 86400 seconds is what setCacheHeaders gives for days = 1, as 1 * 24 * 60 * 60.
        assertEquals("max-age=86400", js.getHeaderField("Cache-Control"));
        // Sending back the Last-Modified value as If-Modified-Since must give 304, so the file's
        // time must stay fixed between requests.
        assertEquals(304, shipped.get("/flex-internal?action=detection_js",
                                      "If-Modified-Since", js.getHeaderField("Last-Modified")).getResponseCode());
        assertTrue(shipped.page("/flex-internal?action=detection_js").contains("function DetectFlashVer("));

        HttpURLConnection swf = shipped.get("/flex-internal?action=detection_swf");
        assertEquals("application/x-shockwave-flash", swf.getContentType());
        assertTrue(shipped.page("/flex-internal?action=detection_swf").startsWith("FWS"));
    }

    @Test
    public void historyFiles() throws Exception
    {
        assertTrue(shipped.page("/flex-internal?action=history_js").contains("var lc_id"));
        assertEquals("application/x-shockwave-flash", shipped.get("/flex-internal?action=history_swf").getContentType());

        String html = shipped.page("/flex-internal?action=history_html");
        // The context path /ctx replaces the context-root token in the SWF URL.
        assertTrue(html.contains("src='/ctx/flex-internal?action=history_swf'"));
        assertTrue(html.contains("pluginspage='http://www.adobe.com/go/getflashplayer'"));
        String secure = shipped.page("/flex-internal?action=history_html_secure");
        assertTrue(secure.contains("pluginspage='https://www.adobe.com/go/getflashplayer'"));
        // The codebase is the HTTPS activex URL followed by the codebase version setting.
        assertTrue(secure.contains("codebase='https://fpdownload.macromedia.com/get/flashplayer/current/swflash.cab#version=7,0,14,0'"));
    }

    @Test
    public void aboutPages() throws Exception
    {
        String about = shipped.page("/flex-internal/about/aboutFlex.mxml");
        assertTrue(about.contains("src=\"/ctx/flex-internal/about/aboutFlex.swf\""));
        // The flash vars carry the build string from VersionInfo.
        assertTrue(about.contains("flashvars=\"build=1.0\""));
        assertTrue(about.contains("pluginspage=\"http://www.adobe.com/go/getflashplayer\""));
        String secure = shipped.page("/flex-internal/secure/about/aboutFlex.mxml");
        assertTrue(secure.contains("pluginspage=\"https://www.adobe.com/go/getflashplayer\""));
        assertEquals("application/x-shockwave-flash", shipped.get("/flex-internal/about/aboutFlex.swf").getContentType());
    }

    @Test
    public void securePagesFallBackToPlainUrls() throws Exception
    {
        String about = plainUrlsOnly.page("/flex-internal/secure/about/aboutFlex.mxml");
        // The secure pages here show the plain URLs, which is the fallback taken when an HTTPS URL
        // setting reads as null.
        assertTrue(about.contains("pluginspage=\"http://plugin.example.com\""));
        assertTrue(about.contains("codebase=\"http://activex.example.com#version=7,0,14,0\""));
        assertTrue(plainUrlsOnly.page("/flex-internal?action=history_html_secure").contains("pluginspage='http://plugin.example.com'"));
    }

    @Test
    public void unknownFilesAreNotFound() throws Exception
    {
        assertEquals(404, shipped.get("/flex-internal/nothing.txt").getResponseCode());
        // /flex-internal with no action also answers 404.
        assertEquals(404, shipped.get("/flex-internal").getResponseCode());
    }

    @Test
    public void productionModeHidesOnlyTheAboutFiles() throws Exception
    {
        assertEquals(404, production.get("/flex-internal/about/aboutFlex.mxml").getResponseCode());
        assertEquals(404, production.get("/flex-internal/secure/about/aboutFlex.mxml").getResponseCode());
        assertEquals(404, production.get("/flex-internal/about/aboutFlex.swf").getResponseCode());
        // History and detection files are still served in production mode.
        assertFalse(production.page("/flex-internal?action=history_js").isEmpty());
        assertFalse(production.page("/flex-internal?action=detection_js").isEmpty());
    }
}
