package com.norvebex.clan.utils;

/**
 * One request parameter: ApiSecurity.buildXmlRequest writes it as a tag named getName holding
 * getValue.
 */
public class NameValuePair {

    private final String name;
    private final String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
