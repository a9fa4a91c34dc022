/*
 * Converts between Account objects and swim_user rows, and reads swimversion rows into Version
 * objects. toContentValues and toUser use the same fourteen columns. Profile fields go on Account
 * and balance-like fields go on its Settings2 part. The table's status, email and role columns are
 * neither written nor read here.
 */
package com.soldetix.grand.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.soldetix.grand.model.Account;
import com.soldetix.grand.model.Settings2;
import com.soldetix.grand.model.Version;

public class SwimRowMapper extends CursorMapper<Account> {

    /**
     * getSettings() must be non-null, because its getters are called directly.
     */
    public ContentValues toContentValues(Account user) {
        ContentValues values = new ContentValues();
        values.put("user_id", user.getUserId());
        values.put("avatar", user.getAvatar());
        values.put("username", user.getUsername());
        values.put("nickname", user.getNickname());
        values.put("truename", user.getTruename());
        values.put("idcard", user.getIdcard());
        values.put("phone", user.getPhone());
        values.put("dou", user.getSettings().getDou());
        values.put("coupon", user.getSettings().getCoupon());
        values.put("preover", user.getSettings().getPreover());
        values.put("asset", user.getSettings().getAsset());
        values.put("frozen", user.getSettings().getFrozen());
        values.put("auth_token",user.getAuthToken());
        values.put("pwd", user.getSettings().getPwd());
        return values;
    }

    /**
     * Maps the row the cursor currently points at, so the caller must have moved it onto a row
     * first. Looking indexes up by name makes column order irrelevant.
     */
    public Account toUser(Cursor cursor) {
        int userId = cursor.getColumnIndex("user_id");
        int userAvatar = cursor.getColumnIndex("avatar");
        int userName = cursor.getColumnIndex("username");
        int nickName = cursor.getColumnIndex("nickname");
        int trueName = cursor.getColumnIndex("truename");
        int idCard = cursor.getColumnIndex("idcard");
        int phone = cursor.getColumnIndex("phone");
        int dou = cursor.getColumnIndex("dou");
        int coupon = cursor.getColumnIndex("coupon");
        int preover = cursor.getColumnIndex("preover");
        int asset = cursor.getColumnIndex("asset");
        int frozen = cursor.getColumnIndex("frozen");
        int token = cursor.getColumnIndex("auth_token");
        int pwd = cursor.getColumnIndex("pwd");

        Account user = new Account();
        // A new Settings2 is filled from the row and attached at the end. The Account always has a
        // settings object, even when the columns hold nulls.
        Settings2 settings2=new Settings2();
        user.setUserId(cursor.getString(userId));
        user.setAvatar(cursor.getString(userAvatar));
        user.setUsername(cursor.getString(userName));
        user.setNickname(cursor.getString(nickName));
        user.setTruename(cursor.getString(trueName));
        user.setIdcard(cursor.getString(idCard));
        user.setPhone(cursor.getString(phone));
        user.setAuthToken(cursor.getString(token));
        settings2.setDou(cursor.getString(dou));
        settings2.setCoupon(cursor.getString(coupon));
        settings2.setPreover(cursor.getString(preover));
        settings2.setAsset(cursor.getString(asset));
        settings2.setFrozen(cursor.getString(frozen));
        settings2.setPwd(cursor.getString(pwd));
        user.setSettings(settings2);
        return user;
    }

    /**
     * Maps the current cursor row by column name. vid is not read, so the returned object keeps
     * its default vid.
     */
    public Version toVersion(Cursor cursor){
        Version version=new Version();
        version.setVersion(cursor.getString(cursor.getColumnIndex("version")));
        version.setDownload(cursor.getString(cursor.getColumnIndex("url")));
        version.setForce(cursor.getString(cursor.getColumnIndex("force")));
        version.setSubject(cursor.getString(cursor.getColumnIndex("subject")));
        version.setIntro(cursor.getString(cursor.getColumnIndex("intro")));
        version.setNews(cursor.getString(cursor.getColumnIndex("news")));
        return version;
    }
}
