package de.evrania.stundenrechner.rowitem;

/**
 * One storage root (internal storage or SD card) that the backup picker starts from.
 */
public class StorageDirItem
{
    private String name;
    private String path;
    private boolean mediaMounted;

    public StorageDirItem(String name, String path, boolean mediaMounted) {
        this.name = name;
        this.path = path;
        this.mediaMounted = mediaMounted;
    }

    public String getPath() {
        return path;
    }

    public boolean isMediaMounted() {
        return mediaMounted;
    }
}
