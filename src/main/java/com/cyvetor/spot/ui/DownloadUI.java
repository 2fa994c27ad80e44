/*
 * Lists Download rows from Sqlite and lets the user start, cancel, retry or delete downloads. A
 * title-bar menu toggles delete mode: the adapter then shows checkboxes, row taps collect ids in
 * selecteds, and the delete button removes those rows from Sqlite. Outside delete mode a row tap
 * hands the URL to DownloadManager. initDownloader sets the manager up with a cache directory from
 * Util.getString("key:audio_root") and two core threads. The adapter's notifyChanged swaps the
 * list for the empty view when there is no data.
 */
package com.cyvetor.spot.ui;

import abs.data.Sqlite;
import abs.data.sql.select.Execute;
import abs.ui.AbsUI;
import abs.ui.adapter.AbrAdapter;
import abs.ui.adapter.ItemHolder;
import abs.ui.decoration.LineDecoration;
import abs.util.Toast;
import abs.util.Util;
import abs.widget.Titlebar;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvetor.spot.R;
import com.cyvetor.spot.data.Download;
import com.cyvetor.spot.util.download.download.DownloadConfiguration;
import com.cyvetor.spot.util.download.download.DownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadUI extends AbsUI {
    private DownloadAdapter adapter;
    /**
     * Read by the adapter on every bind and flipped only in onMenuClick.
     */
    private boolean deleteMode = false;
    @Bind(R.id.download_list) RecyclerView downloadList;
    @Bind(R.id.download_empty) View downloadEmpty;
    @Bind(R.id.download_delete) TextView downloadDelete;
    private DownloadManager downloadManager;

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder builder) {
        return builder.title("我的下载")
                .menuText("编辑")
                .build();
    }

    @Override
    public void onMenuClick() {
        // Leaving delete mode hides the delete button and drops the selection; entering it shows
        // the button. notifyDataSetChanged rebinds every row so the checkboxes appear or vanish.
        if (deleteMode) {
            downloadDelete.setVisibility(View.GONE);
            setMenuText("编辑");
            selecteds.clear();
        } else {
            downloadDelete.setVisibility(View.VISIBLE);
            setMenuText("取消");
        }
        deleteMode = !deleteMode;
        adapter.notifyDataSetChanged();
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_download;
    }


    /**
     * Ids of rows checked in delete mode; emptied when delete mode ends and after a delete.
     */
    List<String> selecteds = new ArrayList<>();

    @OnClick(R.id.download_delete)
    void delete() {
        // With nothing selected only a hint is shown. Otherwise each id gets its own Sqlite.delete
        // call, and the selection is emptied afterwards.
        if (selecteds.size() == 0) {
            Toast.info("请至少选择一项");
        } else {
            for (int i = 0; i < selecteds.size(); i++) {
                Sqlite.delete(Download.class, "id = " + quote(selecteds.get(i)));
            }
            selecteds.clear();
        }
    }

    /**
     * Same quoting as in DiaryFM: id 5 becomes '5', and an inner quote is doubled.
     */
    private static String quote(Object value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    @Override
    public void bindUIValue(Bundle savedInstanceState) {
        // Must run first, because the view fields used next stay null until ButterKnife binds
        // them.
        ButterKnife.bind(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        downloadList.setLayoutManager(manager);
        downloadList.addItemDecoration(new LineDecoration(getResources().getDrawable(R.drawable.line), 1));
        // The adapter gets a select over every Download row, with no filter.
        adapter = new DownloadAdapter(this, manager, Sqlite.select(Download.class)
                .build());
        downloadList.setAdapter(adapter);
        initDownloader();
    }

    public void initDownloader() {
        // The cache directory comes from the stored "key:audio_root" string; the manager is
        // fetched with getInstance and then initialised with this configuration.
        String path = Util.getString("key:audio_root");
        DownloadConfiguration configuration = new DownloadConfiguration.Builder(getApplicationContext())
                .setCacheDir(new File(path))
                .setThreadPoolCoreSize(2).build();
        downloadManager = DownloadManager.getInstance(this);
        downloadManager.init(configuration);
    }

    public class DownloadAdapter extends AbrAdapter<Download> {

        public DownloadAdapter(Context context, RecyclerView.LayoutManager manager, Execute<Download> execute) {
            super(context, manager, execute);
        }

        @Override
        public int bindItemLayout(int type) {
            return R.layout.list_item_download;
        }

        @Override
        public void bindItemValue(final ItemHolder holder, final Download download) {
            holder.setText(R.id.item_name, download.name);
            TextView state = (TextView) holder.getView(R.id.item_state);
            final TextView progress = (TextView) holder.getView(R.id.item_progress);
            // Progress text and state color are reset on each bind, because holders are reused
            // across rows in different states.
            progress.setText("");
            state.setTextColor(Color.parseColor("#999999"));
            // The default tap marks the item "1" in memory and starts the download. Later branches
            // replace this listener, so it stays only for states "0", "3", "4" and unknown states,
            // and only outside delete mode.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    download.state = "1";
                    downloadManager.downloadFile(download.url);
                }
            });
            switch (download.state) {
                case "0":
                    state.setText("待下载");
                    break;
                case "1":
                    state.setText("正在下载");
                    // Shows progress over length, for example 300/1000.
                    progress.setText(download.progress + "/" + download.length);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel marks the item "4" in memory at once, while the Sqlite state
                            // is written 700 ms later through a Handler on the thread that handled
                            // the click.
                            download.state = "4";
                            downloadManager.cancelDownload(download.url);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Sqlite.update(Download.class, "state = 4", "url = " + quote(download.url));
                                }
                            }, 700);
                        }
                    });
                    break;
                case "2":
                    state.setText("下载完成");
                    progress.setText(download.length);
                    // A finished download has no tap action unless delete mode sets one below.
                    holder.itemView.setOnClickListener(null);
                    break;
                case "3":
                    // A failed row shows red text and keeps the default listener, so a tap retries
                    // the download.
                    state.setTextColor(Color.parseColor("#ff5652"));
                    state.setText("下载失败,点击重试");
                    break;
                case "4":
                    state.setText("已取消");
                    break;

            }
            final CheckBox checkbox = (CheckBox) holder.getView(R.id.item_check);
            // Delete mode is applied last, so its listener overrides the listener of every state,
            // finished rows included. isSelected is captured at bind time; a tap flips membership
            // in selecteds, and notifyDataSetChanged rebinds the row so the captured value is
            // fresh again.
            if (deleteMode) {
                checkbox.setVisibility(View.VISIBLE);
                final boolean isSelected = selecteds.contains(download.id);
                checkbox.setChecked(isSelected);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isSelected) {
                            selecteds.remove(download.id);
                        } else {
                            selecteds.add(download.id);
                        }
                        notifyDataSetChanged();
                    }
                });
            } else {
                checkbox.setVisibility(View.GONE);
            }
        }

        @Override
        public void notifyChanged(boolean hasData) {
            super.notifyChanged(hasData);
            downloadEmpty.setVisibility(hasData ? View.GONE : View.VISIBLE);
        }
    }
}
