/*
 * Binds a Cover to an update that rewrites all four columns of the row whose id matches, using the
 * same null and flag handling as the insertion adapter.
 */
package app.persistence.cover;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tellavex.capas.persistence.models.Cover;

public class CoverUpdateAdapter extends EntityDeletionOrUpdateAdapter<Cover> {
  public CoverUpdateAdapter(CoverDao coverDao, RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "UPDATE OR ABORT `Cover` SET `id` = ?,`date` = ?,`url` = ?,`bookmarked` = ? WHERE `id` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, Cover value) {
    stmt.bindLong(1, value.getId());
    if (value.getDate() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getDate());
    }
    if (value.getUrl() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getUrl());
    }
    final int _tmp = value.isBookmarked() ? 1 : 0;
    stmt.bindLong(4, _tmp);
    // The key is the same id bound as the new value at 1, so an update never moves a row to
    // another id.
    stmt.bindLong(5, value.getId());
  }
}
