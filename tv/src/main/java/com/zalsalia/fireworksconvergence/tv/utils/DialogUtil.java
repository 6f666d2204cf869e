/*
 * Wraps a view in a dialog of the tip-dialog style, sized from the screen width and closed by a
 * touch outside; the caller still has to show it.
 */
package com.zalsalia.fireworksconvergence.tv.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zalsalia.fireworksconvergence.tv.R;

/**
 * 描述：控件的帮助类
 */

public class DialogUtil {

	public static Dialog showDialogAtCenter(Context context, View view) {
		Dialog dialog = new Dialog(context, R.style.style_tipdialog);
		/**
		 * dialog的宽度为屏幕宽度的三分之一
		 */
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(Math.round(context.getResources().getDisplayMetrics().widthPixels * 12 / 36F), ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setContentView(view, layoutParams);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}
}
