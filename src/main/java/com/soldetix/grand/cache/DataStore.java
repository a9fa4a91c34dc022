/*
 * Declares the storage operations the app uses: looking up an account by auth token, saving an
 * account, and reading the stored version record.
 */
package com.soldetix.grand.cache;

import com.soldetix.grand.model.Account;
import com.soldetix.grand.model.Version;

public interface DataStore {

    Account getUserByToken(String token);


    void saveUser(Account user);

    Version getVersion();
}
