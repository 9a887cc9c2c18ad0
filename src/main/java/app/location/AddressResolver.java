/*
 * Turns a latitude and longitude into a one-line address string using the platform Geocoder.
 * resolveAddress asks for at most one match and takes its thoroughfare, locality and country. It
 * cleans each part and joins them country first. A failed lookup, a null result or an empty result
 * all give an empty string.
 */
package app.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AddressResolver {


    public String resolveAddress(Context ctx, double lat, double lng){
        String finalAddress="";

        Geocoder geo = new Geocoder(ctx, Locale.getDefault());
        List<Address> addresses;

        try {
            addresses = geo.getFromLocation(lat, lng, 1);
            if (addresses != null) {
                if (addresses.size() > 0) {
                    String strName = addresses.get(0).getThoroughfare();
                    String strLoc = addresses.get(0).getLocality();
                    String strCon = addresses.get(0).getCountryName();

                    // A part that is null or is the literal text "null" becomes empty; otherwise
                    // commas become spaces and semicolons are dropped, so no such separators reach
                    // the joined result.
                    if (strName != null && strName.equals("null") == false) {
                        strName = strName.replace(",", " ").replace(";", "");
                    } else {
                        strName = "";
                    }

                    if (strLoc != null && strLoc.equals("null") == false) {
                        strLoc = strLoc.replace(",", " ").replace(";", "");
                    } else {
                        strLoc = "";
                    }

                    if (strCon != null && strCon.equals("null") == false) {
                        strCon = strCon.replace(",", " ").replace(";", "");
                    } else {
                        strCon = "";
                    }
                    // Parts are joined with single spaces even when empty, so a match with only
                    // country "France" gives "France" followed by two spaces.
                    finalAddress = strCon + " " + strLoc + " " + strName;
                }

            }
        } catch (IOException e) {
            // On IOException the stack trace is printed and the empty default is returned.
            e.printStackTrace();
        }

        return finalAddress;
    }

}
