/*
 * Holds one product's fields; each setter stores its argument as given and each getter returns it,
 * with no checks or conversion, so null text or a negative price passes through unchanged.
 */
package com.android.wjh.data;

/**
 * One phone recharge or data product of GetPhoneHomeResponse. Prices are in fen; props is
 * the data tier, empty for plain credit.
 */
public class Chongzhi {
    /**
     * Kept with salePrice as whole fen in an int, so a price of 30.00 yuan is held as 3000.
     */
    private int costPrice;//成本价
    /**
     * Unlike the two prices, the face value stays text, so it must be parsed before any
     * arithmetic.
     */
    private String faceValue;//面值
    private String memo;//归属地
    private String productId;
    private String productName;
    private int salePrice;//售价
    private String props;//档次

    public int getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(int costPrice) {
        this.costPrice = costPrice;
    }

    public String getFaceValue() {
        return faceValue;
    }

    public void setFaceValue(String faceValue) {
        this.faceValue = faceValue;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(int salePrice) {
        this.salePrice = salePrice;
    }

    public String getProps() {
        return props;
    }

    public void setProps(String props) {
        this.props = props;
    }
}
