/*
 * Shows one shared loading dialog through static methods. staticShow sets whether it can be
 * cancelled and, optionally, the hint text, then shows the single instance and sets isShow.
 * staticDismiss, or a cancel by the user, clears isShow again. isShow is the guard that stops a
 * second staticShow from showing the same fragment while it is already up. The hint text is kept
 * in showText and copied into tv_hint when the view is created, and onStart styles the dialog
 * window.
 */
package com.zalsalia.fireworksconvergence.tv.export.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalsalia.fireworksconvergence.tv.export.R;

public class LoadingDialogFragment extends BaseDialogFragment {

    /**
     * A single instance is created when the class loads and is reused for every show, so settings
     * such as cancelability carry over from one show to the next.
     */
    private static LoadingDialogFragment mFragment = new LoadingDialogFragment();
    public static TextView tv_hint;
    public static boolean cancel = true;
    public static boolean isShow = false;
    public static String showText;
    public LoadingDialogFragment() {
    }

    public static LoadingDialogFragment getInstance() {
        return mFragment;
    }


    public static void staticShow(FragmentManager manager) {
        // Defaults to cancelable and leaves showText as it was, so any text set earlier is shown
        // again.
        staticShow(manager, true);
    }
    public static void staticShow(FragmentManager manager,String text) {
        staticShow(manager, true,text);
    }

    public static void staticShow(FragmentManager manager, boolean cancel) {
        if (!isShow) {
            LoadingDialogFragment.cancel = cancel;
            mFragment.setCancelable(cancel);//设置是否可取消
            mFragment.show(manager);
            isShow = true;
        }
    }

    /**
     * showText is set before the isShow check, so a call while the dialog is already up stores the
     * text, but the visible hint only changes when onViewCreated next runs.
     */
    public static void staticShow(FragmentManager manager, boolean cancel, String text) {
        showText = text;
        if (!isShow) {
            LoadingDialogFragment.cancel = cancel;
            mFragment.setCancelable(cancel);//设置是否可取消
            mFragment.show(manager);
            isShow = true;
        }
    }

    /**
     * Does nothing when isShow is false, so dismissing twice is harmless. onCancel clears isShow
     * when the user cancels the dialog.
     */
    public static void staticDismiss() {
        if (isShow) {
            mFragment.dismiss();
            isShow = false;
        }
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A user cancel does not go through staticDismiss, so the flag is cleared here. Without
        // this, every later staticShow would be skipped.
        isShow = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static field must not keep the closed dialog's view and its activity.
        tv_hint = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is not null here because onStart runs after the dialog has been created. The
        // window is styled again on every start.
        getDialog().getWindow().setGravity(Gravity.CENTER);//设置弹窗位置
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置透明背景
        getDialog().setCanceledOnTouchOutside(false);//点击外部区域不可关闭
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_loading, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // tv_hint is static so other code can change the hint while the dialog is showing. It is
        // null before the view exists and after onDestroyView.
        tv_hint = view.findViewById(R.id.tv_hint);
        // Null or empty text leaves the hint that the layout itself supplies.
        if(!TextUtils.isEmpty(showText)){
            tv_hint.setText(showText);
        }
    }

    //对onKeyDown监听
    public void setonKeyDownListener(DialogInterface.OnKeyListener listener) {
        // getDialog() is null until show has created the dialog, so this must only be called after
        // the fragment is showing.
        getDialog().setOnKeyListener(listener);
    }
}
