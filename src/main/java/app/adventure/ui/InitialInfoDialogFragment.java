/*
 * First-start dialog that moves through three panels of one inflated layout: welcome (code 1),
 * privacy hint (code 2) and difficulty selection (code 3). currentLayout records the shown panel.
 * It is saved as a name, restored in onCreate, and onCreateView turns it into panel visibility.
 * Continue buttons reach showDifficultySelection through DialogButtonClickListener, and the
 * selection's controls are wired to MainMenuClickListener. The host context must implement
 * InitialInfoListener, which is held from onAttach until onDetach.
 */
package app.adventure.ui;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import helper.GameModeUtils;
import util.GameUtils;

import com.syriren.adventurememo.R;

import java.util.regex.Pattern;

/**
 * Dialog shown on first start: a welcome message, a privacy hint and the difficulty selection.
 */
public class InitialInfoDialogFragment extends BaseDialogFragment {
    /**
     * Panel code: 1 is welcome, 2 is the privacy hint and 3 is the difficulty selection.
     * onCreateView treats any other value as welcome and resets it to 1.
     */
    public int currentLayout;
    public static final int LAYOUT_NONE = 0;
    public InitialInfoListener listener;

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The code is stored as a name, and onCreate converts that name back with
        // initialInfoLayoutCode.
        savedInstanceState.putString("CURRENT_LAYOUT", GameModeUtils.initialInfoLayoutName(currentLayout));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Touching outside cannot close the dialog, and key presses go to DialogKeyListener
        // instead.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogKeyListener(this, 7));
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof InitialInfoListener) {
            listener = (InitialInfoListener) context;
            return;
        }
        // A host without the interface fails here at attach time, instead of later on a null
        // listener.
        throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A bundle without the key restores the welcome panel.
            currentLayout = GameModeUtils.initialInfoLayoutCode(savedInstanceState.getString("CURRENT_LAYOUT", "WELCOME"));
        } else {
            // A fresh start always begins on the welcome panel.
            currentLayout = 1;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_initial_info, container, false);
        if (currentLayout == 2) {
            view.findViewById(R.id.welcome_layout).setVisibility(View.GONE);
            view.findViewById(R.id.privacy_hint_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.difficulty_selection_layout).setVisibility(View.GONE);
            TextView message = (TextView) view.findViewById(R.id.privacy_hint_message);
            String privacyPolicy = getString(R.string.privacy_policy);
            String url = Uri.parse(getString(R.string.privacy_policy_url)).toString();
            // The policy title is inserted into the message as a format argument. It is then
            // compiled as the link pattern, so the link sits on that title, and the filter swaps
            // the matched text for the policy URL.
            message.setText(getString(R.string.dialog_usage_ads_message_2, privacyPolicy));
            GameUtils.addLinks(message, Pattern.compile(privacyPolicy), new FixedUrlTransformFilter(url, 1));
            Button button = (Button) view.findViewById(R.id.privacy_hint_continue_button);
            // Mode 1 marks the privacy-hint button. Its click leads to the difficulty selection,
            // just as the welcome button does.
            button.setOnClickListener(new DialogButtonClickListener(this, view, 1));
        } else if (currentLayout == 3) {
            // Restoring on panel 3 rebuilds the checked radio button and all selection listeners,
            // not just visibility.
            showDifficultySelection(view);
        } else {
            // Normalizing an unknown code here means the next save writes the welcome panel.
            currentLayout = 1;
            view.findViewById(R.id.welcome_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.privacy_hint_layout).setVisibility(View.GONE);
            view.findViewById(R.id.difficulty_selection_layout).setVisibility(View.GONE);
            TextView welcomeMessage = (TextView) view.findViewById(R.id.welcome_message_privacy_policy_link);
            String privacyPolicy2 = getString(R.string.privacy_policy_single);
            String url2 = Uri.parse(getString(R.string.privacy_policy_url)).toString();
            // The text is only the link word, so the pattern compiled from that same string turns
            // the whole text into the link.
            welcomeMessage.setText(getString(R.string.privacy_policy_single));
            GameUtils.addLinks(welcomeMessage, Pattern.compile(privacyPolicy2), new FixedUrlTransformFilter(url2, 0));
            ((Button) view.findViewById(R.id.welcome_continue_button)).setOnClickListener(new DialogButtonClickListener(this, view, 0));
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, clicks that reach playButtonClick through listener would hit null, so the
        // listener is only usable while attached.
        listener = null;
    }

    /**
     * currentLayout is set first, so a state save after this call restores the selection panel.
     */
    public void showDifficultySelection(View view) {
        currentLayout = 3;
        view.findViewById(R.id.welcome_layout).setVisibility(View.GONE);
        view.findViewById(R.id.privacy_hint_layout).setVisibility(View.GONE);
        view.findViewById(R.id.difficulty_selection_layout).setVisibility(View.VISIBLE);
        RadioButton easyButton = (RadioButton) view.findViewById(R.id.radioButton_easy);
        RadioButton mediumButton = (RadioButton) view.findViewById(R.id.radioButton_medium);
        RadioButton hardButton = (RadioButton) view.findViewById(R.id.radioButton_hard);
        // requireContext throws if the fragment is detached. Difficulty 3 checks hard and 2 checks
        // medium. Any other value, such as 0 or 1, checks easy.
        int difficulty = GameUtils.getDifficulty(requireContext());
        if (difficulty == 3) {
            hardButton.setChecked(true);
        } else if (difficulty == 2) {
            mediumButton.setChecked(true);
        } else {
            easyButton.setChecked(true);
        }
        // MainMenuClickListener codes 0, 1 and 2 belong to the easy, medium and hard radio
        // buttons, and code 3 to the continue button.
        easyButton.setOnClickListener(new MainMenuClickListener(this, 0));
        mediumButton.setOnClickListener(new MainMenuClickListener(this, 1));
        hardButton.setOnClickListener(new MainMenuClickListener(this, 2));
        ((Button) view.findViewById(R.id.difficulty_selection_continue_button)).setOnClickListener(new MainMenuClickListener(this, 3));
    }
}
