/*
 * Supplies the header view for pull-down refresh, inflated from abs_rm_refresh, and sets its label
 * and spinner for each state: reset shows the pull hint, prepare swaps in the release hint,
 * executing shows the spinner and hides the text, and complete shows the success text; move() does
 * nothing.
 */
package abs.widget.refresh;

import abs.R;
import abs.widget.loading.Loading;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**刷新类**/
public class RMRefresh implements RMLayout.IExecutor {
    //刷新的View--abs_rm_refresh.xml
    private View refreshView;
    private Context context;
    private TextView refreshTextView;
    private Loading refreshLoadingView;

    public RMRefresh(Context context) {
        this.context = context;
        this.refreshView = LayoutInflater.from(context).inflate(R.layout.abs_rm_refresh, null);
        this.refreshTextView = (TextView) refreshView.findViewById(R.id.abs_refresh_text);
        this.refreshLoadingView = (Loading) refreshView.findViewById(R.id.abs_refresh_load);
    }

    @Override
    public View view() {
        return refreshView;
    }

    @Override
    public void reset() {
        refreshTextView.setText("下拉刷新");
        refreshTextView.setVisibility(View.VISIBLE);
        refreshLoadingView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void prepare() {
        refreshTextView.setText("释放刷新");
    }

    @Override
    public void executing() {
        refreshLoadingView.setVisibility(View.VISIBLE);
        refreshTextView.setVisibility(View.INVISIBLE);
        // This text is set while the label is hidden, and reset() and complete() both replace it
        // before making the label visible again.
        refreshTextView.setText("正在刷新");
    }

    @Override
    public void complete() {
        refreshLoadingView.setVisibility(View.INVISIBLE);
        refreshTextView.setText("刷新成功");
        refreshTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void move() {

    }
}
