/*
 * Represents one loan request row: the requesting client and mobile number, two product id and
 * description pairs, a remark, and the current status with its date and remark. Apart from
 * isSelected, every value is set once by the constructor. isSelected has a setter, so a list can
 * mark rows as chosen on the existing objects without rebuilding them.
 */
package com.norvebex.clan.view_models;

public class Request_Loan_Model {

    /**
     * These fields are package-private, so code in the same package can change them directly,
     * bypassing the single setter.
     */
    String requestID = "";
    String clientID = "";
    String clientName = "";
    String mobileNumber = "";
    /**
     * Products are held as two fixed id and description slots rather than a collection, so a third
     * product has no place here.
     */
    String productID1 = "";
    String productDescription1 = "";
    String productID2 = "";
    String productDescription2 = "";
    /**
     * This field starts with a capital letter, unlike its neighbours, and its getter is
     * getRequestRemark.
     */
    String RequestRemark = "";
    String statusID = "";
    String statusDescription = "";
    String statusOn = "";
    String statusRemark = "";
    String createdOn = "";
    /**
     * The "0" default is overwritten by the constructor's isSelected argument, so a new object
     * starts with whatever the caller passes.
     */
    String isSelected = "0";

    public Request_Loan_Model(String requestID, String clientID, String clientName, String mobileNumber, String productID1, String productDescription1, String productID2, String productDescription2, String requestRemark, String statusID, String statusDescription, String statusOn, String statusRemark, String createdOn, String isSelected) {
        this.requestID = requestID;
        this.clientID = clientID;
        this.clientName = clientName;
        this.mobileNumber = mobileNumber;
        this.productID1 = productID1;
        this.productDescription1 = productDescription1;
        this.productID2 = productID2;
        this.productDescription2 = productDescription2;
        // The assignment needs no "this." because the parameter requestRemark differs from the
        // field RequestRemark in case.
        RequestRemark = requestRemark;
        this.statusID = statusID;
        this.statusDescription = statusDescription;
        this.statusOn = statusOn;
        this.statusRemark = statusRemark;
        this.createdOn = createdOn;
        this.isSelected = isSelected;
    }

    public String getClientID() {
        return clientID;
    }

    public String getClientName() {
        return clientName;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    /**
     * Selection is a String, not a boolean, and no value is checked, so callers must agree on the
     * strings they compare against.
     */
    public String getIsSelected() {
        return isSelected;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getProductDescription1() {
        return productDescription1;
    }

    public String getProductDescription2() {
        return productDescription2;
    }

    public String getProductID1() {
        return productID1;
    }

    public String getProductID2() {
        return productID2;
    }

    public String getRequestID() {
        return requestID;
    }

    public String getRequestRemark() {
        return RequestRemark;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public String getStatusID() {
        return statusID;
    }

    public String getStatusOn() {
        return statusOn;
    }

    public String getStatusRemark() {
        return statusRemark;
    }

    /**
     * This is the only setter in the class; the other fourteen values stay as constructed.
     */
    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }
}
