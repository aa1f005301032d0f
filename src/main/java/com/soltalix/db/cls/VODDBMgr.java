/*
 * Stores and reads a video app's data in four separate greenDAO databases: catalogue data (kinds,
 * movies, episode URLs, online parse URLs, details and site info), a key-value store, watch
 * history and favourites. One lazily created instance holds the four handles, and each method
 * builds a query on one of them, runs it, and in many write paths then clears that database's
 * session cache. Most methods catch every exception and return null, zero or nothing, so a failure
 * reaches callers looking like an empty result. History and favourite movies are matched on the
 * Title, Url and Parent triple, while episode, detail and parse rows point to a movie through a
 * Parent string. release() closes all four databases and drops the instance, so the next Ins()
 * opens them again.
 */
package com.soltalix.db.cls;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltalix.datas.ItemObj;
import com.soltalix.datas.UrlInfo;
import com.soltalix.datas.VodKind;
import com.soltalix.datas.VodMovie;
import com.soltalix.datas.VodMovieCUrl;
import com.soltalix.datas.VodMovieDetails;
import com.soltalix.datas.VodMovieUrl;
import com.soltalix.db.dao.ItemObjDao;
import com.soltalix.db.dao.UrlInfoDao;
import com.soltalix.db.dao.VodKindDao;
import com.soltalix.db.dao.VodMovieCUrlDao;
import com.soltalix.db.dao.VodMovieDao;
import com.soltalix.db.dao.VodMovieDetailsDao;
import com.soltalix.db.dao.VodMovieUrlDao;

import app.presenters.MoviesPresenter;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class VODDBMgr {
    private static final String TAG = "VODDBMgr";
    public static volatile VODDBMgr ins = null;
    /**
     * Catalogue database in data.db; every write to it is followed, directly or through the
     * caller, by clearVodDataCache().
     */
    private IGreenDaoCls vodDataDB;
    /**
     * Key-value database in oth.db that holds ItemObj rows looked up by Key.
     */
    private IGreenDaoCls othDB;
    /**
     * Watch history in history.db: VodMovie rows for watched titles and VodMovieUrl rows for the
     * last episode of each.
     */
    private IGreenDaoCls historyDB;
    /**
     * User favourites in fav.db, kept as VodMovie rows matched on Title, Url and Parent.
     */
    private IGreenDaoCls favDB;

    /**
     * Private, so Ins() is the only way to create an instance; each call opens all four database
     * files.
     */
    private VODDBMgr() {
        vodDataDB = new GreenDaoDB("data.db");
        othDB = new GreenDaoDB("oth.db");
        historyDB = new GreenDaoDB("history.db");
        favDB = new GreenDaoDB("fav.db");
    }

    /**
     * 获取当前实例，每次都返回同一个实例，所以不要在使用完成归还或销毁数据库实例
     *
     * @return 返回实例
     */
    public static VODDBMgr Ins() {
        // Double-checked creation. ins is volatile, so another thread never sees a partly built
        // instance.
        if (ins == null) {
            synchronized (VODDBMgr.class) {
                if (ins == null) {
                    ins = new VODDBMgr();
                }
            }
        }
        return ins;
    }

    /**
     * 清空指定父类的所有子类分类
     *
     * @param father 父类分类
     */
    public void clearChildForKind(@NonNull VodKind father) {
        // Any failure in the delete is swallowed, but the cache is still cleared afterwards.
        try {
            QueryBuilder<VodKind> builder = vodDataDB.getWDaoSession().getVodKindDao().queryBuilder();
            // 父类名前缀匹配
            builder.where(new WhereCondition.PropertyCondition(VodKindDao.Properties.Parent, " LIKE ?", father.getName() + "%"));
            // A bulk delete leaves already loaded entities in the session's identity cache, which
            // is why the session is cleared next.
            builder.buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
        }
        // Clearing the session drops cached entities, so later queries read the rows as they now
        // stand instead of returning objects for deleted rows.
        clearVodDataCache();
    }

    /**
     * 清空所有分类数据
     */
    public void clearKindDatas() {
        // Unlike most methods here, this deleteAll has no try block, so any database exception
        // reaches the caller.
        vodDataDB.getWDaoSession().getVodKindDao().deleteAll();
        clearVodDataCache();
    }

    /**
     * 清空所有视频介绍缓冲
     */
    public void clearMovieDetailDatas() {
        vodDataDB.getWDaoSession().getVodMovieDetailsDao().deleteAll();
        clearVodDataCache();
    }

    /**
     * 清空所有站点缓冲
     */
    public void clearUrlInfoDatas() {
        vodDataDB.getWDaoSession().getUrlInfoDao().deleteAll();
        clearVodDataCache();
    }

    /**
     * 数据库缓存的自定义收藏数量
     *
     * @return 返回收藏数量
     */
    public int countFavMovies() {
        long count = 0;
        try {
            QueryBuilder<VodMovie> builder = favDB.getWDaoSession().getVodMovieDao().queryBuilder();
            count = builder.count();
        } catch (Exception e) {
        }
        // The long count is cast to int; if the query throws, the result stays 0.
        return (int) count;
    }

    /**
     * 查询历史观看记录数量
     *
     * @return 返回历史观看数量
     */
    public int countHistoryMovies() {
        long count = 0;
        try {
            QueryBuilder<VodMovie> builder = historyDB.getWDaoSession().getVodMovieDao().queryBuilder();
            count = builder.count();
        } catch (Exception e) {
        }
        return (int) count;
    }

    /**
     * 删除视频源自定义收藏部分
     *
     * @param mov 操作的视频
     */
    public void delFavMovie(@NonNull VodMovie mov) {
        try {
            QueryBuilder<VodMovie> b = favDB.getWDaoSession().getVodMovieDao().queryBuilder();
            // The same Title, Parent and Url triple used by queryFavMovie picks the rows to
            // delete, so every favourite row with that triple goes.
            b.where(VodMovieDao.Properties.Title.eq(mov.getTitle()),
                    VodMovieDao.Properties.Parent.eq(mov.getParent()),
                    VodMovieDao.Properties.Url.eq(mov.getUrl())).buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
        }
        clearFavCache();
    }

    /**
     * 删除视频源历史记录观看部分
     *
     * @param mov 操作的视频
     */
    public void delHistoryMovie(@NonNull VodMovie mov) {
        try {
            QueryBuilder<VodMovie> b = historyDB.getWDaoSession().getVodMovieDao().queryBuilder();
            b.where(VodMovieDao.Properties.Title.eq(mov.getTitle()),
                    VodMovieDao.Properties.Parent.eq(mov.getParent()),
                    VodMovieDao.Properties.Url.eq(mov.getUrl())).buildDelete().executeDeleteWithoutDetachingEntities();
            // Also removes the saved episode rows, whose Parent is the key that
            // MoviesPresenter.getMovieKey builds for this movie. This runs only if the movie
            // delete above did not throw.
            delHistoryMovieUrls(MoviesPresenter.getMovieKey(mov));
        } catch (Exception e) {
        }
        clearHistoryCache();
    }


    /**
     * 删除历史观看记录剧集记录
     *
     * @param father 父级对象
     * @param sub    子级对象
     */
    public void delHistoryMovieUrl(String father, @NonNull VodMovieUrl sub) {
        try {
            QueryBuilder<VodMovieUrl> builder = historyDB.getWDaoSession().getVodMovieUrlDao().queryBuilder();
            // Removes only the episode row with this Index under the given parent; other episodes
            // of the same parent stay.
            builder.where(VodMovieUrlDao.Properties.Parent.eq(father),
                    VodMovieUrlDao.Properties.Index.eq(sub.getIndex())).buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
        }
        clearHistoryCache();
    }

    /**
     * 删除历史观看记录剧集下的记录
     *
     * @param father 父级对象
     */
    public void delHistoryMovieUrls(String father) {
        try {
            QueryBuilder<VodMovieUrl> builder = historyDB.getWDaoSession().getVodMovieUrlDao().queryBuilder();
            builder.where(VodMovieUrlDao.Properties.Parent.eq(father)).buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
        }
        clearHistoryCache();
    }

    /**
     * 删除其他的KEY-VALUE部分
     *
     * @param key 删除的值
     */
    public void delItemObj(String key) {
        try {
            QueryBuilder<ItemObj> b = othDB.getWDaoSession().getItemObjDao().queryBuilder();
            // Deletes by Key and then clears the oth.db session so a later queryItemObj does not
            // return the removed object from cache.
            b.where(ItemObjDao.Properties.Key.eq(key)).buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
        }
        clearOthCache();
    }

    /**
     * 删除视频的在线解析地址
     *
     * @param parent 父类
     */
    public void delMovieCUrls(String parent) {
        try {
            QueryBuilder<VodMovieCUrl> b = vodDataDB.getWDaoSession().getVodMovieCUrlDao().queryBuilder();
            b.where(VodMovieCUrlDao.Properties.Parent.eq(parent)).buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
        }
        clearVodDataCache();
    }

    /**
     * 删除视频的介绍
     *
     * @param parent 父类
     */
    public void delMovieDetail(String parent) {
        try {
            QueryBuilder<VodMovieDetails> b = vodDataDB.getWDaoSession().getVodMovieDetailsDao().queryBuilder();
            b.where(VodMovieDetailsDao.Properties.Parent.eq(parent)).buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
        }
        clearVodDataCache();
    }

    /**
     * 删除视频的剧集
     *
     * @param parent 父类
     */
    public void delMovieUrls(String parent) {
        try {
            QueryBuilder<VodMovieUrl> b = vodDataDB.getWDaoSession().getVodMovieUrlDao().queryBuilder();
            b.where(VodMovieUrlDao.Properties.Parent.eq(parent)).buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
        }
        clearVodDataCache();
    }

    /**
     * 删除视频信息项
     *
     * @param parent 父类
     */
    public void delMovies(String parent) {
        try {
            QueryBuilder<VodMovie> b = vodDataDB.getWDaoSession().getVodMovieDao().queryBuilder();
            b.where(VodMovieDao.Properties.Parent.eq(parent)).buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
        }
        clearVodDataCache();
    }

    /**
     * 清空视频源自定义收藏部分
     */
    public void emptyFavMovies() {
        try {
            QueryBuilder<VodMovie> b = favDB.getWDaoSession().getVodMovieDao().queryBuilder();
            // No where clause, so the whole favourites table is emptied.
            b.buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
        }
        clearFavCache();
    }

    /**
     * 清空视频观看历史记录
     */
    public void emptyHistoryMovies() {
        try {
            QueryBuilder<VodMovie> b = historyDB.getWDaoSession().getVodMovieDao().queryBuilder();
            // No where clause, so every history movie is removed; the VodMovieUrl episode rows in
            // history.db are left as they are.
            b.buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
        }
        clearHistoryCache();
    }

    /**
     * 清空所有视频信息项
     */
    public void emptyMovies() {
        // deleteAll without a try block, so failures propagate to the caller.
        vodDataDB.getWDaoSession().getVodMovieDao().deleteAll();
        clearVodDataCache();
    }

    /**
     * 清空所有视频线上解析部分
     */
    public void emptyVodMovieCUrls() {
        try {
            QueryBuilder<VodMovieCUrl> b = vodDataDB.getWDaoSession().getVodMovieCUrlDao().queryBuilder();
            // Deletes every parse URL row, with no filter on parent.
            b.buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
        }
        clearVodDataCache();
    }

    /**
     * 清空所有视听资源数据
     */
    public void emptyVodMovieUrls() {
        try {
            QueryBuilder<VodMovieUrl> b = vodDataDB.getWDaoSession().getVodMovieUrlDao().queryBuilder();
            // Deletes every episode URL row in the catalogue database; history episode rows live
            // in history.db and are not touched.
            b.buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
        }
        clearVodDataCache();
    }

    /**
     * 设置收藏状态 如果记录不存在就插入一个
     *
     * @param mov 操作的视频
     * @param fav 记录不存在时，为true才插入
     */
    public void insertFavMovie(@NonNull VodMovie mov, boolean fav) {
        try {
            // Looks for an existing favourite with the same Title, Url and Parent; a lookup
            // failure also gives null and leads to the insert branch.
            VodMovie favExist = queryFavMovie(mov);
            if (favExist == null) {
                // fav only decides whether a missing record gets created; with fav false and no
                // record nothing is written.
                if (fav) {
                    mov.setRTimeStamp(System.currentTimeMillis());
                    favDB.getWDaoSession().getVodMovieDao().insert(mov);
                }
            } else {
                // An existing favourite is refreshed whatever fav is, so fav false does not remove
                // it; delFavMovie does that.
                favExist.setRTimeStamp(System.currentTimeMillis());
                VodMovie history = queryHistoryMovie(mov);
                if (history != null) {
                    // Copies the history remarks onto the favourite, e.g. history remarks "Episode
                    // 5" replace the favourite's older "Episode 2", so both lists show the same
                    // text.
                    favExist.setRemarks(history.getRemarks());
                }
                favDB.getWDaoSession().getVodMovieDao().update(favExist);
            }
            // Inside the try block, so the cache is not cleared when an insert or update throws.
            clearFavCache();
        } catch (Exception e) {
        }
    }

    /**
     * 插入或更新历史记录
     *
     * @param n 需要保存的条目
     */
    public void insertHistoryMovie(@NonNull VodMovie n) {
        try {
            // Matches on Title, Url and Parent; with no match the passed object itself is inserted
            // with a fresh timestamp.
            VodMovie o = queryHistoryMovie(n);
            if (o == null) {
                n.setRTimeStamp(System.currentTimeMillis());
                historyDB.getWDaoSession().getVodMovieDao().insert(n);
            } else {
                o.setRTimeStamp(System.currentTimeMillis());
                // For an existing row only the timestamp and remarks are updated; any other
                // changed fields in n are not written.
                o.setRemarks(n.getRemarks());
                historyDB.getWDaoSession().getVodMovieDao().update(o);
            }
        } catch (Exception e) {
        }
        clearHistoryCache();
    }

    /**
     * 设置历史设置记录剧集
     *
     * @param sub 参数
     */
    public void insertHistoryMovieUrl(@NonNull VodMovieUrl sub) {
        try {
            // Deleting every episode row of this parent first keeps at most one saved episode per
            // movie, which is what queryHistoryMovieUrl(String) relies on when it calls unique().
            delHistoryMovieUrls(sub.getParent());
            historyDB.getWDaoSession().getVodMovieUrlDao().insertOrReplace(sub);
        } catch (Exception e) {
        }
        clearHistoryCache();
    }

    /**
     * 需要保存的对象
     *
     * @param it 需要保存的对象
     */
    public void insertItemObj(@NonNull ItemObj it) {
        try {
            // insertOrReplace maps to SQLite INSERT OR REPLACE, so an existing row that clashes on
            // its primary or a unique key is overwritten.
            othDB.getWDaoSession().getItemObjDao().insertOrReplace(it);
        } catch (Exception e) {
        }
        clearOthCache();
    }

    /**
     * 插入记录
     *
     * @param kind         分类数据
     * @param clearCache 清除缓冲，如果在批量插入，可以设置为false
     */
    public void insertKind(@NonNull VodKind kind, boolean clearCache) {
        try {
            vodDataDB.getWDaoSession().getVodKindDao().insertOrReplace(kind);
            // Pass false during batch inserts so the session is cleared once at the end instead of
            // after each kind.
            if (clearCache) {
                clearVodDataCache();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 插入记录
     *
     * @param kind 参数
     */
    public void insertKinds(@NonNull List<VodKind> kind) {
        try {
            // insertOrReplaceInTx writes the whole list in one transaction.
            vodDataDB.getWDaoSession().getVodKindDao().insertOrReplaceInTx(kind);
        } catch (Exception e) {
            // If the batch fails, each kind is retried on its own without clearing the cache, so
            // one bad item does not block the rest; the cache is cleared once below.
            if (!kind.isEmpty()) {
                for (VodKind it : kind) {
                    insertKind(it, false);
                }
            }
        }
        clearVodDataCache();
    }

    /**
     * 插入记录
     *
     * @param mov 参数
     */
    public void insertMovie(@NonNull VodMovie mov) {
        try {
            // Plain insert: a row that clashes with an existing key throws and is skipped
            // silently. This method does not clear the session cache.
            vodDataDB.getWDaoSession().getVodMovieDao().insert(mov);
        } catch (Exception e) {
        }
    }

    /**
     * 插入记录
     *
     * @param cUrl 参数
     */
    public void insertMovieCUrl(@NonNull VodMovieCUrl cUrl) {
        try {
            vodDataDB.getWDaoSession().getVodMovieCUrlDao().insert(cUrl);
        } catch (Exception e) {
        }
    }

    /**
     * 插入记录
     *
     * @param cUrl 参数
     */
    public void insertMovieCUrls(@NonNull List<VodMovieCUrl> cUrl) {
        // A null or empty list does nothing, even though the parameter is marked NonNull.
        if (cUrl != null && !cUrl.isEmpty()) {
            try {
                // insertInTx adds all rows in one transaction; on failure the loop below inserts
                // them one by one so the good rows still get stored.
                vodDataDB.getWDaoSession().getVodMovieCUrlDao().insertInTx(cUrl);
            } catch (Exception e) {
                int size = cUrl.size();
                for (int i = 0; i < size; i++) {
                    insertMovieCUrl(cUrl.get(i));
                }
            }
        }
    }

    /**
     * 插入记录
     *
     * @param mov 参数
     */
    public void insertMovieDetail(@NonNull VodMovieDetails mov) {
        try {
            vodDataDB.getWDaoSession().getVodMovieDetailsDao().insert(mov);
        } catch (Exception e) {
        }
    }

    /**
     * 批量插入
     *
     * @param mov 需要保存的数据
     */
    public void insertMovieDetails(@NonNull List<VodMovieDetails> mov) {
        try {
            // No per-item fallback here: if the batch insert throws, nothing from the list is
            // added and the error is swallowed.
            vodDataDB.getWDaoSession().getVodMovieDetailsDao().insertInTx(mov);
        } catch (Exception e) {
        }
    }

    /**
     * 插入记录
     *
     * @param url 参数
     */
    public void insertMovieUrl(@NonNull VodMovieUrl url) {
        try {
            vodDataDB.getWDaoSession().getVodMovieUrlDao().insert(url);
        } catch (Exception e) {
        }
    }

    /**
     * 插入记录
     *
     * @param url 参数
     */
    public void insertMovieUrls(@NonNull List<VodMovieUrl> url) {
        try {
            // Batch insert in one transaction; if it throws, each episode is inserted separately
            // and items that fail on their own are skipped.
            vodDataDB.getWDaoSession().getVodMovieUrlDao().insertInTx(url);
        } catch (Exception e) {
            // The null check only matters in the fallback; a null list makes insertInTx throw
            // before this point.
            if (url != null) {
                for (VodMovieUrl it : url) {
                    insertMovieUrl(it);
                }
            }
        }
    }

    /**
     * 插入记录
     *
     * @param it 参数
     */
    public void insertMovies(@NonNull List<VodMovie> it) {
        try {
            // Same batch-then-single pattern as insertMovieUrls; no cache is cleared after either
            // path.
            vodDataDB.getWDaoSession().getVodMovieDao().insertInTx(it);
        } catch (Exception e) {
            if (it != null) {
                for (VodMovie i : it) {
                    insertMovie(i);
                }
            }
        }
    }

    /**
     * 插入或替换站点信息
     *
     * @param it           站点信息
     * @param clearCache 清除缓冲，如果在批量插入，可以设置为false
     */
    public void insertUrlInfo(@NonNull UrlInfo it, boolean clearCache) {
        try {
            vodDataDB.getWDaoSession().getUrlInfoDao().insertOrReplace(it);
            if (clearCache) {
                clearVodDataCache();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 批量插入站点数据
     *
     * @param urlInfos 参数
     */
    public void insertUrlInfos(List<UrlInfo> urlInfos) {
        if (urlInfos != null && !urlInfos.isEmpty()) {
            try {
                // Null or empty lists are skipped entirely, including the cache clear.
                vodDataDB.getWDaoSession().getUrlInfoDao().insertOrReplaceInTx(urlInfos);
            } catch (Exception e) {
                if (!urlInfos.isEmpty()) {
                    for (UrlInfo it : urlInfos) {
                        insertUrlInfo(it, false);
                    }
                }
            }
            // One clear after either the batch or the per-item path, since the fallback calls
            // insertUrlInfo with clearCache false.
            clearVodDataCache();
        }
    }

    /**
     * 查询视频用户自定义收藏
     *
     * @param mov 操作的视频
     * @return 成功返回视频对象
     */
    public @Nullable
    VodMovie queryFavMovie(@NonNull VodMovie mov) {
        try {
            QueryBuilder<VodMovie> favb = favDB.getWDaoSession().getVodMovieDao().queryBuilder();
            favb.where(VodMovieDao.Properties.Title.eq(mov.getTitle()),
                    VodMovieDao.Properties.Url.eq(mov.getUrl()),
                    VodMovieDao.Properties.Parent.eq(mov.getParent()));
            // unique() returns null for no match and throws when more than one row matches; the
            // throw is caught and also yields null.
            VodMovie o = favb.unique();
            return o;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 查询视频用户自定义收藏
     *
     * @param limit  limit
     * @param offset offset
     * @param desc   为true时按记录时间倒序排列
     * @return 成功返回视频对象
     */
    public @Nullable
    List<VodMovie> queryFavMovies(int limit, int offset, boolean desc) {
        try {
            QueryBuilder<VodMovie> favb = favDB.getWDaoSession().getVodMovieDao().queryBuilder();
            // limit and offset page through the results, e.g. limit 20 with offset 40 returns the
            // third page of 20.
            favb.limit(limit);
            favb.offset(offset);
            if (desc) {
                // Newest favourites first by RTimeStamp; without desc there is no ORDER BY, so row
                // order is whatever SQLite returns.
                favb.orderDesc(VodMovieDao.Properties.RTimeStamp);
            }
            List<VodMovie> o = favb.list();
            return o;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 查询以前查看记录
     *
     * @param n 查询条件
     * @return 返回记录
     */
    public @Nullable
    VodMovie queryHistoryMovie(@NonNull VodMovie n) {
        try {
            QueryBuilder<VodMovie> vb = historyDB.getWDaoSession().getVodMovieDao().queryBuilder();
            vb.where(VodMovieDao.Properties.Title.eq(n.getTitle()),
                    VodMovieDao.Properties.Url.eq(n.getUrl()),
                    VodMovieDao.Properties.Parent.eq(n.getParent()));
            // null when no history entry has this Title, Url and Parent, or when several do and
            // unique() throws.
            return vb.unique();
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 查询历史记录剧集
     *
     * @param father 父级数据
     * @return 返回搜索结果历史记录
     */
    public @Nullable
    VodMovieUrl queryHistoryMovieUrl(String father) {
        try {
            QueryBuilder<VodMovieUrl> vb = historyDB.getWDaoSession().getVodMovieUrlDao().queryBuilder();
            vb.where(VodMovieUrlDao.Properties.Parent.eq(father));
            // Works because insertHistoryMovieUrl keeps one row per parent; if several rows shared
            // the parent, unique() would throw and this would return null.
            return vb.unique();
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 查询历史观看记录
     *
     * @param limit  limit
     * @param offset offset
     * @param desc   为true时按记录时间倒序排列
     * @return 结果集
     */
    public @Nullable
    List<VodMovie> queryHistoryMovies(int limit, int offset, boolean desc) {
        try {
            QueryBuilder<VodMovie> vb = historyDB.getWDaoSession().getVodMovieDao().queryBuilder();
            vb.limit(limit);
            vb.offset(offset);
            if (desc) {
                vb.orderDesc(VodMovieDao.Properties.RTimeStamp);
            }
            List<VodMovie> n = null;
            // Same paging as queryFavMovies, with desc ordering newest first by RTimeStamp.
            n = vb.list();
            return n;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 查询其他KEY——VALUE
     *
     * @param key 搜索的KEY
     * @return 返回ItemObj实例
     */
    public @Nullable
    ItemObj queryItemObj(String key) {
        try {
            QueryBuilder<ItemObj> kindsb = othDB.getWDaoSession().getItemObjDao().queryBuilder();
            kindsb.where(ItemObjDao.Properties.Key.eq(key));
            // null when the key is absent or the query fails.
            return kindsb.unique();
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 查询分类.
     *
     * @param name   分类名
     * @param parent 父类
     * @param url    url
     * @return 返回分类值
     */
    public @Nullable
    VodKind queryKind(String name, String parent, String url) {
        try {
            QueryBuilder<VodKind> kindsb = vodDataDB.getWDaoSession().getVodKindDao().queryBuilder();
            kindsb.where(VodKindDao.Properties.Name.eq(name),
                    VodKindDao.Properties.Parent.eq(parent),
                    VodKindDao.Properties.Url.eq(url));
            // Matches on all three of name, parent and url; a duplicated triple makes unique()
            // throw and the method returns null.
            VodKind kind = kindsb.unique();
            return kind;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 查询分类.
     *
     * @param urlPlaceHolder 网址占位符
     * @return 返回第一个匹配的分类
     */
    public @Nullable
    VodKind queryKindForUrlPlaceHolder(String urlPlaceHolder) {
        try {
            QueryBuilder<VodKind> kindsb = vodDataDB.getWDaoSession().getVodKindDao().queryBuilder();
            kindsb.where(VodKindDao.Properties.UrlPlaceHolder.eq(urlPlaceHolder));
            List<VodKind> kind = kindsb.list();
            // With no match the list is empty, get(0) throws, and the catch turns that into null;
            // with several matches only the first row SQLite returns is kept.
            return kind.get(0);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 查询分类
     *
     * @param parent 父类
     * @return 查询结果
     */
    public @Nullable
    List<VodKind> queryKinds(String parent) {
        try {
            QueryBuilder<VodKind> kindsb = vodDataDB.getWDaoSession().getVodKindDao().queryBuilder();
            // Exact Parent match only, unlike the prefix match in clearChildForKind.
            kindsb.where(VodKindDao.Properties.Parent.eq(parent));
            List<VodKind> kind = kindsb.list();
            return kind;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 查询所有分类
     *
     * @param parent 父类
     * @return 返回分类集合
     */
    public @Nullable
    List<VodKind> queryKindsForParent(String parent) {
        try {
            QueryBuilder<VodKind> kindsb = vodDataDB.getWDaoSession().getVodKindDao().queryBuilder();
            // Same exact Parent query as queryKinds; no ordering is applied, so order follows
            // SQLite.
            kindsb.where(VodKindDao.Properties.Parent.eq(parent));
            List<VodKind> kind = kindsb.list();
            return kind;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 查询视频在线解析集合
     *
     * @param movie       视频信息
     * @param playerIndex 下标id
     * @return 视频在线解析集合
     */
    public @Nullable
    List<VodMovieCUrl> queryMovieCUrls(String movie, int playerIndex) {
        try {
            QueryBuilder<VodMovieCUrl> movburlb = vodDataDB.getWDaoSession().getVodMovieCUrlDao().queryBuilder();
            // Parse URLs are chosen by movie key and by player index, then returned in ascending
            // Sort order.
            movburlb.where(VodMovieCUrlDao.Properties.Parent.eq(movie), VodMovieCUrlDao.Properties.ParentIndex.eq(playerIndex));
            movburlb.orderAsc(VodMovieCUrlDao.Properties.Sort);
            List<VodMovieCUrl> murls = movburlb.list();
            return murls;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 查询视频介绍
     *
     * @param mov 视频
     * @return 视频介绍
     */
    public @Nullable
    VodMovieDetails queryMovieDetail(@NonNull VodMovie mov) {
        try {
            QueryBuilder<VodMovieDetails> db = vodDataDB.getWDaoSession().getVodMovieDetailsDao().queryBuilder();
            // The details row is found by the key MoviesPresenter.getMovieKey builds from the
            // movie, which has to match the Parent value used when the details were stored.
            db.where(VodMovieDetailsDao.Properties.Parent.eq(MoviesPresenter.getMovieKey(mov)));
            return db.unique();
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 查询剧集
     *
     * @param movie 视频信息
     * @return 剧集信息
     */
    public @Nullable
    List<VodMovieUrl> queryMovieUrls(String movie) {
        try {
            QueryBuilder<VodMovieUrl> movburlb = vodDataDB.getWDaoSession().getVodMovieUrlDao().queryBuilder();
            movburlb.where(VodMovieUrlDao.Properties.Parent.eq(movie));
            // Episodes come back in ascending Index order; null only when the query throws, an
            // empty list when nothing matches.
            movburlb.orderAsc(VodMovieUrlDao.Properties.Index);
            List<VodMovieUrl> murls = movburlb.list();
            return murls;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 查询所有条目
     *
     * @param parent 父类
     * @return 返回所有符合的条目
     */
    public @Nullable
    List<VodMovie> queryMovies(String parent) {
        try {
            QueryBuilder<VodMovie> vb = vodDataDB.getWDaoSession().getVodMovieDao().queryBuilder();
            vb.where(VodMovieDao.Properties.Parent.eq(parent));
            List<VodMovie> ns = vb.list();
            return ns;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 按编号范围查询电影
     *
     * @param parent 父类id
     * @param start  起始编号
     * @param end    结束编号（不含）
     * @return 集合
     */
    public @Nullable
    List<VodMovie> queryMoviesFromNumber(String parent, int start, int end) {
        try {
            QueryBuilder<VodMovie> vb = vodDataDB.getWDaoSession().getVodMovieDao().queryBuilder();
            vb.where(VodMovieDao.Properties.Parent.eq(parent),
                    VodMovieDao.Properties.Number.ge(start),
                    new WhereCondition.PropertyCondition(VodMovieDao.Properties.Number, "<?", end));
            List<VodMovie> ns = vb.list();
            return ns;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 查询电影
     *
     * @param parent 父类id
     * @return 集合
     */
    public @Nullable
    List<VodMovie> queryMoviesFromNumberEx(String parent, int inNumber, int limit) {
        try {
            QueryBuilder<VodMovie> vb = vodDataDB.getWDaoSession().getVodMovieDao().queryBuilder();
            vb.where(VodMovieDao.Properties.Parent.eq(parent),
                    VodMovieDao.Properties.Number.ge(inNumber));
            // At most limit rows with Number at or above inNumber; there is no ORDER BY, so which
            // rows fill the limit follows SQLite's order.
            vb.limit(limit);
            List<VodMovie> ns = vb.list();
            return ns;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 读取一个网址记录
     *
     * @param name 网址
     * @return 站点
     */
    public @Nullable
    UrlInfo queryUrlInfo(String name) {
        // No try block here, so database errors and the unique() exception for duplicate names
        // reach the caller.
        QueryBuilder<UrlInfo> vb = vodDataDB.getWDaoSession().getUrlInfoDao().queryBuilder();
        vb.where(UrlInfoDao.Properties.Name.eq(name));
        return vb.unique();
    }

    /**
     * 查询所有站点
     *
     * @return 返回站点信息
     */
    public @Nullable
    List<UrlInfo> queryUrlInfos() {
        QueryBuilder<UrlInfo> vb = vodDataDB.getWDaoSession().getUrlInfoDao().queryBuilder();
        // Sites come back sorted by their Sort field, ascending; failures propagate because there
        // is no try block.
        vb.orderAsc(UrlInfoDao.Properties.Sort);
        List<UrlInfo> ns = vb.list();
        return ns;
    }

    /**
     * 释放数据库，删除实例
     */
    public void release() {
        // Each handle is released and nulled; the methods on this instance dereference these
        // fields, so they are meant to be used only before release().
        if (vodDataDB != null) {
            vodDataDB.release();
            vodDataDB = null;
        }
        if (othDB != null) {
            othDB.release();
            othDB = null;
        }
        if (historyDB != null) {
            historyDB.release();
            historyDB = null;
        }
        if (favDB != null) {
            favDB.release();
            favDB = null;
        }
        // Clearing ins means the next Ins() call opens all four databases again.
        ins = null;
    }

    /**
     * 查询历史记录剧集
     *
     * @param father 父级数据
     * @param sub    子级对象
     * @return 返回搜索结果历史记录
     */
    @Nullable
    public VodMovieUrl queryHistoryMovieUrl(String father, @NonNull VodMovieUrl sub) {
        try {
            QueryBuilder<VodMovieUrl> vb = historyDB.getWDaoSession().getVodMovieUrlDao().queryBuilder();
            // Looks up one episode by parent and Index; with the one-row-per-parent rule of
            // insertHistoryMovieUrl this finds a row only when the saved episode has that Index.
            vb.where(VodMovieUrlDao.Properties.Parent.eq(father),
                    VodMovieUrlDao.Properties.Index.eq(sub.getIndex()));
            return vb.unique();
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 查询
     *
     * @param parent 父对象
     * @param limit  limit
     * @param offset offset
     * @return 返回结果
     */
    @Nullable
    public List<VodMovie> queryMovies(String parent, int limit, int offset) {
        try {
            QueryBuilder<VodMovie> vb = vodDataDB.getWDaoSession().getVodMovieDao().queryBuilder();
            vb.where(VodMovieDao.Properties.Parent.eq(parent));
            vb.limit(limit);
            // Paged version of queryMovies(String); no ordering is set, so paging follows SQLite's
            // row order.
            vb.offset(offset);
            List<VodMovie> ns = vb.list();
            return ns;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 查询分类
     *
     * @param name   分类名
     * @param parent 父类
     * @return 分类对象
     */
    public @Nullable
    VodKind queryKind(String name, String parent) {
        try {
            QueryBuilder<VodKind> kindsb = vodDataDB.getWDaoSession().getVodKindDao().queryBuilder();
            // Matches only name and parent, so kinds that differ only by url make unique() throw
            // and the method returns null.
            kindsb.where(VodKindDao.Properties.Name.eq(name),
                    VodKindDao.Properties.Parent.eq(parent));
            VodKind kind = kindsb.unique();
            return kind;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 清空缓存
     */
    public void clearFavCache() {
        // Clears the favourites session's entity cache so the next query reads fresh rows.
        favDB.getWDaoSession().clear();
    }

    /**
     * 清空缓存
     */
    public void clearHistoryCache() {
        // Clears the history session's cache; the history delete and insert methods call this
        // after each write.
        historyDB.getWDaoSession().clear();
    }

    /**
     * 清空缓存
     */
    public void clearOthCache() {
        // Clears the key-value session's cache after ItemObj writes and deletes.
        othDB.getWDaoSession().clear();
    }

    /**
     * 清空缓存
     */
    public void clearVodDataCache() {
        // Clears the catalogue session's cache; the clearCache flags on insertKind and
        // insertUrlInfo let batch inserts put this off until the end.
        vodDataDB.getWDaoSession().clear();
    }
}
