/*
 * Fragment base whose subclass supplies a layout id and then fills the inflated view once it
 * exists; the host activity is expected to be an AbsUI.
 */
package abs.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 基础Fragment：子类给出布局与绑定值，宿主必须是AbsUI
 */
public abstract class AbsFM extends Fragment {

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching to container, because the fragment manager adds the returned
		// view itself.
		return inflater.inflate(bindFMLayout(), container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindFMValue(view, savedInstanceState);
	}

	/**
	 * The host screen; the fragment must sit in an AbsUI.
	 */
	public AbsUI getUI() {
		// The cast throws if the host is not an AbsUI, and the result is null while the fragment
		// is detached.
		return (AbsUI) getActivity();
	}

	/**
	 * 用于绑定Fragment布局
	 */
	public abstract int bindFMLayout();

	/**
	 * 用于显示控件的默认值
	 */
	public abstract void bindFMValue(View view, Bundle savedInstanceState);
}
