/*
 * Static helpers for the screens and for requests. They format distances and durations with the
 * unit shown at half size, open detail screens with the model passed as JSON, dial numbers, and
 * check Play Services. They also subscribe to messaging topics and build a comma-separated device
 * data string. Distances are measured from the last location held by GeolocationService, so they
 * are missing until that location exists. Identity and phone values come from Installation, the
 * telephony service and LocalDatabase.
 */
package com.dorvidex.taxitracker.utils;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.dorvidex.taxitracker.activity.PlaceDetail;
import com.dorvidex.taxitracker.activity.TaxiDetail;
import com.dorvidex.taxitracker.db.LocalDatabase;
import com.dorvidex.taxitracker.domain.object.Client;
import com.dorvidex.taxitracker.domain.object.LocalePlace;
import com.dorvidex.taxitracker.location.GeolocationService;

import java.text.DecimalFormat;

public class AppUtil {

    /**
     * Returns null when the point or the user location is missing. The distance is cut to whole
     * metres before formatting.
     */
    public static Spannable getDistance(LatLng latLng) {
        Spannable result = null;
        if (latLng != null) {
            Location pinLocation = new Location("Location");
            pinLocation.setLatitude(latLng.latitude);
            pinLocation.setLongitude(latLng.longitude);
            if (GeolocationService.getLocation() != null) {
                result = formateDistance((long) pinLocation.distanceTo(GeolocationService.getLocation()));
            }

        }
        return result;

    }

    /**
     * Same measurement as getDistance but as raw whole metres. It returns 0 when the point or
     * location is missing, so 0 also means no data.
     */
    public static double getDistanceFromUser(LatLng latLng) {
        double result = 0;
        if (latLng != null) {
            Location pinLocation = new Location("Location");
            pinLocation.setLatitude(latLng.latitude);
            pinLocation.setLongitude(latLng.longitude);
            if (GeolocationService.getLocation() != null) {
                result = (long) pinLocation.distanceTo(GeolocationService.getLocation());
            }
        }
        return result;
    }

    /**
     * Treats duration as minutes. For example 45 gives "45mn", and 135 takes the remainder 15
     * before dividing, giving "2 h 15 mn"; swapping those two steps would break the minutes.
     */
    public static Spannable formateDate(long duration) {
        Spannable spannable;
        if (duration < 60) {
            spannable = formatValue(String.valueOf(duration), "mn");
        } else {
            long mn = duration % 60;
            duration /= 60;
            spannable = formatValueDate(String.valueOf(duration), String.valueOf(mn));
        }
        return spannable;
    }

    /**
     * The half-size span starts at the end of the prefix, so only the unit is shrunk, for example
     * the " m" in "12 m".
     */
    public static Spannable formatValue(String prefix, String unit) {
        String value = prefix + unit;
        SpannableString spannableString = new SpannableString(value);
        spannableString.setSpan(new RelativeSizeSpan(0.5f), prefix.length(), value.length(), 0);
        return spannableString;
    }

    /**
     * Builds "H h M mn" and shrinks the two labels: the first span covers " h " after the hours,
     * the second covers " mn" after the minutes.
     */
    private static Spannable formatValueDate(String prefix, String mn) {
        String hourValue = prefix + " h ";
        String mnValue = hourValue + mn;
        String value = mnValue + " mn";
        SpannableString spannableString = new SpannableString(value);
        spannableString.setSpan(new RelativeSizeSpan(0.5f), prefix.length(), hourValue.length(), 0);
        spannableString.setSpan(new RelativeSizeSpan(0.5f), mnValue.length(), value.length(), 0);
        return spannableString;
    }

    /**
     * Below 950 it shows whole metres. From 950 up it converts to kilometres, with one decimal
     * under 20 km and whole kilometres above: 1234 gives "1.2 km" and 25600 gives "25 km".
     */
    public static Spannable formateDistance(double distance) {
        Spannable spannable;
        if (distance < 950) {
            spannable = formatValue(String.valueOf((int) distance), " m");
        } else {
            distance /= 1000;
            if (distance < 20) {
                spannable = formatValue(new DecimalFormat("#.0").format(distance), " km");
            } else {
                spannable = formatValue(String.valueOf((int) distance), " km");
            }
        }
        return spannable;
    }

   public static final String KEY_TAXI = "key_taxi";

    /**
     * Reuses the place detail screen for a client: the title becomes the name, the phone is stored
     * in the area name field, and the client's coordinates become the place coordinates.
     */
    public static void launchClientDetail(Context context, Client model) {
        LocalePlace place = new LocalePlace();
        place.setName(model.getTitle());
        place.setAreaName(model.getPhone());
        place.setLatlng(model.getLatlngString());
        launchPlaceDetail(context, place);
    }

    /**
     * The receiving screen must read KEY_TAXI and parse the JSON back into a LocalePlace.
     */
    public static void launchPlaceDetail(Context context, LocalePlace model) {
        Intent intent = new Intent(context, PlaceDetail.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TAXI, new Gson().toJson(model));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * Upper-cases only the first character. Null, empty or whitespace-only text is returned
     * unchanged, and text starting with a space keeps that space first.
     */
    public static String up(String messageToEvaluate) {

        if (messageToEvaluate != null && messageToEvaluate.trim().length() != 0) {
            return messageToEvaluate.substring(0, 1).toUpperCase() + (messageToEvaluate.substring(1));
        }
        return messageToEvaluate;
    }

    /**
     * ACTION_VIEW with a tel: URI hands the number to a dialer instead of placing the call.
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
     */
    public static void makeCall(Context context, String phone) {
        Intent callIntent = new Intent();
        callIntent.setData(Uri.parse("tel:"+ phone));
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        callIntent.setAction(Intent.ACTION_VIEW);
        context.startActivity(callIntent);

    }


    public static boolean isGooglePlayServicesAvailable(Context context) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(context);

        return status == ConnectionResult.SUCCESS;
    }

    /**
     * Subscribes to a per-device topic named by the Installation id and to two shared topics.
     */
    public static void subscribe(Context context) {
        FirebaseMessaging.getInstance().subscribeToTopic(Installation.id(context));
        FirebaseMessaging.getInstance().subscribeToTopic("update");
        FirebaseMessaging.getInstance().subscribeToTopic("client");
    }

    /**
     * Field order is id, phone, latitude, longitude, speed, bearing, user parameter. With no known
     * location, an empty Location supplies 0.0 for all four numeric fields.
     */
    public static String getRequestData(Context context) {
        String imei = Installation.id(context);
        Location location = GeolocationService.getLocation();
        if (location == null) {
            location = new Location("");
        }
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        double speed = location.getSpeed();
        double bearing = location.getBearing();
        return imei + "," + getPhone(context) + "," + lat + "," + lng + "," + speed + "," + bearing + "," +LocalDatabase.instance().getUserParam();
    }

    /**
     * Any exception from the telephony lookup is swallowed. A number shorter than 5 characters,
     * including an empty one, is replaced by the stored phone, which may itself be null.
     */
    public static String getPhone(Context context) {
        String phone = null;
        try {
            TelephonyManager tMgr =(TelephonyManager)  context.getSystemService(Context.TELEPHONY_SERVICE);
            phone = tMgr.getLine1Number();
        } catch (Exception e) {
        }

        // fall back to the stored phone when the line number is unusable
        if (phone == null || phone.isEmpty() || phone.length() < 5) {
            phone = LocalDatabase.instance().phone();
        }
        return phone;
    }

    /**
     * True when either the stored name or the stored phone is null or empty.
     */
    public static boolean notSubscribed() {
        LocalDatabase localDatabase = LocalDatabase.instance();
        return TextUtils.isEmpty(localDatabase.name()) || TextUtils.isEmpty(localDatabase.phone());
    }

    /**
     * Uses the same KEY_TAXI extra as launchPlaceDetail but opens the taxi screen with a
     * serialized Client.
     */
    public static void launchTaxiDetail(Context context, Client model) {
        Intent intent = new Intent(context, TaxiDetail.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TAXI, new Gson().toJson(model));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
