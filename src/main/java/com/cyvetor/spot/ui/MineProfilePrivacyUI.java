/*
 * Edits two privacy flags and returns them to the caller as a two-character string of '0' and '1'.
 * The incoming "intent:item" extra sets the switches when the screen binds. Leaving by the title
 * bar back button or the hardware back key writes the current switch states back as the RESULT_OK
 * result before the screen finishes.
 */
package com.cyvetor.spot.ui;

import abs.ui.AbsUI;
import abs.util.LG;
import abs.widget.SwitchView;
import abs.widget.Titlebar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cyvetor.spot.R;

/**
 * 个人名片 隐私设置
 */
public class MineProfilePrivacyUI extends AbsUI {

    @Bind({R.id.privacy_phone_switch, R.id.privacy_sport_switch}) SwitchView[] hideSwitchs;

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder builder) {
        return builder.title("隐私设置").build();
    }

    @Override
    public void onBackClick() {
        String item = "";

        // The sport switch is written first and the phone switch second, so phone on and sport off
        // gives "01".
        item += (hideSwitchs[1].isOn() ? "1" : "0");
        item += (hideSwitchs[0].isOn() ? "1" : "0");

        Intent intent = new Intent();
        intent.putExtra("intent:item", item);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_mine_profile_privacy;
    }

    @Override
    public void bindUIValue(Bundle bundle) {
        ButterKnife.bind(this);

        String item = getIntent().getStringExtra("intent:item");

        // A null extra, or one shorter than two characters, throws here or at ss[1], and the empty
        // catch leaves both switches as the layout set them.
        try {
            char[] ss = item.toCharArray();
            LG.e(ss);
            hideSwitchs[0].setOn("1".equals(String.valueOf(ss[1])));
            hideSwitchs[1].setOn("1".equals(String.valueOf(ss[0])));
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routing the back key through onBackClick makes a hardware back return the same result as
        // the title bar button.
        if (keyCode == KeyEvent.KEYCODE_BACK) onBackClick();
        return super.onKeyDown(keyCode, event);
    }
}
