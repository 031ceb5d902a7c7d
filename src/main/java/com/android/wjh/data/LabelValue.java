package com.android.wjh.data;

/**
 * A label/value pair of the life-payment lists (11057, 11058, 11059, 11060); type is
 * only sent by some of them.
 */
public class LabelValue {
    private String label;
    private String value;
    private String type;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
