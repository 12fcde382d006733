package com.solvilin.client.SlidingDrawerLibrary;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A left side menu placed behind the activity's content. Opening slides the content to the
 * right by the menu's width (80% of the screen) to uncover the menu; closing slides it back.
 * The menu is hidden while closed, so it takes no touches then.
 *
 * Call setLeftBehindContentView after the activity's setContentView: the menu goes into the
 * activity's content frame, under the views already there.
 */
public class SimpleSideDrawer {

    private static final float BEHIND_WIDTH_RATIO = 0.8f;

    private final Activity mActivity;
    private ViewGroup mContentFrame;
    private FrameLayout mBehindView;
    private int mBehindWidth;
    private int mDurationLeft = 250;
    private boolean mLeftOpen = false;

    public SimpleSideDrawer(Activity activity) {
        mActivity = activity;
    }

    /**
     * Inflates the menu layout into a container as tall as the content and 80% of the screen
     * wide, at the bottom of the activity's content frame.
     */
    public void setLeftBehindContentView(int layoutRes) {
        mContentFrame = (ViewGroup) mActivity.findViewById(android.R.id.content);
        if (mBehindView != null) {
            mContentFrame.removeView(mBehindView);
        }
        mBehindWidth = (int) (mActivity.getResources().getDisplayMetrics().widthPixels * BEHIND_WIDTH_RATIO);
        mBehindView = new FrameLayout(mActivity);
        LayoutInflater.from(mActivity).inflate(layoutRes, mBehindView, true);
        mBehindView.setVisibility(View.INVISIBLE);
        mContentFrame.addView(mBehindView, 0, new FrameLayout.LayoutParams(mBehindWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        mLeftOpen = false;
    }

    public void setAnimationDurationLeft(int duration) {
        mDurationLeft = duration;
    }

    public void toggleLeftDrawer() {
        if (mLeftOpen) {
            closeLeftSide();
        } else {
            openLeftSide();
        }
    }

    private void openLeftSide() {
        if (mBehindView == null || mLeftOpen) {
            return;
        }
        mLeftOpen = true;
        mBehindView.setVisibility(View.VISIBLE);
        slideContentTo(mBehindWidth);
    }

    public void closeLeftSide() {
        if (mBehindView == null || !mLeftOpen) {
            return;
        }
        mLeftOpen = false;
        slideContentTo(0);
    }

    /**
     * Finds a view in the menu first, then anywhere in the activity (the content included).
     */
    public View findViewById(int id) {
        View view = mBehindView != null ? mBehindView.findViewById(id) : null;
        return view != null ? view : mActivity.findViewById(id);
    }

    // Moves every view of the content frame except the menu. The menu is hidden once a close has
    // brought the content all the way back (an animation cut short by a new one ends early).
    private void slideContentTo(float x) {
        for (int i = 0; i < mContentFrame.getChildCount(); i++) {
            final View child = mContentFrame.getChildAt(i);
            if (child == mBehindView) {
                continue;
            }
            child.animate().translationX(x).setDuration(mDurationLeft).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (!mLeftOpen && child.getTranslationX() == 0) {
                        mBehindView.setVisibility(View.INVISIBLE);
                    }
                }
            }).start();
        }
    }
}
