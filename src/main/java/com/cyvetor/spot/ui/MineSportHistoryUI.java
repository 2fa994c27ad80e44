/*
 * Shows the user's sport history as a list of daily step entries, with a month header row inserted
 * for each month. Rows are read from the local SQLite table, newest date first, and further pages
 * are requested over the network with this screen as the callback. Each network response passes
 * through success, which appends a synthetic header record per month before handing the list to
 * the base class. Header rows are told apart from day rows by having empty steps, and each kind
 * gets its own layout and binding.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Sqlite;
import abs.data.sql.select.Execute;
import abs.ui.AblUI;
import abs.ui.adapter.ItemHolder;
import abs.util.Util;
import abs.widget.Titlebar;

import android.text.TextUtils;
import android.view.View;

import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Abl;
import com.cyvetor.spot.data.SportHistory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineSportHistoryUI extends AblUI<SportHistory, Abl<List<SportHistory>>> {
    /**
     * Maps Calendar.DAY_OF_WEEK values (1 = Sunday through 7 = Saturday) to the weekday labels
     * shown on day rows; it is filled when the title bar is built.
     */
    public Map<Integer, String> weekMap = new HashMap<>();

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder titleBuilder) {
        weekMap.put(1, "周日");
        weekMap.put(2, "周一");
        weekMap.put(3, "周二");
        weekMap.put(4, "周三");
        weekMap.put(5, "周四");
        weekMap.put(6, "周五");
        weekMap.put(7, "周六");
        return titleBuilder.title("历史运动").build();
    }

    @Override
    public Execute<SportHistory> requestSqlite() {
        // Newest first, using the yyyyMMdd date string for ordering.
        return Sqlite.select(SportHistory.class).order("date desc");
    }

    @Override
    public void requestNetwork(int page, int count) {
        Api.self(SpotAsk.class).sportHistory(page, count).enqueue(this);
    }

    @Override
    public void success(Abl<List<SportHistory>> array) {
        // Add a month header entry (date yyyyMM99) for each month that appears in the data
        List<SportHistory> temps = new ArrayList<>();
        String tmp = "";
        for (SportHistory item : array.data()) {
            // Header records use the row's yyyyMM followed by 99, so a real day (at most 31) can
            // never produce the same date string.
            String tempId = item.date.substring(0, 6) + "99";
            String tmpId = tempId;
            // Only the previous item's month is remembered, so a header is produced once per run
            // of consecutive same-month items; two items from one month in a row give one header.
            if (tmp.equals(tempId.substring(0, 6))) continue;
            tmp = item.date.substring(0, 6);
            boolean isAdd = false;
            // On a pull-to-refresh every month gets a header; otherwise a header is added only if
            // no stored row already has that yyyyMM99 date, which avoids duplicates across pages.
            if (getRefreshView().isRefreshing()) isAdd = true;
            else if (TextUtils.isDigitsOnly(tmpId) && Sqlite.select(SportHistory.class).where("date = " + tmpId).count() == 0) isAdd = true;
            if (isAdd) temps.add(new SportHistory(tmpId));
        }
        // Headers are appended after the day items rather than placed beside them.
        array.data().addAll(temps);
        super.success(array);
    }

    @Override
    public void itemClick(View v, SportHistory item, int pos, boolean isCheck) {

    }

    @Override
    public int bindItemType(int pos) {
        // An entry with empty steps is a month header (type 1); anything else is a day row (type
        // 0).
        return Util.isEmpty(getRecyclerAdapter().item(pos).steps) ? 1 : 0;
    }

    @Override
    public int bindItemLayout(int type) {
        return type == 1 ? R.layout.list_item_mine_sport_history_month : R.layout.list_item_mine_sport_history;
    }

    @Override
    public void bindItemValue(ItemHolder holder, SportHistory sportHistory) {
        Calendar ca = Calendar.getInstance();
        if (holder.getItemViewType() == 1) {
            int year = Integer.parseInt(sportHistory.date.substring(0, 4));
            int month = Integer.parseInt(sportHistory.date.substring(4, 6));
            // Calendar.MONTH is zero-based, hence the +1 when comparing it with the parsed month.
            if (ca.get(Calendar.YEAR) == year) {
                if (ca.get(Calendar.MONTH) + 1 == month) holder.setText(R.id.item_month, "本月");
                else holder.setText(R.id.item_month, month + "月");
            } else holder.setText(R.id.item_month, sportHistory.date.substring(0, 4) + "-" + sportHistory.date.substring(4, 6) + "月");
        } else {
            try {
                // Day rows must hold a full yyyyMMdd date; the parsed day shows as "month-day"
                // plus its weekday label.
                ca.setTimeInMillis(new SimpleDateFormat("yyyyMMdd").parse(sportHistory.date).getTime());
                holder.setText(R.id.item_date, (ca.get(Calendar.MONTH) + 1) + "-" + ca.get(Calendar.DAY_OF_MONTH));
                holder.setText(R.id.item_week, weekMap.get(ca.get(Calendar.DAY_OF_WEEK)));
            } catch (ParseException e) {
                // On a parse failure the date and weekday views keep whatever they held before,
                // but the step count below is still set.
                e.printStackTrace();
            }
            holder.setText(R.id.item_step, sportHistory.steps);
        }
    }
}
