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
import com.android.wjh.activity.gamerecharg.YouXiChongZhi;
import com.android.wjh.activity.ghkd.GhkdActivity;
import com.android.wjh.activity.privilege.DangdangActivity;
import com.android.wjh.activity.privilege.YamaxunActivity;
import com.android.wjh.activity.privilege.YihaodianActivity;
import com.android.wjh.activity.privilege.ZhifubaoActivity;
import com.android.wjh.activity.recharge.PhoneRechageActivity;
import com.android.wjh.activity.recharge.QQRechageActivity;
import com.android.wjh.activity.sdm.ShengFenActivity;
import com.android.wjh.adpter.MenuMnuAdepter;
import com.android.wjh.data.Menu;

import java.util.List;

/**
 * 员工特权 tab of NewMenuActivity: the Menu.getList1() grid of life payments and cards. Cards with
 * a screen of their own (一号店, 亚马逊, 当当) open it; the other cards and 支付宝充值 open the
 * coupon screen ZhifubaoActivity for that product.
 */
public class MainTab03 extends Fragment {
    private View pur;
    private GridView menuGridView;
    private List<Menu> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pur = inflater.inflate(R.layout.view_maintab03, container, false);
        menuGridView = (GridView) pur.findViewById(R.id.maintab_grid);
        list = new Menu().getList1();
        menuGridView.setAdapter(new MenuMnuAdepter(list, getActivity()));
        reg();
        return pur;
    }

    private void reg() {
        menuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0: // 手机充值
                        open(PhoneRechageActivity.class);
                        break;
                    case 1: // 水电煤: province -> city -> SDMActivity
                        open(ShengFenActivity.class);
                        break;
                    case 2: // 固话宽带
                        open(GhkdActivity.class);
                        break;
                    case 3: // Q币充值
                        open(QQRechageActivity.class);
                        break;
                    case 4: // 游戏充值
                        open(YouXiChongZhi.class);
                        break;
                    case 6: // 一号店礼品卡
                        open(YihaodianActivity.class);
                        break;
                    case 8: // 亚马逊卡
                        open(YamaxunActivity.class);
                        break;
                    case 13: // 当当礼品卡
                        open(DangdangActivity.class);
                        break;
                    default: // 京东E卡, 苏宁, 携程, 国美, 唯品会, 中粮, 支付宝充值
                        openCoupon(list.get(position).getName());
                        break;
                }
            }
        });
    }

    private void open(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    /**
     * ZhifubaoActivity reads productId (its 11051 face-value query), productCardName (its title)
     * and detailImageUrl (none here). The entry's name is the product id.
     */
    private void openCoupon(String name) {
        Intent intent = new Intent(getActivity(), ZhifubaoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("productId", name);
        bundle.putString("productCardName", name);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
