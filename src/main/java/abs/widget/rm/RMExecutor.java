package abs.widget.rm;

import android.view.View;

/**
 * 刷新控件执行接口
 */
public interface RMExecutor {

    /**
     * 刷新控件状态定义
     */
    public enum State {
        /**
         * 正常
         */
        NORMAL,
        /**
         * 刷新中
         */
        REFRESHING,
        /**
         * 加载中
         */
        MOREING
    }

    /**
     * 显示刷新控件视图
     * 
     * @return View
     */
    View view();

    /**
     * 恢复到初始状态
     */
    void reset();

    /**
     * 移动刷新控件
     * 
     * @param x
     */
    void move(int x);

    /**
     * 对应松开手指时
     */
    void prepare();

    /**
     * 对应刷新中时
     */
    void executing();

    /**
     * 完成刷新时
     */
    void complete();
}
