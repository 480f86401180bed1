package org.obleren.prm;

public final class R {

    public static final class string {
        private string() {}

        public static final int permission_fail = 0x7f110322;
    }

    public static final class style {
        private style() {}

        public static final int permissionTheme = 0x7f120223;
    }
}
