/*
 * Restyles the library's classic load-more footer with the app's pulling, release and no-more-data
 * texts, no arrow, a 24-size grey loading drawable and a centered progress view. On each state
 * change it shows the title only while the footer is idle or being pulled. It hides the progress
 * view whenever the footer is told there is no more data.
 */
package com.jaltatia.smbcloudbizcommon.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.jaltatia.smbcloudbizcommon.R;
import com.jaltatia.smbcloudbizcommon.TPLog;

public class TPRefreshFooter extends ClassicsFooter {
    private static final String TAG = TPRefreshFooter.class.getSimpleName();

    public TPRefreshFooter(Context context) {
        this(context, null);
    }

    public TPRefreshFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle(context);
    }

    private void initStyle(Context context) {
        mTextPulling = context.getString(R.string.base_footer_pulling);
        mTextRelease = context.getString(R.string.base_footer_release);
        mTextNothing = context.getString(R.string.base_footer_nothing);

        // Zero asks the base class for no extra hold time after loading finishes.
        mFinishDuration = 0;
        // Colour 0 is fully transparent in ARGB.
        setPrimaryColor(0);//设置主题颜色
        setArrowDrawable(null);
        setDrawableProgressSize(24);
        setProgressResource(R.drawable.loading_grey);
        setTextSizeTitle(12);
        setAccentColorId(R.color.black_40);
        try {
            // The cast needs the progress view's parent to be a RelativeLayout; any failure is
            // only logged, and the progress view keeps its default position.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mProgressView.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mProgressView.setLayoutParams(params);
        } catch (Exception e) {
            TPLog.e(TAG, e.getMessage());
        }
    }

    /**
     * Only stores the text; the base class shows it when the footer next enters the loading state,
     * so set it before loading starts.
     */
    public void setLoadingText(String loadingText) {
        mTextLoading = loadingText;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Any other state, such as loading, removes the title from layout; this runs before the
        // base class updates the text.
        mTitleText.setVisibility((newState == RefreshState.None || newState == RefreshState.PullUpToLoad || newState == RefreshState.ReleaseToLoad) ? VISIBLE : GONE);
        super.onStateChanged(refreshLayout, oldState, newState);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // INVISIBLE rather than GONE keeps the progress view's space, so the footer layout does
        // not shift.
        mProgressView.setVisibility(noMoreData ? INVISIBLE : VISIBLE);
        return super.setNoMoreData(noMoreData);
    }
}
