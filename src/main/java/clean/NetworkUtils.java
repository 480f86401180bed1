/*
 * Reports the device's network state: whether any network is active, whether Wi-Fi is connected, a
 * one-byte connection class, roaming, proxy and VPN use, and a cached list of selected network
 * interfaces. getNetworkType is the main path: it returns -1 with no active network and 9 on
 * Wi-Fi. Otherwise it maps a radio type through mapTelephonyNetworkType, which for case 13
 * consults adjustNetworkTypeForNr and isNrConnected to tell 4 from 5. Each method first passes its
 * arguments to PatchProxy.proxy and returns the redirected result when isSupported is set, so the
 * body after that check runs only when no redirect applies. The one mutable collection is the
 * static interface list that getTrackedInterfaces fills.
 */
package clean;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;

/**
 * Holds only static members; apart from the redirect field, the one piece of shared state is
 * cachedInterfaces.
 */
public class NetworkUtils {
    /**
     * Passed to each static PatchProxy.proxy call here, together with a null target and true as
     * the static flag.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled by getTrackedInterfaces and handed out directly; once it holds any entry, nothing
     * here rescans or clears it.
     */
    private static ArrayList<InterfaceInfo> cachedInterfaces = new ArrayList();

    /**
     * One entry per tracked interface: the lowercased display name, the interface itself, its
     * hardware address and whether it was up at scan time.
     */
    public static class InterfaceInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String name;
        public NetworkInterface networkInterface;
        public byte[] macAddress;
        public boolean up;

        @Override
        public String toString() {
            // Unlike the static methods, this passes this and false; without a redirect it falls
            // back to Object's default text.
            PatchProxyResult redirect = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8971, new Class[0], String.class);
            return redirect.isSupported ? (String) redirect.result : super.toString();
        }
    }

    /**
     * True whenever the connectivity service reports any active network, without checking that it
     * is connected; any Throwable, such as a null manager, yields false.
     */
    public static boolean isNetworkAvailable(Context context) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 8952, new Class[]{Context.class}, Boolean.TYPE);
        if (redirect.isSupported) {
            return ((Boolean) redirect.result).booleanValue();
        }
        try {
            return ((ConnectivityManager) SystemServices.get(context, "connectivity")).getActiveNetworkInfo() != null;
        } catch (Throwable th) {
            return false;
        }
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo networkInfo = null;
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 8953, new Class[]{Context.class}, Boolean.TYPE);
        if (redirect.isSupported) {
            return ((Boolean) redirect.result).booleanValue();
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) SystemServices.get(context, "connectivity");
        try {
            // Any exception, including a null manager, leaves networkInfo null and the result false.
            networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        } catch (Exception unused) {
        }
        // A Wi-Fi NetworkInfo can exist while disconnected, so isConnected decides the result.
        if (networkInfo != null) {
            return networkInfo.isConnected();
        }
        return false;
    }

    /**
     * Returns -1 with no active network, 9 with Wi-Fi connected, and otherwise the radio class
     * from mapTelephonyNetworkType (2 to 5, or -2 if unrecognised), or 0 when the manager or
     * network info is missing. Example: with no Wi-Fi and a radio type of 3, the result is 3.
     */
    public static byte getNetworkType(Context context) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 8954, new Class[]{Context.class}, Byte.TYPE);
        if (redirect.isSupported) {
            return ((Byte) redirect.result).byteValue();
        }
        if (!isNetworkAvailable(context)) {
            return -1;
        }
        if (isWifiConnected(context)) {
            return 9;
        }
        // From Android Q the class comes from the active network's subtype instead of
        // TelephonyManager.getNetworkType.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return getActiveNetworkType(context);
        }
        return getTelephonyNetworkType(context);
    }

    public static byte getNetworkTypeForAddress(Context context, InetAddress inetAddress) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{context, inetAddress}, null, changeQuickRedirect, true, 8955, new Class[]{Context.class, InetAddress.class}, Byte.TYPE);
        if (redirect.isSupported) {
            return ((Byte) redirect.result).byteValue();
        }
        if (isWifiConnected(context)) {
            return isHotspotAddress(context, inetAddress) ? (byte) 8 : 9;
        } else {
            return getTelephonyNetworkType(context);
        }
    }

    public static boolean isNetworkRoaming(Context context) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 8957, new Class[]{Context.class}, Boolean.TYPE);
        return redirect.isSupported ? ((Boolean) redirect.result).booleanValue() : ((TelephonyManager) SystemServices.get(context, "phone")).isNetworkRoaming();
    }

    /**
     * Only IPv4 addresses can match; an IPv6 address always yields false.
     */
    private static boolean isHotspotAddress(Context context, InetAddress inetAddress) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{context, inetAddress}, null, changeQuickRedirect, true, 8959, new Class[]{Context.class, InetAddress.class}, Boolean.TYPE);
        if (redirect.isSupported) {
            return ((Boolean) redirect.result).booleanValue();
        }
        if (inetAddress instanceof Inet4Address) {
            String hostAddress = ((Inet4Address) inetAddress).getHostAddress();
            // Default subnets handed out by Android and iOS personal hotspots
            if (hostAddress.startsWith("192.168.43.") || hostAddress.startsWith("172.20.10.")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns 0 when no telephony service is available, which is distinct from -2 for an
     * unrecognised type.
     */
    private static byte getTelephonyNetworkType(Context context) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 8960, new Class[]{Context.class}, Byte.TYPE);
        if (redirect.isSupported) {
            return ((Byte) redirect.result).byteValue();
        }
        TelephonyManager telephonyManager = (TelephonyManager) SystemServices.get(context, "phone");
        if (telephonyManager != null) {
            return mapTelephonyNetworkType(context, telephonyManager.getNetworkType());
        }
        return 0;
    }

    // Maps a TelephonyManager network type to 2 (2G), 3 (3G), 4 (4G), 5 (5G) or -2 (unknown)
    private static byte mapTelephonyNetworkType(Context context, int networkType) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{context, new Integer(networkType)}, null, changeQuickRedirect, true, 8961, new Class[]{Context.class, Integer.TYPE}, Byte.TYPE);
        if (redirect.isSupported) {
            return ((Byte) redirect.result).byteValue();
        }
        // Cases 13 and 19 break out to the final return of 4; 13 first gets a chance to become 5.
        // Example: for 13, if the service state text contains nrState=CONNECTED,
        // adjustNetworkTypeForNr returns 20 and the result is 5; otherwise it is 4.
        switch (networkType) {
            case 1:
            case 2:
            case 4:
            case 11:
            case 16:
                return 2;
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
            case 17:
            case 18:
                return 3;
            case 13:
                if (adjustNetworkTypeForNr(context, 13) == 20) {
                    return 5;
                }
                break;
            case 19:
                break;
            case 20:
                return 5;
            // Any code not listed, including 0, gives -2.
            default:
                return -2;
        }
        return 4;
    }

    /**
     * Uses NetworkInfo.getSubtype, so the mapping applies only when the subtype carries a
     * telephony type; a subtype of 0 maps to -2. It returns 0 when the service or the active
     * network info is null.
     */
    private static byte getActiveNetworkType(Context context) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 8962, new Class[]{Context.class}, Byte.TYPE);
        if (redirect.isSupported) {
            return ((Byte) redirect.result).byteValue();
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                return mapTelephonyNetworkType(context, activeNetworkInfo.getSubtype());
            }
        }
        return 0;
    }

    /**
     * True when the system default proxy host is a non-empty string; the proxy port is not
     * consulted.
     */
    public static boolean isProxyEnabled() {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8963, new Class[0], Boolean.TYPE);
        return redirect.isSupported ? ((Boolean) redirect.result).booleanValue() : !TextUtils.isEmpty(Proxy.getDefaultHost());
    }

    public static boolean isVpnEnabled(Context context) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 8964, new Class[]{Context.class}, Boolean.TYPE);
        // Passes a null type name, so below Lollipop the name is looked up from the active
        // network.
        return redirect.isSupported ? ((Boolean) redirect.result).booleanValue() : isVpnActive(context, null);
    }

    /**
     * Picks one of three strategies by API level. From M, only the active network's VPN transport
     * counts. From Lollipop up to M, all connected networks are scanned. Below Lollipop, the type
     * name is tested for a "tun" prefix, and typeName is used only in that last branch.
     */
    public static boolean isVpnActive(Context context, String typeName) {
        boolean vpnActive = false;
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{context, typeName}, null, changeQuickRedirect, true, 8965, new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (redirect.isSupported) {
            return ((Boolean) redirect.result).booleanValue();
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) SystemServices.get(context, "connectivity");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network activeNetwork = connectivityManager.getActiveNetwork();
            if (activeNetwork != null) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                if (networkCapabilities != null) {
                    vpnActive = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] allNetworks = connectivityManager.getAllNetworks();
            if (allNetworks != null) {
                // Each connected network overwrites vpnActive, so the last connected network with
                // capabilities decides the result.
                for (Network network : allNetworks) {
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                    if (networkInfo != null && networkInfo.isConnected()) {
                        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                        if (networkCapabilities != null) {
                            vpnActive = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                        }
                    }
                }
            }
        } else {
            // A null or empty name is replaced by the active network's type name only when
            // ACCESS_NETWORK_STATE is granted; otherwise it stays empty and the result is false.
            // Example: "tun0" gives true and "WIFI" gives false.
            if (TextUtils.isEmpty(typeName)) {
                ConnectivityManager connectivityManager2 = (ConnectivityManager) context.getSystemService("connectivity");
                if (androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED) {
                    NetworkInfo activeNetworkInfo = connectivityManager2.getActiveNetworkInfo();
                    typeName = activeNetworkInfo != null ? activeNetworkInfo.getTypeName() : "";
                } else {
                    typeName = "";
                }
            }
            if (!TextUtils.isEmpty(typeName)) {
                vpnActive = typeName.startsWith("tun");
            }
        }
        return vpnActive;
    }

    /**
     * Scans only while the cache is empty, so a device with no matching interface rescans on every
     * call. It returns the cached list itself, so a caller that modifies it changes what later
     * calls see.
     */
    public static ArrayList<InterfaceInfo> getTrackedInterfaces() {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8967, new Class[0], ArrayList.class);
        if (redirect.isSupported) {
            return (ArrayList) redirect.result;
        }
        if (!cachedInterfaces.isEmpty()) {
            return cachedInterfaces;
        }
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            // Holds the names that are tracked; matching uses the lowercased display name, so
            // "WLAN0" matches "wlan0".
            HashSet hashSet = new HashSet(7);
            hashSet.add("wlan0");
            hashSet.add("eth0");
            hashSet.add("seth_w0");
            hashSet.add("ccmni0");
            hashSet.add("rmnet0");
            for (NetworkInterface networkInterface : Collections.list(networkInterfaces)) {
                String displayName = networkInterface.getDisplayName();
                if (!TextUtils.isEmpty(displayName)) {
                    String lowerCase = displayName.toLowerCase();
                    if (!hashSet.contains(lowerCase)) {
                        continue;
                    } else {
                        byte[] hardwareAddress = networkInterface.getHardwareAddress();
                        // Interfaces without a hardware address are skipped and never cached.
                        if (hardwareAddress != null) {
                            InterfaceInfo interfaceInfo = new InterfaceInfo();
                            interfaceInfo.name = lowerCase;
                            interfaceInfo.macAddress = hardwareAddress;
                            interfaceInfo.up = networkInterface.isUp();
                            interfaceInfo.networkInterface = networkInterface;
                            cachedInterfaces.add(interfaceInfo);
                        }
                    }
                }
            }
        } catch (SocketException unused) {
        }
        return cachedInterfaces;
    }

    // Returns 20 (NR) when the service state of the default data subscription reports a 5G connection
    private static int adjustNetworkTypeForNr(Context context, int networkType) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{context, new Integer(networkType)}, null, changeQuickRedirect, true, 8968, new Class[]{Context.class, Integer.TYPE}, Integer.TYPE);
        if (redirect.isSupported) {
            return ((Integer) redirect.result).intValue();
        }
        // Without Android Q or READ_PHONE_STATE, the input type is returned unchanged, so case 13
        // stays 4 in mapTelephonyNetworkType.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && context.checkSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                int defaultDataSubscriptionId = getDefaultDataSubscriptionId();
                ServiceState dataServiceState = null;
                // The invalid subscription id, which is also returned below API 24, falls back to
                // the default service state.
                if (defaultDataSubscriptionId == SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
                    if (telephonyManager != null) {
                        dataServiceState = telephonyManager.getServiceState();
                    }
                } else {
                    ServiceState serviceState;
                    // For a target SDK of P or lower, the hidden getServiceStateForSubscriber is
                    // called through plain reflection with setAccessible. Newer targets go through
                    // Reflection.invoke, and its result is used only if it is a ServiceState.
                    if (context.getApplicationInfo().targetSdkVersion <= Build.VERSION_CODES.P) {
                        Method declaredMethod = TelephonyManager.class.getDeclaredMethod("getServiceStateForSubscriber", Integer.TYPE);
                        declaredMethod.setAccessible(true);
                        serviceState = (ServiceState) declaredMethod.invoke(telephonyManager, Integer.valueOf(defaultDataSubscriptionId));
                    } else {
                        Object stateObject = Reflection.invoke(telephonyManager, "android.telephony.TelephonyManager", "getServiceStateForSubscriber", new Class[]{Integer.TYPE}, Integer.valueOf(defaultDataSubscriptionId));
                        serviceState = stateObject instanceof ServiceState ? (ServiceState) stateObject : null;
                    }
                    // A null per-subscription state falls back to the default getServiceState.
                    if (serviceState == null) {
                        if (telephonyManager != null) {
                            dataServiceState = telephonyManager.getServiceState();
                        }
                    } else {
                        dataServiceState = serviceState;
                    }
                }
                if (dataServiceState != null && isNrConnected(dataServiceState.toString())) {
                    networkType = 20;
                }
            } catch (Throwable unused) {
            }
        }
        return networkType;
    }

    private static int getDefaultDataSubscriptionId() {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8969, new Class[0], Integer.TYPE);
        return redirect.isSupported ? ((Integer) redirect.result).intValue() : Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? SubscriptionManager.getDefaultDataSubscriptionId() : SubscriptionManager.INVALID_SUBSCRIPTION_ID;
    }

    /**
     * Matches substrings in the ServiceState text rather than reading a typed field; a null or
     * empty text gives false. Example: text containing "nrState=CONNECTED" gives true, while
     * "nrState=NONE" gives false.
     */
    private static boolean isNrConnected(String serviceStateText) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{serviceStateText}, null, changeQuickRedirect, true, 8970, new Class[]{String.class}, Boolean.TYPE);
        return redirect.isSupported ? ((Boolean) redirect.result).booleanValue() : !TextUtils.isEmpty(serviceStateText) && (serviceStateText.contains("nrState=NOT_RESTRICTED") || serviceStateText.contains("nrState=CONNECTED"));
    }
}
