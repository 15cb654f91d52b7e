/*
 * Wraps the private "AntiTheftSession" preferences file with one getter and one setter per
 * setting. Each setter opens its own editor and commits with apply, so a new value is visible at
 * once to getters in the same process while the write to disk finishes in the background.
 * Instances hold no state beyond the preferences handle, so any number can be created and they all
 * read the same file. Unset strings read as "", except city and state; unset flags read false.
 */
package com.welnobex.antithefts.session;

import android.content.Context;
import android.content.SharedPreferences;

/** The login session and the app's settings, kept in SharedPreferences: one key a value. */
public class SessionLoginManager {

    private static final String PREF_NAME = "AntiTheftSession";
    private final SharedPreferences pref;

    public SessionLoginManager(Context context) {
        // MODE_PRIVATE limits the file to this app's own user id.
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getName() {
        return pref.getString("name", "");
    }

    public void setName(String value) {
        pref.edit().putString("name", value).apply();
    }

    public String getUsername() {
        return pref.getString("username", "");
    }

    public void setUsername(String value) {
        pref.edit().putString("username", value).apply();
    }

    public String getPhone() {
        return pref.getString("phone", "");
    }

    public void setPhone(String value) {
        pref.edit().putString("phone", value).apply();
    }

    public String getPin() {
        return pref.getString("pin", "");
    }

    public void setPin(String value) {
        pref.edit().putString("pin", value).apply();
    }

    public String getActivationdate() {
        return pref.getString("activationdate", "");
    }

    public void setActivationdate(String value) {
        pref.edit().putString("activationdate", value).apply();
    }

    public String getExpirydate() {
        return pref.getString("expirydate", "");
    }

    public void setExpirydate(String value) {
        pref.edit().putString("expirydate", value).apply();
    }

    public String getSubscription() {
        return pref.getString("subscription", "");
    }

    public void setSubscription(String value) {
        pref.edit().putString("subscription", value).apply();
    }

    /**
     * The key is "alternatephone", the same name the register request uses for this field.
     */
    public String getAlternateNumber() {
        return pref.getString("alternatephone", "");
    }

    public void setAlternateNumber(String value) {
        pref.edit().putString("alternatephone", value).apply();
    }

    /**
     * The getter and setter have different name forms but share the key "phoneverified". The value
     * is stored as a string, not a boolean.
     */
    public String getKeyPhoneverified() {
        return pref.getString("phoneverified", "");
    }

    public void setPhoneVerified(String value) {
        pref.edit().putString("phoneverified", value).apply();
    }

    /**
     * The default is "NOT SET" rather than "", so an unset city passes an emptiness check; compare
     * against "NOT SET" instead.
     */
    public String getCity() {
        return pref.getString("city", "NOT SET");
    }

    public void setCity(String value) {
        pref.edit().putString("city", value).apply();
    }

    /**
     * As with city, an unset state reads as "NOT SET".
     */
    public String getState() {
        return pref.getString("state", "NOT SET");
    }

    public void setState(String value) {
        pref.edit().putString("state", value).apply();
    }

    /** The login password, which the SMS commands LOCK and RING carry. */
    public String getPassword() {
        // The key is "states", one letter away from the "state" key used by getState and setState.
        // The two keys must stay different, or the password and the state would overwrite each
        // other.
        return pref.getString("states", "");
    }

    public void setPassword(String value) {
        pref.edit().putString("states", value).apply();
    }

    public String getImei() {
        return pref.getString("imei", "");
    }

    public void setImei(String value) {
        pref.edit().putString("imei", value).apply();
    }

    /**
     * HarmfulMainActivity and HarmfulService compare this value exactly with "LOCK" and "RING".
     * Any other value, "" or a lowercase "lock" included, starts neither the lock nor the siren.
     */
    public String getRingmyphone() {
        return pref.getString("ringmyphone", "");
    }

    public void setRingmyphone(String value) {
        pref.edit().putString("ringmyphone", value).apply();
    }

    /**
     * TrackingService sends its SMS to this number, and uses the alternate number when this one is
     * "".
     */
    public String getEmergencyphone() {
        return pref.getString("emergencyphone", "");
    }

    public void setEmergencyphone(String value) {
        pref.edit().putString("emergencyphone", value).apply();
    }

    public String getToken() {
        return pref.getString("token", "");
    }

    /**
     * The key is "token"; this setter is named saveToken, unlike the other setters.
     */
    public void saveToken(String value) {
        pref.edit().putString("token", value).apply();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean("isLoggedIn", false);
    }

    public void setLogin(boolean value) {
        pref.edit().putBoolean("isLoggedIn", value).apply();
    }

    public boolean getPrivacyPolicy() {
        return pref.getBoolean("privacypolicy", false);
    }

    public void setKeyPrivacyPolicy(boolean value) {
        pref.edit().putBoolean("privacypolicy", value).apply();
    }

    public boolean isTheftMode() {
        return pref.getBoolean("theftmode", false);
    }

    public void setTheftMode(boolean value) {
        pref.edit().putBoolean("theftmode", value).apply();
    }

    /**
     * HarmfulService sets this true on each start command and false in onDestroy. If the process
     * ends without onDestroy running, the flag stays true.
     */
    public boolean getIsHarmfulServiceOn() {
        return pref.getBoolean("harmfulserviceon", false);
    }

    public void setIsHarmfulServiceOn(boolean value) {
        pref.edit().putBoolean("harmfulserviceon", value).apply();
    }

    public boolean getLocalLock() {
        return pref.getBoolean("locallock", false);
    }

    public void setLocalLock(boolean value) {
        pref.edit().putBoolean("locallock", value).apply();
    }

    public boolean getchecknewversion() {
        return pref.getBoolean("checknewversion", false);
    }

    public void setchecknewversion(boolean value) {
        pref.edit().putBoolean("checknewversion", value).apply();
    }

    public boolean getPowerbutton() {
        return pref.getBoolean("powerbutton", false);
    }

    public void setPowerbutton(boolean value) {
        pref.edit().putBoolean("powerbutton", value).apply();
    }

    public boolean getShareWithFamily() {
        return pref.getBoolean("sharewithfamily", false);
    }

    public void setShareWithFamily(boolean value) {
        pref.edit().putBoolean("sharewithfamily", value).apply();
    }

    public boolean getSoundOnCharge() {
        return pref.getBoolean("soundoncharge", false);
    }

    public void setSoundOnCharge(boolean value) {
        pref.edit().putBoolean("soundoncharge", value).apply();
    }

    public boolean getSoundOnChargeConnect() {
        return pref.getBoolean("soundonchargeconnect", false);
    }

    public void setSoundOnChargeConnect(boolean value) {
        pref.edit().putBoolean("soundonchargeconnect", value).apply();
    }

    public boolean getSoundOnMotion() {
        return pref.getBoolean("soundonmotion", false);
    }

    public void setSoundOnMotion(boolean value) {
        pref.edit().putBoolean("soundonmotion", value).apply();
    }

    public boolean getSoundOnPickPocket() {
        return pref.getBoolean("soundonpickpocket", false);
    }

    public void setSoundOnPickPocket(boolean value) {
        pref.edit().putBoolean("soundonpickpocket", value).apply();
    }

    public boolean getSoundOnMovement() {
        return pref.getBoolean("soundonmovement", false);
    }

    public void setSoundOnMovement(boolean value) {
        pref.edit().putBoolean("soundonmovement", value).apply();
    }

    public boolean getSoundOnSim() {
        return pref.getBoolean("soundonsim", false);
    }

    public void setSoundOnSim(boolean value) {
        pref.edit().putBoolean("soundonsim", value).apply();
    }

    /**
     * The value is in milliseconds, because ShareWithFamily passes it straight to postDelayed; the
     * default 60000 is one minute.
     */
    public long getShareWithFamilyTimeInterval() {
        return pref.getLong("sharewithfamilytimeinterval", 60000L);
    }

    /**
     * A zero or negative value makes ShareWithFamily report again without any pause.
     */
    public void setShareWithFamilyTimeInterval(long value) {
        pref.edit().putLong("sharewithfamilytimeinterval", value).apply();
    }
}
