/*
 * Lists the word pairs of one category with their translations and plays each row's raw sound,
 * either one row on tap or every row in turn. onCreate queries MyDb, fills the static parallel
 * arrays and an OppositeAdapter, and restores the text size saved by onDestroy. The play button
 * runs PlayAllTask. Its background loop publishes each index to the UI thread, where the row is
 * highlighted and its sound started. It then spins on mflag until the MediaPlayer completion
 * listener sets it to 0. The text-size popup rebuilds the adapter from a fresh query, and the
 * replay button makes the task loop.
 */
package solnorio.levelthree.learnenglish.nu;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Shows the word pairs of one category from MyDb and plays each row's raw sound, either on tap or
 * in sequence through PlayAllTask.
 */
public class OppositeActivity extends Activity {
    /**
     * Static so OppositeAdapter can read it as OppositeActivity.table when it builds the
     * FavAddActivity intent.
     */
    static String table;
    ListView lv;
    /**
     * Index of the row PlayAllTask last published; a later run starts from here unless the
     * previous run finished.
     */
    static int playState = 0;
    static String cpage = "";
    static String message;
    /**
     * Parallel arrays indexed by list position: sound holds raw resource names and pid holds row
     * ids, both read by the click handler and PlayAllTask.
     */
    static String[] sound = null;
    static String[] eng = null;
    static String[] eng1 = null;
    static String[] arb = null;
    static String[] arb1 = null;
    static int[] flagImage = null;
    static int[] pid;

    PopupWindow pw;
    private PopupWindow pwindo;
    MyDb dbhelper;
    TextToSpeech t1;
    boolean replay = false;
    boolean plays = false;
    int tsize = 18;
    int lv_size = 0;
    int k = 0;
    int dflag = 0;

    boolean showpop = false;
    boolean dismiss = false;
    int flag = 0;
    private PlayAllTask mTask;
    /**
     * Handshake with PlayAllTask: the completion listener sets 0, and the task waits for 0 and
     * then sets it back to 1; volatile because the UI thread writes it and the background thread
     * reads it.
     */
    volatile int mflag = 1;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.playlist);

        RelativeLayout actionbar = (RelativeLayout) findViewById(R.id.abar);
        RelativeLayout bootom_actionbar = (RelativeLayout) findViewById(R.id.bottom_actionbar);
        actionbar.setBackgroundColor(Color.parseColor("#ff3366"));
        bootom_actionbar.setBackgroundColor(Color.parseColor("#ff3366"));
        if (Variables.test_ad) {
            AdView mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice(getText(R.string.device_id).toString()).build();
            mAdView.loadAd(adRequest);
        } else {
            AdView mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        TextView abar_text = (TextView) findViewById(R.id.abarT);


        // Same preferences file and key that onDestroy writes, so the size chosen in the popup
        // survives restarts.
        SharedPreferences settings = getSharedPreferences("pgfile", MODE_PRIVATE);
        // Text size that onDestroy saved under "pg"; 18 when nothing has been stored yet.
        tsize = settings.getInt("pg", 18);

        mTask = new PlayAllTask();

        Intent intent = getIntent();
        message = intent.getStringExtra("pk");
        table = intent.getStringExtra("table");
        cpage = intent.getStringExtra("cpage");
        // Titles longer than 17 characters are cut to their first 10 plus "..", so a 20-character
        // title shows as 12; titles of 11 to 17 characters stay whole.
        if(cpage.length()>17)
        cpage = cpage.substring(0, 10) + "..";


        abar_text.setText(cpage);


        playState = 0;


        dbhelper = new MyDb(this);
        dbhelper.openDataBase();
        Cursor c;
        // "all" queries across tables by the category key in message; any other value queries that
        // one table.
        if (table.equalsIgnoreCase("all")) {

            c = dbhelper.getwordsbycat(message);
        } else {
            c = dbhelper.getWords(table, message);
        }


        mAdapter = new OppositeAdapter(this, tsize);

        // Arrays are sized to the cursor's row count, so the loop index l equals the list position
        // used later by the click handler and the task.
        eng = new String[c.getCount()];
        eng1 = new String[c.getCount()];
        arb = new String[c.getCount()];
        arb1 = new String[c.getCount()];
        sound = new String[c.getCount()];
        flagImage = new int[c.getCount()];
        pid = new int[c.getCount()];


        int l = 0;
        String title;
        if (c != null) {
            while (c.moveToNext()) {
                // Column order used here: 0 row id, 1 sound name, 2 and 3 the English pair, 4 and
                // 5 the translated pair, 7 the image value.
                title = c.getString(2);

                sound[l] = c.getString(1);
                pid[l] = c.getInt(0);
                eng[l] = title;
                eng1[l] = c.getString(3);
                arb[l] = c.getString(4);
                arb1[l] = c.getString(5);
                flagImage[l] = c.getInt(7);


                mAdapter.addItem(eng[l], arb[l], flagImage[l], sound[l], pid[l], eng1[l], arb1[l]);

                l++;
            }
        }
        c.close();
        lv = (ListView) findViewById(R.id.listView);

        lv.setAdapter(mAdapter);
        // Upper bound for PlayAllTask's loop and its wrap-around.
        lv_size = lv.getCount();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                // An AsyncTask can execute only once, so a running play-all is cancelled and
                // replaced with a fresh task before the tapped row plays.
                if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
                    mTask.cancel(true);
                    mTask = new PlayAllTask();
                }


                arg1.setSelected(true);
                setColor(position);
                mAdapter.getItem(position);

                dbhelper.updateFav(table, pid[position], 1);
                // Releases any current player and resets mflag to 1; the play icon and plays=false
                // make the next button press start a new run.
                stopPlay();
                PlaySound(sound[position]);
                Button but = (Button) findViewById(R.id.button2);
                but.setBackgroundResource(R.mipmap.play);

                plays = false;


            }
        });

        // playState was just reset to 0, so this scrolls to the top and highlights the first row.
        lv.setSelection(playState);
        setColor(playState);
    }


    /**
     * Returns the attached child when pos is on screen; otherwise it asks the adapter for a new
     * detached view.
     */
    public View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    /**
     * Highlights row k and paints every other row white; k = -1 matches no row, so every row turns
     * white.
     */
    public void setColor(int k) {
        for (int i = 0; i < lv.getCount(); i++) {
            if (i != k) {
                getViewByPosition(i, lv).setBackgroundResource(R.drawable.white_color);
            } else {
                getViewByPosition(k, lv).setBackgroundResource(R.drawable.color2);
            }
        }
    }

    /**
     * Toggles play-all. Stopping cancels the task and leaves playState untouched, so the next
     * start resumes at that row. Starting replaces a finished task and rewinds to 0, while a
     * pending task is reused.
     */
    public void play(View v) {

        if (plays) {
            if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
                mTask.cancel(true);
                mTask = new PlayAllTask();
            }
            stopPlay();
            Button bb = (Button) findViewById(R.id.button2);
            bb.setBackgroundResource(R.mipmap.play);
            lv.setSelection(0);

        } else {


            stopPlay();
            Button bb = (Button) findViewById(R.id.button2);
            bb.setBackgroundResource(R.mipmap.n_pause);
            if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
                mTask.cancel(true);
                mTask = new PlayAllTask();
            } else if (mTask.getStatus() == AsyncTask.Status.FINISHED) {
                mTask.cancel(true);
                mTask = new PlayAllTask();
                playState = 0;
            }

            mflag = 1;
            mTask.execute(playState);

        }
        // Flips plays.
        plays = (plays) ? false : true;
    }


    /**
     * Each call shows or dismisses the text-size popup, tracked by showpop.
     */
    public void changeText(View v) {

        if (showpop == false) {
            initiatePopupWindow();
        } else {
            pwindo.dismiss();
        }
        showpop = !showpop;
    }


    private void initiatePopupWindow() {

        try {
            //We need to get the instance of the LayoutInflater, use the context of this activity
            LayoutInflater inflater = (LayoutInflater) getBaseContext()
                    .getSystemService(LAYOUT_INFLATER_SERVICE);
            //Inflate the view from a predefined XML layout
            View layout = inflater.inflate(R.layout.popup,
                    (ViewGroup) findViewById(R.id.pbar1));

            //show the popup just below the action bar

            RelativeLayout rl = (RelativeLayout) findViewById(R.id.abar);
            // Bottom edge of the action bar, so the popup opens just below it.
            int y = rl.getTop() + rl.getHeight();
            pwindo = new PopupWindow(layout, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, false);


            pwindo.showAtLocation(layout, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, y);


            SeekBar seekBar = (SeekBar) layout.findViewById(R.id.progressBar3);
            // Inverse of the mapping in onStopTrackingTouch: a size of 18 sp sets progress 10.
            seekBar.setProgress((tsize - 16) * 5);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    // Only stored here; the size is applied when the user releases the thumb.
                    prog = progress;


                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // prog / 5 is integer division, so progress 12 gives 2 and a size of 16 + 2 =
                    // 18 sp.
                    tsize = (int) Math.ceil(prog / 5) + 16;
                    // Repeats onCreate's query and fill, refilling the static arrays and setting a
                    // new adapter that carries the new text size.
                    dbhelper.openDataBase();
                    Cursor c;
                    if (table.equalsIgnoreCase("all")) {
                        c = dbhelper.getwordsbycat(message);
                    } else {
                        c = dbhelper.getWords(table, message);
                    }
                    mAdapter = new OppositeAdapter(OppositeActivity.this, tsize);

                    eng = new String[c.getCount()];
                    eng1 = new String[c.getCount()];
                    arb = new String[c.getCount()];
                    arb1 = new String[c.getCount()];
                    sound = new String[c.getCount()];
                    flagImage = new int[c.getCount()];
                    pid = new int[c.getCount()];


                    int l = 0;
                    String title;
                    if (c != null) {
                        while (c.moveToNext()) {
                            title = c.getString(2);

                            sound[l] = c.getString(1);
                            pid[l] = c.getInt(0);
                            eng[l] = title;
                            eng1[l] = c.getString(3);
                            arb[l] = c.getString(4);
                            arb1[l] = c.getString(5);
                            flagImage[l] = c.getInt(7);


                            mAdapter.addItem(eng[l], arb[l], flagImage[l], sound[l], pid[l], eng1[l], arb1[l]);

                            l++;
                        }
                    }
                    c.close();
                    lv = (ListView) findViewById(R.id.listView);

                    lv.setAdapter(mAdapter);
                    lv_size = lv.getCount();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles looping for PlayAllTask and swaps the button icon to match.
     */
    public void replay(View v) {
        replay = (replay == false) ? true : false;
        Button bb = (Button) findViewById(R.id.button3);
        if (replay) {
            bb.setBackgroundResource(R.mipmap.loop);
        } else {
            bb.setBackgroundResource(R.mipmap.noloop_b);
        }
    }

    private OppositeAdapter mAdapter;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    MediaPlayer mediaPlr;

    /**
     * Releases the previous player, then looks up the name as a raw resource. An id of 0 means no
     * such resource, so "a1" plays instead. On completion each listener clears the highlight and
     * sets mflag to 0, which lets PlayAllTask move on.
     */
    public void PlaySound(String fileName) {
        if (mediaPlr != null) {
            mediaPlr.reset();
            mediaPlr.release();
        }
        int sound_id = getResources().getIdentifier(fileName, "raw", getPackageName());
        if (sound_id != 0) {
            mediaPlr = MediaPlayer.create(this, sound_id);
            mediaPlr.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    setColor(-1);
                    mflag = 0;
                }
            });
            mediaPlr.start();
        } else {
            sound_id = getResources().getIdentifier("a1", "raw", getPackageName());
            mediaPlr = MediaPlayer.create(this, sound_id);
            mediaPlr.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    setColor(-1);
                    mflag = 0;
                }
            });
            mediaPlr.start();
        }

    }

    /**
     * Does nothing when no player exists; otherwise it stops and releases the player and sets
     * mflag back to 1.
     */
    public void stopPlay() {
        if (mediaPlr != null) {
            mediaPlr.stop();
            mediaPlr.release();
            mediaPlr = null;
            mflag = 1;
        }
    }

    @Override
    public void onDestroy() {
        // Cancels play-all before the player is released, so the background loop sees isCancelled
        // and exits.
        mTask.cancel(true);
        mflag = 1;

        stopPlay();

        // Stores the current text size under "pg" for onCreate to read next time.
        SharedPreferences settings = getSharedPreferences("pgfile", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("pg", tsize);
        editor.commit();


        dbhelper.close();
        super.onDestroy();

    }
    int prog;

    /**
     * Plays rows from a start index onward. The sounds start on the UI thread; this thread only
     * sequences them and waits.
     */
    private class PlayAllTask extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... val) {

            int i = val[0];

            // A previous run that reached the end restarts from the first row.
            if (playState == lv_size) {
                playState = 0;
            }

            // When looping, a start index at the end wraps to the first row.
            if (replay && i == lv_size) {
                i = 0;
            }

            // Each pass publishes i, so onProgressUpdate plays that row, then advances; with
            // replay on, i wraps to 0 and the loop runs until cancelled.
            while (i < lv_size) {
                playState = i;
                publishProgress(i);
                i++;

                if (replay && i == lv_size) {
                    i = 0;
                }
                if (isCancelled()) return null;
                // wait until the current sound has finished playing
                do {
                    if (isCancelled()) return null;
                } while (mflag != 0);

                if (isCancelled()) return null;
                mflag = 1;

            }
            // Without replay this is lv_size.
            return i;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // Runs on the UI thread. It scrolls to the row, passes its id and 1 to updateFav,
            // highlights it and starts its sound.
            lv.setSelection(progress[0]);
            dbhelper.updateFav(table, pid[progress[0]], 1);
            setColor(progress[0]);

            PlaySound(sound[progress[0]]);
        }

        @Override
        protected void onPostExecute(Integer result) {

            // Normal end of a run: rewinds the list, clears every highlight, restores the play
            // icon and marks play-all as stopped.
            lv.setSelection(0);
            setColor(-1);
            setColor(-1);
            Button bb = (Button) findViewById(R.id.button2);
            bb.setBackgroundResource(R.mipmap.play);
            plays = false;

        }

    }
}
