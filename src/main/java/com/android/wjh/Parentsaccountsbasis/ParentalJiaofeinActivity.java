/*
 * Shows the parent payment screen as a ViewPager of four fragment pages with a
 * PagerSlidingTabStrip above it. onCreate loads the layout, then initView attaches a MyAdapter
 * built from the titles array to the pager and binds the tab strip to that pager, so the strip
 * takes its labels and page count from the adapter.
 */
package com.android.wjh.Parentsaccountsbasis;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.client.responses.ParenPaymentinFragment;
import com.android.wjh.util.PagerSlidingTabStrip;

/**
 * 家长缴费主页面
 */
public class ParentalJiaofeinActivity extends Title3Activity {
    private ParenAllcontributionsFragment Allfragment;
    private ParenNopaymentFragment Nopayfragment;
    private ParenCompletepaymentFragment Comfragment;
    private ParenPaymentinFragment PaymentinFragment;
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;


    /**
     * Tab labels in page order. The adapter's page count is this array's length, so a label with
     * no matching case in getItem gets a null fragment.
     */
    String[] titles =new String[] {"全部","未缴费","缴费中","已缴费"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_parental_jiaofein);
        initView();
    }

    private void initView() {
        setTittle("缴费项目");
        settext("");
        pager = (ViewPager) findViewById(R.id.pager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager.setAdapter(new MyAdapter(getSupportFragmentManager(),titles));
        tabs.setViewPager(pager);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public class MyAdapter extends FragmentPagerAdapter {
        String[] _titles;
        public MyAdapter(FragmentManager fm,String[] titles) {
            super(fm);
            _titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return _titles[position];
        }

        @Override
        public int getCount() {
            return _titles.length;
        }

        /**
         * Builds each page's fragment on first request and keeps it in an activity field, so a
         * later call for the same position returns the same instance. Position 0 gives the
         * all-contributions fragment, 1 the complete-payment one, 2 the no-payment one and 3 the
         * payment-in one. Any other position falls to default and returns null.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position){
                case 0:
                    if(Allfragment==null){
                        Allfragment = new ParenAllcontributionsFragment();
                    }
                        fragment = Allfragment;
                    break;
                case 1:
                    if(Comfragment==null){
                        Comfragment = new ParenCompletepaymentFragment();
                    }
                        fragment = Comfragment;
                    break;
                case 2:
                    if(Nopayfragment==null){
                        Nopayfragment = new ParenNopaymentFragment();
                    }
                        fragment = Nopayfragment;
                    break;
                case 3:
                    if(PaymentinFragment==null){
                        PaymentinFragment = new ParenPaymentinFragment();
                    }
                        fragment = PaymentinFragment;
                    break;

                default:
                    break;
            }

            return fragment;
        }
    }
}
