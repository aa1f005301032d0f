/*
 * Keeps a set of greenDAO databases behind a lazily created singleton. R is read for kinds,
 * sub-kinds, channels and channel URLs, and W receives the same kinds of rows from the Ser and
 * list insert methods. FAV, ALL_LIVE, EPG, FREE, OTH and LIVE_HISTORY each hold their own tables.
 * createDB opens the handles (R only when its file exists) and, when the NEW_MEDIA_OK preference
 * is set, first promotes W's files to R through useNew, so W's rows become readable from R only
 * after that swap. Many batch writes run in one transaction and fall back to row-by-row writes
 * when it fails, and release closes every handle and drops the singleton so the next Ins() call
 * reopens everything.
 */
package com.soltalix.db.cls;

import android.text.TextUtils;

import com.privatra.lib.utils.MLog;
import com.privatra.lib.utils.ShareAdapter;
import com.soltalix.datas.LiveCKindObj;
import com.soltalix.datas.LiveCacheChalObj;
import com.soltalix.datas.LiveCacheKindObj;
import com.soltalix.datas.LiveChalObj;
import com.soltalix.datas.LiveChalUrlObj;
import com.soltalix.datas.LiveEpgObj;
import com.soltalix.datas.LiveInfoObject;
import com.soltalix.datas.LiveKindObj;
import com.soltalix.db.dao.LiveCKindObjDao;
import com.soltalix.db.dao.LiveChalObjDao;
import com.soltalix.db.dao.LiveChalUrlObjDao;
import com.soltalix.db.dao.LiveEpgObjDao;
import com.soltalix.db.dao.LiveInfoObjectDao;
import com.soltalix.db.dao.LiveKindObjDao;
import com.soltalix.utils.AppMain;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.io.File;
import java.util.List;
import java.util.Objects;

public class LIVEDBMgr {
    private static final String TAG = "LIVEDBMgr";
    /**
     * Eight independent database handles, each opened by createDB and nulled by release. R stays
     * null after createDB when its file does not exist, which initDBDataOk reports; the other
     * seven are opened on every createDB call.
     */
    private GreenDaoDB rDB, wDB, favDB, allLiveDB, epgDB, freeDB, othDB, historyDB;
    /**
     * Volatile so the unsynchronized first null check in Ins() sees a fully constructed instance
     * published by another thread; release() sets it back to null.
     */
    private static volatile LIVEDBMgr dbMgr;

    /**
     * Private, so instances come only from Ins(); construction opens the databases immediately
     * through createDB.
     */
    private LIVEDBMgr() {
        createDB();
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check under the class lock stops two racing threads from both constructing and opening
     * the databases.
     */
    public static LIVEDBMgr Ins() {
        if (dbMgr == null)
            synchronized (LIVEDBMgr.class) {
                if (dbMgr == null)
                    dbMgr = new LIVEDBMgr();
            }
        return dbMgr;
    }

    public void clearLiveChalUrlCache() {
        // Only R's channel URL DAO is touched, and only when R was opened; detachAll empties
        // greenDAO's identity scope for that DAO, so later queries rebuild entities from rows
        // while the rows themselves stay.
        if (rDB != null)
            rDB.getWDaoSession().getLiveChalUrlObjDao().detachAll();
    }

    public void clearLiveChalUrlDatas() {
        // Deletes every channel URL row in R but none in W or LIVE_HISTORY; does nothing when R
        // was never opened.
        if (rDB != null)
            rDB.getWDaoSession().getLiveChalUrlObjDao().deleteAll();
    }

    public void clearLiveChalUrlObjForHistory(String ukey) {
        // Bulk-deletes LIVE_HISTORY rows matching ukey. Entities already loaded for those rows are
        // not detached and stay in the identity scope; any exception, including one from a null
        // historyDB, is swallowed.
        try {
            QueryBuilder<LiveChalUrlObj> qb = historyDB.getWDaoSession().getLiveChalUrlObjDao().queryBuilder();
            qb.where(LiveChalUrlObjDao.Properties.UKey.eq(ukey));
            DeleteQuery<LiveChalUrlObj> bd = qb.buildDelete();
            bd.executeDeleteWithoutDetachingEntities();
        } catch (Exception err) {
            err.getMessage();
        }
    }

    public void clearwDB() {
        // Empties the four W tables written by the Ser and list insert methods, leaving R and the
        // other databases unchanged; wDB must be open.
        wDB.getWDaoSession().getLiveCKindObjDao().deleteAll();
        wDB.getWDaoSession().getLiveKindObjDao().deleteAll();
        wDB.getWDaoSession().getLiveChalObjDao().deleteAll();
        wDB.getWDaoSession().getLiveChalUrlObjDao().deleteAll();
    }

    public void createDB() {
        // The R path is resolved only to get the database directory, in which the R file is looked
        // for below.
        File rDbFile = AppMain.ctx().getDatabasePath("R");
        String dirPath = rDbFile.getParentFile().getAbsolutePath();
        // The flag is cleared before useNew runs, so a set flag leads to at most one promotion
        // attempt, even when useNew throws.
        boolean isUseNew = ShareAdapter.Ins(AppMain.ctx()).getB("NEW_MEDIA_OK");
        if (isUseNew) {
            ShareAdapter.Ins(AppMain.ctx()).setB("NEW_MEDIA_OK", false);
            useNew();
        } else {
            // R is opened only if its file already exists, so rDB stays null until a later
            // promotion creates it; initDBDataOk then returns false, and methods that null-check
            // rDB do nothing.
            File r = new File(dirPath, "R");
            if (r.exists())
                rDB = new GreenDaoDB("R");
        }
        // In the promotion branch useNew has already opened a W, which is kept.
        if (wDB == null)
            wDB = new GreenDaoDB("W");
        // These handles are opened unconditionally on every createDB call.
        favDB = new GreenDaoDB("FAV");
        allLiveDB = new GreenDaoDB("ALL_LIVE");
        epgDB = new GreenDaoDB("EPG");
        freeDB = new GreenDaoDB("FREE");
        othDB = new GreenDaoDB("OTH");
        historyDB = new GreenDaoDB("LIVE_HISTORY");
    }

    public void delEpgObjs(List<LiveEpgObj> epgObjs) {
        // Null and empty lists are skipped; otherwise the given entities are deleted by key in one
        // transaction.
        int sz = epgObjs == null ? 0 : epgObjs.size();
        if (sz > 0)
            epgDB.getWDaoSession().getLiveEpgObjDao().deleteInTx(epgObjs);
    }

    public void insertCacheChal(LiveCacheChalObj cacheChalObj) {
        try {
            // Deleting every row first keeps the cached-channel table to one row, which
            // queryCacheChal reads back; if the insert then throws, the table is left empty and
            // the error is only logged.
            clearCacheChalDatas();
            favDB.getWDaoSession().getLiveCacheChalObjDao().insert(cacheChalObj);
        } catch (Exception err) {
            MLog.e(TAG, String.format("cache err:%s chal:%s", err.toString(), cacheChalObj.getName()));
        }
    }

    public void insertCacheKind(LiveCacheKindObj cacheKindObj) {
        try {
            // Same delete-then-insert pattern for the cached kind read by queryCacheKind; a
            // failure after the delete leaves no cached kind.
            clearCacheKindDatas();
            favDB.getWDaoSession().getLiveCacheKindObjDao().insert(cacheKindObj);
        } catch (Exception err) {
            MLog.e(TAG, String.format("cache err:%s kind:%s", err.toString(), cacheKindObj.getColName()));
        }
    }

    /**
     * Inserts the whole list in one transaction. Returns false when the insert fails and nothing
     * was written.
     */
    public boolean insertEpgObjs(List<LiveEpgObj> epgObjs) {
        boolean ret = true;
        Objects.toString(epgObjs);
        try {
            epgDB.getWDaoSession().getLiveEpgObjDao().insertInTx(epgObjs);
        } catch (Exception err) {
            err.printStackTrace();
            ret = false;
        }
        return ret;
    }

    public void insertFreeCacheLiveChal(LiveCacheChalObj chalObj) {
        // Clearing first keeps the FREE cached-channel table to one row, which
        // queryFreeCacheLiveChal needs because it calls unique() without a limit. The detach
        // afterwards drops cached entities so later reads reload from the table. Exceptions are
        // not caught here.
        clearFreeCacheLiveChalDatas();
        freeDB.getWDaoSession().getLiveCacheChalObjDao().insert(chalObj);
        clearFreeCacheLiveChalCaches();
    }

    public void insertFreeCacheLiveKind(LiveCacheKindObj kindObj) {
        // Same single-row rule for the FREE cached kind read by queryFreeCacheLiveKind; exceptions
        // propagate to the caller.
        clearFreeCacheLiveKindDatas();
        freeDB.getWDaoSession().getLiveCacheKindObjDao().insert(kindObj);
        clearFreeCacheLiveKindCaches();
    }

    public void insertFreeLiveChal(LiveChalObj chalObj) {
        try {
            // A failed insert is printed and logged with an empty message, and the call returns
            // normally; insertFreeLiveChals uses this as its per-row fallback.
            freeDB.getWDaoSession().getLiveChalObjDao().insert(chalObj);
        } catch (Exception err) {
            err.printStackTrace();
            MLog.e(TAG, String.format(""));
        }
    }

    public void insertFreeLiveChals(List<LiveChalObj> chalObjs, int len) {
        try {
            // A failing batch is rolled back, so the fallback reinserts items 0 to len-1 one by
            // one, and len must not exceed chalObjs.size(). For example, with len 5 and a
            // duplicate key in the third channel, the retry writes the other four and
            // insertFreeLiveChal logs the third.
            freeDB.getWDaoSession().getLiveChalObjDao().insertInTx(chalObjs);
        } catch (Exception err) {
            err.printStackTrace();
            for (int i = 0; i < len; i++)
                insertFreeLiveChal(chalObjs.get(i));
        }
    }

    public void insertInfoObject(LiveInfoObject infoObject) {
        // A null object is ignored. insertOrReplace overwrites an existing row with the same key
        // instead of failing.
        if (infoObject == null)
            return;
        try {
            othDB.getWDaoSession().getLiveInfoObjectDao().insertOrReplace(infoObject);
        } catch (Exception err) {
            err.printStackTrace();
            MLog.e(TAG, String.format("insertInfoObject err"));
        }
    }

    public void insertInfoObjects(List<LiveInfoObject> infoObjects) {
        int sz = infoObjects == null ? 0 : infoObjects.size();
        // Null or empty lists return early; sz also bounds the fallback loop.
        if (sz == 0)
            return;
        try {
            // A plain batch insert fails as a whole on any duplicate key; the fallback goes
            // through insertInfoObject, whose insertOrReplace lets each duplicate replace the
            // stored row. Objects with keys 1, 2, 1 thus end as two rows, with the later key-1
            // object kept.
            othDB.getWDaoSession().getLiveInfoObjectDao().insertInTx(infoObjects);
        } catch (Exception err) {
            err.printStackTrace();
            for (int i = 0; i < sz; i++)
                insertInfoObject(infoObjects.get(i));
        }
    }

    public void insertLiveCKinds(List<LiveCKindObj> datas) {
        // Writes to W only, with no per-row retry, so one bad row leaves none written. The
        // caller's list is cleared afterwards and cannot be reused for its contents.
        wDB.getWDaoSession().getLiveCKindObjDao().insertInTx(datas);
        if (datas != null)
            datas.clear();
    }

    public void insertLiveChalUrlObjForHistory(LiveChalUrlObj chalUrlObj) {
        try {
            // Removing earlier rows with the same UKey first keeps one history entry per key for
            // queryLiveChalUrlObjForHistory; any failure, including a null argument, is swallowed.
            clearLiveChalUrlObjForHistory(chalUrlObj.getUKey());
            historyDB.getWDaoSession().getLiveChalUrlObjDao().insert(chalUrlObj);
        } catch (Exception err) {
            Objects.toString(chalUrlObj);
            err.getMessage();
        }
    }

    public void insertLiveChalUrlObjs(List<LiveChalUrlObj> datas) {

        try {
            // W is preferred; R is written only when W is not open. The fallback repeats the same
            // choice per row, so both paths target one database.
            if (this.wDB != null)
                this.wDB.getWDaoSession().getLiveChalUrlObjDao().insertInTx(datas);
            else if (rDB != null)
                rDB.getWDaoSession().getLiveChalUrlObjDao().insertInTx(datas);
        } catch (Exception err) {
            err.printStackTrace();
            // After the batch rolls back, each row is retried alone so one failing row does not
            // block the rest; rows that fail again are printed and skipped.
            int sz = datas == null ? 0 : datas.size();
            for (int i = 0; i < sz; i++) {
                LiveChalUrlObj chalUrlObj = datas.get(i);
                try {
                    if (this.wDB != null)
                        this.wDB.getWDaoSession().getLiveChalUrlObjDao().insert(chalUrlObj);
                    else if (rDB != null)
                        rDB.getWDaoSession().getLiveChalUrlObjDao().insert(chalUrlObj);
                } catch (Exception err2) {
                    err2.printStackTrace();
                    String.format("insert %s err", chalUrlObj);
                }
            }
        }
    }

    public void insertLiveChalUrlObjsToR(List<LiveChalUrlObj> datas) {
        // Unlike insertLiveChalUrlObjs this always writes to R, and it does nothing until R is
        // opened.
        if (rDB == null)
            return;
        try {
            rDB.getWDaoSession().getLiveChalUrlObjDao().insertInTx(datas);
        } catch (Exception err) {
            err.printStackTrace();
            // Row-by-row retry after a failed batch; each failure is printed and that row skipped.
            int sz = datas == null ? 0 : datas.size();
            for (int i = 0; i < sz; i++) {
                LiveChalUrlObj chalUrlObj = datas.get(i);
                try {
                    rDB.getWDaoSession().getLiveChalUrlObjDao().insert(chalUrlObj);
                } catch (Exception err2) {
                    err2.printStackTrace();
                    Objects.toString(chalUrlObj);
                    err.getMessage();
                }
            }
        }
    }

    /**
     * Copies every channel of each top-level kind (pType 0, in sort order) from R into ALL_LIVE.
     * listPos is numbered across all kinds rather than restarting per kind. For example, kinds
     * with 3 and 2 channels get positions 0–2 and 3–4, which queryLiveChalForAll(int) then looks
     * up. keyL is set to null on each object before the insert into ALL_LIVE. R's channel cache is
     * dropped before and after, so the re-keyed objects are neither ones R handed out nor kept by R.
     */
    public void insertLiveDatasInAll() {
        clearLiveChalsCache();
        List<LiveKindObj> kinds = queryLiveKinds();
        int sz = kinds == null ? 0 : kinds.size();
        int pos = 0;
        for (int i = 0; i < sz; i++) {
            LiveKindObj kind = kinds.get(i);
            // queryLiveChalsForCol applies no ordering, so within one kind positions follow the
            // order the database returns rows.
            List<LiveChalObj> datas = queryLiveChalsForCol(kind.getColId(), kind.getColName());
            int rawLen = datas == null ? 0 : datas.size();
            if (rawLen != 0) {
                for (int j = 0; j < rawLen; j++) {
                    LiveChalObj chal = datas.get(j);
                    chal.setListPos(pos);
                    chal.setKeyL(null);
                    pos++;
                }
                // Each kind's channels go in their own transaction, so a failure in a later kind
                // leaves earlier kinds already written. ALL_LIVE is not emptied here;
                // clearLiveDatasForAll does that.
                allLiveDB.getWDaoSession().getLiveChalObjDao().insertInTx(datas);
            }
        }
        clearLiveChalsCache();
    }

    public void insertLiveFavList(List<LiveChalObj> chalObjs) {
        try {
            // Same batch-then-per-row pattern into FAV, but per-row failures are dropped silently;
            // afterwards the list is logged and cleared, so the caller's list is emptied whichever
            // path ran.
            favDB.getWDaoSession().getLiveChalObjDao().insertInTx(chalObjs);
        } catch (Exception err) {
            err.printStackTrace();
            int rawLen = chalObjs.size();
            for (int i = 0; i < rawLen; i++) {
                LiveChalObj chalObj = chalObjs.get(i);
                try {
                    favDB.getWDaoSession().getLiveChalObjDao().insert(chalObj);
                } catch (Exception err2) {
                }
            }
        }
        MLog.d(TAG, String.format("insertLiveFavList %s", chalObjs));
        if (chalObjs != null)
            chalObjs.clear();
    }

    public void insertLiveKind(LiveKindObj kindObj) {
        Objects.toString(kindObj);
        // Writes a single kind to R rather than W; rDB must be open.
        rDB.getWDaoSession().getLiveKindObjDao().insert(kindObj);
    }

    public void insertLiveKinds(List<LiveKindObj> datas) {
        // Batch insert of kinds into W with no retry; the caller's list is cleared afterwards.
        wDB.getWDaoSession().getLiveKindObjDao().insertInTx(datas);
        if (datas != null)
            datas.clear();
    }

    public void insertSerLiveChals(List<LiveChalObj> datas, int len) {
        try {
            // Same W-first choice as insertLiveChalUrlObjs. The fallback walks the first len
            // items, so len must not exceed datas.size().
            if (this.wDB != null)
                this.wDB.getWDaoSession().getLiveChalObjDao().insertInTx(datas);
            else if (rDB != null)
                rDB.getWDaoSession().getLiveChalObjDao().insertInTx(datas);
        } catch (Exception err) {
            err.printStackTrace();
            for (int i = 0; i < len; i++) {
                LiveChalObj chal = datas.get(i);
                try {
                    if (this.wDB != null) {
                        this.wDB.getWDaoSession().getLiveChalObjDao().insert(chal);
                    } else {
                        if (rDB != null) {
                            rDB.getWDaoSession().getLiveChalObjDao().insert(chal);
                        }
                    }
                } catch (Exception err2) {
                    err2.printStackTrace();
                    MLog.e("MASTLIB", String.format("insert %s err", chal));
                }
            }
        }
    }

    public LiveEpgObj queryEpgObj(String chalName, long endT) {
        try {
            // Matches the channel's entries ending strictly after endT and takes the first
            // returned; no order is set, so with several candidates the database's row order
            // decides. An empty result makes get(0) throw, which yields a new blank LiveEpgObj
            // instead of null.
            QueryBuilder<LiveEpgObj> qb = epgDB.getWDaoSession().getLiveEpgObjDao().queryBuilder();
            qb.where(LiveEpgObjDao.Properties.ChalName.eq(chalName),
                    LiveEpgObjDao.Properties.EndTime.gt(endT));
            List<LiveEpgObj> epgObjs = qb.list();
            return epgObjs.get(0);
        } catch (Exception err) {
            return new LiveEpgObj();
        }
    }

    public List<LiveEpgObj> queryEpgObjsForChalName(String chalName) {
        List<LiveEpgObj> datas;
        // All EPG entries for the channel in database order; delEpgObjsForChalName feeds them to
        // delEpgObjs.
        QueryBuilder<LiveEpgObj> qb = epgDB.getWDaoSession().getLiveEpgObjDao().queryBuilder();
        qb.where(LiveEpgObjDao.Properties.ChalName.eq(chalName));
        datas = qb.list();
        return datas;
    }

    public List<LiveEpgObj> queryEpgObjsForDate(String chalName, String curDate) {
        List<LiveEpgObj> datas;
        QueryBuilder<LiveEpgObj> qb = epgDB.getWDaoSession().getLiveEpgObjDao().queryBuilder();
        // Date is compared as an exact string, so curDate must use the same format as the stored
        // entries.
        qb.where(LiveEpgObjDao.Properties.ChalName.eq(chalName),
                LiveEpgObjDao.Properties.Date.eq(curDate));
        datas = qb.list();
        return datas;
    }

    public List<LiveEpgObj> queryEpgObjsForStartT(String chalName, long startT) {
        List<LiveEpgObj> datas;
        QueryBuilder<LiveEpgObj> qb = epgDB.getWDaoSession().getLiveEpgObjDao().queryBuilder();
        // StartTime must be strictly greater than startT, so an entry starting exactly at startT
        // is excluded.
        qb.where(LiveEpgObjDao.Properties.ChalName.eq(chalName),
                LiveEpgObjDao.Properties.StartTime.gt(startT));
        datas = qb.list();
        return datas;
    }

    public LiveChalObj queryFreeLiveChalForListPos(int uPos) {
        LiveChalObj ret;
        // unique() returns null when no row matches and throws when several FREE channels share
        // the position.
        QueryBuilder<LiveChalObj> qb = freeDB.getWDaoSession().getLiveChalObjDao().queryBuilder();
        qb.where(LiveChalObjDao.Properties.ListPos.eq(uPos));
        ret = qb.unique();
        return ret;
    }

    public LiveChalObj queryFreeLiveChalForName(String name) {
        List<LiveChalObj> liveChalObjList;
        QueryBuilder<LiveChalObj> qb = freeDB.getWDaoSession().getLiveChalObjDao().queryBuilder();
        // Returns the first FREE channel with this name, or null on an empty result.
        qb.where(LiveChalObjDao.Properties.Name.eq(name));
        liveChalObjList = qb.list();
        return liveChalObjList.size() <= 0 ? null : liveChalObjList.get(0);
    }

    public List<LiveChalObj> queryFreeLiveChals(boolean isNotPage, int page) {
        List<LiveChalObj> ret;
        // isNotPage selects the full list; otherwise one page of 8 rows is returned.
        if (isNotPage) {
            ret = queryFreeLiveChals();
        } else {
            ret = queryFreeLiveChalsForPage(page);
        }
        return ret;
    }

    public List<LiveChalObj> queryFreeLiveChalsForPage(int page) {
        MLog.d(TAG, String.format("queryFreeLiveChalsForPage %d", page));
        List<LiveChalObj> ret;
        // Pages are 8 rows: page 2 gives offset 16 and rows 16 to 23. No order is set, so pages
        // follow the database's row order.
        QueryBuilder<LiveChalObj> qb = freeDB.getWDaoSession().getLiveChalObjDao().queryBuilder();
        qb.offset(page * 8);
        qb.limit(8);
        ret = qb.list();
        return ret;
    }

    public LiveInfoObject queryInfoObjectForName(String name) {
        // A null or empty name returns null without querying; unique() also returns null when
        // nothing matches.
        if(TextUtils.isEmpty(name))return null;
        QueryBuilder<LiveInfoObject> qb = othDB.getWDaoSession().getLiveInfoObjectDao().queryBuilder();
        qb.where(LiveInfoObjectDao.Properties.Name.eq(name));
        return qb.unique();
    }

    public List<LiveCKindObj> queryLiveCKindsForCol(String colId, String colName) {
        MLog.d(TAG, String.format("pColId=%s\npColName=%s", colId, colName));
        List<LiveCKindObj> datas;
        // Sub-kinds of the given parent column in R, sorted by Sort ascending.
        QueryBuilder<LiveCKindObj> qb = rDB.getWDaoSession().getLiveCKindObjDao().queryBuilder();
        qb.where(LiveCKindObjDao.Properties.PColId.eq(colId), LiveCKindObjDao.Properties.PColName.eq(colName));
        qb.orderAsc(LiveCKindObjDao.Properties.Sort);
        datas = qb.list();
        return datas;
    }

    public LiveChalObj queryLiveChal(String name) {
        List<LiveChalObj> liveChalObjList;
        LiveChalObj chalObj = null;
        try {
            // First R channel with this name, or null when there is none or the query throws,
            // including when R is not open; the exception is only printed.
            QueryBuilder<LiveChalObj> qb = rDB.getWDaoSession().getLiveChalObjDao().queryBuilder();
            qb.where(LiveChalObjDao.Properties.Name.eq(name));
            liveChalObjList = qb.list();
            chalObj = liveChalObjList.get(0);
        } catch (Exception err) {
            err.printStackTrace();
        }
        return chalObj;
    }

    public LiveChalObj queryLiveChalForAll(String name, String colName) {
        LiveChalObj chalObj = null;
        try {
            // colName is matched against the VodId property; the first hit is returned, or null on
            // no match or error.
            QueryBuilder<LiveChalObj> qb = allLiveDB.getWDaoSession().getLiveChalObjDao().queryBuilder();
            qb.where(LiveChalObjDao.Properties.Name.eq(name), LiveChalObjDao.Properties.VodId.eq(colName));
            chalObj = qb.list().get(0);
        } catch (Exception err) {
            err.printStackTrace();
        }
        return chalObj;
    }

    public List<LiveChalObj> queryLiveChalForName(String name) {
        List<LiveChalObj> datas;
        // All R channels with this name, which may span several kinds.
        QueryBuilder<LiveChalObj> qb = rDB.getWDaoSession().getLiveChalObjDao().queryBuilder();
        qb.where(LiveChalObjDao.Properties.Name.eq(name));
        datas = qb.list();
        return datas;
    }

    public List<LiveChalObj> queryLiveChalForNameForAll(String name) {
        List<LiveChalObj> datas;
        // All ALL_LIVE channels with this name, in database order.
        QueryBuilder<LiveChalObj> qb = allLiveDB.getWDaoSession().getLiveChalObjDao().queryBuilder();
        qb.where(LiveChalObjDao.Properties.Name.eq(name));
        datas = qb.list();
        return datas;
    }

    public LiveChalUrlObj queryLiveChalUrlObjForHistory(String ukey) {
        try {
            // Returns the one history entry per UKey that insertLiveChalUrlObjForHistory keeps, or
            // null when none exists or the query fails.
            QueryBuilder<LiveChalUrlObj> qb = historyDB.getWDaoSession().getLiveChalUrlObjDao().queryBuilder();
            qb.where(LiveChalUrlObjDao.Properties.UKey.eq(ukey));
            List<LiveChalUrlObj> liveChalUrlObjList = qb.list();
            LiveChalUrlObj chalUrlObj = liveChalUrlObjList.get(0);
            return chalUrlObj;
        } catch (Exception err) {
            err.getMessage();
        }
        return null;
    }

    public List<LiveChalUrlObj> queryLiveChalUrls(String key) {
        List<LiveChalUrlObj> datas;
        // All channel URL rows in R for this UKey; W is not consulted.
        QueryBuilder<LiveChalUrlObj> qb = rDB.getWDaoSession().getLiveChalUrlObjDao().queryBuilder();
        qb.where(LiveChalUrlObjDao.Properties.UKey.eq(key));
        datas = qb.list();
        return datas;
    }

    public List<LiveChalObj> queryLiveChalsForAll(boolean isNotPage, int page) {
        List<LiveChalObj> ret;
        // Full ALL_LIVE list or one 8-row page, chosen by isNotPage.
        if (isNotPage) {
            ret = queryLiveChalsForAll();
        } else {
            ret = queryLiveChalsForAll(page);
        }
        return ret;
    }

    public List<LiveChalObj> queryLiveChalsForCol(boolean isNotPage, String cidStr, String cidName, int curPageIndex) {
        MLog.d(TAG, String.format("queryLiveChalsForCol isNotPage=%b cidStr=%s cidName=%s curPageIndex=%d", isNotPage, cidStr, cidName, curPageIndex));
        List<LiveChalObj> ret;
        // Full column list or one 8-row page from R, chosen by isNotPage.
        if (isNotPage) {
            ret = queryLiveChalsForCol(cidStr, cidName);
        } else {
            ret = queryLiveChalsForCol(cidStr, cidName, curPageIndex);
        }
        return ret;
    }

    public LiveCKindObj queryLiveCkindForID(String colName, String colId) {
        LiveCKindObj kindObj;
        // Argument order is colName then colId. unique() throws if several R sub-kinds match both.
        QueryBuilder<LiveCKindObj> qb = rDB.getWDaoSession().getLiveCKindObjDao().queryBuilder();
        qb.where(LiveCKindObjDao.Properties.ColName.eq(colName), LiveCKindObjDao.Properties.ColId.eq(colId));
        kindObj = qb.unique();
        return kindObj;
    }

    public LiveChalObj queryLiveFavChal(String name) {
        LiveChalObj ret;
        // limit(1) keeps unique() from throwing when the name appears in FAV more than once; the
        // row returned is the first in database order.
        QueryBuilder<LiveChalObj> qb = favDB.getWDaoSession().getLiveChalObjDao().queryBuilder();
        qb.where(LiveChalObjDao.Properties.Name.eq(name));
        qb.limit(1);
        ret = qb.unique();
        return ret;
    }

    public List<LiveChalObj> queryLiveFavList(boolean isNotPage, int curPageIndex) {
        List<LiveChalObj> ret;
        if (isNotPage) {
            ret = queryLiveFavList();
        } else {
            ret = queryLiveFavList(curPageIndex);
        }
        return ret;
    }

    public LiveKindObj queryLiveKindForPType(int pType) {
        LiveKindObj ret;
        // First R kind with this pType, or null; limit(1) avoids unique()'s exception on several
        // matches.
        QueryBuilder<LiveKindObj> qb = rDB.getWDaoSession().getLiveKindObjDao().queryBuilder();
        qb.where(LiveKindObjDao.Properties.PType.eq(pType));
        qb.limit(1);
        ret = qb.unique();
        return ret;
    }

    public List<LiveKindObj> queryLiveKinds() {
        List<LiveKindObj> datas;
        // Kinds with pType 0 only, sorted by Sort ascending; insertLiveDatasInAll walks this list.
        QueryBuilder<LiveKindObj> qb = rDB.getWDaoSession().getLiveKindObjDao().queryBuilder();
        qb.where(LiveKindObjDao.Properties.PType.eq(0));
        qb.orderAsc(LiveKindObjDao.Properties.Sort);
        datas = qb.list();
        return datas;
    }

    public List<LiveKindObj> queryLiveKindsNotEq(String colName) {
        List<LiveKindObj> datas;
        QueryBuilder<LiveKindObj> qb = rDB.getWDaoSession().getLiveKindObjDao().queryBuilder();
        Property valuesColumn = LiveKindObjDao.Properties.ColName;
        // A raw <> condition with colName bound as the parameter; under SQL rules rows whose
        // ColName is NULL do not satisfy <> and are left out too.
        qb.where(new WhereCondition.PropertyCondition(valuesColumn, "<>?", colName));
        datas = qb.list();
        return datas;
    }

    public LiveKindObj queryLivekind(String colId, String colName, boolean isWrite) {
        QueryBuilder<LiveKindObj> qb;
        // isWrite picks W, otherwise R; unique() throws when several kinds share both id and name.
        if (isWrite) {
            qb = wDB.getWDaoSession().getLiveKindObjDao().queryBuilder();
        } else {
            qb = rDB.getWDaoSession().getLiveKindObjDao().queryBuilder();
        }
        qb.where(LiveKindObjDao.Properties.ColId.eq(colId), LiveKindObjDao.Properties.ColName.eq(colName));
        LiveKindObj ret = qb.unique();
        return ret;
    }

    public LiveEpgObj queryNextEpgObj(String chalName, long endT) {
        QueryBuilder<LiveEpgObj> qb = epgDB.getWDaoSession().getLiveEpgObjDao().queryBuilder();
        // No ordering is set, so limit(1) returns whichever matching row the database yields
        // first.
        qb.where(LiveEpgObjDao.Properties.ChalName.eq(chalName),
                LiveEpgObjDao.Properties.StartTime.gt(endT));
        qb.limit(1);
        LiveEpgObj epgObj = qb.unique();
        return epgObj;
    }

    public int querySerLiveChalNum() {
        // Counts every channel in W; the long count is narrowed to int.
        return (int) wDB.getWDaoSession().getLiveChalObjDao().queryBuilder().count();
    }

    public LiveCKindObj querySerLiveCkind(String colId, String colName) {
        LiveCKindObj ret;
        // Looked up in W; unique() returns null for no match and throws for several.
        QueryBuilder<LiveCKindObj> qb = wDB.getWDaoSession().getLiveCKindObjDao().queryBuilder();
        qb.where(LiveCKindObjDao.Properties.ColId.eq(colId), LiveCKindObjDao.Properties.ColName.eq(colName));
        ret = qb.unique();
        return ret;
    }

    public LiveKindObj querySerLivekind(String colId, String colName) {
        LiveKindObj ret;
        // Kind lookup in W by id and name; null when absent.
        QueryBuilder<LiveKindObj> qb = wDB.getWDaoSession().getLiveKindObjDao().queryBuilder();
        qb.where(LiveKindObjDao.Properties.ColId.eq(colId), LiveKindObjDao.Properties.ColName.eq(colName));
        ret = qb.unique();
        return ret;
    }

    public List<LiveKindObj> querySerNoChildrenLiveKinds() {
        List<LiveKindObj> ret;
        // Kinds in W whose HaveChildren is false.
        QueryBuilder<LiveKindObj> qb = wDB.getWDaoSession().getLiveKindObjDao().queryBuilder();
        qb.where(LiveKindObjDao.Properties.HaveChildren.eq(false));
        ret = qb.list();
        return ret;
    }

    /**
     * 释放数据
     */
    public void release() {
        // Each handle is released only if open. Afterwards all fields and the singleton are
        // nulled, so the next Ins() builds a new instance and reopens everything through createDB;
        // callers must fetch Ins() again, as this object's handles stay null.
        if (rDB == null) {
        } else {
            rDB.release();
        }

        if (wDB == null) {
        } else {
            wDB.release();
        }
        if (favDB == null) {
        } else {
            favDB.release();
        }
        if (allLiveDB == null) {
        } else {
            allLiveDB.release();
        }
        if (epgDB == null) {
        } else {
            epgDB.release();
        }
        if (freeDB == null) {
        } else {
            freeDB.release();
        }
        if (othDB == null) {
        } else {
            othDB.release();
        }
        if (historyDB == null) {
        } else {
            historyDB.release();
        }
        historyDB = null;
        othDB = null;
        freeDB = null;
        epgDB = null;
        allLiveDB = null;
        favDB = null;
        wDB = null;
        rDB = null;
        dbMgr = null;
    }

    /**
     * Copies uiPos from the R channel with the same name onto each favourite. A favourite whose
     * name is missing from R keeps its uiPos.
     */
    public void updatLiveFavListId() {
        List<LiveChalObj> favList = queryLiveFavList();
        int favLen = favList == null ? 0 : favList.size();// 收藏数据长度
        if (favLen == 0)
            return;
        for (int i = 0; i < favLen; i++) {
            LiveChalObj obj = favList.get(i);
            String name = obj.getName();
            // queryLiveChal looks up R by name alone, so when the name exists under several kinds
            // the first R match supplies uiPos.
            LiveChalObj chal = queryLiveChal(name);
            if (chal != null)
                obj.setUiPos(chal.getUiPos());
        }
        // Writes the updated objects back into FAV.
        updateLiveFavList(favList);
    }

    public void updateLiveChalUrl(LiveChalUrlObj chalUrlObj) {
        try {
            // Updates R only and only when it is open; update matches the row by entity key.
            // Failures are printed and logged, not rethrown.
            if (rDB != null)
                rDB.getWDaoSession().getLiveChalUrlObjDao().update(chalUrlObj);
        } catch (Exception err) {
            err.printStackTrace();
            MLog.e(TAG, new StringBuilder().append("updateLiveChalUrl err:").append(err.getMessage()).toString());
        }
    }

    public void updateLiveChalUrls(List<LiveChalUrlObj> chalUrlObjs) {
        try {
            // After a failed batch, each object is updated through updateLiveChalUrl, which logs
            // its own failure and continues.
            if (rDB != null)
                rDB.getWDaoSession().getLiveChalUrlObjDao().updateInTx(chalUrlObjs);
        } catch (Exception err) {
            err.printStackTrace();
            int sz = chalUrlObjs == null ? 0 : chalUrlObjs.size();
            for (int i = 0; i < sz; i++) {
                LiveChalUrlObj chalUrlObj = chalUrlObjs.get(i);
                updateLiveChalUrl(chalUrlObj);
            }
        }
    }

    public void updateLiveChals(List<LiveChalObj> datas, int sz) {
        try {
            // rDB must be open. After a failed transaction the first sz rows are updated one at a
            // time, so sz must not exceed datas.size().
            rDB.getWDaoSession().getLiveChalObjDao().updateInTx(datas);
        } catch (Exception err) {
            err.printStackTrace();
            for (int i = 0; i < sz; i++) {
                LiveChalObj data = datas.get(i);
                try {
                    rDB.getWDaoSession().getLiveChalObjDao().update(data);
                } catch (Exception err2) {
                    err2.printStackTrace();
                    MLog.e("MASTLIB", String.format("updateChals %s err", data));
                }
            }
        }
    }

    public void updateLiveChalsForAll(List<LiveChalObj> datas, int sz) {
        try {
            // Same batch-then-per-row update as updateLiveChals, applied to ALL_LIVE.
            allLiveDB.getWDaoSession().getLiveChalObjDao().updateInTx(datas);
        } catch (Exception err) {
            err.printStackTrace();
            for (int i = 0; i < sz; i++) {
                LiveChalObj data = datas.get(i);
                try {
                    allLiveDB.getWDaoSession().getLiveChalObjDao().update(data);
                } catch (Exception err2) {
                    err2.printStackTrace();
                    MLog.e("MASTLIB", String.format("updateChals %s err", data));
                }
            }
        }
    }

    public void updateLiveFavList(List<LiveChalObj> datas) {
        // Null or empty lists return early; otherwise one transaction updates the FAV rows by key,
        // with no retry.
        int len = datas == null ? 0 : datas.size();// 收藏数据长度
        if (len == 0)
            return;
        favDB.getWDaoSession().getLiveChalObjDao().updateInTx(datas);
    }

    public void updateLivekind(LiveKindObj liveKind, boolean isWrite) {
        Objects.toString(liveKind);
        // isWrite chooses W, otherwise R; greenDAO's update needs the object's key to be set.
        if (isWrite) {
            wDB.getWDaoSession().getLiveKindObjDao().update(liveKind);
        } else {
            rDB.getWDaoSession().getLiveKindObjDao().update(liveKind);
        }
    }

    // Replaces the R database files with the freshly written W files
    public void useNew() {
        // Both handles are released before their files are deleted or renamed underneath them.
        if (rDB != null) {
            rDB.release();
            rDB = null;
        }

        if (wDB != null) {
            wDB.release();
            wDB = null;
        }
        File rDbFile = AppMain.ctx().getDatabasePath("R");
        String dirPath = rDbFile.getParentFile()
                .getAbsolutePath();
        File dir = new File(dirPath);
        File r = new File(dirPath, "R");
        File w = new File(dirPath, "W");
        String wPath = w.getAbsolutePath();
        String rPath = r.getAbsolutePath();
        String curPath = null;
        // The directory is listed once, and both loops walk that same snapshot taken before any
        // change.
        File[] files = dir.listFiles();
        for (File f : files) {
            curPath = f.getAbsolutePath();
            // Matching on the full-path prefix deletes R and any file whose name starts with R,
            // such as its journal; none of the other database names opened here starts with R or
            // W.
            if (curPath.startsWith(rPath))
                f.delete();
        }
        for (File f : files) {
            curPath = f.getAbsolutePath();
            if (curPath.startsWith(wPath)) {
                // replace swaps every W in the name for R, so W becomes R and W-journal becomes
                // R-journal.
                r = new File(dirPath, f.getName().replace("W", "R"));
                f.renameTo(r);
            }
        }
        // R is reopened over the renamed files, and W over a name whose files were just moved
        // away.
        rDB = new GreenDaoDB("R");
        wDB = new GreenDaoDB("W");
    }

    public List<LiveChalObj> queryLiveFavList(int curPageIndex) {
        List<LiveChalObj> ret;
        QueryBuilder<LiveChalObj> qb = favDB.getWDaoSession().getLiveChalObjDao().queryBuilder();
        // Page of 8 favourites: curPageIndex 1 yields rows 8 to 15 in database order.
        qb.offset(curPageIndex * 8);
        qb.limit(8);
        ret = qb.list();
        return ret;
    }

    public int querySerLiveChalNum(String colId, String colName) {
        // Counts W channels in one column; the count is narrowed to int.
        QueryBuilder<LiveChalObj> qb = wDB.getWDaoSession().getLiveChalObjDao().queryBuilder();
        qb.where(LiveChalObjDao.Properties.ColId.eq(colId), LiveChalObjDao.Properties.ColName.eq(colName));
        int ret = (int) qb.count();
        return ret;
    }

    public List<LiveChalObj> queryFreeLiveChals() {
        List<LiveChalObj> ret;
        // All FREE channels, with no filter or order.
        QueryBuilder<LiveChalObj> qb = freeDB.getWDaoSession().getLiveChalObjDao().queryBuilder();
        ret = qb.list();
        return ret;
    }

    public List<LiveChalObj> queryLiveChalsForAll(int curPageIndex) {
        List<LiveChalObj> ret;
        QueryBuilder<LiveChalObj> qb = allLiveDB.getWDaoSession().getLiveChalObjDao().queryBuilder();
        // Page of 8 from ALL_LIVE: curPageIndex 2 skips 16 rows. No ordering is applied.
        qb.offset(curPageIndex * 8);
        qb.limit(8);
        ret = qb.list();
        return ret;
    }

    public LiveChalObj queryLiveFavChal(String name, String vodId) {
        LiveChalObj ret;
        // Name and VodId must both match; limit(1) keeps unique() from throwing on duplicates.
        QueryBuilder<LiveChalObj> qb = favDB.getWDaoSession().getLiveChalObjDao().queryBuilder();
        qb.where(LiveChalObjDao.Properties.Name.eq(name),
                LiveChalObjDao.Properties.VodId.eq(vodId));
        qb.limit(1);
        ret = qb.unique();
        return ret;
    }

    public LiveChalObj queryLiveChal(String name, String colName) {
        List<LiveChalObj> liveChalObjList;
        LiveChalObj chalObj = null;
        try {
            // First R channel matching name and column name, or null on no match or error.
            QueryBuilder<LiveChalObj> qb = rDB.getWDaoSession().getLiveChalObjDao().queryBuilder();
            qb.where(LiveChalObjDao.Properties.Name.eq(name), LiveChalObjDao.Properties.ColName.eq(colName));

            liveChalObjList = qb.list();
            chalObj = liveChalObjList.get(0);
        } catch (Exception err) {
            err.printStackTrace();
        }
        return chalObj;
    }

    public List<LiveChalObj> queryLiveChalsForAll() {
        List<LiveChalObj> ret;
        // Every ALL_LIVE channel, unordered.
        QueryBuilder<LiveChalObj> qb = allLiveDB.getWDaoSession().getLiveChalObjDao().queryBuilder();

        ret = qb.list();
        return ret;
    }

    public List<LiveChalObj> queryLiveChalsForCol(String colId, String colName) {
        List<LiveChalObj> ret;
        // All R channels of one column, unordered; insertLiveDatasInAll numbers them in the
        // returned order.
        QueryBuilder<LiveChalObj> qb = rDB.getWDaoSession().getLiveChalObjDao().queryBuilder();
        qb.where(LiveChalObjDao.Properties.ColId.eq(colId), LiveChalObjDao.Properties.ColName.eq(colName));

        ret = qb.list();
        return ret;
    }

    public List<LiveChalObj> queryLiveFavList() {
        List<LiveChalObj> ret;
        // All favourites in FAV, unordered; updatLiveFavListId reads its list from here.
        QueryBuilder<LiveChalObj> qb = favDB.getWDaoSession().getLiveChalObjDao().queryBuilder();
        ret = qb.list();
        return ret;
    }

    public LiveKindObj queryLivekind(String colName) {
        LiveKindObj ret;
        // First R kind with this column name, or null.
        QueryBuilder<LiveKindObj> qb = rDB.getWDaoSession().getLiveKindObjDao().queryBuilder();
        qb.where(LiveKindObjDao.Properties.ColName.eq(colName));
        qb.limit(1);
        ret = qb.unique();
        return ret;
    }

    public LiveChalObj queryLiveChalForAll(String name) {
        LiveChalObj chalObj = null;
        try {
            // First ALL_LIVE channel with this name, or null on no match or error.
            QueryBuilder<LiveChalObj> qb = allLiveDB.getWDaoSession().getLiveChalObjDao().queryBuilder();
            qb.where(LiveChalObjDao.Properties.Name.eq(name));

            List<LiveChalObj> liveChalObjList = qb.list();
            chalObj = liveChalObjList.get(0);
        } catch (Exception err) {
            err.printStackTrace();
        }
        return chalObj;
    }

    public LiveChalObj queryLiveFavChal(int uPos) {
        LiveChalObj ret;
        // No limit is set, so unique() throws if several favourites share the ListPos.
        QueryBuilder<LiveChalObj> qb = favDB.getWDaoSession().getLiveChalObjDao().queryBuilder();
        qb.where(LiveChalObjDao.Properties.ListPos.eq(uPos));

        ret = qb.unique();
        return ret;
    }

    public List<LiveChalObj> queryLiveChalsForCol(String colId, String colName,
                                                  String src) {
        List<LiveChalObj> datas;
        // Channels of one column further restricted to the given Src; all three conditions must
        // hold.
        QueryBuilder<LiveChalObj> qb = rDB.getWDaoSession().getLiveChalObjDao().queryBuilder();
        qb.where(LiveChalObjDao.Properties.ColId.eq(colId), LiveChalObjDao.Properties.ColName.eq(colName),
                (LiveChalObjDao.Properties.Src.eq(src)));

        datas = qb.list();
        return datas;
    }

    public LiveChalObj queryLiveChal(String name, String colName, String vodId) {
        MLog.d(TAG, String.format("queryLiveChal name=%s colName=%s vodId=%s", name, colName, vodId));
        List<LiveChalObj> liveChalObjList;
        LiveChalObj chalObj = null;
        try {
            // Name, column name and VodId must all match; first hit or null, with errors printed.
            QueryBuilder<LiveChalObj> qb = rDB.getWDaoSession().getLiveChalObjDao().queryBuilder();
            qb.where(LiveChalObjDao.Properties.Name.eq(name), LiveChalObjDao.Properties.ColName.eq(colName),
                    (LiveChalObjDao.Properties.VodId.eq(vodId)));

            liveChalObjList = qb.list();
            chalObj = liveChalObjList.get(0);
        } catch (Exception err) {
            err.printStackTrace();
        }
        return chalObj;
    }

    public LiveChalObj queryLiveChalForAll(int uPos) {
        LiveChalObj ret;
        // Reads the position numbering built by insertLiveDatasInAll; limit(1) keeps unique() from
        // throwing if a position repeats.
        QueryBuilder<LiveChalObj> qb = allLiveDB.getWDaoSession().getLiveChalObjDao().queryBuilder();
        qb.where(LiveChalObjDao.Properties.ListPos.eq(uPos));
        qb.limit(1);
        ret = qb.unique();
        return ret;
    }

    public List<LiveChalObj> queryLiveChalsForCol(String colId, String colName,
                                                  int curPageIndex) {
        List<LiveChalObj> datas;
        QueryBuilder<LiveChalObj> qb = rDB.getWDaoSession().getLiveChalObjDao().queryBuilder();
        // One 8-row page of a column in R: curPageIndex 3 skips 24 rows.
        qb.where(LiveChalObjDao.Properties.ColId.eq(colId), LiveChalObjDao.Properties.ColName.eq(colName));
        qb.offset(curPageIndex * 8);
        qb.limit(8);

        datas = qb.list();
        return datas;
    }

    public LiveChalObj queryLiveChal(String colName, String colId, int uPos) {
        String.format("queryLiveChal colName=%s colId=%s listPos=%d", colName, colId, uPos);
        List<LiveChalObj> liveChalObjList;
        LiveChalObj chalObj = null;
        try {
            // Argument order is colName, colId, then the value matched against ListPos; first hit
            // or null, with errors printed.
            QueryBuilder<LiveChalObj> qb = rDB.getWDaoSession().getLiveChalObjDao().queryBuilder();
            qb.where(LiveChalObjDao.Properties.ListPos.eq(uPos),
                    LiveChalObjDao.Properties.ColName.eq(colName),
                    LiveChalObjDao.Properties.ColId.eq(colId));

            liveChalObjList = qb.list();
            chalObj = liveChalObjList.get(0);
        } catch (Exception err) {
            err.printStackTrace();
        }
        return chalObj;
    }

    public void clearCacheChalCaches() {
        // Drops FAV's cached LiveCacheChalObj entities; the rows stay.
        favDB.getWDaoSession().getLiveCacheChalObjDao().detachAll();
    }

    public void clearCacheChalDatas() {
        // Deletes every cached-channel row in FAV; insertCacheChal calls this first.
        favDB.getWDaoSession().getLiveCacheChalObjDao().deleteAll();
    }

    public void clearCacheKindCaches() {
        // Drops FAV's cached LiveCacheKindObj entities; the rows stay.
        favDB.getWDaoSession().getLiveCacheKindObjDao().detachAll();
    }

    public void clearCacheKindDatas() {
        // Deletes every cached-kind row in FAV; insertCacheKind calls this first.
        favDB.getWDaoSession().getLiveCacheKindObjDao().deleteAll();
    }

    public void clearEpgObjCache() {
        // Drops cached EPG entities so later queries load fresh objects; rows stay.
        epgDB.getWDaoSession().getLiveEpgObjDao().detachAll();
    }

    public void clearEpgObjData() {
        // Deletes every EPG entry for every channel.
        epgDB.getWDaoSession().getLiveEpgObjDao().deleteAll();
    }

    public void clearFreeCacheLiveChalCaches() {
        // insertFreeCacheLiveChal calls this after its insert.
        freeDB.getWDaoSession().getLiveCacheChalObjDao().detachAll();
    }

    public void clearFreeCacheLiveChalDatas() {
        // insertFreeCacheLiveChal calls this before its insert to keep one row.
        freeDB.getWDaoSession().getLiveCacheChalObjDao().deleteAll();
    }

    public void clearFreeCacheLiveKindCaches() {
        freeDB.getWDaoSession().getLiveCacheKindObjDao().detachAll();
    }

    public void clearFreeCacheLiveKindDatas() {
        freeDB.getWDaoSession().getLiveCacheKindObjDao().deleteAll();
    }

    public void clearFreeLiveChalCaches() {
        // Drops FREE's cached channel entities only; rows stay.
        freeDB.getWDaoSession().getLiveChalObjDao().detachAll();
    }

    public void clearFreeLiveChalDatas() {
        // Deletes every FREE channel row.
        freeDB.getWDaoSession().getLiveChalObjDao().deleteAll();
    }

    public void clearInfoObjectCache() {
        // Drops OTH's cached info entities; rows stay.
        othDB.getWDaoSession().getLiveInfoObjectDao().detachAll();
    }

    public void clearInfoObjectData() {
        // Deletes every info row in OTH.
        othDB.getWDaoSession().getLiveInfoObjectDao().deleteAll();
    }

    public void clearLiveChalsCache() {
        // Drops R's cached channel entities; rDB must be open.
        rDB.getWDaoSession().getLiveChalObjDao().detachAll();
    }

    public void clearLiveDatasCacheForAll() {
        // Drops ALL_LIVE's cached channel entities; rows stay.
        allLiveDB.getWDaoSession().getLiveChalObjDao().detachAll();
    }

    public void clearLiveDatasForAll() {
        // Empties ALL_LIVE; insertLiveDatasInAll does not do this itself, so rows from an earlier
        // build remain unless this runs first.
        allLiveDB.getWDaoSession().getLiveChalObjDao().deleteAll();
    }

    public void clearLiveFavList() {
        // Deletes every favourite in FAV.
        favDB.getWDaoSession().getLiveChalObjDao().deleteAll();
    }

    public void clearLiveFavListCache() {
        // Drops FAV's cached channel entities; rows stay.
        favDB.getWDaoSession().getLiveChalObjDao().detachAll();
    }

    public void delEpgObjsForChalName(String chalName) {
        // Query then delete: the entries are loaded first, then removed by key in one transaction.
        List<LiveEpgObj> epgObjs = queryEpgObjsForChalName(chalName);
        delEpgObjs(epgObjs);
    }

    public void delEpgObjsForChalNameDate(String chalName, String curDate) {
        // Removes only entries whose Date equals curDate exactly.
        List<LiveEpgObj> epgObjs = queryEpgObjsForDate(chalName, curDate);
        delEpgObjs(epgObjs);
    }

    /**
     * Deletes the channel's entries of every date except curDate.
     */
    public void delEpgObjsForChalNameNoCurDate(String chalName, String curDate) {
        QueryBuilder<LiveEpgObj> qb = epgDB.getWDaoSession().getLiveEpgObjDao().queryBuilder();
        // notEq follows SQL rules, so entries with a NULL Date are not matched and survive.
        qb.where(LiveEpgObjDao.Properties.ChalName.eq(chalName),
                LiveEpgObjDao.Properties.Date.notEq(curDate));
        List<LiveEpgObj> epgObjs = qb.list();
        delEpgObjs(epgObjs);
    }

    public boolean initDBDataOk() {
        // True once R has been opened, either because its file existed or after a promotion.
        return rDB != null;
    }

    public LiveCacheChalObj queryCacheChal() {
        LiveCacheChalObj ret;
        QueryBuilder<LiveCacheChalObj> qb = favDB.getWDaoSession().getLiveCacheChalObjDao().queryBuilder();
        // limit(1) makes unique() return one row even if several exist.
        qb.limit(1);
        ret = qb.unique();
        return ret;
    }

    public LiveCacheKindObj queryCacheKind() {
        LiveCacheKindObj ret;
        QueryBuilder<LiveCacheKindObj> qb = favDB.getWDaoSession().getLiveCacheKindObjDao().queryBuilder();
        // limit(1) makes unique() return one row even if several exist.
        qb.limit(1);
        ret = qb.unique();
        return ret;
    }

    public LiveCacheChalObj queryFreeCacheLiveChal() {
        LiveCacheChalObj ret;
        QueryBuilder<LiveCacheChalObj> qb = freeDB.getWDaoSession().getLiveCacheChalObjDao().queryBuilder();
        // No limit: this depends on insertFreeCacheLiveChal keeping at most one row, since
        // unique() throws for more.
        ret = qb.unique();
        return ret;
    }

    public LiveCacheKindObj queryFreeCacheLiveKind() {
        LiveCacheKindObj ret;
        QueryBuilder<LiveCacheKindObj> qb = freeDB.getWDaoSession().getLiveCacheKindObjDao().queryBuilder();
        // No limit: this depends on insertFreeCacheLiveKind keeping at most one row, since
        // unique() throws for more.
        ret = qb.unique();
        return ret;
    }

    public int queryFreeLiveChalTotal() {
        int ret;
        QueryBuilder<LiveChalObj> qb = freeDB.getWDaoSession().getLiveChalObjDao().queryBuilder();
        // Counts FREE channels; narrowed to int.
        ret = (int) qb.count();
        return ret;
    }

    public int queryLiveChalNum() {
        int ret;
        QueryBuilder<LiveChalObj> qb = rDB.getWDaoSession().getLiveChalObjDao().queryBuilder();
        // Counts R channels; rDB must be open.
        ret = (int) qb.count();
        return ret;
    }

    public List<LiveChalObj> queryLiveChals() {
        List<LiveChalObj> ret;
        QueryBuilder<LiveChalObj> qb = rDB.getWDaoSession().getLiveChalObjDao().queryBuilder();
        // All R channels, unfiltered and unordered.
        ret = qb.list();
        return ret;
    }

    public int queryLiveKindNum() {
        int ret;
        QueryBuilder<LiveKindObj> qb = rDB.getWDaoSession().getLiveKindObjDao().queryBuilder();
        // Counts R kinds of every pType.
        ret = (int) qb.count();
        return ret;
    }

    public List<LiveCKindObj> querySerLiveCKinds() {
        List<LiveCKindObj> ret;
        QueryBuilder<LiveCKindObj> qb = wDB.getWDaoSession().getLiveCKindObjDao().queryBuilder();
        // All W sub-kinds, unfiltered.
        ret = qb.list();
        return ret;
    }

    public int querySerLiveChalTotalNum() {
        int ret = 0;
        QueryBuilder<LiveChalObj> qb = wDB.getWDaoSession().getLiveChalObjDao().queryBuilder();
        // Counts every W channel, the same count as querySerLiveChalNum().
        ret = (int) qb.count();
        return ret;
    }

    public int querySerLiveKindNum() {
        int ret = 0;
        QueryBuilder<LiveKindObj> qb = wDB.getWDaoSession().getLiveKindObjDao().queryBuilder();
        // Counts every W kind; narrowed to int.
        ret = (int) qb.count();
        return ret;
    }

    public void updateSerLiveCkind(LiveCKindObj kindObj) {
        // Updates by key in W; greenDAO needs the object's key to be set.
        wDB.getWDaoSession().getLiveCKindObjDao().update(kindObj);
    }

    public void updateSerLivekind(LiveKindObj liveKind) {
        // Updates by key in W; greenDAO needs the object's key to be set.
        wDB.getWDaoSession().getLiveKindObjDao().update(liveKind);
    }
}
