package com.cyroza.engine.cache;

import android.text.TextUtils;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads scan_config.xml into a CacheRegistry: the root's version (thread count) and enabled
 * attributes, "local" entries, "cloud" configs (with an optional "rule" child), "dependency" links
 * and "composite" resources. Lists are comma separated codes.
 */
public final class ConfigParser {

    public static CacheRegistry parse(InputStream in) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        CacheRegistry registry = new CacheRegistry();
        CacheConfig cloud = null;
        for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            String tag = parser.getName();
            if ("scan_config".equals(tag)) {
                registry.setVersion(ValueParser.parseInt(attr(parser, "version"), 1));
                registry.setEnabled(ValueParser.parseBoolean(attr(parser, "enabled")));
            } else if ("local".equals(tag)) {
                final XmlPullParser p = parser;
                final int mode = ValueParser.parseInt(attr(p, "scan_mode"), 0);
                final int category = ValueParser.parseInt(attr(p, "category"), 0);
                final int output = ValueParser.parseInt(attr(p, "output"), 0);
                ResourceEntry entry = new ResourceEntry(attr(parser, "name"));
                entry.setMaxSizeMb(ValueParser.parseLong(attr(parser, "max_size"), 0));
                entry.setEnabled(ValueParser.parseBoolean(attr(parser, "enabled")));
                entry.setStats(flags(parser));
                entry.setConfig(new ScanOptionsSource() {
                    @Override
                    public int getScanMode() {
                        return mode;
                    }

                    @Override
                    public int getCategoryOption() {
                        return category;
                    }

                    @Override
                    public int getOutputOption() {
                        return output;
                    }
                });
                registry.putEntry(entry);
            } else if ("cloud".equals(tag)) {
                cloud = new CacheConfig(attr(parser, "name"));
                cloud.setUrl(attr(parser, "url"));
                cloud.setSecretKey(attr(parser, "key"));
                cloud.setTimeout(ValueParser.parseInt(attr(parser, "timeout"), 0));
                cloud.setRetries(ValueParser.parseInt(attr(parser, "retries"), 0));
                cloud.setRetryDelay(ValueParser.parseLong(attr(parser, "retry_delay"), 0));
                cloud.setCategories(ValueParser.parseInt(attr(parser, "categories"), 0));
                cloud.setMaxSizeMb(ValueParser.parseLong(attr(parser, "max_size"), 0));
                cloud.setDataLimit(ValueParser.parseLong(attr(parser, "max_data"), 0));
                cloud.setBatchInterval(ValueParser.parseLong(attr(parser, "batch_interval"), 2000));
                cloud.setFlags(flags(parser));
                for (String code : list(parser, "policies")) {
                    ConnectionPolicy policy = ConnectionPolicy.fromCode(code);
                    if (policy != null) {
                        cloud.addPolicy(policy);
                    }
                }
                cloud.setRule(new NetworkRule());
                registry.putConfig(cloud);
            } else if ("rule".equals(tag) && cloud != null) {
                NetworkRule rule = cloud.getRule();
                rule.setEnabled(ValueParser.parseBoolean(attr(parser, "enabled")));
                rule.setMinSize(ValueParser.parseInt(attr(parser, "min"), 0));
                rule.setMaxSize(ValueParser.parseInt(attr(parser, "max"), 0));
                for (String code : list(parser, "types")) {
                    NetworkType networkType = NetworkType.fromCode(code);
                    if (networkType != null) {
                        rule.addType(networkType);
                    }
                }
            } else if ("dependency".equals(tag)) {
                Dependency dependency = new Dependency(attr(parser, "name"));
                dependency.setSource(attr(parser, "source"));
                dependency.setTarget(attr(parser, "target"));
                dependency.setFlags(flags(parser));
                for (String code : list(parser, "states")) {
                    ResourceState state = ResourceState.fromCode(code);
                    if (state != null) {
                        dependency.addState(state);
                    }
                }
                registry.putDependency(dependency);
            } else if ("composite".equals(tag)) {
                ResourceInfo resource = new ResourceInfo(attr(parser, "name"));
                resource.setUrl(attr(parser, "first"));
                resource.setLocalPath(attr(parser, "second"));
                resource.setRetryCount(ValueParser.parseInt(attr(parser, "expire"), 0));
                resource.setFlags(flags(parser));
                for (String code : list(parser, "states")) {
                    ResourceState state = ResourceState.fromCode(code);
                    if (state != null) {
                        resource.addState(state);
                    }
                }
                registry.putResource(resource);
            }
        }
        return registry.isValid() ? registry : null;
    }

    private static String attr(XmlPullParser parser, String name) {
        return parser.getAttributeValue(null, name);
    }

    private static String[] list(XmlPullParser parser, String name) {
        String value = attr(parser, name);
        return TextUtils.isEmpty(value) ? new String[0] : value.split(",");
    }

    /**
     * "flags" is the bit mask of extra data to fill (1 app name, 8 certificate md5), "min_time" the
     * least time a single scan takes in ms.
     */
    private static FlagSet flags(XmlPullParser parser) {
        FlagSet flags = new FlagSet();
        flags.addFlag(ValueParser.parseInt(attr(parser, "flags"), 0));
        flags.setCreatedAt(ValueParser.parseLong(attr(parser, "min_time"), 0));
        return flags;
    }
}
