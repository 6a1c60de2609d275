/* Stand-in, not vivo's SDK: the title and description a splash ad shows. */
package com.vivo.mobilead.splash;

/**
 * Carries only the title and description a splash view shows; setFetchTimeout keeps nothing here.
 */
public class SplashAdParams {
    private final String title;
    private final String desc;

    private SplashAdParams(String title, String desc) {
        this.title = title;
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public static class Builder {
        private String title;
        private String desc;

        public Builder setFetchTimeout(int millis) {
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public SplashAdParams build() {
            return new SplashAdParams(title, desc);
        }
    }
}
