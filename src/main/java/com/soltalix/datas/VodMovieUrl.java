package com.soltalix.datas;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One episode of a movie. urls holds its lines (sources), playPos selects the line that plays; the
 * play URLs resolved for a line are kept in memory only.
 */
public class VodMovieUrl {
    private Long id;
    private int index;
    private int playPos;
    private int playProgress;
    private String parent;
    private String playUrlKey;
    private String text;
    /**
     * urls, urlKeys and urlNames are separate lists. Nothing here keeps them the same length, and
     * only urls feeds countUrl and getSelUrl.
     */
    private List<String> urls;
    private List<String> urlKeys;
    private List<String> urlNames;
    /**
     * Not a constructor parameter, so every object starts with no resolved play URLs, whichever
     * constructor built it.
     */
    private final Map<String, String> playUrls = new HashMap<>();

    public VodMovieUrl() {
    }

    public VodMovieUrl(Long id, int index, int playPos, int playProgress, String parent, String playUrlKey, String text,
                       List<String> urls, List<String> urlKeys, List<String> urlNames) {
        this.id = id;
        this.index = index;
        this.playPos = playPos;
        this.playProgress = playProgress;
        this.parent = parent;
        this.playUrlKey = playUrlKey;
        this.text = text;
        this.urls = urls;
        this.urlKeys = urlKeys;
        this.urlNames = urlNames;
    }

    /**
     * The same episode: equal parent and index, the table's unique key, so a copy read from the
     * history database equals the one read from the data database.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof VodMovieUrl) {
            VodMovieUrl o = (VodMovieUrl) obj;
            return index == o.index && TextUtils.equals(parent, o.parent);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields as equals. Changing parent or index while the episode is in a
        // hash set or map loses it there.
        return (parent == null ? 0 : parent.hashCode()) * 31 + index;
    }

    /** Number of lines of this episode. */
    public int countUrl() {
        // A null urls list counts as no lines.
        return urls == null ? 0 : urls.size();
    }

    /** URL of the selected line, or "" when playPos is out of range. */
    public String getSelUrl() {
        // With three lines, playPos 2 gives the third line, while playPos 3 or -1 gives "".
        return playPos >= 0 && playPos < countUrl() ? urls.get(playPos) : "";
    }

    /** Play URL resolved earlier for selUrl, or "" when it still has to be parsed. */
    public String getPlayUrl(String selUrl) {
        String playUrl = playUrls.get(selUrl);
        // A null stored for selUrl also comes back as "".
        return playUrl == null ? "" : playUrl;
    }

    public void savePlayUrl(String selUrl, String playUrl) {
        // Replaces any URL saved earlier for the same selUrl. This is a plain HashMap, so callers
        // on different threads must synchronise.
        playUrls.put(selUrl, playUrl);
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getPlayPos() {
        return this.playPos;
    }

    public void setPlayPos(int playPos) {
        this.playPos = playPos;
    }

    public int getPlayProgress() {
        return this.playProgress;
    }

    public void setPlayProgress(int playProgress) {
        this.playProgress = playProgress;
    }

    public String getParent() {
        return this.parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getPlayUrlKey() {
        return this.playUrlKey;
    }

    public void setPlayUrlKey(String playUrlKey) {
        this.playUrlKey = playUrlKey;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<String> getUrls() {
        return this.urls;
    }

    /**
     * Does not clear playUrls or adjust playPos. A playPos past the new size makes getSelUrl
     * return "".
     */
    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public List<String> getUrlKeys() {
        return this.urlKeys;
    }

    public void setUrlKeys(List<String> urlKeys) {
        this.urlKeys = urlKeys;
    }

    public List<String> getUrlNames() {
        return this.urlNames;
    }

    public void setUrlNames(List<String> urlNames) {
        this.urlNames = urlNames;
    }
}
