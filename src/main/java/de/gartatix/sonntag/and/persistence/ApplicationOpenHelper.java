/*
 * Opens the app's SQLite database "library.db" through ORMLite and builds its folio table from
 * Folio's annotated fields the first time the file is created.
 */
package de.gartatix.sonntag.and.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import de.gartatix.sonntag.and.debug.log.DpsLog;
import de.gartatix.sonntag.and.debug.log.DpsLogCategory;
import de.gartatix.sonntag.and.model.Folio;

import java.sql.SQLException;

/**
 * The app's database: one table of folios.
 */
public class ApplicationOpenHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "library.db";
    /**
     * Raising this number makes the framework call onUpgrade, which as written changes no table.
     */
    private static final int DATABASE_VERSION = 1;

    public ApplicationOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // The "if not exists" form leaves an existing table and its rows untouched.
            TableUtils.createTableIfNotExists(connectionSource, Folio.class);
        } catch (SQLException e) {
            DpsLog.e(DpsLogCategory.DATABASE, e, "Cannot create the folio table");
            // Rethrown unchecked because onCreate cannot throw SQLException; opening the database
            // then fails rather than going on without the table.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
