package com.android.wjh.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One wealth product or investment of ProductsResponse (06002, 06008, 07003). The fields are read
 * and written directly. Passed between screens through a Parcel under "Products".
 */
public class Products implements Parcelable {
    public String companyName;
    public String productName;
    public String productCode;
    public String amount;
    public String cycle;//周期
    public String rate;//年化收益率
    public int fee;
    public String end_time;
    public String buy_time;
    public String flag;//订单状态
    public String proImg;
    public int startPoint;//起投点（分）
    public String redemption_time;

    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in createFromParcel.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.companyName);
        parcel.writeString(this.productName);
        parcel.writeString(this.productCode);
        parcel.writeString(this.amount);
        parcel.writeString(this.cycle);
        parcel.writeString(this.rate);
        parcel.writeInt(this.fee);
        parcel.writeString(this.end_time);
        parcel.writeString(this.buy_time);
        parcel.writeString(this.flag);
        parcel.writeString(this.proImg);
        parcel.writeInt(this.startPoint);
        parcel.writeString(this.redemption_time);
    }

    public static final Parcelable.Creator<Products> CREATOR
            = new Parcelable.Creator<Products>() {
        public Products createFromParcel(Parcel source) {
            Products products = new Products();

            products.companyName = source.readString();
            products.productName = source.readString();
            products.productCode = source.readString();
            products.amount = source.readString();
            products.cycle = source.readString();
            products.rate = source.readString();
            products.fee = source.readInt();
            products.end_time = source.readString();
            products.buy_time = source.readString();
            products.flag = source.readString();
            products.proImg = source.readString();
            products.startPoint = source.readInt();
            products.redemption_time = source.readString();

            return products;
        }

        public Products[] newArray(int size) {
            return new Products[size];
        }
    };
}
