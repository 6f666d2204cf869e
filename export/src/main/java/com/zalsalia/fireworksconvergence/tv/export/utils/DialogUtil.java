/*
 * Builds Android dialogs around a caller-supplied view in three layouts: full screen width at the
 * bottom with a window animation style, one third of the screen width in the centre, and sized to
 * the content in the centre. Each method only creates and configures the dialog and returns it
 * without showing it, so the caller must call show().
 */
package com.zalsalia.fireworksconvergence.tv.export.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zalsalia.fireworksconvergence.tv.export.R;

/**
 * 描述：控件的帮助类
 */

public class DialogUtil {

	/**
	 * 在底部显示Dailog
	 */
	public static Dialog showDialogAtBottom(Context context, View view) {

		Dialog dialog = new Dialog(context, R.style.my_dialog);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		//主界面弹出来的窗口位置
		dialogWindow.setGravity(Gravity.BOTTOM);
		//动画
		dialogWindow.setWindowAnimations(R.style.dialogstyle);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0; // 新位置X坐标
		lp.y = -20; // 新位置Y坐标
		lp.width = context.getResources().getDisplayMetrics().widthPixels; // 宽度
		// Measuring with 0,0 (unspecified specs) makes the view report its natural height, which
		// then becomes the window height.
		view.measure(0, 0);
		lp.height = view.getMeasuredHeight(); // 高度
		lp.alpha = 9f; // 透明度
		dialogWindow.setAttributes(lp);
		return dialog;
	}

	public static Dialog showDialogAtCenter(Context context, View view) {
		Dialog dialog = new Dialog(context, R.style.style_tipdialog);
		/**
		 * dialog的宽度为屏幕宽度的三分之一
		 */
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(Math.round(ViewUtil.getScreenWidth() * 12 / 36F), ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setContentView(view, layoutParams);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	//创建弹出窗口
	public static Dialog showDialogAtCenterWRAP_WH(Context mContext, View view){
		Dialog mDialog = new Dialog(mContext,R.style.my_dialog_with_ani);
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setContentView(view);
		return  mDialog;
	}




}
