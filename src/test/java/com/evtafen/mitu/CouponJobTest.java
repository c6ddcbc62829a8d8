package com.evtafen.mitu;

import static com.evtafen.mitu.StandIns.await;
import static com.evtafen.mitu.UserCentreJobTest.call;
import static com.evtafen.mitu.UserCentreJobTest.rows;
import static com.evtafen.mitu.UserCentreJobTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtafen.mitu.beans.RaiseOrderInfoBean;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** J14: my coupons (user centre → 我的优惠券) and the coupon chosen for a payment (pay view → 选择优惠券). */
@RunWith(RobolectricTestRunner.class)
public class CouponJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        StandIns.backend();
    }

    @Test
    public void couponsAreListedAndOneFittingTheOrderIsChosenToPay() throws Exception {
        String vid = Backend.addUser("13905000202", "pw0202", "领券用户");
        assertTrue(signIn("13905000202", "pw0202"));
        MUserCouponActivity mine = Robolectric.buildActivity(MUserCouponActivity.class, new Intent()).setup().get();
        ListView all = ((PullToRefreshListView) mine.findViewById(R.id.ptr_listview)).getRefreshableView();
        assertTrue(await(() -> rows(all).contains("{ 春季出游券 }")));
        assertTrue(rows(all).contains("{ 新人立减券 }") && rows(all).contains("{ 线路专享券 }"));

        // a service order of 180: the travel-only and the expired vouchers don't fit it
        JSONObject order = call("service/bookThisService.do", vid, "serviceId", "4002", "dealAmount", "1", "calendarId", "6003",
                "userName", "领券用户", "userPhone", "13905000202").getJSONObject("travelRaiseOrderInfo");
        Intent intent = new Intent().setClass(mine, MOrderPayActivity.class)
                .putExtra("RaiseOrderInfoBean", JSON.toJavaObject(order, RaiseOrderInfoBean.class));
        MOrderPayActivity pay = Robolectric.buildActivity(MOrderPayActivity.class, intent).setup().get();
        assertTrue(await(() -> "1张可用".equals(((TextView) pay.findViewById(R.id.tv_coupon_num)).getText().toString())));
        pay.findViewById(R.id.btn_coupon_select).performClick();
        Intent choose = shadowOf(pay).getNextStartedActivityForResult().intent;
        MUserCouponActivity chooser = Robolectric.buildActivity(MUserCouponActivity.class, choose).setup().get();
        assertEquals("选择优惠券", ((TextView) chooser.findViewById(R.id.tv_title_text)).getText().toString());
        ListView fit = ((PullToRefreshListView) chooser.findViewById(R.id.ptr_listview)).getRefreshableView();
        assertTrue(await(() -> rows(fit).contains("{ 新人立减券 }")));
        assertEquals(1, fit.getAdapter().getCount() - fit.getHeaderViewsCount() - fit.getFooterViewsCount());
        int row = fit.getHeaderViewsCount();
        fit.performItemClick(fit.getChildAt(row), row, fit.getItemIdAtPosition(row));
        chooser.findViewById(R.id.btn_right).performClick();
        shadowOf(pay).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("已抵用20元", ((TextView) pay.findViewById(R.id.btn_coupon_select)).getText().toString());
        assertEquals("您还需支付160元", ((TextView) pay.findViewById(R.id.tv_coupon_pay_amount)).getText().toString());
        assertEquals("¥ 160", ((TextView) pay.findViewById(R.id.tv_pay_ali)).getText().toString());
        // chosen again: the earlier choice shows checked, tapping it again pays the full price
        pay.findViewById(R.id.btn_coupon_select).performClick();
        Intent again = shadowOf(pay).getNextStartedActivityForResult().intent;
        MUserCouponActivity chooser2 = Robolectric.buildActivity(MUserCouponActivity.class, again).setup().get();
        ListView fit2 = ((PullToRefreshListView) chooser2.findViewById(R.id.ptr_listview)).getRefreshableView();
        assertTrue(await(() -> fit2.getChildCount() > row && ((CheckBox) fit2.getChildAt(row).findViewById(R.id.cb_coupon)).isChecked()));
        fit2.performItemClick(fit2.getChildAt(row), row, fit2.getItemIdAtPosition(row));
        chooser2.findViewById(R.id.btn_right).performClick();
        shadowOf(pay).receiveResult(again, shadowOf(chooser2).getResultCode(), shadowOf(chooser2).getResultIntent());
        assertEquals(View.GONE, pay.findViewById(R.id.tv_coupon_pay_amount).getVisibility());
        assertEquals("¥ 180", ((TextView) pay.findViewById(R.id.tv_pay_ali)).getText().toString());
    }
}
