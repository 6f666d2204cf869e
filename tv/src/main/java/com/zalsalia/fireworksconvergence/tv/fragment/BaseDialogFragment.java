/*
 * Gives each dialog subclass a show call that tags the fragment with its concrete class's simple
 * name.
 */
package com.zalsalia.fireworksconvergence.tv.fragment;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public abstract class BaseDialogFragment extends DialogFragment {

    public void show(FragmentManager manager) {
        super.show(manager, getClass().getSimpleName());
    }
}
