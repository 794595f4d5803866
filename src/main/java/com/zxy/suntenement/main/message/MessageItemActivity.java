/*
 * Shows one TieZi from the "obj" extra as a list header (author, date, content, up to four images,
 * comment and like counts) above a pull-to-refresh, load-more list of its comments. Loading
 * comments, adding a comment and toggling the like each run an HTTP post on their own worker
 * thread. Each thread stores the parsed reply in comment_list, m or m_zan and sends handler code
 * 0, 1 or 2. The handler applies the reply on the main thread, and page and flag carry the paging
 * state from refresh and load-more to it.
 */
package com.zxy.suntenement.main.message;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;
import com.zxy.suntenement.R;
import com.zxy.suntenement.adapter.Adapter_Message_Item;
import com.zxy.suntenement.base.A;
import com.zxy.suntenement.base.Comment;
import com.zxy.suntenement.base.Comment_List;
import com.zxy.suntenement.base.Messages;
import com.zxy.suntenement.base.TieZi;
import com.zxy.suntenement.main.BaseActivity;
import com.zxy.suntenement.util.HttpApi;
import com.zxy.suntenement.util.HttpUtils;
import com.zxy.suntenement.util.NetWork;
import com.zxy.suntenement.util.PullAndLoadListView;
import com.zxy.suntenement.util.PullToRefreshListView;
import com.zxy.suntenement.util.RoundImageView;
import com.zxy.suntenement.util.SystemUtils;
import com.zxy.suntenement.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 帖子详情和评论
 */
public class MessageItemActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Also local state: after a successful like request the handler flips its msg and
	 * praiseAmount, so the header changes without refetching the post.
	 */
	private TieZi tiezi;
	private RoundImageView touxiang;
	private TextView name, date, content, zan_tv, comment_tv, tijiao;
	private ImageView zan_iv;
	private LinearLayout zan_ll;
	/**
	 * Four header image views in layout order. Url i of the post goes to view i, and urls past the
	 * fourth are not shown.
	 */
	private List<ImageView> imgs = new ArrayList<ImageView>();
	private EditText comment;

	private PullAndLoadListView lv;
	private Adapter_Message_Item adapter;
	private List<Comment> list = new ArrayList<Comment>();
	private ProgressDialog dialog;

	// 评论列表
	private String url_comment = HttpApi.SERVER + HttpApi.COMMENT;
	private Map<String, String> map_comment = new HashMap<String, String>();
	private commentThread commentthread;
	/**
	 * Latest parsed comment page. refresh() sets it to null so the page check in commentThread
	 * never skips the first request.
	 */
	private Comment_List comment_list;
	private int page = 1;
	private int flag = 1;// 1刷新 2加载更多

	// 发表评论
	private String url_add = HttpApi.SERVER + HttpApi.COMMENT_ADD;
	private Map<String, String> map_add = new HashMap<String, String>();
	private addThread addthread;
	private Messages m;

	// 点赞
	private String url_zan = HttpApi.SERVER + HttpApi.ZAN;
	private Map<String, String> map_zan = new HashMap<String, String>();
	private zanThread zanthread;
	private Messages m_zan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_message_item);
		super.onCreate(savedInstanceState);
		// initView reads tiezi and finds the views that initData and refresh then use, so this
		// order must be kept.
		initView();
		initData();
		refresh();
	}

	private void initView() {
		Back();
		setTitle(getIntent().getStringExtra("url"));
		tiezi = (TieZi) getIntent().getSerializableExtra("obj");
		lv = (PullAndLoadListView) findViewById(R.id.message_item_lv);
		comment = (EditText) findViewById(R.id.message_item_comment);
		tijiao = (TextView) findViewById(R.id.message_item_comment_tijiao);
		// Inflated without a parent and added as a list header, so the post scrolls with its
		// comments. Its views are found on header, not on the activity.
		View header = LayoutInflater.from(mContext).inflate(R.layout.header_message_item, null);
		touxiang = (RoundImageView) header.findViewById(R.id.message_item_touxiang);
		name = (TextView) header.findViewById(R.id.message_item_name);
		date = (TextView) header.findViewById(R.id.message_item_date);
		content = (TextView) header.findViewById(R.id.message_item_content);
		imgs.add((ImageView) header.findViewById(R.id.message_item_img1));
		imgs.add((ImageView) header.findViewById(R.id.message_item_img2));
		imgs.add((ImageView) header.findViewById(R.id.message_item_img3));
		imgs.add((ImageView) header.findViewById(R.id.message_item_img4));
		zan_ll = (LinearLayout) header.findViewById(R.id.message_item_zan_ll);
		zan_iv = (ImageView) header.findViewById(R.id.message_item_zan_iv);
		zan_tv = (TextView) header.findViewById(R.id.message_item_zan_tv);
		comment_tv = (TextView) header.findViewById(R.id.message_item_comment_tv);
		lv.addHeaderView(header);
		adapter = new Adapter_Message_Item(mContext, list);
		lv.setAdapter(adapter);
		zan_ll.setOnClickListener(this);
		tijiao.setOnClickListener(this);
		lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
			}
		});
		// Only the "page" key is overwritten, keeping noteId and limit from refresh(). After a
		// refresh, the first load-more asks for page 2 with limit 10.
		lv.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				page++;
				flag = 2;
				map_comment.put("page", page + "");
				getCommentData();
			}
		});
	}

	/**
	 * Each field sits in its own try, so one missing value, such as a null urlList, skips only
	 * that view.
	 */
	private void initData() {
		try {
			Picasso.with(mContext).load(tiezi.getNoteUserHead()).config(Bitmap.Config.RGB_565).placeholder(R.drawable.touxiang).into(touxiang);
		} catch (Exception e) {
		}
		try {
			name.setText(tiezi.getNoteUserName());
		} catch (Exception e) {
		}
		try {
			date.setText(tiezi.getCreateTime());
		} catch (Exception e) {
		}
		try {
			content.setText(tiezi.getContent());
		} catch (Exception e) {
		}
		try {
			for (int i = 0; i < tiezi.getUrlList().size() && i < 4; i++) {
				// Resizing to 480x480 in RGB_565 (2 bytes a pixel) keeps each decoded image near
				// 460,800 bytes.
				Picasso.with(mContext).load(tiezi.getUrlList().get(i)).resize(480, 480).config(Bitmap.Config.RGB_565).placeholder(R.drawable.defalutimg).into(imgs.get(i));
				imgs.get(i).setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}
		try {
			comment_tv.setText(tiezi.getCommentAmount() + "");
		} catch (Exception e) {
		}
		showZan();
	}

	/**
	 * Only the exact text "已点赞" shows the pressed icon. Any other msg, null included, shows the
	 * default, since equals is called on the literal.
	 */
	private void showZan() {
		if ("已点赞".equals(tiezi.getMsg())) {
			zan_iv.setImageResource(R.drawable.zan_dianji);
		} else {
			zan_iv.setImageResource(R.drawable.zan_moren);
		}
		zan_tv.setText(tiezi.getPraiseAmount() + "");
	}

	/**
	 * Resets paging to page 1 in refresh mode and rebuilds the query from scratch, with the post
	 * id and 10 comments a page.
	 */
	private void refresh() {
		page = 1;
		flag = 1;
		comment_list = null;
		map_comment.clear();
		map_comment.put("noteId", tiezi.getId() + "");
		map_comment.put("page", "1");
		map_comment.put("limit", "10");
		getCommentData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_item_zan_ll:
			// The request carries no like-or-unlike flag. On success, handler case 2 decides the
			// direction from the current msg.
			map_zan.clear();
			map_zan.put("userId", A.userId + "");
			map_zan.put("noteId", tiezi.getId() + "");
			if (NetWork.isNetworkAvailable(mContext)) {
				zanthread = new zanThread();
				zanthread.start();
			} else {
				T.showShort(mContext, "无网络");
			}
			break;
		case R.id.message_item_comment_tijiao:
			// Blank or whitespace-only input is rejected, and the trimmed text is what gets sent.
			if (comment.getText().toString().trim().length() == 0) {
				T.showShort(mContext, "评论内容不能为空");
			} else {
				map_add.clear();
				map_add.put("noteId", tiezi.getId() + "");
				map_add.put("userId", A.userId + "");
				map_add.put("content", comment.getText().toString().trim());
				if (NetWork.isNetworkAvailable(mContext)) {
					addthread = new addThread();
					addthread.start();
				} else {
					T.showShort(mContext, "无网络");
				}
			}
			break;
		}
	}

	private void getCommentData() {
		if (NetWork.isNetworkAvailable(mContext)) {
			dialog = SystemUtils.createLoadingDialog(mContext, "加载中...");
			commentthread = new commentThread();
			commentthread.start();
		} else {
			T.showShort(mContext, "无网络");
		}
	}

	/**
	 * 加载评论列表
	 */
	class commentThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				// When a page was already loaded and its getCount() is below the page now
				// requested, no request is made and comment_list becomes null. For example,
				// getCount() 2 with page 3 skips the post, and the handler only ends the refresh
				// and load-more state.
				if (comment_list != null && comment_list.getCount() < page) {
					comment_list = null;
				} else {
					String res = HttpUtils.TpostRequest(url_comment, map_comment, mContext);
					comment_list = JSONObject.parseObject(res, Comment_List.class);
					System.out.println("评论列表url:" + url_comment);
					System.out.println("评论列表res:" + res);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sent even after a caught exception, so the list's refresh and load-more state is
			// still ended.
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * 发表评论
	 */
	class addThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				// Cleared first so that a failed request shows "评论失败" instead of an earlier reply.
				m = null;
				String res = HttpUtils.TpostRequest(url_add, map_add, mContext);
				m = JSONObject.parseObject(res, Messages.class);
				System.out.println("发表评论url:" + url_add);
				System.out.println("发表评论res:" + res);
			} catch (Exception e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * 点赞或取消
	 */
	class zanThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				m_zan = null;
				String res = HttpUtils.TpostRequest(url_zan, map_zan, mContext);
				m_zan = JSONObject.parseObject(res, Messages.class);
				System.out.println("赞url:" + url_zan);
				System.out.println("赞res:" + res);
			} catch (Exception e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(2);
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (comment_list != null && comment_list.getArrays() != null) {
					// flag 1 replaces the list with the new page and flag 2 appends to it: a
					// refresh shows 10 comments, and a load-more of 10 more makes 20. setObj hands
					// the adapter the list, because a refresh swaps in a new list object.
					if (flag == 1) {
						list = comment_list.getArrays();
					} else {
						list.addAll(comment_list.getArrays());
					}
					adapter.setObj(list);
					adapter.notifyDataSetChanged();
				}
				// Both completions run whichever action started the load, and also when nothing
				// was parsed.
				lv.onRefreshComplete();
				lv.onLoadMoreComplete();
				if (dialog != null) {
					dialog.dismiss();
				}
				break;
			case 1:
				if (m != null && m.getSucc()) {
					T.showShort(mContext, "评论成功");
					comment.setText("");
					// The new comment is not inserted locally; refresh() reloads from page 1 to
					// show it.
					refresh();
				} else if (m != null) {
					T.showShort(mContext, m.getMsg());
				} else {
					T.showShort(mContext, "评论失败");
				}
				break;
			case 2:
				if (m_zan != null && m_zan.getSucc()) {
					// Trace: "已点赞" with 5 likes becomes "未点赞" with 4, and the reverse adds one. On
					// failure nothing changes and nothing is shown.
					if ("已点赞".equals(tiezi.getMsg())) {
						tiezi.setMsg("未点赞");
						tiezi.setPraiseAmount(tiezi.getPraiseAmount() - 1);
					} else {
						tiezi.setMsg("已点赞");
						tiezi.setPraiseAmount(tiezi.getPraiseAmount() + 1);
					}
					showZan();
				}
				break;
			}
		};
	};
}
