/*
 * Renders an HTML string into a TextView, loads each embedded image with Glide and makes every
 * image tappable. A caller builds it with from(), may set placeholder and error drawable resources
 * and a click listener, then calls into(). While parsing, Html.fromHtml asks load() for each image
 * source. load() returns a UrlDrawable at once and later fills it with the placeholder, then the
 * bitmap or the error drawable, each sized to fit the text width. into() then lays a ClickableSpan
 * over each image span, so a tap reports all image URLs and the tapped index.
 */
package com.cyvetor.spot.view.rich;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;
import java.util.List;

/**把html显示到TextView:图片用Glide加载(先显示占位图),点击图片时回调**/
public class RichText {
    private final String html;
    /**
     * Zero means no placeholder is shown; the error field follows the same rule on a failed load.
     */
    private int placeHolder;
    private int error;
    private OnImageClickListener imageClick;

    private RichText(String html) {
        this.html = html;
    }

    public static RichText from(String html) {
        return new RichText(html);
    }

    public RichText placeHolder(int placeHolder) {
        this.placeHolder = placeHolder;
        return this;
    }

    public RichText error(int error) {
        this.error = error;
        return this;
    }

    public RichText imageClick(OnImageClickListener imageClick) {
        this.imageClick = imageClick;
        return this;
    }

    public void into(final TextView textView) {
        Spanned spanned = Html.fromHtml(html, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                return load(textView, source);
            }
        }, null);
        // A mutable copy is needed so clickable spans can be added over the parsed image spans.
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        final List<String> urls = new ArrayList<>();
        // URLs are collected in the same order as spans, so position i given to the listener
        // matches spans[i].
        for (ImageSpan span : spans) urls.add(span.getSource());
        for (int i = 0; i < spans.length; i++) {
            final int position = i;
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (imageClick != null) imageClick.imageClicked(urls, position);
                }
            }, text.getSpanStart(spans[i]), text.getSpanEnd(spans[i]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without LinkMovementMethod, taps on the ClickableSpans are not delivered.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(text);
    }

    private Drawable load(final TextView textView, String url) {
        final UrlDrawable drawable = new UrlDrawable();
        if (placeHolder != 0) drawable.show(textView.getResources().getDrawable(placeHolder), textView);
        Glide.with(textView.getContext()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                drawable.show(new BitmapDrawable(textView.getResources(), bitmap), textView);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (error != 0) drawable.show(textView.getResources().getDrawable(error), textView);
            }
        });
        // The drawable is returned before Glide finishes; the Glide callbacks later change its
        // content and bounds.
        return drawable;
    }

    /**占位的图片,加载完成后换成真正的图片,宽度不超过TextView**/
    private static class UrlDrawable extends BitmapDrawable {
        private Drawable inner;

        void show(Drawable inner, TextView textView) {
            this.inner = inner;
            // Taking the max with 1 keeps the bounds non-empty when a drawable reports no
            // intrinsic size (-1 or 0).
            int width = Math.max(1, inner.getIntrinsicWidth());
            int height = Math.max(1, inner.getIntrinsicHeight());
            int max = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
            // Example: a 1200×800 image in a 600-pixel content width becomes 600×400. Before
            // layout, max is zero or less, and the image keeps its own size.
            if (max > 0 && width > max) {
                height = height * max / width;
                width = max;
            }
            inner.setBounds(0, 0, width, height);
            setBounds(0, 0, width, height);
            // Setting the same text again makes the TextView lay out and draw its spans with the
            // new bounds.
            textView.setText(textView.getText());
        }

        @Override
        public void draw(Canvas canvas) {
            if (inner != null) inner.draw(canvas);
        }
    }
}
