package de.evrania.stundenrechner.backup.item;

/**
 * One card of the backup picker: a directory (type 1) or a file (type 2). Cards sort by name.
 */
public class BackupCardListItem implements Comparable<BackupCardListItem>
{
    private String name;
    private String data;
    private String date;
    private String path;
    private int image;
    private boolean mediaMounted;
    private int type;
    private boolean active;

    public BackupCardListItem(String name, String data, String date, String path, int image, boolean mediaMounted, int type) {
        this.name = name;
        this.data = data;
        this.date = date;
        this.path = path;
        this.image = image;
        this.mediaMounted = mediaMounted;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }

    public String getPath() {
        return path;
    }

    public int getImage() {
        return image;
    }

    public boolean isMediaMounted() {
        return mediaMounted;
    }

    public int getType() {
        return type;
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public int compareTo(BackupCardListItem o) {
        return name.compareToIgnoreCase(o.getName());
    }
}
