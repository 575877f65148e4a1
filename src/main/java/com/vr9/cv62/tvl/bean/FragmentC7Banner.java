package com.vr9.cv62.tvl.bean;

/**
 * One article of the third tab's banner: its image, title and text.
 */
public class FragmentC7Banner {
    /**
     * A drawable resource id, which the banner page sets with setImageResource.
     */
    private int src;
    private String title;
    private String content;

    public int getSrc() {
        return src;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
