/*
 * Exercises the core library's display widgets under Robolectric with native graphics, so drawing
 * yields real pixels. Each test builds one widget on a fresh activity and checks its layout,
 * drawing, animation or options. The widgets covered are MultiView rows and clicks, the scanner
 * finder's tip and laser, the ShapeTrans dimmed mask with a clear hole, the TimerLoading animation
 * while attached, LoadingDialog text and GlideRequests default options.
 */
package com.caltavel.core.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;
import com.caltavel.core.R;
import com.caltavel.core.TestCoreApp;
import com.caltavel.core.utils.UiUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestCoreApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DisplayWidgetsTest {
    private AppCompatActivity activity;
    private LinearLayout root;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        root = new LinearLayout(activity);
        activity.setContentView(root);
    }

    @Test
    public void multiViewLaysItemsOutInRowsAndReportsClicks() {
        MultiView<String> grid = new MultiView<String>(activity) {
            @Override
            protected View getItemView(int position) {
                TextView item = new TextView(getContext());
                // mLists is the list given to setList; each item view shows one of its strings.
                item.setText(mLists.get(position));
                return item;
            }
        };
        final List<Integer> clicked = new ArrayList<>();
        grid.setOnItemClickListener(new MultiView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                clicked.add(position);
            }
        });
        grid.setList(Arrays.asList("a", "b", "c", "d", "e"));
        // A 400 px exact width with unspecified height is enough for MultiView to build its rows.
        grid.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);

        // Five items in rows of four give two rows: a, b, c, d, then e alone.
        assertEquals(2, grid.getChildCount());
        assertEquals(4, ((ViewGroup) grid.getChildAt(0)).getChildCount());
        ViewGroup lastRow = (ViewGroup) grid.getChildAt(1);
        assertEquals("e", ((TextView) lastRow.getChildAt(0)).getText().toString());
        lastRow.getChildAt(0).performClick();
        // The click reports the item's position in the whole list, 4, not its index in the row, 0.
        assertEquals("[4]", clicked.toString());
    }

    @Test
    public void scannerFinderDrawsTheTipAndTheLaser() {
        ScannerView scanner = new ScannerView(activity, Robolectric.buildAttributeSet().build());
        View finder = (View) scanner.createViewFinderView(activity);
        // a draw before the frame is known shows the tip alone
        finder.draw(new Canvas(Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888)));
        // Laying out gives the finder a size, so the next draw can place the frame and the laser.
        finder.layout(0, 0, 400, 600);
        final List<String> texts = new ArrayList<>();
        final List<Integer> rectColors = new ArrayList<>();
        // A recording Canvas subclass captures drawn text and rectangle colors instead of pixels.
        finder.draw(new Canvas(Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }

            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                rectColors.add(paint.getColor());
            }
        });
        assertEquals(Collections.singletonList(activity.getString(R.string.scan_qrcode_tip)), texts);
        assertTrue(rectColors.contains(UiUtil.getColor(R.color.colorAccentLight)));
    }

    @Test
    public void shapeTransDimsAllButTheRoundHole() {
        // The hole is a circle of radius 20 px starting 10 px from the top, so on a 100 px square
        // its centre is near (50, 30).
        ShapeTrans shape = new ShapeTrans(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.transPartTop, "10px").addAttribute(R.attr.transPartRadius, "20px")
                .addAttribute(R.attr.strokeWidth, "4px").addAttribute(R.attr.background_Color, "#80000000").build());
        shape.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        shape.draw(new Canvas(bitmap));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(50, 30));
        // (50, 9) falls in the white ring around the hole, just above its top edge at y 10.
        assertEquals(Color.WHITE, bitmap.getPixel(50, 9));
        // A corner far from the hole keeps the dim background color.
        assertEquals(Color.parseColor("#80000000"), bitmap.getPixel(5, 90));
    }

    @Test
    public void timerLoadingAnimatesWhileAttached() {
        TimerLoading loading = new TimerLoading(activity);
        root.addView(loading, new LinearLayout.LayoutParams(200, 200));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // sweepAngle is read straight from the field; after 100 ms attached it has grown past
        // zero.
        int sweep = loading.sweepAngle;
        assertTrue(sweep > 0);
        root.removeView(loading);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Once the view is removed the value stays put, showing that the animation stops on
        // detach.
        assertEquals(sweep, loading.sweepAngle);
    }

    @Test
    public void loadingDialogFallsBackToDefaultText() {
        // Empty text falls back to loading_msg; setText with a resource id then replaces it on the
        // shown dialog.
        LoadingDialog dialog = new LoadingDialog(activity, "");
        dialog.show();
        TextView text = dialog.findViewById(R.id.tvLoading);
        assertEquals(activity.getString(R.string.loading_msg), text.getText().toString());
        dialog.setText(R.string.net_error);
        assertEquals(activity.getString(R.string.net_error), text.getText().toString());
    }

    @Test
    public void glideRequestsKeepDefaultOptionsForEveryRequest() {
        // The Lifecycle and tree node do nothing, which is enough to build the request manager
        // outside a fragment.
        GlideRequests requests = new GlideRequests(Glide.get(activity), new Lifecycle() {
            @Override
            public void addListener(LifecycleListener listener) {
            }

            @Override
            public void removeListener(LifecycleListener listener) {
            }
        }, new RequestManagerTreeNode() {
            @Override
            public Set<com.bumptech.glide.RequestManager> getDescendants() {
                return Collections.emptySet();
            }
        }, activity);
        requests.setDefaultRequestOptions(RequestOptions.circleCropTransform());
        GlideRequest<?> request = requests.load("https://example.invalid/a.png");
        // The circle crop set as the default shows up as a transformation on a later load.
        assertTrue(request.isTransformationSet());
    }
}
