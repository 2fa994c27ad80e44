/*
 * Lets the user edit one piece of profile text, starting from the "intent:item" extra. When the
 * title bar menu button is pressed, it returns the edited text under the same key with RESULT_OK
 * and finishes.
 */
package com.cyvetor.spot.ui;

import abs.ui.AbsUI;
import abs.util.Util;
import abs.widget.ClearEditText;
import abs.widget.Titlebar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cyvetor.spot.R;

/**
 * 个人名片 签名
 */
public class MineProfileSignUI extends AbsUI implements TextWatcher {

    @Bind(R.id.sign) ClearEditText sign;

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder builder) {
        return builder.title("个人简介").menuText("确定").build();
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();

        Intent intent = new Intent();
        // Concatenating with "" turns the field's Editable into a plain String for the extra.
        intent.putExtra("intent:item", sign.getText() + "");
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_mine_profile_sign;
    }

    @Override
    public void bindUIValue(Bundle bundle) {
        ButterKnife.bind(this);

        String item = getIntent().getStringExtra("intent:item");
        // Empty text is not shown, so the field starts empty.
        sign.setText(Util.isEmpty(item) ? "" : item);
        // Moves the cursor past the last character of the restored text, so typing continues at
        // the end.
        if (!TextUtils.isEmpty(item)) try {
            sign.setSelection(item.length());
        } catch (Exception e) {
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Enables the title bar menu button only while the text, converted to a string, is not
        // empty according to Util.isEmpty.
        if (!Util.isEmpty(s + "")) {
            getTitlebar().getMenuView().setEnabled(true);
        } else {
            getTitlebar().getMenuView().setEnabled(false);
        }
    }
}
