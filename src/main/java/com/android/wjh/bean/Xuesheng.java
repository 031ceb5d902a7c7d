package com.android.wjh.bean;

/**
 * One child of a parent account (13020): the same student record as the 13027 one.
 */
public class Xuesheng extends DiscoverStudent {
}
