/*
 * Shows the device's current upload or download throughput as text, refreshed on a timer while the
 * view is attached to a window. A self-reposting Runnable samples TrafficStats totals every
 * intervalSeconds, turns the byte delta since the previous sample into bytes per second, and sends
 * that rate through the Handler. The Handler formats the rate with a b/s, Kb/s or Mb/s suffix and
 * sets the text. Attaching starts the loop and detaching cancels the pending run. setType picks
 * which counter is measured, and the last-sample fields carry state from one sample to the next.
 */
package com.miletix.filesgo.floatwindow.view;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class NetSpeedView extends TextView {
  public static ChangeQuickRedirect changeQuickRedirect;

  private Direction direction = Direction.UP;//default up

  /**
   * Baselines are taken at construction, so the first sample covers the time since the view was
   * built rather than a single interval.
   */
  private long lastTxBytes = TrafficStats.getTotalTxBytes();
  private long lastRxBytes = TrafficStats.getTotalRxBytes();

  /**
   * Sampling period, and also the divisor that turns the byte delta into a per-second rate.
   */
  private int intervalSeconds = 1;//default

  private String speedText;


  private Runnable refreshRunnable = new Runnable() {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void run() {
      if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24120, new Class[0], Void.TYPE).isSupported) return;
      // Dropping any pending copy before reposting keeps at most one refresh scheduled.
      updateHandler.removeCallbacks(refreshRunnable);
      //Restart the timer for the next update
      updateHandler.postDelayed(refreshRunnable, intervalSeconds  * 1000);

      Message message = updateHandler.obtainMessage();
      message.arg1 = getNetSpeed();
      updateHandler.sendMessage(message);

    }
  };

  /**
   * The no-argument Handler binds to the looper of the thread that constructs the view, so
   * handleMessage and setText run on that thread.
   */
  private Handler updateHandler = new Handler() {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handleMessage(Message msg) {
      if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 24122, new Class[]{Message.class}, Void.TYPE).isSupported) return;
      // Integer division truncates: 2,500,000 bytes/s gives 2,500,000/1024 = 2441, then /1024 = 2,
      // shown as 2Mb/s; 5,000 gives 4Kb/s; exactly 1024 is not above the bound, so it shows as
      // 1024b/s.
      if (msg.arg1 > 1024 * 1024) {
        //To MB /s
        speedText = (msg.arg1 / 1024 / 1024) + "Mb/s";
      } else if (msg.arg1 > 1024) {
        //To KB / s
        speedText = (msg.arg1 / 1024) + "Kb/s";
      } else {
        speedText = msg.arg1 + "b/s";
      }

      setTextMsg(speedText);
    }
  };

  public NetSpeedView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24125, new Class[0], Void.TYPE).isSupported) return;
    setGravity(Gravity.CENTER);
    int padding = 0;
    setPadding(padding, 0, padding, 0);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Starts sampling at once; from here the runnable keeps reposting itself.
    updateHandler.post(refreshRunnable);
  }

  @Override
  protected void onDetachedFromWindow() {
    // Removing the callback breaks the repost chain, so the timer stops once the view leaves the
    // window.
    updateHandler.removeCallbacks(refreshRunnable);
    super.onDetachedFromWindow();
  }

  public void setTextMsg(String speed){
    if (PatchProxy.proxy(new Object[]{speed}, this, changeQuickRedirect, false, 24126, new Class[]{String.class}, Void.TYPE).isSupported) return;
    if (direction == Direction.UP) {
      setText(speed);
    } else {
      setText(speed);
    }
  }


  private int getNetSpeed() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24127, new Class[0], Integer.TYPE);
    if (result.isSupported) return (Integer) result.result;
    int netSpeed = 0;
    try {
      long count = 0;
      //If the direction is up
      if (direction == Direction.UP) {
        //Calculates the increase in traffic emitted during a predetermined period of time and converts it to traffic per second
        count = ((TrafficStats.getTotalTxBytes() - lastTxBytes) / intervalSeconds);
        //Reset last time traffic statistics
        lastTxBytes = TrafficStats.getTotalTxBytes();
      } else {
        //If the direction is down
        //Calculates the increase in incoming traffic during the time period and converts it to traffic per second
        count = ((TrafficStats.getTotalRxBytes() - lastRxBytes) / intervalSeconds);
        //Reset last time traffic statistics
        lastRxBytes = TrafficStats.getTotalRxBytes();
      }
      // The long rate is narrowed to int so it fits in Message.arg1.
      netSpeed = (int) (count);
    } catch (Exception e) {
    }
    // Any exception leaves the result at 0, which is displayed as 0b/s.
    return netSpeed;
  }

  /**
   * Takes effect on the next sample, but the counter for the newly chosen direction still holds
   * its baseline from construction or its last use, so that first reading spans the whole gap.
   */
  public void setType(Direction direction){
    this.direction = direction;
  }


  public enum Direction {
    UP,
    DOWN;

    public static ChangeQuickRedirect changeQuickRedirect;
  }
}
