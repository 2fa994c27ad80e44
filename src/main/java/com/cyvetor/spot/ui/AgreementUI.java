/*
 * Shows a text page whose title and body come from the launching intent's extras under TITLE and
 * CONTENT.
 */
package com.cyvetor.spot.ui;

import abs.ui.AbsUI;
import abs.widget.Titlebar;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cyvetor.spot.R;

/**
 * 文件描述：用户协议
 */
public class AgreementUI extends AbsUI {

    /**
     * Extra keys that callers put on the intent. getStringExtra gives null for a missing key.
     */
    public static final String TITLE = "title";
    public static final String CONTENT = "content";

    @Bind(R.id.agreement_text)
    TextView agreementText;

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder builder) {
        return builder.title(getIntent().getStringExtra(TITLE)).build();
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_agreement;
    }

    @Override
    public void bindUIValue(Bundle saveInstanceState) {
        // Binding must come before setText, because agreementText is null until the generated
        // binder fills it.
        ButterKnife.bind(this);
        agreementText.setText(getIntent().getStringExtra(CONTENT));
    }
}
