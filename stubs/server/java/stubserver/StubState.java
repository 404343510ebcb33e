/*
 * Stand-in for the data and business rules of the app's API server and of the AMap place-search
 * service, behind StubServer: members and their sign-in sessions, phone codes, profiles, wallets,
 * teachers, comments, orders, quick-pay requests, chat messages, video albums, WeChat articles and
 * places. Seeded from stubs/server/seed.json; all state belongs to one instance and every entry
 * point is synchronized.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StubState {

    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Lifetime of a token in seconds (30 days). */
    static final long EXPIRES_IN = 30L * 24 * 3600;
    /** Every code of the WeChat stand-in belongs to the one WeChat user of the device. */
    static final String WX_OPENID = "wx-device-user";
    static final int SIGNIN_SCORE = 5;
    static final int FIRST_ORDER_PRICE = 20;

    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    private static final Pattern WX_CODE = Pattern.compile("wxcode-[A-Za-z0-9_\\-]+");
    private static final Pattern SLOT = Pattern.compile("[1-7][1-4]");

    /** Paths that need a signed-in member (api_token). SendPhoneCode/CheckPhoneCode decide themselves. */
    private static final Set<String> AUTH = new HashSet<>(Arrays.asList(
            "Teacher/TeacherForQuery", "Comment/QueryComment", "Account/GetUserBaseInfo",
            "Account/GetMemberNameAndHeadimg", "Attachment/UploadHeadImg", "Account/SetMemberAttr",
            "Account/SpreadIncomeLog", "Account/AccountSafe", "Account/BindPhone",
            "Account/BankAccount", "Account/SetBankAccount", "Account/QueryScoreLog", "Account/Currency",
            "Account/QueryCurrencyLog", "Account/CashList", "Account/CashApply",
            "MemberMessage/QueryMessageMember", "MemberMessage/QueryMessageDetail",
            "MemberMessage/AddMemberMessage", "Order/QrcodePay", "Teacher/GetExperience", "Teacher/Subject",
            "Order/CreateFirstOrder", "Order/CreateOrder", "Student/AddressList", "Account/MemberCurrency",
            "IM/GetMessageList", "IM/AddMessage", "IM/QueryMessage", "IM/ReadMessage",
            "IM/GetNoReadMessageCount"));

    static class Image {
        final byte[] data;
        final String type;

        Image(byte[] data, String type) {
            this.data = data;
            this.type = type;
        }
    }

    static class Member {
        long id;
        String phone;
        String password;
        String headImg = "";
        int identityType;
        final Map<String, String> attrs = new HashMap<>();
        int bankType;
        String bankName = "";
        String bankAccount = "";
        String payeeName = "";
        BigDecimal balance = money(0);
        BigDecimal spreadBalance = money(0);
        int score;
        String spreadChannel = "";
        // teacher side
        Double lat;
        Double lng;
        int vip = 1;
        int growValue;
        int satisfyDegree;
        int orderCount;
        final List<JSONObject> experience = new ArrayList<>();
        final List<JSONObject> comments = new ArrayList<>();
        // ledgers, oldest first
        final List<JSONObject> scoreLog = new ArrayList<>();
        final List<JSONObject> currencyLog = new ArrayList<>();
        final List<JSONObject> spreadLog = new ArrayList<>();
        final List<JSONObject> cashList = new ArrayList<>();
        final TreeSet<LocalDate> signins = new TreeSet<>();

        String attr(String key) {
            return attrs.get(key);
        }

        boolean isTeacher() {
            return identityType == 1;
        }

        boolean firstOrder() {
            return "true".equals(attrs.get("firstorder"));
        }

        int price() {
            return toInt(attrs.get("price"), 0);
        }
    }

    static class Session {
        String token;
        long uid;
        long timestamp;
        long expiresIn;
        String imToken;
    }

    static class Message {
        long id;
        long sid;
        long rid;
        String content;
        String format;
        String createDate;
        boolean read;
    }

    static class Order {
        long id;
        long memberId;
        long teacherId;
        boolean first;
        String level;
        String subject;
        String teachingDate;
        int classHour;
        String countyCode;
        String address;
        String linkman;
        String phone;
        int amount;
        int discountType;
        int discountAmount;
        int payAmount;
        String createDate;
    }

    private final String base;
    private final Random random = new SecureRandom();
    private final Map<Long, Member> members = new TreeMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Set<String> usedWxCodes = new HashSet<>();
    private final Map<String, Long> wxMembers = new HashMap<>();
    private final List<Message> messages = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<JSONObject> quickPays = new ArrayList<>();
    private final Map<String, Image> images = new HashMap<>();
    private final Map<String, String> counties = new HashMap<>();
    private final List<JSONObject> categories = new ArrayList<>();
    private final List<JSONObject> albums = new ArrayList<>();
    private final List<JSONObject> articles = new ArrayList<>();
    private final List<JSONObject> places = new ArrayList<>();
    private JSONObject versions = new JSONObject();
    private long nextMemberId = 1;
    private long nextMessageId = 1;
    private long nextOrderId = 2001;
    private long nextCashId = 1;
    private long nextPayId = 1;
    private long nextImageId = 1;

    /** base = "http://127.0.0.1:<port>", used for every address the server hands out. */
    public StubState(String base) {
        this.base = base;
        try {
            seed(new JSONObject(readSeed()));
        } catch (JSONException e) {
            throw new IllegalStateException("seed.json is not valid JSON", e);
        }
    }

    // ------------------------------------------------------------------ public entry points

    /** The last code printed for phone, or null. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /** Answers /api/<path>; null for an unknown path. */
    public synchronized JSONObject api(String path, Map<String, String> f, String token) {
        Member me = memberByToken(token);
        if (me == null && AUTH.contains(path)) return noAuth();
        switch (path) {
            case "token/posttoken": return token(f);
            case "token/ValidateToken": return validateToken(f);
            case "Config/AppChannelVersion": return updateCheck(f);
            case "Account/SendPhoneCode": return sendPhoneCode(f, me);
            case "Account/ExistPhone": return existPhone(f);
            case "Account/RegisterByPhone": return registerByPhone(f);
            case "Account/CheckPhoneCode": return checkPhoneCode(f, me);
            case "Account/ResetPwd": return resetPwd(f);
            case "Teacher/QueryTeacher": return queryTeacher(f);
            case "Teacher/TeacherForQuery": return teacherForQuery(f);
            case "Comment/QueryComment": return queryComment(f);
            case "Account/GetUserBaseInfo": return getUserBaseInfo(me);
            case "Account/GetMemberNameAndHeadimg": return getMemberNameAndHeadimg(f);
            case "Attachment/UploadHeadImg": return uploadHeadImg(f, me);
            case "Account/SetMemberAttr": return setMemberAttr(f, me);
            case "Weixinapi/WeixinMaterial": return weixinMaterial(f);
            case "Weixinapi/WeixinOpenLogin": return weixinOpenLogin(f);
            case "Account/SpreadIncomeLog": return ok(newestFirst(me.spreadLog, f));
            case "Account/Signin": return signin(me);
            case "Account/AccountSafe": return accountSafe(me);
            case "Account/BindPhone": return bindPhone(f, me);
            case "Account/BankAccount": return bankAccount(me);
            case "Account/SetBankAccount": return setBankAccount(f, me);
            case "Account/QueryScoreLog": return ok(newestFirst(me.scoreLog, f));
            case "Account/Currency": return ok(obj("balance", me.balance.doubleValue(), "spreadBalance", me.spreadBalance.doubleValue()));
            case "Account/QueryCurrencyLog": return ok(newestFirst(me.currencyLog, f));
            case "Account/CashList": return ok(newestFirst(me.cashList, f));
            case "Account/CashApply": return cashApply(f, me);
            case "Account/MemberCurrency": return memberCurrency(me);
            case "MemberMessage/QueryMessageMember": return queryMessageMember(f, me);
            case "MemberMessage/QueryMessageDetail": return queryMessageDetail(f, me);
            case "MemberMessage/AddMemberMessage": return addMessage(me, f.get("receiveMemberId"), trim(f.get("content")), "0");
            case "Video/GetAlbumList": return getAlbumList(f);
            case "Video/GetIqiyiAlbumDetail": return getIqiyiAlbumDetail(f);
            case "Video/GetIqiyiVideo": return getIqiyiVideo(f);
            case "Video/GetYoukuAlbumDetail":
            case "Video/GetYoukuShowDetail": return getYoukuEpisodes(f);
            case "Order/QrcodePay": return qrcodePay(f, me);
            case "Teacher/GetExperience": return getExperience(me);
            case "Teacher/Subject": return subject(me);
            case "Order/CreateFirstOrder": return createOrder(f, me, true);
            case "Order/CreateOrder": return createOrder(f, me, false);
            case "Student/AddressList": return addressList(me);
            case "IM/GetMessageList": return getMessageList(f, me);
            case "IM/AddMessage": return addMessage(me, f.get("rid"), f.get("content"), str(f, "format"));
            case "IM/QueryMessage": return queryMessage(f, me);
            case "IM/ReadMessage": return readMessage(f, me);
            case "IM/GetNoReadMessageCount": {
                int n = unreadCount(me);
                return result(0, String.valueOf(n), obj("count", n), "");
            }
            default: return null;
        }
    }

    /** AMap-style place search over the seeded places. */
    public synchronized JSONObject inputtips(Map<String, String> f) {
        String keyword = str(f, "keywords").trim();
        if (keyword.isEmpty()) {
            return obj("status", "0", "info", "请输入关键字", "count", 0, "tips", new JSONArray());
        }
        String city = str(f, "city").trim();
        double[] loc = parseLngLat(str(f, "location"));
        String kw = keyword.toLowerCase(Locale.ROOT);
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject p : places) {
            if (p.optString("name").toLowerCase(Locale.ROOT).contains(kw)
                    || p.optString("address").toLowerCase(Locale.ROOT).contains(kw)) hits.add(p);
        }
        hits.sort(Comparator.<JSONObject>comparingInt(p -> inCity(p, city) ? 0 : 1)
                .thenComparingDouble(p -> placeDistance(p, loc)));
        JSONArray tips = new JSONArray();
        for (JSONObject p : hits) {
            tips.put(obj("name", p.optString("name"), "address", p.optString("address"),
                    "citycode", p.optString("citycode"), "location", p.optString("location")));
        }
        return obj("status", "1", "info", "OK", "count", hits.size(), "tips", tips);
    }

    /** A seeded or uploaded image by file name, or null. */
    public synchronized Image image(String name) {
        return images.get(name);
    }

    /** HTML behind the addresses handed out: video/<tvId>, article/<id>, pay/<orderNo>; null if unknown. */
    public synchronized String page(String kind, String id) {
        if (kind.equals("video")) {
            for (JSONObject album : albums) {
                JSONArray eps = album.optJSONArray("episodes");
                for (int i = 0; eps != null && i < eps.length(); i++) {
                    JSONObject ep = eps.optJSONObject(i);
                    if (ep.optString("id").equals(id)) {
                        return html(album.optString("albumName") + " " + ep.optString("title"),
                                "<p>" + esc(ep.optString("title")) + "</p>");
                    }
                }
            }
        } else if (kind.equals("article")) {
            JSONObject a = article(id);
            if (a != null) {
                StringBuilder body = new StringBuilder();
                body.append("<p>").append(esc(a.optString("author"))).append(" ").append(esc(a.optString("createDate")))
                        .append("</p>");
                for (String para : a.optString("content").split("\n")) body.append("<p>").append(esc(para)).append("</p>");
                return html(a.optString("title"), body.toString());
            }
        } else if (kind.equals("pay")) {
            for (JSONObject p : quickPays) {
                if (p.optString("orderNo").equals(id)) {
                    return html("付款给" + p.optString("realname"),
                            "<p>收款人：" + esc(p.optString("realname")) + "</p><p>金额：¥ " + esc(p.optString("amount")) + "</p>");
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ accounts

    private JSONObject token(Map<String, String> f) {
        String account = str(f, "account").trim();
        String password = str(f, "password").trim();
        if (account.isEmpty()) return fail("请填写手机号");
        if (password.isEmpty()) return fail("请填写密码");
        Member m = memberByPhone(account);
        if (m == null || m.password == null || !m.password.equals(password)) return fail("账号或密码错误");
        return ok(login(m), "登录成功");
    }

    private JSONObject validateToken(Map<String, String> f) {
        Session s = sessions.get(nz(f.get("token")));
        long now = System.currentTimeMillis() / 1000;
        if (s == null || !String.valueOf(s.uid).equals(nz(f.get("uid")))
                || !String.valueOf(s.timestamp).equals(nz(f.get("timestamp")))
                || !String.valueOf(s.expiresIn).equals(nz(f.get("expires_in")))
                || s.timestamp + s.expiresIn <= now) {
            return result(-401, "登录已失效，请重新登录", null, "");
        }
        return ok(obj("uid", s.uid, "timestamp", s.timestamp, "token", s.token, "expires_in", s.expiresIn,
                "remain", s.timestamp + s.expiresIn - now), "登录有效");
    }

    private JSONObject updateCheck(Map<String, String> f) {
        String channel = str(f, "channel").trim();
        String version = str(f, "version").trim();
        JSONObject v = versions.optJSONObject(channel);
        if (v == null) v = versions.optJSONObject("default");
        if (v == null) return fail("没有该渠道的版本信息");
        String latest = v.optString("version");
        boolean update = compareVersion(latest, version) > 0;
        return ok(obj("channel", channel, "version", latest, "currentVersion", version, "update", update,
                "desc", v.optString("desc")), update ? "发现新版本" : "当前已是最新版本");
    }

    private JSONObject sendPhoneCode(Map<String, String> f, Member me) {
        String phone = str(f, "value").trim();
        if (phone.isEmpty()) {
            if (me == null) return noAuth();
            if (me.phone == null) return fail("您还没有绑定手机号");
            phone = me.phone;
        } else if (!PHONE.matcher(phone).matches()) {
            return fail("手机号格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        lastCodes.put(phone, code);
        // No text message is sent here; the code is only printed and kept in lastCodes so that a
        // test can read it back through lastCode.
        System.out.println("SMS to " + phone + ": code " + code);
        return result(0, "验证码已发送", null, "");
    }

    private JSONObject existPhone(Map<String, String> f) {
        String phone = str(f, "value").trim();
        if (memberByPhone(phone) != null) return result(0, "该手机号已注册", null, "");
        return fail("该手机号未注册");
    }

    private JSONObject registerByPhone(Map<String, String> f) {
        String phone = str(f, "phone").trim();
        String password = str(f, "password").trim();
        String code = str(f, "phonecode").trim();
        if (!PHONE.matcher(phone).matches()) return fail("手机号格式不正确");
        if (password.isEmpty()) return fail("请填写密码");
        if (memberByPhone(phone) != null) return fail("该手机号已被注册");
        if (!codeMatches(phone, code)) return fail("验证码不正确");
        codes.remove(phone);
        Member m = new Member();
        m.id = nextMemberId++;
        m.phone = phone;
        m.password = password;
        m.spreadChannel = str(f, "spreadChannel").trim();
        members.put(m.id, m);
        return ok(login(m), "注册成功");
    }

    private JSONObject checkPhoneCode(Map<String, String> f, Member me) {
        String phone = str(f, "phone").trim();
        if (phone.isEmpty()) {
            if (me == null) return noAuth();
            if (me.phone == null) return fail("您还没有绑定手机号");
            phone = me.phone;
        }
        if (!codeMatches(phone, str(f, "code").trim())) return fail("验证码不正确");
        return result(0, "验证码正确", null, "");
    }

    private JSONObject resetPwd(Map<String, String> f) {
        String phone = str(f, "phone").trim();
        String pwd = str(f, "pwd").trim();
        Member m = memberByPhone(phone);
        if (m == null) return fail("该手机号未注册");
        if (pwd.isEmpty()) return fail("请填写新密码");
        if (!codeMatches(phone, str(f, "phonecode").trim())) return fail("验证码不正确");
        codes.remove(phone);
        m.password = pwd;
        return result(0, "密码已重置", null, "");
    }

    private JSONObject weixinOpenLogin(Map<String, String> f) {
        String code = str(f, "code").trim();
        if (!WX_CODE.matcher(code).matches()) return fail("微信授权码无效");
        if (!usedWxCodes.add(code)) return fail("微信授权码已使用，请重新授权");
        Long id = wxMembers.get(WX_OPENID);
        Member m = id == null ? null : members.get(id);
        if (m == null) {
            m = new Member();
            m.id = nextMemberId++;
            members.put(m.id, m);
            wxMembers.put(WX_OPENID, m.id);
        }
        return ok(login(m), "登录成功");
    }

    private JSONObject accountSafe(Member me) {
        String bank = null;
        if (me.bankType > 0) bank = bankTypeName(me.bankType) + " " + me.bankAccount;
        return ok(obj("phone", me.phone, "bankacount", bank));
    }

    private JSONObject bindPhone(Map<String, String> f, Member me) {
        String newPhone = str(f, "newPhone").trim();
        if (!PHONE.matcher(newPhone).matches()) return fail("手机号格式不正确");
        if (me.phone != null && !codeMatches(me.phone, str(f, "oldPhoneCode").trim())) return fail("原手机号验证码不正确");
        if (newPhone.equals(me.phone)) return fail("新手机号与当前手机号相同");
        if (memberByPhone(newPhone) != null) return fail("该手机号已被其他帐号绑定");
        if (!codeMatches(newPhone, str(f, "newPhoneCode").trim())) return fail("新手机号验证码不正确");
        if (me.phone != null) codes.remove(me.phone);
        codes.remove(newPhone);
        me.phone = newPhone;
        return result(0, "手机号绑定成功", null, "");
    }

    private JSONObject bankAccount(Member me) {
        return ok(obj("bankType", me.bankType, "bankName", me.bankName, "bankAccount", me.bankAccount,
                "payeeName", me.payeeName));
    }

    private JSONObject setBankAccount(Map<String, String> f, Member me) {
        int type = toInt(str(f, "bankType").trim(), 0);
        String bankName = str(f, "bankName").trim();
        String account = str(f, "bankAccount").trim();
        String payee = str(f, "payeeName").trim();
        if (me.phone == null) return fail("请先绑定手机号");
        if (type < 1 || type > 3) return fail("请选择收款方式");
        if (type == 3 && bankName.isEmpty()) return fail("请填写开户银行");
        if (account.isEmpty()) return fail("请填写收款账号");
        if (payee.isEmpty()) return fail("请填写收款人姓名");
        if (!codeMatches(me.phone, str(f, "phoneCode").trim())) return fail("验证码不正确");
        codes.remove(me.phone);
        me.bankType = type;
        me.bankName = type == 3 ? bankName : "";
        me.bankAccount = account;
        me.payeeName = payee;
        return ok(obj("bankType", me.bankType, "bankName", me.bankName, "bankAccount", me.bankAccount,
                "payeeName", me.payeeName), "收款账户已保存");
    }

    // ------------------------------------------------------------------ profile

    private JSONObject getUserBaseInfo(Member me) {
        String sr = me.attr("servicerange");
        JSONObject member = obj(
                "id", me.id,
                "姓名", me.attr("realname"),
                "身份证", me.attr("idcard"),
                "性别", me.attr("sex"),
                "手机号", me.phone,
                "固定电话", me.attr("fixedtelephone"),
                "qq", me.attr("qq"),
                "常住地址", addressDetail(me.attr("address")),
                "服务范围", sr == null ? null : (Object) toInt(sr, 0),
                "目前状态", me.attr("currstatus"),
                "毕业院校", me.attr("graduation"),
                "学历", me.attr("education"),
                "简介", me.attr("abstract"),
                "介绍", me.attr("introduction"),
                "identity_type", me.identityType);
        return ok(obj("headimg", me.headImg, "member", member));
    }

    private JSONObject getMemberNameAndHeadimg(Map<String, String> f) {
        Member m = members.get(toLong(str(f, "value").trim(), -1));
        if (m == null) return fail("会员不存在");
        return ok(obj("id", m.id, "realName", nameOf(m), "headimg", m.headImg));
    }

    private JSONObject uploadHeadImg(Map<String, String> f, Member me) {
        // a '+' sent unencoded arrives as a space; Base64 has no spaces
        String b64 = str(f, "base64").trim().replace(' ', '+');
        String format = str(f, "format").trim();
        if (b64.isEmpty()) return fail("请选择图片");
        if (!format.startsWith("image/")) return fail("图片格式不正确");
        byte[] data;
        try {
            data = Base64.getMimeDecoder().decode(b64);
        } catch (IllegalArgumentException e) {
            return fail("图片数据不正确");
        }
        if (data.length == 0) return fail("图片数据不正确");
        String ext = format.equals("image/png") ? ".png" : format.equals("image/gif") ? ".gif" : ".jpg";
        String name = "head_" + me.id + "_" + (nextImageId++) + ext;
        images.put(name, new Image(data, format));
        me.headImg = imageUrl(name);
        return result(0, "头像已更新", null, me.headImg);
    }

    private JSONObject setMemberAttr(Map<String, String> f, Member me) {
        String type = str(f, "type").trim();
        String value = str(f, "value").trim();
        switch (type) {
            case "realname":
                if (value.isEmpty()) return fail("姓名不能为空");
                break;
            case "sex":
                if (!value.equals("1") && !value.equals("2")) return fail("性别不正确");
                break;
            case "servicerange":
                if (toInt(value, -1) < 0) return fail("服务范围不正确");
                break;
            case "price":
                if (toInt(value, 0) <= 0) return fail("课时价格不正确");
                break;
            case "firstorder":
                if (!value.equals("true") && !value.equals("false")) return fail("首单设置不正确");
                break;
            case "teachingdate":
                if (!value.isEmpty() && !validSlots(value)) return fail("授课时间不正确");
                break;
            case "techlevel":
            case "techsubject":
            case "customsubject":
                me.attrs.put(type, value);
                return result(0, "保存成功", null, "");
            case "idcard":
            case "fixedtelephone":
            case "qq":
            case "address":
            case "currstatus":
            case "graduation":
            case "education":
            case "abstract":
            case "introduction":
                break;
            default:
                return fail("不支持的资料类型：" + type);
        }
        if (value.isEmpty()) me.attrs.remove(type);
        else me.attrs.put(type, value);
        return result(0, "保存成功", null, "");
    }

    private JSONObject subject(Member me) {
        return ok(obj("techLevel", nz(me.attr("techlevel")), "techSubject", nz(me.attr("techsubject")),
                "customSubject", nz(me.attr("customsubject")), "price", me.price(), "firstOrder", me.firstOrder(),
                "teachingDate", nz(me.attr("teachingdate"))));
    }

    private JSONObject getExperience(Member me) {
        JSONArray arr = new JSONArray();
        for (JSONObject e : me.experience) arr.put(e);
        return ok(arr);
    }

    // ------------------------------------------------------------------ teachers

    private JSONObject queryTeacher(Map<String, String> f) {
        double lat = toDouble(f.get("lat"));
        double lng = toDouble(f.get("lng"));
        String level = nullText(f.get("level"));
        String subject = nullText(f.get("subject"));
        String key = nullText(f.get("key")).toLowerCase(Locale.ROOT);
        List<Member> list = new ArrayList<>();
        for (Member t : members.values()) {
            if (!t.isTeacher() || t.lat == null) continue;
            if (!level.isEmpty() && !inList(t.attr("techlevel"), level)) continue;
            if (!subject.isEmpty() && !inList(t.attr("techsubject"), subject) && !subject.equals(t.attr("customsubject")))
                continue;
            if (!key.isEmpty()) {
                String text = (nameOf(t) + " " + nz(t.attr("abstract")) + " " + nz(t.attr("techlevel")) + " "
                        + nz(t.attr("techsubject")) + " " + nz(t.attr("customsubject")) + " " + nz(t.attr("graduation"))
                        + " " + nz(t.attr("introduction"))).toLowerCase(Locale.ROOT);
                if (!text.contains(key)) continue;
            }
            list.add(t);
        }
        list.sort(Comparator.<Member>comparingDouble(t -> distance(t, lat, lng)).thenComparingLong(t -> t.id));
        JSONArray arr = new JSONArray();
        for (Member t : page(list, toInt(f.get("currPage"), 1), toInt(f.get("pageSize"), 10))) {
            arr.put(obj("id", t.id, "url", t.headImg, "realName", nameOf(t), "vip", t.vip, "sex", t.attr("sex"),
                    "price", t.attr("price"), "abstract", nz(t.attr("abstract")),
                    "techLevel", emptyToNull(t.attr("techlevel")), "techSubject", emptyToNull(t.attr("techsubject")),
                    "distance", distanceText(t, lat, lng), "satisfyDegree", t.satisfyDegree,
                    "firstOrder", t.firstOrder() ? Boolean.TRUE : null, "orderCount", t.orderCount));
        }
        return result(0, "操作成功", arr, String.valueOf(list.size()));
    }

    private JSONObject teacherForQuery(Map<String, String> f) {
        Member t = members.get(toLong(str(f, "teacherId").trim(), -1));
        if (t == null || !t.isTeacher()) return fail("老师不存在");
        double lat = toDouble(f.get("lat1"));
        double lng = toDouble(f.get("lng1"));
        JSONArray attachment = new JSONArray();
        if (!t.headImg.isEmpty()) attachment.put(obj("type", "headimg", "url", t.headImg));
        JSONArray experience = new JSONArray();
        for (JSONObject e : t.experience) experience.put(e);
        String sex = t.attr("sex");
        JSONObject profile = obj(
                "realName", nameOf(t),
                "sex", sex == null ? 0 : toInt(sex, 0),
                "address", addressDetail(t.attr("address")),
                "price", t.price(),
                "graduation", t.attr("graduation"),
                "introduction", t.attr("introduction"),
                "techLevel", emptyToNull(t.attr("techlevel")),
                "techSubject", emptyToNull(t.attr("techsubject")),
                "customSubject", emptyToNull(t.attr("customsubject")),
                "firstOrder", t.firstOrder(),
                "teachingDate", emptyToNull(t.attr("teachingdate")));
        return ok(obj("attachment", attachment, "member", obj("id", t.id, "phone", t.phone), "order", t.orderCount,
                "profile", profile, "satisfyDegree", t.satisfyDegree, "growValue", t.growValue, "vip", t.vip,
                "distance", distanceText(t, lat, lng), "experience", experience));
    }

    private JSONObject queryComment(Map<String, String> f) {
        Member t = members.get(toLong(str(f, "teacherId").trim(), -1));
        if (t == null || !t.isTeacher()) return fail("老师不存在");
        List<JSONObject> list = new ArrayList<>(t.comments);
        Collections.reverse(list);
        JSONArray arr = new JSONArray();
        for (JSONObject c : page(list, toInt(f.get("pageIndex"), 1), toInt(f.get("pageSize"), 20))) {
            Member by = members.get(c.optLong("memberId"));
            JSONArray reply = new JSONArray();
            if (c.optString("reply").length() > 0) {
                reply.put(obj("replyContent", c.optString("reply"), "createDate", c.optString("replyDate")));
            }
            arr.put(obj("id", c.optLong("id"), "memberId", c.optLong("memberId"), "realName", by == null ? "" : nameOf(by),
                    "headimg", by == null ? "" : by.headImg, "orderId", c.optLong("orderId"), "grade", c.optInt("grade"),
                    "comment", c.optString("comment"), "createDate", c.optString("createDate"), "reply", reply));
        }
        return ok(arr);
    }

    // ------------------------------------------------------------------ orders

    private JSONObject createOrder(Map<String, String> f, Member me, boolean first) {
        Member t = members.get(toLong(nullText(f.get("teacherId")), -1));
        if (t == null || !t.isTeacher()) return fail("老师不存在");
        if (t.id == me.id) return fail("不能预约自己的课程");
        String level = nullText(f.get("level"));
        String subject = nullText(f.get("subject"));
        String dates = nullText(f.get("teachingDate"));
        int classHour = toInt(nullText(f.get("classHour")), 0);
        String countyCode = nullText(f.get("countyCode"));
        String address = nullText(f.get("address"));
        if (level.isEmpty()) return fail("请选择授课年级");
        for (String l : level.split(",")) {
            if (!inList(t.attr("techlevel"), l)) return fail("该老师不教授" + l);
        }
        if (subject.isEmpty()) return fail("请选择授课科目");
        for (String s : subject.split(",")) {
            if (!inList(t.attr("techsubject"), s) && !s.equals(t.attr("customsubject"))) return fail("该老师不教授" + s);
        }
        if (dates.isEmpty()) return fail("请选择授课时间");
        if (!validSlots(dates)) return fail("授课时间不正确");
        for (String d : dates.split(",")) {
            if (!inList(t.attr("teachingdate"), d)) return fail("所选时间老师不能授课");
        }
        if (classHour < 1) return fail("课时数不正确");
        if (countyCode.isEmpty() || address.isEmpty()) return fail("请填写授课地址");
        if (t.price() <= 0) return fail("该老师还没有设置课时价格");
        if (first) {
            if (!t.firstOrder()) return fail("该老师没有首单优惠");
            for (Order o : orders) {
                if (o.first && o.memberId == me.id && o.teacherId == t.id) return fail("您已在该老师处享受过首单优惠");
            }
        }
        Order o = new Order();
        o.id = nextOrderId++;
        o.memberId = me.id;
        o.teacherId = t.id;
        o.first = first;
        o.level = level;
        o.subject = subject;
        o.teachingDate = dates;
        o.classHour = classHour;
        o.countyCode = countyCode;
        o.address = address;
        o.linkman = nullText(f.get("linkman"));
        o.phone = nullText(f.get("phone"));
        o.amount = t.price() * classHour;
        o.payAmount = first ? Math.min(FIRST_ORDER_PRICE, o.amount) : o.amount;
        o.discountType = first ? 3 : 0;
        o.discountAmount = o.amount - o.payAmount;
        o.createDate = now();
        orders.add(o);
        t.orderCount++;
        return ok(obj("id", o.id, "teacherId", t.id, "realName", nameOf(t), "level", o.level, "subject", o.subject,
                "teachingDate", o.teachingDate, "countyCode", o.countyCode, "address", o.address, "linkman", o.linkman,
                "phone", o.phone, "classHour", o.classHour, "discountType", o.discountType,
                "discountAmount", o.discountAmount, "amount", o.amount, "payAmount", o.payAmount,
                "balance", me.balance.setScale(0, RoundingMode.DOWN).intValue(), "status", 0,
                "createDate", o.createDate), "下单成功");
    }

    private JSONObject addressList(Member me) {
        JSONArray arr = new JSONArray();
        String stored = me.attr("address");
        String detail = addressDetail(stored);
        if (detail != null && !detail.isEmpty()) {
            String county = stored.substring(0, stored.indexOf(','));
            String area = counties.containsKey(county) ? counties.get(county) : county;
            // the app splits on "," and uses part [1]: keep the detail free of ASCII commas
            arr.put(obj("id", 1, "countyCode", county, "address", area + "," + detail.replace(',', '，'),
                    "linkman", nameOf(me), "phone", nz(me.phone)));
        }
        return ok(arr);
    }

    private JSONObject qrcodePay(Map<String, String> f, Member me) {
        int amount = toInt(str(f, "value").trim(), 0);
        if (amount <= 0) return fail("请输入正确的收款金额");
        long id = nextPayId++;
        String orderNo = "QP" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%05d", id);
        JSONObject p = obj("id", id, "orderNo", orderNo, "memberId", me.id, "realname", nameOf(me),
                "amount", money(amount).toPlainString(), "url", base + "/pay/" + orderNo, "status", 0, "createDate", now());
        quickPays.add(p);
        return ok(p);
    }

    // ------------------------------------------------------------------ wallet, score, sign-in

    private JSONObject cashApply(Map<String, String> f, Member me) {
        int type = toInt(str(f, "type").trim(), 0);
        if (type != 1 && type != 2) return fail("请选择提现类型");
        BigDecimal amount;
        try {
            amount = new BigDecimal(str(f, "amount").trim()).setScale(2, RoundingMode.DOWN);
        } catch (NumberFormatException e) {
            return fail("提现金额不正确");
        }
        if (amount.compareTo(money(10)) < 0) return fail("提现金额不能少于10元");
        BigDecimal have = type == 1 ? me.balance : me.spreadBalance;
        if (amount.compareTo(have) > 0) return fail("余额不足，当前可提现 ¥" + have.toPlainString());
        if (type == 1) me.balance = me.balance.subtract(amount);
        else me.spreadBalance = me.spreadBalance.subtract(amount);
        String date = now();
        JSONObject cash = obj("id", nextCashId++, "createDate", date, "amount", amount.toPlainString(),
                "fee", money(0).toPlainString(), "status", 0, "type", type);
        me.cashList.add(cash);
        me.currencyLog.add(obj("date", date, "amount", "-" + amount.toPlainString(),
                "explain", "提现申请（" + (type == 1 ? "授课收入" : "推广收入") + "）"));
        return ok(cash, "提现申请已提交");
    }

    private JSONObject memberCurrency(Member me) {
        BigDecimal pending = money(0);
        for (JSONObject c : me.cashList) {
            if (c.optInt("status") == 0) pending = pending.add(new BigDecimal(c.optString("amount")));
        }
        return ok(obj("balance", me.balance.doubleValue(), "spreadBalance", me.spreadBalance.doubleValue(),
                "total", me.balance.add(me.spreadBalance).doubleValue(), "cashPending", pending.doubleValue(),
                "score", me.score));
    }

    private JSONObject signin(Member me) {
        LocalDate today = LocalDate.now();
        if (me == null) return result(-401, "请先登录", signinData(null, today), "");
        boolean already = me.signins.contains(today);
        if (!already) {
            me.signins.add(today);
            addScore(me, SIGNIN_SCORE, "签到", "每日签到", now());
        }
        JSONObject data = signinData(me, today);
        if (already) return result(1, "今天已经签到过了", data, "");
        return result(0, "签到成功，积分+" + SIGNIN_SCORE, data, "");
    }

    private JSONObject signinData(Member me, LocalDate today) {
        LocalDate first = today.withDayOfMonth(1);
        JSONArray arr = new JSONArray();
        if (me != null) {
            int count = 0;
            for (LocalDate d : me.signins.subSet(first, true, today.with(TemporalAdjusters.lastDayOfMonth()), true)) {
                count++;
                arr.put(obj("signDate", d.toString(), "signCount", count));
            }
        }
        return obj("signin", arr, "currMonth", today.toString(),
                "beginDate", first.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).toString());
    }

    private static void addScore(Member m, int score, String mode, String remark, String date) {
        m.score += score;
        m.scoreLog.add(obj("createDate", date, "score", (score >= 0 ? "+" : "") + score, "mode", mode,
                "remark", remark, "nowScore", m.score));
    }

    // ------------------------------------------------------------------ messages

    private JSONObject addMessage(Member me, String ridText, String content, String format) {
        Member to = members.get(toLong(nz(ridText).trim(), -1));
        if (to == null) return fail("对方不存在");
        if (to.id == me.id) return fail("不能给自己发消息");
        if (content == null || content.trim().isEmpty()) return fail("消息内容不能为空");
        Message m = new Message();
        m.id = nextMessageId++;
        m.sid = me.id;
        m.rid = to.id;
        m.content = content;
        m.format = format;
        m.createDate = now();
        messages.add(m);
        return ok(messageJson(m), "发送成功");
    }

    private JSONObject queryMessage(Map<String, String> f, Member me) {
        long rid = toLong(str(f, "rid").trim(), -1);
        long startId = toLong(str(f, "startId").trim(), -1);
        boolean up = !"false".equals(str(f, "isUp").trim());
        int size = toInt(f.get("pageSize"), 20);
        if (size < 1) size = 20;
        List<Message> conv = conversation(me.id, rid);
        List<Message> out = new ArrayList<>();
        if (up) {
            // the newest `size` messages older than startId (all when startId <= 0), oldest first
            for (int i = conv.size() - 1; i >= 0 && out.size() < size; i--) {
                if (startId <= 0 || conv.get(i).id < startId) out.add(0, conv.get(i));
            }
        } else {
            for (Message m : conv) {
                if (m.id > startId && out.size() < size) out.add(m);
            }
        }
        JSONArray arr = new JSONArray();
        for (Message m : out) arr.put(messageJson(m));
        return ok(arr);
    }

    private JSONObject readMessage(Map<String, String> f, Member me) {
        long id = toLong(str(f, "value").trim(), -1);
        Message target = null;
        for (Message m : messages) {
            if (m.id == id && (m.sid == me.id || m.rid == me.id)) target = m;
        }
        if (target == null) return fail("消息不存在");
        long partner = target.sid == me.id ? target.rid : target.sid;
        for (Message m : messages) {
            if (m.rid == me.id && m.sid == partner && m.id <= id) m.read = true;
        }
        int n = unreadCount(me);
        return result(0, String.valueOf(n), obj("count", n), "");
    }

    private JSONObject getMessageList(Map<String, String> f, Member me) {
        JSONArray arr = new JSONArray();
        for (Map.Entry<Long, Message> e : page(lastMessages(me), toInt(f.get("pageIndex"), 1), toInt(f.get("pageSize"), 100))) {
            Member p = members.get(e.getKey());
            Message last = e.getValue();
            arr.put(obj("id", last.id, "rid", p.id, "headImg", p.headImg, "realName", nameOf(p),
                    "content", last.content, "createDate", last.createDate, "noread", unreadFrom(me.id, p.id)));
        }
        return result(0, me.headImg, arr, "");
    }

    private JSONObject queryMessageMember(Map<String, String> f, Member me) {
        JSONArray arr = new JSONArray();
        for (Map.Entry<Long, Message> e : page(lastMessages(me), toInt(f.get("pageIndex"), 1), toInt(f.get("pageSize"), 20))) {
            Member p = members.get(e.getKey());
            Message last = e.getValue();
            arr.put(obj("memberId", p.id, "realName", nameOf(p), "headimg", p.headImg, "messageId", last.id,
                    "content", last.content, "createDate", last.createDate, "noread", unreadFrom(me.id, p.id)));
        }
        return ok(arr);
    }

    /** type 1 = only messages received from sendMemberId, otherwise both directions; newest first, older than endMessageId when > 0. */
    private JSONObject queryMessageDetail(Map<String, String> f, Member me) {
        int type = toInt(f.get("type"), 0);
        long other = toLong(str(f, "sendMemberId").trim(), -1);
        long end = toLong(str(f, "endMessageId").trim(), 0);
        List<Message> list = new ArrayList<>();
        for (Message m : conversation(me.id, other)) {
            if (type == 1 && m.sid != other) continue;
            if (end > 0 && m.id >= end) continue;
            list.add(0, m);
        }
        JSONArray arr = new JSONArray();
        for (Message m : page(list, toInt(f.get("pageIndex"), 1), toInt(f.get("pageSize"), 20))) {
            JSONObject o = messageJson(m);
            put(o, "isRead", m.read);
            arr.put(o);
            if (m.rid == me.id) m.read = true;
        }
        return ok(arr);
    }

    private List<Message> conversation(long a, long b) {
        List<Message> list = new ArrayList<>();
        for (Message m : messages) {
            if ((m.sid == a && m.rid == b) || (m.sid == b && m.rid == a)) list.add(m);
        }
        return list;
    }

    /** Partner id → last message, newest conversation first. */
    private List<Map.Entry<Long, Message>> lastMessages(Member me) {
        Map<Long, Message> last = new LinkedHashMap<>();
        for (Message m : messages) {
            if (m.sid == me.id) last.put(m.rid, m);
            else if (m.rid == me.id) last.put(m.sid, m);
        }
        List<Map.Entry<Long, Message>> list = new ArrayList<>(last.entrySet());
        list.sort((x, y) -> Long.compare(y.getValue().id, x.getValue().id));
        return list;
    }

    private int unreadCount(Member me) {
        int n = 0;
        for (Message m : messages) if (m.rid == me.id && !m.read) n++;
        return n;
    }

    private int unreadFrom(long me, long from) {
        int n = 0;
        for (Message m : messages) if (m.rid == me && m.sid == from && !m.read) n++;
        return n;
    }

    private JSONObject messageJson(Message m) {
        Member s = members.get(m.sid);
        return obj("id", m.id, "sid", m.sid, "rid", m.rid, "content", m.content, "format", m.format,
                "createDate", m.createDate, "headimg", s.headImg, "realname", nameOf(s));
    }

    // ------------------------------------------------------------------ videos, articles

    private JSONObject getAlbumList(Map<String, String> f) {
        String path = nullText(f.get("value")).trim();
        String channel = nullText(f.get("channel")).trim();
        List<JSONObject> level = categories;
        if (!path.isEmpty()) {
            for (String label : path.split(",")) {
                JSONObject node = null;
                for (JSONObject c : level) if (c.optString("name").equals(label)) node = c;
                if (node == null) return fail("没有找到分类：" + label);
                level = children(node);
            }
        }
        JSONArray category = new JSONArray();
        for (JSONObject c : level) category.put(c.optString("name"));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject a : albums) {
            String cat = a.optString("category");
            if (!path.isEmpty() && !cat.equals(path) && !cat.startsWith(path + ",")) continue;
            if (!channel.isEmpty() && !a.optString("source").equals(channel)) continue;
            list.add(a);
        }
        JSONArray album = new JSONArray();
        for (JSONObject a : page(list, toInt(f.get("pageIndex"), 1), toInt(f.get("pageSize"), 10))) {
            album.put(obj("albumId", a.optString("albumId"), "albumName", a.optString("albumName"),
                    "playcnt", a.optLong("playcnt"), "score", a.optString("score"),
                    "tips", episodes(a).length() + "集", "picUrl", imageUrl(a.optString("pic")),
                    "source", a.optString("source"), "type", a.optString("type"), "category", a.optString("category")));
        }
        return result(0, "操作成功", obj("category", category, "album", album), String.valueOf(list.size()));
    }

    private JSONObject getIqiyiAlbumDetail(Map<String, String> f) {
        JSONObject a = album(nullText(f.get("value")).trim(), "iqiyi");
        if (a == null) return fail("专辑不存在");
        JSONArray eps = episodes(a);
        StringBuilder tvIds = new StringBuilder();
        for (int i = 0; i < eps.length(); i++) {
            if (i > 0) tvIds.append(',');
            tvIds.append(eps.optJSONObject(i).optString("id"));
        }
        return ok(obj("albumId", a.optString("albumId"), "albumName", a.optString("albumName"),
                "picUrl", imageUrl(a.optString("pic")), "sets", String.valueOf(eps.length()),
                "playcnt", a.optLong("playcnt"), "score", a.optString("score"), "tvYear", a.optString("tvYear"),
                "desc", a.optString("desc"), "tvIds", tvIds.toString()));
    }

    private JSONObject getIqiyiVideo(Map<String, String> f) {
        String tvId = nullText(f.get("value")).trim();
        for (JSONObject a : albums) {
            if (!a.optString("source").equals("iqiyi")) continue;
            JSONArray eps = episodes(a);
            for (int i = 0; i < eps.length(); i++) {
                JSONObject ep = eps.optJSONObject(i);
                if (ep.optString("id").equals(tvId)) {
                    return ok(obj("tvId", tvId, "albumId", a.optString("albumId"), "name", ep.optString("title"),
                            "commonSwf", base + "/video/" + tvId));
                }
            }
        }
        return fail("视频不存在");
    }

    private JSONObject getYoukuEpisodes(Map<String, String> f) {
        JSONObject a = album(nullText(f.get("value")).trim(), "youku");
        if (a == null) return fail("专辑不存在");
        JSONArray eps = episodes(a);
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < eps.length(); i++) list.add(eps.optJSONObject(i));
        JSONArray arr = new JSONArray();
        // a non-numeric pageSize (tips without "集") lists every episode
        for (JSONObject ep : page(list, toInt(f.get("pageIndex"), 1), toInt(f.get("pageSize"), 0))) {
            arr.put(obj("id", ep.optString("id"), "title", ep.optString("title"), "view_count", ep.optLong("view_count")));
        }
        return ok(arr);
    }

    private JSONObject weixinMaterial(Map<String, String> f) {
        List<JSONObject> list = new ArrayList<>(articles);
        list.sort((x, y) -> y.optString("createDate").compareTo(x.optString("createDate")));
        JSONArray arr = new JSONArray();
        for (JSONObject a : page(list, toInt(f.get("pageIndex"), 1), toInt(f.get("pageSize"), 10))) {
            arr.put(obj("id", a.optString("id"), "title", a.optString("title"), "author", a.optString("author"),
                    "digest", a.optString("digest"), "thumbUrl", imageUrl(a.optString("pic")),
                    "url", base + "/article/" + a.optString("id"), "createDate", a.optString("createDate")));
        }
        return result(0, "操作成功", arr, String.valueOf(list.size()));
    }

    private JSONObject album(String id, String source) {
        for (JSONObject a : albums) {
            if (a.optString("albumId").equals(id) && a.optString("source").equals(source)) return a;
        }
        return null;
    }

    private JSONObject article(String id) {
        for (JSONObject a : articles) if (a.optString("id").equals(id)) return a;
        return null;
    }

    private static JSONArray episodes(JSONObject album) {
        JSONArray eps = album.optJSONArray("episodes");
        return eps == null ? new JSONArray() : eps;
    }

    private static List<JSONObject> children(JSONObject node) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray arr = node.optJSONArray("children");
        for (int i = 0; arr != null && i < arr.length(); i++) list.add(arr.optJSONObject(i));
        return list;
    }

    // ------------------------------------------------------------------ helpers: members, codes, sessions

    private Member memberByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        Session s = sessions.get(token);
        if (s == null || s.timestamp + s.expiresIn <= System.currentTimeMillis() / 1000) return null;
        return members.get(s.uid);
    }

    private Member memberByPhone(String phone) {
        if (phone == null || phone.isEmpty()) return null;
        for (Member m : members.values()) if (phone.equals(m.phone)) return m;
        return null;
    }

    private boolean codeMatches(String phone, String code) {
        String c = codes.get(phone);
        return c != null && c.equals(code);
    }

    private JSONObject login(Member m) {
        Session s = new Session();
        s.token = hex(16);
        s.uid = m.id;
        s.timestamp = System.currentTimeMillis() / 1000;
        s.expiresIn = EXPIRES_IN;
        s.imToken = hex(16);
        sessions.put(s.token, s);
        return obj("expires_in", s.expiresIn, "timestamp", s.timestamp, "token", s.token, "uid", m.id,
                "im_token", s.imToken);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** Real name, else the masked phone, else "会员<id>". */
    private static String nameOf(Member m) {
        String r = m.attr("realname");
        if (r != null && !r.isEmpty()) return r;
        if (m.phone != null && m.phone.length() == 11) return m.phone.substring(0, 3) + "****" + m.phone.substring(7);
        return "会员" + m.id;
    }

    private static String bankTypeName(int type) {
        return type == 1 ? "支付宝" : type == 2 ? "财付通" : "银行卡";
    }

    /** The detail part of an address attribute "<county code>,<detail>" (null when unset). */
    private static String addressDetail(String stored) {
        if (stored == null) return null;
        int comma = stored.indexOf(',');
        return comma < 0 ? stored : stored.substring(comma + 1);
    }

    private String imageUrl(String name) {
        return name == null || name.isEmpty() ? "" : base + "/img/" + name;
    }

    // ------------------------------------------------------------------ helpers: geometry

    /** Haversine distance in metres; +inf when either side has no position. */
    static double haversine(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371008.8;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static double distance(Member t, double lat, double lng) {
        if (t.lat == null || Double.isNaN(lat) || Double.isNaN(lng)) return Double.POSITIVE_INFINITY;
        return haversine(lat, lng, t.lat, t.lng);
    }

    /** "850m" under a kilometre, else "2.3km"; "" when unknown. */
    private static String distanceText(Member t, double lat, double lng) {
        double d = distance(t, lat, lng);
        if (Double.isInfinite(d)) return "";
        if (d < 1000) return Math.round(d) + "m";
        return String.format(Locale.US, "%.1fkm", d / 1000);
    }

    private static double[] parseLngLat(String s) {
        String[] parts = nz(s).split(",");
        if (parts.length != 2) return null;
        double lng = toDouble(parts[0]);
        double lat = toDouble(parts[1]);
        return Double.isNaN(lng) || Double.isNaN(lat) ? null : new double[] {lng, lat};
    }

    private static double placeDistance(JSONObject p, double[] loc) {
        double[] pl = parseLngLat(p.optString("location"));
        if (loc == null || pl == null) return 0;
        return haversine(loc[1], loc[0], pl[1], pl[0]);
    }

    private static boolean inCity(JSONObject p, String city) {
        return !city.isEmpty() && (city.equals(p.optString("citycode")) || city.equals(p.optString("adcode"))
                || city.equals(p.optString("city")) || (city + "市").equals(p.optString("city")));
    }

    // ------------------------------------------------------------------ helpers: values

    static JSONObject result(int status, String msg, Object data, String extend) {
        JSONObject o = new JSONObject();
        put(o, "status", status);
        put(o, "msg", msg);
        if (data != null) put(o, "data", data);
        put(o, "extend", extend == null ? "" : extend);
        return o;
    }

    private static JSONObject ok(Object data) {
        return result(0, "操作成功", data, "");
    }

    private static JSONObject ok(Object data, String msg) {
        return result(0, msg, data, "");
    }

    private static JSONObject fail(String msg) {
        return result(1, msg, null, "");
    }

    private static JSONObject noAuth() {
        return result(-401, "请先登录", null, "");
    }

    /** Builds an object from key/value pairs; a Java null becomes JSON null. */
    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
    }

    private static <T> List<T> page(List<T> list, int pageIndex, int pageSize) {
        if (pageSize < 1) return list;
        if (pageIndex < 1) pageIndex = 1;
        long from = (long) (pageIndex - 1) * pageSize;
        if (from >= list.size()) return Collections.emptyList();
        return list.subList((int) from, (int) Math.min(list.size(), from + pageSize));
    }

    private static JSONArray newestFirst(List<JSONObject> ledger, Map<String, String> f) {
        List<JSONObject> list = new ArrayList<>(ledger);
        Collections.reverse(list);
        JSONArray arr = new JSONArray();
        for (JSONObject o : page(list, toInt(f.get("pageIndex"), 1), toInt(f.get("pageSize"), 20))) arr.put(o);
        return arr;
    }

    private static boolean inList(String list, String item) {
        return list != null && ("," + list + ",").contains("," + item + ",");
    }

    private static boolean validSlots(String s) {
        for (String code : s.split(",", -1)) if (!SLOT.matcher(code).matches()) return false;
        return true;
    }

    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? toInt(x[i], 0) : 0;
            int q = i < y.length ? toInt(y[i], 0) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    static BigDecimal money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP);
    }

    private static String now() {
        return LocalDateTime.now().format(DATE_TIME);
    }

    private static String str(Map<String, String> f, String key) {
        String v = f.get(key);
        return v == null ? "" : v;
    }

    /** Text of a value that the app may send as Java null: missing or "null" → "". */
    private static String nullText(String v) {
        return v == null || v.equals("null") ? "" : v;
    }

    private static String nz(String v) {
        return v == null ? "" : v;
    }

    private static String trim(String v) {
        return v == null ? null : v.trim();
    }

    private static String emptyToNull(String v) {
        return v == null || v.isEmpty() ? null : v;
    }

    static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    static long toLong(String s, long def) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    static double toDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3>" + body + "</body></html>";
    }

    // ------------------------------------------------------------------ seed

    /** Finds seed.json: system property stubserver.seed, else stubs/server/seed.json above the working or class directory. */
    private static String readSeed() {
        List<File> candidates = new ArrayList<>();
        String prop = System.getProperty("stubserver.seed");
        if (prop != null) candidates.add(new File(prop));
        for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
            candidates.add(new File(d, "stubs/server/seed.json"));
        }
        try {
            File d = new File(StubState.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; d != null; d = d.getParentFile()) candidates.add(new File(d, "stubs/server/seed.json"));
        } catch (URISyntaxException | RuntimeException ignored) {
            // no code source: rely on the other candidates
        }
        for (File f : candidates) {
            if (f.isFile()) {
                try {
                    return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                } catch (IOException e) {
                    throw new IllegalStateException("cannot read " + f, e);
                }
            }
        }
        throw new IllegalStateException("stubs/server/seed.json not found (set -Dstubserver.seed=<file>)");
    }

    private void seed(JSONObject s) throws JSONException {
        JSONObject c = s.optJSONObject("counties");
        if (c != null) {
            for (Iterator<?> it = c.keys(); it.hasNext(); ) {
                String k = (String) it.next();
                counties.put(k, c.getString(k));
            }
        }
        JSONArray imgs = s.optJSONArray("images");
        for (int i = 0; imgs != null && i < imgs.length(); i++) {
            JSONObject img = imgs.getJSONObject(i);
            images.put(img.getString("name"), new Image(solidPng(64, 64,
                    Integer.parseInt(img.getString("color").substring(1), 16)), "image/png"));
        }
        JSONArray ms = s.getJSONArray("members");
        for (int i = 0; i < ms.length(); i++) {
            Member m = seedMember(ms.getJSONObject(i));
            members.put(m.id, m);
            nextMemberId = Math.max(nextMemberId, m.id + 1);
        }
        JSONArray cs = s.optJSONArray("comments");
        for (int i = 0; cs != null && i < cs.length(); i++) {
            JSONObject cm = cs.getJSONObject(i);
            Member t = members.get(cm.getLong("teacherId"));
            put(cm, "id", (long) i + 1);
            t.comments.add(cm);
        }
        JSONArray msgs = s.optJSONArray("messages");
        for (int i = 0; msgs != null && i < msgs.length(); i++) {
            JSONObject o = msgs.getJSONObject(i);
            Message m = new Message();
            m.id = nextMessageId++;
            m.sid = o.getLong("sid");
            m.rid = o.getLong("rid");
            m.content = o.getString("content");
            m.format = "1";
            m.createDate = LocalDateTime.now().minusMinutes(o.getLong("minutesAgo")).format(DATE_TIME);
            m.read = o.optBoolean("read");
            messages.add(m);
        }
        addAll(categories, s.optJSONArray("categories"));
        addAll(albums, s.optJSONArray("albums"));
        addAll(articles, s.optJSONArray("articles"));
        addAll(places, s.optJSONArray("places"));
        JSONObject v = s.optJSONObject("versions");
        if (v != null) versions = v;
    }

    private Member seedMember(JSONObject o) throws JSONException {
        Member m = new Member();
        m.id = o.getLong("id");
        m.phone = o.isNull("phone") ? null : o.getString("phone");
        m.password = o.isNull("password") ? null : o.getString("password");
        m.identityType = o.optInt("identity_type", 0);
        m.headImg = imageUrl(o.optString("headimg", ""));
        JSONObject a = o.optJSONObject("attrs");
        if (a != null) {
            for (Iterator<?> it = a.keys(); it.hasNext(); ) {
                String k = (String) it.next();
                m.attrs.put(k, a.get(k).toString());
            }
        }
        JSONObject bank = o.optJSONObject("bank");
        if (bank != null) {
            m.bankType = bank.getInt("bankType");
            m.bankName = bank.optString("bankName", "");
            m.bankAccount = bank.getString("bankAccount");
            m.payeeName = bank.getString("payeeName");
        }
        m.balance = money(o.optDouble("balance", 0));
        m.spreadBalance = money(o.optDouble("spreadBalance", 0));
        if (o.has("lat")) {
            m.lat = o.getDouble("lat");
            m.lng = o.getDouble("lng");
        }
        m.vip = o.optInt("vip", 1);
        m.growValue = o.optInt("growValue", 0);
        m.satisfyDegree = o.optInt("satisfyDegree", 0);
        m.orderCount = o.optInt("orderCount", 0);
        addAll(m.experience, o.optJSONArray("experience"));
        JSONArray sl = o.optJSONArray("scoreLog");
        for (int i = 0; sl != null && i < sl.length(); i++) {
            JSONObject e = sl.getJSONObject(i);
            addScore(m, e.getInt("score"), e.getString("mode"), e.getString("remark"), e.getString("createDate"));
        }
        addAll(m.currencyLog, o.optJSONArray("currencyLog"));
        addAll(m.spreadLog, o.optJSONArray("spreadIncome"));
        JSONArray cash = o.optJSONArray("cash");
        for (int i = 0; cash != null && i < cash.length(); i++) {
            JSONObject e = cash.getJSONObject(i);
            put(e, "id", nextCashId++);
            m.cashList.add(e);
        }
        JSONArray days = o.optJSONArray("signinDaysAgo");
        for (int i = 0; days != null && i < days.length(); i++) m.signins.add(LocalDate.now().minusDays(days.getInt(i)));
        return m;
    }

    private static void addAll(List<JSONObject> list, JSONArray arr) throws JSONException {
        for (int i = 0; arr != null && i < arr.length(); i++) list.add(arr.getJSONObject(i));
    }

    /** A w×h PNG of one RGB colour. */
    static byte[] solidPng(int w, int h, int rgb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write((rgb >> 16) & 0xff);
                raw.write((rgb >> 8) & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) idat.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(0x89);
        png.write('P');
        png.write('N');
        png.write('G');
        png.write('\r');
        png.write('\n');
        png.write(0x1a);
        png.write('\n');
        byte[] ihdr = {(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0};
        chunk(png, "IHDR", ihdr);
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int n = data.length;
        out.write(n >>> 24);
        out.write(n >>> 16);
        out.write(n >>> 8);
        out.write(n);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long v = crc.getValue();
        out.write((int) (v >>> 24));
        out.write((int) (v >>> 16));
        out.write((int) (v >>> 8));
        out.write((int) v);
    }
}
