/*
 * Lets the user search for content and returns the choice to the caller with result code 11203. A
 * picked list row puts the matching CollectionBean in "data"; the current-play button returns no
 * "data". Searches run on a new thread and post 11204 with the parsed list or 11205 on failure to
 * mHandler, which updates the list or shows a toast on the main thread. Because mHandler is also
 * registered with StereoManager, it receives speaker broadcasts as well and ignores them.
 */
package cn.soltetro.stereo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import cn.soltetro.soundboxandroid.R;
import cn.soltetro.soundboxandroid.bean.CollectionBean;
import cn.soltetro.utils.CommUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 搜索要绑定到按键的资源。选中的资源作为 "data" 以结果码 11203 返回；绑定当前播放时不带 "data"
 */
public class StereoBindClassifySearchActivity extends StereoBaseActivity {
	private List<CollectionBean> beans = new ArrayList<CollectionBean>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void initHandler() {
		// Overrides the base handler; it is created inside super.onCreate, before the adapter
		// exists, but 11204 arrives only after a search, when the adapter is already set.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 11204:
					// beans is replaced first and the adapter is then filled in the same order, so
					// row position i matches beans.get(i) in the click listener.
					beans = (List<CollectionBean>) msg.obj;
					adapter.clear();
					for (CollectionBean bean : beans) {
						adapter.add(bean.ChannelName);
					}
					break;
				case 11205:
					Toast.makeText(StereoBindClassifySearchActivity.this, "搜索失败", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stereo_bind_search_activity);
		initTitleBar();
		setTitle("选择绑定内容");
		ListView listView = (ListView) findViewById(R.id.stereo_bind_search_list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// CollectionBean is Serializable, so it can travel as an intent extra.
				intent.putExtra("data", beans.get(position));
				setResult(11203, intent);
				finish();
			}
		});
		findViewById(R.id.stereo_bind_search_current).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An intent without "data" tells the caller to bind what is playing now.
				setResult(11203, new Intent());
				finish();
			}
		});
		findViewById(R.id.stereo_bind_search_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The key is sent as typed, even when empty; it is URL-encoded in search.
				search(((EditText) findViewById(R.id.stereo_bind_search_key)).getText().toString());
			}
		});
	}

	private void search(final String key) {
		new Thread() {
			@Override
			public void run() {
				// A null response is the only failure case; a response without "list" still goes
				// through parseArray.
				JSONObject json = CommUtils.httpPostOk("action=search&key=" + CommUtils.ToEncoder(key) + "&format=json");
				if (json != null) {
					mHandler.obtainMessage(11204, JSON.parseArray(json.optString("list"), CollectionBean.class)).sendToTarget();
				} else {
					mHandler.sendEmptyMessage(11205);
				}
			}
		}.start();
	}
}
