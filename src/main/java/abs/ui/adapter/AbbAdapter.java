/*
 * Base ListView adapter that keeps a list of items, fills it from a query Execute whose callback
 * is this adapter, and binds each row through a Holder that caches child views. Subclasses supply
 * the layout for each position and fill a Holder for each item. After addHeader, an empty list
 * still reports one row, and getView hides that row instead of binding an item. release detaches
 * the query from Sqlite's observers.
 */
package abs.ui.adapter;

import abs.data.Sqlite;
import abs.data.sql.select.Callback;
import abs.data.sql.select.Execute;
import abs.ui.AbsUI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public abstract class AbbAdapter<T> extends BaseAdapter implements Callback<List<T>> {

  private AbsUI absUI;
  private List<T> data;
  /**
   * Cached row count; getCount recomputes it on every call, so the add and remove methods do not
   * update it themselves.
   */
  private int count;
  private Execute<T> execute;
  private boolean hasHeader = false;

  public AbbAdapter(AbsUI absUI, Execute<T> execute) {
    count = 0;
    this.absUI = absUI;
    // The list exists before execute runs, so a callback into data or getCount during construction
    // finds it.
    data = new ArrayList<>();
    execute(execute);
  }

  public AbbAdapter(AbsUI absUI) {
    this(absUI, null);
  }

  /**
   * 设置execute
   *
   * @see Execute<T> 根据查询获取结果转换成data
   *
   * @param execute
   *          execute
   */
  public void execute(Execute<T> execute) {
    // The previous query is removed from Sqlite's observers first, so it no longer feeds this
    // adapter.
    if (this.execute != null) Sqlite.removeObserver(this.execute);
    if (execute != null) {
      this.execute = execute;
      // exe receives this adapter as its callback; its results arrive in data.
      this.execute.exe(this);
    }
  }

  public AbsUI getUI() {
    return absUI;
  }

  @Override
  public void data(List<T> list) {
    // The list is kept by reference, so later add and remove calls also change the caller's list.
    data = list;
    if (hasHeader) count = (data.size() == 0 ? 1 : data.size());
    else count = data.size();
    notifyDataSetChanged();
  }

  public List<T> getData() {
    return data;
  }

  public void add(T t) {
    add(t, data.size());
  }

  public void add(T t, int index) {
    data.add(index, t);
    notifyDataSetChanged();
  }

  public void addAll(List<T> t) {
    addAll(t, data.size());
  }

  public void addAll(List<T> t, int index) {
    data.addAll(index, t);
    notifyDataSetChanged();
  }

  public void remove(int index) {
    data.remove(index);
    notifyDataSetChanged();
  }

  public void remove(T t) {
    data.remove(t);
    notifyDataSetChanged();
  }

  public void addHeader() {
    hasHeader = true;
    count = (data.size() == 0 ? 1 : data.size());
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    // With a header, an empty list still counts as one row: 0 items gives 1, and 3 items gives 3.
    if (hasHeader) count = (data.size() == 0 ? 1 : data.size());
    else count = data.size();
    return count;
  }

  @Override
  public T getItem(int position) {
    return data.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Every row has id 0, so ids cannot tell rows apart.
    return 0L;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Hook for subclasses to replace the recycled view before its holder is looked up; the default
    // keeps it.
    convertView = changeView(position, convertView);
    Holder viewHolder = getViewHolder(position, convertView, parent);
    viewHolder.setPosition(position);
    // The counts differ only in the header case with no data, e.g. size 0 and count 1. The lone
    // row is hidden and getItem is not called, because position 0 would be out of range.
    if (data.size() != count) viewHolder.getContentView().setVisibility(View.GONE);
    else {
      viewHolder.getContentView().setVisibility(View.VISIBLE);
      bindItemValue(viewHolder, getItem(position));
    }

    return viewHolder.getContentView();
  }

  protected Holder getViewHolder(int position, View convertView, ViewGroup parent) {
    // The layout id from newItemView is used only when a new row has to be inflated.
    return Holder.get(absUI, convertView, parent, newItemView(position), position);
  }

  public abstract void bindItemValue(Holder holder, T item);

  public abstract int newItemView(int position);

  public View changeView(int position, View view) {

    return view;

  }

  /**
   * Detaches the current query from Sqlite's observers; the field keeps its value.
   */
  public void release() {
    if (execute != null) Sqlite.removeObserver(execute);
  }

  public static class Holder {

    private final SparseArray<View> mViews;
    private int mPosition;
    private View mContentView;
    private Context context;

    /**
     * A non-null contentView must have been made by this class, since its holder is read back from
     * the tag; layoutId is then ignored.
     */
    public static Holder get(Context context, View contentView, ViewGroup parent, int layoutId, int position) {
      if (contentView == null) return new Holder(context, parent, layoutId, position);

      return (Holder) contentView.getTag();
    }

    private Holder(Context context, ViewGroup parent, int layoutId, int position) {
      this.context = context;
      this.mPosition = position;
      this.mViews = new SparseArray<>();
      mContentView = LayoutInflater.from(context).inflate(layoutId, parent, false);
      // Tagging the row with its holder lets get reuse that holder when the list recycles the
      // view.
      mContentView.setTag(this);
    }

    public View getContentView() {
      return mContentView;
    }

    /**
     * Looks a child up once and caches it by id. The cast is unchecked, so a wrong target type
     * fails where the caller assigns the result.
     */
    public <T extends View> T getView(int viewId) {
      View view = mViews.get(viewId);
      if (view == null) {
        view = mContentView.findViewById(viewId);
        mViews.put(viewId, view);
      }
      return (T) view;
    }

    public void setPosition(int position) {
      this.mPosition = position;
    }

    public Holder setVisibility(int viewId, int visibility) {
      View view = getView(viewId);
      view.setVisibility(visibility);
      return this;
    }

    public Holder setText(int viewId, String text) {
      TextView view = getView(viewId);
      view.setText(text);
      return this;
    }

    public Holder setImage(int viewId, int resId) {
      ImageView view = getView(viewId);
      view.setImageResource(resId);
      return this;
    }

    public Holder setImage(int viewId, Drawable drawable) {
      ImageView view = getView(viewId);
      view.setImageDrawable(drawable);
      return this;
    }

    public Holder setImage(int viewId, Bitmap bitmap) {
      ImageView view = getView(viewId);
      view.setImageBitmap(bitmap);
      return this;
    }

    public Holder setImage(int viewId, String url) {
      ImageView view = getView(viewId);
      // Loading is handed to Glide with the holder's context and the given URL.
      Glide.with(context).load(url).into(view);
      return this;
    }

    public Holder setImage(int viewId, GenericRequestBuilder glide) {
      ImageView view = getView(viewId);
      glide.into(view);
      return this;
    }

    public int getPosition() {
      return mPosition;
    }

  }
}
