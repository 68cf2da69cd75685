/*
 * Constant strings the consent screen joins into one offline text view: five pieces on the consent
 * page, and policyHeader with policyBody on the policy page.
 */
package gdpr.dialog;

/**
 * Texts the consent screen shows in place of its web pages while the device is offline.
 */
public class OfflineTexts {

    /**
     * The two consent headers end in a newline, so each sits on its own line directly above its
     * body.
     */
    public static final String consentHeader = "Your privacy\n";

    public static final String secondHeader = "Your choice\n";

    public static final String consentBody = "This app uses your data to show ads and to improve the app.";

    public static final String secondBody = "You can accept or decline. You can change your choice later.";

    public static final String closingText = "Thank you for using this app.";

    public static final String policyHeader = "Privacy policy";

    public static final String policyBody = "We only use your data as described in this policy. We do not sell your data.";
}
