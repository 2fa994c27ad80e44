/*
 * Base activity that wraps every screen's content in a frame holding a shared title bar. onCreate
 * optionally goes full screen, registers the activity with UITask, sets the layout from
 * bindUILayout and only then calls bindUIValue, so subclasses find their views ready. All
 * setContentView overloads end in the three-argument form, which inflates the abs_ui frame,
 * configures the title bar from bindUITitleBar and inserts the content under it, padding the
 * content's top while the bar is shown. The back, spare and menu setters reveal the bar if needed
 * before binding text and drawable, and network state pushed through onNetwork is kept for the
 * getters.
 */
package abs.ui;

import abs.R;
import abs.util.UITask;
import abs.util.Util;
import abs.widget.Titlebar;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.umeng.analytics.MobclickAgent;

/**
 * 基础界面类，标题栏ui框架
 * <p>
 * 所有继承该类的界面可使用其中的工具栏
 * 
 */
public abstract class AbsUI extends FragmentActivity implements Titlebar.OnTitleBarListener {

	private Titlebar titlebar;
	private View contentView;
	/**
	 * Content view's own top padding, captured when a title bar builder is given; it stays 0
	 * otherwise and is the base that setVisibility adds to.
	 */
	private int contentPTop;
	/**
	 * Filled only by onNetwork; both stay false until it is called.
	 */
	private boolean hasNetwork, isFast;
	private int networkType;

	public boolean isFullScreen() {
		return false;
	}

	/**
	 * 是否有标题栏
	 * 
	 * @return
	 */
	public final boolean hasTitlebar() {
		// Reads the bar's visibility, so it needs setContentView to have run first; before that
		// titlebar is null.
		return titlebar.getVisibility() == View.VISIBLE;
	}

	@Override
	public final void setContentView(int layoutResID) {
		// The layout is inflated with a null parent, so the wrapper below supplies its layout
		// params.
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public final void setContentView(View view) {
		setContentView(view, null);
	}

	@Override
	public final void setContentView(View view, ViewGroup.LayoutParams params) {
		// Every content view is placed inside the abs_ui layout, which holds the title bar;
		// subclasses cannot bypass this because all overloads are final.
		super.setContentView(R.layout.abs_ui);
		FrameLayout root = (FrameLayout) findViewById(android.R.id.content);
		// Falls back to searching the decor view when the content frame is not found directly.
		if (root == null) {
			root = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
		}

		FrameLayout.LayoutParams rlp;
		// Missing params default to match_parent in both directions; given params must already be
		// FrameLayout.LayoutParams or the cast fails.
		if (params == null)
			rlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		else
			rlp = (FrameLayout.LayoutParams) params;

		// 配置标题栏
		titlebar = (Titlebar) findViewById(R.id.abs_titlebar);
		// A null builder leaves the bar unbound and the content padding unchanged.
		Titlebar.Builder builder = bindUITitleBar(new Titlebar.TitleBuilder(this));
		titlebar.setOnTitleBarListener(this);
		// Stored before setVisibility, which reads it to adjust padding.
		contentView = view;
		if (builder != null) {
			titlebar.bindValue(builder);
			contentPTop = view.getPaddingTop();
			setVisibility(true);
		}

		// 内容视图不一定是ViewGroup
		try {
			// A plain View throws ClassCastException here, which is caught so only ViewGroup
			// content gets these settings. Turning off clip-to-padding lets children draw inside
			// the top padding behind the bar.
			ViewGroup temp = (ViewGroup) view;
			temp.setClipToPadding(false);
			temp.setOverScrollMode(View.OVER_SCROLL_NEVER);
		} catch (Exception e) {
		}

		view.setLayoutParams(rlp);
		// Inserted at index 0 so it is drawn before the frame's other children, leaving the title
		// bar on top.
		root.addView(view, 0, rlp);
	}

	private void setVisibility(boolean visibility) {
		if (visibility) {
			titlebar.setVisibility(View.VISIBLE);
			// Shows the bar and pushes content down by the original top padding plus 48 dp
			// converted by Util.dip2px; hiding restores the original padding only.
			contentView.setPadding(contentView.getPaddingLeft(),
					contentPTop + Util.dip2px(48.0F),
					contentView.getPaddingRight(),
					contentView.getPaddingBottom());
		} else {
			titlebar.setVisibility(View.GONE);
			contentView.setPadding(contentView.getPaddingLeft(),
					contentPTop,
					contentView.getPaddingRight(),
					contentView.getPaddingBottom());
		}
	}

	/**
	 * 显示或隐藏Titlebar
	 * 
	 * @param visibility
	 */
	public void setTitlebarVisibility(boolean visibility) {
		setVisibility(visibility);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content is set, so this runs ahead of
		// setContentView.
		if (isFullScreen()) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// Registered here and removed in onDestroy, so UITask holds the activity only while it
		// exists.
		UITask.add(this);
		// Layout first, then bindUIValue, so subclasses can look up views in bindUIValue.
		setContentView(bindUILayout());
		bindUIValue(savedInstanceState);
	}

	@Override
	public void onBackClick() {
		finish();
	}

	@Override
	public void onMenuClick() {

	}

	@Override
	public void onSpareClick() {

	}

	@Override
	public void onNetwork(boolean hasNetwork, boolean isFast, int networkType) {
		// Stores the latest network state reported through the title bar listener interface; the
		// getters below return it.
		this.hasNetwork = hasNetwork;
		this.isFast = isFast;
		this.networkType = networkType;
	}

	public boolean isHasNetwork() {
		return hasNetwork;
	}

	public boolean isFast() {
		return isFast;
	}

	public int getNetworkType() {
		return networkType;
	}

	/**
	 * 设置返回按钮的文本
	 * <p>
	 * 需要注意的是，若在bindUITitleBar方法里面，已设置了默认文本，会被覆盖
	 * 
	 * @param resid
	 */
	public void setBackText(int resid) {
		setBackText(getResources().getString(resid));
	}

	/**
	 * 设置返回按钮的文本样式
	 * <p>
	 * 需要注意的是，若在bindUITitleBar方法里面，已设置了默认文本，会被覆盖
	 * 
	 * @param text
	 */
	public void setBackText(String text) {
		// Always passes the default back drawable, which is why calling this after setBackDrawable
		// replaces that drawable.
		setBackButton(text, getResources().getDrawable(R.drawable.abs_titlebar_back_selector));
	}

	/**
	 * 设置返回按钮的图片样式
	 * <p>
	 * 需要注意的是，若在bindUITitleBar方法里面，已设置了默认样式，会被覆盖，必须保证设置setBackDrawable在setBackText方法前
	 * <p>
	 * 比如： <br>
	 * setBackDrawable(R.drawable.a);<br>
	 * setBackText(R.string.abs_titlebar_back);<br>
	 * <p>
	 * 这样，a图片将被覆盖
	 * 
	 * @param resid
	 */
	public void setBackDrawable(int resid) {
		setBackDrawable(getResources().getDrawable(resid));
	}

	/**
	 * 设置返回按钮的图片样式
	 * <p>
	 * 需要注意的是，若在bindUITitleBar方法里面，已设置了默认样式，会被覆盖，必须保证setBackDrawable在setBackText方法前
	 * <p>
	 * 比如： <br>
	 * setBackDrawable(a);<br>
	 * setBackText(R.string.abs_titlebar_back);<br>
	 * <p>
	 * 这样，a图片将被覆盖
	 * 
	 * @param d
	 */
	public void setBackDrawable(Drawable d) {
		// Passing null text binds only the drawable.
		setBackButton(null, d);
	}

	/**
	 * 设置返回按钮的样式，注意：id不为0的时候有效
	 * 
	 * @param textId
	 * @param drawableId
	 */
	public void setBackButton(int textId, int drawableId) {
		// An id of 0 becomes null, leaving that part of the button without text or drawable.
		setBackButton(textId == 0 ? null : getResources().getString(textId),
				drawableId == 0 ? null : getResources().getDrawable(drawableId));
	}

	/**
	 * 设置返回按钮的样式
	 * <p>
	 * 需要注意的是，若在bindUITitleBar方法里面，已设置了默认样式，会被覆盖
	 * 
	 * @param text
	 * @param drawable
	 */
	public void setBackButton(String text, Drawable drawable) {
		// Makes the bar visible, with content padding, before binding, so setting a button also
		// reveals a hidden title bar.
		if (!hasTitlebar())
			setVisibility(true);
		titlebar.bindButtonDrawableAndText(titlebar.getBackView(), text, drawable);
	}

	/**
	 * 用于设置TitleBar上的标题
	 * <p>
	 * 需要注意的是，若在bindUITitleBar方法里面，已设置了默认文本，会被覆盖
	 * 
	 * @param resid
	 */
	@Override
	public void setTitle(int resid) {
		setTitle(getResources().getString(resid));
	}

	/**
	 * 用于设置TitleBar上的标题
	 * <p>
	 * 需要注意的是，若在bindUITitleBar方法里面，已设置了默认文本，会被覆盖
	 * 
	 * @param text
	 */
	public void setTitle(String text) {
		titlebar.setTitle(text);
	}

	/**
	 * 用于设置TitleBar自定义样式
	 * <p>
	 * 需要注意的是，若在bindUITitleBar方法里面，已设置了默认样式，会被覆盖
	 * 
	 * @param content
	 */
	public void setTitle(View content) {
		titlebar.setTitle(content);
	}

	/**
	 * 设置备用按钮的文本样式
	 * <p>
	 * 需要注意的是，若在bindUITitleBar方法里面，已设置了默认样式，会被覆盖
	 * 
	 * @param resid
	 */
	public void setSpareText(int resid) {
		setSpareText(getResources().getString(resid));
	}

	/**
	 * 设置备用按钮的文本样式
	 * <p>
	 * 需要注意的是，若在bindUITitleBar方法里面，已设置了默认文本，会被覆盖
	 * 
	 * @param text
	 */
	public void setSpareText(String text) {
		setSpareButton(text, null);
	}

	/**
	 * 设置备用按钮的图片样式
	 * <p>
	 * 需要注意的是，若在bindUITitleBar方法里面，已设置了默认样式，会被覆盖
	 * 
	 * @param resid
	 */
	public void setSpareDrawable(int resid) {
		setSpareDrawable(getResources().getDrawable(resid));
	}

	/**
	 * 设置备用按钮的图片样式
	 * <p>
	 * 需要注意的是，若在bindUITitleBar方法里面，已设置了默认样式，会被覆盖
	 * 
	 * @param d
	 */
	public void setSpareDrawable(Drawable d) {
		setSpareButton(null, d);
	}

	/**
	 * 设置备用按钮的样式，注意：id不为0的时候有效
	 * 
	 * @param textId
	 * @param drawableId
	 */
	public void setSpareButton(int textId, int drawableId) {
		setSpareButton(textId == 0 ? null : getResources().getString(textId),
				drawableId == 0 ? null : getResources().getDrawable(drawableId));
	}

	/**
	 * 设置备用按钮的样式
	 * <p>
	 * 需要注意的是，若在bindUITitleBar方法里面，已设置了默认样式，会被覆盖
	 * 
	 * @param text
	 * @param drawable
	 */
	public void setSpareButton(String text, Drawable drawable) {
		if (!hasTitlebar())
			setVisibility(true);
		titlebar.bindButtonDrawableAndText(titlebar.getSpareView(), text, drawable);
	}

	/**
	 * 设置菜单按钮的文本样式
	 * <p>
	 * 需要注意的是，若在bindUITitleBar方法里面，已设置了默认样式，会被覆盖
	 * 
	 * @param resid
	 */
	public void setMenuText(int resid) {
		setMenuText(getResources().getString(resid));
	}

	/**
	 * 设置菜单按钮的文本样式
	 * <p>
	 * 需要注意的是，若在bindUITitleBar方法里面，已设置了默认样式，会被覆盖
	 * 
	 * @param text
	 */
	public void setMenuText(String text) {
		setMenuButton(text, null);
	}

	/**
	 * 设置菜单按钮的图片样式
	 * <p>
	 * 需要注意的是，若在bindUITitleBar方法里面，已设置了默认样式，会被覆盖
	 * 
	 * @param resid
	 */
	public void setMenuDrawable(int resid) {
		setMenuDrawable(getResources().getDrawable(resid));
	}

	/**
	 * 设置菜单按钮的图片样式
	 * <p>
	 * 需要注意的是，若在bindUITitleBar方法里面，已设置了默认样式，会被覆盖
	 * 
	 * @param d
	 */
	public void setMenuDrawable(Drawable d) {
		setMenuButton(null, d);
	}

	/**
	 * 设置菜单的样式，注意：id不为0的时候有效
	 * 
	 * @param textId
	 * @param drawableId
	 */
	public void setMenuButton(int textId, int drawableId) {
		setMenuButton(textId == 0 ? null : getResources().getString(textId),
				drawableId == 0 ? null : getResources().getDrawable(drawableId));
	}

	/**
	 * 设置菜单的样式
	 * <p>
	 * 需要注意的是，若在bindUITitleBar方法里面，已设置了默认样式，会被覆盖
	 * 
	 * @param text
	 * @param drawable
	 */
	public void setMenuButton(String text, Drawable drawable) {
		if (!hasTitlebar())
			setVisibility(true);
		titlebar.bindButtonDrawableAndText(titlebar.getMenuView(), text, drawable);
	}

	public Titlebar getTitlebar() {
		return titlebar;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistered after the superclass teardown, matching the add in onCreate.
		UITask.remove(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports resume and pause of this activity to the analytics agent after the framework
		// callbacks.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 用于绑定UI布局
	 * 
	 * @return int
	 */
	public abstract int bindUILayout();

	/**
	 * 用于配置TitleBar
	 * 
	 * @param builder
	 */
	public abstract Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder builder);

	/**
	 * 用于显示控件的默认值
	 * 
	 * @param savedInstanceState
	 */
	public abstract void bindUIValue(Bundle savedInstanceState);


}
