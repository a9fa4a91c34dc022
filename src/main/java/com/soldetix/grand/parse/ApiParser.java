/*
 * Turns the server's JSON replies into the app's model objects, with one public static parse
 * method per kind of reply. Every reply is judged by its top-level "status". When it equals "ok",
 * the result's status is set to 1 and the payload is copied into setters. Otherwise the status
 * takes the numeric err.code and the message comes from parseError. Methods handed raw text build
 * the JSONObject themselves, and most wrap the work in a try so that a JSONException yields null
 * rather than a half-filled object. fillCommodity and fillDian hold the product and order field
 * mappings shared by single-item and list replies.
 */
package com.soldetix.grand.parse;

import android.text.TextUtils;

import com.soldetix.grand.model.Account;
import com.soldetix.grand.model.Base;
import com.soldetix.grand.model.Catalog;
import com.soldetix.grand.model.Category;
import com.soldetix.grand.model.Group;
import com.soldetix.grand.model.Measure;
import com.soldetix.grand.model.Order;
import com.soldetix.grand.model.Product;
import com.soldetix.grand.model.Profile;
import com.soldetix.grand.model.Route;
import com.soldetix.grand.model.Settings2;
import com.soldetix.grand.model.Stats;
import com.soldetix.grand.model.Contact;
import com.soldetix.grand.model.Trade;
import com.soldetix.grand.model.TreeEntry;
import com.soldetix.grand.model.TreeNode;
import com.soldetix.grand.model.Version;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so no call depends on an earlier one. Each parse method builds and returns a
 * fresh model object per call.
 */
public class ApiParser {
    /**
     * Looks the code up in CodeTables. parseError treats both a null and an empty answer as "no
     * local message for this code".
     */
    private static String codeMessage(int code) {
        return CodeTables.getErrorMessage(code);
    }

    // Prefers the local message for the error code, falling back to the server's message.
    private static String parseError(JSONObject json) {
        // optInt yields 0 when "err" has no "code", so the lookup then runs for code 0.
        String message = codeMessage(json.optJSONObject("err").optInt("code"));
        // TextUtils.isEmpty accepts null as well as "". So when CodeTables has no text for the
        // code, the server's err.msg is returned instead, and that may itself be "" when "msg" is
        // absent.
        return TextUtils.isEmpty(message)?json.optJSONObject("err").optString("msg"):message;
    }

    /**
     * Copies one commodity object into a Product. Scalar keys are read with opt methods, so a
     * missing key gives "", 0 or NaN rather than an error. The array-valued keys use get methods
     * and can throw; the JSONException passes up to parseCommodities, which then returns null for
     * the whole reply.
     */
    private static void fillCommodity(JSONObject json, Product product) throws JSONException {

        // optString also turns a numeric value into its text, so a numeric commodity_id still
        // arrives as a string.
        product.setSku(json.optString("commodity_id"));
        product.setModel(json.optString("exchange_type"));
        product.setCategory(json.optString("commodity_no"));


        product.setColor(json.optString("currency_code"));
        // optDouble returns NaN, not 0, when "currency_rate" is missing or not numeric, so later
        // arithmetic on weight should expect NaN.
        product.setWeight(json.optDouble("currency_rate"));
        product.setSizeLabel(json.optString("name"));


        // The same NaN default applies to expense, swing and cost.
        product.setWidth(json.optDouble("expense"));
        product.setHeight(json.optDouble("swing"));
        product.setDepth(json.optDouble("cost"));

        product.setUnit(json.optString("summary"));

        // Both values are TimeFormat.getDate()'s text, a single space and the raw key. A missing
        // "start_at" still leaves the date and a trailing space, never an empty string.
        product.setWarehouse(TimeFormat.getDate() + " " + json.optString("start_at"));
        product.setRegion(TimeFormat.getDate() + " " + json.optString("end_at"));

        // optInt yields 0 for a missing key and drops any fraction, so a point of 2.9 is stored as
        // 2.
        product.setQuantity(json.optInt("point"));
        product.setMinQuantity(json.optInt("space"));


        // These three arrays are not unpacked: their JSON text is stored as-is. getJSONArray
        // throws if the key holds something other than an array.
        if (json.has("stops")) {
            product.setDescription(json.getJSONArray("stops").toString());
        }
        if (json.has("amounts")) {
            product.setImageUrl(json.getJSONArray("amounts").toString());
        }
        if (json.has("wins")) {
            product.setBarcode(json.getJSONArray("wins").toString());
        }

        if (json.has("holds")) {
            // "holds" goes through getString rather than getJSONArray, so it is read as a string
            // value. The extra toString returns the same text.
            product.setNotes(json.getString("holds").toString());
        }


        // Each "dates" entry must be a JSON object, or getJSONObject throws. start_at becomes the
        // attachment name and end_at its URL. The list is set only when the key exists, so the
        // product's attachments stay untouched otherwise.
        if (json.has("dates")) {
            JSONArray attachmentsArray = json.getJSONArray("dates");
            List<Product.Attachment> attachments = new ArrayList<Product.Attachment>();
            for (int i = 0; i < attachmentsArray.length(); i++) {
                Product.Attachment attachment = new Product.Attachment();
                JSONObject attachmentJson = attachmentsArray.getJSONObject(i);
                attachment.setName(attachmentJson.optString("start_at"));
                attachment.setUrl(attachmentJson.optString("end_at"));
                attachments.add(attachment);
            }
            product.setAttachments(attachments);
        }
        // "ranges" entries have the same shape as "dates": start_at to name and end_at to URL.
        // They are stored as images.
        if (json.has("ranges")) {
            JSONArray imagesArray = json.getJSONArray("ranges");
            List<Product.Attachment> images = new ArrayList<Product.Attachment>();
            for (int i = 0; i < imagesArray.length(); i++) {
                Product.Attachment attachment = new Product.Attachment();
                JSONObject attachmentJson = imagesArray.getJSONObject(i);
                attachment.setName(attachmentJson.optString("start_at"));
                attachment.setUrl(attachmentJson.optString("end_at"));

                images.add(attachment);
            }
            product.setImages(images);
        }

        // "intervals" entries are read with start_date as the tag key and end_date as its value,
        // one Tag per entry, kept in array order.
        if (json.has("intervals")) {
            JSONArray tagsArray = json.getJSONArray("intervals");
            List<Product.Tag> tags = new ArrayList<Product.Tag>();
            for (int i = 0; i < tagsArray.length(); i++) {
                Product.Tag tag = new Product.Tag();
                JSONObject attachmentJson = tagsArray.getJSONObject(i);
                tag.setKey(attachmentJson.optString("start_date"));
                tag.setValue(attachmentJson.optString("end_date"));

                tags.add(tag);
            }
            product.setTags(tags);
        }

    }

    /**
     * Copies one order-like object into an Order. Every read uses an opt method, so this never
     * throws, and any absent key simply leaves its default: "" for strings, 0 for ints, NaN for
     * doubles.
     */
    private static void fillDian(JSONObject json, Order order) {
        order.setCode(json.optString("user_id"));
        order.setLabel(json.optString("dian_id"));
        order.setStatus2(json.optString("commodity_id"));
        order.setReference(json.optString("exchange_type"));
        order.setMemo(json.optString("commodity_no"));
        order.setRemark(json.optString("contract_no"));
        // optInt keeps only the whole part of a fractional value. A "pattern" of 3.7 is stored as
        // 3, and a numeric string such as "3" is also accepted.
        order.setSequence(json.optInt("pattern"));
        order.setWeightValue(json.optDouble("margin"));
        order.setVolume(json.optDouble("swing"));
        order.setPackCount(json.optInt("stop"));

        order.setLineCount(json.optInt("point"));
        order.setBoxCount(json.optInt("share"));
        // expense and cost are read as ints here, so an expense of 12.5 becomes a unit price of
        // 12.
        order.setUnitPrice(json.optInt("expense"));
        order.setUnitsSold(json.optInt("cost"));
        order.setBundleCount(json.optInt("win"));
        order.setUnitsReturned(json.optInt("extra_margin"));
        order.setNote(json.optString("currency_code"));


        // The doubles from here on default to NaN when the key is missing.
        order.setPackedWeight(json.optDouble("currency_rate"));
        order.setTaxAmount(json.optDouble("buy_price"));
        order.setShippingFee(json.optDouble("sell_price"));
        order.setPending(json.optInt("amount"));
        order.setShipped(json.optInt("direct"));
        order.setPageCount(json.optInt("interval"));
        order.setDelivered(json.optInt("current_amount"));
        order.setCancelled(json.optInt("enable_amount"));
        order.setReturned(json.optInt("current_balance"));

        order.setTaxRate(json.optDouble("cost_price"));

        order.setMinPrice(json.optDouble("deal_price"));
        order.setExchanged(json.optInt("auto_extra"));
        order.setPriority(json.optInt("dian_status"));
        // Both dates are kept as the server's text, with no parsing or reformatting.
        order.setShippingAddress(json.optString("close_date"));
        order.setBillingAddress(json.optString("create_date"));
        order.setUnitWeight(json.optDouble("profit_balance"));

        order.setMaxPrice(json.optDouble("current_price"));
        order.setCustomerName(json.optString("funder_id"));
        order.setCustomerEmail(json.optString("funder_name"));
        order.setPaymentStatus(json.optString("start_date"));
        order.setTrackingNumber(json.optString("end_date"));
        order.setSubtotal(json.optDouble("ratio"));
    }

    /**
     * Takes an already parsed JSONObject and has no try. Any reply whose status is not exactly
     * "ok" goes to the error branch, so "OK" or a missing status counts as an error.
     */
    public static Base parseId(JSONObject json, String platform) {
        Base base = new Base();
        if (json.optString("status").equals("ok")) {
            base.setStatus(1);
            // With no "id", optInt leaves code at 0.
            base.code = json.optInt("id");
        } else {
            // The status here is err.code as sent, or 0 when "err" carries no code, so any caller
            // comparing against 1 sees a failure unless the server's own code is 1.
            base.setStatus(json.optJSONObject("err").optInt("code"));
            base.setMessage(parseError(json));
        }
        return base;
    }

    /** A reply that carries only its status: parsed as parseId, whose code stays 0 without an "id". */
    public static Base parseError(JSONObject json, String platform) {
        return parseId(json, platform);
    }

    /** A pay order reply; the outer trade number comes back as getName(). */
    public static Contact parsePayResult(String jsonString, String platform) {
        return parseTrade(jsonString, platform);
    }

    /** A pay order reply with the page to open as getUrl(). */
    public static Contact parseRedirectPayResult(String jsonString, String platform) {
        return parseRedirectTrade(jsonString, platform);
    }

    /**
     * Parses the text itself, so malformed JSON or a missing "result" object throws inside the try
     * and the method returns null. A reply that parses but reports an error returns a Catalog
     * carrying err.code.
     */
    public static Catalog parseLogs(String jsonString, String platform) {
        Catalog result = null;
        try {
            JSONObject json = new JSONObject(jsonString);
            result = new Catalog();
            if (json.optString("status").equals("ok")) {
                // getJSONObject makes "result" required on success, unlike the optional "logs"
                // array inside it.
                JSONObject data = json.getJSONObject("result");
                result.setStatus(1);

                // Paging counts default to 0 when absent.
                result.setPage(data.optInt("page"));
                result.setPages(data.optInt("pages"));

                // Without "logs", setLogs is never called, so the Catalog keeps whatever its own
                // default is. An empty array sets an empty list.
                if (data.has("logs")) {
                    ArrayList<Catalog.CatalogItem> groupsChildren = new ArrayList<Catalog.CatalogItem>();
                    JSONArray framesArray = data.getJSONArray("logs");
                    for (int i = 0; i < framesArray.length(); i++) {
                        JSONObject frame = framesArray.getJSONObject(i);

                        Catalog.CatalogItem group = new Catalog.CatalogItem();

                        group.setCreatedAt(frame.optString("created_at"));
                        // operate, frozen, unfrozen and amount become NaN when a log entry lacks
                        // them.
                        group.setOperate(frame.optDouble("operate"));
                        group.setFrozen(frame.optDouble("frozen"));
                        group.setUnfrozen(frame.optDouble("unfrozen"));
                        group.setDesc(frame.optString("desc"));
                        group.setCategory(frame.optString("category"));
                        group.setAmount(frame.optDouble("amount"));

                        groupsChildren.add(group);
                    }
                    result.setLogs(groupsChildren);
                }


            } else {
                result.setStatus(json.optJSONObject("err").optInt("code"));
                result.setMessage(parseError(json));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Same shape as parseId, but the code comes from "log_id", so a reply carrying only "id"
     * leaves code at 0.
     */
    public static Base parseLogId(JSONObject json, String platform) {
        Base base = new Base();
        if (json.optString("status").equals("ok")) {
            base.setStatus(1);
            base.code = json.optInt("log_id");
        } else {
            base.setStatus(json.optJSONObject("err").optInt("code"));
            base.setMessage(parseError(json));
        }
        return base;
    }

    /**
     * Handles paged inbox replies. A parse failure, or a success reply missing "result", returns
     * null; otherwise the messages keep the server's order.
     */
    public static Group parseInbox(String jsonString, String platform) {
        Group result = null;
        try {
            JSONObject json = new JSONObject(jsonString);
            result = new Group();
            if (json.optString("status").equals("ok")) {
                JSONObject data = json.getJSONObject("result");
                result.setStatus(1);

                result.setPage(data.optInt("page"));
                result.setPages(data.optInt("pages"));


                if (data.has("inboxs")) {
                    // The key is known to exist here, but optJSONArray only yields an array when
                    // the value is one.
                    JSONArray list = data.optJSONArray("inboxs");
                    ArrayList<Group.GroupMember> members = new ArrayList<Group.GroupMember>();
                    for (int i = 0; i < list.length(); i++) {
                        Group.GroupMember group = new Group.GroupMember();

                        JSONObject inboxObj = list.getJSONObject(i);
                        group.setTitle(inboxObj.optString("title"));
                        group.setContent(inboxObj.optString("content"));
                        // inbox_id and isread are stored as text even if the server sends numbers,
                        // since optString converts them.
                        group.setInboxId(inboxObj.optString("inbox_id"));
                        group.setIsread(inboxObj.optString("isread"));
                        group.setCreatedAt(inboxObj.optString("created_at"));

                        members.add(group);
                    }
                    result.setMessages(members);
                }


            } else {
                result.setStatus(json.optJSONObject("err").optInt("code"));
                result.setMessage(parseError(json));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Reads the logged-in user without a try: auth_token sits at the top level of the reply, next
     * to the "user" object rather than inside it.
     */
    public static Account parseUser(JSONObject json, String platform) {
        Account account = new Account();

        if (json.optString("status").equals("ok")) {
            account.setStatus(1);
            JSONObject userobj = json.optJSONObject("user");
            account.setAuthToken(json.optString("auth_token"));
            account.setUserId(userobj.optString("user_id"));
            account.setAvatar(userobj.optString("avatar"));
            account.setUsername(userobj.optString("username"));
            account.setNickname(userobj.optString("nickname"));
            account.setTruename(userobj.optString("truename"));
            account.setIdcard(userobj.optString("idcard"));
            account.setPhone(userobj.optString("phone"));

            // The wallet is optional. When present, it fills a Settings2 with user_id and the
            // balance fields, all kept as strings.
            if (json.has("wallet")) {
                JSONObject walletObj = json.optJSONObject("wallet");
                Settings2 wallet = new Settings2();
                wallet.setUserId(walletObj.optString("user_id"));
                wallet.setDou(walletObj.optString("dou"));
                wallet.setCoupon(walletObj.optString("coupon"));
                wallet.setPreover(walletObj.optString("preover"));
                wallet.setAsset(walletObj.optString("asset"));
                wallet.setFrozen(walletObj.optString("frozen"));
                wallet.setPwd(walletObj.optString("pwd"));

                account.setSettings(wallet);
            }

        } else {
            account.setStatus(json.optJSONObject("err").optInt("code"));
            account.setMessage(parseError(json));
        }
        return account;
    }

    /**
     * Reads a list of bank cards. Each card becomes a child TreeEntry, while the returned
     * TreeEntry only carries the status and the children.
     */
    public static TreeEntry parseCards(JSONObject json, String platform) {
        TreeEntry result = null;
        try {
            result = new TreeEntry();
            if (json.optString("status").equals("ok")) {
                result.setStatus(1);
                // The list is attached only when "cards" is present. A success reply without it
                // leaves the parent's children unset rather than empty.
                ArrayList<TreeEntry> children = new ArrayList<TreeEntry>();
                if (json.has("cards")) {
                    JSONArray postsArray = json.getJSONArray("cards");
                    for (int i = 0; i < postsArray.length(); i++) {
                        JSONObject obj = postsArray.getJSONObject(i);
                        TreeEntry child = new TreeEntry();
                        child.setCardId(obj.optString("card_id"));
                        child.setCardNo(obj.optString("card_no"));
                        child.setBankName(obj.optString("bank_name"));
                        child.setBankProv(obj.optString("bank_prov"));
                        child.setBankCity(obj.optString("bank_city"));
                        child.setBankOpen(obj.optString("bank_open"));

                        children.add(child);
                    }
                    result.setChildren(children);
                }

            } else {
                result.setStatus(json.optJSONObject("err").optInt("code"));
                result.setMessage(parseError(json));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }
        return result;

    }

    /**
     * Reads a single card whose fields sit at the top level of the reply, not under a nested
     * object, and has no try around it.
     */
    public static TreeEntry parseCard(JSONObject json, String platform) {


        TreeEntry result = new TreeEntry();
        if (json.optString("status").equals("ok")) {
            result.setStatus(1);


            result.setCardId(json.optString("card_id"));
            result.setCardNo(json.optString("card_no"));
            result.setBankName(json.optString("bank_name"));
            result.setBankProv(json.optString("bank_prov"));
            result.setBankCity(json.optString("bank_city"));
            result.setBankOpen(json.optString("bank_open"));


        } else {
            result.setStatus(json.optJSONObject("err").optInt("code"));
            result.setMessage(parseError(json));
        }

        return result;

    }

    /**
     * Reads a trade reply from raw text. parsePayResult delegates here.
     */
    public static Trade parseTrade(String jsonString, String platform) {
        Trade result = null;
        try {
            // The Trade is created before the text is parsed, but the catch resets it to null, so
            // malformed text still returns null.
            result = new Trade();
            JSONObject json = new JSONObject(jsonString);
            if (json.optString("status").equals("ok")) {
                result.setStatus(1);
                // getInt throws when "id" cannot be read as a number, which makes the whole method
                // return null. An absent "id" leaves code at 0.
                if (json.has("id")) {
                    result.code = json.getInt("id");
                }
                if (json.has("back")) {
                    // getString fails only when "back" holds a null, since on Android it converts
                    // other values to text.
                    result.setBack(json.getString("back"));
                }
                // outer_trade_no is read on every success, giving "" when absent.
                result.setOuterTradeNo(json.optString("outer_trade_no"));
            } else {
                result.setStatus(json.optJSONObject("err").optInt("code"));
                result.setMessage(parseError(json));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Same as parseTrade plus an optional "redirect" value. parseRedirectPayResult delegates here.
     */
    public static Trade parseRedirectTrade(String jsonString, String platform) {
        Trade result = null;
        try {
            result = new Trade();
            JSONObject json = new JSONObject(jsonString);
            if (json.optString("status").equals("ok")) {
                result.setStatus(1);
                if (json.has("id")) {
                    result.code = json.getInt("id");
                }
                if (json.has("redirect")) {
                    result.setRedirect(json.getString("redirect"));
                }
                if (json.has("back")) {
                    result.setBack(json.getString("back"));
                }
                result.setOuterTradeNo(json.optString("outer_trade_no"));
            } else {
                result.setStatus(json.optJSONObject("err").optInt("code"));
                result.setMessage(parseError(json));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Reads advert entries into child TreeNodes in server order. A bad entry or malformed text
     * returns null for the whole reply.
     */
    public static TreeNode parseAdverts(String jsonString, String platform) {
        TreeNode result = null;
        try {
            JSONObject json = new JSONObject(jsonString);
            result = new TreeNode();
            if (json.optString("status").equals("ok")) {
                result.setStatus(1);
                if (json.has("adverts")) {
                    JSONArray postsArray = json.getJSONArray("adverts");
                    List<TreeNode> children = new ArrayList<TreeNode>();
                    for (int i = 0; i < postsArray.length(); i++) {
                        TreeNode child = new TreeNode();
                        JSONObject obj = postsArray.getJSONObject(i);

                        child.setAdvertId(obj.optString("advert_id"));
                        child.setImgUrl(obj.optString("img_url"));
                        child.setJumpUrl(obj.optString("jump_url"));
                        child.setSubject(obj.optString("subject"));
                        // is_blank and is_login are kept as strings, so a server value of 1
                        // arrives as "1".
                        child.setIsBlank(obj.optString("is_blank"));
                        child.setIsLogin(obj.optString("is_login"));

                        children.add(child);
                    }
                    result.setChildren(children);
                }

            } else {
                result.setStatus(json.optJSONObject("err").optInt("code"));
                result.setMessage(parseError(json));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Reads quote snapshots. Each child Stats carries a commodity id, current and close prices,
     * and a per-quote status.
     */
    public static Stats parseQuotes(JSONObject json, String platform) {
        Stats result = null;
        try {
            result = new Stats();
            if (json.optString("status").equals("ok")) {
                result.setStatus(1);
                List<Stats> children = new ArrayList<Stats>();
                if (json.has("quotes")) {
                    // With "quotes" present, optJSONArray returns the array when the value is one.
                    JSONArray postsArray = json.optJSONArray("quotes");
                    for (int i = 0; i < postsArray.length(); i++) {
                        JSONObject obj = postsArray.getJSONObject(i);
                        Stats child = new Stats();
                        child.setCommodityId(obj.optString("commodity_id"));
                        child.setCurrent(obj.optDouble("current"));
                        child.setClose(obj.optDouble("close"));
                        // This per-quote "status" is an int field of the child and is separate
                        // from the reply's "ok" status above.
                        child.setQuoteStatus(obj.optInt("status"));

                        children.add(child);
                    }
                    result.setChildren(children);
                }

            } else {
                result.setStatus(json.optJSONObject("err").optInt("code"));
                result.setMessage(parseError(json));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }
        return result;

    }

    /**
     * Reads start-up and version information, plus two optional blocks. A failure inside them
     * makes the whole method return null.
     */
    public static Version parseStartup(JSONObject json, String platform) {
        Version result = null;
        try {
            result = new Version();
            if (json.optString("status").equals("ok")) {
                result.setStatus(1);

                result.setStartup(json.optString("startup"));
                result.setUpdatedAt(json.optString("updated_at"));
                result.setVersion(json.optString("version"));
                result.setSubject(json.optString("subject"));
                result.setIntro(json.optString("intro"));
                result.setDownload(json.optString("download"));
                result.setInvite(json.optString("invite"));
                // code is set to 1 only on success. The error branch leaves it at the Version's
                // default.
                result.code = 1;


                // Only the first "logics" entry is used: its state becomes the label and its intro
                // the href. An empty array makes getJSONObject(0) throw, so the whole Version
                // becomes null.
                if (json.has("logics")) {
                    Version.Link logicLink = new Version.Link();
                    JSONArray addressArr = json.getJSONArray("logics");
                    JSONObject addressObj = addressArr.getJSONObject(0);
                    logicLink.label = addressObj.optString("state");
                    logicLink.href = addressObj.optString("intro");
                    result.setLogics(logicLink);
                }
                if (json.has("rules")) {
                    Version.Changelog changelog = new Version.Changelog();
                    // "rules" must be an object here, or getJSONObject throws. Its five keys are
                    // copied as text.
                    JSONObject licenseObj = json.getJSONObject("rules");
                    changelog.setPay(licenseObj.optString("pay"));
                    changelog.setCash(licenseObj.optString("cash"));
                    changelog.setUser(licenseObj.optString("user"));
                    changelog.setRegister(licenseObj.optString("register"));
                    changelog.setTrade(licenseObj.optString("trade"));
                    result.setChangelog(changelog);
                }


            } else {
                result.setStatus(json.optJSONObject("err").optInt("code"));
                result.setMessage(parseError(json));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }
        return result;

    }

    /**
     * Reads a paged notice list. On success "result" is required, and a missing one returns null.
     */
    public static Category parseNotices(JSONObject json, String platform) {
        Category result = null;
        try {
            result = new Category();
            if (json.optString("status").equals("ok")) {
                result.setStatus(1);

                JSONObject data = json.getJSONObject("result");
                result.setPages(data.optInt("pages"));
                result.setPage(data.optInt("page"));


                if (data.has("notices")) {
                    JSONArray list = data.getJSONArray("notices");
                    // Each notice becomes a child Category in server order. Pages and page stay on
                    // the parent only.
                    ArrayList<Category> children = new ArrayList<Category>();
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject obj = list.getJSONObject(i);
                        Category child = new Category();
                        child.setNoticeId(obj.optString("notice_id"));
                        child.setTitle(obj.optString("title"));
                        child.setUpdatedAt(obj.optString("updated_at"));
                        child.setLink(obj.optString("link"));

                        children.add(child);
                    }
                    result.setChildren(children);
                }

            } else {
                result.setStatus(json.optJSONObject("err").optInt("code"));
                result.setMessage(parseError(json));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }
        return result;

    }

    /**
     * user{}, wallet{}
     */
    public static Profile parseHome(JSONObject json, String platform) {
        // Reads several optional blocks of the home reply into one Profile. Each block is set only
        // when its key exists, so a caller must expect any of phone, address, settings, account or
        // tags to be unset.
        Profile result = null;
        try {
            result = new Profile();
            if (json.optString("status").equals("ok")) {
                result.setStatus(1);


                if (json.has("stat")) {
                    JSONObject statObj = json.getJSONObject("stat");
                    Profile.Phone profilePhone = new Profile.Phone();

                    // The stat block's "message" text is stored as the phone's number; nothing
                    // else in "stat" is read.
                    profilePhone.setNumber(statObj.optString("message"));


                    result.setPhone(profilePhone);
                }
                if (json.has("profile")) {
                    JSONObject profileObj = json.getJSONObject("profile");
                    Profile.Address profileAddress = new Profile.Address();
                    // auto_extras, sms_combines and idcard_expired are copied as strings into
                    // street, city and zip.
                    profileAddress.setStreet(profileObj.optString("auto_extras"));
                    profileAddress.setCity(profileObj.optString("sms_combines"));
                    profileAddress.setZip(profileObj.optString("idcard_expired"));
                    result.setAddress(profileAddress);
                }

                if (json.has("wallet")) {
                    JSONObject walletObj = json.getJSONObject("wallet");
                    // Unlike parseUser, this wallet copy reads no "user_id".
                    Settings2 wallet = new Settings2();
                    wallet.setDou(walletObj.optString("dou"));
                    wallet.setCoupon(walletObj.optString("coupon"));
                    wallet.setPreover(walletObj.optString("preover"));
                    wallet.setAsset(walletObj.optString("asset"));
                    wallet.setFrozen(walletObj.optString("frozen"));
                    wallet.setPwd(walletObj.optString("pwd"));

                    result.setSettings(wallet);
                }
                if (json.has("user")) {
                    JSONObject userobj = json.getJSONObject("user");

                    // This Account holds no user id or auth token, only the display and identity
                    // fields.
                    Account account = new Account();
                    account.setAvatar(userobj.optString("avatar"));
                    account.setUsername(userobj.optString("username"));
                    account.setNickname(userobj.optString("nickname"));
                    account.setTruename(userobj.optString("truename"));
                    account.setIdcard(userobj.optString("idcard"));
                    account.setPhone(userobj.optString("phone"));

                    result.setAccount(account);
                }

                if (json.has("uncheckeds")) {
                    // Each element is read with getString, so the list has one entry per array
                    // element in order. A null element throws and the whole Profile becomes null.
                    JSONArray array = json.getJSONArray("uncheckeds");
                    ArrayList<String> tags = new ArrayList<String>();
                    for (int i = 0; i < array.length(); i++) {
                        String str = array.getString(i);
                        tags.add(str);
                    }
                    result.tags = tags;
                }


            } else {
                result.setStatus(json.optJSONObject("err").optInt("code"));
                result.setMessage(parseError(json));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }

        return result;

    }

    /**
     * The top-level "avatar" is stored through setAvatar, the same setter parseUser uses for the
     * user's avatar.
     */
    public static Account parseAvatar(JSONObject json, String platform) {

        // Takes only the top-level "avatar" and has no try. Missing, it is stored as "".
        Account account = new Account();
        if (json.optString("status").equals("ok")) {
            account.setStatus(1);
            account.setAvatar(json.optString("avatar"));
        } else {
            account.setStatus(json.optJSONObject("err").optInt("code"));
            account.setMessage(parseError(json));
        }
        return account;
    }

    /**
     * Reads the wallet and its currency list. On success "wallet" and its asset, frozen and dou
     * keys are required: if any is missing, getJSONObject or getString throws and null is
     * returned.
     */
    public static Settings2 parseWallet(JSONObject json, String platform) {

        Settings2 result = null;
        try {
            result = new Settings2();
            if (json.optString("status").equals("ok")) {
                result.setStatus(1);


                JSONObject walletObj = json.getJSONObject("wallet");


                result.setAsset(walletObj.getString("asset"));
                result.setFrozen(walletObj.getString("frozen"));
                result.setDou(walletObj.getString("dou"));
                // preover is optional and is left unset when absent, while pwd falls back to ""
                // through optString.
                if (walletObj.has("preover")) {
                    result.setPreover(walletObj.getString("preover"));
                }
                result.setPwd(walletObj.optString("pwd"));


                if (walletObj.has("currencys")) {
                    List<Measure> items = new ArrayList<Measure>();
                    JSONArray currencyArr = walletObj.getJSONArray("currencys");
                    // walks the entries from last to first
                    for (int i = currencyArr.length() - 1; i >= 0; i--) {
                        Measure item = new Measure();
                        JSONObject currencyObj = currencyArr.getJSONObject(i);
                        // An entry without "code" keeps the Measure's default unit, and one
                        // without "rate" keeps its default value. Neither case skips the entry.
                        if (currencyObj.has("code")) {
                            item.setUnit(currencyObj.getString("code"));
                        }
                        if (currencyObj.has("rate")) {
                            // optDouble yields NaN if "rate" exists but is not numeric.
                            item.setValue(currencyObj.optDouble("rate"));
                        }
                        // For a four-entry "currencys" array the list ends up holding entries 3, 2,
                        // 1 and 0 in that order.
                        items.add(item);
                    }
                    result.setCurrencys(items);
                }


            } else {
                result.setStatus(json.optJSONObject("err").optInt("code"));
                result.setMessage(parseError(json));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }

        return result;

    }

    /**
     * Reads a commodity list. Each entry is filled by fillCommodity, and all children hang off one
     * parent Product.
     */
    public static Product parseCommodities(JSONObject json, String platform) {
        Product result = null;
        try {
            result = new Product();
            if (json.optString("status").equals("ok")) {
                result.setStatus(1);

                List<Product> children = new ArrayList<Product>();
                if (json.has("commoditys")) {
                    // optJSONArray only returns the value when it is an array.
                    JSONArray postsArray = json.optJSONArray("commoditys");
                    for (int i = 0; i < postsArray.length(); i++) {
                        JSONObject obj = postsArray.getJSONObject(i);
                        Product child = new Product();

                        // If fillCommodity throws on any one entry, the catch below discards the
                        // entire result, not just that commodity.
                        fillCommodity(obj, child);
                        children.add(child);
                    }
                    result.setSubItems(children);
                }


            } else {
                result.setStatus(json.optJSONObject("err").optInt("code"));
                result.setMessage(parseError(json));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }

        return result;

    }

    /**
     * 单品
     */
    public static Order parseDian(String jsonString, String platform) {
        // Reads a single order from raw text. A malformed string returns null.
        Order result = null;
        try {
            result = new Order();
            JSONObject json = new JSONObject(jsonString);
            if (json.optString("status").equals("ok")) {
                result.setStatus(1);
                // fillDian reads the order fields straight from the reply's top level, next to
                // "status".
                fillDian(json, result);
            } else {
                result.setStatus(json.optJSONObject("err").optInt("code"));
                result.setMessage(parseError(json));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }
        return result;

    }

    /**
     * 日志
     */
    public static Order parseDianLogs(JSONObject json, String platform) {
        // Reads a paged order log with an optional summary. Both "result" and "stat" are optional,
        // so a success reply with neither returns only status 1.
        Order result = null;
        try {
            result = new Order();
            if (json.optString("status").equals("ok")) {
                result.setStatus(1);

                if (json.has("result")) {
                    JSONObject data = json.getJSONObject("result");
                    // The paging values are parked in order fields: pages in rank, page in
                    // quantity and total in revision.
                    result.setRank(data.optInt("pages"));
                    result.setQuantity(data.optInt("page"));
                    result.setRevision(data.optInt("total"));


                    if (data.has("logs")) {
                        ArrayList<Order> children = new ArrayList<Order>();
                        JSONArray postsArray = data.getJSONArray("logs");
                        for (int i = 0; i < postsArray.length(); i++) {
                            JSONObject obj = postsArray.getJSONObject(i);
                            Order child = new Order();
                            // Every log entry is mapped by the same fillDian as a single order, so
                            // log children have the same fields.
                            fillDian(obj, child);
                            children.add(child);
                        }
                        result.setSubOrders(children);
                    }
                }

                if (json.has("stat")) {
                    JSONObject statObj = json.getJSONObject("stat");
                    Order.Dimensions dimensions = new Order.Dimensions();

                    // dian_profit feeds both depth and width, balance_total feeds height, and
                    // dian_total feeds the layer count.
                    dimensions.setLayerCount(statObj.optInt("dian_total"));
                    dimensions.setDepth(statObj.optDouble("dian_profit"));
                    dimensions.setHeight(statObj.optDouble("balance_total"));
                    dimensions.setWidth(statObj.optDouble("dian_profit"));

                    result.setDimensions(dimensions);
                }

            } else {
                result.setStatus(json.optJSONObject("err").optInt("code"));
                result.setMessage(parseError(json));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }
        return result;

    }

    /**
     * 列表
     */
    public static Order parseDians(JSONObject json, String platform) {
        // Reads the order list, with an optional account summary. Each entry is mapped by
        // fillDian.
        Order result = null;
        try {
            result = new Order();
            if (json.optString("status").equals("ok")) {
                result.setStatus(1);


                if (json.has("dians")) {
                    ArrayList<Order> children = new ArrayList<Order>();
                    JSONArray postsArray = json.getJSONArray("dians");
                    for (int i = 0; i < postsArray.length(); i++) {
                        JSONObject obj = postsArray.getJSONObject(i);
                        Order child = new Order();
                        fillDian(obj, child);
                        children.add(child);
                    }
                    result.setSubOrders(children);
                }
                if (json.has("account")) {
                    Order.Weights weights = new Order.Weights();
                    JSONObject accountObj = json.getJSONObject("account");
                    // numbers is kept as text. amounts, profits and deficits become NaN when
                    // absent.
                    weights.setLabel(accountObj.optString("numbers"));
                    weights.setGross(accountObj.optDouble("amounts"));
                    weights.setNet(accountObj.optDouble("profits"));
                    weights.setTare(accountObj.optDouble("deficits"));
                    result.setWeights(weights);
                }

            } else {
                result.setStatus(json.optJSONObject("err").optInt("code"));
                result.setMessage(parseError(json));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }
        return result;

    }

    /**
     * 行情
     */
    public static Route parseLines(JSONObject json, String platform) {
        // Reads a chart series. Each "lines" entry gives a time and a current value.
        Route result = null;
        try {
            result = new Route();
            if (json.optString("status").equals("ok")) {
                result.setStatus(1);


                if (json.has("lines")) {
                    ArrayList<Route> children = new ArrayList<Route>();
                    JSONArray postsArray = json.getJSONArray("lines");
                    for (int i = 0; i < postsArray.length(); i++) {
                        Route child = new Route();
                        JSONObject obj = postsArray.getJSONObject(i);

                        // dt stays as the server's text; current defaults to NaN.
                        child.setDt(obj.optString("dt"));
                        child.setCurrent(obj.optDouble("current"));
                        child.setCurrent(obj.optDouble("current"));

                        children.add(child);
                    }

                    // close, high, low, max and min come from the reply's top level, not from an
                    // entry, and are stored only when "lines" is present.
                    result.setClose(json.optDouble("close"));
                    result.setHigh(json.optDouble("high"));
                    result.setLow(json.optDouble("low"));
                    // max and min are read as strings, unlike close, high and low, which are
                    // doubles.
                    result.setMax(json.optString("max"));
                    result.setMin(json.optString("min"));
                    result.setPoints(children);
                }

            } else {
                result.setStatus(json.optJSONObject("err").optInt("code"));
                result.setMessage(parseError(json));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }
        return result;

    }

    /**
     * Reads a flat array of values into child Routes, one per element in order.
     */
    public static Route parseInfos(JSONObject json, String platform) {
        Route result = null;
        try {
            result = new Route();
            if (json.optString("status").equals("ok")) {
                result.setStatus(1);

                ArrayList<Route> children = new ArrayList<Route>();
                if (json.has("infos")) {
                    JSONArray postsArray = json.optJSONArray("infos");
                    for (int i = 0; i < postsArray.length(); i++) {
                        // Each element must be text holding a decimal number. For example "3.25"
                        // becomes a current of 3.25. Double.parseDouble throws
                        // NumberFormatException for other text, which the JSONException catch does
                        // not handle.
                        String str = postsArray.getString(i);
                        Route child = new Route();
                        child.setCurrent(Double.parseDouble(str));
                        children.add(child);
                    }
                    result.setPoints(children);
                }


            } else {
                result.setStatus(json.optJSONObject("err").optInt("code"));
                result.setMessage(parseError(json));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }
        return result;

    }

    /**
     * Reads a single market snapshot into the returned Route itself rather than into children. All
     * fields stay unset when "future" is absent.
     */
    public static Route parseFuture(JSONObject json, String platform) {
        Route result = null;
        try {
            result = new Route();
            if (json.optString("status").equals("ok")) {
                result.setStatus(1);
                if (json.has("future")) {
                    JSONObject futureObj = json.getJSONObject("future");
                    result.setDt(futureObj.optString("dt"));
                    result.setOpen(futureObj.optDouble("open"));
                    result.setCurrent(futureObj.optDouble("current"));
                    result.setPreClose(futureObj.optDouble("pre_close"));
                    result.setBuyPrice1(futureObj.optDouble("buy_price1"));
                    // The volume keys are spelled "volumn" as sent. Level-one and level-two
                    // volumes are stored as text, while the prices are doubles.
                    result.setBuyVolume1(futureObj.optString("buy_volumn1"));
                    result.setSellPrice1(futureObj.optDouble("sell_price1"));
                    result.setSellVolume1(futureObj.optString("sell_volumn1"));
                    // volumn and last_volumn are read as ints, losing any fractional part.
                    result.setVolume(futureObj.optInt("volumn"));
                    // The snapshot's own "status" is kept as a string in quoteStatus, separate
                    // from the reply status.
                    result.setQuoteStatus(futureObj.optString("status"));
                    result.setSellVolume2(futureObj.optString("sell_volumn2"));
                    result.setBuyVolume2(futureObj.optString("buy_volumn2"));
                    result.setSellPrice2(futureObj.optDouble("sell_price2"));
                    result.setBuyPrice2(futureObj.optDouble("buy_price2"));
                    result.setLastVolume(futureObj.optInt("last_volumn"));
                    result.setLow(futureObj.optDouble("low"));
                    result.setHigh(futureObj.optDouble("high"));
                }
            } else {
                result.setStatus(json.optJSONObject("err").optInt("code"));
                result.setMessage(parseError(json));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

}
