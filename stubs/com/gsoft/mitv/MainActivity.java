package com.gsoft.mitv;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.IOException;

/**
 * Stand-in for the stream engine service com.gsoft.mitv.MainActivity, which the app starts in
 * MainActivity.onStart and stops in onStopCleanup: a plain Service that runs the local engine
 * (StreamEngine, 127.0.0.1:9906) while it is created, the one that ChannelSwitcher asks.
 */
public class MainActivity extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            StreamEngine.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        StreamEngine.stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
