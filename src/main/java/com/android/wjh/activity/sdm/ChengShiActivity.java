/*
 * Lets the user pick a city in the province named by the "lable" extra and hands the choice to
 * SDMActivity together with that province's label and value. The city list is requested from the
 * server in onResume, only while no reply list has arrived and only when a province label exists.
 * The reply, delivered through receiveListener, is written to the local city table, appended to
 * provinces and shown through the handler. Typing in the search box reloads the table and narrows
 * both provinces and the shown names to matches. A tap maps the row position into provinces, fills
 * a bundle, starts SDMActivity and finishes this screen.
 */
package com.android.wjh.activity.sdm;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.FailResponse;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.ChengShiRequest;
import com.android.wjh.client.request.ChengShiResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.ChengShi;
import com.android.wjh.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class ChengShiActivity extends Activity {
	private ArrayAdapter<String> adapter;
	private TextView tv_titlename;

	/**
	 * Message codes that handler reads from arg1 to choose between a toast and a list refresh.
	 */
	private  final  int FAIL=-1;
	private  final  int LINK_FAIL=0;
	private  final  int LOGIN_MSG=1234;
	SQLiteDatabase db=null;
	
	private ImageView back;
	private EditText edit_search;
	private ListView listview;
	private List<String> newlist=new ArrayList<String>();
	
	private Client     client;

	private AppContext ac;
	

	private List<String>data=new ArrayList<String>();
	private List<ChengShi> list;
	
	private List<City> provinces = new ArrayList<City>();
	/**
	 * The helper takes this activity as its context at field initialisation; the database itself
	 * is opened only in onCreate and stays open until onDestroy closes it.
	 */
	private CityDb database = new CityDb(this);
	
	private String lable;
	private String value;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_city);
		
		ac=AppContext.getInstance();
		client =new Client();
		
        back =(ImageView)findViewById(R.id.title_back);
		
		tv_titlename=(TextView)findViewById(R.id.tv_titlename);
		tv_titlename.setText("城市查询");
		
		// value is read only when lable is present, so without a label both stay null and
		// ChengshiRequest sends nothing.
		if(getIntent().getStringExtra("lable")!=null){
			lable=getIntent().getStringExtra("lable");
			value=getIntent().getStringExtra("value");
		}
		
		
		inint();
		reg();
		
		
		// db has to be open before any reply arrives, because onReceiveResponse deletes and
		// inserts through it; the request is sent from onResume, which runs after onCreate.
		db=database.getReadableDatabase();
		
		// On a fresh start provinces is still the empty list from its initializer, so this loop
		// adds no rows; the list is filled once the server reply is handled.
		for(int i=0;i<provinces.size();i++){
			if(provinces.get(i).getChinese().equals("")||provinces.get(i).getChinese()==null){
				
			}else{
				data.add(provinces.get(i).getChinese());

				listview.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,data));

			}
		}
	}

	private void reg() {
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				Intent in=new Intent(ChengShiActivity.this,SDMActivity.class);
				Bundle bundle=new Bundle();
				
			 	// provinces holds the cities the list shows, in the same order.
			 	City cs = provinces.get(position);
				
			 	String Clable=cs.getLabel();
			 	String Cvalue=cs.getChinese();
			 	
			 	bundle.putString("Clable",	Clable);
			 	bundle.putString("CityCvalue",	Cvalue );
			 	bundle.putString("lable",	lable);
			 	bundle.putString("value",	value);
			 	
			 	in.putExtras(bundle);
			 	 	
			 	startActivity(in);
				
			 	// Finishing takes the picker off the back stack, so pressing back in SDMActivity
			 	// does not return here.
			 	ChengShiActivity.this.finish();
			 	
			 	Log.d("111111",Clable+"==="+Cvalue+"=="+lable+"=="+value);
			}
		});

		edit_search.addTextChangedListener(new TextWatcher_Enum());

		findViewListener();
		
	}

	
	 @Override
	protected void onResume() {
		 super.onResume();
		client.addOnReceiveListener(receiveListener);
		// list stays null until a successful city reply, so resuming after that reuses the stored
		// rows instead of requesting again.
		if (list == null) {
			ChengshiRequest();
		}
	}
	@Override
	protected void onPause() {
		// Detaching here pairs with the attach in onResume, so the client keeps no listener for a
		// paused screen.
		super.onPause();
		client.removeOnReceiveListener(receiveListener);	
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (db != null) {
			db.close();
		}
	}

	private void inint() {
		listview = (ListView) findViewById(R.id.listview);
		edit_search = (EditText) findViewById(R.id.et_searchbox);

		tv_titlename = (TextView) findViewById(R.id.tv_titlename);
		tv_titlename.setText("城市查询");
		edit_search.setHint("输入城市（中文/拼音)");
	}
	
	/**
	 * UI work is routed through handler, created with the activity on the main thread, so the
	 * client callback can report results from any thread.
	 */
	private void sendMessageToHandler(int msgId, Object o) {
		Message m = new Message();
		m.arg1 = msgId;
		m.obj = o;
		handler.sendMessage(m);
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.arg1==FAIL){
				UtilToast.show(String.valueOf(msg.obj), Toast.LENGTH_LONG);
			
			}else if(msg.arg1==LINK_FAIL){
				UtilToast.show(String.valueOf(msg.obj), Toast.LENGTH_LONG);
			
			}else if(msg.arg1==LOGIN_MSG){
				// data was refilled in onReceiveResponse before this message was posted, so the
				// new adapter shows the reply's city names.
				listview.setAdapter(new ArrayAdapter<String>(ChengShiActivity.this, android.R.layout.simple_list_item_1,data));
				
			}else if(msg.arg1==444){
			}
		}
	};
	
	
	private void ChengshiRequest() {
		
		// The province label is sent as the province id; the reply comes back asynchronously
		// through receiveListener.
		if(lable!=null){
			
			ChengShiRequest req = new ChengShiRequest();
			
			req.setMessageCode("11056");
 			
 			req.setProvinceId(lable);
 			
 			req.setRequestEnd("02");
 			
			client.asyncSendRequest(req);
		}
 		
	}
	
	protected void onReceiveResponse(Response resp, Object tag) {
		
		if (resp instanceof ChengShiResponse) {
			Log.i("xiajun", "resp");

			// The table is emptied first so the stored rows mirror only the latest reply, which
			// the search box later reads back.
			db.delete("city", null, null);
			
			ChengShiResponse cresp=(ChengShiResponse)resp;	
			list=cresp.getList();
			
			// One ContentValues is reused for every row; each pass overwrites the same four keys
			// before insert, so no value carries over between rows.
			ContentValues ContentValue = new ContentValues();
			
			data.clear();
			
			for(int i=0;i<list.size();i++){
				String label=list.get(i).getLabel();
				String value=list.get(i).getValue();
				
				System.out.println("=====>"+label+"====>"+value);
				data.add(value);
				
				City province = new City();
				
				province.setAllPY(CnToSpell.getPingYin(value));
				province.setChinese(value);
				// Only the first initial is stored, which getAllCity sorts by; a head-char string
				// of "bj" would store "b".
				province.setFirstPY(CnToSpell.getPinYinHeadChar(value).substring(0,1));
				province.setLabel(label);
				
				labels.add(label);
				values.add(value);
				
				// Cities are appended in reply order, the same order in which their names are
				// added to data.
				provinces.add(province);
				
				ContentValue.put("zhongwen", value);
				ContentValue.put("label", label);
				ContentValue.put("firstpy", CnToSpell.getPinYinHeadChar(value).substring(0,1));
				ContentValue.put("allpy",CnToSpell.getPingYin(value));
				db.insert("city", null, ContentValue);
			}
			sendMessageToHandler(LOGIN_MSG, "");
				
		}else{
			if(resp instanceof FailResponse) {
				sendMessageToHandler(LINK_FAIL, "链接失败");
				System.out.println("======>连接失败");
			}		
		}
	}

	List<String> labels = new ArrayList<String>();
	List<String> values = new ArrayList<String>();
	
    private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {
		@Override
		public void onReceive(Response response, Object tag) {
			// A null response is reported as a link failure, an unsuccessful one shows the
			// server's return message, and only a success reaches onReceiveResponse.
			if(response != null) {
				if(response.isSuccess()) {
					onReceiveResponse( response, tag) ;
					System.out.println("======成功了");
				}else {
					sendMessageToHandler(FAIL, response.getReturnMsg());
					System.out.println("失败了");
				}
			}else {
				sendMessageToHandler(LINK_FAIL, "登录失败");
				System.out.println("失败了");
			}
		}
	};
	
 

	/**
	 * Reloads every city from the database, sorted by first letter, and keeps in provinces only the
	 * matches. The Chinese name is matched case-sensitively and the full pinyin case-insensitively,
	 * so "BEI" matches allpy "beijing". Matches are appended to newlist, and newlist is returned.
	 */
	private List<String> getNewData(String input_info) {
		provinces = database.getAllCity(db);
		for(int i=0;i<provinces.size();i++){
			
		
			String city=provinces.get(i).getChinese();
			String allpyString=provinces.get(i).getAllPY();
		
			String temp=input_info;
			
			// Empty search text matches every city, because any string contains the empty string.
			if(city.contains(temp)||allpyString.toLowerCase().contains(temp.toLowerCase())){
				
				newlist.add(city);
			}else{
				// Stepping i back after removal makes the loop check the element that shifted into
				// slot i.
				provinces.remove(i--);
			}
		}
		return newlist;
	}
	
	private void findViewListener() {
		
	}

	class TextWatcher_Enum implements TextWatcher {


		@Override
		public void afterTextChanged(Editable s) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		} 
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// newlist is cleared before getNewData appends to it; otherwise matches from earlier
			// keystrokes would accumulate.
			newlist.clear();
			if (edit_search.getText() != null) {
				String input_info=edit_search.getText().toString();
				newlist = getNewData(input_info);
				adapter = new ArrayAdapter<String>(ChengShiActivity.this,
						android.R.layout.simple_list_item_1, newlist);
           	  
				// This adapter replaces the full list, and provinces was narrowed in step, so tap
				// positions still index the shown cities.
				listview.setAdapter(adapter);
			}
		}
	}
}
