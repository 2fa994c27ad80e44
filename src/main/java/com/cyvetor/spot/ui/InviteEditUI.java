/*
 * Edit screen that creates a new activity invite or edits an existing one, depending on whether an
 * "intent:item" extra is present. The title bar setup picks the mode and sets invite, which
 * bindUIValue then reads, so that setup has to run first. Pressing the menu button copies the form
 * into invite and validates it. check() then uploads any images still held as local files, deal()
 * counts each upload result, and issued() joins the image URLs and saves the invite. The issued
 * and failure counters coordinate those asynchronous upload callbacks with the final save.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Splite;
import abs.data.Sqlite;
import abs.data.ask.Call;
import abs.data.ask.Callback;
import abs.ui.AbsUI;
import abs.ui.decoration.GridDecoration;
import abs.util.Bitmaps;
import abs.util.Dialog;
import abs.util.LG;
import abs.util.Toast;
import abs.util.Util;
import abs.widget.ClearEditText;
import abs.widget.Titlebar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.UploadAsk;
import com.cyvetor.spot.data.Abs;
import com.cyvetor.spot.data.Diary;
import com.cyvetor.spot.data.Invite;
import com.cyvetor.spot.data.Upload;
import com.cyvetor.spot.data.User;
import com.cyvetor.spot.util.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Each view field is filled by ButterKnife.bind in bindUIValue and is null before that call.
 */
public class InviteEditUI extends AbsUI {
    @Bind(R.id.invite_title)
    ClearEditText inviteTitle;
    @Bind(R.id.invite_sign_stop)
    TextView inviteSignStop;
    @Bind(R.id.invite_apply_limit)
    ClearEditText inviteApplyLimit;
    @Bind(R.id.invite_start)
    TextView inviteStart;
    @Bind(R.id.invite_end)
    TextView inviteEnd;
    @Bind(R.id.invite_address)
    ClearEditText inviteAddress;
    @Bind(R.id.invite_contact_name)
    ClearEditText inviteContactName;
    @Bind(R.id.invite_contact_phone)
    ClearEditText inviteContactPhone;
    @Bind(R.id.invite_content)
    ClearEditText inviteContent;

    /**
     * Photo grid with four columns, backed by the shared PhotoAdapter.
     */
    @Bind(R.id.invite_thumbs)
    RecyclerView inviteThumbs;


    @Bind(R.id.invite_agreement_check)
    CheckBox inviteAgreementCheck;

    @Bind(R.id.invite_sign_stop_layout)
    View inviteSignStopLayout;


    @Bind(R.id.invite_start_layout)
    LinearLayout inviteStartLayout;
    @Bind(R.id.invite_end_layout)
    LinearLayout inviteEndLayout;
    @Bind(R.id.invite_address_layout)
    LinearLayout inviteAddressLayout;
    @Bind(R.id.invite_end_line)
    View inviteEndLine;


    /**
     * Parsed copies of the three date strings, used only for the ordering checks in the pickers;
     * each stays null until a date is picked or parsed in bindValue, and a null date skips the
     * checks that depend on it.
     */
    private Date stopDate;
    private Date startDate;
    private Date endDate;

    /**
     * Model being edited; onMenuClick writes every form field into it, and an empty id marks a new
     * invite rather than an edit.
     */
    private Invite invite;

    /**
     * A parcelable "intent:item" extra switches the screen into edit mode with that invite;
     * without it a blank Invite is created. The menu text follows the mode.
     */
    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder builder) {
        String text;
        if (getIntent().hasExtra("intent:item")){
            text = "修改";
            invite= getIntent().getParcelableExtra("intent:item");
        } else  {
            text = "发布";
            invite=new Invite();
        }

        return builder.title("活动").menuText(text).backButton("取消", null);
    }

    @Override
    public void onBackClick() {
        // Confirms before discarding edits; only the right-hand button closes the screen, while
        // the left one just dismisses the dialog.
        Dialog.with(this).title("是否放弃编辑").info("放弃编辑后，编辑信息将丢失！").button("取消", "确定", new Dialog.OnButtonClick() {
            @Override
            public void onClick(Dialog dialog, boolean isRight) {
                dialog.dismiss();
                if (isRight) {
                    finish();
                }
            }
        }).goneIcon().show();
    }

    /**
     * Validates required fields in screen order and stops at the first empty one with a toast, so
     * only one problem is reported per tap. Each value is written into invite before it is
     * checked, so even a rejected attempt leaves the typed values in the model.
     */
    @Override
    public void onMenuClick() {
        super.onMenuClick();
        invite.name=""+inviteTitle.getText();
        if (Util.isEmpty(invite.name)) {
            Toast.info(inviteTitle.getHint());
            inviteTitle.anim();
            return;
        }

        // The sign-up deadline text can only be set by the date picker, so an empty value means no
        // date was picked.
        invite.applyStopDT=""+inviteSignStop.getText();
        if(Util.isEmpty(invite.applyStopDT)){
            Toast.info("请"+inviteSignStop.getHint());
            return;
        }
        invite.applyLimit=""+inviteApplyLimit.getText();
        // The participant limit is optional; an empty value is stored as "-1", and bindValue turns
        // "-1" back into a blank field. For example, leaving it empty sends applyLimit "-1", while
        // typing 20 sends "20".
        if(Util.isEmpty(invite.applyLimit))invite.applyLimit="-1";

        invite.address=""+inviteAddress.getText();
        if(Util.isEmpty(invite.address)){
            inviteAddress.anim();
            Toast.info("请"+inviteAddress.getHint());
            return;
        }
        invite.startDT=""+inviteStart.getText();
        if(Util.isEmpty(invite.startDT)){
            Toast.info("请"+inviteStart.getHint());
            return;
        }
        invite.endDT=""+inviteEnd.getText();
        if(Util.isEmpty(invite.endDT)){
            Toast.info("请"+inviteEnd.getHint());
            return;
        }

        invite.contactName =""+ inviteContactName.getText();
        if (Util.isEmpty(invite.contactName)) {
            inviteContactName.anim();
            Toast.info("请"+inviteContactName.getHint());
            return;
        }
        invite.contactPhone =""+ inviteContactPhone.getText();
        if (Util.isEmpty(invite.contactPhone)) {
            inviteContactPhone.anim();
            Toast.info("请"+inviteContactPhone.getHint());
            return;
        }
        invite.content=""+inviteContent.getText();
        if(Util.isEmpty(invite.content)){
            inviteContent.anim();
            Toast.info("说点什么吧！");
            return;
        }

        // The agreement checkbox is checked last, after every field has passed.
        if (!inviteAgreementCheck.isChecked()) {
            Toast.info("请同意《嘛嘛公寓活动发布规范》");
            return;
        }

        // The keyboard is hidden before check() shows the loading dialog.
        Util.hideSoftInput(inviteTitle);
        check();
    }
    // -1 表示当前未在发布；否则为仍在上传中的图片数
    private int issued = -1;
    /**
     * Number of failed uploads in the current publish round; reset at the start of each check().
     */
    private int failure = 0;

    /**
     * 上传尚未上传的图片，全部完成后再发布
     */
    public void check() {
        List<Diary.Item> datas = adapter.data();
        Dialog.loading(this);
        failure = 0;
        issued = 0;
        for (int i = 0; i < datas.size(); i++) {
            Diary.Item item = datas.get(i);
            if ("img".equals(item.key) && !item.val.startsWith("http://")) {
                issued++;
                // An upload already in flight reports to deal() itself, so it is only counted.
                if (item.call == null) item.call = uploadImage(item.local);
            }
        }
        // No pending images means nothing will call deal(), so the save has to start here.
        if (issued == 0) {
            issued();
        }
    }


    /**
     * rs is 1 for a finished upload and 0 for a failed one. Results that arrive while issued is
     * -1, for example uploads started from the image picker before publish is pressed, are only
     * logged. Example: with issued 2, a failure gives failure 1 and issued 1, which is still
     * waiting; a later success gives issued 0 with failure 1, so the user is asked what to do
     * instead of the save starting.
     */
    public void deal(int rs) {
        if (issued > -1) {
            if (rs == 0) {
                failure++;
            }
            issued--;
            if (issued == 0) {
                if (failure == 0) {
                    issued();
                } else {
                    Dialog.dismiss(this);
                    // The left button ("continue") saves with the images as they are, and the
                    // right button ("re-upload") runs check() again.
                    Dialog.with(this).title("有" + failure + "张图片上传失败").info("是继续发布还是重新上传成功后发布？").button("继续发布", "重传发布", new Dialog.OnButtonClick() {
                        @Override
                        public void onClick(Dialog dialog, boolean isRight) {
                            Dialog.dismiss(InviteEditUI.this);
                            if (isRight) {
                                check();
                            } else {
                                issued();
                            }
                        }
                    }).goneIcon().show();
                }
            } else {
                LG.e("还有图片在上传");
            }
        } else {
            LG.e("没有点发布");
        }
    }

    public void issued() {

        StringBuilder builder = new StringBuilder();
        List<Diary.Item> datas = adapter.data();
        for (Diary.Item data : datas) {
            if ("img".equals(data.key)) {
                builder.append(data.val).append(";");
            }
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }

        invite.thumbs=builder.toString();


        // Both callbacks set issued back to -1, which ends the publish round so later upload
        // callbacks are ignored. Success returns RESULT_OK to the caller and closes the screen.
        // Failure keeps the screen open so the user can press publish again. Both toasts pick
        // their wording from whether invite.id is empty.
        Api.self(SpotAsk.class).inviteSave(invite).enqueue(new Callback<Abs>() {
            @Override
            public void success(Abs data) {
                issued = -1;
                Dialog.dismiss(InviteEditUI.this);
                Toast.success(Util.isEmpty(invite.id)?"发布成功":"修改成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void failure(int code, String message) {
                Dialog.dismiss(InviteEditUI.this);
                issued = -1;
                Toast.error(Util.isEmpty(invite.id)?"发布失败":"修改失败");

            }
        });
    }

    /**
     * Holds the Diary.Item list for the photo grid; check(), issued() and onDestroy all read it
     * through data().
     */
    private SayEditUI.PhotoAdapter adapter;

    @Override
    public int bindUILayout() {
        return R.layout.ui_invite_edit;
    }

    @Override
    public void bindUIValue(Bundle savedInstanceState) {
        // Binding must happen before any view field is touched below.
        ButterKnife.bind(this);
        Glide.with(this).onLowMemory();
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        inviteThumbs.setLayoutManager(layoutManager);
        inviteThumbs.addItemDecoration(new GridDecoration(4, 0, false));
        // Cell size is the screen width minus 10dp, split over 4 columns; for example, 1080px wide
        // with 10dp = 30px gives (1080 - 30) / 4 = 262px. The 6 is passed as the adapter's item
        // limit.
        adapter = new SayEditUI.PhotoAdapter(this, layoutManager, 6, (Util.pixelsWidth() - Util.dip2px(10)) / 4, inviteThumbs);
        inviteThumbs.setAdapter(adapter);

        // The locally stored user supplies the name sent with uploads and, for new invites, the
        // default contact details.
        User sign = Sqlite.select(User.class).get();
        if (sign != null) name=sign.name;
        if(Util.isEmpty(invite.id)){
            if (sign != null) {
                inviteContactName.setText(sign.name);
                inviteContactPhone.setText(sign.phone);
            }
            // A new invite starts with a single empty item in the grid.
            adapter.add(new Diary.Item());
        }else{
            // In edit mode the title, address, contact fields, content and the start/end date rows
            // are locked. The sign-up deadline and participant limit stay editable.
            Tools.editable(inviteTitle,false);
            Tools.editable(inviteAddress,false);
            Tools.editable(inviteContactName,false);
            Tools.editable(inviteContactPhone,false);
            Tools.editable(inviteContent,false);
            inviteStartLayout.setClickable(false);
            inviteEndLayout.setClickable(false);
            bindValue();
            // Stored thumbs are split on ";" back into items whose val is a server path, so
            // check() will not upload them again.
            if(!Util.isEmpty(invite.thumbs)){
                List<Diary.Item> items=new ArrayList<>();
                String[] paths=invite.thumbs.split(";");
                for (String path : paths) {
                    items.add(new Diary.Item(path,""));
                }
                adapter.addAll(items);
            }
            // One empty item is appended only while there are fewer than 6; with 6 stored thumbs
            // none is added.
            if(adapter.getItemCount()<6){
                adapter.add(new Diary.Item());
            }
        }
    }

    /**
     * Copies invite into the views and re-parses the three dates. A date that fails to parse is
     * left null, so the picker checks that need it are skipped.
     */
    public void bindValue(){
        inviteTitle.setText(invite.name);
        inviteContent.setText(invite.content);
        inviteContactName.setText(invite.contactName);
        inviteContactPhone.setText(invite.contactPhone);
        inviteApplyLimit.setText("-1".equals(invite.applyLimit)?"":(""+invite.applyLimit));
        try {
            stopDate = new SimpleDateFormat("yyyy-MM-dd").parse(invite.applyStopDT);
        } catch (Exception e) {
        }
        inviteSignStop.setText(invite.applyStopDT);
        inviteAddress.setText(invite.address);
        try {
            startDate = new SimpleDateFormat("yyyy-MM-dd").parse(invite.startDT);
        } catch (Exception e) {
        }
        inviteStart.setText(invite.startDT);
        try {
            endDate = new SimpleDateFormat("yyyy-MM-dd").parse(invite.endDT);
        } catch (Exception e) {
        }
        inviteEnd.setText(invite.endDT);
    }

    /**
     * Opens a day picker for the tapped row, limited to the current and next year. Each picker
     * rejects past times and checks the order against the other dates that are set: the deadline
     * and the start must not be after the end, and the end must not be before the start or the
     * deadline.
     */
    @OnClick({R.id.invite_sign_stop_layout, R.id.invite_start_layout, R.id.invite_end_layout})
    void opt(View view) {
        Util.hideSoftInput(inviteTitle);
        Calendar calendar = Calendar.getInstance();
        switch (view.getId()) {
            case R.id.invite_sign_stop_layout:
                TimePickerView pickerView1 = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
                Tools.timePicker(pickerView1);
                pickerView1.setCyclic(false);
                pickerView1.setTitle("报名截止");
                pickerView1.setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 1);
                pickerView1.setTime(new Date());
                pickerView1.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        if (date.getTime() < System.currentTimeMillis()) {
                            Toast.error("报名截止时间需大于当前时间");
                            return;
                        }
                        if (endDate!=null && date.getTime() > endDate.getTime()) {
                            Toast.error("报名截止时间需小于等于结束时间");
                            return;
                        }
                        stopDate = date;
                        // The model, the Date copy and the label are updated together, so
                        // onMenuClick reads back the same "yyyy-MM-dd" text.
                        invite.applyStopDT = new SimpleDateFormat("yyyy-MM-dd").format(date);
                        inviteSignStop.setText(invite.applyStopDT);
                    }
                });
                pickerView1.show();
                break;
            case R.id.invite_start_layout:
                TimePickerView pickerView2 = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
                pickerView2.setTitle("活动开始");
                Tools.timePicker(pickerView2);
                pickerView2.setCyclic(false);
                pickerView2.setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 1);
                pickerView2.setTime(new Date());
                pickerView2.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        if (date.getTime() < System.currentTimeMillis()) {
                            Toast.error("开始时间需大于当前时间");
                            return;
                        }
                        if (endDate!=null && date.getTime() > endDate.getTime()) {
                            Toast.error("开始时间需小于等于结束时间");
                            return;
                        }
                        startDate = date;
                        invite.startDT = new SimpleDateFormat("yyyy-MM-dd").format(date);
                        inviteStart.setText(invite.startDT);
                    }
                });
                pickerView2.show();
                break;
            case R.id.invite_end_layout:
                TimePickerView pickerView3 = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
                Tools.timePicker(pickerView3);
                pickerView3.setCyclic(false);
                pickerView3.setTitle("活动结束");
                pickerView3.setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 1);
                pickerView3.setTime(new Date());
                pickerView3.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        if (date.getTime() < System.currentTimeMillis()) {
                            Toast.error("结束时间需大于当前时间");
                            return;
                        }
                        // The end date is checked against both earlier bounds. The start and the
                        // deadline are never compared with each other here.
                        if (startDate!=null && date.getTime() < startDate.getTime()) {
                            Toast.error("结束时间需大于等于开始时间");
                            return;
                        }
                        if (stopDate!=null && date.getTime() < stopDate.getTime()) {
                            Toast.error("结束时间需大于等于报名截止时间");
                            return;
                        }
                        endDate = date;
                        invite.endDT = new SimpleDateFormat("yyyy-MM-dd").format(date);
                        inviteEnd.setText(invite.endDT);
                    }
                });
                pickerView3.show();
                break;
        }
    }

    @OnClick(R.id.invite_agreement)
    void show() {
        Intent intent = new Intent(this, AgreementUI.class);
        intent.putExtra("title", "发布协议");
        intent.putExtra("content", "欢迎您使用九龙潭APP的服务！\n" +
                "为使用九龙潭APP的服务，您应当阅读并遵守《九龙潭APP使用协议》。本协议是用户与九龙潭APP之间的法律协议，是用户注册九龙潭APP平台账号并使用九龙潭APP服务时使用的通用条款。请您务必审慎阅读、充分理解各条款内容，特别是免除或者限制责任的条款、管辖与法律适用条款。限制、免责条款可能以黑体加粗或加下划线的形式提示您重点注意。除非您已阅读并接受本协议所有条款，否则您无权使用九龙潭APP提供的服务。您使用九龙潭APP的服务即视为您已阅读并同意上述协议的约束。\n" +
                "一、定义\n" +
                "九龙潭APP平台，是指示例文旅服务集团运营之九龙潭APP移动应用软件（APP）。\n" +
                "用户，包含注册用户和非注册用户，以下亦称为“您”。注册用户是指通过九龙潭APP平台完成全部注册程序后，使用九龙潭APP平台服务的用户。非注册用户是指未进行注册、直接登录九龙潭APP平台或通过其他网站进入九龙潭APP平台直接或间接地使用九龙潭APP平台服务的用户。\n" +
                "协议方，本协议中协议双方合称“协议方”。示例文旅服务集团及其相关服务可能存在的运营关联单位、九龙潭APP平台在协议中统称为\"九龙潭APP\"。\n" +
                "二、协议的效力\n" +
                "1、在您按照注册页面提示填写信息、阅读并同意本协议并完成全部注册程序后或以其他九龙潭APP允许的方式实际使用九龙潭APP平台服务时，您即受本协议的约束。\n" +
                "2、本协议内容包括本协议正文，且您在使用九龙潭APP某一特定服务时，该服务可能会另有单独的协议、相关业务规则等（以下统称为“规则”）。所有九龙潭APP已经发布的或将来可能发布的规则为本协议不可分割的组成部分，与本协议具有同等法律效力。除另行明确声明外，任何九龙潭APP及其关联公司提供的服务（以下称为“九龙潭APP平台服务”）均受本协议约束。您承诺接受并遵守本协议的约定。如果您不同意本协议的约定，您应立即停止注册程序或停止使用九龙潭APP平台服务；如您继续访问和使用九龙潭APP平台服务，即视为您已确知并完全同意本协议各项内容。\n" +
                "3、九龙潭APP有权根据国家法律法规的更新、产品和服务规则的调整需要不时地制订、修改本协议及/或各类规则，并以网站公示的方式进行公示。如您继续使用九龙潭APP平台服务的，即表示您接受经修订的协议和规则。如发生有关争议时，以九龙潭APP最新的相关协议和规则为准。\n" +
                "三、注册\n" +
                "1、您确认，在您完成注册程序或以其他九龙潭APP允许的方式实际使用九龙潭APP平台服务时，您应当是具备相应民事行为能力的自然人、法人或其他组织。若您不具备前述主体资格，则您及您的家长或法定监护人（以下统称\"监护人\"）应承担因此而导致的一切后果，且九龙潭APP有权注销您的账户，并向您及您的监护人索偿。\n" +
                "2、九龙潭APP非常重视对青少年个人信息搜集和使用的安全性的保护。九龙潭APP建议，任何未满18周岁的未成年人参加网上活动应事先取得其监护人可经查证的同意并遵守《青少年网络文明公约》。监护人应承担未成年人网络活动风险及保护未成年人相关网络隐私的首要责任。\n" +
                "3、在您签署本协议，完成注册程序时，九龙潭APP会向您提供唯一编号的九龙潭APP账户。您应对您的用户账户、登录密码、支付密码（如有）、验证码的安全，以及对通过您的账户和密码实施的行为负责；因此所衍生的任何损失或损害，九龙潭APP无法也不承担任何责任。除非有法律规定或行政司法机关的指令，且征得九龙潭APP的同意，否则您的用户账户、登录密码、支付密码（如有）和验证码不得以任何方式转让、借用、赠与或继承（与账户相关的财产权益除外）。否则，由此给您（或九龙潭APP、任何第三方）造成的一切损失，概由您自行承担（或者负责赔偿）。\n" +
                "4、如果发现任何人不当使用您的账户或有任何其他可能危及您的账户安全的情形时，您应当立即以有效方式通知九龙潭APP，要求九龙潭APP暂停相关服务。您理解九龙潭APP对您的请求采取行动需要合理时间，九龙潭APP对在采取行动前已经产生的后果（包括但不限于您的任何损失）不承担任何责任。\n" +
                "5、您在注册帐号或使用九龙潭APP平台服务的过程中，可能需要填写一些必要的信息。若国家法律法规有特殊规定的，您需要填写您的真实的身份信息。若您填写的信息不完整，则无法使用九龙潭APP平台服务或在使用过程中受到限制。\n" +
                "6、您了解并同意，如您符合并且遵守本协议条款，在通过九龙潭APP平台完成注册程序之后，即可成为九龙潭APP平台用户。对于您主动提交的相关信息，您授权九龙潭APP及/或九龙潭网站运营者及关联服务提供方委托的第三方通过合法渠道（包括但不限于征信机构等）了解、咨询、审查您的个人市场交易风险的真实情况，并据此判断您的风险状况。\n" +
                "7、您了解并同意，一经注册用户账号，即视为您同意九龙潭APP及/或其关联公司通过短信或者电子邮件的方式向您注册时填写的手机号码或者电子邮箱发送相应的产品服务广告信息、促销优惠等营销信息；您如果不同意发送，您可以通过相应的退订功能进行退订。\n" +
                "四、九龙潭APP平台服务使用规范\n" +
                "1、通过九龙潭APP平台，您可以按照九龙潭APP的规则享有相应平台内对应功能的服务，并发布信息。但所发布之信息不得含有如下内容：\n" +
                "1）反对宪法所确定的基本原则，煽动抗拒、破坏宪法和法律、行政法规实施的；\n" +
                "2）煽动危害国家安全、泄露国家秘密、颠覆国家政权，推翻社会主义制度的；\n" +
                "3）煽动分裂国家、破坏国家统一、损害国家荣誉和民族利益的；\n" +
                "4）煽动民族仇恨、民族歧视，破坏民族团结的；\n" +
                "5）捏造或者歪曲事实，散布谣言，扰乱社会秩序的；\n" +
                "6）进行政治宣传或破坏国家宗教政策、宣扬封建迷信、淫秽、色情、赌博、暴力、凶杀、恐怖、教唆犯罪的；\n" +
                "7）公然侮辱他人或者捏造事实诽谤他人的，或者进行其他恶意攻击的；\n" +
                "8）损害国家机关信誉的；\n" +
                "9）其他违反宪法和法律法规的；\n" +
                "2、在接受九龙潭APP服务的过程中，您不得从事下列行为：\n" +
                "1）发表、传送、传播、储存侵害他人知识产权、商业秘密权等合法权利的内容，包含病毒、木马、定时炸弹等可能对九龙潭APP系统造成伤害或影响其稳定性的内容制造虚假身份以误导、欺骗他人；\n" +
                "2）传送或散布以其他方式实现传送的含有受到知识产权法律保护的图像、相片、软件或其他资料的文件，作为举例（但不限于此）：包括版权或商标法（或隐私权或公开权），除非用户拥有或控制着相应的权利或已得到所有必要的认可；\n" +
                "3）使用任何包含有通过侵犯商标、版权、专利、商业机密或任何一方的其他专有权利的方式利用本“软件”获得的图像或相片的资料或信息；\n" +
                "4）进行危害计算机网络安全的行为，包括但不限于：使用未经许可的数据或进入未经许可的服务器/帐号；未经允许进入公众计算机网络或者他人计算机系统并删除、修改、增加存储信息；未经许可，企图探查、扫描、测试本平台系统或网络的弱点或其它实施破坏网络安全的行为；企图干涉、破坏本平台系统或网站的正常运行，故意传播恶意程序或病毒以及其他破坏干扰正常网络信息服务的行为；伪造TCP/IP数据包名称或部分名称；\n" +
                "5）修改或伪造软件作品运行中的指令、数据、数据包，增加、删减、变动软件 的功能或运行效果，不得将用于上述用途的软件通过信息网络向公众传播或者运营；\n" +
                "6）在未经九龙潭APP书面明确授权前提下，出售、出租、出借、散布、转移或转授权软件和服务或相关的链接或从使用软件和服务或软件和服务的条款中获利，无论以上使用是否为直接经济或金钱收益；\n" +
                "7） 违背九龙潭APP页面公布之活动规则，包括但不限于发布虚假信息、作弊或通过其他手段进行虚假交易。\n" +
                "3、您了解并同意，九龙潭APP有权应政府部门（包括司法及行政部门）的要求，向其提供您在九龙潭APP平台填写的注册信息和发布纪录等必要信息。\n" +
                "4、在九龙潭APP平台上使用九龙潭APP服务过程中，您承诺遵守以下约定：\n" +
                "1）在使用九龙潭APP平台服务过程中实施的所有行为均遵守国家法律、法规等规范文件及九龙潭APP平台各项规则的规定和要求，不违背社会公共利益或公共道德，不损害他人的合法权益，不违反本协议及相关规则。您如果违反前述承诺，产生任何法律后果的，您应以自己的名义独立承担所有的法律责任，并确保九龙潭APP免于因此产生任何损失或增加费用。\n" +
                "2）不发布国家禁止发布的信息（除非取得合法且足够的许可），不发布涉嫌侵犯他人知识产权或其它合法权益的信息，不发布违背社会公共利益或公共道德、公序良俗的信息，不发布其它涉嫌违法或违反本协议及各类规则的信息。\n" +
                "3）不对九龙潭APP平台上的任何数据作商业性利用，包括但不限于在未经九龙潭APP事先书面同意的情况下，以复制、传播等任何方式使用九龙潭APP平台站上展示的资料。\n" +
                "4）不使用任何装置、软件或例行程序干预或试图干预九龙潭APP平台的正常运作或正在九龙潭APP平台上进行的任何活动。您不得采取任何将导致不合理的庞大数据负载加诸九龙潭APP平台网络设备的行动。\n" +
                "5、您了解并同意：\n" +
                "1）您违反上述承诺时，九龙潭APP有权依据本协议的约定，做出相应处理或终止向您提供服务，且无须征得您的同意或提前通知于您。\n" +
                "2）根据相关法令的指定或者九龙潭APP服务规则的判断，您的行为涉嫌违反法律法规的规定或违反本协议和/或规则的条款的，九龙潭APP有权采取相应措施，包括但不限于直接屏蔽、删除侵权信息、降低您的信用值或直接停止提供服务。\n" +
                "3）对于您在九龙潭APP平台上实施的行为，包括您未在九龙潭APP平台上实施但已经对九龙潭APP平台及其用户产生影响的行为，九龙潭APP有权单方认定您行为的性质及是否构成对本协议和/或规则的违反，并据此采取相应的处理措施。您应自行保存与您行为有关的全部证据，并应对无法提供充要证据承担不利后果。\n" +
                "4）对于您涉嫌违反承诺的行为对任意第三方造成损害的，您均应当以自己的名义独立承担所有的法律责任，并应确保九龙潭APP免于承担因此产生的损失或增加的费用。\n" +
                "5）如您涉嫌违反有关法律或者本协议之规定，使九龙潭APP遭受任何损失，或受到任何第三方的索赔，或受到任何行政管理部门的处罚，您应当赔偿九龙潭APP因此造成的损失及（或）发生的费用，包括合理的律师费用。\n" +
                "五、责任范围和责任限制\n" +
                "1、九龙潭APP负责向您提供九龙潭APP平台服务。但九龙潭APP对九龙潭APP平台服务不作任何明示或暗示的保证，包括但不限于九龙潭APP平台服务的适用性、没有错误或疏漏、持续性、准确性、可靠性、适用于某一特定用途。同时，九龙潭APP也不对九龙潭APP平台服务所涉及的技术及信息的有效性、准确性、正确性、可靠性、稳定性、完整性和及时性作出任何承诺和保证。\n" +
                "2、九龙潭APP仅向您提供九龙潭APP平台服务，您了解九龙潭APP平台上的信息系用户自行发布，由于海量信息的存在，且九龙潭APP平台无法杜绝可能存在风险和瑕疵。您应谨慎判断确定相关信息的真实性、合法性和有效性，并注意保留相应的证据以利于维权，如可能，尽量采用网站建议的交易方式进行。\n" +
                "3、九龙潭APP平台与其他的在线使用的互联网网站一样，也会受到各种不良信息、网络安全和网络故障问题的困扰，包括但不限于：\n" +
                "1）其他用户可能会发布诈骗或虚假信息，或者发表有谩骂、诅咒、诋毁、攻击内容的，或者含有淫秽、色情、下流、反动、煽动民族仇恨等让人反感、厌恶的内容的非法言论；\n" +
                "2）其他用户可能会发布一些侵犯您或者其他第三方知识产权、肖像权、姓名权、名誉权、隐私权和/或其他合法权益的图片、照片、文字等资料；\n" +
                "3）面临着诸如黑客攻击、计算机病毒困扰、系统崩溃、网络掉线、网速缓慢、程序漏洞等问题的困扰和威胁。\n" +
                "您充分了解并同意：上述的各种不良信息、网络安全和网络故障问题，并不是九龙潭APP或者九龙潭APP平台所导致的问题，由此可能会造成您感到反感、恶心、呕吐等精神损害，或者给您造成其他的损失，概由您自行承担，九龙潭APP无须向您承担任何责任。\n" +
                "4、您同意，在发现本网站任何内容不符合法律规定，或不符合本用户协议规定的，您有义务及时通知九龙潭APP。如果您发现您的个人信息被盗用、您的版权或者其他权利被侵害，请将此情况告知九龙潭APP并同时提供如下信息和材料：\n" +
                "1）侵犯您权利的信息的网址，编号或其他可以找到该信息的细节；\n" +
                "2）您是所述的版权或者其他权利的合法拥有者的权利证明；\n" +
                "3）您的联系方式，包括联系人姓名，地址，电话号码和电子邮件；\n" +
                "4）您的身份证复印件、营业执照等其他相关资料。\n" +
                "经审查得到证实的，我们将及时删除相关信息。我们仅接受邮寄、电子邮件或传真方式的书面侵权通知。情况紧急的，您可以通过客服电话先行告知，我们会视情况采取相应措施。\n" +
                "5、您了解并同意，九龙潭APP不对因下述任一情况而导致您的任何损害赔偿承担责任，包括但不限于利润、商誉、使用、数据等方面的损失或其它无形损失的损害赔偿：\n" +
                "1） 使用或未能使用九龙潭APP平台服务；\n" +
                "2） 第三方未经批准地使用您的账户或更改您的数据；\n" +
                "3） 通过九龙潭APP平台服务购买或获取任何商品、样品、数据、信息等行为或替代行为产生的费用及损失；\n" +
                "4） 您对九龙潭APP平台服务的误解；\n" +
                "5） 任何非因九龙潭APP的原因而引起的与九龙潭平台服务有关的其它损失。\n" +
                "6、您在九龙潭APP上使用第三方提供的产品或服务时，除遵守本协议约定外，还应遵守第三方的用户协议。九龙潭APP和第三方对可能出现的纠纷在法律规定和约定的范围内各自承担责任。\n" +
                "7、您同意在使用九龙潭APP平台服务过程中显示九龙潭APP自行或由第三方服务商向您发送的推广或宣传信息（包括商业与非商业信息），其方式和范围可不经向您特别通知而变更。除法律法规明确规定外，您应自行对依该推广信息进行的交易负责，对用户因依该推广信息进行的交易或前述第三方服务商提供的内容而遭受的损失或损害，九龙潭APP不承担任何责任。\n" +
                "8、九龙潭APP对下列不可抗力行为免责：信息网络正常的设备维护，信息网络连接故障，电脑、通讯或其他系统的故障，电力故障，罢工，劳动争议，暴乱，起义，骚乱，生产力或生产资料不足，火灾，洪水，风暴，爆炸，战争，政府行为，司法行政机关的命令或第三方的不作为而造成的不能服务或延迟服务。\n" +
                "9、您应当严格遵守本协议及九龙潭APP发布的其他协议、活动规则，因您违反协议或规则的行为给第三方或九龙潭APP造成损失的，您应当承担全部责任。\n" +
                "10、九龙潭APP保留在中华人民共和国大陆地区法施行之法律允许的范围内独立决定拒绝服务、关闭用户账户、清除或编辑内容或取消订单的权利。\n" +
                "六、协议终止\n" +
                "1、您同意，九龙潭APP基于平台服务的安全性，有权中止向您提供部分或全部九龙潭APP平台服务，暂时冻结您的账户，待安全问题解决后及时恢复，并对中止、冻结及恢复的事实及时通知。如果网站的安全问题是由于您的违法行为引起，九龙潭APP有权终止向您提供部分或全部九龙潭APP平台服务，永久冻结（注销）您的帐户，并有权向您对损失进行索赔。\n" +
                "2、您同意，您与九龙潭APP的协议关系终止后，九龙潭APP仍享有下列权利：\n" +
                "1）继续保存您未及时删除的注册信息及您使用九龙潭APP平台服务期间发布的所有信息至法律规定的记录保存期满。\n" +
                "2）您在使用九龙潭APP平台服务期间存在违法行为或违反本协议和/或规则的行为的，九龙潭APP仍可依据本协议向您主张权利、追究责任。\n" +
                "七、隐私权政策\n" +
                "1、九龙潭APP将在九龙潭APP平台公布并不时修订隐私权条款，隐私权条款构成本协议的有效组成部分。\n" +
                "2、您知悉并认可：九龙潭APP可能会与第三方合作向用户提供相关的网络服务，在此情况下，如该第三方同意承担与本网站同等的保护用户隐私的责任，则九龙潭APP有权将用户的注册资料等提供给该第三方。另外，在不透露单个用户隐私资料的前提下，九龙潭APP有权对整个用户数据库进行分析并对用户数据库进行商业上的利用。\n" +
                "3、九龙潭APP将运用各种安全技术和程序建立完善的管理制度来保护您的个人信息，以免遭受未经授权的访问、使用或披露。对此您表示理解和认同。\n" +
                "4、九龙潭APP不会将您的个人信息转移或披露给任何非关联的第三方，除非：\n" +
                "1）相关法律法规或法院、政府机关要求；\n" +
                "2）为完成合并、分立、收购或资产转让而转移；\n" +
                "3）为提供您要求的服务所必需。\n" +
                "5、您知悉并认可：九龙潭APP通过推广或其他方式向您提供链接，使您可以接入第三方服务或网站。您使用该等第三方的服务时，须受该第三方的服务条款及隐私政策约束，您需要仔细阅读其条款。本协议仅适用于九龙潭APP提供的服务器所收集的信息，并不适用于任何第三方提供的服务或第三方的信息使用规则，九龙潭APP对任何第三方使用由您提供的信息不承担任何责任。\n" +
                "6、您知悉并认可：为保护您的个人信息的安全。我们使用各种安全技术和程序来保护您的个人信息不被未经授权的访问、使用或泄漏。对此您表示理解和认同。\n" +
                "7、九龙潭APP不对用户所发布信息的删除或储存失败负责。九龙潭APP并不承诺对用户的存储信息进行无限期保留。\n" +
                "八、知识产权声明\n" +
                "1、“九龙潭APP”为九龙潭APP所在公司及其关联公司的商标，受法律保护，任何人不得擅自使用。凡侵犯本公司版权等知识产权的，九龙潭APP将依法追究其相关法律责任。\n" +
                "2、九龙潭APP平台所刊登的资料信息（包括但不限于编码、文字、图表、标识、按钮图标、图像、声音文件片段、数字下载、数据编辑和软件），均是九龙潭APP或其内容提供者的财产，受中国和国际版权法的保护。本平台上所有内容的汇编是九龙潭APP的排他财产，受中国和国际版权法的保护。本平台上所有软件都是九龙潭APP或其关联公司或其软件供应商的财产，受中国和国际版权法的保护。任何被授权的浏览、复制、打印和传播属于九龙潭APP平台网站内信息内容都不得用于商业目的且所有信息内容及其任何部分的使用都必须包括此版权声明。\n" +
                "3、用户一旦接受本协议，即表明该用户主动将其在任何时间段在本平台发表的任何形式的信息内容（包括但不限于用户评价、用户咨询、各类话题文章等信息内容）的财产性权利等任何可转让的权利，如著作权财产权（包括并不限于：复制权、发行权、出租权、展览权、表演权、放映权、广播权、信息网络传播权、摄制权、改编权、翻译权、汇编权以及应当由著作权人享有的其他可转让权利），全部独家且不可撤销地转让给九龙潭APP所有，用户同意九龙潭APP有权就任何主体侵权而单独提起诉讼。\n" +
                "4、本协议已经构成《中华人民共和国著作权法》第二十五条（条文序号依照2011年版著作权法确定）及相关法律规定的著作财产权等权利转让书面协议，其效力及于用户在九龙潭APP平台上发布的任何受著作权法保护的作品内容，无论该等内容形成于本协议订立前还是本协议订立后。\n" +
                "5、用户同意并已充分了解本协议的条款，承诺不将已发表于本站的信息，以任何形式发布或授权其它主体以任何方式使用（包括但不限于在各类网站、媒体上使用）。\n" +
                "6、用户通过九龙潭APP平台发布的信息或内容，并不代表九龙潭APP之意见及观点，也不意味着九龙潭APP赞同其观点或证实其内容的真实性。\n" +
                "7、用户通过九龙潭APP平台发布的信息、文字、图片等资料均由九龙潭APP用户提供，其真实性、准确性和合法性由信息发布人负责。九龙潭APP不提供任何保证，并不承担任何法律责任。如果以上资料侵犯了第三方的知识产权或其他权利，责任由信息发布者本人承担，九龙潭APP对此不承担责任。\n" +
                "8、除法律另有强制性规定外，未经九龙潭APP明确的特别书面许可，任何单位或个人不得以任何方式非法地全部或部分复制、传播、展示、镜像、上载、下载、转载、引用、链接、抓取或以其他方式使用本站的信息内容，否则，九龙潭APP有权追究其法律责任。\n" +
                "9、九龙潭APP平台以下内容不可任意转载：\n" +
                "1）本平台内发布的所有信息；\n" +
                "2）已作出不得转载或未经许可不得转载声明的内容；\n" +
                "3）本平台中特有的图形、标志、页面风格、编排方式、程序等；\n" +
                "4）本平台中必须具有特别授权或具有注册用户资格方可知晓的内容；\n" +
                "5）其他法律不允许或本平台认为不适合转载的内容。\n" +
                "10、对于不当引用九龙潭APP网站内容而引起的纷争等或因纠纷等造成的任何损失，九龙潭APP不承担相关法律责任。对不遵守本声明的用户或其他违法、恶意使用九龙潭APP网站内容者，九龙潭APP保留追究其法律责任的权利。\n" +
                "11、九龙潭APP平台相关声明版权及其修改权、更新权和法律允许范围内的最终解释权均属九龙潭APP所有。\n" +
                "九、法律适用、管辖与其他\n" +
                "1、本协议之订立、生效、解释、修订、补充、终止、执行与争议解决均适用中华人民共和国法律，如法律无相关规定的，则应参照通用国际商业惯例和（或）行业惯例。\n" +
                "2、本协议任一条款被视为废止、无效或不可执行，该条应视为可分的且并不影响本协议其余条款的有效性及可执行性。\n" +
                "3、因本协议产生之争议、纠纷，应由九龙潭APP与您友好协商解决；协商不成的，应依照中华人民共和国法律予以处理，并以厦门市思明区人民法院为第一审管辖法院，按照中华人民共和国法律，因级别管辖的规定，重庆市渝北区人民法院无权管辖的，以其上级法院作为第一审管辖法院。\n" +
                "为维护网民和相关权利人利益，示例文旅服务集团已经以公示的方式，为用户及相关权利人提供了丰富、便捷的线上线下投诉渠道。基于网络用户间的公平考量，同时也为了使网络用户的投诉能够及时得到处理，避免被当做垃圾邮件屏蔽，示例文旅服务集团拒绝接收和处理所有以电子邮件形式发送给本公司员工个人的网络侵权通知，更不承诺对发送给本公司员工个人的电子邮件侵权通知进行优先处理，特此告知。\n");
        startActivity(intent);
    }


    /**
     * Request 101 returns the chosen image paths in "select_result". Each new item starts
     * uploading at once and keeps its Call, so check() counts it without starting a second upload.
     * Because issued is usually -1 at this point, those results are only logged by deal().
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    List<String> paths = data.getStringArrayListExtra("select_result");
                    List<Diary.Item> datas = new ArrayList<>();
                    for (int i = 0; i < paths.size(); i++) {
                        String path = paths.get(i);
                        Diary.Item item = new Diary.Item(path, Tools.calculateWH(path));
                        item.call = uploadImage(path);
                        datas.add(item);
                    }
                    adapter.addAll(datas);
                    break;
            }
        }
    }


    /**
     * User name from the local database, sent with each upload; it stays null when no user is
     * stored.
     */
    private String name;

    /**
     * Decodes the file through Bitmaps.decodeBytesFromPath with 500 by 500 bounds and sends it as
     * image/jpg along with Splite.uid() and name. The returned Call is stored on the item so
     * onDestroy can cancel it.
     */
    public Call uploadImage(final String path) {
        Call<Abs<Upload>> call = ((UploadAsk.Ask) Api.ask(UploadAsk.class)).upload(
                Splite.uid(),
                name,
                RequestBody.create(MediaType.parse("image/jpg"), Bitmaps.decodeBytesFromPath(path, 500, 500)));

        call.enqueue(new Callback<Abs<Upload>>() {
            @Override
            public void success(Abs<Upload> data) {
                // On success the item for this local path takes the server picPath, which lets
                // check() skip it next time. On failure it keeps its local path, so check()
                // uploads it again.
                adapter.refresh(path, data.data().picPath);
                deal(1);
            }

            @Override
            public void failure(int code, String message) {
                adapter.refresh(path, "");
                deal(0);
            }
        });
        return call;
    }
    /**
     * Cancels every pending upload so its callbacks do not run against a destroyed screen, then
     * clears the Glide memory cache.
     */
    @Override
    protected void onDestroy() {
        List<Diary.Item> list = adapter.data();
        for (Diary.Item item : list) {
            if (item.call != null) {
                item.call.cancel();
            }
        }
        Glide.get(this).clearMemory();
        System.gc();
        super.onDestroy();
    }


    /**
     * Sends the hardware back key through the same discard dialog as the title bar button.
     * Returning true consumes the key, so the screen does not close without confirmation.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            b = true;
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

}
