/*
 * Lists linked bank cards from Carddetails records. Each row shows the bank logo, the account
 * name, a fixed card-type label, a masked account number and an image for the card's authorisation
 * status. The list starts empty and is supplied through setClist, and getClist returns the same
 * list object the adapter reads. Rows reuse their views through a ViewHolder on the tag. Logos go
 * both through the shared ImageLoader, with the options built in the constructor, and through
 * AppContext.displayGeneralImg.
 */
package com.android.wjh.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.wjh.R;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.Carddetails;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class TongLianBack extends BaseAdapter {
	private List<Carddetails> clist = new ArrayList<Carddetails>();
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public TongLianBack(Context context) {
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().resetViewBeforeLoading(
				true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	public List<Carddetails> getClist() {
		return clist;
	}

	/**
	 * Replaces the list reference; a redraw needs notifyDataSetChanged.
	 */
	public void setClist(List<Carddetails> clist) {
		this.clist = clist;
	}

	@Override
	public int getCount() {
		// Logs the current size at debug level each time the list view asks for the count.
		Log.d("dddd", "" + clist.size());
		return clist.size();
	}

	@Override
	public Object getItem(int position) {
		return clist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.tonglian_items, null);
			/** 得到各个控件的对象 */

			vh.bankIma = (ImageView) convertView.findViewById(R.id.im_bank);
			vh.bankName = (TextView) convertView.findViewById(R.id.tv_bank);
			vh.bankCard = (TextView) convertView.findViewById(R.id.tv_bank_no);
			vh.banknum = (TextView) convertView.findViewById(R.id.tv_bankdddd);
			vh.bankauthStatus = (ImageView) convertView
					.findViewById(R.id.tv_bankauthStatus);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		Carddetails c = clist.get(position);
		imageLoader.displayImage(c.getBankLogoImageUrl(), vh.bankIma, options);
		AppContext.displayGeneralImg(c.getBankLogoImageUrl(), vh.bankIma);
		vh.bankName.setText(c.getAccountName());
		vh.bankCard.setText("储蓄卡");
		String bankStr = c.getAccountNo();
		// Numbers longer than eight characters keep their first four and last four characters,
		// with one asterisk for each hidden character: a 16-digit number shows 4 digits, 8
		// asterisks and 4 digits. Numbers of eight characters or fewer are shown in full.
		if (bankStr.length() > 8) {
			String mask = "";
			String isno4 = bankStr.substring(0, 4);
			String isno_4 = bankStr.substring(bankStr.length() - 4);
			int l = bankStr.length() - 8;
			for (int i = 0; i < l; i++) {
				mask += "*";
			}
			vh.banknum.setText(isno4 + mask + isno_4);
		} else {
			vh.banknum.setText(c.getAccountNo());
		}

		// N and Y each pick one of two drawables; any other status leaves the image view as it
		// was.
		if (c.getAuthStatus().equals("N")) {
			vh.bankauthStatus.setImageResource(R.drawable.kaitongzhifu);
		} else if (c.getAuthStatus().equals("Y")) {
			vh.bankauthStatus.setImageResource(R.drawable.kuaijiezhifu);
		}

		return convertView;
	}

	/** item和事件监听类 */
	class ViewHolder {
		TextView bankName;
		TextView bankCard;
		TextView banknum;
		ImageView bankIma;
		ImageView bankauthStatus;
	}

}
