/*
 * Gives one unit of work over the database its DaoMaster opened: the constructor takes the
 * master's DaoConfig map, makes a private copy of each config with its own identity cache, builds
 * one DAO per entity over that copy and registers each DAO under its entity class. Callers then
 * reach the fifteen DAOs through the getters, or through the generic AbstractDaoSession methods,
 * which look the DAO up by the entity's class. clear empties the caches of this session only,
 * since the configs are copies; other sessions and the stored rows are untouched.
 */
package com.soltalix.db.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.soltalix.datas.ItemObj;
import com.soltalix.datas.LiveCKindObj;
import com.soltalix.datas.LiveCacheChalObj;
import com.soltalix.datas.LiveCacheKindObj;
import com.soltalix.datas.LiveChalObj;
import com.soltalix.datas.LiveChalUrlObj;
import com.soltalix.datas.LiveEpgObj;
import com.soltalix.datas.LiveInfoObject;
import com.soltalix.datas.LiveKindObj;
import com.soltalix.datas.UrlInfo;
import com.soltalix.datas.VodKind;
import com.soltalix.datas.VodMovie;
import com.soltalix.datas.VodMovieCUrl;
import com.soltalix.datas.VodMovieDetails;
import com.soltalix.datas.VodMovieUrl;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session clones of the master's configs; each holds this session's identity scope, the
     * cache that clear empties.
     */
    private final DaoConfig itemObjDaoConfig;
    private final DaoConfig liveCKindObjDaoConfig;
    private final DaoConfig liveCacheChalObjDaoConfig;
    private final DaoConfig liveCacheKindObjDaoConfig;
    private final DaoConfig liveChalObjDaoConfig;
    private final DaoConfig liveChalUrlObjDaoConfig;
    private final DaoConfig liveEpgObjDaoConfig;
    private final DaoConfig liveInfoObjectDaoConfig;
    private final DaoConfig liveKindObjDaoConfig;
    private final DaoConfig urlInfoDaoConfig;
    private final DaoConfig vodKindDaoConfig;
    private final DaoConfig vodMovieDaoConfig;
    private final DaoConfig vodMovieCUrlDaoConfig;
    private final DaoConfig vodMovieDetailsDaoConfig;
    private final DaoConfig vodMovieUrlDaoConfig;

    /**
     * One DAO per entity, created once in the constructor and returned by the getters for the
     * session's whole life.
     */
    private final ItemObjDao itemObjDao;
    private final LiveCKindObjDao liveCKindObjDao;
    private final LiveCacheChalObjDao liveCacheChalObjDao;
    private final LiveCacheKindObjDao liveCacheKindObjDao;
    private final LiveChalObjDao liveChalObjDao;
    private final LiveChalUrlObjDao liveChalUrlObjDao;
    private final LiveEpgObjDao liveEpgObjDao;
    private final LiveInfoObjectDao liveInfoObjectDao;
    private final LiveKindObjDao liveKindObjDao;
    private final UrlInfoDao urlInfoDao;
    private final VodKindDao vodKindDao;
    private final VodMovieDao vodMovieDao;
    private final VodMovieCUrlDao vodMovieCUrlDao;
    private final VodMovieDetailsDao vodMovieDetailsDao;
    private final VodMovieUrlDao vodMovieUrlDao;

    /**
     * daoConfigMap must come from a DaoMaster that registered every DAO class listed below; for a
     * missing one get returns null and the clone call throws NullPointerException before any DAO
     * exists.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands db to AbstractDaoSession, which the session's generic entity methods and
        // transactions run against.
        super(db);

        // clone leaves the master's config untouched so each session gets a separate identity
        // scope; initIdentityScope then creates the cache that matches type, with none at all for
        // IdentityScopeType.None.
        itemObjDaoConfig = daoConfigMap.get(ItemObjDao.class).clone();
        itemObjDaoConfig.initIdentityScope(type);

        liveCKindObjDaoConfig = daoConfigMap.get(LiveCKindObjDao.class).clone();
        liveCKindObjDaoConfig.initIdentityScope(type);

        liveCacheChalObjDaoConfig = daoConfigMap.get(LiveCacheChalObjDao.class).clone();
        liveCacheChalObjDaoConfig.initIdentityScope(type);

        liveCacheKindObjDaoConfig = daoConfigMap.get(LiveCacheKindObjDao.class).clone();
        liveCacheKindObjDaoConfig.initIdentityScope(type);

        liveChalObjDaoConfig = daoConfigMap.get(LiveChalObjDao.class).clone();
        liveChalObjDaoConfig.initIdentityScope(type);

        liveChalUrlObjDaoConfig = daoConfigMap.get(LiveChalUrlObjDao.class).clone();
        liveChalUrlObjDaoConfig.initIdentityScope(type);

        liveEpgObjDaoConfig = daoConfigMap.get(LiveEpgObjDao.class).clone();
        liveEpgObjDaoConfig.initIdentityScope(type);

        liveInfoObjectDaoConfig = daoConfigMap.get(LiveInfoObjectDao.class).clone();
        liveInfoObjectDaoConfig.initIdentityScope(type);

        liveKindObjDaoConfig = daoConfigMap.get(LiveKindObjDao.class).clone();
        liveKindObjDaoConfig.initIdentityScope(type);

        urlInfoDaoConfig = daoConfigMap.get(UrlInfoDao.class).clone();
        urlInfoDaoConfig.initIdentityScope(type);

        vodKindDaoConfig = daoConfigMap.get(VodKindDao.class).clone();
        vodKindDaoConfig.initIdentityScope(type);

        vodMovieDaoConfig = daoConfigMap.get(VodMovieDao.class).clone();
        vodMovieDaoConfig.initIdentityScope(type);

        vodMovieCUrlDaoConfig = daoConfigMap.get(VodMovieCUrlDao.class).clone();
        vodMovieCUrlDaoConfig.initIdentityScope(type);

        vodMovieDetailsDaoConfig = daoConfigMap.get(VodMovieDetailsDao.class).clone();
        vodMovieDetailsDaoConfig.initIdentityScope(type);

        // The same clone and scope steps repeat for each of the fifteen configs; a new entity
        // needs its pair here before its DAO is built.
        vodMovieUrlDaoConfig = daoConfigMap.get(VodMovieUrlDao.class).clone();
        vodMovieUrlDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config is ready, each bound to its own config and to
        // this session, so a DAO can reach the session it belongs to.
        itemObjDao = new ItemObjDao(itemObjDaoConfig, this);
        liveCKindObjDao = new LiveCKindObjDao(liveCKindObjDaoConfig, this);
        liveCacheChalObjDao = new LiveCacheChalObjDao(liveCacheChalObjDaoConfig, this);
        liveCacheKindObjDao = new LiveCacheKindObjDao(liveCacheKindObjDaoConfig, this);
        liveChalObjDao = new LiveChalObjDao(liveChalObjDaoConfig, this);
        liveChalUrlObjDao = new LiveChalUrlObjDao(liveChalUrlObjDaoConfig, this);
        liveEpgObjDao = new LiveEpgObjDao(liveEpgObjDaoConfig, this);
        liveInfoObjectDao = new LiveInfoObjectDao(liveInfoObjectDaoConfig, this);
        liveKindObjDao = new LiveKindObjDao(liveKindObjDaoConfig, this);
        urlInfoDao = new UrlInfoDao(urlInfoDaoConfig, this);
        vodKindDao = new VodKindDao(vodKindDaoConfig, this);
        vodMovieDao = new VodMovieDao(vodMovieDaoConfig, this);
        vodMovieCUrlDao = new VodMovieCUrlDao(vodMovieCUrlDaoConfig, this);
        vodMovieDetailsDao = new VodMovieDetailsDao(vodMovieDetailsDaoConfig, this);
        vodMovieUrlDao = new VodMovieUrlDao(vodMovieUrlDaoConfig, this);

        // Keys each DAO by entity class in the session's map, which is how calls like
        // insert(entity) or load(VodMovie.class, key) find the right DAO; registering a class
        // twice would replace the first DAO.
        registerDao(ItemObj.class, itemObjDao);
        registerDao(LiveCKindObj.class, liveCKindObjDao);
        registerDao(LiveCacheChalObj.class, liveCacheChalObjDao);
        registerDao(LiveCacheKindObj.class, liveCacheKindObjDao);
        registerDao(LiveChalObj.class, liveChalObjDao);
        registerDao(LiveChalUrlObj.class, liveChalUrlObjDao);
        registerDao(LiveEpgObj.class, liveEpgObjDao);
        registerDao(LiveInfoObject.class, liveInfoObjectDao);
        registerDao(LiveKindObj.class, liveKindObjDao);
        registerDao(UrlInfo.class, urlInfoDao);
        registerDao(VodKind.class, vodKindDao);
        registerDao(VodMovie.class, vodMovieDao);
        registerDao(VodMovieCUrl.class, vodMovieCUrlDao);
        registerDao(VodMovieDetails.class, vodMovieDetailsDao);
        registerDao(VodMovieUrl.class, vodMovieUrlDao);
    }

    /**
     * Empties every identity cache of this session but deletes no rows; afterwards a load reads
     * the database again instead of returning a cached object, which matters when rows were
     * changed outside this session.
     */
    public void clear() {
        itemObjDaoConfig.clearIdentityScope();
        liveCKindObjDaoConfig.clearIdentityScope();
        liveCacheChalObjDaoConfig.clearIdentityScope();
        liveCacheKindObjDaoConfig.clearIdentityScope();
        liveChalObjDaoConfig.clearIdentityScope();
        liveChalUrlObjDaoConfig.clearIdentityScope();
        liveEpgObjDaoConfig.clearIdentityScope();
        liveInfoObjectDaoConfig.clearIdentityScope();
        liveKindObjDaoConfig.clearIdentityScope();
        urlInfoDaoConfig.clearIdentityScope();
        vodKindDaoConfig.clearIdentityScope();
        vodMovieDaoConfig.clearIdentityScope();
        vodMovieCUrlDaoConfig.clearIdentityScope();
        vodMovieDetailsDaoConfig.clearIdentityScope();
        vodMovieUrlDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the one DAO built in the constructor for that entity; DAOs from
     * different sessions keep separate caches even over the same tables.
     */
    public ItemObjDao getItemObjDao() {
        return itemObjDao;
    }

    public LiveCKindObjDao getLiveCKindObjDao() {
        return liveCKindObjDao;
    }

    public LiveCacheChalObjDao getLiveCacheChalObjDao() {
        return liveCacheChalObjDao;
    }

    public LiveCacheKindObjDao getLiveCacheKindObjDao() {
        return liveCacheKindObjDao;
    }

    /**
     * LiveChalObj equality ignores keyL, so an object cached here and a copy loaded elsewhere with
     * another keyL still compare equal.
     */
    public LiveChalObjDao getLiveChalObjDao() {
        return liveChalObjDao;
    }

    public LiveChalUrlObjDao getLiveChalUrlObjDao() {
        return liveChalUrlObjDao;
    }

    public LiveEpgObjDao getLiveEpgObjDao() {
        return liveEpgObjDao;
    }

    public LiveInfoObjectDao getLiveInfoObjectDao() {
        return liveInfoObjectDao;
    }

    public LiveKindObjDao getLiveKindObjDao() {
        return liveKindObjDao;
    }

    public UrlInfoDao getUrlInfoDao() {
        return urlInfoDao;
    }

    public VodKindDao getVodKindDao() {
        return vodKindDao;
    }

    /**
     * VodMovie has no equals override, so with IdentityScopeType.None two loads of one row give
     * objects that compare unequal.
     */
    public VodMovieDao getVodMovieDao() {
        return vodMovieDao;
    }

    public VodMovieCUrlDao getVodMovieCUrlDao() {
        return vodMovieCUrlDao;
    }

    public VodMovieDetailsDao getVodMovieDetailsDao() {
        return vodMovieDetailsDao;
    }

    /**
     * VodMovieUrl compares parent and index, so copies loaded through different sessions compare
     * equal even though each keeps its own playUrls map, which starts empty.
     */
    public VodMovieUrlDao getVodMovieUrlDao() {
        return vodMovieUrlDao;
    }

}
