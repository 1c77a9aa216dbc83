/*
 * Drives the console in a headless Chromium page through DevTools, against the server that the
 * class rule starts once for the whole class. Each test creates its product through TestServer,
 * opens the console, and then waits for elements or clicks them as a user would. Selectors are
 * JavaScript expressions that the page evaluates, so each one yields an element or nothing. A test
 * is skipped, not failed, when the Chromium binary is absent. Each page is closed by
 * try-with-resources, which ends its browser process.
 */
package eu.dalderix.padeo.client;

import static org.junit.Assert.assertEquals;

import eu.dalderix.padeo.TestServer;
import eu.dalderix.padeo.comm.server.PadeoServiceImpl;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.junit.Assume;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The console (the GWT module built by mvn package) opened in headless Chromium: it lists the
 * products, and its dialogs are used as an administrator uses them.
 */
public class ConsoleTest {
  /**
   * The browser is expected at this fixed path, and every test first assumes it is executable
   * there.
   */
  private static final Path CHROMIUM = Paths.get("/usr/bin/chromium");

  /**
   * The server starts before the first test and stops after the last, so products created by one
   * test remain for the others; for that reason each test uses its own vendor and product names.
   */
  @ClassRule
  public static final TestServer server = new TestServer();

  @Test
  public void consoleListsProducts() throws Exception {
    Assume.assumeTrue("Chromium is not installed", Files.isExecutable(CHROMIUM));
    TestServer.createProduct("ConsoleVendor", "ConsoleProduct", true);
    // Each page gets its own profile directory under the server's run directory.
    try (DevTools page = new DevTools(CHROMIUM, server.runDir().resolve("devtools"))) {
      page.open(server.url("/"));
      // the products grid, with the created product in a row
      page.waitFor(visible(".x-grid3-col-vendor", "ConsoleVendor"));
      page.waitFor(visible(".x-grid3-col-product", "ConsoleProduct"));
    }
  }

  /** The visible element of a CSS selector whose text is the given one. */
  private static String visible(String css, String text) {
    // The CSS and the text are pasted unescaped into a single-quoted script, so neither may
    // contain a single quote. An element with a null offsetParent is hidden and is passed over.
    // When nothing matches, the expression yields undefined, which waitFor treats as false.
    return "[...document.querySelectorAll('" + css + "')].find(e => e.offsetParent && e.textContent.trim() === '" + text + "')";
  }

  /** The console in a DevTools page, with a product selected. */
  private static DevTools console(String product) throws Exception {
    // A profile named after the product keeps pages opened through this helper apart from one
    // another.
    DevTools page = new DevTools(CHROMIUM, server.runDir().resolve("devtools-" + product));
    page.open(server.url("/"));
    page.click(visible(".x-grid3-col-product", product));
    // Waits until the selected row really holds the product, since the click alone does not show
    // that the grid took the selection.
    page.waitFor("document.querySelector('.x-grid3-row-selected .x-grid3-col-product')?.textContent === '" + product + "'");
    // The product's first version, 1.0.0, appears in the grid once its versions are loaded.
    page.waitFor(visible(".x-grid3-cell-inner", "1.0.0"));
    return page;
  }

  /** The spinner's value once a key went to it and its change was taken when it lost the focus. */
  private static String spin(DevTools page, int field, String key, int code, int times) throws Exception {
    // The test below uses inputs 0, 1 and 2 of the dialog as the major, minor and patch fields.
    String input = "document.querySelectorAll('.x-window input')[" + field + "]";
    page.click(input);
    for (int i = 0; i < times; i++) {
      page.key(key, code);
    }
    // Clicking the window title takes the focus from the spinner so that its change is taken
    // before the value is read.
    page.click(visible(".x-window-header-text", "Custom version"));
    return page.eval(input + ".value").asText();
  }

  @Test
  public void customVersionStaysAboveTheLastOne() throws Exception {
    Assume.assumeTrue("Chromium is not installed", Files.isExecutable(CHROMIUM));
    int productId = TestServer.createProduct("Custom", "Versions", false).getId();
    new PadeoServiceImpl().createVersion(productId, 1, 2, 3);
    try (DevTools page = console("Versions")) {
      // Clicks 8 pixels inside the right edge of the button's table rather than at its middle, so
      // that the menu holding the Custom... item opens.
      page.click(visible("button", "Add version") + ".closest('table')", "r.right - 8");
      page.click(visible(".x-menu-item", "Custom..."));
      page.waitFor(visible(".x-window-header-text", "Custom version"));
      // The last version is 1.2.3, created above. While the major stays 1, one ArrowDown is
      // expected to leave the minor at 2 and the patch at 3.
      assertEquals("2", spin(page, 1, "ArrowDown", 40, 1));
      assertEquals("3", spin(page, 2, "ArrowDown", 40, 1));
      // From a higher major, minor and patch are free.
      assertEquals("2", spin(page, 0, "ArrowUp", 38, 1));
      // Three ArrowDown presses bring the patch to 0, which is accepted now that the major is 2.
      assertEquals("0", spin(page, 2, "ArrowDown", 40, 3));
      // The minor goes up to 3 and back to 2, and the patch must still read 0 afterwards.
      assertEquals("3", spin(page, 1, "ArrowUp", 38, 1));
      assertEquals("2", spin(page, 1, "ArrowDown", 40, 1));
      assertEquals("0", page.eval("document.querySelectorAll('.x-window input')[2].value").asText());
      page.click(visible(".x-window button", "OK"));
      // Waits for the dialog to close before looking for the new row 2.2.0.
      page.waitFor("!" + visible(".x-window-header-text", "Custom version"));
      page.waitFor(visible(".x-grid3-cell-inner", "2.2.0"));
    }
  }

  @Test
  public void bundleDialogShowsAnUploadThatFailed() throws Exception {
    Assume.assumeTrue("Chromium is not installed", Files.isExecutable(CHROMIUM));
    TestServer.createProduct("Bundle", "Errors", false);
    try (DevTools page = console("Errors")) {
      // The configuration upload answers with the container's error page.
      page.on("Fetch.requestPaused", paused -> page.send("Fetch.fulfillRequest", "requestId", paused.get("requestId").asText(),
          "responseCode", 500, "responseHeaders", List.of(Map.of("name", "Content-Type", "value", "text/html")), "body",
          Base64.getEncoder().encodeToString("<html><body><h2>HTTP ERROR 500 Server Error</h2></body></html>".getBytes())));
      // Only requests whose URL contains uploadCfg are paused.
      page.call("Fetch.enable", "patterns", List.of(Map.of("urlPattern", "*uploadCfg*")));
      page.click(visible(".x-grid3-cell-inner", "1.0.0"));
      page.click(visible("button", "Generate bundle"));
      page.click("document.querySelector('.x-window input[name=wcversion]')");
      page.click(visible(".x-combo-list-item", "11.7"));
      // The fourth checkbox is chosen by its index, so a change in the dialog's checkbox order
      // changes which one is ticked.
      page.click("document.querySelectorAll('.x-window input[type=checkbox]')[3]");
      // Files.write returns the path it wrote, so the configuration file is created and handed to
      // the file input in one step.
      page.setFiles("document.querySelector('.x-window input[type=file]')", Files.write(server.runDir().resolve("response.ini"), "[Startup]".getBytes()));
      page.click(visible(".x-window button", "OK"));
      page.waitFor("[...document.querySelectorAll('.ext-mb-text')].some(e => e.textContent.includes('HTTP ERROR 500'))");
      // eval yields null when the expression is undefined, so the Generate bundle window must no
      // longer be visible after the failure.
      assertEquals(null, page.eval(visible(".x-window-header-text", "Generate bundle")));
    }
  }
}
