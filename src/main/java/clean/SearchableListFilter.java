/*
 * Filters a list of app entries by a typed query on a background thread and hands the matches to a
 * callback. filter narrows step by step: when a query extends the previous one, it searches only
 * the last matches; otherwise it starts again from the full source list. Matching depends on the
 * default locale. Under Locale.CHINA it compares pinyin entries from PinyinMatcher; elsewhere it
 * compares whitespace-separated words and word initials. The handler is bound to the main looper,
 * but searchAsync delivers results on the background thread, not through the handler.
 */
package clean;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import bolts.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

/**
 * 可搜索列表的过滤器类
 * 用于处理列表项的搜索逻辑，支持中英文和拼音搜索
 * @param <T> 列表项类型，必须实现SearchItem和AppLockItem接口
 **/
public class SearchableListFilter<T extends SearchItem & AppLockItem> {

    /** 主线程处理器 **/
    protected final Handler handler;
    /** 过滤后的列表 **/
    private List<T> filteredList = new ArrayList<T>();
    /** 源列表 **/
    private final List<T> sourceList;
    /** 最近一次的搜索查询 **/
    private String lastQuery;
    /** 空白字符匹配模式 **/
    private static final Pattern WHITESPACE_PATTERN = Pattern.compile("[\\s|\\p{javaSpaceChar}]+");

    /**
     * 构造函数
     * @param sourceList 源列表
     **/
    public SearchableListFilter(List<T> sourceList) {
        this.sourceList = sourceList;
        // The handler uses the main looper. cancelPendingCallbacks passes null to it, which
        // removes every runnable and message posted to this handler.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 取消待处理的回调
     * @param remove 是否移除所有待处理的回调
     **/
    public void cancelPendingCallbacks(boolean remove) {
        if (remove) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 异步执行搜索
     * @param query 搜索查询
     * @param callback 搜索结果回调
     **/
    public void searchAsync(final String query, final SearchResultCallback callback) {
        // Task.callInBackground runs the search on a bolts background executor, so
        // callback.onResult is called off the main thread. Callers must move UI updates to the
        // main thread themselves.
        Task.callInBackground(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                runSearch();
                return null;
            }

            public Void runSearch() throws Exception {
                ArrayList<T> result = filter(query);
                callback.onResult(query, result);
                return null;
            }
        });
    }

    /**
     * 过滤列表项
     * @param query 搜索查询
     * @return 过滤后的结果列表
     **/
    protected synchronized ArrayList<T> filter(String query) {
        // The method is synchronized because filteredList and lastQuery are shared by overlapping
        // background searches. Lowercasing with Locale.US keeps the prefix test against lastQuery
        // consistent. A null query throws here.
        query = query.toLowerCase(Locale.US);
        // 新查询不是上次查询的延续时，从源列表重新开始过滤
        if (lastQuery == null || !query.startsWith(lastQuery)) {
            // For example, after "ca" the query "cal" searches only the items that matched "ca".
            // The query "d", or deleting back to "c", reloads the whole source list.
            filteredList.clear();
            filteredList.addAll(sourceList);
        }
        lastQuery = query;
        List<T> newList = new ArrayList<T>();
        ArrayList<T> resultList = new ArrayList<T>();
        for (T item : filteredList) {
            boolean matches = matches(item, query);
            if (matches) {
                resultList.add(item);
                newList.add(item);
            }
        }
        // filteredList now holds only this round's matches, so the next query that extends this
        // one starts from them.
        filteredList.clear();
        filteredList.addAll(newList);
        return resultList;
    }

    /**
     * 检查列表项是否匹配搜索查询
     * @param sourceItem 源列表项
     * @param query 搜索查询
     * @return 是否匹配
     **/
    protected boolean matches(T sourceItem, String query) {
        // 如果源项的标签为空，则无法过滤
        String label = (String) sourceItem.getLabel();
        // An item with an empty label never matches.
        if (TextUtils.isEmpty(sourceItem.getLabel())) {
            return false;
        }
        
        // 如果是中文环境，支持拼音搜索
        if (Locale.getDefault().equals(Locale.CHINA)) {
            // Under Locale.CHINA, a query that yields no pinyin entries fails at once. The word
            // and initial matching below is never tried in this locale.
            PinyinMatcher pinyinMatcher = PinyinMatcher.getInstance();
            ArrayList<PinyinMatcher.PinyinEntry> queryList = pinyinMatcher.toEntries(query);
            if (queryList.size() == 0) {
                return false;
            }
            ArrayList<PinyinMatcher.PinyinEntry> itemList = pinyinMatcher.toEntries(label);
            if (matchesPinyin(queryList, itemList, query)) {
                return true;
            }
            return false;
        }

        // 普通英文搜索
        final String[] searchTerms = WHITESPACE_PATTERN.split(query);
        // Both strings are split on runs of whitespace. For example, "Google Play Store" becomes
        // google, play and store.
        final String[] labelParts = WHITESPACE_PATTERN.split(label.toLowerCase(Locale.US));

        // With no query terms there is no first word to anchor on, so nothing matches.
        if (searchTerms.length == 0) {
            return false;
        }
        
        final StringBuilder combinedLabel = new StringBuilder();
        final StringBuilder matchBuffer = new StringBuilder();
        
        // 遍历标签的每个部分
        for (int i = 0; i < labelParts.length; i++) {
            // matchBuffer collects the label from the first word that starts with the first query
            // term through to the end. combinedLabel collects the first letter of every word.
            final String labelPart = labelParts[i];
            // 检查是否匹配第一个搜索词
            if (labelPart.startsWith(searchTerms[0])) {
                matchBuffer.append(labelPart);
                matchBuffer.append(' ');
            } else if (matchBuffer.length() > 0) {
                matchBuffer.append(labelPart);
                matchBuffer.append(' ');
            }
            if (!TextUtils.isEmpty(labelParts[i])) {
                combinedLabel.append(labelParts[i].charAt(0));
            }
        }
        
        // 检查从首个匹配词开始的标签是否以查询开头
        if (matchBuffer.toString().startsWith(query)) {
            return true;
        }
        // 检查缩写是否匹配
        if (combinedLabel.toString().contains(query.replaceAll(" ", ""))) {
            return true;
        }
        return false;
    }

    /**
     * 检查拼音是否匹配
     * @param queryEntries 查询拼音条目
     * @param matchEntries 匹配项拼音条目
     * @param query 原始查询字符串
     * @return 是否匹配
     **/
    private boolean matchesPinyin(
            ArrayList<PinyinMatcher.PinyinEntry> queryEntries,
            ArrayList<PinyinMatcher.PinyinEntry> matchEntries,
            String query) {
        StringBuilder acronymBuilder = new StringBuilder();
        StringBuilder pinyinBuilder = new StringBuilder();
        StringBuilder textBuilder = new StringBuilder();
        // Only the first query entry anchors the pinyin and text runs. The later query entries
        // count only through the whole query string compared at the end.
        String queryPinyin = queryEntries.get(0).pinyin;
        String queryText = queryEntries.get(0).text;
        for (int i = 0; i < matchEntries.size(); i++) {
            PinyinMatcher.PinyinEntry matchEntry = matchEntries.get(i);
            String matchPinyin = matchEntry.pinyin.toLowerCase(Locale.US);
            String matchText = matchEntry.text.toLowerCase(Locale.US);
            // 检查拼音前缀是否匹配
            if (matchPinyin.startsWith(queryPinyin) || queryPinyin.startsWith(matchPinyin)) {
                pinyinBuilder.append(matchPinyin);
            } else if (pinyinBuilder.length() > 0) {
                pinyinBuilder.append(matchPinyin);
            }
            // Each entry's pinyin must be non-empty, because its first letter is taken for the
            // acronym.
            acronymBuilder.append(matchPinyin.charAt(0));
            // 检查文本前缀是否匹配
            if (matchText.startsWith(queryText) || queryText.startsWith(matchText)) {
                textBuilder.append(matchText);
            } else if (textBuilder.length() > 0) {
                textBuilder.append(matchText);
            }
        }
        // 检查拼音缩写是否匹配
        if (acronymBuilder.toString().contains(query.replaceAll(" ", ""))) {
            return true;
        }
        // 检查拼音前缀是否匹配
        if (pinyinBuilder.toString().startsWith(query)) {
            return true;
        }
        // 检查文本前缀是否匹配
        if (textBuilder.toString().startsWith(query)) {
            return true;
        }
        return false;
    }
}
