package com.caltavik.clean.app.ui.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;

import com.caltavik.clean.app.ui.main.MainActivity;
import com.caltavik.clean.utils.PrefsManager;
import com.caltavik.smooth.sweet.cleaner.R;

/**
 * Consent screen. The checkbox gates the continue button, the link text opens the privacy page,
 * and continue records agreement and opens MainActivity.
 */
public class PrivacyConsentFragment extends Fragment {

    public static PrivacyConsentFragment newInstance() {
        return new PrivacyConsentFragment();
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater,
                      @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.al, container, false);
        v.findViewById(R.id.n7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Agreement is stored before MainActivity starts, and the host splash is finished.
                // Nothing happens if the fragment is detached.
                if (getActivity() != null) {
                    PrefsManager.getInstance().putBoolean("is_privacy_agreed", true);
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("intent_goto", "Splash");
                    startActivity(intent);
                    getActivity().finish();
                }
            }
        });
        TextView text = v.findViewById(R.id.bl);
        SpannableString content = new SpannableString(getString(R.string.kx));
        // The underline covers the whole string, from index 0 to its length.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        text.setText(content);
        v.findViewById(R.id.bl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy")));
                }catch (Exception e){

                }
            }
        });
        // The view must be an AppCompatCheckBox, or this cast throws.
        final CheckBox checkBox = (AppCompatCheckBox)v.findViewById(R.id.er);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    v.findViewById(R.id.n7).setEnabled(true);
                }else{
                    v.findViewById(R.id.n7).setEnabled(false);
                }
            }
        });
        // The listener is attached first, so if the layout starts the box unchecked, this call
        // fires it and enables continue. The box always starts ticked.
        checkBox.setChecked(true);
        return v;
    }
}
