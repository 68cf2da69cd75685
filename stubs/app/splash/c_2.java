// Stand-in for app.splash.c_2, the maker's ad splash base activity, which is not rebuilt here (it shows
// no ads). It sets the splash layout (activity_splash: loader_logo_classic, add_banner and the
// consent_container), calls k() from onStart (after the subclass's onCreate has bound its views), and
// hosts gdpr.dialog.GdprConsentFragment in consent_container, answering its callbacks: Accept opens q()
// and finishes, Decline leaves the fragment's policy view showing, Policy brings the consent view back,
// Pay calls r().
package app.splash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dranoro.bluetoothlesimulator.R;

import gdpr.dialog.GdprConsentFragment;

public abstract class c_2 extends AppCompatActivity implements GdprConsentFragment.GdprCallbacks {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // On a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.consent_container, GdprConsentFragment.newInstance())
                    .commit();
        }
    }

    /** Calls k() here, not in onCreate: the subclass binds its views only after super.onCreate returns. */
    @Override
    protected void onStart() {
        super.onStart();
        k();
    }

    private GdprConsentFragment consentFragment() {
        return (GdprConsentFragment) getSupportFragmentManager().findFragmentById(R.id.consent_container);
    }

    @Override
    public void onAcceptClicked() {
        startActivity(q());
        finish();
    }

    @Override
    public void onDeclineClicked() {
        // The fragment switches to its policy view itself.
    }

    @Override
    public void onPayClicked() {
        r();
    }

    @Override
    public void onPolicyClicked() {
        consentFragment().ensureConsentShown();
    }

    /** Fills the splash views. */
    protected abstract void k();

    public abstract boolean l();

    public abstract String m();

    public abstract String n();

    public abstract String o();

    public abstract boolean p();

    /** The Intent of the screen that follows the splash. */
    public abstract Intent q();

    public abstract void r();
}
