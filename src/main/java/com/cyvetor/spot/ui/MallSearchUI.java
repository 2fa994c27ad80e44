/*
 * Runs a mall search in one of two modes, goods or stores, chosen by the "intent:other" extra.
 * Before any search it lists past queries for the current mode from the local SearchHistory table,
 * newest first. Submitting text from the keyboard or tapping a past query goes through
 * onEditorAction, which stores the query locally and sends it to the matching SpotAsk call. The
 * reply fills the goods grid or the store list and swaps the history panel for the results panel,
 * and clearing the search box swaps them back. The searchGoods flag must be read before
 * bindUIValue, since it picks the hint, adapter, history rows and request.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Sqlite;
import abs.data.ask.Callback;
import abs.data.sql.select.Execute;
import abs.ui.AbsUI;
import abs.ui.adapter.AbrAdapter;
import abs.ui.adapter.ItemHolder;
import abs.ui.decoration.LineDecoration;
import abs.util.Toast;
import abs.util.Util;
import abs.widget.Titlebar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Abl;
import com.cyvetor.spot.data.MallGoods;
import com.cyvetor.spot.data.MallStore;
import com.cyvetor.spot.data.SearchHistory;
import com.cyvetor.spot.util.Tools;
import com.cyvetor.spot.util.trans.CircleTrans;

import java.util.List;

public class MallSearchUI extends AbsUI implements TextView.OnEditorActionListener {

  @Bind(R.id.search_edit)            EditText        searchEdit;
  @Bind(R.id.search_cancel)          TextView        searchCancel;
  @Bind(R.id.search_content_recycler) RecyclerView    searchContentRecycler;
  @Bind(R.id.search_content_empty)   LinearLayout    searchContentEmpty;
  @Bind(R.id.search_content_layout)  FrameLayout     searchContentLayout;
  @Bind(R.id.search_history_recycler) RecyclerView    searchHistoryRecycler;
  @Bind(R.id.search_history_layout)  LinearLayout    searchHistoryLayout;

  private HistoryAdapter     historyAdapter;
  private SearchGoodsAdapter searchGoodsAdapter;
  private SearchStoreAdapter searchStoreAdapter;

  /**
   * Set from the intent in bindUITitleBar; true means goods and false means stores, and the same
   * value tags every stored history row.
   */
  boolean searchGoods = true;

  @Override public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder builder) {
    searchGoods = getIntent().getBooleanExtra("intent:other", true);
    // Only the mode flag matters here; null is returned instead of a title bar builder.
    return null;
  }

  @Override public int bindUILayout() {
    return R.layout.ui_mall_search;
  }

  @Override public void bindUIValue(Bundle savedInstanceState) {
    ButterKnife.bind(this);
    if (!searchGoods) {
      searchEdit.setHint("请输入你要搜索的商铺");
    }
    searchEdit.setOnEditorActionListener(MallSearchUI.this);
    searchEdit.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      // Emptying the box only switches back to the history panel; typing does not search, which
      // waits for an editor action.
      @Override public void afterTextChanged(Editable s) {
        if (Util.isEmpty(s.toString())) {
          searchContentLayout.setVisibility(View.GONE);
          searchHistoryLayout.setVisibility(View.VISIBLE);
        }
      }
    });
    bindSearch();
    bindHistory();
  }

  /**
   * Only the adapter for the current mode is created and the other stays null, so onEditorAction
   * has to branch on the same searchGoods value.
   */
  public void bindSearch() {
    if (searchGoods) {
      // Goods show in two columns; SearchGoodsAdapter sizes each cell to half the screen width.
      GridLayoutManager manager = new GridLayoutManager(this, 2);
      searchContentRecycler.addItemDecoration(new LineDecoration(getResources().getDrawable(R.drawable.abs_titlebar_divider), 1));
      searchContentRecycler.setLayoutManager(manager);
      searchGoodsAdapter = new SearchGoodsAdapter(this, manager);
      searchGoodsAdapter.bindItemClick(new AbrAdapter.ItemClickInvoke<MallGoods>() {
        @Override
        public void itemClick(View view, MallGoods mallGoodses, int i, boolean b) {
          Intent intent = new Intent(MallSearchUI.this, MallGoodsDetailUI.class);
          intent.putExtra("intent:item", mallGoodses);
          startActivity(intent);
        }
      });
      searchContentRecycler.setAdapter(searchGoodsAdapter);
    } else {
      LinearLayoutManager manager = new LinearLayoutManager(this);
      searchContentRecycler.addItemDecoration(new LineDecoration(getResources().getDrawable(R.drawable.abs_titlebar_divider), 1));
      searchContentRecycler.setLayoutManager(manager);
      searchStoreAdapter = new SearchStoreAdapter(this, manager);
      searchStoreAdapter.bindItemClick(new AbrAdapter.ItemClickInvoke<MallStore>() {
        @Override
        public void itemClick(View view, MallStore mallStore, int i, boolean b) {
          Intent intent = new Intent(MallSearchUI.this, MallStoreDetailUI.class);
          intent.putExtra("intent:item", mallStore);
          startActivity(intent);
        }
      });
      searchContentRecycler.setAdapter(searchStoreAdapter);
    }
  }

  public void bindHistory() {
    LinearLayoutManager manager = new LinearLayoutManager(this);
    searchHistoryRecycler.setLayoutManager(manager);
    searchHistoryRecycler.addItemDecoration(new LineDecoration(getResources().getDrawable(R.drawable.abs_titlebar_divider), 1));
    // The boolean is concatenated into the SQL, so goods mode matches rows whose goods column is
    // 'true' and store mode matches 'false'; ordering by times desc puts the latest search first.
    historyAdapter = new HistoryAdapter(this, manager, Sqlite.select(SearchHistory.class).where("goods = '" + searchGoods + "'").order("times desc"));
    historyAdapter.bindItemClick(new AbrAdapter.ItemClickInvoke<SearchHistory>() {
      @Override public void itemClick(View view, SearchHistory searchHistory, int position, boolean isLong) {
        searchEdit.setText(searchHistory.name);
        // Tapping a past query puts it back in the box and searches at once; onEditorAction reads
        // neither the action id nor the event, so 0 and null are enough.
        onEditorAction(searchEdit, 0x0, null);
      }
    });
    searchHistoryRecycler.setAdapter(historyAdapter);
  }

  @Override public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
    // The timestamp becomes the times value that the history list sorts on.
    SearchHistory history = new SearchHistory("" + v.getText(), searchGoods, System.currentTimeMillis());
    Util.hideSoftInput(searchEdit);
    // Moves the cursor to the end of the text, which matters when the text was set from a history
    // row.
    searchEdit.setSelection(history.name.length());
    // quotes in the typed text are doubled so the SQL literal stays intact
    Sqlite.insert(history, "name = '" + history.name.replace("'", "''") + "' and goods ='" + searchGoods + "'");
    if (searchGoods) {
      Api.self(SpotAsk.class).mallSearchGoods("" + v.getText()).enqueue(new Callback<Abl<List<MallGoods>>>() {
        @Override public void success(Abl<List<MallGoods>> listAbl) {
          searchContentLayout.setVisibility(View.VISIBLE);
          searchHistoryLayout.setVisibility(View.GONE);
          searchGoodsAdapter.data(listAbl.data());
          // An empty reply still shows the results panel, but with the empty placeholder in place
          // of the list.
          if (listAbl.data().size() == 0) {
            searchContentRecycler.setVisibility(View.GONE);
            searchContentEmpty.setVisibility(View.VISIBLE);
          } else {
            searchContentRecycler.setVisibility(View.VISIBLE);
            searchContentEmpty.setVisibility(View.GONE);
          }
        }

        // On failure only a message is shown; the panels and any previous results stay as they
        // were.
        @Override public void failure(int code, String msg) {
          Toast.error(msg);
        }
      });
    } else {
      Api.self(SpotAsk.class).mallStore("" + v.getText()).enqueue(new Callback<Abl<List<MallStore>>>() {

        @Override public void success(Abl<List<MallStore>> listResp) {
          searchContentLayout.setVisibility(View.VISIBLE);
          searchHistoryLayout.setVisibility(View.GONE);
          searchStoreAdapter.data(listResp.data());
          if (listResp.data().size() == 0) {
            searchContentRecycler.setVisibility(View.GONE);
            searchContentEmpty.setVisibility(View.VISIBLE);
          } else {
            searchContentRecycler.setVisibility(View.VISIBLE);
            searchContentEmpty.setVisibility(View.GONE);
          }
        }

        @Override public void failure(int code, String msg) {
          Toast.error(msg);
        }
      });
    }
    // Returning true consumes every editor action, whatever its id, so the keyboard does not act
    // on it further.
    return true;
  }

  @OnClick(R.id.search_cancel) void canel(View view) {
    finish();
  }

  /**
   * Rows come from the Execute query built in bindHistory rather than from a network reply.
   */
  public class HistoryAdapter extends AbrAdapter<SearchHistory> {
    public HistoryAdapter(Context context, RecyclerView.LayoutManager manager, Execute<SearchHistory> execute) {
      super(context, manager, execute);
    }

    @Override public int bindItemLayout(int viewType) {
      return R.layout.list_item_mall_search_history;
    }

    @Override public void bindItemValue(final ItemHolder itemHolder, SearchHistory searchHistory) {
      itemHolder.setText(R.id.item_name, searchHistory.name);
    }

    /**
     * After each data change a clear-history footer is added when there are rows and the last item
     * is not already a footer, so repeated notifications do not stack footers.
     */
    @Override public void notifyChanged(boolean hasData) {
      super.notifyChanged(hasData);
      final TextView textView;
      if (size() > 0 && !isFootView(getItemCount() - 1)) {
        textView = new TextView(MallSearchUI.this);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full width and the height of the
        // text.
        textView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        textView.setPadding(0, Util.dip2px(5), 0, Util.dip2px(5));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(MallSearchUI.this.getResources().getColor(R.color.text_des_sub));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setText("清除搜索记录");
        textView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            // Deletes history only for the current mode, then removes this footer.
            Sqlite.delete(SearchHistory.class, "goods = '" + searchGoods + "'");
            historyAdapter.removeFootView(textView);
          }
        });
        historyAdapter.addFootView(textView);
      }
    }
  }

  public class SearchGoodsAdapter extends AbrAdapter<MallGoods> {

    public SearchGoodsAdapter(Context context, RecyclerView.LayoutManager manager) {
      super(context, manager);
    }

    @Override public int bindItemLayout(int viewType) {
      return R.layout.grid_item_mall;
    }

    @Override public void bindItemValue(ItemHolder itemHolder, MallGoods mallGoods) {
      // Two cells share the screen width less an 8dp gap; on a 1080 px screen where dip2px(8) is
      // 24 px, each cell is (1080 - 24) / 2 = 528 px.
      int itemWidth = (Util.pixelsWidth() - Util.dip2px(8)) / 2;
      LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(itemWidth, -2);
      // Odd positions sit in the right column and take a 4dp left margin, even ones a 4dp right
      // margin, so together they make the 8dp gap subtracted above.
      if (itemHolder.getPosition() % 2 == 1) {
        llp.leftMargin = Util.dip2px(4);
      } else {
        llp.rightMargin = Util.dip2px(4);
      }
      llp.bottomMargin = Util.dip2px(10);
      itemHolder.itemView.setLayoutParams(llp);

      // The thumbnail is square, as wide as the cell.
      LinearLayout.LayoutParams tllp = new LinearLayout.LayoutParams(itemWidth, itemWidth);
      ImageView thumb = itemHolder.getView(R.id.item_thumb);
      thumb.setLayoutParams(tllp);
      Glide.with(getUI()).load(mallGoods.thumb).into(thumb);
      itemHolder.setText(R.id.item_name, mallGoods.name);

      // Both prices[0] and prices[1] are read, so splitPrice must return at least two parts; the
      // first is shown after the currency sign and the second in its own view.
      String[] prices = Tools.splitPrice("" + mallGoods.price);

      itemHolder.setText(R.id.item_price_1, "￥" + prices[0]);
      itemHolder.setText(R.id.item_price_2, prices[1]);
      TextView oldPrice = itemHolder.getView(R.id.item_price_old);
      oldPrice.setText("￥" + mallGoods.priceOld);
      // OR-ing in the strike-through flag keeps the paint's other flags while crossing out the old
      // price.
      oldPrice.getPaint().setFlags(oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
  }

  public class SearchStoreAdapter extends AbrAdapter<MallStore> {
    public SearchStoreAdapter(Context context, RecyclerView.LayoutManager manager) {
      super(context, manager);
    }

    @Override public int bindItemLayout(int viewType) {
      return R.layout.list_item_mall_store;
    }

    @Override public void bindItemValue(ItemHolder itemHolder, MallStore mallStore) {
      // The logo is loaded as a bitmap and passed through CircleTrans before being set on the
      // view.
      itemHolder.setImage(R.id.item_logo, Glide.with(getUI()).load(mallStore.logo).asBitmap().transform(new CircleTrans(getUI())));
      itemHolder.setText(R.id.item_name, mallStore.name);
      itemHolder.setText(R.id.item_des, mallStore.des);
    }
  }
}
