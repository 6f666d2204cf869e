/*
 * Shows one shared loading dialog through static calls. staticShow stores the optional hint text
 * and the cancel flag, shows the single static fragment and sets isShow. staticDismiss and a user
 * cancel clear isShow, so the next staticShow can show it again. When the view is created, the
 * stored text goes into the hint label, which a static field holds until the view is destroyed.
 */
package com.zalsalia.fireworksconvergence.tv.fragment;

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

import com.zalsalia.fireworksconvergence.tv.R;

/**
 * @描述: 自定义(loadingDialog)
 */
public class LoadingDialogFragment extends BaseDialogFragment {

    /**
     * Reused for every show, so isShow is what keeps a second staticShow from showing it while it
     * is already up.
     */
    private static LoadingDialogFragment mFragment = new LoadingDialogFragment();
    /**
     * Last cancel flag passed to staticShow.
     */
    public static boolean cancel = true;
    public static boolean isShow = false;
    public static String showText;
    public static TextView tv_hint;

    public static LoadingDialogFragment getInstance() {
        return mFragment;
    }

    public static void staticShow(FragmentManager manager) {
        staticShow(manager, true);
    }
    /**
     * This overload always leaves the dialog cancelable.
     */
    public static void staticShow(FragmentManager manager, String text) {
        staticShow(manager, true,text);
    }

    /**
     * If the dialog is already showing, nothing changes. It does not touch showText, so text
     * stored by an earlier call appears again.
     */
    public static void staticShow(FragmentManager manager, boolean cancel) {
        if (!isShow) {
            LoadingDialogFragment.cancel = cancel;
            mFragment.setCancelable(cancel);
            mFragment.show(manager);
            isShow = true;
        }
    }

    public static void staticShow(FragmentManager manager, boolean cancel, String text) {
        // The text is stored even when the dialog is already showing. The label only reads it in
        // onViewCreated, so the new text appears the next time the dialog is shown.
        showText = text;
        if (!isShow) {
            LoadingDialogFragment.cancel = cancel;
            mFragment.setCancelable(cancel);
            mFragment.show(manager);
            isShow = true;
        }
    }

    /**
     * Clears isShow here, and onCancel clears it when the user cancels the dialog.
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
        // Centres the window and makes its background transparent. Outside touches no longer
        // cancel the dialog, so when it is cancelable only the back key cancels it, which reaches
        // onCancel.
        getDialog().getWindow().setGravity(Gravity.CENTER);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_loading, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_hint = view.findViewById(R.id.tv_hint);
        // Null or empty text leaves the layout's own hint text in place.
        if (!TextUtils.isEmpty(showText)) {
            tv_hint.setText(showText);
        }
    }
    /**
     * getDialog() is null until the fragment has created its dialog, so call this only after the
     * show has taken effect.
     */
    public void setonKeyDownListener(DialogInterface.OnKeyListener keyListener){
       getDialog().setOnKeyListener(keyListener);
    }
}
