/*
 * Lets the user browse device storage to pick a backup file to load, or a folder to write a backup
 * into, and hands the choice back to the caller as an activity result. The mode comes from the
 * "act" extra. In modes 1 and 3 tapping a file asks for confirmation, and in mode 2 a menu action
 * confirms the current folder. The card list shows either the storage roots or the contents of one
 * directory, rebuilt by fill, while a horizontal breadcrumb trail of directory entries separated
 * by ">" entries records the path taken and each directory's scroll offset. Card taps, trail taps,
 * back and the home button all change the trail first and then call fill, which reads the trail's
 * size to decide what to show.
 */
package de.evrania.stundenrechner.backup.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import de.evrania.stundenrechner.MainActivity;
import de.evrania.stundenrechner.R;
import de.evrania.stundenrechner.app.AppConst;
import de.evrania.stundenrechner.backup.adapter.BackupCardListAdapter;
import de.evrania.stundenrechner.backup.adapter.TempDirAdapter;
import de.evrania.stundenrechner.backup.item.BackupCardListItem;
import de.evrania.stundenrechner.backup.item.TempDirListItem;
import de.evrania.stundenrechner.messagebox.MyYesNoMessageBox;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class BackupCardListActivity extends AppCompatActivity
{
    private LinearLayout            linearLayoutTempDirTitle;

    private RecyclerView            recyclerViewTempDir;
    private RecyclerView            recyclerViewCardList;

    private TextView                textViewTempDirTitle;
    private TextView                textViewTempDirMessage;
    private TextView                textViewEmpty;

    /**
     * Backing list of the card adapter: fill clears and refills it in place, so the adapter keeps
     * the same list object; after fill it holds directories first, then files.
     */
    private List<BackupCardListItem> dir = new ArrayList<>();
    /**
     * Scratch list for the files of one listing, sorted on its own and then appended after the
     * directories.
     */
    private List<BackupCardListItem> fls = new ArrayList<>();
    /**
     * Breadcrumb trail backing the trail adapter; entries alternate directory (type 1) and
     * separator (type 2), start and end with a directory, and an empty trail means the storage
     * root list is shown.
     */
    private List<TempDirListItem> tempDirListItem = new ArrayList<>();

    /**
     * Directory currently listed and its display name; they go back to the caller as the "path"
     * and "name" extras, except that a file confirmation first overwrites name with the file's
     * name.
     */
    private String path                   = "/sdcard/";
    private String name                   = "Gerätespeicher";

    private BackupCardListAdapter backupCardListAdapter;
    private TempDirAdapter        tempDirAdapter;

    private Menu                  mMenu;

    /**
     * Mode read from the "act" extra: 1 and 3 load a picked file, 2 creates a backup in the
     * current folder; any other value sets no title and makes file taps do nothing.
     */
    private int                   act = 0;
    /**
     * Vertical distance the card list has scrolled since the last fill, summed from onScrolled
     * deltas; addTempDir stores it in the directory being left.
     */
    private int                   scrollY = 0;

    // *********************************************************************************************
    // * onCreate
    // *********************************************************************************************
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // When MainActivity.start is false the activity closes at once without building any views.
        if (MainActivity.start == true)
        {
            setContentView(R.layout.activity_backup_card_list);

            Bundle data = getIntent().getExtras();

            // The starting intent must carry extras, or getExtras returns null here; a missing
            // "act" key yields 0.
            act = data.getInt("act");

            if (act == 1)
            {
                getSupportActionBar().setTitle("Backup laden");
            }

            if (act == 2)
            {
                getSupportActionBar().setTitle("Backup");
            }

            if (act == 3)
            {
                getSupportActionBar().setTitle("Backup laden");
            }

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);

            recyclerViewTempDir = findViewById(R.id.recyclerViewTempDir);
            recyclerViewTempDir.setLayoutManager(new GridLayoutManager(this, 1));

            textViewEmpty = findViewById(R.id.textViewEmpty);

            linearLayoutTempDirTitle = findViewById(R.id.linearLayoutTempDirTitle);

            textViewTempDirTitle   = findViewById(R.id.textViewTempDirTitle);
            textViewTempDirMessage = findViewById(R.id.textViewTempDirMessage);

            recyclerViewCardList   = findViewById(R.id.recyclerViewCardList);

            // *************************************************************************************
            // * textViewTempDirTitle - onClick
            // *************************************************************************************
            textViewTempDirTitle.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Tapping the trail title drops the whole trail, which sends fill to the
                    // storage root list; the clear must come before fill because fill checks the
                    // trail size.
                    tempDirListItem.clear();
                    tempDirAdapter.notifyDataSetChanged();
                    fill(null);
                }
            });

            // *************************************************************************************
            // * recyclerViewCardList - onScroll
            // *************************************************************************************
            recyclerViewCardList.addOnScrollListener(new RecyclerView.OnScrollListener()
            {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy)
                {
                    super.onScrolled(recyclerView, dx, dy);

                    scrollY = scrollY + dy;
                }
            });

            // *************************************************************************************
            // * tempDirAdapter - onClick
            // *************************************************************************************
            tempDirAdapter = new TempDirAdapter(this, tempDirListItem, new TempDirAdapter.ViewHolder.ClickListener()
            {
                @Override
                public void onItemClicked(int position)
                {
                    // Only directory entries react and separators are ignored. Entries after the
                    // tapped one are removed from the end backward so each index stays valid, e.g.
                    // tapping index 2 of a five-entry trail removes 4, then 3, leaving that
                    // directory last.
                    if (tempDirListItem.get(position).getType() == 1)
                    {
                        for (int i=tempDirListItem.size()-1; i > position; i=i-1)
                        {
                            tempDirAdapter.notifyItemRemoved(i);
                            tempDirListItem.remove(i);
                        }

                        path = tempDirListItem.get(position).getPath();
                        name = tempDirListItem.get(position).getName();

                        fill(new File(path));
                    }
                }

                @Override
                public boolean onItemLongClicked(int position)
                {
                    return false;
                }
            });

            recyclerViewTempDir.setAdapter(tempDirAdapter);

            // *************************************************************************************
            // * tempDirLayoutManager
            // *************************************************************************************
            LinearLayoutManager tempDirLayoutManager = new LinearLayoutManager(this);
            tempDirLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // Replaces the grid manager set above, so the trail scrolls sideways.
            recyclerViewTempDir.setLayoutManager(tempDirLayoutManager);

            // *************************************************************************************
            // * cardListLayoutManager
            // *************************************************************************************
            LinearLayoutManager cardListLayoutManager = new LinearLayoutManager(this);
            cardListLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerViewCardList.setLayoutManager(cardListLayoutManager);

            // *************************************************************************************
            // * backupCardListAdapter - onClick
            // *************************************************************************************
            backupCardListAdapter = new BackupCardListAdapter(this, dir, new BackupCardListAdapter.ViewHolder.ClickListener()
            {
                @Override
                public void onItemClicked(int position)
                {
                    // A directory card extends the trail: first a ">" separator unless the trail
                    // is empty, then the directory, keeping the alternating form. addTempDir must
                    // run before fill so fill sees a non-empty trail and bolds the new last entry.
                    if (dir.get(position).getType() == 1)
                    {
                        if (tempDirListItem.size() > 0)
                        {
                            addTempDir(">", "", 2);
                        }

                        addTempDir(dir.get(position).getName(), dir.get(position).getPath(), 1);

                        path = dir.get(position).getPath();
                        name = dir.get(position).getName();

                        fill(new File(path));
                    }
                    else
                    {
                        // A file card acts only in modes 1 and 3, where confirming returns the
                        // current directory as "path" and the file's name as "name" with RESULT_OK
                        // and closes; declining leaves the list as it is.
                        if (dir.get(position).getType() == 2 && act == 1)
                        {
                            name = dir.get(position).getName();

                            String question1 = "Möchtest du die Datei "+dir.get(position).getName()+" wirklich laden?";

                            new MyYesNoMessageBox(BackupCardListActivity.this, "Hinweis!", question1, "Nein", "Ja")
                            {
                                @Override
                                public void onButtonNegativClicked()
                                {

                                }

                                @Override
                                public void onButtonPositivClicked()
                                {
                                    Intent i = new Intent();
                                    i.putExtra("path", path);
                                    i.putExtra("name", name);

                                    setResult(RESULT_OK, i);

                                    finish();
                                }
                            };
                        }

                        // Mode 3 runs the same confirmation flow as mode 1.
                        if (dir.get(position).getType() == 2 && act == 3)
                        {
                            name = dir.get(position).getName();

                            String question2 = "Möchtest du die Datei "+dir.get(position).getName()+" wirklich laden?";

                            new MyYesNoMessageBox(BackupCardListActivity.this, "Hinweis!", question2, "Nein", "Ja")
                            {
                                @Override
                                public void onButtonNegativClicked()
                                {

                                }

                                @Override
                                public void onButtonPositivClicked()
                                {
                                    Intent i = new Intent();
                                    i.putExtra("path", path);
                                    i.putExtra("name", name);

                                    setResult(RESULT_OK, i);

                                    finish();
                                }
                            };
                        }
                    }
                }

                @Override
                public boolean onItemLongClicked(int position)
                {
                    return false;
                }
            });

            recyclerViewCardList.setAdapter(backupCardListAdapter);
            // Shows the storage roots first; the options menu may not exist yet, which is why fill
            // checks mMenu for null.
            fill(null);

            AdView mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            // The banner becomes visible once an ad has loaded and is hidden again after the user
            // opens it.
            mAdView.setAdListener(new AdListener()
            {
                @Override
                public void onAdLoaded()
                {
                    super.onAdLoaded();
                    mAdView.setVisibility(View.VISIBLE);
                }
                @Override
                public void onAdOpened()
                {
                    super.onAdOpened();
                    mAdView.setVisibility(View.GONE);
                }
            });
        }
        else
        {
            finish();
        }
    }

    // *********************************************************************************************
    // * onBackPressed
    // *********************************************************************************************
    @Override
    public void onBackPressed()
    {
        int size = tempDirListItem.size();

        // With at least three entries the last directory and its separator are removed, and the
        // directory now last, at size-3, is listed again. Example: trail A > B (size 3) removes B
        // and ">", then lists A.
        if (tempDirListItem.size() > 2)
        {
            tempDirAdapter.notifyItemRemoved(size - 1);
            tempDirAdapter.notifyItemRemoved(size - 2);

            tempDirListItem.remove(size - 1);
            tempDirListItem.remove(size - 2);

            path = tempDirListItem.get(size - 3).getPath();
            name = tempDirListItem.get(size - 3).getName();

            fill(new File(path));

            // Restores the position of the revisited directory by the offset addTempDir stored
            // when it was left.
            recyclerViewCardList.scrollBy(0, tempDirListItem.get(size - 3).getScrollPosition());
        }
        else
        {
            // A single entry means a storage root is listed, so back returns to the root list;
            // with an empty trail the activity closes.
            if (tempDirListItem.size() == 1)
            {
                tempDirListItem.clear();
                tempDirAdapter.notifyDataSetChanged();
                fill(null);
            }
            else
            {
                finish();
            }
        }
    }

    // *********************************************************************************************
    // * addTempDir
    // *********************************************************************************************
    private void addTempDir(String name, String path, int type)
    {
        // When the trail already holds a directory and separator, adding a directory stores the
        // current scroll offset in the directory being left, at size-2 just before the separator,
        // then restarts the count. Example: trail "A >" with scrollY 300 saves 300 into A.
        if (tempDirListItem.size() > 1 && type == 1)
        {
            tempDirListItem.get(tempDirListItem.size()-2).setScrollPosition(scrollY);

            System.out.println(""+(tempDirListItem.size()-2));

            scrollY = 0;
        }

        TempDirListItem tdli = new TempDirListItem();

        tdli.setName(name);
        tdli.setPath(path);
        tdli.setType(type);
        // New entries start in normal style; fill bolds the last entry afterwards.
        tdli.setTypeface(Typeface.NORMAL);

        // Directory entries get the clickable path background, separators a transparent one.
        if (type == 1)
        {
            tdli.setBackround(R.drawable.layout_path_selector);
        }
        else
        {
            tdli.setBackround(R.color.colorTransparent);
        }

        tempDirListItem.add(tdli);
        tempDirAdapter.notifyItemInserted(tempDirListItem.size() - 1);
        // Keeps the newest entry visible at the end of the horizontal trail.
        recyclerViewTempDir.scrollToPosition(tempDirAdapter.getItemCount()-1);
    }

    // *********************************************************************************************
    // * onCreateOptionsMenu
    // *********************************************************************************************
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_backup_card_list_actions, menu);
        mMenu = menu;

        // The create action starts hidden; fill shows it only in mode 2 while a directory is
        // listed.
        mMenu.findItem(R.id.action_add).setVisible(false);

        return true;
    }

    // *********************************************************************************************
    // * onOptionsItemSelected
    // *********************************************************************************************
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // The up button runs the same trail logic as onBackPressed.
        if (id == android.R.id.home)
        {
            int size = tempDirListItem.size();

            if (tempDirListItem.size() > 2)
            {
                tempDirAdapter.notifyItemRemoved(size - 1);
                tempDirAdapter.notifyItemRemoved(size - 2);

                tempDirListItem.remove(size - 1);
                tempDirListItem.remove(size - 2);

                path = tempDirListItem.get(size - 3).getPath();
                name = tempDirListItem.get(size - 3).getName();

                fill(new File(path));

                recyclerViewCardList.scrollBy(0, tempDirListItem.get(size - 3).getScrollPosition());
            }
            else
            {
                if (tempDirListItem.size() == 1)
                {
                    tempDirListItem.clear();
                    tempDirAdapter.notifyDataSetChanged();
                    fill(null);
                }
                else
                {
                    finish();
                }
            }
        }

        // Creating a backup returns the listed directory and its name with RESULT_OK; the action
        // can only be chosen while visible, which fill limits to mode 2 inside a directory.
        if (id == R.id.action_add)
        {
            String question = "Möchtest du die Backupdatei hier erstellen?";

            new MyYesNoMessageBox(BackupCardListActivity.this, "Hinweis!", question, "Nein", "Ja")
            {
                @Override
                public void onButtonNegativClicked()
                {

                }

                @Override
                public void onButtonPositivClicked()
                {
                    Intent i = new Intent();
                    i.putExtra("path", path);
                    i.putExtra("name", name);

                    setResult(RESULT_OK, i);

                    finish();
                }
            };

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // *********************************************************************************************
    // * fill
    // *********************************************************************************************
    private void fill(File f)
    {
        // Each listing starts at its top; a back step then scrolls by the offset saved for it.
        scrollY = 0;
        // With an empty trail f may be null and the list shows one card per entry of
        // AppConst.STORAGE_DIR_LIST. The first is labelled internal storage and the rest SD cards,
        // each carrying that storage's mounted state. With a non-empty trail f must not be null.
        if (tempDirListItem.size() == 0)
        {
            // Removal is announced with the old size before clearing, and insertion with the new
            // size after refilling, so the adapter's counts match both times.
            backupCardListAdapter.notifyItemRangeRemoved(0, dir.size());
            dir.clear();

            for (int i=0; i < AppConst.STORAGE_DIR_LIST.size(); i++)
            {
                if (i == 0)
                {
                    dir.add(new BackupCardListItem("Interner Speicher", "", "", AppConst.STORAGE_DIR_LIST.get(i).getPath(), R.drawable.ic_directory, AppConst.STORAGE_DIR_LIST.get(i).isMediaMounted(), 1));
                }
                else
                {
                    dir.add(new BackupCardListItem("SD-Karte", "", "", AppConst.STORAGE_DIR_LIST.get(i).getPath(), R.drawable.ic_directory, AppConst.STORAGE_DIR_LIST.get(i).isMediaMounted(), 1));
                }
            }

            backupCardListAdapter.notifyItemRangeInserted(0, dir.size());

            linearLayoutTempDirTitle.setVisibility(View.GONE);
            textViewTempDirMessage.setVisibility(View.VISIBLE);

            // mMenu is null until the options menu is created, so the check avoids touching it
            // early.
            if (act == 2 && mMenu != null)
            {
                mMenu.findItem(R.id.action_add).setVisible(false);
            }

            textViewEmpty.setVisibility(View.GONE);
        }
        else
        {
            linearLayoutTempDirTitle.setVisibility(View.VISIBLE);
            textViewTempDirMessage.setVisibility(View.GONE);

            if (act == 2 && mMenu != null)
            {
                mMenu.findItem(R.id.action_add).setVisible(true);
            }

            // listFiles can return null, for example for an unreadable directory; the for loop
            // then throws inside the try, the catch swallows it and the listing stays empty, which
            // shows the empty message.
            File[] files = f.listFiles();

            setTitle("Current Dir: " + f.getName());

            backupCardListAdapter.notifyItemRangeRemoved(0, dir.size());

            dir.clear();
            fls.clear();

            try
            {
                for (File file : files)
                {
                    Date lastModDate = new Date(file.lastModified());
                    DateFormat formater = DateFormat.getDateTimeInstance();
                    String date_modify = formater.format(lastModDate);

                    if (file.isDirectory())
                    {
                        // The label counts entries one level down, and 0 or 1 gets the singular: 0
                        // gives "0 Datei", 1 gives "1 Datei" and 5 gives "5 Dateien".
                        File[] fbuf = file.listFiles();

                        int buf = 0;

                        if (fbuf != null)
                        {
                            buf = fbuf.length;
                        }
                        else
                        {
                            buf = 0;
                        }

                        String num_item = String.valueOf(buf);

                        if (buf < 2)
                        {
                            num_item = num_item + " Datei";
                        }
                        else
                        {
                            num_item = num_item + " Dateien";
                        }

                        dir.add(new BackupCardListItem(file.getName(), num_item, date_modify, file.getAbsolutePath(), R.drawable.ic_directory, true, 1));
                    }
                    else
                    {
                        // Files become type 2 cards, which only modes 1 and 3 act on, labelled
                        // with their readable size.
                        fls.add(new BackupCardListItem(file.getName(), readableFileSize(file.length()), date_modify, file.getAbsolutePath(), R.drawable.ic_file, true, 2));
                    }
                }
            }
            catch (Exception e)
            {

            }

            // Directories and files are sorted separately by BackupCardListItem's natural order,
            // then the files are appended so all directories come first.
            Collections.sort(dir);
            Collections.sort(fls);
            dir.addAll(fls);

            backupCardListAdapter.notifyItemRangeInserted(0, dir.size());

            // The current directory, the last trail entry, is shown bold and the previous
            // directory two entries back is reset to normal; e.g. after moving from A to B the
            // trail "A > B" shows B bold and A normal.
            if (tempDirListItem.size() > 0)
            {
                tempDirListItem.get(tempDirListItem.size()-1).setTypeface(Typeface.BOLD);
                tempDirAdapter.notifyItemChanged(tempDirListItem.size() - 1);
            }

            if (tempDirListItem.size() > 2)
            {
                tempDirListItem.get(tempDirListItem.size()-3).setTypeface(Typeface.NORMAL);
                tempDirAdapter.notifyItemChanged(tempDirListItem.size() - 3);
            }

            // dir already contains the files here, so this holds only when the listing has no
            // entries.
            if (dir.size() == 0 && fls.size() == 0)
            {
                textViewEmpty.setVisibility(View.VISIBLE);
            }
            else
            {
                textViewEmpty.setVisibility(View.GONE);
            }
        }
    }

    // *********************************************************************************************
    // * readableFileSize
    // *********************************************************************************************
    public static String readableFileSize(long size)
    {
        // Zero or negative sizes return "0" with no unit, which also keeps log10 away from
        // non-positive input.
        if (size <= 0)
        {
            return "0";
        }

        final String[] units = new String[]
                {
                    "B", "kB", "MB", "GB", "TB"
                };

        // digitGroups is the integer part of the base-1024 logarithm of size and picks the unit.
        // E.g. 1536 bytes gives 1, so 1536/1024 = 1.5 prints as 1.5 kB, while 500 bytes gives 0
        // and prints as 500 B. The pattern keeps at most one decimal and uses the default locale's
        // separators.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));

        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }
}
