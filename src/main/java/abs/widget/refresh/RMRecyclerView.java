/*
 * RMLayout subclass whose content is a RecyclerView, loading data page by page through an
 * IRMLoader. invoke(refresh) works out the page to fetch; the loader fills the AbrAdapter, and the
 * adapter observer enables load more only when the adapter holds at least page times limit items,
 * then hides the load view or shows the empty state. RecyclerScroller listens to scroll events and
 * caches the first and last visible positions that isTop() and isBottom() use to decide whether a
 * pull may start. bindContentView() must run before setAdapter(), because setAdapter() uses the
 * RecyclerView and the scroller created there.
 */
package abs.widget.refresh;

import abs.R;
import abs.data.Sqlite;
import abs.ui.adapter.AbrAdapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**可上下拖动的列表型的RecyclerView**/
public class RMRecyclerView extends RMLayout {
    private RecyclerView recyclerView;
    /**
     * When true, isTop() and isBottom() both return false, so neither pull can begin at the list
     * edges.
     */
    private boolean lock;
    private AbrAdapter adapter;
    private RecyclerView.AdapterDataObserver observer;
    private final int FIRST_PAGE = 1;
    /**
     * Page last requested; the observer compares the item count with page times limit.
     */
    private int page = FIRST_PAGE;
    private int limit = 20;
    private RecyclerScroller recyclerScroller;
    private IRMLoader irmLoader;

    public RMRecyclerView(Context context) {
        super(context);
        lock = false;
    }
    public RMRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        lock = false;
    }
    public RMRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        lock = false;
    }

    /**锁住不可上下拖动操作**/
    public void lock(boolean lock) {
        this.lock = lock;
    }

    /**判断列表是否已经到顶**/
    @Override
    public boolean isTop() {
        // The first child's top is compared with the list's top minus the layout's top padding.
        return lock ? false : recyclerScroller.isTop(recyclerView.getTop() - getPaddingTop());
    }

    /**判断列表是是否已经到接底**/
    @Override
    public boolean isBottom() {
        return lock ? false : recyclerScroller.isBottom(recyclerView.getBottom() - getPaddingTop(), getPaddingTop());
    }

    @Override
    public void autoRefreshing() {
        RecyclerView.Adapter adapter = this.adapter;
        if(null == adapter)
            adapter = recyclerView.getAdapter();
        // An adapter with no items calls autoRefreshing(false); a null adapter or one with items
        // calls autoRefreshing(true).
        if(adapter != null && adapter.getItemCount() <= 0)
            autoRefreshing(false);//自动刷新
        else autoRefreshing(true);//自动刷新
    }

    @Override
    public View bindContentView() {
        //abs_rm_recycler
        if(recyclerView == null) {
            // Created once; later calls return the same RecyclerView and scroller.
            recyclerView = (RecyclerView) LayoutInflater.from(getContext()).inflate(R.layout.abs_rm_recycler, null);
            recyclerView.setOnScrollListener(recyclerScroller = new RecyclerScroller());
        }
        return recyclerView;
    }

    /**获取该组件的RecyclerView对象**/
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void loading() {
        if(load != null) load.loading();
    }

    @Override
    public void success() {
        reset();
        if(load != null) {
            load.success();
            // The load view hides only when the adapter has items; with none, the success panel
            // stays visible. The adapter is read here, so setAdapter() must have run.
            if(adapter.getItemCount() > 0) load.gone();//内容隐藏
        }
    }

    @Override
    public void empty() {
        reset();
        if(load != null) {
            // Shows the empty panel only when the list really has no items.
            if(adapter.getItemCount() == 0) load.empty();
            else load.gone();
        }
    }

    @Override
    public void failure() {
        reset();
        if(load != null) {
            load.failure();
            if(adapter.getItemCount() > 0) load.gone();
        }
    }

    /**设置适配器**/
    public void setAdapter(AbrAdapter adapter) {
        try {
            // Detaches the observer from the previous adapter so only the current one reports
            // changes; any exception is ignored.
            if(this.adapter != null)
                this.adapter.unregisterAdapterDataObserver(observer);
        }catch (Exception e){}
        this.adapter = adapter;
        this.recyclerView.setAdapter(adapter);
        // The RecyclerView needs a layout manager at this point, because calculateType() throws
        // for null or unsupported managers.
        this.recyclerScroller.setManager(this.recyclerView.getLayoutManager());
        //observer
        if(observer == null) {
            observer = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    if(RMRecyclerView.this.adapter.getItemCount() > 0) {
                        // Example with limit 20 and page 2: 40 items enable load more, while 35
                        // disable it because the last page came back short.
                        setMoreEnable(RMRecyclerView.this.adapter.size() >= page * limit);//开启加载更多
                        load.gone();
                    }else if(!isRefreshing()){//已经不再刷新了
                        load.visible();
                        empty();//一个item都没得显示暂无数据让用户手动刷新
                    }
                }
            };
        }
        this.adapter.registerAdapterDataObserver(observer);
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    protected void invoke(boolean refresh) {
        if(refresh)page = FIRST_PAGE;
        else page = (adapter.size() / limit) + 1;
        if(irmLoader != null)
            irmLoader.loading(page, limit);
    }

    /**绑定数据源加载回调**/
    public void bindRMLoader(IRMLoader rmLoader) {
        this.irmLoader = rmLoader;
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            if(adapter != null) {
                // Unregisters the adapter's execute() value with Sqlite and detaches the data
                // observer; exceptions are ignored so detaching always continues to super.
                Sqlite.removeObserver(adapter.execute());
                adapter.unregisterAdapterDataObserver(observer);
            }
        }catch (Exception e){}
        super.onDetachedFromWindow();
    }

    /**RMRecyclerView类型加载回调**/
    public interface IRMLoader {
        void loading(int page, int limit);
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    public static class RecyclerScroller extends RecyclerView.OnScrollListener {
        private RecyclerView.LayoutManager manager;
        /**
         * -1 until calculateType() sets 0 for linear, 1 for grid or 2 for staggered.
         */
        protected int managerType = -1;
        private int[] lastPositions;
        private int firstVisibleItemPosition;//记录第一个可见的条目
        private int lastVisibleItemPosition;//最后一个可见的条目
        private int[] firstPositions;

        //获取布局管理器类
        public void setManager(RecyclerView.LayoutManager manager) {
            this.manager = manager;
            calculateType();
        }

        /**是否到顶**/
        public boolean isTop(int top) {
            if(manager != null) {
                //我们判断第一个可见item是position 0，并且第一个item的top >= recyclerView的top
                int visibleItemCount = manager.getChildCount();//获取当前窗口可用看到的数量
                // A list with no attached children counts as at the top.
                if(visibleItemCount <= 0) return true;//空视图当然也算到达顶部
                // Only when the cached first visible position is 0 is the first child's top
                // compared with the given edge.
                if(firstVisibleItemPosition == 0) {
                    View topView = manager.getChildAt(firstVisibleItemPosition);
                    if(topView != null && topView.getTop() >= top)
                        return true;
                }
            }
            return false;
        }

        /**是否到底**/
        public boolean isBottom(int bottom, int padding) {
            if(manager != null) {
                int visibleItemCount = manager.getChildCount();//当前可见的子条目数量
                int totalItemCount = manager.getItemCount();
                // A list with no attached children never counts as at the bottom.
                if(visibleItemCount <= 0) return false;//空视图不算到达底部
                //还未计算过位置时先计算
                if(lastVisibleItemPosition == 0) calculatePosition();
                // The last adapter item is visible; its decorated bottom must also be within the
                // given bottom edge.
                if(lastVisibleItemPosition >= totalItemCount - 1) {//滑动到底部
                    View lastView = manager.getChildAt(lastVisibleItemPosition);
                    if(lastView != null) {
                        int bo = manager.getDecoratedBottom(lastView);
                        if(bottom >= bo) return true;
                    }else if(lastView == null){
                        // No child at that index, so the last attached child's decorated bottom is
                        // checked instead.
                        lastView = manager.getChildAt(manager.getChildCount() - 1);
                        if(lastView != null) {
                            int visibleBottom = manager.getDecoratedBottom(lastView);
                            if(bottom >= visibleBottom) return true;
                        }
                    }
                }
            }
            return false;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            // calculateType() returns early once a type is set; a new manager resets the type to
            // -1 so it is worked out again.
            calculateType();
            if(this.manager == null || !manager.equals(this.manager)) {
                this.manager = manager;
                //布局管理器变了,重新判断类型
                managerType = -1;
                calculateType();
            }
            calculatePosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            //newState: [静止不动0] [被手指拖动1] [惯性滑动2]
        }

        //判断布局管理器类型
        public void calculateType() {
            // Cached: the type is worked out only once per manager.
            if(managerType != -1) return;
            if (manager instanceof LinearLayoutManager) {
                managerType = 0;
            } else if (manager instanceof GridLayoutManager) {
                managerType = 1;
            } else if (manager instanceof StaggeredGridLayoutManager) {
                managerType = 2;
            } else throw new RuntimeException(
                    "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
        }

        //设置位置
        public void calculatePosition() {
            // With managerType -1 no case matches and the cached positions stay as they were.
            switch (managerType) {
                case 0:
                    lastVisibleItemPosition = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                    firstVisibleItemPosition = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
                    break;
                case 1:
                    lastVisibleItemPosition = ((GridLayoutManager) manager).findLastVisibleItemPosition();
                    firstVisibleItemPosition = ((GridLayoutManager) manager).findFirstVisibleItemPosition();
                    break;
                case 2:
                    StaggeredGridLayoutManager sgm = (StaggeredGridLayoutManager) manager;
                    if (lastPositions == null)
                        lastPositions = new int[sgm.getSpanCount()];
                    if (firstPositions == null)
                        firstPositions = new int[sgm.getSpanCount()];
                    sgm.findLastVisibleItemPositions(lastPositions);
                    sgm.findFirstVisibleItemPositions(firstPositions);
                    // For a staggered grid, the largest last position and the smallest first
                    // position over all spans act as the list's last and first visible items.
                    lastVisibleItemPosition = findMax(lastPositions);
                    firstVisibleItemPosition = findMin(firstPositions);
                    break;
            }
        }

        private int findMax(int[] lastPositions) {
            int max = lastPositions[0];
            for (int value : lastPositions)
                if (value > max)
                    max = value;
            return max;
        }

        private int findMin(int[] lastPositions) {
            int min = lastPositions[0];
            for (int value : lastPositions)
                if (value < min)
                    min = value;
            return min;
        }
    }
}
