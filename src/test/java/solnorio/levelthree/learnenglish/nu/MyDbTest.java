/*
 * Robolectric tests of MyDb against its bundled database, with each test expected to start without
 * the database file, as the first test asserts. The first test checks that opening copies the file
 * into the app's database path and that a later open keeps rows the user wrote. The second checks
 * that a copy that fails partway leaves no file, so the next open copies again. The third drives
 * query, update and delete helpers and checks their effects by row counts.
 */
package solnorio.levelthree.learnenglish.nu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyDbTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reads the count before closing, since a closed cursor can no longer answer, and closes it so
     * no assertion leaks a cursor.
     */
    private static int count(Cursor c) {
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void bundledDatabaseIsCopiedOnFirstOpen() {
        File file = context.getDatabasePath("lefp3.db");
        assertFalse(file.exists());
        MyDb db = new MyDb(context);
        // Opening is what triggers the copy; the returned object is closed at once because only
        // the side effect matters.
        db.openDataBase().close();
        assertTrue(file.exists());
        assertEquals(24, count(db.getData()));

        // a second open keeps what the user wrote
        db.insertFavMenu("Kept", "kept", "0");
        // A fresh helper opening the existing file must not copy over it, or the inserted
        // favourite would be lost and the count would be zero.
        new MyDb(context).openDataBase().close();
        assertEquals(1, count(db.getFavMenuWithName("Kept")));
    }

    @Test
    public void aCopyCutShortByFullStorageIsRedoneOnTheNextOpen() throws IOException {
        File file = context.getDatabasePath("lefp3.db");
        // The database directory may not exist yet, and the link below cannot be created inside a
        // missing directory.
        file.getParentFile().mkdirs();
        // every write to /dev/full fails as on a full disk
        Files.createSymbolicLink(file.toPath(), Paths.get("/dev/full"));
        MyDb db = new MyDb(context);
        try {
            db.CopyDataBaseFromAsset();
        } catch (IOException expected) {
        }
        // exists() follows the link, and /dev/full exists, so this passes only if the failed copy
        // deleted the link itself.
        assertFalse(file.exists());
        db.openDataBase().close();
        // All 24 rows are back, so the open redid the copy instead of using a broken file.
        assertEquals(24, count(db.getData()));
    }

    @Test
    public void queriesAndWritesNoScreenReaches() {
        MyDb db = new MyDb(context);
        db.openDataBase().close();

        assertEquals(2, count(db.getWords()));
        assertEquals(1, count(db.getWordByCat("animals")));
        assertEquals(4, count(db.getSynonms()));
        assertEquals(2, count(db.getConversationsKeys("meeting")));

        // visited rows only
        assertEquals(0, count(db.getVisitedPhonetics()));
        // Passing 1 as the last argument marks the row with that id as visited; the table name is
        // used exactly as the helper expects it.
        db.updateFav("phonotics", 1, 1);
        db.updateFav("phrases", 2, 1);
        assertEquals(1, count(db.getVisitedPhonetics()));
        assertEquals(1, count(db.getVisitedPhrases()));

        // a quote in the text stays inside the SQL string
        assertEquals(0, count(db.checkFavword("l'ami")));
        assertEquals(1, count(db.checkFavword("le chat")));

        // favourite words by text and by list
        assertFalse(db.deleteFavword("no such word"));
        assertTrue(db.deleteFavword("cat"));
        assertTrue(db.deleteFavwords("My words"));
        assertEquals(0, count(db.getFav("My words")));

        // tts words without a locale, deleted by text
        db.insertTwords("bus", "le bus", "travel");
        // Three rows are the two bundled travel words plus the one just inserted.
        assertEquals(3, count(db.getTwords("travel")));
        // only words saved with an English locale are asked in the spelling quiz
        assertEquals(2, count(db.getspelling_tts()));
        assertTrue(db.deleteTword("bus"));
        // The word is already gone, so the second delete reports false.
        assertFalse(db.deleteTword("bus"));

        // rows of a category deleted from any table
        assertTrue(db.deleteTitle("shop", "conversations"));
        assertEquals(0, count(db.getConversations("shop")));

        // Raw SQL adds rows that no helper method inserts, so deleteQuizz and update have
        // something to act on.
        SQLiteDatabase raw = db.getWritableDatabase();
        raw.execSQL("insert into quizz (cat) values ('meeting')");
        raw.execSQL("insert into todos (language, flag) values ('cat', 0)");
        db = new MyDb(context);
        db.deleteQuizz("meeting");
        db.update("cat", 1);
        raw = db.getReadableDatabase();
        assertEquals(0, count(raw.rawQuery("select * from quizz", null)));
        Cursor todo = raw.rawQuery("select flag from todos where language=?", new String[] {"cat"});
        todo.moveToFirst();
        assertEquals(1, todo.getInt(0));
        todo.close();
    }
}
