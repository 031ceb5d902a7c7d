package com.android.wjh.data;

/**
 * One recharge product (Q coins, game cards, coupons): the fields of Chongzhi, with a label and value.
 */
public class OfeiInfo extends Chongzhi {
    private String value;
    private String label;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
