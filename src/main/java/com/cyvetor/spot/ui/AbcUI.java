/*
 * Runs an abstract comment screen for one item, whose id, type and owner uid come from the
 * subclass along with the header and title bar. It lists the item's comments from the local
 * database and the network, and drives a bottom bar for following the owner, praising, sharing and
 * writing a comment. A comment can carry up to five photos, and each starts uploading as soon as
 * it is picked. On submit, check counts the uploads still needed, deal counts their results, and
 * issued posts the text with the joined image URLs. These steps share the photos list and the
 * issued and failure counters.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Ibs;
import abs.data.Splite;
import abs.data.Sqlite;
import abs.data.ask.Call;
import abs.data.ask.Callback;
import abs.data.sql.select.Execute;
import abs.ui.AblUI;
import abs.ui.AlbumUI;
import abs.ui.adapter.ItemHolder;
import abs.util.Bitmaps;
import abs.util.Dialog;
import abs.util.LG;
import abs.util.Toast;
import abs.util.Util;
import abs.widget.ClearEditText;
import abs.widget.Titlebar;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.UploadAsk;
import com.cyvetor.spot.data.Abl;
import com.cyvetor.spot.data.Abs;
import com.cyvetor.spot.data.Comment;
import com.cyvetor.spot.data.Diary;
import com.cyvetor.spot.data.Focus;
import com.cyvetor.spot.data.News;
import com.cyvetor.spot.data.Say;
import com.cyvetor.spot.data.Upload;
import com.cyvetor.spot.data.User;
import com.cyvetor.spot.util.Tools;
import com.cyvetor.spot.util.trans.CircleTrans;
import com.cyvetor.spot.view.PopConfirm;
import com.cyvetor.spot.view.PopShare;
import com.wx.goodview.GoodView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class AbcUI<T extends Comment, E extends Ibs<List<T>>> extends AblUI<Comment,Abl<List<Comment>>> implements PopShare.ShareListener, TextView.OnEditorActionListener {


    @Override
    public int bindUILayout() {
        return R.layout.abs_comment;
    }


    /**
     * Order matters here: views are bound before any field is touched, and iLlp is built before
     * bindPhotoItems uses it. headView is set before the base setup runs, so bindHeadView hands
     * back this view instead of building a second one.
     */
    @Override
    public void bindUIValue(Bundle savedState){
        ButterKnife.bind(this);
        detailCommentContent.setImeActionLabel("评论", EditorInfo.IME_ACTION_SEND);
        detailCommentContent.setOnEditorActionListener(this);
        // Five photo cells fit across the composer after 30dp of spacing; for example a 1080px
        // screen where 30dp is 90px gives (1080 - 90) / 5 = 198px squares. side sizes the comment
        // thumbnails in three columns, so with 110dp = 330px it is (1080 - 330) / 3 = 250px.
        int width = (Util.pixelsWidth()-Util.dip2px(30))/5;
        iLlp =new LinearLayout.LayoutParams(width,width);
        side = (Util.pixelsWidth() - Util.dip2px(110)) / 3;
        // Subclasses must return at least three entries, in the order item id, item type, owner
        // uid.
        String[] tmp = getDataFromIntent();
        id = tmp[0];
        type = tmp[1];
        uid = tmp[2];
        bindPhotoItems();
        // Types 1, 2 and 4 show the follow button only when the owner is known and is not the
        // signed-in user. Types 3 and 4 replace praise with share, and type 5 or any other value
        // keeps the layout's defaults.
        switch (type) {
            case "1":
            case "2":
            case "4":
                if (!Util.isEmpty(uid) && !uid.equals(Splite.uid())) {
                    detailFocus.setVisibility(View.VISIBLE);
                    detailFocusLine.setVisibility(View.VISIBLE);
                }
                if ("4".equals(type)) {
                    detailPraise.setVisibility(View.GONE);
                    detailShare.setVisibility(View.VISIBLE);
                }
                break;
            case "3":
                detailPraise.setVisibility(View.GONE);
                detailShare.setVisibility(View.VISIBLE);
                break;
            case "5":
            default:
                break;
        }
        headView = bindHeadValue();
        super.bindUIValue(savedState);
    }

    @Override
    public Execute<Comment> requestSqlite(){
        // Only cached comments for this item and type are read back; both values are escaped by
        // quote.
        return Sqlite.select(Comment.class).where("tId=" + quote(id) + " and type=" + quote(type)).build();
    }

    /**
     * String.valueOf turns a null into the text null, and sqlEscapeString wraps the value in
     * single quotes and doubles any inner quote, so o'k becomes 'o''k'.
     */
    private static String quote(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    @Override
    public void requestNetwork(int page, int size){
        // The result reaches this screen's success or the base class's failure handling, because
        // this screen is the callback.
        Api.self(SpotAsk.class).comments(type, id, "", true, page, size).enqueue(this);
    }

    @Override
    public void success(Abl<List<Comment>> list){
        // Each fetched comment is stamped with the item id and type, the same keys requestSqlite
        // filters on.
        for(Comment comment:list.data()){
            comment.tId = id;
            comment.type = type;
        }
        // The hook gets the server's total only on a pull-to-refresh, not on later pages.
        if(getRefreshView().isRefreshing())commentCall(list.data.total);
        super.success(list);
    }

    public abstract View bindHeadValue();

    @Override
    public abstract Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder builder);

    private View headView;
    @Override
    public View bindHeadView(){
        if(headView==null)headView = bindHeadValue();
        return headView;
    }

    @Override
    public int bindItemLayout(int viewType){
        return R.layout.list_item_comment;
    }

    /**
     * Binds one comment row: avatar, name, time, text and up to six image thumbnails.
     */
    @Override
    public void bindItemValue(ItemHolder itemHolder, final Comment comment){
        // A tap on the user's own avatar does nothing. The listener is cleared rather than left
        // alone, so one set by an earlier binding of this row does not carry over.
        if(comment.uId.equals(Splite.uid())){
            itemHolder.getView(R.id.item_user_thumb).setOnClickListener(null);
        }else{
            itemHolder.getView(R.id.item_user_thumb).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AbcUI.this, TACenterUI.class);
                    intent.putExtra("ta:uid", comment.uId);
                    intent.putExtra("ta:name", comment.uName);
                    intent.putExtra("ta:sign", "");
                    intent.putExtra("ta:thumb", comment.uThumb);
                    intent.putExtra("ta:is_focus", "0");
                    startActivity(intent);
                }
            });
        }
        itemHolder.setImage(R.id.item_user_thumb,
                Glide.with(this)
                        .load(comment.uThumb)
                        .asBitmap()
                        .transform(new CircleTrans(this))
                        .placeholder(R.drawable.default_user)
                        .error(R.drawable.default_user));
        itemHolder.setText(R.id.item_user_name, comment.uName);
        itemHolder.setText(R.id.item_datetime, comment.dtString);
        itemHolder.setText(R.id.item_content,comment.content);

        ImageView[] thumbs = new ImageView[]{
                (ImageView)itemHolder.getView(R.id.item_thumb_1),
                (ImageView)itemHolder.getView(R.id.item_thumb_2),
                (ImageView)itemHolder.getView(R.id.item_thumb_3),
                (ImageView)itemHolder.getView(R.id.item_thumb_4),
                (ImageView)itemHolder.getView(R.id.item_thumb_5),
                (ImageView)itemHolder.getView(R.id.item_thumb_6),
        };
        // All six thumbnails start hidden and only those with an image are shown again. Each one
        // opens the full-image viewer with the whole ';'-separated list and its own index as the
        // start position.
        for (int i = 0; i < 6; i++) {
            final ImageView thumb = thumbs[i];
            thumb.setVisibility(View.GONE);
            final int index = i;
            thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AbcUI.this,FullImageUI.class);
                    intent.putExtra("intent:list",new ArrayList<>(Arrays.asList(comment.thumbs.split(";"))));
                    intent.putExtra("intent:other",index);
                    startActivity(intent);
                }
            });
        }
        // Images fill a three-column grid: indices 3 and up form the second row and get a 5dp top
        // margin, and the middle column (i % 3 == 1) gets 5dp on both sides. For example index 4
        // is the second row's middle cell and gets all three margins, while index 3 gets none.
        if(!Util.isEmpty(comment.thumbs)){
            String[] ts = comment.thumbs.split(";");
            for (int i = 0; i < ts.length; i++) {
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(side,side);
                if(i>2){
                    llp.topMargin = Util.dip2px(5);
                }else{
                    llp.topMargin = 0;
                }
                if(i%3==1){
                    llp.leftMargin = Util.dip2px(5);
                    llp.rightMargin = Util.dip2px(5);
                }else{
                    llp.leftMargin = 0;
                    llp.rightMargin = 0;
                }
                thumbs[i].setLayoutParams(llp);
                thumbs[i].setVisibility(View.VISIBLE);
                Glide.with(this).load(ts[i]).into(thumbs[i]);
            }
        }
    }

    /**
     * Must return {item id, item type, owner uid}; bindUIValue reads the first three entries.
     */
    public abstract String[] getDataFromIntent();

    /**
     * Both flags are false, so rows do not react to taps or long presses and itemClick stays
     * empty.
     */
    @Override
    public boolean[] hasItemClick(){
        return new boolean[]{false,false};
    }

    @Override
    public void itemClick(View view, Comment comment, int position, boolean isLongClick){

    }

    @Bind(R.id.detail_focus_text)
    TextView detailFocusText;
    @Bind(R.id.detail_focus)
    LinearLayout detailFocus;
    @Bind(R.id.detail_focus_line)
    View detailFocusLine;
    @Bind(R.id.detail_praise)
    LinearLayout detailPraise;
    @Bind(R.id.detail_share)
    LinearLayout detailShare;

    /**
     * Mirrors the praise button's state after the last successful praise request; the cache
     * updates write it back as 1 or 0.
     */
    private boolean isPraise;

    private String id;
    private String uid;
    private String type;
    private String name;

    /**
     * Follow state as last set by bindFocus: 0 means not following, 1 means following, any other
     * value is shown as mutual.
     */
    private int isFocus;
    @OnClick({R.id.detail_focus,R.id.detail_comment,R.id.detail_praise,R.id.detail_share,R.id.detail_comment_layout,R.id.detail_comment_add_image,R.id.detail_comment_content_layout,R.id.detail_comment_image_layout})
    void doThings(final View v) {
        switch (v.getId()){
            case R.id.detail_focus:
                if(Splite.isSign()){
                    // An existing follow is only undone after confirmation. A new follow is sent
                    // at once, the server's returned focus value sets the button, and cached Say
                    // and Diary rows by this user are marked as followed.
                    if(isFocus>0){
                        showUnFocus(uid);
                    }else{
                        Dialog.loading(this);
                        Api.self(SpotAsk.class)
                                .mineFocusMar(uid, "1").enqueue(new Callback<Abs<Focus>>() {
                            @Override
                            public void success(Abs<Focus> abs) {
                                Dialog.dismiss(AbcUI.this);
                                bindFocus(abs.data().focus);
                                Toast.success("关注成功");
                                Sqlite.update(Say.class,"isFocus= 1","uId = "+quote(uid));
                                Sqlite.update(Diary.class,"isFocus= 1","uId = "+quote(uid));
                            }

                            @Override
                            public void failure(int state, String msg) {
                                Dialog.dismiss(AbcUI.this);
                                Toast.error(msg);
                            }
                        });
                    }
                }else{
                    startActivity(new Intent(this,SignInUI.class));
                }
                break;
            case R.id.detail_comment:
                if(Splite.isSign()){
                    detailCommentLayout.setVisibility(View.VISIBLE);
                }else{
                    startActivity(new Intent(this,SignInUI.class));
                }
                break;
            case R.id.detail_praise:
                if(Splite.isSign()) {
                    // The button's selected state picks the request: selected sends 0 to withdraw,
                    // unselected sends 1. The state changes only in bindPraise inside success, so
                    // v.isSelected() there still shows the state from before the tap and picks the
                    // matching branch.
                    Api.self(SpotAsk.class).praise(type, id, v.isSelected() ? "0" : "1").enqueue(new Callback<Abs>() {
                        @Override
                        public void success(Abs abs) {
                            if (v.isSelected()) {
                                bindPraise(false);
                                praiseCall(false);
                            } else {
                                bindPraise(true);
                                praiseCall(true);
                                GoodView goodView = new GoodView(AbcUI.this);
                                goodView.setTextInfo("+1", getResources().getColor(R.color.main_menu_selected), 13);
                                goodView.show(v);
                            }
                            // Only types 1, 2 and 5 have a cached table to update (Diary, Say,
                            // News). Any other type leaves the cache untouched.
                            switch (type) {
                                case "1":
                                    Sqlite.update(Diary.class,"isPraise = "+(isPraise ? "1" : "0"),"id = "+quote(id));
                                    break;
                                case "2":
                                    Sqlite.update(Say.class,"isPraise = "+(isPraise ? "1" : "0"),"id = "+quote(id));
                                    break;
                                case "5":
                                    Sqlite.update(News.class,"isPraise = "+(isPraise ? "1" : "0"),"id = "+quote(id));
                                    break;
                            }
                        }

                        @Override
                        public void failure(int state, String msg) {

                        }
                    });
                    if(v.isSelected()){

                    }
                }else{
                    startActivity(new Intent(this,SignInUI.class));
                }
                break;
            case R.id.detail_share:
                showShare();
                break;
            // Tapping the composer's backdrop closes the composer.
            case R.id.detail_comment_layout:
                detailCommentLayout.setVisibility(View.GONE);
                break;
            case R.id.detail_comment_add_image:
                // Toggles the photo strip between shown and hidden.
                detailCommentImageLayout.setVisibility(detailCommentImageLayout.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
                break;
        }
    }

    /**
     * Example: bindFocus(2) sets isFocus to 2, selects the button and shows the mutual-follow
     * label, the same as any value other than 0 or 1.
     */
    public void bindFocus(int focus){
        isFocus = focus;
        if(focus==0){
            detailFocus.setSelected(false);
            detailFocusText.setText("+ 关注");
        }else{
            if(focus==1){
                detailFocus.setSelected(true);
                detailFocusText.setText("取消关注");
            }else{
                detailFocus.setSelected(true);
                detailFocusText.setText("互相关注");
            }
        }
    }

    PopConfirm popConfirm;
    /**
     * The confirmation popup is built on first use and reused after. On success the button follows
     * the server's focus value and cached Diary and Say rows by this user are marked unfollowed.
     */
    public void showUnFocus(final String uid){
        if(popConfirm==null){
            popConfirm = new PopConfirm(this);
        }
        popConfirm.show("确定不再关注此人？", new PopConfirm.ConfirmListener() {
            @Override
            public void confirm(PopupWindow popWindow) {
                popWindow.setOnDismissListener(null);
                Dialog.loading(AbcUI.this);
                Api.self(SpotAsk.class)
                        .mineFocusMar(uid, "0").enqueue(new Callback<Abs<Focus>>() {
                    @Override
                    public void success(Abs<Focus> abs) {
                        bindFocus(abs.data().focus);
                        Dialog.dismiss(AbcUI.this);
                        Toast.success("取消成功");
                        Sqlite.update(Diary.class,"isFocus= 0","uid = "+quote(uid));
                        Sqlite.update(Say.class,"isFocus= 0","uId = "+quote(uid));
                    }

                    @Override
                    public void failure(int state, String msg) {
                        Dialog.dismiss(AbcUI.this);
                        Toast.error(msg);
                    }
                });
            }
        });
    }

    /**
     * Empty hook run after a successful praise change, with true for praised; subclasses may
     * override it.
     */
    public void praiseCall(boolean praise){

    }

    /**
     * Only records the state and selects the button; the server is not called here.
     */
    public void bindPraise(boolean isPraise){
        this.isPraise = isPraise;
        detailPraise.setSelected(isPraise);
    }

    PopShare popShare;
    /**
     * The share popup is built on first use with this screen as its listener, so a choice comes
     * back through share(index), which does nothing here.
     */
    public void showShare(){
        if(popShare==null){
            popShare = new PopShare(this,this);
        }
        popShare.show();
    }

    @Override
    public void share(int index){

    }

    private LinearLayout.LayoutParams iLlp;

    @Bind(R.id.detail_comment_add_image)
    ImageView detailCommentAddImage;
    @Bind(R.id.detail_comment_content)
    ClearEditText detailCommentContent;
    @Bind(R.id.detail_comment_content_layout)
    LinearLayout detailCommentContentLayout;
    @Bind(R.id.detail_comment_image_layout)
    LinearLayout detailCommentImageLayout;
    @Bind(R.id.detail_comment_layout)
    RelativeLayout detailCommentLayout;
    @Bind(R.id.detail_comment)
    protected LinearLayout detailComment;

    /**
     * Photos attached to the draft comment. For each one, local is the device path, val becomes
     * the server path once uploaded, and call is the upload in flight or null when none is
     * running.
     */
    private List<Diary.Item> photos = new ArrayList<>();
    public int side;

    private String comment;

    /**
     * issued is -1 while no submit is under way; during one it counts the uploads still to report.
     * failure counts those that failed in the current round.
     */
    private int issued = -1;
    private int failure = 0;

    //检查，处理，完；上传、评论、初始化；失败、成功
    public void check() {
        try{
            name = Sqlite.select(User.class).get().name;
        }catch (Exception e){

        }
        Dialog.loading(this);
        failure = 0;
        issued = 0;
        for (int i = 0; i < photos.size(); i++) {
            final Diary.Item item = photos.get(i);
            if ("img".equals(item.key) && !item.val.startsWith("http://")) {
                issued = issued + 1;
                // An upload already in flight reports to deal() itself, so it is only counted.
                if (item.call == null) item.call = uploadImage(item.local);
            }
        }
        if (issued == 0) {
            issued();
        }
    }

    /**
     * Upload callbacks report here with code 1 for success and 0 for failure. Results that come
     * while no submit is under way (issued is -1) are only logged. Example: three pending uploads
     * with one failing take issued 3, 2, 1, 0 and leave failure at 1, so the retry dialog appears.
     * Confirming there runs check again for the entries that are still not uploaded. The other
     * button posts at once with whatever val each photo holds.
     */
    public void deal(int code) {
        if (issued > -1) {
            if (code == 0) {
                failure++;
            }
            issued--;
            if (issued == 0) {
                if (failure == 0) {
                    issued();
                } else {
                    Dialog.dismiss(this);
                    Dialog.with(this)
                            .title("有" + failure + "张图片上传失败")
                            .info("是继续评论还是重新上传成功后评论？")
                            .button("继续评论", "重传评论", new Dialog.OnButtonClick() {
                                @Override
                                public void onClick(Dialog dialog, boolean confirm) {
                                    Dialog.dismiss(AbcUI.this);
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
            LG.e("没有点评论");
        }
    }

    /**
     * Joins every img entry's val with ';' and drops the trailing separator, so vals a and b give
     * "a;b" and no photos give an empty string.
     */
    public void issued() {
        StringBuilder images = new StringBuilder();
        for (Diary.Item item : photos) {
            if ("img".equals(item.key)) images.append(item.val).append(";");
        }
        if (images.length() > 0) images.deleteCharAt(images.length() - 1);
        Api.self(SpotAsk.class)
                .comment(type, id, comment, images.toString()).enqueue(new Callback<Abs>() {
            @Override
            public void success(Abs abs) {
                // After a successful post the hook gets -1 and the list reloads. The composer,
                // photos, draft text and counters are reset so the next comment starts empty.
                // After a failed post only the counter is reset, so the text and photos stay for
                // another try.
                commentCall(-1);
                getRefreshView().autoRefreshing(false);
                detailCommentImageLayout.setVisibility(View.GONE);
                detailCommentLayout.setVisibility(View.GONE);
                photos.clear();
                bindPhotoItems();
                comment = "";
                issued = -1;
                failure = 0;
                detailCommentContent.setText("");
                Dialog.dismiss(AbcUI.this);
                Toast.success("评论成功");
            }

            @Override
            public void failure(int state, String msg) {
                Dialog.dismiss(AbcUI.this);
                issued = -1;
                Toast.error("评论失败");
            }
        });
    }

    /**
     * Empty hook for subclasses: it gets the server's total on a refresh and -1 after this screen
     * posts a comment.
     */
    public void commentCall(int total){

    }

    /**
     * Request code 101 is the album picker opened from the add cell. Each chosen path starts
     * uploading right away, before any submit, so its result reaches deal while issued is -1 and
     * is only kept through refreshPhotoItem.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 101) {
            List<String> paths = data.getStringArrayListExtra("select_result");
            List<Diary.Item> items = new ArrayList<>();
            for (int i = 0; i < paths.size(); i++) {
                String path = paths.get(i);
                Diary.Item item = new Diary.Item(path, Tools.calculateWH(path));
                item.call = uploadImage(path);
                items.add(item);
            }
            photos.addAll(items);
            bindPhotoItems();
        }
    }

    /**
     * Sends the bytes from Bitmaps.decodeBytesFromPath(path, 500, 500) as image/jpg together with
     * the user's uid and name. Either outcome updates the matching photo before reporting to deal.
     * The returned call is kept on the photo so check can tell an upload is running and delete can
     * cancel it.
     */
    public Call uploadImage(final String path) {
        Call<Abs<Upload>> call = ((UploadAsk.Ask) Api.ask(UploadAsk.class)).upload(Splite.uid(), name,
                RequestBody.create(MediaType.parse("image/jpg"), Bitmaps.decodeBytesFromPath(path, 500, 500)));
        call.enqueue(new Callback<Abs<Upload>>() {
            @Override
            public void success(Abs<Upload> abs) {
                refreshPhotoItem(path, abs.data().picPath);
                deal(1);
            }

            @Override
            public void failure(int state, String msg) {
                refreshPhotoItem(path, "");
                deal(0);
            }
        });
        return call;
    }

    /**
     * Finds the first photo with this local path. A failed upload (empty picPath) only clears
     * call, so check uploads it again. A successful one also stores the server path in val. If the
     * photo was deleted meanwhile, nothing matches and nothing changes.
     */
    public void refreshPhotoItem(String local, String picPath) {
        for (Diary.Item item : photos) {
            if (local.equals(item.local)) {
                if (Util.isEmpty(picPath)) {
                    item.call = null;
                } else {
                    item.val = picPath;
                    item.call = null;
                }
                bindPhotoItems();
                break;
            }
        }
    }

    /**
     * Rebuilds the strip from photos: one cell per photo, then an add cell, five cells at most.
     * With 3 photos cells 0 to 2 show them and cell 3 is the add cell; with 5 the loop stops at i
     * == 5, so no add cell appears. It returns early once the screen is finishing, because upload
     * callbacks can still arrive then.
     */
    public void bindPhotoItems() {
        if(isFinishing()) return;
        detailCommentImageLayout.removeAllViews();
        for (int i = 0; i <= photos.size() && i != 5; i++) {
            View item = getLayoutInflater().inflate(R.layout.grid_item_photo, null);
            item.setLayoutParams(iLlp);
            ImageView photo = (ImageView) item.findViewById(R.id.item_photo);
            ImageView delete = (ImageView) item.findViewById(R.id.item_delete);
            if (i == photos.size()) {
                photo.setBackgroundDrawable(null);
                photo.setImageResource(R.drawable.photo_add);
                delete.setVisibility(View.GONE);
                photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AbcUI.this,AlbumUI.class);
                        intent.putExtra("select_count_mode", 1);
                        // The picker may add only as many photos as the five-photo cap still
                        // allows.
                        intent.putExtra("max_select_count", 5 - photos.size());
                        intent.putExtra("show_camera", true);
                        startActivityForResult(intent, 101);
                    }
                });
            } else {
                final Diary.Item media = photos.get(i);
                photo.setBackgroundResource(R.drawable.default_thumb);
                // The local file is shown while it exists, and the server path only when there is
                // no local path.
                Glide.with(this).load(Util.isEmpty(media.local) ? media.val : media.local).into(photo);
                delete.setVisibility(View.VISIBLE);
                photo.setOnClickListener(null);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deleting cancels the photo's upload if one is still running, then
                        // redraws the strip without it.
                        if (media.call != null) media.call.cancel();
                        photos.remove(media);
                        bindPhotoItems();
                    }
                });
            }
            detailCommentImageLayout.addView(item);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        comment = "" + detailCommentContent.getText();
        if (Util.isEmpty(comment)) {
            Toast.info("说点什么吧");
        } else {
            detailCommentLayout.setVisibility(View.GONE);
            detailCommentImageLayout.setVisibility(View.GONE);
            check();
        }
        return true;
    }

}
