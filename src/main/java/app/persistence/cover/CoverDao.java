/*
 * Reads and writes the cover table through a RoomDatabase: insert binds each cover with the
 * insertion adapter inside one transaction, findByDate maps the first matching row into a Cover,
 * and updateCover hands the cover to the update adapter. Both adapters are built once in the
 * constructor over the same database and reused by every call.
 */
package app.persistence.cover;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tellavex.capas.persistence.models.Cover;

public final class CoverDao {
  public final RoomDatabase __db;

  public final CoverInsertAdapter __insertionAdapterOfCover;

  public final CoverUpdateAdapter __updateAdapterOfCover;

  public CoverDao(RoomDatabase database) {
    this.__db = database;
    this.__insertionAdapterOfCover = new CoverInsertAdapter(this, database);
    this.__updateAdapterOfCover = new CoverUpdateAdapter(this, database);
  }

  /**
   * All covers share one transaction and one reused statement; if any insert throws, for example
   * on a duplicate id under OR ABORT, setTransactionSuccessful is skipped and endTransaction rolls
   * back every row of the call.
   */
  public void insert(final Cover... covers) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      final CoverInsertAdapter adapter = __insertionAdapterOfCover;
      final SupportSQLiteStatement stmt = adapter.acquire();
      try {
        for (Cover cover : covers) {
          adapter.bind(stmt, cover);
          stmt.executeInsert();
        }
      } finally {
        // The statement goes back to the adapter for reuse even when an insert throws.
        adapter.release(stmt);
      }
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }


  /**
   * The date is compared with LIKE, so % or _ in the argument act as wildcards; a null argument
   * binds NULL, which LIKE matches to no row.
   */
  public Cover findByDate(final String date) {
    final String _sql = "SELECT * FROM cover WHERE date LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "bookmarked");
      final Cover _result;
      // No matching row gives null, which callers read as not yet stored.
      if(_cursor.moveToFirst()) {
        _result = new Cover();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfDate);
        }
        _result.setDate(_tmpDate);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _result.setUrl(_tmpUrl);
        final boolean _tmpBookmarked;
        final int _tmp;
        // The flag is stored as an integer; any non-zero value reads as bookmarked.
        _tmp = _cursor.getInt(_cursorIndexOfBookmarked);
        _tmpBookmarked = _tmp != 0;
        _result.setBookmarked(_tmpBookmarked);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The row is matched by id, so a cover with no stored row changes nothing.
   */
  public void updateCover(final Cover cover) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCover.handle(cover);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

}
