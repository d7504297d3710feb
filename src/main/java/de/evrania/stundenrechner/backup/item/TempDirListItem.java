package de.evrania.stundenrechner.backup.item;

/**
 * One entry of the backup picker's path bar: a directory (type 1) or a ">" separator (type 2).
 */
public class TempDirListItem
{
    private String name;
    private String path;
    private int type;
    private int typeface;
    private int backround;
    private int scrollPosition;
    private boolean active;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTypeface() {
        return typeface;
    }

    public void setTypeface(int typeface) {
        this.typeface = typeface;
    }

    public int getBackround() {
        return backround;
    }

    public void setBackround(int backround) {
        this.backround = backround;
    }

    public int getScrollPosition() {
        return scrollPosition;
    }

    public void setScrollPosition(int scrollPosition) {
        this.scrollPosition = scrollPosition;
    }

    public boolean isActive() {
        return active;
    }
}
