/*
 * Callbacks through which AdManager reports a loaded ad with its slot params, a no-ad result, or a
 * click.
 */
package com.valrorel.adbase.Manager;

import com.valrorel.adbase.vo.AdParams;

public interface AdListener {

    void onAdLoad(AdParams params, Object view, boolean isMute);

    void onNoAd();

    void onAdClick(AdParams params, Object view);
}
