/*
 * One slide backed by a network image. A subclass builds the page view in getView and calls
 * bindEventAndShow. That method sets the click callback and uses Glide to load the url set through
 * image() into the given ImageView, center-cropped, with the default thumbnail as both placeholder
 * and error image.
 */
package com.cyvetor.spot.view.slider.SliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyvetor.spot.R;

/**轮播图的一页:一张网络图片,点击时回调**/
public abstract class BaseSliderView {
    protected final Context context;
    private String url;
    private OnSliderClickListener onSliderClickListener;

    protected BaseSliderView(Context context) {
        this.context = context;
    }

    /**图片地址**/
    public BaseSliderView image(String url) {
        this.url = url;
        return this;
    }

    public void setOnSliderClickListener(OnSliderClickListener listener) {
        this.onSliderClickListener = listener;
    }

    /**这一页的视图**/
    public abstract View getView();

    /**加载图片并绑定点击**/
    protected void bindEventAndShow(View view, ImageView target) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so a listener set after the view was bound
                // still gets clicks.
                if (onSliderClickListener != null) onSliderClickListener.onSliderClick(BaseSliderView.this);
            }
        });
        Glide.with(context).load(url).placeholder(R.drawable.default_thumb).error(R.drawable.default_thumb).centerCrop().into(target);
    }

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }
}
