/*
 * Saves, checks and clears one pattern string in its own preferences file. The saved value exists
 * exactly when the lock is on, so hasLockPattern and isVerifyOpen both just test for the key.
 */
package com.soldetix.grand.widget;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * Keeps the gesture lock pattern. A saved pattern means the lock is on.
 */
public class WidgetManager {
    private static final String KEY_PATTERN = "lock_pattern";
    private final SharedPreferences prefs;

    public WidgetManager(Context context) {
        prefs = context.getSharedPreferences("lock_pattern", Context.MODE_PRIVATE);
    }

    private static String encode(List<LockPatternView.PatternCell> pattern) {
        StringBuilder sb = new StringBuilder();
        for (LockPatternView.PatternCell cell : pattern) {
            // Each cell becomes one digit from 0 to 8, row*3+column, so the top row from left to
            // right encodes as "012".
            sb.append(cell.getRow() * 3 + cell.getColumn());
        }
        return sb.toString();
    }

    public void saveLockPattern(List<LockPatternView.PatternCell> pattern) {
        // apply writes in the background, but later reads through the same preferences already see
        // the new value.
        prefs.edit().putString(KEY_PATTERN, encode(pattern)).apply();
    }

    public boolean checkLockPattern(List<LockPatternView.PatternCell> pattern) {
        // With nothing saved, getString gives null, which no string equals, so every pattern fails
        // the check.
        return pattern != null && encode(pattern).equals(prefs.getString(KEY_PATTERN, null));
    }

    public void clearLockPattern() {
        prefs.edit().remove(KEY_PATTERN).apply();
    }

    public boolean hasLockPattern() {
        return prefs.contains(KEY_PATTERN);
    }

    /** Whether opening the app asks for the pattern: it does whenever one is saved. */
    public boolean isVerifyOpen() {
        return hasLockPattern();
    }
}
