/*
 * Checks CheckDotNetOutHandler, which, when run, reads registry-query output line by line from a
 * reader and keeps the highest framework version it finds. The tests build that output themselves
 * and run the handler either on the calling thread or on its own thread fed through a pipe. They
 * then read the handler's verdict and its highest version.
 */
package eu.dalderix.padeo.comm.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.PipedReader;
import java.io.PipedWriter;
import java.io.StringReader;

import org.junit.Test;

/**
 * The .Net check that the start rests on: the highest version reg.exe lists must be 3.5 or more.
 */
public class CheckDotNetOutHandlerTest {

  /**
   * Each version yields a key line and a Version REG_SZ value line, both ending in CRLF.
   */
  private static CheckDotNetOutHandler read(String... versions) {
    StringBuilder out = new StringBuilder();
    for (String version : versions) {
      out.append("HKEY_LOCAL_MACHINE\\Software\\Microsoft\\NET Framework Setup\\NDP\\v").append(version).append("\r\n");
      out.append("    Version    REG_SZ    ").append(version).append("\r\n");
    }
    CheckDotNetOutHandler handler = new CheckDotNetOutHandler(new BufferedReader(new StringReader(out.toString())));
    // run reads until the reader ends, so the handler's results are complete once run returns.
    handler.run();
    return handler;
  }

  @Test
  public void onlyAFrameworkFromThreeFiveOnIsValid() {
    assertFalse(read("2.0.50727.4927", "3.0.30729.4926").hasValidVersion());
    assertFalse(read().hasValidVersion());
    CheckDotNetOutHandler handler = read("4.8.04084", "3.5.30729.4926", "2.0.50727");
    assertTrue(handler.hasValidVersion());
    // The highest version prints as 4.8.4084, without the leading zero of 04084.
    assertEquals("4.8.4084", handler.getHighestVersion().toString());
    assertTrue(read("3.5.30729").hasValidVersion());
  }

  @Test
  public void linesThatArriveLaterAreRead() throws Exception {
    PipedWriter output = new PipedWriter();
    CheckDotNetOutHandler handler = new CheckDotNetOutHandler(new BufferedReader(new PipedReader(output)));
    Thread reader = new Thread(handler);
    reader.start();
    output.write("    Version    REG_SZ    3.0.30729\r\n");
    output.flush();
    // The pause lets the reader thread wait on the pipe between the two lines. Closing the writer
    // ends the input, so join returns.
    Thread.sleep(300);
    output.write("    Version    REG_SZ    4.8.04084\r\n");
    output.close();
    reader.join();
    assertEquals("4.8.4084", handler.getHighestVersion().toString());
  }
}
