/*
 * Supplies a fixed table of five gift-money options, each a GiftMoney holding an int amount and
 * two display strings. getList builds the table afresh on every call and never reads the fields of
 * the instance it is called on.
 */
package com.android.wjh.data;

import java.util.ArrayList;
import java.util.List;

public class GiftMoney {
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

    public List<GiftMoney> getList(){
        List<GiftMoney> list = new ArrayList<GiftMoney>();

        GiftMoney p = new GiftMoney();
        // In all five entries, money is 100 times the figure in monet1 (5000 with 50元), and monet2
        // is a little lower than monet1.
        p.setMoney(5000);
        p.setMonet1("50元");
        p.setMonet2("49.8元");
        list.add(p);

        // A new object is needed for each entry. Reusing p without new would fill every slot with
        // one object holding the 100000 values.
        p = new GiftMoney();
        p.setMoney(10000);
        p.setMonet1("100元");
        p.setMonet2("99.8元");
        list.add(p);


        p = new GiftMoney();
        p.setMoney(30000);
        p.setMonet1("300元");
        p.setMonet2("298.8元");
        list.add(p);

        p = new GiftMoney();
        p.setMoney(50000);
        p.setMonet1("500元");
        p.setMonet2("496.8元");
        list.add(p);

        p = new GiftMoney();
        p.setMoney(100000);
        p.setMonet1("1000元");
        p.setMonet2("990.8元");
        list.add(p);

        return list;
    }
}
