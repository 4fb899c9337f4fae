/*
 * Holds one cart line: a numeric id, a string item id, a name, an image, a description, an integer
 * price and a quantity. The getters and setters store and return values unchanged, and no method
 * here combines price with quantity.
 */
package org.syvoria.esteller77.model;

public class ItemCart {

    /**
     * Price is an int, so only whole units fit; both fields default to 0 until set.
     */
    int _id, itemCartPrice;
    String itemCartId, itemCartName, itemImage, itemDescription;
    /**
     * Quantity has no bounds here, so zero or negative values are stored as given.
     */
    int itemCartQty;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getItemCartId() {
        return itemCartId;
    }

    public void setItemCartId(String itemCartId) {
        this.itemCartId = itemCartId;
    }

    public String getItemCartName() {
        return itemCartName;
    }

    public void setItemCartName(String itemCartName) {
        this.itemCartName = itemCartName;
    }

    public String getItemImage() {
        return itemImage;
    }

    public void setItemImage(String itemImage) {
        this.itemImage = itemImage;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    public int getItemCartQty() {
        return itemCartQty;
    }

    public void setItemCartQty(int itemCartQty) {
        this.itemCartQty = itemCartQty;
    }

    public int getItemCartPrice() {
        return itemCartPrice;
    }

    public void setItemCartPrice(int itemCartPrice) {
        this.itemCartPrice = itemCartPrice;
    }
}
