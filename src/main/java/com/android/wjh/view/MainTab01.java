/*
 * Shows the home tab's menu grid and turns a tap into the screen for that entry. onCreateView
 * inflates the layout, fills the GridView from Menu.getList() through MenuMnuAdepter, then calls
 * reg(). The listener that reg() installs maps the tapped position to an activity class, and
 * open() starts that class with a plain explicit Intent. Because the switch works on indexes, its
 * cases must stay aligned with the list's order.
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

import com.android.wjh.DingQiBaoActivity;
import com.android.wjh.R;
import com.android.wjh.activity.accout.BankListActivity;
import com.android.wjh.activity.accout.GongZhiChaXunActivity;
import com.android.wjh.activity.accout.GongzibaoActivity;
import com.android.wjh.activity.accout.TransferAccountsActivity;
import com.android.wjh.activity.recharge.CardReimbursementActivity;
import com.android.wjh.activity.recharge.PhoneRechageActivity;
import com.android.wjh.activity.sdm.ShengFenActivity;
import com.android.wjh.activity.tixian.ChongzhiActivity;
import com.android.wjh.adpter.MenuMnuAdepter;
import com.android.wjh.data.Menu;

import java.util.List;

/**
 * 首页 tab of NewMenuActivity: the Menu.getList() grid. Each entry opens its screen; the order of
 * the cases follows the order of the list.
 */
public class MainTab01 extends Fragment {
    private View pur;
    private GridView menuGridView;
    private List<Menu> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container; a view that already has a parent cannot be added again.
        pur = inflater.inflate(R.layout.view_maintab01, container, false);
        menuGridView = (GridView) pur.findViewById(R.id.maintab_grid);
        list = new Menu().getList();
        menuGridView.setAdapter(new MenuMnuAdepter(list, getActivity()));
        // reg() must follow the findViewById above, since it installs the listener on menuGridView
        // and would hit a null field before it.
        reg();
        return pur;
    }

    private void reg() {
        menuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the cell's index in list: tapping the third cell gives 2 and opens
                // the card list. Indexes above 8 reach default and nothing opens.
                switch (position) {
                    case 0: // 工资查询
                        open(GongZhiChaXunActivity.class);
                        break;
                    case 1: // 账户充值
                        open(ChongzhiActivity.class);
                        break;
                    case 2: // 提现: pick a card first, the card list then opens TixianActivity with it
                        open(BankListActivity.class);
                        break;
                    case 3: // 活期宝
                        open(GongzibaoActivity.class);
                        break;
                    case 4: // 定期理财
                        open(DingQiBaoActivity.class);
                        break;
                    case 5: // 转账
                        open(TransferAccountsActivity.class);
                        break;
                    case 6: // 生活缴费: province -> city -> SDMActivity
                        open(ShengFenActivity.class);
                        break;
                    case 7: // 信用卡还款
                        open(CardReimbursementActivity.class);
                        break;
                    case 8: // 话费充值
                        open(PhoneRechageActivity.class);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The Intent carries no extras, so every screen opened from this tab starts without input from
     * it.
     */
    private void open(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }
}
