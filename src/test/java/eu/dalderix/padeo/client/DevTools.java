package eu.dalderix.padeo.client;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.net.URI;
import java.net.URL;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

/**
 * A page of headless Chromium driven through its DevTools protocol, as a user drives the console:
 * scripts only read the page, clicks and keys are the browser's own input events.
 */
final class DevTools implements AutoCloseable {
  private final ObjectMapper json = new ObjectMapper();
  private final AtomicInteger ids = new AtomicInteger();
  private final Map<Integer, CompletableFuture<JsonNode>> replies = new ConcurrentHashMap<>();
  private final Map<String, Consumer<JsonNode>> events = new ConcurrentHashMap<>();
  private final Process chromium;
  private final WebSocket socket;

  DevTools(Path chromiumBinary, Path profile) throws Exception {
    // Port 0 lets Chromium choose a free port and write it to DevToolsActivePort in the profile
    // directory. That is why each instance needs its own --user-data-dir.
    chromium = new ProcessBuilder(chromiumBinary.toString(), "--headless", "--no-sandbox", "--disable-gpu", "--disable-quic",
        "--no-first-run", "--disable-background-networking", "--disable-component-update", "--disable-sync",
        "--user-data-dir=" + Files.createDirectories(profile), "--window-size=1280,900", "--remote-debugging-port=0", "about:blank")
        .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
    Path active = profile.resolve("DevToolsActivePort");
    // Waits up to 300 × 100 ms = 30 s for the file to hold two lines. If it never appears, the
    // read below throws.
    for (int i = 0; i < 300 && (!Files.exists(active) || Files.readAllLines(active).size() < 2); i++) {
      Thread.sleep(100);
    }
    // The first line of the file is the port.
    String port = Files.readAllLines(active).get(0);
    String page = null;
    // When there are several page targets, the last one listed wins. When there are none, page
    // stays null and URI.create fails.
    for (JsonNode target : json.readTree(new URL("http://127.0.0.1:" + port + "/json/list"))) {
      if ("page".equals(target.get("type").asText())) {
        page = target.get("webSocketDebuggerUrl").asText();
      }
    }
    socket = HttpClient.newHttpClient().newWebSocketBuilder().buildAsync(URI.create(page), new WebSocket.Listener() {
      private final StringBuilder message = new StringBuilder();

      @Override
      public CompletionStage<?> onText(WebSocket webSocket, CharSequence data, boolean last) {
        // A message may come in several fragments and is handled only once its last fragment has
        // arrived.
        message.append(data);
        if (last) {
          received(message.toString());
          message.setLength(0);
        }
        // The WebSocket delivers the next message only after it is requested. Without this, the
        // listener would stop after the first one.
        webSocket.request(1);
        // Returning null lets the WebSocket reuse data at once, which is fine because it has
        // already been copied into message.
        return null;
      }
    }).get(30, TimeUnit.SECONDS);
  }

  private void received(String text) {
    try {
      JsonNode message = json.readTree(text);
      if (message.has("id")) {
        // Only replies carry an id. A reply without a pending future gives a NullPointerException,
        // which is rethrown below with the raw text.
        replies.remove(message.get("id").asInt()).complete(message);
      } else if (events.containsKey(message.get("method").asText())) {
        // Events with no registered handler are dropped.
        events.get(message.get("method").asText()).accept(message.get("params"));
      }
    } catch (Exception e) {
      throw new IllegalStateException(text, e);
    }
  }

  /** Sends a command without waiting for its answer. */
  CompletableFuture<JsonNode> send(String method, Object... params) {
    // Ids start at 1 and are unique per instance, so each reply finds its own future.
    int id = ids.incrementAndGet();
    ObjectNode command = json.createObjectNode().put("id", id).put("method", method);
    ObjectNode values = command.putObject("params");
    // params are name/value pairs; an odd count throws ArrayIndexOutOfBoundsException.
    for (int i = 0; i < params.length; i += 2) {
      values.set((String) params[i], json.valueToTree(params[i + 1]));
    }
    CompletableFuture<JsonNode> reply = new CompletableFuture<>();
    // Registered before sending, so a reply that comes back at once still finds its future.
    replies.put(id, reply);
    socket.sendText(command.toString(), true);
    return reply;
  }

  JsonNode call(String method, Object... params) throws Exception {
    // Fails with a TimeoutException after 30 s; a protocol error becomes an IllegalStateException.
    JsonNode reply = send(method, params).get(30, TimeUnit.SECONDS);
    if (reply.has("error")) {
      throw new IllegalStateException(method + ": " + reply.get("error"));
    }
    return reply.get("result");
  }

  void on(String event, Consumer<JsonNode> handler) {
    events.put(event, handler);
  }

  /** The value of a script evaluated in the page. */
  JsonNode eval(String script) throws Exception {
    // Values come back as JSON. An undefined result has no "value", so this gives null.
    return call("Runtime.evaluate", "expression", script, "returnByValue", true).get("result").get("value");
  }

  /** Waits until a script gives a true value (an element, a true condition) in the page. */
  void waitFor(String script) throws Exception {
    for (int i = 0; i < 300; i++) {
      // !! turns the result into a boolean. A result without a value, such as one from a script
      // that throws, counts as not yet true.
      JsonNode value = eval("!!(" + script + ")");
      if (value != null && value.asBoolean()) {
        return;
      }
      Thread.sleep(100);
    }
    throw new AssertionError("Not in the page: " + script);
  }

  void open(String url) throws Exception {
    call("Page.navigate", "url", url);
  }

  /** A left click in the middle of the element that the script gives. */
  void click(String element) throws Exception {
    click(element, "r.x + r.width / 2");
  }

  /**
   * A left click on the element that the script gives, at the abscissa computed from its rectangle
   * r, once nothing (such as a modal mask) covers it there.
   */
  void click(String element, String x) throws Exception {
    // Gives null unless the element exists and the topmost element at that point is the element
    // itself or lies inside it.
    String point = "(() => { const e = (" + element + "); if (!e) return null; const r = e.getBoundingClientRect(); const p = [" + x
        + ", r.y + r.height / 2]; return e.contains(document.elementFromPoint(p[0], p[1])) ? p : null; })()";
    waitFor(point);
    JsonNode at = eval(point);
    // Moved, pressed and released in this order, as a real mouse does, so that the page sees a
    // complete click.
    for (String type : new String[] {"mouseMoved", "mousePressed", "mouseReleased"}) {
      call("Input.dispatchMouseEvent", "type", type, "x", at.get(0).asDouble(), "y", at.get(1).asDouble(), "button", "left",
          "clickCount", 1);
    }
  }

  /** A key pressed and released in the focused element, such as "ArrowDown" with its code 40. */
  void key(String key, int code) throws Exception {
    // rawKeyDown sends the key without typing a character, which suits arrow keys.
    call("Input.dispatchKeyEvent", "type", "rawKeyDown", "key", key, "windowsVirtualKeyCode", code);
    call("Input.dispatchKeyEvent", "type", "keyUp", "key", key, "windowsVirtualKeyCode", code);
  }

  /** Sets the files of the file input that the script gives. */
  void setFiles(String input, Path file) throws Exception {
    // Evaluated without returnByValue, so the result is a remote object whose objectId
    // DOM.setFileInputFiles needs.
    String object = call("Runtime.evaluate", "expression", input).get("result").get("objectId").asText();
    call("DOM.setFileInputFiles", "objectId", object, "files", List.of(file.toAbsolutePath().toString()));
  }

  @Override
  public void close() {
    socket.abort();
    chromium.destroyForcibly();
  }
}
