/*
 * Holds one payment's transaction date, mode and amount as strings for display.
 */
package com.norvebex.clan.view_models;

public class Payment_Details_Model {

    /**
     * There are no setters, so the values are fixed at construction.
     */
    private String trxDate,paymentMode,amount;

    public Payment_Details_Model(String trxDate, String paymentMode, String amount) {
        this.trxDate = trxDate;
        this.paymentMode = paymentMode;
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getTrxDate() {
        return trxDate;
    }
}
