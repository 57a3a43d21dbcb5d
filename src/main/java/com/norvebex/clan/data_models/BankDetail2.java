package com.norvebex.clan.data_models;

/**
 * Holds bank configuration strings. Fields are set only in the constructor and have no setters, so
 * an instance never changes after it is built.
 */
public class BankDetail2 {
    private String bankId;
    private String bankUrl;
    private String isRegistered;
    private String url1;
    private String url2;
    private String configVersion;

    public BankDetail2(String bankId, String bankUrl, String isRegistered, String certificateHash, String url1, String s, String url2, String configVersion) {
        this.bankId = bankId;
        this.bankUrl = bankUrl;
        this.isRegistered = isRegistered;
        this.url1 = url1;
        this.url2 = url2;
        this.configVersion = configVersion;
    }

    public String getIsRegistered() {
        return isRegistered;
    }

    public String getBankUrl() {
        return bankUrl;
    }


    public String getUrl2() {
        return url2;
    }

    public String getConfigVersion() {
        return configVersion;
    }

    public String getUrl1() {
        return url1;
    }

    public String getBankId() {
        return bankId;
    }
}
