/*
 * A process-wide HTTP helper built around one OkHttpClient, which initOKHttp must create before
 * any request. Otherwise getUrlBody throws NullPointerException through rethrow. The getUrl and
 * getBody families try each base URL in order, each with its own retry loop, and stop at the first
 * non-empty string or non-null body. The Forcetv variants first add device headers, including an
 * identifier from getMac. getMac caches MAC addresses that scanMac reads from an encrypted file,
 * or collects from network interfaces and then saves. Cookies are kept in memory per host.
 */
package com.privatra.lib.utils;

import app.codec.CodecUtils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import dns.HttpDns;

import java.io.File;
import java.net.NetworkInterface;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class NetUtils {
    /**
     * volatile makes the double-checked locking in Ins publish a fully built instance to other
     * threads.
     */
    private static volatile NetUtils netUtils = null;
    private static final String TAG = "NetUtils";
    private OkHttpClient okHttpClient;
    /**
     * Keyed by host name; each response that sets cookies replaces the whole list for its host.
     */
    private HashMap<String, List<Cookie>> cookieStore;

    private String sysLanguage;
    private String appVerStr;

    /**
     * Filled with, in order: OS release, language, device model, build ID.
     */
    private static final String userAgentFmt = "Mozilla/5.0 (Linux; U; Android %s ; %s ; %s Build/%s) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";

    private NetUtils() {
        cookieStore = new HashMap<>();
    }

    /**
     * Lazily creates the singleton. relase clears netUtils, so the next call here builds a fresh
     * instance that needs initOKHttp again.
     */
    public static NetUtils Ins() {
        if (netUtils == null) {
            synchronized (NetUtils.class) {
                if (netUtils == null) {
                    netUtils = new NetUtils();
                }
            }
        }
        return netUtils;
    }

    /**
     * Becomes true once at least one MAC is known. Until then, every getMac call repeats the full
     * scan.
     */
    private boolean scanMaced = false;
    //mac eth0  wlan0
    private String[] macArr = new String[2];

    private Context mCtx;

    private HttpDns mHttpDns;

    /**
     * Adds to and returns the caller's map when one is given, so the caller sees these headers. It
     * runs once per getUrl or getBody call, so the same nonce and ts are sent on every retry and
     * every base URL of that call. app_ver and lang stay null until initOKHttp has run.
     */
    private Map<String, String> fillForcetvHeaders(Map<String, String> headerMap) {
        if (headerMap == null) {
            headerMap = new ArrayMap<>();
        }
        String model = "HuaWei Mate 50";
        String os_ver = Build.VERSION.RELEASE;
        headerMap.put("device_model", model);
        headerMap.put("os_ver", os_ver);
        headerMap.put("device_id", getMac());
        headerMap.put("app_ver", appVerStr);
        headerMap.put("lang", sysLanguage);
        headerMap.put("nonce", Utils.genRandomCharAndNum(10));
        headerMap.put("m", getMac());
        headerMap.put("ts", String.valueOf(System.currentTimeMillis()));
        headerMap.put("user-agent", String.format(userAgentFmt, os_ver, sysLanguage, model, Build.ID));
        return headerMap;
    }

    /**
     * Makes at most retry + 1 attempts; for example, retry 3 gives up to 4. A null body (non-2xx
     * status) waits 500 ms before the next try. Exceptions rethrown by getUrlBody are swallowed
     * here without the wait. The returned open body belongs to the caller, who must close it.
     */
    private ResponseBody getBodyForUrl(String baseUrl, Map<String, String> headerMap, Map<String, String> postMap, int retry) {
        ResponseBody content = null;

        while (true) {
            try {
                content = getUrlBody(baseUrl, headerMap, postMap);
                if (content == null) {
                    Thread.sleep(500);
                }
            } catch (Exception e) {
            }
            if (content != null) break;
            if (retry <= 0) break;
            retry--;
        }

        return content;
    }

    public ResponseBody getForcetvBody(String uri, List<String> baseUrlList, Map<String, String> headerMap, Map<String, String> postMap) {
        return getBody(uri, baseUrlList, headerMap, postMap, 3, true);
    }

    /**
     * A uri starting with "http" is used as is and the base list is ignored. Otherwise each base
     * URL is tried in list order until one returns a body. uri must not be null. headerMap is
     * replaced by the filled map when isForcetv is set.
     */
    public ResponseBody getBody(String uri, List<String> baseUrlList, Map<String, String> headerMap, Map<String, String> postMap, int retry, boolean isForcetv) {

        ResponseBody content = null;
        String url;
        int resCount = baseUrlList == null ? 0 : baseUrlList.size();
        if (isForcetv) {
            headerMap = fillForcetvHeaders(headerMap);
        }

        if (uri.startsWith("http")) {
            resCount = 0;
        }

        if (resCount <= 0) {
            return getBodyForUrl(uri, headerMap, postMap, retry);
        }

        String baseUrl;
        boolean isAbsoluteUrl = !uri.startsWith("/");
        for (int i = 0; i < resCount; i++) {
            baseUrl = baseUrlList.get(i);

            if (isAbsoluteUrl) {
                if (!baseUrl.endsWith("/")) {
                    baseUrl = CodecUtils.concat(baseUrl, "/");
                }
            }
            url = CodecUtils.concat(baseUrl, uri);
            content = getBodyForUrl(url, headerMap, postMap, retry);
            if (content != null) break;
        }

        return content;
    }

    /**
     * Defaults to no form body, 3 retries, and the added device headers.
     */
    public String getForcetvUrl(String uri, List<String> baseUrlList, Map<String, String> headerMap) {
        return getForcetvUrl(uri, baseUrlList, headerMap, null, 3);
    }

    public String getForcetvUrl(String uri, List<String> baseUrlList, Map<String, String> headerMap, Map<String, String> postMap) {
        return getForcetvUrl(uri, baseUrlList, headerMap, postMap, 3);
    }

    public String getForcetvUrl(String uri, List<String> baseUrlList, Map<String, String> headerMap, int retry) {
        return getForcetvUrl(uri, baseUrlList, headerMap, null, retry);
    }

    public String getForcetvUrl(String uri, List<String> baseUrlList, Map<String, String> headerMap, Map<String, String> postMap, int retry) {
        return getUrl(uri, baseUrlList, headerMap, postMap, retry, true);
    }

    /**
     * Prefers the eth address and falls back to wlan; returns "" when neither was found. The scan
     * runs on the calling thread and may turn Wi-Fi on and wait up to 5 seconds.
     */
    public String getMac() {
        if (!scanMaced) {
            scanMac();
        }
        return TextUtils.isEmpty(macArr[0]) ? macArr[1] : macArr[0];
    }

    /**
     * Does the same lookup as getMac but on the io scheduler. It emits the address without colons,
     * in upper case; for example, "0a:1b:2c:3d:4e:5f" becomes "0A1B2C3D4E5F". If no MAC is known,
     * it completes without emitting.
     */
    public synchronized Observable<String> getSysMac() {
        ObservableOnSubscribe<String> source = new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {

                if (!scanMaced) {
                    scanMac();
                }
                String mac = (TextUtils.isEmpty(macArr[0])) ? macArr[1] : macArr[0];
                if (!TextUtils.isEmpty(mac)) {
                    mac = mac.replaceAll(":", "");
                    mac = mac.toUpperCase();
                    emitter.onNext(mac);
                }
                emitter.onComplete();
            }
        };


        return Observable.create(source).subscribeOn(Schedulers.io());
    }

    /**
     * A null body (non-2xx status) makes content.string() throw. The catch treats that as a failed
     * attempt, and an empty body also counts as a failure. Only a successful read waits 500 ms,
     * and the body is always closed in finally. It makes at most retry + 1 attempts and returns
     * null or "" when all of them fail.
     */
    private String getStringForUrl(String baseUrl, Map<String, String> headerMap, Map<String, String> postMap, int retry) {
        String result;
        do {
            ResponseBody content = null;
            result = null;
            try {
                content = getUrlBody(baseUrl, headerMap, postMap);
                String body = content.string();
                Thread.sleep(500);
                result = body;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (content != null) content.close();
            }

            if (!TextUtils.isEmpty(result)) break;
            if (retry <= 0) break;
            retry--;
        } while (true);

        return result;
    }


    /**
     * 支持备用地址的情况，如果失败，就尝试其他备用地址
     *
     * @param retry       失败后的重试次数，小于等于0 只尝试1次
     */
    public String getUrl(String uri, List<String> baseUrlList, Map<String, String> headerMap, Map<String, String> postMap, int retry, boolean isForcetv) {
        // When every base URL fails, the result is whatever the last attempt gave: null or "".
        if (TextUtils.isEmpty(uri)) return null;

        String result = "";
        String url;
        int resCount = baseUrlList == null ? 0 : baseUrlList.size();
        if (isForcetv) {
            headerMap = fillForcetvHeaders(headerMap);
        }

        if (uri.startsWith("http")) {
            resCount = 0;
        }

        if (resCount <= 0) {
            return getStringForUrl(uri, headerMap, postMap, retry);
        }

        String baseUrl;
        boolean isAbsoluteUrl = !uri.startsWith("/");
        for (int i = 0; i < resCount; i++) {
            baseUrl = baseUrlList.get(i);
            if (isAbsoluteUrl) {
                if (!baseUrl.endsWith("/")) {
                    baseUrl = CodecUtils.concat(baseUrl, "/");
                }
            }
            url = CodecUtils.concat(baseUrl, uri);
            result = getStringForUrl(url, headerMap, postMap, retry);
            if (!TextUtils.isEmpty(result)) break;
        }

        return result;
    }


    /**
     * These overloads fill in defaults: no base list, no headers, no form body, 3 retries, and no
     * added device headers, unless given.
     */
    public String getUrl(String uri) {
        return getUrl(uri, null, null, null, 3, false);
    }

    public String getUrl(String uri, Map<String, String> headerMap, int retry) {
        return getUrl(uri, null, headerMap, null, retry, false);
    }

    public String getUrl(String uri, Map<String, String> headerMap) {
        return getUrl(uri, null, headerMap, null, 3, false);
    }

    public String getUrl(String uri, Map<String, String> headerMap, Map<String, String> postMap) {
        return getUrl(uri, null, headerMap, postMap, 3, false);
    }

    public String getUrl(String uri, int retry) {
        return getUrl(uri, null, null, null, retry, false);
    }

    public String getUrl(String uri, Map<String, String> headerMap, Map<String, String> postMap, int retry) {
        return getUrl(uri, null, headerMap, postMap, retry, false);
    }

    public String getUrl(String uri, List<String> baseUrlList) {
        return getUrl(uri, baseUrlList, null, null, 3, false);
    }

    public String getUrl(String uri, List<String> baseUrlList, Map<String, String> headerMap) {
        return getUrl(uri, baseUrlList, headerMap, null, 3, false);
    }

    public String getUrl(String uri, List<String> baseUrlList, int retry) {
        return getUrl(uri, baseUrlList, null, null, retry, false);
    }

    public String getUrl(String uri, List<String> baseUrlList, Map<String, String> headerMap, int retry) {
        return getUrl(uri, baseUrlList, headerMap, null, retry, false);
    }

    /**
     * Calls getMac first only so the MAC cache is filled before any request; the value is not used
     * here. Headers are added with addHeader, so a header already set is repeated rather than
     * replaced. A non-empty postMap turns the request into a form POST, and a null key or value
     * there throws NullPointerException. Otherwise the request is a GET. Every exception, checked
     * ones included, leaves through rethrow.
     */
    public ResponseBody getUrlBody(String uri, Map<String, String> headerMap, Map<String, String> postMap) {
        try {
            getMac();

            Request.Builder builder = new Request.Builder();
            Set<Map.Entry<String, String>> set;
            Iterator<Map.Entry<String, String>> iterator;
            Map.Entry<String, String> entry;
            String key, value;

            if (headerMap != null && !headerMap.isEmpty()) {
                set = headerMap.entrySet();
                iterator = set.iterator();
                while (iterator.hasNext()) {
                    entry = iterator.next();
                    key = entry.getKey();
                    value = entry.getValue();
                    builder.addHeader(key, value);
                }
            }

            if (postMap != null && !postMap.isEmpty()) {
                FormBody.Builder form = new FormBody.Builder();
                set = postMap.entrySet();
                iterator = set.iterator();
                while (iterator.hasNext()) {
                    entry = iterator.next();
                    key = entry.getKey();
                    value = entry.getValue();
                    Objects.requireNonNull(key, "name == null");
                    Objects.requireNonNull(value, "value == null");
                    // 表单字段编码
                    form.add(key, value);
                }
                builder.method("POST", form.build());
            }

            builder.url(uri);

            // 同步执行请求
            Response response = okHttpClient.newCall(builder.build()).execute();

            printHeaders(response);

            // On a non-2xx status, it returns null instead of throwing; the retry loops above rely
            // on this.
            return !response.isSuccessful() ? null : response.body();

        } catch (Exception e) {
            // rethrow never returns; the throw keyword here only satisfies the compiler's flow
            // check.
            throw rethrow(e);
        }
    }

    /**
     * Does nothing while a client exists; after release() a second call builds a new one. The
     * version code falls back to 0 if the package lookup fails.
     */
    public void initOKHttp(Context context) {
        if (okHttpClient != null) return;

        mCtx = context.getApplicationContext();
        sysLanguage = context.getResources().getConfiguration().locale.getLanguage();
        PackageInfo pi = null;
        int versionCode = 0;
        try {
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {

        }
        appVerStr = String.valueOf(versionCode);

        if (mHttpDns != null) {
            mHttpDns.context = null;
        }
        mHttpDns = new HttpDns(context);
        OkHttpClient.Builder builder;

        // 使用系统默认的证书校验
        X509TrustManager trustManager = null;
        SSLContext sslContext = null;
        SSLSocketFactory socketFactory = null;
        try {
            // Passing a null KeyStore loads the platform's default CA certificates. If any step
            // throws, socketFactory stays null, and OkHttp keeps its own default TLS setup.
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            socketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }

        builder = new OkHttpClient.Builder();

        builder.readTimeout(30L, TimeUnit.SECONDS);
        builder.connectTimeout(30L, TimeUnit.SECONDS);
        builder.writeTimeout(30L, TimeUnit.SECONDS);

        //host直接使用ip
        Objects.requireNonNull(mHttpDns, "dns == null");
        builder.dns(mHttpDns);

        // Turns off OkHttp's silent reconnect attempts, so the only retries are the explicit loops
        // in getBodyForUrl and getStringForUrl.
        builder.retryOnConnectionFailure(false);

        builder.cookieJar(new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                cookieStore.put(url.host(), cookies);
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                // A host that has set no cookies yet gets an empty list, because OkHttp expects a
                // non-null return.
                List<Cookie> cookies = cookieStore.get(url.host());

                return cookies == null ? new ArrayList<Cookie>() : cookies;
            }
        });

        if (socketFactory != null) {
            Objects.requireNonNull(trustManager, "trustManager == null");
            builder.sslSocketFactory(socketFactory, trustManager);
        }

        okHttpClient = builder.build();
    }

    /**
     * Requires exactly six colon-separated hex pairs. Because the regex is anchored at both ends,
     * find acts as a full match: "00:1A:2b:3C:4d:5E" passes, while "001A2B3C4D5E" and
     * "00-1A-2B-3C-4D-5E" fail.
     */
    public boolean jyMac(String mac) {

        if (TextUtils.isEmpty(mac)) {
            return false;
        }
        final String mac_regex = "^[a-fA-F0-9]{2}(:[a-fA-F0-9]{2}){5}$";
        Pattern pattern = Pattern.compile(mac_regex);
        Matcher matcher = pattern.matcher(mac);

        return matcher.find();
    }

    /**
     * Drops only the client and HttpDns; cookies, the MAC cache and the singleton remain, so
     * initOKHttp can rebuild the client.
     */
    public void release() {
        HttpDns mHttpDns = this.mHttpDns;
        if (mHttpDns != null) {
            mHttpDns.context = null;
            this.mHttpDns = null;
        }
        okHttpClient = null;
    }


    /**
     * Clears the singleton reference so Ins() builds a new instance. This instance must not be
     * used again, since macArr and cookieStore are now null.
     */
    public void relase() {
        mCtx = null;
        netUtils = null;
        sysLanguage = null;
        appVerStr = null;
        okHttpClient = null;

        if (cookieStore != null) {
            cookieStore.clear();
            cookieStore = null;
        }

        if (macArr != null) {
            macArr[0] = null;
            macArr[1] = null;
            macArr = null;
        }
    }

    /**
     * Lines in the saved file have the form "eth:<mac>" or "wlan:<mac>". The check of 21 or more
     * characters is the shortest valid eth line: 4 prefix characters plus a 17-character address.
     * A saved empty entry such as "wlan:" is therefore ignored. Entries that fail jyMac are
     * dropped as well.
     */
    public void scanMac() {
        macArr[1] = "";
        macArr[0] = "";
        String rootPath = Utils.getRootPath(mCtx, false);
        String ethMacPath = new File(rootPath, ".hs_conf_mac").getAbsolutePath();
        //读取已保存的mac地址
        File file = new File(ethMacPath);
        if (file.exists()) { //存在已保存的mac数据
            String enData = Utils.rFileContent(ethMacPath);
            if (!TextUtils.isEmpty(enData)) {
                String data = AESUtils.decrypt(Utils.getSign(mCtx), enData);
                if (!TextUtils.isEmpty(data)) {
                    String[] oriArr = data.split("\n");
                    int disLen = oriArr == null ? 0 : oriArr.length;
                    String item;
                    for (int idx = 0; idx < disLen; idx++) {
                        item = oriArr[idx].trim();
                        if (item.length() >= 21) {
                            if (item.startsWith("eth:")) {
                                item = item.substring(4).trim();
                                if (jyMac(item)) {
                                    this.macArr[0] = item;
                                }
                            } else if (item.startsWith("wlan:")) {
                                item = item.substring(5).trim();
                                if (jyMac(item)) {
                                    this.macArr[1] = item;
                                }
                            }
                        }
                    }
                }
            }
        }

        // The live scan runs whenever either address is still missing, so an address read from the
        // file can be overwritten by the one found on the device.
        if (TextUtils.isEmpty(macArr[0]) || TextUtils.isEmpty(macArr[1])) {
            StringBuilder buf = new StringBuilder();
            WifiManager wifi = (WifiManager) mCtx.getSystemService(Context.WIFI_SERVICE);
            boolean wifiEnable = wifi.isWifiEnabled();
            boolean wifiTried = false;
            NetworkInterface networkInterface;
            String interfaceName = null;
            do {
                try {
                    for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                        networkInterface = en.nextElement();

                        byte[] addr = null;

                        addr = networkInterface.getHardwareAddress();
                        interfaceName = networkInterface.getName();
                        if ((addr == null) || (addr.length == 0)) {
                            continue;
                        }
                        if (TextUtils.isEmpty(interfaceName)) {
                            continue;
                        }
                        if (!(interfaceName.startsWith("wlan") || interfaceName.startsWith("eth"))) {
                            continue;
                        }

                        buf.setLength(0);
                        for (byte b : addr) {
                            // Java's formatter treats a negative byte as unsigned, so (byte) -1
                            // prints as "ff"; six bytes give a 17-character lower-case address
                            // after the trailing colon is removed below.
                            buf.append(String.format("%02x:", b));
                        }

                        if (buf.length() > 0) {
                            buf.deleteCharAt(buf.length() - 1);
                        }

                        // If several interfaces share the prefix, the last one enumerated wins.
                        if (interfaceName.startsWith("eth")) {
                            macArr[0] = buf.toString();
                        }

                        if (interfaceName.startsWith("wlan")) {
                            macArr[1] = buf.toString();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                scanMaced = (!TextUtils.isEmpty(macArr[0]) || !TextUtils.isEmpty(macArr[1]));

                // Only when nothing was found and Wi-Fi was off does it turn Wi-Fi on, once, and
                // scan again. wifiTried stops a second round.
                if (!scanMaced && !wifiEnable && !wifiTried) {
                    // 打开wifi并等待其生效(至多5秒), 然后再扫描一次
                    wifiTried = true;
                    int waited = 0;
                    // Waits for Wi-Fi to report enabled, checking every 100 ms, up to 5000 ms.
                    for (boolean enabled = wifi.setWifiEnabled(true); !enabled && waited < 5000; enabled = wifi.isWifiEnabled()) {
                        SystemClock.sleep(100);
                        waited += 100;
                    }
                } else {
                    break;
                }

            } while (true);

            // Restores the off state whenever Wi-Fi was off at the start, whether or not enabling
            // it succeeded.
            if (!wifiEnable) {
                wifi.setWifiEnabled(false);
            }

            if (scanMaced) {
                buf.setLength(0);
                // Both entries are written, so a missing address is saved as an empty prefix line,
                // which the reader above skips.
                buf.append("eth:").append(macArr[0]).append("\n")
                        .append("wlan:").append(macArr[1]);

                String enData = AESUtils.encrypt(Utils.getSign(mCtx), buf.toString());

                // The file is written only after a successful live scan; the early return skips
                // the final assignment, which was already made above.
                Utils.saveStrDataToSD(mCtx, ".hs_conf_mac", enData, false);

                return;
            }
        }

        // Reached when the file supplied both addresses, or when the live scan found nothing. In
        // the second case scanMaced stays false, and the next getMac repeats the whole scan,
        // including the Wi-Fi toggle.
        scanMaced = (!TextUtils.isEmpty(macArr[0]) || !TextUtils.isEmpty(macArr[1]));

    }

    public void printHeaders(Response res) {
    }

    // 抛出受检异常而无需声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, and the cast is erased at run time,
        // so the original exception object is thrown unchanged even when it is checked.
        throw (T) thrown;
    }
}
