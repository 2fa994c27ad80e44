/*
 * Tracks the signed drag offset of an RMLayout, positive when pulled down toward refresh and
 * negative when pulled up toward load more, and animates it with a Scroller. Touch input runs
 * down(), then move() and moveOffset() for each motion, then release(). move() turns finger travel
 * into a damped step, moveOffset() clamps that step against the refresh and more states and adds
 * it to currentOffset, and release() snaps to the refresh position, the more position or zero.
 * scrollTo() starts the Scroller and posts run() each frame; run() applies only the change since
 * the previous frame, to both currentOffset and rmLayout.moveOffset. The touch path and the
 * animation path share currentOffset.
 */
package abs.widget.refresh;

import android.graphics.PointF;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**可上下拖动滑动的滑动帮助类**/
public class RMIndicator implements Runnable {
    //滑动组件
    private RMLayout rmLayout;
    /**
     * The Scroller always runs from 0 to the relative distance, so run() measures progress through
     * lastY rather than as an absolute position.
     */
    private Scroller scroller;//滑动回弹类
    /**
     * Zero at rest; changed both by moveOffset() during a drag and by run() during an animation.
     */
    private int currentOffset = 0;//当前坐标(上正下是负)
    /**
     * Snapshot taken in down() that hasMoved() compares against.
     */
    private int downOffset = 0;//最原始手指按下的时候的坐标
    private boolean isTouch = false;//表示手指是否在滑动
    /**
     * LinearLayout.VERTICAL makes move() read the y axis; any other value reads x.
     */
    private int orientation;
    //涉及到偏移量的变量
    private PointF lastMove = new PointF();//上次移动的坐标
    private int refreshSide;//刷新的距离
    private int moreSide;//到底的距离(是个额外距离)
    /**
     * Last damped step from move(); moveOffset() rewrites it in place and may replace it with the
     * 123456789 marker.
     */
    private int moveOffset;//移动的偏移量
    /**
     * Scroller Y already applied; set to 0 whenever a scroll starts or ends so the first frame's
     * delta is measured from zero.
     */
    private int lastY;
    //回弹未结束时延迟回顶
    private Handler handler = new Handler();
    /**
     * Posted by back2Top() while another scroll is still running, so the return to 0 starts after
     * it.
     */
    private Runnable backRunning = new Runnable() {
        @Override
        public void run() {
            scrollTo(0, 500);
        }
    };
    /**
     * Set by scrollTo() and cleared by reset(); abortIfWorking() acts only while it is true.
     */
    private boolean isRunning = false;

    public RMIndicator(RMLayout rmLayout, int orientation) {
        this.rmLayout = rmLayout;
        scroller = new Scroller(rmLayout.getContext());
        this.orientation = orientation;
    }

    /**获取当前的前坐标**/
    public int getCurrentOffset() {
        return currentOffset;
    }

    /**设置刷新的优化距离**/
    public void setRefreshSide(int refreshSide) {
        this.refreshSide = refreshSide;
    }

    /**设置加更多的优化距离**/
    public void setMoreSide(int moreSide) {
        this.moreSide = moreSide;
    }

    //==========================================================分界线
    /**判断手指是否还在滑动**/
    public boolean isTouch() {
        return isTouch;
    }

    /**手指松开时判断是否要回弹还是去刷新或者加载**/
    public void release() {
        // Example with refreshSide 100: an offset of 130 starts refreshing and snaps to 100, and
        // 60 snaps to 0 if the layout is normal, otherwise it stays put. Pull-up uses a strict
        // compare against the negative threshold: with moreSide 80, -90 starts loading more and
        // snaps to -80, but exactly -80 does not trigger, whereas exactly 100 does trigger a
        // refresh.
        isTouch = false;
        if(currentOffset > 0) {//下拉
            if(currentOffset >= refreshOffset()) {//超过刷新距离
                rmLayout.refreshing();
                scrollTo(refreshOffset(), 500);
            }else if(currentOffset < refreshOffset() && rmLayout.isNormal()){//小于刷新距离
                scrollTo(0, 500);
            }
        }else if(currentOffset < 0) {//上拉
            if(currentOffset < moreOffset()) {//超过更多的额外距离
                rmLayout.moreing();
                scrollTo(moreOffset(), 500);
            }else if(currentOffset < 0 && rmLayout.isNormal()){//小于更多的额外距离
                scrollTo(0, 500);
            }
        }
    }

    /**手指刚按下时记录手指按下的位置**/
    public void down(float x, float y) {
        // Remember where this touch began so hasMoved() can tell a tap from a drag.
        downOffset = currentOffset;
        lastMove.set(x, y);
        isTouch = true;
    }

    /**手指再次移动就要计算当前的和上次的坐标之间的偏移量并赶记住当前坐标**/
    public void move(float x, float y) {
        //计算移动的距离 除以1.7表示这个拖动有反拖的感觉
        moveOffset = orientation == LinearLayout.VERTICAL ?
                (int) ((y - lastMove.y) / 1.7f) : (int) ((x - lastMove.x) / 1.7f);
        // Storing the point after each step makes the next move() measure only new travel; the 1.7
        // divisor turns 17 px of finger travel into a 10 px step, and int truncation drops a 1 px
        // move to 0.
        lastMove.set(x, y);
    }

    /**判断应该移动多少(矫正一些拖动的距离以移动不会覆盖在刷新区域上或者更多已经到底却继续滑动的现象)**/
    public int moveOffset() {
        //移动过程中判断是否在可以刷新或者更多的范围
        if(moveOffset > 0) {//表示向下拖动
            //判断主要用于反向滑动的矫正操作(当手指移动时是有可能在下拉,上拉之间来回拖动的)
            if(currentOffset < 0) {//从上拉滑动到下拉矫正
                // Example: currentOffset -30 with a step of +50 becomes a step of 30, so the
                // offset lands exactly on 0 instead of crossing into the refresh side in one
                // frame.
                if(currentOffset + moveOffset > 0)//最多归0
                    moveOffset = 0 - currentOffset;//矫正移动为刚刚好滑到0
            }else if(currentOffset == 0) {//从0开始下拉矫正
                if(!rmLayout.isTop()) {//没到达顶部
                    // Marker value: currentOffset stays unchanged and the marker itself is
                    // returned.
                    moveOffset = 123456789;//无效果的标志--什么也不做
                }else {
                    rmLayout.invalidate();
                }
            }else if(!rmLayout.isRefreshing()) {//向上移动或者回弹到刷新矫正
                // Strictly greater, so an offset equal to refreshSide calls reset() here although
                // release() would still refresh at that point.
                if(currentOffset > refreshOffset()) {//拖动到可放手刷新阶段
                    rmLayout.refreshExecutor.prepare();//到到最大优化拖动距离时表示可以放手刷新了
                }else {//表示从放手刷新拖动到拖回刷新
                    rmLayout.refreshExecutor.reset();//重新设置为可下拉刷新状态
                }
            }
            //当加载更多正在执行时的一些限制判断
            if(rmLayout.isMoreing()) {
                //刚好到达0处修正减少的偏移量
                if(currentOffset >= 0)
                    moveOffset = 123456789;//无效果的标志--什么也不做
                else if(currentOffset + moveOffset > 0)
                    moveOffset = 0 - currentOffset;//矫正到0(加载更多不应该越过0)
            }
        }else {//表示向上拖动
            //判断主要用于反向滑动的矫正操作(当手指移动时是有可能在下拉,上拉之间来回拖动的)
            if(currentOffset > 0) {//下拉
                if(currentOffset + moveOffset < 0)//归0矫正
                    moveOffset = 0 - currentOffset;//矫正到刚好0的偏移量
            }else if(currentOffset == 0) {//0或者下拉
                if(!rmLayout.isBottom()) {//未到达底部
                    moveOffset = 123456789;//无效果的标志--什么也不做
                }else {
                    rmLayout.invalidate();
                }
            }
            if(!rmLayout.isMoreing()) {//移动过程中还未达到可放手加载更多时的提示文字的显示
                if(currentOffset < moreOffset()) {//拖动到可放手加载更多阶段
                    rmLayout.moreExecutor.prepare();//到到最大优化拖动距离时表示可以放手加载更多了
                }else {//表示从放手加载更多拖动到拖回加载更多
                    rmLayout.moreExecutor.reset();//重新设置为可上拉加载更多状态
                }
            }
            //当刷新正在执行时的一些限制判断
            if(!rmLayout.isRefreshing() && rmLayout.isMoreEnable()) {//正常不在执行刷新的情况我们是可以滑动的
                // While loading more, the offset may not go below moreOffset(): with moreSide 80,
                // -70 plus a step of -20 becomes a step of -10 ending at -80, and at -80 or below
                // every further upward step is the marker.
                if(rmLayout.isMoreing()) {//加载更多正在执行时的一些限制判断
                    if(currentOffset <= moreOffset())
                        moveOffset = 123456789;//无效果的标志--什么也不做
                    else if (currentOffset + moveOffset <= moreOffset())
                        moveOffset = moreOffset() - currentOffset;//矫正到更多偏移量(加载更多不应该越过加载更多区域)
                }
            }else if(currentOffset <= 0) {//当刷新在执行时无法滑动
                // Reached when refreshing or when load more is disabled: from zero or below,
                // upward drags are blocked; from a positive offset they may only go back to
                // exactly 0.
                moveOffset = 123456789;//表示向上移动超过最大区域--什么也不做
            }else if(currentOffset + moveOffset <= 0){
                moveOffset = 0 - currentOffset;//矫正到刚好0的偏移量
            }
        }
        //当满足移动的偏移量 != 123456789(无效果的标志)
        if(moveOffset != 123456789)
            currentOffset += moveOffset;//累加上移动的偏移量
        // Returns either the corrected step or the 123456789 marker, so a caller that moves
        // content by the result has to skip the marker.
        return moveOffset;
    }

    /**时候还有偏移量(表示有刷新区域或者更多区域要回去)**/
    public boolean hasLeftOffset() {
        // True for any nonzero offset, on either side.
        return currentOffset > 0 || currentOffset < 0;
    }

    /**判断上次放手前还有和放手时的坐标是否动过**/
    public boolean hasMoved() {
        // A drag that ends where it began reports false.
        return currentOffset != downOffset;
    }

    /**当前坐标是否和指定的相等**/
    public boolean isAlreadyHere(float offset) {
        // The int offset is widened to float for an exact compare.
        return currentOffset == offset;
    }

    /**回顶操作**/
    public void back2Top(){
        // While a scroll runs, the return to 0 is delayed by that scroll's whole duration, not the
        // time remaining, and an earlier pending return is removed first so only one is queued.
        if(!scroller.isFinished()) {
            handler.removeCallbacks(backRunning);
            handler.postDelayed(backRunning, scroller.getDuration());
        }else {
            scrollTo(0, 500);
        }
    }

    /**回底操作**/
    public void back2Bottom(){
        // Same target as back2Top but in 400 ms, and it starts at once even if a scroll is
        // running.
        scrollTo(0, 400);
    }

    /**跳到刷新距离的位置**/
    public void go2Refresh(){
        scrollTo(refreshOffset(), 500);
    }

    /**刷新区域的偏移量**/
    public int refreshOffset() {
        return refreshSide;
    }

    /**加载更多区域的偏移量(负值)**/
    private int moreOffset() {
        // Negated so the more threshold sits below zero, where release() and moveOffset() compare
        // against it.
        return -moreSide;
    }

    @Override
    public void run() {
        boolean finish;
        // computeScrollOffset() must be called each frame to advance getCurrY().
        if (scroller.computeScrollOffset() && !scroller.isFinished()) {
            finish = false;
        } else {
            finish = true;
        }
        //让RMLayout滑动
        int curY = scroller.getCurrY();
        // Example: a distance of -80 with frames at curY -30, -65 and -80 applies -30, -35 and
        // -15, which sum to -80.
        int deltaY = curY - lastY;
        if (deltaY != 0) {
            lastY = curY;
            currentOffset += deltaY;
            rmLayout.moveOffset(deltaY);
        }
        if (!finish) {
            // Reposted each animation frame until the Scroller is done; the last frame's delta is
            // applied before finish().
            ViewCompat.postOnAnimation(rmLayout, this);
        } else {
            finish();
        }
    }

    private void finish() {
        reset();
    }

    private void reset() {
        isRunning = false;
        lastY = 0;
        // Drops any frame of this runnable still queued on the layout.
        rmLayout.removeCallbacks(this);
    }

    public void abortIfWorking() {
        if (isRunning) {
            // Stops the Scroller where it is; currentOffset keeps the value reached so far.
            if (!scroller.isFinished())
                scroller.forceFinished(true);
            reset();
        }
    }

    public void scrollTo(float to, int duration) {
        if(isAlreadyHere(to))
            return;
        // Relative distance, because startScroll begins at 0 and getCurrY then equals progress
        // from the start.
        float distance = to - currentOffset;
        // Cancelling the queued frame and zeroing lastY before restarting keeps deltas from the
        // old animation from being applied to the new one.
        rmLayout.removeCallbacks(this);
        lastY = 0;
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        scroller.startScroll(0, 0, 0, (int)distance, duration);
        ViewCompat.postOnAnimation(rmLayout, this);
        isRunning = true;
    }
}
