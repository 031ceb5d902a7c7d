/*
 * Holds one amount option as an int value with two text labels. getList can be called on any
 * instance; it ignores that instance's fields and builds a new fixed list of four options.
 */
package com.android.wjh.data;

import java.util.ArrayList;
import java.util.List;

public class XiechengMoney {
 private String monet1;
private int money;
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
public List<XiechengMoney> getList(){
	List<XiechengMoney> list =new  ArrayList<XiechengMoney>();
	XiechengMoney Money =new XiechengMoney();
	// Each int amount is 100 times the number in its label: 10000 pairs with "100元" and 500000
	// with "5000元". monet2 is never set here, so it stays null on every entry.
	Money.setMoney(10000);
	Money.setMonet1("100元");
	list.add(Money);
	
	XiechengMoney Money1 =new XiechengMoney();
	Money1.setMoney(50000);
	Money1.setMonet1("500元");
	list.add(Money1);
	
	XiechengMoney Money2 =new XiechengMoney();
	Money2.setMoney(100000);
	Money2.setMonet1("1000元");
	list.add(Money2);
	
	XiechengMoney Money3 =new XiechengMoney();
	Money3.setMoney(500000);
	Money3.setMonet1("5000元");
	list.add(Money3);
	return list;
}
}
