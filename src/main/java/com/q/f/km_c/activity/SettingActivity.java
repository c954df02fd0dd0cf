/*
 * Settings screen whose back button finishes it and whose feedback, about and comment buttons each
 * open another screen.
 */
package com.q.f.km_c.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;

import com.q.f.km_c.R;

public class SettingActivity extends BaseActivity implements OnClickListener {
	private ImageButton ib_bk, ib_feedback, ib_about, ib_update, ib_comment;


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	protected int getLayout() {
		return R.layout.activity_setting;
	}
	
	/**
	 * Each button is assigned here with this activity as its listener, before any click can be
	 * matched against it in onClick.
	 */
	protected void initViews() {
		super.initViews();
		ib_bk = findViewById(R.id.ib_bk);
		ib_bk.setOnClickListener(this);

		ib_comment = findViewById(R.id.ib_comment);
		ib_comment.setOnClickListener(this);
		
		ib_feedback = findViewById(R.id.ib_feedback);
		ib_feedback.setOnClickListener(this);
		
		ib_about = findViewById(R.id.ib_about);
		ib_about.setOnClickListener(this);
		
		ib_update = findViewById(R.id.ib_update);
		ib_update.setOnClickListener(this);
	}
	
	/**
	 * Compares the clicked view by identity with the button fields, so a click on any other view
	 * falls through every branch.
	 */
	public void onClick(View v) {
		super.onClick(v);
		
		if(v == ib_bk){
			// Finishing returns to the screen that started this one, such as the coupon list.
			finish();
		}
		else if(v == ib_feedback){
			startActivity(new Intent(this, FeedbackActivity.class));
		}
		else if(v == ib_about){
			startActivity(new Intent(this, AboutActivity.class));
		}
		else if(v == ib_comment) {
			startActivity(new Intent(this, CommentActivity.class));
		}
		else if(v == ib_update){
			
		}
	}

}
