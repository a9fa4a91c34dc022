/*
 * One shared instance holds the password rule, so every screen checks passwords the same way.
 */
package com.soldetix.grand.parse;

/**
 * Password rules shared by register, reset and change password.
 */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /** 8 to 16 letters and digits, with at least one of each. */
    public boolean isValidPassword(String password) {
        // The lookaheads require a letter and a digit anywhere in the string, and matches must
        // cover the whole string. "abc12345" passes, while "abcdefgh" and "abc_1234" fail.
        return password != null && password.matches("(?=.*[A-Za-z])(?=.*\\d)[A-Za-z0-9]{8,16}");
    }
}
