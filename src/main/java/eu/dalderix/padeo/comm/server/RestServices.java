/*
 * JAX-RS resource that serves product, version and directory data as JSON, delegating each call to
 * PadeoUtils. Server-side objects are converted with toWSObject before they are returned. A lookup
 * that yields null raises RecordNotFoundException. RestfulServlet registers an instance under
 * "/padeo". wcapp builds a ProwcappResponse from WebClientInfo using the default startup mode.
 */
package eu.dalderix.padeo.comm.server;

import eu.dalderix.padeo.objects.server.ProwcappResponse;
import eu.dalderix.padeo.objects.server.ws.RecordNotFoundException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Simple implementation of a Rest service that returns objects in JSON format.
 * 
 */
@Consumes({MediaType.APPLICATION_JSON})
@Produces({MediaType.APPLICATION_JSON})
public class RestServices {

  @GET
  @Path("/pdo")
  public Response getPDO() {
  	// Returns status 200 with no entity and touches no data.
  	return Response.ok().build();
  }

  @DELETE
  @Path("/deleteProduct/{productId}")
  public boolean deleteProduct(@PathParam("productId") int productId) {
    // The boolean result from PadeoUtils is returned to the client as the response body.
    return PadeoUtils.deleteProduct(productId);
  }

  @GET
  @Path("/getProducts")
  public eu.dalderix.padeo.objects.server.ws.Product[] getProducts() {
  	List<eu.dalderix.padeo.objects.server.ws.Product> products = new ArrayList<>();

  	// Each server Product is converted to its web-service form, keeping PadeoUtils' order.
  	for (eu.dalderix.padeo.objects.server.Product p : PadeoUtils.getProducts()) {
  		products.add(p.toWSObject());
  	}

    return products.toArray(new eu.dalderix.padeo.objects.server.ws.Product[products.size()]);
  }

  public eu.dalderix.padeo.objects.server.ws.Product createProduct(eu.dalderix.padeo.objects.server.ws.Product p, boolean createFirstVersion) throws RecordNotFoundException {
    throw new UnsupportedOperationException("Not implemented");
  }

  @GET
  @Path("/getProduct/{vendor}/{product}")
  public eu.dalderix.padeo.objects.server.ws.Product getProduct(@PathParam("vendor") String vendor, @PathParam("product") String name) throws RecordNotFoundException {
  	// The product is looked up by its vendor and product names rather than by numeric id.
  	eu.dalderix.padeo.objects.server.Product product = PadeoUtils.getProduct(vendor, name);

  	if (product == null) {
  		throw new RecordNotFoundException();
  	}
  	else {
  		return product.toWSObject();
  	}
  }

  @GET
  @Path("/getProductId/{vendor}/{product}")
  public int getProductId(@PathParam("vendor") String vendor, @PathParam("product") String name) throws RecordNotFoundException {
  	// Same lookup as getProduct, but only the numeric id is returned, for callers that then use
  	// the id-based endpoints.
  	eu.dalderix.padeo.objects.server.Product p = PadeoUtils.getProduct(vendor, name);

  	if (p == null) {
  		throw new RecordNotFoundException();
  	}
  	else {
  		return p.getId();
  	}
  }

  @PUT
  @Path("/updateProduct/{productId}/{misc1}/{misc2}/{misc3}/{misc4}")
  public void updateProduct(@PathParam("productId") int productId, @PathParam("misc1") String misc1, @PathParam("misc2") String misc2,
  		                      @PathParam("misc3") String misc3, @PathParam("misc4") String misc4) {
  	PadeoUtils.updateProduct(productId, misc1, misc2, misc3, misc4);
  }

  @PUT
  @Path("/updateProduct/{productId}/{upgradeUUID}")
  public void updateUpgradeUUID(@PathParam("productId") int productId, @PathParam("upgradeUUID") String upgradeUUID) {
  	// UUID.fromString throws IllegalArgumentException for a string that is not in UUID form.
  	PadeoUtils.updateProduct(productId, UUID.fromString(upgradeUUID));
  }

  @GET
  @Path("/getVersion/{versionId}")
  public eu.dalderix.padeo.objects.server.ws.Version getVersion(@PathParam("versionId") int versionId) throws RecordNotFoundException  {
  	eu.dalderix.padeo.objects.server.Version v = PadeoUtils.getVersion(versionId);
  	
  	if (v == null) {
  		throw new RecordNotFoundException();
  	}
  	else {
  		return v.toWSObject();
  	}
  }

  @GET
  @Path("/getDirectory/{versionId}")
  public eu.dalderix.padeo.objects.server.ws.Directory getDirectory(@PathParam("versionId") int versionId) throws RecordNotFoundException {
  	eu.dalderix.padeo.objects.server.Directory d = PadeoUtils.getDirectory(versionId);
  	
  	if (d == null) {
  		throw new RecordNotFoundException();
  	}
  	else {
  		return d.toWSObject();
  	}
  }

  @GET
  @Path("/prowcapp/{vendor}/{product}")
  public ProwcappResponse wcapp(@PathParam("vendor") String vendorName, @PathParam("product") String productName) {
  	ProwcappResponse response = new ProwcappResponse();
  	// A mode of -1 selects the default startup mode. The constructor throws for an unknown
  	// product, a product with no active version, or a missing default mode.
  	WebClientInfo    info = new WebClientInfo(vendorName, productName, -1);

  	response.vendorName = vendorName;
  	response.productName = productName;
  	// The misc values come from the product reached through the active version.
  	response.misc1 = info.getActiveVersion().getProduct().getMisc1();
  	response.misc2 = info.getActiveVersion().getProduct().getMisc2();
  	response.misc3 = info.getActiveVersion().getProduct().getMisc3();
  	response.misc4 = info.getActiveVersion().getProduct().getMisc4();
  	response.version = info.getActiveVersion().getVersionNumber();
  	response.startupParameters = info.getStartupParameters();
  	response.serverRoot = PadeoContext.get().getJSERoot();

  	return response;
  }
}
