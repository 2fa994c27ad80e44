/*
 * Callback for a tapped image inside text rendered from HTML.
 */
package com.cyvetor.spot.view.rich;

import java.util.List;

/**富文本中的图片被点击:全部图片地址和被点的序号**/
public interface OnImageClickListener {
    void imageClicked(List<String> imageUrls, int position);
}
