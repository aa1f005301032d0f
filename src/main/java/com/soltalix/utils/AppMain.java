package com.soltalix.utils;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.privatra.lib.utils.NetUtils;

/** The application: holds the context and resources that the rest of the app reads. */
public class AppMain extends Application {

    private static AppMain instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // ctx() and res() work only after this has run; before it, instance is null.
        instance = this;
        NetUtils.Ins().initOKHttp(this);
    }

    public static Context ctx() {
        return instance.getApplicationContext();
    }

    public static Resources res() {
        return instance.getResources();
    }
}
