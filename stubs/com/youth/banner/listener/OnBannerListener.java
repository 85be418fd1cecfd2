// Stand-in for the youth Banner library (com.youth.banner), not served by any registry here:
// a click on the banner page at the given position.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
