/*
 * Shows a paged list of "say" posts for one category and renders each post as a card with its
 * author, text, counts and up to nine image thumbnails laid out in a three-column grid. The
 * category string comes from the fragment arguments and is used in three places: the local Sqlite
 * filter, the paged SpotAsk request passed to the AblFM base, and the per-card action. In category
 * "1" every card gets a delete menu; in category "0" the user's own posts get that menu and other
 * posts get a follow toggle. Follow, unfollow and delete results are written back to the Say,
 * Diary and Invite tables. EventBus registration in bindFMValue is paired with unregistration in
 * onDestroyView, and a Sign event triggers a refresh.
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
import android.widget.LinearLayout;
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
import com.cyvetor.spot.util.trans.CircleTrans;
import com.cyvetor.spot.view.PopConfirm;
import com.cyvetor.spot.view.PopOpt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SayFM extends AblFM<Say, Abl<List<Say>>> {

    /**
     * Category read from the "intent:other" argument. Values other than "0" and "1" fall through
     * the switch in bindItemValue, so those cards show neither the focus button nor the opt
     * button.
     */
    public String type;
    /**
     * Edge length in pixels of each square thumbnail, computed once per view bind.
     */
    public int side;

    @Override
    public void bindFMValue(View v, Bundle savedInstanceState) {
        type = getArguments().getString("intent:other");
        // Removes 40dp from the screen width and splits the rest into three columns. For example,
        // a 1080px width with dip2px(40) returning 120 gives (1080 - 120) / 3 = 320px.
        side = (Util.pixelsWidth() - Util.dip2px(40)) / 3;
        EventBus.getDefault().register(this);
        // type and side are set before delegating to the base class, so any loading or binding the
        // base starts already sees them.
        super.bindFMValue(v, savedInstanceState);
    }

    @Override
    public RecyclerView.ItemDecoration bindItemDecoration() {
        // Transparent 10dp gap between cards.
        return new LineDecoration(new ColorDrawable(0), Util.dip2px(10));
    }

    @Override
    public Execute<Say> requestSqlite() {
        return Sqlite.select(Say.class).where("type= " + sqlText(type)).build();
    }

    /**
     * Builds an SQL literal by concatenation. Null becomes the bare word NULL; any other value is
     * wrapped in single quotes with inner quotes doubled, so O'Neil becomes 'O''Neil'.
     */
    private static String sqlText(Object value) {
        if (value == null) {
            return "NULL";
        }
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    @Override
    public void requestNetwork(int page, int pageSize) {
        // The callback is this fragment, so the result arrives in success below or in the base's
        // failure handling.
        Api.self(SpotAsk.class).saies(type, page, pageSize).enqueue(this);
    }

    @Override
    public void success(Abl<List<Say>> listResponse) {
        // Stamps the fragment's category onto each loaded item so it carries the value that
        // requestSqlite filters on.
        for (Say say : listResponse.data()) {
            say.type = type;
        }
        super.success(listResponse);
    }

    @Override
    public int bindItemLayout(int i) {
        return R.layout.list_item_say;
    }

    @Override
    public void bindItemValue(ItemHolder itemHolder, final Say say) {
        // Avatar clicks are disabled for uType "1" and for the signed-in user's own posts. The
        // listener is cleared explicitly because a recycled holder would otherwise keep the
        // listener from a previous item.
        if ("1".equals(say.uType) || say.uId.equals(Splite.uid())) {
            itemHolder.getView(R.id.item_user_thumb).setOnClickListener(null);
        } else {
            itemHolder.getView(R.id.item_user_thumb).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getUI(), TACenterUI.class);
                    intent.putExtra("ta:uid", say.uId);
                    intent.putExtra("ta:name", say.uName);
                    // The sign extra is always sent empty from this list.
                    intent.putExtra("ta:sign", "");
                    intent.putExtra("ta:thumb", say.uThumb);
                    intent.putExtra("ta:is_focus", say.isFocus);
                    startActivity(intent);
                }
            });
        }

        // Circular avatar, with default_user used both while loading and on error.
        itemHolder.setImage(R.id.item_user_thumb, Glide.with(getUI()).load(say.uThumb).asBitmap().transform(new CircleTrans(getUI())).placeholder(R.drawable.default_user).error(R.drawable.default_user));

        itemHolder.setText(R.id.item_user_name, say.uName);
        itemHolder.setText(R.id.item_datetime, say.dtString);
        itemHolder.setText(R.id.item_title, say.content);
        itemHolder.setText(R.id.item_praise, "" + say.praiseNum);
        itemHolder.setText(R.id.item_comment, "" + say.commentNum);

        // Fixed set of nine image slots; slot i shows the i-th URL of the semicolon-separated
        // thumbs string.
        final ImageView[] thumbs = new ImageView[]{
                (ImageView)itemHolder.getView(R.id.item_thumb_1),
                (ImageView)itemHolder.getView(R.id.item_thumb_2),
                (ImageView)itemHolder.getView(R.id.item_thumb_3),
                (ImageView)itemHolder.getView(R.id.item_thumb_4),
                (ImageView)itemHolder.getView(R.id.item_thumb_5),
                (ImageView)itemHolder.getView(R.id.item_thumb_6),
                (ImageView)itemHolder.getView(R.id.item_thumb_7),
                (ImageView)itemHolder.getView(R.id.item_thumb_8),
                (ImageView)itemHolder.getView(R.id.item_thumb_9)
        };

        // Every slot is reset to GONE on each bind so a recycled card does not show images from an
        // earlier post. Each slot opens FullImageUI starting at its own index.
        for (int i = 0; i < 9; i++) {
            final int index = i;
            thumbs[i].setVisibility(View.GONE);
            thumbs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getUI(), FullImageUI.class);
                    // The thumbs string is split again when the slot is clicked, and the full URL
                    // list is passed so the viewer can page through all images.
                    intent.putExtra("intent:list", new ArrayList<String>(Arrays.asList(say.thumbs.split(";"))));
                    intent.putExtra("intent:other", index);
                    startActivity(intent);
                }
            });
        }

        if (!Util.isEmpty(say.thumbs)) {
            String[] ts = say.thumbs.split(";");
            LinearLayout.LayoutParams llp;
            for (int i = 0; i < ts.length; i++) {
                llp = new LinearLayout.LayoutParams(side, side);
                // Grid math: indices 0–2 form the first row with no top margin, and later rows get
                // 5dp on top. Index 4, for example, is row two, middle column (4 % 3 == 1), so it
                // gets top, left and right margins of 5dp. Index 6 gets only the top margin.
                if (i > 2) {
                    llp.topMargin = Util.dip2px(5);
                } else {
                    llp.topMargin = 0;
                }
                if (i % 3 == 1) {
                    llp.leftMargin = Util.dip2px(5);
                    llp.rightMargin = Util.dip2px(5);
                } else {
                    llp.leftMargin = 0;
                    llp.rightMargin = 0;
                }

                thumbs[i].setLayoutParams(llp);
                thumbs[i].setVisibility(View.VISIBLE);
                // Loads through the fragment rather than the activity, so Glide ties these
                // requests to the fragment's lifecycle.
                Glide.with(this).load(ts[i]).into(thumbs[i]);
            }
        }

        TextView focus = (TextView)itemHolder.getView(R.id.item_focus);
        TextView opt = (TextView)itemHolder.getView(R.id.item_opt);
        // Both buttons are hidden first because holders are reused; only the matching case below
        // shows one.
        focus.setVisibility(View.GONE);
        opt.setVisibility(View.GONE);
        // Switches on the fragment's category, not on the item's own type field.
        switch (type) {
            case "1":
                opt.setVisibility(View.VISIBLE);
                opt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showOptPop(say.id);
                    }
                });
                break;
            case "0":
                if (say.uId.equals(Splite.uid())) {
                    opt.setVisibility(View.VISIBLE);
                    opt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showOptPop(say.id);
                        }
                    });
                } else {
                    focus.setVisibility(View.VISIBLE);
                    // isFocus "2" means mutual follow and "1" means following; any other value,
                    // including null, shows the follow prompt.
                    if ("2".equals(say.isFocus)) {
                        focus.setText("互相关注");
                    } else if ("1".equals(say.isFocus)) {
                        focus.setText("已关注");
                    } else {
                        focus.setText("加关注");
                    }
                    focus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Users who are not signed in are sent to SignInUI instead of any
                            // follow request.
                            if (Splite.isSign()) {
                                if ("2".equals(say.isFocus) || "1".equals(say.isFocus)) {
                                    showUnFocus(say.uId);
                                } else {
                                    Dialog.loading(getUI());
                                    // Argument "1" requests a follow. On success, the
                                    // server-returned focus value is written into every cached
                                    // Say, Diary and Invite row for that user, so other posts by
                                    // the same author stay consistent.
                                    Api.self(SpotAsk.class).mineFocusMar(say.uId, "1").enqueue(new Callback<Abs<Focus>>() {
                                        @Override
                                        public void success(Abs<Focus> response) {
                                            Dialog.dismiss(getUI());
                                            Toast.success("关注成功");
                                            Sqlite.update(Say.class, "isFocus= " + sqlText(response.data().focus), "uId = " + sqlText(say.uId));
                                            Sqlite.update(Diary.class, "isFocus= " + sqlText(response.data().focus), "uId = " + sqlText(say.uId));
                                            Sqlite.update(Invite.class, "isFocus= " + sqlText(response.data().focus), "uId = " + sqlText(say.uId));
                                        }

                                        @Override
                                        public void failure(int code, String message) {
                                            Dialog.dismiss(getUI());
                                            Toast.error(message);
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
        }
    }

    PopConfirm popConfirm;
    /**
     * One confirmation popup is created lazily and reused for each unfollow prompt.
     */
    public void showUnFocus(final String uid) {
        if (popConfirm == null) {
            popConfirm = new PopConfirm(getUI());
        }
        popConfirm.show("确定不再关注此人？", new PopConfirm.ConfirmListener() {
            @Override
            public void confirm(PopupWindow popupWindow) {
                popupWindow.setOnDismissListener(null);
                Dialog.loading(getUI());
                // Argument "0" requests an unfollow and updates the same three tables as the
                // follow path.
                Api.self(SpotAsk.class).mineFocusMar(uid, "0").enqueue(new Callback<Abs<Focus>>() {
                    @Override
                    public void success(Abs<Focus> response) {
                        Dialog.dismiss(getUI());
                        Toast.success("取消成功");
                        Sqlite.update(Diary.class, "isFocus= " + sqlText(response.data().focus), "uid = " + sqlText(uid));
                        Sqlite.update(Say.class, "isFocus= " + sqlText(response.data().focus), "uId = " + sqlText(uid));
                        Sqlite.update(Invite.class, "isFocus= " + sqlText(response.data().focus), "uId = " + sqlText(uid));
                    }

                    @Override
                    public void failure(int code, String message) {
                        Dialog.dismiss(getUI());
                        Toast.error(message);
                    }
                });
            }
        });
    }

    PopOpt popOpt;
    /**
     * The menu is built with two empty labels plus "删除"; only index 2, the delete entry, is acted
     * on.
     */
    public void showOptPop(final String id) {
        if (popOpt == null) {
            popOpt = new PopOpt(getUI());
        }
        popOpt.show("", "", "删除", new PopOpt.OptListener() {
            @Override
            public void opt(int index) {
                if (index == 2) {
                    // The dialog is dismissed before its result is checked, so cancel and confirm
                    // both close it, and only confirm sends the delete request.
                    Dialog.with(getUI()).title("确认删除").info("删除后此说说将不复存在？").button("取消", "确定", new Dialog.OnButtonClick() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirmAction) {
                            dialog.dismiss();
                            if (confirmAction) {
                                Dialog.loading(getUI());
                                Api.self(SpotAsk.class).sayDelete(id).enqueue(new Callback<Abs>() {
                                    @Override
                                    public void success(Abs response) {
                                        Dialog.dismiss(getUI());
                                        Toast.success("删除成功");
                                        // Removes the post from the local cache by id after the
                                        // server confirms the delete.
                                        Sqlite.delete(Say.class, "id = " + sqlText(id));
                                    }

                                    @Override
                                    public void failure(int code, String message) {
                                        Dialog.dismiss(getUI());
                                        Toast.error(message);
                                    }
                                });
                            }
                        }
                    }).goneIcon().show();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindSign(Sign sign) {
        getRefreshView().autoRefreshing(false);
    }

    @Override
    public void itemClick(View view, Say say, int position, boolean longClick) {
        Intent intent = new Intent(getUI(), SayDetailUI.class);
        // The whole Say is passed as an extra, which requires Say to be Serializable or Parcelable
        // for this putExtra overload to compile.
        intent.putExtra("intent:item", say);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 902 (PopIssued's SayEditUI) with RESULT_OK triggers a reload. All other
        // results are passed to super only.
        if (requestCode == 902 && resultCode == Activity.RESULT_OK) {
            getRefreshView().autoRefreshing(false);
        }
    }

    @Override
    public void onDestroyView() {
        // Matches the register call in bindFMValue; unregistering here stops Sign events from
        // reaching this fragment after its view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

}
