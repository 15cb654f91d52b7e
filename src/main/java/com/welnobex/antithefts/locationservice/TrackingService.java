package com.welnobex.antithefts.locationservice;

import android.telephony.SmsManager;

/**
 * Theft mode's report: the location goes to the server, as ShareWithFamily sends it, and by SMS to
 * the number that sent the command, or else to the alternate number.
 */
public class TrackingService extends ShareWithFamily {

    @Override
    protected void report(GPSTracker gps) {
        super.report(gps);
        String to = sessionLoginManager.getEmergencyphone();
        if (to.isEmpty()) {
            to = sessionLoginManager.getAlternateNumber();
        }
        try {
            SmsManager.getDefault().sendTextMessage(to, null, "Phone location: "
                    + gps.getLatitude() + "," + gps.getLongitude(), null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
