/*
 * Shows and edits the signed-in user's profile: name, gender, birthday, intro, privacy flags and
 * avatar. The User record comes from the local Sqlite store, or from the userInfo request when
 * none is stored, and bindProfile fills the views from it. Each edit writes into the shared user
 * object and sets the change flag. Gender and birthday are chosen in pickers, while intro, privacy
 * and avatar come back through onActivityResult by request code. The menu button sends the fields
 * to userUpdate; on success it mirrors them into the local User and Sign rows and posts the Sign
 * row on EventBus.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Splite;
import abs.data.Sqlite;
import abs.data.ask.Callback;
import abs.ui.AbsUI;
import abs.ui.AlbumUI;
import abs.util.Bitmaps;
import abs.util.Dialog;
import abs.util.LG;
import abs.util.Toast;
import abs.util.Util;
import abs.widget.ClearEditText;
import abs.widget.Titlebar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.UploadAsk;
import com.cyvetor.spot.data.Abs;
import com.cyvetor.spot.data.Sign;
import com.cyvetor.spot.data.Upload;
import com.cyvetor.spot.data.User;
import com.cyvetor.spot.util.Tools;
import com.cyvetor.spot.util.trans.CircleTrans;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人名片
 */
public class MineProfileUI extends AbsUI implements TextWatcher {

    @Bind(R.id.profile_thumb) ImageView profileThumb;
    @Bind(R.id.profile_thumb_layout) LinearLayout profileThumbLayout;
    @Bind(R.id.profile_name) ClearEditText profileName;
    @Bind(R.id.profile_gender) TextView profileGender;
    @Bind(R.id.profile_birthday) TextView profileBirthday;
    @Bind(R.id.profile_phone) TextView profilePhone;
    @Bind(R.id.profile_sign) TextView profileSign;
    @Bind(R.id.profile_address) TextView profileAddress;
    @Bind(R.id.profile_privacy) TextView profilePrivacy;

    /**
     * Working copy of the profile; edits land here first and onMenuClick sends it, and the click
     * and result handlers dereference it.
     */
    private User user;
    /**
     * Set by any edit, including typing in the name field; while false, the menu button closes the
     * screen without a request.
     */
    private boolean change = false;

    /** Escapes single quotes for use inside a quoted SQL literal. */
    private static String quote(String value) {
        // Doubling each single quote keeps a value such as O'Neil intact as O''Neil inside the
        // quoted literals built in onMenuClick.
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder builder) {
        return builder.title("编辑资料").menuText("完成").backButton("取消", null);
    }

    @Override
    public void onMenuClick() {
        // With no edits there is nothing to save, so the screen just closes.
        if (!change) finish();
        else {
            // The name is read from the field only here, because typing marks a change without
            // updating user.
            user.name = profileName.getText() + "";
            if (Util.isEmpty(user.name)) Toast.info("请输入昵称");
            else {
                Map<String, String> map = new HashMap<>();
                // mgrField lists the keys sent in this map, one for each entry put below it.
                map.put("mgrField", "headPic,userName,sex,birth,introduce,showFlag");
                map.put("headPic", user.thumb);
                map.put("userName", user.name);
                // gender is an int, so appending "" makes it a string; its values 0, 1 and 2 come
                // from the picker order 保密, 男, 女.
                map.put("sex", user.gender + "");
                map.put("birth", user.birthday);
                map.put("introduce", user.introduce);
                map.put("showFlag", user.privacy);
                Dialog.loading(this);
                Api.self(SpotAsk.class).userUpdate(map).enqueue(new Callback<Abs>() {
                    @Override
                    public void success(Abs abs) {
                        // Local rows change only after the server accepts the update, so a failed
                        // request leaves the stored profile as it was; gender is written unescaped
                        // because it is an int.
                        Sqlite.update(User.class, "thumb='" + quote(user.thumb) + "',name='" + quote(user.name) + "',gender='" + user.gender + "',birthday='" + quote(user.birthday) + "',introduce='" + quote(user.introduce) + "',privacy='" + quote(user.privacy) + "'");
                        // The Sign row gets the same fields except introduce.
                        Sqlite.update(Sign.class, "thumb='" + quote(user.thumb) + "',name='" + quote(user.name) + "',gender='" + user.gender + "',birthday='" + quote(user.birthday) + "',privacy='" + quote(user.privacy) + "'");
                        // Posts the Sign row, read back after the update, to the default EventBus.
                        EventBus.getDefault().post(Sqlite.select(Sign.class).get());
                        Dialog.dismiss(MineProfileUI.this);
                        finish();
                    }

                    @Override
                    public void failure(int code, String message) {
                        Dialog.dismiss(MineProfileUI.this);
                        // On failure the screen stays open with the edits kept, so the user can
                        // press the menu button again.
                        Toast.error(message);
                    }
                });
            }
        }
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_mine_profile;
    }

    @Override
    public void bindUIValue(Bundle bundle) {
        ButterKnife.bind(this);
        // A stored User skips the network request; otherwise bindProfile runs only after the
        // fetched profile arrives.
        user = (User) Sqlite.select(User.class).get();
        LG.e(user);
        if (user == null) {
            Dialog.loading(this);
            Api.self(SpotAsk.class).userInfo(Splite.uid()).enqueue(new Callback<Abs<User>>() {
                @Override
                public void success(Abs<User> abs) {
                    Dialog.dismiss(MineProfileUI.this);
                    user = abs.data();
                    bindProfile();
                }

                @Override
                public void failure(int code, String message) {
                    Dialog.dismiss(MineProfileUI.this);
                    // Without a profile there is nothing to show or edit, so the screen closes.
                    finish();
                }
            });
        } else bindProfile();
    }

    public void bindProfile() {
        // CircleTrans crops the avatar to a circle, and default_user is shown while it loads and
        // when the load fails.
        Glide.with(this).load(user.thumb).asBitmap().transform(new CircleTrans(this)).placeholder(R.drawable.default_user).error(R.drawable.default_user).into(profileThumb);
        // The name is set before the listener is attached, so filling the field does not mark the
        // profile as changed.
        profileName.setText(user.name);
        // Removing first keeps this activity registered only once, even if bindProfile runs again.
        profileName.removeTextChangedListener(this);
        profileName.addTextChangedListener(this);

        // Gender 1 shows 男, 2 shows 女 and any other value shows 保密.
        if (1 == user.gender) profileGender.setText("男");
        else if (2 == user.gender) profileGender.setText("女");
        else profileGender.setText("保密");

        profileBirthday.setText(user.birthday);
        profileSign.setText(user.introduce);
        profilePhone.setText(user.phone);
    }

    @OnClick({R.id.profile_thumb_layout, R.id.profile_gender, R.id.profile_birthday})
    void oper(View v) {
        // Hides the keyboard opened by the name field before a picker or the album screen covers
        // it.
        Util.hideSoftInput(profileName);
        switch (v.getId()) {
            case R.id.profile_thumb_layout:
                Intent camera = new Intent(this, AlbumUI.class);
                camera.putExtra("select_count_mode", 0);
                // The album result comes back under request code 102.
                startActivityForResult(camera, 102);
                break;
            case R.id.profile_gender:
                final OptionsPickerView<String> gender = new OptionsPickerView<>(this);

                final ArrayList<String> joptions1 = new ArrayList<>();
                joptions1.add("保密");
                joptions1.add("男");
                joptions1.add("女");

                gender.setPicker(joptions1);
                gender.setTitle("性别");
                gender.setCyclic(false);
                Tools.optionsPicker(gender);

                gender.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        change = true;
                        profileGender.setText(joptions1.get(options1));
                        // The list index is stored as the gender code itself: picking 男 at index 1
                        // stores 1, which bindProfile shows as 男 again.
                        user.gender = options1;
                    }
                });

                gender.show();
                break;
            case R.id.profile_birthday:
                final Calendar calendar = Calendar.getInstance();

                TimePickerView birthday = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
                Tools.timePicker(birthday);
                birthday.setCyclic(false);
                birthday.setTitle("生日");
                // Years run from ninety years before the current year up to it; a current year of
                // Y allows Y-90 through Y.
                birthday.setRange(calendar.get(Calendar.YEAR) - 90, calendar.get(Calendar.YEAR));
                birthday.setTime(new Date());

                birthday.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        change = true;
                        // The stored birthday is a four-digit year, two-digit month and two-digit
                        // day joined by hyphens.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        user.birthday = format.format(date);
                        profileBirthday.setText(user.birthday);
                    }
                });

                birthday.show();
                break;
        }
    }

    @OnClick({R.id.profile_sign, R.id.profile_address, R.id.profile_privacy})
    void jump(View v) {
        switch (v.getId()) {
            case R.id.profile_sign:
                Intent intent = new Intent(this, MineProfileSignUI.class);
                // The current intro is passed in so the edit screen starts from it; its result
                // arrives as request code 100.
                intent.putExtra("intent:item", profileSign.getText() + "");
                startActivityForResult(intent, 100);
                break;
            case R.id.profile_address:
                // Opened without a result, so nothing done there sets change.
                startActivity(new Intent(this, MineAddressUI.class));
                break;
            case R.id.profile_privacy:
                Intent it = new Intent(MineProfileUI.this, MineProfilePrivacyUI.class);
                // The current privacy string is passed to the privacy screen, which returns the
                // new one as request code 101.
                it.putExtra("intent:item", user.privacy);
                startActivityForResult(it, 101);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled pick or edit leaves user unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                change = true;
                user.introduce = data.getStringExtra("intent:item");
                profileSign.setText(user.introduce + "");
            } else if (requestCode == 101) {
                change = true;
                user.privacy = data.getStringExtra("intent:item");
            } else if (requestCode == 102) {
                ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                // Only the first selected path is used.
                String path = paths.get(0);
                String action = "com.android.camera.action.CROP";
                // Asks a crop activity for a square 150 by 150 crop, returned as a bitmap in the
                // "data" extra under request code 103.
                Intent cropIntent = new Intent(action);
                cropIntent.setDataAndType(Bitmaps.pathToUri(this, path), "image/*");
                cropIntent.putExtra("crop", "true");
                cropIntent.putExtra("aspectX", 1);
                cropIntent.putExtra("aspectY", 1);
                cropIntent.putExtra("outputX", 150);
                cropIntent.putExtra("outputY", 150);
                cropIntent.putExtra("scale", true);
                cropIntent.putExtra("return-data", true);
                startActivityForResult(cropIntent, 103);
            } else if (requestCode == 103) {
                // change is set before the upload finishes, so a save made while the upload runs,
                // or after it fails, sends the previous thumb.
                change = true;
                Bitmap bmp = data.getParcelableExtra("data");
                // The tag reads "upload" while the request runs and is replaced by the server path
                // on success.
                profileThumb.setTag(R.id.url_tag, "upload");
                ((UploadAsk.Ask) Api.ask(UploadAsk.class)).upload(Splite.uid(), "", RequestBody.create(MediaType.parse("image/jpg"), Bitmaps.bitmap2Bytes(bmp))).enqueue(new Callback<Abs<Upload>>() {
                    @Override
                    public void success(Abs<Upload> abs) {
                        profileThumb.setTag(R.id.url_tag, abs.data().picPath);
                        // user.thumb changes only on success, so a failed upload keeps the
                        // previous avatar URL for the save.
                        user.thumb = abs.data().picPath;
                        Glide.with(MineProfileUI.this).load(abs.data().picPath).asBitmap().transform(new CircleTrans(MineProfileUI.this)).placeholder(R.drawable.default_user).error(R.drawable.default_user).into(profileThumb);
                    }

                    @Override
                    public void failure(int code, String message) {
                        Toast.error("头像上传失败");
                    }
                });
            }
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
        // Any edit to the name field, even one that restores the old text, marks the profile as
        // changed.
        change = true;
    }
}
