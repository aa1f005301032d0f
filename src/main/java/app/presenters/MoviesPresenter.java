package app.presenters;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privatra.lib.utils.NetUtils;
import com.privatra.lib.utils.Utils;
import com.soltalix.datas.VodKind;
import com.soltalix.datas.VodMovie;
import com.soltalix.datas.VodMovieDetails;
import com.soltalix.datas.VodMovieUrl;
import com.soltalix.db.cls.VODDBMgr;
import com.soltalix.utils.AppMain;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import zzl.wonderfulmoon.tv.R;

/**
 * Loads the VOD pages from the CMS (port 9500, paths under /vod/, on the hosts of
 * R.array.def_url_arr) into VODDBMgr and tells the page's handler when the rows are there. One
 * presenter serves a page and the pages it opens; each kind of job has its own Future, so a new
 * job of one kind cancels only the older one of that kind.
 */
public class MoviesPresenter {

    /** Parent of the VOD categories; each category's kinds have the category's name as parent. */
    public static final String KIND_PARENT = "vod";
    /** Parent of the newest movies shown on the home page. */
    public static final String NEW_MOVIES = "vod_new";

    /**
     * Gson instances are thread-safe, so the pool's jobs share this one.
     */
    private static final Gson GSON = new Gson();

    /**
     * A cached pool gives each job its own thread, so a search, a page and a play-URL job can run
     * at once.
     */
    public ExecutorService executor = Executors.newCachedThreadPool();
    /** The running search or details job. */
    public Future<?> future;
    /** The running play-URL job. */
    public Future<?> parseFuture;
    /** The running category page or home job. */
    public Future<?> pageFuture;
    /** Counts the page requests; an answer that is no longer the latest is dropped. */
    private final AtomicInteger pageRequests = new AtomicInteger(0);

    /** Search results stored so far, the server's total, and whether no more are to come. */
    public AtomicInteger loadedCount = new AtomicInteger(0);
    public AtomicInteger totalCount = new AtomicInteger(0);
    public AtomicBoolean completed = new AtomicBoolean(false);
    /** Parent key of the stored search results. */
    public volatile String condition;
    /**
     * Written by the LoadTask that starts a search and read by the ones that follow it, on other
     * threads.
     */
    private volatile String keyword;

    /** Key of a movie's details and episode rows: its title and url. */
    public static String getMovieKey(VodMovie movie) {
        // The details row and every episode row use this key, so writers and readers must build it
        // the same way.
        return movie.getTitle() + "#" + movie.getUrl();
    }

    /** Cancels the search or details job. */
    public void cancel() {
        if (future != null) {
            future.cancel(true);
            future = null;
        }
    }

    /** Cancels the play-URL job. */
    public void cancelTasks() {
        if (parseFuture != null) {
            parseFuture.cancel(true);
            parseFuture = null;
        }
    }

    /** Cancels the category page job. */
    public void stop() {
        if (pageFuture != null) {
            pageFuture.cancel(true);
            pageFuture = null;
        }
    }

    /** Cancels every job. */
    public void pause() {
        cancel();
        cancelTasks();
        stop();
    }

    /** Cancels every job and ends the threads; the presenter is not used again. */
    public void release() {
        pause();
        executor.shutdownNow();
    }

    /**
     * Fetches the VOD categories with their kinds and the newest movies into VODDBMgr (parents
     * KIND_PARENT and NEW_MOVIES), then sends what to the handler.
     */
    public void requestHome(final Handler handler, final int what) {
        // Only one page or home job runs at a time; the older one is interrupted.
        stop();
        pageFuture = executor.submit(new Runnable() {
            @Override
            public void run() {
                List<VodKind> kinds = get("kinds", new TypeToken<List<VodKind>>() {}.getType());
                // On a failed fetch the stored kinds stay as they were.
                if (kinds != null) {
                    VODDBMgr.Ins().clearKindDatas();
                    VODDBMgr.Ins().insertKinds(kinds);
                }
                List<VodMovie> movies = get("new", new TypeToken<List<VodMovie>>() {}.getType());
                if (movies != null) {
                    // An empty list still clears the old newest movies, because store deletes
                    // before it checks for rows.
                    store(movies, NEW_MOVIES, 0, true);
                }
                // Sent even when both fetches failed, so the page shows whatever VODDBMgr holds.
                Utils.sendMsg(handler, what);
            }
        });
    }

    /**
     * Fetches page number (1-based) of a category's movies for the kind and year, stores them
     * under the list's key with their absolute numbers, then sends message 1 with the total, the
     * page size and the key. The first page starts the list afresh, dropping the rows of the
     * previous key too.
     */
    public void requestPage(final Context context, final Handler handler, final int number, final String parent,
                            final VodKind kind, final VodKind year) {
        stop();
        // Taken on the caller's thread before the job starts, so a newer call makes this one stale
        // even if the interrupt does not stop a blocking read.
        final int request = pageRequests.incrementAndGet();
        pageFuture = executor.submit(new Runnable() {
            @Override
            public void run() {
                String kindUrl = kind == null ? "" : kind.getUrl();
                // With year parent "a", no kind and year url "b", the key is "a//b".
                String key = year.getParent() + "/" + kindUrl + "/" + year.getUrl();
                PageAnswer answer = get("list?cls=" + encode(year.getParent()) + "&kind=" + encode(kindUrl)
                        + "&year=" + encode(year.getUrl()) + "&page=" + number, PageAnswer.class);
                // A stale answer must neither delete nor store rows, or it could wipe the list of
                // the newer request.
                if (request != pageRequests.get()) {
                    return;
                }
                // The rows go even when the fetch failed, so a failed first page leaves the list
                // empty.
                if (number == 1) {
                    // The previous key is skipped when it equals this one, since the next line
                    // deletes it anyway.
                    if (parent != null && !parent.equals(key)) {
                        VODDBMgr.Ins().delMovies(parent);
                    }
                    VODDBMgr.Ins().delMovies(key);
                }
                Bundle bundle = new Bundle();
                // On failure the bundle carries only the key; the handler gets no total or page
                // size.
                if (answer != null) {
                    // Numbers are absolute: page 3 with a page size of 20 is stored as 40 to 59.
                    store(answer.movies, key, (number - 1) * answer.pageSize, false);
                    bundle.putInt(context.getString(R.string.count_items), answer.total);
                    bundle.putInt(context.getString(R.string.count_each_page), answer.pageSize);
                }
                bundle.putString(context.getString(R.string.movie_parent), key);
                Utils.sendMsg(handler, bundle, 1);
            }
        });
    }

    /** Sends "/vod/" + path to the hosts in turn and reads the first answer as type. */
    static <T> T get(String path, java.lang.reflect.Type type) {
        // Hosts are tried in array order; only an empty or null body moves on to the next one.
        for (String host : AppMain.res().getStringArray(R.array.def_url_arr)) {
            String body = NetUtils.Ins().getUrl(String.format("%s:9500/vod/%s", host, path));
            if (!TextUtils.isEmpty(body)) {
                try {
                    return GSON.fromJson(body, type);
                } catch (RuntimeException e) {
                    // A body that does not parse ends the search with null; later hosts are not
                    // tried.
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Null becomes the empty string. Every Java runtime has UTF-8, so the catch is not expected to
     * run.
     */
    static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /** Stores the movies under parent, numbered from first on. */
    static void store(List<VodMovie> movies, String parent, int first, boolean fresh) {
        // Deleting comes first so that a fresh but empty list still clears the parent.
        if (fresh) {
            VODDBMgr.Ins().delMovies(parent);
        }
        if (movies == null || movies.isEmpty()) {
            return;
        }
        for (int i = 0; i < movies.size(); i++) {
            movies.get(i).setParent(parent);
            // first + i keeps the numbers continuous across pages and batches.
            movies.get(i).setNumber(first + i);
        }
        VODDBMgr.Ins().insertMovies(movies);
    }

    /** A page of a category, or a batch of search results. */
    static class PageAnswer {
        int total;
        int pageSize;
        List<VodMovie> movies;
    }

    /** A movie's details and its episodes. */
    static class DetailAnswer {
        VodMovieDetails details;
        List<VodMovieUrl> urls;
    }

    /** The playable URL of a line. */
    static class PlayAnswer {
        String url;
    }

    /**
     * Searches in batches. A keyword starts a new search: the counters start again and the results
     * go under a new condition; null fetches the next batch of the current one. Message 0 follows
     * every batch.
     */
    public static class LoadTask implements Runnable {
        private final MoviesPresenter presenter;
        private final String keyword;
        private final Handler handler;

        public LoadTask(MoviesPresenter presenter, String keyword, Handler handler) {
            this.presenter = presenter;
            this.keyword = keyword;
            this.handler = handler;
        }

        @Override
        public void run() {
            MoviesPresenter p = presenter;
            if (keyword != null) {
                // The previous search's rows go before the condition changes, since nothing could
                // find them afterwards.
                if (p.condition != null) {
                    VODDBMgr.Ins().delMovies(p.condition);
                }
                p.keyword = keyword;
                p.condition = "search/" + keyword;
                p.loadedCount.set(0);
                p.totalCount.set(0);
                p.completed.set(false);
                // Clears rows left under this condition by an earlier search for the same keyword.
                VODDBMgr.Ins().delMovies(p.condition);
            }
            // The stored count is the server offset, so the next batch starts after the last
            // stored result.
            int start = p.loadedCount.get();
            PageAnswer answer = get("search?wd=" + encode(p.keyword) + "&start=" + start, PageAnswer.class);
            // cancel(true) interrupts this thread; a cancelled batch stores nothing and sends
            // nothing.
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            if (answer != null) {
                store(answer.movies, p.condition, start, false);
                int count = answer.movies == null ? 0 : answer.movies.size();
                p.loadedCount.set(start + count);
                p.totalCount.set(answer.total);
                // With start 40, 20 results and a total of 60, the search is complete; an empty
                // batch also ends it.
                p.completed.set(count == 0 || start + count >= answer.total);
            }
            Utils.sendMsg(handler, 0);
        }
    }

    /** Fetches a movie's details and its episodes with their lines, then sends message 0. */
    public static class DetailTask implements Runnable {
        private final Context context;
        private final VodMovie movie;
        private final Handler handler;

        public DetailTask(Context context, VodMovie movie, Handler handler) {
            this.context = context;
            this.movie = movie;
            this.handler = handler;
        }

        @Override
        public void run() {
            DetailAnswer answer = get("detail?url=" + encode(movie.getUrl()), DetailAnswer.class);
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            // On failure the old rows stay and the message is still sent.
            if (answer != null && answer.details != null) {
                String key = getMovieKey(movie);
                // Old rows go first, so a reload replaces them rather than adding to them.
                VODDBMgr.Ins().delMovieDetail(key);
                VODDBMgr.Ins().delMovieUrls(key);
                answer.details.setParent(key);
                VODDBMgr.Ins().insertMovieDetail(answer.details);
                if (answer.urls != null) {
                    for (int i = 0; i < answer.urls.size(); i++) {
                        answer.urls.get(i).setParent(key);
                        // The index is the episode's 0-based position in the server's list.
                        answer.urls.get(i).setIndex(i);
                    }
                    VODDBMgr.Ins().insertMovieUrls(answer.urls);
                }
            }
            Utils.sendMsg(handler, 0);
        }
    }

    /** Turns an episode's line into a playable URL, then sends message 10 with both. */
    public static class ParseUrlTask implements Runnable {
        private final String selUrl;
        private final Handler handler;

        public ParseUrlTask(String selUrl, Handler handler) {
            this.selUrl = selUrl;
            this.handler = handler;
        }

        @Override
        public void run() {
            PlayAnswer answer = get("parse?url=" + encode(selUrl), PlayAnswer.class);
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString(AppMain.res().getString(R.string.datas), selUrl);
            // An empty string tells the handler the line could not be turned into a URL.
            bundle.putString(AppMain.res().getString(R.string.data1s), answer == null ? "" : answer.url);
            Utils.sendMsg(handler, bundle, 10);
        }
    }

    /** Sends the download speed as text with message 9 every second until cancelled. */
    public static class SpeedTask implements Runnable {
        private final Handler handler;

        public SpeedTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // This first reading is only a baseline; the first message comes a second later.
            long last = TrafficStats.getTotalRxBytes();
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    // An interrupt while sleeping throws and ends the loop; one that comes during
                    // sendMsg is caught by the while condition.
                    Thread.sleep(1000L);
                    long now = TrafficStats.getTotalRxBytes();
                    // This is the bytes received over about one second. The max keeps the rate at
                    // 0 if the counter goes back, and two UNSUPPORTED (-1) readings also give 0.
                    Utils.sendMsg(handler, Utils.fmtFileSize(String.valueOf(Math.max(now - last, 0))) + "/s", 9);
                    last = now;
                }
            } catch (InterruptedException e) {
                // cancelled
            }
        }
    }
}
