/*
 * Sends feedback through a mail app. initViews binds the text field and makes this screen the send
 * button's listener, and onClick checks the text, then builds an ACTION_SENDTO intent with the app
 * name as subject and the text as body.
 */
package com.q.f.km_c.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.q.f.km_c.R;

/**
 * 意见反馈：把输入的内容交给手机的邮件程序发送。
 */
public class FeedbackActivity extends BaseActivity implements OnClickListener {
	private EditText et_feedback;
	private Button bt_send;

	protected int getLayout() {
		return R.layout.activity_feedback;
	}

	protected void initViews() {
		super.initViews();
		et_feedback = findViewById(R.id.et_feedback);
		bt_send = findViewById(R.id.bt_send);
		bt_send.setOnClickListener(this);
	}

	public void onClick(View v) {
		super.onClick(v);
		String text = et_feedback.getText().toString().trim();
		// The text is trimmed first, so a field holding only spaces also counts as empty.
		if ("".equals(text)) {
			Toast.makeText(this, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		// A bare mailto: with no address targets apps that handle mail, and no recipient is filled
		// in.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_TEXT, text);
		try {
			startActivity(intent);
			// The screen closes only once a mail app took the intent; on failure the typed text
			// stays for another try.
			finish();
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, R.string.no_app, Toast.LENGTH_SHORT).show();
		}
	}
}
