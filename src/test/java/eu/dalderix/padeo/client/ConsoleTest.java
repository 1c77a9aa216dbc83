package eu.dalderix.padeo.client;

import static org.junit.Assert.assertTrue;

import eu.dalderix.padeo.TestServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.Assume;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The console (the GWT module built by mvn package) opened in headless Chromium lists the products.
 */
public class ConsoleTest {
  private static final Path CHROMIUM = Paths.get("/usr/bin/chromium");

  @ClassRule
  public static final TestServer server = new TestServer();

  @Test
  public void consoleListsProducts() throws Exception {
    Assume.assumeTrue("Chromium is not installed", Files.isExecutable(CHROMIUM));
    TestServer.createProduct("ConsoleVendor", "ConsoleProduct", true);

    Path dom = server.runDir().resolve("console.html");
    Process chromium = new ProcessBuilder(CHROMIUM.toString(), "--headless", "--no-sandbox", "--disable-gpu",
        "--disable-quic", "--no-first-run", "--disable-background-networking", "--disable-component-update",
        "--disable-sync", "--user-data-dir=" + Files.createDirectories(server.runDir().resolve("chromium")),
        "--window-size=1280,900", "--virtual-time-budget=15000", "--dump-dom", server.url("/"))
        .redirectOutput(dom.toFile()).redirectError(ProcessBuilder.Redirect.DISCARD).start();
    if (!chromium.waitFor(120, TimeUnit.SECONDS)) {
      chromium.destroyForcibly();
    }

    String html = new String(Files.readAllBytes(dom), StandardCharsets.UTF_8);
    // the products grid, with the created product in a row
    assertTrue(html, html.contains("x-grid3-col-vendor\">ConsoleVendor<"));
    assertTrue(html, html.contains("x-grid3-col-product\">ConsoleProduct<"));
  }
}
