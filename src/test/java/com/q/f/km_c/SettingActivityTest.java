/*
 * Robolectric tests of the secondary screens: the settings buttons each start the expected
 * activity and the back button finishes settings; feedback refuses empty text, then hands the text
 * to a mail intent; the comment screen opens the market page or shows a toast when nothing can.
 * Turning checkActivities on makes Robolectric throw ActivityNotFoundException for intents that no
 * registered activity resolves, which exercises each screen's catch branch.
 */
package com.q.f.km_c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.q.f.km_c.activity.AboutActivity;
import com.q.f.km_c.activity.CommentActivity;
import com.q.f.km_c.activity.FeedbackActivity;
import com.q.f.km_c.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SettingActivityTest extends KmcCase {

	@Test
	public void settingButtonsOpenTheirScreensAndBackCloses() {
		Activity a = start();
		a.findViewById(R.id.ib_setting).performClick();
		// open checks the started intent's component and then builds that activity, so each button
		// is followed through to the screen's creation.
		Activity s = open(a, SettingActivity.class);
		s.findViewById(R.id.ib_feedback).performClick();
		open(s, FeedbackActivity.class);
		s.findViewById(R.id.ib_about).performClick();
		Activity about = open(s, AboutActivity.class);
		// The first child of the About layout's root is expected to be the text with the name and
		// version.
		TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("km_c 1.0", text.getText().toString());
		s.findViewById(R.id.ib_comment).performClick();
		open(s, CommentActivity.class);
		// ib_bk is expected to finish the settings screen.
		s.findViewById(R.id.ib_bk).performClick();
		assertTrue(s.isFinishing());
	}

	@Test
	public void feedbackNeedsTextThenHandsItToMail() {
		Activity f = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		// With an empty field, send shows the feedback_empty toast and starts nothing.
		f.findViewById(R.id.bt_send).performClick();
		assertEquals(f.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(f).getNextStartedActivity());
		((EditText) f.findViewById(R.id.et_feedback)).setText("优惠券太少");
		// Now the mail intent resolves to nothing, so FeedbackActivity catches the exception,
		// shows no_app and stays open.
		shadowOf(app()).checkActivities(true); // 没有邮件程序
		f.findViewById(R.id.bt_send).performClick();
		assertEquals(f.getString(R.string.no_app), ShadowToast.getTextOfLatestToast());
		assertFalse(f.isFinishing());
		// With the check off, the intent is recorded as started and the screen finishes.
		shadowOf(app()).checkActivities(false);
		f.findViewById(R.id.bt_send).performClick();
		Intent mail = shadowOf(f).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		// The data is a bare mailto: with no address; the text travels in EXTRA_TEXT.
		assertEquals("mailto:", mail.getDataString());
		assertEquals("优惠券太少", mail.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(f.isFinishing());
	}

	@Test
	public void commentOpensTheMarketPage() {
		Activity c = Robolectric.buildActivity(CommentActivity.class).setup().get();
		Intent market = shadowOf(c).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// The package name fills the id query of the market URI.
		assertEquals("market://details?id=com.q.f.km_c", market.getDataString());
		assertTrue(c.isFinishing());
		shadowOf(app()).checkActivities(true); // 没有应用市场
		// A new activity is built because CommentActivity does its work only in onCreate.
		c = Robolectric.buildActivity(CommentActivity.class).setup().get();
		assertEquals(c.getString(R.string.no_app), ShadowToast.getTextOfLatestToast());
		// The screen closes on the failure path too.
		assertTrue(c.isFinishing());
	}

	// 取出 from 启动的下一个页面，确认是 type 并打开它
	private static Activity open(Activity from, Class<? extends Activity> type) {
		// Takes the next intent recorded for from, so each call consumes one started activity.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
