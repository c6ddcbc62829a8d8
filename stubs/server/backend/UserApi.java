// Stands in for the travel service's user side: accounts, SMS, passwords, profile, friends, groups, album, balance.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Backend.no;
import static backend.Call.body;
import static backend.Call.msg;

final class UserApi {
    private UserApi() {
    }

    /**
     * Each route below receives a Call and either returns a JSON body or throws what Backend.no
     * builds, which refuses the request with that message; handlers that need a login call c.me(),
     * and the others read c.vid(), which may be empty.
     */
    static void register(Backend b) {
        // With defaultPhone "1" the code goes to the caller's bound phone, and an empty phone is
        // refused; otherwise the given phone must be 1 plus ten digits, so 13800138000 passes and
        // 2380013800 or 1380013800 fail.
        b.route("common/sendMsg.do", c -> {
            String phone;
            if ("1".equals(c.s("defaultPhone"))) {
                phone = c.me().getString("userPhone");
                if (phone.isEmpty()) {
                    throw no("请先绑定手机号");
                }
            } else {
                phone = c.need("phone", "手机号");
                if (!phone.matches("1\\d{10}")) {
                    throw no("手机号格式错误");
                }
                // Only with validatePhone "1" is registration checked: serviceType "1" needs a
                // registered number and any other serviceType needs an unregistered one.
                if ("1".equals(c.s("validatePhone"))) {
                    boolean known = c.s.findUser(phone) != null;
                    if ("1".equals(c.s("serviceType")) && !known) {
                        throw no("该手机号未注册");
                    } else if (!"1".equals(c.s("serviceType")) && known) {
                        throw no("该手机号已注册");
                    }
                }
            }
            c.s.sendSms(phone);
            return msg("验证码已发送");
        });
        // Only reports whether the number is taken; an empty msg means it is free.
        b.route("user/validatePhone.do", c -> {
            if (c.s.findUser(c.need("phone", "手机号")) != null) {
                throw no("该手机号已注册");
            }
            return msg("");
        });
        // The number must be free before the SMS code is checked and the user is created with the
        // validated password.
        b.route("user/userRegister.do", c -> {
            String phone = c.need("userPhone", "手机号");
            if (c.s.findUser(phone) != null) {
                throw no("该手机号已注册");
            }
            c.s.checkSms(phone, c.s("code"));
            JSONObject u = c.s.newUser(phone, c.s.newPassword(c.s("userPassword"), "密码"), "", 0);
            // inviteCode is looked up among the same keys as userVid; an unknown or empty code
            // stores "" as _invitedBy.
            JSONObject inviter = c.s.users.get(c.s("inviteCode"));
            u.put("_invitedBy", inviter == null ? "" : c.s.vid(inviter));
            return body("user", c.s.userOut(u, c.s.vid(u)), "msg", "注册成功");
        });
        b.route("user/userLogin.do", c -> {
            JSONObject u = c.s.findUser(c.need("userName", "手机号"));
            // A user with no bound phone counts as unknown here, so accounts made by social
            // sign-in cannot log in by password until they bind a phone.
            if (u == null || u.getString("userPhone").isEmpty()) {
                throw no("该用户不存在");
            }
            c.s.checkPassword(u.getString("_pw"), c.need("userPassword", "密码"), "密码错误");
            return body("user", c.s.userOut(u, c.s.vid(u)), "msg", "登录成功");
        });
        b.route("user/userLoginWithAuthorize.do", c -> {
            // The key is type and id joined by a colon, such as "2:abc"; an empty type still gives
            // ":abc". The loop keeps the last user that matches.
            String social = c.s("userSocialType") + ":" + c.need("userSocialId", "授权信息");
            JSONObject u = null;
            for (JSONObject x : c.s.users.values()) {
                if (social.equals(x.getString("_social"))) {
                    u = x;
                }
            }
            // A first social sign-in creates a phoneless, passwordless user; userSex defaults to 1
            // when missing or not a number, and the icon is kept only when given.
            if (u == null) {
                u = c.s.newUser("", "", c.s("userNickname"), 0);
                u.put("_social", social);
                u.put("userSocialType", c.i("userSocialType", 0));
                u.put("userSex", c.i("userSex", 1));
                u.put("userAge", c.s("userAge"));
                if (!c.s("userIcon").isEmpty()) {
                    u.put("userIcon", c.s("userIcon"));
                }
            }
            return body("user", c.s.userOut(u, c.s.vid(u)), "msg", "登录成功");
        });
        // First step of a reset: after the SMS check it sets _retrieveOk, which retrievePass.do
        // requires.
        b.route("user/retrievePassFirst.do", c -> {
            JSONObject u = known(c, c.need("userPhone", "手机号"));
            c.s.checkSms(u.getString("userPhone"), c.s("code"));
            u.put("_retrieveOk", true);
            return msg("验证成功");
        });
        // The flag is removed after the new password is stored, so each verified reset allows
        // exactly one password change.
        b.route("user/retrievePass.do", c -> {
            JSONObject u = known(c, c.need("userPhone", "手机号"));
            if (!u.getBooleanValue("_retrieveOk")) {
                throw no("请先验证手机号");
            }
            u.put("_pw", c.s.newPassword(c.s("userNewPassword"), "新密码"));
            u.remove("_retrieveOk");
            return msg("密码已重置，请重新登录");
        });
        // With friendVid, even a caller who is not logged in gets that user's view, built for the
        // caller's vid; without it the caller must be logged in.
        b.route("user/userInfo.do", c -> {
            JSONObject me = c.s.users.get(c.vid());
            if (!c.s("friendVid").isEmpty()) {
                return c.s.userOut(Call.get(c.s.users, c.s("friendVid"), "该用户不存在"), c.vid());
            }
            if (me == null) {
                throw no("请先登录");
            }
            return c.s.userOut(me, c.vid());
        });
        // Only keys present in the request change, so absent fields stay as they were; a present
        // but blank nickname is refused, and a userSex that is not a number becomes 1.
        b.route("user/updateUserInfo.do", c -> {
            JSONObject me = c.me();
            if (c.p.containsKey("userNickname") && c.s("userNickname").isEmpty()) {
                throw no("昵称不能为空");
            }
            for (String k : new String[] {"userNickname", "userAge", "userMail", "userSign"}) {
                if (c.p.containsKey(k)) {
                    me.put(k, c.s(k));
                }
            }
            if (c.p.containsKey("userSex")) {
                me.put("userSex", c.i("userSex", 1));
            }
            return msg("资料修改成功");
        });
        b.route("user/updateUserIcon.do", c -> {
            JSONObject me = c.me();
            me.put("userIcon", c.s.url(c.need("newUserIcon", "头像")));
            return body("user", c.s.userOut(me, c.vid()), "msg", "头像修改成功");
        });
        // The new password is validated first; the old one is checked only when one is set, so an
        // account without a password can set its first one.
        b.route("user/updatePassWord.do", c -> {
            JSONObject me = c.me();
            String pw = c.s.newPassword(c.s("userNewPassword"), "新密码");
            if (!me.getString("_pw").isEmpty()) {
                c.s.checkPassword(me.getString("_pw"), c.s("userPassword"), "原密码错误");
            }
            me.put("_pw", pw);
            return msg("登录密码设置成功");
        });
        // First step of a phone change: the new number must be free and pass its SMS code, and is
        // kept in _newPhone for updatePhone.do.
        b.route("user/updatePhoneFirst.do", c -> {
            JSONObject me = c.me();
            String phone = freePhone(c);
            c.s.checkSms(phone, c.s("code"));
            me.put("_newPhone", phone);
            return msg("新手机号验证成功");
        });
        // Second step: an SMS to the current phone must pass and userNewPhone must equal the
        // stored _newPhone; without the first step _newPhone is absent and the request is refused.
        b.route("user/updatePhone.do", c -> {
            JSONObject me = c.me();
            String phone = c.need("userNewPhone", "新手机号");
            c.s.checkSms(me.getString("userPhone"), c.s("code"));
            if (!phone.equals(me.getString("_newPhone"))) {
                throw no("请先验证新手机号");
            }
            me.put("userPhone", phone);
            me.remove("_newPhone");
            return msg("手机号修改成功");
        });
        // Binds a phone in one step, with the SMS sent to the new number itself.
        b.route("user/bindNewPhone.do", c -> {
            JSONObject me = c.me();
            String phone = freePhone(c);
            c.s.checkSms(phone, c.s("code"));
            me.put("userPhone", phone);
            return msg("手机号绑定成功");
        });
        // The uploaded pictures must be non-empty. An optional newPhone is SMS-checked and
        // replaces the phone. The upload is stored as identity plus the vid plus .zip, so a second
        // submission overwrites the first, and userState becomes 4.
        b.route("user/identityAuthorize.do", c -> {
            JSONObject me = c.me();
            String types = c.need("identityTypes", "认证类型");
            byte[] zip = c.files.get("pictures");
            if (zip == null || zip.length == 0) {
                throw no("请上传证件照片");
            }
            if (!c.s("newPhone").isEmpty()) {
                c.s.checkSms(c.s("newPhone"), c.s("code"));
                me.put("userPhone", c.s("newPhone"));
            }
            c.s.files.put("identity" + c.vid() + ".zip", zip);
            me.put("_identityTypes", types);
            me.put("userState", 4);
            return msg("认证资料已提交，请等待审核");
        });
        // Needs no login; without one the feedback is stored with an empty userVid.
        b.route("user/addFeedback.do", c -> {
            c.s.feedbacks.add(body("userVid", c.vid(), "feedbackContent", c.need("feedbackContent", "反馈内容"),
                    "createTime", Store.now()));
            return msg("感谢您的反馈");
        });
        // defaultAdvisor: when the caller has chosen no advisor, or is not logged in, each
        // advisor's own stored flag is used; otherwise only the chosen advisor is marked.
        b.route("user/loadAdvisorList.do", c -> {
            JSONObject me = c.s.users.get(c.vid());
            String mine = me == null ? "" : me.getString("advisorVid");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject u : c.s.users.values()) {
                if (u.getBooleanValue("_advisor")) {
                    JSONObject o = c.s.brief(u, c.vid());
                    o.put("defaultAdvisor", mine.isEmpty() ? u.getBooleanValue("defaultAdvisor") : mine.equals(c.s.vid(u)));
                    list.add(o);
                }
            }
            return c.page(list, "advisorList", 20);
        });
        b.route("user/updateMyAdvisor.do", c -> {
            JSONObject me = c.me();
            JSONObject adv = c.s.users.get(c.need("advisorVid", "旅行顾问"));
            if (adv == null || !adv.getBooleanValue("_advisor")) {
                throw no("该顾问不存在");
            }
            me.put("advisorVid", c.s.vid(adv));
            return msg("已选择" + adv.getString("userNickname") + "为您的旅行顾问");
        });
        // serviceNumber is recounted on each call as the number of users whose advisorVid is this
        // steward.
        b.route("user/loadStewardDetail.do", c -> {
            JSONObject st = c.s.users.get(c.need("stewardId", "旅行管家"));
            if (st == null || !st.getBooleanValue("_advisor")) {
                throw no("该旅行管家不存在");
            }
            int served = 0;
            for (JSONObject u : c.s.users.values()) {
                served += c.s.vid(st).equals(u.getString("advisorVid")) ? 1 : 0;
            }
            return body("id", c.s.vid(st), "userName", st.getString("userNickname"), "stewardDescribe", st.getString("userSign"),
                    "stewardIcon", st.getString("userIcon"), "stewardLabel", st.getString("stewardLabel"),
                    "serviceStart", st.getIntValue("serviceStart"), "serviceNumber", served,
                    "shareUrl", c.s.host + "/travel-service/protocol/mitu_profile.html?steward=" + c.s.vid(st));
        });
        // Versions are compared part by part as numbers: "1.10" against "1.9" gives 10 above 9, so
        // updateType becomes 0; "1.2" against "1.2.1" compares the missing part as 0, below 1, so
        // the release's updateType stays. The clone keeps the stored appVersion unchanged when
        // updateType is set.
        b.route("common/versionUpdate.do", c -> {
            // the latest release, with its update type for builds older than it; 0 for the others
            JSONObject o = (JSONObject) c.s.data.getJSONObject("appVersion").clone();
            String[] have = c.s("version").split("\\."), latest = o.getString("version").split("\\.");
            int cmp = 0;
            for (int i = 0; cmp == 0 && i < Math.max(have.length, latest.length); i++) {
                cmp = Integer.compare(part(have, i), part(latest, i));
            }
            if (cmp >= 0) {
                o.put("updateType", 0);
            }
            return o;
        });
        b.route("common/uptoken.do", c -> body("uptoken", c.s.uptoken()));
        // Once per day, keyed by Store.day(0); a repeat the same day returns an empty msg and no
        // points. pointsBalance is kept as text, so "10" becomes "15".
        b.route("common/dailySignIn.do", c -> {
            JSONObject me = c.me();
            if (Store.day(0).equals(me.getString("_signDay"))) {
                return msg("");
            }
            me.put("_signDay", Store.day(0));
            me.put("pointsBalance", String.valueOf(me.getIntValue("pointsBalance") + 5));
            return msg("签到成功，秘币+5");
        });
        // Uses the caller's vid; a caller without a stored user is refused by the lookup.
        b.route("user/loadMyRecentActivity.do", c -> c.page(TripApi.trends(c, Call.get(c.s.users, c.vid(), "该用户不存在")),
                "myRecentActivityList", 12));

        // friends and blocks (blockState 0 friend, 1 blocked, 2 stranger)
        b.route("imUser/getFriendsAndBlocks.do", c -> {
            // Lists every user in the caller's relations map, so blocked users (1) appear with
            // friends (0); strangers have no entry.
            List<JSONObject> list = new ArrayList<>();
            for (String other : c.s.relations.getOrDefault(c.s.vid(c.me()), Map.of()).keySet()) {
                list.add(c.s.brief(c.s.users.get(other), c.vid()));
            }
            return c.page(list, "friendsList", 500);
        });
        // The caller is excluded; others match by nickname substring or by exact phone or vid.
        b.route("user/searchUserByKey.do", c -> {
            String key = c.need("searchKey", "搜索内容");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject u : c.s.users.values()) {
                if (!c.s.vid(u).equals(c.vid()) && (u.getString("userNickname").contains(key)
                        || key.equals(u.getString("userPhone")) || key.equals(c.s.vid(u)))) {
                    list.add(c.s.brief(u, c.vid()));
                }
            }
            return c.page(list, "userList", 12);
        });
        b.route("user/contactsMapping.do", c -> {
            String me = c.s.vid(c.me());
            List<JSONObject> all = new ArrayList<>(), strangers = new ArrayList<>(), absent = new ArrayList<>();
            for (Object x : JSON.parseArray(c.need("contactsList", "通讯录"))) {
                // The +86 or 86 prefix is removed only before an 11-digit number starting with 1,
                // so "+8613800138000" becomes "13800138000" and "8612345" stays as it is.
                String phone = ((JSONObject) x).getString("userPhone").replaceAll("^\\+?86(?=1\\d{10}$)", "");
                JSONObject u = null;
                // The loop keeps the last user with that phone.
                for (JSONObject y : c.s.users.values()) {
                    u = phone.equals(y.getString("userPhone")) ? y : u;
                }
                // The caller's own number is skipped. A relation of 2 (stranger) gives contactType
                // 1; each contact of type 0 or 1 also goes into the matching side list.
                if (u == null || !me.equals(c.s.vid(u))) {
                    // contactType 0 not registered, 1 registered and no friend yet, 2 friend or blocked
                    int type = u == null ? 0 : c.s.relation(me, c.s.vid(u)) == 2 ? 1 : 2;
                    JSONObject o = u == null ? new JSONObject(true) : c.s.brief(u, me);
                    o.put("userPhone", phone);
                    o.put("contactName", ((JSONObject) x).getString("contactName"));
                    o.put("contactType", type);
                    all.add(o);
                    if (type < 2) {
                        (type == 0 ? absent : strangers).add(o);
                    }
                }
            }
            return body("contactsList", all, "noFriendsList", strangers, "noRegisterList", absent);
        });
        // Relations are one-sided: only the caller's map changes. Adding a friend and unblocking
        // both store 0, blocking stores 1, and state 2 deletes the entry.
        relation(b, "imUser/addFriend.do", 0, "已添加好友");
        relation(b, "imUser/deleteFriend.do", 2, "已删除好友");
        relation(b, "imUser/addBlock.do", 1, "已加入黑名单");
        relation(b, "imUser/deleteBlock.do", 0, "已移出黑名单");

        // chat groups of the live rooms (the room's doyen is the owner)
        b.route("huanxin/joinChatGroup.do", c -> {
            // Adds the caller to the room's member set and reports the join to chatGroup;
            // exitChatGroup.do below does the reverse.
            group(c).add(c.s.vid(c.me()));
            c.s.chatGroup(c.s("groupId"), c.s.vid(c.me()), true);
            return msg("已加入群聊");
        });
        b.route("huanxin/exitChatGroup.do", c -> {
            group(c).remove(c.s.vid(c.me()));
            c.s.chatGroup(c.s("groupId"), c.s.vid(c.me()), false);
            return msg("已退出群聊");
        });
        // The owner is the live room's doyenUserVid; isAdmin and admin carry the same flag.
        b.route("huanxin/fetchOccupantList.do", c -> {
            String owner = c.s.lives.get(c.s("groupId")) == null ? "" : c.s.lives.get(c.s("groupId")).getString("doyenUserVid");
            List<JSONObject> list = new ArrayList<>();
            for (String v : group(c)) {
                JSONObject o = c.s.brief(c.s.users.get(v), c.vid());
                o.put("isAdmin", v.equals(owner));
                o.put("admin", v.equals(owner));
                list.add(o);
            }
            return c.page(list, "groupMemberList", 500);
        });
        // group(c) has already checked that the room exists; only its doyen may remove someone,
        // and a user not in the set is refused.
        b.route("huanxin/removeOccupants.do", c -> {
            Set<String> g = group(c);
            if (!c.s.lives.get(c.s("groupId")).getString("doyenUserVid").equals(c.s.vid(c.me()))) {
                throw no("只有群主可以移除成员");
            }
            if (!g.remove(c.need("delUserVid", "成员"))) {
                throw no("该用户不在群内");
            }
            c.s.chatGroup(c.s("groupId"), c.s("delUserVid"), false);
            return msg("已移出群聊");
        });

        // album
        b.route("user/loadMyPictures.do", c -> {
            List<JSONObject> list = new ArrayList<>();
            // Keeps the order Store.newest gives and filters by owner; an empty vid matches no
            // picture.
            for (JSONObject pic : Store.newest(c.s.pictures.values())) {
                if (pic.getString("_owner").equals(c.vid())) {
                    list.add(pic);
                }
            }
            return c.page(list, "myPictureList", 24);
        });
        b.route("user/uploadNewPicture.do", c -> {
            JSONObject me = c.me();
            // pictureSet is comma-separated keys and blank ones are skipped, so "a, ,b" makes two
            // pictures; the small URL is the big URL plus "-listThumbnail".
            for (String key : c.need("pictureSet", "照片").split(",")) {
                if (!key.trim().isEmpty()) {
                    String id = c.s.id(), url = c.s.url(key.trim());
                    c.s.pictures.put(id, body("pictureId", id, "bigImgUrl", url, "smallImgUrl", url + "-listThumbnail",
                            "createTime", Store.now(), "_owner", c.s.vid(me), "_key", key.trim()));
                }
            }
            return msg("照片上传成功");
        });
        b.route("user/deleteThisPicture.do", c -> {
            JSONObject me = c.me(), pic = myPicture(c);
            c.s.pictures.remove(pic.getString("pictureId"));
            // Deleting the picture used as album cover also clears the cover.
            if (pic.getString("bigImgUrl").equals(me.getString("userAlbumCover"))) {
                me.put("userAlbumCover", "");
            }
            return msg("照片已删除");
        });
        b.route("user/updateAlbumCover.do", c -> {
            c.me().put("userAlbumCover", myPicture(c).getString("bigImgUrl"));
            return msg("已设为相册封面");
        });

        // pay password, withdrawals, account records
        b.route("account/setPayPass.do", c -> {
            // A pay password can be set only once. With onlyVerifyPayPass "2", the new password is
            // validated and nothing is stored or SMS-checked.
            JSONObject me = c.me();
            if (!me.getString("_payPw").isEmpty()) {
                throw no("您已设置过支付密码");
            }
            String pw = c.s.newPassword(c.s("accPayPass"), "支付密码");
            if ("2".equals(c.s("onlyVerifyPayPass"))) {
                return msg("");
            }
            c.s.checkSms(me.getString("userPhone"), c.s("msgCode"));
            me.put("_payPw", pw);
            return msg("支付密码设置成功");
        });
        b.route("account/modifyPayPass.do", c -> {
            JSONObject me = c.me();
            // The old pay password must match before the new one is validated; the same "2"
            // shortcut then returns without storing.
            c.s.checkPassword(me.getString("_payPw"), c.s("accPayPass"), "原支付密码错误");
            String pw = c.s.newPassword(c.s("accNewPayPass"), "新支付密码");
            if ("2".equals(c.s("onlyVerifyPayPass"))) {
                return msg("");
            }
            c.s.checkSms(me.getString("userPhone"), c.s("msgCode"));
            me.put("_payPw", pw);
            return msg("支付密码修改成功");
        });
        // First withdrawal step: checks the amount, pay password and balance without an SMS code
        // or any record.
        b.route("enchash/accEnchashFirst.do", c -> {
            withdrawable(c);
            return msg("");
        });
        b.route("enchash/accEnchash.do", c -> {
            JSONObject me = c.me();
            String name = c.need("userName", "持卡人姓名"), card = c.need("bankcardNo", "银行卡号"),
                    bank = c.need("bankName", "开户银行"), branch = c.s("branchBankName");
            // provinceName is only required to be present; its value goes into the withdrawal
            // below.
            c.need("provinceName", "开户省份");
            // The SMS code is checked before withdrawable(c), and the account entry and the
            // withdrawal record, both marked as in progress, share one new id.
            c.s.checkSms(me.getString("userPhone"), c.s("code"));
            double amount = withdrawable(c);
            String id = c.s.id();
            c.s.account(me, amount, 2, 2, "提现", id, bank + branch);
            c.s.withdrawals.add(body("withdrawId", id, "userVid", c.s.vid(me), "amount", Store.money(amount),
                    "userName", name, "bankcardNo", card, "bankName", bank, "provinceName", c.s("provinceName"),
                    "cityName", c.s("cityName"), "branchBankName", branch, "status", "处理中", "createTime", Store.now()));
            return msg("提现申请已提交，预计1-3个工作日到账");
        });
        b.route("account/accRecordList.do", c -> {
            String me = c.s.vid(c.me());
            // A missing or non-numeric dealType gives -1, which lists records of every type.
            int type = c.i("dealType", -1);
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject r : c.s.accRecords) {
                if (r.getString("userVId").equals(me) && (type == -1 || r.getIntValue("dealType") == type)) {
                    list.add(r);
                }
            }
            return c.page(list, "accRecordList", 12);
        });
        b.route("user/loadMyVoucherList.do", c -> c.page(c.s.vouchers(c.me(), null), "myVoucherList", 12));
        b.route("voucher/loadUsefulVoucherList.do", c -> {
            // Vouchers are listed only for an order owned by the caller.
            JSONObject me = c.me(), o = c.s.orders.get(c.need("orderId", "订单号"));
            if (o == null || !o.getString("_owner").equals(c.s.vid(me))) {
                throw no("订单不存在");
            }
            return c.page(c.s.vouchers(me, o), "myVoucherList", 12);
        });
    }

    /**
     * Refuses a number with no user behind it.
     */
    private static JSONObject known(Call c, String phone) {
        JSONObject u = c.s.findUser(phone);
        if (u == null) {
            throw no("该手机号未注册");
        }
        return u;
    }

    /**
     * Refuses a number any user already has; the message differs when that user is the caller.
     */
    private static String freePhone(Call c) {
        String phone = c.need("userNewPhone", "新手机号");
        JSONObject other = c.s.findUser(phone);
        if (other != null) {
            throw no(other == c.s.users.get(c.vid()) ? "新手机号与当前手机号相同" : "该手机号已注册");
        }
        return phone;
    }

    /**
     * Builds a route that sets the caller's relation to the user named by friendVid; state 2
     * deletes it, and acting on oneself is refused.
     */
    private static void relation(Backend b, String path, int state, String done) {
        b.route(path, c -> {
            String me = c.s.vid(c.me());
            JSONObject other = Call.get(c.s.users, c.need("friendVid", "好友"), "该用户不存在");
            if (c.s.vid(other).equals(me)) {
                throw no("不能对自己操作");
            }
            Map<String, Integer> mine = c.s.relations.computeIfAbsent(me, k -> new java.util.LinkedHashMap<>());
            if (state == 2) {
                mine.remove(c.s.vid(other));
            } else {
                mine.put(c.s.vid(other), state);
            }
            return msg(done);
        });
    }

    /**
     * The room must exist in lives. Callers add to and remove from the member set Store.mark
     * returns for the key "group:" plus the id.
     */
    private static Set<String> group(Call c) {
        if (!c.s.lives.containsKey(c.need("groupId", "群组"))) {
            throw no("该群组不存在");
        }
        return c.s.mark("group:" + c.s("groupId"));
    }

    private static JSONObject myPicture(Call c) {
        JSONObject pic = c.s.pictures.get(c.need("pictureId", "照片"));
        if (pic == null || !pic.getString("_owner").equals(c.s.vid(c.me()))) {
            throw no("照片不存在");
        }
        return pic;
    }

    /** Checks amount, pay password and balance of a withdrawal; answers the amount. */
    private static double withdrawable(Call c) {
        // A missing or non-numeric amount reads as 0 and is refused. The 1e-9 margin lets an
        // amount equal to the balance pass despite rounding, such as 0.1+0.2 against 0.3.
        JSONObject me = c.me();
        double amount = c.d("enchashOrderAmount", 0);
        if (amount <= 0) {
            throw no("请输入提现金额");
        }
        if (me.getString("_payPw").isEmpty()) {
            throw no("请先设置支付密码");
        }
        c.s.checkPassword(me.getString("_payPw"), c.s("payPass"), "支付密码错误");
        if (amount > me.getDoubleValue("_bal") + 1e-9) {
            throw no("余额不足");
        }
        return amount;
    }

    /** The i-th number of a version such as 1.0.2; 0 when absent. */
    private static int part(String[] version, int i) {
        // An index past the end, like a non-number, ends in a RuntimeException and counts as 0, so
        // "1.2" compares as 1.2.0.
        try {
            return Integer.parseInt(version[i].trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
