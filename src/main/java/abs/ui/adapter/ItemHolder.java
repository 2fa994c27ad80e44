/*
 * Holds a RecyclerView item's views and sets their text, visibility and images by view id. getView
 * finds each view once and caches it, and every setter goes through it and returns this, so calls
 * can be chained.
 */
package abs.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.GenericRequestBuilder;

/**
 * RecyclerView holder of AbrAdapter's items: looks views up by id once and sets their values.
 */
public class ItemHolder extends RecyclerView.ViewHolder {

  /**
   * View ids mapped to their views, filled on first lookup.
   */
  private final SparseArray<View> views = new SparseArray<>();

  public ItemHolder(View itemView) {
    super(itemView);
  }

  public <T extends View> T getView(int viewId) {
    View view = views.get(viewId);
    // A missing id caches null, which reads back as null, so the search runs again on each call.
    if (view == null) {
      view = itemView.findViewById(viewId);
      views.put(viewId, view);
    }
    // An unchecked cast, so a view of the wrong type fails with ClassCastException where the
    // caller assigns it.
    return (T) view;
  }

  public ItemHolder setText(int viewId, CharSequence text) {
    TextView view = getView(viewId);
    view.setText(text);
    return this;
  }

  public ItemHolder setVisibility(int viewId, int visibility) {
    getView(viewId).setVisibility(visibility);
    return this;
  }

  public ItemHolder setImage(int viewId, int resId) {
    ImageView view = getView(viewId);
    view.setImageResource(resId);
    return this;
  }

  public ItemHolder setImage(int viewId, GenericRequestBuilder glide) {
    ImageView view = getView(viewId);
    // Glide starts the load here and puts the result into the view.
    glide.into(view);
    return this;
  }
}
