/*
 * Callbacks for a shown ad's click, close and completion, each with the slot's AdParams and an SDK
 * object.
 */
package com.valrorel.adbase.Manager;

import com.valrorel.adbase.vo.AdParams;

public interface AdRenderListener {
    void onClick(AdParams params, Object view);

    void onClose(AdParams params, Object view);

    void onComplete(AdParams params, Object view);
}
