package clean;

/**
 * 超时任务类。
 * 该类继承自DelayedTaskBase，超时时间为30秒，回调均为空实现。
 */
public class TimeoutTask extends DelayedTaskBase {
    /**
     * 获取任务的超时时间。
     * @return 返回30000毫秒（30秒）作为超时时间。
     */
    @Override
    protected int getTimeoutMillis() {
        // The timeout is 30000 ms, which is 30 seconds. Both callbacks below are empty, so success
        // and failure have no effect here.
        return 30000;
    }

    /**
     * 任务执行成功时的回调方法。
     * @param id 任务ID标识符。
     */
    @Override
    protected void onSuccess(int id) {
    }

    /**
     * 任务执行失败时的回调方法。
     * @param id 任务ID标识符。
     * @param what 错误信息。
     */
    @Override
    protected void onFailure(int id, String what) {
    }
}
