package com.android.wjh.data;

/**
 * One entry of a base-data list (08001), such as a security question: itemCode is its id,
 * itemName its text.
 */
public class BaseInfo {
    private int itemCode;
    private String itemName;

    public int getItemCode() {
        return itemCode;
    }

    public void setItemCode(int itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
