/*
 * Shows the first two comments for the goods item whose id is in A.shoppId, and opens the full
 * comment list on tap. Each onResume resets the query to page 1 with a limit of 6, clears the old
 * result, and starts commentThread. The thread fills commment_list and always sends a message. The
 * handler then copies up to two comments into the two preset rows and dismisses the loading
 * dialog.
 */
package com.zxy.suntenement.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;
import com.zxy.suntenement.R;
import com.zxy.suntenement.base.A;
import com.zxy.suntenement.base.Comment;
import com.zxy.suntenement.base.Comment_List;
import com.zxy.suntenement.main.shop.CommentActivity;
import com.zxy.suntenement.util.HttpUtils;
import com.zxy.suntenement.util.NetWork;
import com.zxy.suntenement.util.RoundImageView;
import com.zxy.suntenement.util.SetIntent;
import com.zxy.suntenement.util.SystemUtils;
import com.zxy.suntenement.util.T;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品详情中的评论展示
 */
public class Fragment_Shopp_Comment extends Fragment implements
		View.OnClickListener {
	private Context mContext;
	private View v;

	/**
	 * Also handed to the full comment screen, so that screen can query the same endpoint.
	 */
	private String url_comment = "http://sq.example:8080/api/comment/list_goods";
	private Map<String, String> map_comment = new HashMap<String, String>();
	private commentThread commentthread;
	private ProgressDialog dialog;
	private Comment_List commment_list;// 评论 实体类
	private TextView name, date, content, name1, date1, content1;
	private RoundImageView touxiang, touxiang1;
	private LinearLayout linear, linear1, allComment;
	/**
	 * Fixed at 1 here and used only in the comparison against the comment count.
	 */
	private int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		initView();
		initDate();
		return v;
	}

	private void initDate() {
	}

	private void initView() {
		mContext = getActivity();
		v = LayoutInflater.from(mContext).inflate(
				R.layout.fragment_shopp_comment, null);
		name = (TextView) v.findViewById(R.id.shopp_comment_name);
		name1 = (TextView) v.findViewById(R.id.shopp_comment_name1);
		date = (TextView) v.findViewById(R.id.shopp_comment_date);
		date1 = (TextView) v.findViewById(R.id.shopp_comment_date1);
		content = (TextView) v.findViewById(R.id.shopp_comment_content);
		content1 = (TextView) v.findViewById(R.id.shopp_comment_content1);
		linear = (LinearLayout) v.findViewById(R.id.shopp_comment_linear);
		linear1 = (LinearLayout) v.findViewById(R.id.shopp_comment_linear1);
		allComment = (LinearLayout) v.findViewById(R.id.shoping_all_comment);
		touxiang = (RoundImageView) v.findViewById(R.id.shopp_comment_touxiang);
		touxiang1 = (RoundImageView) v.findViewById(R.id.shopp_comment_touxiang1);
		allComment.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		// Clearing commment_list below means every resume makes a fresh request instead of keeping
		// the last result.
		map_comment.clear();
		map_comment.put("goodsId", A.shoppId + "");
		map_comment.put("page", "1");
		map_comment.put("limit", "6");
		commment_list = null;
		getcommentData();
		super.onResume();
	}

	// 评论信息
	class commentThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				// The request is skipped only when a result already exists with a count below
				// page. For example, a count of 0 with page 1 sets the list to null, so nothing is
				// shown. Because onResume nulls the list first, its calls always make the request.
				if ( ! (commment_list != null && commment_list.getCount() < page)) {
					String res = HttpUtils.TpostRequest(url_comment, map_comment, mContext);
					commment_list = JSONObject.parseObject(res,Comment_List.class);
					System.out.println("评论url:" + url_comment);
					System.out.println("评论res:" + res);
				} else {
					commment_list = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sent after success, skip or exception alike, so the dialog is always dismissed.
			handler.sendEmptyMessage(1);
		}
	}

	// 加载评论
	private void getcommentData() {
		if (NetWork.isNetworkAvailable(mContext)) {
			// The dialog exists only when online. Offline, the rows keep whatever they showed
			// before.
			dialog = SystemUtils.createLoadingDialog(mContext, "加载中...");
			commentthread = new commentThread();
			commentthread.start();
		} else {
			T.showShort(mContext, "无网络");
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Nothing is touched for an empty or missing list, so the rows keep their earlier
			// visibility and text.
			if (commment_list != null && commment_list.getArrays() != null && commment_list.getArrays().size() > 0) {
				if (commment_list.getArrays().size() >= 1) {
					// Each field has its own try, so one bad field does not stop the rest. For the
					// first comment, failures fall back to an empty string or "无内容".
					try {
						name.setText(commment_list.getArrays().get(0).getUserName());
					} catch (Exception e) {
						name.setText("");
					}
					try {
						date.setText(commment_list.getArrays().get(0).getCreateTime());
					} catch (Exception e) {
						date.setText("");
					}
					try {
						content.setText(commment_list.getArrays().get(0).getContent());
					} catch (Exception e) {
						content.setText("无内容");
					}
					try {
						// RGB_565 uses 2 bytes per pixel instead of 4, and the default avatar
						// shows until the image loads.
						Picasso.with(mContext)
								.load(commment_list.getArrays().get(0).getHead())
								.config(Bitmap.Config.RGB_565).placeholder(R.drawable.touxiang).into(touxiang);
					} catch (Exception e) {
					}
					// The handler only ever makes these rows visible and never hides them.
					linear.setVisibility(View.VISIBLE);
				}
				if (commment_list.getArrays().size() >= 2) {
					try {
						// Failures on the second comment leave that row's previous text in place.
						name1.setText(commment_list.getArrays().get(1).getUserName());
					} catch (Exception e) {
					}
					try {
						date1.setText(commment_list.getArrays().get(1).getCreateTime());
					} catch (Exception e) {
					}
					try {
						content1.setText(commment_list.getArrays().get(1).getContent());
					} catch (Exception e) {
					}
					try {
						Picasso.with(mContext).load(commment_list.getArrays().get(1).getHead())
								.config(Bitmap.Config.RGB_565).placeholder(R.drawable.touxiang).into(touxiang1);
					} catch (Exception e) {
					}
					linear1.setVisibility(View.VISIBLE);
				}
			}
			if (dialog != null) {
				dialog.dismiss();
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shoping_all_comment:
			// Passes the comment list URL and the goods id, with the parameter name "goodsId", to
			// open CommentActivity.
			SetIntent
					.getIntents(CommentActivity.class, mContext, url_comment,
							A.shoppId, "goodsId");
			break;
		}
	}
}
