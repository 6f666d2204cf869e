/*
 * Base activity for screens in this package that adds two centred tip dialogs built from one
 * shared layout. Both methods inflate view_dialog_tip and fill the title and buttons. They wire
 * each button to dismiss the dialog before calling the DialogActionListener, and only then show
 * the dialog.
 */
package com.zalsalia.fireworksconvergence.tv.export.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalsalia.fireworksconvergence.tv.export.R;
import com.zalsalia.fireworksconvergence.tv.export.utils.DialogUtil;

public class BaseActivity extends AppCompatActivity {

    static {
        // Runs once when the class loads, so vector drawables from resources are enabled before
        // any subclass inflates a layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 显示带2个选项的dialog
     *
     * @param strContent 内容
     * @param strOne     确认按钮
     * @param strTwo     取消按钮
     */
    public void showChoiceDiaog(String strContent, String strOne,String strTwo, DialogActionListener dialogActionListener) {
        // Each call builds a fresh view and dialog; nothing is cached between dialogs.
        final View view = LayoutInflater.from(this).inflate(R.layout.view_dialog_tip, null);
        final Dialog dialog = DialogUtil.showDialogAtCenter(this,view);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(strContent);
        Button tvPositive = view.findViewById(R.id.bt_positive);
        tvPositive.setText(strOne);
        Button tvNegative = view.findViewById(R.id.bt_negative);
        // Only this variant makes the negative button and the split line visible; the one-button
        // dialog leaves them as the layout sets them.
        tvNegative.setVisibility(View.VISIBLE);
        tvNegative.setText(strTwo);
        view.findViewById(R.id.view_splitline).setVisibility(View.VISIBLE);
        tvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the dialog is already gone when the handler
                // runs, even if the handler opens another dialog or finishes the activity.
                dialog.dismiss();
                dialogActionListener.handlerPositive();
            }
        });
        tvNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialogActionListener.handlerNegative();
            }
        });
        dialog.show();
    }

    /**
     * 显示带1个选项的dialog
     *
     * @param strContent 内容
     * @param strPositive     按钮
     */
    public void showPositiveDiaog(String strContent, String strPositive, DialogActionListener dialogActionListener) {
        final View view = LayoutInflater.from(this).inflate(R.layout.view_dialog_tip, null);
        final Dialog dialog = DialogUtil.showDialogAtCenter(this,view);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(strContent);
        Button tvPositive = view.findViewById(R.id.bt_positive);
        tvPositive.setText(strPositive);
        // This dialog only ever calls handlerPositive, so callers of this variant can leave
        // handlerNegative empty.
        tvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialogActionListener.handlerPositive();
            }
        });
        dialog.show();
    }

    public interface DialogActionListener{
        void handlerPositive();
        void handlerNegative();
    }


    /**
     * Finishes the activity; subclasses can call this for a back action.
     */
    protected void handBack() {
        this.finish();
    }
}
