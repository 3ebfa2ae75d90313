// Replacement for the host ad SDK: the values that the host sends with a tracking action.
package com.torvalia.adsdk.lib.tracking;

public class TrackingData {
    private String requestId;
    private final Data data = new Data();

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /** Never null. */
    public Data getData() {
        return data;
    }

    /** Video-play values, with chained setters. */
    public static class Data {
        private long videoDuration;
        private int videoProcess;
        private int isInCome;

        public long getVideoDuration() {
            return videoDuration;
        }

        /** Play duration in ms. */
        public Data setVideoDuration(long videoDuration) {
            this.videoDuration = videoDuration;
            return this;
        }

        public int getVideoProcess() {
            return videoProcess;
        }

        /** Play progress in percent. */
        public Data setVideoProcess(int videoProcess) {
            this.videoProcess = videoProcess;
            return this;
        }

        public int getIsInCome() {
            return isInCome;
        }

        /** 1 when the reward was earned. */
        public Data setIsInCome(int isInCome) {
            this.isInCome = isInCome;
            return this;
        }
    }
}
