/*
 * Describes one pager page as a title, a Fragment class and an arguments Bundle. newInstance
 * builds the fragment with Fragment.instantiate from the class name and that Bundle. The
 * two-argument create supplies an empty Bundle, so getArgs is non-null for items it makes.
 */
package com.cyvetor.spot.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class FMPagerItem {
	private String mTitle;
	private final Bundle mArgs;
	private final Class<? extends Fragment> mFragmentClass;

	protected FMPagerItem(String title, Class<? extends Fragment> fragmentClass,
                          Bundle args) {
		mTitle = title;
		mFragmentClass = fragmentClass;
		mArgs = args;
	}

	public static FMPagerItem create(String title, Class<? extends Fragment> fragmentClass) {
		return create(title, fragmentClass, new Bundle());
	}

	public static FMPagerItem create(String title,
			Class<? extends Fragment> fragmentClass, Bundle args) {
		return new FMPagerItem(title, fragmentClass, args);
	}

	public CharSequence getPagerTitle() {
		return mTitle;
	}

	public void setPagerTitle(String title) {
		mTitle = title;
	}

	public Fragment newInstance(Context context) {
		return Fragment.instantiate(context, mFragmentClass.getName(), mArgs);
	}

	public Bundle getArgs() {
		return mArgs;
	}
}
