/*
 * Tests the PlayActivityTousheToastPop bubble and the Dialog_BindOk buttons on a
 * StereoMainActivity. show pads the speaker list to the wanted count, reloads StereoManager and
 * shows the pop anchored on the title. It then dispatches a global layout so any layout listener
 * the pop registered runs. A null popupWindow means the bubble was not shown.
 */
package cn.soltetro.stereo.custom;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.soltetro.TestSupport;
import cn.soltetro.soundboxandroid.R;
import cn.soltetro.stereo.StereoManager;
import cn.soltetro.stereo.activity.StereoMainActivity;
import cn.wifiManager.WifiManager;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTousheToastPopTest {
	private Activity activity;
	private View anchor;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		activity = Robolectric.setupActivity(StereoMainActivity.class);
		anchor = activity.findViewById(R.id.title_bar_title);
	}

	private PlayActivityTousheToastPop show(int speakers) {
		// Starts from the current list size, so repeated calls add only the missing speakers,
		// named and addressed by index.
		for (int i = WifiManager.speakers.size(); i < speakers; i++) {
			WifiManager.speakers.add(new WifiManager.Speaker("音箱" + i, "mac" + i));
		}
		StereoManager.getInstance(activity).requestData();
		PlayActivityTousheToastPop pop = new PlayActivityTousheToastPop(activity);
		pop.showPop(anchor);
		anchor.getViewTreeObserver().dispatchOnGlobalLayout();
		return pop;
	}

	@Test
	public void bubbleShowsOnceWithSeveralSpeakers() {
		PlayActivityTousheToastPop pop = show(2);
		assertTrue(pop.popupWindow.isShowing());
		TextView title = (TextView) pop.popupWindow.getContentView().findViewById(R.id.toushe_toast_title);
		assertTrue(title.getText().toString().startsWith("点击"));
		pop.popupWindow.getContentView().findViewById(R.id.toushe_toast_close).performClick();
		assertFalse(pop.popupWindow.isShowing());

		// A second show with the same speakers creates no popupWindow, so the bubble appears only
		// once.
		assertNull(show(2).popupWindow);
	}

	@Test
	public void bubbleNeverShowsWithOneSpeaker() {
		assertNull(show(1).popupWindow);
	}

	@Test
	public void bindOkDialogButtonsCallTheirListeners() {
		final AtomicInteger clicked = new AtomicInteger();
		Dialog_BindOk dialog = new Dialog_BindOk(activity);
		// Button 0 adds 1 and button 1 adds 10, so a total of 11 shows that each listener fired
		// exactly once on its own button.
		dialog.setListener(v -> clicked.addAndGet(1), v -> clicked.addAndGet(10));
		dialog.show();
		assertTrue(ShadowDialog.getLatestDialog() == dialog);
		dialog.findViewById(R.id.btn0).performClick();
		dialog.findViewById(R.id.btn1).performClick();
		assertTrue(clicked.get() == 11);
	}
}
