/*
 * Carries an application's id, stage, status and disbursement date as strings for display.
 */
package com.norvebex.clan.view_models;

public class Application_Details_Model {

    /**
     * The fields are package-private, so other classes in this package can overwrite them directly
     * without a setter.
     */
    String applicationId="",stage="",status="",disbursement_date;

    public Application_Details_Model(String applicationId, String stage, String status,String disbursement_date) {
        this.applicationId = applicationId;
        this.stage = stage;
        this.status = status;
        this.disbursement_date = disbursement_date;
    }

    public String getApplicationId() {
        return applicationId;
    }

    /**
     * Returns whatever the caller passed, including null.
     */
    public String getDisbursement_date() {
        return disbursement_date;
    }

    public String getStage() {
        return stage;
    }

    public String getStatus() {
        return status;
    }
}
