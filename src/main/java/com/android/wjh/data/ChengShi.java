package com.android.wjh.data;

/**
 * A city (label = id, value = name).
 */
public class ChengShi extends LabelValue {
}
