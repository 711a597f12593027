// Stand-in for banner 1.4.x (not served by any registry): only the members this app calls.
package com.youth.banner.listener;

/**
 * Page click; position indexes the list given to Banner.setImages.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
