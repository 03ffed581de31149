/*
 * Builds a 480 by 800 ViewPager with a 20 px page margin over a five-page adapter, then checks a
 * jump and two drags against the pages kept alive and the listener events. The adapter adds each
 * page's TextView to the pager, returns that view as the page key and records positions in live.
 * The listener appends to events. With the margin, one page step is 500 px of scroll, so page 3
 * sits at 1500.
 */
package com.zalmevik.hishare.MultiMedia.ImagePlayer.Utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerTest {

	private ViewPager pager;
	private final List<String> events = new ArrayList<String>();
	/**
	 * A TreeSet, so toString lists the live positions in ascending order whatever order the pager
	 * made them in.
	 */
	private final TreeSet<Integer> live = new TreeSet<Integer>();

	@Before
	public void setUp() {
		pager = new ViewPager(RuntimeEnvironment.getApplication());
		pager.setPageMargin(20);
		pager.setAdapter(new PagerAdapter() {
			public int getCount() {
				return 5;
			}

			public Object instantiateItem(View container, int position) {
				TextView v = new TextView(container.getContext());
				((ViewPager) container).addView(v);
				live.add(position);
				return v;
			}

			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView((View) object);
				live.remove(position);
			}

			public void startUpdate(View container) {
			}

			public void finishUpdate(View container) {
			}

			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			public Parcelable saveState() {
				return null;
			}

			public void restoreState(Parcelable state, ClassLoader loader) {
			}
		});
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Skips the call when the last logged event is already "scrolled", so a run of
				// scroll callbacks logs once and the expected lists stay fixed however many
				// callbacks a drag makes.
				if (!events.isEmpty() && events.get(events.size() - 1).equals("scrolled")) {
					return;
				}
				events.add("scrolled");
			}

			public void onPageSelected(int position, int previousPosition) {
				events.add("selected " + position + " from " + previousPosition);
			}

			public void onPageScrollStateChanged(int state) {
				events.add("state " + state);
			}
		});
		pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		pager.layout(0, 0, 480, 800);
	}

	/**
	 * Sends a down at fromX, ten moves in even steps 50 ms apart, and an up at 600 ms, all at y
	 * 400. For example, drag(400, 100) moves through 370, 340 and so on down to 100. The final
	 * second of looper time lets the pager finish settling.
	 */
	private void drag(float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		pager.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 400, 0));
		for (int i = 1; i <= 10; i++) {
			float x = fromX + (toX - fromX) * i / 10;
			pager.onTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, 400, 0));
		}
		pager.onTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, toX, 400, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void jumpSelectsWithPreviousPageAndKeepsNeighbours() {
		pager.setCurrentItem(3, false);
		pager.layout(0, 0, 480, 800);
		// The jump without animation logs one selection with previous position 0 and no
		// scroll-state changes.
		assertEquals("[selected 3 from 0]", events.toString());
		assertEquals("[2, 3, 4]", live.toString());
		assertEquals(3 * 500, pager.getScrollX());
	}

	@Test
	public void dragPastHalfMovesToTheNextPage() {
		// A 300 px drag to the left, more than half of the 480 px width, ends on page 1 at a
		// scroll of 500.
		drag(400, 100);
		assertEquals("[state 1, scrolled, state 2, selected 1 from 0, scrolled, state 0]", events.toString());
		assertEquals(1, pager.getCurrentItem());
		assertEquals(500, pager.getScrollX());
	}

	@Test
	public void shortDragReturnsToThePage() {
		// A 100 px drag, under half the width, returns to page 0 with no selection event.
		drag(400, 300);
		assertEquals("[state 1, scrolled, state 2, scrolled, state 0]", events.toString());
		assertEquals(0, pager.getCurrentItem());
		assertEquals(0, pager.getScrollX());
	}
}
