package com.evtafen.mitu;

import static com.evtafen.mitu.StandIns.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J25: the share panel from a detail screen (home → recommend item type 4 → 分享); the platforms answer as cancelled. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        StandIns.backend();
    }

    @Test
    public void sharingAServiceEndsAsCancelled() throws Exception {
        MServiceDetailActivity detail = Robolectric.buildActivity(MServiceDetailActivity.class,
                new Intent().putExtra("ServiceId", "4001")).setup().get();
        assertTrue(await(() -> {
            detail.findViewById(R.id.iv_share).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        }));
        Dialog panel = ShadowDialog.getLatestDialog();
        panel.findViewById(R.id.btn_share_weixin).performClick();
        assertFalse(panel.isShowing());
        assertTrue(await(() -> "分享已取消".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));

        detail.findViewById(R.id.iv_share).performClick();
        assertTrue(panel.isShowing());
        panel.findViewById(R.id.btn_cancel).performClick();
        assertFalse(panel.isShowing());
    }
}
