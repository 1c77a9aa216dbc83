package eu.dalderix.padeo.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import eu.dalderix.padeo.TestServer;
import eu.dalderix.padeo.comm.server.PadeoUtils;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;

/**
 * The database through the webapp's life: created from the seed at the first start, shut down at
 * the stop, reused by the next start. The first run gets a class loader of its own, since
 * HibernateUtil keeps one session factory for the life of its class.
 */
public class LifecycleTest {

  @Test
  public void firstStartCreatesTheDatabaseAndTheNextOneReusesIt() throws Exception {
    Path run = Files.createTempDirectory(Paths.get("target"), "run");
    Path db = run.resolve("db");
    ClassLoader previous = Thread.currentThread().getContextClassLoader();
    // Rebuilds the test class path as URLs, so the new loader can load the same classes afresh.
    String[] entries = System.getProperty("java.class.path").split(java.io.File.pathSeparator);
    URL[] classPath = new URL[entries.length];
    for (int i = 0; i < entries.length; i++) {
      classPath[i] = Paths.get(entries[i]).toUri().toURL();
    }
    // The parent is the platform loader, not the application loader. TestServer, PadeoUtils and
    // HibernateUtil are then loaded again here, and their statics stay apart from those of the
    // second run.
    try (URLClassLoader loader = new URLClassLoader(classPath, ClassLoader.getPlatformClassLoader())) {
      // Libraries that look things up through the context loader must see the isolated classes.
      // The finally block restores the previous loader.
      Thread.currentThread().setContextClassLoader(loader);
      Class<?> server = loader.loadClass(TestServer.class.getName());
      // Reflection is needed, since these classes are not the ones this test was compiled against.
      Object first = server.getMethod("start", Path.class).invoke(null, run);
      assertTrue(Files.exists(db.resolve("padeo.script")));
      assertTrue(Files.exists(db.resolve("padeo.lck")));
      loader.loadClass(PadeoUtils.class.getName()).getMethod("createProduct", String.class, String.class, boolean.class)
          .invoke(null, "Acme", "Tool", false);
      // The stop waits for the database to close, even when interrupted while it waits.
      Thread stopper = new Thread(() -> {
        try {
          server.getMethod("stop").invoke(first);
        } catch (ReflectiveOperationException e) {
          throw new IllegalStateException(e);
        }
      });
      stopper.start();
      // Polls until the stopper is inside stopEmbeddedDatabase or has ended. The interrupt then
      // lands while the stop waits for the database.
      while (stopper.isAlive() && Arrays.stream(stopper.getStackTrace()).noneMatch(f -> f.getMethodName().equals("stopEmbeddedDatabase"))) {
        Thread.sleep(10);
      }
      stopper.interrupt();
      // If the stop ignored the interrupt-safe wait and hung, the thread is still alive after 20 s
      // and the next assertion fails.
      stopper.join(20000);
      assertFalse(stopper.isAlive());
    } finally {
      Thread.currentThread().setContextClassLoader(previous);
    }
    // The stop shut the database down: its lock is released and its data files stay.
    assertFalse(Files.exists(db.resolve("padeo.lck")));
    assertTrue(Files.exists(db.resolve("padeo.data")));

    // This start uses the test's own class loader, so it gets a new session factory that opens the
    // database the first run left.
    TestServer second = TestServer.start(run);
    try {
      assertNotNull(PadeoUtils.getProduct("Acme", "Tool"));
      // Exactly one product shows that the stored data was reused, not recreated from the seed nor
      // duplicated.
      assertEquals(1, PadeoUtils.getProducts().size());
      assertEquals(200, second.get("/info").statusCode());
    } finally {
      second.stop();
    }
  }
}
