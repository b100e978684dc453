// Stands in for youth5201314's banner 1.4 (com.youth.banner.listener.OnBannerListener), which no registry serves:
// told which picture of a Banner was clicked.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
