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

    Base loadResult() throws JSONException, ApiException;

    Base loadResultById(String id) throws JSONException, ApiException;

    Base loadResultByKeys(String sc, String sd, String id) throws JSONException, ApiException;

    Base loadResultByTag(String requestTag) throws JSONException, ApiException;

    Base loadResultByName(String cc) throws JSONException, ApiException;

    Base loadResultByCode(String cc) throws JSONException, ApiException;

    Base loadResultByFilters(String c, String cf, String cn, String ci, String pt, String pc) throws JSONException, ApiException;

    Base loadResultByPair(String keyword, String format) throws JSONException, ApiException;

    Base loadResultByPair2(String ct, String ca) throws JSONException, ApiException;

    Base loadResultByPair3(String pt, String un) throws JSONException, ApiException;

    Base loadResultByPair4(String sc, String sm) throws JSONException, ApiException;

    Base loadResultByPair5(String am, String pa) throws JSONException, ApiException;

    Category loadTopic(int pageIndex, int pageSize, String pt) throws JSONException, ApiException;

    Catalog loadArticle(int pageIndex, int pageSize, String tc) throws JSONException, ApiException;

    TreeEntry loadArticleList() throws JSONException, ApiException;

    TreeEntry loadArticleList(String aw, String ni, String no, String im, String ap) throws JSONException, ApiException;

    Route loadReview(String ct, String ca, String pt) throws JSONException, ApiException;

    Route loadReviewByKeys(String ky, String ud, String vt) throws JSONException, ApiException;

    Route loadReviewByFilters(String nc, String gl, String cr) throws JSONException, ApiException;

    Group loadPage(int pageIndex, int pageSize) throws JSONException, ApiException;

    Contact loadNotice(String aw, String ni, String op) throws JSONException, ApiException;

    Contact loadNoticeByTag(String requestTag) throws JSONException, ApiException;

    Base loadNoticeById(String id) throws JSONException, ApiException;

    Base loadSession(String c, String pr) throws JSONException, ApiException;

    Version loadSettings() throws JSONException, ApiException;

    Settings2 loadVersion() throws JSONException, ApiException;

    Stats loadUserSettings() throws JSONException, ApiException;

    Account loadToken(String name, String password) throws JSONException, ApiException;

    TreeNode loadToken2(String name, String password) throws JSONException, ApiException;

    Profile loadProfile() throws JSONException, ApiException;

    Order loadRankingDefault() throws JSONException, ApiException;

    Order loadRanking(String id) throws JSONException, ApiException;

    Order loadRanking(int pi, int ps) throws JSONException, ApiException;

    Product loadCategory() throws JSONException, ApiException;

    Account loadMessage(String uid, String ekey, String token) throws JSONException, ApiException;

}
