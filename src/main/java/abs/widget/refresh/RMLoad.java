/*
 * Builds the full-area status view for an RMLayout from abs_rm_load and switches it between a
 * loading spinner and an icon, text and button panel for the success, failure and empty states.
 * Failure and empty read RMLoadShow settings from rmLayout.failureShow and emptyShow, falling back
 * to built-in text and drawables when the settings are null or a field is 0. Tapping the panel in
 * those two states retries by calling loading() and then rmLayout.autoRefreshing(false); tapping
 * the button starts the configured Intent or finishes the host Activity. The view consumes every
 * touch so the content beneath it receives none.
 */
package abs.widget.refresh;

import abs.R;
import abs.widget.loading.Loading;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**加载中View类**/
public class RMLoad implements RMLayout.ILoad, View.OnTouchListener, View.OnClickListener {
    //加载的VIEW的父级根RMLayout
    private RMLayout rmLayout;
    /**
     * onClick casts this to Activity, so the button and finish paths need an Activity context.
     */
    private Context context;
    //加载的VIEW 布局(来自abs_rm_load.xml)
    private View loadView;
    //加载的VIEW 组件(来自abs_rm_load.xml)
    private Loading loadLoading;
    private LinearLayout loadOp;
    private ImageView loadImg;
    private TextView loadText;
    private TextView loadButton;

    public RMLoad(Context context, RMLayout rmLayout) {
        this.context = context;
        this.rmLayout = rmLayout;
        // Inflated without a parent; the layout places it by calling view().
        this.loadView = LayoutInflater.from(context).inflate(R.layout.abs_rm_load, null);
        // onTouch returns true, so touches stop at this view.
        this.loadView.setOnTouchListener(this);
        this.loadLoading = (Loading) loadView.findViewById(R.id.abs_load_view);
        this.loadOp = (LinearLayout) loadView.findViewById(R.id.abs_load_op);
        this.loadImg = (ImageView) loadView.findViewById(R.id.abs_load_img);
        this.loadText = (TextView) loadView.findViewById(R.id.abs_load_text);
        this.loadButton = (TextView) loadView.findViewById(R.id.abs_load_button);
    }

    @Override
    public View view() {
        return loadView;
    }

    @Override
    public void loading() {
        reset(true, false);
    }

    @Override
    public void success() {
        // reload false clears the panel's click listener, so a success panel cannot be tapped to
        // retry.
        reset(false, false);
        loadText.setText("加载成功");
    }

    @Override
    public void failure() {
        // reload true makes a tap on the panel retry.
        reset(false, true);
        //set failure show text
        if(rmLayout.failureShow != null && rmLayout.failureShow.textRes != 0)
            loadText.setText(rmLayout.failureShow.textRes);
        else
            loadText.setText("点击重试");
        //set failure show image
        if(rmLayout.failureShow != null && rmLayout.failureShow.iconRes != 0)
            loadImg.setImageResource(rmLayout.failureShow.iconRes);
        else
            loadImg.setImageResource(R.drawable.abs_load_error);
        //set failure show button
        if(rmLayout.failureShow != null && rmLayout.failureShow.buttonRes != 0) {
            // The button shows only when buttonRes is nonzero; its tag tells onClick which
            // settings' Intent to use.
            loadButton.setVisibility(View.VISIBLE);
            loadButton.setText(rmLayout.failureShow.buttonRes);
            loadButton.setTag("failure");
            loadButton.setOnClickListener(this);
        }else {
            loadButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void empty() {
        reset(false, true);
        //set empty show text
        if(rmLayout.emptyShow != null && rmLayout.emptyShow.textRes != 0)
            loadText.setText(rmLayout.emptyShow.textRes);
        else
            loadText.setText("暂无数据");
        //set empty show image
        if(rmLayout.emptyShow != null && rmLayout.emptyShow.iconRes != 0)
            loadImg.setImageResource(rmLayout.emptyShow.iconRes);
        else
            loadImg.setImageResource(R.drawable.abs_load_empty);
        //set empty show button
        if(rmLayout.emptyShow != null && rmLayout.emptyShow.buttonRes != 0) {
            loadButton.setVisibility(View.VISIBLE);
            loadButton.setText(rmLayout.emptyShow.buttonRes);
            loadButton.setTag("empty");
            loadButton.setOnClickListener(this);
        }else {
            loadButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void gone() {
        loadView.setVisibility(View.GONE);
    }

    @Override
    public void visible() {
        loadView.setVisibility(View.VISIBLE);
    }

    //重置为某个状态
    private void reset(boolean load, boolean reload) {
        // load true shows only the spinner; otherwise the panel shows, and reload decides whether
        // tapping it retries.
        if(load) {
            loadLoading.setVisibility(View.VISIBLE);
            loadOp.setVisibility(View.GONE);
        }else {
            loadLoading.setVisibility(View.GONE);
            loadOp.setVisibility(View.VISIBLE);
            if(reload)
                loadOp.setOnClickListener(this);
            else
                loadOp.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        // A panel tap goes back to the spinner before asking the layout to refresh.
        if(v.getId() == R.id.abs_load_op) {
            loading();
            rmLayout.autoRefreshing(false);
        }else {
            Intent intent = null;
            // Concatenating with "" turns a null tag into "null", which matches neither case, so
            // intent stays null and the Activity finishes.
            if("empty".equals("" + v.getTag()))
                intent = rmLayout.emptyShow.buttonIntent;
            else if("failure".equals("" + v.getTag()))
                intent = rmLayout.failureShow.buttonIntent;
            if(intent != null) {
                // With the boolean extra "intent:finish" true, the Intent starts only if it names
                // a component and the current Activity finishes either way; otherwise it starts
                // for a result with request code 1992 and the current Activity stays open.
                boolean finish = intent.getBooleanExtra("intent:finish", false);
                if(finish) {
                    if(intent.getComponent() != null)
                        context.startActivity(intent);
                    ((Activity)context).finish();
                }
                else ((Activity)context).startActivityForResult(intent, 1992);
            }else {
                ((Activity) context).finish();
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes every touch on the status view.
        return true;
    }

    public static class RMLoadShow {
        /**
         * A value of 0 means unset, and RMLoad then uses its own text and drawable; buttonRes 0
         * hides the button.
         */
        public int iconRes, textRes, buttonRes;
        public Intent buttonIntent;
        /**
         * Fields a constructor does not take keep 0 or null.
         */
        public RMLoadShow(int iconRes) {
            this.iconRes = iconRes;
        }
        public RMLoadShow(int iconRes, int textRes) {
            this.iconRes = iconRes;
            this.textRes = textRes;
        }
        public RMLoadShow(int iconRes, int textRes, int buttonRes) {
            this.iconRes = iconRes;
            this.textRes = textRes;
            this.buttonRes = buttonRes;
        }
        public RMLoadShow(int iconRes, int textRes, int buttonRes, Intent buttonIntent) {
            this.iconRes = iconRes;
            this.textRes = textRes;
            this.buttonRes = buttonRes;
            this.buttonIntent = buttonIntent;
        }
    }
}
