package com.android.wjh.data;

/**
 * One notice of NoticeResponse.
 */
public class Notice {
    private int item_code;
    private String item_date;
    private String item_name;
    private String item_type;

    public void setItem_code(int item_code) {
        this.item_code = item_code;
    }

    public void setItem_date(String item_date) {
        this.item_date = item_date;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }
}
