/*
 * Carries four int totals between Android components as a Parcelable. writeToParcel writes them in
 * a fixed order, and CREATOR reads them back in that same order into a new Invest.
 */
package com.android.wjh.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Invest implements Parcelable {
    public int totalIncome;
    public int totalInvestment;
    public int outcome;
    public int unBalance;

    public int describeContents() {
        return 0;
    }

    /**
     * createFromParcel must read in exactly this write order. The four values are all plain ints,
     * so swapping two calls would mix them up without any error.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.totalIncome);
        parcel.writeInt(this.totalInvestment);
        parcel.writeInt(this.outcome);
        parcel.writeInt(this.unBalance);
    }

    public static final Parcelable.Creator<Invest> CREATOR
            = new Parcelable.Creator<Invest>() {
        public Invest createFromParcel(Parcel source) {
            Invest products = new Invest();

            products.totalIncome = source.readInt();
            products.totalInvestment = source.readInt();
            products.outcome = source.readInt();
            products.unBalance = source.readInt();

            return products;
        }

        public Invest[] newArray(int size) {
            return new Invest[size];
        }
    };
}
