/*
 * Lets the user pick a province and passes its name and label to ChengShiActivity. On resume, if
 * no list has loaded, a province request goes out through this activity's own Client. The reply
 * rewrites the local "province" SQLite table with each name, label and pinyin forms, fills data
 * and provinces in step, and posts to the handler to show the names. Typing in the search box
 * re-reads that table and filters by Chinese substring or case-insensitive pinyin. It also sets
 * info to "new", so item clicks then index the filtered nprovinces instead of provinces.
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
import com.android.wjh.client.request.ShengFenResponse;
import com.android.wjh.client.request.ShengFenResquest;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.ShengFen;
import com.android.wjh.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class ProvinceActivity extends Activity
{
	private AppContext ac;
	public static final String ACTIVITY_NAME = "ACTIVITY_NAME";
	private Client client;
	private List<ShengFen> list;
	private ArrayAdapter<String> adapter;
	private TextView tv_titlename;
	private ImageView back;
	private ListView listview;
	private EditText edit_search;
	private final int FAIL = -1;
	private final int LINK_FAIL = 0;
	private final int LOGIN_MSG = 1234;
	SQLiteDatabase db = null;
	private List<String> newlist = new ArrayList<String>();
	private List<String> data = new ArrayList<String>();
	private List<province> provinces = new ArrayList<province>();
	private List<province> nprovinces = new ArrayList<province>();
	private String info = "";
	/**
	 * Built with this during field setup; the readable database comes from it in onCreate and is
	 * closed in onDestroy.
	 */
	private CityDb database = new CityDb(this);
	private String Clable;
	List<String> labels;
	List<String> values;

	private void sendMessageToHandler(int msgId, Object o) {
		Message m = new Message();
		m.arg1 = msgId;
		m.obj = o;
		handler.sendMessage(m);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The listener is added in onResume and removed in onPause, so replies that arrive while
		// paused are not handled.
		client = new Client();
		setContentView(R.layout.activity_city);
		// Must run before reg, which dereferences back, listview and edit_search.
		initViewPager();
		db = database.getReadableDatabase();

		tv_titlename = (TextView) findViewById(R.id.tv_titlename);

		tv_titlename.setText("城市查询");

		reg();
	}

	private void reg()
	{
		back.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{

				Intent in = new Intent(ProvinceActivity.this,
						ChengShiActivity.class);

				Bundle b = new Bundle();
				province sf;
				// Once any text has been typed, info stays "new", matching the filtered adapter
				// that the search watcher installs. Before that, the list shows data, which is
				// filled index for index with provinces.
				if (info.equals("new"))
				{

					sf = nprovinces.get(position);

				}
				else
				{
					sf = provinces.get(position);
				}

				String lable = sf.getLabel();
				String value = sf.getChinese();

				in.putExtra("value", value);
				in.putExtra("lable", lable);
				startActivity(in);

				finish();
			}

		});
		edit_search.addTextChangedListener(new TextWatcher_Enum());
		findViewListener();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		client.removeOnReceiveListener(receiveListener);
		db.close();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		client.addOnReceiveListener(receiveListener);
		// list is set only by a successful reply, so the request is repeated on each resume until
		// one arrives.
		if (list == null)
		{
			shengfenRequest();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		client.removeOnReceiveListener(receiveListener);
	}

	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener()
	{
		@Override
		public void onReceive(Response response, Object tag)
		{
			if (response != null)
			{
				if (response.isSuccess())
				{
					onReceiveResponse(response, tag);
				}
				else
				{
					sendMessageToHandler(FAIL, response.getReturnMsg());
				}
			}
			else
			{
				sendMessageToHandler(LINK_FAIL, "登录失败");
			}
		}
	};

	/**
	 * 通知UI Handler
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.arg1 == FAIL || msg.arg1 == LINK_FAIL)
			{
				UtilToast.show(msg.obj.toString(), Toast.LENGTH_LONG);
			}
			else if (msg.arg1 == LOGIN_MSG)
			{
				listview.setAdapter(new ArrayAdapter<String>(
						ProvinceActivity.this,
						android.R.layout.simple_list_item_1, data));
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * 处理接口请求数据
	 */
	protected void onReceiveResponse(Response resp, Object tag)
	{
		if (resp instanceof ShengFenResponse)
		{
			Log.i("xiajun", "resp");

			// All rows are cleared first so the table mirrors only the latest reply.
			db.delete("province", null, null);
			ShengFenResponse usershengfenAppResponse = (ShengFenResponse) resp;

			list = usershengfenAppResponse.getList();
			// A single ContentValues is reused; every pass overwrites the same four keys before
			// inserting.
			ContentValues ContentValue = new ContentValues();
			labels = new ArrayList<String>();
			values = new ArrayList<String>();
			data.clear();
			provinces.clear();
			for (int i = 0; i < list.size(); i++)
			{
				String label = list.get(i).getLabel();
				String value = list.get(i).getValue();
				province province = new province();
				// data and provinces grow together, so list position i maps to provinces.get(i) on
				// click.
				data.add(value);
				System.out.println("=label====>" + label + "=value====>" + value);
				// 汉字转换成拼音
				province.setAllPY(CnToSpell.getPingYin(value));
				// 汉字
				province.setChinese(value);
				// 首字母
				province.setFirstPY(CnToSpell.getPinYinHeadChar(value).substring(
						0, 1));
				// 标签
				province.setLabel(label);

				labels.add(label);
				values.add(value);
				provinces.add(province);
				ContentValue.put("zhongwen", value);
				ContentValue.put("label", label);
				ContentValue.put("firstpy",
						CnToSpell.getPinYinHeadChar(value).substring(0, 1));
				ContentValue.put("allpy", CnToSpell.getPingYin(value));
				db.insert("province", null, ContentValue);

			}
			sendMessageToHandler(LOGIN_MSG, "");

		}
		else if (resp instanceof FailResponse)
		{
			sendMessageToHandler(LINK_FAIL, "链接失败");
		}

	}

	private void initViewPager()
	{
		listview = (ListView) findViewById(R.id.listview);
		back = (ImageView) findViewById(R.id.title_back);
		edit_search = (EditText) findViewById(R.id.et_searchbox);
	}

	private void shengfenRequest()
	{
		ShengFenResquest sfq = new ShengFenResquest();
		sfq.setMessageCode("11055");
		sfq.setRequestEnd("02");

		client.asyncSendRequest(sfq);
	}

	class TextWatcher_Enum implements TextWatcher
	{
		public void afterTextChanged(Editable s)
		{ // 输入文本之后调用
		}

		// 输入文本前调用
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after)
		{
		}

		// 输入文本中调用
		public void onTextChanged(CharSequence s, int start, int before,
				int count)
		{
			// getNewData appends to this same newlist field and returns it, so clearing here keeps
			// earlier matches out.
			newlist.clear();
			if (edit_search.getText() != null)
			{

				info = "new";
				String input_info = edit_search.getText().toString();
				newlist = getNewData(input_info);

				adapter = new ArrayAdapter<String>(ProvinceActivity.this,
						android.R.layout.simple_list_item_1, newlist);

				listview.setAdapter(adapter);
			}
		}
	}

	private List<String> getNewData(String input_info)
	{
		// Reloads every row from the table on each keystroke and replaces provinces with that
		// result.
		provinces = database.getAllProvince(db);
		nprovinces.clear();
		for (int i = 0; i < provinces.size(); i++)
		{
			String city = provinces.get(i).getChinese();
			String allpyString = provinces.get(i).getAllPY();

			String label = provinces.get(i).getLabel();
			String firstPY = provinces.get(i).getFirstPY();
			String allpy = provinces.get(i).getAllPY();

			// An empty query matches every row, since contains("") is true. Pinyin is compared in
			// lower case, so typed capitals still match.
			if (city.contains(input_info)
					|| allpyString.toLowerCase().contains(
							input_info.toLowerCase()))
			{
				province province1 = new province();
				// 拼音
				province1.setAllPY(allpy);
				// 汉字
				province1.setChinese(city);
				// 首字母
				province1.setFirstPY(firstPY);
				// 标签
				province1.setLabel(label);

				newlist.add(city);
				nprovinces.add(province1);
			}
		}

		return newlist;
	}

	private void findViewListener()
	{

	}

}
