/*
 * Builds the item lists for several icon-and-label menu grids. Each getter creates a new ArrayList
 * of fresh Menu objects and gives each one a drawable resource id, a label and an intent target.
 * The four lists differ in length and content, but some drawables are shared between them. Every
 * entry built here has its intent target set to null, so getIntentName returns null for all of
 * them. The lists are rebuilt on each call, so changing one returned list does not affect later
 * calls.
 */
package com.android.wjh.data;

import com.android.wjh.R;

import java.util.ArrayList;
import java.util.List;

public class Menu {
    private String name;
    /**
     * Holds an Android drawable resource id from R. It stays 0 when setDrawable is never called,
     * as in the last entry of getlist2.
     */
    private int drawable;
    /**
     * Declared as Class<Object>, so any class literal other than Object.class needs an unchecked
     * cast before it can be stored here. Every list in this class leaves it null.
     */
    private Class<Object> intentName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public Class<Object> getIntentName() {

        return intentName;
    }

    public void setIntentName(Class<Object> intentName) {
        this.intentName = intentName;
    }

    /**
     * Returns nine entries. The 活期宝 and 定期理财 items use the same drawables and labels as in
     * getlist3.
     */
    public List<Menu> getList() {
        List<Menu> list = new ArrayList<>();

        Menu m = new Menu();
        m.setDrawable(R.drawable.ic_chongzhi);
        m.setIntentName(null);
        m.setName("工资查询");
        list.add(m);

        // A new Menu is required for each entry. Reusing m without new would put one shared object
        // in every slot, and all of them would end with the last label.
        m = new Menu();
        m.setDrawable(R.drawable.chongzhi);
        m.setIntentName(null);
        m.setName("账户充值");
        list.add(m);

        m = new Menu();
        m.setDrawable(R.drawable.state_withdrawal);
        m.setIntentName(null);
        m.setName("提现");
        list.add(m);

        m = new Menu();
        m.setDrawable(R.drawable.wealth_sort_huoqibao);
        m.setIntentName(null);
        m.setName("活期宝");
        list.add(m);

        m = new Menu();
        m.setDrawable(R.drawable.wealth_sort_dingqi);
        m.setIntentName(null);
        m.setName("定期理财");
        list.add(m);

        m = new Menu();
        m.setDrawable(R.drawable.state_transfer);
        m.setIntentName(null);
        m.setName("转账");
        list.add(m);

        m = new Menu();
        m.setDrawable(R.drawable.shuidianmei);
        m.setIntentName(null);
        m.setName("生活缴费");
        list.add(m);

        m = new Menu();
        m.setDrawable(R.drawable.huangxinyongka);
        m.setIntentName(null);
        m.setName("信用卡还款");
        list.add(m);

        m = new Menu();
        m.setDrawable(R.drawable.shoujichongzhi);
        m.setIntentName(null);
        m.setName("话费充值");
        list.add(m);
        return list;
    }

    /**
     * Returns fifteen entries, the longest of these lists. Its first, fourth and fifth entries
     * match the first, fourth and fifth of getlist2 in both icon and label.
     */
    public List<Menu> getList1() {
        List<Menu> list = new ArrayList<Menu>();
        Menu m = new Menu();
        m.setDrawable(R.drawable.shoujichongzhi);
        m.setIntentName(null);
        m.setName("手机充值");
        list.add(m);

        // The shuidianmei icon is labelled 水电煤 here but 生活缴费 in getList and getlist2, so the
        // drawable alone does not identify an item.
        m = new Menu();
        m.setDrawable(R.drawable.shuidianmei);
        m.setIntentName(null);
        m.setName("水电煤");
        list.add(m);

        m = new Menu();
        m.setDrawable(R.drawable.dianhua);
        m.setIntentName(null);
        m.setName("固话宽带");
        list.add(m);

        m = new Menu();
        m.setDrawable(R.drawable.qq);
        m.setIntentName(null);
        m.setName("Q币充值");
        list.add(m);

        m = new Menu();
        m.setDrawable(R.drawable.youxi);
        m.setIntentName(null);
        m.setName("游戏充值");
        list.add(m);

        m = new Menu();
        m.setDrawable(R.drawable.jingdong);
        m.setIntentName(null);
        m.setName("京东E卡");
        list.add(m);

        m = new Menu();
        m.setDrawable(R.drawable.yihaodian);
        m.setIntentName(null);
        m.setName("一号店礼品卡");
        list.add(m);

        m = new Menu();
        m.setDrawable(R.drawable.suning);
        m.setIntentName(null);
        m.setName("苏宁礼品卡");
        list.add(m);

        m = new Menu();
        m.setDrawable(R.drawable.yamaxun);
        m.setIntentName(null);
        m.setName("亚马逊卡");
        list.add(m);

        m = new Menu();
        m.setDrawable(R.drawable.xiecheng);
        m.setIntentName(null);
        m.setName("携程礼品卡");
        list.add(m);

        m = new Menu();
        m.setDrawable(R.drawable.guomei);
        m.setIntentName(null);
        m.setName("国美红\u52b5卡");
        list.add(m);

        m = new Menu();
        m.setDrawable(R.drawable.weipinhui);
        m.setIntentName(null);
        m.setName("唯品会卡");
        list.add(m);

        m = new Menu();
        m.setDrawable(R.drawable.zhongniang);
        m.setIntentName(null);
        m.setName("中粮我买卡");
        list.add(m);

        m = new Menu();
        m.setDrawable(R.drawable.dangdang);
        m.setIntentName(null);
        m.setName("当当礼品卡");
        list.add(m);


        m = new Menu();
        m.setDrawable(R.drawable.zhifubao);
        m.setIntentName(null);
        m.setName("支付宝充值");
        list.add(m);

        return list;
    }

    /**
     * Returns six entries: five real items followed by a blank one.
     */
    public List<Menu> getlist2() {
        List<Menu> list = new ArrayList<Menu>();
        Menu m = new Menu();
        m.setDrawable(R.drawable.shoujichongzhi);
        m.setIntentName(null);
        m.setName("手机充值");
        list.add(m);

        m = new Menu();
        m.setDrawable(R.drawable.shuidianmei);
        m.setIntentName(null);
        m.setName("生活缴费");
        list.add(m);

        m = new Menu();
        m.setDrawable(R.drawable.huangxinyongka);
        m.setIntentName(null);
        m.setName("信用卡还款");
        list.add(m);

        m = new Menu();
        m.setDrawable(R.drawable.qq);
        m.setIntentName(null);
        m.setName("Q币充值");
        list.add(m);

        m = new Menu();
        m.setDrawable(R.drawable.youxi);
        m.setIntentName(null);
        m.setName("游戏充值");
        list.add(m);

        // This entry sets no drawable and an empty name. For it, getDrawable returns 0 and getName
        // returns an empty string.
        m = new Menu();
        m.setIntentName(null);
        m.setName("");
        list.add(m);

        return list;
    }

    /**
     * Five entries, each with its own icon.
     */
    public List<Menu> getlist3() {
        List<Menu> list = new ArrayList<Menu>();
        Menu m = new Menu();
        // This is index 0. The order of the add calls fixes each item's position in the returned
        // list.
        m.setDrawable(R.drawable.state_accountbalance);
        m.setIntentName(null);
        m.setName("账户余额");
        list.add(m);

        m = new Menu();
        m.setDrawable(R.drawable.wealth_sort_bank_card);
        m.setIntentName(null);
        m.setName("银行卡");
        list.add(m);

        m = new Menu();
        m.setDrawable(R.drawable.wealth_sort_huoqibao);
        m.setIntentName(null);
        m.setName("活期宝");
        list.add(m);

        m = new Menu();
        m.setDrawable(R.drawable.wealth_sort_dingqi);
        m.setIntentName(null);
        m.setName("定期理财");
        list.add(m);

        m = new Menu();
        m.setDrawable(R.drawable.wealth_sort_set);
        m.setIntentName(null);
        m.setName("设置");
        list.add(m);

        return list;
    }

}
