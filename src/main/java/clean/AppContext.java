package clean;

import com.miletix.filesgo.App;

/**
 * The news screens' hold on the app context: prepare() makes sure the app-wide holder has it.
 */
public class AppContext {

    public static void prepare() {
        if (!AppContextHolder2.isInitialized() && App.application != null) {
            AppContextHolder2.init(App.application);
        }
    }
}
