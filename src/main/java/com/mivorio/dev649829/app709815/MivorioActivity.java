package com.mivorio.dev649829.app709815;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.flurry.android.FlurryAgent;

import java.util.Collections;

/**
 * Base of the app's screens: the content view, the toolbar, Up to the parent screen and the
 * report of each screen to analytics.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Sets the screen's layout. onCreate calls it, so subclasses find their views right after
     * super.onCreate.
     */
    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    /**
     * Whether the screen colours its window itself.
     */
    protected abstract boolean getHandleCustomWindowColor();

    /**
     * Screen class names; the first is the home screen, the parent of the others.
     */
    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * The style laid over the theme of detail screens.
     */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();

        if (isToolbarEnabled()) {
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.logEvent(getActivityTypeForAnalytics(),
                Collections.singletonMap("title", getActivityTitleForAnalytics()));
    }

    protected void setToolbarTitle(int titleResId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(titleResId);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            Intent intent = new Intent(this, ParentChecker.getParent(this));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Tells whether a screen can go Up: the first class its getParentClassNamesArray() names
     * exists and is another screen.
     */
    public static class ParentChecker {

        /**
         * navigationStyle is the style of the caller's Up button; each style goes to the same
         * parent.
         */
        public boolean isReachable(Activity activity, String navigationStyle) {
            Class<?> parent = getParent((MivorioActivity) activity);
            return parent != null && parent != activity.getClass();
        }

        static Class<?> getParent(MivorioActivity activity) {
            String[] names = activity.getParentClassNamesArray();
            try {
                return names.length > 0 ? Class.forName(names[0]) : null;
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
    }
}
