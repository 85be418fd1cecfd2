// Stand-in for the Umeng share SDK (com.umeng.socialize), not served by any registry here:
// the share platforms the app lists.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only five of the SDK's platforms.
     */
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
