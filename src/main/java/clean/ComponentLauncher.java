package clean;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Starts one of the app's services by class: Builder.create().context(c).component(S.class)
 * .launch(c).
 */
public class ComponentLauncher {

    public static class Builder {
        private Context context;
        private Class<? extends Service> component;

        public static Builder create() {
            return new Builder();
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder component(Class<? extends Service> component) {
            this.component = component;
            return this;
        }

        public void launch(Context starter) {
            Context ctx = context != null ? context : starter;
            try {
                ctx.startService(new Intent(ctx, component));
            } catch (Exception e) {
                // Android 8+ refuses a background start; the service starts with the next screen.
                Log.w("ComponentLauncher", "start " + component.getName(), e);
            }
        }
    }
}
