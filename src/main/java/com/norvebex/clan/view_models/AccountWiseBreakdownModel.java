package com.norvebex.clan.view_models;

/**
 * One row of AccountWiseBreakdown: an account with its amount and date.
 */
public class AccountWiseBreakdownModel {

    private final String accountId, amount, date;

    public AccountWiseBreakdownModel(String accountId, String amount, String date) {
        this.accountId = accountId;
        this.amount = amount;
        this.date = date;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }
}
