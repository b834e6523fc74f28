/*
 * Ships a prepared SQLite file in the app's assets and serves all of the app's reads and writes
 * from a copy of it in the app's databases folder. openDataBase copies the asset the first time,
 * and only when no file exists under that name. Every other method opens the same file through
 * SQLiteOpenHelper, so openDataBase has to run before the first getReadableDatabase or
 * getWritableDatabase call: those calls would create an empty file at that path, and the exists
 * check would then skip the copy. Query methods return open Cursors that the caller closes, while
 * the insert methods close the database after writing.
 */
package solnorio.levelthree.learnenglish.nu;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and writes the app's data, and copies the bundled database from the
 * assets folder into the app's data directory.
 */
public class MyDb extends SQLiteOpenHelper {

    /**
     * One name serves both as the asset to read and as the target file name, so it must match the
     * file bundled in assets.
     */
    private static final String DATABASE_NAME = "lefp3.db";
    /**
     * Raising this would run the empty onUpgrade and change only the stored version, leaving the
     * copied file's tables as they are.
     */
    private static final int DATABASE_VERSION = 1;
    //folder of the copied database under the app's data directory
    private static final String DB_PATH_SUFFIX = "/databases/";
    /**
     * Static, so every instance shares the context from the most recent constructor call; it is
     * null until the first instance is built, and getDatabasePath and CopyDataBaseFromAsset read
     * it.
     */
    static Context ctx;



    public MyDb(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Overwrites the shared static context, so a later instance replaces the context that
        // earlier instances use.
        ctx = context;
    }

        /**
         * Copies the database from the local assets folder into the app's
         * databases folder by transferring the byte stream.
         */
    public void CopyDataBaseFromAsset() throws IOException {

        //Open your local db as the input stream
        InputStream myInput = ctx.getAssets().open(DATABASE_NAME);

        // Path of the destination db
        String outFileName = getDatabasePath();

        // if the path doesn't exist first, create it
        File f = new File(ctx.getApplicationInfo().dataDir + DB_PATH_SUFFIX);
        // mkdir creates only the last folder level, since dataDir already exists; if it fails,
        // opening the FileOutputStream below throws an IOException instead.
        if (!f.exists()) {
            f.mkdir();
        }

        //Open the destination db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        //transfer bytes from the input file to the output file
        byte[] buffer = new byte[1024];
        try {
            // Each read fills up to 1024 bytes and returns -1 at end of stream, which ends the
            // loop; for example, a 2500-byte asset is written as 1024, 1024 and then 452 bytes.
            for(int length; (length = myInput.read(buffer)) > 0;){
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
        } catch (IOException e) {
            // a partial copy would pass openDataBase's exists check, so it is removed
            myOutput.close();
            new File(outFileName).delete();
            // Rethrown so that openDataBase turns it into a RuntimeException; the finally block
            // still runs and closes both streams.
            throw e;
        } finally {
            //Close the streams
            myOutput.close();
            myInput.close();
        }
    }

    //full path of the database file in the app's data directory
    private static String getDatabasePath() {
        // Gives "<dataDir>/databases/lefp3.db", the same folder that is created and written by the
        // copy.
        return ctx.getApplicationInfo().dataDir + DB_PATH_SUFFIX
                + DATABASE_NAME;
    }

    /**
     * Opens the local database, copying it from the assets folder first
     * if it does not exist yet.
     * 
     * @throws SQLException
     *             if the database cannot be opened
     * 
     * @return the opened database
     */

    public SQLiteDatabase openDataBase() throws SQLException {
        // Uses the same name that SQLiteOpenHelper uses, so this check also sees a file the helper
        // has already created.
        File dbFile = ctx.getDatabasePath(DATABASE_NAME);

        if (!dbFile.exists()) {
            try {
                //to copy the database-file from the local assets-folder
                CopyDataBaseFromAsset();
                System.out.println("Copying sucess from Assets folder");
            } catch (IOException e) {
                // Wrapped as unchecked because the method declares only SQLException; callers get
                // no copy and no database.
                throw new RuntimeException("Error creating source database", e);
            }
        }

        // CREATE_IF_NECESSARY creates an empty file if none is present, and NO_LOCALIZED_COLLATORS
        // means the bundled file needs no android_metadata locale table. This connection is
        // separate from the helper's own, and the caller closes it.
        return SQLiteDatabase.openDatabase(dbFile.getPath(), null,
                SQLiteDatabase.CREATE_IF_NECESSARY
                        | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }

    /**
     * Left empty because the tables come from the copied asset file, not from code.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns every row of maincats in table order.
     */
    public Cursor getData() {
        ctx.getDatabasePath(DATABASE_NAME);
        Cursor c = this.getReadableDatabase().rawQuery(
                "SELECT * FROM maincats", null);

        return c;
    }

    /**
     * Finds phrases whose language or translation begins with word, newest Id first. Doubling
     * quotes keeps the literal intact, so "it's" becomes it''s and matches "it's late". An empty
     * word gives LIKE '%', which matches every non-null value. A % or _ in word acts as a LIKE
     * wildcard.
     */
    public Cursor searchConversation(String word) {
        String word2 = word.replace("'", "''");
        SQLiteDatabase db = this.getReadableDatabase();
        String query = " select * from conversations where language like  '"
                + word2 + "%' or translation like '" + word2
                + "%' ORDER BY Id DESC";
        Cursor mCursor = db.rawQuery(query, null);
        return mCursor;
    }

    /**
     * Only catcon is quote-doubled; table goes into the SQL text as given, so callers must pass an
     * existing table name.
     */
    public Cursor getnoItems(String catcon, String table) {

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM " + table + " where cat='"
                + catcon.replace("'", "''") + "'", null);

        return c;
    }

    public Cursor searchConversationKey(String word) {
        String word2 = word.replace("'", "''");
        SQLiteDatabase db = this.getReadableDatabase();
        // Searches the langauge and translation columns of conversations_keywords with the same
        // prefix matching as searchConversation.
        String query = " select * from conversations_keywords where langauge like  '"
                + word2 + "%' or translation like '" + word2 + "%' ORDER BY Id DESC";
        Cursor mCursor = db.rawQuery(query, null);
        return mCursor;
    }

    public Cursor searchPhrases(String word) {
        String word2 = word.replace("'", "''");
        SQLiteDatabase db = this.getReadableDatabase();

        String query = " select * from phrases where language like  '" + word2
                + "%' or translation like '" + word2 + "%' ORDER BY Id DESC";
        Cursor mCursor = db.rawQuery(query, null);
        return mCursor;
    }

    public Cursor searchVocabulary(String word) {
        String word2 = word.replace("'", "''");
        SQLiteDatabase db = this.getReadableDatabase();
        String query = " select * from vocabulary where language like  '"
                + word2 + "%' or translation like '" + word2
                + "%' ORDER BY Id DESC";
        Cursor mCursor = db.rawQuery(query, null);
        return mCursor;
    }

    /**
     * Checks all four text columns, so a word that starts either pair member or either translation
     * brings back the whole opposites row.
     */
    public Cursor searchOposite(String word) {
        String word2 = word.replace("'", "''");
        SQLiteDatabase db = this.getReadableDatabase();
        
        String query = " select * from opposites where language1 like  '"
                + word2 + "%' or language2 like '" + word2
                + "%' or translation1 like '" + word2
                + "%' or translation2 like '" + word2
                + "%' ORDER BY Id DESC";
        
        Cursor mCursor = db.rawQuery(query, null);
        return mCursor;
    }

    /**
     * Same four-column prefix search as searchOposite, run over the idioms table.
     */
    public Cursor searchIdioms(String word) {
        String word2 = word.replace("'", "''");
        SQLiteDatabase db = this.getReadableDatabase();
        String query = " select * from idioms where language1 like  '" + word2
                + "%' or language2 like '" + word2 + "%' or translation1 like '"
                + word2 + "%' or translation2 like '" + word2
                + "%' ORDER BY Id DESC";
        Cursor mCursor = db.rawQuery(query, null);
        return mCursor;
    }

    /**
     * Matches only the two language columns; translations in synonyms are not searched.
     */
    public Cursor searchSynonym(String word) {
        String word2 = word.replace("'", "''");
        SQLiteDatabase db = this.getReadableDatabase();
        String query = " select * from synonyms where language1 like  '"
                + word2 + "%' or language2 like '" + word2
                + "%' ORDER BY Id DESC";
        Cursor mCursor = db.rawQuery(query, null);
        return mCursor;
    }

    public Cursor getWords() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM words", null);

        return c;
    }

    public Cursor getVisitedGrammar() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Returns rows whose flag is 1, a value that updateFav can write into any table that has
        // an id column.
        Cursor c = db.rawQuery("SELECT * FROM grammar where flag=1", null);

        return c;
    }

    public Cursor getVisitedPhonetics() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM phonotics where flag=1", null);

        return c;
    }

    public Cursor getVisitedKeywords() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM conversations_keywords where flag=1", null);

        return c;
    }

    public Cursor getVisitedVocabulary() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM vocabulary where flag=1", null);

        return c;
    }

    public Cursor getVisitedPhrases() {
        SQLiteDatabase db = this.getReadableDatabase();
        // ORDER BY RANDOM() shuffles the rows on every call, so two calls rarely return them in
        // the same order.
        Cursor c = db.rawQuery("SELECT * FROM phrases where flag=1 ORDER BY RANDOM()", null);

        return c;
    }

    public Cursor getSynonms() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM synonyms", null);

        return c;
    }

    public Cursor getVisitedSynonms() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Returns at most 20 randomly chosen flagged rows, and fewer when fewer rows have flag 1.
        Cursor c = db.rawQuery(
                "SELECT * FROM synonyms where flag=1 ORDER BY RANDOM() Limit 20",
                null);

        return c;
    }

    public Cursor getVisitedOpposite() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(
                "SELECT * FROM opposites where flag=1 ORDER BY RANDOM() Limit 20",
                null);

        return c;
    }

    /**
     * Returns rows of table for one category, or the whole table when the category is short.
     */
    public Cursor getWords(String table, String catword) {
        String word2 = catword.replace("'", "''");
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c;
        // Length is measured after quote doubling: "ab" or "" returns the whole table, "food"
        // filters on cat, and "a'" becomes a'' (length 3) and filters.
        if (word2 != null && word2.length() > 2) {
            c = db.rawQuery("SELECT * FROM " + table + " where cat='" + word2
                            + "'",
                    null);
        } else {
            c = db.rawQuery("SELECT * FROM " + table,
                    null);
        }
        return c;
    }

    public Cursor getWordByCat(String catword) {
        String word2 = catword.replace("'", "''");
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery("SELECT * FROM words where cat='" + word2 + "'",
                null);

        return c;
    }
    
    public Cursor getConversations(String catword) {
        String word2 = catword.replace("'", "''");
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery("SELECT * FROM conversations where cat='"
                + word2 + "'", null);
        return c;
    }

    public Cursor getConversationsKeys(String catword) {
        String word2 = catword.replace("'", "''");
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery("SELECT * FROM conversations_keywords where cat='"
                + word2 + "'", null);

        return c;
    }

    /**
     * Quiz rows for a category come back in random order, so question order changes on each call.
     */
    public Cursor getConversationsQuizz(String catword) {
        String word2 = catword.replace("'", "''");
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery("SELECT * FROM conversations_quiz where cat='"
                + word2 + "' ORDER BY RANDOM()", null);

        return c;
    }

    public Cursor getSubMenu(String catword) {
        String word2 = catword.replace("'", "''");
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM subcats where cat='" + word2 + "'",
                null);

        return c;
    }
    
    /**
     * fetch 20 random rows of table test
     */
    public Cursor getQuestions() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Returns all rows when test holds 20 or fewer.
        Cursor c = db.rawQuery("SELECT * FROM test ORDER BY RANDOM()Limit 20", null);
        return c;
    }

    /**
     * Reads back result rows stored by insertResult for one category.
     */
    public Cursor getResults(String catword) {
        String word2 = catword.replace("'", "''");
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(
                "SELECT * FROM results where cat='" + word2 + "'", null);
        return c;
    }
    /**
     * insert an entry to "results" table
     */
    public void insertResult(String correct, String wrong, String score,
            String examName, String examDate, String examHoure, String cat) {
        // Every field is stored as text. Closing the helper's database afterwards is fine for
        // later calls, because getReadableDatabase and getWritableDatabase reopen it.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("correct", correct);
        values.put("wrong", wrong);
        values.put("score", score);
        values.put("examName", examName);
        values.put("examDate", examDate);
        values.put("examHoure", examHoure);
        values.put("cat", cat);

        db.insert("results", null, values);
        db.close();
    }

    /**
     * tablename and pid record the source row; passing them to updateFav matches pid against that
     * table's id column.
     */
    public void insertFav(String sound, String one, String two, String cat,
            String tablename, int pid) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("language", one);
        values.put("sound", sound);
        values.put("translation", two);
        values.put("cat", cat);
        values.put("tablename", tablename);
        values.put("pid", pid);

        db.insert("favwords", null, values);
        db.close();
    }

    public void insertFavMenu(String one, String two, String three) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("favName", one);
        values.put("favCode", two);
        values.put("favCount", three);
        db.insert("favmenu", null, values);
        db.close();
    }

    public void insertTmenu(String one, String two, String three) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", one);
        values.put("code", two);
        values.put("tcount", three);
        db.insert("tmenu", null, values);
        db.close();
    }

    /**
     * Removes the favourite list and every favwords row whose cat equals its code, so favwords.cat
     * holds a favmenu favCode. The arguments are bound, so no quote doubling is needed. Always
     * returns true, even when nothing matched.
     */
    public boolean deleteFavmenu(String code) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from favmenu where favCode=?", new Object[] { code });
        db.execSQL("delete from favwords where cat=?", new Object[] { code });

        return true;
    }

    /**
     * check whether a translation is among the favourite words
     */
    public Cursor checkFavword(String catword) {
        // A non-empty cursor means some favourite has exactly this translation, in any category.
        String word2 = catword.replace("'", "''");
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery("SELECT * FROM favwords where translation='"
                + word2 + "'", null);

        return c;
    }

    public Cursor checkFavword(String catword, String

                                       catee) {
        // Same check, limited to one category; both values are quote-doubled.
        String word2 = catword.replace("'", "''");
        String word3 = catee.replace("'", "''");
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery("SELECT * FROM favwords where translation='"
                + word2 + "' and cat='" + word3 + "'", null);

        return c;
    }

    /**
     * Deletes a tmenu entry and all twords that share its code, which is the link between a list
     * and its words.
     */
    public boolean deleteTmenu(String code) {
        String code1 = code.replace("'", "''");
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from tmenu where code='" + code1 + "'");
        db.execSQL("delete from twords where code='" + code1 + "'");

        return true;
    }

    public boolean deleteTwordnew(int code) {

        SQLiteDatabase db = this.getWritableDatabase();
        // code is an int, so it goes in unquoted and needs no doubling.
        db.execSQL("delete from twords where id="
                + code );

        return true;
    }

    public boolean deleteFwordnew(int code) {

        SQLiteDatabase db = this.getWritableDatabase();
        // Removes one favourite by its numeric id.
        db.execSQL("delete from favwords where id=" + code);

        return true;
    }

    /**
     * Leaves cl unset, so words saved this way never match the locale filter in getspelling_tts.
     */
    public void insertTwords(String one, String two, String three) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("language", one);
        values.put("translation", two);
        values.put("code", three);
        db.insert("twords", null, values);
        db.close();
    }

    public void insertTwords(String one, String two, String three, String four) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("language", one);
        values.put("translation", two);
        values.put("code", three);
        // cl holds a locale code; getspelling_tts selects only en_US and en_GB values.
        values.put("cl", four);
        db.insert("twords", null, values);
        db.close();
    }

    public Cursor getTwords(String catword) {
        String word2 = catword.replace("'", "''");
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM twords where code='" + word2
                + "'", null);

        return c;
    }

    public Cursor gettMenu() {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery("SELECT * FROM tmenu", null);

        return c;
    }

    public Cursor getspelling_tts() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Picks custom words tagged with either English locale in random order; rows with no cl
        // never equal either value and are left out.
        Cursor c = db.rawQuery("SELECT * FROM twords where cl='" + "en_US" + "' OR " +
                "cl='" + "en_GB" + "'  ORDER BY RANDOM()", null);

        return c;
    }

    public boolean deleteFavwords(String code) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from favwords where cat=?", new Object[] { code });
        return true;
    }

    public boolean deleteFavword(String code) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Deletes every favourite with this language, duplicates included, and returns true only
        // when at least one row went.
        return db.delete("favwords", "language=?", new String[] { code }) > 0;
    }

    public boolean deleteTword(String code) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Same as deleteFavword but for twords; returns false when no row matched.
        return db.delete("twords", "language=?", new String[] { code }) > 0;
    }

    public Cursor getFav(String code) {
        String code1 = code.replace("'", "''");
        SQLiteDatabase db = this.getReadableDatabase();

        // Returns the favourite words of one list, keyed by the list code stored in cat.
        Cursor c = db.rawQuery("SELECT * FROM favwords where cat='" + code1
                + "'", null);

        return c;
    }

    public Cursor getFavMenu() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM favmenu", null);
        return c;
    }

    public Cursor getFavMenuWithName(String code) {
        String code2 = code.replace("'", "''");
        SQLiteDatabase db = this.getReadableDatabase();
        // Finds a favourite list by its display name; a non-empty cursor means the name is taken.
        Cursor c = db.rawQuery("SELECT * FROM favmenu where favName='" + code2
                + "'", null);
        return c;
    }

    public Cursor getTMenuWithName(String code) {
        String code2 = code.replace("'", "''");
        SQLiteDatabase db = this.getReadableDatabase();
        // Same name lookup for tmenu.
        Cursor c = db.rawQuery("SELECT * FROM tmenu where name='" + code2 + "'",
                null);
        return c;
    }

    public Cursor checkTword(String cat, String lan, String trans) {
        String word2 = cat.replace("'", "''");
        String word1 = lan.replace("'", "''");
        String word3 = trans.replace("'", "''");
        SQLiteDatabase db = this.getReadableDatabase();

        // Exact match on code, language and translation; a non-empty cursor means a twords row
        // with all three values already exists.
        Cursor c = db.rawQuery("SELECT * FROM twords where code='" + word2
                + "'and language='" + word1 + "' and translation='" + word3
                + "'", null);

        return c;

    }

    public void insertResultReview(String examcode, String q, String a, String b,
                                String c, String d, String coor, String useranswer) {
        // Stores one answered multiple-choice question under examcode; getMultiQuestios reads
        // these rows back and deleteResultReview removes them.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("examcode", examcode);
        values.put("q", q);
        values.put("a", a);
        values.put("b", b);
        values.put("c", c);
        values.put("d", d);
        values.put("coor", coor);
        values.put("useranswer", useranswer);
        db.insert("questionreview", null, values);
        db.close();
    }
    
    /**
     * insert one row to the table "spelling"
     */
    public void spell_insertResultReview(String examcode, String theQuestion, String useranser,
                                   String answerForSynonyms, String cat) {
        // Rows are grouped by examcode and read back by getspellReview.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("examcode", examcode);
        values.put("theQuestion", theQuestion);
        values.put("useranser", useranser);
        values.put("answerForSynonyms", answerForSynonyms);

        values.put("cat", cat);
        db.insert("spelling", null, values);
        db.close();
    }

    public Cursor getMultiQuestios(String id) {
        String id2 = id.replace("'", "''");
        SQLiteDatabase db = this.getReadableDatabase();
        // Returns every reviewed question stored under one exam code.
        Cursor c = db.rawQuery("SELECT * FROM questionreview where examcode='"
                + id2 + "'", null);

        return c;
    }

    public Cursor getspellReview(String id) {
        String id2 = id.replace("'", "''");
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery("SELECT * FROM spelling where examcode='" + id2
                + "'", null);

        return c;
    }

    public Cursor getverbs(String catcode) {
        String catcode2 = catcode.replace("'", "''");
        SQLiteDatabase db = this.getReadableDatabase();
        // Looks up an irregular verb by its value in the prisent column.
        Cursor c = db.rawQuery("SELECT * FROM irr_verbs where prisent='"
                + catcode2 + "'", null);
        return c;
    }

    public Cursor getreverbs(String catcode) {
        String catcode2 = catcode.replace("'", "''");
        SQLiteDatabase db = this.getReadableDatabase();
        // Same lookup in re_verbs.
        Cursor c = db.rawQuery(
                "SELECT * FROM re_verbs where prisent='" + catcode2 + "'",
                null);
        return c;
    }

    public Cursor getwordsbycat(String catcode) {
        String catcode2 = catcode.replace("'", "''");
        SQLiteDatabase db = this.getReadableDatabase();
        // Tries vocabulary, then phrases, then conversations_keywords, and returns the first
        // non-empty cursor. For a category found only in phrases, the vocabulary count is 0, so
        // that cursor is closed and the phrases cursor is returned. If all three are empty, the
        // empty keywords cursor is returned.
        Cursor c = db.rawQuery(
                "SELECT * FROM vocabulary where cat='" + catcode2 + "'", null);
        if (c.getCount() > 0) {

        } else {
            // Closed before reassignment so that the discarded query's cursor is released.
            c.close();
            c = db.rawQuery("SELECT * FROM phrases  where cat='" + catcode2
                    + "'", null);
            if (c.getCount() > 0) {

            } else {
                c.close();
                c = db.rawQuery("SELECT * FROM conversations_keywords  where cat='"
                        + catcode2 + "'", null);
                if (c.getCount() > 0) {

                }
            }

        }
        return c;
    }

    public void deleteQuizz(String id) {

        SQLiteDatabase db = this.getReadableDatabase();
        // Removes every quizz row for the given category; the value is bound, not concatenated.
        db.execSQL("delete from quizz where cat=?", new Object[] { id });

    }

    public boolean deleteTitle(String name, String tablename) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes all rows of tablename whose cat matches; true when at least one row was removed.
        return db.delete(tablename, "cat =?", new String[] { name }) > 0;
    }

    public void update(String todo, int flag) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("flag", flag);
        db.update("todos", row, "language = ?", new String[] { todo });
        db.close();
    }

    public boolean deleteResultReview(String name, String tablename) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes all review rows of one exam from the given table.
        return db.delete(tablename, "examcode=?", new String[] { name }) > 0;
    }

    public boolean deleteResults(String name, String name2, String tablename) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Both date and hour must match, so results from other times on the same day stay.
        return db.delete(tablename, "examDate=? AND examHoure=?",
                new String[] { name, name2 }) > 0;
    }

    public void updateFav(String tablename, int pid, int flag) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("flag", flag);
        // pid is concatenated into the where clause, for example pid 42 gives "id=42", so only
        // that row of tablename gets the new flag.
        db.update(tablename, cv, "id=" + pid, null );
    }
}
