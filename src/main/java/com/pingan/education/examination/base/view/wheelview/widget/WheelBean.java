package com.pingan.education.examination.base.view.wheelview.widget;

/**
 * One row of a wheel: an id, the name shown and an optional count suffix.
 */
public class WheelBean {
    private String id;
    private String name;
    private String count;

    public WheelBean() {
    }

    public WheelBean(String id, String name, String count) {
        this.id = id;
        this.name = name;
        this.count = count;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }

    /**
     * The name: joined wheels look their rows up by the parent row's name.
     */
    @Override
    public String toString() {
        return name == null ? "" : name;
    }
}
