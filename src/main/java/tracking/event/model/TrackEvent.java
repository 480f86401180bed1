package tracking.event.model;

/**
 * One recorded analytics event: EN event id, ET time, NT type, EV values (JSON), VC/VN app
 * version, CI channel, MN the logger (module) name.
 */
public class TrackEvent {
    private final int en;
    private final long et;
    private final int nt;
    private final String ev;
    private final int vc;
    private final String vn;
    private final String ci;
    private final String mn;

    public TrackEvent(int en, long et, int nt, String ev, int vc, String vn, String ci, String mn) {
        this.en = en;
        this.et = et;
        this.nt = nt;
        this.ev = ev;
        this.vc = vc;
        this.vn = vn;
        this.ci = ci;
        this.mn = mn;
    }

    public int getEN() {
        return en;
    }

    public long getET() {
        return et;
    }

    public int getNT() {
        return nt;
    }

    public String getEV() {
        return ev;
    }

    public int getVC() {
        return vc;
    }

    public String getVN() {
        return vn;
    }

    public String getCI() {
        return ci;
    }

    public String getMN() {
        return mn;
    }
}
