/*
 * Stand-in for RxPermissions (the library isn't served here). requestEach emits one Permission per
 * name: at once for a permission already granted, else after the system's request dialog, which a
 * headless support fragment asks for and whose answer it receives.
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Permission> requestEach(final String... permissions) {
        List<Observable<Permission>> answers = new ArrayList<>();
        List<String> toAsk = new ArrayList<>();
        RequestFragment fragment = null;
        for (String name : permissions) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    || ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED) {
                answers.add(Observable.just(new Permission(name, true, false)));
            } else {
                if (fragment == null) {
                    fragment = getFragment();
                }
                PublishSubject<Permission> subject = PublishSubject.create();
                fragment.subjects.put(name, subject);
                answers.add(subject);
                toAsk.add(name);
            }
        }
        if (!toAsk.isEmpty()) {
            fragment.requestPermissions(toAsk.toArray(new String[0]), 42);
        }
        return Observable.concat(answers);
    }

    private RequestFragment getFragment() {
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    public static class RequestFragment extends Fragment {
        final java.util.Map<String, PublishSubject<Permission>> subjects = new java.util.HashMap<>();

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            for (int i = 0; i < permissions.length; i++) {
                PublishSubject<Permission> subject = subjects.remove(permissions[i]);
                if (subject != null) {
                    boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                    subject.onNext(new Permission(permissions[i], granted,
                            shouldShowRequestPermissionRationale(permissions[i])));
                    subject.onComplete();
                }
            }
        }
    }
}
