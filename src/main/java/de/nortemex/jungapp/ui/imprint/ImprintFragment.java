/*
 * Inflates the imprint layout and fills its version line from BuildConfig's version name and code.
 */
package de.nortemex.jungapp.ui.imprint;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.nortemex.jungapp.BuildConfig;
import de.nortemex.jungapp.R;

/**
 * Shows the app's version.
 */
public class ImprintFragment extends Fragment {

    TextView version;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_imprint, container, false);
        ButterKnife.bind(this, view);
        // imprint_version is a format string that takes the version name first and the version
        // code second.
        version.setText(getString(R.string.imprint_version, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE));
        return view;
    }
}
