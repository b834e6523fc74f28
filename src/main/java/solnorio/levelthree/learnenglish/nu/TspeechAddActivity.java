/*
 * Lets the user file a word pair, passed in as extras one and two, under a named list stored in
 * MyDb. onCreate opens the database, loads every list name with a count of its stored words into a
 * TspeechAddAdapter, and wires row taps; tapping a list adds the pair to it unless already
 * present, while add builds a new list through a dialog and files the pair there. Each success
 * path opens tspeechUpdate with its static cpage and finishes this screen; onDestroy closes the
 * database opened in onCreate.
 */
package solnorio.levelthree.learnenglish.nu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class TspeechAddActivity extends Activity {

    ListView lv;
    int pid;
    MyDb dbhelper;
    TspeechAddAdapter mAdapter;
    showAlert alert;
    Cursor c,cc;
    String cl;
    String one,two,sound;
    String cat;
    String message;

    /**
     * Static, so its value is shared across instances and outlives this screen; onCreate
     * overwrites it from the remove extra, falling back to "n".
     */
    static String remove="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.favmenu);
        TextView abarT=(TextView)findViewById(R.id.abarT);
        abarT.setText(R.string.favList_titleBar);

        alert=new showAlert(this);

        Intent intent = getIntent();
        one=intent.getStringExtra("one");
        two=intent.getStringExtra("two");
        cl=intent.getStringExtra("cl");
        // Language code stored with each inserted pair; "en" when the caller passes none.
        if(cl==null)cl="en";
        remove=intent.getStringExtra("remove");
        if(remove==null)remove="n";

        lv = (ListView) findViewById(R.id.listView);

        dbhelper =new MyDb(this);
        dbhelper.openDataBase();

        mAdapter=new TspeechAddAdapter(this);

        // Column 1 of each row is taken as the list name; a second query per name counts its words
        // and that count becomes the badge text, so a list holding 3 words shows "3". Each inner
        // cursor is closed before the next row is read.
        c=dbhelper.gettMenu();
        if( c!=null){while(c.moveToNext()) {
            cc=dbhelper.getTwords(c.getString(1));
            mAdapter.addItem(c.getString(1),cc.getCount()+"");
            cc.close();
        }c.close();}
        lv.setAdapter(mAdapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View v, final int position,
                                    long id) {
                String msg=mAdapter.getItem(position);
                // A local cursor that hides the field c; a count above zero means the pair is
                // already in the tapped list, so only an alert is shown and nothing is inserted.
                Cursor c=dbhelper.checkTword(msg,one,two);
                int found=c.getCount();
                c.close();
                if(found>0){
                    alert.showAlert(getText(R.string.wordsExist).toString());
                }else{
                    dbhelper.insertTwords(one,two,msg,cl);
                    Toast.makeText(TspeechAddActivity.this,getText(R.string.successfullText), Toast.LENGTH_LONG).show();
                    // Returns to tspeechUpdate with the page it last recorded, then finish removes
                    // this picker from the back stack.
                    Intent intent = new Intent(TspeechAddActivity.this,tspeechUpdate.class);
                    intent.putExtra("cpage",tspeechUpdate.cpage);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }
    /**
     * Leaves without saving anything and passes remove as "n" to tspeechUpdate.
     */
    public void cancel(View v){
        Intent intent = new Intent(this,tspeechUpdate.class);
        intent.putExtra("cpage",tspeechUpdate.cpage);
        intent.putExtra("remove","n");
        startActivity(intent);
        finish();
    }
    public void add(View v){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getText(R.string.entername));
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT );
        builder.setView(input);
        builder.setPositiveButton(getText(R.string.ok_text), new DialogInterface.OnClickListener() {
            @SuppressLint("ShowToast")
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Trimmed, so a name of only spaces counts as empty and just brings up the prompt
                // toast.
                String m_Text = input.getText().toString().trim();
                if(m_Text.length()>0){
                    // Reuses the field c; any list found under this name blocks creation and shows
                    // an alert instead.
                    c=dbhelper.getTMenuWithName(m_Text);
                    int found=c.getCount();
                    c.close();
                    if(found>0){
                        alert.showAlert(getText(R.string.same_name).toString());
                    }else{
                        // The name is passed as both of the first two arguments with an empty
                        // third, then the pair is filed under the new list, so a list made here
                        // always holds at least that pair.
                        dbhelper.insertTmenu(m_Text,m_Text,"");
                        dbhelper.insertTwords(one,two,m_Text,cl);
                        Intent intent = new Intent(TspeechAddActivity.this,tspeechUpdate.class);
                        intent.putExtra("cpage",tspeechUpdate.cpage);
                        Toast.makeText(TspeechAddActivity.this,getText(R.string.successfullText), Toast.LENGTH_LONG).show();
                        startActivity(intent);
                        finish();
                    }

                }else{
                    Toast.makeText(TspeechAddActivity.this, getText(R.string.entername), Toast.LENGTH_LONG).show();
                }
            }
        });
        builder.setNegativeButton(getText(R.string.cancelText), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        // Closes the helper opened in onCreate; it stays open for the screen's whole life because
        // the click and dialog handlers query it.
        dbhelper.close();
    }
}
