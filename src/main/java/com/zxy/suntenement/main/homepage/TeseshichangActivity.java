/*
 * Shows a fixed page: it sets the title, an image and the background. The back image finishes the
 * activity, and the go image calls SetIntent.getIntents with ShangPing_ItemActivity, this activity
 * and the number 113.
 */
package com.zxy.suntenement.main.homepage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zxy.suntenement.R;
import com.zxy.suntenement.main.shop.ShangPing_ItemActivity;
import com.zxy.suntenement.util.SetIntent;

public class TeseshichangActivity extends Activity {

	private ImageView img_back,img_guonian,img_go;
	private LinearLayout lay_main;
	private TextView tv_title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_two);
		
		img_back=(ImageView) findViewById(R.id.img_back);
		tv_title=(TextView) findViewById(R.id.tv_title);
		img_guonian=(ImageView)findViewById(R.id.img_guonian);
		img_go=(ImageView)findViewById(R.id.img_go);
		lay_main=(LinearLayout)findViewById(R.id.lay_main);
		
		tv_title.setText("特色市场");
		img_guonian.setImageResource(R.drawable.guonian1);
		lay_main.setBackgroundResource(R.drawable.twoshichang);
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				TeseshichangActivity.this.finish();
				
			}
		});
		img_go.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SetIntent.getIntents(ShangPing_ItemActivity.class,
						TeseshichangActivity.this, 113);
			}
		});
	}
	
	
}
