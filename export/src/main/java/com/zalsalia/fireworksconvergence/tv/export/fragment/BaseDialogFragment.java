/*
 * Abstract base for dialog fragments whose show(manager) adds the dialog under its subclass's
 * simple class name as the fragment tag.
 */
package com.zalsalia.fireworksconvergence.tv.export.fragment;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * 弹窗基类
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public BaseDialogFragment() {
        super();
    }

    /**
     * Dialogs shown this way can be found again with findFragmentByTag using that simple name.
     */
    public void show(FragmentManager manager) {
        // keep tag same as class name
        super.show(manager, getClass().getSimpleName());
    }
}
