package app.install;

public final class UsageEvent {
    public final int type;
    public final String name;
    public final long time;
    public final long seconds;
    public final Object extra;
    public boolean completed;

    public UsageEvent(int type, String name, long time, long seconds, Object extra) {
        this.type = type;
        this.name = name;
        this.time = time;
        this.seconds = seconds;
        this.extra = extra;
    }
}
