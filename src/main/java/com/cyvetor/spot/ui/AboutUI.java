package com.cyvetor.spot.ui;

import abs.ui.AbsUI;
import abs.widget.Titlebar;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cyvetor.spot.R;

/**
 * 文件描述：关于我们
 */
public class AboutUI extends AbsUI {

    @Bind(R.id.about_version)
    TextView aboutVersion;
    @Bind(R.id.about_version_layout)
    LinearLayout aboutVersionLayout;
    @Bind(R.id.about_cs)
    TextView aboutCs;
    @Bind(R.id.about_cs_layout)
    LinearLayout aboutCsLayout;
    @Bind(R.id.about_wechat)
    TextView aboutWechat;
    @Bind(R.id.about_wechat_layout)
    LinearLayout aboutWechatLayout;
    @Bind(R.id.about_copy_right)
    TextView aboutCopyRight;

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder builder) {
        return builder.title("关于我们").build();
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_about;
    }

    @Override
    public void bindUIValue(Bundle savedInstanceState) {
        // Must run before the setText calls. It fills the fields through AboutUI$$ViewBinder, and
        // they are null until it does.
        ButterKnife.bind(this);
        aboutVersion.setText("1.0.0");
        aboutCs.setText("000-00000000");
        aboutWechat.setText("示例公众号");
        aboutCopyRight.setText("Copyright@2016 Example Ltd. 版权所有");
    }
}
