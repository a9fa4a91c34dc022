/*
 * Declares the client's server operations as blocking calls that each return a model object built
 * from the reply. Account, password, trading, card, payment, quote, message and listing requests
 * all share one contract, so every caller must handle both JSONException (org.json parsing) and
 * ApiException. How the arguments become request parameters is left to the implementation.
 */
package com.soldetix.grand.http;

import com.soldetix.grand.model.Account;
import com.soldetix.grand.model.Base;
import com.soldetix.grand.model.Catalog;
import com.soldetix.grand.model.Category;
import com.soldetix.grand.model.Contact;
import com.soldetix.grand.model.Group;
import com.soldetix.grand.model.Order;
import com.soldetix.grand.model.Product;
import com.soldetix.grand.model.Profile;
import com.soldetix.grand.model.Route;
import com.soldetix.grand.model.Settings2;
import com.soldetix.grand.model.Stats;
import com.soldetix.grand.model.TreeEntry;
import com.soldetix.grand.model.TreeNode;
import com.soldetix.grand.model.Version;

import org.json.JSONException;

/**
 * Server API calls; each returns a model built from the JSON reply.
 */
public interface ApiService {

    /**
     * Calls that return Base give the caller only the common reply model; no payload type of their
     * own is declared.
     */
    Base logout() throws JSONException, ApiException;

    Base sendCode(String phone) throws JSONException, ApiException;

    Base resetForget(String logid, String new_password, String phone) throws JSONException, ApiException;

    Base sell(String dian_id) throws JSONException, ApiException;

    Base codeForget(String phone) throws JSONException, ApiException;

    Base editNickname(String nickname) throws JSONException, ApiException;

    /**
     * All six trade arguments are strings, so numeric parsing and range checks fall to the caller
     * or the implementation.
     */
    Base buy(String commodity_id, String amount, String direct, String win, String stop, String agree) throws JSONException, ApiException;

    Base verifyForget(String phone, String code) throws JSONException, ApiException;

    Base applyCash(String user_card_id, String cash) throws JSONException, ApiException;

    Base changePwd(String old_password, String new_password) throws JSONException, ApiException;

    Base verifyUser(String name, String phone_num) throws JSONException, ApiException;

    Base chanpayPay(String code, String outerTradeNo) throws JSONException, ApiException;

    /**
     * Paged by page number and page size, unlike loadAssetLogs, which takes an item offset.
     */
    Category loadNotices(int page, int count, String category) throws JSONException, ApiException;

    /**
     * The first argument counts items, not pages: with a count of 20, the second batch starts at
     * offset 20.
     */
    Catalog loadAssetLogs(int offset, int count, String date) throws JSONException, ApiException;

    TreeEntry loadCards() throws JSONException, ApiException;

    TreeEntry addCard(String cardNo, String bank_code, String bank_prov, String bank_city, String bank_open) throws JSONException, ApiException;

    /**
     * Takes the same three values as loadTimes in the same order (exchange type, commodity number,
     * commodity id), only named in camelCase.
     */
    Route loadQuote(String exchangeType, String commodityNo, String commodityId) throws JSONException, ApiException;

    Route loadTimes(String exchange_type, String commodity_no, String commodity_id) throws JSONException, ApiException;

    /**
     * The argument order differs from loadTimes: second comes first, and no commodity id is
     * passed.
     */
    Route loadInfos(String second, String exchange_type, String commodity_no) throws JSONException, ApiException;

    Group loadMessages(int page, int count) throws JSONException, ApiException;

    Contact chanpayCode(String username, String total_fee, String channel) throws JSONException, ApiException;

    Contact alipayNative(String asset) throws JSONException, ApiException;

    Base verifyPwd(String password_old) throws JSONException, ApiException;

    Base editTruename(String truename, String idcard) throws JSONException, ApiException;

    Version loadVersion() throws JSONException, ApiException;

    Settings2 loadWallet() throws JSONException, ApiException;

    Stats loadQuotes() throws JSONException, ApiException;

    /**
     * login and register both produce an Account, so callers can handle a fresh sign-up and a
     * sign-in the same way.
     */
    Account login(String name, String password) throws JSONException, ApiException;

    TreeNode loadAdverts(String adCategory, String limit) throws JSONException, ApiException;

    Profile loadProfile() throws JSONException, ApiException;

    Order loadHoldings() throws JSONException, ApiException;

    /**
     * loadHistory takes a single pid, while loadHistories pages through records by page number and
     * count.
     */
    Order loadHistory(String pid) throws JSONException, ApiException;

    Order loadHistories(int page, int count) throws JSONException, ApiException;

    Product loadCommodities() throws JSONException, ApiException;

    Account register(String code, String phone, String password) throws JSONException, ApiException;

}
