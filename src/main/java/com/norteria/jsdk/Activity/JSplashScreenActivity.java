/*
 * Shows a sequence of splash images from the app's assets, fading each one in and out, then
 * closes. onCreate loads every image and its display time into two parallel lists. It then builds
 * a white, centered layout holding one ImageView and posts the first handler message. Each message
 * shows the image at currentImage, starts the fade-in (which chains to the fade-out), schedules
 * the next message after that image's duration, and advances the index. When the index runs past
 * the list, or no image was found, onTimeout ends the screen.
 */
package com.norteria.jsdk.Activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norteria.jsdk.Model.JConstants;
import com.norteria.jsdk.Model.ScreenUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

// Splash images are loaded from assets/splash, named splashscreen_<n>.png

public class JSplashScreenActivity extends Activity {
    private int currentImage = 0;
    /**
     * Parallel to mListDurations: entry n of both lists belongs to asset splashscreen_n.png, so
     * the two lists must grow together.
     */
    private ArrayList<Drawable> mListImages;
    private ArrayList<Integer> mListDurations;
    private ImageView imgView;
    private ValueAnimator ani = ValueAnimator.ofFloat(0, 100);
    private ValueAnimator ani2 = ValueAnimator.ofFloat(100, 0);

    /**
     * Runs the slideshow one image per message. With two images, messages arrive at 0, 1500 and
     * 3000 ms. At 3000 ms currentImage is 2, so get throws IndexOutOfBoundsException and the catch
     * leaves the screen.
     */
    private Handler myHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                imgView.setImageDrawable(mListImages.get(currentImage));
                enterAlphaAnim(imgView, mListDurations.get(currentImage));
                myHandle.sendEmptyMessageDelayed(0, mListDurations.get(currentImage));	// how long the image stays
                currentImage++;
            } catch (Exception e) {
                // no more images: leave the splash screen
                onTimeout();
            }
        }
    };

    /**
     * Fades in over half of time; the end listener then starts outAlphaAnim for the other half, so
     * 1500 ms becomes 750 + 750.
     */
    private void enterAlphaAnim(final View view, final int time) {
        ani.setTarget(view);
        // Both animators are shared by every image, so old listeners are cleared first; otherwise
        // earlier images' listeners would also fire and start extra fade-outs.
        ani.removeAllUpdateListeners();
        ani.removeAllListeners();
        ani.setDuration(time / 2).start();
        ani.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setAlpha((float) animation.getAnimatedValue());
            }
        });
        ani.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                outAlphaAnim(view, time);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void outAlphaAnim(final View view, final int time) {
        ani2.setTarget(view);
        ani2.removeAllUpdateListeners();
        ani2.setDuration(time / 2).start();
        ani2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setAlpha((float) animation.getAnimatedValue());
            }
        });
    }


    /**
     * Opens splashscreen_0.png, _1, _2 and so on until an open throws IOException, which is the
     * normal end of the loop. Each found file adds a drawable and a 1500 ms duration. Returns 1500
     * × image count, or 0 if any other exception stops the scan.
     */
    private int initFromAsset() {
        mListImages = new ArrayList<>();
        mListDurations = new ArrayList<>();
        int i = 0;
        InputStream stream = null;
        try {
            for (; ; ++i) {
                stream = getAssets().open(String.format("splash/splashscreen_%d.png", i));
                mListImages.add(Drawable.createFromStream(stream, null));
                stream.close();
                mListDurations.add(1500/*1.5s*/);
            }
        } catch (IOException e) {
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return 1500 * i;
    }

    private String mMainActivity;
    /**
     * Calls this activity's own onActivityResult with SPLASH_REQUEST, SPLASH_RESULT and an empty
     * Intent, so a subclass override receives the splash-finished codes before finish.
     */
    private void startRealMainAndKillSelf() {
        this.onActivityResult(JConstants.SPLASH_REQUEST, JConstants.SPLASH_RESULT, new Intent());
        finish();
    }

    private void onTimeout() {
        startRealMainAndKillSelf();
        finish();
    }

    @Override
    public void onBackPressed() {
        // back key is disabled on the splash screen
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int timeAll = initFromAsset();

        if (mListImages.size() > 0) {
            // The larger screen side becomes the width and the smaller the height, so the view is
            // sized for landscape whatever the current orientation. Dividing by 1.0 and casting
            // back leaves both sizes unchanged.
            int w = Math.max(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this));
            int h = Math.min(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (w / 1.0), (int) (h / 1.0));

            imgView = new ImageView(this);

            LinearLayout layout = new LinearLayout(this);
            LinearLayout.LayoutParams Layoutparams = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            layout.addView(imgView);
            layout.setLayoutParams(Layoutparams);
            layout.setBackgroundColor(Color.WHITE);
            layout.setGravity(Gravity.CENTER);
            imgView.setLayoutParams(params);

            setContentView(layout);
            myHandle.sendEmptyMessage(0);
        } else {
            onTimeout();
        }
    }

    /** Converts dp to px using the screen density */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive values to nearest: 3 dp at density 1.5
        // gives 4.5 + 0.5 = 5 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
