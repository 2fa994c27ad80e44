/*
 * Supplies the footer view for pull-up loading, inflated from abs_rm_more, and sets its label and
 * spinner for each state: reset shows the pull hint, prepare swaps in the release hint, executing
 * hides the text and shows the spinner, and complete shows the success text; move() does nothing.
 */
package abs.widget.refresh;

import abs.R;
import abs.widget.loading.Loading;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**加载更多类**/
public class RMMore implements RMLayout.IExecutor {
    //加载更多的View--abs_rm_more.xml
    private View moreView;
    private TextView moreTextView;
    private Loading moreLoadingView;
    private Context context;

    public RMMore(Context context) {
        this.context = context;
        this.moreView = LayoutInflater.from(context).inflate(R.layout.abs_rm_more, null);

        this.moreTextView = (TextView) moreView.findViewById(R.id.abs_more_text);
        this.moreLoadingView = (Loading) moreView.findViewById(R.id.abs_more_load);
    }

    @Override
    public View view() {
        return moreView;
    }

    @Override
    public void reset() {
        moreTextView.setText("上拉加载更多");
        moreTextView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the spinner's space, so the footer's size does not
        // change between states.
        moreLoadingView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void prepare() {
        moreTextView.setText("释放加载更多");
    }

    @Override
    public void executing() {
        moreTextView.setVisibility(View.INVISIBLE);
        moreLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void complete() {
        moreTextView.setText("加载更多成功");
        moreTextView.setVisibility(View.VISIBLE);
        moreLoadingView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void move() {

    }
}
