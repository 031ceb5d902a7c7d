package com.android.wjh.data;

/**
 * A province (label = id, value = name).
 */
public class ShengFen extends LabelValue {
}
