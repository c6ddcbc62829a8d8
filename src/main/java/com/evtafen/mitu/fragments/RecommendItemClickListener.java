/*
 * Routes a tapped entry of FragmentRecommend's indexContentList to a screen chosen by its numeric
 * content type, 1 through 5. The entry's title, url, description or id are passed on as that
 * screen needs them.
 */
package com.evtafen.mitu.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evtafen.mitu.MDoRenListActivity;
import com.evtafen.mitu.MPersonalTailorAdd;
import com.evtafen.mitu.MServiceDetailActivity;
import com.evtafen.mitu.MThemeDetailActivity;
import com.evtafen.mitu.beans.IndexContentBean;
import com.evtafen.mitu.util.ActivityLauncher;

class RecommendItemClickListener implements AdapterView.OnItemClickListener {

    RecommendItemClickListener(FragmentRecommend fragmentRecommend) {
        recommend = fragmentRecommend;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (id > -1) {
            int index = (int) id;
            IndexContentBean indexContent = recommend.indexContentList.get(index);
            // parseInt throws NumberFormatException when the type is not numeric. Numeric types
            // outside 1 through 5 match no case, so nothing opens.
            switch (Integer.parseInt(indexContent.getIndexContentType())) {
                case 1:
                    ActivityLauncher.startActivityPlain(recommend.context,
                            MDoRenListActivity.class);
                    break;
                case 2: // 网页链接
                    // The title is passed as both the first and the fourth argument, with the url
                    // and the description between and after them.
                    ActivityLauncher.startWebPage(recommend.context,
                            indexContent.getIndexContentTitle(),
                            indexContent.getIndexContentUrl(),
                            indexContent.getIndexContentTitle(),
                            indexContent.getIndexContentDescription(), true);
                    break;
                case 3: // 主题
                    Intent intent1 = new Intent(recommend.context,
                            MThemeDetailActivity.class);
                    // The content id is converted to a String here, so the receiving screen reads
                    // a string extra.
                    intent1.putExtra("TravelId", String.valueOf(indexContent.getIndexContentId()));
                    recommend.startActivity(intent1);
                    break;
                case 4:
                    Intent intent2 = new Intent(recommend.context,
                            MServiceDetailActivity.class);
                    // As in case 3, the id is passed as a String extra.
                    intent2.putExtra("ServiceId", String.valueOf(indexContent.getIndexContentId()));
                    recommend.startActivity(intent2);
                    break;
                case 5: // 专属定制
                    ActivityLauncher.startActivityPlain(recommend.context,
                            MPersonalTailorAdd.class);
                    break;
            }
        }
    }

    final FragmentRecommend recommend;

}
