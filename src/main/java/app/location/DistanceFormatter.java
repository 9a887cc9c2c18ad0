package app.location;

import android.content.Context;

import com.google.android.gms.maps.model.Circle;

import app.resources.StringResources;

import java.math.BigDecimal;

public class DistanceFormatter {

    public String formatDistance(Context ctx, Circle circle, com.google.android.gms.maps.GoogleMap map, boolean addLabel, boolean rawKilometres){

        float dist = new DistanceCalculator().distanceMeters(map);
        if(circle!=null) {
            // The circle is given the raw meter value before any formatting.
            circle.setRadius(dist);
        }
        float distKm = dist/(1000);
        // Written without an exponent, so a value such as 1.0E-5 reads "0.000010".
        String distString = new BigDecimal(distKm+"").toPlainString();
        String[] parts = distString.split("\\.");
        String whole = parts[0];
        String fraction = parts[1];
        if(fraction.length()>2){
            // Keeps three fraction digits, e.g. 1.23456 km becomes "1.234".
            fraction = fraction.substring(0,3);
        }
        String formatted;
        int stringRes = StringResources.ditance_km;
        // Under one kilometre the fraction is padded to three digits and read as meters, e.g. 0.5
        // km gives "500".
        if(whole.equals("0")){
            // the kilometre fraction read as three digits of meters
            String meters = fraction;
            while (meters.length() < 3) {
                meters = meters + "0";
            }
            formatted = Integer.parseInt(meters) +"";
            stringRes = StringResources.ditance_meter;
        }
        else{
            formatted = whole + "." + fraction;
        }

        if (rawKilometres) {
            // With rawKilometres, the raw float string is cut to six characters, the formatted
            // text is ignored, and the label is kilometres.
            if (distString.length() > 6) {
                distString = distString.subSequence(0, 6).toString();
            }
            stringRes = StringResources.ditance_km;
        }
        else {
            distString = formatted;
        }

        if(addLabel){
            distString = distString +" "+ctx.getResources().getString(stringRes);
        }
        else{
            distString = distString+"";
        }

        return distString;
    }

}
