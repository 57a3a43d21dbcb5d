/*
 * Describes one account for listing, with its branch, product and loan-series identifiers. Only
 * the QR code can change after construction, through its setter.
 */
package com.norvebex.clan.view_models;

public class Account_Model {

    /**
     * These six are final, so they are fixed once the constructor returns; qrCode is left
     * non-final so it can be filled in or replaced later.
     */
    private final String accountId,accountTypeID,accountAdditionalInfo,productIdDisplay,loanSeries,ourBranchId;
    private String qrCode;

    /**
     * The parameter order differs from the field order: productIdDisplay comes second and
     * accountTypeID third, so callers must follow this signature, not the field list.
     */
    public Account_Model(String accountId,String productIdDisplay, String accountTypeID,String accountAdditionalInfo,String loanSeries,String ourBranchId,String qrCode) {
        this.accountId = accountId;
        this.accountTypeID = accountTypeID;
        this.accountAdditionalInfo = accountAdditionalInfo;
        this.productIdDisplay = productIdDisplay;
        this.loanSeries=loanSeries;
        this.ourBranchId=ourBranchId;
        this.qrCode = qrCode;
    }

    public String getAccountAdditionalInfo() {
        return accountAdditionalInfo;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAccountTypeID() {
        return accountTypeID;
    }

    public String getLoanSeries() {
        return loanSeries;
    }

    public String getOurBranchId() {
        return ourBranchId;
    }

    public String getProductIdDisplay() {
        return productIdDisplay;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }
}
