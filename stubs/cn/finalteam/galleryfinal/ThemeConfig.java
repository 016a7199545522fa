package cn.finalteam.galleryfinal;

/**
 * Stand-in for GalleryFinal's ThemeConfig (not served by a registry). The stand-in picker has no
 * screen, so the colours are accepted and not used.
 */
public class ThemeConfig {

    public static class Builder {

        public Builder setTitleBarBgColor(int color) {
            return this;
        }

        public Builder setCheckSelectedColor(int color) {
            return this;
        }

        public ThemeConfig build() {
            return new ThemeConfig();
        }
    }
}
