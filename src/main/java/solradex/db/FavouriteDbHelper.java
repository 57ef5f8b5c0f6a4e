/*
 * Stores saved statuses in a SQLite table named favourite, with an integer _id, the status text
 * and an is_fav text column. A table called favourite_dp with the same columns is created and
 * dropped along with it. Adding a status stores is_fav as "1". Removing looks up an id by the
 * exact text and deletes that row. The full-table cursor is handed to the caller, who must close
 * it.
 */
package solradex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FavouriteDbHelper extends SQLiteOpenHelper {

    public FavouriteDbHelper(Context context) {
        super(context, "status.db", null, 1);

    }

    /**
     * Counts the rows whose status is exactly the given text.
     */
    public int countByStatus(String status) {

        int id = 0;
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.query("favourite", new String[]{"_id", "status", "is_fav"}, "status = ?", new String[]{status}, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                id = cursor.getInt(cursor.getColumnIndex("_id"));
                String isFav = cursor.getString(cursor.getColumnIndex("is_fav"));
                String media = cursor.getString(cursor.getColumnIndex("status"));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return cursor.getCount();
    }


    public boolean removeFavourite(String status) {
        SQLiteDatabase db = getWritableDatabase();
        // Takes the last matching id, so when several rows share the text only one is deleted per
        // call. When nothing matches, the id stays 0, no row added here has that id, and the
        // method returns false.
        int id = getIdByStatus(status);

        return db.delete("favourite", "_id=" + id, null) > 0;
    }

    /**
     * Returns the _id of the last row whose status is exactly the given text, or 0 when nothing
     * matches. Several matches still yield one id.
     */
    public int getIdByStatus(String status) {
        int id = 0;
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.query("favourite", new String[]{"_id", "status", "is_fav"}, "status = ?", new String[]{status}, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                id = cursor.getInt(cursor.getColumnIndex("_id"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return id;
    }

    /**
     * Adding the same text twice creates two rows, and the method returns true whatever insert
     * reports.
     */
    public boolean addFavourite(String media) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", media);
        contentValues.put("is_fav", "1");
        db.insert("favourite", null, contentValues);

        return true;
    }

    /**
     * The caller owns the returned cursor and must close it.
     */
    public Cursor getAllFavourites() {
        String selectQuery = "SELECT * FROM favourite";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        return cursor;
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        // INTEGER PRIMARY KEY makes _id an alias for the rowid, so inserted rows get ids
        // automatically.
        sqLiteDatabase.execSQL("CREATE TABLE favourite(_id INTEGER PRIMARY KEY, status TEXT, is_fav TEXT)");
        sqLiteDatabase.execSQL("CREATE TABLE favourite_dp(_id INTEGER PRIMARY KEY, status TEXT, is_fav TEXT)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Any version change drops both tables, losing all saved rows, and then recreates them
        // empty.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS favourite");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS favourite_dp");
        onCreate(sqLiteDatabase);

    }
}
