/*
 * Static wrappers over a remote HTTP API. Each method builds a URL from the configured domain plus
 * a controller/action path, lays out matching key and value arrays, posts them through
 * HttpHelper.post, and converts the response text with one of three JsonHelper parsers chosen per
 * endpoint. The only shared mutable state is the public api_token suffix. Callers must assign it
 * before using any method that appends it; while it is still the empty string, those paths go out
 * bare.
 */
package cn.fq100.lejiao.h5.helper;

import cn.fq100.lejiao.h5.model.JsonResultModel;

public class LeJiaoApiHelper {

	/**
	 * The app id sent as the "appid" field by exactly four calls: token, validateToken,
	 * registerByPhone and weixinOpenLogin.
	 */
	private static final String lejiao_api_appid = "YOUR_APP_ID";
	/**
	 * Read once, when the class loads, from the lejiao.api.domain system property, with the
	 * built-in default if the property is unset. Paths are appended with no separator, so the
	 * value must end in "/": the default plus "token/posttoken" gives the token URL.
	 */
	private static final String lejiao_api_domain = System.getProperty("lejiao.api.domain", "https://api.example/api/");
	// Suffix appended to the request path of calls that need the signed-in user
	public static String api_token = "";
	
	/**
	 * Sign-in request, sent without the api_token suffix. Account and password are trimmed, so
	 * null for either throws NullPointerException before any request is made; " bob " goes out as
	 * "bob".
	 */
	public static JsonResultModel token(String account, String password)
    {
		String request_uri = lejiao_api_domain + "token/posttoken";
		String[] params_keys = { "account", "password", "appid" };
		String[] params_values = { account.trim(), password.trim(), lejiao_api_appid };
        
		// HttpHelper.post receives keys and values as parallel arrays: the i-th key pairs with the
		// i-th value. Any edit must keep the two arrays the same length and in the same order.
		String responseString = HttpHelper.post(request_uri, params_keys, params_values);
		JsonResultModel result = JsonHelper.getModelHasData(responseString);
		return result;
    }
	
	/**
	 * Unlike token, none of the four caller values are trimmed; they go into the array exactly as
	 * passed, null included. No api_token suffix is added.
	 */
	public static JsonResultModel validateToken(String uid, String timestamp, String token, String expires_in)
    {
		String request_uri = lejiao_api_domain + "token/ValidateToken";
		String[] params_keys = { "appid", "uid", "timestamp", "token", "expires_in" };
		String[] params_values = { lejiao_api_appid, uid, timestamp, token, expires_in };
		String responseString = HttpHelper.post(request_uri, params_keys, params_values);
		JsonResultModel result = JsonHelper.getModelHasData(responseString);
		return result;
    }
	
	/**
	 * Both arguments are trimmed, so neither may be null. This is a public call with no token
	 * suffix.
	 */
	public static JsonResultModel updateCheck(String channel, String version)
	{
		String request_uri = lejiao_api_domain + "Config/AppChannelVersion";
		String[] params_keys = { "channel", "version" };
		String[] params_values = { channel.trim(), version.trim() };
		String responseString = HttpHelper.post(request_uri, params_keys, params_values);
		JsonResultModel result = JsonHelper.getModelHasData(responseString);
		return result;
	}
	
	/**
	 * The phone number is sent under the generic key "value". This path does carry the api_token
	 * suffix, while existPhone just below does not. The response goes through getModelNoData
	 * rather than getModelHasData.
	 */
	public static JsonResultModel sendPhoneCode(String phone)
    {
		String request_uri = lejiao_api_domain + "Account/SendPhoneCode" + api_token;
		String[] params_keys = { "value" };
		String[] params_values = { phone.trim() };
		String responseString = HttpHelper.post(request_uri, params_keys, params_values);
		JsonResultModel result = JsonHelper.getModelNoData(responseString);
		return result;
    }
	
	/**
	 * The same single "value" field as sendPhoneCode, but with no token suffix on the path.
	 */
	public static JsonResultModel existPhone(String phone)
    {
		String request_uri = lejiao_api_domain + "Account/ExistPhone";
		String[] params_keys = { "value" };
		String[] params_values = {phone.trim()};
		String responseString = HttpHelper.post(request_uri, params_keys, params_values);
		JsonResultModel result = JsonHelper.getModelNoData(responseString);
		return result;
    }
	
	/**
	 * The arrays carry six pairs, and the app id goes last. Every value that is sent is trimmed,
	 * so none of those arguments may be null.
	 */
	public static JsonResultModel registerByPhone(String phone, String password, String introducer, String phonecode, String spreadChannel)
    {
		// Posted without the api_token suffix; identity comes only from the app id at the end of
		// the arrays.
		String request_uri = lejiao_api_domain + "Account/RegisterByPhone";
		String[] params_keys = { "phone", "password", "introducer", "phonecode", "spreadChannel", "appid" };
		String[] params_values = {phone.trim(), password.trim(), introducer.trim(), phonecode.trim(), spreadChannel.trim(), lejiao_api_appid};
		String responseString = HttpHelper.post(request_uri, params_keys, params_values);
		JsonResultModel result = JsonHelper.getModelHasData(responseString);
		return result;
    }
	
	/**
	 * The server field for the code is "code", not "phonecode" as the parameter is named. The
	 * token suffix is appended.
	 */
	public static JsonResultModel checkPhoneCode(String phone, String phonecode)
    {
		String request_uri = lejiao_api_domain + "Account/CheckPhoneCode" + api_token;
		String[] params_keys = { "phone", "code" };
		String[] params_values = {phone.trim(), phonecode.trim()};
		String responseString = HttpHelper.post(request_uri, params_keys, params_values);
		JsonResultModel result = JsonHelper.getModelNoData(responseString);
		return result;
    }
	
	/**
	 * The password travels under the key "pwd". There is no token suffix, so the phone code is the
	 * only proof sent with the reset.
	 */
	public static JsonResultModel resetPwd(String phone, String password, String phonecode)
    {
		String request_uri = lejiao_api_domain + "Account/ResetPwd";
		String[] params_keys = { "phone", "pwd", "phonecode" };
		String[] params_values = {phone.trim(), password.trim(), phonecode.trim()};
		String responseString = HttpHelper.post(request_uri, params_keys, params_values);
		JsonResultModel result = JsonHelper.getModelNoData(responseString);
		return result;
    }
	
	/**
	 * Coordinates and paging numbers become text through String.valueOf. For example, lat 31.5
	 * becomes "31.5", but a magnitude below 0.001 such as 0.0001 becomes "1.0E-4". Level, subject
	 * and key are passed untrimmed and may be null as given. The reply is parsed as an array, and
	 * no token is appended.
	 */
	public static JsonResultModel queryTeacher(double lat, double lng, String level, String subject, String key, int currPage, int pageSize)
    {
        String request_uri = lejiao_api_domain + "Teacher/QueryTeacher";
		String[] params_keys = { "lat", "lng", "level", "subject", "key", "currPage", "pageSize" };
		String[] params_values = { String.valueOf(lat), String.valueOf(lng), level, subject, key, String.valueOf(currPage), String.valueOf(pageSize) };
		String responseString = HttpHelper.post(request_uri, params_keys, params_values);
		JsonResultModel result = JsonHelper.getModelHasDataArray(responseString);
		return result;
    }
	
	/**
	 * The coordinate keys here are "lat1" and "lng1", unlike "lat" and "lng" in queryTeacher, so
	 * the two methods cannot share a key array. The teacher id is a long turned into decimal text.
	 */
	public static JsonResultModel teacherForQuery(double lat, double lng, long teacherId)
    {
        String request_uri = lejiao_api_domain + "Teacher/TeacherForQuery" + api_token;
		String[] params_keys = { "lat1", "lng1", "teacherId" };
		String[] params_values = { String.valueOf(lat), String.valueOf(lng), String.valueOf(teacherId) };
		String responseString = HttpHelper.post(request_uri, params_keys, params_values);
		JsonResultModel result = JsonHelper.getModelHasData(responseString);
		return result;
    }
	
	/**
	 * The page is fixed at index "1" and size "20", so this method can only return the first
	 * twenty comments. The reply goes through the array parser.
	 */
	public static JsonResultModel queryComment(long teacherId)
    {
		String request_uri = lejiao_api_domain + "Comment/QueryComment" + api_token;
		String[] params_keys = { "teacherId", "pageIndex", "pageSize" };
		String[] params_values = { String.valueOf(teacherId), "1", "20" };
		String responseString = HttpHelper.post(request_uri, params_keys, params_values);
		JsonResultModel result = JsonHelper.getModelHasDataArray(responseString);
		return result;
    }
	
	public static JsonResultModel getUserBaseInfo()
    {
		String request_uri = lejiao_api_domain + "Account/GetUserBaseInfo" + api_token;
		// Passes null for both arrays rather than empty ones, so no key/value pairs are supplied
		// and the token suffix on the path is the only input. Every no-argument method below
		// follows the same pattern.
		String responseString = HttpHelper.post(request_uri, null, null);
		JsonResultModel result = JsonHelper.getModelHasData(responseString);
		return result;
    }

	/**
	 * The member id is sent under "value" as decimal text, for example 42L becomes "42".
	 */
	public static JsonResultModel getMemberNameAndHeadimg(long memberId) {
		String request_uri = lejiao_api_domain + "Account/GetMemberNameAndHeadimg" + api_token;
		String[] params_keys = { "value" };
		String[] params_values = { String.valueOf(memberId) };
		String responseString = HttpHelper.post(request_uri, params_keys, params_values);
		JsonResultModel result = JsonHelper.getModelHasData(responseString);
		return result;
	}
	
	/**
	 * All three arguments are trimmed, including the whole base64 payload, so none may be null.
	 * The reply is read with getModelNoData.
	 */
	public static JsonResultModel uploadHeadImg(String fileName, String base64, String format)
	{
		String request_uri = lejiao_api_domain + "Attachment/UploadHeadImg" + api_token;
		String[] params_keys = { "fileName", "base64", "format" };
		String[] params_values = {fileName.trim(), base64.trim(), format.trim()};
		String responseString = HttpHelper.post(request_uri, params_keys, params_values);
		JsonResultModel result = JsonHelper.getModelNoData(responseString);
		return result;
	}
	
	/**
	 * Type and value are both trimmed, so passing null for either throws before the request.
	 */
	public static JsonResultModel setMemberAttr(String type, String value) {
		String request_uri = lejiao_api_domain + "Account/SetMemberAttr" + api_token;
		String[] params_keys = { "type", "value" };
		String[] params_values = { type.trim(), value.trim() };
		String responseString = HttpHelper.post(request_uri, params_keys, params_values);
		JsonResultModel result = JsonHelper.getModelNoData(responseString);
		return result;
	}
	
	/**
	 * Public paged call with no token suffix. The ints are sent as decimal text with no range
	 * check, so 0 or negative pages reach the server unchanged.
	 */
	public static JsonResultModel weixinMaterial(int pageIndex, int pageSize) {
		String request_uri = lejiao_api_domain + "Weixinapi/WeixinMaterial";
		String[] params_keys = { "pageIndex", "pageSize" };
		String[] params_values = { String.valueOf(pageIndex), String.valueOf(pageSize) };
		String responseString = HttpHelper.post(request_uri, params_keys, params_values);
		JsonResultModel result = JsonHelper.getModelHasDataArray(responseString);
		return result;
	}
	
	/**
	 * Exchanges the code and state pair, both trimmed, together with the app id. The path has no
	 * token suffix.
	 */
	public static JsonResultModel weixinOpenLogin(String code, String state) {
		String request_uri = lejiao_api_domain + "Weixinapi/WeixinOpenLogin";
		String[] params_keys = { "code", "state", "appid" };
		String[] params_values = { code.trim(), state.trim(), lejiao_api_appid };
		String responseString = HttpHelper.post(request_uri, params_keys, params_values);
		JsonResultModel result = JsonHelper.getModelHasData(responseString);
		return result;
	}
	
	/**
	 * Paging follows the same conversion as weixinMaterial: (2, 10) is sent as "2" and "10". This
	 * call appends the token.
	 */
	public static JsonResultModel spreadIncomeLog(int pageIndex, int pageSize) {
		String request_uri = lejiao_api_domain + "Account/SpreadIncomeLog" + api_token;
		String[] params_keys = { "pageIndex", "pageSize" };
		String[] params_values = { String.valueOf(pageIndex), String.valueOf(pageSize) };
		String responseString = HttpHelper.post(request_uri, params_keys, params_values);
		JsonResultModel result = JsonHelper.getModelHasDataArray(responseString);
		return result;
	}
	
	/**
	 * No fields are sent. The reply is parsed with getModelHasData.
	 */
	public static JsonResultModel signin()
    {
		String request_uri = lejiao_api_domain + "Account/Signin" + api_token;
		String responseString = HttpHelper.post(request_uri, null, null);
		JsonResultModel result = JsonHelper.getModelHasData(responseString);
		return result;
    }
	
	public static JsonResultModel accountSafe() {
		String request_uri = lejiao_api_domain + "Account/AccountSafe" + api_token;
		String responseString = HttpHelper.post(request_uri, null, null);
		JsonResultModel result = JsonHelper.getModelHasData(responseString);
		return result;
	}
	
	/**
	 * All three codes and the new number are trimmed. The reply uses getModelNoData, unlike
	 * setBankAccount, which expects data back.
	 */
	public static JsonResultModel bindPhone(String oldPhoneCode, String newPhone, String newPhoneCode) {
		String request_uri = lejiao_api_domain + "Account/BindPhone" + api_token;
		String[] params_keys = { "oldPhoneCode", "newPhone", "newPhoneCode" };
		String[] params_values = {oldPhoneCode.trim(), newPhone.trim(), newPhoneCode.trim()};
		String responseString = HttpHelper.post(request_uri, params_keys, params_values);
		JsonResultModel result = JsonHelper.getModelNoData(responseString);
		return result;
	}
	
	/**
	 * Reads the stored bank details with the same no-field pattern as getUserBaseInfo.
	 */
	public static JsonResultModel bankAccount()
    {
		String request_uri = lejiao_api_domain + "Account/BankAccount" + api_token;
		String responseString = HttpHelper.post(request_uri, null, null);
		JsonResultModel result = JsonHelper.getModelHasData(responseString);
		return result;
    }
	
	/**
	 * All five fields, including the phone code, are trimmed, so none may be null. The reply is
	 * parsed with getModelHasData.
	 */
	public static JsonResultModel setBankAccount(String phoneCode, String bankType, String bankName, String bankAccount, String payeeName) {
		String request_uri = lejiao_api_domain + "Account/SetBankAccount" + api_token;
		String[] params_keys = { "phoneCode", "bankType", "bankName", "bankAccount", "payeeName" };
		String[] params_values = {phoneCode.trim(), bankType.trim(), bankName.trim(), bankAccount.trim(), payeeName.trim()};
		String responseString = HttpHelper.post(request_uri, params_keys, params_values);
		JsonResultModel result = JsonHelper.getModelHasData(responseString);
		return result;
	}
	
	/**
	 * Token-scoped paged history with the array parser. queryCurrencyLog and cashList below differ
	 * from it only in their path.
	 */
	public static JsonResultModel queryScoreLog(int pageIndex, int pageSize) {
		String request_uri = lejiao_api_domain + "Account/QueryScoreLog" + api_token;
		String[] params_keys = { "pageIndex", "pageSize" };
		String[] params_values = { String.valueOf(pageIndex), String.valueOf(pageSize) };
		String responseString = HttpHelper.post(request_uri, params_keys, params_values);
		JsonResultModel result = JsonHelper.getModelHasDataArray(responseString);
		return result;
	}
	
	/**
	 * Uses the no-field pattern and the single-object parser.
	 */
	public static JsonResultModel currency()
    {
		String request_uri = lejiao_api_domain + "Account/Currency" + api_token;
		String responseString = HttpHelper.post(request_uri, null, null);
		JsonResultModel result = JsonHelper.getModelHasData(responseString);
		return result;
    }
	
	public static JsonResultModel queryCurrencyLog(int pageIndex, int pageSize) {
		String request_uri = lejiao_api_domain + "Account/QueryCurrencyLog" + api_token;
		String[] params_keys = { "pageIndex", "pageSize" };
		String[] params_values = { String.valueOf(pageIndex), String.valueOf(pageSize) };
		String responseString = HttpHelper.post(request_uri, params_keys, params_values);
		JsonResultModel result = JsonHelper.getModelHasDataArray(responseString);
		return result;
	}
	
	public static JsonResultModel cashList(int pageIndex, int pageSize) {
		String request_uri = lejiao_api_domain + "Account/CashList" + api_token;
		String[] params_keys = { "pageIndex", "pageSize" };
		String[] params_values = { String.valueOf(pageIndex), String.valueOf(pageSize) };
		String responseString = HttpHelper.post(request_uri, params_keys, params_values);
		JsonResultModel result = JsonHelper.getModelHasDataArray(responseString);
		return result;
	}
	
	/**
	 * The amount is a double turned into text, so 50 is sent as "50.0" and 0.1 + 0.2 as
	 * "0.30000000000000004". The type is an int sent as decimal text.
	 */
	public static JsonResultModel cashApply(double amount, int type) {
		String request_uri = lejiao_api_domain + "Account/CashApply" + api_token;
		String[] params_keys = { "amount", "type" };
		String[] params_values = { String.valueOf(amount), String.valueOf(type) };
		String responseString = HttpHelper.post(request_uri, params_keys, params_values);
		JsonResultModel result = JsonHelper.getModelHasData(responseString);
		return result;
	}
	
	/**
	 * Paged list read with the array parser; the token is appended.
	 */
	public static JsonResultModel queryMessageMember(int pageIndex, int pageSize) {
		String request_uri = lejiao_api_domain + "MemberMessage/QueryMessageMember" + api_token;
		String[] params_keys = { "pageIndex", "pageSize" };
		String[] params_values = { String.valueOf(pageIndex), String.valueOf(pageSize) };
		String responseString = HttpHelper.post(request_uri, params_keys, params_values);
		JsonResultModel result = JsonHelper.getModelHasDataArray(responseString);
		return result;
	}
	
	/**
	 * All five numbers are turned into decimal text in the same order as their keys. endMessageId
	 * goes out as given, 0 included.
	 */
	public static JsonResultModel queryMessageDetail(int type, long sendMemberId, long endMessageId, int pageIndex, int pageSize) {
		String request_uri = lejiao_api_domain + "MemberMessage/QueryMessageDetail" + api_token;
		String[] params_keys = { "type", "sendMemberId", "endMessageId", "pageIndex", "pageSize"};
		String[] params_values = { String.valueOf(type), String.valueOf(sendMemberId), String.valueOf(endMessageId), String.valueOf(pageIndex), String.valueOf(pageSize) };
		String responseString = HttpHelper.post(request_uri, params_keys, params_values);
		JsonResultModel result = JsonHelper.getModelHasDataArray(responseString);
		return result;
	}
	
	/**
	 * Content is trimmed before sending, so "  hi \n" becomes "hi", and null throws. The receiver
	 * id becomes decimal text.
	 */
	public static JsonResultModel addMemberMessage(long receiveMemberId, String content) {
		String request_uri = lejiao_api_domain + "MemberMessage/AddMemberMessage" + api_token;
		String[] params_keys = { "receiveMemberId", "content" };
		String[] params_values = { String.valueOf(receiveMemberId), content.trim() };
		String responseString = HttpHelper.post(request_uri, params_keys, params_values);
		JsonResultModel result = JsonHelper.getModelHasData(responseString);
		return result;
	}
	
	/**
	 * The category is sent under the key "value" and may be null. There is no token suffix, and
	 * this list reply is parsed with getModelHasData rather than the array parser.
	 */
	public static JsonResultModel getAlbumList(String category, String channel, int pageIndex, int pageSize) {
		String request_uri = lejiao_api_domain + "Video/GetAlbumList";
		String[] params_keys = { "value", "channel", "pageIndex", "pageSize" };
		String[] params_values = { category, channel, String.valueOf(pageIndex), String.valueOf(pageSize)};
		String responseString = HttpHelper.post(request_uri, params_keys, params_values);
		JsonResultModel result = JsonHelper.getModelHasData(responseString);
		return result;
	}
	
	/**
	 * The album id goes under "value" as passed, untrimmed. This is a public path.
	 */
	public static JsonResultModel getIqiyiAlbumDetail(String albumId) {
		String request_uri = lejiao_api_domain + "Video/GetIqiyiAlbumDetail";
		String[] params_keys = { "value" };
		String[] params_values = { albumId};
		String responseString = HttpHelper.post(request_uri, params_keys, params_values);
		JsonResultModel result = JsonHelper.getModelHasData(responseString);
		return result;
	}
	
	/**
	 * Same shape as getIqiyiAlbumDetail, keyed by the tv id.
	 */
	public static JsonResultModel getIqiyiVideo(String tvId) {
		String request_uri = lejiao_api_domain + "Video/GetIqiyiVideo";
		String[] params_keys = { "value" };
		String[] params_values = { tvId };
		String responseString = HttpHelper.post(request_uri, params_keys, params_values);
		JsonResultModel result = JsonHelper.getModelHasData(responseString);
		return result;
	}
	
	/**
	 * Paging values arrive as strings and are forwarded unchecked, so "abc" reaches the server as
	 * is. The reply goes through the array parser.
	 */
	public static JsonResultModel getYoukuAlbumDetail(String albumId, String pageIndex, String pageSize) {
		String request_uri = lejiao_api_domain + "Video/GetYoukuAlbumDetail";
		String[] params_keys = { "value", "pageIndex", "pageSize" };
		String[] params_values = { albumId, pageIndex, pageSize};
		String responseString = HttpHelper.post(request_uri, params_keys, params_values);
		JsonResultModel result = JsonHelper.getModelHasDataArray(responseString);
		return result;
	}
	
	/**
	 * Identical in layout to getYoukuAlbumDetail, with the show id under "value".
	 */
	public static JsonResultModel getYoukuShowDetail(String showId, String pageIndex, String pageSize) {
		String request_uri = lejiao_api_domain + "Video/GetYoukuShowDetail";
		String[] params_keys = { "value", "pageIndex", "pageSize" };
		String[] params_values = { showId, pageIndex, pageSize};
		String responseString = HttpHelper.post(request_uri, params_keys, params_values);
		JsonResultModel result = JsonHelper.getModelHasDataArray(responseString);
		return result;
	}
	
	/**
	 * The int amount is sent under "value", for example 100 becomes "100". The path carries the
	 * token.
	 */
	public static JsonResultModel qrcodePay(int amount) {
		String request_uri = lejiao_api_domain + "Order/QrcodePay" + api_token;
		String[] params_keys = { "value" };
		String[] params_values = { String.valueOf(amount) };
		String responseString = HttpHelper.post(request_uri, params_keys, params_values);
		JsonResultModel result = JsonHelper.getModelHasData(responseString);
		return result;
	}
	
	/**
	 * A no-field call whose reply, unlike its neighbours, is parsed as an array.
	 */
	public static JsonResultModel getExperience() {
		String request_uri = lejiao_api_domain + "Teacher/GetExperience" + api_token;
		String responseString = HttpHelper.post(request_uri, null, null);
		JsonResultModel result = JsonHelper.getModelHasDataArray(responseString);
		return result;
	}
	
	/**
	 * A no-field call with the single-object parser.
	 */
	public static JsonResultModel subject()
    {
		String request_uri = lejiao_api_domain + "Teacher/Subject" + api_token;
		String responseString = HttpHelper.post(request_uri, null, null);
		JsonResultModel result = JsonHelper.getModelHasData(responseString);
		return result;
    }
	
	/**
	 * Nine pairs, with only teacherId and classHour converted from numbers; every string is
	 * forwarded untrimmed and may be null. Only the path separates it from createOrder.
	 */
	public static JsonResultModel createFirstOrder(long teacherId, String level, String subject, String teachingDate,
			int classHour, String countyCode, String address, String linkman, String phone) {
		String request_uri = lejiao_api_domain + "Order/CreateFirstOrder" + api_token;
		String[] params_keys = { "teacherId", "level", "subject",
				"teachingDate", "classHour", "countyCode", "address",
				"linkman", "phone" };
		String[] params_values = { String.valueOf(teacherId), level,
				subject, teachingDate, String.valueOf(classHour), countyCode,
				address, linkman, phone };
		String responseString = HttpHelper.post(request_uri, params_keys, params_values);
		JsonResultModel result = JsonHelper.getModelHasData(responseString);
		return result;
	}
	
	/**
	 * A regular order: the same nine pairs as createFirstOrder, priced by the server at
	 * classHour × the teacher's price with no discount.
	 */
	public static JsonResultModel createOrder(long teacherId, String level, String subject, String teachingDate,
			int classHour, String countyCode, String address, String linkman, String phone) {
		String request_uri = lejiao_api_domain + "Order/CreateOrder" + api_token;
		String[] params_keys = { "teacherId", "level", "subject",
				"teachingDate", "classHour", "countyCode", "address",
				"linkman", "phone" };
		String[] params_values = { String.valueOf(teacherId), level,
				subject, teachingDate, String.valueOf(classHour), countyCode,
				address, linkman, phone };
		String responseString = HttpHelper.post(request_uri, params_keys, params_values);
		JsonResultModel result = JsonHelper.getModelHasData(responseString);
		return result;
	}
	
	/**
	 * Token-scoped, no fields, and parsed as an array.
	 */
	public static JsonResultModel addressList() {
		String request_uri = lejiao_api_domain + "Student/AddressList" + api_token;
		String responseString = HttpHelper.post(request_uri, null, null);
		JsonResultModel result = JsonHelper.getModelHasDataArray(responseString);
		return result;
	}
	
	/**
	 * Same no-field pattern as currency, on a different path.
	 */
	public static JsonResultModel memberCurrency() {
		String request_uri = lejiao_api_domain + "Account/MemberCurrency" + api_token;
		String responseString = HttpHelper.post(request_uri, null, null);
		JsonResultModel result = JsonHelper.getModelHasData(responseString);
		return result;
	}
	
	/**
	 * Page index and size are strings forwarded without checks, like the Youku calls.
	 */
	public static JsonResultModel getMessageList(String pageIndex, String pageSize) {
		String request_uri = lejiao_api_domain + "IM/GetMessageList" + api_token;
		String[] params_keys = { "pageIndex", "pageSize" };
		String[] params_values = { pageIndex, pageSize };
		String responseString = HttpHelper.post(request_uri, params_keys, params_values);
		JsonResultModel result = JsonHelper.getModelHasDataArray(responseString);
		return result;
	}
	
	/**
	 * Unlike addMemberMessage, nothing is trimmed here, so surrounding whitespace in the content
	 * is kept.
	 */
	public static JsonResultModel addMessage(String rid, String content, String format) {
		String request_uri = lejiao_api_domain + "IM/AddMessage" + api_token;
		String[] params_keys = { "rid", "content", "format" };
		String[] params_values = { rid, content, format };
		String responseString = HttpHelper.post(request_uri, params_keys, params_values);
		JsonResultModel result = JsonHelper.getModelHasData(responseString);
		return result;
	}
	
	/**
	 * isUp becomes "true" or "false" through String.valueOf. The page is fixed at "1" and "20", so
	 * any paging beyond that must rely on startId.
	 */
	public static JsonResultModel queryMessage(long rid, long startId, boolean isUp) {
		String request_uri = lejiao_api_domain + "IM/QueryMessage" + api_token;
		String[] params_keys = { "rid", "startId", "isUp", "pageIndex", "pageSize"};
		String[] params_values = { String.valueOf(rid), String.valueOf(startId), String.valueOf(isUp), "1", "20" };
		String responseString = HttpHelper.post(request_uri, params_keys, params_values);
		JsonResultModel result = JsonHelper.getModelHasDataArray(responseString);
		return result;
	}
	
	/**
	 * The message id is sent under "value" as decimal text.
	 */
	public static JsonResultModel readMessage(long messageId) {
		String request_uri = lejiao_api_domain + "IM/ReadMessage" + api_token;
		String[] params_keys = { "value" };
		String[] params_values = { String.valueOf(messageId) };
		String responseString = HttpHelper.post(request_uri, params_keys, params_values);
		JsonResultModel result = JsonHelper.getModelHasData(responseString);
		return result;
	}
	
	/**
	 * Token-scoped with no fields; the count comes back through the single-object parser.
	 */
	public static JsonResultModel getNoReadMessageCount() {
		String request_uri = lejiao_api_domain + "IM/GetNoReadMessageCount" + api_token;
		String responseString = HttpHelper.post(request_uri, null, null);
		JsonResultModel result = JsonHelper.getModelHasData(responseString);
		return result;
	}

}
