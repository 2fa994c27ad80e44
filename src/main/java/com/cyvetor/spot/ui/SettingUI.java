/*
 * Runs the settings screen: it shows the size of the image cache, saves the push-message switch,
 * and handles taps on the rows. bindUIValue binds views first, then fills them, so every field
 * must be bound before use. onClick either starts a screen through one shared Intent or opens a
 * confirm or input dialog. Clearing the cache runs on a worker thread and reports back through the
 * handler field, which refreshes the size label on the main thread.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Splite;
import abs.ui.AbsUI;
import abs.util.Dialog;
import abs.util.Toast;
import abs.util.Util;
import abs.widget.SwitchView;
import abs.widget.Titlebar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Abs;
import com.cyvetor.spot.data.Sign;
import com.cyvetor.spot.util.Tools;

import java.io.File;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

public class SettingUI extends AbsUI {

    /**
     * Up to three integer digits are shown and at most two decimals, with trailing zeros dropped,
     * e.g. 1.5 not 1.50.
     */
    private static final String SETTINGS_STRING_DECIMAL_FORMAT = "###.##";

    @Bind(R.id.setting_download)
    TextView settingDownload;
    @Bind(R.id.setting_reset_pwd)
    TextView settingResetPwd;
    @Bind(R.id.setting_unbind)
    TextView settingUnbind;
    @Bind(R.id.setting_message_switch)
    SwitchView settingMessageSwitch;
    @Bind(R.id.setting_cache_size)
    TextView settingCacheSize;
    @Bind(R.id.setting_cache_layout)
    LinearLayout settingCacheLayout;
    @Bind(R.id.setting_feedback)
    TextView settingFeedback;
    @Bind(R.id.setting_about)
    TextView settingAbout;
    @Bind(R.id.setting_sign_out)
    TextView settingSignOut;

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder titleBuilder) {
        return titleBuilder.title("系统设置").build();
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_setting;
    }

    @Override
    public void bindUIValue(Bundle paramsValue) {
        ButterKnife.bind(this);

        // Sign-out is offered only while a session exists; the row stays bound but hidden.
        if (!Splite.isSign()) settingSignOut.setVisibility(View.GONE);

        // The size is summed over the files under Glide's photo cache folder each time the screen
        // opens.
        long cacheSize = getFolderSize(Glide.getPhotoCacheDir(this));

        settingCacheSize.setText(formatFileSize(cacheSize));

        // The stored flag defaults to true, so push starts as on until the user turns it off.
        settingMessageSwitch.setOn(Util.getBoolean("key:message_switch", true));
        settingMessageSwitch.setOnSwitchStateChangeListener(new SwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                // The choice is saved before push is paused or resumed, so the switch shows the
                // same state next time.
                Util.put("key:message_switch", isOn);

                if (isOn) {
                    JPushInterface.resumePush(SettingUI.this);
                } else {
                    JPushInterface.stopPush(SettingUI.this);
                }
            }
        });
    }

    @OnClick({R.id.setting_download, R.id.setting_reset_pwd, R.id.setting_unbind, R.id.setting_cache_layout,
            R.id.setting_feedback, R.id.setting_about, R.id.setting_sign_out})
    void onClick(View view) {
        // Only the rows that fall through to break use this Intent; the dialog rows return before
        // it is started.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.setting_download:

                intent.setClass(this, DownloadUI.class);

                break;
            case R.id.setting_reset_pwd:

                intent.setClass(this, ResetPwdUI.class);

                break;
            case R.id.setting_unbind:

                // The same row leads to binding when signed in and to sign-in otherwise.
                if (Splite.isSign()) {
                    intent.setClass(this, BindUI.class);
                } else {
                    intent.setClass(this, SignInUI.class);
                }
                break;
            case R.id.setting_cache_layout:

                // The size is measured again at tap time, so the dialog reflects the cache now,
                // not when the screen opened.
                long cacheSize = getFolderSize(Glide.getPhotoCacheDir(this));

                if (cacheSize > 0) {
                    Dialog.with(this).title("清除本地缓存").info(getResources().getString(R.string.notify_clear_cache_part_1)
                            + formatFileSize(cacheSize) + getResources().getString(R.string.notify_clear_cache_part_2)).button("取消", "确定", new Dialog.OnButtonClick() {
                        @Override
                        public void onClick(Dialog dialog, boolean isConfirm) {
                            if (isConfirm) {
                                clearCacheInBackground();
                            } else {
                                Dialog.dismiss(SettingUI.this);
                            }
                        }
                    }).goneIcon().show();
                } else {
                    Toast.info("当前没有缓存可以清理哦~");
                }

                // return, not break, so the empty Intent is never started.
                return;
            case R.id.setting_feedback:
                // The dialog's custom view is the inflated EditText itself, so the layout's root
                // must be an EditText or this cast fails.
                final EditText editText = (EditText) getLayoutInflater().inflate(R.layout.dialog_feedback, null);
                Dialog.with(this).title("").custom(editText).button("取消", "确定", new Dialog.OnButtonClick() {
                    @Override
                    public void onClick(Dialog dialog, boolean isConfirm) {
                        if (isConfirm) {
                            // Appending "" turns the Editable into a String.
                            String feedback = editText.getText() + "";
                            // Empty text shows the field's hint as a toast and leaves the dialog
                            // open for another try.
                            if (Util.isEmpty(feedback)) {
                                Toast.info(editText.getHint());
                            } else {
                                dialog.dismiss();
                                Dialog.loading(SettingUI.this);

                                Api.self(SpotAsk.class).feedback(feedback).enqueue(new abs.data.ask.Callback<Abs>() {
                                    @Override
                                    public void success(Abs result) {
                                        Dialog.dismiss(SettingUI.this);
                                        Toast.success("反馈成功");
                                    }

                                    @Override
                                    public void failure(int error, String notice) {
                                        Dialog.dismiss(SettingUI.this);
                                        Toast.error(notice);
                                    }
                                });
                            }
                        } else {
                            dialog.dismiss();
                        }
                    }
                }).goneIcon().show();
                return;
            case R.id.setting_about:

                intent.setClass(this, AboutUI.class);

                break;
            case R.id.setting_sign_out:
                Dialog.with(this).title("确定退出").info("确认退出登录？").button("取消", "确定", new Dialog.OnButtonClick() {
                    @Override
                    public void onClick(Dialog dialog, boolean isConfirm) {
                        Dialog.dismiss(SettingUI.this);

                        if (isConfirm) {
                            // Copies the int stored under the step key to the second step key;
                            // SignBindInUI copies it back on sign-in.
                            Util.put(Tools.genStepKeyNuSign(), Util.getInt(Tools.genStepKey()));

                            // An empty Sign event tells subscribers that the session has ended.
                            EventBus.getDefault().post(new Sign());

                            finish();
                        }
                    }
                }).goneIcon().show();
                return;
        }
        // Reached only by the four rows that set a target class.
        startActivity(intent);
    }

    // 清理缓存
    private void clearCacheInBackground() {
        // Glide is fetched on the main thread, before the worker starts.
        final Glide glide = Glide.get(this);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Disk cache clearing runs off the main thread. Any exception is swallowed, so
                    // the completion message is always sent.
                    glide.clearDiskCache();
                } catch (Exception e) {
                }
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Created with the screen on the main thread, so handleMessage runs there and may touch the
     * views and dialogs.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Dialog.dismiss(SettingUI.this);

            Toast.success("清除成功");

            // The size is measured again after clearing, not set to zero, so files that remain are
            // still counted.
            settingCacheSize.setText(formatFileSize(getFolderSize(Glide.getPhotoCacheDir(SettingUI.this))));
        }
    };

    // 格式化文件大小
    public String formatFileSize(long fileSize) {
        DecimalFormat df = new DecimalFormat(SETTINGS_STRING_DECIMAL_FORMAT);
        String fileSizeString = "";
        // Below 1 MB (1048576 bytes) the size is shown in kilobytes: 512000 bytes gives 500 and
        // the kilobyte unit, and 0 gives 0. At 1572864 bytes the quotient is 1, so it shows 1.5
        // and the megabyte unit.
        if (fileSize / (1024 * 1024) < 1) {
            float temp = (float) fileSize / 1024;
            fileSizeString = df.format(temp) + getResources().getString(R.string.unit_kilobyte);
        } else {
            float temp = (float) fileSize / (1024 * 1024);
            fileSizeString = df.format(temp) + getResources().getString(R.string.unit_million);
        }

        return fileSizeString;
    }

    /**
     * Adds up file lengths by recursing into subfolders; a path that doesn't exist counts as 0
     * bytes.
     */
    public long getFolderSize(File file) {
        long size = 0;
        if (!file.exists()) {
            return 0;
        } else {
            File[] fileList = file.listFiles();
            for (File fileTemp : fileList) {
                if (fileTemp.isDirectory()) {
                    size = size + getFolderSize(fileTemp);
                } else {
                    size = size + fileTemp.length();
                }
            }
        }
        return size;
    }
}
