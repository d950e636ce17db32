/* Working replacement (written for this build) of the banner's click callback; positions count from 1. */
package com.youth.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
