/*
 * Static lookup tables that turn server codes and names into display text or drawable ids. The
 * error-message and bank-icon maps are built lazily on first access and then reused from static
 * fields. Commodity names and icons come from switch statements. getCommodityName maps ids to
 * Chinese names and getCommodityIcon maps those names to icons, so both switches must use
 * identical strings for a commodity to get its own icon.
 */
package com.soldetix.grand.parse;

import com.w2088636909.era.R;

import java.util.HashMap;

public class CodeTables {
    //错误信息
    private static HashMap<Integer, String> errorMessages;

    /**
     * Unknown codes return "" rather than null, so the result can be shown or tested with isEmpty.
     */
    public static String getErrorMessage(int p_errorCode) {
        if (getErrorMessages().containsKey(p_errorCode))
            return getErrorMessages().get(p_errorCode);
        else
            return "";
    }

    /**
     * Unknown ids give ""; a null commodityId throws NullPointerException, because a switch on a
     * String dereferences it.
     */
    public static String getCommodityName(String commodityId) {
        String commodityName = "";
        switch (commodityId) {
            case "10001":
                commodityName = "美原油";
                break;
            case "10003":
                commodityName = "恒指";
                break;
            case "10004":
                commodityName = "小型恒指";
                break;
            case "1004":
                commodityName = "美黄金";
                break;
            case "1005":
                commodityName = "美白银";
                break;
            case "1006":
                commodityName = "欧元";
                break;
            case "1007":
                commodityName = "德指";
                break;
            case "1008":
                commodityName = "小纳指";
                break;
        }
        return commodityName;
    }

    private static HashMap<String, Integer> bankIcons;

    /**
     * Keys are bank-name text and lookups must match a key exactly; a name not listed makes get
     * return null. The same map instance is returned on every call, so changes made by a caller
     * are seen by all later callers.
     */
    public static HashMap<String, Integer> getBankIcons() {
        if (bankIcons == null) {
            bankIcons = new HashMap<>();
            bankIcons.put("招商", R.drawable.bankicon_zhaoshang);
            bankIcons.put("工商", R.drawable.bankicon_gongshang);
            bankIcons.put("农业", R.drawable.bankicon_nongye);
            bankIcons.put("中国银行", R.drawable.bankicon_zhongguo);
            bankIcons.put("建设银行", R.drawable.bankicon_jianshe);
            bankIcons.put("交通银行", R.drawable.bankicon_jiaotong);
            bankIcons.put("中信银行", R.drawable.bankicon_zhongxin);
            bankIcons.put("光大银行", R.drawable.bankicon_guangda);
            bankIcons.put("广发银行", R.drawable.bankicon_guangfa);
            bankIcons.put("兴业银行", R.drawable.bankicon_xingye);
            bankIcons.put("民生银行", R.drawable.bankicon_mins);
            bankIcons.put("邮储银行", R.drawable.bankicon_youchu);
            bankIcons.put("浦发银行", R.drawable.bankicon_pufa);
            bankIcons.put("平安银行", R.drawable.bankicon_pingan);
            bankIcons.put("华夏银行", R.drawable.bankicon_huax);
            bankIcons.put("北京银行", R.drawable.bankicon_beijing);
            bankIcons.put("上海银行", R.drawable.bankicon_shangh);
        }
        return bankIcons;
    }

    /**
     * Names without a case fall back to cl. For example, "小纳指" from getCommodityName has no case
     * here and gets R.mipmap.cl. A null name throws NullPointerException.
     */
    public static int getCommodityIcon(String commodityName) {
        int iconResId = R.mipmap.cl;
        switch (commodityName) {
            case "恒指":
                iconResId = R.mipmap.hsi;
                break;
            case "小型恒指":
                iconResId = R.mipmap.mhi;
                break;
            case "美原油":
                iconResId = R.mipmap.cl;
                break;
            case "美黄金":
                iconResId = R.mipmap.gc;
                break;
            case "美白银":
                iconResId = R.mipmap.si;
                break;
            case "欧元":
                iconResId = R.mipmap.ec;
                break;
            case "德指":
                iconResId = R.mipmap.dax;
                break;
        }
        return iconResId;
    }

    /**
     * Filled only on first call. Some codes share text, for example 1012 and 1014, and 2113 and
     * 2114. Adding an existing key again replaces its earlier message.
     */
    private static HashMap<Integer, String> getErrorMessages() {
        if (errorMessages == null) {
            errorMessages = new HashMap<>();
            // 通用的错误码
            errorMessages.put(1000, "未知错误");
            errorMessages.put(1001, "HTTP请求错误");
            errorMessages.put(1003, "签名错误");
            errorMessages.put(1004, "缺少签名");
            errorMessages.put(1005, "用户登录失败或已过期");
            errorMessages.put(1006, "用户未登录或已过期");
            errorMessages.put(1007, "不允许的API Key");
            errorMessages.put(1008, "服务器未响应");
            errorMessages.put(1009, "请求的方法不存在");
            errorMessages.put(1010, "请求参数错误");
            errorMessages.put(1011, "缺少请求参数");
            errorMessages.put(1012, "API Key已过期");
            errorMessages.put(1013, "未注册的API Key");
            errorMessages.put(1014, "API Key已过期");
            errorMessages.put(1015, "请求对象不存在");
            // 用户管理相关
            errorMessages.put(2101, "用户已被禁止登录");
            errorMessages.put(2102, "用户不存在");
            errorMessages.put(2103, "用户手机已存在");
            errorMessages.put(2104, "用户身份证已存在");
            errorMessages.put(2105, "用户昵称已存在");
            errorMessages.put(2106, "原密码不正确");
            errorMessages.put(2107, "未实名认证");
            errorMessages.put(2108, "银行卡不存在");
            errorMessages.put(2109, "提现超过额度");
            errorMessages.put(2110, "资金不足");
            errorMessages.put(2111, "金豆不足");
            errorMessages.put(2112, "消息不存在");
            errorMessages.put(2113, "身份信息错误");
            errorMessages.put(2114, "身份信息错误");

            // 交易相关
            errorMessages.put(2201, "不在策略交易时间内");
            errorMessages.put(2202, "策略不存在");
            errorMessages.put(2203, "策略商品不存在");
            errorMessages.put(2204, "策略保证金不存在");
            errorMessages.put(2205, "策略历史不存在");
            errorMessages.put(2206, "策略申请超过额度");
            errorMessages.put(2207, "策略持仓不足");
            errorMessages.put(2208, "没有签约策略协议");
            // 行情相关
            errorMessages.put(2301, "行情不存在");
            // 验证码相关
            errorMessages.put(2401, "验证码错误");
            // 短信相关
            errorMessages.put(2501, "短信验证码请求太频繁");
            // 系统公告相关
            errorMessages.put(2601, "系统公告不存在");
            // 支付相关
            errorMessages.put(2602, "支付密码不正确");

        }

        return errorMessages;

    }

    /**
     * Any code other than "EUR" or "HKD", including null, gives "$". Calling equals on the literal
     * keeps null from throwing. "HKD" returns the code text itself.
     */
    public static String getCurrencySymbol(String currencyCode) {
        //货币
        String symbol = "$";
        if ("EUR".equals(currencyCode))
            symbol = "€";
        else if ("HKD".equals(currencyCode))
            symbol = "HKD";
        return symbol;

    }
}
