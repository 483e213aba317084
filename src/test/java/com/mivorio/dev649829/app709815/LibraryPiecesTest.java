package com.mivorio.dev649829.app709815;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

/**
 * ColumnGridLayoutManager's span count, InterstitialHelperBase's action timing and its
 * AudioServiceReceiver, and GlideConfiguration applied when Glide starts.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    @After
    public void resetStatics() {
        InterstitialHelperBase.currentAudio = null;
        InterstitialHelperBase.resumeAudio = false;
    }

    /** Span count of a base-3 manager on a RecyclerView `screens` screen widths wide. */
    private static int spans(int screens, boolean setAfterLayout) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView view = new RecyclerView(activity);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 3);
        if (!setAfterLayout) {
            view.setLayoutManager(manager);
        }
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, screens * ScreenUtils.getScreenWidth(activity), 100);
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        if (setAfterLayout) {
            view.setLayoutManager(manager);
        }
        return manager.getSpanCount();
    }

    @Test
    @Config(qualifiers = "large")
    public void largeScreenRaisesSpanCountTowardTargetColumnWidth() {
        // Twice the screen width: 6 columns match the screen width / 3 target exactly.
        assertEquals(6, spans(2, true));
        // Four times would want 12; at most 8 columns are added.
        assertEquals(11, spans(4, true));
    }

    @Test
    @Config(qualifiers = "large")
    public void spanCountRecomputedOnceUnlaidOutViewGetsWidth() {
        assertEquals(6, spans(2, false));
    }

    @Test
    @Config(qualifiers = "normal")
    public void belowLargeScreenKeepsSpanCount() {
        assertEquals(3, spans(2, true));
    }

    private static final class Helper extends InterstitialHelperBase {
        int state;
        boolean ready;

        @Override
        protected int getState() {
            return state;
        }

        @Override
        protected boolean canShow(Activity activity) {
            return ready;
        }

        @Override
        protected boolean isLoaded() {
            return ready;
        }

        @Override
        protected boolean isReady() {
            return ready;
        }
    }

    /** Shows, then the ad is shown and dismissed: the stages (0, 1, 2) at which the action ran. */
    private static String stages(int state, boolean ready) {
        Helper helper = new Helper();
        helper.state = state;
        helper.ready = ready;
        StringBuilder runs = new StringBuilder();
        int[] stage = {0};
        assertEquals(ready, helper.show(() -> runs.append(stage[0])));
        stage[0] = 1;
        helper.onShown();
        stage[0] = 2;
        helper.onDismissed();
        return runs.toString();
    }

    @Test
    public void showRunsActionOnceAtTheStatesPoint() {
        assertEquals("0", stages(InterstitialState.IMMEDIATE, true));
        assertEquals("0", stages(InterstitialState.AFTER_SHOW, true));
        assertEquals("1", stages(InterstitialState.ON_SHOWN, true));
        assertEquals("2", stages(InterstitialState.ON_DISMISSED, true));
        // No ad ready means none will show, so every state runs the action at once.
        for (int state = InterstitialState.IMMEDIATE; state <= InterstitialState.ON_DISMISSED; state++) {
            assertEquals("0", stages(state, false));
        }
    }

    /** A Paused broadcast with item: one real Intent can't hold both under the name "". */
    private static Intent paused(final AudioItem item) {
        return new Intent("") {
            @Override
            public String getStringExtra(String name) {
                return "".equals(name) ? "Paused" : null;
            }

            @Override
            public <T extends Parcelable> T getParcelableExtra(String name) {
                return "".equals(name) ? (T) item : null;
            }
        };
    }

    @Test
    public void pausedBroadcastStoresAudioOnlyWhenResumePending() {
        Context context = RuntimeEnvironment.getApplication();
        AudioItem first = AudioItem.CREATOR.createFromParcel(Parcel.obtain());
        AudioItem second = AudioItem.CREATOR.createFromParcel(Parcel.obtain());
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        InterstitialHelperBase.resumeAudio = true;
        receiver.onReceive(context, paused(first));
        assertSame(first, InterstitialHelperBase.currentAudio);
        assertFalse(InterstitialHelperBase.resumeAudio);
        // The pending resume is used up, so a later pause leaves the stored item alone.
        receiver.onReceive(context, paused(second));
        assertSame(first, InterstitialHelperBase.currentAudio);
    }

    @Test
    public void glideStartsWithManifestModulesDecodeFormat() throws Exception {
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        Method format = Glide.class.getDeclaredMethod("getDecodeFormat");
        tearDown.setAccessible(true);
        format.setAccessible(true);
        // A Glide built earlier would skip the manifest; Glide has no public decode format getter.
        tearDown.invoke(null);
        try {
            Glide glide = Glide.get(RuntimeEnvironment.getApplication());
            assertEquals(DecodeFormat.PREFER_ARGB_8888, format.invoke(glide));
        } finally {
            tearDown.invoke(null);
        }
    }
}
