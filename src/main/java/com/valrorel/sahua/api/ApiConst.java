/*
 * Collects the fixed strings the network layer is built from: the base host, endpoint paths
 * resolved against it, header names and values, and action keys. The Path values are compile-time
 * constants, which lets FlowApi use them inside Retrofit annotations, and ParamName with
 * ParamValue feed the headers that ApiService adds to every request.
 */
package com.valrorel.sahua.api;

public interface ApiConst {

	/**
	 * Nested classes of an interface are implicitly public and static, so each group is reached as
	 * ApiConst.Host and so on without an instance.
	 */
	final class Host {
		public static final String BASE = "https://api.loanhub.example/";
	}

	/**
	 * Paths carry no leading slash, so Retrofit resolves them under the base URL's path rather
	 * than from the host root.
	 */
	final class Path {
		public static final String LOAN_LIST = "api/index/index";
		public static final String LOAN_DETAILS = "api/loan/detail/{loanPkid}";
		public static final String CREDIT_CARD_LIST = "api/test/helplist";
		public static final String LOGIN = "api/test/phoneLogin";
		public static final String GET_SMS_VERIFY_CODE = "api/test/verificationCode";
		public static final String POST_EVENT = "api/coin/event";
		public static final String COIN_USER = "api/coin/user";
		public static final String REGISTER = "api/test/register";
		public static final String GET_IMG_VERIFY_CODE = "api/test/getValidateCode";
		public static final String INVATE_INFO = "api/coin/invate_info";
		public static final String LUCKY_COUNT = "api/coin/luckycount";
		public static final String TOTAL_MONEY = "api/coin/total";
		public static final String LUCKY_BOX = "api/coin/box";
		public static final String COIN_HISTORY = "api/coin/history";
		public static final String COIN_WITHDRAW = "api/coin/withdraw";
		public static final String WITHDRAW_HISTORY = "api/coin/withdraw_history";
		public static final String SERVER_TIME = "api/coin/currenttime";
		public static final String VIDEO_TIME = "api/coin/videolefttime";
		public static final String SIGN_LIST = "api/coin/signlist";
		public static final String ADD_INVATER = "api/coin/add_invate";
		public static final String APP_CONFIG = "api/test/config";
		public static final String BANNER = "api/index/banner";
		public static final String MESSAGE = "api/index/message";
		public static final String APP_UPDATE = "api/test/update";
		/**
		 * Unlike the others this is a full URL to a bundled asset page, not a path for the base
		 * host.
		 */
		public static final String PROTOCOL = "file:///android_asset/protocol.html";
	}

	final class ParamName {
		public static final String HEADER_PLATFORM_TYPE = "platform";
		public static final String HEADER_TOKEN = "request_token";
		public static final String HEADER_CLIENT_VERSION = "version";
	}

	final class ParamValue {
		public static final String ANDROID = "android";
		public static final String ANDROID_DEVICE = "2";
		public static final String CHANNEL = "";
	}

	final class AdAction {
		public static final String LOT = "LOT";
		public static final String CDB = "CDB";
		public static final String BOX_0 = "BOX_0";
		public static final String BOX_1 = "BOX_1";
		public static final String BOX_2 = "BOX_2";
		public static final String BOX_3 = "BOX_3";
		public static final String TURN_COMFORT = "TURN_COMFORT";
		public static final String CONVERT = "CONVERT";
		public static final String WVD = "WVD";
		public static final String OFFLINE = "OFFLINE";
		public static final String SIGN = "SIGN";
	}
}
