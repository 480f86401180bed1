package clean;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miletix.filesgo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FunctionAdapterTest {

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** Shows the tiles in a four-column grid, with a CPU temperature of 45.5. */
    private static RecyclerView show(Activity activity, FunctionAdapter adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 4));
        list.setItemAnimator(null);
        adapter.setCpuTemperature(45.5f);
        list.setAdapter(adapter);
        activity.setContentView(list);
        layout(list);
        return list;
    }

    @Test
    public void tilesShowTheirRedDotUntilOpenedAndTheCpuTemperature() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FunctionAdapter adapter = new FunctionAdapter(new ArrayList<>(Arrays.asList(1, 101, 104)), 2);
        RecyclerView list = show(activity, adapter);

        assertEquals("CPU Cooler", ((TextView) list.getChildAt(1).findViewById(R.id.tv_func)).getText().toString());
        assertEquals("45.5℃", ((TextView) list.getChildAt(1).findViewById(R.id.drawer_item_cpu_temp)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.main_func_red).getVisibility());

        DefaultSharedPrefs.putBoolean(activity, "sp_key_fun_rublish_red_dot", true);
        adapter.notifyItemChanged(2);
        layout(list);
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.main_func_red).getVisibility());
    }

    @Test
    public void cpuTemperatureShowsAgainAfterDroppingToZero() {
        FunctionAdapter adapter = new FunctionAdapter(new ArrayList<>(Arrays.asList(101)), 0);
        RecyclerView list = show(Robolectric.buildActivity(Activity.class).setup().get(), adapter);

        adapter.setCpuTemperature(0f);
        adapter.notifyItemChanged(0);
        layout(list);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.drawer_item_cpu_temp).getVisibility());

        adapter.setCpuTemperature(50.5f);
        adapter.notifyItemChanged(0);
        layout(list);
        TextView badge = list.getChildAt(0).findViewById(R.id.drawer_item_cpu_temp);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("50.5℃", badge.getText().toString());
    }
}
