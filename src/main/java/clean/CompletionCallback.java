package clean;

/**
 * 操作完成回调接口
 * 用于通知某个操作已经完成
 **/
public interface CompletionCallback {

    /**
     * 操作完成时调用的方法
     **/
    void onComplete();
}
