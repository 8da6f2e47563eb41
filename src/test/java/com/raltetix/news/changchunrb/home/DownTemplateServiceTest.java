/*
 * Checks how DownTemplateService lays out the article template's index.html. A fresh start first
 * writes the bundled template, then downloads the one the config's templateUrl names and puts it
 * in place, recording a done flag and the zip's name in CacheManager. setUp seeds the cache with
 * the stub server's config and clears both markers and the page, so each test starts with no
 * template. The second test shows that markers matching the config make the service do nothing,
 * and that a config without templateUrl unpacks only the bundled template.
 */
package com.raltetix.news.changchunrb.home;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raltetix.news.changchunrb.TestSupport;
import com.raltetix.news.changchunrb.common.FileHelper;
import com.raltetix.news.changchunrb.core.cache.CacheManager;
import com.raltetix.news.changchunrb.home.downTemplate.DownTemplateService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 13: the home screen's DownTemplateService unpacks the bundled template, then the one the config names. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DownTemplateServiceTest {
    private String server;
    private CacheManager cache;
    private JsonObject config;
    private File index;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        cache = CacheManager.get(RuntimeEnvironment.getApplication());
        config = new JsonParser().parse(TestSupport.get("/api/getConfig?sid=reader")).getAsJsonObject();
        // Stored before any screen or service starts, so the service reads the stub's config from
        // the cache.
        cache.put("cache_config", config.toString());
        cache.remove("newsTemplateDown");
        cache.remove("cache_Template_Name_");
        index = new File(FileHelper.getTemplatePath(), "index.html");
        // The old page is deleted so that whether it exists, and what it holds, reflects this run
        // only.
        index.delete();
    }

    @After
    public void tearDown() throws Exception {
        // Closes the home screens launched in the test, so the next test starts without them.
        HomeScreenTest.closeAll();
    }

    private String page() throws Exception {
        return new String(Files.readAllBytes(index.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void homeStartUnpacksBundledTemplateThenTheDownloadedOne() throws Exception {
        HomeScreenTest.launch(new Intent());
        // The home screen only queues the service; runStartedServices runs it.
        TestSupport.runStartedServices();
        assertTrue(page().contains("article.css"));   // the bundled template, before the download lands
        assertTrue(TestSupport.waitFor(() -> "true".equals(cache.getAsString("newsTemplateDown"))));
        assertEquals("localClientTemplate_2.zip", cache.getAsString("cache_Template_Name_"));
        // Once the download is done, the page matches the stub's template file byte for byte.
        assertEquals(new String(Files.readAllBytes(new File("stubs/server/data/template/index.html").toPath()), StandardCharsets.UTF_8), page());
    }

    @Test
    public void sameTemplateIsKeptAndConfigWithoutTemplateUnpacksOnlyTheBundledOne() throws Exception {
        cache.put("newsTemplateDown", "true");
        cache.put("cache_Template_Name_", "localClientTemplate_2.zip");
        RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), DownTemplateService.class));
        TestSupport.runStartedServices();
        // Both markers already match the config, so the service writes nothing and the page stays
        // missing.
        assertFalse(index.exists());

        cache.remove("newsTemplateDown");
        // The config lives in the cache as a string, so it is edited here and then stored again.
        config.remove("templateUrl");
        cache.put("cache_config", config.toString());
        RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), DownTemplateService.class));
        TestSupport.runStartedServices();
        assertTrue(page().contains("article.css"));
        // No download takes place, so the done flag stays unset.
        assertNull(cache.getAsString("newsTemplateDown"));
    }
}
