/*
 * Shows and removes the current user's links to three external login accounts, identified by the
 * type codes "1", "2" and "3". Cached OtherBind rows for the user are drawn first, and then the
 * server list replaces them. bindSwitchAndState is the one place that maps a type to its switch,
 * label and listener. Only a bound account's switch is enabled, and turning it off goes through
 * showUnBind, a confirm popup and a cancel request whose outcome repaints that row. The state
 * label's tag carries the openId from painting to the listeners.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Splite;
import abs.data.Sqlite;
import abs.data.ask.Callback;
import abs.ui.AbsUI;
import abs.util.Dialog;
import abs.util.Toast;
import abs.util.Util;
import abs.widget.SwitchView;
import abs.widget.Titlebar;

import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Abl;
import com.cyvetor.spot.data.Abs;
import com.cyvetor.spot.data.OtherBind;
import com.cyvetor.spot.view.PopConfirm;

import java.util.List;

/**
 * 绑定
 */
public class BindUI extends AbsUI {

    @Bind(R.id.bind_root)
    View bindRoot;
    @Bind(R.id.bind_tencent_state)
    TextView bindTencentState;
    @Bind(R.id.bind_tencent_switch)
    SwitchView bindTencentSwitch;
    @Bind(R.id.bind_weibo_state)
    TextView bindWeiboState;
    @Bind(R.id.bind_weibo_switch)
    SwitchView bindWeiboSwitch;
    @Bind(R.id.bind_wechat_state)
    TextView bindWechatState;
    @Bind(R.id.bind_wechat_switch)
    SwitchView bindWechatSwitch;

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder builder) {
        return builder.title("解除绑定").build();
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_bind;
    }

    @Override
    public void bindUIValue(Bundle bundle) {
        // Must run before the switches below are used, because it fills the @Bind fields.
        ButterKnife.bind(this);

        // All switches start disabled, so nothing can be toggled before its type is painted. Types
        // absent from the data stay disabled.
        bindTencentSwitch.setEnabled(false);
        bindWeiboSwitch.setEnabled(false);
        bindWechatSwitch.setEnabled(false);

        List<OtherBind> binds = Sqlite.select(OtherBind.class).where("uid= '" + Splite.uid() + "'").list();
        bindValue(binds);
        // The blocking loading dialog and the error toast appear only when the cache had nothing
        // to show. With cached rows the refresh runs silently.
        loading(binds == null || binds.size() == 0);
    }

    public void loading(final boolean show) {
        if (show)
            Dialog.loading(this);

        Api.self(SpotAsk.class).otherBinds().enqueue(new Callback<Abl<List<OtherBind>>>() {
            @Override
            public void success(Abl<List<OtherBind>> response) {
                if (show)
                    Dialog.dismiss(BindUI.this);

                // Each server row is stamped with the current uid so that the cache query in
                // bindUIValue finds it next time.
                for (OtherBind bind : response.data()) {
                    bind.uid = Splite.uid();
                }
                Sqlite.insert(response.data());
                bindValue(response.data());
            }

            @Override
            public void failure(int code, String message) {
                // When the refresh ran silently, a failure leaves the cached state on screen
                // without any message.
                if (show) {
                    Dialog.dismiss(BindUI.this);
                    Toast.error(message);
                }
            }
        });
    }

    public void bindValue(List<OtherBind> binds) {
        for (OtherBind bind : binds) {
            bindSwitchAndState(bind.type, bind.openId);
        }
    }

    public void bindSwitchAndState(String type, String openId){
        SwitchView switchView;
        TextView state;
        SwitchView.OnSwitchStateChangeListener listener;

        // Any type other than "1", "2" or "3" returns before anything is touched.
        switch (type){
            case "1":
                switchView = bindTencentSwitch;
                state = bindTencentState;
                listener = tencentListener;
                break;
            case "2":
                switchView = bindWechatSwitch;
                state = bindWechatState;
                listener = wechatListener;
                break;
            case "3":
                switchView = bindWeiboSwitch;
                state = bindWeiboState;
                listener = weiboListener;
                break;
            default:
                return;
        }
        // An empty openId means unbound. For example, openId "" gives a switch that is off and
        // disabled with the unbound label, while a non-empty id gives a switch that is on and
        // enabled.
        boolean isBind = !Util.isEmpty(openId);
        // The listener is detached while setOn runs and reattached afterwards, so painting the
        // state from code never opens the unbind prompt.
        switchView.setOnSwitchStateChangeListener(null);
        switchView.setOn(isBind);
        state.setText(isBind? "已绑定" : "未绑定");
        // The openId is kept on the label because the listener only receives the new switch state
        // and must pass the id to showUnBind.
        state.setTag(openId);
        switchView.setEnabled(isBind);
        switchView.setOnSwitchStateChangeListener(listener);
    }

    /**
     * Only the off transition reacts; turning a switch on does nothing here.
     */
    public SwitchView.OnSwitchStateChangeListener tencentListener = new SwitchView.OnSwitchStateChangeListener() {
        @Override
        public void onSwitchStateChange(boolean on) {
            if(!on)
                showUnBind("1", bindTencentState.getTag() + "");
        }
    };
    public SwitchView.OnSwitchStateChangeListener wechatListener = new SwitchView.OnSwitchStateChangeListener() {
        @Override
        public void onSwitchStateChange(boolean on) {
            if(!on)
                showUnBind("2", bindWechatState.getTag() + "");
        }
    };
    public SwitchView.OnSwitchStateChangeListener weiboListener = new SwitchView.OnSwitchStateChangeListener() {
        @Override
        public void onSwitchStateChange(boolean on) {
            if(!on)
                showUnBind("3", bindWeiboState.getTag() + "");
        }
    };

    public void showUnBind(final String type, final String openId){
        String name;
        switch (type){
            case "1":
                name = "QQ";
                break;
            case "2":
                name = "微信";
                break;
            case "3":
                name = "微博";
                break;
            default:
                return;
        }

        PopConfirm pop = new PopConfirm(this);
        // Dismissing the popup without confirming repaints the row with the original openId, which
        // turns the switch back on.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bindSwitchAndState(type, openId);
            }
        });
        pop.show("解绑后讲无法使用" + name + "登录，确定解绑？", new PopConfirm.ConfirmListener() {
            @Override
            public void confirm(PopupWindow pop) {
                // The dismiss listener is dropped on confirm so that closing the popup does not
                // restore the switch before the cancel request answers.
                pop.setOnDismissListener(null);

                Dialog.loading(BindUI.this);
                Api.self(SpotAsk.class).otherBindCancel(type, openId).enqueue(new Callback<Abs>() {
                    @Override
                    public void success(Abs response) {
                        Dialog.dismiss(BindUI.this);
                        // On success, this user's cached rows of this type get an empty openId,
                        // which matches the unbound state painted next.
                        Sqlite.update(OtherBind.class, "openId = ''", "uid = '" + Splite.uid() + "' and type = ?", type);
                        bindSwitchAndState(type, "");
                        Toast.success("解绑成功");
                    }

                    @Override
                    public void failure(int code, String message) {
                        Dialog.dismiss(BindUI.this);
                        // On failure the row is repainted with the original openId, which restores
                        // the bound state.
                        bindSwitchAndState(type, openId);
                        Toast.error(message);
                    }
                });
            }
        });
    }

}
