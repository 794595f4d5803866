/*
 * Shows a message in a two-button dialog and passes each button's click to the listener set for
 * that button; either click then dismisses the dialog.
 */
package com.zxy.suntenement.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zxy.suntenement.R;

public class MCPopDialog extends Dialog implements View.OnClickListener {

	private View.OnClickListener confirmListener, cancelListener;

	public MCPopDialog(Context context, int type, String message) {
		super(context, R.style.dialog);
		setContentView(R.layout.dialog_self_layout_1);
		((TextView) findViewById(R.id.dialog_message)).setText(message);
		findViewById(R.id.commit).setOnClickListener(this);
		findViewById(R.id.bt_cancel).setOnClickListener(this);
	}

	/** which: 1 确定, 0 取消 */
	public void setOnClickListener(View.OnClickListener listener, int which) {
		if (which == 1) confirmListener = listener;
		else cancelListener = listener;
	}

	@Override
	public void onClick(View v) {
		// The confirm button's id picks the confirm listener and every other clicked view gets the
		// cancel one; a listener that was never set is skipped, and dismiss still runs.
		View.OnClickListener listener = v.getId() == R.id.commit ? confirmListener : cancelListener;
		if (listener != null) listener.onClick(v);
		dismiss();
	}
}
