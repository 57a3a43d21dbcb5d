/*
 * Stores one installment's number, due date and amount as strings for a schedule list.
 */
package com.norvebex.clan.view_models;

public class Installment_Details_Model {

    String InstallmentNo,InstallmentDueDate,InstallmentAmount;

    /**
     * The assignments work without "this." only because the parameters differ from the capitalised
     * fields in case. Renaming a parameter to match a field would make it assign to itself.
     */
    public Installment_Details_Model(String installmentNo, String installmentDueDate, String installmentAmount) {
        InstallmentNo = installmentNo;
        InstallmentDueDate = installmentDueDate;
        InstallmentAmount = installmentAmount;
    }

    public String getInstallmentAmount() {
        return InstallmentAmount;
    }

    public String getInstallmentDueDate() {
        return InstallmentDueDate;
    }

    public String getInstallmentNo() {
        return InstallmentNo;
    }
}
