/*
 * A repair request form that loads repair types from the server, lets the user attach up to four
 * photos and pick a type, then posts the report with its photos. onCreateView wires the views, and
 * getTypeData starts typeThread, which fills list and sends message 1. The handler then shows the
 * first type as the default. The submit button checks four fields, saves each selected photo to a
 * file, fills map_repair and map_img, and starts repairThread. That thread posts everything as one
 * request and sends message 0, which leads to a result toast. Both messages also dismiss the
 * loading dialog.
 */
package com.zxy.suntenement.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zxy.suntenement.R;
import com.zxy.suntenement.adapter.Adapter_GrodAdapter;
import com.zxy.suntenement.base.A;
import com.zxy.suntenement.base.Messages;
import com.zxy.suntenement.base.Repair_Type;
import com.zxy.suntenement.base.Repair_Type_List;
import com.zxy.suntenement.main.homepage.RepairTypeActivity;
import com.zxy.suntenement.util.HttpUtils;
import com.zxy.suntenement.util.ImageUtils;
import com.zxy.suntenement.util.NetWork;
import com.zxy.suntenement.util.NoScroolGridView;
import com.zxy.suntenement.util.SystemUtils;
import com.zxy.suntenement.util.T;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 我要报修
 */
public class Fragment_Repair_WoYaoRepair extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Shared between the main thread and the two worker threads; the workers write list and repairResult, and
	 * the handler reads them after it gets their message.
	 */
	private Context mContext;
	private View v;
	private TextView tv_type;
	private LinearLayout type;
	private TextView submit;
	private EditText name, phone, number, requster;
	private repairThread thread;
	/**
	 * Receives the text fields in map_repair and the photo files in map_img together in one
	 * request.
	 */
	private String url_repair = "http://sq.example:8080/api/pfix/add";
	private Map<String, String> map_repair = new HashMap<String, String>();
	/**
	 * Keys run p1, p2 and so on in selection order, so the first selected photo is sent as p1.
	 */
	private Map<String, File> map_img = new HashMap<String, File>();
	private typeThread typethread;
	private String url_type = "http://sq.example:8080/api/pfix/dict";
	private Map<String, String> map_type = new HashMap<String, String>();
	private ProgressDialog dialog;
	/**
	 * Filled by typeThread and read by handler case 1 and by the type picker. It stays null when
	 * the type request fails or never runs offline.
	 */
	private Repair_Type_List list;
	private Messages repairResult;
	private List<File> fList = new ArrayList<File>();
	/**
	 * Request code 2 keeps photo picker results apart from type picker results, which use request
	 * code 17.
	 */
	private static final int REQUEST_IMAGE = 2;
	/**
	 * The photo grid adapter is built on this list. onActivityResult may replace it with a new
	 * list object, so the adapter is rebuilt there.
	 */
	private ArrayList<String> mSelectPath = new ArrayList<String>();
	private NoScroolGridView noScrollgridview;
	private Adapter_GrodAdapter adapter;
	private String[] img;
	/**
	 * The type id sent as "type". It is 1 until the types load or the user picks one.
	 */
	private int repair_type = 1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView must run first because it sets mContext and v, which initData and getTypeData
		// both use.
		initView();
		initData();
		getTypeData();
		return v;
	}

	private void initData() {
		noScrollgridview = (NoScroolGridView) v.findViewById(R.id.post_noScrollgridview);
		// A colour of 0 is fully transparent, so tapping a grid cell shows no highlight.
		noScrollgridview.setSelector(new ColorDrawable(0));
		adapter = new Adapter_GrodAdapter(mContext, mSelectPath, noScrollgridview);
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int selectedMode = 1;
				boolean showCamera = true;
				// The picker allows at most 4 photos, opens with the camera offered, and uses
				// count mode 1.
				int maxNum = Integer.valueOf("4");
				Intent intent = new Intent(mContext, MultiImageSelectorActivity.class);
				intent.putExtra("show_camera", showCamera);
				intent.putExtra("max_select_count", maxNum);
				intent.putExtra("select_count_mode", selectedMode);
				// The current selection is passed back so the picker reopens with those photos
				// already chosen.
				if (mSelectPath != null && mSelectPath.size() > 0) {
					intent.putExtra("default_list", mSelectPath);
				}
				startActivityForResult(intent, REQUEST_IMAGE);
			}
		});
		
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in this order, and the first failure shows its toast: name of at
				// least 2 characters, phone of exactly 11, house number of at least 3, and a
				// non-empty description. For example, a 10-digit phone stops at the "手机号没有11位"
				// toast.
				if (name.getText().toString().trim().length() > 1) {
					if (phone.getText().toString().trim().length() == 11) {
						if (number.getText().toString().trim().length() > 2) {
							if (requster.getText().toString().trim().length() > 0) {
								
								// Each selected path is decoded and saved again as a file named
								// "repair" plus its index. A photo that throws is skipped, with
								// only a stack trace printed.
								for (int i=0;i<mSelectPath.size();i++) {
									byte[] bt = ImageUtils.decodeBitmap(mSelectPath.get(i));
									Bitmap bitmap = HttpUtils.Bytes2Bimap(bt);
									try {
										fList.add(HttpUtils.saveMyBitmap("repair" + i, bitmap));
										System.out.println("路径名：" + mSelectPath.get(i));
										map_img.put("p" + (i + 1), fList.get(i));
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								// Appending "" turns the numeric user id into the string the form
								// map needs.
								map_repair.put("userId", A.userId + "");
								map_repair.put("type", repair_type + "");
								map_repair.put("phone", phone.getText().toString().trim());
								map_repair.put("reportAddr", number.getText().toString().trim());
								map_repair.put("reportReason", requster.getText().toString().trim());
								map_repair.put("folder", "tiezi");
								getRepairData();
								// Offline nothing was sent: the screen stays, with the report as typed.
								if (!NetWork.isNetworkAvailable(mContext)) {
									return;
								}
								// Once online, the activity closes right after the thread starts.
								// The request's outcome is reported later, only as a toast from
								// the handler.
								getActivity().finish();
							} else {
								T.showShort(mContext, "请说明问题详情");
								if (dialog != null) {
									dialog.dismiss();
								}
							}
						} else {
							T.showShort(mContext, "门牌号不正确");
							if (dialog != null) {
								dialog.dismiss();
							}
						}
					} else {
						T.showShort(mContext, "手机号没有11位");
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				} else {
					T.showShort(mContext, "姓名不正确");
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			}
		});
	}
	/**
	 * Created with no looper argument, so it runs on the looper of the thread that builds the
	 * fragment. What 0 reports the submit result and what 1 applies the loaded types.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					// When repairResult is null, repairResult.getMsg() throws, and the catch shows the failure toast.
					if (repairResult == null || repairResult.getSucc() == false) {
							T.showShort(mContext, repairResult.getMsg());
					} else {
						T.showShort(mContext, "报修成功");
					}
				} catch (Exception e) {
					T.showShort(mContext, "报修失败");
				}
				break;
			case 1:
				// The first loaded type becomes the default. An id of "3" sets repair_type to 3,
				// and a non-numeric id would throw from parseInt.
				if (list != null && list.getArrays() != null && list.getArrays().size() > 0) {
					tv_type.setText(list.getArrays().get(0).getName());
					repair_type=Integer.parseInt(list.getArrays().get(0).getId());
				}
				break;

			default:
				break;
			}
			// Runs after either message, so the dialog from getTypeData closes whether or not the
			// request worked.
			if (dialog != null) {
				dialog.dismiss();
			}
		};
	};

	private void initView() {
		mContext = getActivity();
		v = LayoutInflater.from(mContext).inflate(R.layout.fragment_repair_woyaorepair, null);
		tv_type = (TextView) v.findViewById(R.id.repair_woyaorepair_type);
		type = (LinearLayout) v.findViewById(R.id.fragment_repair_woyaobaoxiu_type);
		submit = (TextView) v.findViewById(R.id.repair_submit);
		name = (EditText) v.findViewById(R.id.repair_woyaorepair_name);
		phone = (EditText) v.findViewById(R.id.repair_woyaorepair_phone);
		number = (EditText) v.findViewById(R.id.repair_woyaorepair_number);
		requster = (EditText) v.findViewById(R.id.repair_woyaorepair_requster);
		type.setOnClickListener(this);
	}

	class repairThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				// Reset before the request so a failed call leaves null, which the handler reports
				// as a failure.
				repairResult = null;
				String res = HttpUtils.FpostRequest(url_repair, map_img, map_repair, mContext);
				repairResult = JSON.parseObject(res, Messages.class);
				System.out.println("我要报修url:" + url_repair);
				System.out.println("我要报修res:" + res);

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sent even after an exception, so the handler always gets a chance to report and
			// dismiss.
			Message message = new Message();
			message.what = 0;
			handler.sendMessage(message);
		}
	}

	private void getRepairData() {
		if (NetWork.isNetworkAvailable(mContext)) {
			thread = new repairThread();
			thread.start();
		} else {
			T.showShort(mContext, "无网络");
		}
	}

	class typeThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				// Rebuilt on every run, so the only parameter sent is type=repair.type.
				map_type.clear();
				map_type.put("type", "repair.type");
				String res = HttpUtils.TpostRequest(url_type, map_type, mContext);
				list = JSON.parseObject(res, Repair_Type_List.class);
				System.out.println("报修类型url:" + url_type);
				System.out.println("报修类型res:" + res);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	}

	private void getTypeData() {
		if (NetWork.isNetworkAvailable(mContext)) {
			// The loading dialog is created only here, and only when the network is available.
			dialog = SystemUtils.createLoadingDialog(mContext, "");
			typethread = new typeThread();
			typethread.start();
		} else {
			T.showShort(mContext, "无网络");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_repair_woyaobaoxiu_type:
			Intent i = new Intent();
			i.setClass(mContext, RepairTypeActivity.class);
			// The loaded type list goes to the picker as "obj", and it is null if the types never
			// arrived.
			i.putExtra("obj", list);
			startActivityForResult(i, 17);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		/** 选择图片的返回 **/
		if (requestCode == REQUEST_IMAGE) {
			// Only result code 10000 updates the photos. Any other result keeps the previous
			// selection.
			if (resultCode == 10000) {

				// 获取返回的图片列表
				try {
					// A missing list, or an exception while reading it, clears the selection so
					// the grid shows no photos.
					if (data.getStringArrayListExtra("select_result") == null) {
						mSelectPath.clear();
					} else {
						mSelectPath = data.getStringArrayListExtra("select_result");
					}
				} catch (Exception e) {
					mSelectPath.clear();
				}
				StringBuilder sb = new StringBuilder();
				for (String p : mSelectPath) {
					sb.append(p);
					sb.append("\n");
				}

				System.out.println(sb);
				adapter = new Adapter_GrodAdapter(mContext, mSelectPath, noScrollgridview);
				noScrollgridview.setAdapter(adapter);
			}
		} else if (requestCode == 17 && resultCode == 17) {
			// Runs only when both the request and result codes are 17. The picked type's id is
			// parsed the same way as the default, and its name is shown.
			Repair_Type picked = (Repair_Type) data.getSerializableExtra("repair");
			repair_type = Integer.parseInt(picked.getId());
			tv_type.setText(picked.getName());
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
