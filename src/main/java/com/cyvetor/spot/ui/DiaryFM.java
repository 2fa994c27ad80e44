/*
 * Shows a list of diaries filtered by the type string from the fragment arguments. Rows load from
 * Sqlite by that type and pages come from SpotAsk.diaries, with each fetched item stamped with the
 * same type. Each row shows the author, text, counts and an optional picture, plus a follow button
 * or an options button depending on type and on whether the author matches Splite.uid(). Follow,
 * unfollow, edit and delete go through SpotAsk with a loading dialog until the callback, and on
 * success they rewrite the matching Sqlite rows. A Sign event from EventBus and a successful
 * return from the edit screen under request code 901 both reload the list.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Splite;
import abs.data.Sqlite;
import abs.data.ask.Callback;
import abs.data.sql.select.Execute;
import abs.ui.AblFM;
import abs.ui.adapter.ItemHolder;
import abs.ui.decoration.LineDecoration;
import abs.util.Dialog;
import abs.util.Toast;
import abs.util.Util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Abl;
import com.cyvetor.spot.data.Abs;
import com.cyvetor.spot.data.Diary;
import com.cyvetor.spot.data.Focus;
import com.cyvetor.spot.data.Invite;
import com.cyvetor.spot.data.Say;
import com.cyvetor.spot.data.Sign;
import com.cyvetor.spot.util.Tools;
import com.cyvetor.spot.util.trans.CircleTrans;
import com.cyvetor.spot.view.PopConfirm;
import com.cyvetor.spot.view.PopOpt;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fuction: 日志
 */
public class DiaryFM extends AblFM<Diary, Abl<List<Diary>>> {

    /**
     * Read once from the "intent:other" argument; bindItemValue compares it with "0" and "1", and
     * any other value shows neither button on a row.
     */
    public String type;
    /**
     * Created on the first showUnFocus call and reused after that.
     */
    PopConfirm popConfirm;
    /**
     * Created on the first showOptPop call and reused after that.
     */
    PopOpt     popOpt;

    @Override
    public void bindFMValue(View view, Bundle savedInstanceState) {
        // type must be set before any load, since requestSqlite and requestNetwork both build
        // their queries from it; without an arguments Bundle getArguments() returns null and this
        // line throws.
        type = getArguments().getString("intent:other");
        // Paired with the unregister in onDestroyView; EventBus refuses a second register of the
        // same subscriber, so the two calls must stay balanced.
        EventBus.getDefault()
                .register(this);
        super.bindFMValue(view, savedInstanceState);
    }

    @Override
    public RecyclerView.ItemDecoration bindItemDecoration() {
        // 0x00000000 has alpha 0, so whatever LineDecoration draws with it is invisible and only
        // the size from Util.dip2px(10) has an effect.
        return new LineDecoration(new ColorDrawable(0x00000000), Util.dip2px(10));
    }

    @Override
    public Execute<Diary> requestSqlite() {
        // Keeps local rows whose type column equals this fragment's type; with type "0" the clause
        // reads type= '0'.
        return Sqlite.select(Diary.class)
                .where("type= " + quote(type))
                .build();
    }

    @Override
    public void requestNetwork(int page, int pageCount) {
        // This fragment is the callback, so a successful page arrives in success below.
        Api.self(SpotAsk.class)
                .diaries(type, page, pageCount)
                .enqueue(this);
    }

    @Override
    public void success(Abl<List<Diary>> response) {
        // Fetched items get this fragment's type before super.success sees them, so they carry the
        // same value that requestSqlite filters on.
        for (Diary diary : response.data()) {
            diary.type = type;
        }
        super.success(response);
    }

    @Override
    public int bindItemLayout(int viewType) {
        return R.layout.list_item_diary;
    }

    @Override
    public void bindItemValue(ItemHolder holder, final Diary diary) {
        // Authors with uType "1" and the author whose uId equals Splite.uid() get no avatar click.
        // The listener is cleared explicitly because the holder may be reused from another row.
        if ("1".equals(diary.uType) || diary.uId.equals(Splite.uid())) {
            holder.getView(R.id.item_user_thumb)
                    .setOnClickListener(null);
        } else {
            holder.getView(R.id.item_user_thumb)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens TACenterUI for the author. ta:sign is always empty, and
                            // isFocus is turned into a string, so a null isFocus arrives as
                            // "null".
                            Intent intent = new Intent(getUI(), TACenterUI.class);
                            intent.putExtra("ta:uid", diary.uId);
                            intent.putExtra("ta:name", diary.uName);
                            intent.putExtra("ta:sign", "");
                            intent.putExtra("ta:thumb", diary.uThumb);
                            intent.putExtra("ta:is_focus", "" + diary.isFocus);
                            startActivity(intent);
                        }
                    });
        }

        // The avatar is loaded as a bitmap, cropped by CircleTrans, with default_user shown while
        // loading and on error.
        holder.setImage(R.id.item_user_thumb, Glide.with(getUI())
                .load(diary.uThumb)
                .asBitmap()
                .transform(new CircleTrans(getUI()))
                .placeholder(R.drawable.default_user)
                .error(R.drawable.default_user));
        holder.setText(R.id.item_user_name, diary.uName);
        holder.setText(R.id.item_datetime, diary.dtString);

        holder.setText(R.id.item_title, diary.name);
        holder.setText(R.id.item_des, diary.des);
        holder.setText(R.id.item_praise, "" + diary.praiseNum);
        holder.setText(R.id.item_comment, "" + diary.commentNum);

        ImageView itemThumb = (ImageView) holder.getView(R.id.item_thumb);
        // Rows without a thumb hide the image. The VISIBLE branch undoes that on recycled holders,
        // and the URL passes through Tools.thumb first.
        if (Util.isEmpty(diary.thumb)) {
            itemThumb.setVisibility(View.GONE);
        } else {
            itemThumb.setVisibility(View.VISIBLE);
            Glide.with(getUI())
                    .load(Tools.thumb(diary.thumb))
                    .into(itemThumb);
        }

        final TextView focus = (TextView) holder.getView(R.id.item_focus);
        final TextView opt = (TextView) holder.getView(R.id.item_opt);
        // Both buttons start hidden on every bind so a recycled holder never keeps its previous
        // row's button; the switch then shows at most one.
        focus.setVisibility(View.GONE);
        opt.setVisibility(View.GONE);
        // With type "0", own diaries get options and other authors get the follow button. With
        // type "1", every row gets options.
        switch (type) {
            case "0":
                if (diary.uId.equals(Splite.uid())) {
                    opt.setVisibility(View.VISIBLE);
                    opt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showOptPop(diary.id);
                        }
                    });
                } else {
                    focus.setVisibility(View.VISIBLE);
                    // isFocus "2" shows mutual follow and "1" shows already followed; anything
                    // else, including null, offers to follow.
                    if ("2".equals(diary.isFocus)) {
                        focus.setText("互相关注");
                    } else if ("1".equals(diary.isFocus)) {
                        focus.setText("已关注");
                    } else {
                        focus.setText("加关注");
                    }
                    focus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Signed-out users go to SignInUI. Signed-in users who already follow
                            // ("1" or "2") get the unfollow confirmation; others follow at once
                            // with flag "1".
                            if (Splite.isSign()) {
                                if ("1".equals(diary.isFocus) || "2".equals(diary.isFocus)) {
                                    showUnFocus(diary.uId);
                                } else {
                                    // The loading dialog stays up until either callback dismisses
                                    // it.
                                    Dialog.loading(getUI());
                                    Api.self(SpotAsk.class)
                                            .mineFocusMar(diary.uId, "1")
                                            .enqueue(new Callback<Abs<Focus>>() {
                                                @Override
                                                public void success(Abs<Focus> focusAbs) {
                                                    Dialog.dismiss(getUI());
                                                    Toast.success("关注成功");

                                                    // The focus value the server returns is written to
                                                    // isFocus of every Diary, Say and Invite row by this
                                                    // author, so all three tables hold the same state
                                                    // for them.
                                                    Sqlite.update(Diary.class, "isFocus= " + quote(focusAbs.data().focus), "uId = " + quote(diary.uId));
                                                    Sqlite.update(Say.class, "isFocus= " + quote(focusAbs.data().focus), "uId = " + quote(diary.uId));
                                                    Sqlite.update(Invite.class, "isFocus= " + quote(focusAbs.data().focus), "uId = " + quote(diary.uId));
                                                }

                                                @Override
                                                public void failure(int code, String info) {
                                                    Dialog.dismiss(getUI());
                                                    Toast.error(info);
                                                }
                                            });
                                }
                            } else {
                                startActivity(new Intent(getUI(), SignInUI.class));
                            }
                        }
                    });
                }
                break;
            case "1":
                opt.setVisibility(View.VISIBLE);
                opt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showOptPop(diary.id);
                    }
                });
                break;
        }
    }

    /**
     * Asks for confirmation, then sends mineFocusMar with flag "0" for uid. On success it copies
     * the returned focus value into the isFocus of that user's Diary, Say and Invite rows,
     * mirroring the follow path in bindItemValue.
     */
    public void showUnFocus(final String uid) {
        if (popConfirm == null) {
            popConfirm = new PopConfirm(getUI());
        }
        popConfirm.show("确定不再关注此人？", new PopConfirm.ConfirmListener() {
            @Override
            public void confirm(PopupWindow popWindow) {
                popWindow.setOnDismissListener(null);
                Dialog.loading(getUI());
                Api.self(SpotAsk.class)
                        .mineFocusMar(uid, "0")
                        .enqueue(new Callback<Abs<Focus>>() {
                            @Override
                            public void success(Abs<Focus> focusAbs) {
                                Dialog.dismiss(getUI());
                                Toast.success("取消成功");

                                Sqlite.update(Diary.class, "isFocus= " + quote(focusAbs.data().focus), "uid = " + quote(uid));
                                Sqlite.update(Say.class, "isFocus= " + quote(focusAbs.data().focus), "uId = " + quote(uid));
                                Sqlite.update(Invite.class, "isFocus= " + quote(focusAbs.data().focus), "uId = " + quote(uid));
                            }

                            @Override
                            public void failure(int code, String info) {
                                Dialog.dismiss(getUI());
                                Toast.error(info);
                            }
                        });
            }
        });
    }

    /**
     * Offers three entries: index 0 edits and index 2 deletes. Index 1, whose label is empty,
     * matches no case and does nothing.
     */
    public void showOptPop(final String id) {
        if (popOpt == null) {
            popOpt = new PopOpt(getUI());
        }
        popOpt.show("修改", "", "删除", new PopOpt.OptListener() {
            @Override
            public void opt(int index) {
                switch (index) {
                    case 0:
                        // Edit first fetches the full diary with diaryDetail, then opens
                        // DiaryEditUI under request code 901, which onActivityResult watches in
                        // order to reload.
                        Dialog.loading(getUI());
                        Api.self(SpotAsk.class)
                                .diaryDetail(id)
                                .enqueue(new Callback<Abs<Diary>>() {
                                    @Override
                                    public void success(Abs<Diary> diaryAbs) {
                                        Dialog.dismiss(getUI());
                                        Intent intent = new Intent(getUI(), DiaryEditUI.class);
                                        intent.putExtra("intent:item", diaryAbs.data());
                                        startActivityForResult(intent, 901);
                                    }

                                    @Override
                                    public void failure(int code, String info) {
                                        Dialog.dismiss(getUI());
                                        Toast.error(info);
                                    }
                                });
                        break;
                    case 2:
                        // The dialog closes on either button. Only the positive one calls
                        // diaryDelete, and its success removes the row with that id from Sqlite.
                        Dialog.with(getUI())
                                .title("确认删除")
                                .info("删除后此日志将不复存在？")
                                .button("取消", "确定", new Dialog.OnButtonClick() {
                                    @Override
                                    public void onClick(Dialog dialog, boolean isPositive) {
                                        dialog.dismiss();
                                        if (isPositive) {
                                            Dialog.loading(getUI());
                                            Api.self(SpotAsk.class)
                                                    .diaryDelete(id)
                                                    .enqueue(new Callback<Abs>() {
                                                        @Override
                                                        public void success(Abs abs) {
                                                            Dialog.dismiss(getUI());
                                                            Toast.success("删除成功");
                                                            Sqlite.delete(Diary.class, "id = " + quote(id));
                                                        }

                                                        @Override
                                                        public void failure(int code, String info) {
                                                            Dialog.dismiss(getUI());
                                                            Toast.error(info);
                                                        }
                                                    });
                                        }
                                    }
                                })
                                .goneIcon()
                                .show();
                        break;
                }
            }
        });
    }

    /**
     * Wraps a value in single quotes for the SQL strings in this class and doubles any inner
     * quote, so O'Neil becomes 'O''Neil'. A null value becomes the text 'null', not SQL NULL.
     */
    private static String quote(Object value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Any Sign event posted to EventBus reloads the list on the main thread; the event's contents
     * are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindSign(Sign sign) {
        getRefreshView().autoRefreshing(false);
    }

    @Override
    public void itemClick(View view, Diary diary, int position, boolean longClick) {
        Intent intent = new Intent(getUI(), DiaryDetailUI.class);
        intent.putExtra("intent:item", diary);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the edit screen started under code 901 reloads the list; every
        // result still goes to super first.
        if (requestCode == 901 && resultCode == Activity.RESULT_OK) {
            getRefreshView().autoRefreshing(false);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super.onDestroyView balances the register in bindFMValue, so no
        // event reaches this fragment after its view is gone.
        EventBus.getDefault()
                .unregister(this);
        super.onDestroyView();
    }
}
