package com.elsania.popupvideo.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elsania.popupvideo.R;
import com.elsania.popupvideo.eventbus.FullscreenActivityEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Black full screen behind the popup while the popup plays fullscreen (started from the HUD). It
 * tells the popup when it is shown (ACTION_FULLSCREEN_ON) and when it goes (ACTION_FULLSCREEN_OFF),
 * and finishes when the popup leaves fullscreen (ACTION_EXIT_FULLSCREEN).
 */
public class FullScreenActivity extends Activity {
    private static final String ACTION_FULLSCREEN_ON = "com.elsania.popupvideo.ACTION_FULLSCREEN_ON";
    private static final String ACTION_FULLSCREEN_OFF = "com.elsania.popupvideo.ACTION_FULLSCREEN_OFF";
    private static final String ACTION_EXIT_FULLSCREEN = "com.elsania.popupvideo.ACTION_EXIT_FULLSCREEN";

    private final BroadcastReceiver mExitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.fullscreen);

        IntentFilter filter = new IntentFilter(ACTION_EXIT_FULLSCREEN);
        // The popup sends it from this app only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mExitReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mExitReceiver, filter);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        sendBroadcast(new Intent(ACTION_FULLSCREEN_ON).setPackage(getPackageName()));
    }

    @Override
    protected void onStop() {
        sendBroadcast(new Intent(ACTION_FULLSCREEN_OFF).setPackage(getPackageName()));
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        unregisterReceiver(mExitReceiver);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFullscreenActivityEvent(FullscreenActivityEvent event) {
        if (event.type == FullscreenActivityEvent.TYPE_HIDE_UI) {
            // Hides the status and navigation bars until the user swipes them back.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
