package app.channel;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.privatra.lib.datas.CmsObj;
import com.privatra.lib.utils.MD5Utils;
import com.privatra.lib.utils.MLog;
import com.privatra.lib.utils.NetUtils;
import com.privatra.lib.utils.Utils;

import java.io.File;
import java.util.Map;

public abstract class ChannelSwitcher {
  public boolean configLoaded;
  public String configName;
  public Context context;
  /**
   * Protocol objects keyed by URL pattern; getLiveCms fills it lazily, so each key keeps a single
   * instance across calls.
   */
  public ArrayMap<String, CmsObj> liveCache;

  /**
   * Creates a switcher bound to the given context
   *
   * @param context the context
   */
  public ChannelSwitcher(Context context) {
      this.context = context;
      this.liveCache = new ArrayMap<String, CmsObj>();
  }

  /**
   * Get live protocol
   *
   * @return the protocol
   */
  public CmsObj getLiveCms() {
    // The protocol is created only on the first call, and later calls return that same cached
    // object.
    if (!liveCache.containsKey("%s:9500/list/live.txt")) {
      liveCache.put("%s:9500/list/live.txt", new CmsObj(".bs_conf"));
    }
    return liveCache.getOrDefault("%s:9500/list/live.txt", null);
  }

  /**
   * Load config names
   *
   * @param alt the file name
   * @return the config names
   */
  public String[] loadConfigNames(String alt) {
    String rootP = Utils.getRootPath(context, false);
    File f = new File(rootP, ".hs_conf_name");
    File f1 = new File(Utils.getRootPath(context, true), ".hs_conf_name");
    String oldPath = f.getAbsolutePath();
    String oldPath1 = f1.getAbsolutePath();
    // Looks for a sibling of the files directory named databases; if none is found, this first
    // source is skipped.
    final File[] list = this.context.getFilesDir().getParentFile().listFiles(DatabasesDirFilter.DATABASES_FILTER_ALT);
    String path;
    String value = null;
    if (list != null && list.length > 0) {
      f = new File(list[0], ".hs_conf_name");
      path = f.getAbsolutePath();
      value = Utils.readUStr(context, path);
    }
    // Fallback order: databases directory, then getRootPath(context, true), then
    // getRootPath(context, false); each tries readUStr before the raw file content.
    if (TextUtils.isEmpty(value)) {
      value = Utils.readUStr(context, oldPath1);
      if (TextUtils.isEmpty(value)) {
        value = Utils.rFileContent(oldPath1);
      }
    }
    if (TextUtils.isEmpty(value)) {
      value = Utils.readUStr(context, oldPath);
      if (TextUtils.isEmpty(value)) {
        value = Utils.rFileContent(oldPath);
      }
    }
    // As a last resort the alt file under the first root path is read and deleted, so it is used
    // only once.
    if (TextUtils.isEmpty(value)) {
      f = new File(rootP, alt);
      if (f.exists()) {
        value = Utils.rFileContent(f.getAbsolutePath());
        f.delete();
      }
    }
    String[] names = null;
    if (!TextUtils.isEmpty(value)) {
      // Exactly two lines are required. "a\nb" gives [a, b] and is saved again; "a" or "a\nb\nc"
      // returns null. Because split drops trailing empty strings, "a\nb\n" also counts as two.
      names = value.split("\n");
      if (names.length == 2) {
        saveConfigNames(names);
      } else {
        names = null;
      }
    }
    return names;
  }

  /**
   * save config names
   *
   * @param names the names
   */
  public void saveConfigNames(String[] names) {
    // Saves only when both of the first two names are non-empty, joined by the newline that
    // loadConfigNames splits on.
    if (names.length >= 2 && !TextUtils.isEmpty(names[0]) && !TextUtils.isEmpty(names[1])) {
      final File[] list = this.context.getFilesDir().getParentFile().listFiles(DatabasesDirFilter.DATABASES_FILTER);

      if (list != null && list.length > 0) {
        Utils.saveUStr(context, list[0].getAbsolutePath(), ".hs_conf_name", String.format("%s\n%s", names[0], names[1]));
      } else {
        Utils.saveUStr(context, ".hs_conf_name", String.format("%s\n%s", names[0], names[1]));
      }
    }
  }

  /**
   * request url
   *
   * @param url the url
   * @return the string
   */
  public String requestUrl(String url, CmsObj protocol) {
    return NetUtils.Ins().getForcetvUrl(url, protocol.getHosts(), protocol.genDefaultHeaders(), null);
  }

  /**
   * request url with request headers
   *
   * @param url the url
   * @return the string
   */
  public String requestUrlWithHeaders(String url, Map<String, String> headers, CmsObj protocol) {
    return NetUtils.Ins().getForcetvUrl(url, protocol.getHosts(), protocol.genDefaultHeaders(), headers);
  }

  public String switchChannel(CmsObj protocol, String ofrName, String ofrChannel, String streamId) {
    String reqUrl = String.format("http://127.0.0.1:9906/cmd.xml?cmd=switch_chan&id=%s&server=%s:%s", streamId, ofrName, ofrChannel);
    String reqValStr = requestUrl(reqUrl, protocol);
    MLog.d("MASTLIB", String.format("reqUrl = %s", reqUrl));
    MLog.d("MASTLIB", String.format("reqValStr = %s", reqValStr));
    if (!TextUtils.isEmpty(reqValStr) && reqValStr.contains("success")) {
      return String.format("http://127.0.0.1:9906/%s.ts", streamId);
    }
    return null;
  }

  public String switchChannelSigned(CmsObj protocol, String ofrName, String ofrChannel, String streamId, String channelId, String uid) {
    // The token serves as both play key and user id, and the check key is the MD5 of a fixed
    // prefix plus that id.
    String playKey = protocol.getToken();
    String userId = playKey;
    String m_userIdentify = NetUtils.Ins().getMac();
    String checkKey = MD5Utils.MD5("SIGNING_SALT_PLACEHOLDER" + userId);
    // The userid value packs several $-separated fields: columnid carries uid, and vodid repeats
    // channelId.
    String reqUrl = String.format("http://127.0.0.1:9906/cmd.xml?cmd=switch_chan&id=%s&server=%s:%s&userid=$user=$mac=%s$playkey=%s$username=%s$channelid=%s$columnid=%s$vodid=%s$key=%s",
        streamId, ofrName, ofrChannel, m_userIdentify, playKey, userId, channelId, uid, channelId, checkKey);
    String reqValStr = requestUrl(reqUrl, protocol);
    if (!TextUtils.isEmpty(reqValStr) && reqValStr.contains("success")) {
      return String.format("http://127.0.0.1:9906/%s.ts", streamId);
    }
    return null;
  }
}
