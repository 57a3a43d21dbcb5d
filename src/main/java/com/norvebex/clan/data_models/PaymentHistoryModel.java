package com.norvebex.clan.data_models;

/**
 * Holds one payment of the online payment history. Fields are set only in the constructor and have
 * no setters, so an instance never changes after it is built.
 */
public class PaymentHistoryModel {
    private String transactionId;
    private String branchId;
    private String accountId;
    private String paymentAmount;
    private String payStatus;
    private String payStatusOn;

    public PaymentHistoryModel(String transactionId, String branchId, String accountId, String loanSeries, String paymentAmount, String payStatusId, String payStatus, String payStatusOn) {
        this.transactionId = transactionId;
        this.branchId = branchId;
        this.accountId = accountId;
        this.paymentAmount = paymentAmount;
        this.payStatus = payStatus;
        this.payStatusOn = payStatusOn;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getBranchId() {
        return branchId;
    }


    public String getPayStatus() {
        return payStatus;
    }

    public String getPayStatusOn() {
        return payStatusOn;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
