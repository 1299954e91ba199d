/*
 * Exercises the Room cover database through CoverDao, running each call through offMain and
 * reading back its result or failure. One test writes a version-1 file by hand and checks that the
 * app's database opens it at version 2 with the bookmark flag false. The others pin down what a
 * duplicate-id insert and updateCover do to stored rows.
 */
package com.tellavex.capas.persistence;

import static com.tellavex.capas.TestSite.offMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import app.persistence.cover.CoverDao;

import com.tellavex.capas.app.App;
import com.tellavex.capas.persistence.models.Cover;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    static Cover cover(long id, String date, boolean bookmarked) {
        final Cover cover = new Cover();
        cover.setId(id);
        cover.setDate(date);
        cover.setUrl("http://localhost/img/" + id + ".png");
        cover.setBookmarked(bookmarked);
        return cover;
    }

    @Test
    public void versionOneFileOpensAtVersionTwoWithItsCoversUnmarked() throws Exception {
        final App app = App.getInstance();
        final SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("main"), null);
        // This old schema has no bookmark column, so opening the app's database must add it.
        v1.execSQL("CREATE TABLE `Cover` (`id` INTEGER NOT NULL, `date` TEXT, `url` TEXT, PRIMARY KEY(`id`))");
        v1.execSQL("INSERT INTO Cover VALUES (1, '01/02/2020', 'http://localhost/img/1.png')");
        v1.execSQL("INSERT INTO Cover VALUES (2, '02/02/2020', 'http://localhost/img/2.png')");
        // Marking the file as version 1 makes the app's database upgrade it to 2 rather than treat
        // it as a fresh file.
        v1.setVersion(1);
        v1.close();

        final CoverDao dao = app.getDatabase().coverDao();
        final Cover first = offMain(() -> dao.findByDate("01/02/2020"));
        final Cover second = offMain(() -> dao.findByDate("02/02/2020"));
        assertEquals(2, (int) offMain(() -> app.getDatabase().getOpenHelper().getReadableDatabase().getVersion()));
        assertEquals(1, first.getId());
        assertEquals("http://localhost/img/2.png", second.getUrl());
        assertFalse(first.isBookmarked() || second.isBookmarked());
    }

    @Test
    public void aSecondInsertOfAnIdFailsAndKeepsTheFirst() throws Exception {
        final CoverDao dao = App.getInstance().getDatabase().coverDao();
        offMain(() -> { dao.insert(cover(5, "05/05/2020", false)); return null; });
        try {
            offMain(() -> { dao.insert(cover(5, "06/05/2020", true)); return null; });
            fail("duplicate id stored");
        } catch (java.util.concurrent.ExecutionException e) {
            assertTrue(e.getCause() instanceof SQLiteConstraintException);
        }
        assertEquals(5, offMain(() -> dao.findByDate("05/05/2020")).getId());
        // Finding nothing for 06/05/2020 shows the failed insert did not replace row 5.
        assertEquals(null, offMain(() -> dao.findByDate("06/05/2020")));
    }

    @Test
    public void updateCoverChangesTheStoredMarkOnly() throws Exception {
        final CoverDao dao = App.getInstance().getDatabase().coverDao();
        offMain(() -> { dao.insert(cover(7, "07/05/2020", false), cover(8, "08/05/2020", false)); return null; });
        offMain(() -> { dao.updateCover(cover(7, "07/05/2020", true)); return null; });

        final Cover marked = offMain(() -> dao.findByDate("07/05/2020"));
        assertTrue(marked.isBookmarked());
        // The url is unchanged because the update passed the same one. Row 8 stays unmarked, so
        // the update touched only row 7.
        assertEquals("http://localhost/img/7.png", marked.getUrl());
        assertFalse(offMain(() -> dao.findByDate("08/05/2020")).isBookmarked());
    }
}
