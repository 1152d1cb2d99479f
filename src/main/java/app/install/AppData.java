/*
 * Holds three strings for install callbacks and listeners: params data, resume page and channel.
 */
package app.install;

public class AppData {

    public String paramsData;
    public String resumePage;
    public String channel;

    public String getChannel() {
        return channel;
    }

    public String getParamsData() {
        return paramsData;
    }

    public String getResumePage() {
        return resumePage;
    }

    /**
     * Each setter returns this, so calls chain, e.g. new AppData().setChannel(c).setResumePage(p).
     */
    public AppData setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public AppData setParamsData(String paramsData) {
        this.paramsData = paramsData;
        return this;
    }

    public AppData setResumePage(String resumePage) {
        this.resumePage = resumePage;
        return this;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so a null field prints as 'null', not as an
        // empty string.
        return "AppData{"
                + "paramsData='"
                + paramsData
                + '\''
                + ", resumePage='"
                + resumePage
                + '\''
                + ", channel='"
                + channel
                + '\''
                + '}';
    }
}
