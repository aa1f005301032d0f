/*
 * Static helpers for an Android app covering focus handling, file and raw-resource I/O, package
 * and installer actions, network checks, Handler messaging and video sizing. getScreenSize fills
 * the two static screen fields, which setVideoScale later reads, so it must run first. A small
 * counter is kept in a hidden file under the app's external files directory. saveUStr encrypts the
 * counter with AESUtils, keyed on the signing-certificate hash from getSign, and readUStr reads
 * and decrypts it. rRegCount, isRegError and canLogin build on that counter. Most methods swallow
 * exceptions and return an empty, null, false or negative default instead of throwing.
 */
package com.privatra.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.FileProvider;

import com.privatra.lib.views.VideoView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.binary.Hex;

import zzl.wonderfulmoon.tv.R;

public class Utils {
    /**
     * Filled only by getScreenSize and stays 0 until then; setVideoScale reads it together with
     * screenWidth.
     */
    public static int screenHeight;
    public static int screenWidth;

    /**
     * True when the counter file exists under either root path; its contents are not read here.
     */
    public static boolean canLogin(Context context) {
        String sdResRootPath = Utils.getRootPath(context, false);
        File f0 = new File(sdResRootPath, ".223-8743443566544325887655432289");
        String extResRootPath = Utils.getRootPath(context, true);
        File f1 = new File(extResRootPath, ".223-8743443566544325887655432289");
        return f0.exists() || f1.exists();
    }

    /**
     * Does nothing for a null view; focus is requested only when the view was made focusable and
     * the caller asked for it.
     */
    public static final void changeFocusV(View V, boolean focusWork, boolean needRequestFocus) {
        if (V == null) {
            return;
        }

        V.setFocusable(focusWork);
        V.setFocusableInTouchMode(focusWork);

        if (focusWork && needRequestFocus) {
            V.requestFocus();
        }
    }

    /**
     * Probes a directory by creating and then removing a child folder; an already existing probe
     * folder counts as success and is left in place.
     */
    private static boolean checkRootPathOK(String rootPath) {
        boolean isOK = false;

        if (!TextUtils.isEmpty(rootPath)) {
            File rpf = new File(rootPath, "tmp_test_folder");
            isOK = rpf.exists();
            if (!isOK) {
                isOK = rpf.mkdir();
                if (isOK) {
                    rpf.delete();
                }
            }
        }

        return isOK;
    }

    /**
     * The text is lowercased first, so header names and values match in any case; find() accepts
     * the pair anywhere, even across lines, e.g. "Content-Type: application/vnd.apple.mpegurl".
     */
    public static boolean contentTypeIsHLS(String ts) {
        if (TextUtils.isEmpty(ts)) return false;
        Pattern contentTypePattern = Pattern.compile("[\\s\\S]*content-type[\\s\\S]*:[\\s\\S]*application/(x-mpegurl|vnd.apple.mpegurl)");
        Matcher contentTypeMatcher = contentTypePattern.matcher(ts.toLowerCase());

        return contentTypeMatcher.find();
    }

    /**
     * Same header test as contentTypeIsHLS, but any value containing "video" after the colon
     * matches, e.g. "content-type: video/mp4".
     */
    public static boolean contentTypeIsVideo(String ts) {
        if (TextUtils.isEmpty(ts)) return false;
        Pattern contentTypePattern = Pattern.compile("[\\s\\S]*content-type[\\s\\S]*:[\\s\\S]*video");
        Matcher contentTypeMatcher = contentTypePattern.matcher(ts.toLowerCase());

        return contentTypeMatcher.find();
    }

    /**
     * Silently does nothing when the path does not exist; the result of delete() is ignored.
     */
    public static void deleteFile(String filePath) {
        File f = new File(filePath);
        if (f.exists()) f.delete();
    }

    /**
     * Runs a wget binary expected in the app's private files dir, with 3 tries and a 15 second
     * timeout, writing the download to savePath. It returns the combined console output, stdout
     * first and then stderr, as newline-separated text. Failures are only printed, so an empty or
     * partial string is returned; callers must inspect the text or the saved file to judge
     * success.
     */
    public static String downloadFUseWget(Context ctx, String checkURL, String savePath) {
        StringBuilder wgetResSB = new StringBuilder();
        Process process = null;
        BufferedReader bufferedReader = null;
        BufferedReader bufferedErrReader = null;

        try {
            File wgetF = new File(ctx.getFilesDir(), "wget");

            String[] wgetCmd = {
                    wgetF.getPath(),
                    checkURL,
                    "-O",
                    savePath,
                    "-t", "3",
                    "-T", "15"
            };

            MLog.d("MASTLIB", "downloadFUseWget cmd = " + TextUtils.join(" ", wgetCmd));
            process = Runtime.getRuntime().exec(wgetCmd);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            bufferedErrReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));

            String line;

            while ((line = bufferedReader.readLine()) != null) {
                MLog.d("MASTLIB", "downloadFUseWget line -> " + line);
                wgetResSB.append(line).append("\n");
            }

            while ((line = bufferedErrReader.readLine()) != null) {
                MLog.d("MASTLIB", "downloadFUseWget err line -> " + line);
                wgetResSB.append(line).append("\n");
            }

            // The exit status from waitFor is discarded; the finally block then closes both
            // readers and destroys the process.
            process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception ignored) {
                }
            }

            if (bufferedErrReader != null) {
                try {
                    bufferedErrReader.close();
                } catch (Exception ignored) {
                }
            }

            if (process != null) {
                try {
                    process.destroy();
                } catch (Exception ignored) {
                }
            }
        }

        return wgetResSB.toString();
    }

    /**
     * Scales by 1024 until the value drops below the next unit, e.g. "1536" gives 1.5 KB and so
     * "1.50KB". An empty input returns null, and a non-numeric string throws NumberFormatException
     * from parseDouble.
     */
    public static String fmtFileSize(String b) {
        if (TextUtils.isEmpty(b)) return null;

        double sizeKB, sizeMB, sizeGB, sizeTB, bInD;

        bInD = Double.parseDouble(b);

        sizeKB = bInD / 1024;
        if (sizeKB < 1) {
            return String.format("%.2fByte", bInD);
        }

        sizeMB = sizeKB / 1024;
        if (sizeMB < 1) {
            return String.format("%.2fKB", sizeKB);
        }

        sizeGB = sizeMB / 1024;
        if (sizeGB < 1) {
            return String.format("%.2fMB", sizeMB);
        }

        sizeTB = sizeGB / 1024;
        if (sizeTB < 1) {
            return String.format("%.2fGB", sizeGB);
        }

        return String.format("%.2fTB", sizeTB);
    }

    public static void focusV(View V, boolean needRequestFocus) {
        if (V == null) {
            return;
        }

        V.setFocusable(true);
        V.setFocusableInTouchMode(true);

        if (needRequestFocus) {
            V.requestFocus();
        }
    }

    /**
     * Appends the last 8 digits of the current millisecond clock, e.g. prefix "A" at 1234567890123
     * gives "A67890123"; two calls in the same millisecond yield the same id.
     */
    public static String genIDStr(String prefix) {
        String timeMsStr = String.valueOf(System.currentTimeMillis());
        MLog.d("MASTLIB", "genIDStr timeMsStr = " + timeMsStr);
        return String.format("%s%s", prefix, timeMsStr.substring(timeMsStr.length() - 8));
    }

    /**
     * For each position one of three classes is picked with equal chance: a digit 0-9, an
     * uppercase letter (65 to 90 is 'A' to 'Z') or a lowercase letter (97 to 122 is 'a' to 'z').
     */
    public static String genRandomCharAndNum(int length) {
        StringBuilder val = new StringBuilder();
        Random random = new Random();
        //参数length，表示生成几位随机数
        Random rand = new Random();

        for (int i = 0; i < length; i++) {
            int sign = random.nextInt(3);

            switch (sign) {
                case 0:
                    //生成的数据为自然数
                    val.append(rand.nextInt(10));
                    break;

                case 1:
                    //生成ASCII字符
                    val.append((char) (rand.nextInt(26) + 65));
                    break;

                case 2:
                    //生成的数据为字母表小写字符
                    val.append((char) (rand.nextInt(26) + 97));
                    break;
            }
        }

        return val.toString();
    }

    /**
     * Builds length decimal digits, each 0-9; a zero or negative length yields an empty string.
     */
    public static String genRandomNumStr(int length) {//length表示生成字符串的长度
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            int number = new Random().nextInt(10);
            sb.append(number);
        }

        if (length <= 0) {
            return "";
        }

        return sb.toString();
    }

    /**
     * Returns the MD5 of the file as lowercase hex from Hex.encodeHex, or null when the file is
     * missing or reading fails.
     */
    public static String getFileMd5(String dfp) {
        String res = null;
        FileInputStream is = null;

        try {
            File df = new File(dfp);
            if (df.exists()) {
                is = new FileInputStream(dfp);
                res = new String(Hex.encodeHex(MD5Utils.md5(is)));
                MLog.d("MASTLIB", "getFileMd5 = " + res);
            }
        } catch (Exception e) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
        }

        return res;
    }

    /**
     * Fetches a plain-text page and takes the text between the two label markers as the address.
     * needInfo[0] holds the text after the second marker but is not returned. If the fetch fails
     * or the markers are missing or out of order, the placeholder "XXX.XXX.XXX.XXX" is returned
     * instead.
     */
    public static String getPubIPInfo(Context ctx) {
        String[] needInfo = new String[2];
        String pubIPUrl = "http://myip.ipip.net/";
        String checkPubIPInfo = NetUtils.Ins().getUrl(pubIPUrl);

        if (!TextUtils.isEmpty(checkPubIPInfo)) {
            try {
                int startIndex = checkPubIPInfo.indexOf("当前 IP：");
                int middleIndex = checkPubIPInfo.indexOf("来自于：");

                if (startIndex >= 0 && middleIndex > startIndex) {
                    needInfo[0] = checkPubIPInfo.substring(middleIndex + "来自于：".length()).trim();
                    needInfo[1] = checkPubIPInfo.substring(startIndex + "当前 IP：".length(), middleIndex).trim();
                }
            } catch (Exception ignored) {
            }
        }

        if (TextUtils.isEmpty(needInfo[0])) needInfo[0] = "XXX";
        if (TextUtils.isEmpty(needInfo[1])) needInfo[1] = "XXX.XXX.XXX.XXX";

        return needInfo[1];
    }

    /**
     * Uses the default display's size in pixels; this must run before setVideoScale, which reads
     * the stored values.
     */
    public static void getScreenSize(Activity activity) {
        WindowManager wm = activity.getWindowManager();
        Display display = wm.getDefaultDisplay();
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();
    }

    /**
     * Hashes the first signing certificate with MD5Utils.MD5 after turning its bytes into a
     * String; the result serves as the AES key for saveUStr and readUStr. Any failure, such as no
     * signatures, yields "".
     */
    public static String getSign(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            Signature sign = signs[0];

            return MD5Utils.MD5(new String(sign.toByteArray()));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Joins lines with no separator between them, so line breaks are lost; a missing file gives ""
     * and a read error gives whatever was read so far.
     */
    public static String getStrData(String fp) {
        StringBuilder res = new StringBuilder();
        BufferedReader bufferedReader = null;

        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(fp)));
            String line;

            while ((line = bufferedReader.readLine()) != null) {
                res.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception ignored) {
                }
            }
        }

        return res.toString();
    }

    /**
     * Returns -1 if package info cannot be read.
     */
    public static int getVerCode(Context context) {
        int verCode;
        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            verCode = packInfo.versionCode;
        } catch (Exception e) {
            verCode = -1;
        }

        return verCode;
    }

    /**
     * Returns "" if package info cannot be read.
     */
    public static String getVerName(Context context) {
        String verName;
        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            verName = packInfo.versionName;
        } catch (Exception e) {
            verName = "";
        }

        return verName;
    }

    /**
     * Maps the current RSSI onto 0 to totalLevel-1 with WifiManager.calculateSignalLevel; it stays
     * 0 when the manager or connection info is unavailable.
     */
    public static int getWifiSingleLevel(Context context, int totalLevel) {
        int res = 0;
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                res = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), totalLevel);
            }
        }

        return res;
    }

    /**
     * From Android N on, the APK must be exposed as a content URI through a FileProvider whose
     * authority is auth, with read permission granted to the installer; older versions take a
     * plain file URI. NEW_TASK is set because cxt need not be an Activity.
     */
    public static void installAPKF(Context cxt, File apkFile, String auth) {
        if (apkFile == null || TextUtils.isEmpty(auth)) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);

        Uri uri;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(cxt, auth, apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        cxt.startActivity(intent);
    }

    /**
     * Runs "pm install" with this app as installer, user 0 and -r to replace an existing install.
     * It succeeds only when stdout contains "success" in any case. The APK file is deleted
     * afterwards whether or not the install worked.
     */
    public static boolean installUpdateApk(Context context, String apkFile) {
        boolean res = false;
        if (context == null || TextUtils.isEmpty(apkFile)) {
            return res;
        }

        String[] cmd = {"pm", "install", "-i", context.getPackageName(), "--user", "0", "-r", apkFile};
        StringBuilder resSB = new StringBuilder();
        Process process = null;
        BufferedReader bufferedReader = null;

        try {
            process = Runtime.getRuntime().exec(cmd);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;

            while ((line = bufferedReader.readLine()) != null) {
                resSB.append(line);
            }

            process.waitFor();
            res = resSB.toString().trim().toLowerCase().contains("success");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception ignored) {
                }
            }

            if (process != null) {
                try {
                    process.destroy();
                } catch (Exception ignored) {
                }
            }
        }

        File delApkF = new File(apkFile);
        if (delApkF.exists()) delApkF.delete();

        return res;
    }

    public static boolean ipIsValid(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return false;
        }

        String regex = "^([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}$";
        return ip.matches(regex);
    }

    /**
     * Linear search for an exact match; fk must not be null when keyArray has elements, and an
     * empty array gives false.
     */
    public static boolean isNeedKey(String fk, String... keyArray) {
        boolean res = false;
        for (String key : keyArray) {
            if (fk.equals(key)) {
                res = true;
                break;
            }
        }

        return res;
    }

    //判断网络是否连接
    public static boolean isNetOK(Context context) {
        // A null context throws here rather than returning false.
        if (context == null) {
            throw new IllegalArgumentException("Context params not be null");
        }

        boolean netStatus = false;
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // True only when an active network exists and reports the CONNECTED state.
        if (info != null && info.isConnected()) {
            if (info.getState() == NetworkInfo.State.CONNECTED) {
                netStatus = true;
            }
        }

        return netStatus;
    }

    /**
     * Requires exactly six two-digit hex groups joined by separator characters, e.g.
     * "AA:bb:01:23:45:67"; each separator is checked on its own, so mixed separators also match.
     */
    public static boolean macIsValid(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }

        String regex = "([A-Fa-f0-9]{2}[-,:]){5}[A-Fa-f0-9]{2}";
        return str.matches(regex);
    }

    /**
     * Removes focusability in both touch and non-touch modes and drops the view's current focus.
     */
    public static void noFocus(View V) {
        if (V == null) {
            return;
        }

        V.setFocusable(false);
        V.setFocusableInTouchMode(false);
        V.clearFocus();
        V.animate();
    }

    /**
     * Reads the whole file into a buffer sized from available() and decodes it with the platform
     * charset; a missing file or an empty path returns "".
     */
    public static String rFileContent(String fp) {
        StringBuilder res = new StringBuilder();

        if (!TextUtils.isEmpty(fp)) {
            File f = new File(fp);

            if (!f.exists()) {
                return res.toString();
            }

            FileInputStream fis = null;

            try {
                fis = new FileInputStream(f);
                byte[] bytes = new byte[fis.available()];

                while (fis.read(bytes) > 0) {
                    res.append(new String(bytes));
                }
            } catch (Exception e) {
                e.printStackTrace();
                MLog.e("MASTLIB", "rUsr err");
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        return res.toString();
    }

    /**
     * If the first root has no counter file, the counter is read from the second root and written
     * back to both roots, which can create the first file. The following check then reads the
     * first root's file and saves it again. A decrypted value that does not parse as an integer
     * becomes 4. An empty or missing value leaves the result at 0.
     */
    public static int rRegCount(Context context) {
        int res = 0;

        String sdResRootPath = Utils.getRootPath(context, false);
        File f0 = new File(sdResRootPath, ".223-8743443566544325887655432289");

        String extResRootPath = Utils.getRootPath(context, true);
        File f1 = new File(extResRootPath, ".223-8743443566544325887655432289");

        String sdResFP = f0.getAbsolutePath();
        String extResFP = f1.getAbsolutePath();

        if (!f0.exists()) {
            String regCountExternalStr = Utils.readUStr(context, extResFP);

            if (!TextUtils.isEmpty(regCountExternalStr)) {
                // an unreadable count falls back to 4
                res = 4;
                try {
                    res = Integer.parseInt(regCountExternalStr);
                } catch (Exception ignored) {
                }

                saveUStr(context, ".223-8743443566544325887655432289", res + "");
            }
        }

        if (f0.exists()) {
            String regCountSDStr = Utils.readUStr(context, sdResFP);

            if (!TextUtils.isEmpty(regCountSDStr)) {
                res = 4;
                try {
                    res = Integer.parseInt(regCountSDStr);
                } catch (Exception ignored) {
                }

                saveUStr(context, ".223-8743443566544325887655432289", res + "");
            }
        }

        return res;
    }

    /**
     * Returns the app-specific external files directory as an absolute path, whatever value
     * external has.
     */
    public static String getRootPath(Context ctx, boolean external) {
        File file = ctx.getExternalFilesDir(null);
        return file.getAbsolutePath();
    }

    /**
     * Gives "<root>/.aurora", and getWallPaperPath appends "/wallpaper" to it.
     */
    public static String getWallPaperDir(Context ctx) {
        return String.format("%s/.aurora", getRootPath(ctx, false));
    }

    public static String getWallPaperPath(Context ctx) {
        return String.format("%s/wallpaper", getWallPaperDir(ctx));
    }

    /**
     * True once the stored counter reaches 4: a count of 3 gives 3 + 1 = 4, not above 4, so false;
     * a count of 4 gives 5, so true.
     */
    public static boolean isRegError(Context context) {
        int count = rRegCount(context);
        return (count + 1) > 4;
    }

    /**
     * Returns "" when the file is missing or empty; otherwise it decrypts with the signing hash,
     * so the data must have been written by saveUStr.
     */
    public static String readUStr(Context ctx, String fp) {
        String content = rFileContent(fp);
        String res = "";

        if (!TextUtils.isEmpty(content)) {
            res = AESUtils.decrypt(getSign(ctx), content);
        }

        return res;
    }

    /**
     * Every whatMsg value falls into the default branch, which drops all pending messages with
     * that code from a non-null handler.
     */
    public static void removeMsg(Handler h, int whatMsg) {
        switch (whatMsg) {
            default:
                if (h != null) h.removeMessages(whatMsg);
                break;
        }
    }

    /**
     * Copies a raw resource to dst in 512 KiB chunks. Any exception returns false and may leave a
     * partial file; otherwise it returns true.
     */
    public static boolean saveRawData(Context context, int rawVal, String dst) {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            inputStream = context.getResources().openRawResource(rawVal);
            outputStream = new FileOutputStream(dst);
            int len;
            byte[] data = new byte[1024 * 512];
            while ((len = inputStream.read(data)) > 0) {
                outputStream.write(data, 0, len);
            }
            outputStream.flush();
        } catch (Exception e) {
            return false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception ignored) {
                }
            }
        }

        return true;
    }

    /**
     * Any empty argument makes this a no-op. An existing file is deleted first, then the string is
     * written with the platform charset, and write errors are only printed.
     */
    public static void saveStrData(String fp, String fn, String d) {
        if (TextUtils.isEmpty(fp) || TextUtils.isEmpty(fn) || TextUtils.isEmpty(d)) {
            return;
        }

        File f = new File(fp, fn);

        if (f.exists()) {
            f.delete();
        }

        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(f);
            fileOutputStream.write(d.getBytes());
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * fn is a file name relative to the root path returned for external.
     */
    public static void saveStrDataToSD(Context ctx, String fn, String d, boolean external) {
        String fullFP = getRootPath(ctx, external);
        saveStrData(fullFP, fn, d);
    }

    /**
     * Encrypts d, then writes the same ciphertext as file filePath under each root path.
     */
    public static void saveUStr(Context m, String filePath, String d) {
        d = AESUtils.encrypt(getSign(m), d);
        saveStrDataToSD(m, filePath, d, true);
        saveStrDataToSD(m, filePath, d, false);
    }

    /**
     * With an empty dir this behaves like the three-argument overload; otherwise the file is
     * written only inside dir.
     */
    public static void saveUStr(Context m, String dir, String filePath, String d) {
        d = AESUtils.encrypt(getSign(m), d);

        if (TextUtils.isEmpty(dir)) {
            saveStrDataToSD(m, filePath, d, true);
            saveStrDataToSD(m, filePath, d, false);
        } else {
            saveStrData(dir, filePath, d);
        }
    }

    /**
     * Opens a TCP connection to cip:cp, sends cm plus a line separator and closes it; connection
     * errors are only logged.
     */
    public static void sendDataByDatagram(String cm, String cip, int cp) {
        Socket clientSocket = null;
        PrintStream ps = null;

        try {
            clientSocket = new Socket(cip, cp);
            ps = new PrintStream(clientSocket.getOutputStream());
            ps.println(cm);
            ps.flush();
        } catch (Exception e) {
            e.printStackTrace();
            MLog.d("MASTLIB", "sendDataByDatagram err");
        } finally {
            if (ps != null) {
                try {
                    ps.close();
                } catch (Exception ignored) {
                }
            }

            if (clientSocket != null) {
                try {
                    clientSocket.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Packs the text and cancel flag under the keys LOGIN_MSG and DIALOG_CANCELABLE for the
     * handler to read from the message data.
     */
    public static void sendLoginTipsMsg(Handler h, String txt, boolean cancel, int whatMsg) {
        Bundle b = new Bundle();
        b.putString("LOGIN_MSG", txt);
        b.putBoolean("DIALOG_CANCELABLE", cancel);
        sendMsg(h, b, whatMsg);
    }

    /**
     * A null literal with an int resolves to the Bundle overload, since Bundle is more specific
     * than Object.
     */
    public static void sendMsg(Handler h, int whatMsg) {
        sendMsg(h, null, whatMsg, 0);
    }

    public static void sendMsg(Handler h, int whatMsg, long sleep) {
        sendMsg(h, null, whatMsg, sleep);
    }

    public static void sendMsg(Handler h, Bundle bundle, int whatMsg) {
        sendMsg(h, bundle, whatMsg, 0);
    }

    /**
     * Pending messages with the same code are removed first, so only the latest one stays queued;
     * sleep is the delay in milliseconds, and a null handler is ignored.
     */
    public static void sendMsg(Handler h, Bundle bundle, int whatMsg, long sleep) {
        if (h == null) return;
        Message msg;

        h.removeMessages(whatMsg);
        msg = h.obtainMessage(whatMsg);
        if (bundle != null) msg.setData(bundle);
        h.sendMessageDelayed(msg, sleep);
    }

    public static void sendMsg(Handler h, Object value, int whatMsg) {
        sendMsg(h, value, whatMsg, 0);
    }

    /**
     * Same replace-then-post behaviour as the Bundle variant, but the payload travels in msg.obj.
     */
    public static void sendMsg(Handler h, Object value, int whatMsg, long sleep) {
        if (h == null) return;
        Message msg;

        h.removeMessages(whatMsg);
        msg = h.obtainMessage(whatMsg);
        msg.obj = value;
        h.sendMessageDelayed(msg, sleep);
    }

    /**
     * Type 0 stretches the view to the stored screen size and goes fullscreen; type 1 fits the
     * video inside the screen and leaves fullscreen. Any other value changes nothing.
     */
    public static void setVideoScale(int scaleType, Activity activityObj, VideoView videoView) {
        ViewGroup.LayoutParams lp = videoView.getLayoutParams();

        switch (scaleType) {
            case 0: {
                lp.height = Utils.screenHeight;
                lp.width = Utils.screenWidth;
                videoView.setLayoutParams(lp);
                activityObj.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            break;

            case 1: {
                final int width = videoView.getVideoWidth();
                final int height = videoView.getVideoHeight();
                int newWidth = Utils.screenWidth;
                // The 25 pixels are kept free below the video in windowed mode.
                int newHeight = Utils.screenHeight - 25;

                // fit the video into the screen keeping its aspect ratio
                if (width > 0 && height > 0) {
                    // Cross-multiplying compares aspect ratios without division. On a 1920x1080
                    // screen newHeight is 1055; a 1280x720 video gives 1280*1055 < 1920*720, so
                    // newWidth = 1280*1055/720 = 1875 and the result is 1875x1055. An unknown
                    // video size of 0 keeps 1920x1055.
                    if (width * newHeight > newWidth * height) {
                        newHeight = newWidth * height / width;

                    } else if (width * newHeight < newWidth * height) {
                        newWidth = width * newHeight / height;
                    }
                }

                lp.height = newHeight;
                lp.width = newWidth;
                videoView.setLayoutParams(lp);
                activityObj.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            break;
        }
    }

    /**
     * Asks the input method to show the keyboard for the view; a null view is ignored.
     */
    public static void showKeyboardForView(View V) {
        if (V != null) {
            InputMethodManager imm = (InputMethodManager) V.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(V, 0);
        }
    }

    /**
     * Returns false when the package has no launch intent, for example when it is not installed,
     * or when context is null.
     */
    public static boolean startApp(Context context, String pkgName) {
        boolean res = false;

        if (context == null) {
            return res;
        }

        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(pkgName);

        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            res = true;
        }

        return res;
    }

    /**
     * The second argument is used as the package name and the third as the class name of the
     * activity started; any failure, such as an unknown activity, returns false.
     */
    public static boolean startApp(Context onlyUseToCallFuckAPP, String scheme, String pkgName) {
        boolean res = false;

        try {
            Intent intent = new Intent();
            intent.setClassName(scheme, pkgName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            onlyUseToCallFuckAPP.startActivity(intent);

            res = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Opens the system uninstall prompt for the package rather than removing it directly.
     */
    public static void uninstallApk(Context ctx, String pkgName) {
        Uri pu = Uri.parse("package:" + pkgName);
        Intent intent = new Intent(Intent.ACTION_DELETE, pu);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }
}
