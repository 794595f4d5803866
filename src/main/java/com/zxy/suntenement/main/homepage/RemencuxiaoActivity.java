/*
 * Promotion screen built on a plain Activity, so it finds and wires its own title bar from
 * activity_two instead of using a shared base. It sets the title text, a banner image and the page
 * background. The back icon closes the screen, and the go icon opens ShangPing_ItemActivity
 * through SetIntent.getIntents, passing this activity and 110.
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

public class RemencuxiaoActivity extends Activity{
    private ImageView img_back;
    private TextView tv_title;
    private ImageView img_guonian;
    private LinearLayout lay_main;
    private ImageView img_go;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById below, or each lookup returns null.
		setContentView(R.layout.activity_two);
		//初始化界面
		img_back = (ImageView) findViewById(R.id.img_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		img_guonian = (ImageView) findViewById(R.id.img_guonian);
		img_go = (ImageView) findViewById(R.id.img_go);
		lay_main = (LinearLayout) findViewById(R.id.lay_main);
		tv_title.setText("热门促销");
		img_guonian.setImageResource(R.drawable.guonian2);
		lay_main.setBackgroundResource(R.drawable.twocuxiao);
		// finish only closes this screen and returns to whatever started it.
		img_back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		img_go.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				SetIntent.getIntents(ShangPing_ItemActivity.class, RemencuxiaoActivity.this, 110);
			}
			
		});
	}

}
