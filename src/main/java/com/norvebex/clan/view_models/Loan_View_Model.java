package com.norvebex.clan.view_models;

/**
 * Summarises one loan account for display: the sanctioned amount, outstanding principal and
 * interest, the last installment paid, the overdue amount and the next installment due. Every
 * value is a string supplied once through the constructor. The fields are private and have no
 * setters, so an instance does not change after it is built.
 */
public class Loan_View_Model {

    /**
     * The "" defaults are always overwritten by the constructor, so they only matter if a
     * constructor that skips fields is added.
     */
    private String account_id="";
    private String loan_amount="";
    private String outstanding_principal="";
    private String outstanding_interest="";
    private String last_installment_amount="";
    private String last_paid_date="";
    private String od_amount="";
    private String next_installment_amount="";
    private String next_installment_date="";

    /**
     * The parameter order matches the field declaration order. All nine are Strings, so a
     * transposed argument, such as the last and next installment amounts, is not caught at compile
     * time.
     */
    public Loan_View_Model(String account_id, String loan_amount, String outstanding_principal, String outstanding_interest, String last_installment_amount, String last_paid_date, String od_amount, String next_installment_amount, String next_installment_date) {

        this.account_id = account_id;
        this.loan_amount = loan_amount;
        this.outstanding_principal = outstanding_principal;
        this.outstanding_interest = outstanding_interest;
        this.last_installment_amount = last_installment_amount;
        this.last_paid_date  = last_paid_date;
        this.od_amount = od_amount;
        this.next_installment_amount = next_installment_amount;
        this.next_installment_date = next_installment_date;
    }

    public String getAccount_id() {
        return account_id;
    }

    public String getLast_installment_amount() {
        return last_installment_amount;
    }

    public String getLast_paid_date() {
        return last_paid_date;
    }

    public String getLoan_amount() {
        return loan_amount;
    }

    public String getNext_installment_amount() {
        return next_installment_amount;
    }

    public String getNext_installment_date() {
        return next_installment_date;
    }

    /**
     * The overdue amount is returned as given and not derived from the other fields.
     */
    public String getOd_amount() {
        return od_amount;
    }

    public String getOutstanding_interest() {
        return outstanding_interest;
    }

    public String getOutstanding_principal() {
        return outstanding_principal;
    }
}
