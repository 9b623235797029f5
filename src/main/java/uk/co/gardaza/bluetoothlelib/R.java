package uk.co.gardaza.bluetoothlelib;

public final class R {
    public static final class drawable {
        public static final int ic_launcher = 0x7f02008e;
    }
    public static final class string {
        public static final int app_name = 0x7f08003a;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f09000c;
        public static final int AppTheme = 0x7f09000d;
    }
}
