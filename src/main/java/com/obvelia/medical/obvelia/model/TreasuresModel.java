/*
 * One treasure page: its id, section and topic names, HTML content and two int flags. Only the
 * bookmark flag can change after construction, through its setter. Every other field is fixed when
 * the object is built.
 */
package com.obvelia.medical.obvelia.model;

public class TreasuresModel {
    private int id;
    /**
     * Kept as an int, not a boolean; setIsBookmarked stores whatever value it is given, unchecked.
     */
    private int isBookmarked;
    private int isFree;
    private String sectionName;
    private String topicName;
    // the page's HTML
    private String content;

    public TreasuresModel(int id, int isBookmarked, int isFree, String sectionName, String topicName, String content) {
        this.id = id;
        this.isBookmarked = isBookmarked;
        this.isFree = isFree;
        this.sectionName = sectionName;
        this.topicName = topicName;
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public int getIsBookmarked() {
        return isBookmarked;
    }

    public void setIsBookmarked(int isBookmarked) {
        this.isBookmarked = isBookmarked;
    }

    public int getIsFree() {
        return isFree;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getContent() {
        return content;
    }
}
