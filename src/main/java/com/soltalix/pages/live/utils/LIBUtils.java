/*
 * Loads the native library applib when the class is first initialized, and declares four static
 * native methods implemented there that take CmsObj, LiveChalObj, LiveTmpInfo and LiveChalUrlObj
 * arguments.
 */
package com.soltalix.pages.live.utils;

import com.privatra.lib.datas.CmsObj;
import com.soltalix.datas.LiveChalObj;
import com.soltalix.datas.LiveChalUrlObj;
import com.soltalix.datas.LiveTmpInfo;

public class LIBUtils {
    static{
        System.loadLibrary("applib");
    }

    public static native void pullVal(CmsObj obj);
    public static native void dId(LiveChalObj chal, LiveTmpInfo tmp);
    public static native void eId(LiveChalObj chal, LiveTmpInfo tmp);
    public static native void urlMakeKey(LiveChalObj chal, LiveChalUrlObj chalUrl);
}
