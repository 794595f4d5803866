/*
 * Drives the registration screen: the user enters a phone number, an SMS code and a password
 * twice, and ticks an agreement image whose tag holds "true" or "false". Requesting a code for an
 * 11-character phone disables the button, starts a one-second timer that counts down from 60, and
 * posts the phone number to the SMS endpoint on a worker thread. The register button checks the
 * fields in a fixed order and then posts them to the register endpoint on another thread. Timer
 * ticks and both replies reach the main thread through mHandler as what codes 1, 2, 4 and 5, and
 * only the handler touches views.
 */
package com.zxy.suntenement.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zxy.suntenement.R;
import com.zxy.suntenement.base.A;
import com.zxy.suntenement.base.Messages;
import com.zxy.suntenement.util.HttpUtils;
import com.zxy.suntenement.util.NetWork;
import com.zxy.suntenement.util.SetIntent;
import com.zxy.suntenement.util.T;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 注册
 *
 */
public class RegisterActivity extends BaseActivity implements OnClickListener {
    private EditText yanzheng, phone,password,password1;
    private LinearLayout yanzhengma,lijilogin;
    private TextView tv_yanzheng,xieyi;
    private RelativeLayout register;

    private SDataThread sThread;
    private ImageView cb;

    /**
     * Posted with map, which carries contact, verifyCode and password.
     */
    private String URL_register = "https://sq.example:8443//api/regist";

    private String URL_yanzheng = "http://sq.example:8080/api/sendsms_for_regist";
    /**
     * Seconds left before another code may be requested: set to 60 in init and reset to 60 when
     * the countdown ends.
     */
    private int time;
    private Timer tTimer;
    /**
     * Carries only the contact number for the SMS request.
     */
    private Map<String, String> ymap = new HashMap<String, String>();
    private TimerTask tTimerTask;
    private DataThread dThread;
    /**
     * Filled again on every register tap; the confirmation password is compared locally and never
     * added to it.
     */
    private Map<String, String> map = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register);
        super.onCreate(savedInstanceState);
        setTitle("注册");
        init();
    }

    private void init() {
        Back();
        yanzheng = (EditText) findViewById(R.id.register_yanzheng);
        phone = (EditText) findViewById(R.id.register_phone);
        password = (EditText) findViewById(R.id.register_password);
        password1 = (EditText) findViewById(R.id.register_password1);
        time = 60;
        cb = (ImageView) findViewById(R.id.cb);
        lijilogin = (LinearLayout) findViewById(R.id.register_lijilogin);
        xieyi =  (TextView) findViewById(R.id.register_xieyi);
        yanzhengma = (LinearLayout) findViewById(R.id.register_yanzhengma);
        tv_yanzheng = (TextView) findViewById(R.id.register__tv_yanzheng);
        register = (RelativeLayout) findViewById(R.id.register_register);
        register.setOnClickListener(this);
        cb.setOnClickListener(this);
        yanzhengma.setOnClickListener(this);
        xieyi.setOnClickListener(this);
        lijilogin.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_yanzhengma:
                if (!NetWork.isNetworkAvailable(mContext)) {
                    T.showShort(mContext, "无网络");
                    return;
                }
                // Only exactly 11 characters start a request; the countdown begins at once, before
                // any reply arrives.
                if (phone.getText().toString().length() == 11) {
                    ymap.put("contact", phone.getText().toString().trim());
                    yanzhengma.setClickable(false);
                    yanzhengma.setBackgroundResource(R.drawable.round_yanzhengma_huise);
                    tTimer = new Timer();
                    tTimerTask = new TimerTask() {

                        public void run() {
                            mHandler.sendEmptyMessage(1);
                        }
                    };
                    // No delay and a one-second period. Tick 1 shows 59, tick 60 shows 0, and tick
                    // 61 cancels the timer and re-enables the button, so about 60 seconds after
                    // the tap.
                    tTimer.schedule(tTimerTask, 0, 1000);
                    getSData();
                } else {
                    T.showShort(mContext, "手机号码不正确");
                }
                break;
            case R.id.cb:
                // The tag, not the image, records the agreement state; the register branch reads
                // it back as a string.
                if (cb.getTag().equals("true")) {
                    cb.setImageResource(R.drawable.zhuce_weixuanzhong);
                    cb.setTag("false");
                } else {
                    cb.setImageResource(R.drawable.zhuce_xuanzhong);
                    cb.setTag("true");
                }
                break;
            case R.id.register_xieyi:
                SetIntent.getIntents(XieYiActivity.class, mContext);
                break;
            case R.id.register_lijilogin:
                finish();
                break;
            case R.id.register_register:
                map.put("contact", phone.getText().toString().trim());
                map.put("verifyCode", yanzheng.getText().toString().trim());
                map.put("password", password.getText().toString().trim());
                String confirmPassword = password1.getText().toString().trim();
                // Checks run in this order and stop at the first failure. For example, an 11-digit
                // phone with the code "12345" stops here at the verifyCode check with "手机验证码有误",
                // and the password is never examined.
                if (map.get("contact").length() < 11) {
                    T.showShort(mContext, "手机号码有误");

                    return;
                }
                if (map.get("verifyCode").length() < 6) {
                    T.showShort(mContext, "手机验证码有误");

                    return;
                }
                if (map.get("password").length() < 6) {
                    T.showShort(mContext, "密码位数过少");

                    return;
                }
                if (!map.get("password").equals(confirmPassword)) {
                    T.showShort(mContext, "二次密码输入不正确");

                    return;
                }
                // Registration is refused while the agreement image is unticked.
                if ("false".equals(cb.getTag().toString())) {
                    T.showShort(mContext, "协议未同意");
                    return;
                }
                if(!NetWork.isNetworkAvailable(mContext)){
                    T.showShort(mContext, "无网络");

                    return;
                }
                getData();
                break;
        }

    }
    /**
     * Code 1 is a countdown tick from the timer thread, 2 is a parsed register reply, and 4 and 5
     * report whether the SMS request succeeded; any other code is ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (time == 0) {
                        tTimer.cancel();
                        tTimer = null;
                        time = 60;
                        yanzhengma.setClickable(true);
                        yanzhengma
                                .setBackgroundResource(R.drawable.round_yanzhengma_green);
                        tv_yanzheng.setText("获取验证码");
                    } else {
                        time--;
                        tv_yanzheng.setText(time + "秒重新获取");
                    }

                    break;

                case 2:
                    // post注册
                    try {
                        // A.message is null when the parse returned null without throwing, which
                        // still leaves what at 2; getSucc then throws, is caught, and the null
                        // check below closes the screen.
                        if (A.message.getSucc()) {
                            finish();
                            T.showShort(mContext, "注册成功");
                        } else {
                            T.showShort(mContext, A.message.getMsg());
                        }
                    } catch (Exception e) {

                    }
                    if(A.message==null){
                        finish();
                    }
                    break;
                case 4:
                    T.showShort(mContext, "验证码发送成功");
                    break;
                case 5:
                    T.showShort(mContext, "验证码发送失败");
                    break;

            }

        }

    };
    private void getSData() {
        if (NetWork.isNetworkAvailable(mContext)) {
            sThread = new SDataThread();
            sThread.start();
        } else {
            T.showShort(mContext, "无网路");
        }
    }
    private void getData() {
        if (NetWork.isNetworkAvailable(mContext)) {
            dThread = new DataThread();
            dThread.start();
        } else {
            T.showShort(mContext, "无网路");
        }
    }
    /**
     * A.message is cleared before the request so an earlier reply is never read. m.what is set to
     * 2 only after parsing succeeds; if parsing throws, the message goes out with what 0, which
     * the handler ignores.
     */
    class DataThread extends Thread {

        @Override
        public void run() {
            super.run();
            A.message = null;
            String res = HttpUtils.TpostRequest(URL_register,
                    map, mContext);
            System.out.println("点击注册res:" + res);
            Message m=new Message();
            try {
                // 解析
                A.message = JSON
                        .parseObject(res, Messages.class);
                m.what = 2;

            } catch (Exception e) {
            }

            mHandler.sendMessage(m);
        }
    }
    /**
     * Reads the "succ" field of the SMS reply: "true" posts 4 and any other value posts 5. If the
     * reply is not JSON or lacks the field, what stays 0 and no toast appears, while the countdown
     * keeps running either way.
     */
    class SDataThread extends Thread {

        @Override
        public void run() {
            super.run();
            String res = HttpUtils.TpostRequest(URL_yanzheng,
                    ymap, mContext);
            System.out.println("注册验证码url:" + URL_yanzheng);
            System.out.println("注册验证码res:" + res);
            Message m=new Message();
            try {
                JSONObject json=new JSONObject(res);
                String succ=json.getString("succ");
                System.out.println("succ:" + succ);
                if("true".equals(succ)){
                    m.what=4;
                }else{
                    m.what=5;
                }
            } catch (Exception e) {
            }
            mHandler.sendMessage(m);
        }
    }

}
