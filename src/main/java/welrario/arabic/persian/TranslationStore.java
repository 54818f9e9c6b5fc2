/*
 * Stores text pairs in the SQLite table "translator" of database "MY_DATABASE", version 2, with
 * both language tags and a "0"/"1" favourite mark. openReadable or openWritable must be called
 * before any query or write, because they create the helper and set the database field. Each open
 * call creates a new helper, and close releases the database through the helper from the latest
 * open. Callers own the returned cursors.
 */
package welrario.arabic.persian;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TranslationStore {

    private DatabaseHelper helper;
    private final Context context;
    /**
     * Null until one of the open methods runs.
     */
    private SQLiteDatabase database;
    public  TranslationStore(Context inContext)
    {
        context = inContext;
    }

    public class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // UNIQUE(strlang1, strlang2) allows only one row per text pair, whatever its tags;
            // insert relies on this to skip duplicates.
            String query = "create table translator (_id integer primary key autoincrement, strlang1 text not null , strlang2 text not null , taglang1 text not null, taglang2 text not null, fav text not null,"+"UNIQUE ( strlang1, strlang2));";
            db.execSQL(query);
        }

        /**
         * On a version change no migration runs, so the existing table and rows stay as they are.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

    /**
     * Deletes every row; under AUTOINCREMENT, new ids continue above the old maximum.
     */
    void clearAll() {
        database.delete("translator", null, null);
    }

    public void updateFavorite(String lang1, String lang2, String taglang1,String taglang2, String fav) {
        // The order matches the placeholders, with the new fav value first. The strLang2 spelling
        // still matches because SQLite column names are case-insensitive.
        String[] args = {fav, lang1, lang2, taglang1, taglang2};
        String sql = "update translator set fav = ? where strlang1 = ? and strLang2 = ? and taglang1 = ? and taglang2 = ?";
        database.execSQL(sql,args);
    }

    /**
     * Pass "1" to list favourites or "0" to list the rest.
     */
    public Cursor getFavorites(String fav) {
        String[] args = {fav};
        String sql = "select * from translator where fav = ? ";

        return this.database.rawQuery(sql, args);
    }

    public Cursor getAll() {
        String sql = "select * from translator";
        return this.database.rawQuery(sql, null);
    }

    public void close() {
        helper.close();
    }

    public void deleteById(int id) {
        // id is an int, so the concatenated clause holds only a number.
        database.delete("translator", "_id=" + id, null);
    }

    /**
     * New rows start as non-favourites and the new row id is returned.
     */
    public long insert(String lang1, String lang2, String taglang1, String taglang2)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put("strlang1",lang1);
        contentValues.put("strlang2",lang2);
        contentValues.put("taglang1",taglang1);
        contentValues.put("taglang2",taglang2);
        contentValues.put("fav","0");

        // With CONFLICT_IGNORE, a pair that already exists keeps its row, _id and favourite mark,
        // and -1 is returned.
        return database.insertWithOnConflict("translator",null,contentValues, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void openReadable() throws SQLException {
        helper = new DatabaseHelper(context, "MY_DATABASE", null, 2);
        // Opening the database the first time runs onCreate and creates the table.
        database = helper.getReadableDatabase();
    }

    public void openWritable() throws SQLException {
        helper = new DatabaseHelper(context, "MY_DATABASE", null, 2);
        database = helper.getWritableDatabase();
    }
}
