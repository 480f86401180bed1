package clean;

import java.util.ArrayList;

/**
 * 搜索结果回调接口
 * 用于处理搜索操作完成后的结果
 * @param <T> 搜索结果的类型
 **/
public interface SearchResultCallback<T> {

    /**
     * 搜索结果回调方法
     * @param query 搜索查询字符串
     * @param results 搜索结果列表
     **/
    void onResult(String query, ArrayList<T> results);
}
