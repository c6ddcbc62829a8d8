/*
 * Tests JsonUtils against sample backend bodies. fromJson should fill beans through nested
 * objects, lists of beans, string arrays, and boolean and int fields. toJson output should read
 * back into an equal user. Unparsable text should give null. The data helpers should return the
 * given default when a key or valid JSON is missing.
 */
package com.evtafen.library.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evtafen.mitu.beans.TravelDetailBean;
import com.evtafen.mitu.beans.UserBean;
import com.evtafen.mitu.beans.pagebean.ThemePageBean;

import org.junit.Test;

/** The binder fills the beans from the bodies the backend sends (api.md §5, §6). */
public class JsonUtilsTest {

    @Test
    public void pageBodyFillsPageBean() {
        // A page body with a nested travel list, an image list inside each travel, and a plain
        // string array.
        ThemePageBean page = JsonUtils.fromJson("{\"currentPage\":2,\"lastPage\":true,"
                + "\"themeTravelList\":[{\"travelId\":\"t7\",\"travelTitle\":\"西湖\",\"routeType\":1,"
                + "\"ifHaveCollected\":true,\"imageList\":[{\"smallImgUrl\":\"http://img/1\"}]}],"
                + "\"filterTravelDays\":[\"1-3天\",\"4-7天\"]}", ThemePageBean.class);
        assertEquals(2, page.getCurrentPage());
        assertTrue(page.isLastPage());
        assertEquals("t7", page.getThemeTravelList().get(0).getTravelId());
        assertEquals("西湖", page.getThemeTravelList().get(0).getTravelTitle());
        assertTrue(page.getThemeTravelList().get(0).isIfHaveCollected());
        assertEquals("http://img/1", page.getThemeTravelList().get(0).getImageList().get(0).getSmallImgUrl());
        // filterTravelDays is read as a String array, not a list.
        assertEquals("4-7天", page.getFilterTravelDays()[1]);
    }

    @Test
    public void detailBodyFillsNestedBeans() {
        // A detail body whose timeline, references and pin records nest lists two levels deep.
        TravelDetailBean detail = JsonUtils.fromJson("{\"themeTravelDetailInfo\":{\"travelId\":\"t7\",\"currentPrice\":\"99\"},"
                + "\"timerShaftList\":[{\"travelDay\":\"D1\",\"travelDate\":\"2026-05-01\","
                + "\"detailInfo\":[{\"travelHour\":\"09:00\",\"viewspotName\":\"断桥\"}]}],"
                + "\"travelNoticeList\":[{\"noticeType\":\"1\",\"noticeDes\":\"带伞\"}],"
                + "\"travelReferenceList\":[{\"referType\":\"交通\",\"referDetail\":[{\"referDes\":\"地铁\"}]}],"
                + "\"originatorInfo\":{\"userVid\":\"u1\",\"userNickname\":\"阿明\"},"
                + "\"pinTravelRecordList\":[{\"inviteId\":\"p3\",\"transactionType\":2}],"
                + "\"pinTravelIfHaveMore\":\"Y\",\"lastPage\":\"N\",\"shareUrl\":\"http://s/t7\"}", TravelDetailBean.class);
        assertEquals("99", detail.getThemeTravelDetailInfo().getCurrentPrice());
        assertEquals("D1", detail.getTimerShaftList().get(0).getTravelDay());
        assertEquals("断桥", detail.getTimerShaftList().get(0).getDetailInfo().get(0).getViewspotName());
        assertEquals("带伞", detail.getTravelNoticeList().get(0).getNoticeDes());
        assertEquals("地铁", detail.getTravelReferenceList().get(0).getReferDetail().get(0).getReferDes());
        assertEquals("阿明", detail.getOriginatorInfo().getUserNickname());
        // transactionType arrives as a JSON number and is read as an int.
        assertEquals(2, detail.getPinTravelRecordList().get(0).getTransactionType());
        // pinTravelIfHaveMore holds "Y" and is exposed through isHaveMorePins as true, while
        // lastPage "N" below stays a string, unlike the boolean lastPage in the page bean.
        assertTrue(detail.isHaveMorePins());
        assertEquals("N", detail.getLastPage());
    }

    @Test
    public void cachedUserSurvivesRoundTrip() {
        UserBean user = JsonUtils.fromJson("{\"userVid\":\"u1\",\"userChatId\":\"c1\",\"isAdmin\":true,"
                + "\"userState\":2,\"serviceTypes\":[{\"serviceCategoryName\":\"导游\","
                + "\"serviceTypeList\":[{\"serviceTypeId\":\"5\",\"serviceTypeName\":\"向导\"}]}]}", UserBean.class);
        assertTrue(user.isAdmin());
        // Round trip through toJson must keep the int state, the admin flag and the two-level
        // service list.
        UserBean back = JsonUtils.fromJson(JsonUtils.toJson(user), UserBean.class);
        assertEquals("u1", back.getUserVid());
        assertEquals(2, back.getUserState());
        assertTrue(back.isAdmin());
        assertEquals("向导", back.getServiceTypes().get(0).getServiceTypeList().get(0).getServiceTypeName());
        // Unparsable text yields null instead of an exception.
        assertNull(JsonUtils.fromJson("not json", UserBean.class));
    }

    @Test
    public void bridgeDataHelpersFallBackToDefault() {
        String data = "{\"phoneNum\":\"13800000000\",\"count\":3}";
        assertEquals("13800000000", JsonUtils.getJsonString(data, "phoneNum", ""));
        // A missing key and unparsable data both return the default "".
        assertEquals("", JsonUtils.getJsonString(data, "msg", ""));
        assertEquals("", JsonUtils.getJsonString("not json", "phoneNum", ""));
        assertEquals(3, JsonUtils.getInt(JsonUtils.parseObject(data), "count", 0));
        // getInt on what parseObject(null) returns still gives the default 7.
        assertEquals(7, JsonUtils.getInt(JsonUtils.parseObject(null), "count", 7));
        assertFalse(JsonUtils.parseObject(data).has("msg"));
    }
}
