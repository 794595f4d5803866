/*
 * Base for activities that share a title bar. onCreate locks the screen to portrait, finds the
 * title bar views by id and makes the status bar translucent. It also sizes the title area from
 * the Android release version. Subclasses must call setContentView before super.onCreate, or these
 * lookups return null and later setter calls fail. The public setters change visibility, text,
 * icons and click navigation of the bar, and noTitle resizes it to show or hide the title row.
 */
package com.zxy.suntenement.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zxy.suntenement.R;
import com.zxy.suntenement.util.SystemBarTintManager;
import com.zxy.suntenement.util.ZiTi;

public abstract class BaseActivity extends Activity {

	public Context mContext;
	public ImageView iv_title_left,iv_title_right,iv_title;
	public TextView tv_title_left,tv_title_right,title;
	/**
	 * state is the placeholder under the translucent status bar; title_state is the container
	 * whose height covers the placeholder plus the title row, which sits in title_title.
	 */
	public LinearLayout state,title_state,title_title;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext is used later by listeners and by dp conversions, where this would refer to the
		// anonymous class.
		mContext = this;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// These lookups search the layout already set by the subclass.
		iv_title = (ImageView)findViewById(R.id.iv_title);
		iv_title_left = (ImageView)findViewById(R.id.iv_title_left);
		iv_title_right = (ImageView)findViewById(R.id.iv_title_right);
		tv_title_left = (TextView)findViewById(R.id.tv_title_left);
		tv_title_right = (TextView)findViewById(R.id.tv_title_right);
		title=(TextView)findViewById(R.id.title);
		state=(LinearLayout)findViewById(R.id.state);
		title_state=(LinearLayout)findViewById(R.id.title_state);
		title_title=(LinearLayout)findViewById(R.id.title_title);
		// Runs last because it sizes title_state and toggles state, which need the lookups above.
		setTranslucentStatus();
	}
	/**返回（关闭）上一页*/
	public void close(View v) {
		finish();
	}
	
	public void setTitle(String text){
		title.setText(text);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * The left icon only closes the page after this is called; no listener is attached by default.
	 */
	public void Back(){
		iv_title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**设置标题左侧图标是否可见*/
	public void setIv_left(boolean visible){
		// GONE removes the view from layout so it takes no space, unlike INVISIBLE.
		if(!visible)iv_title_left.setVisibility(View.GONE);
		else iv_title_left.setVisibility(View.VISIBLE);
	}
	/**设置标题右侧图标是否可见*/
	public void setIv_right(boolean visible){
		if(!visible)iv_title_right.setVisibility(View.GONE);
		else iv_title_right.setVisibility(View.VISIBLE);
	}
	/**设置标题图标是否可见*/
	public void setIv_title(boolean visible){
		if(!visible)iv_title.setVisibility(View.GONE);
		else iv_title.setVisibility(View.VISIBLE);
	}
	/**设置标题左侧文字是否可见*/
	public void setTv_left(boolean visible){
		if(!visible)tv_title_left.setVisibility(View.GONE);
		else tv_title_left.setVisibility(View.VISIBLE);
	}
	/**设置标题右侧文字是否可见*/
	public void setTv_right(boolean visible){
		if(!visible)tv_title_right.setVisibility(View.GONE);
		else tv_title_right.setVisibility(View.VISIBLE);
	}
	/**设置状态栏占位是否可见*/
	public void setState(boolean visible){
		if(!visible)state.setVisibility(View.GONE);
		else state.setVisibility(View.VISIBLE);
	}
    /**设置右侧文字*/
	public void setTv_right(String text){
		tv_title_right.setText(text);
	}
    /**设置左侧文字*/
	public void setTv_left(String text){
		tv_title_left.setText(text);
	}
    /**设置左侧图标*/
	public void setIv_left(int id){
		iv_title_left.setImageResource(id);
	}
	/**设置右侧图标*/
	public void setIv_right(int id){
		iv_title_right.setImageResource(id);
	}
	/**设置标题图标*/
	public void setIv_title(int id){
		iv_title.setImageResource(id);
	}
	
	/**添加文字点击链接*/
	public void tv_title_right(final Class<?> cls){
		// A null class leaves any existing click listener in place.
		if(cls!=null){
			tv_title_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					// The target activity is started from mContext when the text is tapped.
					intent.setClass(mContext,cls);
					mContext.startActivity(intent);
				}
			});
		}
	}
	
	/**添加图标点击链接*/
	public void iv_title_right(final Class<?> cls){
		if(cls!=null){
			iv_title_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.setClass(mContext,cls);
					mContext.startActivity(intent);
				}
			});
		}
	}
	
	/**是否显示顶部*/
	public void noTitle(boolean showTitle){
		// Resizes the title area for the device's Android release, showing or hiding the title
		// row. The release string is split at dots into major and minor parts, for example 4.4.2
		// gives major 4 and minor 4. Releases above 4, or 4.4 and later, show the status
		// placeholder and use 74dp with title or 20dp without. Older releases hide it and use 54dp
		// or 0dp. So the 20dp difference is the placeholder.
		String release=android.os.Build.VERSION.RELEASE;
		String[] versionParts=release.split("\\.");
		String versionName=versionParts[0];
		// A release with no dot, such as 7, gets minor 0; a non-numeric major part makes parseInt
		// throw NumberFormatException.
		String versionMin=versionParts.length>1?versionParts[1]:"0";
		if(Integer.parseInt(versionName)>4){
			setState(true);
			// The existing layout params object is modified in place; no new params are assigned.
			ViewGroup.LayoutParams parms=title_state.getLayoutParams();
			if(showTitle){
				parms.height=ZiTi.dip2px(mContext, 74);
				title_title.setVisibility(View.VISIBLE);
			}else{
				title_title.setVisibility(View.GONE);
				parms.height=ZiTi.dip2px(mContext, 20);
			}
		}else if(Integer.parseInt(versionName)==4){
			if(Integer.parseInt(versionMin)>=4){
				setState(true);
				ViewGroup.LayoutParams parms=title_state.getLayoutParams();
				if(showTitle){
					title_title.setVisibility(View.VISIBLE);
					parms.height=ZiTi.dip2px(mContext, 74);
				}else{
					title_title.setVisibility(View.GONE);
					parms.height=ZiTi.dip2px(mContext, 20);
				}
			}else{
				setState(false);
				ViewGroup.LayoutParams parms=title_state.getLayoutParams();
				if(showTitle){
					title_title.setVisibility(View.VISIBLE);
					parms.height=ZiTi.dip2px(mContext, 54);
				}else{
					title_title.setVisibility(View.GONE);
					parms.height=ZiTi.dip2px(mContext, 0);
				}
			}
		}else{
			setState(false);
			ViewGroup.LayoutParams parms=title_state.getLayoutParams();
			if(showTitle){
				title_title.setVisibility(View.VISIBLE);
				parms.height=ZiTi.dip2px(mContext, 54);
			}else{
				title_title.setVisibility(View.GONE);
				parms.height=ZiTi.dip2px(mContext, 0);
			}
		}
	}
	
	
	
	
	
	
	
	
	
	
	private void setTranslucentStatus() {
	    // Translucent status is only requested from KitKat on, which matches the 4.4 threshold
	    // used for the version checks below.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	        Window win = getWindow();
	        WindowManager.LayoutParams winParams = win.getAttributes();
	        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
	        winParams.flags |= bits;
	        win.setAttributes(winParams);
	    }

	    // The tint manager colours the system bars behind the translucent window; the navigation
	    // bar gets the title colour.
	    SystemBarTintManager tintManager = new SystemBarTintManager(this);
	    tintManager.setStatusBarTintEnabled(true);
	    tintManager.setStatusBarTintResource(0);//通知栏所需颜色
	    tintManager.setNavigationBarTintColor(getResources().getColor(R.color.title_color));

	    // Same version split as noTitle, but always sizes for a visible title row: 74dp with
	    // placeholder on 4.4 and later, 54dp without.
	    String release=android.os.Build.VERSION.RELEASE;
		String[] versionParts=release.split("\\.");
		String versionName=versionParts[0];
		String versionMin=versionParts.length>1?versionParts[1]:"0";
		if(Integer.parseInt(versionName)>4){
			this.setState(true);
			ViewGroup.LayoutParams parms=title_state.getLayoutParams();
			parms.height=ZiTi.dip2px(mContext, 74);
		}else if(Integer.parseInt(versionName)==4){
			if(Integer.parseInt(versionMin)>=4){
				this.setState(true);
				ViewGroup.LayoutParams parms=title_state.getLayoutParams();
				parms.height=ZiTi.dip2px(mContext, 74);
			}else{
				this.setState(false);
				ViewGroup.LayoutParams parms=title_state.getLayoutParams();
				parms.height=ZiTi.dip2px(mContext, 54);
			}
		}else{
			this.setState(false);
			ViewGroup.LayoutParams parms=title_state.getLayoutParams();
			parms.height=ZiTi.dip2px(mContext, 54);
		}
	}
	

	@Override
    public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
