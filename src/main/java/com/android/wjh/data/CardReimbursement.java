package com.android.wjh.data;

import java.io.Serializable;

/**
 * A credit-card repayment choice (11009), passed on as a Serializable extra ("CARD").
 */
public class CardReimbursement implements Serializable {
    private static final long serialVersionUID = 1L;
    private String value;
    private String label;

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
