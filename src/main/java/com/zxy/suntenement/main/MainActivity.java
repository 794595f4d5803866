/*
 * Runs the app's main screen: on create it shows a loading dialog, wires the title bar and the
 * four bottom tabs, then posts the user id to the user-info endpoint on a background thread. The
 * replies arrive on the main thread through mHandler, which chains them in order: message 2 saves
 * the user's name and head image and starts the community-attestation request, and message 3
 * builds the four tab fragments. Results are shared through static fields of A (user1, rzp,
 * userId, login), which fragMent and onClick read for the title. Until fragMent has run, fm is
 * null and tab clicks do nothing; two presses of back finish the activity.
 */
package com.zxy.suntenement.main;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zxing.activity.CaptureActivity;
import com.zxy.suntenement.R;
import com.zxy.suntenement.base.A;
import com.zxy.suntenement.base.Plot;
import com.zxy.suntenement.base.RenZhengPlot;
import com.zxy.suntenement.base.User;
import com.zxy.suntenement.fragment.Fragment_Main_Homeapge;
import com.zxy.suntenement.fragment.Fragment_Main_Message;
import com.zxy.suntenement.fragment.Fragment_Main_Shoping;
import com.zxy.suntenement.fragment.Fragment_Main_WoDe;
import com.zxy.suntenement.main.homepage.RenZhengActivity;
import com.zxy.suntenement.main.message.PostMessageActivity;
import com.zxy.suntenement.util.HttpUtils;
import com.zxy.suntenement.util.MCPopDialog;
import com.zxy.suntenement.util.NetWork;
import com.zxy.suntenement.util.SetIntent;
import com.zxy.suntenement.util.SystemUtils;
import com.zxy.suntenement.util.T;

import java.util.HashMap;
import java.util.Map;

/**
 * 切换fragment实现基本界面
 *
 */
public class MainActivity extends BaseActivity implements OnClickListener {

    /**
     * Stays null until fragMent runs after the attestation reply; onClick checks it before
     * touching any fragment.
     */
    private FragmentManager fm;
    private Fragment_Main_Homeapge fHomepage;
    private Fragment_Main_Message fMessage;
    private Fragment_Main_Shoping fShop;
    private Fragment_Main_WoDe fWode;
    private LinearLayout lHomepage, lMessage, lShop, lWode;
    private TextView tHomepage, tMessage, tShop, tWode;
    private ImageView iHomepage, iMessage, iShop, iWode;
    private ImageView iv_left, iv_right;
    private SharedPreferences sp;
    private RelativeLayout title_relativelayout;

    /**
     * Posted with map_user, which holds only the userId; the reply is parsed into A.user1.
     */
    private String url_user = "http://sq.example:8080/api/user/user_infomation";
    private Map<String, String> map_user = new HashMap<String, String>();

    /**
     * Posted with map_renzheng once the user-info reply has been handled; the reply is parsed into
     * A.rzp.
     */
    private String url_renzheng = "http://sq.example:8080/api/user/user_attestation";
    private Map<String, String> map_renzheng = new HashMap<String, String>();
    /**
     * Set to the current activity in initData, so it refers to the most recently created instance.
     */
    public static MainActivity instence;

    /**
     * Dismissed by mHandler after every message it handles, so the first dismissal comes with the
     * user-info reply.
     */
    private ProgressDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_main);
        // the tab fragments are made anew below, so none is restored from a saved state on top of them
        super.onCreate(null);

        dialog = SystemUtils.createLoadingDialog(mContext,"加载中...");
        initView();
        initData();

        // The map is cleared first so the request carries only the current userId.
        map_user.clear();
        map_user.put("userId", A.userId+"");
        getuData();
    }
    /**
     * Called only from mHandler on message 3, after both replies are in. It derives A.login from
     * whether A.user1 was parsed, picks the title, then adds all four fragments to one container,
     * hides them all and shows the home tab in a single transaction.
     */
    private void fragMent(){
        System.out.println("InitFragment");
        if (A.user1 != null) {
            A.login = true;
        } else {
            A.login = false;
        }

        // The community name is shown only when the attestation request ran and its parsed reply
        // reports success; a failed parse, a null reply or an unsuccessful one all fall back to
        // the "认证小区" prompt.
        if(renzhnegthread==null || A.rzp==null || !A.rzp.isSucc()){
            setTitle("认证小区");
        }else{
            setTitle(A.rzp.getName());
        }

        getIntent();
        fHomepage = new Fragment_Main_Homeapge();
        fMessage = new Fragment_Main_Message();
        fShop = new Fragment_Main_Shoping();
        fWode = new Fragment_Main_WoDe();

        // Assigning fm here is what lets onClick start switching tabs.
        fm = getFragmentManager();

        FragmentTransaction tr = fm.beginTransaction();
                tr.add(R.id.main_fragment, fHomepage)
                        .add(R.id.main_fragment, fMessage).add(R.id.main_fragment, fShop).add(R.id.main_fragment, fWode)
                        .hide(fHomepage).hide(fMessage).hide(fShop).hide(fWode).show(fHomepage)
                        .commitAllowingStateLoss(); // the replies may come after the user left the screen
    }
    private void initData() {

        // The handler's message 2 writes the user's name and head image into these preferences.
        sp = getSharedPreferences(A.sp, Context.MODE_PRIVATE);
        // Must run after initView, because the title views used below are looked up there.
        instence = MainActivity.this;

        /**
         * 加载头布局
         */
        setIv_left(true);
        setIv_right(true);
        setIv_title(true);
        title_relativelayout.setVisibility(View.VISIBLE);
        setIv_left(R.drawable.saomiao_top);
        setIv_right(R.drawable.tel_top);
        // Opens the scanner with request code 0; its result returns through onActivityResult.
        iv_left.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent openCameraIntent = new Intent(mContext,
                        CaptureActivity.class);
                startActivityForResult(openCameraIntent, 0);
            }
        });
        iv_right.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener registered with index 1 places the call and the one with index 0
                // does nothing, so that button only closes the dialog, if MCPopDialog closes
                // itself.
                final MCPopDialog dialog = new MCPopDialog(mContext, 1, "400-000-0000");
                dialog.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // ACTION_CALL dials at once instead of opening the dialer, which on
                        // Android needs the CALL_PHONE permission.
                        Intent intent = new Intent(Intent.ACTION_CALL,
                                Uri.parse("tel:4000000000"));
                        startActivity(intent);
                    }
                }, 1);
                dialog.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                }, 0);
                dialog.show();
            }
        });
        // Tapping the title opens RenZhengActivity; the message and shop tabs turn this off with
        // setClickable(false), and the home tab turns it back on.
        title_relativelayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SetIntent.getIntents(RenZhengActivity.class, mContext);
            }
        });

    }

    /**
     * 初始化控件
     */
    private void initView() {
        lHomepage = (LinearLayout) findViewById(R.id.main_homepage_ll);
        lMessage = (LinearLayout) findViewById(R.id.main_message_ll);
        lShop = (LinearLayout) findViewById(R.id.main_shoping_ll);
        lWode = (LinearLayout) findViewById(R.id.main_my_ll);

        tHomepage = (TextView) findViewById(R.id.main_homepage_tv);
        tMessage = (TextView) findViewById(R.id.main_message_tv);
        tShop = (TextView) findViewById(R.id.main_shoping_tv);
        tWode = (TextView) findViewById(R.id.main_my_tv);

        iHomepage = (ImageView) findViewById(R.id.main_homepage_iv);
        iMessage = (ImageView) findViewById(R.id.main_message_iv);
        iShop = (ImageView) findViewById(R.id.main_shoping_iv);
        iWode = (ImageView) findViewById(R.id.main_my_iv);

        iv_left = (ImageView) findViewById(R.id.iv_title_left);
        iv_right = (ImageView) findViewById(R.id.iv_title_right);
        iv_title = (ImageView) findViewById(R.id.iv_title);
        title_relativelayout = (RelativeLayout) findViewById(R.id.title_relativelayout);
        title = (TextView) findViewById(R.id.title);

        // All four tab containers share this activity's onClick, which tells them apart by view
        // id.
        lHomepage.setOnClickListener(this);
        lMessage.setOnClickListener(this);
        lShop.setOnClickListener(this);
        lWode.setOnClickListener(this);



    }

    /**
     * 底部Frame监听，实现fragment切换
     */
    @Override
    public void onClick(View v) {
        if (fm == null) return; // the tabs are made once the user data and community replies are in
        FragmentTransaction tr = fm.beginTransaction();
        // Every fragment is hidden first, so after the switch shows one of them exactly one tab is
        // visible.
        tr.hide(fHomepage).hide(fMessage).hide(fShop).hide(fWode);
        switch (v.getId()) {
            case R.id.main_homepage_ll:
                // 加载头布局
                title_relativelayout.setClickable(true);
                setIv_left(true);
                setIv_right(true);
                setIv_title(true);
                noTitle(true);
                title_relativelayout.setVisibility(View.VISIBLE);
                setIv_left(R.drawable.saomiao_top);
                setIv_right(R.drawable.tel_top);
                // Same title rule as fragMent, but based only on A.rzp, since the request has
                // already run by the time tabs can be clicked.
                setTitle(A.rzp != null && A.rzp.isSucc() ? A.rzp.getName() : "认证小区");

                defalutColor();
                tr.show(fHomepage);
                tHomepage.setTextColor(getResources().getColor(
                        R.color.title_color));
                iHomepage.setImageResource(R.drawable.index_xuanzhong);
                // The right icon's listener is set again here because the message tab replaces it
                // with the post-message action.
                iv_right.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final MCPopDialog dialog = new MCPopDialog(mContext, 1, "400-000-0000");
                        dialog.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_CALL,
                                        Uri.parse("tel:4000000000"));
                                startActivity(intent);
                            }
                        }, 1);
                        dialog.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {

                            }
                        }, 0);
                        dialog.show();
                    }
                });
                break;
            case R.id.main_message_ll:
                // 加载头布局
                defalutColor();

                // On the message tab the title no longer opens the community screen, and the right
                // icon becomes a post button.
                title_relativelayout.setClickable(false);
                setIv_left(false);
                setIv_title(false);
                setIv_right(true);
                noTitle(true);
                setTitle("邻里圈");
                setIv_right(R.drawable.top_right_fabu);
                tr.show(fMessage);
                tMessage.setTextColor(getResources()
                        .getColor(R.color.title_color));
                iMessage.setImageResource(R.drawable.xiaoxi_xuanzhong);
                // Replaces the phone-call listener; going back to the home tab restores it.
                iv_right.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        SetIntent.getIntents(PostMessageActivity.class, mContext);
                    }
                });
                break;
            case R.id.main_shoping_ll:
                // 加载头布局
                title_relativelayout.setClickable(false);
                setIv_left(false);
                setIv_right(false);
                setIv_title(false);
                noTitle(true);
                setTitle("生活服务");
                defalutColor();
                tr.show(fShop);
                tShop.setTextColor(getResources().getColor(R.color.title_color));
                iShop.setImageResource(R.drawable.shangcheng_xuanzhong);
                break;
            case R.id.main_my_ll:
                // 加载头布局
                setIv_left(false);
                setIv_right(false);
                setIv_title(false);
                noTitle(true);
                setTitle("我的");
                setIv_left(R.drawable.wode_set);

                defalutColor();
                tWode.setTextColor(getResources().getColor(R.color.title_color));
                iWode.setImageResource(R.drawable.geren_xuanzhong);
                tr.show(fWode);

                break;
        }
        tr.commit();
    }

    /**
     * 设置底部颜色
     */
    private void defalutColor() {
        tHomepage.setTextColor(getResources().getColor(R.color.c666666));
        tMessage.setTextColor(getResources().getColor(R.color.c666666));
        tShop.setTextColor(getResources().getColor(R.color.c666666));
        tWode.setTextColor(getResources().getColor(R.color.c666666));

        iHomepage.setImageResource(R.drawable.index_moren);
        iMessage.setImageResource(R.drawable.xiaoxi_moren);
        iShop.setImageResource(R.drawable.shangcheng_moren);
        iWode.setImageResource(R.drawable.geren_moren);

    }

    /**
     * Without a network only a toast appears and no handler message follows, so the dialog is not
     * dismissed and the tabs are never built.
     */
    private void getuData() {
        if (NetWork.isNetworkAvailable(mContext)) {
            dataThread = new DataThread();
            dataThread.start();
        } else {
            T.showShort(mContext, "无网路");
        }
    }
    private void getrenzhengData() {
        if (NetWork.isNetworkAvailable(mContext)) {
            renzhnegthread = new renzhengThread();
            renzhnegthread.start();
        } else {
            T.showShort(mContext, "无网路");
        }
    }
    /**
     * Runs the user-info request off the main thread and always posts message 2, even when parsing
     * fails, so the attestation request still follows.
     */
    class DataThread extends Thread {

        @Override
        public void run() {
            super.run();
            A.message = null;
            String res = HttpUtils.TpostRequest(url_user, map_user, mContext);
            System.out.println("获取用户数据url" + url_user);
            System.out.println("获取用户数据res:" + res);
            Message m = new Message();
            m.what = 2;
            try {
                // A failed parse is swallowed, and A.user1 keeps whatever value it held before.
                A.user1 = JSON.parseObject(res, User.class);
            } catch (Exception e) {

            }

            mHandler.sendMessage(m);
        }

    }
    /**
     * Null until getrenzhengData starts the request; fragMent uses that to tell whether
     * attestation was attempted.
     */
    private renzhengThread renzhnegthread;
    /**
     * Mirrors DataThread for the attestation endpoint and always posts message 3, which builds the
     * tabs whether or not A.rzp was parsed.
     */
    class renzhengThread extends Thread {

        @Override
        public void run() {
            super.run();
            A.message = null;
            String res = HttpUtils.TpostRequest(url_renzheng, map_renzheng,
                    mContext);
            System.out.println("是否已认证小区url" + url_renzheng);
            System.out.println("是否已认证小区res:" + res);
            Message m = new Message();
            m.what = 3;
            try {
                A.rzp = JSON.parseObject(res, RenZhengPlot.class);
            } catch (Exception e) {


            }
            mHandler.sendMessage(m);
        }

    }

    /**
     * RESULT_OK comes from the scanner with the decoded text in the "result" extra; a result code
     * of 1 instead carries a Plot in the "obj" extra whose name becomes the title.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String scanResult = data.getExtras().getString("result");
            System.out.println(scanResult);
            // The scanned text is treated as a URI and offered to any app that can browse it, such
            // as a browser for an http link.
            Uri uri = Uri.parse(scanResult);
            Intent viewIntent = new Intent("android.intent.action.VIEW", uri);
            viewIntent.addCategory(Intent.CATEGORY_BROWSABLE);

            try {
                startActivity(viewIntent);
            } catch (ActivityNotFoundException e) {
                T.showShort(mContext, scanResult); // plain text that no app opens is shown as it is
            }
        }
        else if(resultCode==1){
            Plot p = (Plot)data.getSerializableExtra("obj");
            // A missing Plot makes getName throw; the exception is printed and the title stays
            // unchanged.
            try{
                setTitle(p.getName());

            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    private DataThread dataThread;

    /**
     * Created on the main thread, so handleMessage may update views while the worker threads only
     * post what codes: 2 after the user reply, 3 after the attestation reply.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 2:
                    SharedPreferences.Editor e = sp.edit();
                    try {
                        // If A.user1 or its user is null this throws before commit, so nothing is
                        // saved, but the attestation request below still starts.
                        e.putString("name", A.user1.getUser().getRealName());
                        e.putString("img", A.user1.getUser().getHeadImg());
                        e.commit();

                    } catch (Exception e2) {

                    }
                    map_renzheng.put("userId",A.userId+"");
                    getrenzhengData();

                    break;
                case 3:
                    fragMent();
                    break;
                default:
                    break;

            }
            if(dialog!=null){
            dialog.dismiss();
        }
        }
    };

    /**
     * 监听back键，实现再按一次退出程序
     */
    private int exit = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                exit++;
                if (exit == 1) {
                    Toast.makeText(this, "在按一次退出程序", Toast.LENGTH_LONG).show();
                }
                if (exit == 2) {
                    finish();
                }
                break;
            // Other keys keep their default handling; back is consumed by returning true.
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

}
