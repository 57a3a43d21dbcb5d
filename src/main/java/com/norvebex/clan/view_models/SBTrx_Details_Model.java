/*
 * Holds one transaction line with date, batch id, description, type id and amount, all as strings.
 * Unlike most models here, every field has a setter, so an instance can be changed in place after
 * construction.
 */
package com.norvebex.clan.view_models;

public class SBTrx_Details_Model {

    /**
     * The capitalised field names let the constructor and setters assign without "this.", because
     * the lowercase parameters never shadow them.
     */
    private String TrxDate,TrxBatchID,TrxDescription,TrxTypeID,Amount;

    public SBTrx_Details_Model(String trxDate, String trxBatchID, String trxDescription, String trxTypeID, String amount) {
        TrxDate = trxDate;
        TrxBatchID = trxBatchID;
        TrxDescription = trxDescription;
        TrxTypeID = trxTypeID;
        Amount = amount;
    }

    public String getAmount() {
        return Amount;
    }

    public String getTrxBatchID() {
        return TrxBatchID;
    }

    public String getTrxDate() {
        return TrxDate;
    }

    public String getTrxDescription() {
        return TrxDescription;
    }

    /**
     * The type id is returned as raw text; no code here maps it to a debit or credit.
     */
    public String getTrxTypeID() {
        return TrxTypeID;
    }

    /**
     * The setters do no validation, so null or empty values are stored as given.
     */
    public void setAmount(String amount) {
        Amount = amount;
    }

    public void setTrxBatchID(String trxBatchID) {
        TrxBatchID = trxBatchID;
    }

    public void setTrxDate(String trxDate) {
        TrxDate = trxDate;
    }

    public void setTrxDescription(String trxDescription) {
        TrxDescription = trxDescription;
    }

    public void setTrxTypeID(String trxTypeID) {
        TrxTypeID = trxTypeID;
    }
}
