/*
 * Builds the shopping screen: a product list whose header holds a three-image slide pager and four
 * category buttons, plus a services layout whose twelve entries open web pages or activities.
 * Products load one page at a time from a server. onResume and pull-to-refresh reset to page 1,
 * and load-more raises pager. getShopData starts a shoppThread, which posts map_shopp, parses the
 * reply into sll and messages the handler, which builds or extends the adapter and ends the
 * indicator that flag names. initView must run before initData and initSlide, because both use lv
 * and header.
 */
package com.zxy.suntenement.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.zxy.html5.Html5Activity;
import com.zxy.suntenement.R;
import com.zxy.suntenement.adapter.Adapter_Shoping;
import com.zxy.suntenement.base.Shopp_List;
import com.zxy.suntenement.base.Shopp_List_List;
import com.zxy.suntenement.main.homepage.TenementBillActivity;
import com.zxy.suntenement.main.shop.MoreShangpingActivity;
import com.zxy.suntenement.main.shop.ShangPing_ItemActivity;
import com.zxy.suntenement.util.HttpUtils;
import com.zxy.suntenement.util.NetWork;
import com.zxy.suntenement.util.PullAndLoadListView;
import com.zxy.suntenement.util.PullToRefreshListView;
import com.zxy.suntenement.util.SetIntent;
import com.zxy.suntenement.util.T;
import com.zxy.viewpager.main.AdvInfo;
import com.zxy.viewpager.main.ViewPager_Main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Fragment_Main_Shoping extends Fragment implements AdapterView.OnItemClickListener,View.OnClickListener{
	private Context mContext;
	private View v,morelayout;
	private PullAndLoadListView lv;
	private Adapter_Shoping adapter;
	private shoppThread shoppthread;
	private String url_shopp = "http://shop.example:8080/api/cla/getClaList";
	/**
	 * Request parameters; each load clears the map and puts back only the pager key.
	 */
	private Map<String,String> map_shopp = new HashMap<String,String>();
	/**
	 * Last parsed page reply, shared between the worker thread and the handler; null means no
	 * reply yet, a failed request, or a page past the end.
	 */
	private Shopp_List_List sll;
	private LinearLayout rexiao,shenghuo,xiuxian,shuiguo,longBus,plane,train,map,car,weizhang
	,zuping,jingqu,chewei,fangwujiaoyi,gongjiaochaxun,kuaidichaxun;
	private List<Shopp_List> list = new ArrayList<Shopp_List>();
	/**
	 * pager is the page number sent in the request; flag is 1 for a reset load and 2 for
	 * load-more, and it picks which indicator the handler ends.
	 */
	private int pager = 1,flag;
	private View header;
	/**
	 * Passed by onClick as the extra value to MoreShangpingActivity, one for each of the four
	 * header category buttons.
	 */
	private static int SHOP1 = 8608,SHOP2 = 3721,SHOP3 = 9527,SHOP4 = 5525;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		initView();
		initData();
		initSlide();
		initMoreService();
		// The returned view is the services layout inflated by initMoreService, which runs last.
		return morelayout;
	}
	private void initMoreService() {
		mContext = getActivity();
		morelayout = LayoutInflater.from(getActivity()).inflate(R.layout.activity_more_service, null);
		train = (LinearLayout) morelayout.findViewById(R.id.more_service_train);
		longBus = (LinearLayout) morelayout.findViewById(R.id.more_service_longBus);
		plane = (LinearLayout) morelayout.findViewById(R.id.more_service_plane);
		map = (LinearLayout) morelayout.findViewById(R.id.more_service_map);
		car = (LinearLayout) morelayout.findViewById(R.id.more_service_car);
		weizhang = (LinearLayout) morelayout.findViewById(R.id.more_service_weizhang);
		zuping = (LinearLayout) morelayout.findViewById(R.id.more_service_zuping);
		jingqu = (LinearLayout) morelayout.findViewById(R.id.more_service_jingqu);
		chewei = (LinearLayout) morelayout.findViewById(R.id.more_service_chewei);
		fangwujiaoyi = (LinearLayout) morelayout.findViewById(R.id.more_service_fangwujiaoyi);
		gongjiaochaxun = (LinearLayout) morelayout.findViewById(R.id.more_service_gongjiaochaxun);
		kuaidichaxun = (LinearLayout) morelayout.findViewById(R.id.more_service_kuaidichaxun);
		
		train.setOnClickListener(this);
		longBus.setOnClickListener(this);
		plane.setOnClickListener(this);
		map.setOnClickListener(this);
		car.setOnClickListener(this);
		weizhang.setOnClickListener(this);
		zuping.setOnClickListener(this);
		jingqu.setOnClickListener(this);
		chewei.setOnClickListener(this);
		fangwujiaoyi.setOnClickListener(this);
		gongjiaochaxun.setOnClickListener(this);
		kuaidichaxun.setOnClickListener(this);
		
	}
	private void initSlide() {
		// The header goes in before the handler gives the list any adapter.
		lv.addHeaderView(header);
		ArrayList<AdvInfo> list = new ArrayList<AdvInfo>();
        list.add(new AdvInfo("http://ed2img.wjbb.com.cn/resources/slideshow/9877611428051885683_000.jpg",""));
        list.add(new AdvInfo("http://ed2img.wjbb.com.cn/resources/slideshow/9877611428051885683_000.jpg",""));
        list.add(new AdvInfo("http://ed2img.wjbb.com.cn/resources/slideshow/9877611428051885683_000.jpg",""));
        // All three slides use the same image with an empty second argument; the pager is placed
        // in the header's main_viewpager view.
        new ViewPager_Main(getActivity(), list, header.findViewById(R.id.main_viewpager), null, null);

	}
	private void initView() {
		mContext = getActivity();
		v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_main_shoping, null);
		header = LayoutInflater.from(getActivity()).inflate(R.layout.header_shoping, null);
		lv = (PullAndLoadListView) v.findViewById(R.id.shoping_lv);
		rexiao = (LinearLayout) header.findViewById(R.id.header_shopping_rexiao);
		shenghuo = (LinearLayout) header.findViewById(R.id.header_shopping_shenghuo);
		xiuxian = (LinearLayout) header.findViewById(R.id.header_shopping_xiuxian);
		shuiguo = (LinearLayout) header.findViewById(R.id.header_shopping_shuiguo);
		
	}
	@Override
	public void onResume() {
		// Each resume restarts from page 1; clearing adapter makes the handler create a fresh
		// adapter instead of appending, and flag 1 makes it end the refresh indicator.
		map_shopp.clear();
		pager = 1;
		list.clear();
		sll = null;
		adapter = null;
		map_shopp.put("pager", pager+"");
		flag = 1;
		getShopData();
		super.onResume();
	}
	private void initData() {
		lv.setOnItemClickListener(this);
		rexiao.setOnClickListener(this);
		shenghuo.setOnClickListener(this);
		xiuxian.setOnClickListener(this);
		shuiguo.setOnClickListener(this);
		// Pull-to-refresh repeats the same reset that onResume performs.
		lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				map_shopp.clear();
				pager = 1;
				list.clear();
				sll = null;
				adapter = null;
				map_shopp.put("pager", pager+"");
				flag = 1;
				getShopData();
			}
		});
		lv.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				map_shopp.clear();
				// Load-more keeps list, sll and adapter so the handler appends the new page; for
				// example, after page 1 it sends pager 2.
				pager++;
				map_shopp.put("pager", pager+"");
				flag = 2;
				getShopData();
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_service_train:
			SetIntent.getIntents(Html5Activity.class, mContext, "http://www.114piaowu.com");
			break;
		case R.id.more_service_longBus:
			SetIntent.getIntents(Html5Activity.class, mContext, "http://qiche.114piaowu.com/");
			break;
		case R.id.more_service_plane:
			SetIntent.getIntents(Html5Activity.class, mContext, "http://jipiao.114piaowu.com/");
			break;
		case R.id.more_service_map:
			SetIntent.getIntents(Html5Activity.class, mContext, "http://ditu.amap.com/");
			break;
		case R.id.more_service_car:
			SetIntent.getIntents(Html5Activity.class, mContext, "http://www.atzuche.com/car/search");
			break;
		case R.id.more_service_weizhang:
			SetIntent.getIntents(Html5Activity.class, mContext, "http://m.weizhang8.cn/");
			break;
		case R.id.more_service_zuping:
			SetIntent.getIntents(Html5Activity.class, mContext, "http://m.58.com");
			break;
		case R.id.more_service_jingqu:
			SetIntent.getIntents(Html5Activity.class, mContext, "http://jingdian.114piaowu.com/");
			break;
		case R.id.more_service_fangwujiaoyi:
			SetIntent.getIntents(Html5Activity.class, mContext, "http://m.58.com");
			break;
		case R.id.more_service_chewei:
			// Unlike the other service entries, this one passes a title text rather than a web
			// address, and opens TenementBillActivity.
			SetIntent.getIntents(TenementBillActivity.class, mContext, "车位查询");
			break;
		case R.id.more_service_gongjiaochaxun:
			SetIntent.getIntents(Html5Activity.class, mContext, "http://www.8684.cn");
			break;
		case R.id.more_service_kuaidichaxun:
			SetIntent.getIntents(Html5Activity.class, mContext, "http://m.kuaidi100.com");
			break;
		case R.id.header_shopping_rexiao:
			SetIntent.getIntents(MoreShangpingActivity.class, mContext, "热销商品",SHOP1);
			break;
		case R.id.header_shopping_shenghuo:
			SetIntent.getIntents(MoreShangpingActivity.class, mContext, "生活日用",SHOP2);
			break;
		case R.id.header_shopping_xiuxian:
			SetIntent.getIntents(MoreShangpingActivity.class, mContext, "休闲美食",SHOP3);
			break;
		case R.id.header_shopping_shuiguo:
			SetIntent.getIntents(MoreShangpingActivity.class, mContext, "水果蔬菜",SHOP4);
			break;
		
		default:
			break;
		}
		
	}
	/**
	 * 获取商品参数
	 */
	private void getShopData() {
		// Without a network no thread starts; a toast shows and the handler ends the indicator.
		if (NetWork.isNetworkAvailable(mContext)) {
			shoppthread = new shoppThread();
			shoppthread.start();
		} else {
			T.showShort(mContext, "无网络");
			sll = null;
			// sll is cleared so the handler adds nothing and only ends the indicator.
			handler.sendEmptyMessage(0);
		}
	}
	/**
	 * 获取商品内容
	 *
	 */
	class shoppThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				// A previous reply that reports fewer total pages than requested skips the call
				// and nulls sll; for example, totalPages 3 with pager 4 sends nothing, and the
				// handler then lowers pager to 3.
				if (sll != null) {
					if (sll.getTotalPages() < pager) {
						sll = null;
					} else {
						String res = HttpUtils.TpostRequest(url_shopp, map_shopp,
								mContext);
						sll = JSONObject.parseObject(res, Shopp_List_List.class);
						System.out.println("商城商品url:" + url_shopp);
						System.out.println("商城商品res:" + res);
					}
				} else {
					// With no previous reply (a reset load), the request is always sent.
					String res = HttpUtils.TpostRequest(url_shopp, map_shopp,
							mContext);
					sll = JSONObject.parseObject(res, Shopp_List_List.class);
					System.out.println("商城商品url:" + url_shopp);
					System.out.println("商城商品res:" + res);
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("我的报修-解析失败:" + e.toString());
				sll = null;
			}

			// The message is sent after both success and a caught exception, so the refresh or
			// load-more indicator is ended either way.
			Message m = new Message();
			m.what = 0;
			handler.sendMessage(m);
		}

	}
	/**
	 * Built without a Looper argument, so it runs on the thread that creates the fragment; that is
	 * why list and adapter changes happen here and not in the worker.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (sll != null){
					if (sll.getArrays().size() > 0) {
						// A null adapter marks a reset load: the reply's array becomes list
						// itself; otherwise the page is appended to list and the adapter
						// refreshed. An empty array changes nothing and leaves pager as it is.
						if (adapter == null) {
							list = sll.getArrays();
							adapter = new Adapter_Shoping(mContext, list);
							lv.setAdapter(adapter);
						} else {
							list.addAll(sll.getArrays());
							adapter.setObj(list);
							adapter.notifyDataSetChanged();
						}
					}
				}
				break;
			default:
				break;
			}
			// A load-more that brought nothing puts pager back, so the next one asks for it again.
			if (sll == null && pager > 1) {
				// For example, pager 3 with no reply becomes 2; pager 1 is never lowered.
				pager--;
			}
			if (flag == 1) {
				//刷新用
				lv.onRefreshComplete();
			} else {
				//上拉用
				lv.onLoadMoreComplete();
			}
		}
	};
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		
		// The position only feeds the toast; every row opens ShangPing_ItemActivity the same way.
		T.showShort(mContext, position+"");
		SetIntent.getIntents(ShangPing_ItemActivity.class, mContext);
	};
}
