/*
 * Base activity that wraps whatever content is set in a SlideFrame. A rightward drag moves the
 * content with the finger, and a long enough drag slides it off screen and finishes the activity.
 * SlideFrame sees every touch in dispatchTouchEvent and uses the first moves to decide whether the
 * gesture is horizontal or vertical. From then on it intercepts a horizontal gesture so children
 * stop receiving it. All position changes go through slideTo and getSlide, which SlideAnimation
 * also calls on each frame. setContentView must run before any touch, since the gesture code reads
 * contentView.
 */
package com.jalnevio.han2design.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

public class HorizontalActivity extends FragmentActivity {

    /**
     * Created on the first setContentView; later calls reuse it and only swap its child.
     */
    protected SlideFrame frameView;
    /**
     * The view that slideTo moves; the gesture code and both position helpers read it.
     */
    protected View contentView;

    public class SlideFrame extends FrameLayout {

        /**
         * Release threshold in dp: a horizontal move longer than this when the finger lifts counts
         * as a swipe.
         */
        private static final int DEFAULT_DO_DUMPING = 100;
        /**
         * Decision threshold in dp for telling a vertical gesture from a rightward one.
         */
        private static final int DEFAULT_SLIDE_DUMPING = 8;
        /**
         * True once doCheck has classified the current gesture.
         */
        private boolean hasChecked;
        /**
         * True when the gesture was classified as vertical. The frame then leaves it to the
         * children until the next ACTION_DOWN.
         */
        private boolean doNotIntercept;
        private int startX;
        private int startY;
        private int currentX;
        private int currentY;
        /**
         * Pixel values of the two thresholds, converted from dp by the setters.
         */
        private int slideDumping;
        private int doDumping;
        protected SlideAnimation slideAnimation;

        public SlideFrame(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            initilize();
        }

        public SlideFrame(Context context, AttributeSet attrs) {
            super(context, attrs);
            initilize();
        }

        public SlideFrame(Context context) {
            super(context);
            initilize();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // The super result is ignored and interception depends only on the state set in
            // dispatchTouchEvent. A child gets events until a horizontal gesture is detected,
            // after which it receives ACTION_CANCEL.
            super.onInterceptTouchEvent(ev);
            if (!doNotIntercept && hasChecked) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // Runs before interception and child dispatch, so it sees every event of the gesture
            // even when a child consumes it. Every event is still passed to super at the end.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = (int) ev.getX();
                    startY = (int) ev.getY();
                    // Each new touch clears the previous classification.
                    doNotIntercept = false;
                    hasChecked = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!doNotIntercept) {
                        currentX = (int) ev.getX();
                        currentY = (int) ev.getY();
                        // Until the gesture is classified, each move is checked; after a
                        // horizontal classification, each move drags the content.
                        if (hasChecked) {
                            doSlide();
                        } else {
                            doCheck();
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // A vertical gesture skips this block and leaves the content at 0.
                    if (!doNotIntercept) {
                        currentX = (int) ev.getX();
                        currentY = (int) ev.getY();
                        doNotIntercept = false;
                        hasChecked = false;
                        // Only the horizontal distance decides the outcome. At density 2,
                        // doDumping is 200 px. Lifting at startX + 250 animates the content from
                        // its current x to the full width and then calls onSlideFinish. Lifting at
                        // startX + 150 animates it back to 0. A leftward move past 200 px starts
                        // no animation, and the content is already at 0 because only rightward
                        // moves shift it.
                        int displacement = currentX - startX;
                        if (Math.abs(displacement) > doDumping) {
                            if (currentX > startX) {
                                slideAnimation = new SlideAnimation(getSlide(), contentView.getWidth(), 0);
                                slideAnimation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        onSlideFinish();
                                    }
                                });
                                startAnimation(slideAnimation);
                            }
                        } else {
                            slideAnimation = new SlideAnimation(getSlide(), 0, 0);
                            startAnimation(slideAnimation);
                        }
                    }
                    break;

                default:
                    // Other actions, such as extra pointers, only refresh the current position.
                    if (!doNotIntercept) {
                        currentX = (int) ev.getX();
                        currentY = (int) ev.getY();
                    }
                    break;
            }
            return super.dispatchTouchEvent(ev);
        }

        private void doCheck() {
            // Vertical movement is tested first, so a diagonal move past the threshold on both
            // axes counts as vertical. With slideDumping at 16 px: dx=20, dy=10 marks the gesture
            // horizontal; dx=20, dy=20 marks it vertical; dx=-20, dy=5 leaves it unclassified, so
            // the next move is checked again.
            int dumpY = Math.abs(startY - currentY);
            if (dumpY > slideDumping) {
                doNotIntercept = true;
                hasChecked = true;
                slideTo(0);
            } else if (currentX - startX > slideDumping) {
                hasChecked = true;
                doNotIntercept = false;
            }
        }

        private void doSlide() {
            // Follows the finger only to the right of the start point. Moving back past it pins
            // the content at 0 instead of letting the offset go negative.
            if (currentX > startX) {
                slideTo(currentX - startX);
            } else {
                slideTo(0);
            }
        }

        /**
         * Both setters take dp and store the rounded pixel value that the comparisons use.
         */
        public void setSlideDumping(int value) {
            slideDumping = dip2px(value);
        }

        public void setDoDumping(int value) {
            doDumping = dip2px(value);
        }

        private void initilize() {
            setSlideDumping(DEFAULT_SLIDE_DUMPING);
            setDoDumping(DEFAULT_DO_DUMPING);
            doNotIntercept = false;
            hasChecked = false;
            // Being clickable lets the frame consume ACTION_DOWN when no child does, so it keeps
            // receiving the rest of the gesture.
            setClickable(true);
            setFocusable(true);
            setFocusableInTouchMode(true);
        }

        private int dip2px(float dpValue) {
            final float scale = getContext().getResources().getDisplayMetrics().density;
            // Adding 0.5 before truncating rounds to the nearest pixel. At density 1.5, 8 dp gives
            // 12.5, stored as 12, and 100 dp gives 150.5, stored as 150.
            return (int) (dpValue * scale + 0.5f);
        }
    }

    /**
     * Moves the content by calling slideTo on each frame rather than through the Transformation.
     * The animation is started on the frame, but it shifts contentView.
     */
    public class SlideAnimation extends Animation {
        private float from;
        private float to;

        /**
         * offset becomes the start delay in milliseconds; both callers pass 0.
         */
        public SlideAnimation(int from, int to, int offset) {
            this.from = from;
            this.to = to;
            // Fill is disabled, and the animation runs 200 ms once with deceleration, so most of
            // the travel happens early.
            setFillEnabled(false);
            setDuration(200);
            setRepeatCount(0);
            setStartOffset(offset);
            setInterpolator(new DecelerateInterpolator());
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear blend between the two ends: from 300 to 1080 at interpolated time 0.5 gives
            // 690.
            float value = from + (to - from) * interpolatedTime;
            slideTo((int) value);
            super.applyTransformation(interpolatedTime, t);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        if (frameView == null) {
            frameView = new SlideFrame(HorizontalActivity.this);
        } else {
            frameView.removeAllViews();
        }
        FrameLayout.LayoutParams container = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Inflating with a null parent means the layout root's own layout attributes are not
        // applied. The view then gets MATCH_PARENT on both axes inside the frame.
        contentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutResID,
                null);
        frameView.addView(contentView, container);
        super.setContentView(frameView);
    }

    @Override
    public void setContentView(View view) {
        if (frameView == null) {
            frameView = new SlideFrame(HorizontalActivity.this);
        } else {
            frameView.removeAllViews();
        }
        FrameLayout.LayoutParams container = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        contentView = view;
        frameView.addView(contentView, container);
        super.setContentView(frameView);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (frameView == null) {
            frameView = new SlideFrame(HorizontalActivity.this);
        } else {
            frameView.removeAllViews();
        }
        FrameLayout.LayoutParams container = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        contentView = view;
        frameView.addView(contentView, container);
        // params apply to the frame within the window, not to view, which always gets
        // MATCH_PARENT.
        super.setContentView(frameView, params);
    }

    /**
     * Called when the closing animation ends; subclasses can override it to do something other
     * than finish.
     */
    protected void onSlideFinish() {
        finish();
    }

    public void slideTo(int value) {
        // Above API 10 the x position is set directly. Older versions shift the view with margins,
        // where the negative right margin keeps the width unchanged: 120 gives margins of 120 and
        // -120.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            contentView.setX(value);
            return;
        } else {
            FrameLayout.LayoutParams container = (FrameLayout.LayoutParams) contentView.getLayoutParams();
            container.setMargins(value, 0, -value, 0);
            contentView.setLayoutParams(container);
        }
    }

    /**
     * Reads the offset back the same way slideTo set it, so an animation can start from the
     * current drag position.
     */
    public int getSlide() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            return (int) contentView.getX();
        } else {
            FrameLayout.LayoutParams container = (FrameLayout.LayoutParams) contentView.getLayoutParams();
            return container.leftMargin;
        }
    }
}
