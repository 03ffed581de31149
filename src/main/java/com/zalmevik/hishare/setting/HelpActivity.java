/*
 * Shows a three-page help screen in a ViewFlipper, moved by horizontal flings that the activity's
 * touch events pass to a GestureDetector. A row of three indicator images tracks the page: the
 * current one is disabled and the others enabled, kept in step by setcurrentPoint. The static
 * ISACTIVE flag is true from onCreate until finish. The static sensorHandler lets other code close
 * the screen with a MOVE_TO_REMOTE message. The back key, the back view and that message all end
 * in finish, which sets the slide-out animation.
 */
package com.zalmevik.hishare.setting;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.zalmevik.hishare.Utils.Config;
import com.zalmevik.hishare.Utils.ImageUtil;
import com.zalmevik.hishare.Utils.Log;
import com.zalmevik.hishare.hall.R;

public class HelpActivity extends Activity implements GestureDetector.OnGestureListener {
    private static final String TAG = "HelpActivity";

    private ViewFlipper flipper;

    /**
     * Static, so it reports whether a help screen is showing. onCreate sets it and finish resets
     * it.
     */
    public static boolean ISACTIVE = false;

    private GestureDetector detector;

    private ImageView help0, help1, help2;

    private LinearLayout help_layout;

    /**
     * help_layout needs at least this many ImageView children, because onCreate reads them by
     * position.
     */
    private int count = 3;

    private int currentItem;

    private ImageView[] mpage = new ImageView[count];

    public static Handler sensorHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.help_activity);
        ISACTIVE = true;
        detector = new GestureDetector(this);

        flipper = (ViewFlipper) findViewById(com.zalmevik.hishare.hall.R.id.details);
        help_layout = (LinearLayout) findViewById(com.zalmevik.hishare.hall.R.id.help_layout);
        // Each indicator is enabled and tagged with its page index. The first one is then disabled
        // to mark page 0.
        for (int i = 0; i < count; i++) {
            mpage[i] = (ImageView) help_layout.getChildAt(i);
            mpage[i].setEnabled(true);
            mpage[i].setTag(i);
        }

        currentItem = 0;
        mpage[currentItem].setEnabled(false);

        help0 = (ImageView) findViewById(com.zalmevik.hishare.hall.R.id.help_image0);
        help1 = (ImageView) findViewById(com.zalmevik.hishare.hall.R.id.help_image1);
        help2 = (ImageView) findViewById(com.zalmevik.hishare.hall.R.id.help_image2);
        ImageUtil.setImageResource(getApplicationContext(), help0,
                R.drawable.help0);
        ImageUtil.setImageResource(getApplicationContext(), help1,
                R.drawable.help1);
        ImageUtil.setImageResource(getApplicationContext(), help2,
                R.drawable.help2);

        initHandler();

        View view = findViewById(com.zalmevik.hishare.hall.R.id.back);
        view.setOnClickListener(backfun);
    }

    private View.OnClickListener backfun = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            finish();
        }
    };

    private void initHandler() {
        // The handler is bound to the looper of the thread running onCreate. The static field is
        // how other code reaches this screen.
        sensorHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                // 125: request to switch to remote mode
                if (msg.what == Config.MOVE_TO_REMOTE) {
                    Log.e(TAG, "receive msg Config.MOVE_TO_REMOTE");
                    finish();
                }

            }
        };
    }

    public void finish() {

        ISACTIVE = false;
        // The exit animation set here covers every way the screen closes, since each of them calls
        // finish.
        overridePendingTransition(0, com.zalmevik.hishare.hall.R.anim.out_of_right);

        super.finish();
    }

    /**
     * Toggles the flipper's automatic page cycling and returns true to consume the tap.
     */
    public boolean onDoubleTap(MotionEvent e) {
        if (flipper.isFlipping()) {
            flipper.stopFlipping();

        } else {
            flipper.startFlipping();
        }
        return true;
    }

    public boolean onTouchEvent(MotionEvent event) {

        return detector.onTouchEvent(event);
    }

    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * Ignores positions outside 0..count-1 and the page already shown. Otherwise it re-enables the
     * old indicator and disables the new one.
     */
    private void setcurrentPoint(int position) {
        if (position < 0 || position > count - 1 || currentItem == position) {
            return;
        }
        mpage[currentItem].setEnabled(true);
        mpage[position].setEnabled(false);
        currentItem = position;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        // A fling counts only when the horizontal travel exceeds 60 pixels. For example, x=300 to
        // x=200 gives 100, a leftward swipe to the next page, and x=200 to x=300 gives -100, back
        // one page. On the first or last page the swipe is still consumed, but the page does not
        // change.
        if (e1.getX() - e2.getX() > 60) {
            if (currentItem < count - 1) {
                flipper.setInAnimation(AnimationUtils.loadAnimation(this,
                        com.zalmevik.hishare.hall.R.xml.slide_left_in));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                        com.zalmevik.hishare.hall.R.xml.slide_left_out));
                flipper.showNext();
                setcurrentPoint(currentItem + 1);
            }

            return true;
        } else if (e1.getX() - e2.getX() < -60) {
            if (currentItem > 0) {
                flipper.setInAnimation(AnimationUtils.loadAnimation(this,
                        com.zalmevik.hishare.hall.R.xml.slide_right_in));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                        com.zalmevik.hishare.hall.R.xml.slide_right_out));
                flipper.showPrevious();
                setcurrentPoint(currentItem - 1);
            }

            return true;

        }
        return false;
    }

    public void onLongPress(MotionEvent e) {

    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        return false;
    }

    public void onShowPress(MotionEvent e) {

    }

    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Recycles the three help bitmaps set in onCreate. Each drawable must be a BitmapDrawable,
        // or the cast fails.
        BitmapDrawable bd = (BitmapDrawable) help1.getDrawable();
        if (!bd.getBitmap().isRecycled()) {
            bd.getBitmap().recycle();
            help1 = null;
        }
        BitmapDrawable bd2 = (BitmapDrawable) help2.getDrawable();
        if (!bd2.getBitmap().isRecycled()) {
            bd2.getBitmap().recycle();
            help2 = null;
        }
        BitmapDrawable bd3 = (BitmapDrawable) help0.getDrawable();
        if (!bd3.getBitmap().isRecycled()) {
            bd3.getBitmap().recycle();
            help0 = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Returning true for every key consumes all key events. Only back, on key down, has an
        // effect, and it closes the screen.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
        }

        return true;
    }
}
