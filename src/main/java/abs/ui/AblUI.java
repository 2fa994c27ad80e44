/*
 * Base activity for a paged list, the activity form of the same flow used by the list fragment.
 * bindUIValue runs from the base activity's onCreate after the abs_recycler layout is set, reads
 * the row type T from the subclass's generic superclass, configures the RecyclerView and its
 * pull-to-refresh wrapper, and posts the first automatic refresh. The refresh view calls loading,
 * which asks the subclass for network data through requestNetwork; success then routes each page
 * into the adapter's list or into the local Sqlite table, and failure shows the error. Subclasses
 * must also build their own title bar.
 */
package abs.ui;

import abs.R;
import abs.data.Ibs;
import abs.data.Sqlite;
import abs.data.sql.select.Execute;
import abs.ui.adapter.AbrAdapter;
import abs.ui.adapter.ItemHolder;
import abs.ui.decoration.GridDecoration;
import abs.ui.decoration.LineDecoration;
import abs.util.Toast;
import abs.widget.Titlebar;
import abs.widget.refresh.RMLoad;
import abs.widget.refresh.RMRecyclerView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public abstract class AblUI<T, E extends Ibs<List<T>>> extends AbsUI implements abs.data.ask.Callback<E>,
        AbrAdapter.ItemClickInvoke<T>, RMRecyclerView.IRMLoader {

    private RecyclerView recyclerView;
    private RMRecyclerView refreshView;
    private AbrAdapter<T> recyclerAdapter;

    /**
     * Class of the row type, resolved in bindUIValue; it names the Sqlite table for the default
     * query and for deletes in success.
     */
    private Class<T> tableClazz; // 本地表存储的类型

    public Class getTableClass() {
        return tableClazz;
    }

    public RMRecyclerView getRefreshView() {
        return refreshView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public AbrAdapter<T> getRecyclerAdapter() {
        return recyclerAdapter;
    }

    @Override
    public int bindUILayout() {
        return R.layout.abs_recycler;
    }

    @Override
    public void bindUIValue(Bundle savedInstanceState) {
        // Works only when the concrete activity extends AblUI directly with concrete type
        // arguments; argument 0 is T, e.g. Order in AblUI<Order, OrderBean>.
        Type t = getClass().getGenericSuperclass();
        ParameterizedType pt = (ParameterizedType) t;
        tableClazz = (Class) pt.getActualTypeArguments()[0];

        // The view can be looked up here because the base class has already set the content view
        // before calling bindUIValue.
        refreshView = (RMRecyclerView) findViewById(R.id.abs_refresh_recycler_view);
        recyclerView = refreshView.getRecyclerView();

        int orientation = LinearLayoutManager.VERTICAL;
        RecyclerView.LayoutManager manager = bindLayoutManager();
        if (manager instanceof LinearLayoutManager)
            orientation = ((LinearLayoutManager) manager).getOrientation();
        else if (manager instanceof StaggeredGridLayoutManager)
            orientation = ((StaggeredGridLayoutManager) manager).getOrientation();

        // Setting the manager first matters: bindItemDecoration takes the manager from the
        // RecyclerView, not from this local variable.
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(bindItemAnim());
        recyclerView.addItemDecoration(bindItemDecoration());

        refreshView.setLimit(bindPageLimit());
        refreshView.bindEmptyShow(bindEmptyShow());
        refreshView.bindFailureShow(bindFailureShow());
        // The loader is attached before recyclerAdapter is assigned, so loading guards against a
        // null adapter.
        refreshView.bindRMLoader(this);
        // The activity itself is the adapter's context; a null requestSqlite result makes the
        // adapter hold rows in memory instead of reading a table.
        refreshView.setAdapter(recyclerAdapter = new Adapter(this, manager, requestSqlite()));
        // Element 0 turns on item click and element 1 long click; a null array turns on neither.
        boolean[] tmp = hasItemClick();
        if (tmp != null) {
            if (tmp[0])
                recyclerAdapter.bindItemClick(this);
            if (tmp.length > 1) {
                if (tmp[1])
                    recyclerAdapter.bindItemLongClick(this);
            }
        }

        // Posting with a 200 ms delay lets the initial refresh start only after this method and
        // onCreate have finished.
        refreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                refreshView.autoRefreshing();
            }
        }, 200);
    }

    /**
     * 用于设置一页的加载数量 默认20个
     * 
     * @return
     */
    public int bindPageLimit() {
        return 20;
    }

    /**
     * 用于绑定空界面的样式
     * <p>
     * 并不需要每次都新建RMLoadShow对象<br>
     * 若页面全局使用一个，定义一个成员类变量，在初始化的时候创建一个即可
     * 
     * @return
     */
    public RMLoad.RMLoadShow bindEmptyShow() {
        return null;
    }

    /**
     * 用于绑定错误界面的样式
     * <p>
     * 并不需要每次都新建RMLoadShow对象<br>
     * 若页面全局使用一个，定义一个成员类变量，在初始化的时候创建一个即可
     * 
     * @return
     */
    public RMLoad.RMLoadShow bindFailureShow() {
        return null;
    }

    /**
     * 绑定布局样式
     * 
     * @return
     */
    public RecyclerView.LayoutManager bindLayoutManager() {
        // Vertical list by default; a grid or staggered manager also changes the default divider
        // in bindItemDecoration.
        return new LinearLayoutManager(this);
    }

    /**
     * 绑定item动画
     * 
     * @return
     */
    public RecyclerView.ItemAnimator bindItemAnim() {
        return new DefaultItemAnimator();
    }

    /**
     * Recycler框架，绑定列表分割线图片
     * 
     * @return
     */
    public Drawable bindDividerDrawable() {
        return getResources().getDrawable(R.drawable.abs_titlebar_divider);
    }

    /**
     * Recycler框架，绑定列表分割线高度
     * 
     * @return
     */
    public int bindDividerHeight() {
        return 1;
    }

    /**
     * 绑定分割线
     * <p>
     * 需要注意的是，可自定义ItemDecoration，或采用{@link LineDecoration}或{@link GridDecoration}
     * 
     * @return
     */
    public RecyclerView.ItemDecoration bindItemDecoration() {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Grid must be checked before linear since GridLayoutManager extends LinearLayoutManager;
        // any remaining manager is assumed to be a StaggeredGridLayoutManager.
        if (manager instanceof GridLayoutManager) {
            return new GridDecoration(((GridLayoutManager) manager).getSpanCount(), bindDividerHeight(), true);
        } else if (manager instanceof LinearLayoutManager) {
            return new LineDecoration(bindDividerDrawable(), bindDividerHeight());
        } else {
            return new GridDecoration(((StaggeredGridLayoutManager) manager).getSpanCount(), bindDividerHeight(), true);
        }
    }

    /**
     * 请求本地缓存
     * <p>
     * return 若不需要本地缓存，请返回null
     * 
     * @return
     */
    public Execute<T> requestSqlite() {
        // Default cache query selects every row of the table for T; overriding with null switches
        // success to updating the adapter list directly.
        return Sqlite.select(tableClazz).build();
    }

    @Override
    public void loading(int page, int limit) {
        // A refresh rebuilds the adapter's query before requesting page data, while a load-more
        // call leaves it untouched.
        if (refreshView.isRefreshing() && recyclerAdapter != null)
            recyclerAdapter.execute(requestSqlite());
        requestNetwork(page, limit);
    }

    @Override
    public void success(E iBean) {
        // The adapter's current query decides the path: null means in-memory rows, non-null means
        // only the Sqlite table is written here.
        Execute<T> execute = getRecyclerAdapter().execute();
        // On an empty refresh the list is cleared with the empty data, or rows matching the
        // query's where clause are deleted; for an empty later page nothing is changed before
        // empty() is shown.
        if (iBean.empty()) {
            if (getRefreshView().isRefreshing()) {
                if (execute == null)
                    getRecyclerAdapter().refresh(iBean.data());
                else
                    Sqlite.delete(getTableClass(), execute.getWhere(), execute.getWhereArgs());
            }
            getRefreshView().empty();
        } else {
            // A refresh with data replaces the list, or inserts using the query's where clause and
            // arguments; a following page is appended to the list or inserted plainly. Example: 15
            // rows on refresh with no query go to refresh.
            if (getRefreshView().isRefreshing()) {
                if (execute == null)
                    getRecyclerAdapter().refresh(iBean.data());
                else
                    Sqlite.insert(iBean.data(), execute.getWhere(), execute.getWhereArgs());
            } else {
                if (execute == null)
                    getRecyclerAdapter().addAll(iBean.data());
                else
                    Sqlite.insert(iBean.data());
            }
            getRefreshView().success();
        }
    }

    @Override
    public void failure(int status, String errStr) {
        // Shows the failure view before the toast with errStr.
        refreshView.failure();
        Toast.error(errStr);
    }

    public View bindHeadView() {
        return null;
    }

    public int bindItemType(int position) {
        return 0;
    }

    public int bindItemSwipeId(int position) {
        return 0;
    }

    public View bindFootView() {
        return null;
    }

    public boolean[] hasItemClick() {
        return new boolean[] {
                true, false
        };
    }

    public void notifyChanged(boolean hasData) {

    }

    /**
     * 绑定Item的布局Id
     * 
     * @param itemType Item类型
     * @return
     */
    public abstract int bindItemLayout(int itemType);

    /**
     * 绑定Item的内容值
     * 
     * @param item 需要绑定Item实例
     * @param data 待绑定的值
     */
    public abstract void bindItemValue(ItemHolder item, final T data);

    /**
     * 用于配置TitleBar
     * 
     * @param builder
     */
    @Override
    public abstract Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder builder);

    /**
     * 当Item被点击的时候，立即执行的事件
     * 
     * @param view 被点击的View
     * @param index 点击的第几个Index
     */
    @Override
    public abstract void itemClick(View view, T data, int index, boolean longClick);

    /**
     * 请求服务器数据
     * 
     * @param page 第几页
     * @param limit 每页包含个数
     */
    public abstract void requestNetwork(int page, int limit);

    /**
     * Inner adapter that delegates each item hook to the enclosing activity, so subclasses
     * override the activity's methods rather than the adapter's.
     */
    public class Adapter extends AbrAdapter<T> {

        public Adapter(Context context, RecyclerView.LayoutManager manager, Execute<T> execute) {
            super(context, manager, execute);
        }

        @Override
        public View bindHeadView() {
            return AblUI.this.bindHeadView();
        }

        @Override
        public int bindItemType(int position) {
            return AblUI.this.bindItemType(position);
        }

        @Override
        public int bindItemLayout(int itemType) {
            return AblUI.this.bindItemLayout(itemType);
        }

        @Override
        public void bindItemValue(ItemHolder holder, final T bean) {
            AblUI.this.bindItemValue(holder, bean);
        }

        public int bindItemSwipeId(int position) {
            return AblUI.this.bindItemSwipeId(position);
        }

        @Override
        public View bindFootView() {
            return AblUI.this.bindFootView();
        }

        @Override
        public void notifyChanged(boolean hasData) {
            AblUI.this.notifyChanged(hasData);
        }
    }
}
