/*
 * Shows the list of official events by hosting an InviteOfficialFM in the fm_content container.
 */
package com.cyvetor.spot.ui;

import abs.ui.AbsUI;
import abs.widget.Titlebar;

import android.os.Bundle;

import com.cyvetor.spot.R;

public class InviteOfficialsUI extends AbsUI {
    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder builder) {
        return builder.title("官方活动").build();
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_invite_officials;
    }

    @Override
    public void bindUIValue(Bundle savedInstanceState) {
        InviteOfficialFM fm = new InviteOfficialFM();
        Bundle b = new Bundle();
        // The fragment receives "5" under the key intent:other, the same value InviteOfficialUI
        // uses to tag official events in the cache.
        b.putString("intent:other", "5");
        fm.setArguments(b);
        getSupportFragmentManager().beginTransaction().add(R.id.fm_content, fm).commit();
    }
}
