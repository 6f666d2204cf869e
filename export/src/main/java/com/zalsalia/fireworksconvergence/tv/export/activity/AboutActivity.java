/*
 * The about screen, opened from the home screen's about tile: the app's name and version.
 */
package com.zalsalia.fireworksconvergence.tv.export.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.zalsalia.fireworksconvergence.tv.export.R;

public class AboutActivity extends BaseActivity {

    public static Intent buildIntent(Context ctx) {
        return new Intent(ctx, AboutActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // The version starts empty, so if the package lookup throws, the label is still filled,
        // just with an empty version.
        String version = "";
        try {
            // Flag 0 asks for no extra package details; only versionName of this app's own package
            // is read.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TextView tv_version = findViewById(R.id.tv_version);
        // The version is passed as the format argument of the version string resource.
        tv_version.setText(getString(R.string.version, version));
    }
}
