/*
 * Launcher screen with two buttons that share one click handler, which dispatches on the view id.
 * Enter reads this app's own manifest entries and starts the first activity whose meta-data has
 * role "entry". Exit ends the whole process. The base context is wrapped by Calligraphy before any
 * view is inflated.
 */
package com.example.happypatch;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import openiptv.Utils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends Activity implements View.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, with the activity itself as the context.
        Utils.showToast(this, "Seja bem-vindo(a)!");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patch2_activity_main);
        Button enter = findViewById(R.id.patch2_enter);
        enter.setOnClickListener(this);
        Button exit = findViewById(R.id.patch2_exit);
        exit.setOnClickListener(this);
    }

    // Starts the first activity whose meta-data declares role="entry"
    private void enter() throws Exception {
        // GET_META_DATA is required, or metaData stays null on every entry and no activity could
        // match; when none carries role "entry" the method simply returns and nothing opens.
        PackageManager pm = getPackageManager();
        PackageInfo pi = pm.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA);
        for (ActivityInfo info : pi.activities) {
            if (info.metaData != null) {
                String role = info.metaData.getString("role");
                if ("entry".equals(role)) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(info.packageName, info.name));
                    startActivity(intent);
                    return;
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.patch2_enter:
                try {
                    // Any exception thrown inside enter, such as a failed package lookup, becomes
                    // a short toast of its message instead of a crash.
                    enter();
                } catch (Exception e) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.patch2_exit:
                // Kills the process directly rather than finishing the activity, so no further
                // lifecycle callbacks run.
                android.os.Process.killProcess(android.os.Process.myPid()); //常用 杀掉进程
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping here, before onCreate inflates the layout, lets Calligraphy apply to every view
        // this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
