package app.demo.main.core.ui.bean;

/**
 * One banner page: picture, title and subtitle.
 */
public class BannerItem {
    /**
     * This must be a drawable resource id, because it goes to setImageResource.
     */
    public int imageResId;
    public String title;
    public String subTitle;

    public BannerItem(int imageResId, String title, String subTitle) {
        this.imageResId = imageResId;
        this.title = title;
        this.subTitle = subTitle;
    }
}
