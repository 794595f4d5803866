/*
 * Switches among five child fragments stacked in one container, using a row of five tab TextViews.
 * On first creation initData adds all five under string tags and leaves only fAll visible. When
 * the host is re-created, it takes back the restored instances by those tags instead. Each tab
 * click runs one transaction that hides all five and shows the one paired with that tab, while
 * defalutColor and the case's own lines move the highlight. onClick relies on initData having
 * filled the five fragment fields first.
 */
package com.zxy.suntenement.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zxy.suntenement.R;

public class Fragment_Main_Message extends Fragment implements View.OnClickListener{
	private Context mContext;
	private View v;
	private TextView all,ershou,huzhu,everyday,xiehua;
	/**
	 * Pairing used by onClick: all shows fAll, xiehua shows fChat, ershou shows fSeondHand, huzhu
	 * shows fHelp and everyday shows fEveyDay.
	 */
	private Fragment fAll,fChat,fEveyDay,fHelp,fSeondHand;
	private FragmentManager fm;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The container argument is not used; the returned view is the tab row that initView
		// inflates on its own.
		initView();
		initData();
		return v;
	}
	private void initView() {
		mContext = getActivity();
		// Inflated with no parent, so the root element's layout_* attributes are not resolved
		// against any container.
		v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_main_message, null);
		all = (TextView) v.findViewById(R.id.message_all);
		ershou = (TextView) v.findViewById(R.id.message_ershou);
		huzhu = (TextView) v.findViewById(R.id.message_huzhu);
		everyday = (TextView) v.findViewById(R.id.message_everyday);
		xiehua = (TextView) v.findViewById(R.id.message_xiehua);
		all.setOnClickListener(this);
		ershou.setOnClickListener(this);
		huzhu.setOnClickListener(this);
		everyday.setOnClickListener(this);
		xiehua.setOnClickListener(this);
		
	}
	private void initData() {
		fm = getFragmentManager();
		// When the host is re-created it restores the five by their tags; those are taken back
		// rather than added a second time.
		if (fm.findFragmentByTag("fAll") != null) {
			// The restored path returns before any transaction, so each fragment keeps the hidden
			// or shown state it was restored with.
			fAll = fm.findFragmentByTag("fAll");
			fChat = fm.findFragmentByTag("fChat");
			fEveyDay = fm.findFragmentByTag("fEveyDay");
			fHelp = fm.findFragmentByTag("fHelp");
			fSeondHand = fm.findFragmentByTag("fSeondHand");
			return;
		}
		fAll = new FragMent_Message_All();
		fChat = new FragMent_Message_Chat();
		fEveyDay = new FragMent_Message_EveyDay();
		fHelp = new FragMent_Message_Help();
		fSeondHand = new FragMent_Message_SeondHand();
		fm = getFragmentManager();
	    FragmentTransaction tr = fm.beginTransaction();
	    // All five share one container, so hiding all and then showing fAll leaves exactly one of
	    // them visible at start.
	    tr.add(R.id.fragment_message, fAll, "fAll")
	    .add(R.id.fragment_message, fChat, "fChat")
	    .add(R.id.fragment_message, fEveyDay, "fEveyDay")
	    .add(R.id.fragment_message, fHelp, "fHelp")
	    .add(R.id.fragment_message, fSeondHand, "fSeondHand")
	    .hide(fAll)
	    .hide(fChat)
	    .hide(fEveyDay)
	    .hide(fHelp)
	    .hide(fSeondHand)
	    .show(fAll)
	    .commitAllowingStateLoss(); // the host may have been left before its replies made this tab
	}
	@Override
	public void onClick(View v) {
		fm = getFragmentManager();
		FragmentTransaction tr = fm.beginTransaction();
		 // Hiding all five first means the single show in the matching case decides visibility,
		 // whatever tab was visible before the click.
		 tr.hide(fAll).hide(fChat).hide(fEveyDay).hide(fHelp).hide(fSeondHand);
		switch (v.getId()) {
		case R.id.message_xiehua:
			defalutColor();
			xiehua.setTextColor(getResources().getColor(R.color.white));
			xiehua.setBackgroundResource(R.drawable.round_yanzhengma_green);
			tr.show(fChat);
			break;
		case R.id.message_all:
			defalutColor();
			all.setTextColor(getResources().getColor(R.color.white));
			all.setBackgroundResource(R.drawable.round_yanzhengma_green);
			tr.show(fAll);
			break;
		case R.id.message_ershou:
			defalutColor();
			ershou.setTextColor(getResources().getColor(R.color.white));
			ershou.setBackgroundResource(R.drawable.round_yanzhengma_green);
			tr.show(fSeondHand);
			break;
		case R.id.message_huzhu:
			defalutColor();
			huzhu.setTextColor(getResources().getColor(R.color.white));
			huzhu.setBackgroundResource(R.drawable.round_yanzhengma_green);
			tr.show(fHelp);
			break;
		case R.id.message_everyday:
			defalutColor();
			everyday.setTextColor(getResources().getColor(R.color.white));
			everyday.setBackgroundResource(R.drawable.round_yanzhengma_green);
			tr.show(fEveyDay);
			break;
		default:
			break;
		}
		tr.commit();
	}
	/**
	 * Resets every tab to grey text on the white background; each case calls it before colouring
	 * its own tab, so only the clicked tab stays highlighted.
	 */
	private void defalutColor(){
		all.setTextColor(getResources().getColor(R.color.b0b0b0));
		xiehua.setTextColor(getResources().getColor(R.color.b0b0b0));
		ershou.setTextColor(getResources().getColor(R.color.b0b0b0));
		huzhu.setTextColor(getResources().getColor(R.color.b0b0b0));
		everyday.setTextColor(getResources().getColor(R.color.b0b0b0));
		all.setBackgroundResource(R.drawable.noframe_white);
		xiehua.setBackgroundResource(R.drawable.noframe_white);
		ershou.setBackgroundResource(R.drawable.noframe_white);
		huzhu.setBackgroundResource(R.drawable.noframe_white);
		everyday.setBackgroundResource(R.drawable.noframe_white);
	}
}
