// Stand-in for the Umeng push SDK (com.umeng.message.IUmengCallback), which no registry serves: told whether
// turning push on or off worked.
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String s, String s1);
}
