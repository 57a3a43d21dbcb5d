/*
 * Represents one account transaction row, with the account and loan series, transaction date,
 * type, branch and batch, value date, particulars, debit, credit, closing balance, and operator
 * and supervisor ids. All thirteen values are strings, set once by the constructor and read
 * through getters. The fields are private with no setters, so a row is fixed once built.
 */
package com.norvebex.clan.view_models;

public class Transaction_Model {

    /**
     * The "" defaults never survive construction, because the constructor assigns all thirteen
     * fields.
     */
    private String accountId="", loanSeries="", trxDate="", trxTypeId="", trxBranchId="",trxBatchId="",valueDate="",
    particulars="",debit="",credit="",closing="",operatorId="",supervisorID = "";

    /**
     * The parameters follow the field declaration order. With thirteen Strings in a row, swapping
     * debit and credit or trxDate and valueDate compiles without error.
     */
    public Transaction_Model(String accountId, String loanSeries, String trxDate, String trxTypeId, String trxBranchId, String trxBatchId, String valueDate, String particulars, String debit, String credit, String closing, String operatorId, String supervisorID) {
        this.accountId = accountId;
        this.loanSeries = loanSeries;
        this.trxDate = trxDate;
        this.trxTypeId = trxTypeId;
        this.trxBranchId = trxBranchId;
        this.trxBatchId = trxBatchId;
        this.valueDate = valueDate;
        this.particulars = particulars;
        this.debit = debit;
        this.credit = credit;
        this.closing = closing;
        this.operatorId = operatorId;
        this.supervisorID = supervisorID;
    }

    public String getAccountId() {
        return accountId;
    }

    /**
     * The closing balance is stored as passed and is not recomputed from debit and credit.
     */
    public String getClosing() {
        return closing;
    }

    public String getCredit() {
        return credit;
    }

    public String getDebit() {
        return debit;
    }

    public String getLoanSeries() {
        return loanSeries;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public String getParticulars() {
        return particulars;
    }

    public String getSupervisorID() {
        return supervisorID;
    }

    public String getTrxBatchId() {
        return trxBatchId;
    }

    public String getTrxBranchId() {
        return trxBranchId;
    }

    public String getTrxDate() {
        return trxDate;
    }

    public String getTrxTypeId() {
        return trxTypeId;
    }

    public String getValueDate() {
        return valueDate;
    }
}
