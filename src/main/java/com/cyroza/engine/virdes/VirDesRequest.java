/*
 * Parses a virus name of the form family/spec[params] for VirDesLoader. For example,
 * F/a.b.c[p1,p2] gives family F, type parts a, b and c, and params p1 and p2. The fields stay null
 * when the name does not match, and getFamily and getType use them unchecked, so isValid must
 * return true before either is called.
 */
package com.cyroza.engine.virdes;

import android.text.TextUtils;

import com.cyroza.engine.util.VirusNameParser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class VirDesRequest {
   public static ChangeQuickRedirect changeQuickRedirect;
   final VirDesLoader loader;
   private final String rawKey;
   String family;
   String[] params;
   private String typeLeaf;
   private String typeMajor;
   private String typeMinor;
   private String typeSpec;

   VirDesRequest(VirDesLoader loader, String rawKey) {
      this.loader = loader;
      this.rawKey = rawKey;
      // Lazy groups make the family end at the first slash, and the params group must close with
      // the final bracket.
      Matcher matcher = Pattern.compile("^(.+?)/(.+?)\\[(.+?)]$").matcher(rawKey);
      if (matcher.find() && matcher.groupCount() >= 3) {
         this.family = matcher.group(1);
         String spec = matcher.group(2);
         if (!TextUtils.isEmpty(spec)) {
            this.typeSpec = spec;
            String[] parts = this.typeSpec.split("\\.");
            // Fewer than three dot parts leave the type fields null; parts after the third are
            // dropped from getType but kept in typeSpec.
            if (parts.length >= 3) {
               this.typeMajor = parts[0];
               this.typeMinor = parts[1];
               this.typeLeaf = parts[2];
            }
         }

         String paramList = matcher.group(3);
         if (!TextUtils.isEmpty(paramList)) {
            // A list of only commas, such as [,], splits to an empty array, which isValid rejects.
            this.params = paramList.split(",");
         }
      }

   }

   final boolean isValid() {
      PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1909, new Class[0], Boolean.TYPE);
      if (result.isSupported) {
         return (Boolean)result.result;
      } else {
         boolean valid = false;
         if (!TextUtils.isEmpty(this.rawKey) && !TextUtils.isEmpty(this.family) && !TextUtils.isEmpty(this.typeMajor)
               && !TextUtils.isEmpty(this.typeMinor) && !TextUtils.isEmpty(this.typeLeaf)) {
            String[] params = this.params;
            if (params != null && params.length > 0) {
               valid = true;
            }
         }

         return valid;
      }
   }

   final String getFamily() {
      PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1910, new Class[0], String.class);
      if (result.isSupported) {
         return (String)result.result;
      } else {
         return this.family.concat("/").concat(this.typeSpec);
      }
   }

   final String getType() {
      PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1911, new Class[0], String.class);
      if (result.isSupported) {
         return (String)result.result;
      } else {
         return this.typeMajor.concat(".").concat(this.typeMinor).concat(".").concat(this.typeLeaf);
      }
   }

   final String getRiskLabel() {
      PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1912, new Class[0], String.class);
      if (result.isSupported) {
         return (String)result.result;
      } else {
         int level = VirusNameParser.classify(this.rawKey);
         // Classification 1 gives malicious, 2 gives risk and anything else empty;
         // buildDescription uses the label as a common-map key.
         return level != 1 ? (level != 2 ? "" : "risk") : "malicious";
      }
   }
}
