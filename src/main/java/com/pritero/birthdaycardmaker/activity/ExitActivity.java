/*
 * Shows an exit screen briefly, then sends the user to the home screen. On creation it finishes
 * the welcome screen through its static reference, if one is set. It then posts a runnable that,
 * 1.5 seconds later, finishes this activity and starts the home intent.
 */
package com.pritero.birthdaycardmaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.pritero.birthdaycardmaker.R;
import com.pritero.birthdaycardmaker.util.UtilFunctions;
import com.rythm.adslib.BaseActivity;

public class ExitActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_layout);
        //--- For closing welcome activity if it is opened
        if (WelcomeActivity.welcomeActivity != null) {
            WelcomeActivity.welcomeActivity.finish();
        }
        exitCounter();
    }

    private void exitCounter() {
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                finish();
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // FLAG_ACTIVITY_NEW_TASK is needed because the intent is started from the
                // application context rather than an activity.
                UtilFunctions.openActivity(getApplicationContext(), intent);
            }
        };
        // The Handler is created in onCreate on the UI thread, so the runnable runs there after
        // 1500 ms.
        handler.postDelayed(r, 1500);
    }


}
