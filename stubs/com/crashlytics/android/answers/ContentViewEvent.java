// Stand-in for Fabric's ContentViewEvent (the analytics service is not rebuilt here).
package com.crashlytics.android.answers;

/**
 * Keeps only the last name, type and id set, with no checks; Fabric's event extends its event base
 * class, this one doesn't.
 */
public class ContentViewEvent {
    private String name = "";
    private String type = "";
    private String id = "";

    public ContentViewEvent putContentName(String name) {
        this.name = name;
        return this;
    }

    public ContentViewEvent putContentType(String type) {
        this.type = type;
        return this;
    }

    public ContentViewEvent putContentId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String toString() {
        return "contentView name=" + name + " type=" + type + " id=" + id;
    }
}
