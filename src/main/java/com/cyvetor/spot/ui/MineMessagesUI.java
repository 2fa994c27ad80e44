/*
 * Shows one category of the user's messages as a list. The category is an int intent extra, and it
 * drives the title, the local query, the network page request and both server message operations.
 * Items from the network are stamped with the category before the base list class handles them.
 * Unread items get an icon and a bold name. Tapping an item marks it read on the server, then in
 * the local table, and opens its detail.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Sqlite;
import abs.data.ask.Callback;
import abs.data.sql.select.Execute;
import abs.ui.AblUI;
import abs.ui.adapter.ItemHolder;
import abs.util.Dialog;
import abs.util.Toast;
import abs.util.Util;
import abs.widget.Titlebar;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Abl;
import com.cyvetor.spot.data.Abs;
import com.cyvetor.spot.data.MineMessage;

import java.util.List;

public class MineMessagesUI extends AblUI<MineMessage, Abl<List<MineMessage>>> {

	private int cid;

	@Override
	public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder titleBar) {
		// The extra defaults to 0 when absent; 1 selects the first title and every other value
		// selects the second.
		cid = getIntent().getIntExtra("intent:other", 0);
		return titleBar.title(cid == 1 ? "系统消息" : "活动消息").build();
	}

	@Override
	public void onMenuClick() {
		super.onMenuClick();
		// On confirm, operation 3 is sent with id "0" and the category, and only a successful
		// reply triggers a refresh that reloads the list.
		Dialog.with(this).title("").info("清空所有消息？").button("取消", "确定", new Dialog.OnButtonClick() {
			@Override
			public void onClick(Dialog dialog, boolean isRightButton) {
				dialog.dismiss();
				if (isRightButton) {
					Api.self(SpotAsk.class).message2Opt("0", 3, cid + "").enqueue(new Callback<Abs>() {
						@Override
						public void success(Abs value) {
							Toast.success("删除成功");
							getRefreshView().autoRefreshing();
						}

						@Override
						public void failure(int code, String message) {
							Toast.error(message);
						}
					});
				}
			}
		}).goneIcon().show();
	}

	@Override
	public void onSpareClick() {
		super.onSpareClick();
		// There is no where clause, so every stored message row is flagged, whatever its category.
		Sqlite.update(MineMessage.class, "checked = 1");
	}

	@Override
	public Execute<MineMessage> requestSqlite() {
		return Sqlite.select(MineMessage.class).where("cid = " + cid).build();
	}

	@Override
	public void requestNetwork(int page, int size) {
		Api.self(SpotAsk.class).messages(cid, page, size).enqueue(this);
	}

	@Override
	public void success(Abl<List<MineMessage>> value) {
		// Writes the category as text onto each item before the base class sees it, matching the
		// "cid = " filter in requestSqlite.
		for (MineMessage item : value.data()) {
			item.cid = cid + "";
		}
		super.success(value);
	}

	@Override
	public int bindItemLayout(int viewType) {
		return R.layout.list_item_mine_message;
	}

	@Override
	public void bindItemValue(ItemHolder itemHolder, MineMessage item) {
		itemHolder.setText(R.id.item_date, item.datetime);
		TextView itemName = itemHolder.getView(R.id.item_name);
		itemName.setText(item.name);

		// state 0 means unread; both branches set the drawable and the bold flag, so a view never
		// keeps the previous item's look.
		if (item.state == 0) {
			itemName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.message_new, 0, 0, 0);
			itemName.getPaint().setFakeBoldText(true);
		} else {
			itemName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			itemName.getPaint().setFakeBoldText(false);
		}
	}

	@Override
	public void notifyChanged(boolean hasData) {
		super.notifyChanged(hasData);
		// The clear menu is shown only while the list has data; empty text hides it.
		if (hasData) {
			setMenuText("清空");
		} else {
			setMenuText("");
		}
	}

	@Override
	public void itemClick(View view, final MineMessage item, int position, boolean isLong) {
		// Operation 4 is sent for this item; local state becomes 1 only after the server succeeds,
		// and a failure is ignored.
		Api.self(SpotAsk.class).message2Opt(item.id, 4, cid + "").enqueue(new Callback<Abs>() {
			@Override
			public void success(Abs value) {
				Sqlite.update(MineMessage.class, "state = 1", "id = '" + item.id + "'");
			}

			@Override
			public void failure(int code, String message) {
			}
		});

		// Navigation does not wait for the request: an empty url opens the in-app detail with the
		// whole item, otherwise the url opens in the web screen.
		if (Util.isEmpty(item.url)) {
			Intent intent = new Intent(this, MineMessageDetailUI.class);
			intent.putExtra("intent:item", item);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, WebUI.class);
			intent.putExtra("web:url", item.url);
			intent.putExtra("web:title", "消息详情");
			startActivity(intent);
		}
	}
}
