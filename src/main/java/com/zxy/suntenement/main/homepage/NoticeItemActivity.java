/*
 * Shows one notice passed in the starting intent under the key "obj": its title, its content with
 * the HTML markup turned into plain text, its publish time and its publisher. Each field is set in
 * its own try block, so a null notice or a failing field only leaves that view with its layout
 * text and does not stop the others.
 */
package com.zxy.suntenement.main.homepage;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.zxy.suntenement.R;
import com.zxy.suntenement.base.Notice;
import com.zxy.suntenement.main.BaseActivity;

public class NoticeItemActivity extends BaseActivity {

	/**
	 * Filled by initView, which must run before initData writes into them.
	 */
	private TextView title, content, date, publisher;
	private Notice notice;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_notice_item);
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}
 
	private void initData() {
		// Null when the intent has no "obj" extra; every setText below then throws and is
		// swallowed.
		notice = (Notice) getIntent().getSerializableExtra("obj");
		try {
			title.setText(notice.getTitle());
		} catch (Exception e) {
		}
		try {
			// Html.fromHtml parses the markup and toString drops its spans, so tags never show but
			// bold, links and other styling are lost.
			content.setText(Html.fromHtml(notice.getContent()).toString());
		} catch (Exception e) {
		}
		try {
			title.setText(notice.getTitle());
		} catch (Exception e) {
		}
		try {
			date.setText(notice.getPublishTime());
		} catch (Exception e) {
		}
		try {
			publisher.setText(notice.getPublisher());
		} catch (Exception e) {
		}
	}

	private void initView() {
		Back();
		setTitle("详情");
		publisher = (TextView) findViewById(R.id.tv_admin);
		date = (TextView) findViewById(R.id.notice_item_date);
		title = (TextView) findViewById(R.id.notice_item_title);
		content = (TextView) findViewById(R.id.notice_item_content);
	}

}
