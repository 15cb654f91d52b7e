/*
 * Shows the app's privacy policy and records whether the user has accepted it, then passes control
 * to the registration screen. On creation it reads a stored acceptance flag through
 * SessionLoginManager; if the flag is already set it starts RegisterActivity and finishes at once.
 * Otherwise it renders a long inline HTML policy into a TextView and waits for register to be
 * called. register opens a confirm/cancel dialog. Confirming writes the flag through the same
 * SessionLoginManager, so later launches skip the policy, and then moves on to registration.
 * Cancelling closes this screen without writing anything. The stored flag is the only state shared
 * between a first launch and later launches, and it is only ever set to true here.
 */
package com.welnobex.antithefts.privacypolicy;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.developer.kalert.KAlertDialog;
import com.welnobex.antithefts.R;
import com.welnobex.antithefts.register.RegisterActivity;
import com.welnobex.antithefts.session.SessionLoginManager;

/**
 * Holds two fields that onCreate fills in and register later uses, so register depends on onCreate
 * having run first. Android guarantees that order for any click that reaches a live activity. The
 * activity never clears the acceptance flag; only the confirm button writes it.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    /**
     * TextView that receives the rendered policy markup. It is looked up once in onCreate and only
     * written there, so it keeps the same text for the life of the activity.
     */
    private TextView privacypolicy;
    /**
     * Gives access to the stored acceptance flag. It is created in onCreate and then read again
     * from inside the confirm listener built in register. That listener is an anonymous inner
     * class, so it reaches this field through the enclosing activity instance rather than through
     * a copy made when the dialog was built.
     */
    private SessionLoginManager sessionLoginManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass call comes first so that AppCompat's setup and any saved state are
        // restored before this activity touches its views or starts another activity.
        super.onCreate(savedInstanceState);
        // The layout must be inflated before findViewById on the next step can succeed. Called any
        // earlier, the lookup would return null and the setText call further down would throw.
        setContentView(R.layout.activity_privacy_policy);

        // The id has to exist in activity_privacy_policy and name a TextView, because the result
        // is stored straight into a TextView field and then used without a null check.
        privacypolicy = findViewById(R.id.privacypolicy);

        // Built on the application context, not on the activity, so the manager does not hold on
        // to this short-lived activity. The same instance both answers the early check below and
        // stores the flag when the user confirms.
        sessionLoginManager = new SessionLoginManager(getApplicationContext());

        // Policy already accepted: go straight to registration
        if (sessionLoginManager.getPrivacyPolicy()) {
            // The Intent is built on the application context only so the target class can be
            // resolved. startActivity is still called on this activity, so the new screen joins
            // the current task normally and needs no NEW_TASK flag.
            startActivity(new Intent(getApplicationContext(), RegisterActivity.class));
            // finish only marks the activity to close once onCreate returns. It does not leave the
            // method, so the setText call below still runs and fills the TextView even when the
            // flag is already set. Because of finish, pressing back from registration does not
            // land on this screen again.
            finish();
        }


        // Html.fromHtml turns the markup into a styled Spanned. Headings, paragraphs, bold text
        // and the ul, ol and li lists become text spans and line breaks. The class attributes do
        // nothing, since there is no stylesheet here for them to match. The parser also collapses
        // runs of whitespace, so the escaped newlines and tabs in the string, and the long run of
        // blank lines near the end, add no visible space. Paragraph and heading tags are what
        // create the visible breaks. All links, addresses and dates inside the text are plain text
        // only. No movement method is set on the TextView, so nothing in it can be clicked.
        privacypolicy.setText(Html.fromHtml("<div class=\"container\">\n" +
                "\t\t<h2 class=\"text-center my-5 head-polcy align-left\">Privacy Policies </h2>\n" +
                "\t\t    <div class=\"row\">\n" +
                "\t\t\t    <div class=\"col-lg-12  col-md-12 col-sm-12\">\n" +
                "\n" +
                "\n" +
                "<div class=\"parivcy-policy\">\n" +
                " \n" +
                "<p class=\"polcy-para\"> This Privacy Statement Regarding Customer and Online User Information (“Privacy Statement”) applies to Acme Devices Services Private Limited and its worldwide subsidiaries (“Acme Devices” \"we\" or \"our\"), but not to those Acme Devices subsidiaries that have published their own privacy and security statements. This Privacy Statement also does not apply to the websites of our business partners or to any other third parties, even if their websites are linked to our website. We recommend you review the privacy statements of the other parties with which you interact.</p>\n" +
                "\n" +
                "<p class=\"polcy-para\">This Privacy Statement governs Personal Information we collect from our customers and online users (\"you\"), as well as information we automatically collect from your online visits (e.g. data collected via cookies). Please refer to your warranty statements and Acme Devices's Return Policy for policies that apply to information contained on hard drives returned to Acme Devices. </p>\n" +
                "\n" +
                "<p class=\"polcy-para\">For the purposes of this Privacy Statement, \"Retail partner\" means any subcontractor, vendor or other entity with whom we have an ongoing business relationship to provide products, services or information. \"Personal Information\" means information that identifies you, such as your name, telephone number and email address </p>\n" +
                "\n" +
                "<p class=\"main-hde underline\"> <span class=\"collect\">Information We Collect:</span>  We may ask you to provide Personal Information when you -</p>\n" +
                "\n" +
                "<ul class=\"info-typ\">  \n" +
                " <li> \tUse our websites;</li>\n" +
                "  <li> \tRequest quotes, services, support, downloads, trials, whitepapers or information;</li>\n" +
                "   <li> Place orders for products or services or register for events or webinars;</li>\n" +
                "    <li>  \tApply for a credit card or financing;</li>\n" +
                "     <li> \tParticipate in surveys, sweepstakes or other promotional activities online or in any other venue; </li>\n" +
                "      <li>  \tSubscribe to newsletters, Acme Devices programs, promotional emails or other materials;</li>\n" +
                "       <li>  Apply for a job, submit your resume/CV or create a candidate profile; or</li>\n" +
                "        <li> Contact us. </li>\n" +
                "    </ul>\n" +
                "   \n" +
                "<p class=\"polcy-para\"> Personal Information we request may include your email address, name, home address and telephone number. If you make a purchase, we may ask for your credit card number and billing information. We may also ask for your Social Security number and other data to process your credit or financing request. Job applicants may be asked to provide information such as educational background, employment experience and job interest, and such information can be recorded and processed in different countries. We may also collect demographic information, such as your business or company information, age, gender, interests, and preferences. Forms that you choose to complete will indicate whether information requested is mandatory or voluntary. </p>\n" +
                "\n" +
                "<p class=\"polcy-para\">We may collect information about your visits to our websites, including the pages you view, the links and advertisements you click, search terms you enter, and other actions you take in connection with Acme Devices websites and services. We may also collect certain information from the browser you used to come to our website, such as your Internet Protocol (IP) address, browser type and language, access times, the Uniform Resource Locator (URL) of the website that referred you to our website and to </p>\n" +
                "\n" +
                "<p class=\"polcy-para\"> In order to offer you a more consistent and personalized experience in your interactions with Acme Devices, information collected through one source may be combined with information Acme Devices obtains through other sources. This may include information that allows us to identify you across multiple devices through which you access our websites. We may also supplement the information we collect with information obtained from other parties, including our Retail Partners and other third parties.</p>\n" +
                "\n" +
                "\n" +
                "<p class=\"polcy-para\">  Some Acme Devices services may be co-branded and offered in conjunction with another company. If you register for or use such services, both Acme Devices and the other company may receive information collected in conjunction with the co-branded services, and may use the information according to each company's privacy statement and other agreements with you.</p>\n" +
                "\n" +
                "\n" +
                "<h2 class=\"head-polcy align-left\"> How We Use Personal Information</h2>\n" +
                "\n" +
                "<p class=\"polcy-para\">Acme Devices uses your Personal Information to: </p>\n" +
                "\n" +
                "<ul class=\"info-typ\">  \n" +
                "   <li> Acme Devices website and application will capture the IMEI number of the user’s mobile device, captures photo and track the location of the device in order to locate the device. This information will only be shared with the user on his/her request and on the number they will authorize, else will be kept safe on the server.\t </li>\n" +
                "  <li>  Deliver the services and support or carry out the transactions you have requested;\t     </li>\n" +
                "   <li>  \tSend communications to you, such as product safety information, your transaction status including order confirmations, information about particular Acme Devices programs in which you have chosen to participate, information about products and services available from Acme Devices and its subsidiaries, promotional offers and surveys;\t </li>\n" +
                "   <li> Facilitate communications from Acme Devices Retail Partners; </li>\n" +
                "    <li> Customize, analyze and improve our products, services (including the content and advertisements on our website), technologies, communications and relationship with you;\t </li>\n" +
                "     <li> Enforce our conditions of sale, website terms and/or separate contracts (if applicable) with you;\t </li>\n" +
                "     <li> Prevent fraud and other prohibited or illegal activities;\t </li>\n" +
                "     <li> Protect the security or integrity of our website(s), our business(es), or our products or services; or Otherwise, as disclosed to you at the point of collection.\t </li>\n" +
                " \n" +
                "    </ul>\n" +
                "\n" +
                "\n" +
                "\n" +
                "<p class=\"polcy-para\">Personal Information collected may be stored and processed in India or any other country in which Acme Devices or its subsidiaries or Retail Partners maintain facilities. </p>\n" +
                "\n" +
                "\n" +
                "<h2 class=\"head-polcy align-left\"> Disclosing Personal Information</h2>\n" +
                "\n" +
                "\n" +
                "<p class=\"polcy-para\"> We may share your Personal Information with subsidiaries or Retail Partners to carry out transactions you request, or to make our business or that of our subsidiaries more responsive to your needs, which includes our subsidiaries providing you with information about Acme Devices, and Acme Devices-branded products and services. These communications may include requests relating to Acme Devices and Acme Devices-branded products or services or offers. We will only share your Personal Information with Retail Partners who agree to protect your Personal Information and use it solely for the purposes set forth by Acme Devices. </p>\n" +
                "\n" +
                "<p class=\"polcy-para\">In addition, Acme Devices may share your Personal Information with participants in our sales and marketing chain, including but not limited to retailers, resellers, distributors, integrators, order fulfillers and some sales agents (“Channel Partners”), for the limited purposes of selling, marketing or providing support for Acme Devices products and services.  </p>\n" +
                "\n" +
                "<p class=\"polcy-para\">We may also disclose your Personal Information in connection with law enforcement, fraud prevention or other legal action; as required by law or regulation; if Acme Devices (or a part of Acme Devices) is sold or merges with another company; or if Acme Devices reasonably believes it is necessary to protect Acme Devices, its customers or the public. </p>\n" +
                "\n" +
                "\n" +
                "<p class=\"polcy-para\"> Except as described above, we will not disclose your Personal Information to third parties for their own marketing purposes without your consent. </p>\n" +
                "\n" +
                "<h2 class=\"head-polcy align-left\"> How You Can Access Your Information</h2>\n" +
                "\n" +
                "\n" +
                "<p class=\"polcy-para\">Acme Devices wants to help you keep your Personal Information accurate. To view or edit your Personal Information that has been stored online in your Acme Devices account, please visit your Acme Devices customer account on www.acmedevices.example website. For the security of your account, you will be required to sign in with your login ID and password. If you have any questions about the type of Personal Information we hold about you or if you wish to request deletion or correction of Personal Information we hold about you, please send a written request to sales@acmedevices.example or the postal address provided at the bottom of this Privacy Statement. </p>\n" +
                "\n" +
                "\n" +
                "\n" +
                " <h2 class=\"head-polcy align-left\">RETURN, EXCHANGE, CANCELLATION AND REFUND POLICY  </h2>\n" +
                " <p>We will refund you the full amount or provide free of cost replacement of the product within Seven (7) days after the product has been delivered, in case you have;</p>\n" +
                " \n" +
                " <ol>\n" +
                "     <li>\n" +
                "changed your mind to buy the item(s) you have ordered or;</li>\n" +
                "<li>received item(s) in poor, damaged or mutilated condition or;\n" +
                "received an item(s) that is different from the item(s) that you have ordered with us;</li>\n" +
                "<li>In order to get full refund, please return the item(s) to us in their original packing in unopened and undamaged condition, with all original tags/labels attached along with proof of purchase within Seven (7) days from date of receipt of items(s) at your end.</li>\n" +
                "<li>All costs associated with returning the item to us including return shipping charges and any taxes if applicable shall need to be taken care by you.</li>\n" +
                "<li>Original shipping cost will deducted from the refund amount.</li>\n" +
                "<li>If you wish to cancel an order that has been shipped but has not yet been delivered, please get in touch with our sales/support team and inform them at the earliest possible.</li>\n" +
                "<li>In case you have cancelled an order, which has already been handed over to the courier company from our end, they will still attempt delivery. Kindly do not accept the delivery of the order.</li>\n" +
                "<li>Once we receive the product(s) back and verify its packaging/condition, we will initiate refund procedure for your money within 3-4 working days.</li>\n" +
                "<li>The refund will be processed to the same account/method from which the payment was made. It may take 2-3 additional business days for the amount to reflect in your account.</li>\n" +
                "</ol><h2 class=\"head-polcy align-left\"> Selecting Your Communication Preferences and Opting Out of Marketing</h2>\n" +
                "\n" +
                "<p class=\"polcy-para\">You may choose to receive or not receive marketing communications from Acme Devices by indicating your preferences. Opportunities to select your preferences include the following: </p>\n" +
                "\n" +
                "<ul class=\"info-typ\"> \n" +
                "\n" +
                "\t<li>\tThe My Account on acmedevices.example allow you to choose whether you wish to receive marketing communications from Acme Devices, and to subscribe or unsubscribe to newsletters about our products and services; and </li>\n" +
                "\n" +
                "\t<li>  At any point you can also call our customer support and submit a request to be removed from our advertising and marketing lists (catalogs, telephone, faxes and email);</li>\n" +
                "\n" +
                "\t<li> When you save a cart while shopping online, you can choose to receive email reminders;</li>\n" +
                "\t<li> Any marketing by Acme Devices, or any third parties on behalf of Acme Devices, will be conducted in accordance with applicable laws and include where applicable methods to allow you to express your preferences (including the possibility of being removed from our advertising and marketing lists as set forth above). </li>\n" +
                "\t \n" +
                "\n" +
                " </ul>\n" +
                "\n" +
                "<p class=\"polcy-para\"> Please allow up to 10 business days for your email preferences to take effect. Because some promotions, such as direct mail catalogs, are developed in advance, you may sometimes receive solicitations after we receive your preference request. </p>\n" +
                "\n" +
                "\n" +
                "<h2 class=\"head-polcy align-left\"> How We Secure Your Personal Information</h2>\n" +
                "\n" +
                "<p class=\"polcy-para\"> Acme Devices takes all reasonable steps to protect your Personal Information from misuse, interference and loss, as well as unauthorized access, modification or disclosure. The ways we do this include:</p>\n" +
                "<ul class=\"info-typ\"> \n" +
                "\n" +
                "\t<li>  using encryption when collecting or transferring sensitive information, such as credit card details;</li>\n" +
                "\n" +
                "\t<li> limiting physical access to our premises; </li>\n" +
                "\n" +
                "\t<li>  \tlimiting access to the information we collect about you;</li>\n" +
                "\n" +
                "\t<li> ensuring that we and our Business Partners have appropriate security safeguards to keep personal information secure; and </li>\n" +
                "\n" +
                "\t<li> Where required by law, destroying or de-identifying Personal Information. </li>\n" +
                "\n" +
                "\t \n" +
                "\n" +
                "\n" +
                "\t</ul> \n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\t<h2 class=\"head-polcy align-left\"> Collection and Use of Children's Personal Information </h2>\n" +
                "<p class=\"polcy-para\">Acme Devices takes children's privacy seriously. We do not knowingly collect personal information from children under the age of 13 through our websites. If you are under 13 years of age, please do not submit any personal information through our websites without the express consent and participation of a parent or guardian. </p>\n" +
                "\n" +
                "\n" +
                "<h2 class=\"head-polcy align-left\"> How We and Our Partners Use Cookies and Web Beacons </h2>\n" +
                "\n" +
                "<p class=\"polcy-para\"> Acme Devices websites use Acme Devices and third-party \"cookies\" to enable you to sign in to our services and to help personalize your online experience. These technologies and the information collected about you may also be used to track your activity across multiple devices. We use cookies to store your preferences and other information on your computer in order to save you time by eliminating the need to enter the same information repeatedly. </p>\n" +
                "\n" +
                "<p class=\"polcy-para\">A cookie is a piece of text that is placed on your computer's hard drive. Depending on the settings you have selected, your browser adds the text to your device as a small file. Many browsers are set to accept cookies by default. You have the ability to accept or decline cookies as you prefer. The Help portion of your web browser, most likely found on the toolbar, typically tells you how to prevent your browser from accepting new cookies, how to have the browser notify you when you receive a new cookie, or how to disable cookies altogether. </p>\n" +
                "\n" +
                "<p class=\"polcy-para\">\n" +
                "Cookies allow you to take advantage of some of Acme Devices's essential features, including allowing you to save a Shopping Cart and remembering items in your Shopping Cart between visits. If you choose to decline cookies, you may not be able to sign in or use other interactive features of Acme Devices websites and services that depend on cookies.\n" +
                " </p>\n" +
                "\n" +
                "\n" +
                "\n" +
                "\t\n" +
                "\n" +
                "\t\t<h2 class=\"head-polcy align-left\"> Targeted Display Advertising by Acme Devices and Others </h2>\n" +
                "<p class=\"polcy-para\"> Acme Devices also works with advertising and personalization Business Partners to use cookies, Internet browsing, cross-mobile application browsing and online purchase data across multiple devices to help us display personalized content and appropriate advertising during your visits to mobile applications, acmedevices.example and other websites. Cookies placed by these Business Partners also assist us with measuring the performance of our advertising campaigns and with identifying the pages you view, the links and ads you click on, other actions you take on those web pages, and the site from which you came before arriving at a web page. These cookies can be effective whether you are on acmedevices.example or another website. </p>\n" +
                "\n" +
                "\n" +
                "\n" +
                "<h2 class=\"head-polcy align-left\"> “Do Not Track” Signals </h2>\n" +
                "\n" +
                "\n" +
                "<p class=\"polcy-para\">Please note that while you may have the opportunity to opt-out of targeted advertising through the “Learn more” link above and you may be able to control the use of cookies through your web browser as described in the “How We and Our Partners Use Cookies” section above, some web browsers may also give you the ability to enable a “do not track” setting. This setting sends a special signal to the websites you encounter while web browsing. This “do not track” signal is different from disabling certain forms of tracking by declining cookies in your browser settings, as browsers with the “do not track” setting enabled still have the ability to accept cookies. Acme Devices does not respond to web browser “do not track” signals at this time. If we do so in the future, we will describe how we do so in this Privacy Statement. </p>\n" +
                "\n" +
                "\n" +
                "\n" +
                "<h2 class=\"head-polcy align-left\"> Targeted Email Marketing by Acme Devices </h2>\n" +
                "<p class=\"polcy-para\">Some marketing you receive, including email marketing, may also be personalized based on your visits to acmedevices.example and your browsing and purchase history. In addition, when you click on some links in email marketing you receive; our email service provider may place a cookie on your browser. This type of cookie would be linked to your email address or IP address and used to gather information about the products and services you view and purchase on acmedevices.example. Information gathered may be used to personalize and customize future email marketing messages you receive. You may opt out of this use by clicking on the unsubscribe link provided in every personalized email marketing message you receive.\n" +
                " \n" +
                " </p>\n" +
                "<h2 class=\"head-polcy align-left\"> How We and Our Partners Use Web Beacons, Pixel Tags and Tracking Technology </h2>\n" +
                "<p class=\"polcy-para\"> \n" +
                "Acme Devices or its Business Partners may use web beacons on our websites, in our email messages, in our advertisements on other websites, or in our advertisements in others' email messages. Similarly, third parties whose content or advertisements appear at acmedevices.example, or whose email messages acmedevices.example sends to our users, may also place web beacons in their advertisements or email messages for purposes of measuring the effectiveness of the content, advertisements or email messages.\n" +
                " </p>\n" +
                "\n" +
                "<p class=\"polcy-para\">A web beacon is an electronic image that can be used to recognize a cookie on your computer when you view a web page or email message. Web beacons help us measure the effectiveness of our website and our advertising in various ways. For example, web beacons may count the number of individuals who visit our website from a particular advertisement or who make a purchase from our website after viewing a particular advertisement or they may tell us when a web page is viewed and provide a description of the page where the web beacon is placed. Web beacons may also measure the effectiveness of our email campaigns, by counting the number of individuals who open or act upon an email message, determining when an email message is opened and determining how many times an email message is forwarded. Subject to local laws, we may combine the information that we collect through web beacons with other Personal Information we have collected from you. </p>\n" +
                "\n" +
                "<p class=\"polcy-para\"> We may allow some of our Business Partners to compile individual or aggregated statistics from the use of web beacons on tracker-app.example by Acme Devices, its agents or others, to determine the effectiveness of online marketing and to develop statistics on how often clicking on an advertisement results in a purchase or other action on the advertiser's site. Aggregate information may include demographic and usage information. No Personal Information about you is shared with Business Partners for this research.</p>\n" +
                "\n" +
                "<p class=\"polcy-para\"> You can make some web beacons unusable by rejecting cookies in your web browser as described in the How We and Our Partners Use Cookies section above. </p>\n" +
                "\n" +
                "<p class=\"polcy-para\">When you visit our websites or view one of our email messages, we may use pixel tags (also called \"clear\" gifs), tracking links and/or similar technology to note some of the pages you visit on our websites. We may also use pixel tags to determine what types of email your browser supports. We may use the information collected through web beacons, pixel tags, tracking links and similar technology in combination with your Personal Information to personalize your experience on acmedevices.example and to provide you with more useful and relevant advertisements. </p>\n" +
                "\n" +
                "\n" +
                "\n" +
                "<h2 class=\"head-polcy align-left\">Social Media Features</h2>\n" +
                "\n" +
                "<p class=\"polcy-para\">Our website includes social media features, including Facebook “Like” button and Twitter “Follow” button. These features may collect your IP address, which page you are visiting on our site, and may set a cookie to enable the feature to function properly. Social media features are either hosted by a third party or hosted directly on our Site. Your interactions with these features are governed by the privacy policy of the company providing it. </p>\n" +
                "\n" +
                "<h2 class=\"head-polcy align-left\">Links to Third-Party Websites and Services</h2>\n" +
                "<p class=\"polcy-para\">Please be aware that Acme Devices provides links to other websites, which if you click on them may collect Personal Information about you. The information practices of those third-party websites linked to acmedevices.example are not covered by this Privacy Statement. We generally use the \" \" symbol to mark links that go to third party websites. </p>\n" +
                "\n" +
                "\n" +
                "\n" +
                "<h2 class=\"head-polcy align-left\">Changes to This Privacy Statement</h2>\n" +
                "<p class=\"polcy-para\">  We will occasionally update this Privacy Statement. If we make changes to this Privacy Statement or make any material changes to how we use your Personal Information, we will revise this Privacy Statement to reflect such changes and revise this Privacy Statement's effective date, included at the end of this section. We encourage you to periodically review this Privacy Statement to be informed of how we are using and protecting your Personal Information.</p>\n" +
                "\n" +
                " \n" +
                "<h2 class=\"head-polcy align-left\">Contacting Us</h2>\n" +
                "<p class=\"polcy-para\">If you would like to contact us for any reason regarding our privacy practices, please write to us at the following address: </p>\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "<ul class=\"info-typ\"> \n" +
                "\n" +
                "\t<li> Acme Devices</li>\n" +
                "\n" +
                "\t<li>Central Repair Center</li>\n" +
                "\n" +
                "\t<li>100 Example Street, Example Town, Example District, Example State(000000)\n" +
                "\n" +
                "</li>\n" +
                "\n" +
                "\t<li>You may also email us at info@tracker-app.example Effective Date: August 20,2020.</li>\n" +
                " \n" +
                "\t\n" +
                "\n" +
                "\t</ul> \n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                " \n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "</div>"));

    }

    /**
     * Has the public void (View) signature that Android needs for a handler named in a layout's
     * android:onClick attribute. The view argument is never read, so whichever widget triggers the
     * call has no effect on what happens. Each call builds and shows a new dialog. Two quick taps
     * could therefore stack two dialogs, and each would run its own listener if the user later
     * pressed its buttons.
     */
    public void register(View view) {

        // Built on the Activity rather than the application context, because a dialog needs an
        // Activity window to attach to.
        new KAlertDialog(this, KAlertDialog.SUCCESS_TYPE)
                .setTitleText("Privacy Policy")
                .setContentText("By clicking Okay You agree to our privacy policy and terms and conditions !")
                .setConfirmText("Okay")
                .showCancelButton(true)
                .setCancelText("Cancel")
                .setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                    // Runs on the main thread when the user presses the confirm button. The order
                    // of steps matters: close the dialog, save the flag, start registration, then
                    // finish this activity.
                    @Override
                    public void onClick(KAlertDialog kAlertDialog) {
                        // The dialog is dismissed before finish is called. Finishing an activity
                        // while one of its dialogs is still on screen makes Android report a
                        // leaked window for that dialog.
                        kAlertDialog.dismiss();

                        // The flag is saved before RegisterActivity starts. That way, if the app
                        // is killed or this screen is opened again, the check in onCreate already
                        // sees true and skips straight to registration. If this line were removed,
                        // the user would be asked to accept the policy again on every launch.
                        sessionLoginManager.setKeyPrivacyPolicy(true);

                        // Uses the same target as the early exit in onCreate. Registration is
                        // reached the same way whether the user accepts now or accepted on an
                        // earlier launch.
                        Intent intent = new Intent(getApplicationContext(), RegisterActivity.class);
                        // Like the early exit, this is called on the activity itself, so
                        // RegisterActivity opens in the current task above this screen. The finish
                        // call below then removes this screen from under it.
                        startActivity(intent);
                        // Removes the policy screen from the back stack. Pressing back from
                        // registration then skips it, which matches the next launch, where
                        // onCreate would skip it anyway.
                        finish();
                    }
                })
                .setCancelClickListener(new KAlertDialog.KAlertClickListener() {
                    // Runs when the user presses the cancel button. The showCancelButton(true)
                    // call in the builder above is what makes that button visible in the first
                    // place.
                    @Override
                    public void onClick(KAlertDialog kAlertDialog) {
                        // The dialog is dismissed here too before the activity finishes, for the
                        // same leaked-window reason as on the confirm path.
                        kAlertDialog.dismiss();
                        // Closes the screen without touching the flag. The policy is therefore
                        // shown again the next time this activity opens. Where the user ends up
                        // after this depends on what sits below this activity in the task.
                        finish();
                    }
                })
                .show();
    }

}
