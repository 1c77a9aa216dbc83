package eu.dalderix.padeo.client.model;

import com.extjs.gxt.ui.client.data.BaseModel;
import com.extjs.gxt.ui.client.store.ListStore;

import eu.dalderix.padeo.objects.client.Product;

import java.util.List;

/**
 * Grid model of one product. Its property names are the column ids of ProductGrid.
 */
public class ProductModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    /**
     * The product the model was built from; the grid reads the copied properties, and getObject
     * hands back this object.
     */
    private final Product product;

    public ProductModel(Product product) {
        this.product = product;
        set("id", product.getId());
        set("vendor", product.getVendorName());
        set("product", product.getProductName());
        set("patches", product.hasPatches());
        set("uuid", product.getUpgradeUUID());
        set("bundle", product.getBundleUUID());
        set("misc1", product.getMisc1());
        set("misc2", product.getMisc2());
        set("misc3", product.getMisc3());
        set("misc4", product.getMisc4());
        set("uptodate", product.isUpToDate());
    }

    /**
     * A store with one model per product, in the order of the list.
     */
    public static ListStore<ProductModel> getModel(List<Product> products) {
        ListStore<ProductModel> store = new ListStore<ProductModel>();
        // An empty list gives an empty store; a null list throws NullPointerException.
        for (Product p : products) {
            store.add(new ProductModel(p));
        }
        return store;
    }

    public Product getObject() {
        return product;
    }

    /**
     * The generic get casts to the return type, so this relies on "id" having been set from an
     * integer id.
     */
    public Integer getId() {
        return get("id");
    }
}
