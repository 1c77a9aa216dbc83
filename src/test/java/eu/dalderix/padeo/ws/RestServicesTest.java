/*
 * Builds, through PadeoUtils, a product with one version, a default startup mode and an uploaded
 * one-file zip, then generates its structure and MSI and activates it. The REST endpoints are then
 * called over plain HTTP and their JSON is read with Jackson. send issues a bodyless request with
 * any method; get adds checks for status 200 and a JSON content type before parsing. The setup
 * follows the data's dependencies: a mode needs a version, a version needs a product, and
 * activation comes after the upload and both generation steps.
 */
package eu.dalderix.padeo.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import eu.dalderix.padeo.TestServer;
import eu.dalderix.padeo.comm.server.PadeoUtils;
import eu.dalderix.padeo.objects.client.ShortcutType;
import eu.dalderix.padeo.objects.server.Product;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * RestServices published by RestfulServlet at /rest/padeo, answered in JSON.
 */
public class RestServicesTest {
  @ClassRule
  public static final TestServer server = new TestServer();
  /**
   * One ObjectMapper is shared, and it is used only to read trees.
   */
  private static final ObjectMapper JSON = new ObjectMapper();

  /**
   * Appends the path to /rest/padeo and sends it with no body, using a new HttpClient for each
   * call. The body is read as a String so that status codes can be checked even on errors.
   */
  private static HttpResponse<String> send(String method, String path) throws Exception {
    HttpRequest request = HttpRequest.newBuilder(URI.create(server.url("/rest/padeo" + path)))
        .method(method, HttpRequest.BodyPublishers.noBody()).build();
    return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
  }

  private static JsonNode get(String path) throws Exception {
    HttpResponse<String> response = send("GET", path);
    // The body serves as the assertion message, so a server error's text shows up when the status
    // is wrong.
    assertEquals(response.body(), 200, response.statusCode());
    assertTrue(response.headers().firstValue("Content-Type").get().startsWith("application/json"));
    return JSON.readTree(response.body());
  }

  @Test
  public void everyEndpointAnswersJson() throws Exception {
    Product product = PadeoUtils.createProduct("Acme", "Rest", false);
    int versionId = PadeoUtils.createVersion(product.getId(), 1).getId();
    int modeId = PadeoUtils.createStartupMode(versionId, 1, "-p rest", "Rest", ShortcutType.NONE, "http://localhost/", "").getId();
    PadeoUtils.setDefaultMode(modeId);
    // The zip holds a single empty entry, "app.exe". Closing the stream in the try block finishes
    // the archive before toByteArray is called.
    ByteArrayOutputStream zip = new ByteArrayOutputStream();
    try (ZipOutputStream out = new ZipOutputStream(zip)) {
      out.putNextEntry(new ZipEntry("app.exe"));
    }
    PadeoUtils.uploadFiles(versionId, new ByteArrayInputStream(zip.toByteArray()));
    PadeoUtils.generateStructure(versionId);
    PadeoUtils.generateMSI(versionId);
    // 0 is the success code of activation, checked before any endpoint is called.
    assertEquals(0, PadeoUtils.activateVersion(versionId));

    // /pdo is only checked for status 200; its body is not parsed.
    assertEquals(200, send("GET", "/pdo").statusCode());
    // Reading element 0 relies on this product being the only one listed.
    assertEquals("Rest", get("/getProducts").get(0).get("productName").asText());
    JsonNode read = get("/getProduct/Acme/Rest");
    assertEquals(product.getId(), read.get("id").asInt());
    assertEquals(versionId, read.get("versions").get(0).get("id").asInt());
    assertEquals(product.getId(), get("/getProductId/Acme/Rest").asInt());
    // An unknown product answers 500, not 404.
    assertEquals(500, send("GET", "/getProduct/Acme/Nothing").statusCode());

    // Four path segments set misc1 to misc4, and a single segment sets the upgrade UUID. Both
    // answer 204 No Content and are then read back.
    assertEquals(204, send("PUT", "/updateProduct/" + product.getId() + "/one/two/three/four").statusCode());
    String uuid = UUID.randomUUID().toString();
    assertEquals(204, send("PUT", "/updateProduct/" + product.getId() + "/" + uuid).statusCode());
    read = get("/getProduct/Acme/Rest");
    assertEquals("four", read.get("misc4").asText());
    assertEquals(uuid, read.get("upgradeUUID").asText());

    JsonNode version = get("/getVersion/" + versionId);
    assertEquals(1, version.get("majorVersion").asInt());
    assertEquals("-p rest", version.get("startupModes").get(0).get("parameter").asText());
    JsonNode root = get("/getDirectory/" + versionId);
    // The version's rootDir must be the id of the directory that getDirectory returns, and the
    // uploaded file sits at that root.
    assertEquals(version.get("rootDir").asInt(), root.get("id").asInt());
    assertEquals("app.exe", root.get("files").get(0).get("fileName").asText());

    // prowcapp combines the product's misc fields, the default mode's parameter and a serverRoot
    // equal to the test server's root URL.
    JsonNode prowcapp = get("/prowcapp/Acme/Rest");
    assertEquals("one", prowcapp.get("misc1").asText());
    assertEquals("-p rest", prowcapp.get("startupParameters").asText());
    assertEquals(server.url("/"), prowcapp.get("serverRoot").asText());

    // deleteProduct answers a JSON boolean. Afterwards the product list is empty.
    assertTrue(JSON.readTree(send("DELETE", "/deleteProduct/" + product.getId()).body()).asBoolean());
    assertEquals(0, get("/getProducts").size());
  }
}
