/*
 * Shows the imprint screen: a toolbar with a back arrow and a container that receives one
 * ImprintFragment. onCreate works in a fixed order: it adjusts the window, sets the layout, binds
 * views, sets up the toolbar and only then adds the fragment. Both the toolbar arrow and the back
 * key end the whole activity rather than only removing the fragment.
 */
package de.nortemex.jungapp.ui.imprint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.nortemex.jungapp.R;
import de.nortemex.jungapp.ui.HideStatusBar;

public class ImprintActivity extends AppCompatActivity {

    @BindView(R.id.activity_settings_toolbar)
    Toolbar toolbar;

    /**
     * Callers need only a Context; the intent carries no extras, so the screen depends on no
     * input.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, ImprintActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HideStatusBar statusBar = new HideStatusBar();
        statusBar.hideStatusBarForPanels(getWindow());

        setContentView(R.layout.activity_imprint);
        // Fills the toolbar field, which is null until this runs, so every toolbar call below
        // depends on this line coming after setContentView.
        ButterKnife.bind(this);

        toolbar.setTitle(R.string.title_imprint);
        toolbar.setNavigationIcon(R.drawable.ic_back);

        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(view -> closeImprint());

        showImprintFragment();
    }

    public void showImprintFragment() {
        ImprintFragment imprintFragment = new ImprintFragment();

        // The transaction goes on the back stack, so the default back handling in onBackPressed
        // pops the fragment before closeImprint finishes the activity.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.activity_imprint_container, imprintFragment)
                .addToBackStack(null)
                .commit();
    }

    public void closeImprint() {
        this.finish();
    }

    @Override
    public void onBackPressed() {
        // Lets the framework pop the fragment first; finish then closes the screen in the same
        // back press.
        super.onBackPressed();
        closeImprint();
    }
}
