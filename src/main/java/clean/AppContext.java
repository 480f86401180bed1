package clean;

import com.miletix.filesgo.App;

/**
 * The news screens' hold on the app context: prepare() makes sure the app-wide holder has it.
 */
public class AppContext {

    public static void prepare() {
        if (!AppContextHolder.isInitialized() && App.application != null) {
            AppContextHolder.init(App.application);
        }
    }
}
