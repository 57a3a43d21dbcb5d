// Stand-in for PayU's UrlConfig (no package serves it): the singleton holding the service URLs GPayUtils.loadServiceUrls sets.
package com.payu.gpay.utils;

public enum UrlConfig {
    SINGLETON;

    private String webServiceUrl;
    private String postUrl;

    public void setWebServiceUrl(String webServiceUrl) {
        this.webServiceUrl = webServiceUrl;
    }

    public String getWebServiceUrl() {
        return webServiceUrl;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }
}
