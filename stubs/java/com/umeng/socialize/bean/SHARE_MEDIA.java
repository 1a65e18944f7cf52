// Stand-in for the Umeng share SDK's SHARE_MEDIA (com.umeng.socialize.bean): the share
// platforms the app names. The SDK can't be had; nothing is shared here.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ
}
