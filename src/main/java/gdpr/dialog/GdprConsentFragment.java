/*
 * Shows a consent dialog that switches between two screens inside one ConstraintLayout: a consent
 * screen with accept and decline buttons plus an optional pay button, and a policy screen with a
 * single policy button. Each switch re-anchors the web view's bottom to the visible button row and
 * toggles button visibility. It then shows a bundled HTML asset in the WebView when a network is
 * active, or text from OfflineTexts otherwise. Clicks are forwarded to the host through
 * GdprCallbacks, which the attaching context must implement. setShowPayButton must be called
 * before onCreateView for the pay button to appear and be wired.
 */
package gdpr.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dranoro.gdpr.R;

public class GdprConsentFragment extends Fragment {

    /**
     * Set in onAttach from the host context and cleared in onDetach, which is why the delayed
     * click runnables check it for null.
     */
    private GdprCallbacks callbacks;
    private WebView webView;
    /**
     * Read in onCreateView and in both screen switches; changing it after the view exists does not
     * attach or remove the pay listener.
     */
    private boolean showPayButton;
    /**
     * True only while the consent screen is current; ensureConsentShown reads it to skip
     * rebuilding that screen.
     */
    private boolean gdprShown;
    private AppCompatTextView contentText;
    private Button yesButton, noButton, policyButton;
    private RelativeLayout yesLayout, policyLayout;
    private ConstraintLayout dialogContent;
    private AppCompatTextView payButton;
    /**
     * Reused for every screen switch: cloned from dialogContent's current constraints, edited,
     * then applied back.
     */
    private ConstraintSet constraintSet;

    /**
     * Pixel size of standard_margin, resolved in onCreateView and used as the gap between the web
     * view and the button row.
     */
    int margin;

    public interface GdprCallbacks {
        void onAcceptClicked();

        void onDeclineClicked();

        void onPayClicked();

        void onPolicyClicked();
    }

    /**
     * Needs every view field assigned by onCreateView first, since each one is dereferenced here.
     */
    private void showConsentView() {

        if (showPayButton) payButton.setVisibility(View.VISIBLE);

        // Pin the web view's bottom to the top of the yes-button layout
        constraintSet.clone(dialogContent);
        constraintSet.connect(R.id.web, ConstraintSet.BOTTOM, R.id.layout_button_yes, ConstraintSet.TOP, margin);
        constraintSet.applyTo(dialogContent);

        noButton.setVisibility(View.VISIBLE);
        yesButton.setVisibility(View.VISIBLE);
        yesLayout.setVisibility(View.VISIBLE);
        policyButton.setVisibility(View.GONE);
        policyLayout.setVisibility(View.GONE);
        gdprShown = true;

        if (isOnline()) {
            contentText.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl("file:///android_asset/gdpr.html");
        } else {
            webView.setVisibility(View.GONE);
            contentText.setVisibility(View.VISIBLE);
            showConsentText();
        }
    }

    /**
     * Clears the view first because append would otherwise add to the previous screen's text; each
     * header gets a bold span over its full length, and each body is appended plain with a
     * trailing newline.
     */
    private void showConsentText() {

        contentText.setText("");

        SpannableString header = new SpannableString(OfflineTexts.consentHeader);
        header.setSpan(new StyleSpan(Typeface.BOLD), 0, header.length(), 0);

        SpannableString secondHeader = new SpannableString(OfflineTexts.secondHeader);
        secondHeader.setSpan(new StyleSpan(Typeface.BOLD), 0, secondHeader.length(), 0);

        contentText.append(header);
        contentText.append(OfflineTexts.consentBody + "\n");
        contentText.append(secondHeader);
        contentText.append(OfflineTexts.secondBody + "\n");
        contentText.append(OfflineTexts.closingText + "\n");
    }

    /**
     * Mirror of showConsentView: hides the consent buttons, shows the policy row and clears
     * gdprShown, so a later ensureConsentShown call switches back.
     */
    private void showPolicyView() {
        if (showPayButton) payButton.setVisibility(View.GONE);

        // Pin the web view's bottom to the top of the policy-button layout
        constraintSet.clone(dialogContent);
        constraintSet.connect(R.id.web, ConstraintSet.BOTTOM, R.id.layout_button_policy, ConstraintSet.TOP, margin);
        constraintSet.applyTo(dialogContent);

        yesButton.setVisibility(View.GONE);
        yesLayout.setVisibility(View.GONE);
        noButton.setVisibility(View.GONE);
        policyLayout.setVisibility(View.VISIBLE);
        policyButton.setVisibility(View.VISIBLE);
        gdprShown = false;

        if (isOnline()) {
            contentText.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl("file:///android_asset/privacy_policy.html");
        } else {
            webView.setVisibility(View.GONE);
            contentText.setVisibility(View.VISIBLE);
            showPolicyText();
        }
    }

    private void showPolicyText() {
        contentText.setText("");

        contentText.append(OfflineTexts.policyHeader + "\n");
        contentText.append(OfflineTexts.policyBody);
    }

    public static GdprConsentFragment newInstance() {
        return new GdprConsentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_blank, container, false);

        margin = getResources().getDimensionPixelSize(R.dimen.standard_margin);

        contentText = view.findViewById(R.id.textRodo1);
        yesButton = view.findViewById(R.id.buttonYes);
        // The accept callback fires 200 ms after the click, on the thread that created this
        // Handler, not at click time, and only while the fragment is still attached.
        yesButton.setOnClickListener(v -> new Handler().postDelayed(() -> { if (callbacks != null) callbacks.onAcceptClicked(); }, 200));
        noButton = view.findViewById(R.id.buttonNo);
        yesLayout = view.findViewById(R.id.layout_button_yes);
        constraintSet = new ConstraintSet();
        policyLayout = view.findViewById(R.id.layout_button_policy);
        dialogContent = view.findViewById(R.id.gdpr_dialog_content);
        // Decline notifies the host first, then switches this fragment to the policy screen, both
        // 200 ms after the click.
        noButton.setOnClickListener(v -> new Handler().postDelayed(() -> {
            if (callbacks != null) callbacks.onDeclineClicked();
            showPolicyView();
        }, 200));

        payButton = view.findViewById(R.id.buttonPay);
        // The listener is attached only when showPayButton was set before view creation; otherwise
        // the button stays hidden for the life of this view.
        if (showPayButton) {
            payButton.setOnClickListener(v -> callbacks.onPayClicked());
        } else payButton.setVisibility(View.GONE);

        policyButton = view.findViewById(R.id.buttonPolicy);
        policyButton.setOnClickListener(v -> new Handler().postDelayed(() -> { if (callbacks != null) callbacks.onPolicyClicked(); }, 200));
        webView = view.findViewById(R.id.web);
        // Every newly created view starts on the consent screen, whichever screen the previous
        // view showed.
        showConsentView();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement GdprCallbacks fails here at attach time.
        if (context instanceof GdprCallbacks) {
            callbacks = (GdprCallbacks) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement InitAdmobAds");
        }
    }

    public void setShowPayButton(boolean showPayButton) {
        this.showPayButton = showPayButton;
    }

    /**
     * Does nothing when the consent screen is already current; after showPolicyView it rebuilds
     * the consent screen and reloads its content.
     */
    public void ensureConsentShown() {
        if (!gdprShown) showConsentView();
    }

    /**
     * Returns false when there is no context or no connectivity service; otherwise true only if an
     * active network exists and is connected or connecting.
     */
    public boolean isOnline() {
        Context context = getContext();
        if (context == null) return false;

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so delayed click runnables that fire after detach do not reach the old host.
        callbacks = null;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
