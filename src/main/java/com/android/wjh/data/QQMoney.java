/*
 * Describes one top-up option as an int plus two display labels; getList supplies a fixed table of
 * five options.
 */
package com.android.wjh.data;

import java.util.ArrayList;
import java.util.List;

public class QQMoney {
    /**
     * In every entry of getList, money is 100 times the number in monet1, e.g. 100000 for the 1000
     * entry.
     */
    private int money;
    /**
     * Unlike PhoneMoney, these labels carry unit text after the number, so they cannot be parsed
     * as numbers as they stand.
     */
    private String monet1;
    private String monet2;

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getMonet1() {
        return monet1;
    }

    public void setMonet1(String monet1) {
        this.monet1 = monet1;
    }

    public String getMonet2() {
        return monet2;
    }

    public void setMonet2(String monet2) {
        this.monet2 = monet2;
    }

    /**
     * Returns a new list on every call, in ascending order up to the 1000 entry, without reading
     * or changing this instance.
     */
    public List<QQMoney> getList() {
        List<QQMoney> list = new ArrayList<QQMoney>();
        QQMoney p = new QQMoney();
        p.setMoney(5000);
        p.setMonet1("50 Q币");
        p.setMonet2("49.8元");
        list.add(p);

        QQMoney p1 = new QQMoney();
        p1.setMoney(10000);
        p1.setMonet1("100 Q币");
        p1.setMonet2("99.8元");
        list.add(p1);

        QQMoney p2 = new QQMoney();
        p2.setMoney(20000);
        p2.setMonet1("200 Q币");
        p2.setMonet2("198.8元");
        list.add(p2);


        QQMoney p3 = new QQMoney();
        p3.setMoney(50000);
        p3.setMonet1("500 Q币");
        p3.setMonet2("496.8元");
        list.add(p3);

        QQMoney p4 = new QQMoney();
        p4.setMoney(100000);
        p4.setMonet1("1000 Q币");
        p4.setMonet2("990.8元");
        list.add(p4);

        return list;
    }

}
