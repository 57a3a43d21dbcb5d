/*
 * Holds dashboard totals as preformatted strings: due amount and date, amount paid and payment
 * date, overdue amount and since-date, an as-on date and an account count. The constructor sets
 * everything, and only getters follow.
 */
package com.norvebex.clan.view_models;

public class DashboardDisplayModel {

    /**
     * Each "" default is replaced by the constructor, so an empty value here only appears if the
     * caller passed "".
     */
    private String totalDueAmount="";
    private String dueDate="";

    private String totalAmountPaid="";
    private String paymentDate="";

    private String totalODAmount="";
    private String  oDSince="";
    private String  dueAsOn="";
    private String total_accounts="";

    /**
     * The arguments pair each amount with its date in the order due, paid, overdue, then dueAsOn
     * and total_accounts.
     */
    public DashboardDisplayModel(String totalDueAmount, String dueDate, String totalAmountPaid, String paymentDate, String totalODAmount, String oDSince,String dueAsOn,String total_accounts) {
        this.totalDueAmount = totalDueAmount;
        this.dueDate = dueDate;
        this.totalAmountPaid = totalAmountPaid;
        this.paymentDate = paymentDate;
        this.totalODAmount = totalODAmount;
        this.oDSince = oDSince;
        this.dueAsOn=dueAsOn;
        this.total_accounts=total_accounts;
    }

    public String getDueAsOn() {
        return dueAsOn;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public String getTotalAmountPaid() {
        return totalAmountPaid;
    }

    public String getTotalDueAmount() {
        return totalDueAmount;
    }

    public String getTotalODAmount() {
        return totalODAmount;
    }

    /**
     * The account count is kept as text, so a caller must parse it before doing arithmetic.
     */
    public String getTotal_accounts() {
        return total_accounts;
    }

    public String getoDSince() {
        return oDSince;
    }
}
