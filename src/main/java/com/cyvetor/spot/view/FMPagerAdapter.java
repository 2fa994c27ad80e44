package com.cyvetor.spot.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Pager adapter of FMPagerItem pages: each page's fragment is built from its item on first use and
 * kept while the pager holds it, so getFragment(index) reaches a live page.
 */
public class FMPagerAdapter extends FragmentPagerAdapter {

    private final Context context;
    private final List<FMPagerItem> items;
    private final SparseArray<Fragment> fragments = new SparseArray<>();

    private FMPagerAdapter(Context context, FragmentManager manager, List<FMPagerItem> items) {
        super(manager);
        this.context = context;
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {
        return items.get(position).newInstance(context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getPagerTitle();
    }

    /**
     * The live fragment of a page, or null while the pager holds none for it.
     */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    public void refreshTitle(int index, String title) {
        items.get(index).setPagerTitle(title);
        notifyDataSetChanged();
    }

    public static class Builder {

        private final FragmentActivity activity;
        private final List<FMPagerItem> items = new ArrayList<>();

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder add(FMPagerItem... items) {
            this.items.addAll(Arrays.asList(items));
            return this;
        }

        /**
         * An adapter on the activity's fragment manager.
         */
        public FMPagerAdapter build() {
            return build(activity.getSupportFragmentManager());
        }

        /**
         * An adapter on the given manager (a fragment's child manager for pages inside a
         * fragment).
         */
        public FMPagerAdapter build(FragmentManager manager) {
            return new FMPagerAdapter(activity, manager, items);
        }
    }
}
