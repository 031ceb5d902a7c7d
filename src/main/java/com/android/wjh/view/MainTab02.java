/*
 * Builds the wealth tab's own four-entry grid and opens the product or holdings screen for a
 * tapped entry. onCreateView inflates the layout, takes the list from getList(), hands it to
 * MenuMnuAdepter and then calls reg(), whose switch maps the tapped index to an activity that
 * open() starts with a bare Intent. The list and the switch live in this one class, so a change to
 * either must be made to both.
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

import com.android.wjh.AssetAnalysisActivity;
import com.android.wjh.DingQiBaoActivity;
import com.android.wjh.R;
import com.android.wjh.activity.accout.GongzibaoActivity;
import com.android.wjh.activity.licaichaoshi.WoDeTouZiActivity;
import com.android.wjh.adpter.MenuMnuAdepter;
import com.android.wjh.data.Menu;

import java.util.ArrayList;
import java.util.List;

/**
 * 理财超市 tab of NewMenuActivity: the wealth products (活期宝, 定期理财) and the user's holdings
 * (我的投资, 资产分析).
 */
public class MainTab02 extends Fragment {
    private View pur;
    private GridView menuGridView;
    private List<Menu> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pur = inflater.inflate(R.layout.view_maintab02, container, false);
        menuGridView = (GridView) pur.findViewById(R.id.maintab_grid);
        list = getList();
        menuGridView.setAdapter(new MenuMnuAdepter(list, getActivity()));
        reg();
        return pur;
    }

    /**
     * The order here is the order of the cases in reg().
     */
    private List<Menu> getList() {
        // Each entry gets a fresh Menu before its setters run. If m were reused, the list would
        // hold four references to one object, and all four cells would show the last values set,
        // 资产分析.
        List<Menu> list = new ArrayList<Menu>();
        Menu m = new Menu();
        m.setDrawable(R.drawable.wealth_sort_huoqibao);
        m.setName("活期宝");
        list.add(m);

        m = new Menu();
        m.setDrawable(R.drawable.wealth_sort_dingqi);
        m.setName("定期理财");
        list.add(m);

        m = new Menu();
        m.setDrawable(R.drawable.licai_jixi);
        m.setName("我的投资");
        list.add(m);

        m = new Menu();
        m.setDrawable(R.drawable.state_accountbalance);
        m.setName("资产分析");
        list.add(m);
        return list;
    }

    private void reg() {
        menuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getList() returns exactly four entries, so positions 0 to 3 cover every cell.
                // default only matters if the list grows without a matching case.
                switch (position) {
                    case 0: // 活期宝
                        open(GongzibaoActivity.class);
                        break;
                    case 1: // 定期理财
                        open(DingQiBaoActivity.class);
                        break;
                    case 2: // 我的投资
                        open(WoDeTouZiActivity.class);
                        break;
                    case 3: // 资产分析
                        open(AssetAnalysisActivity.class);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * startActivity here goes through the fragment, with getActivity() as the Intent's context; no
     * extras are added.
     */
    private void open(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }
}
