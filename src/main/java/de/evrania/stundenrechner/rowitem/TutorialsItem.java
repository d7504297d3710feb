package de.evrania.stundenrechner.rowitem;

/**
 * One tutorial of the tutorials list, as the tutorials server sends it.
 */
public class TutorialsItem
{
    private String title = "";
    private String notes = "";
    private boolean active;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public boolean isActive() {
        return active;
    }
}
