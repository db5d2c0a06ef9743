/*
 * Runs a LoadDataView through each load result. It captures the listener passed to LoadTask and
 * answers it by hand with ERROR, EMPTY, NETERROR and then SUCCESS. The anonymous subclass counts
 * LoadTask calls, keeps the view handed to onViewCreated and returns a fixed TextView as the
 * success content. shown() runs the main looper so the posted state change takes effect, then
 * returns the single visible child.
 */
package com.caltavel.core.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.caltavel.core.R;
import com.caltavel.core.TestCoreApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestCoreApp.class)
public class LoadDataViewTest {
    /**
     * Listener from the latest LoadTask call; calling result on it finishes that load.
     */
    private LoadDataView.onTaskListener task;
    private int loads;
    private View created;
    private final TextView content = new TextView(RuntimeEnvironment.getApplication());

    private final LoadDataView view = new LoadDataView(RuntimeEnvironment.getApplication()) {
        @Override
        protected void onViewCreated(View view) {
            created = view;
        }

        @Override
        protected View onLoadSuccess() {
            return content;
        }

        @Override
        public View getEmptyView() {
            return null;
        }

        @Override
        protected void LoadTask(onTaskListener listener) {
            loads++;
            task = listener;
        }
    };

    /** The one child of the view that shows, after the posted update ran. */
    private View shown() {
        shadowOf(Looper.getMainLooper()).idle();
        View visible = null;
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i).getVisibility() == View.VISIBLE) {
                // Fails as soon as a second child is visible, so each state must hide the one
                // before it.
                assertEquals(null, visible);
                visible = view.getChildAt(i);
            }
        }
        return visible;
    }

    private String text(View stateView) {
        // A state view that is not a TextView is taken to be the loading view.
        return stateView instanceof TextView ? ((TextView) stateView).getText().toString() : "loading";
    }

    @Test
    public void walksThroughLoadingErrorEmptyNetErrorAndSuccess() {
        view.loadData();
        assertEquals("loading", text(shown()));

        task.result(LoadDataView.Result.ERROR);
        View error = shown();
        assertEquals(view.getContext().getString(R.string.data_state_error), text(error));
        // Tapping the error view retries: the loading view shows again and LoadTask runs a second
        // time.
        error.performClick();
        assertEquals("loading", text(shown()));
        assertEquals(2, loads);

        task.result(LoadDataView.Result.EMPTY);
        View empty = shown();
        assertEquals(view.getContext().getString(R.string.data_state_empty), text(empty));
        // The empty and net-error views also retry when tapped. Each click is followed by a result
        // sent on the newly captured listener.
        empty.performClick();
        task.result(LoadDataView.Result.NETERROR);
        View netError = shown();
        assertEquals(view.getContext().getString(R.string.data_state_net_error), text(netError));
        netError.performClick();
        task.result(LoadDataView.Result.SUCCESS);
        // SUCCESS shows the view from onLoadSuccess and passes that same view to onViewCreated.
        assertSame(content, shown());
        assertSame(content, created);

        // Once a load has succeeded, loadData does not call LoadTask again. The first load plus
        // three retries made 4, and the count stays at 4.
        view.loadData();
        assertEquals(4, loads);
    }
}
