/*
 * Holds the settings of one entry of a table export: two ids, two titles, a width given both as a
 * character count and as a float, horizontal and vertical alignment strings, and two separate
 * boolean flags. Instances are plain mutable holders, filled either by the full constructor or by
 * the no-argument constructor plus setters, and no field is checked. Items are ordered only by
 * sortId through compareTo, so sorting a list of them puts lower sortId values first.
 */
package de.evrania.stundenrechner.tableexport.rowitem;

public class ExportTableItem implements Comparable<ExportTableItem> {

    /**
     * Kept apart from activated: neither constructor sets it, so it stays false until setActive is
     * called.
     */
    private boolean active;
    private long id;
    private long sortId; // für sortierung
    private String title;

    private String myTitle;
    private int widthInChars;
    private float widthInFloats;
    private String alignment;

    private String verticalAlignment;
    private boolean activated;

    public ExportTableItem() {
    }

    /**
     * Sets every field except active, which keeps its default false; strings are stored as given,
     * null included.
     */
    public ExportTableItem(long id, long sortId, String title, String myTitle, int widthInChars, float widthInFloats, String alignment, String verticalAlignment, boolean activated) {
        this.id = id;
        this.sortId = sortId;
        this.title = title;
        this.myTitle = myTitle;
        this.widthInChars = widthInChars;
        this.widthInFloats = widthInFloats;
        this.alignment = alignment;
        this.verticalAlignment = verticalAlignment;
        this.activated = activated;
    }

    public String getMyTitle() {
        return myTitle;
    }

    public void setMyTitle(String myTitle) {
        this.myTitle = myTitle;
    }

    public float getWidthInFloats() {
        return widthInFloats;
    }

    public void setWidthInFloats(float widthInFloats) {
        this.widthInFloats = widthInFloats;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSortId() {
        return sortId;
    }

    public void setSortId(long sortId) {
        this.sortId = sortId;
    }

    public String getAlignment() {
        return alignment;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public void setAlignment(String alignment) {
        this.alignment = alignment;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setVerticalAlignment(String verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }

    public int getWidthInChars() {
        return widthInChars;
    }

    public void setWidthInChars(int widthInChars) {
        this.widthInChars = widthInChars;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int compareTo(ExportTableItem exportTableItem) {
        // Orders by sortId alone, ascending: sortId 3 against 5 gives -2, so the first sorts
        // before the second; equal sortIds give 0 whatever the id or title.
        return (int) (this.getSortId() - exportTableItem.getSortId());
    }


}
