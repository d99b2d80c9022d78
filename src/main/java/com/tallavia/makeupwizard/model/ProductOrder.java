/*
 * A product code and an order quantity, both set only in the constructor.
 */
package com.tallavia.makeupwizard.model;

public class ProductOrder {

    private String prodcode;
    private int quantity;

    public ProductOrder(String prodcode, int quantity) {
        this.prodcode = prodcode;
        this.quantity = quantity;
    }
}
