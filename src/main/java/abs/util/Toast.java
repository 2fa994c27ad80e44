/*
 * Shows centered custom toasts with a success, error or info icon, keeping at most one visible:
 * each new toast cancels the one held in the static showToast field. init must supply a Context
 * before any other call, because sContext is used for string lookup, layout inflation and creating
 * the toast. Dialog.show calls cancel() so that a toast does not linger over a new dialog.
 */
package abs.util;

import abs.R;
import abs.widget.state.ErrorView;
import abs.widget.state.InfoView;
import abs.widget.state.SuccessView;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

public class Toast
{
	private static Context sContext;
	private static android.widget.Toast showToast;

	/**
	 * Must run before any show method; every path reads sContext.
	 */
	protected static void init(Context context)
	{
		sContext = context;
	}

	/**
	 * Failures while cancelling are printed and otherwise ignored.
	 */
	protected static void cancel()
	{
		try
		{
			if (showToast != null)
			{
				showToast.cancel();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static android.widget.Toast success(int id)
	{
		return success(id, true);
	}

	public static android.widget.Toast success(int id, boolean anim)
	{
		// Resolves the string through sContext, so this throws if init has not run.
		return success(sContext.getResources().getString(id), anim);
	}

	public static android.widget.Toast success(CharSequence text)
	{
		return success(text, true);
	}

	public static android.widget.Toast success(CharSequence text, boolean anim)
	{
		return show(text, Style.SUCCESS, anim);
	}

	public static android.widget.Toast error(int id)
	{
		return error(id, true);
	}

	public static android.widget.Toast error(int id, boolean anim)
	{
		return error(sContext.getResources().getString(id), anim);
	}

	public static android.widget.Toast error(CharSequence text)
	{
		return error(text, true);
	}

	public static android.widget.Toast error(CharSequence text, boolean anim)
	{
		return show(text, Style.ERROR, anim);
	}

	public static android.widget.Toast info(int id)
	{
		return info(id, true);
	}

	public static android.widget.Toast info(int id, boolean anim)
	{
		return info(sContext.getResources().getString(id), anim);
	}

	public static android.widget.Toast info(CharSequence text)
	{
		return info(text, true);
	}

	public static android.widget.Toast info(CharSequence text, boolean anim)
	{
		return show(text, Style.INFO, anim);
	}

	private static android.widget.Toast show(CharSequence text, Style style, boolean anim)
	{
		try
		{
			// Cancels the previous toast so that toasts replace each other instead of queueing.
			if (showToast != null)
			{
				showToast.cancel();
			}
		}
		catch (Exception e)
		{

		}
		showToast = new android.widget.Toast(sContext);
		View view = LayoutInflater.from(sContext).inflate(R.layout.abs_toast, null);
		showToast.setView(view);
		showToast.setGravity(Gravity.CENTER, 0, 0);
		showToast.setText(text);
		showToast.setDuration(style.duration());
		// Style type codes: 1 selects the success icon, 2 the error icon, and any other value the
		// info icon.
		if (style.type() == 1)
		{
			SuccessView successView = (SuccessView) view.findViewById(R.id.abs_toast_success);
			successView.setVisibility(View.VISIBLE);
			successView.show(anim);
		}
		else if (style.type() == 2)
		{
			ErrorView errorView = (ErrorView) view.findViewById(R.id.abs_toast_error);
			errorView.setVisibility(View.VISIBLE);
			errorView.show(anim);
		}
		else
		{
			InfoView infoView = (InfoView) view.findViewById(R.id.abs_toast_info);
			infoView.setVisibility(View.VISIBLE);
			infoView.show(anim);
		}
		showToast.show();
		return showToast;
	}

	/**
	 * Each style pairs the value passed to setDuration with the icon code tested in show().
	 */
	public enum Style
	{
		INFO(2500, 0), SUCCESS(2000, 1), ERROR(2500, 2);
		private int duration;
		private int type;

		private Style(int duration, int type)
		{
			this.duration = duration;
			this.type = type;
		}

		public int duration()
		{
			return duration;
		}

		public int type()
		{
			return type;
		}

	}
}
