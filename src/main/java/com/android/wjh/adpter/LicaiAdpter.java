/*
 * Drives a RecyclerView of products handed in with setProducts, each row built from
 * licai_listview_item and bound from a Products record. onBindViewHolder fills the name, company,
 * a rate and start point divided by 100, the cycle in days and a status badge chosen by flag, then
 * asks the shared ImageLoader to fetch the product picture from Client.ImageUrl. The three number
 * views use an Arial typeface read from assets once in the constructor. Row clicks go through
 * ViewHolder to the MyItemClickListener last passed to setOnItemClickListener.
 */
package com.android.wjh.adpter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.wjh.R;
import com.android.wjh.client.Client;
import com.android.wjh.data.Products;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.DecimalFormat;
import java.util.List;

public class LicaiAdpter extends RecyclerView.Adapter<LicaiAdpter.ViewHolder> {

	private Context context;
	/**
	 * Null until setProducts runs; getItemCount and onBindViewHolder read it directly, so it must
	 * be set before the adapter is attached to a RecyclerView.
	 */
	private List<Products> products;
	private AssetManager mgr;  
	private  Typeface tf;  
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private MyItemClickListener mListener;
	
	public LicaiAdpter(Context ctx){
		this.context = ctx;
		mgr = context.getAssets();//得到AssetManager  
	    // Loaded once and shared by every bound row; createFromAsset throws if fonts/Arial.ttf is
	    // not among the assets.
	    tf= Typeface.createFromAsset(mgr, "fonts/Arial.ttf");//根据路径得到Typeface 
	    
	    imageLoader = ImageLoader.getInstance();
	    // Shared display settings: the logo drawable is shown when the URL is empty or loading
	    // fails, the view is cleared before each load so a recycled row does not keep the previous
	    // picture, and images are cached on disc, scaled exactly and decoded as RGB_565 with a 300
	    // ms fade-in.
	    options = new DisplayImageOptions.Builder()
	    .showImageForEmptyUri(R.drawable.logo)
	    .showImageOnFail(R.drawable.logo)
	    .resetViewBeforeLoading(true)
	    .cacheOnDisc(true)
	    .imageScaleType(ImageScaleType.EXACTLY)
	    .bitmapConfig(Bitmap.Config.RGB_565)
	    .considerExifParams(true)
	    .displayer(new FadeInBitmapDisplayer(300))
	    .build();
	}
	
	public List<Products> getProducts() {
		return products;
	}
	public void setProducts(List<Products> products) {
		this.products = products;
	}
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = View.inflate(parent.getContext(), R.layout.licai_listview_item, null);
		ViewHolder holder = new ViewHolder(view);
		return holder;
	}
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		Products product = products.get(position);
		String productCode = product.productCode;
		String productName = product.productName;
		String companyName = product.companyName;
		String flag = product.flag;
		String proImgValue = product.proImg;
		// Keeps the text after the last "/upload/product/": "a/upload/product/b.jpg" gives
		// "b.jpg". Without the marker the whole path is kept, and a path ending in the marker
		// gives the part before it, because split drops trailing empty strings.
		String[] newstr = proImgValue.split("/upload/product/");
		String proimg = null;
		for (int i = 0; i < newstr.length; i++) {
			proimg= newstr[i];
		}
		DecimalFormat df=new DecimalFormat("0.00");
		// The rate is stored multiplied by 100: "1250" becomes 12.5 and shows as "12.50";
		// startPoint is scaled and formatted the same way.
		double d=Double.parseDouble(product.rate)/100;
		String rate=df.format(d);
		String cycle= product.cycle;
		d=Double.parseDouble(product.startPoint+"")/100;
		String startPoint=df.format(d);
		
		// Flags "03", "04" and "05" get the licai_jieshu badge and every other flag the licai_hot
		// one; a null flag throws NullPointerException here.
		if(flag.equals("03")||flag.equals("04")||flag.equals("05")){
			holder.licai_listview_item_flag.setImageResource(R.drawable.licai_jieshu);
			holder.licai_listview_item_flag.invalidate();
		}else{
			holder.licai_listview_item_flag.setImageResource(R.drawable.licai_hot);
			holder.licai_listview_item_flag.invalidate();
		}
		
		holder.licai_listview_item_title.setText(productName);
		holder.licai_listview_item_description.setText(companyName);
		
		holder.licai_listview_item_imageview.setVisibility(View.VISIBLE);
		holder.licai_listview_item_relativelayout.setVisibility(View.VISIBLE);
		holder.licai_listview_item_shouyilvdes.setText("年化收益率（%）");
		holder.licai_listview_item_shouyilv.setText(rate);
		holder.licai_listview_item_qixiandes.setText("期限（天）");
		holder.licai_listview_item_qixian.setText(cycle);
		holder.licai_listview_item_qidian.setText(startPoint);
		
		holder.licai_listview_item_shouyilv.setTypeface(tf);
		holder.licai_listview_item_qixian.setTypeface(tf);
		holder.licai_listview_item_qidian.setTypeface(tf);
		
		// The extracted file name is appended to Client.ImageUrl followed by "&type=proimge".
		String url = Client.ImageUrl+proimg+"&type=proimge";
		imageLoader.displayImage(url, holder.licai_listview_item_pic, options, new SimpleImageLoadingListener(){

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
				switch (failReason.getType()) {  
				    default:  
				        break;  
				}  
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
			}
			
		});
		
	}

	@Override
	public int getItemCount() {
		return products.size();
	}

	
	public class ViewHolder extends RecyclerView.ViewHolder{
		
		ImageView licai_listview_item_pic;
		ImageView licai_listview_item_flag;
		TextView licai_listview_item_title;
		TextView licai_listview_item_description;
		TextView licai_listview_item_shouyilv;
		TextView licai_listview_item_shouyilvdes;
		TextView licai_listview_item_qixian;
		TextView licai_listview_item_qixiandes;
		TextView licai_listview_item_qidian;
		TextView licai_listview_item_qidiandes;
		ImageView licai_listview_item_imageview;
		RelativeLayout licai_listview_item_relativelayout;
		
		public ViewHolder(final View itemView) {
			super(itemView);
			licai_listview_item_pic = (ImageView) itemView.findViewById(R.id.licai_listview_item_pic);
			licai_listview_item_flag = (ImageView) itemView.findViewById(R.id.licai_listview_item_flag);
			licai_listview_item_title = (TextView) itemView.findViewById(R.id.licai_listview_item_title);
			licai_listview_item_description = (TextView) itemView.findViewById(R.id.licai_listview_item_description);
			licai_listview_item_shouyilv = (TextView) itemView.findViewById(R.id.licai_listview_item_shouyilv);
			licai_listview_item_shouyilvdes = (TextView) itemView.findViewById(R.id.licai_listview_item_shouyilvdes);
			licai_listview_item_qixian = (TextView) itemView.findViewById(R.id.licai_listview_item_qixian);
			licai_listview_item_qixiandes = (TextView) itemView.findViewById(R.id.licai_listview_item_qixiandes);
			licai_listview_item_qidian = (TextView) itemView.findViewById(R.id.licai_listview_item_qidian);
			licai_listview_item_qidiandes = (TextView) itemView.findViewById(R.id.licai_listview_item_qidiandes);
			licai_listview_item_imageview = (ImageView) itemView.findViewById(R.id.licai_listview_item_imageview);
			licai_listview_item_relativelayout = (RelativeLayout) itemView.findViewById(R.id.licai_listview_item_relativelayout);
			
			//为ItemView设置监听器
			itemView.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					if (mListener != null) {			
						// getPosition is read at click time, so the index follows the row's
						// current place; mListener is also read then, so a listener set after the
						// holders exist still receives clicks.
						mListener.onItemClick(itemView, getPosition());
					}						
				}
			});			
		}
	}

	/**
	 * Callback for row taps; postion is the row's index in the products list.
	 */
	public static interface MyItemClickListener {
		public void onItemClick(View view, int postion);
	}

	/**
	 * Replaces any earlier listener; passing null turns row clicks into no-ops.
	 */
	public void setOnItemClickListener(MyItemClickListener listener) {
		this.mListener = listener;
	}
	
}
