/*
 * Builds the personal account screen and routes its taps. initView inflates the layout, looks up
 * its rows and counters, registers this fragment as the click listener of fourteen views and fills
 * in the current cache size. Each time the fragment resumes, and only while A.login is true,
 * onResume copies the name, avatar, balance, points and coupon count from A.user1 into the views,
 * with a fallback text for each one. onClick picks a case by the tapped view's id: it opens an
 * activity, shows a short message, or asks for confirmation before clearing the cache and
 * rewriting the size label.
 */
package com.zxy.suntenement.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zxy.suntenement.R;
import com.zxy.suntenement.base.A;
import com.zxy.suntenement.main.LoginActivity;
import com.zxy.suntenement.main.wode.AboutUsActivity;
import com.zxy.suntenement.main.wode.AddresManageActivity;
import com.zxy.suntenement.main.wode.BalanceActivity;
import com.zxy.suntenement.main.wode.GeRenZiLiaoActivity;
import com.zxy.suntenement.main.wode.MyCollectActivity;
import com.zxy.suntenement.main.wode.Order_AllActivity;
import com.zxy.suntenement.main.wode.Order_OtherActivity;
import com.zxy.suntenement.main.wode.WoDeTieZiActivity;
import com.zxy.suntenement.main.wode.XiaoXIZhongXinActivity;
import com.zxy.suntenement.main.wode.YouHuiQueActivity;
import com.zxy.suntenement.util.MCPopDialog;
import com.zxy.suntenement.util.RoundImageView;
import com.zxy.suntenement.util.SetIntent;
import com.zxy.suntenement.util.T;

import me.nereo.multi_image_selector.utils.DataCleanManager;

/**
 * 我的fragment
 */
public class Fragment_Main_WoDe extends Fragment implements View.OnClickListener{
    /**
     * Root view built in initView and returned by onCreateView; the onClick parameter of the same
     * name hides this field inside that method.
     */
    private View v;
    /**
     * The hosting activity, captured in initView; onResume and every click handler use it, so they
     * rely on initView having run first.
     */
    private Context mContext;
    private TextView name;
    private RoundImageView touxiang;
    private SharedPreferences sp;
    /**
     * The first three labels are filled in onResume; huancun_tv is filled in initView and again
     * after a cache clear.
     */
    private TextView balance_tv, jifen_tv, youhuiquan_tv, huancun_tv;
    private RelativeLayout aboutUs, mycollect, addressManage, clearCache,
            allOrder, xiaoxizhongxin, tiezi;
    private LinearLayout daishouhuo, payment, comment, balance, integral,
            youhuiquan, data;

    /**
     * The inflater and container passed in are not used; initView inflates a new root on each call
     * and reassigns every view field below.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        initView();
        return v;
    }

    private void initView() {
        // The layout is inflated with a null parent, so the fragment's container does not supply
        // layout params for the root.
        v = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_main_wode, null);
        mContext = getActivity();
        touxiang = (RoundImageView) v.findViewById(R.id.wode_touxiang);
        name = (TextView) v.findViewById(R.id.wode_name);
        xiaoxizhongxin = (RelativeLayout) v
                .findViewById(R.id.homepage_wode_xiaoxi);
        allOrder = (RelativeLayout) v.findViewById(R.id.homepage_wode_wodedingdan);
        aboutUs = (RelativeLayout) v.findViewById(R.id.homepage_wode_guanyuwomen);
        mycollect = (RelativeLayout) v.findViewById(R.id.homepage_wode_shoucang);
        addressManage = (RelativeLayout) v.findViewById(R.id.homepage_wode_address);
        clearCache = (RelativeLayout) v.findViewById(R.id.homepage_wode_huancun);

        daishouhuo = (LinearLayout) v.findViewById(R.id.homepage_wode_daishouhuo);
        payment = (LinearLayout) v.findViewById(R.id.homepage_wode_daifukuan);
        comment = (LinearLayout) v.findViewById(R.id.homepage_wode_daipingjia);
        balance = (LinearLayout) v.findViewById(R.id.homepage_wode_balance);

        integral = (LinearLayout) v.findViewById(R.id.wode_integral);
        youhuiquan = (LinearLayout) v.findViewById(R.id.wode_youhuiquan);
        data = (LinearLayout) v.findViewById(R.id.wode_data);
        tiezi = (RelativeLayout) v.findViewById(R.id.homepage_wode_tiezi);

        balance_tv = (TextView) v.findViewById(R.id.wode_balance);
        jifen_tv = (TextView) v.findViewById(R.id.wode_jifen_tv);
        youhuiquan_tv = (TextView) v.findViewById(R.id.wode_youhuiquan_tv);
        huancun_tv = (TextView) v.findViewById(R.id.wode_huancunSize);

        // Every registered view reports to this fragment's single onClick, which tells them apart
        // only by view id.
        integral.setOnClickListener(this);
        balance.setOnClickListener(this);
        daishouhuo.setOnClickListener(this);
        payment.setOnClickListener(this);
        comment.setOnClickListener(this);
        addressManage.setOnClickListener(this);
        mycollect.setOnClickListener(this);
        clearCache.setOnClickListener(this);
        aboutUs.setOnClickListener(this);
        xiaoxizhongxin.setOnClickListener(this);
        allOrder.setOnClickListener(this);
        tiezi.setOnClickListener(this);
        youhuiquan.setOnClickListener(this);
        data.setOnClickListener(this);

        // Reading the cache size can throw; in that case the label keeps the text set in the
        // layout.
        try {
            huancun_tv.setText(DataCleanManager.getTotalCacheSize(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // While A.login is false nothing is refreshed, so the labels keep their layout defaults or
        // the values from an earlier logged-in visit.
        if (A.login) {
            sp = mContext.getSharedPreferences(A.sp, Context.MODE_PRIVATE);

            try {
                // An empty real name shows a placeholder name; any exception thrown by the call
                // chain shows the not-logged-in text instead.
                if ("".equals(A.user1.getUser().getRealName())) {
                    name.setText("未命名");
                } else {
                    name.setText(A.user1.getUser().getRealName());
                }
            } catch (Exception e) {
                e.printStackTrace();
                name.setText("未登陆");
            }

            try {
                // Picasso loads the avatar asynchronously, showing the bundled placeholder until
                // the image arrives, and scales it to 480 by 480 before display. A failure here
                // only prints the stack trace.
                Picasso.with(mContext)
                        .load(A.user1.getUser().getHeadImg())
                        .placeholder(R.drawable.geren_touxiang)
                        .resize(480,480)
                        .into(touxiang);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // A value of -1 is treated as absent and shown as 0.00, the same as when the
                // lookup throws. Other values become text through string concatenation, so no
                // fixed number of decimal places is applied.
                if (A.user1.getUser().getBalance() != -1) {
                    balance_tv.setText(A.user1.getUser().getBalance() + "");
                } else {
                    balance_tv.setText("0.00");
                }
            } catch (Exception e) {
                e.printStackTrace();
                balance_tv.setText("0.00");
            }
            try {
                // Same rule as the balance: -1 or an exception shows 0, and any other value is
                // printed as is.
                if (A.user1.getUser().getPoints() != -1) {
                    jifen_tv.setText(A.user1.getUser().getPoints() + "");
                } else {
                    jifen_tv.setText("0");
                }
            } catch (Exception e) {
                e.printStackTrace();
                jifen_tv.setText("0");
            }
            try {
                // Coupon count follows the same -1 and exception rule, with 0 as the fallback.
                if (A.user1.getUser().getCouponCount() != -1) {
                    youhuiquan_tv.setText(A.user1.getUser().getCouponCount() + "");
                } else {
                    youhuiquan_tv.setText("0");
                }
            } catch (Exception e) {
                e.printStackTrace();
                youhuiquan_tv.setText("0");
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Ids without a case fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.wode_data:
                // The profile entry is the only case here that checks A.login; when it is false,
                // the login screen opens in place of the profile.
                if (!A.login) {
                    SetIntent.getIntents(LoginActivity.class, mContext);
                } else
                    SetIntent.getIntents(GeRenZiLiaoActivity.class, mContext);
                break;
            case R.id.wode_integral:
                // Points have no screen; a tap only shows a short notice.
                T.showShort(mContext, "积分功能暂未开通");
                break;
            case R.id.wode_youhuiquan:
                SetIntent.getIntents(YouHuiQueActivity.class, mContext);
                break;
            // The three order shortcuts open the same activity and differ only in the state extra:
            // 1 here, 2 for daishouhuo, 3 for daipingjia. Unlike the other cases, the intent is
            // built by hand so that it can carry the extra and the flag.
            case R.id.homepage_wode_daifukuan:
                Intent daifukuanIntent = new Intent();
                daifukuanIntent.setClass(mContext, Order_OtherActivity.class);
                daifukuanIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                daifukuanIntent.putExtra("state", 1);
                startActivity(daifukuanIntent);
                break;
            case R.id.homepage_wode_daishouhuo:
                Intent daishouhuoIntent = new Intent();
                daishouhuoIntent.setClass(mContext, Order_OtherActivity.class);
                daishouhuoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                daishouhuoIntent.putExtra("state", 2);
                startActivity(daishouhuoIntent);
                break;
            case R.id.homepage_wode_daipingjia:
                Intent daipingjiaIntent = new Intent();
                daipingjiaIntent.setClass(mContext, Order_OtherActivity.class);
                daipingjiaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                daipingjiaIntent.putExtra("state", 3);
                startActivity(daipingjiaIntent);
                break;
            case R.id.homepage_wode_balance:
                SetIntent.getIntents(BalanceActivity.class, mContext);
                break;
            case R.id.homepage_wode_wodedingdan:
                SetIntent.getIntents(Order_AllActivity.class, mContext);
                break;
            case R.id.homepage_wode_address:
                // Address management is the only SetIntent call that passes a third argument, a
                // text string.
                SetIntent.getIntents(AddresManageActivity.class, mContext,
                        "添加地址");
                break;
            case R.id.homepage_wode_shoucang:
                SetIntent.getIntents(MyCollectActivity.class, mContext);
                break;
            case R.id.homepage_wode_xiaoxi:
                SetIntent.getIntents(XiaoXIZhongXinActivity.class, mContext);
                break;
            case R.id.homepage_wode_tiezi:
                SetIntent.getIntents(WoDeTieZiActivity.class, mContext);
                break;
            case R.id.homepage_wode_huancun:
                // The cache is cleared only from the listener registered with index 1; the
                // listener for index 0 does nothing. Which dialog button each index belongs to is
                // decided inside MCPopDialog.
                MCPopDialog dialog = new MCPopDialog(mContext, 1, "确定清除缓存吗?");
                dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The size is measured again after clearing instead of being set to zero,
                        // so the label shows whatever the cache still holds.
                        DataCleanManager.clearAllCache(mContext);
                        try {
                            huancun_tv.setText(DataCleanManager.getTotalCacheSize(mContext));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1);
                dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        return;
                    }
                }, 0);
                dialog.show();
                break;
            case R.id.homepage_wode_guanyuwomen:
                SetIntent.getIntents(AboutUsActivity.class, mContext);
                break;
            default:
                break;
        }

    }
}
