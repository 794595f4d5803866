/*
 * Holds the server base address and the endpoint paths the app calls. The String constants are
 * relative paths that callers join to SERVER themselves. The static methods build full URLs with a
 * goods, house or order id placed inside the path. Nothing here sends a request; HttpUtils and the
 * callers do that.
 */
package com.zxy.suntenement.util;

public class HttpApi {
	/**
	 * Base that every relative path is appended to; it ends in a slash, and paths are joined by
	 * plain string concatenation.
	 */
	public static final String SERVER="https://sq.example:8443/";
	public static final String LOGIN = "api/login";
	/**
	 * Unlike most paths, this one starts with a slash, and the slash is kept as-is when the path
	 * is joined to SERVER.
	 */
	public static final String REGISTER = "/api/regist";
	public static final String USER = "api/user/user_infomation";
	public static final String ABOUT = "api/about/list";
	public static final String UPDATE_PASSWORD = "api/user/change_password";
	public static final String UPDATE_PHONE = "api/user/change_contact";
	public static final String UPDATE_PHONE_OLD = "api/user/change_contact_old";
	public static final String UPDATE_NAME = "api/user/change_real_name";
	public static final String UPDATE_SEX = "api/user/change_sex";
	/**
	 * REPAIR_IMAGE and UPDATE_TOUXIANG name the same upload path, so both kinds of image go to one
	 * endpoint.
	 */
	public static final String REPAIR_IMAGE = "api/image/upload";
	public static final String UPDATE_TOUXIANG = "api/image/upload";
	public static final String REPAIR_TYPE = "api/pfix/dict";
	public static final String REPAIR_WOYAO = "api/pfix/add";
	public static final String RENZHENG_PLOT = "api/user/attestation";
	public static final String CHANGE_PLOT = "/api/village/list";
	public static final String YES_NO_PLOT = "api/user/user_attestation";
	
	public static final String ALL_ORDER = "api/order/order_all";
	public static final String DAIFUKUAN_ORDER = "api/order/order_no_pay";
	public static final String DAISHOUHUO_ORDER = "api/order/order_driver";
	public static final String DAIPINGJIA_ORDER = "api/order/order_eval";
	/**
	 * The DELETE_ORDER method further down shares this name but builds a per-order cancel URL;
	 * Java allows this because fields and methods live in separate namespaces.
	 */
	public static final String DELETE_ORDER = "api/order/order_all";

	/**
	 * YouHuiQueActivity requests SERVER plus this path.
	 */
	public static final String YOUHUIQUAN = "api/coupon/list";
	public static final String REPAIR_WODE = "api/pfix/list";
	public static final String TENEMENT_BILL = "api/bill/detail";
	public static final String SHOPP = "api/cla/getClaList";
	public static final String MORE_SHOPP = "api/goods/getByClaIdGoodList";
	public static final String SHOP_COLLECT_LEST = "api/coll/getCollList";
	public static final String SHOPP_COMMENT = "api/comment/list_goods";
	public static final String ORDER_PINGJIA = "api/comment/add_goods";
	public static final String RECHARGE = "api/balance/add";
	public static final String RECORD = "api/balance_info/list";
	public static final String PAY = "api/balance/add_order";
	public static final String POST_MESSAGE = "api/note/add";
	public static final String TIEZI = "api/note/list";
	public static final String COMMENT_HOME = "api/comment/list_msg";
	public static final String WODE_TIEZI = "api/note/userNote";
	public static final String COMMENT = "api/comment/list_note";
	public static final String WANGJIMIMA_WANGJIMIMA = "api/reset_password";
	public static final String WANGJIMIMA_YANZEHNG = "/api/sendsms_for_forget_password";
	public static final String CHANGZHUDI = "api/address_manage/resident";
	public static final String JIANYI_OR_FANKUI = "api/feedback/add";
	public static final String LIST_FANKUI = "api/feedback/list";
	
	public static final String ReGISTER_YANZHENG = "api/sendsms_for_regist";
	public static final String ADDRESS_LIST = "api/address_manage/list";
	public static final String ADD_ADDRESS = "api/address_manage/add";
	public static final String DEL_ADDRESS = "api/address_manage/del";
	/**
	 * Same path as JIANYI_OR_FANKUI, so both names reach one endpoint.
	 */
	public static final String ADD_FANKUI = "api/feedback/add";
	
	public static final String HOMEPAGE = "api/mat/recommend";
	public static final String XIAOXIZHONGXIN = "api/system_message/list";
	public static final String NOTICE = "api/mat/notice";
	public static final String ITEM = "api/mat/detail";
	public static final String COMMENT_ADD = "api/comment/add_note";
	public static final String COMMENT_ADD_MSG = "api/comment/add_msg";
	public static final String ZAN = "api/praise/add_msg";
	public static final String COMMUNTY = "api/mat/list";
	/**
	 * Already carries its own query string, so any extra parameters must be appended with & rather
	 * than ?.
	 */
	public static final String HOMEPAGE_SLIDE = "/api/common/slideshow/list?type=1";
	public static final String UPDATE_PHONE_YANZHENGMA = "api/user/sendsms_for_change_contact";
	public static final String UPDATE_PHONE_YANZHENGMA_OLD = "api/user/sendsms_for_change_contact_old";
	public static final String TIXIAN_RECORD = "api/take/all_take_cash";
	public static final String TIXIAN = "api/take/take_cash";
	public static final String WODE_YINHANGKA = "api/bank/my_Bank";
	public static final String YINHANG_LIST = "api/bank/all_Bank";
	public static final String DEL_BANK = "api/bank/del";
	public static final String BANGDING_YINHANGKA = "api/bank/add_Bank";
	
	public static final String SHOPP_Create_ORDER = "/api/order/create_Order";

	public static final String isPraise = "api/praise/isPraise";
	
	/**
	 * Returns a complete URL rather than a path, so callers must not prefix SERVER again; for
	 * goodsId 42 the result is SERVER followed by api/coll/save/42.
	 */
	public static String COLLECT(long goodsId){
		return SERVER+ "api/coll/save/"+goodsId;
	}
	
	public static String SHOP_ITEM(int goodsId){
		return SERVER+ "api/goods/getGoodDetail/"+goodsId;
	}
	
	/**
	 * The house id goes into the path, and the payment channel is fixed in the query string.
	 */
	public static String PAY_SHOPP(int houseid){
		return SERVER+ "api/order/"+houseid+"/notify_pay_succ_for_test?payChannel=ALIPAY";
	}
	
	/**
	 * Same shape as PAY_SHOPP but takes a String order id and a fixed WX channel; HttpApi.SERVER
	 * is the same constant as SERVER.
	 */
	public static String WX_PAY(String orderId){
		return HttpApi.SERVER+"api/pay/"+orderId+"/wxpay2?payChannel=WX";
	}
	
	/**
	 * Per-order cancel URL; for orderId "A1" it ends in api/order/A1/order_cancel.
	 */
	public static String DELETE_ORDER(String orderId){
		return SERVER+ "api/order/"+orderId+"/order_cancel";
	}
	
	/**
	 * Same pattern as DELETE_ORDER, but ending in order_rece for the given order.
	 */
	public static String TRUE_ORDER(String orderId){
		return SERVER+ "api/order/"+orderId+"/order_rece";
	}
}
