package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Splite;
import abs.data.Sqlite;
import abs.data.ask.Call;
import abs.data.ask.Callback;
import abs.ui.AbsUI;
import abs.ui.AlbumUI;
import abs.ui.adapter.AbrAdapter;
import abs.ui.adapter.ItemHolder;
import abs.ui.decoration.GridDecoration;
import abs.util.Bitmaps;
import abs.util.Dialog;
import abs.util.LG;
import abs.util.Toast;
import abs.util.Util;
import abs.widget.ClearEditText;
import abs.widget.Titlebar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.UploadAsk;
import com.cyvetor.spot.data.Abs;
import com.cyvetor.spot.data.Diary;
import com.cyvetor.spot.data.Say;
import com.cyvetor.spot.data.Upload;
import com.cyvetor.spot.data.User;
import com.cyvetor.spot.util.Tools;
import com.cyvetor.spot.view.PopDiaryPrivacy;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 说说发布页面
 */
public class SayEditUI extends AbsUI {

    @Bind(R.id.say_content) ClearEditText sayContent;
    @Bind(R.id.say_photos) RecyclerView sayPhotos;
    @Bind(R.id.say_privacy) TextView sayPrivacy;
    @Bind(R.id.say_privacy_layout) LinearLayout sayPrivacyLayout;

    private PhotoAdapter adapter;

    private String name;
    private Say say;

    @Override public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder titleBuilder) {
        return titleBuilder.title("说说").menuText("发布").backButton("取消", null);
    }

    /**
     * The text and photos are not kept, so leaving asks first; onKeyDown sends the Back key here
     * and returns true, which stops the default finish.
     */
    @Override public void onBackClick() {
        Dialog.with(this).title("确定退出").info("退出后，数据将丢失？")
                .button("取消", "确定", new Dialog.OnButtonClick() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        dialog.dismiss();
                        if (confirm) finish();
                    }
                }).goneIcon().show();
    }

    /**
     * The text is copied into say before check(), so issued() sends it; empty text stops here and
     * nothing is uploaded.
     */
    @Override
    public void onMenuClick() {
        super.onMenuClick();
        say.content = "" + sayContent.getText();
        if (Util.isEmpty(say.content)) {
            Toast.info("说点什么");
        } else {
            check();
        }
    }

    /**
     * issued counts the uploads still awaited in the current publish attempt, or is -1 when none
     * is under way; failure counts how many of those failed.
     */
    private int issued = -1, failure = 0;
    public void check() {
        List<Diary.Item> items = adapter.data();
        Dialog.loading(this);
        failure = 0;
        issued = 0;
        for (int i = 0; i < items.size(); i++) {
            Diary.Item item = items.get(i);
            if ("img".equals(item.key)) {
                if (!item.val.startsWith("http://")) {
                    ++issued;
                    if (item.call == null) {
                        item.call = uploadImage(item.local);
                    }
                }
            }
        }
        if (issued == 0) {
            issued();
        }
    }

    /**
     * uploadImage passes 1 on success and 0 on failure, and 0 is counted as a failure. Replies
     * that arrive while issued is -1 are only logged. Decrementing before the test means only the
     * last awaited reply moves on: it publishes, or, if any upload failed, swaps the loading
     * dialog for a choice.
     */
    public void deal(int succeed0failure1) {
        if (issued > -1) {
            if (succeed0failure1 == 0) {
                ++failure;
            }
            if (--issued == 0) {
                if (failure == 0) {
                    issued();
                } else {
                    Dialog.dismiss(this);
                    Dialog.with(this).title("有" + failure + "张图片上传失败").info("是继续发布还是重新上传成功后发布？")
                            .button("继续发布", "重传发布", new Dialog.OnButtonClick() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            // On confirm, check() runs again and re-uploads the failed items,
                            // since refresh cleared their calls. The other button publishes the
                            // images as they are.
                            Dialog.dismiss(SayEditUI.this);
                            if (confirm) {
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

    /**
     * 发布说说
     */
    public void issued() {
        // Joins the val of each img item with ";" and drops the trailing separator. For example, a
        // and b give "a;b;" and then "a;b". With no images, thumbs is empty.
        StringBuilder builder = new StringBuilder();
        List<Diary.Item> items = adapter.data();
        for (Diary.Item item : items) {
            if ("img".equals(item.key)) {
                builder.append(item.val).append(";");
            }
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        say.thumbs = builder.toString();
        // show() keeps the privacy choice in the tag; concatenation turns a missing tag into
        // "null".
        say.privacy = "" + sayPrivacy.getTag();

        Api.self(SpotAsk.class).saySave(say).enqueue(new Callback<Abs>() {

            @Override
            public void success(Abs data) {
                // Setting issued back to -1 makes deal() ignore any later upload replies. An empty
                // say.id picks the new-post message, otherwise the edit message.
                issued = -1;
                Dialog.dismiss(SayEditUI.this);
                Toast.success(Util.isEmpty(say.id) ? "发布成功" : "修改成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void failure(int code, String message) {
                Dialog.dismiss(SayEditUI.this);
                issued = -1;
                Toast.error(Util.isEmpty(say.id) ? "发布失败" : "修改失败");
            }
        });
    }

    @Override public int bindUILayout() {
        return R.layout.ui_say_edit;
    }

    @Override public void bindUIValue(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        name = Sqlite.select(User.class).get().name;

        say = new Say();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        sayPhotos.setLayoutManager(gridLayoutManager);
        sayPhotos.addItemDecoration(new GridDecoration(4, 0, false));
        // Each tile is a quarter of the screen width less 10dp. For example, 1080 px with 10dp =
        // 30 px gives (1080 - 30) / 4 = 262 after integer division. 9 is the photo limit.
        adapter = new PhotoAdapter(this, gridLayoutManager, 9, (Util.pixelsWidth() - Util.dip2px(10.0F)) / 4, sayPhotos);
        sayPhotos.setAdapter(adapter);
        // The default item acts as the add tile, which addAll inserts before and remove restores.
        adapter.add(new Diary.Item());
    }

    private PopDiaryPrivacy popDiaryPrivacy;

    /**
     * Creates the popup on first use and passes it the current tag. The chosen value goes back
     * into the tag: "1" shows everyone-visible text, any other value self-only text.
     */
    @OnClick(R.id.say_privacy_layout) void show() {
        if (popDiaryPrivacy == null) popDiaryPrivacy = new PopDiaryPrivacy(this);
        popDiaryPrivacy.show("" + sayPrivacy.getTag(), new PopDiaryPrivacy.PrivacyListener() {
            @Override
            public void privacy(String privacy) {
                if ("1".equals(privacy)) {
                    sayPrivacy.setText("所有人可见");
                } else {
                    sayPrivacy.setText("自己可见");
                }
                sayPrivacy.setTag(privacy);
            }
        });
    }

    /**
     * Handles the album result requested by the add tile with code 101. Each path becomes an item
     * with its computed size, and its upload starts right away, while the user is still writing.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 101) {
            List<String> select = data.getStringArrayListExtra("select_result");
            List<Diary.Item> items = new ArrayList<>();
            for (int i = 0; i < select.size(); i++) {
                String path = select.get(i);

                Diary.Item item = new Diary.Item(path, Tools.calculateWH(path));

                item.call = uploadImage(path);
                items.add(item);
            }
            adapter.addAll(items);
        }
    }

    /**
     * Sends the image as image/jpg with the uid and the stored user name, asking
     * Bitmaps.decodeBytesFromPath for 500 by 500. refresh runs before deal, so a publish started
     * by deal already sees the new path. The call is returned so it can be stored on the item and
     * cancelled.
     */
    public Call uploadImage(final String path) {
        Call<Abs<Upload>> call = ((UploadAsk.Ask) Api.ask(UploadAsk.class)).upload(
                Splite.uid(), name, RequestBody.create(MediaType.parse("image/jpg"), Bitmaps.decodeBytesFromPath(path, 500, 500)));
        call.enqueue(new Callback<Abs<Upload>>() {

            @Override
            public void success(Abs<Upload> upload) {
                adapter.refresh(path, upload.data().picPath);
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Cancels each upload still held by an item, then clears Glide's memory cache and requests
        // garbage collection.
        List<Diary.Item> items = adapter.data();
        for (Diary.Item item : items) {
            if (item.call != null) {
                item.call.cancel();
            }
        }
        Glide.get(this).clearMemory();
        System.gc();
        super.onDestroy();
    }

    /**
     * Grid of photo items followed by one add tile while there is room. total is the photo limit
     * and side is the tile edge in pixels.
     */
    public static class PhotoAdapter extends AbrAdapter<Diary.Item> {

        public int total;
        private int side;

        private RecyclerView recyclerView;

        public PhotoAdapter(Context context, RecyclerView.LayoutManager layoutManager, int total, int side, RecyclerView recyclerView) {
            super(context, layoutManager);
            this.total = total;
            this.side = side;
            this.recyclerView = recyclerView;
        }

        @Override
        public void addAll(List<Diary.Item> items) {
            // New photos go before the last item, the add tile; the index is clamped to 0 for an
            // empty list.
            int index = getItemCount() - 1;
            if (index < 0) {
                index = 0;
            }
            data().addAll(index, items);
            // A count of total + 1 means the grid is full, so the tile is dropped. For example, 9
            // photos plus the tile gives 10 = 9 + 1.
            if (getItemCount() == total + 1) {
                data().remove(data().size() - 1);
            }
            notifyChanged(!data().isEmpty());
            notifyDataSetChanged();
        }

        /**
         * Only the first item with a matching local path is changed. Its call is cleared in both
         * outcomes, which is what lets check() re-upload a failed item. val is replaced only when
         * v is not empty, so a failure keeps the old val.
         */
        public void refresh(String local, String v) {
            List<Diary.Item> items = data();
            for (Diary.Item item : items) {
                if (local.equals(item.local)) {
                    if (Util.isEmpty(v)) {
                        item.call = null;
                    } else {
                        item.val = v;
                        item.call = null;
                    }

                    notifyChanged(!data().isEmpty());
                    notifyDataSetChanged();
                    break;
                }
            }
        }

        @Override
        public void remove(Diary.Item item) {
            data().remove(item);
            // A full grid has no tile, so one is appended once a photo is removed.
            if (!"add".equals(item(getItemCount() - 1).key)) {
                data().add(new Diary.Item());
            }
            notifyChanged(!data().isEmpty());
            notifyDataSetChanged();
        }

        @Override public int bindItemLayout(int viewType) {
            return R.layout.grid_item_photo;
        }

        @Override public void bindItemValue(ItemHolder holder, final Diary.Item item) {
            holder.itemView.setLayoutParams(new AbsListView.LayoutParams(side, side));
            ImageView photo = (ImageView) holder.getView(R.id.item_photo);
            ImageView delete = (ImageView) holder.getView(R.id.item_delete);
            if ("add".equals(item.key)) {
                photo.setBackgroundDrawable(null);
                photo.setImageResource(R.drawable.photo_add);
                delete.setVisibility(View.GONE);
                photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getUI(), AlbumUI.class);
                        intent.putExtra("select_count_mode", 1);
                        // Limits the album to the free slots: 3 photos plus the tile gives 9 + 1 -
                        // 4 = 6.
                        intent.putExtra("max_select_count", total + 1 - getItemCount());
                        intent.putExtra("show_camera", true);
                        getUI().startActivityForResult(intent, 101);
                    }
                });
            } else {
                photo.setBackgroundResource(R.drawable.default_thumb);
                Glide.with(getUI()).load(Util.isEmpty(item.local) ? item.val : item.local).into(photo);
                delete.setVisibility(View.VISIBLE);
                photo.setOnClickListener(null);
            }
            // Cancels an upload still running for this item before removing it. The add tile also
            // gets this listener, but its delete view is hidden.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.call != null) {
                        item.call.cancel();
                    }
                    remove(item);
                }
            });
        }

        @Override public void notifyChanged(boolean hasData) {
            super.notifyChanged(hasData);
            // The RecyclerView gets an explicit height of side times ceil(count / 4) plus 10dp.
            // For example, 5 items make 2 rows, so the height is 2 * side + 10dp.
            int row = (int) Math.ceil((getItemCount()) / 4.0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, side * row + Util.dip2px(10.0F));
            recyclerView.setLayoutParams(params);
        }
    }

}
