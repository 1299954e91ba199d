/*
 * Reads all bookmarked covers from the Room database on the calling thread, then posts the result
 * to the UI thread, where the bookmarks screen either shows an empty view or a card pager. The
 * query runs synchronously, so run belongs on a background thread. show then builds a new pager
 * adapter and scaling page transformer from the list.
 */
package app.ui.handlers;

import android.database.Cursor;
import android.view.View;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.cardeffect.CardScaleListener;
import app.pageradapter.CoverPagerAdapter;
import app.persistence.cover.CoverDao;
import com.tellavex.capas.activities.BookmarksActivity;
import com.tellavex.capas.app.App;
import com.tellavex.capas.persistence.models.Cover;

import java.util.ArrayList;
import java.util.List;

public final class BookmarksLoader
implements Runnable {
	public final BookmarksActivity activity;
	
	public BookmarksLoader(BookmarksActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		final BookmarksActivity host = activity;
		
		final CoverDao dao = App.getInstance().getDatabase().coverDao();
		// Newest first: rows are ordered by descending id, so the highest id becomes the first
		// page.
		final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM cover WHERE bookmarked ORDER BY id DESC", 0);
		// Throws if called from inside a suspending Room transaction, before any query is issued.
		dao.__db.assertNotSuspendingTransaction();
		final Cursor cursor = DBUtil.query(dao.__db, query, false, null);
		
		final List<Cover> bookmarks;
		// If a column is missing, getColumnIndexOrThrow throws, and the finally block still closes
		// the cursor and releases the pooled query.
		try {
			final int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
			final int dateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "date");
			final int urlColumn = CursorUtil.getColumnIndexOrThrow(cursor, "url");
			final int bookmarkedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "bookmarked");
			
			bookmarks = new ArrayList<>(cursor.getCount());
			while (cursor.moveToNext()) {
				final Cover cover = new Cover();
				cover.setId(cursor.getLong(idColumn));
				cover.setDate(cursor.isNull(dateColumn) ? null : cursor.getString(dateColumn));
				cover.setUrl(cursor.isNull(urlColumn) ? null : cursor.getString(urlColumn));
				// The flag is stored as an integer; any nonzero value counts as bookmarked.
				cover.setBookmarked(cursor.getInt(bookmarkedColumn) != 0);
				bookmarks.add(cover);
			}
		}finally {
			cursor.close();
			query.release();
		}
		// The views belong to the UI thread, so they are set there.
		host.runOnUiThread(() -> show(host, bookmarks));
	}
	
	public final void show(final BookmarksActivity host, final List<Cover> bookmarks) {
		// With no bookmarks the pager is hidden and no adapter is created, so pagerAdapter keeps
		// its previous value.
		if (bookmarks.isEmpty()) {
			host.emptyView.setVisibility(View.VISIBLE);
			host.viewPager.setVisibility(View.GONE);
		}else {
			host.emptyView.setVisibility(View.GONE);
			host.viewPager.setVisibility(View.VISIBLE);
			
			host.pagerAdapter = new CoverPagerAdapter(host.getSupportFragmentManager(), bookmarks);
			CardScaleListener listener = new CardScaleListener(host.viewPager, host.pagerAdapter);
			listener.setScaleEnabled(true);
			host.viewPager.setAdapter(host.pagerAdapter);
			host.viewPager.setPageTransformer(false, listener);
			// Up to five pages on each side of the current one stay alive, so the scale effect has
			// neighbours to act on.
			host.viewPager.setOffscreenPageLimit(5);
		}
	}
}
