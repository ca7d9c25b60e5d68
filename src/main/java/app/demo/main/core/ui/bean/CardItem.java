package app.demo.main.core.ui.bean;

/**
 * One card of the swipe-card stack: picture, title and a subtitle that is also its content line.
 */
public class CardItem {
    /**
     * No getter exposes the id; other code reads the field directly.
     */
    public int id;
    public int imageResId;
    public String title;
    public String subTitle;

    public CardItem(int id, int imageResId, String title, String subTitle) {
        this.id = id;
        this.imageResId = imageResId;
        this.title = title;
        this.subTitle = subTitle;
    }

    public int getImageResId() {
        return imageResId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    /**
     * Returns the subtitle, so the content line and the subtitle always show the same text.
     */
    public String getContent() {
        return subTitle;
    }
}
