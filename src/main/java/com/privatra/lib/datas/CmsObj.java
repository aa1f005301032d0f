/*
 * Holds the state of one named configuration: its host list, login flags, token and expiry, server
 * code, and product and IP tables, all set through plain setters. The constructor creates the host
 * list before calling reset, because reset clears that list. reset puts the session fields back to
 * empty defaults and uses -1 as the not-set value for expire and code. It leaves confName,
 * resetKey and freeIps unchanged. isExpired and isVisitSerOK read those -1 sentinels, and
 * genDefaultHeaders turns the token into request headers.
 */
package com.privatra.lib.datas;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CmsObj {
    private int code;
    private String confName;
    private int expire;
    private SparseArray<IPObj> freeIps;
    private List<String> hosts;
    private SparseArray<IPObj> ips;
    private boolean isLogined;
    private boolean loginOK;
    private String msgStr;
    private SparseArray<ProductObj> products;
    private String pubIP;
    private String resetKey;
    private String sjbUrl;
    private String token;
    private String userName;

    public CmsObj(String configName) {
        confName = configName;
        hosts = new ArrayList<>();
        reset();
    }

    public void addHost(String host) {
        if (hosts == null) {
            return;
        }
        // Null or empty hosts, and hosts already in the list, are skipped, so calling addHost("a")
        // twice leaves one entry.
        if (!(TextUtils.isEmpty(host) || hosts.contains(host))) {
            hosts.add(host);
        }
    }

    public void delHost(String host) {
        if (hosts != null && !TextUtils.isEmpty(host)) {
            // Removes the first equal entry, if there is one; null or empty input is ignored.
            hosts.remove(host);
        }
    }

    public Map<String, String> genDefaultHeaders() {
        ArrayMap<String, String> headers = new ArrayMap<>();
        if (!TextUtils.isEmpty(token)) {
            // With no token the returned map is empty, never null.
            headers.put("token", token);
        }
        return headers;
    }

    public void reset() {
        hosts.clear();
        loginOK = false;
        isLogined = false;
        sjbUrl = null;
        pubIP = null;
        msgStr = null;
        userName = null;
        token = null;
        expire = -1;
        code = -1;
        // The arrays are cleared before being dropped, so a SparseArray passed in through
        // setProducts or setIps is also emptied for any other holder; after this the getters
        // return null.
        if (products != null) {
            products.clear();
            products = null;
        }
        if (ips != null) {
            ips.clear();
            ips = null;
        }
    }

    @Override
    public String toString() {
        return String.format("[CMS: token = %s expire = %d loginOK = %b]",
                 token, expire, loginOK);
    }

    public int getCode() {
        return code;
    }

    public String getConfName() {
        return confName;
    }

    public int getExpire() {
        return expire;
    }

    public SparseArray<IPObj> getFreeIps() {
        return freeIps;
    }

    /**
     * Returns the live list, so changes made through it skip the empty and duplicate checks in
     * addHost.
     */
    public List<String> getHosts() {
        return hosts;
    }

    public SparseArray<IPObj> getIps() {
        return ips;
    }

    public String getMsgStr() {
        return msgStr;
    }

    public SparseArray<ProductObj> getProducts() {
        return products;
    }

    public String getPubIP() {
        return pubIP;
    }

    public String getResetKey() {
        return resetKey;
    }

    public String getSjbUrl() {
        return sjbUrl;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public boolean haveHosts() {
        return hosts != null && hosts.size() > 0;
    }

    public boolean ipsOK() {
        // False after reset, because reset drops ips.
        return ips != null && ips.size() > 0;
    }

    public boolean isExpired() {
        // Example: -1 (never set, or after reset) gives false, 5 gives false, and 0 or -3 give
        // true.
        return expire != -1 && expire <= 0;
    }

    public boolean isLoginOK() {
        return loginOK;
    }

    public boolean isLogined() {
        return isLogined;
    }

    public boolean isVisitSerOK() {
        // Any code other than the -1 that reset writes counts, including zero and negative codes.
        return code != -1;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setConfName(String confName) {
        this.confName = confName;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    public void setFreeIps(SparseArray<IPObj> freeIps) {
        this.freeIps = freeIps;
    }

    public void setIps(SparseArray<IPObj> ips) {
        this.ips = ips;
    }

    public void setLoginOK(boolean loginOK) {
        this.loginOK = loginOK;
    }

    public void setLogined(boolean logined) {
        this.isLogined = logined;
    }

    public void setMsgStr(String msgStr) {
        this.msgStr = msgStr;
    }

    public void setProducts(SparseArray<ProductObj> products) {
        this.products = products;
    }

    public void setPubIP(String pubIP) {
        this.pubIP = pubIP;
    }

    public void setResetKey(String resetKey) {
        this.resetKey = resetKey;
    }

    public void setSjbUrl(String sjbUrl) {
        this.sjbUrl = sjbUrl;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
