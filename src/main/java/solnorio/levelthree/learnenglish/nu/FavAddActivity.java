/*
 * Lets the user file one word entry into a favourites list, either an existing list picked from
 * the ListView or a new list named in a dialog. onCreate reads the entry from the launching Intent
 * and fills the adapter with each list name and its entry count. Choosing or creating a list
 * stores the entry with insertFav and then calls updateFav(message, pid, 1) on the source row. It
 * then returns to the caller: SearchActivity when the "search" extra is "yes", otherwise a screen
 * chosen by the category in message. cancel takes the same way back without writing anything, and
 * the helper opened in onCreate is closed in onDestroy.
 */
package solnorio.levelthree.learnenglish.nu;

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

public class FavAddActivity extends Activity {
	/**
	 * Opened once in onCreate, used by the list click handler and the add dialog, and closed in
	 * onDestroy.
	 */
	MyDb dbhelper;
	FavAddApater mAdapter;
	/**
	 * message is the "pk" extra, the category of the word; it is both stored with the favourite
	 * and used to pick the return screen. sound, one and two are copied into the new favourite row
	 * as they came.
	 */
	String message,sound,one,two,cat;
	Cursor c,cc;
	ListView lv;
	/**
	 * The "id" extra, or 0 when the Intent lacks it.
	 */
	int pid;
	showAlert alert;
	String search ="";
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.favmenu);
        
        TextView title = (TextView)findViewById(R.id.abarT);
        title.setText(R.string.favList_titleBar);
         
        
        alert = new showAlert(this);
        
        Intent intent = getIntent();
        message= intent.getStringExtra("pk");
        sound= intent.getStringExtra("sound");
        one= intent.getStringExtra("one");
        two= intent.getStringExtra("two");
        pid = intent.getIntExtra("id", 0);
        search = intent.getStringExtra("search");
        // Without this default, every later search.equalsIgnoreCase call would throw when the
        // caller sent no "search" extra.
        if(search == null){
        	search = "no";
        }
        
        lv = (ListView) findViewById(R.id.listView);
        dbhelper = new MyDb(this);
        dbhelper.openDataBase();
        
        mAdapter = new FavAddApater(this);
        // Column 1 of each list row is the list name; a second query counts that list's entries,
        // so a list holding 3 words shows the badge "3". The count is turned into a String because
        // the adapter stores only strings.
        c = dbhelper.getFavMenu();
        
        if(c!=null){
			while(c.moveToNext()){
				cc = dbhelper.getFav(c.getString(1));
				mAdapter.addItem(c.getString(1),""+cc.getCount());
				// Closing inside the loop keeps one count cursor from staying open per list.
				cc.close();
			}
		}
		c.close();
        lv.setAdapter(mAdapter);        
        //Setting onClick listener
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                String msg = mAdapter.getItem(position);
                // Asks whether this word (two) is already in the chosen list msg; if so, only an
                // alert is shown and the user stays on this screen to pick another list.
                Cursor c =dbhelper.checkFavword(two, msg);
                
                if(c.getCount()>0){
                	alert.showAlert(getText(R.string.wordsExist).toString());
                }else{
	                dbhelper.insertFav(sound,one, two,msg,message,pid);
	                // The flag is written only after the insert, so a duplicate never reaches it.
	                dbhelper.updateFav(message, pid, 1);
	                
	                Toast.makeText(FavAddActivity.this, getText(R.string.successfullText), Toast.LENGTH_LONG).show();
	                // Defaults to PlayActivity for the final fallback branch; the search and
	                // idioms branches replace it.
	                Intent intent = new Intent(FavAddActivity.this, PlayActivity.class);
	            	if(search.equalsIgnoreCase("yes")){
	            		intent = new Intent(FavAddActivity.this, SearchActivity.class);
		                startActivity(intent);
		                finish();
	            	}else{
		                // The opposites, conversations and idioms screens are reopened from their
		                // own static fields, so each comes back at the pk, table and cpage it last
		                // held; conversations gets no "table" extra.
		                if(message.equalsIgnoreCase("opposites")){
		                	Intent inte = new Intent(FavAddActivity.this, OppositeActivity.class);
		                	inte.putExtra("pk", OppositeActivity.message);
		                	inte.putExtra("table", OppositeActivity.table);
		                	inte.putExtra("cpage", OppositeActivity.cpage);
			                startActivity(inte);
		                	finish();
		                }else if(message.equalsIgnoreCase("conversations")){
		                	Intent inte = new Intent(FavAddActivity.this, ConversationActivity.class);
		                	inte.putExtra("pk", ConversationActivity.message);
		                	inte.putExtra("cpage", ConversationActivity.cpage);
			                startActivity(inte);
		                	finish();
		                }else if(message.equalsIgnoreCase("idioms")){
		                	intent = new Intent(FavAddActivity.this, IdiomsActivity.class);
		                	intent.putExtra("pk", IdiomsActivity.message);
		                	intent.putExtra("cpage", IdiomsActivity.cpage);
		                	intent.putExtra("table", IdiomsActivity.table);
			                startActivity(intent);
		                	finish();
		                }else{
		        	    	intent.putExtra("pk", PlayActivity.message);
		        	    	intent.putExtra("table", PlayActivity.table);
		                	intent.putExtra("cpage", PlayActivity.cpage);
		        	        startActivity(intent);
		        	        finish();
		                }
	            	}
	                
	                // Applies the transition animation to the switch started by whichever branch
	                // ran above.
	                overridePendingTransition(R.anim.push_down_out, R.anim.fade_in);
                }
                // Reached on both the duplicate and the saved path, so the check cursor is always
                // closed.
                c.close();
            }
          });
    }
	/**
	 * Goes back to exactly the screen a successful save would open, chosen by the same search flag
	 * and category tests, but stores nothing.
	 */
	public void cancel(View v){
		Intent intent = new Intent(this, PlayActivity.class);
    	if(search.equalsIgnoreCase("yes")){
			intent = new Intent(FavAddActivity.this, SearchActivity.class);
            startActivity(intent);
            finish();
    	}else{

            if(message.equalsIgnoreCase("opposites")){
            	Intent inte = new Intent(FavAddActivity.this, OppositeActivity.class);
            	inte.putExtra("pk", OppositeActivity.message);
            	inte.putExtra("table", OppositeActivity.table);
            	inte.putExtra("cpage", OppositeActivity.cpage);
                startActivity(inte);
            	finish();
            }else if(message.equalsIgnoreCase("conversations")){
            	Intent inte = new Intent(FavAddActivity.this, ConversationActivity.class);
            	inte.putExtra("pk", ConversationActivity.message);
            	inte.putExtra("cpage", ConversationActivity.cpage);
                startActivity(inte);
            	finish();
            }else if(message.equalsIgnoreCase("idioms")){
            	intent = new Intent(FavAddActivity.this, IdiomsActivity.class);
            	intent.putExtra("pk", IdiomsActivity.message);
            	intent.putExtra("cpage", IdiomsActivity.cpage);
            	intent.putExtra("table", IdiomsActivity.table);
                startActivity(intent);
            	finish();
            }else{
    	    	intent.putExtra("pk", PlayActivity.message);
    	    	intent.putExtra("table", PlayActivity.table);
            	intent.putExtra("cpage", PlayActivity.cpage);
    	        startActivity(intent);
    	        finish();
            }
    	}
    
        
        overridePendingTransition(R.anim.push_down_out, R.anim.fade_in);
	}
	/**
	 * Asks for a new list name, creates that list and files the current word into it in one step.
	 */
	public void add(View v){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle(getText(R.string.entername));

	    // Set up the input
	    final EditText input = new EditText(this);
	    // Plain text input
	    input.setInputType(InputType.TYPE_CLASS_TEXT );
	    builder.setView(input);

	    // Set up the buttons
	    builder.setPositiveButton(getText(R.string.ok_text), new DialogInterface.OnClickListener() { 
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	            // Trimming makes a name of only spaces count as empty, which falls to the toast at
	            // the end.
	            String m_Text = input.getText().toString().trim();
	            if(m_Text.length()>0){
		            // Reuses the field c; a name that already exists shows the same_name alert and
		            // creates nothing.
		            c =dbhelper.getFavMenuWithName(m_Text);
		            
		            if(c.getCount()>0){
		            	alert.showAlert(getText(R.string.same_name).toString());
		            }else{             
			            
			            // Creates the list, passing the name twice and "0", before the word is
			            // inserted into it under that same name.
			            dbhelper.insertFavMenu(m_Text,m_Text,"0");
		                dbhelper.insertFav(sound,one, two,m_Text,message,pid);
			        	dbhelper.updateFav(message, pid, 1);
		                
			        	Toast.makeText(FavAddActivity.this, getText(R.string.successfullText), Toast.LENGTH_LONG).show();
		                Intent intent = new Intent(FavAddActivity.this, PlayActivity.class);
		                if(search.equalsIgnoreCase("yes")){
		                	intent = new Intent(FavAddActivity.this, SearchActivity.class);
		                	startActivity(intent);
		                	finish();
			            }else{
			                if(message.equalsIgnoreCase("opposites")){
			                	Intent inte = new Intent(FavAddActivity.this, OppositeActivity.class);
			                	inte.putExtra("pk", OppositeActivity.message);
			                	inte.putExtra("table", OppositeActivity.table);
			                	inte.putExtra("cpage", OppositeActivity.cpage);
				                startActivity(inte);
			                	finish();
			                }else if(message.equalsIgnoreCase("conversations")){
			                	Intent inte = new Intent(FavAddActivity.this, ConversationActivity.class);
			                	inte.putExtra("pk", ConversationActivity.message);
			                	inte.putExtra("cpage", ConversationActivity.cpage);
				                startActivity(inte);
			                	finish();
			                }else if(message.equalsIgnoreCase("idioms")){
			                	intent = new Intent(FavAddActivity.this, IdiomsActivity.class);
			                	intent.putExtra("pk", IdiomsActivity.message);
			                	intent.putExtra("cpage", IdiomsActivity.cpage);
			                	intent.putExtra("table", IdiomsActivity.table);				    	        
				                startActivity(intent);
			                	finish();
			                }else{
			        	    	intent.putExtra("pk", PlayActivity.message);
			        	    	intent.putExtra("table", PlayActivity.table);
			                	intent.putExtra("cpage", PlayActivity.cpage);
			        	        startActivity(intent);
			        	        finish();
			                }
		                }
		                
		                overridePendingTransition(R.anim.push_down_out, R.anim.fade_in);	                
		            }
		            c.close();
	            }else{
	            	Toast.makeText(FavAddActivity.this, getText(R.string.entername), Toast.LENGTH_LONG).show();
	            }
	        }
	    });
	    // Only dismisses the dialog; this screen and its list stay as they were.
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
		// The settings item is consumed here and does nothing else.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onDestroy(){
		// Releases the database opened in onCreate.
		dbhelper.close();
		super.onDestroy();
	}
}
