/*
 * Handles uninstall card taps (view type 10) by opening the app manager and logging a click whose
 * extra fields depend on usage access; other types go to next.
 */
package clean;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.cleaner.appmanager.AppManagerActivity;

public class UninstallClickHandler implements ActionHandler {

    @Override
    public void handle(Activity ctx, CleanItem item, int viewType, ActionHandler next) {
        if (viewType == 10) {
            Intent intent = new Intent(ctx, AppManagerActivity.class);
            ctx.startActivity(intent);
            // With usage access, the click is logged only for an AppListItem, with its timestamp,
            // its flags and "1". Without usage access, "0" is logged with nulls.
            if (UsagePermissionChecker.hasPermission(ctx)) {
                if (item instanceof AppListItem) {
                    AppListItem appItem = (AppListItem) item;
                    StatsReporter.logClickWithCounts("HomePage", "Uninstall", null, String.valueOf(appItem.timestamp),"1", String.valueOf(appItem.flags));
                }
            } else {
                StatsReporter.logClickWithCounts("HomePage", "Uninstall", null, null,"0", null);
            }
        }
        else next.handle(ctx, item, viewType, next);
    }
}
