/*
 * Represents one tracked client whose position, destination, free flag, bearing and last update
 * time arrive as raw fields. The position is a string parsed by LatLngUtils on each call, and it
 * counts as valid only when both coordinates are non-zero; APIResponse and compareTo rely on that
 * test. Distance text comes from AppUtil and is joined with a relative update time to form the
 * snippet. Identity rests on the imei alone, and the class is Parcelable with a fixed field order.
 */
package com.dorvidex.taxitracker.domain.object;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateUtils;

import com.google.android.gms.maps.model.LatLng;
import com.dorvidex.taxitracker.utils.AppUtil;
import com.dorvidex.taxitracker.utils.LatLngUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class Client  implements Parcelable,Comparable<Client>{

    private String latlng; // this is LatLng
    private String imei;
    private String name;
    private boolean free;
    private double bearing;
    private String phone;
    private String dest;
    public String getLatlngString(){
        return latlng;
    }
    public String getDestination(){
        // A null or empty destination is shown as "--".
        return (dest==null||dest.isEmpty())? "--" : dest;
    }

    public boolean hasValidPosition() {
        LatLng latLng=getLatLng();
        // A latitude or longitude of exactly 0.0 counts as no position, as does a string that
        // parses to null.
        return  latLng!=null &&latLng.latitude!=0 &&latLng.longitude!=0;
    }

    public boolean isFree() {
        return free;
    }

    public double getBearing() {
        return bearing;
    }

    public String getImei() {
        return imei;
    }

    public String getPhone() {
        return phone;
    }

    public LatLng getLatLng() {
        return LatLngUtils.parse(latlng);
    }

    public String getTitle() {

        return name;
    }

    public Client() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Client client = (Client) o;

        // Two clients are equal when their imei strings match or both are null; name, position and
        // status are ignored.
        return imei != null ? imei.equals(client.imei) : client.imei == null;

    }

    @Override
    public int hashCode() {
        return imei != null ? imei.hashCode() : 0;
    }

    public Spannable getUserDistance() {
        // Shows "-- " when the position is invalid or AppUtil.getDistance returns null; otherwise
        // AppUtil.getDistance is called a second time to produce the result.
        return (hasValidPosition())?((AppUtil.getDistance(this.getLatLng()) == null) ? new SpannableString("-- ") : AppUtil.getDistance(getLatLng())):new SpannableString("-- ");
    }

    private String dateup;
    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    public long getDate() {
        // The fallback is five minutes before now, 1000*60*5 = 300000 ms, and it stays in place
        // whenever dateup is null or does not parse.
        long time=System.currentTimeMillis()-(1000*60*5);
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US);
            // The pattern matches the trailing Z only as literal text, so setting UTC here is what
            // makes the time be read as UTC rather than in the device's default zone.
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            time=sdf.parse(dateup).getTime();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly; free is written as 1 or
        // 0 because it goes through writeInt.
        dest.writeString(this.imei);
        dest.writeString(this.name);
        dest.writeString(this.matricule);
        dest.writeString(this.latlng);
        dest.writeString(this.phone);
        dest.writeString(this.dest);
        dest.writeInt(this.free ? 1 : 0);
        dest.writeDouble(this.bearing);
        dest.writeString(this.dateup);
    }

    protected Client(Parcel in) {
        this.imei = in.readString();
        this.name = in.readString();
        this.matricule = in.readString();
        this.latlng = in.readString();
        this.phone = in.readString();
        this.dest = in.readString();
        this.free = in.readInt() == 1;
        this.bearing = in.readDouble();
        this.dateup = in.readString();
    }

    public static final Creator<Client> CREATOR = new Creator<Client>() {
        @Override
        public Client createFromParcel(Parcel source) {
            return new Client(source);
        }

        @Override
        public Client[] newArray(int size) {
            return new Client[size];
        }
    };

    private String matricule;

    public String getSnippet() {
        // Joins the distance text and the update time relative to now, at minute resolution, with
        // a single space between them.
        return getUserDistance() + " " + DateUtils.getRelativeTimeSpanString(getDate(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
    }

    //this function allow the client to be sorted according to the distance from the user
    @Override
    public int compareTo(Client another) {
            // Clients with no valid position or a blank dateup come first, equal among themselves;
            // the others are ordered by their distance from the user.
            boolean placed=hasValidPosition()&&dateup!=null&&!dateup.trim().isEmpty();
            boolean anotherPlaced=another.hasValidPosition()&&another.dateup!=null&&!another.dateup.trim().isEmpty();
            int result=Boolean.compare(placed, anotherPlaced);
            if (placed&&anotherPlaced)
                result= Double.compare(AppUtil.getDistanceFromUser(getLatLng()), AppUtil.getDistanceFromUser(another.getLatLng()));
            return result;
    }
}
