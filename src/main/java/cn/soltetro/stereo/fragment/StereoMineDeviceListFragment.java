/*
 * Shows the user's devices in a pull-to-refresh list, backed by the device list that StereoManager
 * holds. Each time the fragment reads that list it calls flushState, which stores a state code (0
 * empty or loading, 1 has devices, 2 failed) and rebinds StereoListAdapter. When the list is
 * empty, the adapter uses that state code to pick a placeholder row. Pull-down refreshes and the
 * 4120/4122 messages ask the manager for a new list. The 616509 and 616510 messages end the
 * refresh and either show the devices or show a failure placeholder. Tapping a row opens
 * MineDeviceLisSelectDialog, whose callback onclick can unbind that device by its mac.
 */
package cn.soltetro.stereo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.soltetro.protocol.StereoUnBindUserPage;
import cn.soltetro.protocol.UploadStereoUnBindUserData;
import cn.soltetro.soundboxandroid.R;
import cn.soltetro.soundboxandroid.lib.PullDownListView;
import cn.soltetro.stereo.StereoManager;
import cn.soltetro.stereo.StereoUtils;
import cn.soltetro.stereo.activity.InputControlCodeActivity;
import cn.soltetro.stereo.activity.StereoConfigPromptActivity;
import cn.soltetro.stereo.custom.MineDeviceLisSelectDialog;
import cn.soltetro.stereo.model.MinDeviceModel;
import cn.soltetro.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class StereoMineDeviceListFragment extends StereoBaseFragment implements PullDownListView.OnRefreshListioner, MineDeviceLisSelectDialog.MineDevDialogLinstener {
	private Activity mActivity = null;
	/**
	 * Works out to 0x0001 + 665 = 666; it is the request code used when InputControlCodeActivity
	 * is opened from the footer.
	 */
	public static final int REQUEST_CODE_QINQINGMA = 0X0001 + 665;
	private List<MinDeviceModel> deviceList = new ArrayList<MinDeviceModel>();
	private PullDownListView mPullDownView;
	private ListView listView;
	private MineDeviceLisSelectDialog mineDeviceLisSelectDialog;
	private StereoListAdapter stereoListAdapter;
	private NoCloudMessageFragment noCloudMessageFragment;
	/**
	 * Read by StereoListAdapter.getView only when the list is empty: 0 inflates the loading layout
	 * and 2 the load-failure layout.
	 */
	private int state = 0;
	private StereoUnBindUserPage stereoUnBindUserPage;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		initData();
	}

	/**
	 * Both branches run initView, so a reused root view gets a new adapter and a fresh read of the
	 * manager's list as well as a fresh view.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (isViewNull()) {
			mRootView = inflater.inflate(R.layout.mine_device_list_fragment, container, false);
			initView();
			return mRootView;
		} else {
			initView();
			return mRootView;
		}
	}

	/**
	 * The dialog and the queued handler messages are cleared here so that nothing runs against
	 * this fragment's views after it is destroyed.
	 */
	public void onDestroy() {
		super.onDestroy();
		if (mineDeviceLisSelectDialog != null) {
			mineDeviceLisSelectDialog.dismiss();
		}
		if (mHandler != null) {
			mHandler.removeMessages(312014);
			mHandler.removeMessages(312013);
			mHandler.removeMessages(312012);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * The empty list is bound first so that the adapter exists before getDeviceList calls
	 * flushState. The manager is then asked for a new list, while its current list is shown right
	 * away.
	 */
	private void initView() {
		mPullDownView = (PullDownListView) mRootView.findViewById(R.id.mine_device_list_pullList);
		mPullDownView.setRefreshListioner(this);
		listView = mPullDownView.mListView;
		stereoListAdapter = new StereoListAdapter();
		listView.setAdapter(stereoListAdapter);
		flushList();
		StereoManager.getInstance(mActivity).requestMinDeviceList();
		getDeviceList();
	}
	
	// 刷新底部的部分
	private void footerViewLogic(boolean isHide) {
		// Each call looks the footer views up again and sets new listeners on them. Every call
		// made from flushState passes false, so the footer is always shown.
		View footView = mRootView.findViewById(R.id.mine_device_list_footer_layout);
		if (isHide) {
			footView.setVisibility(View.GONE);
		} else {
			footView.setVisibility(View.VISIBLE);
		}
		TextView addNewDeviceView = (TextView) mRootView.findViewById(R.id.mine_device_list_footer_adddevice);
		TextView controlCode = (TextView) mRootView.findViewById(R.id.mine_device_list_footer_code);
		addNewDeviceView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityUtils.startActivity(getActivity(), StereoConfigPromptActivity.class);
			}
		});
		controlCode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),InputControlCodeActivity.class);
				ActivityUtils.startActivityForResult(getActivity(), intent, REQUEST_CODE_QINQINGMA);
			}
		});
	}

	private void flushList() {
		stereoListAdapter.setData(deviceList);
		stereoListAdapter.notifyDataSetChanged();
	}

	private void initData() {
	}

	/**
	 * Messages are handled one case at a time, and any code that is not listed here is ignored.
	 */
	protected void initHandler() {
		mHandler = new Handler() {

			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				switch (msg.what) {
				case 4120:
				case 4122:
					StereoManager.getInstance(mActivity).requestMinDeviceList();
					break;
				case 616509:
					// The list is read again before deciding, so the check below sees the newest
					// data and not the list held before the refresh.
					getDeviceList();
					mPullDownView.onRefreshComplete();
					// An empty reply shows the no-message child fragment.
					if (deviceList != null && deviceList.size() > 0) {
						flushState(1);
					} else {
						showNoMsgPage();
					}
					break;
				case 616510:
					// After a failure the current deviceList is kept. The failure layout only
					// appears if that list is empty.
					mPullDownView.onRefreshComplete();
					flushState(2);
					break;
				}
			}
		};
	}

	/**
	 * Called by PullDownListView on a pull-down. This only asks the manager, and the redraw is
	 * left to the handler cases.
	 */
	public void onRefresh() {
		StereoManager.getInstance(mActivity).requestMinDeviceList();
	}

	/**
	 * Left empty, so the list has no paging and shows everything the manager holds.
	 */
	public void onLoadMore() {
	}

	public void getDeviceList() {
		// The manager's list goes through StereoUtils.cloneTo, and the list the adapter binds is
		// the one returned. A null or empty result goes to state 0, which is the loading
		// placeholder.
		deviceList = StereoUtils.cloneTo(StereoManager.getInstance(mActivity).mineDeviceList);
		if (deviceList == null || deviceList.size() == 0) {
			flushState(0);
		} else {
			flushState(1);
		}
	}

	private void unBindBox(String mac) {
		// An empty or null mac sends no request. Otherwise the request carries this fragment's
		// handler.
		if (!TextUtils.isEmpty(mac)) {
			UploadStereoUnBindUserData data = new UploadStereoUnBindUserData();
			data.mac = mac;
			stereoUnBindUserPage = new StereoUnBindUserPage("", data, mHandler, null);
			stereoUnBindUserPage.refresh(data);
		}
	}

	public void onclick(View v, MinDeviceModel minDeviceModel) {
		// Only the delete button of the selection dialog is handled. Any other view id does
		// nothing.
		switch (v.getId()) {
		case R.id.mine_devicelist_select_delete:
			unBindBox(minDeviceModel.getMac());
			break;
		}
	}

	/**
	 * Binds MinDeviceModel rows. When there is no data it shows a single placeholder row chosen by
	 * the outer state field.
	 */
	public class StereoListAdapter extends BaseAdapter {
		private List<MinDeviceModel> stereoDataList = new ArrayList<MinDeviceModel>();

		private void setData(List<MinDeviceModel> stereoDataList) {
			this.stereoDataList = stereoDataList;
			// A null argument becomes an empty list, so stereoDataList.size() can be called
			// without a null check.
			if (this.stereoDataList == null) {
				this.stereoDataList = new ArrayList<MinDeviceModel>();
			}
		}
		@Override
		public int getCount() {
				// An empty list still reports one row so the placeholder can be drawn: 0 devices
				// give a count of 1, and 3 devices give 3.
				return stereoDataList == null || stereoDataList.size() == 0 ? 1 : stereoDataList.size();
		}
		@Override
		public Object getItem(int position) {
				return stereoDataList.size()>0?stereoDataList.get(position):null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			if (stereoDataList == null || stereoDataList.size() == 0) {
				// The recycled view is dropped so that an old device row is never returned as the
				// placeholder.
				convertView = null;
				switch (state) {
				case 0:
					convertView = LayoutInflater.from(getActivity()).inflate(R.layout.stereo_page_loading, parent, false);
					break;
				case 2:
					convertView = LayoutInflater.from(getActivity()).inflate(R.layout.stereo_page_load_fail, parent, false);
					break;
				}
				return convertView;
			}
			final MinDeviceModel model = (MinDeviceModel) getItem(position);
			Holder holder = null;
				if (convertView == null) {
					holder = new Holder();
					convertView = LayoutInflater.from(getActivity()).inflate(R.layout.mine_device_list_item, null);
					holder.nameView = ((TextView) convertView.findViewById(R.id.mine_devicelist_name));
					holder.logoView = ((ImageView) convertView.findViewById(R.id.mine_devicelist_logo));
					holder.qinqingmaLogo = (ImageView) convertView.findViewById(R.id.mine_devicelist_qinqingma_logo);
					convertView.setTag(holder);
				} else {
					// The placeholder layouts never get a Holder tag. A recycled placeholder
					// therefore has a null tag, and a fresh item layout is inflated in its place.
					holder = (Holder) convertView.getTag();
					if (holder == null) {
						holder = new Holder();
						convertView = LayoutInflater.from(getActivity()).inflate(R.layout.mine_device_list_item, null);
						holder.qinqingmaLogo = (ImageView) convertView.findViewById(R.id.mine_devicelist_qinqingma_logo);
						holder.logoView = ((ImageView) convertView.findViewById(R.id.mine_devicelist_logo));
						holder.nameView = ((TextView) convertView.findViewById(R.id.mine_devicelist_name));
						convertView.setTag(holder);
					}
				}
				holder.nameView.setText(model.getBnm());
				// The extra logo is shown only for devices whose src equals 2.
				if (model.getSrc() == 2) {
					holder.qinqingmaLogo.setVisibility(View.VISIBLE);
				} else {
					holder.qinqingmaLogo.setVisibility(View.GONE);
				}
				
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A new dialog is made for each tap and kept in the field, so onDestroy
						// can dismiss the latest one. The fragment is the listener, which sends
						// the dialog's button clicks to onclick.
						mineDeviceLisSelectDialog = new MineDeviceLisSelectDialog(mActivity);
						mineDeviceLisSelectDialog.setMineDevDialogLinstener(StereoMineDeviceListFragment.this);
						mineDeviceLisSelectDialog.setModel(model);
						mineDeviceLisSelectDialog.show();
					}
				});
			return convertView;
		}
		
		class Holder {
			TextView nameView;
			ImageView logoView;
			ImageView qinqingmaLogo;
		}
	}
	
	private void flushState(int state) {
		this.state = state;
		flushList();
		footerViewLogic(false); //footView是否显示
		// Once there are devices, the empty-page child fragment is removed. The field keeps the
		// instance, so showNoMsgPage can reuse it later.
		if (state == 1 && noCloudMessageFragment != null) {
			FragmentManager fm = getChildFragmentManager();
			FragmentTransaction fragTransaction = fm.beginTransaction();
			fragTransaction.remove(noCloudMessageFragment);
			fragTransaction.commit();
		}
	}
	
	private void showNoMsgPage() {
		
		if (noCloudMessageFragment == null) {
			noCloudMessageFragment = new NoCloudMessageFragment();
		}
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction fragTransaction = fm.beginTransaction();
		// replace keeps an already added page as it is, so a second empty reply adds nothing.
		fragTransaction.replace(R.id.devicelist_no_cloudmessage_content, noCloudMessageFragment);
		fragTransaction.commit();
	}
	
}
