/*
 * Lets a host activity be told which fragment currently handles back presses.
 */
package com.android.wjh.activity.licaichaoshi;

public interface BackHandledInterface{
	
	 /*
     * 把当前的Fragment传回Activity
     */
    public abstract void setSelectedFragment(BackHandledFragment selectedFragment);
}
