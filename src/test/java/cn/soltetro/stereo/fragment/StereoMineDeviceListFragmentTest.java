/*
 * Drives StereoAddDeviceActivity under Robolectric and checks its list of bound speakers, which it
 * loads from a local CloudServer seeded with a devices array. The tests cover the list rows, the
 * dialog each row opens, unbinding a speaker, the footer buttons, the failure row and the empty
 * page. Each test calls open first, which sets the activity and list fields that the row, pull and
 * refreshing helpers read. The cloud field is the only server handle, so tearDown stops whatever
 * server a test started.
 */
package cn.soltetro.stereo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cloud.CloudServer;
import cn.soltetro.TestSupport;
import cn.soltetro.soundboxandroid.R;
import cn.soltetro.soundboxandroid.lib.PullDownListView;
import cn.soltetro.stereo.activity.CreatNewCloudMsgActivity;
import cn.soltetro.stereo.activity.InputControlCodeActivity;
import cn.soltetro.stereo.activity.StereoAddDeviceActivity;
import cn.soltetro.stereo.activity.StereoConfigPromptActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StereoMineDeviceListFragmentTest {
	/**
	 * Stays null when a test opens with no devices JSON, which is why tearDown checks it; the
	 * failure test assigns it partway through.
	 */
	private CloudServer cloud;
	private StereoAddDeviceActivity activity;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	@After
	public void tearDown() {
		if (cloud != null) {
			cloud.stop();
		}
	}

	/**
	 * With null, no server is started, so the activity's first request gets no answer. Any other
	 * value is spliced raw into {"devices": ...}, so it must be JSON array text; for example "[]"
	 * gives {"devices":[]}.
	 */
	private void open(String devices) throws Exception {
		if (devices != null) {
			cloud = TestSupport.startCloud("{\"devices\":" + devices + "}");
		}
		activity = Robolectric.setupActivity(StereoAddDeviceActivity.class);
		// Rows are read from the ListView held in PullDownListView's public mListView field, not
		// from the pull-down wrapper itself.
		list = ((PullDownListView) activity.findViewById(R.id.mine_device_list_pullList)).mListView;
	}

	/**
	 * Passes no view to reuse, so the adapter must build the row itself. Tests call this again
	 * after each change instead of keeping an old row view.
	 */
	private View row(int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Sets the refreshing flag first, then calls onRefresh on the listener in the private
	 * mListener field through ReflectionHelpers. refreshing() reads that flag back, so a false
	 * value means the load has finished.
	 */
	private void pull() {
		PullDownListView pull = (PullDownListView) activity.findViewById(R.id.mine_device_list_pullList);
		pull.setRefreshing(true);
		((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();
	}

	private boolean refreshing() {
		return ((PullDownListView) activity.findViewById(R.id.mine_device_list_pullList)).isRefreshing();
	}

	/**
	 * The cast fails for anything that is not a TextView; the failure test calls this on a whole
	 * row, so that row must itself be a TextView.
	 */
	private String text(View view) {
		return ((TextView) view).getText().toString();
	}

	@Test
	public void listsBoundSpeakersAndDeletesOne() throws Exception {
		open("[{\"mac\":\"m1\",\"bnm\":\"客厅\",\"src\":1},{\"mac\":\"m2\",\"bnm\":\"妈妈家\",\"src\":2}]");
		// Checking the count alone is not enough: the failure row has a null tag. A non-null tag
		// on row 0 marks a real device row.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 2 && row(0).getTag() != null);
		assertEquals("客厅", text(row(0).findViewById(R.id.mine_devicelist_name)));
		// src 1 hides the qinqingma logo and src 2 shows it, so the two rows must differ here.
		assertEquals(View.GONE, row(0).findViewById(R.id.mine_devicelist_qinqingma_logo).getVisibility());
		assertEquals(View.VISIBLE, row(1).findViewById(R.id.mine_devicelist_qinqingma_logo).getVisibility());

		row(1).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("妈妈家", text(dialog.findViewById(R.id.mine_devicelist_devicename)));
		// For this src 2 speaker the dialog hides its control code option.
		assertEquals(View.GONE, dialog.findViewById(R.id.mine_devicelist_select_controlcode).getVisibility());
		dialog.findViewById(R.id.mine_devicelist_select_sendcloundmsg).performClick();
		Intent message = shadowOf(activity).getNextStartedActivity();
		// The intent started by the send-message option is given to a real
		// CreatNewCloudMsgActivity, to check that the speaker name reaches the next screen.
		TextView shown = (TextView) Robolectric.buildActivity(CreatNewCloudMsgActivity.class, message).setup().get().findViewById(R.id.stereo_plain_text);
		assertEquals("妈妈家", shown.getText().toString());

		row(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.mine_devicelist_select_delete).performClick();
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
		// The server's own devices array shrinks from two to one, so the delete reached the cloud
		// and did not only change the adapter.
		assertEquals(1, cloud.state.getJSONArray("devices").size());
		assertEquals("妈妈家", text(row(0).findViewById(R.id.mine_devicelist_name)));

		activity.findViewById(R.id.mine_device_list_footer_adddevice).performClick();
		// getNextStartedActivity removes each intent as it returns it, so this call and the one
		// below each see only the intent from their own click.
		assertEquals(StereoConfigPromptActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.mine_device_list_footer_code).performClick();
		ShadowActivity.IntentForResult code = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(InputControlCodeActivity.class.getName(), code.intent.getComponent().getClassName());
		// The code button must start InputControlCodeActivity for a result with request code 666.
		assertEquals(666, code.requestCode);
	}

	@Test
	public void failureRowThenPullDownLoadsDeviceRowInPlaceOfIt() throws Exception {
		open(null);
		// No server is running, so the load fails and row 0 becomes a bare text row with this
		// retry message.
		TestSupport.waitFor(() -> text(row(0)).equals("加载失败，下拉刷新重试"));
		View placeholder = row(0);
		assertNull(placeholder.getTag());
		// This first pull also fails, but refreshing must still turn off afterwards instead of
		// staying on.
		pull();
		TestSupport.waitFor(() -> !refreshing());

		cloud = TestSupport.startCloud("{\"devices\":[{\"mac\":\"m1\",\"bnm\":\"客厅\",\"src\":2}]}");
		pull();
		// The adapter is captured before the successful load, so the getView calls below check the
		// same adapter object after it has been refilled.
		ListAdapter adapter = list.getAdapter();
		TestSupport.waitFor(() -> row(0).getTag() != null);
		// Passing the old failure row as the view to reuse must still give a tagged device row, so
		// the adapter cannot reuse a view of the other kind.
		View fromPlaceholder = adapter.getView(0, placeholder, list);
		assertNotNull(fromPlaceholder.getTag());
		assertEquals("客厅", text(fromPlaceholder.findViewById(R.id.mine_devicelist_name)));
		// A device row passed back in is reused as is, with the same object returned.
		assertTrue(adapter.getView(0, fromPlaceholder, list) == fromPlaceholder);
	}

	@Test
	public void emptyAnswerShowsNoMessagePage() throws Exception {
		open("[]");
		final ViewGroup page = (ViewGroup) activity.findViewById(R.id.devicelist_no_cloudmessage_content);
		// An empty devices array must add exactly one child to the no-message page.
		TestSupport.waitFor(() -> page.getChildCount() == 1);
		assertEquals("还没有绑定的音箱", text(((ViewGroup) page.getChildAt(0)).getChildAt(0)));
		pull();
		TestSupport.waitFor(() -> !refreshing());
		// A second empty answer must not add another copy of the empty-page view.
		assertEquals(1, page.getChildCount());
	}
}
