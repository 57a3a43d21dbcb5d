/*
 * Pairs a display label with any value; toString returns the label, so list widgets show it.
 */
package com.norvebex.clan.utils;

public class SpinnerItem {
    public Object value;
    public String label;

    public SpinnerItem(String label, Object value) {
        this.label = label;
        this.value = value;
    }

    @Override
    public String toString() {
        return label;
    }
}
