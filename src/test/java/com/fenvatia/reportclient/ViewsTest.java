/*
 * Drives the app's custom views under Robolectric with hand-built touch events and attribute sets,
 * then reads back their state. The image viewer test opens ViewPagerImagesActivity on four
 * entries, one of them null, and waits for Glide's requests to settle. It then swipes, double-taps
 * to zoom, and taps first to reset the zoom and then to close. The attribute test builds
 * InputReadableView, InputWriteableView and LeftImageBtnView from AttributeSets and checks labels,
 * icons, paddings, colours and input types. The helpers tap, click and drag stamp events from
 * uptimeMillis and then idle the paused main looper, so gesture timeouts and page scrolls finish
 * before the asserts.
 */
package com.fenvatia.reportclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.Request;
import com.fenvatia.reportclient.ui.imageshower.ImageShowerActivity;
import com.fenvatia.reportclient.ui.imageshower.ViewPagerImagesActivity;
import com.fenvatia.reportclient.ui.view.LeftImageBtnView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import view.InputReadableView;
import view.InputWriteableView;
import view.NoScrollGridView;
import view.NoScrollViewPager;
import view.TouchImageView;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs the main-looper work still queued after each test, such as delayed gesture or Glide
     * callbacks, before the test ends.
     */
    @After
    public void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void imageViewerPagesZoomsResetsAndCloses() {
        // The list has four entries, but assertDots expects three dots, so the null entry yields
        // no dot. currentitem 1 opens the viewer on b.jpg.
        Activity activity = Robolectric.buildActivity(ViewPagerImagesActivity.class, new Intent()
                .putExtra("images", new ArrayList<>(Arrays.asList("a.jpg", "b.jpg", "c.jpg", null)))
                .putExtra("currentitem", 1)).setup().get();
        ViewPager pager = activity.findViewById(R.id.imagesviewpager);
        ViewGroup dots = activity.findViewById(R.id.imagesviewpagerindicator);
        assertEquals(1, pager.getCurrentItem());
        assertDots(dots, 1);
        for (int i = 0; i < pager.getChildCount(); i++) { // Glide fails on the missing files: error image
            // Glide keeps each page's request in the view's tag under its custom view target id.
            // Waiting until none is running keeps the later touch events from racing the loads.
            Request request = (Request) pager.getChildAt(i).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
            ServerTestBase.waitFor(() -> !request.isRunning());
        }

        // The finger moves 200 px to the left, which advances the pager from page 1 to page 2.
        drag(pager, 250, 50); // swipe to the next page
        assertEquals(2, pager.getCurrentItem());
        assertDots(dots, 2);
        TouchImageView page = currentPage(pager);
        tap(page, 0);
        // The second tap is stamped 100 ms after the first, well inside the double-tap timeout, so
        // the page treats the pair as a double tap and zooms in.
        tap(page, 100); // double tap
        assertTrue(page.getCurrentZoom() > page.getMinZoom());
        drag(pager, 50, 250); // pans the zoomed picture, the page stays
        assertEquals(2, pager.getCurrentItem());

        // On the zoomed page, the first confirmed single tap only returns the zoom to its minimum.
        // The second tap, already at minimum zoom, finishes the activity.
        click(page);
        assertEquals(page.getMinZoom(), page.getCurrentZoom(), 0f);
        assertFalse(activity.isFinishing());
        click(page);
        assertTrue(activity.isFinishing());

        // The single-picture viewer has no zoom step to undo, so one click closes it.
        Activity shower = Robolectric.buildActivity(ImageShowerActivity.class, new Intent().putExtra("picUrl", "x.jpg"))
                .setup().get();
        click(shower.findViewById(R.id.imageshowview));
        assertTrue(shower.isFinishing());
    }

    @Test
    public void inputViewsHonourTheirAttributes() {
        assertCommon(new InputReadableView(context, common().build()), R.id.labelValTV);

        // Beyond the common set, this adds a red label, writeable false and inputType 1.
        InputWriteableView writeable = new InputWriteableView(context, common().addAttribute(R.attr.labelColor, "@color/colorRed")
                .addAttribute(R.attr.writeable, "false").addAttribute(R.attr.inputType, "1").build());
        assertCommon(writeable, R.id.labelValET);
        // 0xFFE53935 is the opaque ARGB value this test expects @color/colorRed to resolve to.
        assertEquals(0xFFE53935, ((TextView) writeable.findViewById(R.id.labelTV)).getCurrentTextColor());
        assertFalse(writeable.getLabelValET().isEnabled());
        // inputType 1 gives a text field with the password variation. Lines below build fresh
        // views through inputTypeOf, where 2 gives a number field and 3 a phone field.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, writeable.getLabelValET().getInputType());
        assertEquals(InputType.TYPE_CLASS_NUMBER, inputTypeOf("2"));
        assertEquals(InputType.TYPE_CLASS_PHONE, inputTypeOf("3"));

        // All sizes are given in px, so they pass through unscaled and compare as plain ints. For
        // example, 21px gives a text size of exactly 21f.
        LeftImageBtnView btn = new LeftImageBtnView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.btnText, "提交").addAttribute(R.attr.btnTextSize, "21px")
                .addAttribute(R.attr.leftDrawable, "@drawable/ic_add").addAttribute(R.attr.leftDrawableWidth, "30px")
                .addAttribute(R.attr.leftDrawableHeight, "31px").addAttribute(R.attr.btnPaddingLeft, "1px")
                .addAttribute(R.attr.btnPaddingTop, "2px").addAttribute(R.attr.btnPaddingRight, "3px")
                .addAttribute(R.attr.btnPaddingBottom, "4px").addAttribute(R.attr.btnParentBg, "@drawable/ic_delete").build());
        TextView btnText = btn.findViewById(R.id.btn);
        assertEquals("提交", btnText.getText().toString());
        assertEquals(21f, btnText.getTextSize(), 0f);
        ImageView icon = btn.findViewById(R.id.icon);
        assertEquals(R.drawable.ic_add, resOf(icon.getDrawable()));
        assertEquals(Arrays.asList(30, 31), Arrays.asList(icon.getLayoutParams().width, icon.getLayoutParams().height));
        View parent = btn.findViewById(R.id.btnParentLLayout);
        assertEquals(Arrays.asList(1, 2, 3, 4), Arrays.asList(parent.getPaddingLeft(), parent.getPaddingTop(),
                parent.getPaddingRight(), parent.getPaddingBottom()));
        assertEquals(R.drawable.ic_delete, resOf(parent.getBackground()));
    }

    @Test
    public void noScrollPagerIgnoresSwipesAndGridShowsAllRows() {
        // Attributes are null here, so the pager is built with its defaults.
        NoScrollViewPager pager = new NoScrollViewPager(context, null);
        pager.setAdapter(new PagerAdapter() {
            public int getCount() { return 2; }
            public Object instantiateItem(ViewGroup c, int p) { View v = new View(context); c.addView(v); return v; }
            public void destroyItem(ViewGroup c, int p, Object o) { c.removeView((View) o); }
            public boolean isViewFromObject(View v, Object o) { return v == o; }
        });
        // Attaching the pager to an activity window gives it a size. Idling lets layout run and
        // the adapter add its pages before the drag.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(pager);
        shadowOf(Looper.getMainLooper()).idle();
        drag(pager, 250, 50);
        // The same 250→50 drag turned the page in the image viewer, yet this pager stays on page
        // 0.
        assertEquals(0, pager.getCurrentItem());

        NoScrollGridView grid = new NoScrollGridView(context);
        grid.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new String[] {"1", "2", "3", "4", "5"}));
        // The width is exactly 320 and the height at most 60. The grid still measures 240, the
        // full height of its five rows, rather than the 60 it was offered.
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.AT_MOST));
        assertEquals(5 * 48, grid.getMeasuredHeight()); // all five 48 px rows, not the 60 px offered
    }

    /**
     * These are the attributes shared by both input views. rightIconID gives the right icon the id
     * imageshowview, which is how assertCommon finds it.
     */
    private static Robolectric.AttributeSetBuilder common() {
        return Robolectric.buildAttributeSet().addAttribute(R.attr.label, "地址").addAttribute(R.attr.value, "人民路1号")
                .addAttribute(R.attr.hint, "请选择").addAttribute(R.attr.rightIcon, "@drawable/ic_location")
                .addAttribute(R.attr.rightIconID, "@id/imageshowview").addAttribute(R.attr.rightIconLRPadding, "7px")
                .addAttribute(R.attr.rightIconTBPadding, "9px").addAttribute(R.attr.showBottomLine, "false")
                .addAttribute(R.attr.bottomLineNoLeftMargin, "true");
    }

    private static void assertCommon(View view, int valueId) {
        assertEquals("地址", ((TextView) view.findViewById(R.id.labelTV)).getText().toString());
        TextView value = view.findViewById(valueId);
        assertEquals("人民路1号", value.getText().toString());
        assertEquals("请选择", value.getHint().toString());
        ImageView icon = view.findViewById(R.id.imageshowview);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(R.drawable.ic_location, resOf(icon.getDrawable()));
        // rightIconLRPadding 7px pads the icon left and right, and rightIconTBPadding 9px pads it
        // top and bottom.
        assertEquals(Arrays.asList(7, 9, 7, 9), Arrays.asList(icon.getPaddingLeft(), icon.getPaddingTop(),
                icon.getPaddingRight(), icon.getPaddingBottom()));
        View line = view.findViewById(R.id.bottomLine);
        // showBottomLine false hides the line, and bottomLineNoLeftMargin true drops its left
        // margin to 0.
        assertEquals(View.GONE, line.getVisibility());
        assertEquals(0, ((ViewGroup.MarginLayoutParams) line.getLayoutParams()).leftMargin);
    }

    /**
     * Builds a new view that sets only inputType, so the value read back comes from that attribute
     * alone.
     */
    private int inputTypeOf(String type) {
        return new InputWriteableView(context, Robolectric.buildAttributeSet().addAttribute(R.attr.inputType, type).build())
                .getLabelValET().getInputType();
    }

    /**
     * The drawable's shadow records the resource id it was created from, so drawables are compared
     * by id and not by pixels.
     */
    private static int resOf(Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    /**
     * There must be exactly three dots, and only the one at current uses circle_maincolor. For
     * example, with current 2, dots 0 and 1 are gray and dot 2 is coloured.
     */
    private static void assertDots(ViewGroup dots, int current) {
        assertEquals(3, dots.getChildCount());
        for (int i = 0; i < 3; i++) {
            int res = resOf(((ImageView) dots.getChildAt(i)).getDrawable());
            assertEquals(i == current ? R.drawable.circle_maincolor : R.drawable.circle_gray, res);
        }
    }

    private static TouchImageView currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page shown is the child whose left edge equals the pager's scroll offset. When
            // the scroll stopped between pages, no child matches and the method throws.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return (TouchImageView) pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page at " + pager.getScrollX());
    }

    private static void click(View v) { // a tap, confirmed single after the double-tap timeout
        tap(v, 0);
        // 350 ms is longer than the 300 ms default double-tap timeout, so the gesture detector
        // reports a confirmed single tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
    }

    private static void tap(View v, long offset) {
        // offset shifts both event times, so a second tap can look later than the first without
        // real waiting.
        long t = SystemClock.uptimeMillis() + offset;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
    }

    /**
     * Sends ten evenly spaced moves 10 ms apart and lifts the finger at 110 ms. For 250→50 each
     * step is 20 px, fast enough to count as a fling.
     */
    private static void drag(View v, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, toX, y, 0));
        // One second of looper time lets the pager's settle animation and any posted callbacks
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.computeScroll(); // nothing draws here: finish the page turn's scroll as two frames would
        v.computeScroll();
    }
}
