/*
 * Provides a title bar view that inflates a back button, title text, spare button and menu button
 * into itself and routes their clicks. Every click first reaches the listener given to
 * setOnClickListener; back, spare and menu clicks then go to the OnTitleBarListener. While
 * attached to a window it follows network changes: when the network drops and showNoNetworkOnTitle
 * is on, the title shows a no-network message that opens system settings, and the saved title
 * returns once the network is back. The nested builders form a fixed chain of title, then optional
 * menu, spare and back, all filling one Builder that bindValue applies.
 */
package abs.widget;

import abs.R;
import abs.receiver.NetworkReceiver;
import abs.util.Util;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Titlebar extends RelativeLayout implements
        View.OnClickListener, NetworkReceiver.OnNetworkListener {

    private Context context;
    private NetworkReceiver networkReceiver;

    private Button backView;
    private TextView titleView;
    private Button spareView;
    private Button menuView;
    private View customView;

    /**
     * Last text passed to setTitle(String). The no-network message writes straight to titleView
     * and leaves this field untouched, so onNetwork can restore the title from it. It stays null
     * until a title is set.
     */
    private String title;
    /**
     * Off by default, so losing the network leaves the title as it is unless a caller opts in.
     */
    private boolean showNoNetworkOnTitle = false;

    /**
     * Stored here rather than on the layout because setOnClickListener is overridden. It receives
     * clicks on the child buttons, and on the title while that is clickable, not clicks on the bar
     * background.
     */
    private OnClickListener onClickListener;
    private OnTitleBarListener onTitleBarListener;

    public Titlebar(Context context) {
        this(context, null);
    }

    public Titlebar(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Titlebar(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        bindView(context);
    }

    /**
     * onAttachedToWindow registers the network receiver, and onDetachedFromWindow unregisters it.
     */
    private void bindView(final Context context) {
        this.context = context;
        this.networkReceiver = new NetworkReceiver();

        setBackgroundResource(R.drawable.abs_titlebar_bg);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // attachToRoot is true, so the layout's children become direct children of this view. The
        // lookups below rely on the layout holding these four ids with these view types.
        LayoutInflater.from(context).inflate(R.layout.abs_titlebar, this, true);

        this.backView = (Button) findViewById(R.id.abs_titlebar_back);
        this.titleView = (TextView) findViewById(R.id.abs_titlebar_title);
        this.spareView = (Button) findViewById(R.id.abs_titlebar_spare);
        this.menuView = (Button) findViewById(R.id.abs_titlebar_menu);

        // The title gets no listener here; onNetwork attaches one only while the no-network
        // message is shown.
        backView.setOnClickListener(this);
        spareView.setOnClickListener(this);
        menuView.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        networkReceiver.register(getContext(), this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        networkReceiver.unregister();
    }

    private int calculatePadding(Drawable drawable) {
        // Centres an icon-only button's drawable within the minimum button width by splitting the
        // leftover width equally, and never goes below dip2px(10). For example, a 120px minimum
        // with a 60px drawable gives 30px on each side. A 110px drawable gives 5px, which is
        // raised to the floor, as is the negative result from a drawable wider than the minimum.
        int padding = (getResources().getDimensionPixelOffset(R.dimen.abs_titlebar_button_min_width)
                - drawable.getIntrinsicWidth())/2;
        int minPadding = Util.dip2px(10);
        return padding >= minPadding ? padding : minPadding;
    }

    @Override
    public void onClick(View v) {
        // Runs first for every click, so the general listener also sees title clicks that open
        // settings.
        invokeClick(v);

        if (v.getId() == R.id.abs_titlebar_back) {
            if (onTitleBarListener != null) onTitleBarListener.onBackClick();
            return;
        }

        if (v.getId() == R.id.abs_titlebar_title) {
            // Title is only clickable while showing "no network": open system settings
            context.startActivity(new Intent("android.settings.SETTINGS"));
            return;
        }

        if (v.getId() == R.id.abs_titlebar_spare) {
            if (onTitleBarListener != null) onTitleBarListener.onSpareClick();
            return;
        }

        if (v.getId() == R.id.abs_titlebar_menu) {
            if (onTitleBarListener != null) onTitleBarListener.onMenuClick();
            return;
        }
    }

    private void invokeClick(View v) {
        if (onClickListener != null) onClickListener.onClick(v);
    }

    @Override
    public void onNetwork(boolean hasNetwork, boolean isFast, int networkType) {
        // Forwarded before the title is touched, whether or not the no-network message is enabled.
        if (onTitleBarListener != null) onTitleBarListener.onNetwork(hasNetwork, isFast, networkType);

        if (hasNetwork) {
            // Restores the saved title; if none was ever set, this sets the text to null. Removing
            // the listener makes the title unclickable again.
            setTitle(title);
            titleView.setOnClickListener(null);
        } else {
            // With the option off, losing the network changes nothing on screen.
            if (showNoNetworkOnTitle) {
                titleView.setText(R.string.abs_no_network);
                titleView.setOnClickListener(this);
            }
        }
    }

    public Button getBackView() {
        return backView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public Button getSpareView() {
        return spareView;
    }

    public Button getMenuView() {
        return menuView;
    }

    /* ================= 设置TITLE ================= */

    public void setTitle(int resId) {
        setTitle(getResources().getString(resId));
    }

    public void setTitle(String title) {
        this.title = title;
        titleView.setText(title);
    }

    public void setTitle(View customTitle) {
        // Only one custom title exists at a time, because any earlier one is removed first.
        // titleView is made INVISIBLE rather than GONE, so it keeps its place in the layout.
        if (customView != null) removeView(customView);
        this.customView = customTitle;

        titleView.setVisibility(INVISIBLE);

        LayoutParams rlp;
        // Existing params on the custom view must be RelativeLayout params or the cast throws.
        // Without params, the view takes titleView's own params object and is therefore placed by
        // titleView's rules.
        if (customTitle.getLayoutParams() == null) {
            rlp = (LayoutParams) titleView.getLayoutParams();
        } else {
            rlp = (LayoutParams) customTitle.getLayoutParams();
        }
        // Index 1 inserts the view right after the first child rather than at the end.
        addView(customTitle, 1, rlp);
    }

    /* ================= 设置标题栏值 ================= */

    public void bindValue(Builder builder) {
        // A custom title view wins over title text. Otherwise any earlier custom view is dropped
        // and titleView is shown again, with an empty or null text falling back to the app name.
        if (builder.titleView != null) {
            setTitle(builder.titleView);
        } else {
            if (customView != null) removeView(customView);

            titleView.setVisibility(VISIBLE);
            setTitle(TextUtils.isEmpty(builder.titleText) ? getResources().getString(R.string.app_name) : builder.titleText);
        }

        // Menu must be bound before spare, because spare's pinning check reads the menu's
        // visibility, which by then already reflects this builder.
        bindButtonDrawableAndText(backView, builder.backText, builder.backDrawable);
        bindButtonDrawableAndText(menuView, builder.menuText, builder.menuDrawable);
        bindButtonDrawableAndText(spareView, builder.spareText, builder.spareDrawable);
    }

    public void bindButtonDrawableAndText(TextView view, String text, Drawable drawable) {
        // A null or empty text and a null drawable each count as absent; the pair selects one of
        // the four layouts below.
        boolean tNull = TextUtils.isEmpty(text);
        boolean dNull = drawable == null;

        // If spare is hidden and about to show, it is pinned to the right edge when menu is
        // hidden, and unpinned when menu is shown.
        if (view.getId() == R.id.abs_titlebar_spare
                && spareView.getVisibility() == View.GONE) {
            if (!tNull || !dNull) {
                ((RelativeLayout.LayoutParams) spareView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
                        menuView.getVisibility() == View.GONE ? 1 : 0);
            }
        } else if (view.getId() == R.id.abs_titlebar_menu
                && spareView.getVisibility() == View.VISIBLE) {

            // Spare is already showing, so the menu's new state decides spare's pinning. If the
            // menu is about to hide while visible, spare moves to the right edge. If the menu is
            // about to appear while gone, the rule is cleared (0 removes it) so spare sits next to
            // the menu. When the menu's visibility does not change, the rule is left alone.
            if (tNull && dNull) {
                if (menuView.getVisibility() == View.VISIBLE) {
                    ((RelativeLayout.LayoutParams) spareView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
                }
            } else {
                if (menuView.getVisibility() == View.GONE) {
                    ((RelativeLayout.LayoutParams) spareView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                }
            }
        }

        // With nothing to show, the button is hidden entirely. The three other cases each make it
        // visible and reset padding, compound drawables and text, so nothing from an earlier bind
        // remains.
        if (tNull && dNull) {
            view.setVisibility(View.GONE);
        } else if (!tNull && !dNull) {
            view.setVisibility(View.VISIBLE);

            // setCompoundDrawables uses the drawable's bounds as they are, so they are set to its
            // intrinsic size first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            int padding = Util.dip2px(10);
            view.setPadding(padding, 0, padding, 0);
            // The icon sits left of the text with a 5dp gap.
            view.setCompoundDrawablePadding(Util.dip2px(5));
            view.setCompoundDrawables(drawable, null, null, null);
            view.setText(text);
        } else if (!tNull) {
            view.setVisibility(View.VISIBLE);

            int padding = Util.dip2px(10);
            view.setPadding(padding, 0, padding, 0);
            view.setCompoundDrawablePadding(0);
            view.setCompoundDrawables(null, null, null, null);
            view.setText(text);
        } else {
            view.setVisibility(View.VISIBLE);

            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // Icon-only buttons centre the icon through calculatePadding; the text is cleared so
            // earlier text does not linger.
            int padding = calculatePadding(drawable);
            view.setPadding(padding, 0, padding, 0);
            view.setCompoundDrawablePadding(Util.dip2px(10));
            view.setCompoundDrawables(drawable, null, null, null);
            view.setText(null);
        }
    }

    /* ================= OnClickListener ================= */

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The superclass is not called, so the bar itself never becomes clickable. The listener is
        // only invoked from onClick for the child views.
        this.onClickListener = l;
    }

    /* ================= OnTitleBarListener ================= */

    public interface OnTitleBarListener extends NetworkReceiver.OnNetworkListener {
        /**
         * Because the interface extends the network listener, implementers also receive every
         * onNetwork call forwarded from Titlebar.
         */
        void onBackClick();
        void onMenuClick();
        void onSpareClick();
    }

    public void setOnTitleBarListener(OnTitleBarListener l) {
        this.onTitleBarListener = l;
    }

    public void showNoNetworkOnTitle(boolean showNoNetworkOnTitle) {
        // Only affects later network callbacks; a no-network message already showing stays until
        // the network returns.
        this.showNoNetworkOnTitle = showNoNetworkOnTitle;
    }

    /* ================= Builder ================= */

    // 第一步
    public static class TitleBuilder {

        /**
         * Entry step: a title, given as text, resource or view, is required before any other step.
         * All later steps write into this same Builder.
         */
        private Builder builder;

        public TitleBuilder(Context context) {
            this.builder = new Builder(context);
        }

        public MenuBuilder title(int resId) {
            return title(builder.context.getResources().getString(resId));
        }

        public MenuBuilder title(@NonNull String title) {
            builder.titleText = title;
            return new MenuBuilder(builder);
        }

        public MenuBuilder title(@NonNull View titleView) {
            builder.titleView = titleView;
            return new MenuBuilder(builder);
        }
    }

    // 第二步(选填) 不一定全部填 即可以填menuDrawable或menuText

    public static class MenuBuilder extends BackBuilder {

        /**
         * Extending BackBuilder lets callers skip the menu and spare steps and go straight to the
         * back step or build.
         */
        protected MenuBuilder(Builder builder) {
            super(builder);
        }

        public SpareBuilder menuText(int resId) {
            return menuText(builder.context.getResources().getString(resId));
        }

        public SpareBuilder menuText(String text) {
            return menuButton(text, null);
        }

        public SpareBuilder menuDrawable(int resId) {
            return menuDrawable(builder.context.getResources().getDrawable(resId));
        }

        public SpareBuilder menuDrawable(Drawable drawable) {
            return menuButton(null, drawable);
        }

        public SpareBuilder menuButton(int resIdText, int resIdDrawable) {
            // A resource id of 0 means no text or no drawable; both 0 leaves the menu hidden by
            // bindButtonDrawableAndText.
            return menuButton(
                    resIdText == 0 ? null : builder.context.getResources().getString(resIdText)
                    , resIdDrawable == 0 ? null : builder.context.getResources().getDrawable(resIdDrawable));
        }

        public SpareBuilder menuButton(String text, Drawable drawable) {
            // Both values are overwritten, so menuText and menuDrawable cannot be combined across
            // two calls; this method is the way to set both.
            builder.menuText = text;
            builder.menuDrawable = drawable;
            return new SpareBuilder(builder);
        }
    }

    // 第三步(选填) 不一定全部填 即可以填spareDrawable或spareText

    public static class SpareBuilder extends BackBuilder {

        protected SpareBuilder(Builder builder) {
            super(builder);
        }

        public BackBuilder spareText(int resId) {
            return spareText(builder.context.getResources().getString(resId));
        }

        public BackBuilder spareText(String text) {
            return spareButton(text, null);
        }

        public BackBuilder spareDrawable(int resId) {
            return spareDrawable(builder.context.getResources().getDrawable(resId));
        }

        public BackBuilder spareDrawable(Drawable drawable) {
            return spareButton(null, drawable);
        }

        public BackBuilder spareButton(int resIdText, int resIdDrawable) {
            return spareButton(
                    resIdText == 0 ? null : builder.context.getResources().getString(resIdText)
                    , resIdDrawable == 0 ? null : builder.context.getResources().getDrawable(resIdDrawable));
        }

        public BackBuilder spareButton(String text, Drawable drawable) {
            builder.spareText = text;
            builder.spareDrawable = drawable;
            // Returns this same object as a BackBuilder, which narrows the chain to the back step.
            return this;
        }
    }

    // 第四步(选填) 不一定全部填 即可以填backDrawable或backText 如果都不填 则为标题栏默认的返回键

    public static class BackBuilder {

        protected Builder builder;

        protected BackBuilder(Builder builder) {
            this.builder = builder;
        }

        public Builder build() {
            // Finishing without a back choice still shows the default back icon; only backButton
            // with no text and no drawable hides it.
            return backDrawable(R.drawable.abs_titlebar_back_selector);
        }

        public Builder backText(int resId) {
            return backText(builder.context.getResources().getString(resId));
        }

        public Builder backText(String text) {
            // Back text always comes with the default back icon beside it.
            return backButton(text, builder.context.getResources().getDrawable(R.drawable.abs_titlebar_back_selector));
        }

        public Builder backDrawable(int resId) {
            return backDrawable(builder.context.getResources().getDrawable(resId));
        }

        public Builder backDrawable(Drawable drawable) {
            return backButton(null, drawable);
        }

        public Builder backButton(int resIdText, int resIdDrawable) {
            return backButton(
                    resIdText == 0 ? null : builder.context.getResources().getString(resIdText)
                    , resIdDrawable == 0 ? null : builder.context.getResources().getDrawable(resIdDrawable));
        }

        public Builder backButton(String text, Drawable drawable) {
            builder.backText = text;
            builder.backDrawable = drawable;
            // Returns the shared Builder for bindValue; calling another back method on the same
            // chain overwrites these settings.
            return builder;
        }
    }

    // Builder

    public static class Builder {
        /**
         * A pair with null text and null drawable leaves that button hidden. A Builder created
         * directly and never filled yields the app-name title and no buttons.
         */
        protected String backText;
        protected Drawable backDrawable;

        protected String spareText;
        protected Drawable spareDrawable;

        protected String menuText;
        protected Drawable menuDrawable;

        private String titleText;
        private View titleView;

        protected Context context;

        public Builder(Context context) {
            this.context = context;
        }
    }
}
