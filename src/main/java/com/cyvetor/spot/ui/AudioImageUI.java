/*
 * Shows the images of one spot as a two-column grid of rounded thumbnails, and opens a full-screen
 * viewer at the tapped image. The grid first shows the URL list passed in the launching intent
 * under intent:list. It then asks the server for the images of the spot whose id came under
 * intent:id, and on success replaces the list with the returned URLs. On failure the intent's list
 * stays on screen.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.ask.Callback;
import abs.ui.AbsUI;
import abs.ui.adapter.AbrAdapter;
import abs.ui.adapter.ItemHolder;
import abs.ui.decoration.GridDecoration;
import abs.util.Util;
import abs.widget.Titlebar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Abl;
import com.cyvetor.spot.data.SpotImage;
import com.cyvetor.spot.util.trans.CornerTrans;

import java.util.ArrayList;
import java.util.List;

public class AudioImageUI extends AbsUI {


    @Bind(R.id.spot_image)
    RecyclerView spotImage;

    /**
     * Spot id read from the launching intent, used only for the image request.
     */
    private String id;
    private ImageAdapter adapter;

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder builder) {
        return builder.title("景点图片").build();
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_audio_image;
    }

    @Override
    public void bindUIValue(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        id = getIntent().getStringExtra("intent:id");
        // The 2 passed to the layout manager must match the 2 passed to the grid decoration, or
        // the spacing would be applied to the wrong number of columns.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        spotImage.setLayoutManager(manager);
        spotImage.addItemDecoration(new GridDecoration(2, Util.dip2px(15),
                false));
        adapter = new ImageAdapter(this, manager);
        adapter.bindItemClick(new AbrAdapter.ItemClickInvoke<String>() {
            @Override
            public void itemClick(View view, String o, int i, boolean b) {
                Intent intent = new Intent(AudioImageUI.this, FullImageUI.class);
                // The viewer receives the adapter's current list, either the intent's or the
                // server's, together with the tapped position so it can open at that image.
                intent.putExtra("intent:list", (ArrayList) adapter.data());
                intent.putExtra("intent:other", i);
                startActivity(intent);
            }
        });
        spotImage.setAdapter(adapter);
        // Shows the passed-in URLs at once, before the request below completes.
        adapter.refresh(getIntent().getStringArrayListExtra("intent:list"));
        Api.self(SpotAsk.class).spotImage(id).enqueue(new Callback<Abl<List<SpotImage>>>() {

            @Override
            public void success(Abl<List<SpotImage>> data) {
                List<String> list = new ArrayList<String>();
                // Builds the list of URLs in the order the server returned the images.
                for (SpotImage si : data.data()) {
                    list.add(si.url);
                }
                adapter.refresh(list);
            }

            @Override
            public void failure(int code, String error) {
            }
        });
    }

    public class ImageAdapter extends AbrAdapter<String> {

        public ImageAdapter(Context context, RecyclerView.LayoutManager manager) {
            super(context, manager);
        }

        @Override
        public int bindItemLayout(int i) {
            return R.layout.list_item_audio_image;
        }

        @Override
        public void bindItemValue(ItemHolder itemHolder, String s) {
            ImageView thumb = (ImageView) itemHolder.getView(R.id.item_thumb);
            // Half of the screen width after 45dp is taken off for the margins and the gap; if the
            // screen is 1080 pixels wide and dip2px(45) gives 135, each cell is (1080 - 135) / 2 =
            // 472 pixels wide.
            int width = (Util.pixelsWidth() - Util.dip2px(30 + 15)) / 2;
            // Keeps a 160:110 aspect ratio: a 472-pixel width gives 472 * 110 / 160 = 324 pixels
            // of height after integer division.
            int height = width * 110 / 160;
            thumb.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            // Each URL is loaded as a bitmap with 6dp rounded corners, and the default image is
            // used both while loading and when the load fails.
            Glide.with(AudioImageUI.this)
                    .load(s)
                    .asBitmap()
                    .transform(new CornerTrans(AudioImageUI.this, Util.dip2px(6), 0))
                    .placeholder(R.drawable.default_thumb).error(R.drawable.default_thumb)
                    .into(thumb);
        }
    }
}
