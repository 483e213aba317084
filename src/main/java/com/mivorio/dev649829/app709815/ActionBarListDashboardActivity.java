/*
 * Abstract DashboardActivity base whose subclasses must handle adapter-view item clicks.
 */
package com.mivorio.dev649829.app709815;

import android.widget.AdapterView;

public abstract class ActionBarListDashboardActivity extends DashboardActivity implements AdapterView.OnItemClickListener {
}
