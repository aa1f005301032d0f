/*
 * Upgrades the movie and movie-URL tables on a schema version change while keeping their rows.
 * onUpgrade renames each existing table to an "_old" copy, lets the DAO classes create the new
 * tables, copies a fixed column list from each copy into its new table, and then drops the copies.
 * Any failure in these steps drops every DAO table and rebuilds an empty schema through onCreate,
 * so an upgrade ends with either migrated rows or fresh tables.
 */
package com.soltalix.db.cls;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.privatra.lib.utils.MLog;
import com.soltalix.db.dao.DaoMaster;
import com.soltalix.db.dao.VodMovieDao;
import com.soltalix.db.dao.VodMovieUrlDao;

import org.greenrobot.greendao.database.Database;

import java.util.HashMap;
import java.util.Map;

/**
 *数据库更新， 不清除旧数据
 */
public class DatabaseUpgradeHelper extends DaoMaster.OpenHelper {
    private static final String TAG = DatabaseUpgradeHelper.class.getSimpleName();

    public DatabaseUpgradeHelper(Context context, String name) {
        this(context, name, null);
    }

    public DatabaseUpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // One builder is reused for every statement, so each use starts with setLength(0).
        StringBuilder sb = new StringBuilder();
        final String TABLES[] = {"VOD_MOVIE_URL", "VOD_MOVIE"};

        try {
            // Maps each table name to the comma-separated column list copied from its old copy;
            // columns not listed get no old values.
            Map<String, String> TABLE_SQLS = new HashMap<>();
            //备份字段
            sb.append(VodMovieUrlDao.Properties.Id.columnName).append(",")
                    .append(VodMovieUrlDao.Properties.Index.columnName).append(",")
                    .append(VodMovieUrlDao.Properties.PlayPos.columnName).append(",")
                    .append(VodMovieUrlDao.Properties.PlayProgress.columnName).append(",")
                    .append(VodMovieUrlDao.Properties.Parent.columnName).append(",")
                    .append(VodMovieUrlDao.Properties.PlayUrlKey.columnName).append(",")
                    .append(VodMovieUrlDao.Properties.Text.columnName);
            TABLE_SQLS.put("VOD_MOVIE_URL", sb.toString());

            sb.setLength(0);
            sb.append(VodMovieDao.Properties.Id.columnName).append(",").
                    append(VodMovieDao.Properties.Title.columnName).append(",").
                    append(VodMovieDao.Properties.Parent.columnName).append(",").
                    append(VodMovieDao.Properties.Url.columnName).append(",").
                    append(VodMovieDao.Properties.Img.columnName).append(",").
                    append(VodMovieDao.Properties.ExTitle.columnName).append(",").
                    append(VodMovieDao.Properties.ExxTitle.columnName).append(",").
                    append(VodMovieDao.Properties.RTimeStamp.columnName);
            TABLE_SQLS.put("VOD_MOVIE", sb.toString());

            //将原表重命名
            for (String table : TABLES) {
                // A leftover "_old" table from an interrupted run would make the rename fail, so
                // it is dropped first.
                sb.setLength(0);
                sb.append("DROP TABLE IF EXISTS ")
                        .append(table).append("_old").append(";");
                String sql = sb.toString();
                //先删除同名残表
                db.execSQL(sql);
                MLog.d(TAG, "sql=" + sql);
                sb.setLength(0);
                // The old table must be moved aside because createTable below is called with
                // ifNotExists true and would otherwise keep the old table unchanged.
                sb.append("ALTER TABLE ").append(table)
                        .append(" RENAME TO ").append(table).append("_old").append(";");
                db.execSQL(sb.toString());
            }

            //创建新表
            VodMovieDao.createTable(db, true);
            VodMovieUrlDao.createTable(db, true);
            //将原表数据导入
            for (String table : TABLES) {
                // Both names in TABLES have an entry, so this is never null here.
                String INSERT_FIELDS = TABLE_SQLS.getOrDefault(table, null);
                sb.setLength(0);
                // Builds, for example, "INSERT INTO VOD_MOVIE (cols) SELECT cols FROM
                // VOD_MOVIE_old;" with the same column order on both sides.
                sb.append("INSERT INTO ").append(table)
                        .append(" (").append(INSERT_FIELDS).append(")")
                        .append(" SELECT ")
                        .append(INSERT_FIELDS)
                        .append(" FROM ").append(table).append("_old").append(";");
                db.execSQL(sb.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            //如果报错，删除所有表重新来
            DaoMaster.dropAllTables(db, true);
            // Recreates the tables empty, so old rows are lost on this path.
            onCreate(db);
        } finally {
            try {
                // Runs after both the success and failure paths; errors while dropping are ignored
                // so they cannot escape onUpgrade.
                for (String table : TABLES) {
                    //删除备份表
                    sb.setLength(0);
                    sb.append("DROP TABLE IF EXISTS ")
                            .append(table).append("_old").append(";");
                    db.execSQL(sb.toString());
                }
            } catch (Exception ex) {
            }
        }
    }
}
