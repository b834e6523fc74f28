/*
 * Lists the saved word groups, each with the number of words it holds, and lets the user add a
 * group, delete groups or open one for playback. The list is built once in onCreate from gettMenu,
 * plus one getTwords query per row for the count. Every change restarts this activity with a
 * "remove" extra and finishes the current one, so the list is always rebuilt from the database.
 * The static remove and edit strings carry the delete-mode state across these restarts. "s" means
 * delete mode; any other value means normal mode.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class TspeechMenuActivity extends Activity {
	
	
	Cursor c;
	Cursor cc;
	MyDb dbhelper;
	TmenuAdapter mAdapter;
	ListView lv;
	EditText input;
	String message;
	/**
	 * Current mode: "s" turns row taps into delete prompts. onCreate overwrites it from the intent
	 * and maps a missing extra to "n".
	 */
	static String remove=" ";
	/**
	 * Mode handed to the restarted screen after a deletion. remove() sets it to "s" or "n", so
	 * deleting keeps delete mode on until the last group is gone.
	 */
	static String edit="n";
	showAlert alert;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.favr);
		if(Variables.test_ad)
		{
			AdView mAdView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice(getText(R.string.device_id).toString())
					.build();
			mAdView.loadAd(adRequest);
		}
		else
		{
			AdView mAdView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		}
		TextView abar_text=(TextView) findViewById(R.id.abarT);
		
		alert=new showAlert(this);
		Intent intent=getIntent();
		message=intent.getStringExtra("pk");
		
		remove=intent.getStringExtra("remove");
		if(remove==null)
		{
			remove="n";
		}
		lv=(ListView) findViewById(R.id.listView);
		
		dbhelper=new MyDb(this);
		dbhelper.openDataBase();
		this.mAdapter = new TmenuAdapter(this);
		c=dbhelper.gettMenu();	
		// Column 1 of each menu row is the group name. A second query by that name gives its word
		// count, shown as text, and cc is closed on each pass.
		if (c != null) {
	    	    while (c.moveToNext()) {
	    		
	    	    	cc=dbhelper.getTwords(c.getString(1));
	    	    	
	    	    	this.mAdapter.addItem(c.getString(1),""+cc.getCount());
	    	    	cc.close();
	    	    }
	    	}
			Button rtx=(Button) findViewById(R.id.rm);
			ImageView iadd=(ImageView) findViewById(R.id.addi);
			// In delete mode the button reads "done" and the add icon is hidden, so groups cannot
			// be added while deleting.
			if(remove.equalsIgnoreCase("s"))
			{
				rtx.setText(R.string.doneText);
				iadd.setVisibility(View.INVISIBLE);
			}	
			else
			{
				rtx.setText(R.string.editText);	
				iadd.setVisibility(View.VISIBLE);
			}	
			// The edit button only appears when there is at least one group to edit.
			if(c.getCount()>0)
			{
				rtx.setVisibility(View.VISIBLE);
			}
			else
			{
				rtx.setVisibility(View.INVISIBLE);
			}	
			c.close();
		 lv.setAdapter(this.mAdapter);
		 /* 
		  * Using itemclick listener for listview
		  */
		 lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
		

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				if(remove.equalsIgnoreCase("s"))
				{
					// The tapped position is kept in a field because the dialog callback runs
					// later and reads it from there.
					alp=position;
					AlertDialog.Builder builder = new AlertDialog.Builder(TspeechMenuActivity.this);
					builder.setTitle(getText(R.string.delete_confirmText));
					
					
					
					builder.setPositiveButton(getText(R.string.yes_textospeech), new DialogInterface.OnClickListener() {
					    @Override
					    public void onClick(DialogInterface dialog, int which) {
							String msg = mAdapter.getItem(alp);
							deleteallwords(msg);
							Intent intent = new Intent(TspeechMenuActivity.this, TspeechMenuActivity.class);
							// Re-queries the groups after the delete. If none remain, edit goes
							// back to "n" so the restarted screen leaves delete mode.
							c = dbhelper.gettMenu();
							
							if(c.getCount()==0)
							{
								edit="n";
							}	
							intent.putExtra("remove", edit);
							
							startActivity(intent);
							finish();
					    }
					});
					builder.setNegativeButton(getText(R.string.no_text), new DialogInterface.OnClickListener() {
					    @Override
					    public void onClick(DialogInterface dialog, int which) {
					        dialog.cancel();
					    }
					});
					builder.show();
					
				}
				else
				{
					// In normal mode the player only opens for a group with words, passing its
					// name as "code". An empty group shows an alert instead.
					String msg = mAdapter.getItem(position);
					Cursor c=dbhelper.getTwords(msg);
					int found=c.getCount();
					c.close();
					if(found>0)
					{
						
							Intent intent = new Intent(TspeechMenuActivity.this, TspeechPlay.class);
							intent.putExtra("code", msg);
							startActivity(intent);
							finish();
					}
					else
					{
						alert.showAlert(getText(R.string.emptyList).toString());
					}
				}
				}
			 
		 });
		 
	}
	
	int alp;

	
	/**
	 * Click handler for the edit/done button. From delete mode it returns to normal mode. From
	 * normal mode it enters delete mode only if the database has at least one group; otherwise it
	 * shows an alert.
	 */
	public void remove(View v)
	{
		if(remove.equalsIgnoreCase("s"))
		{
			Intent intent = new Intent(TspeechMenuActivity.this, TspeechMenuActivity.class);
			edit="n";
			intent.putExtra("remove", "n");
			
			startActivity(intent);
			finish();
		}
		else
		{
			c=dbhelper.gettMenu();
			if(c.getCount()>0)
			{
				Intent intent = new Intent(TspeechMenuActivity.this, TspeechMenuActivity.class);
				edit="s";
				intent.putExtra("remove", "s");
				
				startActivity(intent);
				finish();
			}
			else
			{
				alert.showAlert(getText(R.string.no_edit).toString());
			}
		}
	}	
	/**
	 * Asks for a new group name. The EditText is stored in the input field, so the OK listener
	 * reads the text the user typed into this dialog.
	 */
	public void add(View v)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(TspeechMenuActivity.this);
		builder.setTitle(getText(R.string.entername));

		// Set up the input
		input = new EditText(TspeechMenuActivity.this);
		// Specify the type of input expected
		input.setInputType(InputType.TYPE_CLASS_TEXT);
		builder.setView(input);
		
		
		// Set up the buttons
		builder.setPositiveButton(getText(R.string.ok_text), new DialogInterface.OnClickListener() { 
		    @Override
		    public void onClick(DialogInterface dialog, int which) 
		    {
		    	// Trimming means a blank or whitespace-only name gets the toast instead of an
		    	// insert.
		    	String m_Text=input.getText().toString().trim();
		    	if(m_Text.length()>0)
		    	{
		    		// A name that already exists is rejected, so two groups never share a name
		    		// through this dialog.
		    		c=dbhelper.getTMenuWithName(m_Text);
		    		int found=c.getCount();
		    		c.close();
		    		if(found>0)
		    		{
		    			alert.showAlert(getText(R.string.same_name).toString());
		    			
		    		}
		    		else
		    		{
		    			// After inserting, the screen restarts in normal mode so the new group
		    			// shows in the rebuilt list.
		    			dbhelper.insertTmenu(m_Text, m_Text,"0");
		    			
		    			Intent intent = new Intent(TspeechMenuActivity.this, TspeechMenuActivity.class);
		    			
		    			intent.putExtra("remove", "n");
		    			
		    			startActivity(intent);
		    			finish();
		    		}
		    	}
		    	else
		    	{
		    		Toast.makeText(TspeechMenuActivity.this, getText(R.string.entername), Toast.LENGTH_LONG).show();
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
	
	/**
	 * Deletes the group by name through deleteTmenu; the caller restarts the screen afterwards.
	 */
	public void deleteallwords(String msg)
	{
		dbhelper.deleteTmenu(msg);
	}
	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		
		if (id == R.id.action_settings) {
			// Returning true marks the settings item as handled without any further action.
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Closes the database opened in onCreate.
		dbhelper.close();
		 
	}
	
}
