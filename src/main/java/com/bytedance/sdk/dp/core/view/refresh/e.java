/*
 * Contract of four methods, one taking three float distances: total, touch and refresh touch.
 */
package com.bytedance.sdk.dp.core.view.refresh;

public interface e {

    void a();

    void a(float totalDistance, float touchDistance, float refreshTouchDistance);

    void b();

    void c();
}
