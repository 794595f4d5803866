/*
 * Home tab of a residential-community app: a list whose header holds a slideshow, shortcut tiles,
 * two promo images and a four-cell product grid, and whose rows are recommended posts.
 * onCreateView builds the views and starts two background threads that POST to the server, store
 * the parsed reply in a shared field (imgStr or home_list) and post a message to the Handler. The
 * Handler then builds the slideshow (what 0) or the list adapter (what 1). The repair and feedback
 * tiles first record their target in A.homeName, then start a third thread that loads the user's
 * community attestation into A.rzp. The Handler's case 3 then opens that target screen, or the
 * attestation screen.
 */
package com.zxy.suntenement.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.zxy.html5.Html5Activity;
import com.zxy.suntenement.R;
import com.zxy.suntenement.adapter.Adapter_HomePage;
import com.zxy.suntenement.adapter.MyGridView;
import com.zxy.suntenement.base.A;
import com.zxy.suntenement.base.HomePage_Message;
import com.zxy.suntenement.base.HomePage_Message_List;
import com.zxy.suntenement.base.RenZhengPlot;
import com.zxy.suntenement.main.homepage.CommunityActivity;
import com.zxy.suntenement.main.homepage.NoticeActivity;
import com.zxy.suntenement.main.homepage.RenZhengActivity;
import com.zxy.suntenement.main.homepage.RepairActivity;
import com.zxy.suntenement.main.homepage.ShenghuoguanActivity;
import com.zxy.suntenement.main.homepage.TenementBillActivity;
import com.zxy.suntenement.main.homepage.TenementFanKuiActivity;
import com.zxy.suntenement.main.homepage.WeishanghuiActivity;
import com.zxy.suntenement.main.shop.MoreShangpingActivity;
import com.zxy.suntenement.main.shop.ShangPing_ItemActivity;
import com.zxy.suntenement.util.HttpUtils;
import com.zxy.suntenement.util.NetWork;
import com.zxy.suntenement.util.SetIntent;
import com.zxy.suntenement.util.SystemUtils;
import com.zxy.suntenement.util.T;
import com.zxy.viewpager.main.AdvInfo;
import com.zxy.viewpager.main.BitmapCache;
import com.zxy.viewpager.main.ViewPager_Main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Serves as the click listener for the header tiles (onClick) and for the recommended-post rows
 * (onItemClick); the grid and promo images get their own anonymous listeners.
 */
public class Fragment_Main_Homeapge extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener{
	private Context mContext;
	private View v, header;
	private ListView lv;
	private LinearLayout notice, repair, canyin, chaoshi, shuiguo, youhui,kuaidi,fankui,laybaike,layredian,laynews;
	private TextView tv_xiaoqu,more1,more2,more3;
	private Adapter_HomePage adapter;
	private MyGridView gridlist;
	private HomePage_Message_List home_list;
	private NetworkImageView zhongchou;
	private NetworkImageView zhongchuang;
	private ProgressDialog dialog;

	private String url_renzheng="http://community.example:8080/api/user/user_attestation";
	/**
	 * Holds only userId, put there by initData; every attestation POST reuses this map.
	 */
	private Map<String, String> map_renzheng = new HashMap<String, String>();
	/**
	 * Stays null until the first repair or feedback tap; the Handler checks it to pick the title
	 * text.
	 */
	private renzhengThread renzhnegthread;
	
	private String url_homepage="http://community.example:8080/api/mat/recommend";
	private String url_slide="http://community.example:8080//api/common/slideshow/list?type=1";
	/**
	 * map_slide and map_homepage are never filled here, so those two POSTs send no parameters.
	 */
	private Map<String, String> map_slide = new HashMap<String, String>();
	private Map<String, String> map_homepage = new HashMap<String, String>();
	private homepageThread homepagethread;
	/**
	 * Filled on the slide thread and read on the main thread by initSlide once message 0 arrives;
	 * entries are only appended, never cleared.
	 */
	private List<String> imgStr = new ArrayList<String>();
	private slideThread sThread;
	
	
	
	    private static int SHOP1 = 8608;
	    private static int SHOP2 = 3721;
	    private static int SHOP3 = 9527;
	    private static int SHOP4 = 5525;

	    private RequestQueue queue = null;
	    /**
	     * Shared by the two promo images and every grid cell, so they all go through the same
	     * BitmapCache.
	     */
	    private ImageLoader imageLoader;
	    /**
	     * Its length of four sets Myadapter.getCount, and grid click indices 0 to 3 line up with
	     * these images.
	     */
	    String[] imgUrl = {"http://images.example:8080/appImage/CarouselImage/appimg/1.png",
	            "http://images.example:8080/appImage/CarouselImage/appimg/2.png",
	            "http://images.example:8080/appImage/CarouselImage/appimg/3.png",
	            "http://images.example:8080/appImage/CarouselImage/appimg/4.png",};
	
	/**
	 * Created with no Looper argument, so it binds to the thread that constructs the fragment; the
	 * worker threads reach the views only through messages sent here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The user left the main screen before the reply came: nothing is left to show it on.
			if (getActivity() == null)
				return;
			// The what codes come from the threads: 0 from slideThread, 1 from homepageThread, 3
			// from renzhengThread.
			switch (msg.what) {
			case 1:
				// home_list can still be null if the request or parse failed, because
				// homepageThread sends message 1 either way.
				adapter = new Adapter_HomePage(getActivity(), home_list);
				lv.setAdapter(adapter);
				break;
			case 0:
				initSlide();
				break;
			case 3:
				// A.homeName was set in onClick before the attestation thread started, so it names
				// the screen the user asked for.
				switch (A.homeName) {
				case "我要报修":
					// The user counts as attested only when the reply parsed and reports success;
					// renzhengThread resets A.rzp to null first, so a failed request lands in the
					// else branch.
					if (A.rzp != null && A.rzp.isSucc()) {
						TextView title = (TextView) getActivity().findViewById(
								R.id.title);
						// Case 3 is only sent by renzhengThread, so this field is non-null here
						// and the title shows the community name from A.rzp.
						if (renzhnegthread != null)
							title.setText(A.rzp.getName());
						else
							title.setText("认证小区");
						SetIntent.getIntents(RepairActivity.class, mContext);
					} else {
						SetIntent.getIntents(RenZhengActivity.class, mContext);
					}
					break;
				case "物业反馈":
					if (A.rzp != null && A.rzp.isSucc()) {
						TextView title = (TextView) getActivity().findViewById(
								R.id.title);
						if (renzhnegthread != null)
							title.setText(A.rzp.getName());
						else
							title.setText("认证小区");
						SetIntent.getIntents(TenementFanKuiActivity.class,
								mContext);
					} else {
						SetIntent.getIntents(RenZhengActivity.class, mContext);
					}
					break;
				case "物业账单":
					if (A.rzp != null && A.rzp.isSucc()) {
						TextView title = (TextView) getActivity().findViewById(
								R.id.title);
						if (renzhnegthread != null)
							title.setText(A.rzp.getName());
						else
							title.setText("认证小区");
						SetIntent.getIntents(TenementBillActivity.class,
								mContext, "物业账单");
					} else {
						SetIntent.getIntents(RenZhengActivity.class, mContext);
					}
					break;
				}
				break;

			default:
				break;
			}
			// Runs after every message, so a slideshow or list reply that arrives first also
			// closes the attestation loading dialog.
			if (dialog != null)
				dialog.dismiss();
		}
	};

	private void initData() {
		try {
			// String.valueOf turns the numeric id into text, e.g. 42 becomes "42", for the form
			// map.
			map_renzheng.put("userId", String.valueOf(A.userId));
		} catch (Exception e) {

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView must run first, because the fetches and addHeaderView below use mContext, lv
		// and header.
		initView();
		initData();
		getSlideData();
		getHomepageData();
		// The Handler can only process its messages after this method returns, so the header is
		// always added before setAdapter runs in case 1.
		lv.addHeaderView(header);
		return v;
	}

	/**
	 * Each slideshow URL is wrapped in an AdvInfo with an empty second field. If the fetch failed,
	 * imgStr is empty and the pager gets an empty list.
	 */
	private void initSlide() {
		ArrayList<AdvInfo> list = new ArrayList<AdvInfo>();
		for (int i = 0; i < imgStr.size(); i++) {
			list.add(new AdvInfo(imgStr.get(i), ""));
		}
		new ViewPager_Main(getActivity(), list,
				header.findViewById(R.id.main_viewpager), null, null);
	}

	private void initView() {
		mContext = getActivity();
		v = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_main_hompage, null);
		// Inflated separately and kept in a field so its views can be looked up now, before it is
		// attached as the list header.
		header = LayoutInflater.from(getActivity()).inflate(
				R.layout.header_homepage, null);
		lv = (ListView) v.findViewById(R.id.homepage_lv);
		notice = (LinearLayout) header.findViewById(R.id.homepage_notice);
		
		repair = (LinearLayout) header.findViewById(R.id.homepage_repairs);
		canyin = (LinearLayout) header.findViewById(R.id.homepage_canyin);
		chaoshi = (LinearLayout) header.findViewById(R.id.homepage_chaoshi);
		shuiguo = (LinearLayout) header.findViewById(R.id.homepage_shuiguo);
		youhui = (LinearLayout) header.findViewById(R.id.homepage_youhui);
		kuaidi = (LinearLayout) header.findViewById(R.id.homepage_kuaidi);
		fankui = (LinearLayout) header.findViewById(R.id.homepage_fankui);
		
		laybaike = (LinearLayout) header.findViewById(R.id.lay_baike);
		layredian = (LinearLayout) header.findViewById(R.id.lay_redian);
		laynews = (LinearLayout) header.findViewById(R.id.lay_news);
		
		zhongchou = (NetworkImageView) header.findViewById(R.id.img_zhongchou);
		zhongchuang = (NetworkImageView) header
				.findViewById(R.id.img_zhongchuang);
		gridlist = (MyGridView) header.findViewById(R.id.gridlist);
		
		Myadapter adapter = new Myadapter();
		queue = Volley.newRequestQueue(getActivity());
		imageLoader = new ImageLoader(queue, new BitmapCache());
		
		zhongchou.setImageUrl("http://images.example:8080/appImage/CarouselImage/appimg/zhongchou.png",imageLoader);
		zhongchuang.setImageUrl("http://images.example:8080/appImage/CarouselImage/appimg/zhongchuang.png",imageLoader);
		more3 = (TextView) header.findViewById(R.id.tv_more3);
		gridlist.setAdapter(adapter);			 
		
        if (adapter == null) {
            return;
        }
        // The grid sits inside a list header, so its height is set to fit every cell. measure(0,
        // 0) sizes each cell unconstrained, and the heights are summed.
        int totalHeight = 0;
        for (int i = 0, len = adapter.getCount(); i < len; i++) { // adapter.getCount()返回数据项的数目
            View listItem = adapter.getView(i, null, gridlist);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
              
        }
  
        ViewGroup.LayoutParams params = gridlist.getLayoutParams();
        // The grid is not laid out yet, so getHeight() returns 0 and the extra term adds nothing;
        // for example, four cells of 200 px give a height of 800.
        params.height = totalHeight + gridlist.getHeight()  * (adapter.getCount() - 1);// 按子项总高度设置网格高度
        gridlist.setLayoutParams(params); // setLayoutParams()方法为指定对象设置布局参数

    	zhongchou.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				SetIntent.getIntents(ShenghuoguanActivity.class, mContext);
			}
		});
        
        zhongchuang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SetIntent.getIntents(WeishanghuiActivity.class, mContext);
			}
		});
        
        gridlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				
				// Each of the four fixed grid positions opens one product by its numeric id, e.g.
				// index 2 opens product 173; other indices do nothing.
				switch (index) {
				case 0:
					SetIntent.getIntents(ShangPing_ItemActivity.class, mContext, 219);
					break;
				case 1:
					SetIntent.getIntents(ShangPing_ItemActivity.class, mContext, 138);
					break;
				case 2:
					SetIntent.getIntents(ShangPing_ItemActivity.class, mContext, 173);
					break;
				case 3:
					SetIntent.getIntents(ShangPing_ItemActivity.class, mContext, 239);
					break;

				default:
					break;
				}
			}
        });
		
		lv.setOnItemClickListener(this);

		notice.setOnClickListener(this);
		repair.setOnClickListener(this);
		canyin.setOnClickListener(this);
		chaoshi.setOnClickListener(this);
		youhui.setOnClickListener(this);
		shuiguo.setOnClickListener(this);
		kuaidi.setOnClickListener(this);
		fankui.setOnClickListener(this);
		laybaike.setOnClickListener(this);
		layredian.setOnClickListener(this);
		laynews.setOnClickListener(this);
		more3.setOnClickListener(this);
	}

	private void getSlideData() {
		// With no network only a toast is shown and no message is sent, so the slideshow stays
		// empty.
		if (NetWork.isNetworkAvailable(mContext)) {
			sThread = new slideThread();
			sThread.start();

		} else {
			T.showShort(mContext, "无网络");
		}
	}

	private void getHomepageData() {
		// Same as the slideshow fetch: with no network the list never gets an adapter and shows
		// only its header.
		if (NetWork.isNetworkAvailable(mContext)) {
			homepagethread = new homepageThread();
			homepagethread.start();

		} else {
			T.showShort(mContext, "无网络");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.homepage_chaoshi:
			// Each shop tile opens the product list with a display title and a category number;
			// "生活馆" uses category 23.
			SetIntent.getIntents(MoreShangpingActivity.class, mContext, "生活馆", 23);
			break;
		case R.id.homepage_youhui:
			SetIntent.getIntents(MoreShangpingActivity.class, mContext, "品质菜", 29);
			break;
		case R.id.homepage_shuiguo:
			SetIntent.getIntents(MoreShangpingActivity.class, mContext, "果木食", 24);
			break;
		case R.id.homepage_canyin:
			SetIntent.getIntents(MoreShangpingActivity.class, mContext, "薇饭吧", 22);
			break;
		case R.id.homepage_repairs:
			// Repair and feedback go through the attestation check. The target name is stored
			// first so the Handler knows where to go when the reply arrives.
			A.homeName = "我要报修";
			getrenzhengData();
			break;
		case R.id.homepage_fankui:
			A.homeName = "物业反馈";
			getrenzhengData();
			break;
		case R.id.homepage_kuaidi:
			SetIntent.getIntents(Html5Activity.class, mContext, "http://m.kuaidi100.com");
			break;
		case R.id.homepage_notice:
			SetIntent.getIntents(NoticeActivity.class, mContext);
			break;
		case R.id.lay_baike:
			//社区百科
			HomePage_Message baike = new HomePage_Message();
			// CommunityActivity receives a message that carries only a type, 2 for the
			// encyclopedia view here and 3 for the hot-topics view below.
			baike.setiType(2);
			SetIntent.getIntents(CommunityActivity.class, mContext,
					baike);
			break;
		case R.id.lay_redian:
			//社区热点
			HomePage_Message redian = new HomePage_Message();
			redian.setiType(3);
			SetIntent.getIntents(CommunityActivity.class, mContext,
					redian);
			break;
		case R.id.lay_news:
			SetIntent.getIntents(Html5Activity.class, mContext, "http://p.qiao.baidu.com//im/index?siteid=YOUR_SITE_ID&ucid=YOUR_UC_ID");
			break;
		case R.id.tv_more3:
			SetIntent.getIntents(MoreShangpingActivity.class, mContext, "生活小帮手", 27);
			break;		
		}
	}

	@Override
	 public void onHiddenChanged(boolean hidden){
	  System.out.println("onHiddenChanged");
	 super.onHiddenChanged(hidden);
	 }
	
	private void getrenzhengData() {
		if (NetWork.isNetworkAvailable(mContext)) {			
			// The dialog is created before the thread starts and is dismissed by the Handler. With
			// no network no dialog is made, and only a toast shows.
			dialog = SystemUtils.createLoadingDialog(mContext, "加载中...");	
			renzhnegthread = new renzhengThread();
			renzhnegthread.start();
		} else {
			T.showShort(mContext, "无网路");			
		}
	}

	class renzhengThread extends Thread {
		@Override
		public void run() {
			super.run();
			// Clearing the shared results first means a failed or unparsable reply leaves A.rzp
			// null, which the Handler treats as not attested.
			A.rzp = null;
			A.message = null;
			String res = HttpUtils.TpostRequest(url_renzheng, map_renzheng, mContext);
			System.out.println("是否已认证小区" + "url：" + url_renzheng);
			System.out.println("是否已认证小区" + "res:" + res);
			Message m = new Message();
			m.what = 3;
			try {
				// A parse failure is swallowed, and message 3 is still sent below, so the Handler
				// always runs and dismisses the dialog.
				A.rzp = JSON.parseObject(res, RenZhengPlot.class);
			} catch (Exception e) {
			}
			handler.sendMessage(m);
		}
	}
	
	class homepageThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				String res=HttpUtils.TpostRequest(url_homepage, map_homepage, mContext);
				// home_list is only assigned if the POST and the parse both succeed; otherwise it
				// keeps its previous value.
				home_list = JSONObject.parseObject(res, HomePage_Message_List.class);
				System.out.println("首页资讯" + "url:" + url_homepage);
				System.out.println("首页资讯" + "res:" + res);
	
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sent even after an exception, so the Handler always gets to set an adapter.
			Message m = new Message();
			m.what = 1;
			handler.sendMessage(m);
		}
	}

	class slideThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				String res = HttpUtils.TpostRequest(url_slide, map_slide, mContext);											
				getUrlImg(res);
				System.out.println("主页广告" + "url:" + url_slide);
				System.out.println("主页广告" + "res:" + res);

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sent even if the fetch failed; initSlide then works with whatever imgStr already
			// holds.
			Message m = new Message();
			m.what = 0;
			handler.sendMessage(m);
		}

		/**
		 * Expects a top-level JSON array and takes each element's "icon" string. For
		 * [{"icon":"a.png"},{"name":"x"}] only "a.png" is added. If the reply is not an array,
		 * json stays null, the loop throws, and run's catch absorbs it.
		 */
		private void getUrlImg(String res) {
			JSONArray json = null;
			try {
				json = new JSONArray(res);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			for (int i = 0; i < json.length(); i++) {
				try {
					imgStr.add(json.getJSONObject(i).getString("icon"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		System.out.println(position - 1 + "");
		// position 0 is the list header
		if (position < 1 || home_list == null) {
			return;
		}

		// Position counts the header as 0, so position 3 opens the item at index 2.
		SetIntent.getIntents(CommunityActivity.class, mContext,
				home_list.getArrays().get(position - 1));
	}
	
	/**
	 * Grid adapter with a fixed count taken from imgUrl; getItem returns the position itself, and
	 * getItemId is always 0.
	 */
	class Myadapter extends BaseAdapter {

		@Override
		public int getCount() {
			return imgUrl.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a cell only when none is recycled, and caches its image view in a
			// ViewHolder tag so reused cells skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.adapter_shouye_shoplist, null);
				holder.img = (NetworkImageView) convertView
						.findViewById(R.id.img1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Setting the URL on every call keeps a recycled cell from showing the previous
			// position's image.
			holder.img.setImageUrl(imgUrl[position], imageLoader);
			return convertView;
		}

	}

	/**
	 * Static, so each holder keeps no reference to the fragment; it holds only the cell's image
	 * view.
	 */
	public static class ViewHolder {
		public NetworkImageView img;

	}
}
