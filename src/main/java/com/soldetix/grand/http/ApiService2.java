/*
 * Implements ApiService as a signed HTTP client. Each call starts from baseParams, adds a method
 * name and its own fields, and signs the map. It then sends the result through a new HttpHelper.
 * Read calls become a GET query string via buildQuery. Calls that change state, plus loadVersion,
 * become POST name/value pairs via buildParams. Both builders sort the keys, hash the secret
 * followed by every key and value, and add the hash as api_sig. A null HTTP response gives a null
 * result; otherwise the body goes to the matching ApiParser method, and a malformed JSON body
 * surfaces as JSONException.
 */
package com.soldetix.grand.http;

import android.util.Log;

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
import com.soldetix.grand.parse.ApiParser;
import com.soldetix.grand.parse.CommonHelper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * No request state lives on the instance: each call builds its own key list and parameter map, the
 * private fields are only read, and only buildParams is synchronized.
 */
public class ApiService2 implements ApiService {

	private String apiVersion = "1.1";	// API版本号
	private String format = "json"; //返回数据的格式
	private String token = CommonHelper.TOKEN;	//请求验证使用的token
	private String sessionId = "";
	private String authToken = "";
	/**
	 * Sent as device_type by loadAdverts, register and loadVersion.
	 */
	private int deviceType = 1;
	
	
	
	/**
	 * Returns the same key literal that baseParams sends as api_key; being static, it can be read
	 * without an instance.
	 */
	public static String getApiKey() {
		return "YOUR_API_KEY";
	}
	
	/**
	 * 构造一个基本的请求参数
	 */
	private Map<String, String> baseParams(){
		
		// Every request starts from these three entries, so api_key, agent_id and auth_token are
		// always signed and sent; callers add method and their own fields to the returned mutable
		// map.
		Map<String, String> params = new HashMap<String, String>();
		params.put("api_key", "YOUR_API_KEY");
		params.put("agent_id", "2");
		// The token stored in CommonHelper's user info wins when it is non-null and non-empty;
		// otherwise the authToken field is sent, so the auth_token key is present even before
		// login.
		if (CommonHelper.INSTANCE.getUserInfo().getAuthToken() != null && CommonHelper.INSTANCE.getUserInfo().getAuthToken().length() != 0) {
			params.put("auth_token", CommonHelper.INSTANCE.getUserInfo().getAuthToken());
		} else {
			params.put("auth_token", authToken);
		}
		
		return params;
	}

	/**
	 * 构造一个带签名的HttpGet请求参数串
	 * @param params	请求参数
	 * @return
	 */
	private StringBuffer buildQuery(final List<String> keys, Map<String, String> params, final String pic_key){
		
		// Signing rule shared with buildParams: sig starts with the secret, then gets each key
		// followed by its value in sorted key order, and its md5 is sent as api_sig. The caller's
		// keys list is filled and sorted in place, so it must start empty or any keys already in
		// it are signed and emitted twice.
		StringBuffer build = new StringBuffer();
		try{
			String sig = "YOUR_API_SECRET";
			
			// The list, not the map, decides both the signing order and the order of pairs in the
			// query.
			for (String key : params.keySet()) {
				keys.add(key);
			}
			
			// Orders keys by String.compareTo clamped to -1, 0 or 1, which is plain lexicographic
			// order: the base keys come out as agent_id, api_key, auth_token, method (g before p,
			// p before u), and page sorts before per_page since a precedes e.
			Collections.sort(keys, new Comparator() {
				public int compareKeys(String paramString1, String paramString2) {
					return paramString1.compareTo(paramString2) > 0 ? 1 : paramString1.compareTo(paramString2) < 0 ? -1 : 0;
				}

				public int compare(Object o1, Object o2) {
					return compareKeys((String) o1, (String) o2);
				}
			});

			for (String key : keys) {
				// A null value concatenates as the text null, so a null date in loadAssetLogs is
				// signed as categorynull rather than failing here.
				sig += key + params.get(key);
			}
			params.put("api_sig", CommonHelper.md5(sig));
			// Added after the sort, so api_sig is always the last pair in the query string.
			keys.add("api_sig");
			for (String key : keys) {
				// A key equal to pic_key is left out of the query string, although it has already
				// been signed above.
				if (key.equals(pic_key))
					continue;
				build.append(key);
				build.append("=");
				// Only a timestamp value is URL-encoded; every other value is appended exactly as
				// given.
				if ( key.equals("timestamp")) {
					build.append(URLEncoder.encode(params.get(key)));
				} else {
					build.append(params.get(key));
				}
				build.append("&");
			}
			// Drops the trailing ampersand; the map always holds the base keys plus api_sig, so
			// the buffer is never empty at this point.
			build.deleteCharAt(build.length() - 1);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return build;
	}

	/**
	 * 构造带签名的HttpPost请求参数
	 * @param params	请求参数
	 * @return 出错时返回null
	 */
	private synchronized List<NameValuePair> buildParams(final List<String> keys, Map<String, String> params, final String pic_key){
		
		// Same signing as buildQuery, but the result is a POST body instead of a query string. The
		// method is synchronized on this instance and returns null when any step throws.
		List<NameValuePair> data = null;
		try{
			String sig = "YOUR_API_SECRET";
			
			for (String key : params.keySet()) {
				keys.add(key);
			}
			
			Collections.sort(keys, new Comparator() {
				public int compareKeys(String paramString1, String paramString2) {
					return paramString1.compareTo(paramString2) > 0 ? 1 : paramString1.compareTo(paramString2) < 0 ? -1 : 0;
				}

				public int compare(Object o1, Object o2) {
					return compareKeys((String) o1, (String) o2);
				}
			});

			for (String key : keys) {
				sig += key + params.get(key);
			}
			// Here api_sig goes only into the map, not the keys list, so the caller's list ends up
			// holding just the signed keys.
			params.put("api_sig", CommonHelper.md5(sig));
			
			StringBuffer build = new StringBuffer();
			
			data = new ArrayList<NameValuePair>();
			// Pairs follow HashMap iteration order rather than the sorted order, and pic_key is
			// never consulted, so every entry including api_sig is sent.
			for(String key : params.keySet()){
				data.add(new BasicNameValuePair(key, params.get(key)));
				// Only key names are collected for the log line below; parameter values are not
				// written.
				build.append(key).append(",");
			}
			build.deleteCharAt(build.length() - 1);
			// Logged at error level under the dev tag on every POST.
			Log.e("dev", "params---------"+build.toString());
		}catch (Exception e) {
			e.printStackTrace();
			data = null;
		}

		return data;
	}

	/**
	 * 获取用户资产记录
	 * @return		数据列表
	 * @throws JSONException
	 */
	@Override
	public Catalog loadAssetLogs(int offset, int count, String date) throws JSONException, ApiException {
		
		// offset is sent as page and date as category; the ints become decimal strings through
		// concatenation.
		final List<String> keys = new ArrayList<String>();
		Map<String, String> param = baseParams();
		param.put("method", "zhuan.users.getAssetLogs");
		param.put("page", offset+"");
		param.put("per_page", count+"");
		param.put("category", date);
		StringBuffer params = buildQuery(keys, param, "");
		String response = new HttpHelper().httpGet(params.toString());
		// The raw body text, not a JSONObject, goes to parseLogs along with the method name.
		return response == null ? null : ApiParser.parseLogs(response, "zhuan.users.getAssetLogs");
	}
	
	/**
	 * 获取用户的银行卡列表
	 */
	@Override
	public TreeEntry loadCards() throws JSONException, ApiException {
		
		final List<String> keys = new ArrayList<String>();
		Map<String, String> params = baseParams();
		params.put("method", "zhuan.users.getCards");
		
		StringBuffer param = buildQuery(keys, params, "");
		String result = new HttpHelper().httpGet(param.toString());
		// The body is wrapped in a JSONObject first, so a non-JSON body throws JSONException
		// before parseCards runs.
		return result == null ? null : ApiParser.parseCards(new JSONObject(result), "zhuan.users.getCards");
	}

	
	
	
	
	
	
	
	/**
	 * 退出登录
	 * @return  状态值
	 * @throws JSONException
	 */
	@Override
	public Base logout() throws JSONException, ApiException {

		// Sent as POST with only the base keys and method, so the auth_token chosen by baseParams
		// is what identifies the session being ended.
		final List<String> keys = new ArrayList<String>();
		Map<String, String> param = baseParams();
		param.put("method", "zhuan.users.logout");
		List<NameValuePair> params = buildParams(keys, param, "");
		String response = new HttpHelper().httpPost(params);
		return response == null ? null : ApiParser.parseError(new JSONObject(response), "zhuan.users.logout");
	}

	/**
	 * 获取广告列表
	 * @return	广告列表
	 * @throws JSONException
	 */
	@Override
	public TreeNode loadAdverts(String adCategory, String limit) throws JSONException, ApiException {

		final List<String> keys = new ArrayList<String>();
		Map<String, String> param = baseParams();
		param.put("method", "zhuan.advert.getAdverts");
		param.put("ad_category", adCategory);
		param.put("limit", limit);
		param.put("device_type", deviceType+"");
		
		StringBuffer params = buildQuery(keys, param, "");
		String response = new HttpHelper().httpGet(params.toString());
		// The raw body string is handed to parseAdverts with no JSON check in this method.
		return response == null ? null : ApiParser.parseAdverts(response, "zhuan.advert.getAdverts");
	}
	
	
	/**
	 * Quote for one commodity, selected by exchange type, commodity number and id, sent as GET and
	 * parsed by parseFuture.
	 */
	@Override
	public Route loadQuote(String exchangeType, String commodityNo, String commodityId) throws JSONException, ApiException {
		
		final List<String> keys = new ArrayList<String>();
		Map<String, String> param = baseParams();
		param.put("method", "zhuan.commodity.getQuote");
		param.put("exchange_type", exchangeType);
		param.put("commodity_no", commodityNo);
		param.put("commodity_id", commodityId);
		
		StringBuffer params = buildQuery(keys, param, "");
		String response = new HttpHelper().httpGet(params.toString());
		return response == null ? null : ApiParser.parseFuture(new JSONObject(response), "zhuan.commodity.getQuote");
	}
	
	/**
	 * 获取消息列表
	 * @return	    消息列表
	 * @throws JSONException
	 */
	@Override
	public Group loadMessages(int page, int count) throws JSONException, ApiException {
		
		final List<String> keys = new ArrayList<String>();
		Map<String, String> param = baseParams();
		param.put("method", "zhuan.messages.getMessages");
		param.put("page", page+"");
		param.put("per_page", count+"");
		StringBuffer params = buildQuery(keys, param, "");
		String response = new HttpHelper().httpGet(params.toString());
		// page and count went out as page and per_page; the raw body string is parsed by
		// parseInbox.
		return response == null ? null : ApiParser.parseInbox(response, "zhuan.messages.getMessages");
	}
	
	
	/**
	 * 登录
	 * @return					            用户信息
	 * @throws JSONException
	 */
	@Override
	public Account login(String name, String password) throws JSONException, ApiException {

		final List<String> keys = new ArrayList<String>();
		// Overwrites the stored user token with this service's authToken field before baseParams
		// runs, so whichever branch baseParams takes, the auth_token sent is that field's value
		// and not a token kept from an earlier session.
		CommonHelper.INSTANCE.getUserInfo().setAuthToken(authToken);
		Map<String, String> param = baseParams();
		param.put("method", "zhuan.auth.login");
		param.put("username", name);
		// Username and password travel in the POST body and are also part of the md5 signature
		// input.
		param.put("password", password);
		
		List<NameValuePair> params = buildParams(keys, param, "");
		String response = new HttpHelper().httpPost(params);
		return response == null ? null : ApiParser.parseUser(new JSONObject(response), "zhuan.auth.login");
	}
	
	/**
	 * 个人资料
	 * @return   该用户的信息列表
	 * @throws JSONException
	 */
	@Override
	public Profile loadProfile() throws JSONException, ApiException {

		final List<String> keys = new ArrayList<String>();
		Map<String, String> param = baseParams();
		param.put("method", "zhuan.users.getProfile");
		StringBuffer params = buildQuery(keys, param, "");
		String response = new HttpHelper().httpGet(params.toString());
		// The profile response is read by parseHome.
		return response == null ? null : ApiParser.parseHome(new JSONObject(response), "zhuan.users.getProfile");
	}
	
	/**
	 * 获取历史记录列表
	 * @return
	 * @throws JSONException
	 */
	@Override
	public Order loadHistories(int page, int count) throws JSONException, ApiException {

		final List<String> keys = new ArrayList<String>();
		Map<String, String> param = baseParams();
		param.put("method", "zhuan.dians.getHistorys");
		// per_page is put before page here, unlike the other list calls, which changes nothing
		// because buildQuery sorts the keys.
		param.put("per_page", count+"");
		param.put("page", page+"");
		
		StringBuffer params = buildQuery(keys, param, "");
		String response = new HttpHelper().httpGet(params.toString());
		return response == null ? null : ApiParser.parseDianLogs(new JSONObject(response), "zhuan.dians.getHistorys");
	}

	/**
	 * 获取单条历史记录
	 * @param pid	dian_id
	 * @return
	 * @throws JSONException
	 */
	@Override
	public Order loadHistory(String pid) throws JSONException, ApiException {

		final List<String> keys = new ArrayList<String>();
		Map<String, String> param = baseParams();
		param.put("method", "zhuan.dians.getHistory");
		param.put("dian_id", pid);
		
		StringBuffer params = buildQuery(keys, param, "");
		String response = new HttpHelper().httpGet(params.toString());
		// pid goes out as dian_id; the raw body goes to parseDian, while loadHistories uses
		// parseDianLogs on a JSONObject.
		return response == null ? null : ApiParser.parseDian(response, "zhuan.dians.getHistory");
	}
	
	/**
	 * 获取账户列表
	 * @throws JSONException
	 */
	@Override
	public Order loadHoldings() throws JSONException, ApiException {

		final List<String> keys = new ArrayList<String>();
		Map<String, String> param = baseParams();
		param.put("method", "zhuan.dians.getAccounts");
		
		StringBuffer params = buildQuery(keys, param, "");
		String response = new HttpHelper().httpGet(params.toString());
		// The getAccounts method is parsed by parseDians into an Order.
		return response == null ? null : ApiParser.parseDians(new JSONObject(response), "zhuan.dians.getAccounts");
	}
	
	/**
	 * 获取商品列表
	 * @return	 商品列表
	 * @throws JSONException
	 */
	@Override
	public Product loadCommodities() throws JSONException, ApiException {

		final List<String> keys = new ArrayList<String>();
		Map<String, String> param = baseParams();
		param.put("method", "zhuan.commodity.getCommoditys");
		
		StringBuffer params = buildQuery(keys, param, "");
		String response = new HttpHelper().httpGet(params.toString());
		return response == null ? null : ApiParser.parseCommodities(new JSONObject(response), "zhuan.commodity.getCommoditys");
	}
	
	
	/**
	 * 购买商品
	 * @return				        状态值
	 * @throws JSONException
	 */
	@Override
	public Base buy(String commodity_id, String amount, String direct, String win, String stop, String agree) throws JSONException, ApiException {

		// All six trade fields are forwarded as the given strings with no range or null checks; a
		// null value is signed as the text null.
		final List<String> keys = new ArrayList<String>();
		Map<String, String> param = baseParams();
		param.put("method", "zhuan.dians.buy");
		param.put("commodity_id", commodity_id);
		param.put("win", win);
		param.put("amount", amount);
		param.put("agree", agree);
		param.put("stop", stop);
		param.put("direct", direct);
		
		List<NameValuePair> params = buildParams(keys, param, "");
		String response = new HttpHelper().httpPost(params);
		// Only status is read back, through parseError, the parser shared by the other action
		// calls.
		return response == null ? null : ApiParser.parseError(new JSONObject(response), "zhuan.dians.buy");
	}
	
	
	/**
	 * 平仓
	 * @param String dian_id
	 * @return						    状态值
	 * @throws JSONException
	 */
	@Override
	public Base sell(String dian_id) throws JSONException, ApiException {

		final List<String> keys = new ArrayList<String>();
		Map<String, String> param = baseParams();
		param.put("method", "zhuan.dians.sell");
		param.put("dian_id", dian_id);

		List<NameValuePair> params = buildParams(keys, param, "");
		String response = new HttpHelper().httpPost(params);
		return response == null ? null : ApiParser.parseError(new JSONObject(response), "zhuan.dians.sell");
	}
	

	/**
	 * 获取用户钱包
	 */
	@Override
	public Settings2 loadWallet() throws JSONException, ApiException {

		final List<String> keys = new ArrayList<String>();
		Map<String, String> param = baseParams();
		param.put("method", "zhuan.users.getWallet");
		StringBuffer params = buildQuery(keys, param, "");
		String response = new HttpHelper().httpGet(params.toString());
		// Wallet data comes back as a Settings2 built by parseWallet.
		return response == null ? null : ApiParser.parseWallet(new JSONObject(response), "zhuan.users.getWallet");
	}
	
	/**
	 * 获取商品的的瞬时行情
	 * @param String second
	 * @param String exchange_type
	 * @param String commodity_no
	 * @return		  商品行情
	 * @throws JSONException
	 */
	@Override
	public Route loadInfos(String second, String exchange_type, String commodity_no) throws JSONException, ApiException {

		final List<String> keys = new ArrayList<String>();
		Map<String, String> param = baseParams();
		param.put("method", "zhuan.commodity.getInfos");
		// second is forwarded exactly as given, alongside the exchange type and commodity number.
		param.put("second", second);
		param.put("exchange_type", exchange_type);
		param.put("commodity_no", commodity_no);
		
		StringBuffer params = buildQuery(keys, param, "");
		String response = new HttpHelper().httpGet(params.toString());
		return response == null ? null : ApiParser.parseInfos(new JSONObject(response), "zhuan.commodity.getInfos");
	}

	
	/**
	 * 获取商品的k线图数据
	 * @param String exchange_type
	 * @param String commodity_no
	 * @param String commodity_id
	 * @return		    商品线图数据
	 * @throws JSONException
	 */
	@Override
	public Route loadTimes(String exchange_type, String commodity_no, String commodity_id) throws JSONException, ApiException {

		final List<String> keys = new ArrayList<String>();
		Map<String, String> param = baseParams();
		// The method name uses the jia prefix instead of zhuan, and the response is read by
		// parseLines.
		param.put("method", "jia.commodity.getTimes");
		param.put("exchange_type", exchange_type);
		param.put("commodity_no", commodity_no);
		param.put("commodity_id", commodity_id);
		StringBuffer params = buildQuery(keys, param, "");
		String response = new HttpHelper().httpGet(params.toString());
		return response == null ? null : ApiParser.parseLines(new JSONObject(response), "jia.commodity.getTimes");
	}

	/**
	 * 添加用户的银行卡
	 * @param String cardNo, String bank_code, String bank_prov, String bank_city, String bank_open
	 * @return							状态值
	 * @throws JSONException
	 */
	@Override
	public TreeEntry addCard(String cardNo, String bank_code,
			String bank_prov, String bank_city, String bank_open)
			throws JSONException, ApiException {

		final List<String> keys = new ArrayList<String>();
		Map<String, String> param = baseParams();
		param.put("method", "zhuan.users.addCard");
		param.put("card_no", cardNo);
		// The bank_code argument is sent under the key bank_name.
		param.put("bank_name", bank_code);
		param.put("bank_prov", bank_prov);
		param.put("bank_city", bank_city);
		param.put("bank_open", bank_open);
		

		List<NameValuePair> params = buildParams(keys, param, "");
		String response = new HttpHelper().httpPost(params);
		// parseCard returns a TreeEntry, the same type loadCards returns.
		return response == null ? null : ApiParser.parseCard(new JSONObject(response),"zhuan.users.addCard");
	}

	
	/**
	 * 发送验证码
	 * @param String phone
	 * @return						状态值
	 * @throws JSONException
	 */
	@Override
	public Base sendCode(String phone) throws JSONException, ApiException {

		final List<String> keys = new ArrayList<String>();
		Map<String, String> param = baseParams();
		param.put("method", "zhuan.auth.code");
		param.put("phone", phone);
		// token is the CommonHelper.TOKEN value held in the field; sendCode, codeForget,
		// verifyForget, register and resetForget all send it.
		param.put("token", token);

		List<NameValuePair> params = buildParams(keys, param, "");
		String response = new HttpHelper().httpPost(params);
		return response == null ? null : ApiParser.parseError(new JSONObject(response), "zhuan.auth.code");
	}
	
	
	/**
	 * 提现资产支付
	 * @param String user_card_id, String cash
	 * @return						     状态值
	 * @throws JSONException
	 */
	@Override
	public Base applyCash(String user_card_id, String cash) throws JSONException, ApiException {

		final List<String> keys = new ArrayList<String>();
		Map<String, String> param = baseParams();
		param.put("method", "zhuan.cashs.applyCash");
		// user_card_id is sent as card_id and cash as asset.
		param.put("card_id", user_card_id);
		param.put("asset", cash);

		List<NameValuePair> params = buildParams(keys, param, "");
		String response = new HttpHelper().httpPost(params);
		return response == null ? null : ApiParser.parseError(new JSONObject(response), "zhuan.cashs.applyCash");
	}
	
	/**
	 * 充值资产支付
	 * @return						     订单支付信息
	 * @throws JSONException
	 */
	@Override
	public Contact chanpayCode(String username, String total_fee, String channel) throws JSONException, ApiException {

		final List<String> keys = new ArrayList<String>();
		Map<String, String> param = baseParams();
		param.put("method", "zhuan.pays.chanpayCode");
		// Argument names differ from the keys: username goes out as phone, channel as card_id and
		// total_fee as asset.
		param.put("phone", username);
		param.put("card_id", channel);
		param.put("asset", total_fee);
        
		List<NameValuePair> params = buildParams(keys, param, "");
		String response = new HttpHelper().httpPost(params);
		Contact result;
		if (response == null) {
			result = null;
		} else {
			// 校验返回内容是否为合法JSON
			new JSONObject(response);
			// Reached only after the JSONObject check has succeeded; the parser itself receives
			// the raw string.
			result = ApiParser.parsePayResult(response, "zhuan.pays.chanpayCode");
		}
		return result;
	}
	
	@Override
	public Contact alipayNative(String asset) throws JSONException, ApiException {

		final List<String> keys = new ArrayList<String>();
		Map<String, String> param = baseParams();
		// Uses the yun prefix and sends the amount under num.
		param.put("method", "yun.pays.alipayNative");
		param.put("num", asset);
		
		List<NameValuePair> params = buildParams(keys, param, "");
		String response = new HttpHelper().httpPost(params);
		Contact result;
		if (response == null) {
			result = null;
		} else {
			// 校验返回内容是否为合法JSON
			new JSONObject(response);
			// parseRedirectPayResult reads the raw body after the same JSON check that chanpayCode
			// makes.
			result = ApiParser.parseRedirectPayResult(response, "yun.pays.alipayNative");
		}
		return result;
	}

	
	@Override
	public Stats loadQuotes() throws JSONException ,ApiException{
		
		final List<String> keys = new ArrayList<String>();
		Map<String, String> param = baseParams();
		param.put("method", "zhuan.commodity.getQuotes");
		StringBuffer params = buildQuery(keys, param, "");
		String response = new HttpHelper().httpGet(params.toString());
		// Fetches quotes for all commodities using only the base keys; loadQuote asks for a single
		// one.
		return response == null ? null : ApiParser.parseQuotes(new JSONObject(response), "zhuan.commodity.getQuotes");
	}

	
	
	@Override
	public Base verifyPwd(String password_old) throws JSONException, ApiException {

		final List<String> keys = new ArrayList<String>();
		Map<String, String> param = baseParams();
		param.put("method", "zhuan.users.verifyPwd");
		// password_old is sent under the key password.
		param.put("password", password_old);

		List<NameValuePair> params = buildParams(keys, param, "");
		String response = new HttpHelper().httpPost(params);
		return response == null ? null : ApiParser.parseError(new JSONObject(response), "zhuan.users.verifyPwd");
	}

	
	@Override
	public Base verifyForget(String phone, String code) throws JSONException, ApiException {
		
		final List<String> keys = new ArrayList<String>();
		Map<String, String> param = baseParams();
		param.put("method", "zhuan.auth.verifyForget");
		// Unlike the status-only calls, the response is read by parseLogId; resetForget later
		// sends a log_id with the same phone and token.
		param.put("token", token);
		param.put("phone", phone);
		param.put("code", code);

		List<NameValuePair> params = buildParams(keys, param, "");
		String response = new HttpHelper().httpPost(params);
		return response == null ? null : ApiParser.parseLogId(new JSONObject(response),"zhuan.auth.verifyForget");
	}
	
	
	@Override
	public Base editNickname(String nickname) throws JSONException, ApiException {
		
		final List<String> keys = new ArrayList<String>();
		Map<String, String> param = baseParams();
		param.put("method", "zhuan.users.editNickname");
		param.put("nickname", nickname);
		
		List<NameValuePair> params = buildParams(keys, param, "");
		String response = new HttpHelper().httpPost(params);
		return response == null ? null : ApiParser.parseError(new JSONObject(response), "zhuan.users.editNickname");
	}
	
	
	@Override
	public Base editTruename(String truename, String idcard) throws JSONException, ApiException {
		
		final List<String> keys = new ArrayList<String>();
		Map<String, String> param = baseParams();
		param.put("method", "zhuan.users.editTruename");
		param.put("truename", truename);
		param.put("idcard", idcard);
		List<NameValuePair> params = buildParams(keys, param, "");
		String response = new HttpHelper().httpPost(params);
		return response == null ? null : ApiParser.parseError(new JSONObject(response), "zhuan.users.editTruename");
	}
	
	@Override
	public Base changePwd(String old_password, String new_password)throws JSONException ,ApiException {
		
		final List<String> keys = new ArrayList<String>();
		Map<String, String> param = baseParams();
		param.put("method", "zhuan.users.changePwd");
		// The old and new passwords both go into the signature input and the POST body.
		param.put("oldpassword", old_password);
		param.put("password", new_password);
       
		List<NameValuePair> params = buildParams(keys, param, "");
		String response = new HttpHelper().httpPost(params);
		return response == null ? null : ApiParser.parseError(new JSONObject(response), "zhuan.users.changePwd");
	}

	@Override
	public Base verifyUser(String name, String phone_num) throws JSONException, ApiException{

		final List<String> keys = new ArrayList<String>();
		Map<String, String> param = baseParams();
		param.put("method", "zhuan.users.verifyUser");
		// name is sent as truename and phone_num as idcard, the same keys editTruename uses.
		param.put("truename",name);
		param.put("idcard",phone_num);

		List<NameValuePair> params = buildParams(keys, param, "");
		String response = new HttpHelper().httpPost(params);
		return response == null ? null : ApiParser.parseError(new JSONObject(response), "zhuan.users.verifyUser");
	}

	
	@Override
	public Base codeForget(String phone) throws JSONException, ApiException {
		
		final List<String> keys = new ArrayList<String>();
		Map<String, String> param = baseParams();
		param.put("method", "zhuan.auth.codeForget");
		param.put("phone", phone);
		param.put("token", token);

		List<NameValuePair> params = buildParams(keys, param, "");
		String response = new HttpHelper().httpPost(params);
		return response == null ? null : ApiParser.parseError(new JSONObject(response), "zhuan.auth.codeForget");
	}

	/**
	 * 注册
	 * @param String code	验证码
	 * @param String phone	手机号
	 * @param String password	密码
	 * @return						  用户信息
	 * @throws JSONException
	 */
	@Override
	public Account register(String code, String phone, String password) throws JSONException, ApiException {

		final List<String> keys = new ArrayList<String>();
		Map<String, String> param = baseParams();
		param.put("method", "zhuan.auth.register");
		param.put("token", token);
		param.put("code", code);
		param.put("phone", phone);
		param.put("password", password);
		// register also sends device_type, and its response is read by parseUser just as in login.
		param.put("device_type", deviceType +"");

		List<NameValuePair> params = buildParams(keys, param, "");
		String response = new HttpHelper().httpPost(params);
		return response == null ? null : ApiParser.parseUser(new JSONObject(response), "zhuan.auth.register");
	}
	
	@Override
	public Version loadVersion() throws JSONException, ApiException{
		final List<String> keys = new ArrayList<String>();
		Map<String, String> param = baseParams();
		// A read call that still goes through buildParams and POST rather than GET; parseStartup
		// reads the result.
		param.put("method", "zhuan.auth.vers");
		param.put("device_type", deviceType+"");

		List<NameValuePair> params = buildParams(keys, param, "");
		String response = new HttpHelper().httpPost(params);
		return response == null ? null : ApiParser.parseStartup(new JSONObject(response), "zhuan.auth.vers");
	}

	@Override
	public Base resetForget(String logid, String new_password, String phone) throws JSONException, ApiException {
		
		final List<String> keys = new ArrayList<String>();
		Map<String, String> param = baseParams();
		param.put("method", "zhuan.auth.resetForget");
		param.put("phone", phone);
		param.put("token", token);
		// logid is sent as log_id together with the phone, token and new password.
		param.put("log_id", logid);
		param.put("password", new_password);
		

		List<NameValuePair> params = buildParams(keys, param, "");
		String response = new HttpHelper().httpPost(params);
		return response == null ? null : ApiParser.parseError(new JSONObject(response), "zhuan.auth.resetForget");
	}

	/**
	 * 获取公告列表
	 */
	@Override
	public Category loadNotices(int page, int count, String category) throws JSONException, ApiException {

		final List<String> keys = new ArrayList<String>();
		Map<String, String> param = baseParams();
		param.put("method", "zhuan.notices.getNotices");
		// category, page and per_page select which page of notices is returned.
		param.put("category", category);
		param.put("page", page+"");
		param.put("per_page", count+"");
		StringBuffer params = buildQuery(keys, param, "");
		String response = new HttpHelper().httpGet(params.toString());
		return response == null ? null : ApiParser.parseNotices(new JSONObject(response), "zhuan.notices.getNotices");
	}

	@Override
	public Base chanpayPay(String code, String outerTradeNo) throws JSONException, ApiException {

		final List<String> keys = new ArrayList<String>();
		Map<String, String> param = baseParams();
		param.put("method", "zhuan.pays.chanpayPay");
		param.put("code", code);
		// outerTradeNo is sent as outer_trade_no alongside the code.
		param.put("outer_trade_no", outerTradeNo);

		List<NameValuePair> params = buildParams(keys, param, "");
		String response = new HttpHelper().httpPost(params);
		return response == null ? null : ApiParser.parseError(new JSONObject(response), "zhuan.pays.chanpayPay");
	}
}
