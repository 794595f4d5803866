/*
 * Shows a fixed screen with a back arrow and a contact button. The button opens an MCPopDialog
 * whose listener at index 1 starts a phone call to a fixed number and whose listener at index 0
 * does nothing. The class extends Activity directly, so it finds and wires its own title views.
 */
package com.zxy.suntenement.main.homepage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zxy.suntenement.R;
import com.zxy.suntenement.util.MCPopDialog;

public class ExcServiceActivity extends Activity {

	private ImageView img_back;
	private TextView tv_title,tv_service;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_excservice);
		tv_title=(TextView)findViewById(R.id.title);
		tv_service=(TextView)findViewById(R.id.tv_service);
		img_back=(ImageView)findViewById(R.id.iv_title_left);
		tv_title.setText("专属服务");
		img_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_service.setText("联系我们");
		tv_service.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MCPopDialog dialog=new MCPopDialog(ExcServiceActivity.this, 1, "联系我们");
				dialog.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// ACTION_CALL dials at once without showing the dialer, and on Android
						// this requires the CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:00000000000"));
						startActivity(intent);
					}
				}, 1);
				dialog.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
					}
				}, 0);
				dialog.show();
			}
		});
	}
	
}
