/*
 * Lazily created singleton around a stack of TTSplashAd. acquire pops the most recently pushed ad,
 * or returns null when the stack is empty.
 */
package clean;

import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.util.Stack;

public class SplashAdPool {

    private Stack<TTSplashAd> pool;

    private SplashAdPool() {
        pool = new Stack<>();
    }

    /**
     * The JVM initialises Holder on the first getInstance call, so the pool is built once, on
     * first use, without explicit locking.
     */
    static class Holder {
        private static SplashAdPool INSTANCE = new SplashAdPool();
    }

    public static TTSplashAd acquire() {
        return getInstance().pop();
    }

    private TTSplashAd pop() {
        if (pool == null || pool.isEmpty()) {
            return null;
        }
        return pool.pop();
    }

    private static SplashAdPool getInstance() {
        return SplashAdPool.Holder.INSTANCE;
    }
}
