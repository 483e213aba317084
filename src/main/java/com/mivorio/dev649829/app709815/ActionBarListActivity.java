/*
 * Abstract base activity on MivorioActivity whose subclasses handle list item clicks.
 */
package com.mivorio.dev649829.app709815;

import android.widget.AdapterView;

public abstract class ActionBarListActivity extends MivorioActivity implements AdapterView.OnItemClickListener {
}
