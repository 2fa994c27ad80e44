/*
 * Lets the user write a new diary entry or edit an existing one as an ordered list of text and
 * image items in a RecyclerView, with an EditText in the list footer for the text being typed.
 * bindUIValue reads diary, which bindUITitleBar assigns, so the title bar must be built first.
 * Picking or shooting a photo appends an image item holding a local path and starts its upload at
 * once, and a successful upload replaces that path with the server's picPath. Publishing moves
 * pending text into an item, then check, deal and issued share the issued and failure counters:
 * the diary is saved only after every local image upload has reported back. The item list is
 * stored as JSON in diary.content.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Splite;
import abs.data.Sqlite;
import abs.data.ask.Callback;
import abs.ui.AbsUI;
import abs.ui.AlbumUI;
import abs.ui.adapter.AbrAdapter;
import abs.ui.adapter.ItemHolder;
import abs.util.Bitmaps;
import abs.util.Dialog;
import abs.util.LG;
import abs.util.Toast;
import abs.util.Util;
import abs.widget.ClearEditText;
import abs.widget.Titlebar;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.UploadAsk;
import com.cyvetor.spot.data.Abs;
import com.cyvetor.spot.data.Diary;
import com.cyvetor.spot.data.Upload;
import com.cyvetor.spot.data.User;
import com.cyvetor.spot.util.Tools;
import com.cyvetor.spot.view.PopDiaryPrivacy;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class DiaryEditUI extends AbsUI {

    /**
     * Filled by ButterKnife.bind in bindUIValue; the tag on diaryPrivacy carries the chosen
     * privacy key, which onMenuClick copies into the diary.
     */
    @Bind(R.id.diary_title)
    ClearEditText diaryTitle;
    @Bind(R.id.diary_content)
    RecyclerView diaryContent;
    @Bind(R.id.diary_keyboard)
    ImageView diaryKeyboard;
    @Bind(R.id.diary_photo)
    ImageView diaryPhoto;
    @Bind(R.id.diary_camera)
    ImageView diaryCamera;
    @Bind(R.id.diary_privacy)
    ImageView diaryPrivacy;
    /**
     * Assigned in bindUITitleBar, either from the "intent:item" extra (edit) or as a new Diary
     * (publish).
     */
    private Diary diary;
    /**
     * Read once in bindUIValue from the stored User and sent with every image upload.
     */
    private String name;
    private ItemAdapter itemAdapter;
    /**
     * Footer row holding editView, so text being typed always sits below all existing items.
     */
    private View footView;

    /**
     * Camera output target, kept in a field because the shot is only read later in
     * onActivityResult.
     */
    private File tmpPhotoFile;

    /**
     * -1 means no publish is in progress; otherwise the number of image uploads check is still
     * waiting on, counted down by deal.
     */
    private int issued = -1;
    /**
     * Failed uploads in the current publish round, reset by check.
     */
    private int failure = 0;

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder titleBuilder) {
        String title;
        if (getIntent().hasExtra("intent:item")) {
            title = "修改";
            diary = getIntent().getParcelableExtra("intent:item");
        } else {
            title = "发布";
            diary = new Diary();
        }

        return titleBuilder.title("日志")
                .menuText(title)
                .backButton("取消", null);
    }

    @Override
    public void onBackClick() {
        Dialog.with(this)
                .title("确定退出").info("退出后，数据将丢失？")
                .button("取消", "确定", new Dialog.OnButtonClick() {
                    @Override
                    public void onClick(Dialog dialog, boolean positive) {
                        dialog.dismiss();
                        if (positive)
                            finish();
                    }
                })
                .goneIcon()
                .show();
    }

    @Override
    public void onMenuClick() {
        // Appending "" turns the Editable into a String; an empty title stops here and shows the
        // field's hint as the message.
        diary.name = diaryTitle.getText() + "";
        if (Util.isEmpty(diary.name)) {
            Toast.info(diaryTitle.getHint());
        } else {
            diary.privacy = diaryPrivacy.getTag() + "";
            // Text still in the footer becomes a final text item before publishing; with no such
            // text and no items, there is nothing to publish.
            String content = editView.getText() + "";
            if(Util.isEmpty(content)) {
                if(itemAdapter.size() == 0) {
                    Toast.info("记录点什么吧");
                    return ;
                }
            } else {
                itemAdapter.add(new Diary.Item(content));
                editView.setText("");
            }
            Util.hideSoftInput(diaryTitle);
            check();
        }
    }

    public void check() {
        List<Diary.Item> data = itemAdapter.data();
        Dialog.loading(this);
        failure = 0;
        issued = 0;
        for (int i = 0; i < data.size(); i++) {
            Diary.Item item = data.get(i);
            if ("img".equals(item.key) && !item.val.startsWith("http://")) {
                issued++;
                if (item.call == null)
                    uploadImage(i, item.val);
            }
        }
        if(issued == 0)
            issued();
    }

    /**
     * state is 1 for a finished upload and 0 for a failed one. Uploads that finish while issued is
     * -1, before publishing or after a save attempt, only log. When the count reaches zero with
     * failures, the dialog offers two choices: the positive button runs check again, which retries
     * only images still holding local paths, and the other publishes the items as they are.
     */
    public void deal(int state) {
        if(issued > -1) {
            if(state == 0)
                failure ++;
            if(--issued == 0) {
                if(failure == 0)
                    issued();
                else {
                    Dialog.dismiss(this);
                    Dialog.with(this)
                            .title("有" + failure + "张图片上传失败").info("是继续发布还是重新上传成功后发布？")
                            .button("继续发布", "重传发布", new Dialog.OnButtonClick() {
                                @Override
                                public void onClick(Dialog dialog, boolean positive) {
                                    Dialog.dismiss(DiaryEditUI.this);
                                    if (positive)
                                        check();
                                    else issued();
                                }
                            })
                            .goneIcon()
                            .show();
                }
            } else {
                LG.e("还有图片在上传");
            }
        } else {
            LG.e("没有点发布");
        }
    }

    /**
     * Serializes all items, including any image still holding a local path, into diary.content and
     * saves the diary. Both outcomes reset issued to -1, so late upload callbacks no longer
     * trigger a save and the menu can be pressed again. Util.isEmpty(diary.id) picks the new-entry
     * or edit wording for the message.
     */
    public void issued() {
        diary.content = new Gson().toJson(itemAdapter.data());
        Api.self(SpotAsk.class).diarySave(diary).enqueue(new Callback<Abs>() {
            @Override
            public void success(Abs result) {
                issued = -1;
                Dialog.dismiss(DiaryEditUI.this);
                Toast.success(Util.isEmpty(diary.id) ? "发布成功" : "修改成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void failure(int code, String info) {
                Dialog.dismiss(DiaryEditUI.this);
                issued = -1;
                Toast.error(Util.isEmpty(diary.id) ? "发布失败" : "修改失败");
            }
        });
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_diary_edit;
    }

    private EditText editView;
    private PopDiaryPrivacy popDiaryPrivacy;

    @Override
    public void bindUIValue(Bundle instance) {
        ButterKnife.bind(this);

        name = Sqlite.select(User.class).get().name;

        // The footer spans the full width (-1) and is 200dp tall.
        footView = getLayoutInflater().inflate(R.layout.list_foot_diary_edit, null);
        footView.setLayoutParams(new LinearLayout.LayoutParams(-1, Util.dip2px(200)));
        editView = (EditText) footView.findViewById(R.id.foot_content);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        diaryContent.setLayoutManager(layoutManager);
        itemAdapter = new ItemAdapter(this, layoutManager);
        diaryContent.setAdapter(itemAdapter);

        // Edit mode only: restores the title, parses the JSON content back into items and restores
        // the privacy key on the button's tag.
        if (!Util.isEmpty(diary.id)) {
            diaryTitle.setText(diary.name);
            List<Diary.Item> items = new Gson().fromJson(diary.content, new TypeToken<List<Diary.Item>>(){}.getType());
            itemAdapter.refresh(items);
            diaryPrivacy.setTag(diary.privacy);
        }
    }

    @OnClick({R.id.diary_keyboard, R.id.diary_photo, R.id.diary_camera, R.id.diary_privacy})
    void doThings(View view) {
        // The keyboard button makes editView focusable before requesting focus, then shows the
        // soft keyboard. Every other button hides the keyboard first.
        switch (view.getId()) {
            case R.id.diary_keyboard:
                editView.setFocusable(true);
                editView.setFocusableInTouchMode(true);
                editView.requestFocus();
                Util.showSoftInput(editView);
                break;
            case R.id.diary_photo:
                Util.hideSoftInput(editView);
                Intent intent = new Intent(DiaryEditUI.this, AlbumUI.class);
                intent.putExtra("select_count_mode", 0);
                intent.putExtra("show_camera", false);
                // The selected path comes back in onActivityResult under request code 0x65.
                startActivityForResult(intent, 0x65);
                break;
            case R.id.diary_camera:
                Util.hideSoftInput(editView);
                final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera flow runs only if some app handles ACTION_IMAGE_CAPTURE. It then asks
                // for the CAMERA permission through Dexter, and only once that is granted creates
                // the temp file and passes its Uri as EXTRA_OUTPUT.
                if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                    Dexter.checkPermission(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {
                            tmpPhotoFile = Tools.createTmpPhoto(DiaryEditUI.this);
                            Uri uri = Uri.fromFile(tmpPhotoFile);
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            startActivityForResult(cameraIntent, 0x66);
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {
                            Toast.error("您拒绝了访问权限");
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                            // The request continues without showing any explanation first.
                            token.continuePermissionRequest();
                        }
                    }, Manifest.permission.CAMERA);
                } else {
                    Toast.error(R.string.abs_album_no_camera);
                }
                break;
            case R.id.diary_privacy:
                Util.hideSoftInput(editView);
                if (popDiaryPrivacy == null)
                    popDiaryPrivacy = new PopDiaryPrivacy(this);
                // The popup opens with the current key from the button's tag, and the chosen key
                // is written back to that tag.
                popDiaryPrivacy.show(view.getTag() + "", new PopDiaryPrivacy.PrivacyListener() {
                    @Override
                    public void privacy(String key) {
                        diaryPrivacy.setTag(key);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are used, and only for 0x65 (first path of "select_result") and
        // 0x66 (the temp camera file). Any other request code returns before anything is added.
        if (resultCode == RESULT_OK) {
            String path = null;
            if (requestCode == 0x65) {
                List<String> list = data.getStringArrayListExtra("select_result");
                path = list.get(0);
            } else if (requestCode == 0x66) {
                path = tmpPhotoFile.getAbsolutePath();
            } else {
                return;
            }

            // Pending text is flushed first so it stays above the new image, keeping the order the
            // user typed in.
            String contnet = editView.getText() + "";
            if (!Util.isEmpty(contnet)) {
                itemAdapter.add(new Diary.Item(contnet));
                editView.setText("");
            }

            // The image item gets its size from Tools.calculateWH and is uploaded at once from the
            // last index. The upload is not counted in issued, so unless publishing has started,
            // its deal call only logs.
            itemAdapter.add(new Diary.Item(path, Tools.calculateWH(path)));
            uploadImage(itemAdapter.size() - 1, path);
        }
    }

    /**
     * Sends the image decoded with the bounds 500, 500 as an image/jpg body, together with
     * Splite.uid() and name. The call is stored on the item so check can skip it and onDestroy or
     * the delete button can cancel it. On success the callback swaps val for the server's picPath
     * and redraws the row, which changes its background. Both callbacks clear call before
     * reporting to deal.
     */
    public void uploadImage(final int index, String path) {
        // The item object is captured rather than the index, so later inserts or removals do not
        // redirect the result to another row.
        final Diary.Item item = itemAdapter.item(index);
        item.call = ((UploadAsk.Ask) Api.ask(UploadAsk.class))
                .upload(
                        Splite.uid(),
                        name,
                        RequestBody.create(MediaType.parse("image/jpg"), Bitmaps.decodeBytesFromPath(path, 500, 500))
                );
        item.call.enqueue(new Callback<Abs<Upload>>() {
            @Override
            public void success(Abs<Upload> info) {
                item.call = null;
                item.val = info.data().picPath;
                itemAdapter.notifyDataSetChanged();
                deal(1);
            }

            @Override
            public void failure(int code, String info) {
                item.call = null;
                deal(0);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The hardware back key goes through the same confirmation dialog as the title bar's back
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        // Cancels every upload still in flight on the way out, then clears Glide's memory cache.
        List<Diary.Item> data = itemAdapter.data();
        for (Diary.Item item : data) {
            if (item.call != null)
                item.call.cancel();
        }
        Glide.get(this).clearMemory();
        System.gc();
        super.onDestroy();
    }

    /**
     * One row per diary item, with footView as the footer so typed text appears after all items.
     */
    public class ItemAdapter extends AbrAdapter<Diary.Item> {

        public ItemAdapter(Context context, RecyclerView.LayoutManager manager) {
            super(context, manager);
        }

        @Override
        public int bindItemLayout(int index) {
            return R.layout.list_item_diary_edit;
        }

        @Override
        public View bindFootView() {
            return footView;
        }

        @Override
        public void bindItemValue(ItemHolder holder, final Diary.Item item) {
            View layout = holder.getView(R.id.item_layout);
            ImageView photo = (ImageView) holder.getView(R.id.item_photo);
            TextView content = (TextView) holder.getView(R.id.item_content);

            if ("img".equals(item.key)) {
                photo.setVisibility(View.VISIBLE);
                content.setVisibility(View.GONE);
                Glide.with(DiaryEditUI.this).load(item.val).into(photo);
                if (item.val.startsWith("http://")) {
                    layout.setBackgroundResource(R.drawable.diary_item_success_bg);
                } else {
                    layout.setBackgroundResource(R.drawable.diary_item_failure_bg);
                }
            } else {
                layout.setBackgroundResource(R.drawable.diary_item_success_bg);
                photo.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
                content.setText(item.val);
            }

            // Delete cancels the item's pending upload, if any, before removing the item from the
            // list.
            holder.getView(R.id.item_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.call != null)
                        item.call.cancel();
                    remove(item);
                }
            });
        }
    }
}
