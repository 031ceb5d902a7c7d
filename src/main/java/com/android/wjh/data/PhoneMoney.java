/*
 * Describes one top-up amount option as an int plus two display strings; getList supplies a fixed
 * table of four options.
 */
package com.android.wjh.data;

import java.util.ArrayList;
import java.util.List;

public class PhoneMoney {
    /**
     * In every entry built by getList, money is 100 times the number in monet1, e.g. 5000 for
     * "50".
     */
    private int money;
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
     * Builds a new list on every call from hard-coded values, in ascending order 50, 100, 200,
     * 500. It never reads or changes this instance, so callers may edit the result freely.
     */
    public List<PhoneMoney> getList() {
        List<PhoneMoney> list = new ArrayList<PhoneMoney>();
        PhoneMoney p = new PhoneMoney();
        p.setMoney(5000);
        p.setMonet1("50");
        p.setMonet2("49.8");
        list.add(p);

        PhoneMoney p1 = new PhoneMoney();
        p1.setMoney(10000);
        p1.setMonet1("100");
        p1.setMonet2("99.8");
        list.add(p1);

        PhoneMoney p2 = new PhoneMoney();
        p2.setMoney(20000);
        p2.setMonet1("200");
        p2.setMonet2("198.8");
        list.add(p2);


        PhoneMoney p3 = new PhoneMoney();
        p3.setMoney(50000);
        p3.setMonet1("500");
        p3.setMonet2("496.8");
        list.add(p3);



        return list;
    }

}
