/*
 * Builds and shows a styled alert dialog for an AbsUI screen. It has a header tinted by Type, a
 * state icon, an optional title, and a message, list/grid or custom view, plus up to two buttons.
 * Callers go with() → TitleBuilder → ContentBuilder → ButtonBuilder/ShowBuilder → show(), and
 * every step edits the same Dialog instance. A static map keyed by absUI.toString() tracks one
 * dialog per screen, which show() and loading() replace. The static dismissNow flag decides
 * whether the instance dismiss() plays animOut first or closes the window at once.
 */
package abs.util;

import abs.R;
import abs.ui.AbsUI;
import abs.ui.adapter.AbbAdapter;
import abs.widget.LoadView;
import abs.widget.state.AIView;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Dialog extends android.app.Dialog implements View.OnClickListener, AdapterView.OnItemClickListener
{
	/**
	 * Tracked dialog per screen, keyed by the screen's toString(). It holds either a Dialog or the
	 * plain loading dialog from loading().
	 */
	private static Map<String, android.app.Dialog> sDialogs = new HashMap<String, android.app.Dialog>();

	/**
	 * Shared by all instances. When true, the instance dismiss() animates out first;
	 * dismiss(absUI, now) sets it to now only for the length of that one call.
	 */
	private static boolean dismissNow = true;

	private LinearLayout contentView;
	private View customView;
	private FrameLayout iconView;
	private TextView titleView;
	private TextView messageView;
	private View buttonView;
	private Button cancelButton;
	private Button sureButton;
	private GridView gridView;
	private View dialogView;
	private Type type = Type.INFO;
	private ItemClick itemAdapter;
	private OnButtonClick buttonClick;
	private boolean anim = true;

	private AnimationSet animIn;
	private AnimationSet animOut;

	private AbsUI absUI;

	/**
	 * bindValue() runs here, so every view field and both animations exist before any builder or
	 * show() touches them.
	 */
	public Dialog(AbsUI absUI)
	{
		super(absUI, R.style.abs_dialog);
		this.absUI = absUI;
		bindValue();
	}

	/**
	 * Entry point of the builder chain; the title step always comes first.
	 */
	public static TitleBuilder with(AbsUI absUI)
	{
		return new TitleBuilder(new Dialog(absUI));
	}

	/**
	 * Shows a non-cancelable LoadView spinner in a plain platform dialog. remove then add only
	 * swaps this screen's map entry; a dialog tracked earlier is not closed here.
	 */
	public static void loading(AbsUI absUI)
	{
		LoadView view = new LoadView(absUI);
		view.bindValue().build();
		view.loading();
		view.findViewById(R.id.abs_load_state_layout).setBackgroundResource(R.drawable.abs_toast_background);
		android.app.Dialog dialog = new android.app.Dialog(absUI, R.style.abs_dialog_loading);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		remove(absUI);
		add(absUI, dialog);
	}

	/**
	 * Passes false, so a tracked Dialog closes at once, without animOut.
	 */
	public static void dismiss(AbsUI absUI)
	{
		dismiss(absUI, false);
	}

	/**
	 * For example, dismiss(ui, true) sets dismissNow true, so the Dialog plays animOut and its
	 * window closes when that ends. The map entry is removed even when the dialog is not showing.
	 * Any exception is swallowed.
	 */
	public static void dismiss(AbsUI absUI, boolean now)
	{
		try
		{
			if (sDialogs != null)
			{
				android.app.Dialog dialog = sDialogs.get(absUI.toString());
				if (dialog != null && dialog.isShowing())
				{
					dismissNow = now;
					dialog.dismiss();
					// Reset right after the call, so later dismissals animate by default again.
					dismissNow = true;
				}
				remove(absUI);
			}
		}
		catch (Exception e)
		{
		}
	}

	private static void add(AbsUI absUI, android.app.Dialog dialog)
	{
		sDialogs.put(absUI.toString(), dialog);
	}

	private static void remove(AbsUI absUI)
	{
		sDialogs.remove(absUI.toString());
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// animIn plays each time the dialog starts, whatever the anim flag passed to
		// show(boolean).
		dialogView.startAnimation(animIn);
	}

	/**
	 * When animated, this only starts animOut. The window closes later, in the animOut listener.
	 * This dialog's map entry, if it is still the tracked one, is removed right away, so
	 * dismiss(absUI) no longer finds this dialog while it fades.
	 */
	@Override
	public void dismiss()
	{
		if (dismissNow)
		{
			dialogView.startAnimation(animOut);
		}
		else
		{
			super.dismiss();
		}
		// Restores the default in case this call was reached with the flag set to false.
		dismissNow = true;
		// The identity check keeps a newer dialog registered for the same screen from being
		// dropped.
		if (sDialogs.get(absUI.toString()) == this)
		{
			remove(absUI);
		}
	}

	/**
	 * anim only controls the state icon's own animation; the window's animIn runs regardless.
	 */
	public void show(boolean anim)
	{
		this.anim = anim;
		show();
	}

	@Override
	public void show()
	{
		// The header bitmap matches the window width from resizeDialog (77% of screen width) and
		// is 62dp tall. If drawing fails, the exception is ignored and the header keeps its layout
		// background.
		int iconColor = type.color();
		try
		{
			iconView.setBackgroundDrawable(new BitmapDrawable(createIconBg(Util.pixelsWidth() * 0.77f, Util.dip2px(62),
					getContext().getResources().getColor(iconColor))));
		}
		catch (Exception e)
		{
		}
		int successId;
		int drawableId;
		int colorId;
		int colorPressedId;
		// Picks the state icon, sure-button background and its text colors from type; any type not
		// matched above falls back to the info set.
		if (Type.SUCCESS.equals(type))
		{
			successId = R.id.abs_dialog_success;
			drawableId = R.drawable.abs_dialog_button_success_bg;
			colorId = R.color.abs_dialog_success_color;
			colorPressedId = R.color.abs_dialog_success_color_pressed;
		}
		else if (Type.ERROR.equals(type))
		{
			successId = R.id.abs_dialog_error;
			drawableId = R.drawable.abs_dialog_button_error_bg;
			colorId = R.color.abs_dialog_error_color;
			colorPressedId = R.color.abs_dialog_error_color_pressed;
		}
		else if (Type.WARNING.equals(type))
		{
			successId = R.id.abs_dialog_warning;
			drawableId = R.drawable.abs_dialog_button_warning_bg;
			colorId = R.color.abs_dialog_warning_color;
			colorPressedId = R.color.abs_dialog_warning_color_pressed;
		}
		else if (Type.HELP.equals(type))
		{
			successId = R.id.abs_dialog_help;
			drawableId = R.drawable.abs_dialog_button_help_bg;
			colorId = R.color.abs_dialog_help_color;
			colorPressedId = R.color.abs_dialog_help_color_pressed;
		}
		else
		{
			successId = R.id.abs_dialog_info;
			drawableId = R.drawable.abs_dialog_button_info_bg;
			colorId = R.color.abs_dialog_info_color;
			colorPressedId = R.color.abs_dialog_info_color_pressed;
		}
		AIView aiView = (AIView) dialogView.findViewById(successId);
		aiView.setVisibility(View.VISIBLE);
		aiView.show(anim);
		sureButton.setBackgroundResource(drawableId);
		sureButton.setTextColor(createSureTextColor(colorId, colorPressedId));
		// Hides a toast still on screen, then immediately closes whatever dialog this screen
		// already tracks, so at most one stays open per screen before this one is registered and
		// shown.
		Toast.cancel();
		dismiss(absUI);
		add(absUI, this);
		super.show();
	}

	private void bindValue()
	{
		bindAnim();
		// resizeDialog must follow setContentView so the width set there applies to the window now
		// holding this layout.
		View view = View.inflate(getContext(), R.layout.abs_dialog, null);
		setContentView(view);
		resizeDialog();
		// The window's content frame, not the inflated view, is what animIn and animOut move, so
		// the whole dialog body animates.
		dialogView = getWindow().getDecorView().findViewById(android.R.id.content);
		iconView = (FrameLayout) view.findViewById(R.id.abs_dialog_icon_layout);
		contentView = (LinearLayout) view.findViewById(R.id.abs_dialog_content_layout);
		titleView = (TextView) view.findViewById(R.id.abs_dialog_title);
		messageView = (TextView) view.findViewById(R.id.abs_dialog_message);
		buttonView = view.findViewById(R.id.abs_dialog_button);
		cancelButton = (Button) view.findViewById(R.id.abs_dialog_button_cancel);
		// The sure button gets its click listener only in ButtonBuilder, when both button texts
		// are given.
		cancelButton.setOnClickListener(this);
		sureButton = (Button) view.findViewById(R.id.abs_dialog_button_sure);
		gridView = (GridView) view.findViewById(R.id.abs_dialog_grid);
		gridView.setOnItemClickListener(this);
	}

	/**
	 * The in-set fades in over 90 ms while three centered scale steps chain by start offsets at 0,
	 * 135 and 240 ms, so it runs 300 ms in all. The out-set fades and shrinks toward 0.6 over 150
	 * ms.
	 */
	private void bindAnim()
	{
		animIn = new AnimationSet(getContext(), null);

		AlphaAnimation alphaIn = new AlphaAnimation(0, 1);
		alphaIn.setDuration(90);

		ScaleAnimation scaleIn = new ScaleAnimation(0.8f, 1.05f, 0.8f, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleIn.setDuration(135);

		ScaleAnimation scaleIn1 = new ScaleAnimation(1.05f, 0.95f, 1.05f, 0.95f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleIn1.setDuration(105);
		scaleIn1.setStartOffset(135);

		ScaleAnimation scaleIn2 = new ScaleAnimation(0.95f, 1.0f, 0.95f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleIn2.setDuration(60);
		scaleIn2.setStartOffset(240);

		animIn.addAnimation(alphaIn);
		animIn.addAnimation(scaleIn);
		animIn.addAnimation(scaleIn1);
		animIn.addAnimation(scaleIn2);

		animOut = new AnimationSet(getContext(), null);
		AlphaAnimation alphaOut = new AlphaAnimation(1, 0);
		alphaOut.setDuration(150);

		ScaleAnimation scale = new ScaleAnimation(1.0f, 0.6f, 1.0f, 0.6f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setDuration(150);

		animOut.addAnimation(alphaOut);
		animOut.addAnimation(scale);

		// The listener is what ends the window after animOut, so it must be attached to whichever
		// set animOut currently holds.
		bindAnimOutListener();
	}

	/**
	 * Without a callback, either button just dismisses. With one, the callback decides whether and
	 * how the dialog closes.
	 */
	private void invoke(boolean isSure)
	{
		if (buttonClick == null)
		{
			dismiss();
		}
		else
		{
			buttonClick.onClick(this, isSure);
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.abs_dialog_button_cancel)
		{
			invoke(false);
		}
		else if (v.getId() == R.id.abs_dialog_button_sure)
		{
			invoke(true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// itemAdapter is set only by ContentBuilder.grid/list, the only path that shows the grid.
		// The item is read back from the grid's adapter at the clicked position.
		itemAdapter.itemClick(this, parent.getAdapter().getItem(position), position);
	}

	private void bindAnimOutListener()
	{
		animOut.setAnimationListener(new Animation.AnimationListener()
		{

			@Override
			public void onAnimationStart(Animation animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				// The real close is posted to the view's queue rather than done inside the
				// animation callback, and is skipped when the screen is already finishing.
				dialogView.post(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							if (absUI != null && !absUI.isFinishing())
							{
								callDismiss();
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}

					}
				});

			}
		});
	}

	/**
	 * Reaches the platform dismiss directly; calling the overridden dismiss() here would start
	 * animOut again.
	 */
	private void callDismiss()
	{
		super.dismiss();
	}

	private void resizeDialog()
	{
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width = (int) (Util.pixelsWidth() * 0.77f);
		getWindow().setAttributes(p);
	}

	/**
	 * The pressed entry must come first: ColorStateList takes the first matching state set, and
	 * the empty set matches every state.
	 */
	private ColorStateList createSureTextColor(int colorId, int colorPressedId)
	{
		int[] colors = new int[] { getContext().getResources().getColor(colorPressedId),
				getContext().getResources().getColor(colorId) };
		int[][] states = new int[2][];
		states[0] = new int[] { android.R.attr.state_pressed };
		states[1] = new int[] {};
		ColorStateList colorList = new ColorStateList(states, colors);
		return colorList;
	}

	/**
	 * Draws the icon background: rounded top corners and a pointed bottom edge.
	 */
	private Bitmap createIconBg(float width, float height, int color)
	{
		Bitmap bitmap = null;
		try
		{
			bitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);

			float footHeight = Util.dip2px(55);
			float radius = Util.dip2px(6);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setAntiAlias(true);

			paint.setStyle(Paint.Style.FILL);
			paint.setColor(color);

			Path path = new Path();
			// The path starts on the top edge just right of the top-left corner.
			path.moveTo(radius, 0);

			RectF rLeft = new RectF(0, 0, radius * 2, (radius * 2));
			path.arcTo(rLeft, -90, -90);

			// The sides drop to footHeight, then meet in a point at the bottom center. For
			// example, with width 600, footHeight 110 and height 124, the edges slope from (0,110)
			// and (600,110) to (300,124).
			path.lineTo(0, footHeight);
			path.lineTo(width / 2, height);
			path.lineTo(width, footHeight);
			path.lineTo(width, radius);

			RectF rRight = new RectF((width - radius * 2), 0, width, (radius * 2));
			// The top-right corner arc goes from the right edge back up to the top edge, closing
			// the outline.
			path.arcTo(rRight, 0, -90);
			path.lineTo(width - radius, 0);
			path.close();

			canvas.drawPath(path, paint);
		}
		catch (OutOfMemoryError e)
		{
			bitmap = null;
		}
		catch (Exception e)
		{
			bitmap = null;
		}
		return bitmap;
	}

	public static class TitleBuilder
	{
		private Dialog dialog;

		TitleBuilder(Dialog dialog)
		{
			this.dialog = dialog;
		}

		/**
		 * Resolves the string resource, then follows the same rules as title(String).
		 */
		public ContentBuilder title(int id)
		{
			return title(dialog.getContext().getResources().getString(id));
		}

		public ContentBuilder title(String title)
		{
			// A null or empty title leaves the title view as the layout defines it.
			if (!TextUtils.isEmpty(title))
			{
				dialog.titleView.setVisibility(View.VISIBLE);
				dialog.titleView.setText(title);
			}
			return new ContentBuilder(dialog);
		}

	}

	/**
	 * Each typed method sets dialog.type, which show() later uses for the header color, the state
	 * icon and the sure-button styling, and then sets the message.
	 */
	public static class ContentBuilder
	{
		private Dialog dialog;

		ContentBuilder(Dialog dialog)
		{
			this.dialog = dialog;
		}

		public ButtonBuilder info(int id)
		{
			return info(dialog.getContext().getResources().getString(id));
		}

		public ButtonBuilder info(String id)
		{
			dialog.type = Type.INFO;
			return message(id);
		}

		public ButtonBuilder success(int id)
		{
			return success(dialog.getContext().getResources().getString(id));
		}

		public ButtonBuilder success(String id)
		{
			dialog.type = Type.SUCCESS;
			return message(id);
		}

		public ButtonBuilder warning(int id)
		{
			return warning(dialog.getContext().getResources().getString(id));
		}

		public ButtonBuilder warning(String id)
		{
			dialog.type = Type.WARNING;
			return message(id);
		}

		public ButtonBuilder error(int id)
		{
			return error(dialog.getContext().getResources().getString(id));
		}

		public ButtonBuilder error(String id)
		{
			dialog.type = Type.ERROR;
			return message(id);
		}

		public ButtonBuilder help(int id)
		{
			return help(dialog.getContext().getResources().getString(id));
		}

		public ButtonBuilder help(String id)
		{
			dialog.type = Type.HELP;
			return message(id);
		}

		private ButtonBuilder message(int id)
		{
			return message(dialog.getContext().getResources().getString(id));
		}

		/**
		 * A null or empty message hides the message view entirely.
		 */
		private ButtonBuilder message(String id)
		{
			if (TextUtils.isEmpty(id))
			{
				dialog.messageView.setVisibility(View.GONE);
			}
			else
			{
				dialog.messageView.setVisibility(View.VISIBLE);
				dialog.messageView.setText(id);
			}
			return new ButtonBuilder(dialog);
		}

		/**
		 * A list is a one-column grid.
		 */
		public <T> ShowBuilder list(List<T> list, final ItemAdapter<T> adapter)
		{
			return grid(list, 1, adapter);
		}

		public ShowBuilder list(List<String> list, final StringAdapter adapter)
		{
			return grid(list, 1, adapter);
		}

		/**
		 * Any num of 1 or less becomes a single column, and cell spacing is 0 in every case. A
		 * single cancel button from the string resource is preset with no callback, so it just
		 * dismisses. The ShowBuilder return type exposes no further button options.
		 */
		public <T> ShowBuilder grid(List<T> list, int num, final ItemAdapter<T> adapter)
		{
			dialog.gridView.setVisibility(View.VISIBLE);
			dialog.itemAdapter = adapter;
			int space = 0;
			if (num <= 1)
			{
				num = 1;
				space = 0;
			}
			dialog.gridView.setNumColumns(num);
			dialog.gridView.setHorizontalSpacing(space);
			dialog.gridView.setVerticalSpacing(space);
			dialog.gridView.setAdapter(new Adapter<T>(list, adapter, dialog.getContext()));
			ButtonBuilder builder = new ButtonBuilder(dialog);
			builder.button(R.string.abs_dialog_button_cancel);
			return builder;
		}

		/**
		 * Adds v to the content layout at child index 2, full width with wrapped height, weight 1
		 * and 12dp margins on each side.
		 */
		public ButtonBuilder custom(View v)
		{
			dialog.customView = v;
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(-1, -2);
			llp.weight = 1;
			llp.setMargins(Util.dip2px(12), Util.dip2px(12), Util.dip2px(12), Util.dip2px(12));
			v.setLayoutParams(llp);
			dialog.contentView.addView(v, 2);
			return new ButtonBuilder(dialog);
		}
	}

	public static class ButtonBuilder extends ShowBuilder
	{

		ButtonBuilder(Dialog dialog)
		{
			super(dialog);
		}

		public ShowBuilder button(int cancelId)
		{
			return button(dialog.getContext().getResources().getString(cancelId));
		}

		public ShowBuilder button(String cancelText)
		{
			return button(cancelText, null, null);
		}

		public ShowBuilder button(int cancelId, OnButtonClick buttonClick)
		{
			return button(dialog.getContext().getResources().getString(cancelId), buttonClick);
		}

		public ShowBuilder button(String cancelText, OnButtonClick buttonClick)
		{
			return button(cancelText, null, buttonClick);
		}

		public ShowBuilder button(int cancelId, int sureId, OnButtonClick buttonClick)
		{
			return button(dialog.getContext().getResources().getString(cancelId), dialog.getContext().getResources()
					.getString(sureId), buttonClick);
		}

		/**
		 * When both texts are empty, nothing changes and buttonClick is not stored. When both are
		 * given, both buttons show. Otherwise only the cancel button is made visible and given
		 * cancelText.
		 */
		public ShowBuilder button(String cancelText, String sureText, OnButtonClick buttonClick)
		{

			boolean cancelEmpty = TextUtils.isEmpty(cancelText);
			boolean sureEmpty = TextUtils.isEmpty(sureText);
			if (!cancelEmpty || !sureEmpty)
			{
				dialog.buttonView.setVisibility(View.VISIBLE);
				if (!cancelEmpty && !sureEmpty)
				{
					dialog.cancelButton.setVisibility(View.VISIBLE);
					dialog.cancelButton.setText(cancelText);
					dialog.cancelButton.setOnClickListener(dialog);
					dialog.sureButton.setVisibility(View.VISIBLE);
					dialog.sureButton.setText(sureText);
					dialog.sureButton.setOnClickListener(dialog);
				}
				else
				{
					dialog.cancelButton.setVisibility(View.VISIBLE);
					dialog.cancelButton.setText(cancelText);
					dialog.cancelButton.setOnClickListener(dialog);
				}
				// Stored only when some button is shown; a null callback makes each button click
				// dismiss.
				dialog.buttonClick = buttonClick;
			}
			return this;
		}
	}

	public static class ShowBuilder
	{
		Dialog dialog;

		ShowBuilder(Dialog dialog)
		{
			this.dialog = dialog;
		}

		/**
		 * Stops the dialog from being cancelled by a touch outside its window.
		 */
		public ShowBuilder outside()
		{
			dialog.setCanceledOnTouchOutside(false);
			return this;
		}

		/**
		 * Removing the header also removes the content's top margin. This requires the content
		 * layout to sit in a RelativeLayout.
		 */
		public ShowBuilder goneIcon()
		{
			((RelativeLayout.LayoutParams) dialog.contentView.getLayoutParams()).topMargin = 0;
			dialog.iconView.setVisibility(View.GONE);
			return this;
		}

		public ShowBuilder listener(DialogInterface.OnKeyListener listener)
		{
			dialog.setOnKeyListener(listener);
			return this;
		}

		public ShowBuilder listener(DialogInterface.OnDismissListener listener)
		{
			dialog.setOnDismissListener(listener);
			return this;
		}

		public ShowBuilder listener(DialogInterface.OnShowListener listener)
		{
			dialog.setOnShowListener(listener);
			return this;
		}

		/**
		 * Replaces both animation sets. The out-listener is attached again so that finishing the
		 * new animOut still closes the window.
		 */
		public ShowBuilder anim(AnimationSet animIn, AnimationSet animOut)
		{
			dialog.animIn = animIn;
			dialog.animOut = animOut;
			dialog.bindAnimOutListener();
			return this;
		}

		/**
		 * Animates the state icon by default.
		 */
		public Dialog show()
		{
			return show(true);
		}

		public Dialog show(boolean anim)
		{
			dialog.show(anim);
			return dialog;
		}
	}

	public static class Adapter<T> extends BaseAdapter
	{
		private List<T> data;
		private ItemAdapter<T> itemAdapter;
		private Context context;

		public Adapter(List<T> data, ItemAdapter<T> itemAdapter, Context context)
		{
			super();
			this.data = data;
			this.itemAdapter = itemAdapter;
			this.context = context;
		}

		@Override
		public int getCount()
		{
			return data.size();
		}

		@Override
		public T getItem(int position)
		{
			return data.get(position);
		}

		/**
		 * Every item reports id 0.
		 */
		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// The holder is built from the layout id that newItemView returns for this position,
			// and its position is set before bindItemValue fills it.
			AbbAdapter.Holder holder = getViewHolder(position, convertView, parent);
			holder.setPosition(position);
			itemAdapter.bindItemValue(holder, getItem(position));
			return holder.getContentView();
		}

		protected AbbAdapter.Holder getViewHolder(int position, View convertView, ViewGroup parent)
		{
			return AbbAdapter.Holder.get(context, convertView, parent, itemAdapter.newItemView(position), position);
		}
	}

	/**
	 * Uses a built-in one-text-view row. Subclasses only have to implement itemClick.
	 */
	public static abstract class StringAdapter implements ItemAdapter<String>
	{

		@Override
		public int newItemView(int position)
		{
			return R.layout.abs_dialog_item_string;
		}

		@Override
		public void bindItemValue(AbbAdapter.Holder holder, String item)
		{
			holder.setText(R.id.item_text, item);
		}

	}

	public static interface ItemAdapter<T> extends ItemClick<T>
	{
		public int newItemView(int position);

		public void bindItemValue(AbbAdapter.Holder holder, T item);
	}

	public static interface ItemClick<T>
	{
		public void itemClick(Dialog dialog, T item, int position);

	}

	/**
	 * isSure is true for the sure button and false for the cancel button.
	 */
	public static interface OnButtonClick
	{
		public void onClick(Dialog dialog, boolean isSure);
	}

	/**
	 * Each constant carries the color resource used to fill the dialog header.
	 */
	public enum Type
	{
		INFO(R.color.abs_dialog_info_color), SUCCESS(R.color.abs_dialog_success_color), ERROR(R.color.abs_dialog_error_color), WARNING(
				R.color.abs_dialog_warning_color), HELP(R.color.abs_dialog_help_color);

		private int colorId;

		private Type(int colorId)
		{
			this.colorId = colorId;
		}

		public int color()
		{
			return colorId;
		}
	}
}
