package com.soldetix.grand.parse;

/**
 * Password rules shared by register, reset and change password.
 */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /** 6 to 16 letters or digits. */
    public boolean isValidPassword(String password) {
        return password != null && password.matches("[A-Za-z0-9]{6,16}");
    }
}
