package clean;

import java.util.ArrayList;
import java.util.List;

/**
 * What PermissionUtil asks for: the permissions, with a title and text.
 */
public class PermissionDialogConfig {
    public final String title;
    public final String description;
    public final boolean cancelable;
    public final List<PermissionItem> permissions;

    PermissionDialogConfig(Builder builder) {
        title = builder.title;
        description = builder.description;
        cancelable = builder.cancelable;
        permissions = builder.permissions;
    }

    public static class Builder {
        private String title = "";
        private String description = "";
        private boolean cancelable;
        private List<PermissionItem> permissions = new ArrayList<>();

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setPermissions(List<PermissionItem> permissions) {
            this.permissions = permissions;
            return this;
        }

        public PermissionDialogConfig build() {
            return new PermissionDialogConfig(this);
        }
    }
}
