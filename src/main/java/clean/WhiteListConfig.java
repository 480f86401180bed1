/*
 * Supplies a list of 32-character hex hash strings kept in a fixed static array. getWhiteList
 * passes a file name to loadWhiteList, which returns a list view over that array. Both methods
 * first let an installed Robust patch supply the list instead, and the patched result is cast to
 * List without a check.
 */
package clean;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WhiteListConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static IgnoreConfigStore ignoreConfig = new IgnoreConfigStore("AvIgnoreConfig");

    /**
     * Some values occur more than once, so the list's size is larger than its number of distinct
     * hashes; membership tests are unaffected.
     */
    private static final String[] whiteListHashes = {
            "350148cb2542608fc28c7fb369ddfbb7",
            "3fad024f2dcbe3ee693c96f350f8e376",
            "556c6019249bbc0cab70495178d3a9d1",
            "3fad024f2dcbe3ee693c96f350f8e376",
            "87a9100df0ecae845237b75158592451",
            "6dd3a71e2b769691670c30cabab5b34e",
            "f9cf2124dfaaccc45e7e3f739eca55ae",
            "077c152c8c73840506e155fbc7f6e73f",
            "69ee076cc84f4d94802d61907b07525f",
            "321cc4640eece0ffaa043c20fadef3d6",
            "375f1a56c52a51ff35f36cc5a66954ec",
            "4dc6988a1c49d0a636adb2eadb4990fb",
            "fe2e35d0d11d0c2cb4e56f61a352f030",
            "b7add96a27646989216eaee95f1b2ff9",
            "51a5eb6e85033f42271535aad119a2f4",
            "f112aae6a833bf09e0908d3c995a7855",
            "a1ddc90a68ef0db1b416b297831e0788",
            "19aa76dd8f34725772d205252236535b",
            "696b2376aa08f93524e32bd07f7393b9",
            "639d6863ca9d3dbbbfad49366f6b7fa5",
            "8868f43f9fdaa9355cc6ce19de5bebe0",
            "18c867f0717aa67b2ab7347505ba07ed",
            "3c6df3c4828bddbe302809860090a784",
            "01d5d4d27125e3bdd535eb3480f38dcf",
            "b4f7ff8914a56bf0d81aa13e20a0615a",
            "d046fc5d1fc3cd0e57c5444097cd5449",
            "3079a983587b13f6861dedfb6fad5502",
            "76d6039f6e24d891df05b130be01217d",
            "e571f52efdd059ff876cecbdb8764748",
            "2e795b53e53adc1a60d234f690c9be27",
            "7ae675f36cac2626c61b2fc8c82c1912",
            "f7c81df3ba970e4b4b661db3169b09f2",
            "885b1441b8fed97494456baaa7718ff2",
            "97e83c003bded24445aefd4c72dc4b85",
            "70d49475183825be88a1ba9a5030dae3",
            "077c152c8c73840506e155fbc7f6e73f",
            "b4f7ff8914a56bf0d81aa13e20a0615a",
            "ea7bb50ff63206931e81c545963b7ff4",
            "973cbf4c6cc7c602486328f140c781ea",
            "b1e1bcee2733025ece9456e419a814a3",
            "26babc62540ef0c20bfc6bacf3d3b1f5",
            "0706ca9914acd74285c08f55456fae64",
            "13921591cc658ce8400c30c82c31578d",
            "f55fcc3f2dc72d4ed5084d7369d76994",
            "fc38dae902108fa96797b19bd7459163",
            "5557cbe41c109409307784937418f12b",
            "2a8f3f7762e975b4f2eedc99b0c576c7",
            "97fa896421bdddacb677a3e5d2f31dda",
            "34dfa60c2c22386d25d6e6b31dff47b1",
            "861527aece25e8a45e039e76f6d07a12",
            "2e795b53e53adc1a60d234f690c9be27",
            "bf40f64f8f7b495bcbab7264befb5320",
            "1c7e3cc458b4dbf6f0ce44e9ac9940e8",
            "cde9f6208d672b54b1dacc0b7029f5eb",
            "97e83c003bded24445aefd4c72dc4b85",
            "38cc31bf1e228ddce7c415f6e6ef997d",
            "ba1d617803d693c6c0d93da1a0afb23a",
            "18c867f0717aa67b2ab7347505ba07ed",
            "a6b745bf24a2c277527716f6f36eb68d",
            "1eaafd71fd82e7a2fb3a9b1723e1e9c3",
            "c0c53388e7c7f6a3e8e6e89668a69449",
            "c04166ee6f19d6fd96a2b48717c0a9b0",
            "608ffd32789573d7ee18aec13aa25e37",
            "52b9a64557b0dfcd6866306b5aaf7b06",
    };

    public static List<String> getWhiteList(Context context) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 15686, new Class[]{Context.class}, List.class);
        if (proxy.isSupported) {
            return (List)proxy.result;
        }

        // Every unpatched call yields a view over the same static array, so lists from separate
        // calls share their elements.
        return loadWhiteList(context, "white_list.prop");
    }

    /**
     * Public, so callers may call it directly with any name and get the same list as getWhiteList.
     */
    public static List<String> loadWhiteList(Context context, String assetFileName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, assetFileName}, null, changeQuickRedirect, true, 15687, new Class[]{Context.class, String.class}, List.class);
        if (proxy.isSupported) {
            return (List)proxy.result;
        }

        // The built-in hash list is returned; the file name is not read
        List<String> list = new ArrayList<>();
        // The empty ArrayList is only a fallback in case the conversion throws; on success it is
        // replaced by the array view.
        try {
            // Arrays.asList gives a fixed-size view backed by whiteListHashes, so add or remove
            // throws UnsupportedOperationException, and set writes into the static array, changing
            // the list that every later caller gets.
            list = Arrays.asList(whiteListHashes);
        } catch (Exception ignored) {
        }
        // Never null on the unpatched path.
        return list;
    }
}
