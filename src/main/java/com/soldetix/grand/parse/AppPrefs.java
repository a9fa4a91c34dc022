/*
 * Wraps one private SharedPreferences file, "a50", with typed getters and setters, each pair
 * sharing a fixed key string. Every setter opens its own editor and calls commit, so the value is
 * written synchronously before the method returns. Getters fall back to "", false or 0 when
 * nothing is stored. A getter and its setter must use exactly the same key, including spellings
 * such as "oder_state", or reads silently return the default.
 */
package com.soldetix.grand.parse;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {
    /**
     * Public, so callers can read or write any key directly and bypass the helpers below.
     */
    public SharedPreferences prefs;

    public AppPrefs(Context p_context) {
        // MODE_PRIVATE limits the file to this app; every AppPrefs instance opens the same file,
        // so values are shared across instances.
        prefs = p_context.getSharedPreferences("a50", Context.MODE_PRIVATE);
    }

    public String getCurrentAccount() {
        // "" means no account is stored; BaseLoadTask writes "" here when a result carries status
        // 1004.
        return prefs.getString("current_account", "");
    }
    public void setAllAsset(float asset){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat("all_asset", asset);
        editor.commit();
    }
    public void setCurrentAccount(String current_account) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("current_account", current_account);
        editor.commit();
    }
    public void setDialogShown(boolean dialogShown){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("dialog_shown", dialogShown);
        editor.commit();
    }
    public void setDangerTip(boolean dangerTip){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("danger_tip", dangerTip);
        editor.commit();
    }
    public String getIdCard() {
        return prefs.getString("id_card", "");
    }

    public void setIdCard(String idCard) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("id_card", idCard);
        editor.commit();
    }
    public void setGestureHaved(boolean isHaved){
        SharedPreferences.Editor editor = prefs.edit();
        // The key is spelled "getsture_haved"; any code reading this flag must use that exact
        // string.
        editor.putBoolean("getsture_haved", isHaved);
        editor.commit();
    }
    public void setPaypwd(String paypwd) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("paypwd", paypwd);
        editor.commit();
    }
    public void setNeedLock(boolean isNeedLock){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_need_lock", isNeedLock);
        editor.commit();
    }

    public boolean isNeedLock() {
        return prefs.getBoolean("is_need_lock", false);
    }

    /**
     * Static and public so other code can use the same key string that setWidthPixel writes under.
     */
    public static String widthPixelKey="width_pixel";
    public String getPaypwd() {
        return prefs.getString("paypwd", "");
    }

    public void setWidthPixel(String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(widthPixelKey, value).commit();
    }

    public void setSignState(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("signstate", value).commit();
    }

    public float getAllAsset() {
        // Returns 0 until setAllAsset has stored a value.
        return prefs.getFloat("all_asset", 0);
    }

    public void setInvite(String str) {
        SharedPreferences.Editor editor = prefs.edit();
        // The key is spelled "inivite"; a reader must match it exactly.
        editor.putString("inivite", str).commit();
    }


    public void setOrderState(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        // Same "oder_state" key that isOrderState reads.
        editor.putBoolean("oder_state", value).commit();
    }

    public void setTrade(String trade) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("trade", trade).commit();
    }

    public boolean isSignState() {
        return prefs.getBoolean("signstate", false);

    }

    public void setRegister(String register) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("register", register).commit();
    }


    public boolean isOrderState() {
        return prefs.getBoolean("oder_state", false);

    }

    public String getTrade() {
        return prefs.getString("trade", "");

    }


    public void setUser(String user){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("user", user).commit();
    }
    public String getRegister() {
        return prefs.getString("register", "");

    }
    public String getUser() {
        return prefs.getString("user", "");

    }
}
