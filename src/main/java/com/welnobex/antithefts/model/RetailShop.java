/*
 * Mutable bean describing a shop: thumbnail URL, name, category, address and ID, all strings, each
 * with a getter and a setter. The empty constructor leaves every field null until the setters run.
 * The five-argument constructor assigns in the order thumbnailUrl, shopname, shopcategory,
 * shopaddress, shopId, so callers must keep that order, since the compiler cannot catch swapped
 * strings.
 */
package com.welnobex.antithefts.model;

public class RetailShop {

    private String thumbnailUrl;
    private String shopname;
    private String shopcategory;
    private String shopaddress;
    private String shopId;

    public RetailShop() {

    }

    public RetailShop(String thumbnailUrl, String shopname, String shopcategory, String shopaddress, String shopId) {

        this.thumbnailUrl = thumbnailUrl;
        this.shopname = shopname;
        this.shopcategory = shopcategory;
        this.shopaddress = shopaddress;
        this.shopId = shopId;

    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getShopcategory() {
        return shopcategory;
    }

    public void setShopcategory(String shopcategory) {
        this.shopcategory = shopcategory;
    }

    public String getShopaddress() {
        return shopaddress;
    }

    public void setShopaddress(String shopaddress) {
        this.shopaddress = shopaddress;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopId() {
        return shopId;
    }
}
