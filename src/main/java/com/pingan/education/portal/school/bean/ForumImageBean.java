/*
 * Plain holder for one picture's full-size and thumbnail URL and path, each read and written
 * through its own accessor with no checks.
 */
package com.pingan.education.portal.school.bean;

/**
 * One uploaded notice picture, as the notice page receives it.
 */
public class ForumImageBean {
    /**
     * The same four names as ForumImageUpload.Entity, so values can be copied across field by
     * field.
     */
    private String imageUrl;
    private String imagePath;
    private String thumbnailUrl;
    private String thumbnailPath;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }
}
