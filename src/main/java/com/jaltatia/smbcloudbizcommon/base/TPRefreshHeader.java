/*
 * Restyles the library's classic pull-to-refresh header with the app's pulling and release texts,
 * a light grey background, no last-updated time, no arrow, a 24-size grey loading drawable and a
 * centered progress view. On each state change it hides the center block, found by the library's
 * center id, except while idle or being pulled. setRefreshingText stores the text the base class
 * uses for the refreshing state.
 */
package com.jaltatia.smbcloudbizcommon.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.jaltatia.smbcloudbizcommon.R;
import com.jaltatia.smbcloudbizcommon.TPLog;

public class TPRefreshHeader extends ClassicsHeader {
    private static final String TAG = TPRefreshHeader.class.getSimpleName();
    /**
     * Stays null when the lookup fails or the id is absent, which is why onStateChanged checks it.
     */
    protected LinearLayout llCenterView;

    public TPRefreshHeader(Context context) {
        this(context, null);
    }

    public TPRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle(context);
    }

    private void initStyle(Context context) {
        mTextPulling = context.getString(R.string.base_header_pulling);
        mTextRelease = context.getString(R.string.base_header_release);


        // Zero asks the base class for no extra hold time after the refresh finishes.
        mFinishDuration = 0;
        setPrimaryColor(ContextCompat.getColor(context, R.color.base_F2F2F2));//设置背景色
        setEnableLastTime(false);
        setArrowDrawable(null);
        setDrawableProgressSize(24);
        setProgressResource(R.drawable.loading_grey);
        setTextSizeTitle(12);
        setAccentColorId(R.color.black_40);

        // The cast needs the progress view's parent to be a RelativeLayout; a failure is only
        // logged, and llCenterView may then stay null.
        try {
            llCenterView = findViewById(R.id.srl_classics_center);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mProgressView.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mProgressView.setLayoutParams(params);
        } catch (Exception e) {
            TPLog.e(TAG, e.getMessage());
        }
    }

    public void setRefreshingText(String refreshingText) {
        mTextRefreshing = refreshingText;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (llCenterView != null) {
            // Only idle, pull-down and the two release states keep the center block; refreshing
            // and finishing remove it from layout.
            llCenterView.setVisibility((newState == RefreshState.None || newState == RefreshState.PullDownToRefresh || newState == RefreshState.ReleaseToRefresh || newState == RefreshState.ReleaseToTwoLevel) ? VISIBLE : GONE);
        }
        super.onStateChanged(refreshLayout, oldState, newState);
    }
}
