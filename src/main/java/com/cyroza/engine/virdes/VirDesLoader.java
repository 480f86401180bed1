/*
 * Turns a virus name string into display text. getDescription parses it with VirDesRequest, checks
 * the LRU, then tries a per-type file, and otherwise calls loadDescription. loadDescription loads
 * three per-language JSON maps under lock and hands them to buildDescription and joinParts. All
 * file reads go through readLockedFile, which needs a shared file lock, so it cannot read while
 * another process holds an exclusive lock. Most methods first pass the call to PatchProxy and
 * return its result when it reports isSupported.
 */
package com.cyroza.engine.virdes;

import android.text.TextUtils;
import android.util.LruCache;

import com.cyroza.engine.config.SdkModule;
import com.cyroza.engine.config.SdkStatus;
import com.cyroza.engine.util.IOUtils;
import com.cyroza.engine.util.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that builds a localized description for a virus name of the form
 * family/major.minor.leaf[params]. A per-type file under rootDir/language/family/ is used first.
 * Otherwise the text is composed from the common, behavior and recommend files under
 * rootDir/common/language/. Results go into an LRU of 30 entries, keyed by getFamily(), the params
 * and the language.
 */
public final class VirDesLoader {
   public static ChangeQuickRedirect changeQuickRedirect;
   private static VirDesLoader instance;
   /**
    * Only these SDK status values are accepted as a language.
    */
   private static final String[] supportedLanguages = new String[]{"zh", "en"};
   /**
    * Maps language to a map of entry key to text. Like commonMaps and recommendMaps, it fills
    * lazily in loadDescription and is read or written only while holding lock.
    */
   private Map behaviorMaps;
   private final LruCache cache;
   private Map commonMaps;
   private final Object lock = new Object();
   private Map recommendMaps;
   /**
    * When this is empty, neither lookup path finds a file and getDescription returns empty.
    */
   private final String rootDir;

   private VirDesLoader(SdkModule sdkModule) {
      if (sdkModule == null) {
         throw new IllegalArgumentException("sdkModule is null");
      } else {
         this.cache = new LruCache(30);
         this.rootDir = sdkModule.getSubDir("kw");
      }
   }

   /**
    * The module from the first call sets rootDir; modules passed later are ignored.
    */
   public static synchronized VirDesLoader getInstance(SdkModule sdkModule) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{sdkModule}, (Object)null, changeQuickRedirect, true, 1914, new Class[]{SdkModule.class}, VirDesLoader.class);
      if (result.isSupported) {
         return (VirDesLoader)result.result;
      } else {
         if (instance == null) {
            instance = new VirDesLoader(sdkModule);
         }

         return instance;
      }
   }

   /**
    * Uses the SDK status text when it equals zh or en. Otherwise it returns zh for a default
    * locale language starting with zh and en for any other, so the unpatched result is always one
    * of the two codes.
    */
   private static String currentLanguage() {
      PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, 1923, new Class[0], String.class);
      if (result.isSupported) {
         return (String)result.result;
      } else {
         String configured = SdkStatus.getStatusMessage();
         if (!TextUtils.isEmpty(configured)) {
            for (String language : supportedLanguages) {
               if (configured.equals(language)) {
                  return configured;
               }
            }
         }

         String language = Locale.getDefault().getLanguage();
         return !TextUtils.isEmpty(language) && language.startsWith("zh") ? "zh" : "en";
      }
   }

   /**
    * Returns empty when rootDir is empty, a shared file is missing or unparsable, or the parts
    * compose nothing.
    */
   private String loadDescription(VirDesRequest request) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 1916, new Class[]{VirDesRequest.class}, String.class);
      if (result.isSupported) {
         return (String)result.result;
      } else {
         String description = "";
         if (TextUtils.isEmpty(this.rootDir)) {
            return "";
         } else {
            String language = currentLanguage();
            if (TextUtils.isEmpty(language)) {
               return "";
            } else {
               StringBuilder builder = new StringBuilder();
               builder.append(this.rootDir);
               builder.append(File.separator);
               builder.append("common");
               builder.append(File.separator);
               builder.append(language);
               builder.append(File.separator);
               String commonDir = builder.toString();
               synchronized(this.lock) {
                  // A map is kept only if it parsed to something non-empty, so a missing or empty
                  // file is read again on the next call rather than remembered as absent.
                  if (this.commonMaps == null || this.commonMaps.get(language) == null) {
                     Map map = parseFormatMap(commonDir + "common.des");
                     if (isNonEmpty(map)) {
                        if (this.commonMaps == null) {
                           this.commonMaps = new HashMap(1);
                        }

                        this.commonMaps.put(language, map);
                     }
                  }

                  if (this.behaviorMaps == null || this.behaviorMaps.get(language) == null) {
                     Map map = parseJsonMap(commonDir + "behavior.des");
                     if (isNonEmpty(map)) {
                        if (this.behaviorMaps == null) {
                           this.behaviorMaps = new HashMap(1);
                        }

                        this.behaviorMaps.put(language, map);
                     }
                  }

                  if (this.recommendMaps == null || this.recommendMaps.get(language) == null) {
                     Map map = parseJsonMap(commonDir + "recommend.des");
                     if (isNonEmpty(map)) {
                        if (this.recommendMaps == null) {
                           this.recommendMaps = new HashMap(1);
                        }

                        this.recommendMaps.put(language, map);
                     }
                  }

                  // All three maps for this language must exist and common must hold a non-empty
                  // Format template; otherwise description stays empty.
                  if (isNonEmpty(this.commonMaps) && isNonEmpty(this.behaviorMaps) && isNonEmpty(this.recommendMaps)
                        && isNonEmpty((Map)this.commonMaps.get(language))
                        && !TextUtils.isEmpty((CharSequence)((Map)this.commonMaps.get(language)).get("Format"))
                        && isNonEmpty((Map)this.behaviorMaps.get(language))
                        && isNonEmpty((Map)this.recommendMaps.get(language))) {
                     description = this.buildDescription(language, request);
                  }
               }

               // Only non-empty results are cached, under the same family, params and language key
               // that getDescription looks up.
               if (!TextUtils.isEmpty(description)) {
                  this.putCache(request.getFamily().concat(paramsKey(request)), language, description);
               }

               return description;
            }
         }
      }
   }

   /**
    * Looks up the recommendation under the family prefix before the slash, and the behavior texts
    * of the params in their given order, skipping params that have none. For example, params p1
    * and p2 where only p2 has a text give one behavior. If the family has no recommendation,
    * joinParts returns empty and the fallbacks below are tried.
    */
   private String buildDescription(String language, VirDesRequest request) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{language, request}, this, changeQuickRedirect, false, 1920, new Class[]{String.class, VirDesRequest.class}, String.class);
      if (result.isSupported) {
         return (String)result.result;
      } else {
         Map commonMap = (Map)this.commonMaps.get(language);
         String format = (String)commonMap.get("Format");
         String recommendation = (String)((Map)this.recommendMaps.get(language)).get(request.family);
         Map behaviorMap = (Map)this.behaviorMaps.get(language);
         List behaviors = new ArrayList();

         for (String param : request.params) {
            String behavior = (String)behaviorMap.get(param);
            if (!TextUtils.isEmpty(behavior)) {
               behaviors.add(behavior);
            }
         }

         String description = joinParts(format, recommendation, behaviors, language);
         // Fallback order: the common entry for the family prefix, then the common entry for the
         // risk label; a name without a label yields empty.
         if (TextUtils.isEmpty(description) && commonMap != null) {
            description = (String)commonMap.get(request.family);
            if (TextUtils.isEmpty(description)) {
               String riskLabel = request.getRiskLabel();
               if (TextUtils.isEmpty(riskLabel)) {
                  description = "";
               } else {
                  description = (String)commonMap.get(riskLabel);
               }
            }
         }

         return description;
      }
   }

   /**
    * Returns empty unless format, recommendation and at least one behavior are present. format is
    * the template, a slash, then the joining word, as parseFormatMap builds it. Example: format
    * "Found %s; %s/and" with behaviors A and B in en gives "Found A and B; " followed by the
    * recommendation; zh joins without spaces.
    */
   private static String joinParts(String format, String recommendation, List behaviors, String language) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{format, recommendation, behaviors, language}, (Object)null, changeQuickRedirect, true, 1921, new Class[]{String.class, String.class, List.class, String.class}, String.class);
      if (result.isSupported) {
         return (String)result.result;
      } else {
         String joined = "";
         if (!TextUtils.isEmpty(format) && !TextUtils.isEmpty(recommendation) && !behaviors.isEmpty()) {
            String[] formatParts = format.split("/");
            String template = formatParts[0];
            String separator = formatParts[1];
            StringBuilder builder = new StringBuilder("");
            int size = behaviors.size();

            for(int i = 0; i < size; ++i) {
               builder.append((String)behaviors.get(i));
               if (i != behaviors.size() - 1) {
                  if ("zh".equals(language)) {
                     builder.append(separator);
                  } else {
                     builder.append(' ');
                     builder.append(separator);
                     builder.append(' ');
                  }
               }
            }

            joined = String.format(template, builder.toString(), recommendation);
         }

         return joined;
      }
   }

   private void putCache(String family, String language, String description) {
      if (!PatchProxy.proxy(new Object[]{family, language, description}, this, changeQuickRedirect, false, 1924, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
         // Example: family "F/A.B.C" with params key "[p]" in "en" gives the key "F/A.B.C[p]en".
         this.cache.put(family.concat(language), description);
      }
   }

   /**
    * Params p1 and p2 give [p1][p2]. This text is part of every cache key, so names that differ
    * only in params get separate cache entries.
    */
   private static String paramsKey(VirDesRequest request) {
      StringBuilder builder = new StringBuilder();
      for (String param : request.params) {
         builder.append('[').append(param).append(']');
      }
      return builder.toString();
   }

   private static boolean isNonEmpty(Map map) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{map}, (Object)null, changeQuickRedirect, true, 1919, new Class[]{Map.class}, Boolean.TYPE);
      return result.isSupported ? (Boolean)result.result : map != null && !map.isEmpty();
   }

   /**
    * Expects before, middle, end and or strings plus a des object. The strings become one Format
    * entry, before%smiddle%send/or, and each des entry is copied under its own key. Null is
    * returned for an empty file or any empty string. A missing string key throws and leaves the
    * map empty; a missing des leaves only Format.
    */
   private static Map parseFormatMap(String path) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, (Object)null, changeQuickRedirect, true, 1917, new Class[]{String.class}, Map.class);
      if (result.isSupported) {
         return (Map)result.result;
      } else {
         String content = readLockedFile(path);
         if (TextUtils.isEmpty(content)) {
            return null;
         } else {
            HashMap map = new HashMap(1);

            try {
               JSONObject json = new JSONObject(content);
               String before = json.getString("before");
               String format = "";
               if (!TextUtils.isEmpty(before)) {
                  String middle = json.getString("middle");
                  if (!TextUtils.isEmpty(middle)) {
                     String end = json.getString("end");
                     if (!TextUtils.isEmpty(end)) {
                        String or = json.getString("or");
                        if (!TextUtils.isEmpty(or)) {
                           StringBuilder builder = new StringBuilder();
                           builder.append(before);
                           builder.append("%s");
                           builder.append(middle);
                           builder.append("%s");
                           builder.append(end);
                           builder.append("/");
                           builder.append(or);
                           format = builder.toString();
                        }
                     }
                  }
               }

               if (TextUtils.isEmpty(format)) {
                  return null;
               }

               map.put("Format", format);
               JSONObject descriptions = json.getJSONObject("des");
               Iterator keys = descriptions.keys();

               while(keys.hasNext()) {
                  String key = (String)keys.next();
                  map.put(key, (String)descriptions.get(key));
               }
            } catch (JSONException e) {
               Logger.warn("NewVirDesLoader", "getJsonMap meet exception: ", e);
            }

            return map;
         }
      }
   }

   /**
    * Copies each top-level key as a string. A missing or empty file gives null, and a
    * JSONException gives the entries read up to that point.
    */
   private static Map parseJsonMap(String path) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, (Object)null, changeQuickRedirect, true, 1918, new Class[]{String.class}, Map.class);
      if (result.isSupported) {
         return (Map)result.result;
      } else {
         String content = readLockedFile(path);
         if (TextUtils.isEmpty(content)) {
            return null;
         } else {
            HashMap map = new HashMap(1);

            try {
               JSONObject json = new JSONObject(content);
               Iterator keys = json.keys();

               while(keys.hasNext()) {
                  String key = (String)keys.next();
                  map.put(key, (String)json.get(key));
               }
            } catch (JSONException e) {
               Logger.warn("NewVirDesLoader", "getJsonMap meet exception: ", e);
            }

            return map;
         }
      }
   }

   /**
    * Returns empty when the file does not exist, the lock is not obtained, or an IOException
    * occurs, including failure to open it read-write.
    */
   private static String readLockedFile(String path) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, (Object)null, changeQuickRedirect, true, 1922, new Class[]{String.class}, String.class);
      if (result.isSupported) {
         return (String)result.result;
      } else {
         File file = new File(path);
         String content = "";
         if (!file.exists()) {
            return "";
         } else {
            FileLock fileLock = null;
            FileChannel channel = null;
            RandomAccessFile randomAccessFile = null;

            try {
               randomAccessFile = new RandomAccessFile(file, "rw");
               channel = randomAccessFile.getChannel();
               long startTime = System.currentTimeMillis();

               // Waits up to 300 ms for a shared lock, retrying every 100 ms
               while(true) {
                  try {
                     // A shared lock over the whole range lets other readers hold it at the same
                     // time but is refused while another process holds an exclusive lock. An
                     // exception counts as a failed attempt.
                     fileLock = channel.tryLock(0L, Long.MAX_VALUE, true);
                     if (fileLock != null) {
                        break;
                     }
                  } catch (Exception e) {
                  }

                  // With the 100 ms sleeps, attempts come at about 0, 100, 200 and 300 ms, and the
                  // loop stops after the first failure past 300 ms.
                  if (System.currentTimeMillis() - startTime > 300L) {
                     break;
                  }

                  try {
                     Thread.sleep(100L);
                  } catch (InterruptedException e) {
                  }
               }

               if (fileLock != null) {
                  StringBuilder builder = new StringBuilder("");
                  // The buffer is sized to the whole file, with the length cast to int. The bytes
                  // are decoded with the platform default charset.
                  ByteBuffer buffer = ByteBuffer.allocate((int)randomAccessFile.length());

                  while(channel.read(buffer) > 0) {
                     builder.append(new String(buffer.array()));
                     ((Buffer)buffer).clear();
                  }

                  content = builder.toString();
               }
            } catch (IOException e) {
            } finally {
               // The lock is released before the channel and file are closed, whether or not the
               // read worked.
               if (fileLock != null) {
                  try {
                     fileLock.release();
                  } catch (IOException e) {
                  }
               }

               IOUtils.closeQuietly(channel);
               IOUtils.closeQuietly(randomAccessFile);
            }

            return content;
         }
      }
   }

   /**
    * Returns empty for an empty name or one that isValid rejects; otherwise it returns the cached
    * text, then the per-type file, then the composed description.
    */
   public final String getDescription(String virusName) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{virusName}, this, changeQuickRedirect, false, 1915, new Class[]{String.class}, String.class);
      if (result.isSupported) {
         return (String)result.result;
      } else if (TextUtils.isEmpty(virusName)) {
         return "";
      } else {
         VirDesRequest request = new VirDesRequest(this, virusName);
         if (!request.isValid()) {
            return "";
         } else {
            String family = request.getFamily();
            String language = currentLanguage();
            String cached = (String)this.cache.get(family.concat(paramsKey(request)).concat(language));
            if (!TextUtils.isEmpty(cached)) {
               return cached;
            } else {
               language = currentLanguage();
               String dir;
               StringBuilder builder;
               // Example: rootDir r, en and F/a.b.c.d[p] read r/en/F/a.b.c, because getType keeps
               // three dot parts while the cache key keeps the full a.b.c.d.
               if (!TextUtils.isEmpty(this.rootDir) && !TextUtils.isEmpty(language) && !TextUtils.isEmpty(request.family)) {
                  builder = new StringBuilder();
                  builder.append(this.rootDir);
                  builder.append(File.separator);
                  builder.append(language);
                  builder.append(File.separator);
                  builder.append(request.family);
                  dir = builder.toString();
               } else {
                  dir = "";
               }

               String filePath = dir;
               if (!TextUtils.isEmpty(dir)) {
                  builder = new StringBuilder();
                  builder.append(dir);
                  builder.append(File.separator);
                  builder.append(request.getType());
                  filePath = builder.toString();
               }

               String content = "";
               if (!TextUtils.isEmpty(filePath)) {
                  content = readLockedFile(filePath);
                  if (!TextUtils.isEmpty(content)) {
                     // A file hit is cached and returned as it is; a miss or empty file falls
                     // through to loadDescription.
                     this.putCache(request.getFamily().concat(paramsKey(request)), currentLanguage(), content);
                  }
               }

               if (!TextUtils.isEmpty(content)) {
                  return content;
               }

               return this.loadDescription(request);
            }
         }
      }
   }
}
