/*
 * Static helpers for input checks and conversions: mapping DRM scheme names to UUIDs, checking
 * connectivity, checking email, regex and mobile-number formats, searching a country list, and
 * formatting prices. Mobile numbers are normalized by checkNumber before the format and length
 * checks.
 */
package com.evberen.ott.utils;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ParserException;
import com.evberen.ottsdk.enums.TenantBuildType;
import com.evberen.ottsdk.model.Country;

import java.text.NumberFormat;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    /**
     * Together with MIN_MOBILE_LENGTH, this sets the length range used by the non-dynamic mobile
     * check.
     */
    public static final int MAX_MOBILE_LENGTH = 10;
    public static final int MIN_MOBILE_LENGTH = 7;
    public static final int MIN_PASSWORD_LENGTH = 4;
    /**
     * A dotted local part made of letters, digits, "_", "-" and "+", then "@", a domain, and a
     * final label of two or more letters.
     */
    private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

    /**
     * Always returns EDUCATIONAL_LIVE.
     */
    public static TenantBuildType getTenantBuildType(){
        return TenantBuildType.EDUCATIONAL_LIVE;
    }

    /**
     * The two scheme names are matched ignoring case. Any other string must parse as a UUID,
     * otherwise ParserException is thrown. A null scheme throws before the switch runs.
     */
    public static UUID getDrmUuid(String drmScheme) throws ParserException {
        switch (drmScheme.toLowerCase()) {
            case "widevine":
                return C.WIDEVINE_UUID;
            case "playready":
                return C.PLAYREADY_UUID;
            default:
                try {
                    return UUID.fromString(drmScheme);
                } catch (RuntimeException e) {
                    throw new ParserException("Unsupported drm type: " + drmScheme);
                }
        }
    }
    public static boolean checkForInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true whenever active network info exists, and false when the service or that
        // info is null.
        return connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null;
    }

    public static boolean validateEmail(String email) {
        // The pattern is compiled on every call. A null email throws instead of returning false.
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }



    /**
     * A null or blank value gives false. A blank pattern, or one that fails to compile, gives
     * true. Otherwise the whole value must match, so "abc" with "[a-z]+" passes.
     */
    public static boolean validateFieldsWithRegx(String value, String patternString){
        if(value != null && value.trim().length()!= 0){
            try {
                patternString = patternString.trim();
                if(!patternString.isEmpty()){
                    return Pattern.compile(patternString).matcher(value).matches();
                }
            }catch (Exception e){ return true;}
        }else return false;

        return true;
    }


    /**
     * The regex needs 9 to 17 characters and the length check allows 7 to 10, so only 9 or 10
     * characters pass. For example, "98765-43210" becomes "9876543210" and passes.
     */
    public static final boolean isValidMobileNo(String mobileNo) {
        if (mobileNo == null) {
            return false;
        }
        mobileNo = checkNumber(mobileNo);
        Pattern p = Pattern.compile("^[0-9\\+][0-9]{8,16}");
        Matcher m = p.matcher(mobileNo);
        boolean isnumber = m.matches();
        OttCLog.e("isnumber", "++++++++++++" + isnumber);
        return (mobileNo != null && mobileNo.length() >= MIN_MOBILE_LENGTH && mobileNo.length() <= MAX_MOBILE_LENGTH && isnumber);


    }

    /**
     * When dynamicNumber is true, the regex alone limits the normalized number to 11 to 13
     * characters, with no upper length constant.
     */
    public static final boolean isValidMobileNo(String mobileNo, boolean dynamicNumber) {
        if(!dynamicNumber){
         return isValidMobileNo(mobileNo);
        }

        if (mobileNo == null) {
            return false;
        }
        mobileNo = checkNumber(mobileNo);
        Pattern p = Pattern.compile("^[0-9\\+][0-9]{10,12}");
        Matcher m = p.matcher(mobileNo);
        boolean isnumber = m.matches();
        OttCLog.e("isnumber", "++++++++++++" + isnumber);
        return (mobileNo != null && mobileNo.length() >= MIN_MOBILE_LENGTH && isnumber);


    }

    /**
     * check Mobile number for "+" symbol, if the "+" symbol is present at begining
     * removing the "+" symbol.
     *
     * @param mobileNumber mobile number
     * @return normalized String
     */
    public static String checkNumber(String mobileNumber) {
        // Only a leading "+" is removed. Leading spaces stop that from happening, so " +12" is
        // returned as "+12".
        if (mobileNumber == null) {
            return "";
        }
        if (mobileNumber.startsWith("+")) {
            mobileNumber = mobileNumber.substring(1, mobileNumber.length());
        }
        if (mobileNumber.contains("-")) {
            mobileNumber = mobileNumber.replace("-", "");
        }
        return mobileNumber.trim();
    }

    /**
     * Runs a binary search on name, which assumes the list is sorted by name ignoring case. A code
     * match returns at once. An empty list throws, because index 0 is read before any check.
     */
    public static int getCountryObjectIndex(List<Country> objectList, String key, String countryCode) {

        int min = 0, max = objectList.size(), mid = (min + max) / 2;
        boolean isStringFound = false;

        do {

            Country currentObject = objectList.get(mid);
            String currentCountryCode = objectList.get(mid).getCode();

            // if I found my object exactly...

            if (currentCountryCode.equalsIgnoreCase(countryCode))
                return mid;


            // if currentObject.getText() comes after my textKey alphabetically...
            // e.g. myKey "Mango", textKey of currentObject "Melon"... then

            if (currentObject.getName().compareToIgnoreCase(key) > 0) {
                // The name at mid comes after the key, so the search continues in the lower half.
                max = mid;
                mid = (mid + min) / 2;
            }

            // if currentObject.getText() comes before my textKey alphabetically...
            // e.g. myKey "Mango", textKey of currentObject "Lemon"... then

            else if (currentObject.getName().compareToIgnoreCase(key) < 0) {
                // The name at mid comes before the key, so the search continues in the upper half.
                min = mid;
                mid = (max + mid) / 2;
            } else
                isStringFound = true;

        } while (isStringFound == false && mid != min && mid != max);

        // When no code or name matches, the last probed index is returned instead of a not-found
        // marker.
        return mid;
    }

    /**
     * Two fraction digits are forced and a closing ".00" is then dropped. With the default locale's
     * grouping, 1234.0 gives "1,234" and 5.5 gives "5.50". A null price makes format throw, and
     * the result is "null".
     */
    public static String getFormattedPrice(Double price) {
        String priceString = "";
        try {
            java.text.NumberFormat numberFormat = java.text.NumberFormat.getInstance();
            numberFormat.setMinimumFractionDigits(2);
            priceString = numberFormat.format(price);
            return priceString.endsWith(".00") ? priceString.substring(0, priceString.length() - 3) : priceString;
        } catch (Exception e) {
            return priceString = "" + price;
        }
    }

}
