package com.android.wjh.data;

/**
 * One question and answer of the help centre.
 */
public class Bangzhu {
    private String qusetion;
    private String ans;

    public String getQusetion() {
        return qusetion;
    }

    public void setQusetion(String qusetion) {
        this.qusetion = qusetion;
    }

    public String getAns() {
        return ans;
    }

    public void setAns(String ans) {
        this.ans = ans;
    }
}
