/*
 * Shared base activity for the app's screens. A static block turns on loading vector drawables
 * from resources before any subclass is created. Two helpers build a tip dialog from the same
 * layout: each one inflates the view, wraps it with DialogUtil.showDialogAtCenter, fills in the
 * title and buttons, and wires clicks that dismiss the dialog before calling a
 * DialogActionListener. Only after that does it show the dialog.
 */
package com.zalsalia.fireworksconvergence.tv.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalsalia.fireworksconvergence.tv.R;
import com.zalsalia.fireworksconvergence.tv.utils.DialogUtil;

public class BaseActivity extends AppCompatActivity {

    static {
        //适配vector
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 显示二选一对话框
     * @param title
     * @param leftStr
     * @param rightStr
     * @param dialogActionListener
     */
    public void showChoiceDiaog(String title, String leftStr, String rightStr,
                                final DialogActionListener dialogActionListener){
        // The view is inflated with a null parent because DialogUtil hosts it inside the dialog it
        // builds.
        View view =  LayoutInflater.from(this).inflate(R.layout.view_dialog_tip,null);
        final Dialog dialog = DialogUtil.showDialogAtCenter(this, view);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        Button tvPositive = view.findViewById(R.id.bt_positive);
        tvPositive.setText(leftStr);
        Button tvNegative = view.findViewById(R.id.bt_negative);
        // The single-button helper never touches the second button or the split line, so only this
        // two-button variant sets them visible.
        tvNegative.setVisibility(View.VISIBLE);
        tvNegative.setText(rightStr);
        View viewLine = view.findViewById(R.id.view_splitline);
        viewLine.setVisibility(View.VISIBLE);

        //左部点击事件
        tvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so a listener that opens
                // another dialog does not stack it on this one.
                dialog.dismiss();
                dialogActionListener.handlerPositive();
            }
        });
        //右部点击事件
        tvNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialogActionListener.handlerNegative();
            }
        });
        // show is called last, once every text and listener is set.
        dialog.show();
    }

    /**
     * 显示单选对话框
     * @param title
     * @param str
     * @param dialogActionListener
     */
    public void showPositiveDiaog(String title, String str, final DialogActionListener dialogActionListener){
        View view =  LayoutInflater.from(this).inflate(R.layout.view_dialog_tip,null);
        final Dialog dialog = DialogUtil.showDialogAtCenter(this, view);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        Button tvPositive = view.findViewById(R.id.bt_positive);
        tvPositive.setText(str);
        tvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // This variant only ever calls handlerPositive, but callers must still implement
                // handlerNegative because the interface requires it.
                dialogActionListener.handlerPositive();
            }
        });
        dialog.show();
    }

    /**
     * 主动结束Activity
     */
    protected void handBack(){
        finish();
    }


    /**
     * Receives the button choice from the dialog helpers above, always after the dialog has been
     * dismissed.
     */
    public interface DialogActionListener{
        void handlerPositive();
        void handlerNegative();
    }


}
