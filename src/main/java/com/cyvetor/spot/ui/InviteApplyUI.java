/*
 * Shows the sign-ups for one Invite passed in the intent: its name, a count line of applied versus
 * limit, and the list of applicants. On open the header is drawn from the intent's values, then
 * inviteApplyDetail fetches the applicants and fresh counts, which fill the list and redraw the
 * header. Each row offers a delete link that, after a confirm dialog, calls inviteApplyDelete and
 * on success lowers the count, redraws the header, removes the row and sets the updated Invite as
 * the RESULT_OK result. detail is the state shared by the header, the network callbacks and every
 * row.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.ask.Callback;
import abs.ui.AbsUI;
import abs.ui.adapter.AbrAdapter;
import abs.ui.adapter.ItemHolder;
import abs.util.Dialog;
import abs.util.Toast;
import abs.widget.Titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Abs;
import com.cyvetor.spot.data.Invite;
import com.cyvetor.spot.data.InviteApply;
import com.cyvetor.spot.data.InviteApplyDetail;

public class InviteApplyUI extends AbsUI {

    @Bind(R.id.apply_title)
    TextView applyTitle;
    @Bind(R.id.apply_apply)
    TextView applyApply;
    @Bind(R.id.apply_list)
    RecyclerView applyList;

    private Invite detail;

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder builder) {
        return builder.title("报名详情").build();
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_invite_apply;
    }

    @Override
    public void bindUIValue(Bundle instance) {
        ButterKnife.bind(this);

        // The item extra must be present, since its fields are read on the next lines.
        detail = getIntent().getParcelableExtra("intent:item");

        applyTitle.setText(detail.name);
        // Draws the header from the counts carried in the intent so it shows values before the
        // request returns.
        refresh();

        LinearLayoutManager manager = new LinearLayoutManager(this);
        applyList.setLayoutManager(manager);
        // Declared final so the request callback can refill it.
        final ApplyAdapter adapter = new ApplyAdapter(this, manager);
        applyList.setAdapter(adapter);

        Api.self(SpotAsk.class).inviteApplyDetail(detail.id).enqueue(new Callback<Abs<InviteApplyDetail>>() {
            @Override
            public void success(Abs<InviteApplyDetail> data) {

                // The list is replaced with the server's applicants; if the request fails it stays
                // empty.
                adapter.refresh(data.data().list);

                detail.applyNum = data.data().applyNum;
                // The limit is kept as a string so refresh can compare it to "-1"; a limit of -1
                // becomes "-1" and shows the no-limit label.
                detail.applyLimit = data.data().applyLimit + "";
                InviteApplyUI.this.refresh();
            }

            @Override
            public void failure(int code, String error) {
                // On failure the header keeps the counts from the intent.
                Toast.error(error);
            }
        });
    }

    /**
     * Builds HTML with the applied count and separator in red and the limit after them: applyNum 3
     * with applyLimit "10" gives a red "3 / " followed by "10".
     */
    public void refresh() {

        String info = "";
        info += "<font color =\"#F72F17\">";
        info += detail.applyNum;
        info += " / ";
        info += "</font>";
        info += "-1".equals(detail.applyLimit) ?
                "无上限" : detail.applyLimit;

        applyApply.setText(Html.fromHtml(info));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Sends the back key through onBackClick and reports it as handled.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            onBackClick();
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }



    /**
     * Lists the applicants with a single row layout for every item type.
     */
    public class ApplyAdapter extends AbrAdapter<InviteApplyDetail.ApplyUser> {

        public ApplyAdapter(Context context, RecyclerView.LayoutManager manager) {
            super(context, manager);
        }

        @Override
        public int bindItemLayout(int type) {
            return R.layout.list_item_invite_apply;
        }

        @Override
        public void bindItemValue(final ItemHolder holder, final InviteApplyDetail.ApplyUser applyUser) {

            holder.setText(R.id.item_name, applyUser.uName);
            holder.setText(R.id.item_phone, applyUser.uTel);
            holder.setText(R.id.item_num, applyUser.uNum);

            TextView delete = (TextView) holder.getView(R.id.item_delete);
            // setFlags replaces every paint flag with underline alone, which drops anti-aliasing;
            // the next line turns it back on.
            delete.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            delete.getPaint().setAntiAlias(true);

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Dialog.with(InviteApplyUI.this).title("确认删除")
                            .info("此操作将删除该报名人员?").button("取消", "确定", new Dialog.OnButtonClick() {
                        @Override
                        public void onClick(Dialog dialog, boolean ok) {
                            // The dialog closes for either button; only the confirm button goes on
                            // to delete.
                            dialog.dismiss();

                            if (ok) {
                                Api.self(SpotAsk.class).inviteApplyDelete(detail.id, applyUser.sId, true)
                                        .enqueue(new Callback<Abs<InviteApply>>() {

                                    @Override
                                    public void success(Abs<InviteApply> abs) {
                                        Toast.success("删除成功");

                                        // Lowers the count by the number the server reports as
                                        // removed: applyNum 5 with num 1 becomes 4.
                                        detail.applyNum -= abs.data().num;
                                        InviteApplyUI.this.refresh();

                                        // The row is found by the deleted item, not by the
                                        // holder's position, which may be recycled by now.
                                        remove(applyUser);

                                        // Reuses the launching intent as the result with the
                                        // updated Invite, set after each successful delete so the
                                        // caller receives the latest counts when the screen
                                        // closes.
                                        Intent result = getIntent();
                                        result.putExtra("intent:item", detail);
                                        setResult(Activity.RESULT_OK, result);
                                    }

                                    @Override
                                    public void failure(int code, String message) {
                                        // On failure the count, the row and the result are left
                                        // unchanged.
                                        Toast.error(message);
                                    }
                                });
                            }
                        }
                    }).show();
                }
            });
        }
    }
}
