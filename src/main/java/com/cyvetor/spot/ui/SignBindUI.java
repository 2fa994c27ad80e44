/*
 * Shows the screen that follows a third-party login and asks the user to link it to an account.
 * bindUIValue reads the provider type, open id, name and avatar URL from the launching intent,
 * binds the views, then fills in the greeting, name and avatar. Either button forwards that same
 * intent to the sign-up or sign-in screen with request code 101. When that screen returns
 * RESULT_OK, this screen passes RESULT_OK to its own caller and closes.
 */
package com.cyvetor.spot.ui;

import abs.ui.AbsUI;
import abs.widget.Titlebar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cyvetor.spot.R;
import com.cyvetor.spot.util.trans.CircleTrans;

public class SignBindUI extends AbsUI{
    /**
     * Extra keys the caller must put in the launching intent; the same extras travel on to the
     * next screen.
     */
    public static final String OTHER_TYPE = "other:type";
    public static final String OTHER_OPEN_ID = "other:open_id";
    public static final String OTHER_NAME = "other:name";
    public static final String OTHER_THUMB = "other:thumb";
    @Bind(R.id.bind_thumb)
    ImageView bindThumb;
    @Bind(R.id.bind_name_hint)
    TextView bindNameHint;
    @Bind(R.id.bind_name)
    TextView bindName;
    @Bind(R.id.bind_sign_up)
    TextView bindSignUp;
    @Bind(R.id.bind_sign_in)
    TextView bindSignIn;

    private String type;
    private String openId;
    private String name;
    private String thumb;

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder builder) {
        return builder.title("联合登录").build();
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_sign_bind;
    }

    @Override
    public void bindUIValue(Bundle savedInstanceState) {
        // OTHER_TYPE must be present, because the switch below dereferences it.
        type = getIntent().getStringExtra(OTHER_TYPE);
        openId = getIntent().getStringExtra(OTHER_OPEN_ID);
        name = getIntent().getStringExtra(OTHER_NAME);
        thumb = getIntent().getStringExtra(OTHER_THUMB);

        // Binding must come before the greeting, name and avatar are set below, since those views
        // are only assigned here.
        ButterKnife.bind(this);

        String tName = "";
        // Maps the codes "1" to "3" to provider labels; any other code leaves the label empty, so
        // the greeting shows no provider name.
        switch (type){
            case "1":
                tName = "QQ";
                break;
            case "2":
                tName = "微信";
                break;
            case "3":
                tName = "微博";
                break;
        }
        bindNameHint.setText("亲爱的"+tName+"用户：");
        bindName.setText(name);
        // Loads the avatar as a bitmap through CircleTrans, showing default_user while it loads
        // and default_perfect if loading fails.
        Glide.with(this).load(thumb).asBitmap().transform(new CircleTrans(this))
                .placeholder(R.drawable.default_user).error(R.drawable.default_perfect).into(bindThumb);
    }


    @OnClick({R.id.bind_sign_up, R.id.bind_sign_in})
    void bindSign(View btn){
        // Reuses the incoming intent so its four extras reach the chosen screen unchanged.
        Intent intent = getIntent();
        switch (btn.getId()){
            case R.id.bind_sign_up:
                intent.setClass(this, SignBindUpUI.class);
                break;
            case R.id.bind_sign_in:
                intent.setClass(this, SignBindInUI.class);
                break;
        }
        // Request code 101 is the one that onActivityResult checks for below.
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancel, keeps this screen open so the user can choose again.
        if (requestCode == 101 && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }
}
