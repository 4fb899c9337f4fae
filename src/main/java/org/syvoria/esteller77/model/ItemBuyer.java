/*
 * Holds one buyer's record: a numeric id plus name, address, phone, email and description strings.
 * Every getter returns the stored field and every setter overwrites it without validation, so the
 * object is a plain mutable holder.
 */
package org.syvoria.esteller77.model;

public class ItemBuyer {

    /**
     * Package-private like the strings below, so classes in this package can bypass the setters;
     * it is 0 until set_id runs.
     */
    int _id;
    /**
     * Each string stays null until its setter is called.
     */
    String BuyerName, BuyerAddress, BuyerPhone, BuyerEmail, BuyerDeskripsi;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getBuyerName() {
        return BuyerName;
    }

    public void setBuyerName(String BuyerName) {
        this.BuyerName = BuyerName;
    }

    public String getBuyerAddress() {
        return BuyerAddress;
    }

    public void setBuyerAddress(String BuyerAddress) {
        this.BuyerAddress = BuyerAddress;
    }

    public String getBuyerPhone() {
        return BuyerPhone;
    }

    public void setBuyerPhone(String BuyerPhone) {
        this.BuyerPhone = BuyerPhone;
    }

    public String getBuyerEmail() {
        return BuyerEmail;
    }

    public void setBuyerEmail(String BuyerEmail) {
        this.BuyerEmail = BuyerEmail;
    }

    public String getBuyerDeskripsi() {
        return BuyerDeskripsi;
    }

    public void setBuyerDeskripsi(String Deskripsi) {
        this.BuyerDeskripsi = Deskripsi;
    }

}
