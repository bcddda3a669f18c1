/*
 * Stores, deletes and loads Folio rows through the ORMLite DAO that ApplicationOpenHelper hands
 * out, keyed by the folio's string id. Every method is synchronized on the manager, so the object
 * factory that loadFolios sets and the query that uses it are never interleaved with another call.
 */
package de.gartatix.sonntag.and.persistence;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.ObjectFactory;

import de.gartatix.sonntag.and.model.Folio;
import de.gartatix.sonntag.and.utils.ModificationKey;

import java.lang.reflect.Constructor;
import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Writes folios to and reads them from the database of ApplicationOpenHelper.
 */
@Singleton
public class PersistenceManager {
    private final ApplicationOpenHelper _helper;

    @Inject
    public PersistenceManager(ApplicationOpenHelper helper) {
        _helper = helper;
    }

    private Dao<Folio, String> folioDao() throws SQLException {
        return _helper.getDao(Folio.class);
    }

    public synchronized void persist(Folio folio) throws SQLException {
        // Inserts when no row has this id, else overwrites that row.
        folioDao().createOrUpdate(folio);
    }

    public synchronized void unpersist(Folio folio) throws SQLException {
        // Deletes by id only; when no row has the id, nothing is removed.
        folioDao().deleteById(folio.getId());
    }

    /**
     * Every stored folio, made with the given owner's key.
     */
    public synchronized List<Folio> loadFolios(final ModificationKey key) throws SQLException {
        Dao<Folio, String> dao = folioDao();
        // ORMLite builds each row's object through this factory, so every loaded folio carries the
        // caller's key; its id and fields are then filled from the row.
        dao.setObjectFactory(new ObjectFactory<Folio>() {
            @Override
            public Folio createObject(Constructor<Folio> constructor, Class<Folio> dataClass) {
                return new Folio(key, null);
            }
        });
        return dao.queryForAll();
    }
}
