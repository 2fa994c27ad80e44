/*
 * Holds a head or foot row whose root FrameLayout receives the stored view when bound.
 */
package abs.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

final class OtherHolder extends RecyclerView.ViewHolder {
  public FrameLayout container;

  public OtherHolder(View itemView) {
    super(itemView);
    container = (FrameLayout) itemView;
  }
}
