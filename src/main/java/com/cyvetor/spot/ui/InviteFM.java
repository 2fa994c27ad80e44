/*
 * Shows one category of invites, chosen by the "intent:other" argument, as a paged list that the
 * AblFM base fills from a local SQLite query and from the SpotAsk API. Each row shows the author,
 * text, counts, up to six thumbnails in a three-column grid, and a status label built from the
 * review flag sp and the run state. Depending on the category, a row also gets a follow button or
 * an options popup. Options (pause, resume, edit, delete) and follow/unfollow call the API, then
 * patch the local tables. The fragment registers on EventBus in bindFMValue and unregisters in
 * onDestroyView; a Sign event, or RESULT_OK back from the editor, triggers a refresh.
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

public class InviteFM extends AblFM<Invite, Abl<List<Invite>>> {

    /**
     * Side length in pixels of each square thumbnail, so that three fit across the row.
     */
    public int side;
    /**
     * Category code taken from the arguments. It filters the SQLite query, selects the API list
     * and chooses which row buttons appear. The switch in bindItemValue needs it to be non-null.
     */
    public String type;

    @Override
    public void bindFMValue(View itemView, Bundle savedInstanceState) {
        this.type = getArguments().getString("intent:other");
        // Takes 40dp of horizontal padding off the screen width and divides the rest into three
        // columns. For example, with 1080px width and 40dp equal to 120px: (1080 - 120) / 3 =
        // 320px per thumbnail.
        side = (Util.pixelsWidth() - Util.dip2px(40)) / 3;
        // Must be paired with the unregister in onDestroyView; otherwise bindSign could run
        // against a destroyed view.
        EventBus.getDefault().register(this);
        super.bindFMValue(itemView, savedInstanceState);
    }

    @Override
    public RecyclerView.ItemDecoration bindItemDecoration() {
        // A fully transparent drawable, so the decoration adds only a 10dp gap between rows, with
        // no visible line.
        return new LineDecoration(new ColorDrawable(0x00000000), Util.dip2px(10));
    }

    @Override
    public Execute<Invite> requestSqlite() {
        // Restricts the cached list to rows whose type equals this fragment's category. The value
        // is quoted through sqlText.
        return Sqlite.select(Invite.class).where("type= " + sqlText(type)).build();
    }

    /**
     * Turns a value into a SQL string literal by wrapping it in single quotes and doubling any
     * quote inside it. For example, O'Neil becomes 'O''Neil'. A null value becomes the text 'null'
     * through String.valueOf.
     */
    private static String sqlText(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    @Override
    public void requestNetwork(int nextPage, int pageSize) {
        // This fragment is passed as the callback, so the response comes back through success
        // below.
        Api.self(SpotAsk.class).invites(type, nextPage, pageSize).enqueue(this);
    }

    @Override
    public void success(Abl<List<Invite>> respond) {
        // Stamps this fragment's category on every item before the base class handles it. Rows
        // kept locally then carry the type that requestSqlite filters on.
        for (Invite invite : respond.data())
            invite.type = type;
        super.success(respond);
    }

    @Override
    public int bindItemLayout(int viewType) {
        return R.layout.list_item_invite;
    }

    @Override
    public void bindItemValue(ItemHolder holder, final Invite invite) {

        // In category "3" the label starts in the highlight color. Ended items below switch it to
        // the muted description color.
        if ("3".equals(type))
            ((TextView) holder.getView(R.id.item_state)).setTextColor(getResources().getColor(R.color.main_menu_selected));
        // Status code passed to showOptPop: "0" while under review, the item's own state once
        // approved (or whenever the category is "3"), "-1" when review failed, and "" otherwise.
        // An empty value hits showOptPop's default case, so no popup appears.
        String state = "";
        if ("0".equals(invite.sp)) {
            holder.setText(R.id.item_state, "审核中");
            state = "0";
        } else if ("1".equals(invite.sp) || "3".equals(type)) {
            if ("1".equals(invite.state))
                holder.setText(R.id.item_state, "未开始");
            else if ("2".equals(invite.state))
                holder.setText(R.id.item_state, "已开始");
            else if ("3".equals(invite.state)) {
                if ("3".equals(type))
                    ((TextView) holder.getView(R.id.item_state)).setTextColor(getResources().getColor(R.color.text_des_main));
                holder.setText(R.id.item_state, "已结束");
            } else if ("4".equals(invite.state))
                holder.setText(R.id.item_state, "已暂停");
            else
                holder.setText(R.id.item_state, "");
            state = invite.state;
        } else if ("2".equals(invite.sp)) {
            state = "-1";
            holder.setText(R.id.item_state, "审核失败");
        } else
            holder.setText(R.id.item_state, "");

        // The author's avatar opens their profile page only when the author is not the signed-in
        // user. Clearing the listener matters because holders are reused, and an older listener
        // could otherwise remain.
        if (invite.uId.equals(Splite.uid()))
            holder.getView(R.id.item_user_thumb).setOnClickListener(null);
        else
            holder.getView(R.id.item_user_thumb).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getUI(), TACenterUI.class);
                    intent.putExtra("ta:uid", invite.uId);
                    intent.putExtra("ta:name", invite.uName);
                    intent.putExtra("ta:sign", "");
                    intent.putExtra("ta:thumb", invite.uThumb);
                    // isFocus is passed as a string by appending it to "".
                    intent.putExtra("ta:is_focus", invite.isFocus + "");
                    startActivity(intent);
                }
            });
        holder.setImage(R.id.item_user_thumb, Glide.with(getUI()).load(invite.uThumb).asBitmap().transform(new CircleTrans(getUI())).placeholder(R.drawable.default_user).error(R.drawable.default_user));
        holder.setText(R.id.item_user_name, invite.uName);
        holder.setText(R.id.item_datetime, invite.dtString);
        holder.setText(R.id.item_title, invite.name);
        holder.setText(R.id.item_des, invite.content);
        holder.setText(R.id.item_join, invite.applyNum + "");
        holder.setText(R.id.item_comment, invite.commentNum + "");

        final ImageView[] ivs = {(ImageView) holder.getView(R.id.item_thumb_1), (ImageView) holder.getView(R.id.item_thumb_2),
                (ImageView) holder.getView(R.id.item_thumb_3), (ImageView) holder.getView(R.id.item_thumb_4),
                (ImageView) holder.getView(R.id.item_thumb_5), (ImageView) holder.getView(R.id.item_thumb_6)};
        // All six image views are hidden and given a listener on every bind, so a reused holder
        // shows no leftover images from an earlier item.
        for (int k = 0; k < 6; k++) {
            final int index = k;
            ImageView im = ivs[k];
            im.setVisibility(View.GONE);
            im.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getUI(), FullImageUI.class);
                    // Opens the full-image screen with the whole semicolon-separated thumbnail
                    // list and the tapped position, so it can start on that image.
                    intent.putExtra("intent:list", new ArrayList<>(Arrays.asList(invite.thumbs.split(";"))));
                    intent.putExtra("intent:other", index);
                    startActivity(intent);
                }
            });
        }

        // Only as many image views become visible as there are entries in the semicolon-separated
        // list, up to the six that exist.
        if (!Util.isEmpty(invite.thumbs)) {
            String[] split = invite.thumbs.split(";");
            for (int x = 0; x < split.length; x++) {
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(side, side);
                // Indices 3 to 5 form the second grid row and get a 5dp top gap; the first row
                // sits flush.
                if (x > 2)
                    llp.topMargin = Util.dip2px(5);
                else
                    llp.topMargin = 0;
                // Only the middle column (x % 3 == 1, so indices 1 and 4) gets 5dp margins on both
                // sides. Margins are reset in the other branch because holders are reused.
                if (x % 3 == 1) {
                    llp.leftMargin = Util.dip2px(5);
                    llp.rightMargin = Util.dip2px(5);
                } else {
                    llp.leftMargin = 0;
                    llp.rightMargin = 0;
                }
                ivs[x].setLayoutParams(llp);

                ivs[x].setVisibility(View.VISIBLE);
                Glide.with(this).load(split[x]).into(ivs[x]);
            }
        }

        TextView focus = (TextView) holder.getView(R.id.item_focus);
        TextView opt = (TextView) holder.getView(R.id.item_opt);
        // Both buttons start hidden, so the switch below only has to reveal what applies to this
        // category.
        focus.setVisibility(View.GONE);
        opt.setVisibility(View.GONE);
        // Category "0" has no break and falls into "3". In "0", an owner's row gets the options
        // button, and any other author's row gets the follow button.
        switch (type) {
            case "0":
                if (invite.uId.equals(Splite.uid())) {
                    opt.setVisibility(View.VISIBLE);
                    final String optState = state;
                    opt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showOptPop(optState, invite.id);
                        }
                    });
                }
            case "3":
                if (!invite.uId.equals(Splite.uid())) {
                    focus.setVisibility(View.VISIBLE);
                    if ("2".equals(invite.isFocus))
                        focus.setText("互相关注");
                    else if ("1".equals(invite.isFocus))
                        focus.setText("已关注");
                    else
                        focus.setText("加关注");
                    focus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Users who are not signed in go to SignInUI. Those already following
                            // ("1" or "2") are asked to confirm an unfollow; anyone else sends a
                            // follow request with "1".
                            if (Splite.isSign())
                                if ("1".equals(invite.isFocus) || "2".equals(invite.isFocus))
                                    showUnFocus(invite.uId);
                                else {
                                    Dialog.loading(getUI());
                                    Api.self(SpotAsk.class).mineFocusMar(invite.uId, "1").enqueue(new Callback<Abs<Focus>>() {
                                        @Override
                                        public void success(Abs<Focus> respond) {
                                            Dialog.dismiss(getUI());
                                            Toast.success("关注成功");
                                            // The server's new focus value is written to every
                                            // cached Invite, Say and Diary row for that author, so
                                            // the other lists agree once they reload from SQLite.
                                            String u = "isFocus= " + respond.data().focus;
                                            Sqlite.update(Invite.class, u, "uId = " + sqlText(invite.uId));
                                            String s = "isFocus= " + respond.data().focus;
                                            Sqlite.update(Say.class, s, "uid = " + sqlText(invite.uId));
                                            String d = "isFocus= " + respond.data().focus;
                                            Sqlite.update(Diary.class, d, "uid = " + sqlText(invite.uId));
                                        }

                                        @Override
                                        public void failure(int code, String error) {
                                            Dialog.dismiss(getUI());
                                            Toast.error(error);
                                        }
                                    });
                                }
                            else startActivity(new Intent(getUI(), SignInUI.class));
                        }
                    });
                }
                break;
            // Category "1" shows the options button on every row, with no owner check.
            case "1":
                opt.setVisibility(View.VISIBLE);
                final String optState = state;
                opt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showOptPop(optState, invite.id);
                    }
                });
                break;
            case "2":
                break;
        }
    }

    /**
     * Created on first use and reused for each later unfollow prompt.
     */
    PopConfirm popConfirm;

    /**
     * Asks for confirmation, then sends the unfollow request with "0". On success it writes the
     * returned focus value into the Invite, Say and Diary tables for that user.
     */
    public void showUnFocus(final String uid) {
        if (popConfirm == null)
            popConfirm = new PopConfirm(getUI());
        popConfirm.show("确定不再关注此人？", new PopConfirm.ConfirmListener() {
            @Override
            public void confirm(PopupWindow popupWindow) {
                // The dismiss listener is cleared before the request starts, so closing the popup
                // at this point does not trigger whatever that listener would do.
                popupWindow.setOnDismissListener(null);
                Dialog.loading(getUI());
                Api.self(SpotAsk.class).mineFocusMar(uid, "0").enqueue(new Callback<Abs<Focus>>() {
                    @Override
                    public void success(Abs<Focus> respond) {
                        Dialog.dismiss(getUI());
                        Toast.success("取消成功");
                        String u = "isFocus= " + respond.data().focus;
                        Sqlite.update(Invite.class, u, "uid = " + sqlText(uid));
                        String s = "isFocus= " + respond.data().focus;
                        Sqlite.update(Say.class, s, "uid = " + sqlText(uid));
                        String d = "isFocus= " + respond.data().focus;
                        Sqlite.update(Diary.class, d, "uid = " + sqlText(uid));
                    }

                    @Override
                    public void failure(int code, String error) {
                        Dialog.dismiss(getUI());
                        Toast.error(error);
                    }
                });
            }
        });
    }

    PopOpt popOpt;

    /**
     * Builds the top, middle and bottom labels of the options popup from the item's status code;
     * an empty label is passed for any action that does not apply. For example, state "2" gives
     * top "暂停" and middle "修改" with no delete, and state "3" leaves only delete.
     */
    public void showOptPop(final String state, final String id) {
        if (popOpt == null)
            popOpt = new PopOpt(getUI());
        String top = "";
        String middle = "修改";
        String bottom = "删除";
        switch (state) {
            case "-1":
            case "0":
                break;
            case "1":
                break;
            case "2":
                top = "暂停";
                bottom = "";
                break;
            case "3":
                middle = "";
                break;
            case "4":
                top = "恢复";
                break;
            // Any other code, including "", returns without showing the popup.
            default:
                return;
        }
        popOpt.show(top, middle, bottom, new PopOpt.OptListener() {
            @Override
            public void opt(int index) {
                // Index 0 acts only for states "2" and "4", the two cases that set a top label.
                // Each opens a confirmation dialog, and the API call runs only when isLeftClick is
                // true.
                if (index == 0) {
                    if ("2".equals(state))
                        Dialog.with(getUI()).title("确认暂停").info("是否确认暂停此活动？")
                                .button("取消", "确定", new Dialog.OnButtonClick() {
                            @Override
                            public void onClick(Dialog dialog, boolean isLeftClick) {
                                dialog.dismiss();
                                if (isLeftClick) {
                                    Dialog.loading(getUI());
                                    Api.self(SpotAsk.class).inviteOper(4, id).enqueue(new Callback<Abs>() {
                                        @Override
                                        public void success(Abs respond) {
                                            Dialog.dismiss(getUI());
                                            Toast.success("暂停成功");
                                            // Once the server call succeeds, the cached row is set
                                            // to state 4, the same value that showOptPop maps to
                                            // the resume option.
                                            Sqlite.update(Invite.class, "state=4", "id = " + sqlText(id));
                                        }

                                        @Override
                                        public void failure(int code, String error) {
                                            Dialog.dismiss(getUI());
                                            Toast.error(error);
                                        }
                                    });
                                }
                            }
                        }).goneIcon().show();
                    else if ("4".equals(state))
                        Dialog.with(getUI()).title("确认恢复").info("是否确认恢复此活动？")
                                .button("取消", "确定", new Dialog.OnButtonClick() {
                            @Override
                            public void onClick(Dialog dialog, boolean isLeftClick) {
                                dialog.dismiss();
                                if (isLeftClick) {
                                    Dialog.loading(getUI());
                                    Api.self(SpotAsk.class).inviteOper(5, id).enqueue(new Callback<Abs>() {
                                        @Override
                                        public void success(Abs respond) {
                                            Dialog.dismiss(getUI());
                                            Toast.success("恢复成功");
                                            // Resuming writes state 2 back to the cache, which
                                            // brings back the pause option.
                                            Sqlite.update(Invite.class, "state=2", "id = " + sqlText(id));
                                        }

                                        @Override
                                        public void failure(int code, String error) {
                                            Dialog.dismiss(getUI());
                                            Toast.error(error);
                                        }
                                    });
                                }
                            }
                        }).goneIcon().show();
                } else if (index == 1) {
                    Dialog.loading(getUI());
                    // Fetches the full invite before editing, rather than using the list item, and
                    // passes the result to InviteEditUI.
                    Api.self(SpotAsk.class).inviteDetail(id, "TPL002").enqueue(new Callback<Abs<Invite>>() {
                        @Override
                        public void success(Abs<Invite> respond) {
                            Dialog.dismiss(getUI());
                            Intent intent = new Intent(getUI(), InviteEditUI.class);
                            intent.putExtra("intent:item", respond.data());
                            // Request code 903 is matched in onActivityResult, which refreshes the
                            // list when the editor returns RESULT_OK.
                            startActivityForResult(intent, 903);
                        }

                        @Override
                        public void failure(int code, String error) {
                            Dialog.dismiss(getUI());
                            Toast.error(error);
                        }
                    });
                } else if (index == 2) {
                    Dialog.with(getUI()).title("确认删除").info("删除后此活动将不复存在？")
                            .button("取消", "确定", new Dialog.OnButtonClick() {
                        @Override
                        public void onClick(Dialog dialog, boolean isLeftClick) {
                            dialog.dismiss();
                            if (isLeftClick) {
                                Dialog.loading(getUI());
                                Api.self(SpotAsk.class).inviteOper(3, id).enqueue(new Callback<Abs>() {
                                    @Override
                                    public void success(Abs respond) {
                                        Dialog.dismiss(getUI());
                                        Toast.success("删除成功");
                                        // On success the row is removed from the local Invite
                                        // table by id.
                                        Sqlite.delete(Invite.class, "id = " + sqlText(id));
                                    }

                                    @Override
                                    public void failure(int code, String error) {
                                        Dialog.dismiss(getUI());
                                        Toast.error(error);
                                    }
                                });
                            }
                        }
                    }).goneIcon().show();
                }
            }
        });
    }

    /**
     * Delivered on the main thread, since it touches the refresh view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindSign(Sign sign) {
        // A Sign event reloads the list. Follow buttons and owner checks depend on the signed-in
        // user, and the list is refreshed when a Sign event arrives.
        getRefreshView().autoRefreshing(false);
    }

    @Override
    public void itemClick(View view, Invite data, int position, boolean isLongClick) {
        // Opens the detail screen with the list item itself, not a freshly fetched copy.
        Intent intent = new Intent(getUI(), InviteDetailUI.class);
        intent.putExtra("intent:item", data);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and results are left to the superclass call above.
        if (requestCode == 903 && resultCode == Activity.RESULT_OK)
            getRefreshView().autoRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the superclass tears down the view, so no Sign event can reach
        // getRefreshView afterwards.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
