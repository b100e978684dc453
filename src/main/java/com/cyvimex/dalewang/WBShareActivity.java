/*
 * Declares a share callback activity that inherits everything from WBShareCallBackActivity and
 * adds nothing of its own.
 */
package com.cyvimex.dalewang;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
