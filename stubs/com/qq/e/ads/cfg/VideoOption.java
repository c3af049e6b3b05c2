// Stand-in for Tencent GDT's VideoOption (the library isn't published): the blank ads play no video, so options are accepted and ignored.
package com.qq.e.ads.cfg;

public class VideoOption {

    private VideoOption() {
    }

    public static final class Builder {
        public Builder setAutoPlayPolicy(int autoPlayPolicy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean autoPlayMuted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
