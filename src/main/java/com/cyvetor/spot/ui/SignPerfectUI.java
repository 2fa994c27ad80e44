/*
 * Collects a user's profile after sign-up: avatar, nickname, gender and birthday. oper opens an
 * album, a gender picker or a date picker, and each picker stores its value in a view tag that
 * done reads back. A picked avatar goes through a crop activity and is uploaded, and its URL is
 * kept in the avatar view's url_tag. done validates the values, sends all four to userUpdate,
 * mirrors them into the local Sign row and finishes.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Splite;
import abs.data.Sqlite;
import abs.ui.AbsUI;
import abs.ui.AlbumUI;
import abs.util.Bitmaps;
import abs.util.Dialog;
import abs.util.Toast;
import abs.util.Util;
import abs.widget.ClearEditText;
import abs.widget.Titlebar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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

public class SignPerfectUI extends AbsUI {

    @Bind(R.id.perfect_thumb)
    ImageView perfectThumb;

    @Bind(R.id.perfect_name)
    ClearEditText perfectName;

    @Bind(R.id.perfect_gender)
    TextView perfectGender;

    @Bind(R.id.perfect_birthday)
    TextView perfectBirthday;

    @Bind(R.id.perfect_done)
    TextView perfectDone;

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder titleBuilder) {
        return titleBuilder.title("个性化").build();
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_sign_perfect;
    }

    @Override
    public void bindUIValue(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        // The OK result is set at startup, so the caller receives RESULT_OK however this screen
        // closes, including pressing back without saving.
        setResult(RESULT_OK);
    }

    @OnClick({R.id.perfect_thumb, R.id.perfect_gender, R.id.perfect_birthday})
    void oper(View v) {
        // Hides the keyboard before a picker or the album opens over the name field.
        Util.hideSoftInput(perfectName);
        switch (v.getId()) {
            case R.id.perfect_thumb: {
                Intent albumIntent = new Intent(this, AlbumUI.class);
                albumIntent.putExtra("select_count_mode", 0);
                startActivityForResult(albumIntent, 102);
                break;
            }

            case R.id.perfect_gender:
                final OptionsPickerView<String> optionsPicker = new OptionsPickerView<>(this);
                final ArrayList<String> gender = new ArrayList<>();
                gender.add("保密");
                gender.add("男");
                gender.add("女");
                optionsPicker.setPicker(gender);
                optionsPicker.setTitle("性别");
                optionsPicker.setCyclic(false);
               Tools.optionsPicker(optionsPicker);
                optionsPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        perfectGender.setText(gender.get(options1));
                        // The tag holds the picked index, for example 1 for the second entry,
                        // rather than the text; done sends that index as "sex".
                        perfectGender.setTag(options1);
                    }
                });
                optionsPicker.show();
                break;

            case R.id.perfect_birthday:
                final Calendar now = Calendar.getInstance();
                final TimePickerView birthday = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
                Tools.timePicker(birthday);
                birthday.setCyclic(false);
                birthday.setTitle("生日");
                // Allowed years run from 90 years before the current year up to the current year,
                // so a current year Y gives Y-90 to Y.
                birthday.setRange(now.get(Calendar.YEAR) - 90, now.get(Calendar.YEAR));
                birthday.setTime(new Date());
                birthday.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        String day = new SimpleDateFormat("yyyy-MM-dd").format(date);
                        perfectBirthday.setText(day);
                        // The tag keeps the yyyy-MM-dd text that done sends as "birth".
                        perfectBirthday.setTag(day);
                    }
                });
                birthday.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            if (requestCode == 102) {
                // Only the first selected path is used.
                final String path = data.getStringArrayListExtra("select_result").get(0);
                // Asks for a square 150x150 crop returned inline ("return-data"), which the 103
                // branch reads from the "data" extra.
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(Bitmaps.pathToUri(this, path), "image/*");
                intent.putExtra("crop", "true");
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("outputX", 150);
                intent.putExtra("outputY", 150);
                intent.putExtra("scale", true);
                intent.putExtra("return-data", true);
                startActivityForResult(intent, 103);
            } else if (requestCode == 103) {
                final Bitmap avatar = data.getParcelableExtra("data");
                // The "upload" tag marks an upload in progress, and done refuses to submit while
                // it is set. Success replaces it with the uploaded picPath, and failure replaces
                // it with "".
                perfectThumb.setTag(R.id.url_tag, "upload");
                ((UploadAsk.Ask) Api.ask(UploadAsk.class))
                        .upload(Splite.uid(), "", RequestBody.create(MediaType.parse("image/jpg"), Bitmaps.bitmap2Bytes(avatar)))
                        .enqueue(new abs.data.ask.Callback<Abs<Upload>>() {
                            @Override
                            public void success(Abs<Upload> uploadAbs) {
                                perfectThumb.setTag(R.id.url_tag, uploadAbs.data().picPath);
                                Glide.with(SignPerfectUI.this).load(uploadAbs.data().picPath).asBitmap().transform(new CircleTrans(SignPerfectUI.this)).into(perfectThumb);
                            }

                            @Override
                            public void failure(int code, String msg) {
                                perfectThumb.setTag(R.id.url_tag, "");
                                Toast.error("头像上传失败");
                            }
                        });
            }
        }
    }

    @OnClick(R.id.perfect_done)
    void done(View v) {
        // If no avatar was picked the tag is null, and string concatenation turns it into the text
        // "null", which is sent as headPic.
        final String thumb = perfectThumb.getTag(R.id.url_tag) + "";
        if ("upload".equals(thumb)) {
            Toast.info("正在上传头像", false);
            return;
        }

        final String name = "" + perfectName.getText();
        if (Util.isEmpty(name)) {
            Toast.info("请输入昵称", false);
            return;
        }

        // An unpicked gender or birthday likewise becomes the text "null"; a picked gender becomes
        // its index as text, such as "2".
        final String gender = perfectGender.getTag() + "";
        final String birthday = "" + perfectBirthday.getTag();

        Map<String, String> params = new HashMap<>();
        // mgrField names the four keys put below it.
        params.put("mgrField", "headPic,userName,sex,birth");
        params.put("headPic", thumb);
        params.put("userName", name);
        params.put("sex", gender + "");
        params.put("birth", birthday);

        Dialog.loading(this);
        Api.self(SpotAsk.class).userUpdate(params).enqueue(new abs.data.ask.Callback<Abs>() {
            @Override
            public void success(Abs result) {
                Dialog.dismiss(SignPerfectUI.this);
                // Single quotes in the text values are doubled before they are embedded in the
                // SQL; gender is placed without quotes.
                Sqlite.update(Sign.class, "thumb='" + thumb.replace("'", "''") + "',name='" + name.replace("'", "''") + "',gender= " + gender + ",birthday ='" + birthday.replace("'", "''") + "'");
                finish();
            }

            @Override
            public void failure(int code, String msg) {
                Dialog.dismiss(SignPerfectUI.this);
                Toast.error(msg);
            }
        });
    }

    // Second handler bound to the same button; does nothing.
    @OnClick(R.id.perfect_done)
    void done() {}
}
