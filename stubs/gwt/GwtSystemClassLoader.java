/*
 * Toolchain stand-in, not part of Padeo and never in its WAR: the system class loader that the
 * GWT 2.7.0 compiler expects of an old JDK, for running it on JDK 17. The pom compiles this file
 * into target/gwt-loader and starts com.google.gwt.dev.Compiler with
 * -Djava.system.class.loader=GwtSystemClassLoader.
 *
 * GWT finds its modules through the URLs of URLClassLoaders, so this loader is one over
 * java.class.path. GWT's JdtCompiler.JreIndex reads the JRE's packages from the jar that holds
 * java/lang/Object.class; on JDK 17 there is no such jar, so that resource is answered with a
 * jar: URL of a small temporary jar holding one empty .class entry per package of the boot
 * module layer.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

public class GwtSystemClassLoader extends URLClassLoader {
  private static final String OBJECT_CLASS = "java/lang/Object.class";

  private URL jreIndex;

  public GwtSystemClassLoader(ClassLoader parent) {
    super(classPath(), parent);
  }

  private static URL[] classPath() {
    List<URL> urls = new ArrayList<URL>();
    for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
      try {
        urls.add(new File(entry).toURI().toURL());
      } catch (MalformedURLException e) {
        throw new IllegalArgumentException(entry, e);
      }
    }
    return urls.toArray(new URL[0]);
  }

  @Override
  public URL getResource(String name) {
    // Unlike the JDK 17 system loader, which gives a jrt: URL for Object.class, this answers with
    // a jar: URL into the generated package-index jar.
    if (OBJECT_CLASS.equals(name)) {
      return jreIndex();
    }
    return super.getResource(name);
  }

  private synchronized URL jreIndex() {
    if (jreIndex == null) {
      try {
        File jar = File.createTempFile("gwt-jre-index", ".jar");
        jar.deleteOnExit();
        TreeSet<String> packages = new TreeSet<String>();
        for (Module module : ModuleLayer.boot().modules()) {
          packages.addAll(module.getPackages());
        }
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
          for (String pkg : packages) {
            out.putNextEntry(new ZipEntry(pkg.replace('.', '/') + "/package-index.class"));
            out.closeEntry();
          }
        }
        jreIndex = new URL("jar:" + jar.toURI() + "!/java/lang/package-index.class");
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
    return jreIndex;
  }
}
