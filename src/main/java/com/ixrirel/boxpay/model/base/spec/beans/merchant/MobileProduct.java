/*
 * Pairs a recharge face value with its discounted price. Both are held as unparsed strings with no
 * numeric checks.
 */
package com.ixrirel.boxpay.model.base.spec.beans.merchant;

/*
 * 话费充值面额
 * */
public class MobileProduct {

    private String price = null;//面额 originalPrice

    private String discountPrice = null;//折扣价

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }
}
