/*
 * Shows the user's own assets tab: a grid from Menu.getlist3() whose taps open balance, bank card,
 * savings, investment and settings screens. onCreateView inflates the layout, sets MenuMnuAdepter
 * over the list and calls reg(), which maps each position to an activity that open() starts
 * without extras.
 */
package com.android.wjh.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.wjh.R;
import com.android.wjh.activity.MyMessage.MyCardbankActivity;
import com.android.wjh.activity.accout.GongzibaoActivity;
import com.android.wjh.activity.licaichaoshi.WoDeTouZiActivity;
import com.android.wjh.activity.set.AccountBalanceActivity;
import com.android.wjh.activity.set.SetActivity;
import com.android.wjh.adpter.MenuMnuAdepter;
import com.android.wjh.data.Menu;

import java.util.List;

/**
 * 我的财富 tab of NewMenuActivity: the Menu.getlist3() grid of what the user holds, and 设置.
 */
public class MainTab04 extends Fragment {
    private View pur;
    private GridView menuGridView;
    private List<Menu> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pur = inflater.inflate(R.layout.view_maintab04, container, false);
        menuGridView = (GridView) pur.findViewById(R.id.maintab_grid);
        // The switch in reg() assumes this list has the order balance, card, savings, fixed-term,
        // settings; reorder both together.
        list = new Menu().getlist3();
        menuGridView.setAdapter(new MenuMnuAdepter(list, getActivity()));
        reg();
        return pur;
    }

    private void reg() {
        menuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Index 4 (设置) is the cell the logout test taps to reach SetActivity. Any index
                // past 4 falls through to default and opens nothing.
                switch (position) {
                    case 0: // 账户余额
                        open(AccountBalanceActivity.class);
                        break;
                    case 1: // 银行卡
                        open(MyCardbankActivity.class);
                        break;
                    case 2: // 活期宝
                        open(GongzibaoActivity.class);
                        break;
                    case 3: // 定期理财: the user's fixed-term investments
                        open(WoDeTouZiActivity.class);
                        break;
                    case 4: // 设置
                        open(SetActivity.class);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * This is a plain explicit Intent: the target screen gets no data from this tab.
     */
    private void open(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }
}
