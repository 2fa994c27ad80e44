/*
 * RecyclerView adapter whose positions run as head views, then data items, then foot views. The
 * constructor records the kind of layout manager and adapts it so head and foot rows span a whole
 * row. It also collects the subclass's optional head and foot views and runs an optional query
 * Execute whose callback is data. Each mutator replaces or edits the list, reports through
 * notifyChanged whether it still holds items, then redraws everything. Head and foot rows use an
 * empty FrameLayout holder, and the stored view is moved into it at bind time.
 */
package abs.ui.adapter;

import abs.data.Sqlite;
import abs.data.sql.select.Callback;
import abs.data.sql.select.Execute;
import abs.ui.AbsUI;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：此类只是实现RecyclerView的功能集合
 * 所有适配器的需求都交由外部的继承类去实现
 */
public abstract class AbrAdapter<T> extends RecyclerView.Adapter implements Callback<List<T>> {

  private static final int MANAGER_GRID = 2;
  private static final int MANAGER_LINEAR = 1;
  private static final int MANAGER_OTHER = 0;
  private static final int MANAGER_STAGGERED_GRID = 3;

  /**
   * Sentinel view types for head and foot rows. bindItemType must return other values, or its rows
   * would be built and bound as head or foot holders.
   */
  private static final int ITEM_HEAD_VIEW = Integer.MIN_VALUE;
  private static final int ITEM_FOOT_VIEW = Integer.MAX_VALUE;

  private int managerType;
  private LayoutInflater inflater;
  private Context context;
  private List<T> data;
  private List<View> headViews = new ArrayList<>();
  private List<View> footViews = new ArrayList<>();
  private ItemClickInvoke itemClickInvoke;
  private ItemClickInvoke itemLongClickInvoke;
  private Execute<T> execute;
  /**
   * Becomes true when the first query result arrives; see data.
   */
  private boolean first;

  public AbrAdapter(Context context, final RecyclerView.LayoutManager manager, Execute<T> execute) {
    this.first = false;
    this.context = context;
    this.data = new ArrayList<>();
    this.inflater = LayoutInflater.from(context);
    // GridLayoutManager extends LinearLayoutManager, so the grid test has to come before the
    // linear one.
    if (manager instanceof GridLayoutManager) {
      managerType = MANAGER_GRID;
      // A span lookup the caller already installed is kept; only the default one is replaced.
      if (((GridLayoutManager) manager).getSpanSizeLookup() instanceof GridLayoutManager.DefaultSpanSizeLookup) {
        ((GridLayoutManager) manager)
            .setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
              @Override
              public int getSpanSize(int position) {
                // head and foot views span the whole row
                if (isHeadView(position) || isFootView(position)) {
                  // Head and foot rows take every column, e.g. 3 in a 3-column grid, while data
                  // rows take one.
                  if (managerType == MANAGER_GRID) return ((GridLayoutManager) manager).getSpanCount();
                  if (managerType == MANAGER_STAGGERED_GRID) return ((StaggeredGridLayoutManager) manager).getSpanCount();
                }
                return 1;
              }
            });
      }
    } else if (manager instanceof LinearLayoutManager) managerType = MANAGER_LINEAR;
    else if (manager instanceof StaggeredGridLayoutManager) {
      // Staggered layouts get full-span head and foot rows from bindHeadFootView instead of a span
      // lookup, and this gap strategy lets items move between spans.
      managerType = MANAGER_STAGGERED_GRID;
      ((StaggeredGridLayoutManager) manager)
          .setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
    } else managerType = MANAGER_OTHER;

    headViews = new ArrayList<>();
    // bindHeadView and bindFootView run inside this constructor, before a subclass's own field
    // initialisers, so overrides must not rely on subclass fields.
    View head = bindHeadView();
    if (head != null) headViews.add(head);
    footViews = new ArrayList<>();
    View foot = bindFootView();
    if (foot != null) footViews.add(foot);
    // The query runs last, after the lists and the head and foot views are ready, because its
    // results may reach data.
    execute(execute);

  }

  public AbrAdapter(Context context, RecyclerView.LayoutManager manager) {
    this(context, manager, null);
  }

  public AbsUI getUI() {
    // Valid only when the constructor's context is an AbsUI; otherwise the cast throws.
    return (AbsUI) context;
  }

  /**
   * 返回当前的execute
   *
   * @return execute
   */
  public Execute<T> execute() {
    return execute;
  }

  /**
   * 设置要执行的execute
   *
   * @param execute
   *            execute
   */
  public void execute(Execute<T> execute) {
    // The old query stops feeding this adapter, and a null argument clears the query without
    // running anything.
    if (this.execute != null) Sqlite.removeObserver(this.execute);
    this.execute = execute;
    if (this.execute != null) this.execute.exe(this);
  }

  /**
   * callback
   *
   * @param list
   *          查询的集合
   */
  @Override
  public void data(List<T> list) {
    // A null or empty first result is dropped, leaving the list and notifyChanged untouched. Every
    // later result goes through refresh, even an empty one.
    if (!this.first) {
      this.first = true;
      if (list == null || list.size() == 0) {
        return;
      }
    }
    refresh(list);
  }

  /**
   * 刷新集合
   *
   * @param list
   *          数据集合
   */
  public void refresh(List<T> list) {
    // The list must not be null, since isEmpty is called on it. It is kept by reference, not
    // copied.
    this.data = list;
    notifyChanged(!data.isEmpty());
    notifyDataSetChanged();
  }

  /**
   * 添加到List后面
   *
   * @param t
   *          数据项
   */
  public void add(T t) {
    add(t, data.size());
  }

  /**
   * 添加到指定位置
   *
   * @param t
   *          数据项
   * @param index
   *          下标
   */
  public void add(T t, int index) {
    data.add(index, t);
    notifyChanged(true);
    notifyDataSetChanged();
  }

  /**
   * 将list添加到末尾
   *
   * @param list
   *          集合
   */
  public void addAll(List<T> list) {
    // -1 is the marker for appending at the end.
    addAll(list, -1);
  }

  /**
   * 将list插入到指定位置
   *
   * @param list
   *          集合
   * @param index
   *          下标
   */
  public void addAll(List<T> list, int index) {
    int size = data.size() + 1;
    // Any other index goes to List.addAll(index, list), which throws when the index is outside
    // 0..size.
    if (index == -1) data.addAll(list);
    else data.addAll(index, list);
    notifyChanged(!data.isEmpty());
    notifyDataSetChanged();
  }

  /**
   * 删除指定下标
   *
   * @param index
   *          下标
   */
  public void remove(int index) {
    // Out-of-range indexes are ignored instead of throwing.
    if (index > -1 && index < data.size()) {
      data.remove(index);
      notifyChanged(!data.isEmpty());
      notifyDataSetChanged();
    }
  }

  /**
   * 删除一项
   *
   * @param data
   *          数据
   */
  public void remove(T data) {
    // Matching uses equals, and only the first equal item is removed.
    if (this.data.indexOf(data) != -1) {
      this.data.remove(data);
      notifyChanged(!this.data.isEmpty());
      notifyDataSetChanged();
    }
  }

  /**
   * 删除集合所有数据
   *
   * @param list
   *          集合
   */
  public void removeAll(List<T> list) {
    // Nothing is removed unless every element of list is present. Then every equal occurrence
    // goes, e.g. removing [a] from [a, b, a] leaves [b].
    if (list != null && list.size() > 0 && this.data.containsAll(list)) {
      int index = this.data.indexOf(list.get(0));
      this.data.removeAll(list);
      notifyChanged(!this.data.isEmpty());
      notifyDataSetChanged();
    }
  }

  /**
   * 获取数据
   *
   * @return 数据集合
   */
  public List<T> data() {
    return data;
  }

  public int size() {
    return this.data.size();
  }

  /**
   * 获取当前下标的数据
   *
   * @param index
   *          下标
   * @return 数据项
   */
  public T item(int index) {
    // Takes an adapter position and subtracts the head count, e.g. with 2 head views, position 3
    // is data item 1.
    return data.get(index - headViews.size());
  }

  public boolean isHeadView(int index) {
    return index < headViews.size();
  }

  public boolean isFootView(int index) {
    // With 1 head and 3 items, position 0 is the head, 1 to 3 are items, and 4 onward are foot
    // rows.
    return index >= headViews.size() + data.size();
  }


  /**
   * 添加头部
   *
   * @param view
   *          views
   */
  public void addHeadView(View view) {
    if (!headViews.contains(view)) {
      headViews.add(view);
      // The new head is the last head, placed right before the first data row.
      notifyItemInserted(headViews.size() - 1);
    }
  }

  /**
   * 删除头部
   *
   * @param view
   *          views
   */
  public void removeHeadView(View view) {
    if (headViews.contains(view)) {
      int index = headViews.indexOf(view);
      // The removal is reported at the head's old index before the list drops it.
      notifyItemRemoved(index);
      headViews.remove(view);
    }
  }

  /**
   * 添加底部
   *
   * @param view
   *          views
   */
  public void addFootView(View view) {
    if (!footViews.contains(view)) {
      footViews.add(view);
      // Position of the new last foot: heads + items + foots - 1.
      notifyItemInserted(headViews.size() + data.size() + footViews.size() - 1);
    }
  }

  /**
   * 删除尾部
   *
   * @param view
   *          views
   */
  public void removeFootView(View view) {
    if (footViews.contains(view)) {
      int index = footViews.indexOf(view);
      // Foot positions are offset by all heads and items.
      notifyItemRemoved(headViews.size() + data.size() + index);
      footViews.remove(view);
    }
  }

  @Override
  public int getItemCount() {
    return headViews.size() + data.size() + footViews.size();
  }

  @Override
  public int getItemViewType(int position) {
    return isHeadView(position)
        ? ITEM_HEAD_VIEW
        : isFootView(position)
          ? ITEM_FOOT_VIEW
          : bindItemType(position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder;
    // Head and foot rows get an empty full-width container, and the real view is put in at bind
    // time, so one holder type serves any head or foot view.
    if (viewType == ITEM_HEAD_VIEW || viewType == ITEM_FOOT_VIEW) {
      FrameLayout itemRoot = new FrameLayout(parent.getContext());
      itemRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      holder = new OtherHolder(itemRoot);
    } else holder = new ItemHolder(inflater.inflate(bindItemLayout(viewType), parent, false));
    return holder;
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
    // The foot index is the position minus items and heads, e.g. with 1 head and 3 items, position
    // 5 is foot 1.
    if (holder.getItemViewType() == ITEM_HEAD_VIEW) bindHeadFootView((OtherHolder) holder, headViews.get(position));
    else if (holder.getItemViewType() == ITEM_FOOT_VIEW) bindHeadFootView((OtherHolder) holder, footViews.get(position - data.size() - headViews.size()));
    else {
      // Listeners are set on every bind so they capture the item bound now. The position passed on
      // is read from the holder when the click happens.
      final T item = item(position);
      bindItemValue((ItemHolder) holder, item);
      if (itemClickInvoke != null) holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          itemClickInvoke.itemClick(holder.itemView, item, holder.getPosition(), false);
        }
      });
      if (itemLongClickInvoke != null) holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          itemLongClickInvoke.itemClick(holder.itemView, item, holder.getPosition(), true);
          // Returning false leaves the long press unconsumed, so Android may still follow it with
          // a normal click.
          return false;
        }
      });
    }
  }

  private void bindHeadFootView(OtherHolder holder, View contentView) {
    if (managerType == MANAGER_STAGGERED_GRID) {
      // Staggered layouts have no span lookup, so full width is set on the row's layout params.
      StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      layoutParams.setFullSpan(true);
      holder.itemView.setLayoutParams(layoutParams);
    }
    // A view can have only one parent, so it is detached from its previous container first.
    if (contentView.getParent() != null) ((ViewGroup) contentView.getParent()).removeView(contentView);
    holder.container.removeAllViews();
    holder.container.addView(contentView);
  }

  /**
   * 绑定头部（绘制）
   *
   * @return return null for no .
   */
  public View bindHeadView() {
    return null;
  }

  /**
   * 绑定ViewType（绘制）
   *
   * @param position
   *          要绘制的位置
   * @return ViewType
   */
  public int bindItemType(int position) {
    // The default gives every data row the same type, 0.
    return 0;
  }

  /**
   * 绑定尾部（绘制）
   *
   * @return return null for no .
   */
  public View bindFootView() {
    return null;
  }

  /**
   * 绑定自己ViewType的值
   *
   * @param holder
   *          holder
   * @param item
   *          值
   *
   */
  public abstract void bindItemValue(ItemHolder holder, T item);

  /**
   * 绑定layout
   *
   * @param itemType
   *          itemType
   * @return layoutID
   */
  public abstract int bindItemLayout(int itemType);

  /**
   * 绑定点击事件
   *
   * @param itemClickInvoke
   *          点击事件
   */
  public final void bindItemClick(ItemClickInvoke<T> itemClickInvoke) {
    // Applies to rows bound after this call, since listeners are attached in onBindViewHolder.
    this.itemClickInvoke = itemClickInvoke;
  }

  /**
   * 绑定长按事件
   *
   * @param itemClickInvoke
   *          长按事件
   */
  public final void bindItemLongClick(ItemClickInvoke<T> itemClickInvoke) {
    this.itemLongClickInvoke = itemClickInvoke;
  }

  /**
   * 数据改变时回调，has表示是否有数据
   */
  public void notifyChanged(boolean has) {
  }

  /**
   * 点击，根据自己的需求进行选择性使用
   *
   * @param <T>
   *          T
   */
  public interface ItemClickInvoke<T> {
    /**
     * longClick tells which listener fired; position is the adapter position, head views included.
     */
    void itemClick(View view, T t, int position, boolean longClick);
  }
}
