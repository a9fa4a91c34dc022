/*
 * Keeps account and version records in a private SQLite database named swim_db. The constructor
 * creates three tables. Each later call opens the database, runs one query or write, and closes it
 * again, so no connection is held between calls. SwimRowMapper converts between rows and Account
 * or Version objects in both directions. Saves try an update keyed on an id column and insert only
 * when no row matched. That keeps one row per user_id or vid. Lookups return a fresh empty object
 * when nothing matches.
 */
package com.soldetix.grand.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soldetix.grand.model.Account;
import com.soldetix.grand.model.Version;

public class SqliteDataStore implements DataStore {

    private Context context;

    public SqliteDataStore(Context context){
        this.context=context;
        // Tables are created up front so that every later query and update finds them. IF NOT
        // EXISTS makes repeated construction harmless.
        createTables();
    }

    private void createTables() {
        // Every method opens this same database name with MODE_PRIVATE, so only this app can read
        // the file.
        SQLiteDatabase database = context.openOrCreateDatabase("swim_db", Context.MODE_PRIVATE, null);
        database.execSQL("CREATE TABLE IF NOT EXISTS swim_user( " +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                " user_id VARCHAR, " +
                "avatar VARCHAR, " +
                "username VARCHAR, " +
                "nickname VARCHAR, " +
                "truename VARCHAR, " +
                "idcard VARCHAR, " +
                "phone VARCHAR ," +
                "status VARCHAR, " +
                "email VARCHAR, " +
                "role VARCHAR, " +
                "auth_token VARCHAR, " +
                "dou VARCHAR, " +
                "coupon VARCHAR, " +
                "preover VARCHAR, " +
                "asset VARCHAR, " +
                "frozen VARCHAR, " +
                "pwd VARCHAR);");

        database.execSQL("CREATE TABLE IF NOT EXISTS swim_agree( " +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "commodity_id VARCHAR, " +
                "agreement_id VARCHAR, " +
                "title VARCHAR, " +
                "content VARCHAR, " +
                "updated_at VARCHAR, " +
                "checked VARCHAR);");
        database.execSQL("CREATE TABLE IF NOT EXISTS swimversion( " +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "vid VARCHAR, " +
                "version VARCHAR, " +
                "url VARCHAR, " +
                "news VARCHAR, " +
                "force VARCHAR, " +
                "intro VARCHAR, " +
                "subject VARCHAR );");


        database.close();
    }

    @Override
    public Account getUserByToken(String token) {
        // This empty Account is what callers get back when no row has the given token.
        Account user=new Account();
        SQLiteDatabase database = context.openOrCreateDatabase("swim_db",
                Context.MODE_PRIVATE, null);
        if (database != null) {
            Cursor cursor=database.query("swim_user", null, "auth_token = ?", new String[]{token}, null, null, null);
            // Only the first matching row is mapped, even if several rows share a token.
            if(cursor!=null&&cursor.moveToNext()){
                user=new SwimRowMapper().toUser(cursor);
            }
            cursor.close();
            database.close();
        }
        return user;
    }

    @Override
    public Version getVersion() {
        // An empty Version is returned when the table has no rows.
        Version version=new Version();
        SQLiteDatabase database = context.openOrCreateDatabase("swim_db",
                Context.MODE_PRIVATE, null);
        if (database != null) {
            // The newest row is the version saved last.
            Cursor cursor=database.query("swimversion", null, null, null, null, null, "id DESC");
            if(cursor!=null&&cursor.moveToNext()){
                // The returned Version carries no vid, because toVersion reads no vid column.
                version=new SwimRowMapper().toVersion(cursor);
            }
            cursor.close();
            database.close();
        }
        return version;
    }


    @Override
    public void saveUser(Account user) {
        SQLiteDatabase database = context.openOrCreateDatabase("swim_db",
                Context.MODE_PRIVATE, null);
        if (database != null) {
            SwimRowMapper mapper = new SwimRowMapper();
            ContentValues values = new ContentValues();
            // The mapped values are copied into a fresh ContentValues, which is used for both the
            // update and the insert.
            ContentValues contentValues = mapper.toContentValues(user);
            values.putAll(contentValues);
            // update the existing row, insert when none matched
            int update = database.update("swim_user", values, "user_id=?", new String[]{user.getUserId()});
            // update returns the number of rows changed. For example, the first save of user_id
            // "u1" changes 0 rows and falls through to insert, while a second save changes 1 row
            // and inserts nothing.
            if(update==0){
                database.insert("swim_user",null,values);
            }
            database.close();
        }
    }

    /**
     * Upserts one version row keyed on vid, using the same update-then-insert pattern as saveUser.
     */
    public void saveVersion(Version version){
        SQLiteDatabase database = context.openOrCreateDatabase("swim_db",
                Context.MODE_PRIVATE, null);
        if (database != null) {
            ContentValues values=new ContentValues();
            // vid is turned into a string so it matches the VARCHAR column and the selection
            // argument below. For example, vid 7 is stored and matched as "7".
            values.put("vid",""+version.vid);
            values.put("version",version.getVersion() );
            values.put("url",version.getDownload());
            values.put("force",version.getForce());
            values.put("subject",version.getSubject());
            values.put("intro",version.getIntro());
            values.put("news",version.getNews());
            // Zero rows updated means no row has this vid yet, so a new row is inserted.
            int update = database.update("swimversion", values, "vid = ?", new String[]{version.vid + ""});
            if(update==0){
                database.insert("swimversion",null,values);
            }
            database.close();
        }
    }
}
