/*
 * Holds one account's due, paid and overdue figures as display-ready strings. The constructor
 * fills every field, and the getters only read them back. Nothing is parsed or computed, so
 * amounts and dates are shown exactly as the caller formatted them.
 */
package com.norvebex.clan.view_models;

public class Account_Details_Display_Model {

    /**
     * The empty-string defaults never survive construction, because the only constructor assigns
     * every field; a null argument is stored as null.
     */
    private String ourBranchID = "";
    private String accountID = "";
    private String loanSeries = "";
    private String dueAmount = "";
    private String dueDate = "";
    private String amountPaid = "";
    private String oDSince = "";
    private String paymentDate = "";
    private String oDAmount = "";

    /**
     * The nine String arguments are positional, so swapping two of them, such as dueDate and
     * paymentDate, still compiles but fills the wrong fields.
     */
    public Account_Details_Display_Model(String ourBranchID, String accountID, String loanSeries, String dueAmount, String dueDate, String amountPaid, String oDSince, String paymentDate, String oDAmount) {

        this.ourBranchID = ourBranchID;
        this.accountID = accountID;
        this.loanSeries = loanSeries;
        this.dueAmount = dueAmount;
        this.dueDate = dueDate;
        this.amountPaid = amountPaid;
        this.oDSince = oDSince;
        this.paymentDate = paymentDate;
        this.oDAmount = oDAmount;
    }

    public String getAccountID() {
        return accountID;
    }

    public String getAmountPaid() {
        return amountPaid;
    }

    public String getDueAmount() {
        return dueAmount;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getLoanSeries() {
        return loanSeries;
    }

    public String getOurBranchID() {
        return ourBranchID;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    /**
     * The getter names keep the field's lowercase "o", as getoDAmount and getoDSince, rather than
     * a capitalised form.
     */
    public String getoDAmount() {
        return oDAmount;
    }

    public String getoDSince() {
        return oDSince;
    }
}
