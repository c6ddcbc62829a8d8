// Stands in for the travel service's trip side: home content, invites, pins, theme routes, services, bookings and orders.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import static backend.Backend.no;
import static backend.Call.body;
import static backend.Call.msg;
import static backend.Store.list;
import static backend.Store.pick;

final class TripApi {
    private TripApi() {
    }

    static void register(Backend b) {
        index(b);
        invites(b);
        pins(b);
        travels(b);
        services(b);
        orders(b);
    }

    // ================================================================ home, search, live rooms

    private static void index(Backend b) {
        b.route("index/loadIndexContent.do", c -> {
            JSONObject o = (JSONObject) c.s.data.getJSONObject("index").clone();
            String city = c.s("cityCode");
            // the city's content: its routes and services (types 3, 4), and the items of no city (live rooms, pages, ...)
            for (String key : new String[]{"indexContentList", "bannerActivities", "marketActivities"}) {
                JSONArray items = new JSONArray();
                for (JSONObject i : list(o, key)) {
                    String type = i.getString("indexContentType");
                    if (city.isEmpty() || !type.equals("3") && !type.equals("4")
                            || city.equals(cityOf(pinItem(c.s, type.equals("3") ? "1" : "2", i.getString("indexContentId"))))) {
                        items.add(i);
                    }
                }
                o.put(key, items);
            }
            o.put("currentPage", 1);
            o.put("lastPage", true);
            return o;
        });
        b.route("index/indexLoadContent.do", b.routeOf("index/loadIndexContent.do"));
        b.route("index/loadTravelSummaryPage.do", c -> {
            String theme = c.s("themeType"), city = c.s("cityCode");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject t : c.s.travels.values()) {
                if ((theme.isEmpty() || theme.equals(t.getString("themeType"))) && (city.isEmpty() || city.equals(cityOf(t)))) {
                    JSONObject o = body("transactionId", t.getString("travelId"), "transactionType", String.valueOf(t.getIntValue("routeType")),
                            "title", t.getString("travelTitle"), "description", t.getString("travelBrief"), "price", t.getString("currentPrice"),
                            "position", c.s.placeName(t.getString("goCity")), "summaryPic", firstImage(c.s, t.getString("images")),
                            "imageList", c.s.images(t.getString("images")), "createTime", Store.day(0));
                    rows.add(o);
                }
            }
            for (JSONObject inv : Store.newest(c.s.invites.values())) {
                if (!isPin(inv) && (theme.isEmpty() || theme.equals(inv.getString("_themeType")))
                        && (city.isEmpty() || inv.getString("position").contains(c.s.placeName(city)))) { // an invite's city: its place's name
                    JSONObject i = inviteOut(c.s, inv, c.vid());
                    JSONObject o = pick(i, "tagName,position,originatorVid,originatorIcon,originatorState,originatorNickname,originatorSex,"
                            + "originatorAge,commentsNumber,amountPraiseThis,ifHavePraised,createTime,imageList,description");
                    o.put("browserNumber", String.valueOf(i.getIntValue("browserNumber")));
                    o.put("price", i.getString("givenPrice"));
                    o.put("title", i.getString("tagName"));
                    o.put("transactionId", inv.getString("inviteId"));
                    o.put("transactionType", "4");
                    rows.add(o);
                }
            }
            JSONObject o = c.page(rows, "travelSummaryList", 12);
            JSONArray subs = c.s.data.getJSONObject("subThemeTypes").getJSONArray(theme);
            o.put("subThemeTypeList", subs == null ? new JSONArray() : subs);
            return o;
        });
        b.route("index/loadHotTravelCityList.do", c -> body("hotTravelCities",
                c.s.data.getJSONObject("index").getJSONArray("hotTravelCities")));
        b.route("common/globalSearch.do", c -> {
            String kw = c.need("keyWords", "搜索关键字");
            JSONObject me = c.s.users.get(c.vid());
            if (me != null) {
                List<String> his = me.getJSONArray("_searches") == null ? new ArrayList<>() : me.getJSONArray("_searches").toJavaList(String.class);
                his.remove(kw);
                his.add(0, kw);
                me.put("_searches", new JSONArray(new ArrayList<>(his.subList(0, Math.min(10, his.size())))));
            }
            int services = count(c.s.services.values(), s -> s.getIntValue("serviceStatus") == 1
                    && (s.getString("serviceTheme") + s.getString("serviceDes") + s.getString("serviceType")).contains(kw));
            int invites = count(c.s.invites.values(), i -> (i.getString("description") + i.getString("tagName") + i.getString("pinTitle")).contains(kw));
            int travels = count(c.s.travels.values(), t -> (t.getString("travelTitle") + t.getString("travelBrief")).contains(kw));
            int users = count(c.s.users.values(), u -> u.getString("userNickname").contains(kw));
            JSONArray results = new JSONArray();
            String[] titles = {"活动", "约伴", "旅行", "用户"};
            int[] counts = {services, invites, travels, users};
            for (int i = 0; i < 4; i++) {
                if (counts[i] > 0) {
                    results.add(body("resultType", String.valueOf(i + 1), "resultTitle", "“" + kw + "”相关" + titles[i],
                            "resultValue", counts[i] + "条结果"));
                }
            }
            return body("keyWords", kw, "searchResultList", results);
        });
        b.route("common/loadSearchPage.do", c -> {
            JSONObject me = c.s.users.get(c.vid());
            return body("hotSearchKeyList", c.s.data.getJSONArray("hotSearchKeys"), "hisSearchKeyList",
                    me == null || me.getJSONArray("_searches") == null ? new JSONArray() : me.getJSONArray("_searches"));
        });
        b.route("doyen/loadDoyenLivePage.do", c -> lives(c, false));
        b.route("doyen/historyDoyenLivePage.do", c -> lives(c, true));
        b.route("doyen/informMeOnTime.do", c -> {
            String me = c.s.vid(c.me());
            Call.get(c.s.lives, c.need("groupId", "直播"), "该直播不存在");
            c.s.mark("remind:" + c.s("groupId")).add(me);
            return msg("已设置提醒，开播前将通知您");
        });
    }

    private static JSONObject lives(Call c, boolean history) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject l : c.s.lives.values()) {
            long start = now + l.getLongValue("startHours") * 3600000L, end = start + l.getLongValue("hours") * 3600000L;
            if (history != end > now) {
                JSONObject u = c.s.users.get(l.getString("doyenUserVid"));
                JSONObject t = c.s.travels.get(l.getString("travelId"));
                JSONObject o = pick(l, "groupId,headtitle,description,picture,videoUrl,doyenUserVid,travelId,backgroundColor,themeTitleColor");
                o.put("doyenName", u.getString("userNickname"));
                o.put("doyenUserIcon", u.getString("userIcon"));
                o.put("doyenUserSign", u.getString("userSign"));
                o.put("liveStartTime", f.format(new Date(start)));
                o.put("liveEndTime", f.format(new Date(end)));
                o.put("liveTime", new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(start)));
                o.put("travelTitle", t == null ? "" : t.getString("travelTitle"));
                o.put("shareUrl", c.s.host + "/travel-service/protocol/mitu_profile.html?live=" + l.getString("groupId"));
                // attended: asked to be reminded, or already in the room's group chat
                o.put("ifHaveAttended", String.valueOf(c.s.mark("remind:" + l.getString("groupId")).contains(c.vid())
                        || c.s.mark("group:" + l.getString("groupId")).contains(c.vid())));
                rows.add(o);
            }
        }
        rows.sort(Comparator.comparing(o -> o.getString("liveStartTime")));
        JSONObject o = c.page(rows, "doyenLiveList", 10);
        o.put("currentTime", f.format(new Date(now)));
        return o;
    }

    // ================================================================ invites (约伴)

    private static void invites(Backend b) {
        b.route("invite/loadPublishInvitePage.do", c -> {
            JSONArray tags = new JSONArray();
            for (JSONObject t : list(c.s.data, "inviteTags")) {
                tags.add(pick(t, "tagId,tagName"));
            }
            return body("tags", tags);
        });
        b.route("invite/publishNewInvite.do", c -> {
            JSONObject me = c.me();
            String text = c.need("description", "约伴内容");
            JSONObject tag = c.s.tag(c.need("tagId", "约伴标签"));
            if (tag == null) {
                throw no("请选择约伴标签");
            }
            String id = c.s.id();
            c.s.invites.put(id, body("inviteId", id, "transactionId", Integer.parseInt(id), "transactionType", 1,
                    "_owner", c.s.vid(me), "description", text, "pictures", c.s("pictures"), "givenPrice", c.s("givenPrice"),
                    "tagId", tag.getString("tagId"), "tagName", tag.getString("tagName"), "_themeType", tag.getString("themeType"),
                    "position", c.s("myPosition"), "_lat", c.d("myPositionLatitude", 0), "_lon", c.d("myPositionLongitude", 0),
                    "createTime", Store.now(), "inviteStartTime", Store.now(), "browserNumber", 0, "isWithPartner", "0"));
            return msg("约伴发布成功");
        });
        b.route("invite/loadThemeTypeInviteList.do", c -> {
            String theme = c.s("themeType"), kw = c.s("keyWords");
            List<JSONObject> rows = inviteRows(c, i -> !isPin(i) && (theme.isEmpty() || theme.equals("0") || theme.equals(i.getString("_themeType")))
                    && (i.getString("description") + i.getString("tagName") + i.getString("position")).contains(kw), false);
            return c.page(rows, "inviteRecordList", 12);
        });
        b.route("invite/loadInviteList.do", b.routeOf("invite/loadThemeTypeInviteList.do"));
        b.route("invite/loadNearbyActivityList.do", c -> c.page(inviteRows(c, i -> !isPin(i) || open(i), true), "inviteRecordList", 12));
        b.route("invite/loadDetailInviteInfo.do", c -> {
            JSONObject inv = invite(c);
            if ("0".equals(c.s("ifNeedUpdateBrowserCount"))) {
                inv.put("browserNumber", inv.getIntValue("browserNumber") + 1);
            }
            JSONObject out = inviteOut(c.s, inv, c.vid());
            JSONArray relates = new JSONArray();
            for (JSONObject a : appliesOf(c.s, inv)) {
                relates.add(relateOut(c.s, a, c.vid()));
            }
            List<JSONObject> comments = commentsOf(c.s, inv);
            return body("inviteDetailInfo", out, "applyStatus", out.getIntValue("applyStatus"), "inviteApplyList", relates,
                    "inviteApplyLastPage", "N", "inviteCommentsList", comments.subList(0, Math.min(10, comments.size())),
                    "lastPage", comments.size() > 10 ? "Y" : "N", "chatUserBean", c.s.brief(owner(c.s, inv), c.vid()),
                    "shareUrl", shareUrl(c.s, "invite", inv.getString("inviteId")));
        });
        b.route("invite/addAInviteComment.do", c -> {
            JSONObject me = c.me(), inv = invite(c);
            String text = c.need("commentContent", "评论内容");
            JSONObject replied = c.s("relatedCommentId").isEmpty() ? null
                    : Call.get(c.s.comments, c.s("relatedCommentId"), "回复的评论不存在");
            String id = c.s.id();
            c.s.comments.put(id, body("commentId", id, "relatedInviteId", inv.getString("inviteId"), "relatedUserVid", c.s.vid(me),
                    "commentContent", text, "repliedUserVid", replied == null ? "" : replied.getString("relatedUserVid"),
                    "createTime", Store.now()));
            return msg(replied == null ? "评论成功" : "回复成功");
        });
        b.route("invite/listAllComments.do", c -> c.page(commentsOf(c.s, invite(c)), "inviteCommentsList", 10));
        b.route("invite/applyAttendThisInvite.do", c -> {
            JSONObject me = c.me(), inv = invite(c);
            if (c.s.vid(me).equals(inv.getString("_owner"))) {
                throw no("不能报名自己发起的约伴");
            }
            if (applyOf(c.s, inv, c.s.vid(me)) != null) {
                throw no("您已报名");
            }
            newApply(c.s, inv, me, me.getString("userNickname"), me.getString("userPhone"), 1, 0);
            return msg("报名成功，请等待对方确认");
        });
        b.route("apply/cancelApply.do", c -> {
            JSONObject a = applyOf(c.s, invite(c), c.s.vid(c.me()));
            if (a == null) {
                throw no("您还未报名");
            }
            c.s.applies.remove(a.getString("applyId"));
            return msg("已取消报名");
        });
        b.route("invite/appliedManagement.do", c -> {
            JSONObject inv = invite(c);
            mustOwn(c, inv);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject a : appliesOf(c.s, inv)) {
                rows.add(relateOut(c.s, a, c.vid()));
            }
            return c.page(rows, "inviteApplyList", 100);
        });
        b.route("apply/confirmApply.do", c -> {
            JSONObject a = Call.get(c.s.applies, c.need("applyId", "报名"), "报名不存在");
            mustOwn(c, c.s.invites.get(a.getString("inviteId")));
            a.put("confirmStatus", 2);
            return msg("已确认，对方的手机号已对您可见");
        });
        b.route("user/loadMyPublishInviteList.do", c -> c.page(inviteRows(c,
                i -> !isPin(i) && i.getString("_owner").equals(c.vid()), false), "myPublishedInviteList", 12));
        b.route("user/loadMyApplyInviteList.do", c -> c.page(inviteRows(c,
                i -> !isPin(i) && applyOf(c.s, i, c.vid()) != null, false), "myApplyInviteList", 12));
        b.route("common/praiseThisTransaction.do", c -> {
            String me = c.s.vid(c.me());
            JSONObject inv = Call.get(c.s.invites, c.need("transactionId", "约伴"), "该约伴不存在");
            Set<String> praise = c.s.mark("praise:" + inv.getString("inviteId"));
            if (!praise.remove(me)) {
                praise.add(me);
            }
            return body("amountPraiseThis", String.valueOf(praise.size()), "ifHavePraised", praise.contains(me));
        });
        b.route("common/deleteComment.do", c -> {
            String me = c.s.vid(c.me()), id = c.need("commentId", "评论");
            if ("2".equals(c.s("commentType"))) {
                JSONObject e = Call.get(c.s.evaluations, id, "评论不存在");
                if (!e.getString("relatedUserVid").equals(me)) {
                    throw no("只能删除自己的评论");
                }
                c.s.evaluations.remove(id);
            } else {
                JSONObject cm = Call.get(c.s.comments, id, "评论不存在");
                JSONObject inv = c.s.invites.get(cm.getString("relatedInviteId"));
                if (!cm.getString("relatedUserVid").equals(me) && !inv.getString("_owner").equals(me)) {
                    throw no("只能删除自己的评论");
                }
                c.s.comments.remove(id);
            }
            return msg("评论已删除");
        });
        b.route("common/reportThisRecord.do", c -> {
            c.s.reports.add(body("reporterVid", c.vid(), "transactionId", c.s("transactionId"), "transactionType",
                    c.need("transactionType", "举报类型"), "reportedUserVid", c.s("reportedUserVid"), "createTime", Store.now()));
            return msg("举报成功，我们会尽快处理");
        });
        b.route("inviteComment/reportComment.do", c -> {
            c.s.reports.add(body("reporterVid", c.vid(), "transactionId", c.need("commentId", "评论"), "transactionType", "1",
                    "createTime", Store.now()));
            return msg("举报成功，我们会尽快处理");
        });
    }

    static boolean isPin(JSONObject inv) {
        return inv.getIntValue("transactionType") != 1;
    }

    private static JSONObject invite(Call c) {
        return Call.get(c.s.invites, c.need("inviteId", "约伴"), "该约伴不存在");
    }

    private static JSONObject owner(Store s, JSONObject inv) {
        return s.users.get(inv.getString("_owner"));
    }

    private static void mustOwn(Call c, JSONObject inv) {
        if (!inv.getString("_owner").equals(c.s.vid(c.me()))) {
            throw no("只有发起人可以操作");
        }
    }

    /** Invites (and pins) passing the filter, newest first, or nearest first from the position sent. */
    private static List<JSONObject> inviteRows(Call c, Predicate<JSONObject> filter, boolean nearest) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject i : Store.newest(c.s.invites.values())) {
            if (filter.test(i)) {
                rows.add(i);
            }
        }
        double lat = c.d("myPositionLatitude", 0), lon = c.d("myPositionLongitude", 0);
        if (nearest && (lat != 0 || lon != 0)) {
            rows.sort(Comparator.comparingDouble(i -> Math.hypot(i.getDoubleValue("_lat") - lat, i.getDoubleValue("_lon") - lon)));
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject i : rows) {
            out.add(inviteOut(c.s, i, c.vid()));
        }
        return out;
    }

    /** An invite or pin as InviteBean, with the viewer's applyStatus. */
    static JSONObject inviteOut(Store s, JSONObject inv, String viewer) {
        JSONObject o = new JSONObject(true);
        o.putAll(inv);
        JSONObject u = owner(s, inv);
        o.put("originatorVid", s.vid(u));
        o.put("originatorIcon", u.getString("userIcon"));
        o.put("originatorNickname", u.getString("userNickname"));
        o.put("originatorState", u.getIntValue("userState"));
        o.put("originatorSex", u.getIntValue("userSex") == 2 ? "女" : "男");
        o.put("originatorAge", u.getString("userAge"));
        o.put("originatorType", String.valueOf(u.getIntValue("userType")));
        o.put("userBean", s.brief(u, viewer));
        o.put("imageList", s.images(inv.getString("pictures")));
        o.put("commentsNumber", String.valueOf(commentsOf(s, inv).size()));
        Set<String> praise = s.mark("praise:" + inv.getString("inviteId"));
        o.put("amountPraiseThis", String.valueOf(praise.size()));
        o.put("ifHavePraised", praise.contains(viewer));
        o.put("applyforNumber", String.valueOf(appliesOf(s, inv).size() - (isPin(inv) ? 1 : 0)));
        if (isPin(inv)) {
            o.put("pinStatus", pinStatus(s, inv));
            o.put("applyStatus", pinApplyStatus(s, inv, viewer));
        } else {
            JSONObject mine = applyOf(s, inv, viewer);
            o.put("applyStatus", viewer.equals(inv.getString("_owner")) ? 1 : mine == null ? 2
                    : mine.getIntValue("confirmStatus") == 2 ? 4 : 3);
        }
        return o;
    }

    private static List<JSONObject> appliesOf(Store s, JSONObject inv) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject a : s.applies.values()) {
            if (a.getString("inviteId").equals(inv.getString("inviteId"))) {
                l.add(a);
            }
        }
        return l;
    }

    private static JSONObject applyOf(Store s, JSONObject inv, String vid) {
        for (JSONObject a : appliesOf(s, inv)) {
            if (a.getString("_user").equals(vid)) {
                return a;
            }
        }
        return null;
    }

    private static JSONObject newApply(Store s, JSONObject inv, JSONObject u, String name, String phone, int people, int confirm) {
        String id = s.id();
        JSONObject a = body("applyId", id, "inviteId", inv.getString("inviteId"), "_user", s.vid(u), "username", name,
                "userPhone", phone, "_people", people, "confirmStatus", confirm, "createTime", Store.now());
        s.applies.put(id, a);
        return a;
    }

    /** An application as RelateBean; for pins applyStatus is the payment state (1 not due, 2 to pay, 3 paid). */
    private static JSONObject relateOut(Store s, JSONObject a, String viewer) {
        JSONObject u = s.users.get(a.getString("_user")), inv = s.invites.get(a.getString("inviteId"));
        int confirm = a.getIntValue("confirmStatus");
        int status;
        if (isPin(inv)) {
            status = share(s, inv, a) <= 0 || a.getBooleanValue("_paid") ? 3 : "closed".equals(inv.getString("_state")) && confirm == 2 ? 2 : 1;
        } else {
            status = confirm == 2 ? 2 : 1;
        }
        return body("applyId", a.getString("applyId"), "applyUserType", a.getString("_user").equals(viewer) ? "1" : "2",
                "relatedUserVid", s.vid(u), "relatedUserIcon", u.getString("userIcon"), "relatedUserState",
                String.valueOf(u.getIntValue("userState")), "relatedUserNickname", u.getString("userNickname"),
                "relatedUserSex", String.valueOf(u.getIntValue("userSex")), "relatedUserAge", u.getString("userAge"),
                "relatedUserPhone", a.getString("userPhone"), "relatedUserChatId", u.getString("userChatId"),
                "confirmStatus", confirm, "applyStatus", status);
    }

    private static List<JSONObject> commentsOf(Store s, JSONObject inv) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject cm : Store.newest(s.comments.values())) {
            if (cm.getString("relatedInviteId").equals(inv.getString("inviteId"))) {
                JSONObject u = s.users.get(cm.getString("relatedUserVid")), r = s.users.get(cm.getString("repliedUserVid"));
                JSONObject o = (JSONObject) cm.clone();
                o.put("relatedUserIcon", u.getString("userIcon"));
                o.put("relatedUserNickname", u.getString("userNickname"));
                o.put("relatedUserState", String.valueOf(u.getIntValue("userState")));
                o.put("repliedUserNickname", r == null ? "" : r.getString("userNickname"));
                l.add(o);
            }
        }
        return l;
    }

    private static String shareUrl(Store s, String what, String id) {
        return s.host + "/travel-service/protocol/mitu_profile.html?" + what + "=" + id;
    }

    // ================================================================ pins (拼游 / 拼活动)

    private static void pins(Backend b) {
        b.route("pin/loadPinSummaryPage.do", c -> {
            List<JSONObject> travel = inviteRows(c, i -> i.getIntValue("transactionType") == 2 && open(i), false);
            List<JSONObject> invites = inviteRows(c, i -> !isPin(i), false);
            List<JSONObject> service = inviteRows(c, i -> i.getIntValue("transactionType") == 3 && open(i), false);
            return body("pinTravelRecordList", travel.subList(0, Math.min(5, travel.size())),
                    "inviteRecordList", invites.subList(0, Math.min(5, invites.size())),
                    "pinServiceRecordList", service.subList(0, Math.min(5, service.size())));
        });
        b.route("pin/loadPinTravelList.do", c -> pinList(c, 2));
        b.route("pin/loadPinCheapList.do", c -> pinList(c, 3));
        b.route("pin/loadPinDetailPage.do", c -> {
            JSONObject pin = pin(c);
            JSONObject out = inviteOut(c.s, pin, c.vid());
            List<JSONObject> comments = commentsOf(c.s, pin);
            return body("pinStatus", out.getIntValue("pinStatus"), "pinDetailInfo", out,
                    "pinCommentsList", comments.subList(0, Math.min(10, comments.size())), "currentPage", "1",
                    "lastPage", comments.size() > 10 ? "Y" : "N", "chatUserBean", c.s.brief(owner(c.s, pin), c.vid()),
                    "shareUrl", shareUrl(c.s, "pin", pin.getString("inviteId")));
        });
        b.route("pin/loadPinOperationPage.do", c -> {
            JSONObject me = c.me(), item = pinItem(c.s, c.s("transactionType"), c.s("transactionId"));
            if (!item.getBooleanValue("ifSupportPin")) {
                throw no("该项目暂不支持拼团");
            }
            return body("bookTravelType", item.getIntValue("bookTravelType") == 0 ? 1 : item.getIntValue("bookTravelType"),
                    "orderType", item.getIntValue("orderType"), "parentNumGroup", 2, "childNumGroup", 1,
                    "title", title(item), "pricePerPeople", price(item), "defaultUserPhone", me.getString("userPhone"),
                    "pinFavorableList", item.getJSONArray("pinFavorableList"));
        });
        b.route("pin/confirmPinOperation.do", c -> {
            JSONObject me = c.me();
            String type = c.s("transactionType");
            JSONObject item = pinItem(c.s, type, c.s("transactionId"));
            JSONObject fav = null;
            for (JSONObject f : list(item, "pinFavorableList")) {
                if (f.getString("favorableId").equals(c.s("pinFavorableId"))) {
                    fav = f;
                }
            }
            if (fav == null) {
                throw no("请选择拼团人数");
            }
            String launch = c.need("launchDate", "出行日期"), deadline = c.need("deadlineDate", "报名截止日期");
            int group = fav.getIntValue("pinGroupNumber"), have = c.i("havePinNumber", 1);
            double total = c.d("totalPrice", 0);
            if (total <= 0) {
                throw no("请选择出行日期");
            }
            if (have < 1 || have >= group) {
                throw no("已有人数须少于拼团人数");
            }
            String name = c.need("username", "联系人"), phone = c.need("userPhone", "联系电话");
            String id = c.s.id();
            JSONObject pin = body("inviteId", id, "transactionType", "1".equals(type) ? 2 : 3,
                    "transactionId", Integer.parseInt(itemId(item)), "_owner", c.s.vid(me), "pinTitle", title(item),
                    "description", c.s("description"), "launchDate", launch, "_deadline", deadline, "calendarId", c.s("calendarId"),
                    "_group", group, "_have", have, "_total", total, "pinPayType", c.i("pinPayType", 1),
                    "parentNumGroup", c.s("parentNumGroup"), "childNumGroup", c.s("childNumGroup"),
                    "pinFavorableDes", fav.getString("favorableDescription"), "pinAverageCost", Store.money(total / group),
                    "pinNumberLimit", group + (item.getIntValue("bookTravelType") == 4 ? "份" : "人"),
                    "pictures", item.containsKey("images") ? item.getString("images") : item.getString("pictureSet"),
                    "position", item.containsKey("goCity") ? c.s.placeName(item.getString("goCity")) : item.getString("servicePlace"),
                    "_lat", c.d("myPositionLatitude", 0), "_lon", c.d("myPositionLongitude", 0),
                    "createTime", Store.now(), "browserNumber", 0, "_state", "open");
            pin.put("summaryPic", firstImage(c.s, pin.getString("pictures")));
            c.s.invites.put(id, pin);
            newApply(c.s, pin, me, name, phone, have, 2);
            return msg("拼团发布成功");
        });
        b.route("pin/applyAttendThisPin.do", c -> {
            JSONObject me = c.me(), pin = pin(c);
            if (!open(pin)) {
                throw no("拼团已结束报名");
            }
            if (applyOf(c.s, pin, c.s.vid(me)) != null) {
                throw no(c.s.vid(me).equals(pin.getString("_owner")) ? "不能参加自己发起的拼团" : "您已报名");
            }
            newApply(c.s, pin, me, c.need("username", "联系人"), c.need("userPhone", "联系电话"), 1, 0);
            return msg("报名成功，请等待拼主结拼");
        });
        b.route("pin/cancelPinApply.do", c -> {
            JSONObject pin = pin(c), a = applyOf(c.s, pin, c.s.vid(c.me()));
            if (a == null || a.getString("_user").equals(pin.getString("_owner"))) {
                throw no("您还未报名");
            }
            if (!"open".equals(pin.getString("_state"))) {
                throw no("拼团已结拼，无法退出");
            }
            c.s.applies.remove(a.getString("applyId"));
            return msg("已退出拼团");
        });
        b.route("pin/pinAppliedManagement.do", c -> {
            if (c.s("inviteId").isEmpty()) {
                return c.page(partners(c, Call.get(c.s.travels, c.need("travelId", "旅行"), "该旅行不存在").getString("travelId")),
                        "partnerList", 12);
            }
            JSONObject pin = pin(c);
            boolean picked = "2".equals(c.s("confirmStatus"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject a : appliesOf(c.s, pin)) {
                if (!picked || a.getIntValue("confirmStatus") == 2) {
                    rows.add(relateOut(c.s, a, c.vid()));
                }
            }
            JSONObject o = c.page(rows, "pinApplyList", 100);
            o.put("needPickNumber", needPick(pin));
            o.put("ifNeedPay", pin.getDoubleValue("_total") > 0);
            return o;
        });
        b.route("pin/pickPinPartners.do", c -> {
            JSONObject pin = pin(c);
            mustOwn(c, pin);
            if (!open(pin)) {
                throw no("拼团已结束报名");
            }
            Set<String> ids = new LinkedHashSet<>(List.of(c.s("applyIds").split(",")));
            ids.remove("");
            List<JSONObject> applies = appliesOf(c.s, pin);
            int picked = 0;
            for (JSONObject a : applies) {
                if (ids.contains(a.getString("applyId")) && !a.getString("_user").equals(pin.getString("_owner"))) {
                    picked++;
                }
            }
            if (picked != ids.size() || picked < needPick(pin)) {
                throw no("请选择" + needPick(pin) + "位拼友");
            }
            for (JSONObject a : applies) {
                if (!a.getString("_user").equals(pin.getString("_owner"))) {
                    a.put("confirmStatus", ids.contains(a.getString("applyId")) ? 2 : 1);
                }
            }
            pin.put("_state", "closed");
            return msg("结拼成功");
        });
        b.route("pin/cancelPinOperation.do", c -> {
            JSONObject pin = pin(c);
            mustOwn(c, pin);
            if (!"open".equals(pin.getString("_state"))) {
                throw no("拼团已结拼，无法取消");
            }
            pin.put("_state", "cancelled");
            return msg("拼团已取消");
        });
        b.route("pin/goPayForThis.do", c -> {
            JSONObject me = c.me();
            JSONObject a = Call.get(c.s.applies, c.need("applyId", "报名"), "报名不存在");
            JSONObject pin = c.s.invites.get(a.getString("inviteId"));
            if (!a.getString("_user").equals(c.s.vid(me))) {
                a = applyOf(c.s, pin, c.s.vid(me));
            }
            if (a == null || a.getIntValue("confirmStatus") != 2 || !"closed".equals(pin.getString("_state"))) {
                throw no("拼团尚未结拼");
            }
            if (a.getBooleanValue("_paid") || share(c.s, pin, a) <= 0) {
                throw no("您已支付");
            }
            for (JSONObject o : c.s.orders.values()) {
                if (a.getString("applyId").equals(o.getString("_applyId")) && o.getIntValue("applyStatus") == 1) {
                    return body("travelRaiseOrderInfo", orderOut(c.s, o));
                }
            }
            JSONObject item = pinItem(c.s, pin.getIntValue("transactionType") == 2 ? "1" : "2", pin.getString("transactionId"));
            int people = a.getIntValue("_people");
            JSONObject o = newOrder(c, item, pin.getString("launchDate"), people + pin.getString("pinNumberLimit").replaceAll("\\d", ""),
                    share(c.s, pin, a), a.getString("username"), a.getString("userPhone"));
            o.put("_applyId", a.getString("applyId"));
            o.put("ifHavePinInfo", true);
            o.put("pinNumber", String.valueOf(pin.getIntValue("_group")));
            o.put("pinTotalPrice", Store.money(pin.getDoubleValue("_total")));
            return body("travelRaiseOrderInfo", orderOut(c.s, o));
        });
        b.route("user/loadMyPinList.do", c -> {
            int tab = c.i("transactionType", 1);
            int type = tab <= 2 ? 2 : 3;
            boolean launched = tab % 2 == 1;
            return c.page(inviteRows(c, i -> i.getIntValue("transactionType") == type
                    && (launched ? i.getString("_owner").equals(c.vid())
                    : !i.getString("_owner").equals(c.vid()) && applyOf(c.s, i, c.vid()) != null), false), "myPinList", 12);
        });
    }

    private static JSONObject pin(Call c) {
        JSONObject pin = invite(c);
        if (!isPin(pin)) {
            throw no("该拼团不存在");
        }
        return pin;
    }

    /** The travel (type "1") or service (type "2") a pin is for. */
    private static JSONObject pinItem(Store s, String type, String id) {
        return "1".equals(type) ? Call.get(s.travels, id, "该旅行不存在") : Call.get(s.services, id, "该服务不存在");
    }

    /** A route's city is where it starts, a service's its area. */
    private static String cityOf(JSONObject item) {
        return item.containsKey("travelId") ? item.getString("startWhere") : item.getString("serviceAreaCode");
    }

    private static String itemId(JSONObject item) {
        return item.containsKey("travelId") ? item.getString("travelId") : item.getString("serviceId");
    }

    private static String title(JSONObject item) {
        return item.containsKey("travelTitle") ? item.getString("travelTitle") : item.getString("serviceTheme");
    }

    private static int price(JSONObject item) {
        return (int) Double.parseDouble(item.containsKey("currentPrice") ? item.getString("currentPrice") : item.getString("servicePrice"));
    }

    static boolean open(JSONObject pin) {
        return "open".equals(pin.getString("_state")) && pin.getString("_deadline").compareTo(Store.day(0)) >= 0;
    }

    private static int needPick(JSONObject pin) {
        return Math.max(0, pin.getIntValue("_group") - pin.getIntValue("_have"));
    }

    /** What this application pays: AA splits the total per head, otherwise the pin's owner pays it all. */
    private static double share(Store s, JSONObject pin, JSONObject a) {
        boolean own = a.getString("_user").equals(pin.getString("_owner"));
        double total = pin.getDoubleValue("_total");
        if (pin.getIntValue("pinPayType") != 1) {
            return own ? total : 0;
        }
        return Math.round(total / pin.getIntValue("_group") * a.getIntValue("_people") * 100) / 100.0;
    }

    private static boolean allPaid(Store s, JSONObject pin) {
        for (JSONObject a : appliesOf(s, pin)) {
            if (a.getIntValue("confirmStatus") == 2 && share(s, pin, a) > 0 && !a.getBooleanValue("_paid")) {
                return false;
            }
        }
        return true;
    }

    /** 1 gathering, 2 full, 3 to pay, 4 done, 5 expired, 6 cancelled. */
    private static int pinStatus(Store s, JSONObject pin) {
        String state = pin.getString("_state");
        if ("cancelled".equals(state)) {
            return 6;
        }
        if ("closed".equals(state)) {
            return allPaid(s, pin) ? 4 : 3;
        }
        if (!open(pin)) {
            return 5;
        }
        return appliesOf(s, pin).size() - 1 >= needPick(pin) ? 2 : 1;
    }

    /** The viewer's button state on a pin (MPinDetailActivity): 1 close it, 2 join, 3 quit, 4 ended, 5 expired, 6 to pay, 7 done, 8 cancelled, 10 partners. */
    private static int pinApplyStatus(Store s, JSONObject pin, String viewer) {
        String state = pin.getString("_state");
        JSONObject mine = applyOf(s, pin, viewer);
        boolean own = viewer.equals(pin.getString("_owner"));
        if ("cancelled".equals(state)) {
            return 8;
        }
        if ("open".equals(state)) {
            return !open(pin) ? 5 : own ? 1 : mine == null ? 2 : 3;
        }
        if (mine == null || mine.getIntValue("confirmStatus") != 2) {
            return 4;
        }
        if (share(s, pin, mine) > 0 && !mine.getBooleanValue("_paid")) {
            return 6;
        }
        return allPaid(s, pin) ? 7 : 10;
    }

    private static JSONObject pinList(Call c, int type) {
        String item = c.s("transactionId"), kw = c.s("keyWords"), from = c.s("startWhere"), to = c.s("goWhere"),
                toType = c.s("goWhereType"), types = c.s("serviceType");
        boolean certified = "2".equals(c.s("originatorType"));
        List<JSONObject> rows = inviteRows(c, i -> {
            if (i.getIntValue("transactionType") != type || !open(i)
                    || !item.isEmpty() && !item.equals(i.getString("transactionId"))
                    || !(i.getString("pinTitle") + i.getString("description")).contains(kw)
                    || certified && owner(c.s, i).getIntValue("userState") != 2) {
                return false;
            }
            JSONObject it = pinItem(c.s, type == 2 ? "1" : "2", i.getString("transactionId"));
            return (from.isEmpty() || from.equals(cityOf(it)))
                    && (to.isEmpty() || goesTo(c.s, it, toType, to))
                    && (types.isEmpty() || type == 2 || anyOf(types, it.getString("serviceType")));
        }, !c.s("myPositionLongitude").isEmpty());
        switch (c.s("sortBy")) {
            case "1": rows.sort(Comparator.comparingInt(i -> -Integer.parseInt(i.getString("applyforNumber")))); break;
            case "2": rows.sort(Comparator.comparing(i -> i.getString("launchDate"))); break;
            case "3": rows.sort(Comparator.comparingDouble(i -> -i.getDoubleValue("_total"))); break;
            case "4": rows.sort(Comparator.comparingDouble(i -> i.getDoubleValue("_total"))); break;
            default: break;
        }
        return c.page(rows, "pinRecordList", 12);
    }

    /** Whether a travel or service goes to the area (1), city (2) or viewspot (3). */
    private static boolean goesTo(Store s, JSONObject it, String type, String id) {
        if (it.containsKey("travelId")) {
            return "1".equals(type) ? id.equals(it.getString("goArea")) : "2".equals(type) ? id.equals(it.getString("goCity"))
                    : anyOf(id, it.getString("goSpots"));
        }
        String place = it.getString("servicePlaceId");
        return "3".equals(type) ? id.equals(place) : "2".equals(type) ? id.equals(s.cityOf(place)) : true;
    }

    private static boolean anyOf(String wanted, String have) {
        for (String w : wanted.split(",")) {
            if (!w.isEmpty() && ("," + have + ",").contains("," + w + ",")) {
                return true;
            }
        }
        return false;
    }

    // ================================================================ theme routes, raises, custom travel

    private static void travels(Backend b) {
        b.route("travel/loadThemeTravelList.do", c -> {
            String theme = c.s("themeType"), from = c.s("startWhere"), kw = c.s("keyWords"), sub = c.s("subThemeType"),
                    days = c.s("travelDays"), steward = c.s("stewardId");
            double low = c.d("lowPrice", 0), high = c.d("highPrice", Double.MAX_VALUE);
            List<JSONObject> rows = new ArrayList<>();
            Set<String> allDays = new LinkedHashSet<>();
            for (JSONObject t : c.s.travels.values()) {
                double p = Double.parseDouble(t.getString("currentPrice"));
                if ((theme.isEmpty() || theme.equals("0") || theme.equals(t.getString("themeType")))) {
                    allDays.add(t.getString("travelDays"));
                    if ((from.isEmpty() || from.equals(t.getString("startWhere")))
                            && (t.getString("travelTitle") + t.getString("travelBrief")).contains(kw)
                            && (sub.isEmpty() || sub.equals(t.getString("subThemeType")))
                            && (days.isEmpty() || days.equals("-1") || days.equals(t.getString("travelDays"))) // -1: 全部
                            && p >= low && p <= (high <= 0 ? Double.MAX_VALUE : high)
                            && (c.s("goWhere").isEmpty() || goesTo(c.s, t, c.s("goWhereType"), c.s("goWhere")))
                            && (steward.isEmpty() || steward.equals(t.getString("stewardVid")))) {
                        rows.add(travelOut(c.s, t, c.vid()));
                    }
                }
            }
            sortBy(rows, c.s("sortBy"), "travelGrade", "amountBeenThere", "currentPrice", "2", "3", "4", "5");
            JSONObject o = c.page(rows, "themeTravelList", 12);
            o.put("filterTravelDays", allDays);
            return o;
        });
        b.route("travel/loadDetailThemeTravel.do", c -> {
            JSONObject t = travel(c);
            List<JSONObject> pins = inviteRows(c, i -> i.getIntValue("transactionType") == 2 && open(i)
                    && i.getString("transactionId").equals(t.getString("travelId")), false);
            List<JSONObject> partners = partners(c, t.getString("travelId"));
            List<JSONObject> evals = evaluations(c.s, "2", t.getString("travelId"));
            JSONObject o = body("themeTravelDetailInfo", travelOut(c.s, t, c.vid()), "originatorInfo",
                    c.s.brief(c.s.users.get(t.getString("originatorVid")), c.vid()), "partnerList",
                    partners.subList(0, Math.min(10, partners.size())), "partnerListLastPage", partners.size() > 10 ? "N" : "Y",
                    "pinTravelRecordList", pins.subList(0, Math.min(3, pins.size())), "pinTravelIfHaveMore", pins.size() > 3 ? "Y" : "N",
                    "relatedCommentsList", evals.subList(0, Math.min(10, evals.size())), "lastPage", evals.size() > 10 ? "Y" : "N",
                    "shareUrl", shareUrl(c.s, "travel", t.getString("travelId")));
            o.putAll(travelParts(c.s, t));
            return o;
        });
        b.route("travel/loadTravelRoute.do", c -> pick(travelParts(c.s, travel(c)), "timerShaftList"));
        b.route("travel/loadTravelReference.do", c -> pick(travelParts(c.s, travel(c)), "travelReferenceList"));
        b.route("travel/loadTravelNotice.do", c -> pick(travelParts(c.s, travel(c)), "travelNoticeList"));
        b.route("travel/loadMorePartnerList.do", c -> c.page(partners(c, travel(c).getString("travelId")), "partnerList", 12));
        b.route("travel/favoriteThisRoute.do", c -> {
            String me = c.s.vid(c.me());
            JSONObject t = travel(c);
            Set<String> fav = c.s.mark("favorite:" + t.getString("travelId"));
            if (!fav.remove(me)) {
                fav.add(me);
            }
            JSONObject out = travelOut(c.s, t, me);
            return body("amountWishThere", out.getString("amountWishThere"), "ifHaveFavorite", String.valueOf(fav.contains(me)),
                    "msg", fav.contains(me) ? "已关注" : "已取消关注");
        });
        b.route("common/collectThisRecord.do", c -> {
            String me = c.s.vid(c.me()), type = "2".equals(c.s("transactionType")) ? "2" : "1";
            String id = c.need("transactionId", "收藏内容");
            Call.get("2".equals(type) ? c.s.travels : c.s.services, id, "收藏的内容不存在");
            Set<String> set = c.s.mark("collect:" + type + ":" + id);
            if (!set.remove(me)) {
                set.add(me);
            }
            return body("ifHaveCollected", set.contains(me), "msg", set.contains(me) ? "收藏成功" : "已取消收藏");
        });
        b.route("common/getMoreEvaluateComments.do", c -> {
            List<JSONObject> evals = evaluations(c.s, c.s("transactionType"), c.need("transactionId", "评论对象"));
            double sum = 0;
            for (JSONObject e : evals) {
                sum += e.getDoubleValue("commentGrade");
            }
            JSONObject o = c.page(evals, "relatedCommentsList", 10);
            o.put("totalGrade", evals.isEmpty() ? "0" : String.format("%.1f", sum / evals.size()));
            return o;
        });
        b.route("common/evaluateTransaction.do", c -> {
            JSONObject me = c.me();
            String text = c.need("commentContent", "评价内容"), type = c.s("transactionType"), id = c.need("transactionId", "评价对象");
            if (!c.s("orderId").isEmpty()) {
                JSONObject o = myOrder(c);
                if (o.getIntValue("applyStatus") != 2 || o.getIntValue("commentStatus") != 1) {
                    throw no("该订单暂不能评价");
                }
                o.put("applyStatus", 4);
                o.put("commentStatus", 2);
            }
            String cid = c.s.id();
            c.s.evaluations.put(cid, body("commentId", cid, "transactionType", "2".equals(type) ? "2" : "1", "transactionId", id,
                    "relatedUserVid", c.s.vid(me), "commentGrade", String.format("%.1f", c.d("commentGrade", 5)),
                    "commentContent", text, "createTime", Store.now(), "_orderId", c.s("orderId")));
            return msg("评价成功");
        });
        b.route("user/loadMyCommentsList.do", c -> {
            String me = c.s.vid(c.me());
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject e : Store.newest(c.s.evaluations.values())) {
                if (me.equals(e.getString("relatedUserVid"))) { // evaluations: "1" service, "2" travel
                    JSONObject item = pinItem(c.s, "2".equals(e.getString("transactionType")) ? "1" : "2", e.getString("transactionId"));
                    JSONObject o = pick(e, "transactionId,transactionType,commentGrade,commentContent,createTime");
                    o.put("transactionTitle", title(item));
                    o.put("summaryPic", firstImage(c.s, item.containsKey("travelId") ? item.getString("images") : item.getString("pictureSet")));
                    o.put("routeType", item.getIntValue("routeType"));
                    o.put("orderType", item.getIntValue("orderType"));
                    rows.add(o);
                }
            }
            return c.page(rows, "myCommentsList", 12);
        });
        b.route("travel/loadThemeTravelCalendar.do", c -> calendar(travel(c)));
        b.route("travel/loadBookTravelPage.do", c -> {
            JSONObject me = c.me(), t = travel(c);
            JSONObject raise = c.s("raiseId").isEmpty() ? null : Call.get(c.s.raises, c.s("raiseId"), "该寻游侣不存在");
            List<JSONObject> cal = list(calendar(t), "travelCalendar");
            return body("travelTitle", t.getString("travelTitle"), "bookTravelType", t.getIntValue("bookTravelType"),
                    "orderType", t.getIntValue("orderType"), "parentNumGroup", 2, "childNumGroup", 1,
                    "maxApplyMaleNumber", t.getIntValue("maleAmountLimit"), "pricePerPeople", price(t),
                    "launchDate", raise != null ? raise.getString("launchDate") : cal.isEmpty() ? "" : cal.get(0).getString("launchDate"),
                    "defaultUserPhone", me.getString("userPhone"), "costDescriptionList", t.getJSONArray("costDescriptionList"));
        });
        b.route("travel/bookTheTravelRaise.do", c -> {
            JSONObject me = c.me(), t = travel(c);
            int people = c.i("applyMaleNumber", 0) + c.i("applyFemaleNumber", 0);
            if (people < 1) {
                throw no("请选择出行人数");
            }
            JSONObject cal = calendarDay(t, c.s("calendarId"));
            JSONObject raise = c.s("raiseId").isEmpty() ? null : Call.get(c.s.raises, c.s("raiseId"), "该寻游侣不存在");
            String launch = cal != null ? cal.getString("launchDate") : raise != null ? raise.getString("launchDate") : "";
            if (launch.isEmpty()) {
                throw no("请选择出行日期");
            }
            double price = c.d("tradePrice", 0);
            if (price <= 0) {
                throw no("订单金额有误");
            }
            String tickets = t.getIntValue("bookTravelType") == 4 ? "成人" + c.i("applyMaleNumber", 0) + " 儿童" + c.i("applyFemaleNumber", 0)
                    : people + "人";
            JSONObject o = newOrder(c, t, launch, tickets, price, c.need("userName", "联系人"), c.need("userPhone", "联系电话"));
            if (raise != null) {
                raise.getJSONArray("_applicants").add(c.s.vid(me));
                raise.put("currentMaleNumber", raise.getIntValue("currentMaleNumber") + c.i("applyMaleNumber", 0));
                raise.put("currentFemaleNumber", raise.getIntValue("currentFemaleNumber") + c.i("applyFemaleNumber", 0));
            }
            return body("travelRaiseOrderInfo", orderOut(c.s, o), "msg", "订单已提交");
        });
        b.route("travel/publishNewTravelRaise.do", c -> {
            JSONObject me = c.me(), t = travel(c);
            String id = c.s.id();
            c.s.raises.put(id, body("raiseId", id, "_travelId", t.getString("travelId"), "calendarId", c.s("calendarId"),
                    "launchDate", c.need("launchDate", "出行日期"), "userVid", c.s.vid(me), "userIcon", me.getString("userIcon"),
                    "userNickname", me.getString("userNickname"), "userState", String.valueOf(me.getIntValue("userState")),
                    "currentMaleNumber", 0, "currentFemaleNumber", 0, "requireMaleNumber", c.i("requireMaleNumber", 0),
                    "requireFemaleNumber", c.i("requireFemaleNumber", 0), "raiseDes", c.s("raiseDes"), "totalPrice", c.s("totalPrice"),
                    "returnPrice", c.s("returnPrice"), "isApplyCompleted", false, "_applicants", new JSONArray()));
            return msg("寻游侣发布成功");
        });
        // the filters: the day, the launcher (vid or nickname) and the men and women who have joined so far
        b.route("travel/loadTravelRaiseList.do", c -> raises(c, r -> (c.s("travelId").isEmpty() || c.s("travelId").equals(r.getString("_travelId")))
                && (c.s("launchDate").isEmpty() || c.s("launchDate").equals(r.getString("launchDate")))
                && (c.s("userVidOrName").isEmpty() || c.s("userVidOrName").equals(r.getString("userVid"))
                        || c.s("userVidOrName").equals(r.getString("userNickname")))
                && (c.s("currentMaleAmount").isEmpty() || c.s("currentMaleAmount").equals(r.getString("currentMaleNumber")))
                && (c.s("currentFemaleAmount").isEmpty() || c.s("currentFemaleAmount").equals(r.getString("currentFemaleNumber"))),
                "travelRaiseList"));
        b.route("user/loadMyLaunchTravelRaiseList.do", c -> raises(c, r -> r.getString("userVid").equals(c.vid()), "myLaunchTravelRaiseList"));
        b.route("user/loadMyApplyTravelRaiseList.do", c -> raises(c, r -> r.getJSONArray("_applicants").contains(c.vid()),
                "myApplyTravelRaiseList"));
        b.route("custom/loadCustomTravelList.do", c -> {
            String me = c.s.vid(c.me());
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject o : Store.newest(c.s.customs.values())) {
                if (o.getString("userVid").equals(me)) {
                    rows.add(o);
                }
            }
            return c.page(rows, "customTravelList", 12);
        });
        b.route("custom/applyForCustomTravel.do", c -> {
            JSONObject me = c.me();
            String to = c.need("goWhere", "目的地"), launch = c.need("launchDate", "出发日期");
            String name = c.need("username", "联系人"), phone = c.need("userphone", "联系电话");
            int adults = c.i("adultAmount", 1), kids = c.i("childAmount", 0);
            JSONObject plan = null;
            for (JSONObject t : c.s.travels.values()) {
                if (plan == null && t.getIntValue("orderType") != 3
                        && (c.s.placeName(t.getString("goCity")).contains(to) || t.getString("travelTitle").contains(to))) {
                    plan = t;
                }
            }
            String id = c.s.id();
            JSONObject custom = body("id", id, "userVid", c.s.vid(me), "userIcon", me.getString("userIcon"),
                    "userNickname", me.getString("userNickname"), "relatedTravelId", plan == null ? 0 : plan.getIntValue("travelId"),
                    "relatedOrderId", "", "currentStatus", plan == null ? 1 : 3, "createTime", Store.now(),
                    "customResume", c.s("startWhere") + "→" + to + "，" + launch + "出发，" + c.s("travelDays") + "天，成人" + adults
                            + "人 儿童" + kids + "人，人均" + c.s("averageCost") + "元。" + c.s("travelTheme") + " " + c.s("description"),
                    "_adults", adults, "_kids", kids, "_name", name, "_phone", phone, "_launch", launch);
            c.s.customs.put(id, custom);
            if (plan != null) {
                customOrder(c, custom); // 待付款: the plan's order waits for payment
            }
            return msg(plan == null ? "定制需求已提交，旅行顾问会尽快联系您" : "已为您匹配到方案：" + plan.getString("travelTitle"));
        });
        b.route("custom/bookCustomTravel.do", c -> {
            JSONObject me = c.me(), custom = Call.get(c.s.customs, c.need("customId", "定制"), "该定制不存在");
            if (!custom.getString("userVid").equals(c.s.vid(me)) || custom.getIntValue("currentStatus") != 3) {
                throw no("该定制暂不能预订");
            }
            return body("travelRaiseOrderInfo", orderOut(c.s, customOrder(c, custom)));
        });
    }

    /** The order of a custom travel's plan, made when first needed. */
    private static JSONObject customOrder(Call c, JSONObject custom) {
        JSONObject o = c.s.orders.get(custom.getString("relatedOrderId"));
        if (o == null) {
            JSONObject t = c.s.travels.get(custom.getString("relatedTravelId"));
            int people = custom.getIntValue("_adults") + custom.getIntValue("_kids");
            o = newOrder(c, t, custom.getString("_launch"), people + "人", price(t) * people,
                    custom.getString("_name"), custom.getString("_phone"));
            custom.put("relatedOrderId", o.getString("orderId"));
        }
        return o;
    }

    private static JSONObject travel(Call c) {
        return travel(c.s, c.need("travelId", "旅行"));
    }

    private static JSONObject travel(Store s, String id) {
        return Call.get(s.travels, id, "该旅行不存在");
    }

    /** A theme route as TravelBean. */
    static JSONObject travelOut(Store s, JSONObject t, String viewer) {
        JSONObject o = pick(t, "travelId,travelSerialNum,travelTitle,travelBrief,travelDes,routeType,orderType,ifSupportPin,ifSupportBook,"
                + "isCustomTravel,originalPrice,currentPrice,amountBeenThere,cornerMarkType,cornerColorType,travelGrade,maleAmountLimit,femaleAmountLimit");
        o.put("customTravel", t.getBooleanValue("isCustomTravel"));
        o.put("pictureSet", t.getString("images"));
        o.put("summaryPic", firstImage(s, t.getString("images")));
        o.put("imageList", s.images(t.getString("images")));
        Set<String> fav = s.mark("favorite:" + t.getString("travelId"));
        o.put("amountWishThere", String.valueOf(t.getIntValue("amountWishThere") + fav.size()));
        o.put("ifHaveFavorite", fav.contains(viewer));
        o.put("ifHaveCollected", s.mark("collect:2:" + t.getString("travelId")).contains(viewer));
        return o;
    }

    /** Itinerary, references and notices with their pictures as ImageBean lists. */
    private static JSONObject travelParts(Store s, JSONObject t) {
        JSONObject o = new JSONObject(true);
        JSONArray days = new JSONArray();
        int n = 0;
        for (JSONObject d : list(t, "timerShaftList")) {
            JSONArray items = new JSONArray();
            for (JSONObject i : list(d, "detailInfo")) {
                JSONObject x = pick(i, "travelHour,viewspotName,serviceInfo");
                x.put("imageList", s.images(i.getString("images")));
                items.add(x);
            }
            days.add(body("travelDay", d.getString("travelDay"), "travelDate", Store.day(7 + n++), "detailInfo", items));
        }
        o.put("timerShaftList", days);
        JSONArray refs = new JSONArray();
        for (JSONObject r : list(t, "travelReferenceList")) {
            JSONArray items = new JSONArray();
            for (JSONObject i : list(r, "referDetail")) {
                items.add(body("referDes", i.getString("referDes"), "imageList", s.images(i.getString("images"))));
            }
            refs.add(body("referType", r.getString("referType"), "referDetail", items));
        }
        o.put("travelReferenceList", refs);
        JSONArray notes = new JSONArray();
        for (JSONObject i : list(t, "travelNoticeList")) {
            notes.add(body("noticeType", i.getString("noticeType"), "noticeDes", i.getString("noticeDes"), "imageList",
                    s.images(i.getString("images"))));
        }
        o.put("travelNoticeList", notes);
        return o;
    }

    /** ThemeTravelCalendarBean of a travel or service: dates from today on. */
    private static JSONObject calendar(JSONObject item) {
        JSONArray days = new JSONArray();
        String max = "";
        for (JSONObject d : list(item, "calendar")) {
            JSONObject x = pick(d, "calendarId,tradePrice,childTradePrice,returnPriceRate,launchDate");
            x.putIfAbsent("launchDate", Store.day(d.getIntValue("days"))); // a published service's days are dates
            max = x.getString("launchDate").compareTo(max) > 0 ? x.getString("launchDate") : max;
            days.add(x);
        }
        return body("maxLaunchDate", max, "travelCalendar", days);
    }

    private static JSONObject calendarDay(JSONObject item, String calendarId) {
        for (JSONObject d : list(calendar(item), "travelCalendar")) {
            if (d.getString("calendarId").equals(calendarId)) {
                return d;
            }
        }
        return null;
    }

    /** Users who booked and paid this travel. */
    private static List<JSONObject> partners(Call c, String travelId) {
        Set<String> vids = new LinkedHashSet<>();
        for (JSONObject o : c.s.orders.values()) {
            if ("1".equals(o.getString("transactionType")) && travelId.equals(o.getString("transactionId"))
                    && (o.getIntValue("applyStatus") == 2 || o.getIntValue("applyStatus") == 4)) {
                vids.add(o.getString("_owner"));
            }
        }
        List<JSONObject> l = new ArrayList<>();
        for (String v : vids) {
            l.add(c.s.brief(c.s.users.get(v), c.vid()));
        }
        return l;
    }

    private static List<JSONObject> evaluations(Store s, String type, String id) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject e : Store.newest(s.evaluations.values())) {
            if (e.getString("transactionType").equals("2".equals(type) ? "2" : "1") && e.getString("transactionId").equals(id)) {
                JSONObject u = s.users.get(e.getString("relatedUserVid"));
                JSONObject o = (JSONObject) e.clone();
                o.put("relatedUserNickname", u.getString("userNickname"));
                o.put("relatedUserIcon", u.getString("userIcon"));
                o.put("relatedUserState", String.valueOf(u.getIntValue("userState")));
                l.add(o);
            }
        }
        return l;
    }

    private static JSONObject raises(Call c, Predicate<JSONObject> filter, String key) {
        List<JSONObject> rows = new ArrayList<>();
        Set<String> names = new LinkedHashSet<>();
        for (JSONObject r : Store.newest(c.s.raises.values())) {
            if (filter.test(r)) {
                rows.add(r);
                names.add(r.getString("userNickname"));
            }
        }
        JSONObject o = c.page(rows, key, 12);
        o.put("filterUserVidOrNameList", names);
        return o;
    }

    private static void sortBy(List<JSONObject> rows, String sort, String grade, String sales, String price,
                               String byGrade, String bySales, String priceDown, String priceUp) {
        if (sort.equals(byGrade)) {
            rows.sort(Comparator.comparingDouble(o -> -o.getDoubleValue(grade)));
        } else if (sort.equals(bySales)) {
            rows.sort(Comparator.comparingDouble(o -> -o.getDoubleValue(sales)));
        } else if (sort.equals(priceDown)) {
            rows.sort(Comparator.comparingDouble(o -> -o.getDoubleValue(price)));
        } else if (sort.equals(priceUp)) {
            rows.sort(Comparator.comparingDouble(o -> o.getDoubleValue(price)));
        }
    }

    private static String firstImage(Store s, String keys) {
        return keys == null || keys.isEmpty() ? "" : s.url(keys.split(",")[0].trim());
    }

    private static int count(Iterable<JSONObject> all, Predicate<JSONObject> p) {
        int n = 0;
        for (JSONObject o : all) {
            n += p.test(o) ? 1 : 0;
        }
        return n;
    }

    /** The user's trends (UserTrendBean): invites published (1) and joined (2), services (3), pins launched (7) and joined (8). */
    static List<JSONObject> trends(Call c, JSONObject user) {
        String vid = c.s.vid(user);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject i : c.s.invites.values()) {
            boolean own = i.getString("_owner").equals(vid);
            if (own || applyOf(c.s, i, vid) != null) {
                JSONObject o = body("transactionId", i.getString("inviteId"), "createTime", i.getString("createTime"),
                        "summaryPic", firstImage(c.s, i.getString("pictures")), "description", i.getString("description"),
                        "_id", Integer.parseInt(i.getString("inviteId")));
                if (isPin(i)) {
                    o.put("transactionType", own ? 7 : 8);
                    o.put("title", i.getString("pinTitle"));
                    o.put("launchDate", i.getString("launchDate"));
                    o.put("currentAmount", appliesOf(c.s, i).size() + "/" + i.getIntValue("_group"));
                } else {
                    o.put("transactionType", own ? 1 : 2);
                    o.put("title", i.getString("tagName"));
                    o.put("inviteTime", i.getString("createTime"));
                    o.put("viewspotName", i.getString("position"));
                }
                rows.add(o);
            }
        }
        for (JSONObject sv : c.s.services.values()) {
            if (sv.getString("userVid").equals(vid)) {
                rows.add(body("transactionId", sv.getString("serviceId"), "transactionType", 3, "title", sv.getString("serviceTheme"),
                        "description", sv.getString("serviceDes"), "summaryPic", firstImage(c.s, sv.getString("pictureSet")),
                        "createTime", sv.getString("createTime"), "_id", Integer.parseInt(sv.getString("serviceId"))));
            }
        }
        rows.sort(Comparator.comparingInt(o -> -o.getIntValue("_id")));
        return rows;
    }

    // ================================================================ services (merchants)

    private static void services(Backend b) {
        b.route("service/loadServiceList.do", c -> {
            String area = c.s("serviceAreaCode"), kw = c.s("keyWords"), place = c.s("servicePlaceId"), types = c.s("serviceType");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject sv : Store.newest(c.s.services.values())) {
                if (sv.getIntValue("serviceStatus") == 1 && (area.isEmpty() || area.equals(sv.getString("serviceAreaCode")))
                        && (sv.getString("serviceTheme") + sv.getString("serviceDes") + sv.getString("serviceType")).contains(kw)
                        && (place.isEmpty() || place.equals(sv.getString("servicePlaceId")) || place.equals(c.s.cityOf(sv.getString("servicePlaceId"))))
                        && (types.isEmpty() || anyOf(types, sv.getString("serviceType")))) { // the app filters by type names
                    rows.add(serviceOut(c.s, sv, c.vid()));
                }
            }
            sortBy(rows, c.s("sortBy"), "serviceGrade", "amountBeenThere", "servicePrice", "1", "-", "3", "2");
            return c.page(rows, "publishServiceList", 12);
        });
        b.route("service/loadServiceDetail.do", c -> {
            JSONObject sv = service(c);
            List<JSONObject> evals = evaluations(c.s, "1", sv.getString("serviceId"));
            List<JSONObject> pins = inviteRows(c, i -> i.getIntValue("transactionType") == 3 && open(i)
                    && i.getString("transactionId").equals(sv.getString("serviceId")), false);
            JSONArray prices = new JSONArray();
            for (Object p : sv.getJSONArray("priceResume") == null ? new JSONArray() : sv.getJSONArray("priceResume")) {
                prices.add(body("priceDes", p));
            }
            return body("publishServiceDetail", serviceOut(c.s, sv, c.vid()), "relatedCommentsList", evals.subList(0, Math.min(10, evals.size())),
                    "lastPage", evals.size() > 10 ? "Y" : "N", "chatUserBean", c.s.brief(c.s.users.get(sv.getString("userVid")), c.vid()),
                    "shareUrl", shareUrl(c.s, "service", sv.getString("serviceId")), "pinServiceRecordList", pins.subList(0, Math.min(3, pins.size())),
                    "pinServiceIfHaveMore", pins.size() > 3 ? "Y" : "N", "tempList", prices, "priceResume", prices);
        });
        b.route("service/applyNewService.do", c -> {
            JSONObject me = c.me();
            if (me.getIntValue("userState") != 2) { // 2: merchant authentication passed, as MServiceAddActivity reads it
                throw no("您还未通过商户认证，认证后才能发布服务");
            }
            String place = c.need("servicePlace", "服务地点"), types = c.need("serviceType", "服务类型");
            String id = c.s.id();
            JSONObject sv = body("serviceId", id, "userVid", c.s.vid(me), "serviceTheme", c.need("serviceTheme", "服务主题"),
                    "servicePlaceId", place, "servicePlace", c.s.placeName(place), "serviceTypeIds", types, "serviceType", c.s.typeNames(types),
                    "serviceAreaCode", c.s.cityOf(place), "servicePrice", c.need("servicePrice", "服务价格"),
                    "servicePhone", c.need("servicePhone", "联系电话"), "serviceGrade", "5.0", "amountBeenThere", "0",
                    "serviceStatus", 1, "ifSupportPin", false, "ifSupportBook", true, "createTime", Store.now(),
                    "costDescriptionList", new JSONArray(), "pinFavorableList", new JSONArray(), "priceResume", new JSONArray(),
                    "calendar", new JSONArray());
            for (String k : new String[] {"serviceStartTime", "serviceEndTime", "serviceTime", "serviceAddress", "serviceDes",
                    "serviceIntro", "pictureSet"}) {
                sv.put(k, c.s(k));
            }
            sv.put("serviceLatitude", c.d("serviceLatitude", 0));
            sv.put("serviceLongitude", c.d("serviceLongitude", 0));
            // the days from start to end (yyyy-MM-dd) on the weekdays sent (1 周一 … 7 周日, as WeekdayPickerDialog numbers them)
            java.time.LocalDate d = java.time.LocalDate.parse(c.need("serviceStartTime", "服务开始时间"));
            java.time.LocalDate end = java.time.LocalDate.parse(c.need("serviceEndTime", "服务结束时间"));
            for (String week = c.need("serviceTime", "服务工作时间"); !d.isAfter(end); d = d.plusDays(1)) {
                if (anyOf(String.valueOf(d.getDayOfWeek().getValue()), week)) {
                    sv.getJSONArray("calendar").add(body("calendarId", c.s.id(), "launchDate", d.toString(), "tradePrice", price(sv),
                            "childTradePrice", price(sv), "returnPriceRate", 0));
                }
            }
            c.s.services.put(id, sv);
            return msg("服务发布成功");
        });
        b.route("service/loadServiceCalendar.do", c -> calendar(service(c)));
        b.route("service/loadBookServicePage.do", c -> {
            JSONObject me = c.me(), sv = service(c);
            return body("title", sv.getString("serviceTheme"), "pricePerPeople", price(sv), "defaultUserPhone", me.getString("userPhone"),
                    "costDescriptionList", sv.getJSONArray("costDescriptionList"));
        });
        b.route("service/bookThisService.do", c -> {
            JSONObject sv = service(c);
            if (sv.getIntValue("serviceStatus") != 1) {
                throw no("该服务已下线");
            }
            int n = c.i("dealAmount", 0);
            if (n < 1) {
                throw no("请选择预订数量");
            }
            JSONObject cal = calendarDay(sv, c.s("calendarId"));
            if (cal == null) {
                throw no("请选择服务日期");
            }
            JSONObject o = newOrder(c, sv, cal.getString("launchDate"), n + "份", c.d("tradePrice", cal.getDoubleValue("tradePrice") * n),
                    c.need("userName", "联系人"), c.need("userPhone", "联系电话"));
            return body("travelRaiseOrderInfo", orderOut(c.s, o), "msg", "订单已提交");
        });
        b.route("user/loadMyServiceList.do", c -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject sv : Store.newest(c.s.services.values())) {
                if (sv.getString("userVid").equals(c.vid())) {
                    rows.add(serviceOut(c.s, sv, c.vid()));
                }
            }
            return c.page(rows, "myServiceList", 12);
        });
        b.route("user/switchServiceStatus.do", c -> {
            JSONObject sv = service(c);
            if (!sv.getString("userVid").equals(c.s.vid(c.me()))) {
                throw no("该服务不存在");
            }
            int to = c.i("switchStatus", 0);
            if (to != 1 && to != 2) {
                throw no("状态有误");
            }
            sv.put("serviceStatus", to);
            return msg(to == 1 ? "服务已上线" : "服务已下线");
        });
        b.route("user/loadMyCollectedServiceList.do", c -> {
            String me = c.s.vid(c.me());
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject sv : c.s.services.values()) {
                if (c.s.mark("collect:1:" + sv.getString("serviceId")).contains(me)) {
                    rows.add(serviceOut(c.s, sv, me));
                }
            }
            return c.page(rows, "myServiceList", 12);
        });
        b.route("user/loadMyCollectedTravelList.do", c -> {
            String me = c.s.vid(c.me());
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject t : c.s.travels.values()) {
                if (c.s.mark("collect:2:" + t.getString("travelId")).contains(me)) {
                    rows.add(travelOut(c.s, t, me));
                }
            }
            return c.page(rows, "themeTravelList", 12);
        });
        b.route("user/serviceOrderHistory.do", c -> {
            String me = c.s.vid(c.me());
            int filter = c.i("orderType", 1);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject o : Store.newest(c.s.orders.values())) {
                int valid = o.getIntValue("_validStatus");
                if (me.equals(o.getString("_merchant")) && paid(o) && (filter == 1 || filter == 2 && valid == 2 || filter == 3 && valid != 2)) {
                    rows.add(traderOut(o));
                }
            }
            return c.page(rows, "serviceOrderList", 12);
        });
        b.route("user/loadVerifyOrderInfo.do", c -> body("orderDetailInfo", traderOut(merchantOrder(c))));
        b.route("user/verifyOrderStatus.do", c -> {
            JSONObject o = merchantOrder(c);
            if (!paid(o)) {
                throw no("订单未支付");
            }
            if (o.getIntValue("_validStatus") == 2) {
                throw no("该订单已验证");
            }
            o.put("_validStatus", 2);
            return msg("订单验证成功");
        });
    }

    private static JSONObject service(Call c) {
        return Call.get(c.s.services, c.need("serviceId", "服务"), "该服务不存在");
    }

    /** A service as ServiceBean. */
    static JSONObject serviceOut(Store s, JSONObject sv, String viewer) {
        JSONObject o = pick(sv, "serviceId,userVid,serviceTheme,servicePlace,serviceType,serviceStartTime,serviceEndTime,serviceTime,"
                + "servicePrice,servicePhone,serviceAddress,serviceLongitude,serviceLatitude,serviceDes,serviceIntro,pictureSet,serviceGrade,"
                + "amountBeenThere,serviceStatus,ifSupportPin,ifSupportBook");
        JSONObject u = s.users.get(sv.getString("userVid"));
        o.put("userChatId", u.getString("userChatId"));
        o.put("userIcon", u.getString("userIcon"));
        o.put("userNickname", u.getString("userNickname"));
        o.put("userStatus", String.valueOf(u.getIntValue("userState")));
        o.put("summaryPic", firstImage(s, sv.getString("pictureSet")));
        o.put("imageList", s.images(sv.getString("pictureSet")));
        o.put("serviceDate", sv.getString("createTime"));
        o.put("serviceLinkAddress", "");
        o.put("ifHaveCollected", s.mark("collect:1:" + sv.getString("serviceId")).contains(viewer));
        return o;
    }

    private static JSONObject merchantOrder(Call c) {
        JSONObject o = c.s.orders.get(c.need("orderId", "订单号"));
        if (o == null || !c.s.vid(c.me()).equals(o.getString("_merchant"))) {
            throw no("订单不存在");
        }
        return o;
    }

    private static JSONObject traderOut(JSONObject o) {
        JSONObject t = pick(o, "orderId,title,applyTickets,createTime,launchDate,tradePrice,userName,userPhone");
        t.put("validStatus", o.getIntValue("_validStatus") == 2 ? 2 : 1);
        return t;
    }

    // ================================================================ orders and payment

    private static void orders(Backend b) {
        b.route("user/loadMyOrderList.do", c -> {
            String me = c.s.vid(c.me());
            int status = c.i("orderStatus", -1);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject o : Store.newest(c.s.orders.values())) {
                if (o.getString("_owner").equals(me) && (status == -1 || o.getIntValue("applyStatus") == status)) {
                    rows.add(orderOut(c.s, o));
                }
            }
            return c.page(rows, "myTravelOrderList", 12);
        });
        b.route("user/loadMyOrderDetail.do", c -> body("travelOrderDetailInfo", orderOut(c.s, myOrder(c))));
        b.route("alipay/confirmPayByBalance.do", c -> {
            JSONObject me = c.me(), o = unpaid(c);
            if (me.getString("_payPw").isEmpty()) {
                throw no("请先设置支付密码");
            }
            c.s.checkPassword(me.getString("_payPw"), c.s("payPassword"), "支付密码错误");
            JSONObject v = c.s.voucher(me, o, c.s("collectId"));
            double price = Math.max(0, o.getDoubleValue("tradePrice") - (v == null ? 0 : v.getDoubleValue("voucherAmount")));
            if (price > me.getDoubleValue("_bal") + 1e-9) {
                throw no("余额不足");
            }
            if (v != null) {
                v.put("ifHaveUsed", true);
                o.put("voucherDiscountAmount", v.getIntValue("voucherAmount"));
            }
            c.s.account(me, price, 2, 1, "余额支付", o.getString("orderId"), o.getString("title"));
            o.put("applyStatus", 2);
            o.put("commentStatus", 1);
            o.put("paymentType", "余额支付");
            JSONObject a = c.s.applies.get(o.getString("_applyId"));
            if (a != null) {
                a.put("_paid", true);
            }
            for (JSONObject custom : c.s.customs.values()) {
                if (o.getString("orderId").equals(custom.getString("relatedOrderId"))) {
                    custom.put("currentStatus", 4); // 已完成
                }
            }
            return msg("支付成功");
        });
        b.route("alipay/getOrderForAlipayment.do", c -> {
            JSONObject o = unpaidChecked(c), v = c.s.voucher(c.me(), o, c.s("collectId"));
            // The sign value is just the next number from id(), not the RSA signature over the
            // order string that Alipay's mobile payment string carries when sign_type is RSA. The
            // amount is the trade price minus any voucher.
            return body("signInfo", "partner=\"mitu\"&out_trade_no=\"" + o.getString("orderId") + "\"&subject=\"" + o.getString("title")
                    + "\"&total_fee=\"" + Store.money(o.getDoubleValue("tradePrice") - (v == null ? 0 : v.getDoubleValue("voucherAmount")))
                    + "\"&sign_type=\"RSA\"&sign=\"" + c.s.id() + "\"", "msg", "");
        });
        b.route("tenpay/getOrderForTenpayment.do", c -> {
            JSONObject o = unpaidChecked(c);
            // The prepayId and noncestr come from id() here rather than from WeChat Pay's unified
            // order. The sign is the order object's hashCode in hex, not a WeChat Pay signature
            // computed over these parameters with the merchant key.
            return body("appId", "mitu", "partnerId", "mitu", "prepayId", "wx" + c.s.id(), "noncestr", c.s.id(),
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "weixinPackage", "Sign=WXPay",
                    "sign", Integer.toHexString(o.hashCode()), "extData", o.getString("orderId"));
        });
        b.route("alipay/clientOrderPayCompleted.do", c -> {
            JSONObject o = myOrder(c);
            o.put("_clientReported", c.s("paymentType")); // the order turns paid only when the money has arrived
            return msg("");
        });
    }

    private static boolean paid(JSONObject o) {
        return o.getIntValue("applyStatus") == 2 || o.getIntValue("applyStatus") == 4;
    }

    private static JSONObject myOrder(Call c) {
        JSONObject o = c.s.orders.get(c.need("orderId", "订单号"));
        if (o == null || !o.getString("_owner").equals(c.s.vid(c.me()))) {
            throw no("订单不存在");
        }
        return o;
    }

    private static JSONObject unpaid(Call c) {
        JSONObject o = myOrder(c);
        if (o.getIntValue("applyStatus") != 1) {
            throw no("订单状态已变更，无需支付");
        }
        return o;
    }

    /** An unpaid order for a third-party payment; the pay password is checked when the balance is to be used as well. */
    private static JSONObject unpaidChecked(Call c) {
        JSONObject me = c.me(), o = unpaid(c);
        if ("1".equals(c.s("ifPayByBalance"))) {
            c.s.checkPassword(me.getString("_payPw"), c.s("payPassword"), "支付密码错误");
        }
        return o;
    }

    /**
     * Books a travel (transactionType "1") or service ("2") for the caller: the order waits for payment. A whole price
     * goes out without decimals, as the pay view parses it as an int once a voucher is chosen.
     */
    private static JSONObject newOrder(Call c, JSONObject item, String launch, String tickets, double price, String name, String phone) {
        JSONObject me = c.me();
        boolean travel = item.containsKey("travelId");
        String id = String.valueOf(System.currentTimeMillis() / 1000 % 100000000L * 1000 + Integer.parseInt(c.s.id()) % 1000);
        JSONObject o = body("orderId", id, "_owner", c.s.vid(me), "transactionType", travel ? "1" : "2", "transactionId", itemId(item),
                "travelId", travel ? itemId(item) : "", "title", title(item), "summaryPic",
                firstImage(c.s, travel ? item.getString("images") : item.getString("pictureSet")),
                "launchDate", launch, "applyTickets", tickets,
                "tradePrice", price == Math.rint(price) ? String.valueOf((long) price) : Store.money(price), "userName", name, "userPhone", phone,
                "createTime", Store.now(), "applyStatus", 1, "paymentType", "", "commentStatus", 0,
                "routeType", item.getIntValue("routeType"), "orderType", item.getIntValue("orderType") == 0 ? 1 : item.getIntValue("orderType"),
                "ifHavePinInfo", false, "pinNumber", "", "pinTotalPrice", "",
                "_merchant", travel ? "" : item.getString("userVid"), "_validStatus", 1);
        c.s.orders.put(id, o);
        return o;
    }

    /** An order as RaiseOrderInfoBean, with the owner's balance for the pay view. */
    static JSONObject orderOut(Store s, JSONObject o) {
        JSONObject out = new JSONObject(true);
        out.putAll(o);
        JSONObject u = s.users.get(o.getString("_owner"));
        double bal = u.getDoubleValue("_bal");
        out.put("accountBalance", bal);
        out.put("ifBalanceEnough", bal + 1e-9 >= o.getDoubleValue("tradePrice"));
        out.put("ifHavePayPass", !u.getString("_payPw").isEmpty());
        out.put("usableVoucherCount", o.getIntValue("applyStatus") == 1 ? s.vouchers(u, o).size() : 0);
        out.put("voucherDiscountAmount", o.getIntValue("voucherDiscountAmount"));
        out.put("transactionId", o.getString("transactionId"));
        return out;
    }
}
