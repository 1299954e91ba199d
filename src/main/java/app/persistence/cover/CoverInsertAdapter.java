/*
 * Binds a Cover's id, date, url and bookmarked flag to the insert statement in the column order of
 * createQuery, with null strings as SQL NULL and the flag as 1 or 0.
 */
package app.persistence.cover;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tellavex.capas.persistence.models.Cover;

public class CoverInsertAdapter extends EntityInsertionAdapter<Cover> {
  public CoverInsertAdapter(CoverDao coverDao, RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    // OR ABORT makes an insert with an id that is already stored fail rather than replace the row.
    return "INSERT OR ABORT INTO `Cover` (`id`,`date`,`url`,`bookmarked`) VALUES (?,?,?,?)";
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
  }
}
