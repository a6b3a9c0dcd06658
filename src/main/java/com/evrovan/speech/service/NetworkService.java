/*
 * Reports connectivity state and a device identifier for the speech client, using the
 * TelephonyManager, ConnectivityManager and Context given to the constructor. getDetailNetworkType
 * combines getShortNetworkType and getNetworkAPNType into a label: "wifi", "mobile-" followed by
 * the telephony type number, or "unknown". getNetworkScope turns such a label back into a coarse
 * speed class. getPhoneIMEI chooses an identifier by API level, falling back from the telephony
 * device ID to the build serial or ANDROID_ID, and finally to random digits. Either manager may be
 * null, and each method then returns a fixed default instead of calling it.
 */
package com.evrovan.speech.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.evrovan.speech.settings.INetworkType;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetworkService implements INetworkType{
    private TelephonyManager telephonyManager;
    private ConnectivityManager connectivityManager;
    /**
     * Set to 1 when getPhoneIMEI had to generate random digits; nothing in this class resets it.
     */
    private int imeiFallbackUsed = 0;
    private Context context;
    /**
     * Stores the managers as given; null managers are allowed, and each method handles them
     * itself.
     */
    public NetworkService(TelephonyManager telephonyManager, ConnectivityManager connectivityManager, Context context){
        this.telephonyManager = telephonyManager;
        this.connectivityManager = connectivityManager;
        this.context = context;
    }

    /**
     * 判断是否为有效的IMEI、MEID或ESN
     */
    private boolean isValidImei(String imei) {
        // Tries three patterns in turn and accepts the first match: 15 decimal digits; 14 hex
        // characters starting with A to F; or either 8 hex characters or 11 digits. matches()
        // requires the whole string to fit, so "12345" fails all three, and null returns false.
        boolean validFlag = false;
        if (imei != null) {
            Pattern pattern = Pattern.compile("\\d{15}");
            Matcher matcher = pattern.matcher(imei);
            validFlag = matcher.matches();
            if (!validFlag) { // 兼容MEID
                pattern = Pattern.compile("[A-F][0-9A-F]{13}",
                        Pattern.CASE_INSENSITIVE);
                matcher = pattern.matcher(imei);
                validFlag = matcher.matches();

                if (!validFlag) {

                    pattern = Pattern.compile("([0-9A-F]{8})|\\d{11}",
                            Pattern.CASE_INSENSITIVE);
                    matcher = pattern.matcher(imei);
                    validFlag = matcher.matches();
                }

            }
        }
        return validFlag;
    }

    public static boolean isNetworkAvailable(ConnectivityManager connectivityManager) {
        boolean result = false;
        try {
            // Scans every network rather than only the active one and returns true on the first
            // that reports CONNECTED. A null manager or null array gives false, and so does any
            // exception thrown while querying.
            if (connectivityManager != null) {
                NetworkInfo[] netwotks = connectivityManager.getAllNetworkInfo();

                if (netwotks != null) {
                    for (int i = 0; i < netwotks.length; i++) {
                        if (netwotks[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            return false;
        }
        return result;
    }


    public String getDetailNetworkType(){
        // The short type follows ConnectivityManager type numbers (0 mobile, 1 wifi). Any other
        // value, including -1 when no network is active, leaves "unknown". For mobile, the
        // telephony network type number is appended after "mobile-".
        String strRet = "unknown";
        int shtType = getShortNetworkType();
        if(shtType == 1){  //wifi
            strRet = "wifi"; ;
        }
        else if(shtType == 0){  //mobile network
            int netType = getNetworkAPNType();
            strRet = "mobile-" +netType;
        }
        return strRet;
    }

    public int getNetworkAPNType(){
        // Without a TelephonyManager the type reported is EDGE, which getNetworkScope later maps
        // to class 1.
        return telephonyManager == null ?
                TelephonyManager.NETWORK_TYPE_EDGE : telephonyManager.getNetworkType();
    }

    /**
     * 0: wifi, 1: 2G等慢速移动网络, 2: 3G, 3: LTE, -1: 未知
     * @param netType
     * @return
     */
    public int getNetworkScope(String netType){
        // Inverse of getDetailNetworkType: null, "" or "unknown" give -1, "wifi" gives 0, and
        // "mobile-N" has N parsed in base 10 and classed. Any other string of 7 characters or
        // fewer, or one without the "mobile-" prefix, stays -1. A non-numeric suffix makes
        // parseInt throw NumberFormatException to the caller.
        int nRet = -1;
        if(netType != null){
            int nLen = netType.length();
            if(nLen == 0 || netType.equals("unknown")){nRet = -1;}
            else if(netType.equals("wifi")){nRet = 0;}
            else if(nLen > 7){
                if(netType.substring(0, 7).equals("mobile-")){
                    String substr = netType.substring(7, netType.length());
                    int nType = Integer.parseInt(substr, 10);
                    switch(nType){
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSPAP: nRet = 2;break;

                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS: nRet = 1;break;

                        case TelephonyManager.NETWORK_TYPE_LTE: nRet = 3;break;
                        // IDEN, UNKNOWN and every type not listed above fall into the slow class
                        // 1.
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        default: nRet = 1;

                    }
                }
            }
        }
        return nRet;
    }

    public int getNetworkType() {
        // Uses a numbering separate from getNetworkScope: 2 when there is no TelephonyManager or
        // the type is not listed, 0 for UNKNOWN, and 3 for the six UMTS/EVDO/HSPA types. LTE and
        // HSPAP therefore get 2.
        int netType = 2;
        if (telephonyManager != null) {
            int phoneNetType = telephonyManager.getNetworkType();
            switch (phoneNetType) {
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    netType = 0;
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    netType = 3;
                    break;
                default:
                    break;
            }
        }
        return netType;
    }

    public String getPhoneIMEI() {
        String strRet = null;
        // From API 23 on, ANDROID_ID is returned as is, skipping the device ID and every validity
        // check below.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            strRet = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            boolean useBackup = false;
            if (telephonyManager != null) {
                strRet = telephonyManager.getDeviceId();
            } else {
                useBackup = true;
            }

            // A device ID that fails isValidImei, or a missing TelephonyManager, triggers the
            // fallback; a valid device ID is returned unchanged.
            if (useBackup || !isValidImei(strRet)) {
                if (Build.VERSION.SDK_INT >= 9) {
                    try {
                        // Build.SERIAL is read by reflection, and each reflective failure sets the
                        // result to null so the random fallback below takes over.
                        final Class<?> classBuild = Class.forName("android.os.Build");
                        final Field fieldSerial = classBuild.getField("SERIAL");
                        strRet = (String) fieldSerial.get(classBuild);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        strRet = null;
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        strRet = null;
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        strRet = null;
                    } catch (SecurityException e) {
                        e.printStackTrace();
                        strRet = null;
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                        strRet = null;
                    }
                } else {
                    strRet = Settings.Secure.getString(context.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                }
                // Null, empty and all-zero values, and one fixed literal, are rejected and
                // replaced by 15 random digits seeded from nanoTime, so the result then differs
                // between calls.
                Pattern p = Pattern.compile("^0+$");
                if (strRet == null || strRet.length() == 0 || p.matcher(strRet).matches()
                        || strRet.equalsIgnoreCase("9774d56d682e549c")) {
                    Random random2 = new Random(System.nanoTime());
                    StringBuffer sb = new StringBuffer();
                    int rand = 0;
                    for (int i = 0; i < 15; i++) {
                        rand = Math.abs(random2.nextInt());
                        rand = rand % 10;
                        sb.append(String.valueOf(rand));
                    }
                    strRet = sb.toString();
                    imeiFallbackUsed = 1;
                }
            }
        }

        return strRet;
    }

    public String getPhoneIMSI(){
        // A fixed 15-digit literal is returned when there is no TelephonyManager or
        // getSubscriberId yields null.
        String strImsi = "310260000000000";
        if(telephonyManager != null){
            String tmp = telephonyManager.getSubscriberId();
            if(tmp != null){
                strImsi = tmp;
            }
        }
        return strImsi;
    }

    public int getShortNetworkType(){ //0: mobile network, 1: wifi network, -1: unknown network
        // Returns the active network's ConnectivityManager type (0 mobile, 1 wifi, other types
        // passed through), -1 when nothing is active, and 0 when the manager is null, so a missing
        // manager reads as mobile.
        int nRet = 0;
        if(connectivityManager == null){
            nRet = 0;
        }
        else{
            if(connectivityManager.getActiveNetworkInfo() != null){
                nRet = connectivityManager.getActiveNetworkInfo().getType();
            }
            else{
                nRet = -1;
            }
        }
        return nRet;
    }

}
