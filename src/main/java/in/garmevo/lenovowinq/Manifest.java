package in.garmevo.lenovowinq;

public final class Manifest {
    public static final class permission {
        /**
         * Permission name string for GCM cloud-to-device messages, prefixed in.garmevo.app.
         */
        public static final String C2D_MESSAGE = "in.garmevo.app.permission.C2D_MESSAGE";
    }
}
