/*
 * Opens a screen for the tapped search result's type and passes the current search text as
 * "keyWords". Type 1 opens the activity list and type 2 the invite list. Type 3 opens the travel
 * list and type 4 adds friends. Any other type does nothing.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class QueryItemClickListener implements AdapterView.OnItemClickListener {

    private final MQueryActivity activity;

    QueryItemClickListener(MQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows with an id below zero are ignored, and the id, not the position, picks the result.
        if (id > -1) {
            // The result type must be a decimal string; parseInt throws NumberFormatException on
            // anything else.
            switch (Integer.parseInt(activity.results.get((int) id).getResultType())) {
                case 1:
                    // Activity list opens with page type 0 and current item 1.
                    Intent intent_team = new Intent(activity.context, MActivityListActivity.class);
                    intent_team.putExtra("PageType", 0);
                    intent_team.putExtra("CurrentItem", 1);
                    // The keywords are read from the search box at tap time, so edits made after
                    // the search are what get passed.
                    intent_team.putExtra("keyWords", activity.searchEdit.getText().toString());
                    activity.startActivity(intent_team);
                    break;
                case 2:
                    // The invite list gets only a current item of 2 and no page type.
                    Intent intent_pin = new Intent(activity.context, MInviteListActivity.class);
                    intent_pin.putExtra("CurrentItem", 2);
                    intent_pin.putExtra("keyWords", activity.searchEdit.getText().toString());
                    activity.startActivity(intent_pin);
                    break;
                case 3:
                    // Travel list opens with page type 0 and current item 0.
                    Intent intent_travel = new Intent(activity.context, MTravelListActivity.class);
                    intent_travel.putExtra("PageType", 0);
                    intent_travel.putExtra("CurrentItem", 0);
                    intent_travel.putExtra("keyWords", activity.searchEdit.getText().toString());
                    activity.startActivity(intent_travel);
                    break;
                case 4:
                    // The friends screen gets page type 0 and no current item.
                    Intent intent_guide = new Intent(activity.context, MUserFriendsAddActivity.class);
                    intent_guide.putExtra("PageType", 0);
                    intent_guide.putExtra("keyWords", activity.searchEdit.getText().toString());
                    activity.startActivity(intent_guide);
                    break;
            }
        }
    }
}
