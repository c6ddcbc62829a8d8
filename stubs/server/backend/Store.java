// Stands in for the travel service's database: the data file's content plus everything the app creates, in memory.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Store {
    static final String DATA_FILE = "stubs/server/data.json";
    static final String PRIVATE_KEY = "stubs/keys/mitu_rsa_private.b64";
    /** Last SMS code per phone (kept across restarts of the stand-in, read by tests). */
    static final Map<String, String> SMS = new ConcurrentHashMap<>();

    final String host;
    final JSONObject data;
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final Map<String, JSONObject> users = new LinkedHashMap<>(), travels = new LinkedHashMap<>(),
            services = new LinkedHashMap<>(), invites = new LinkedHashMap<>(), applies = new LinkedHashMap<>(),
            comments = new LinkedHashMap<>(), evaluations = new LinkedHashMap<>(), orders = new LinkedHashMap<>(),
            pictures = new LinkedHashMap<>(), customs = new LinkedHashMap<>(), lives = new LinkedHashMap<>(),
            raises = new LinkedHashMap<>(), vouchers = new LinkedHashMap<>();
    final List<JSONObject> accRecords = new ArrayList<>(), withdrawals = new ArrayList<>(),
            reports = new ArrayList<>(), feedbacks = new ArrayList<>();
    /** viewer → other → 0 friend, 1 blocked (absent: stranger, 2). */
    final Map<String, Map<String, Integer>> relations = new HashMap<>();
    /** "praise:ID", "collect:TYPE:ID", "favorite:ID", "remind:GROUP", "group:GROUP" → userVids. */
    private final Map<String, Set<String>> marks = new HashMap<>();
    private final PrivateKey key;
    private final SecureRandom random = new SecureRandom();
    private int seq = 100000, userSeq = 10000;

    Store(String host) {
        this.host = host;
        try {
            String text = new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8);
            data = JSON.parseObject(text.replace("@HOST@", host), Feature.OrderedField);
            byte[] der = Base64.getMimeDecoder().decode(Files.readAllBytes(Paths.get(PRIVATE_KEY)));
            key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in: run from the project root (" + e + ")", e);
        }
        for (JSONObject u : list(data, "users")) {
            JSONObject user = newUser(u.getString("userPhone"), u.getString("password"), u.getString("userNickname"),
                    u.getDoubleValue("balance"));
            users.remove(vid(user));
            user.putAll(u);
            user.put("_payPw", u.getString("payPassword"));
            user.put("_advisor", u.getBooleanValue("advisor"));
            for (String k : new String[] {"password", "payPassword", "balance", "advisor"}) {
                user.remove(k);
            }
            users.put(vid(user), user);
            userSeq = Math.max(userSeq, Integer.parseInt(vid(user)));
        }
        for (JSONObject t : list(data, "travels")) {
            travels.put(t.getString("travelId"), t);
        }
        for (JSONObject sv : list(data, "services")) {
            sv.put("servicePlace", placeName(sv.getString("servicePlaceId")));
            sv.put("serviceType", typeNames(sv.getString("serviceTypeIds")));
            sv.put("serviceStatus", 1);
            sv.put("createTime", now());
            services.put(sv.getString("serviceId"), sv);
        }
        for (JSONObject e : list(data, "evaluations")) {
            e.put("commentId", id());
            e.put("relatedUserVid", e.remove("userVid"));
            e.put("createTime", now());
            evaluations.put(e.getString("commentId"), e);
        }
        for (JSONObject l : list(data, "doyenLives")) {
            lives.put(l.getString("groupId"), l);
            mark("group:" + l.getString("groupId")).add(l.getString("doyenUserVid"));
            chatGroup(l.getString("groupId"), l.getString("doyenUserVid"), true);
        }
    }

    /** Tells the chat server (the IM stand-in, in this process) that the user is in the live room's group now, or no more. */
    void chatGroup(String groupId, String vid, boolean in) {
        String chatId = users.get(vid).getString("userChatId");
        if (in) {
            EMGroupManager.getInstance().addMember(chatId, new EMGroup(groupId, lives.get(groupId).getString("headtitle")));
        } else {
            EMGroupManager.getInstance().removeMember(chatId, groupId);
        }
    }

    static List<JSONObject> list(JSONObject o, String key) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = o == null ? null : o.getJSONArray(key);
        if (a != null) {
            for (int i = 0; i < a.size(); i++) {
                out.add(a.getJSONObject(i));
            }
        }
        return out;
    }

    List<JSONObject> kind(String kind) {
        switch (kind) {
            case "accRecords": return accRecords;
            case "withdrawals": return withdrawals;
            case "reports": return reports;
            case "feedbacks": return feedbacks;
            default:
                try {
                    @SuppressWarnings("unchecked")
                    Map<String, JSONObject> m = (Map<String, JSONObject>) Store.class.getDeclaredField(kind).get(this);
                    return new ArrayList<>(m.values());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("no records of kind " + kind);
                }
        }
    }

    String id() {
        return String.valueOf(++seq);
    }

    Set<String> mark(String name) {
        return marks.computeIfAbsent(name, k -> new LinkedHashSet<>());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    /** A stored key, an http URL or a data picture name (no dot) as an http URL on the stand-in. */
    String url(String key) {
        if (key == null || key.isEmpty() || key.startsWith("http")) {
            return key == null ? "" : key;
        }
        return files.containsKey(key) || key.contains(".") ? host + "/" + key : host + "/img/" + key + ".png";
    }

    /** Comma-separated keys as [{pictureId, smallImgUrl, bigImgUrl}]. */
    JSONArray images(String keys) {
        JSONArray a = new JSONArray();
        int n = 0;
        for (String k : keys == null ? new String[0] : keys.split(",")) {
            if (!k.trim().isEmpty()) {
                String big = url(k.trim());
                a.add(Call.body("pictureId", String.valueOf(++n), "bigImgUrl", big, "smallImgUrl", big + "-listThumbnail"));
            }
        }
        return a;
    }

    static JSONObject pick(JSONObject o, String keys) {
        JSONObject out = new JSONObject(true);
        for (String k : keys.split(",")) {
            if (o.containsKey(k)) {
                out.put(k, o.get(k));
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- places and types

    /** City or viewspot name by id (city code, cityId or viewspotId), or the id itself. */
    String placeName(String id) {
        for (JSONObject area : list(data.getJSONObject("index"), "viewspotAreas")) {
            for (JSONObject city : list(area, "viewspotCities")) {
                if (city.getString("cityId").equals(id)) {
                    return city.getString("cityName");
                }
                for (JSONObject spot : list(city, "viewspots")) {
                    if (spot.getString("viewspotId").equals(id)) {
                        return spot.getString("viewspotName");
                    }
                }
            }
        }
        return id == null ? "" : id;
    }

    /** The city id of a city or viewspot id (or the id itself). */
    String cityOf(String id) {
        for (JSONObject area : list(data.getJSONObject("index"), "viewspotAreas")) {
            for (JSONObject city : list(area, "viewspotCities")) {
                for (JSONObject spot : list(city, "viewspots")) {
                    if (spot.getString("viewspotId").equals(id)) {
                        return city.getString("cityId");
                    }
                }
            }
        }
        return id;
    }

    String typeNames(String ids) {
        StringBuilder sb = new StringBuilder();
        for (JSONObject t : list(data.getJSONObject("index"), "filterServiceTypes")) {
            if (("," + ids + ",").contains("," + t.getString("serviceTypeId") + ",")) {
                sb.append(sb.length() > 0 ? "," : "").append(t.getString("serviceTypeName"));
            }
        }
        return sb.toString();
    }

    JSONObject tag(String tagId) {
        for (JSONObject t : list(data, "inviteTags")) {
            if (t.getString("tagId").equals(tagId)) {
                return t;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- users

    String vid(JSONObject u) {
        return u.getString("userVid");
    }

    JSONObject findUser(String phoneOrVid) {
        if (users.containsKey(phoneOrVid)) {
            return users.get(phoneOrVid);
        }
        for (JSONObject u : users.values()) {
            if (phoneOrVid != null && phoneOrVid.equals(u.getString("userPhone"))) {
                return u;
            }
        }
        return null;
    }

    JSONObject newUser(String phone, String password, String nickname, double balance) {
        String vid = String.valueOf(++userSeq);
        JSONObject u = new JSONObject(true);
        u.put("userVid", vid);
        u.put("userChatId", "mitu" + vid);
        u.put("userPhone", phone == null ? "" : phone);
        u.put("userNickname", nickname == null || nickname.isEmpty() ? "秘途用户" + vid : nickname);
        u.put("userIcon", host + "/img/avatar" + vid + ".png");
        u.put("userSex", 1);
        u.put("userAge", "");
        u.put("userMail", "");
        u.put("userSign", "");
        u.put("userWall", "");
        u.put("userState", 1);
        u.put("userType", 1);
        u.put("userCreditLevel", "1");
        u.put("userCreditValue", "100");
        u.put("accId", "acc" + vid);
        u.put("accState", 1);
        u.put("pointsBalance", "0");
        u.put("pointState", 1);
        u.put("userAlbumCover", "");
        u.put("userSocialType", 0);
        u.put("advisorVid", "");
        u.put("shareCodeUrl", host + "/travel-service/protocol/mitu_profile.html?inviteCode=" + vid);
        u.put("shareCodeTitle", "一起来秘途");
        u.put("shareCodeContent", "我的邀请码：" + vid);
        u.put("_pw", password == null ? "" : password);
        u.put("_payPw", "");
        u.put("_bal", balance);
        users.put(vid, u);
        return u;
    }

    /** The user as UserBean; balance, points and phone only for the user itself. */
    JSONObject userOut(JSONObject u, String viewer) {
        JSONObject o = new JSONObject(true);
        o.putAll(u);
        boolean self = vid(u).equals(viewer);
        o.put("accBalance", money(u.getDoubleValue("_bal")));
        o.put("ifHaveLoginPwd", !u.getString("_pw").isEmpty());
        o.put("accPwdState", u.getString("_payPw").isEmpty() ? 0 : 1);
        o.put("isAdmin", false);
        o.put("admin", false);
        JSONObject adv = users.get(u.getString("advisorVid"));
        if (adv != null) {
            o.put("advisorIcon", adv.getString("userIcon"));
            o.put("advisorChatId", adv.getString("userChatId"));
            o.put("advisorNickname", adv.getString("userNickname"));
        }
        o.put("serviceTypes", data.getJSONObject("index").getJSONArray("serviceTypes"));
        int rel = relation(viewer, vid(u));
        o.put("blockState", rel);
        o.put("ifUserFriend", rel == 0);
        if (!self) {
            o.remove("accBalance");
            o.remove("pointsBalance");
        }
        return o;
    }

    /** The fields a list row of users shows. */
    JSONObject brief(JSONObject u, String viewer) {
        JSONObject o = pick(u, "userVid,userChatId,userNickname,userIcon,userSex,userAge,userSign,userState,userType");
        int rel = relation(viewer, vid(u));
        o.put("blockState", rel);
        o.put("ifUserFriend", rel == 0);
        return o;
    }

    int relation(String viewer, String other) {
        Integer r = relations.getOrDefault(viewer, Map.of()).get(other);
        return r == null ? 2 : r;
    }

    // ---------------------------------------------------------------- passwords, SMS, upload tokens

    /** The password the app sent (CommonUtils.encryptForUrl), decrypted; null when it cannot be read. */
    String password(String wire) {
        if (wire == null || wire.isEmpty()) {
            return "";
        }
        try {
            String v = wire.contains("%") ? URLDecoder.decode(wire, StandardCharsets.UTF_8) : wire;
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, key);
            byte[] plain = c.doFinal(Base64.getMimeDecoder().decode(v.replace(' ', '+')));
            return URLDecoder.decode(new String(plain, StandardCharsets.UTF_8), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** Refuses unless the sent password matches the stored one. */
    void checkPassword(String stored, String wire, String wrong) {
        String pw = password(wire);
        if (pw == null || pw.isEmpty() || !pw.equals(stored)) {
            throw Backend.no(wrong);
        }
    }

    String newPassword(String wire, String what) {
        String pw = password(wire);
        if (pw == null || pw.isEmpty()) {
            throw Backend.no("请输入" + what);
        }
        return pw;
    }

    String sendSms(String phone) {
        // No text message is sent here. The six-digit code is only kept in SMS and printed to
        // standard output, whereas an SMS service would deliver it to the phone.
        String code = String.format("%06d", random.nextInt(1000000));
        SMS.put(phone, code);
        System.out.println("[backend stand-in] SMS to " + phone + ": 验证码 " + code);
        return code;
    }

    void checkSms(String phone, String code) {
        if (code == null || code.isEmpty()) {
            throw Backend.no("请输入验证码");
        }
        if (!code.equals(SMS.get(phone))) {
            throw Backend.no("验证码错误");
        }
    }

    private static final String AK = "mitu-stand-in", SK = "mitu-stand-in-secret";

    String uptoken() {
        String policy = Base64.getUrlEncoder().encodeToString(("{\"scope\":\"mitu\",\"deadline\":"
                + (System.currentTimeMillis() / 1000 + 3600) + "}").getBytes(StandardCharsets.UTF_8));
        return AK + ":" + sign(policy) + ":" + policy;
    }

    boolean tokenValid(String token) {
        String[] p = token.split(":");
        if (p.length != 3 || !p[0].equals(AK) || !p[1].equals(sign(p[2]))) {
            return false;
        }
        JSONObject policy = JSON.parseObject(new String(Base64.getUrlDecoder().decode(p[2]), StandardCharsets.UTF_8));
        return policy.getLongValue("deadline") > System.currentTimeMillis() / 1000;
    }

    private static String sign(String s) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SK.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getUrlEncoder().encodeToString(mac.doFinal(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- money

    /**
     * The user's vouchers as CouponBean (one of each of the data file's newUserVouchers, handed out on first use); with
     * an order, those it can use: unused, in date, the price within the limits, the order's kind (transactionType).
     */
    List<JSONObject> vouchers(JSONObject u, JSONObject order) {
        if (!u.getBooleanValue("_gift")) {
            u.put("_gift", true);
            for (JSONObject v : list(data, "newUserVouchers")) {
                JSONObject x = pick(v, "voucherId,voucherName,voucherAmount,useScope,useMinLimit,useMaxLimit,picture");
                x.put("collectId", Integer.parseInt(id()));
                x.put("validStartTime", day(v.getIntValue("startDays")));
                x.put("validEndTime", day(v.getIntValue("days")));
                x.put("createTime", now());
                x.put("ifHaveUsed", false);
                x.put("_owner", vid(u));
                x.put("_type", v.getString("transactionType"));
                vouchers.put(x.getString("collectId"), x);
            }
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject x : vouchers.values()) {
            x.put("ifOutOfDate", x.getString("validEndTime").compareTo(day(0)) < 0);
            double price = order == null ? 0 : order.getDoubleValue("tradePrice");
            String max = x.getString("useMaxLimit"), type = x.getString("_type");
            if (x.getString("_owner").equals(vid(u)) && (order == null || !x.getBooleanValue("ifHaveUsed") && !x.getBooleanValue("ifOutOfDate")
                    && price >= x.getDoubleValue("useMinLimit") && (max.isEmpty() || price <= Double.parseDouble(max))
                    && (type.isEmpty() || type.equals(order.getString("transactionType"))))) {
                out.add(x);
            }
        }
        return out;
    }

    /** The voucher (collectId, "" for none) the user pays the order with; refused when the order cannot use it. */
    JSONObject voucher(JSONObject u, JSONObject order, String collectId) {
        for (JSONObject x : collectId.isEmpty() ? List.<JSONObject>of() : vouchers(u, order)) {
            if (x.getString("collectId").equals(collectId)) {
                return x;
            }
        }
        if (!collectId.isEmpty()) {
            throw Backend.no("该优惠券不可用");
        }
        return null;
    }

    /** Moves money on the user's balance and writes the account record (dealType 1 in, 2 out). */
    JSONObject account(JSONObject u, double amount, int dealType, int recordType, String desc, String orderId, String product) {
        double bal = u.getDoubleValue("_bal") + (dealType == 1 ? amount : -amount);
        u.put("_bal", bal);
        JSONObject r = Call.body("accRecordId", id(), "accId", u.getString("accId"), "userVId", vid(u),
                "accBalance", money(bal), "accRecordOrderId", orderId, "dealAmount", money(amount),
                "createTime", now(), "productName", product, "dealType", dealType, "accRecordType", recordType,
                "accRecordTypeDesc", desc);
        accRecords.add(0, r);
        return r;
    }

    static <T> List<T> newest(Collection<T> c) {
        List<T> l = new ArrayList<>(c);
        java.util.Collections.reverse(l);
        return l;
    }
}
